/*
 * Runnable that reports the outcome of entering a live chat room. When it runs, it turns the int
 * position code into an ECError. It then passes that error, together with the room and member
 * captured at construction, to an OnEnterLiveChatRoomListener.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECLiveCallBack;
import com.yuntongxun.ecsdk.ECLiveChatRoom;
import com.yuntongxun.ecsdk.ECLiveChatRoomMember;
import com.yuntongxun.ecsdk.core.util.StringUtils;

/**
 * 进入聊天室返回结果通知.
 */
final class EnterLiveChatRoomResultNotifier implements Runnable {
   final LiveChatRoomManagerImpl owner;
   final ECLiveCallBack.OnEnterLiveChatRoomListener listener;
   final int position;
   final ECLiveChatRoom room;
   final ECLiveChatRoomMember member;

   EnterLiveChatRoomResultNotifier(LiveChatRoomManagerImpl owner, ECLiveCallBack.OnEnterLiveChatRoomListener listener, int position, ECLiveChatRoom room, ECLiveChatRoomMember member) {
      this.owner = owner;
      this.listener = listener;
      this.position = position;
      this.room = room;
      this.member = member;
   }

   public final void run() {
      // StringUtils.getError maps position to the error object. Room and member are forwarded as
      // given, so a null passed in at construction reaches the listener as null.
      ECError error = StringUtils.getError(this.position);
      ECLiveChatRoom room = this.room;
      ECLiveChatRoomMember member = this.member;
      this.listener.onEnterResult(error, room, member);
   }
}
