package com.yuntongxun.ecsdk.core;

import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECDeskManager;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.OnChatReceiveListener;
import com.yuntongxun.ecsdk.core.im.helper.IMRequestHelper;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.callback.CallbackDispatcher;
import com.yuntongxun.ecsdk.core.util.StringUtils;
import com.yuntongxun.ecsdk.core.service.ContactService;
import com.yuntongxun.ecsdk.core.service.CustomerServiceCallback;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapts the public desk API to the bound ContactService. Each request is sent synchronously and
 * its result is registered with CallbackDispatcher, so the matching listener fires later through
 * one of the static on...Result helpers.
 */
public class ECDeskManagerImpl
  implements ECDeskManager
{
  static final String TAG = Logger2.getTag(ECDeskManagerImpl.class);
  OnChatReceiveListener chatReceiveListener;
  /**
   * One dispatcher instance is shared for every request, so the same object must be passed to
   * setCallback and removeCallback for release to detach it.
   */
  protected final CustomerServiceCallback callback = new UiCallbackDispatcher(this);
  private ContactService customerService;

  public ECDeskManagerImpl(ContactService paramContactService)
  {
    this.customerService = paramContactService;
    // A null service is rejected at construction, so the other methods do not null-check
    // customerService until release clears it.
    if (this.customerService == null)
      throw new IllegalArgumentException("ICustomerService null");
    try
    {
      // A RemoteException here is only logged, so the manager still exists but may never receive
      // asynchronous results.
      this.customerService.setCallback(this.callback);
    }
    catch (RemoteException localRemoteException)
    {
      Logger2.printError(TAG, localRemoteException, "get RemoteException setCallback ");
    }
  }

  // paramBoolean is true when the message goes to the desk, false when it goes to the user
  private void sendKFMessage(ECMessage paramECMessage, String paramString, boolean paramBoolean, ECChatManager.OnSendMessageListener paramOnSendMessageListener)
  {
    if ((paramECMessage == null) || (paramECMessage.getTo() == null))
    {
      Logger2.log(TAG, "[sendKFMessage]send ECMessage is " + paramECMessage);
      throw new IllegalArgumentException("ECMessage is null or msg receiver null");
    }
    // 170013 is the error code reported when the remote call throws and no code comes back from
    // the service.
    int i = 170013;
    try
    {
      // On success the listener is notified later through the dispatcher and nothing is reported
      // synchronously. On failure it is notified right away on the calling thread.
      RetValue localRetValue = RetValue.parse(this.customerService.sendMessage(paramECMessage, paramString, paramBoolean));
      if (localRetValue.isSuccess())
      {
        CallbackDispatcher.register(localRetValue, new CallbackDispatcher.RequestCallback(paramECMessage, paramOnSendMessageListener));
        return;
      }
      i = localRetValue.getRetValue();
    }
    catch (RemoteException localRemoteException)
    {
      Logger2.printError(TAG, localRemoteException, "get RemoteException on sendMessage");
      // The remote call produced no message id, so a local one is generated to give the caller's
      // failed message an identifier.
      paramECMessage.setMsgId(IMRequestHelper.createMessageId(170013L + StringUtils.nextSeed()));
    }
    // This point is reached both on a non-success RetValue and on a RemoteException. In either
    // case the message is marked FAILED before the listener sees it.
    paramECMessage.setMsgStatus(ECMessage.MessageStatus.FAILED);
    if (paramOnSendMessageListener != null)
      paramOnSendMessageListener.onSendMessageComplete(StringUtils.buildError(i), paramECMessage);
  }

  // The following helpers post asynchronous results to the UI thread.
  static void onSendMessageResult(ECDeskManagerImpl paramECDeskManagerImpl, int paramInt, CallbackDispatcher.RequestCallback paramCallback2)
  {
    ECChatManager.OnSendMessageListener localOnSendMessageListener = (ECChatManager.OnSendMessageListener) paramCallback2.listener;
    ECMessage localECMessage = (ECMessage) paramCallback2.data;
    if (localECMessage != null)
      localECMessage.setMsgStatus(paramInt == 200 ? ECMessage.MessageStatus.SUCCESS : ECMessage.MessageStatus.FAILED);
    ECHandlerHelper.postRunnOnUI(new SendMessageNotifier(paramECDeskManagerImpl, localOnSendMessageListener, paramInt, localECMessage));
  }

  static void onFinishConsultationResult(ECDeskManagerImpl paramECDeskManagerImpl, int paramInt, String paramString, ECDeskManager.OnFinishConsultationListener paramOnFinishConsultationListener)
  {
    ECHandlerHelper.postRunnOnUI(new FinishConsultationNotifier(paramECDeskManagerImpl, paramOnFinishConsultationListener, paramInt, paramString));
  }

  static void onStartConsultationResult(ECDeskManagerImpl paramECDeskManagerImpl, int paramInt, String paramString, ECDeskManager.OnStartConsultationListener paramOnStartConsultationListener)
  {
    ECHandlerHelper.postRunnOnUI(new StartConsultationNotifier(paramECDeskManagerImpl, paramOnStartConsultationListener, paramInt, paramString));
  }

  static void onSubmitSatisfactionResult(ECDeskManagerImpl paramECDeskManagerImpl, int paramInt, String paramString, ECDeskManager.OnSubmitSatisfactionListener paramOnSubmitSatisfactionListener)
  {
    ECHandlerHelper.postRunnOnUI(new SubmitSatisfactionRunnable(paramECDeskManagerImpl, paramOnSubmitSatisfactionListener, paramInt, paramString));
  }

  static void onSendAgentCommandResult(ECDeskManagerImpl paramECDeskManagerImpl, int paramInt, CallbackDispatcher.RequestCallback paramCallback2)
  {
    ECDeskManager.OnSendAgentCommandListener localOnSendAgentCommandListener = (ECDeskManager.OnSendAgentCommandListener) paramCallback2.listener;
    ECDeskManager.ECAgentManagerType localECAgentManagerType = (ECDeskManager.ECAgentManagerType) paramCallback2.data;
    ECHandlerHelper.postRunnOnUI(new SendAgentCommandNotifier(paramECDeskManagerImpl, localOnSendAgentCommandListener, paramInt, localECAgentManagerType));
  }

  static void onReadyOrNotResult(ECDeskManagerImpl paramECDeskManagerImpl, int paramInt, CallbackDispatcher.RequestCallback paramCallback2)
  {
    ECDeskManager.OnReadyOrNotListener localOnReadyOrNotListener = (ECDeskManager.OnReadyOrNotListener) paramCallback2.listener;
    ECHandlerHelper.postRunnOnUI(new ReadyOrNotNotifier(paramECDeskManagerImpl, localOnReadyOrNotListener, paramInt));
  }

  static void onAgentEventResult(ECDeskManagerImpl paramECDeskManagerImpl, int paramInt, CallbackDispatcher.RequestCallback paramCallback2)
  {
    ECDeskManager.OnAgentEventListener localOnAgentEventListener = (ECDeskManager.OnAgentEventListener) paramCallback2.listener;
    ECHandlerHelper.postRunnOnUI(new AgentEventNotifier(paramECDeskManagerImpl, localOnAgentEventListener, paramInt));
  }

  static void onAgentWithUserResult(ECDeskManagerImpl paramECDeskManagerImpl, int paramInt, CallbackDispatcher.RequestCallback paramCallback2)
  {
    ECDeskManager.OnAgentWithUserListener localOnAgentWithUserListener = (ECDeskManager.OnAgentWithUserListener) paramCallback2.listener;
    // The whole RequestCallback is passed on rather than just its listener, so the runnable can read the
    // data it holds, such as the user id registered with it.
    ECHandlerHelper.postRunnOnUI(new AgentWithUserNotifier(paramECDeskManagerImpl, localOnAgentWithUserListener, paramInt, paramCallback2));
  }

  static void onUpGradeServiceResult(ECDeskManagerImpl paramECDeskManagerImpl, int paramInt, CallbackDispatcher.RequestCallback paramCallback2)
  {
    ECDeskManager.OnUpGradeServiceListener localOnUpGradeServiceListener = (ECDeskManager.OnUpGradeServiceListener) paramCallback2.listener;
    ECHandlerHelper.postRunnOnUI(new UpGradeServiceNotifier(paramECDeskManagerImpl, localOnUpGradeServiceListener, paramInt));
  }

  static void onSetReplyResult(ECDeskManagerImpl paramECDeskManagerImpl, int paramInt, CallbackDispatcher.RequestCallback paramCallback2)
  {
    ECDeskManager.OnSetReplyListener localOnSetReplyListener = (ECDeskManager.OnSetReplyListener) paramCallback2.listener;
    ECHandlerHelper.postRunnOnUI(new SetReplyNotifier(paramECDeskManagerImpl, localOnSetReplyListener, paramInt));
  }

  @Override
  public void SetReplyLanguage(int paramInt1, int paramInt2, String paramString, ECDeskManager.OnSetReplyListener paramOnSetReplyListener)
  {
    JSONObject localJSONObject = new JSONObject();
    try
    {
      // The numeric fields are sent as strings. agentLogout instead puts queueType as a number, so
      // the two requests differ in the JSON type they send.
      localJSONObject.put("replyType", String.valueOf(paramInt1));
      localJSONObject.put("replyLanguage", paramString);
      localJSONObject.put("queueType", String.valueOf(paramInt2));
    }
    catch (JSONException localJSONException)
    {
      ThrowableExtension.printStackTrace(localJSONException);
    }
    String str = localJSONObject.toString();
    int i = 170013;
    try
    {
      // Command 133 carries the JSON in the sixth argument and leaves the other string slots
      // empty. Each sendCommand call below follows the same slot layout.
      RetValue localRetValue = RetValue.parse(this.customerService.sendCommand(133, "", "", "", "", str, ""));
      if (localRetValue.isSuccess())
      {
        CallbackDispatcher.register(localRetValue, new CallbackDispatcher.RequestCallback("", paramOnSetReplyListener));
        return;
      }
      i = localRetValue.getRetValue();
    }
    catch (RemoteException localRemoteException)
    {
      Logger2.printError(TAG, localRemoteException, "get RemoteException on SetReplyLanguage");
    }
    if (paramOnSetReplyListener != null)
      paramOnSetReplyListener.onResult(StringUtils.buildError(i));
  }

  public final void release()
  {
    // Calling release a second time does nothing. If removeCallback throws, the listener and
    // service are kept, so a later release can retry.
    if (this.customerService != null)
    {
      try
      {
        this.customerService.removeCallback(this.callback);
        this.chatReceiveListener = null;
        this.customerService = null;
      }
      catch (RemoteException localRemoteException)
      {
        ThrowableExtension.printStackTrace(localRemoteException);
      }
    }
  }

  public final void setChatReceiveListener(OnChatReceiveListener paramOnChatReceiveListener)
  {
    this.chatReceiveListener = paramOnChatReceiveListener;
  }

  @Override
  public void agentLogin(String paramString, int paramInt, String paramString1, HashMap paramHashMap, ECDeskManager.OnAgentEventListener paramOnAgentEventListener)
  {
    JSONObject localJSONObject = new JSONObject();
    // Caller-supplied entries are added first, so agentId, serviceCap and queueType overwrite any
    // keys with the same names.
    if (paramHashMap != null)
    {
      for (String str2 : (Set<String>) paramHashMap.keySet())
      {
        try
        {
          // A failing entry is skipped and the remaining entries are still added.
          localJSONObject.put(str2, paramHashMap.get(str2));
        }
        catch (JSONException localJSONException2)
        {
          ThrowableExtension.printStackTrace(localJSONException2);
        }
      }
    }
    try
    {
      localJSONObject.put("agentId", paramString);
      localJSONObject.put("serviceCap", String.valueOf(paramInt));
      localJSONObject.put("queueType", paramString1);
    }
    catch (JSONException localJSONException1)
    {
      ThrowableExtension.printStackTrace(localJSONException1);
    }
    String str1 = localJSONObject.toString();
    int i = 170013;
    try
    {
      RetValue localRetValue = RetValue.parse(this.customerService.sendCommand(47, "", "", "", "", str1, ""));
      if (localRetValue.isSuccess())
      {
        CallbackDispatcher.register(localRetValue, new CallbackDispatcher.RequestCallback("", paramOnAgentEventListener));
        return;
      }
      i = localRetValue.getRetValue();
    }
    catch (RemoteException localRemoteException)
    {
      Logger2.printError(TAG, localRemoteException, "get RemoteException on agentLogin");
    }
    if (paramOnAgentEventListener != null)
      paramOnAgentEventListener.onAgentResult(StringUtils.buildError(i));
  }

  @Override
  public void agentLogout(int paramInt, ECDeskManager.OnAgentEventListener paramOnAgentEventListener)
  {
    JSONObject localJSONObject = new JSONObject();
    try
    {
      localJSONObject.put("queueType", paramInt);
    }
    catch (JSONException localJSONException)
    {
      ThrowableExtension.printStackTrace(localJSONException);
    }
    String str = localJSONObject.toString();
    int i = 170013;
    try
    {
      RetValue localRetValue = RetValue.parse(this.customerService.sendCommand(49, "", "", "", "", str, ""));
      if (localRetValue.isSuccess())
      {
        CallbackDispatcher.register(localRetValue, new CallbackDispatcher.RequestCallback("", paramOnAgentEventListener));
        return;
      }
      i = localRetValue.getRetValue();
    }
    catch (RemoteException localRemoteException)
    {
      Logger2.printError(TAG, localRemoteException, "get RemoteException on agentLogout");
    }
    if (paramOnAgentEventListener != null)
      paramOnAgentEventListener.onAgentResult(StringUtils.buildError(i));
  }

  @Override
  public void agentNotReady(ECDeskManager.OnReadyOrNotListener paramOnReadyOrNotListener)
  {
    int i = 170013;
    try
    {
      RetValue localRetValue = RetValue.parse(this.customerService.sendCommand(66, "", "", "", "", "", ""));
      if (localRetValue.isSuccess())
      {
        CallbackDispatcher.register(localRetValue, new CallbackDispatcher.RequestCallback("", paramOnReadyOrNotListener));
        return;
      }
      i = localRetValue.getRetValue();
    }
    catch (RemoteException localRemoteException)
    {
      Logger2.printError(TAG, localRemoteException, "get RemoteException on agentNotReady");
    }
    if (paramOnReadyOrNotListener != null)
      paramOnReadyOrNotListener.onResult(StringUtils.buildError(i));
  }

  @Override
  public void agentQueryAgentInfo(String paramString, ECDeskManager.OnGetAgentInfoListener paramOnGetAgentInfoListener)
  {
    JSONObject localJSONObject = new JSONObject();
    try
    {
      localJSONObject.put("agentId", paramString);
    }
    catch (JSONException localJSONException)
    {
      ThrowableExtension.printStackTrace(localJSONException);
    }
    String str = localJSONObject.toString();
    int i = 170013;
    try
    {
      RetValue localRetValue = RetValue.parse(this.customerService.sendCommand(112, "", "", "", "", str, ""));
      if (localRetValue.isSuccess())
      {
        CallbackDispatcher.register(localRetValue, new CallbackDispatcher.RequestCallback("", paramOnGetAgentInfoListener));
        return;
      }
      i = localRetValue.getRetValue();
    }
    catch (RemoteException localRemoteException)
    {
      Logger2.printError(TAG, localRemoteException, "get RemoteException on agentQueryAgentInfo");
    }
    if (paramOnGetAgentInfoListener != null)
      paramOnGetAgentInfoListener.onResult(StringUtils.buildError(i), null);
  }

  @Override
  public void agentQueryQueue(int paramInt, ECDeskManager.OnQueryQueueListener paramOnQueryQueueListener)
  {
    JSONObject localJSONObject = new JSONObject();
    try
    {
      localJSONObject.put("queueType", String.valueOf(paramInt));
    }
    catch (JSONException localJSONException)
    {
      ThrowableExtension.printStackTrace(localJSONException);
    }
    String str = localJSONObject.toString();
    int i = 170013;
    try
    {
      RetValue localRetValue = RetValue.parse(this.customerService.sendCommand(97, "", "", "", "", str, ""));
      if (localRetValue.isSuccess())
      {
        CallbackDispatcher.register(localRetValue, new CallbackDispatcher.RequestCallback("", paramOnQueryQueueListener));
        return;
      }
      i = localRetValue.getRetValue();
    }
    catch (RemoteException localRemoteException)
    {
      Logger2.printError(TAG, localRemoteException, "get RemoteException on agentQueryQueue");
    }
    if (paramOnQueryQueueListener != null)
      paramOnQueryQueueListener.onResult(StringUtils.buildError(i), "", "");
  }

  @Override
  public void agentReady(ECDeskManager.OnReadyOrNotListener paramOnReadyOrNotListener)
  {
    int i = 170013;
    try
    {
      RetValue localRetValue = RetValue.parse(this.customerService.sendCommand(65, "", "", "", "", "", ""));
      if (localRetValue.isSuccess())
      {
        CallbackDispatcher.register(localRetValue, new CallbackDispatcher.RequestCallback("", paramOnReadyOrNotListener));
        return;
      }
      i = localRetValue.getRetValue();
    }
    catch (RemoteException localRemoteException)
    {
      Logger2.printError(TAG, localRemoteException, "get RemoteException on agentReady");
    }
    if (paramOnReadyOrNotListener != null)
      paramOnReadyOrNotListener.onResult(StringUtils.buildError(i));
  }

  @Override
  public void agentRejectWithUser(String paramString, ECDeskManager.OnAgentWithUserListener paramOnAgentWithUserListener)
  {
    int i = 170013;
    try
    {
      RetValue localRetValue = RetValue.parse(this.customerService.sendCommand(81, paramString, "", "", "", "", ""));
      if (localRetValue.isSuccess())
      {
        CallbackDispatcher.register(localRetValue, new CallbackDispatcher.RequestCallback(paramString, paramOnAgentWithUserListener));
        return;
      }
      i = localRetValue.getRetValue();
    }
    catch (RemoteException localRemoteException)
    {
      Logger2.printError(TAG, localRemoteException, "get RemoteException on agentRejectWithUser");
    }
    if (paramOnAgentWithUserListener != null)
      paramOnAgentWithUserListener.onResult(StringUtils.buildError(i), paramString);
  }

  @Override
  public void agentStartWithUser(String paramString1, String paramString2, ECDeskManager.OnAgentWithUserListener paramOnAgentWithUserListener)
  {
    int i = 170013;
    try
    {
      // In this overload the second argument goes into the last command slot. The chanType
      // overload instead sends JSON in the sixth slot with command 114.
      RetValue localRetValue = RetValue.parse(this.customerService.sendCommand(67, paramString1, "", "", "", "", paramString2));
      if (localRetValue.isSuccess())
      {
        CallbackDispatcher.register(localRetValue, new CallbackDispatcher.RequestCallback(paramString1, paramOnAgentWithUserListener));
        return;
      }
      i = localRetValue.getRetValue();
    }
    catch (RemoteException localRemoteException)
    {
      Logger2.printError(TAG, localRemoteException, "get RemoteException on agentStartWithUser");
    }
    if (paramOnAgentWithUserListener != null)
      paramOnAgentWithUserListener.onResult(StringUtils.buildError(i), paramString1);
  }

  @Override
  public void agentStartWithUser(String paramString1, String paramString2, String paramString3, ECDeskManager.OnAgentWithUserListener paramOnAgentWithUserListener)
  {
    JSONObject localJSONObject = new JSONObject();
    try
    {
      localJSONObject.put("chanType", paramString3);
    }
    catch (JSONException localJSONException)
    {
      ThrowableExtension.printStackTrace(localJSONException);
    }
    String str = localJSONObject.toString();
    int i = 170013;
    try
    {
      RetValue localRetValue = RetValue.parse(this.customerService.sendCommand(114, paramString1, "", "", "", str, ""));
      if (localRetValue.isSuccess())
      {
        CallbackDispatcher.register(localRetValue, new CallbackDispatcher.RequestCallback(paramString1, paramOnAgentWithUserListener));
        return;
      }
      i = localRetValue.getRetValue();
    }
    catch (RemoteException localRemoteException)
    {
      Logger2.printError(TAG, localRemoteException, "get RemoteException on agentStartWithUser");
    }
    if (paramOnAgentWithUserListener != null)
      paramOnAgentWithUserListener.onResult(StringUtils.buildError(i), paramString1);
  }

  @Override
  public void agentStopWithUser(String paramString, ECDeskManager.OnAgentWithUserListener paramOnAgentWithUserListener)
  {
    int i = 170013;
    try
    {
      RetValue localRetValue = RetValue.parse(this.customerService.sendCommand(68, paramString, "", "", "", "", ""));
      if (localRetValue.isSuccess())
      {
        CallbackDispatcher.register(localRetValue, new CallbackDispatcher.RequestCallback(paramString, paramOnAgentWithUserListener));
        return;
      }
      i = localRetValue.getRetValue();
    }
    catch (RemoteException localRemoteException)
    {
      Logger2.printError(TAG, localRemoteException, "get RemoteException on agentStopWithUser");
    }
    if (paramOnAgentWithUserListener != null)
      paramOnAgentWithUserListener.onResult(StringUtils.buildError(i), paramString);
  }

  @Override
  public void finishConsultation(String paramString, ECDeskManager.OnFinishConsultationListener paramOnFinishConsultationListener)
  {
    int i = 170013;
    try
    {
      RetValue localRetValue = RetValue.parse(this.customerService.finishConsultation(paramString));
      if (localRetValue.isSuccess())
      {
        CallbackDispatcher.register(localRetValue, new CallbackDispatcher.RequestCallback(paramString, paramOnFinishConsultationListener));
        return;
      }
      i = localRetValue.getRetValue();
    }
    catch (RemoteException localRemoteException)
    {
      Logger2.printError(TAG, localRemoteException, "get RemoteException on finishConsultation");
    }
    if (paramOnFinishConsultationListener != null)
    {
      ECError localECError = StringUtils.buildError(i);
      // The failure is delivered after 500 ms on the UI thread, not on the calling thread, unlike
      // most other requests here.
      ECHandlerHelper.postDelayedRunnOnUI(new FinishConsultationErrorNotifier(this, paramOnFinishConsultationListener, localECError, paramString), 500L);
      Logger2.log(TAG, "notify ui success");
    }
  }

  @Override
  public String getCurrentAgentId()
  {
    try
    {
      // Returns null when the remote call fails, so callers must not take null to mean that no
      // agent is set.
      String str = this.customerService.getCurrentAgentId();
      return str;
    }
    catch (RemoteException localRemoteException)
    {
      ThrowableExtension.printStackTrace(localRemoteException);
    }
    return null;
  }

  @Override
  public void sendAgentCommand(ECDeskManager.ECAgentManagerType paramECAgentManagerType, String paramString1, int paramInt1, int paramInt2, String paramString2, ECDeskManager.OnSendAgentCommandListener paramOnSendAgentCommandListener)
  {
    // A null type returns silently and the listener is never called.
    if (paramECAgentManagerType == null)
      return;
    int i = 170013;
    try
    {
      RetValue localRetValue = RetValue.parse(this.customerService.sendAgentCommand(paramECAgentManagerType.name(), paramString1, paramInt1, paramInt2, paramString2));
      if (localRetValue.isSuccess())
      {
        CallbackDispatcher.register(localRetValue, new CallbackDispatcher.RequestCallback(paramECAgentManagerType, paramOnSendAgentCommandListener));
        return;
      }
      i = localRetValue.getRetValue();
    }
    catch (RemoteException localRemoteException)
    {
      Logger2.printError(TAG, localRemoteException, "get RemoteException on sendMessage");
    }
    if (paramOnSendAgentCommandListener != null)
      paramOnSendAgentCommandListener.onSendAgentCommand(StringUtils.buildError(i), paramECAgentManagerType);
  }

  @Override
  public void sendtoDeskMessage(ECMessage paramECMessage, ECDeskManager.OnSendDeskMessageListener paramOnSendDeskMessageListener)
  {
    sendKFMessage(paramECMessage, "", true, paramOnSendDeskMessageListener);
  }

  @Override
  public void sendtoDeskMessageCom(ECMessage paramECMessage, String paramString, ECDeskManager.OnSendDeskMessageListener paramOnSendDeskMessageListener)
  {
    sendKFMessage(paramECMessage, paramString, true, paramOnSendDeskMessageListener);
  }

  @Override
  public void sendtoUserMessage(ECMessage paramECMessage, ECDeskManager.OnSendUserMessageListener paramOnSendUserMessageListener)
  {
    sendKFMessage(paramECMessage, "", false, paramOnSendUserMessageListener);
  }

  @Override
  public void sendtoUserMessageCom(ECMessage paramECMessage, String paramString, ECDeskManager.OnSendUserMessageListener paramOnSendUserMessageListener)
  {
    sendKFMessage(paramECMessage, paramString, false, paramOnSendUserMessageListener);
  }

  @Override
  public void setCurrentAgentId(String paramString)
  {
    try
    {
      this.customerService.setCurrentAgentId(paramString);
    }
    catch (RemoteException localRemoteException)
    {
      ThrowableExtension.printStackTrace(localRemoteException);
    }
  }

  @Override
  public int setMcmOsUintAccount(String paramString)
  {
    // -1 is returned only when the remote call throws. Otherwise the service's own result is
    // passed through.
    int i = -1;
    try
    {
      int j = this.customerService.setMcmOsUintAccount(paramString);
      i = j;
      return i;
    }
    catch (RemoteException localRemoteException)
    {
      Logger2.printError(TAG, localRemoteException, "get RemoteException on setMcmOsUintAccount");
    }
    return i;
  }

  @Override
  public void startConsultation(String paramString1, int paramInt1, int paramInt2, String paramString2, String paramString3, ECDeskManager.OnStartConsultationListener paramOnStartConsultationListener)
  {
    int i = 170013;
    try
    {
      RetValue localRetValue = RetValue.parse(this.customerService.startConsultation(paramString1, paramInt1, paramInt2, paramString2, paramString3));
      if (localRetValue.isSuccess())
      {
        CallbackDispatcher.register(localRetValue, new CallbackDispatcher.RequestCallback(paramString1, paramOnStartConsultationListener));
        return;
      }
      i = localRetValue.getRetValue();
    }
    catch (RemoteException localRemoteException)
    {
      Logger2.printError(TAG, localRemoteException, "get RemoteException on startConsultation");
    }
    if (paramOnStartConsultationListener != null)
    {
      ECError localECError = StringUtils.buildError(i);
      ECHandlerHelper.postDelayedRunnOnUI(new StartConsultationRunnable(this, paramOnStartConsultationListener, localECError, paramString1), 500L);
      Logger2.log(TAG, "notify ui success");
    }
  }

  @Override
  public void startConsultation(String paramString1, int paramInt, String paramString2, String paramString3, ECDeskManager.OnStartConsultationListener paramOnStartConsultationListener)
  {
    int i = 170013;
    try
    {
      // This overload always sends 38388 as the second integer, in place of the caller-supplied
      // value taken by the six-argument overload.
      RetValue localRetValue = RetValue.parse(this.customerService.startConsultation(paramString1, paramInt, 38388, paramString2, paramString3));
      if (localRetValue.isSuccess())
      {
        CallbackDispatcher.register(localRetValue, new CallbackDispatcher.RequestCallback(paramString1, paramOnStartConsultationListener));
        return;
      }
      i = localRetValue.getRetValue();
    }
    catch (RemoteException localRemoteException)
    {
      Logger2.printError(TAG, localRemoteException, "get RemoteException on startConsultation");
    }
    if (paramOnStartConsultationListener != null)
    {
      ECError localECError = StringUtils.buildError(i);
      ECHandlerHelper.postDelayedRunnOnUI(new StartConsultationErrorNotifier(this, paramOnStartConsultationListener, localECError, paramString1), 500L);
      Logger2.log(TAG, "notify ui success");
    }
  }

  @Override
  public void startConsultation(String paramString, ECDeskManager.OnStartConsultationListener paramOnStartConsultationListener)
  {
  }

  @Override
  public void submitSatisfaction(String paramString, ECDeskManager.OnSubmitSatisfactionListener paramOnSubmitSatisfactionListener)
  {
    // A null or empty value is rejected with 170002 on the calling thread, with no delay and no
    // remote call.
    if (StringUtils.isNullOrEmpty(paramString))
    {
      Logger2.log(TAG, "[submitSatisfaction] submitSatisfaction is null or empty");
      if (paramOnSubmitSatisfactionListener != null)
        paramOnSubmitSatisfactionListener.onSubmitSatisfaction(StringUtils.buildError(170002), paramString);
      return;
    }
    int i = 170013;
    try
    {
      RetValue localRetValue = RetValue.parse(this.customerService.submitSatisfaction(paramString));
      if (localRetValue.isSuccess())
      {
        CallbackDispatcher.register(localRetValue, new CallbackDispatcher.RequestCallback(paramString, paramOnSubmitSatisfactionListener));
        return;
      }
      i = localRetValue.getRetValue();
    }
    catch (RemoteException localRemoteException)
    {
      Logger2.printError(TAG, localRemoteException, "get RemoteException on submitSatisfaction");
    }
    if (paramOnSubmitSatisfactionListener != null)
    {
      ECError localECError = StringUtils.buildError(i);
      // Remote failures, unlike the empty-input case above, are reported after a 500 ms delay on
      // the UI thread.
      ECHandlerHelper.postDelayedRunnOnUI(new SubmitSatisfactionErrorNotifier(this, paramOnSubmitSatisfactionListener, localECError, paramString), 500L);
    }
  }

  @Override
  public void userUpGradeService(ECDeskManager.OnUpGradeServiceListener paramOnUpGradeServiceListener)
  {
    int i = 170013;
    try
    {
      RetValue localRetValue = RetValue.parse(this.customerService.sendCommand(22, "", "", "", "", "", ""));
      if (localRetValue.isSuccess())
      {
        CallbackDispatcher.register(localRetValue, new CallbackDispatcher.RequestCallback("", paramOnUpGradeServiceListener));
        return;
      }
      i = localRetValue.getRetValue();
    }
    catch (RemoteException localRemoteException)
    {
      Logger2.printError(TAG, localRemoteException, "get RemoteException on userUpGradeService");
    }
    if (paramOnUpGradeServiceListener != null)
      paramOnUpGradeServiceListener.onResult(StringUtils.buildError(i));
  }
}
