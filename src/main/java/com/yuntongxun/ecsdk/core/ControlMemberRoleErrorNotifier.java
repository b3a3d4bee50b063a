/*
 * Runnable that hands an ECError it already holds to an OnControlMemberRoleListener on whichever
 * thread runs it.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECLiveCallBack;

/**
 * 控制用户角色返回结果错误码通知.
 */
final class ControlMemberRoleErrorNotifier implements Runnable {
   final LiveChatRoomManagerImpl owner;
   final ECLiveCallBack.OnControlMemberRoleListener listener;
   final ECError error;

   ControlMemberRoleErrorNotifier(LiveChatRoomManagerImpl owner, ECLiveCallBack.OnControlMemberRoleListener listener, ECError error) {
      this.owner = owner;
      this.listener = listener;
      this.error = error;
   }

   /**
    * The error goes to the listener exactly as it was given at construction. Unlike the matching
    * result notifier, nothing is converted from a code here.
    */
   public final void run() {
      ECError error = this.error;
      this.listener.onResult(error);
   }
}
