/*
 * Runnable that reports the result of a single-member query. When it runs, it reduces the stored
 * member list to one ECLiveChatRoomMember and converts the int position code into an ECError for
 * the listener.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECLiveCallBack;
import com.yuntongxun.ecsdk.ECLiveChatRoomMember;
import com.yuntongxun.ecsdk.core.util.StringUtils;

import java.util.ArrayList;

/**
 * 查询聊天室指定成员返回结果通知.
 */
final class QuerySingleLiveChatRoomMemberResultNotifier implements Runnable {
   final LiveChatRoomManagerImpl owner;
   final ArrayList members;
   final ECLiveCallBack.OnQuerySingleLiveChatRoomMembersListener listener;
   final int position;

   QuerySingleLiveChatRoomMemberResultNotifier(LiveChatRoomManagerImpl owner, ArrayList members, ECLiveCallBack.OnQuerySingleLiveChatRoomMembersListener listener, int position) {
      this.owner = owner;
      this.members = members;
      this.listener = listener;
      this.position = position;
   }

   public final void run() {
      ArrayList members = this.members;
      ECLiveChatRoomMember member = null;
      // Only the first element is used. A null or empty list gives a null member, and with three
      // entries the second and third are ignored.
      if(members != null && this.members.size() > 0) {
         member = (ECLiveChatRoomMember)members.get(0);
      }

      // The error is built after the member is chosen, but it depends only on position, not on the
      // list.
      ECError error = StringUtils.getError(this.position);
      this.listener.onQueryResult(error, member);
   }
}
