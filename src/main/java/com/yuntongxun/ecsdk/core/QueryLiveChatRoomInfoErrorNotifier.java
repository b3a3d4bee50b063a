/*
 * Runnable that hands an ECError it already holds to an OnQueryLiveChatRoomInfoListener when it
 * runs, for a failed room-info query.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECLiveCallBack;

/**
 * 查询聊天室返回结果错误码通知.
 */
final class QueryLiveChatRoomInfoErrorNotifier implements Runnable {
   final LiveChatRoomManagerImpl owner;
   final ECLiveCallBack.OnQueryLiveChatRoomInfoListener listener;
   final ECError error;

   QueryLiveChatRoomInfoErrorNotifier(LiveChatRoomManagerImpl owner, ECLiveCallBack.OnQueryLiveChatRoomInfoListener listener, ECError error) {
      this.owner = owner;
      this.listener = listener;
      this.error = error;
   }

   public final void run() {
      ECError error = this.error;
      // Only the error is reported; no room object goes with it on this path.
      this.listener.onResult(error);
   }
}
