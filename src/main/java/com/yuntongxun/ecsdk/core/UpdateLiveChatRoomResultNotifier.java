/*
 * Runnable that reports the outcome of a room update. When it runs, it converts an int result code
 * into an ECError and hands it to an OnUpdateLiveChatRoomListener.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECLiveCallBack;
import com.yuntongxun.ecsdk.core.util.StringUtils;

/**
 * 更新聊天室返回结果通知.
 */
final class UpdateLiveChatRoomResultNotifier implements Runnable {
   final LiveChatRoomManagerImpl owner;
   final ECLiveCallBack.OnUpdateLiveChatRoomListener listener;
   final int code;

   UpdateLiveChatRoomResultNotifier(LiveChatRoomManagerImpl owner, ECLiveCallBack.OnUpdateLiveChatRoomListener listener, int code) {
      this.owner = owner;
      this.listener = listener;
      this.code = code;
   }

   public final void run() {
      // The conversion happens at run time, so only the int code is stored until then.
      ECError error = StringUtils.getError(this.code);
      this.listener.onResult(error);
   }
}
