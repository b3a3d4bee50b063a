/*
 * Runnable that delivers an ECError it already holds to an OnQueryLiveChatRoomMembersListener when
 * it runs, for a failed member-list query.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECLiveCallBack;

/**
 * 查询聊天室成员返回结果错误码通知.
 */
final class QueryLiveChatRoomMembersErrorNotifier implements Runnable {
   final LiveChatRoomManagerImpl owner;
   final ECLiveCallBack.OnQueryLiveChatRoomMembersListener listener;
   final ECError error;

   QueryLiveChatRoomMembersErrorNotifier(LiveChatRoomManagerImpl owner, ECLiveCallBack.OnQueryLiveChatRoomMembersListener listener, ECError error) {
      this.owner = owner;
      this.listener = listener;
      this.error = error;
   }

   public final void run() {
      ECError error = this.error;
      // Calls onResult with only the error; onQueryResult, which carries the member list, is not
      // called on this path.
      this.listener.onResult(error);
   }
}
