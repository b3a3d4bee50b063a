/*
 * Runnable that hands an ECError it already holds to an OnUpdateLiveChatRoomListener when it runs,
 * for a failed room update.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECLiveCallBack;

/**
 * 更新聊天室返回结果错误码通知.
 */
final class UpdateLiveChatRoomErrorNotifier implements Runnable {
   final LiveChatRoomManagerImpl owner;
   final ECLiveCallBack.OnUpdateLiveChatRoomListener listener;
   final ECError error;

   UpdateLiveChatRoomErrorNotifier(LiveChatRoomManagerImpl owner, ECLiveCallBack.OnUpdateLiveChatRoomListener listener, ECError error) {
      this.owner = owner;
      this.listener = listener;
      this.error = error;
   }

   public final void run() {
      ECError error = this.error;
      // The listener receives the error captured at construction without any conversion.
      this.listener.onResult(error);
   }
}
