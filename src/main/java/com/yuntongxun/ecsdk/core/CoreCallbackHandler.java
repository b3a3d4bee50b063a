package com.yuntongxun.ecsdk.core;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.yuntongxun.ecsdk.ECMultiDeviceState;
import com.yuntongxun.ecsdk.ECUserState;
import com.yuntongxun.ecsdk.PersonInfo;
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
  public static boolean alarmDisabled = false;
  private EventListener callback;
  protected com.yuntongxun.ecsdk.core.setup.DeviceInfoReporter deviceInfoReporter;
  private AlarmListener alarmListener;
  
  private CoreCallbackHandler(Context paramContext) {
    super(paramContext);
  }
  

  public static CoreCallbackHandler create(Context paramContext) {
    CoreCallbackHandler handler = new CoreCallbackHandler(paramContext);


    // The name and JNI signature must match eventCallBack exactly: an int event, a String payload
    // and two ints, returning Object. Renaming that method or changing its parameters breaks
    // native dispatch.
    NativeInterface.setCallBackParams(handler, "eventCallBack", "(ILjava/lang/String;II)Ljava/lang/Object;");
    
    return handler;
  }
  
  /**
   * Returns a formatted error code for null input (170002) or for a signature over 128 characters
   * (170012). Otherwise it returns the native result. Null text fields are sent as empty strings.
   */
  public static String encodePersonInfo(PersonInfo paramPersonInfo) {
    String str3;
    String str2;
    String str1;
    String str4;
    PersonInfo.Sex localSex;
    if (paramPersonInfo == null) {
      return RetValue.formatRetValue(170002);
    }
    

    str3 = StringUtils.nullToEmpty(paramPersonInfo.getNickName());
    str2 = StringUtils.nullToEmpty(paramPersonInfo.getBirth());
    str1 = StringUtils.nullToEmpty(paramPersonInfo.getSign());
    if (str1.length() > 128) {
      Logger2.error(logTag, "person sign length is more than 128");
      return RetValue.formatRetValue(170012);
    }
    

    String str5 = StringUtils.nullToEmpty(paramPersonInfo.getRegion());
    String str6 = StringUtils.nullToEmpty(paramPersonInfo.getRegion());
    // A missing sex defaults to MALE. The enum is sent as its ordinal plus one, so the first
    // constant becomes 1 and reordering the enum changes the values sent.
    localSex = paramPersonInfo.getSex() !=null ? paramPersonInfo.getSex() : PersonInfo.Sex.MALE ;
    str4 = NativeInterface.setPersonInfo(str3, localSex.ordinal() + 1, str2, str1, str5, str6);
    
    return str4;
  }
  
  /**
   * Fetches the red packet token only when the cached time check passes for the current time.
   */
  static void onRedPackageRequest() {
    long l = System.currentTimeMillis();
    if (ValueCache.isExpired(Long.valueOf(l)))
    {
      String str = NativeInterface.getRedpacketToken();
      Logger2.d(logTag, " onRedPackageRequest");
      return;
    }
    
    Logger2.info(logTag, " red package not Invalid");
  }
  

  private final class AlarmListener
    implements Alarm.AlarmCallback
  {
      /**
       * -1 means no trigger has been set yet. Because of this, the first startAlarm call never
       * counts as a trigger change.
       */
      int trigger = -1;

      private AlarmListener() {}

      @Override
      public final boolean onAlarm(long paramLong)
    {
      CoreCallbackHandler.onRedPackageRequest();
      
      // For this alarm id the alarm is armed again with the last trigger value, using key 3.
      if (paramLong == 1304L) {
        CoreCallbackHandler.this.startAlarmTrigger(this.trigger);
      }
      
      return true;
    }
  }

  /**
   * paramInt1 is the trigger key and paramInt2 the trigger value. The alarm is rechecked only
   * after alarm setup has run, and only when the key is not 3 or the value differs from an earlier
   * one. A key of 0 registers no listener.
   */
  private void startAlarm(int paramInt1, int paramInt2)
  {
    boolean bool = false;
    if (this.alarmListener == null) {
      this.alarmListener = new AlarmListener();
    }
    AlarmListener localAlarmListener = this.alarmListener;
    if ((localAlarmListener.trigger != -1) && (localAlarmListener.trigger != paramInt2)) {
      bool = true;
    }
    // Stored before any checks, so the next onAlarm re-arms with this value.
    localAlarmListener.trigger = paramInt2;
    Logger2.d(logTag, "startAlarmMgr mAlarmInit %b , triggerKey %d , mTrigger %b ", new Object[] { Boolean.valueOf(SdkContext.alarmInit), Integer.valueOf(paramInt1), Boolean.valueOf(bool) });
    if ((SdkContext.alarmInit) && ((bool) || (paramInt1 != 3)))
      PlatformComm.checkAlarm();
    if (paramInt1 != 0)
      PlatformComm.checkAlarmWith(paramInt2, this.alarmListener);
  }
  
  public interface EventListener
  {
    public abstract ConnectorInfo onRegister(int paramInt, String paramString, CoreCallbackHandler paramCoreCallbackHandler);
    
    public abstract void onEvent(String paramString);
    
    public abstract void onMessage(String paramString, int paramInt1, int paramInt2);
    
    public abstract void onStateChange(String paramString, int paramInt1, int paramInt2);
  }

    /**
     * Key 3 means re-arming: a repeat with the same value skips the alarm check.
     */
    final boolean startAlarmTrigger(int paramInt)
  {
    startAlarm(3, paramInt);
    return true;
  }
  
  // Called from native code: event type, payload, state and serial number.
  public Object eventCallBack(int paramInt1, String paramString, int paramInt2, int paramInt3)
  {
    String str = StringUtils.nullToEmpty(paramString);
    Logger2.d(logTag, "[eventCallBack]  event: " + paramInt1 + ", id: " + ", message: " + str + ", state: " + paramInt2 + " ,serialNumber: " + paramInt3);
    
    // The first int is the event type. For most events the second int is a status (200 means
    // success) and the third is the serial number of the request.
    switch(paramInt1) {
      case 1:
        if (this.callback == null) {
          Logger2.error(logTag, "notify ui register result error , callback null");
        } else {
          // Registration counts as successful only when onRegister returns a ConnectorInfo. Device
          // reporting and version storage depend on that.
          ConnectorInfo localConnectorInfo = this.callback.onRegister(paramInt2, paramString, this);
          if (localConnectorInfo != null) {
            Logger2.d(logTag, "isneed = " + localConnectorInfo.isApple() + "--" + localConnectorInfo.appleFlag);
          }
          if (localConnectorInfo != null && localConnectorInfo.isApple())
            ValueCache.putValue("isneedtoken", "1");

          if (localConnectorInfo != null)
          {
            Logger2.d(logTag, "register success then begin reportdeviceinfo");
            if (deviceInfoReporter == null) {
              deviceInfoReporter = new DeviceInfoReporter(context);
            }
            // Device info is uploaded at most once. A reporter is still created so that result
            // events can be handled.
            boolean bool = DeviceInfoReporter.isDeviceInfoUploaded();
            if (bool) {
              Logger2.e(logTag, "device info isReport");
            } else {
              deviceInfoReporter.requestLocation();

            }
            SdkContext.getVersionSetting().setVersions(localConnectorInfo.version, localConnectorInfo.historyVersion);
          }
        }
        break;
      case 19:
        if (this.callback != null) {
          String id = TextUtils.isEmpty(paramString) ? "" : paramString;
          this.callback.onMessage(id, paramInt2, paramInt3);
        }
        break;
      case 22:
      case 23:
      {
        // 23 carries a person info payload, 22 only a numeric value
        if (paramInt1 == 23) {
          PersonInfo localPersonInfo = JsonListUtils.parsePersonInfo(paramString);
          int version = 0;
          if (localPersonInfo != null) {
            version = localPersonInfo.getVersion();
            boolean notified = false;
            // The false argument controls how the lookup treats the registered callback; it is
            // kept as it stands.
            CallbackDispatcher.RequestCallback localCallback = CallbackDispatcher.getCallback(paramInt3, false);
            if (localCallback != null) {
              localPersonInfo.setUserId(localCallback.userId);
              MessageConverter.saveContact(localPersonInfo, paramString);
              if (localCallback.target instanceof ConnectController.StatusCallback) {
                ((ConnectController.StatusCallback) localCallback.target).onStatusChanged(localPersonInfo.getUserId());
                Logger2.d(logTag, "notify sync contact complete , user %s", new Object[] { localPersonInfo.getUserId() });
                notified = true;
              }
            }
            if (notified) {
              break;
            }
          }
          notifyDisConnect(paramInt3, paramInt2, version, localPersonInfo);
          break;
        }
        // For 22 the payload holds only a number. Unparsable or empty text becomes 0.
        notifyDisConnect(paramInt3, paramInt2, StringUtils.parseIntOrDefault(paramString, 0), null);
        break;
      }
      case 30:
      {
        // Only a serial number of 0 and a status of 200 is treated as a pushed update. It is
        // broadcast to holders of the receive permission rather than sent to the listener.
        ECUserState[] userStates = JsonListUtils.parseUserStates(paramString, paramInt3 == 0);
        if ((paramInt3 == 0) && (paramInt2 == 200)) {
          Intent localIntent = new Intent(SdkConfig.MESSAGE_ACTION);
          localIntent.putExtra("sdk_notify_option_type", 2);
          localIntent.putExtra("sdk_notify_message_type", 22);
          localIntent.putParcelableArrayListExtra("sdk_im_message", userStates != null ? new ArrayList(Arrays.asList(userStates)) : null);
          context.sendBroadcast(localIntent, SdkConfig.RECEIVE_MSG_PERMISSION);
          Logger2.d(logTag, "notify UserStateByBroadcast ok");
          break;
        }
        CallStateListener listener = SdkContext.getCallStateListener();
        if (listener == null) {
          Logger2.error(logTag, "notify ui error");
          break;
        }
        try {
          listener.onUserStates(paramInt3, paramInt2, userStates);
        } catch (RemoteException localRemoteException) {
          ThrowableExtension.printStackTrace(localRemoteException);
        }
        break;
      }
      case 32:
        // A report result only matters once a successful registration has created the reporter.
        if (deviceInfoReporter != null) {
          DeviceInfoReporter.onReportResult(paramInt2);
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
          listener.onOperationResult(paramInt3, paramInt2);
        } catch (RemoteException localRemoteException) {
          ThrowableExtension.printStackTrace(localRemoteException);
        }
        break;
      }
      case 35:
        // The second int is the trigger key passed to startAlarm and the third is the trigger
        // value.
        if (!alarmDisabled) {
          startAlarm(paramInt2, paramInt3);
        }
        break;
      case 36:
      {
        List<ECMultiDeviceState> deviceStates = JsonListUtils.parseDeviceStates(paramString);
        // Same split as event 30: a push (serial 0, status 200) is broadcast, and anything else
        // answers a request through the listener.
        if ((paramInt3 == 0) && (paramInt2 == 200)) {
          Intent localIntent = new Intent(SdkConfig.MESSAGE_ACTION);
          localIntent.putExtra("sdk_notify_option_type", 2);
          localIntent.putExtra("sdk_notify_message_type", 21);
          localIntent.putParcelableArrayListExtra("sdk_im_message", (ArrayList) deviceStates);
          context.sendBroadcast(localIntent, SdkConfig.RECEIVE_MSG_PERMISSION);
          Logger2.d(logTag, "notify MultiDeviceByBroadcast ok");
          break;
        }
        CallStateListener listener = SdkContext.getCallStateListener();
        if (listener == null) {
          Logger2.error(logTag, "notify ui error");
          break;
        }
        try {
          listener.onMultiDeviceStates(paramInt3, paramInt2, deviceStates);
        } catch (RemoteException localRemoteException) {
          ThrowableExtension.printStackTrace(localRemoteException);
        }
        break;
      }
      case 544:
        ValueCache.restoreFromJson(paramString);
        break;
      case 9999:
        if (this.callback != null) {
          this.callback.onEvent(str);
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
          listener.onServiceResult(paramInt3, paramInt2);
        } catch (RemoteException localRemoteException) {
          ThrowableExtension.printStackTrace(localRemoteException);
        }
        break;
      }
      case 98002:
        // The mute result is only delivered while a call is ready. Otherwise it is dropped without
        // logging.
        if (SdkContext.isCallReady()) {
          try {
            SdkContext.getCallStateListener().onSetMuteResult(paramInt3, paramInt2);
          } catch (RemoteException localRemoteException) {
            Logger2.printErrStackTrace(logTag, localRemoteException, "get RemoteException on setMute");
          }
        }
        break;
      case 26:
        try
        {
          ConfigInfo localConfigInfo = ConfigInfo.parse(str);
          VersionSetting localVersionSetting = UserAgentManager.getConfigStorage();
          localVersionSetting.put(11, Boolean.valueOf(localConfigInfo.enabled));
          localVersionSetting.put(12, Integer.valueOf(localConfigInfo.interval));
          localVersionSetting.put(10, Integer.valueOf(localConfigInfo.level));
          localVersionSetting.put(13, Integer.valueOf(localConfigInfo.limit));
          Flusher.flush();
        }
        catch (Exception localException)
        {
          Logger2.printErrStackTrace(logTag, localException, "get Exception on eventCallBack");
        }
        break;
      case 27:
        try
        {
          if (this.callback != null) {
            // The serial number is passed before the status here, which is the reverse of the
            // order this method receives them in.
            this.callback.onStateChange(str, paramInt3, paramInt2);
          }
        }
        catch (Exception localException)
        {
          Logger2.printErrStackTrace(logTag, localException, "get Exception on eventCallBack");
        }
        break;
      default:
        break;
    }
    return null;
  }
  
  /**
   * Forwards person info results, and any failure to reach the listener is only logged. Nothing is
   * sent unless a call is ready.
   */
  private static void notifyDisConnect(int paramInt1, int paramInt2, int paramInt3, PersonInfo paramVoipDisReason2)
  {
    if (SdkContext.isCallReady()) {
      try {
        SdkContext.getCallStateListener().onPersonInfo(paramInt1, paramInt2, paramInt3, paramVoipDisReason2);
      } catch (RemoteException paramVoipDisReason2Int) {
        Logger2.printErrStackTrace(logTag, paramVoipDisReason2Int, "get RemoteException on call notifyDisConnect");
      }
    }
  }
  

  /**
   * Sends the token only when registration cached "1" for isneedtoken. The locale, the device name
   * and the account are sent as empty strings when null.
   */
  public static void reportToken(String paramString)
  {
    String str;
    String localObject;
    if ("1".equalsIgnoreCase(ValueCache.getValue("isneedtoken"))) {
      str = StringUtils.nullToEmpty(Locale.getDefault().toString());
      localObject = StringUtils.nullToEmpty(StringUtils.getDeviceName());
      NativeInterface.reportDeviceToken(paramString, str, localObject, StringUtils.nullToEmpty(UserAgentManager.checkBeforeUserAcc()));
      
      Logger2.d(logTag, "reportToken finish report deviceToken %s %s", new Object[] { str, localObject });

    } else {
      Logger2.d(logTag, "unneed report token");
    }
  }
  
  /**
   * Sends the token whatever the cached flag says.
   */
  public static void reportTokenForce(String paramString) {
    String str = StringUtils.nullToEmpty(Locale.getDefault().toString());
    String localObject = StringUtils.nullToEmpty(StringUtils.getDeviceName());
    NativeInterface.reportDeviceToken(paramString, str, localObject, StringUtils.nullToEmpty(UserAgentManager.checkBeforeUserAcc()));
    
    Logger2.d(logTag, "reportTokenForce finish report deviceToken %s %s", new Object[] { str, localObject });
  }
  
  /**
   * An empty or null user name returns error code 170002 without calling native code.
   */
  public static String getPersonInfo(String paramString) {
    if (StringUtils.isEmpty(paramString)) {
      Logger2.error(logTag, "get person info error username null");
      return RetValue.formatRetValue(170002);
    }
    String str = StringUtils.nullToEmpty(paramString);
    paramString = NativeInterface.getPersonInfo(str);

    return paramString;
  }
  
  /**
   * Replaces any earlier listener. Register events that arrive before this call are only logged.
   */
  public final void registerCallback(EventListener paramEventListener) {
    this.callback = paramEventListener;
  }
}
