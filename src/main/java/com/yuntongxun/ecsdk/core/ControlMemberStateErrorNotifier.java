/*
 * Runnable that gives an ECError it already holds to an OnControlMemberStateListener when it runs,
 * without translating it.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECLiveCallBack;

/**
 * 控制成员状态返回结果错误码通知.
 */
final class ControlMemberStateErrorNotifier implements Runnable {
   final LiveChatRoomManagerImpl owner;
   final ECLiveCallBack.OnControlMemberStateListener listener;
   final ECError error;

   ControlMemberStateErrorNotifier(LiveChatRoomManagerImpl owner, ECLiveCallBack.OnControlMemberStateListener listener, ECError error) {
      this.owner = owner;
      this.listener = listener;
      this.error = error;
   }

   /**
    * The listener's onResult receives the error captured at construction, and nothing else is
    * reported.
    */
   public final void run() {
      ECError error = this.error;
      this.listener.onResult(error);
   }
}
