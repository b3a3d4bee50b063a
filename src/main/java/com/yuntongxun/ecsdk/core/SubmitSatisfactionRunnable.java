/*
 * Delivers a submit-satisfaction result on the UI thread for onSubmitSatisfactionResult, building
 * the ECError from the raw code only when it runs. run calls the listener without a null check.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECDeskManager;
import com.yuntongxun.ecsdk.core.util.StringUtils;

final class SubmitSatisfactionRunnable
  implements Runnable
{
  final ECDeskManagerImpl owner;
  final ECDeskManager.OnSubmitSatisfactionListener listener;
  final int code;
  final String sessionId;

  SubmitSatisfactionRunnable(ECDeskManagerImpl owner, ECDeskManager.OnSubmitSatisfactionListener listener, int code, String sessionId)
  {
    this.owner = owner;
    this.listener = listener;
    this.code = code;
    this.sessionId = sessionId;
  }

  @Override
  public final void run()
  {
    this.listener.onSubmitSatisfaction(StringUtils.buildError(this.code), this.sessionId);
  }
}
