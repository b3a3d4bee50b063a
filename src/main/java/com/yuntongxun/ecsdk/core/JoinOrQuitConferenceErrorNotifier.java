/*
 * Runnable that reports a failed conference join or quit by passing an ECError it already holds to
 * an OnJoinOrQuitConferenceListener when it runs.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECConferenceManager;
import com.yuntongxun.ecsdk.ECError;

/**
 * 加入或者退出会议房间返回结果错误码通知.
 */
final class JoinOrQuitConferenceErrorNotifier implements Runnable {
   final ConferenceManagerImpl owner;
   final ECConferenceManager.OnJoinOrQuitConferenceListener listener;
   final ECError error;

   JoinOrQuitConferenceErrorNotifier(ConferenceManagerImpl owner, ECConferenceManager.OnJoinOrQuitConferenceListener listener, ECError error) {
      this.owner = owner;
      this.listener = listener;
      this.error = error;
   }

   public final void run() {
      ECError error = this.error;
      // The second argument is null because only the error is known on this path, so the listener
      // receives no conference data.
      this.listener.onJoinOrQuitConference(error, null);
   }
}
