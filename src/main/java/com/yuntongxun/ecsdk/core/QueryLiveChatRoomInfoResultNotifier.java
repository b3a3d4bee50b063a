/*
 * Runnable that reports the result of a room-info query. When it runs, it converts the int
 * position code into an ECError and passes it, together with the stored room, to an
 * OnQueryLiveChatRoomInfoListener.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECLiveCallBack;
import com.yuntongxun.ecsdk.ECLiveChatRoom;
import com.yuntongxun.ecsdk.core.util.StringUtils;

/**
 * 查询聊天室结果通知.
 */
final class QueryLiveChatRoomInfoResultNotifier implements Runnable {
   final LiveChatRoomManagerImpl owner;
   final ECLiveCallBack.OnQueryLiveChatRoomInfoListener listener;
   final int position;
   final ECLiveChatRoom room;

   QueryLiveChatRoomInfoResultNotifier(LiveChatRoomManagerImpl owner, ECLiveCallBack.OnQueryLiveChatRoomInfoListener listener, int position, ECLiveChatRoom room) {
      this.owner = owner;
      this.listener = listener;
      this.position = position;
      this.room = room;
   }

   public final void run() {
      // StringUtils.getError does the mapping from code to error. The room is forwarded as given,
      // including when it is null.
      ECError error = StringUtils.getError(this.position);
      ECLiveChatRoom room = this.room;
      this.listener.onQueryLiveChatRoom(error, room);
   }
}
