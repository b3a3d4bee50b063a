/*
 * Runnable that delivers an ECError it already holds to an OnLiveChatRoomKickMemberListener when
 * it runs, for a failed attempt to kick a member.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECLiveCallBack;

/**
 * 踢除聊天室成员返回结果错误码通知.
 */
final class KickLiveChatRoomMemberErrorNotifier implements Runnable {
   final LiveChatRoomManagerImpl owner;
   final ECLiveCallBack.OnLiveChatRoomKickMemberListener listener;
   final ECError error;

   KickLiveChatRoomMemberErrorNotifier(LiveChatRoomManagerImpl owner, ECLiveCallBack.OnLiveChatRoomKickMemberListener listener, ECError error) {
      this.owner = owner;
      this.listener = listener;
      this.error = error;
   }

   public final void run() {
      ECError error = this.error;
      // The error captured at construction is passed through unchanged as the listener's only
      // argument.
      this.listener.onResult(error);
   }
}
