/*
 * Runnable shaped like the state error notifier: it stores an ECError and, when run, hands it
 * unchanged to an OnControlMemberStateListener.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECLiveCallBack;

/**
 * 控制成员状态返回结果错误码通知.
 */
final class ControlMemberStateFailureNotifier implements Runnable {
   final LiveChatRoomManagerImpl owner;
   final ECLiveCallBack.OnControlMemberStateListener listener;
   final ECError error;

   ControlMemberStateFailureNotifier(LiveChatRoomManagerImpl owner, ECLiveCallBack.OnControlMemberStateListener listener, ECError error) {
      this.owner = owner;
      this.listener = listener;
      this.error = error;
   }

   /**
    * No result code is converted here; the listener gets the stored error object itself.
    */
   public final void run() {
      ECError error = this.error;
      this.listener.onResult(error);
   }
}
