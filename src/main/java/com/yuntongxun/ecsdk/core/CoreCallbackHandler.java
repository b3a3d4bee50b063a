/*
 * Receives events from native code through one JNI callback and routes each by its event code.
 * Depending on the code, the event goes to the registered EventListener, to the CallStateListener
 * from SdkContext, to a permission-guarded broadcast, or into local caches and settings. create
 * binds eventCallBack as the native target, and registerCallback must then supply the
 * EventListener; until it does, register, message and state events are only logged or dropped.
 * Event 35 and alarm id 1304 arm or re-arm alarms through PlatformComm, and every alarm firing may
 * request a red packet token. Static helpers validate person-info and device-token requests before
 * forwarding them to native code.
 */
package com.yuntongxun.ecsdk.core;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.yuntongxun.ecsdk.ECMultiDeviceState;
import com.yuntongxun.ecsdk.ECUserState;
import com.yuntongxun.ecsdk.PersonInfo;
import com.yuntongxun.ecsdk.SdkErrorCode;
import com.yuntongxun.ecsdk.booter.Alarm;
import com.yuntongxun.ecsdk.core.callback.CallbackDispatcher;
import com.yuntongxun.ecsdk.core.common.ConfigInfo;
import com.yuntongxun.ecsdk.core.connect.CallStateListener;
import com.yuntongxun.ecsdk.core.connect.ConnectController;
import com.yuntongxun.ecsdk.core.connect.SdkContext;
import com.yuntongxun.ecsdk.core.jni.ConnectorInfo;
import com.yuntongxun.ecsdk.core.jni.NativeInterface;
import com.yuntongxun.ecsdk.core.jni.PlatformComm;
import com.yuntongxun.ecsdk.core.log.Flusher;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.setup.DeviceInfoReporter;
import com.yuntongxun.ecsdk.core.setup.UserAgentManager;
import com.yuntongxun.ecsdk.core.storage.VersionSetting;
import com.yuntongxun.ecsdk.core.util.JsonListUtils;
import com.yuntongxun.ecsdk.core.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class CoreCallbackHandler
  extends ContextHolder
{
  private static final String logTag = Logger2.getTag(CoreCallbackHandler.class);
  /**
   * When true, event 35 no longer starts or rechecks alarms, but AlarmListener still re-arms
   * through startAlarmTrigger.
   */
  public static boolean alarmDisabled = false;
  /**
   * Set by registerCallback; while null, events 1, 19, 27 and 9999 are skipped.
   */
  private EventListener callback;
  /**
   * Created lazily on the first register result with non-null ConnectorInfo; its presence also
   * gates forwarding of event 32.
   */
  protected com.yuntongxun.ecsdk.core.setup.DeviceInfoReporter deviceInfoReporter;
  /**
   * One listener reused by every startAlarm call, so its trigger field carries the last trigger
   * value across calls.
   */
  private AlarmListener alarmListener;
  
  /**
   * Private so that instances come only from create, which always binds the native callback.
   */
  private CoreCallbackHandler(Context context) {
    super(context);
  }
  

  public static CoreCallbackHandler create(Context context) {
    CoreCallbackHandler handler = new CoreCallbackHandler(context);


    // Names the method and JNI signature (int, String, int, int) returning Object that native code
    // invokes; renaming eventCallBack or changing its parameters breaks this binding.
    NativeInterface.setCallBackParams(handler, "eventCallBack", "(ILjava/lang/String;II)Ljava/lang/Object;");
    
    return handler;
  }
  
  /**
   * Returns a formatted error for null input, or code 170012 for a sign of 129 or more characters.
   * Otherwise it returns whatever native setPersonInfo returns. Null text fields are sent as empty
   * strings, and a null sex falls back to MALE; sex is sent as ordinal plus one, so the first
   * constant becomes 1.
   */
  public static String encodePersonInfo(PersonInfo personInfo) {
    String nickName;
    String birth;
    String sign;
    PersonInfo.Sex sex;
    if (personInfo == null) {
      return RetValue.formatRetValue(SdkErrorCode.PARAMETER_EMPTY);
    }
    

    nickName = StringUtils.nullToEmpty(personInfo.getNickName());
    birth = StringUtils.nullToEmpty(personInfo.getBirth());
    sign = StringUtils.nullToEmpty(personInfo.getSign());
    if (sign.length() > 128) {
      Logger2.error(logTag, "person sign length is more than 128");
      return RetValue.formatRetValue(170012);
    }
    

    String region = StringUtils.nullToEmpty(personInfo.getRegion());
    String phoneNumber = StringUtils.nullToEmpty(personInfo.getPhoneNumber());
    sex = personInfo.getSex() !=null ? personInfo.getSex() : PersonInfo.Sex.MALE ;
    return NativeInterface.setPersonInfo(nickName, sex.ordinal() + 1, birth, sign, region, phoneNumber);
  }
  
  /**
   * Requests a token from native code only when ValueCache reports the current time as expired;
   * otherwise it just logs. Runs on every alarm firing.
   */
  static void onRedPackageRequest() {
    long now = System.currentTimeMillis();
    if (ValueCache.isExpired(Long.valueOf(now)))
    {
      NativeInterface.getRedpacketToken();
      Logger2.d(logTag, " onRedPackageRequest");
      return;
    }
    
    Logger2.info(logTag, " red package not Invalid");
  }
  

  private final class AlarmListener
    implements Alarm.AlarmCallback
  {
      /**
       * Last trigger value stored by startAlarm; -1 until the first call, which is how startAlarm
       * tells a first value from a change.
       */
      int trigger = -1;

      private AlarmListener() {}

      @Override
      public final boolean onAlarm(long alarmId)
    {
      CoreCallbackHandler.onRedPackageRequest();
      
      // Only alarm id 1304 re-arms itself, using startAlarm with key 3 and the stored trigger;
      // other ids are not re-armed here.
      if (alarmId == 1304L) {
        CoreCallbackHandler.this.startAlarmTrigger(this.trigger);
      }
      
      return true;
    }
  }

  /**
   * triggerKey is the trigger key and triggerValue the trigger value. The alarm is rechecked only
   * after alarm setup has run, and only when the key is not 3 or the value differs from an earlier
   * one. A key of 0 registers no listener.
   */
  private void startAlarm(int triggerKey, int triggerValue)
  {
    boolean triggerChanged = false;
    if (this.alarmListener == null) {
      this.alarmListener = new AlarmListener();
    }
    AlarmListener listener = this.alarmListener;
    // A change counts only after a value was stored. For example, 30 then 60 sets triggerChanged,
    // 30 then 30 does not, and the first call never does.
    if ((listener.trigger != -1) && (listener.trigger != triggerValue)) {
      triggerChanged = true;
    }
    listener.trigger = triggerValue;
    Logger2.d(logTag, "startAlarmMgr mAlarmInit %b , triggerKey %d , mTrigger %b ", new Object[] { Boolean.valueOf(SdkContext.alarmInit), Integer.valueOf(triggerKey), Boolean.valueOf(triggerChanged) });
    // Key 3 is the self re-arm from AlarmListener, so it rechecks only when the trigger value
    // changed; any other key rechecks whenever SdkContext.alarmInit is set.
    if ((SdkContext.alarmInit) && ((triggerChanged) || (triggerKey != 3)))
      PlatformComm.checkAlarm();
    if (triggerKey != 0)
      PlatformComm.checkAlarmWith(triggerValue, this.alarmListener);
  }
  
  /**
   * onRegister returns ConnectorInfo, which drives the token flag, the device report and the
   * version storage in event 1; a null return skips all three.
   */
  public interface EventListener
  {
    public abstract ConnectorInfo onRegister(int auth, String result, CoreCallbackHandler handler);
    
    public abstract void onEvent(String data);
    
    public abstract void onMessage(String content, int errorCode, int eventType);
    
    public abstract void onStateChange(String ip, int port, int connType);
  }

    /**
     * Always returns true; used by AlarmListener to re-arm with key 3.
     */
    final boolean startAlarmTrigger(int trigger)
  {
    startAlarm(3, trigger);
    return true;
  }
  
  // Called from native code: event type, payload, state and serial number.
  public Object eventCallBack(int event, String payload, int status, int serialNumber)
  {
    // text is the null-safe payload; event 1 and the person-info events still read the raw
    // payload, which may be null. The method returns null for every event.
    String text = StringUtils.nullToEmpty(payload);
    Logger2.d(logTag, "[eventCallBack]  event: " + event + ", id: " + ", message: " + text + ", state: " + status + " ,serialNumber: " + serialNumber);
    
    switch(event) {
      case 1:
        if (this.callback == null) {
          Logger2.error(logTag, "notify ui register result error , callback null");
        } else {
          ConnectorInfo connectorInfo = this.callback.onRegister(status, payload, this);
          if (connectorInfo != null) {
            Logger2.d(logTag, "isneed = " + connectorInfo.isApple() + "--" + connectorInfo.appleFlag);
          }
          // reportToken later sends device tokens only when this flag reads "1".
          if (connectorInfo != null && connectorInfo.isApple())
            ValueCache.putValue("isneedtoken", "1");

          if (connectorInfo != null)
          {
            Logger2.d(logTag, "register success then begin reportdeviceinfo");
            if (deviceInfoReporter == null) {
              deviceInfoReporter = new DeviceInfoReporter(context);
            }
            // Location is requested for the device report only if device info was not uploaded
            // yet; the version pair is stored either way.
            boolean uploaded = DeviceInfoReporter.isDeviceInfoUploaded();
            if (uploaded) {
              Logger2.e(logTag, "device info isReport");
            } else {
              deviceInfoReporter.requestLocation();

            }
            SdkContext.getVersionSetting().setVersions(connectorInfo.version, connectorInfo.historyVersion);
          }
        }
        break;
      case 19:
        if (this.callback != null) {
          // A null or empty payload becomes "", and status and serialNumber are passed as the
          // errorCode and eventType of onMessage.
          String id = TextUtils.isEmpty(payload) ? "" : payload;
          this.callback.onMessage(id, status, serialNumber);
        }
        break;
      case 22:
      case 23:
      {
        // 23 carries a person info payload, 22 only a numeric value
        if (event == 23) {
          // If parsing yields null, version stays 0 and notifyPersonInfo receives null.
          PersonInfo personInfo = JsonListUtils.parsePersonInfo(payload);
          int version = 0;
          if (personInfo != null) {
            version = personInfo.getVersion();
            boolean notified = false;
            // A pending request found by serial number supplies the user id, and the contact is
            // saved. If its target is a StatusCallback, only that callback is notified and the
            // CallStateListener is skipped; any other target falls through to notifyPersonInfo.
            CallbackDispatcher.RequestCallback pending = CallbackDispatcher.getCallback(serialNumber, false);
            if (pending != null) {
              personInfo.setUserId(pending.userId);
              MessageConverter.saveContact(personInfo, payload);
              if (pending.target instanceof ConnectController.StatusCallback) {
                ((ConnectController.StatusCallback) pending.target).onStatusChanged(personInfo.getUserId());
                Logger2.d(logTag, "notify sync contact complete , user %s", new Object[] { personInfo.getUserId() });
                notified = true;
              }
            }
            if (notified) {
              break;
            }
          }
          notifyPersonInfo(serialNumber, status, version, personInfo);
          break;
        }
        // For event 22 the payload is the version number itself; a non-numeric payload gives 0.
        notifyPersonInfo(serialNumber, status, StringUtils.parseIntOrDefault(payload, 0), null);
        break;
      }
      case 30:
      {
        // Serial number 0 with status 200 marks an unsolicited push, which is broadcast as message
        // type 22. Any other combination answers a request and goes to the CallStateListener.
        ECUserState[] userStates = JsonListUtils.parseUserStates(payload, serialNumber == 0);
        if ((serialNumber == 0) && (status == 200)) {
          Intent intent = new Intent(SdkConfig.MESSAGE_ACTION);
          intent.putExtra("sdk_notify_option_type", 2);
          intent.putExtra("sdk_notify_message_type", 22);
          // A null parse result puts a null list extra rather than an empty list.
          intent.putParcelableArrayListExtra("sdk_im_message", userStates != null ? new ArrayList(Arrays.asList(userStates)) : null);
          context.sendBroadcast(intent, SdkConfig.RECEIVE_MSG_PERMISSION);
          Logger2.d(logTag, "notify UserStateByBroadcast ok");
          break;
        }
        CallStateListener listener = SdkContext.getCallStateListener();
        if (listener == null) {
          Logger2.error(logTag, "notify ui error");
          break;
        }
        try {
          listener.onUserStates(serialNumber, status, userStates);
        } catch (RemoteException e) {
          ThrowableExtension.printStackTrace(e);
        }
        break;
      }
      case 32:
        // The result is forwarded only after a register result in this handler has created the
        // reporter.
        if (deviceInfoReporter != null) {
          DeviceInfoReporter.onReportResult(status);
        }
        break;
      case 34:
      {
        CallStateListener listener = SdkContext.getCallStateListener();
        if (listener == null) {
          Logger2.error(logTag, "notify ui error");
          break;
        }
        try {
          listener.onOperationResult(serialNumber, status);
        } catch (RemoteException e) {
          ThrowableExtension.printStackTrace(e);
        }
        break;
      }
      case 35:
        // For this event, status serves as the trigger key and serialNumber as the trigger value.
        if (!alarmDisabled) {
          startAlarm(status, serialNumber);
        }
        break;
      case 36:
      {
        // Same routing as event 30, with broadcast message type 21.
        List<ECMultiDeviceState> deviceStates = JsonListUtils.parseDeviceStates(payload);
        if ((serialNumber == 0) && (status == 200)) {
          Intent intent = new Intent(SdkConfig.MESSAGE_ACTION);
          intent.putExtra("sdk_notify_option_type", 2);
          intent.putExtra("sdk_notify_message_type", 21);
          intent.putParcelableArrayListExtra("sdk_im_message", (ArrayList) deviceStates);
          context.sendBroadcast(intent, SdkConfig.RECEIVE_MSG_PERMISSION);
          Logger2.d(logTag, "notify MultiDeviceByBroadcast ok");
          break;
        }
        CallStateListener listener = SdkContext.getCallStateListener();
        if (listener == null) {
          Logger2.error(logTag, "notify ui error");
          break;
        }
        try {
          listener.onMultiDeviceStates(serialNumber, status, deviceStates);
        } catch (RemoteException e) {
          ThrowableExtension.printStackTrace(e);
        }
        break;
      }
      case 544:
        // Loads ValueCache entries from the JSON payload.
        ValueCache.restoreFromJson(payload);
        break;
      case 9999:
        if (this.callback != null) {
          this.callback.onEvent(text);
        }
        break;
      case 97003:
      {
        CallStateListener listener = SdkContext.getCallStateListener();
        if (listener == null) {
          Logger2.error(logTag, "notify ui error");
          break;
        }
        try {
          listener.onServiceResult(serialNumber, status);
        } catch (RemoteException e) {
          ThrowableExtension.printStackTrace(e);
        }
        break;
      }
      case 98002:
        // The mute result is dropped without logging when SdkContext is not call-ready.
        if (SdkContext.isCallReady()) {
          try {
            SdkContext.getCallStateListener().onSetMuteResult(serialNumber, status);
          } catch (RemoteException e) {
            Logger2.printErrStackTrace(logTag, e, "get RemoteException on setMute");
          }
        }
        break;
      case 26:
        try
        {
          // Stores enabled, interval, level and limit under keys 11, 12, 10 and 13. A parse or
          // storage exception is logged and skips the remaining puts and the flush, so
          // Flusher.flush runs only after all four are stored.
          ConfigInfo configInfo = ConfigInfo.parse(text);
          VersionSetting setting = UserAgentManager.getConfigStorage();
          setting.put(11, Boolean.valueOf(configInfo.enabled));
          setting.put(12, Integer.valueOf(configInfo.interval));
          setting.put(10, Integer.valueOf(configInfo.level));
          setting.put(13, Integer.valueOf(configInfo.limit));
          Flusher.flush();
        }
        catch (Exception e)
        {
          Logger2.printErrStackTrace(logTag, e, "get Exception on eventCallBack");
        }
        break;
      case 27:
        try
        {
          if (this.callback != null) {
            // Arguments map to onStateChange as ip from text, port from serialNumber and connType
            // from status.
            this.callback.onStateChange(text, serialNumber, status);
          }
        }
        catch (Exception e)
        {
          Logger2.printErrStackTrace(logTag, e, "get Exception on eventCallBack");
        }
        break;
      default:
        break;
    }
    return null;
  }
  
  /**
   * Silently drops the result when SdkContext is not call-ready; otherwise a RemoteException is
   * only logged.
   */
  private static void notifyPersonInfo(int serialNumber, int status, int version, PersonInfo personInfo)
  {
    if (SdkContext.isCallReady()) {
      try {
        SdkContext.getCallStateListener().onPersonInfo(serialNumber, status, version, personInfo);
      } catch (RemoteException e) {
        Logger2.printErrStackTrace(logTag, e, "get RemoteException on call notifyDisConnect");
      }
    }
  }
  

  /**
   * Sends the token only when event 1 has set isneedtoken to "1", compared case-insensitively.
   * Locale, device name and account are each sent as empty strings when null.
   */
  public static void reportToken(String deviceToken)
  {
    String locale;
    String deviceName;
    if ("1".equalsIgnoreCase(ValueCache.getValue("isneedtoken"))) {
      locale = StringUtils.nullToEmpty(Locale.getDefault().toString());
      deviceName = StringUtils.nullToEmpty(StringUtils.getDeviceName());
      NativeInterface.reportDeviceToken(deviceToken, locale, deviceName, StringUtils.nullToEmpty(UserAgentManager.checkBeforeUserAcc()));
      
      Logger2.d(logTag, "reportToken finish report deviceToken %s %s", new Object[] { locale, deviceName });

    } else {
      Logger2.d(logTag, "unneed report token");
    }
  }
  
  /**
   * Same report as reportToken, but without checking the isneedtoken flag.
   */
  public static void reportTokenForce(String deviceToken) {
    String locale = StringUtils.nullToEmpty(Locale.getDefault().toString());
    String deviceName = StringUtils.nullToEmpty(StringUtils.getDeviceName());
    NativeInterface.reportDeviceToken(deviceToken, locale, deviceName, StringUtils.nullToEmpty(UserAgentManager.checkBeforeUserAcc()));
    
    Logger2.d(logTag, "reportTokenForce finish report deviceToken %s %s", new Object[] { locale, deviceName });
  }
  
  /**
   * An empty or null name returns PARAMETER_EMPTY without calling native code; the nullToEmpty
   * that follows does not change a name that passed the check.
   */
  public static String getPersonInfo(String userName) {
    if (StringUtils.isEmpty(userName)) {
      Logger2.error(logTag, "get person info error username null");
      return RetValue.formatRetValue(SdkErrorCode.PARAMETER_EMPTY);
    }
    String name = StringUtils.nullToEmpty(userName);
    return NativeInterface.getPersonInfo(name);
  }
  
  /**
   * Replaces any earlier listener; passing null turns off the callback-driven branches of
   * eventCallBack again.
   */
  public final void registerCallback(EventListener listener) {
    this.callback = listener;
  }
}
