/*
 * Runnable that hands an ECError it already holds to an OnExitLiveChatRoomListener when it runs,
 * for a failed exit.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECLiveCallBack;

/**
 * 退出聊天室返回结果错误码通知.
 */
final class ExitLiveChatRoomErrorNotifier implements Runnable {
   final LiveChatRoomManagerImpl owner;
   final ECLiveCallBack.OnExitLiveChatRoomListener listener;
   final ECError error;

   ExitLiveChatRoomErrorNotifier(LiveChatRoomManagerImpl owner, ECLiveCallBack.OnExitLiveChatRoomListener listener, ECError error) {
      this.owner = owner;
      this.listener = listener;
      this.error = error;
   }

   public final void run() {
      ECError error = this.error;
      // The listener receives the stored error without conversion, and no other data comes with
      // it.
      this.listener.onResult(error);
   }
}
