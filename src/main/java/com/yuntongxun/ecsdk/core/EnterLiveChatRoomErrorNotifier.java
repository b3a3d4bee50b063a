/*
 * Runnable that reports a failed entry into a live chat room to an OnEnterLiveChatRoomListener
 * when it runs.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECLiveCallBack;

/**
 * 进入聊天室返回结果错误码通知.
 */
final class EnterLiveChatRoomErrorNotifier implements Runnable {
   final LiveChatRoomManagerImpl owner;
   final ECLiveCallBack.OnEnterLiveChatRoomListener listener;
   final ECError error;

   EnterLiveChatRoomErrorNotifier(LiveChatRoomManagerImpl owner, ECLiveCallBack.OnEnterLiveChatRoomListener listener, ECError error) {
      this.owner = owner;
      this.listener = listener;
      this.error = error;
   }

   public final void run() {
      ECError error = this.error;
      // Room and member are passed as null because only the error is known on this path. Listener
      // code that reads them here sees null.
      this.listener.onEnterResult(error, null, null);
   }
}
