/*
 * Runnable that reports the result of a member-list query. When it runs, it converts the int
 * position code into an ECError and passes it to the listener's onQueryResult.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECLiveCallBack;
import com.yuntongxun.ecsdk.core.util.StringUtils;

import java.util.ArrayList;

/**
 * 查询聊天室成员结果通知.
 */
final class QueryLiveChatRoomMembersResultNotifier implements Runnable {
   final LiveChatRoomManagerImpl owner;
   final ECLiveCallBack.OnQueryLiveChatRoomMembersListener listener;
   final int position;
   final ArrayList members;

   QueryLiveChatRoomMembersResultNotifier(LiveChatRoomManagerImpl owner, ECLiveCallBack.OnQueryLiveChatRoomMembersListener listener, int position, ArrayList members) {
      this.owner = owner;
      this.listener = listener;
      this.position = position;
      this.members = members;
   }

   public final void run() {
      // The raw ArrayList captured at construction goes to the listener as it is, whether it is
      // null, empty or full.
      ECError error = StringUtils.getError(this.position);
      ArrayList members = this.members;
      this.listener.onQueryResult(error, members);
   }
}
