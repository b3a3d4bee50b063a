/*
 * Runnable that reports the outcome of leaving a live chat room. When it runs, it converts an int
 * result code into an ECError and hands it to an OnExitLiveChatRoomListener.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECLiveCallBack;
import com.yuntongxun.ecsdk.core.util.StringUtils;

/**
 * 退出聊天室返回结果通知.
 */
final class ExitLiveChatRoomResultNotifier implements Runnable {
   final LiveChatRoomManagerImpl owner;
   final ECLiveCallBack.OnExitLiveChatRoomListener listener;
   final int code;

   ExitLiveChatRoomResultNotifier(LiveChatRoomManagerImpl owner, ECLiveCallBack.OnExitLiveChatRoomListener listener, int code) {
      this.owner = owner;
      this.listener = listener;
      this.code = code;
   }

   public final void run() {
      // The code becomes an ECError only when run is called; until then only the int is kept.
      ECError error = StringUtils.getError(this.code);
      this.listener.onResult(error);
   }
}
