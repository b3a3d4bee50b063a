/*
 * Runnable that passes an ECError it already holds to an OnQuerySingleLiveChatRoomMembersListener
 * when it runs, for a failed single-member query.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECLiveCallBack;

/**
 * 查询聊天室指定成员返回结果错误码通知.
 */
final class QuerySingleLiveChatRoomMemberErrorNotifier implements Runnable {
   final LiveChatRoomManagerImpl owner;
   final ECLiveCallBack.OnQuerySingleLiveChatRoomMembersListener listener;
   final ECError error;

   QuerySingleLiveChatRoomMemberErrorNotifier(LiveChatRoomManagerImpl owner, ECLiveCallBack.OnQuerySingleLiveChatRoomMembersListener listener, ECError error) {
      this.owner = owner;
      this.listener = listener;
      this.error = error;
   }

   public final void run() {
      ECError error = this.error;
      // Calls onResult with only the error; onQueryResult, which carries a member, is not called
      // on this path.
      this.listener.onResult(error);
   }
}
