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

  StartConsultationRunnable(ECDeskManagerImpl paramECDeskManagerImpl, ECDeskManager.OnStartConsultationListener paramOnStartConsultationListener, ECError paramECError, String paramString)
  {
    this.owner = paramECDeskManagerImpl;
    this.listener = paramOnStartConsultationListener;
    this.error = paramECError;
    this.sessionId = paramString;
  }

  @Override
  public final void run()
  {
    // The listener is called without a null check. Callers only create this runnable after
    // checking that the listener is not null.
    this.listener.onStartConsultation(this.error, this.sessionId);
  }
}
