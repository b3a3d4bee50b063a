/*
 * Runnable that reports the result of sending a chat-room message. When it runs, it converts the
 * int position code into an ECError and gives the listener that error along with the message.
 * Unless skipAck is set, it then acknowledges messageId through CallbackDispatcher.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECLiveCallBack;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.core.util.StringUtils;
import com.yuntongxun.ecsdk.core.callback.CallbackDispatcher;

/**
 * 发送聊天室消息结果通知.
 */
final class SendLiveChatRoomMessageResultNotifier implements Runnable {
   final LiveChatRoomManagerImpl owner;
   final ECLiveCallBack.OnSendLiveChatRoomMessageListener listener;
   final int position;
   final ECMessage message;
   final boolean skipAck;
   final int messageId;

   SendLiveChatRoomMessageResultNotifier(LiveChatRoomManagerImpl owner, ECLiveCallBack.OnSendLiveChatRoomMessageListener listener, int position, ECMessage message, boolean skipAck, int messageId) {
      this.owner = owner;
      this.listener = listener;
      this.position = position;
      this.message = message;
      this.skipAck = skipAck;
      this.messageId = messageId;
   }

   public final void run() {
      ECError error = StringUtils.getError(this.position);
      ECMessage message = this.message;
      this.listener.onSendResult(error, message);
      // The ack comes only after onSendResult returns, so an exception thrown by the listener
      // skips the acknowledgement. When skipAck is true, no ack is sent at all.
      if(!this.skipAck) {
         CallbackDispatcher.ackMessage(this.messageId);
      }

   }
}
