/*
 * Runnable that reports the outcome of a member-role change. When it runs, it turns an integer
 * result code into an ECError and passes that error to an OnControlMemberRoleListener.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECLiveCallBack;
import com.yuntongxun.ecsdk.core.util.StringUtils;

/**
 * 控制用户角色返回结果通知.
 */
final class ControlMemberRoleResultNotifier implements Runnable {
   final LiveChatRoomManagerImpl owner;
   final ECLiveCallBack.OnControlMemberRoleListener listener;
   final int code;

   ControlMemberRoleResultNotifier(LiveChatRoomManagerImpl owner, ECLiveCallBack.OnControlMemberRoleListener listener, int code) {
      this.owner = owner;
      this.listener = listener;
      this.code = code;
   }

   public final void run() {
      // Only the int code is stored. StringUtils.getError builds the ECError at run time, just
      // before the listener is called.
      ECError error = StringUtils.getError(this.code);
      this.listener.onResult(error);
   }
}
