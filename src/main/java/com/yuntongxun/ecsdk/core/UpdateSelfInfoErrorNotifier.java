/*
 * Runnable that delivers an ECError it already holds to an OnUpdateSelfInfoListener when it runs,
 * for a failed update of the user's own chat-room info.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECLiveCallBack;

/**
 * 更新用户自己在聊天室中的信息返回结果错误码通知.
 */
final class UpdateSelfInfoErrorNotifier implements Runnable {
   final LiveChatRoomManagerImpl owner;
   final ECLiveCallBack.OnUpdateSelfInfoListener listener;
   final ECError error;

   UpdateSelfInfoErrorNotifier(LiveChatRoomManagerImpl owner, ECLiveCallBack.OnUpdateSelfInfoListener listener, ECError error) {
      this.owner = owner;
      this.listener = listener;
      this.error = error;
   }

   public final void run() {
      ECError error = this.error;
      // The stored error is passed through unchanged as the only argument.
      this.listener.onResult(error);
   }
}
