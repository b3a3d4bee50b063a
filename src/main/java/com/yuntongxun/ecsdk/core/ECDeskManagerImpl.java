/*
 * Forwards desk and agent operations to a bound IDeskService and routes their outcomes to the
 * caller's listeners. Most methods follow one path: build an optional JSON body, call the service,
 * and parse the reply with RetValue. On success they register a RequestCallback holding the
 * listener plus request data such as the message, user id or command type; a failure code or a
 * RemoteException instead reports an error at once. The callback object is attached to the service
 * in the constructor and detached in release, and every request reads the shared customerService
 * field, so release has to follow all other calls. Service failures for start, finish and
 * satisfaction requests reach the listener on the UI thread after 500 ms, while the other failures
 * call the listener on the caller's thread.
 */
package com.yuntongxun.ecsdk.core;

import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECDeskManager;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.OnChatReceiveListener;
import com.yuntongxun.ecsdk.SdkErrorCode;
import com.yuntongxun.ecsdk.core.im.helper.IMRequestHelper;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.callback.CallbackDispatcher;
import com.yuntongxun.ecsdk.core.util.StringUtils;
import com.yuntongxun.ecsdk.core.service.IDeskService;
import com.yuntongxun.ecsdk.core.service.CustomerServiceCallback;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapts the public desk API to the bound IDeskService. Each request is sent synchronously and
 * its result is registered with CallbackDispatcher, so the matching listener fires later through
 * one of the static on...Result helpers.
 */
public class ECDeskManagerImpl
  implements ECDeskManager
{
  static final String TAG = Logger2.getTag(ECDeskManagerImpl.class);
  /**
   * Set by setChatReceiveListener and cleared in release.
   */
  OnChatReceiveListener chatReceiveListener;
  /**
   * One callback instance per manager: the constructor hands it to the service and release must
   * remove this same object.
   */
  protected final CustomerServiceCallback callback = new UiCallbackDispatcher(this);
  private IDeskService customerService;

  public ECDeskManagerImpl(IDeskService customerService)
  {
    this.customerService = customerService;
    // Checked before any use, so a null service fails at construction with
    // IllegalArgumentException.
    if (this.customerService == null)
      throw new IllegalArgumentException("ICustomerService null");
    try
    {
      this.customerService.setCallback(this.callback);
    }
    catch (RemoteException e)
    {
      // A failed setCallback is only logged; the manager is still constructed even though the
      // callback was not attached.
      Logger2.printError(TAG, e, "get RemoteException setCallback ");
    }
  }

  // toDesk is true when the message goes to the desk, false when it goes to the user
  private void sendKFMessage(ECMessage message, String userData, boolean toDesk, ECChatManager.OnSendMessageListener listener)
  {
    // A null message or a message without a receiver is rejected with an exception, not a listener
    // error.
    if ((message == null) || (message.getTo() == null))
    {
      Logger2.log(TAG, "[sendKFMessage]send ECMessage is " + message);
      throw new IllegalArgumentException("ECMessage is null or msg receiver null");
    }
    // Default used when the remote call throws; a parsed failure replaces it with the service's
    // own code.
    int errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
    try
    {
      // On success the RetValue is registered with the message and listener, which
      // onSendMessageResult later reads back as callback.data and callback.listener.
      RetValue retValue = RetValue.parse(this.customerService.sendMessage(message, userData, toDesk));
      if (retValue.isSuccess())
      {
        CallbackDispatcher.register(retValue, new CallbackDispatcher.RequestCallback(message, listener));
        // Returning here skips the failure handling below; the final status is set later in
        // onSendMessageResult.
        return;
      }
      // A parsed non-success keeps the service's code, so the listener sees why the send failed.
      errorCode = retValue.getRetValue();
    }
    catch (RemoteException e)
    {
      Logger2.printError(TAG, e, "get RemoteException on sendMessage");
      // Only the RemoteException path assigns a new locally made message id before the failure is
      // reported.
      message.setMsgId(IMRequestHelper.createMessageId(170013L + StringUtils.nextSeed()));
    }
    // Both failure paths arrive here: the message is marked FAILED and the listener, if any, is
    // called at once on the caller's thread.
    message.setMsgStatus(ECMessage.MessageStatus.FAILED);
    if (listener != null)
      listener.onSendMessageComplete(StringUtils.buildError(errorCode), message);
  }

  // The following helpers post asynchronous results to the UI thread.
  static void onSendMessageResult(ECDeskManagerImpl manager, int code, CallbackDispatcher.RequestCallback callback)
  {
    // The casts rely on sendKFMessage having registered the ECMessage as data and an
    // OnSendMessageListener as listener.
    ECChatManager.OnSendMessageListener listener = (ECChatManager.OnSendMessageListener) callback.listener;
    ECMessage message = (ECMessage) callback.data;
    // Only code 200 counts as success; 200 gives SUCCESS while 404 or 0 gives FAILED. The status
    // is set before posting, so the listener already sees it.
    if (message != null)
      message.setMsgStatus(code == 200 ? ECMessage.MessageStatus.SUCCESS : ECMessage.MessageStatus.FAILED);
    ECHandlerHelper.postRunnOnUI(new SendMessageNotifier(manager, listener, code, message));
  }

  /**
   * Unlike the RequestCallback helpers, these take the listener and text already extracted and
   * pass the raw code on to the runnable.
   */
  static void onFinishConsultationResult(ECDeskManagerImpl manager, int code, String text, ECDeskManager.OnFinishConsultationListener listener)
  {
    ECHandlerHelper.postRunnOnUI(new FinishConsultationNotifier(manager, listener, code, text));
  }

  static void onStartConsultationResult(ECDeskManagerImpl manager, int code, String text, ECDeskManager.OnStartConsultationListener listener)
  {
    ECHandlerHelper.postRunnOnUI(new StartConsultationNotifier(manager, listener, code, text));
  }

  static void onSubmitSatisfactionResult(ECDeskManagerImpl manager, int code, String text, ECDeskManager.OnSubmitSatisfactionListener listener)
  {
    ECHandlerHelper.postRunnOnUI(new SubmitSatisfactionRunnable(manager, listener, code, text));
  }

  static void onSendAgentCommandResult(ECDeskManagerImpl manager, int code, CallbackDispatcher.RequestCallback callback)
  {
    ECDeskManager.OnSendAgentCommandListener listener = (ECDeskManager.OnSendAgentCommandListener) callback.listener;
    // data is the ECAgentManagerType that sendAgentCommand registered, handed back so the listener
    // can tell which command finished.
    ECDeskManager.ECAgentManagerType type = (ECDeskManager.ECAgentManagerType) callback.data;
    ECHandlerHelper.postRunnOnUI(new SendAgentCommandNotifier(manager, listener, code, type));
  }

  static void onReadyOrNotResult(ECDeskManagerImpl manager, int code, CallbackDispatcher.RequestCallback callback)
  {
    ECDeskManager.OnReadyOrNotListener listener = (ECDeskManager.OnReadyOrNotListener) callback.listener;
    ECHandlerHelper.postRunnOnUI(new ReadyOrNotNotifier(manager, listener, code));
  }

  static void onAgentEventResult(ECDeskManagerImpl manager, int code, CallbackDispatcher.RequestCallback callback)
  {
    ECDeskManager.OnAgentEventListener listener = (ECDeskManager.OnAgentEventListener) callback.listener;
    ECHandlerHelper.postRunnOnUI(new AgentEventNotifier(manager, listener, code));
  }

  static void onAgentWithUserResult(ECDeskManagerImpl manager, int code, CallbackDispatcher.RequestCallback callback)
  {
    ECDeskManager.OnAgentWithUserListener listener = (ECDeskManager.OnAgentWithUserListener) callback.listener;
    // The whole RequestCallback is passed on rather than just its listener, so the runnable can read the
    // data it holds, such as the user id registered with it.
    ECHandlerHelper.postRunnOnUI(new AgentWithUserNotifier(manager, listener, code, callback));
  }

  static void onUpGradeServiceResult(ECDeskManagerImpl manager, int code, CallbackDispatcher.RequestCallback callback)
  {
    ECDeskManager.OnUpGradeServiceListener listener = (ECDeskManager.OnUpGradeServiceListener) callback.listener;
    ECHandlerHelper.postRunnOnUI(new UpGradeServiceNotifier(manager, listener, code));
  }

  static void onSetReplyResult(ECDeskManagerImpl manager, int code, CallbackDispatcher.RequestCallback callback)
  {
    ECDeskManager.OnSetReplyListener listener = (ECDeskManager.OnSetReplyListener) callback.listener;
    ECHandlerHelper.postRunnOnUI(new SetReplyNotifier(manager, listener, code));
  }

  @Override
  public void SetReplyLanguage(int replyType, int queueType, String replyLanguage, ECDeskManager.OnSetReplyListener listener)
  {
    JSONObject request = new JSONObject();
    try
    {
      // replyType and queueType go out as JSON strings, so 3 becomes "3", not 3.
      request.put("replyType", String.valueOf(replyType));
      request.put("replyLanguage", replyLanguage);
      request.put("queueType", String.valueOf(queueType));
    }
    catch (JSONException e)
    {
      // A put failure is only printed; the request is still sent with the fields added before it.
      ThrowableExtension.printStackTrace(e);
    }
    String requestJson = request.toString();
    int errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
    try
    {
      // Command 133 carries the JSON body in the sixth argument; the other string slots stay
      // empty.
      RetValue retValue = RetValue.parse(this.customerService.sendCommand(133, "", "", "", "", requestJson, ""));
      if (retValue.isSuccess())
      {
        // Only the listener matters for this result, so the data slot holds an empty string.
        CallbackDispatcher.register(retValue, new CallbackDispatcher.RequestCallback("", listener));
        return;
      }
      errorCode = retValue.getRetValue();
    }
    catch (RemoteException e)
    {
      Logger2.printError(TAG, e, "get RemoteException on SetReplyLanguage");
    }
    // Reached on a failure code or a RemoteException; the listener is called synchronously.
    if (listener != null)
      listener.onResult(StringUtils.buildError(errorCode));
  }

  public final void release()
  {
    // The null check makes a second release do nothing.
    if (this.customerService != null)
    {
      try
      {
        // If removeCallback throws, the fields below keep their values, so a later release tries
        // again.
        this.customerService.removeCallback(this.callback);
        this.chatReceiveListener = null;
        // The request methods all dereference this field, so the manager can't be used for
        // requests after this point.
        this.customerService = null;
      }
      catch (RemoteException e)
      {
        ThrowableExtension.printStackTrace(e);
      }
    }
  }

  public final void setChatReceiveListener(OnChatReceiveListener listener)
  {
    this.chatReceiveListener = listener;
  }

  @Override
  public void agentLogin(String agentId, int serviceCap, String queueType, HashMap extInfo, ECDeskManager.OnAgentEventListener listener)
  {
    JSONObject request = new JSONObject();
    if (extInfo != null)
    {
      // Keys must be Strings, since each one is assigned to a String variable here. Extra entries
      // are written first, so the fixed fields below replace any key of the same name: extInfo
      // {"agentId":"a1"} with agentId "a2" sends "a2".
      for (String key : (Set<String>) extInfo.keySet())
      {
        try
        {
          // A failing entry is printed and skipped, and the loop goes on with the next key.
          request.put(key, extInfo.get(key));
        }
        catch (JSONException e)
        {
          ThrowableExtension.printStackTrace(e);
        }
      }
    }
    try
    {
      request.put("agentId", agentId);
      // serviceCap is sent as a string, so 2 becomes "2"; queueType is already a String and goes
      // as given.
      request.put("serviceCap", String.valueOf(serviceCap));
      request.put("queueType", queueType);
    }
    catch (JSONException e)
    {
      ThrowableExtension.printStackTrace(e);
    }
    String requestJson = request.toString();
    int errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
    try
    {
      // Command 47 carries the login body; a failure is reported through onAgentResult, as in
      // agentLogout.
      RetValue retValue = RetValue.parse(this.customerService.sendCommand(47, "", "", "", "", requestJson, ""));
      if (retValue.isSuccess())
      {
        CallbackDispatcher.register(retValue, new CallbackDispatcher.RequestCallback("", listener));
        return;
      }
      errorCode = retValue.getRetValue();
    }
    catch (RemoteException e)
    {
      Logger2.printError(TAG, e, "get RemoteException on agentLogin");
    }
    if (listener != null)
      listener.onAgentResult(StringUtils.buildError(errorCode));
  }

  @Override
  public void agentLogout(int queueType, ECDeskManager.OnAgentEventListener listener)
  {
    JSONObject request = new JSONObject();
    try
    {
      // Here queueType is put as a JSON number, unlike agentQueryQueue and SetReplyLanguage, which
      // send it as a string.
      request.put("queueType", queueType);
    }
    catch (JSONException e)
    {
      ThrowableExtension.printStackTrace(e);
    }
    String requestJson = request.toString();
    int errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
    try
    {
      // Command 49 carries the logout body.
      RetValue retValue = RetValue.parse(this.customerService.sendCommand(49, "", "", "", "", requestJson, ""));
      if (retValue.isSuccess())
      {
        CallbackDispatcher.register(retValue, new CallbackDispatcher.RequestCallback("", listener));
        return;
      }
      errorCode = retValue.getRetValue();
    }
    catch (RemoteException e)
    {
      Logger2.printError(TAG, e, "get RemoteException on agentLogout");
    }
    if (listener != null)
      listener.onAgentResult(StringUtils.buildError(errorCode));
  }

  @Override
  public void agentNotReady(ECDeskManager.OnReadyOrNotListener listener)
  {
    int errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
    try
    {
      // Command 66 is sent with no body and all string arguments empty.
      RetValue retValue = RetValue.parse(this.customerService.sendCommand(66, "", "", "", "", "", ""));
      if (retValue.isSuccess())
      {
        CallbackDispatcher.register(retValue, new CallbackDispatcher.RequestCallback("", listener));
        return;
      }
      errorCode = retValue.getRetValue();
    }
    catch (RemoteException e)
    {
      Logger2.printError(TAG, e, "get RemoteException on agentNotReady");
    }
    if (listener != null)
      listener.onResult(StringUtils.buildError(errorCode));
  }

  @Override
  public void agentQueryAgentInfo(String agentId, ECDeskManager.OnGetAgentInfoListener listener)
  {
    JSONObject request = new JSONObject();
    try
    {
      request.put("agentId", agentId);
    }
    catch (JSONException e)
    {
      ThrowableExtension.printStackTrace(e);
    }
    String requestJson = request.toString();
    int errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
    try
    {
      RetValue retValue = RetValue.parse(this.customerService.sendCommand(112, "", "", "", "", requestJson, ""));
      if (retValue.isSuccess())
      {
        CallbackDispatcher.register(retValue, new CallbackDispatcher.RequestCallback("", listener));
        return;
      }
      errorCode = retValue.getRetValue();
    }
    catch (RemoteException e)
    {
      Logger2.printError(TAG, e, "get RemoteException on agentQueryAgentInfo");
    }
    if (listener != null)
      listener.onResult(StringUtils.buildError(errorCode), null);
  }

  @Override
  public void agentQueryQueue(int queueType, ECDeskManager.OnQueryQueueListener listener)
  {
    JSONObject request = new JSONObject();
    try
    {
      request.put("queueType", String.valueOf(queueType));
    }
    catch (JSONException e)
    {
      ThrowableExtension.printStackTrace(e);
    }
    String requestJson = request.toString();
    int errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
    try
    {
      RetValue retValue = RetValue.parse(this.customerService.sendCommand(97, "", "", "", "", requestJson, ""));
      if (retValue.isSuccess())
      {
        CallbackDispatcher.register(retValue, new CallbackDispatcher.RequestCallback("", listener));
        return;
      }
      errorCode = retValue.getRetValue();
    }
    catch (RemoteException e)
    {
      Logger2.printError(TAG, e, "get RemoteException on agentQueryQueue");
    }
    if (listener != null)
      listener.onResult(StringUtils.buildError(errorCode), "", "");
  }

  @Override
  public void agentReady(ECDeskManager.OnReadyOrNotListener listener)
  {
    int errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
    try
    {
      // Same shape as agentNotReady with command 65; both report through OnReadyOrNotListener.
      RetValue retValue = RetValue.parse(this.customerService.sendCommand(65, "", "", "", "", "", ""));
      if (retValue.isSuccess())
      {
        CallbackDispatcher.register(retValue, new CallbackDispatcher.RequestCallback("", listener));
        return;
      }
      errorCode = retValue.getRetValue();
    }
    catch (RemoteException e)
    {
      Logger2.printError(TAG, e, "get RemoteException on agentReady");
    }
    if (listener != null)
      listener.onResult(StringUtils.buildError(errorCode));
  }

  @Override
  public void agentRejectWithUser(String userId, ECDeskManager.OnAgentWithUserListener listener)
  {
    int errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
    try
    {
      // userId goes in the second argument and is also kept as the callback data, so the result
      // can name the user; the failure path passes it back directly.
      RetValue retValue = RetValue.parse(this.customerService.sendCommand(81, userId, "", "", "", "", ""));
      if (retValue.isSuccess())
      {
        CallbackDispatcher.register(retValue, new CallbackDispatcher.RequestCallback(userId, listener));
        return;
      }
      errorCode = retValue.getRetValue();
    }
    catch (RemoteException e)
    {
      Logger2.printError(TAG, e, "get RemoteException on agentRejectWithUser");
    }
    if (listener != null)
      listener.onResult(StringUtils.buildError(errorCode), userId);
  }

  @Override
  public void agentStartWithUser(String userId, String userData, ECDeskManager.OnAgentWithUserListener listener)
  {
    int errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
    try
    {
      // userData travels in the last argument and there is no JSON body.
      RetValue retValue = RetValue.parse(this.customerService.sendCommand(67, userId, "", "", "", "", userData));
      if (retValue.isSuccess())
      {
        CallbackDispatcher.register(retValue, new CallbackDispatcher.RequestCallback(userId, listener));
        return;
      }
      errorCode = retValue.getRetValue();
    }
    catch (RemoteException e)
    {
      Logger2.printError(TAG, e, "get RemoteException on agentStartWithUser");
    }
    if (listener != null)
      listener.onResult(StringUtils.buildError(errorCode), userId);
  }

  @Override
  public void agentStartWithUser(String userId, String userData, String chanType, ECDeskManager.OnAgentWithUserListener listener)
  {
    JSONObject request = new JSONObject();
    try
    {
      // This overload sends chanType in a JSON body under command 114 instead of command 67.
      request.put("chanType", chanType);
    }
    catch (JSONException e)
    {
      ThrowableExtension.printStackTrace(e);
    }
    String requestJson = request.toString();
    int errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
    try
    {
      RetValue retValue = RetValue.parse(this.customerService.sendCommand(114, userId, "", "", "", requestJson, ""));
      if (retValue.isSuccess())
      {
        CallbackDispatcher.register(retValue, new CallbackDispatcher.RequestCallback(userId, listener));
        return;
      }
      errorCode = retValue.getRetValue();
    }
    catch (RemoteException e)
    {
      Logger2.printError(TAG, e, "get RemoteException on agentStartWithUser");
    }
    if (listener != null)
      listener.onResult(StringUtils.buildError(errorCode), userId);
  }

  @Override
  public void agentStopWithUser(String userId, ECDeskManager.OnAgentWithUserListener listener)
  {
    int errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
    try
    {
      RetValue retValue = RetValue.parse(this.customerService.sendCommand(68, userId, "", "", "", "", ""));
      if (retValue.isSuccess())
      {
        CallbackDispatcher.register(retValue, new CallbackDispatcher.RequestCallback(userId, listener));
        return;
      }
      errorCode = retValue.getRetValue();
    }
    catch (RemoteException e)
    {
      Logger2.printError(TAG, e, "get RemoteException on agentStopWithUser");
    }
    if (listener != null)
      listener.onResult(StringUtils.buildError(errorCode), userId);
  }

  @Override
  public void finishConsultation(String consultationId, ECDeskManager.OnFinishConsultationListener listener)
  {
    int errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
    try
    {
      // Finishing uses its own service call rather than sendCommand; the consultation id is kept
      // as the callback data.
      RetValue retValue = RetValue.parse(this.customerService.finishConsultation(consultationId));
      if (retValue.isSuccess())
      {
        CallbackDispatcher.register(retValue, new CallbackDispatcher.RequestCallback(consultationId, listener));
        return;
      }
      errorCode = retValue.getRetValue();
    }
    catch (RemoteException e)
    {
      Logger2.printError(TAG, e, "get RemoteException on finishConsultation");
    }
    if (listener != null)
    {
      ECError error = StringUtils.buildError(errorCode);
      // A failure is posted to the UI thread after a 500 ms delay rather than delivered directly.
      ECHandlerHelper.postDelayedRunnOnUI(new FinishConsultationErrorNotifier(this, listener, error, consultationId), 500L);
      Logger2.log(TAG, "notify ui success");
    }
  }

  @Override
  public String getCurrentAgentId()
  {
    try
    {
      return this.customerService.getCurrentAgentId();
    }
    catch (RemoteException e)
    {
      ThrowableExtension.printStackTrace(e);
    }
    // Reached only after a RemoteException.
    return null;
  }

  @Override
  public void sendAgentCommand(ECDeskManager.ECAgentManagerType type, String content, int optType, int requestId, String opCode, ECDeskManager.OnSendAgentCommandListener listener)
  {
    // A null type returns silently: no request is sent and the listener is not called.
    if (type == null)
      return;
    int errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
    try
    {
      // The enum is sent by its constant name, so the service receives the name string, not an
      // ordinal.
      RetValue retValue = RetValue.parse(this.customerService.sendAgentCommand(type.name(), content, optType, requestId, opCode));
      if (retValue.isSuccess())
      {
        CallbackDispatcher.register(retValue, new CallbackDispatcher.RequestCallback(type, listener));
        return;
      }
      errorCode = retValue.getRetValue();
    }
    catch (RemoteException e)
    {
      Logger2.printError(TAG, e, "get RemoteException on sendMessage");
    }
    if (listener != null)
      listener.onSendAgentCommand(StringUtils.buildError(errorCode), type);
  }

  @Override
  public void sendtoDeskMessage(ECMessage message, ECDeskManager.OnSendDeskMessageListener listener)
  {
    // The four send methods differ only in userData and the toDesk flag; the forms without
    // userData send an empty string.
    sendKFMessage(message, "", true, listener);
  }

  @Override
  public void sendtoDeskMessageCom(ECMessage message, String userData, ECDeskManager.OnSendDeskMessageListener listener)
  {
    sendKFMessage(message, userData, true, listener);
  }

  @Override
  public void sendtoUserMessage(ECMessage message, ECDeskManager.OnSendUserMessageListener listener)
  {
    sendKFMessage(message, "", false, listener);
  }

  @Override
  public void sendtoUserMessageCom(ECMessage message, String userData, ECDeskManager.OnSendUserMessageListener listener)
  {
    sendKFMessage(message, userData, false, listener);
  }

  @Override
  public void setCurrentAgentId(String agentId)
  {
    try
    {
      this.customerService.setCurrentAgentId(agentId);
    }
    catch (RemoteException e)
    {
      ThrowableExtension.printStackTrace(e);
    }
  }

  @Override
  public int setMcmOsUintAccount(String account)
  {
    // -1 is returned only when the remote call throws; otherwise the service's result passes
    // straight through.
    int result = -1;
    try
    {
      return this.customerService.setMcmOsUintAccount(account);
    }
    catch (RemoteException e)
    {
      Logger2.printError(TAG, e, "get RemoteException on setMcmOsUintAccount");
    }
    return result;
  }

  @Override
  public void startConsultation(String userId, int chatType, int queueId, String userData, String invite, ECDeskManager.OnStartConsultationListener listener)
  {
    int errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
    try
    {
      // queueId is passed through unchanged; the overload without it sends 38388 in that slot.
      RetValue retValue = RetValue.parse(this.customerService.startConsultation(userId, chatType, queueId, userData, invite));
      if (retValue.isSuccess())
      {
        CallbackDispatcher.register(retValue, new CallbackDispatcher.RequestCallback(userId, listener));
        return;
      }
      errorCode = retValue.getRetValue();
    }
    catch (RemoteException e)
    {
      Logger2.printError(TAG, e, "get RemoteException on startConsultation");
    }
    if (listener != null)
    {
      ECError error = StringUtils.buildError(errorCode);
      // The failure path uses StartConsultationRunnable, which carries an ECError built here
      // before posting.
      ECHandlerHelper.postDelayedRunnOnUI(new StartConsultationRunnable(this, listener, error, userId), 500L);
      Logger2.log(TAG, "notify ui success");
    }
  }

  @Override
  public void startConsultation(String userId, int chatType, String userData, String invite, ECDeskManager.OnStartConsultationListener listener)
  {
    int errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
    try
    {
      // Same request as the overload above, with queueId fixed at 38388.
      RetValue retValue = RetValue.parse(this.customerService.startConsultation(userId, chatType, 38388, userData, invite));
      if (retValue.isSuccess())
      {
        CallbackDispatcher.register(retValue, new CallbackDispatcher.RequestCallback(userId, listener));
        return;
      }
      errorCode = retValue.getRetValue();
    }
    catch (RemoteException e)
    {
      Logger2.printError(TAG, e, "get RemoteException on startConsultation");
    }
    if (listener != null)
    {
      ECError error = StringUtils.buildError(errorCode);
      ECHandlerHelper.postDelayedRunnOnUI(new StartConsultationErrorNotifier(this, listener, error, userId), 500L);
      Logger2.log(TAG, "notify ui success");
    }
  }

  @Override
  public void startConsultation(String userId, ECDeskManager.OnStartConsultationListener listener)
  {
  }

  @Override
  public void submitSatisfaction(String consultationId, ECDeskManager.OnSubmitSatisfactionListener listener)
  {
    // A null or empty id is rejected before any remote call, and PARAMETER_EMPTY reaches the
    // listener at once rather than after the 500 ms delay used for service failures.
    if (StringUtils.isNullOrEmpty(consultationId))
    {
      Logger2.log(TAG, "[submitSatisfaction] submitSatisfaction is null or empty");
      if (listener != null)
        listener.onSubmitSatisfaction(StringUtils.buildError(SdkErrorCode.PARAMETER_EMPTY), consultationId);
      return;
    }
    int errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
    try
    {
      RetValue retValue = RetValue.parse(this.customerService.submitSatisfaction(consultationId));
      if (retValue.isSuccess())
      {
        CallbackDispatcher.register(retValue, new CallbackDispatcher.RequestCallback(consultationId, listener));
        return;
      }
      errorCode = retValue.getRetValue();
    }
    catch (RemoteException e)
    {
      Logger2.printError(TAG, e, "get RemoteException on submitSatisfaction");
    }
    if (listener != null)
    {
      ECError error = StringUtils.buildError(errorCode);
      // Service failures reach the listener on the UI thread 500 ms later.
      ECHandlerHelper.postDelayedRunnOnUI(new SubmitSatisfactionErrorNotifier(this, listener, error, consultationId), 500L);
    }
  }

  @Override
  public void userUpGradeService(ECDeskManager.OnUpGradeServiceListener listener)
  {
    int errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
    try
    {
      // Command 22 is sent with no body and all string arguments empty.
      RetValue retValue = RetValue.parse(this.customerService.sendCommand(22, "", "", "", "", "", ""));
      if (retValue.isSuccess())
      {
        CallbackDispatcher.register(retValue, new CallbackDispatcher.RequestCallback("", listener));
        return;
      }
      errorCode = retValue.getRetValue();
    }
    catch (RemoteException e)
    {
      Logger2.printError(TAG, e, "get RemoteException on userUpGradeService");
    }
    if (listener != null)
      listener.onResult(StringUtils.buildError(errorCode));
  }
}
