/*
 * Delivers a ready-built start-consultation error and id to its listener when posted, as
 * startConsultation does on failure. run calls the listener without a null check, so posters must
 * supply one.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECDeskManager;
import com.yuntongxun.ecsdk.ECError;

final class StartConsultationRunnable
  implements Runnable
{
  final ECDeskManagerImpl owner;
  final ECDeskManager.OnStartConsultationListener listener;
  final ECError error;
  final String sessionId;

  StartConsultationRunnable(ECDeskManagerImpl owner, ECDeskManager.OnStartConsultationListener listener, ECError error, String sessionId)
  {
    this.owner = owner;
    this.listener = listener;
    this.error = error;
    this.sessionId = sessionId;
  }

  @Override
  public final void run()
  {
    this.listener.onStartConsultation(this.error, this.sessionId);
  }
}
