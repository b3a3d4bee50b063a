/*
 * Keeps one process-wide SDK object that binds the client service and forwards configuration,
 * login, presence and manager lookups to a dispatcher. initialize binds the service through an
 * InitServiceConnection, which later fills in dispatcher, context and the initialized flag. Until
 * then most forwarding calls log an error, report SDK_NOT_INIT to their listener, or return -1,
 * false or null. login needs initialized to be true and an available dispatcher, and it restarts
 * the service when the dispatcher is not available. unInitial releases the dispatcher, unbinds,
 * stops the service unless the notify mode is IN_NOTIFY, and drops the singleton.
 */
package com.yuntongxun.ecsdk.core;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;

import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECClientService;
import com.yuntongxun.ecsdk.ECConferenceManager;
import com.yuntongxun.ecsdk.ECCooperateManager;
import com.yuntongxun.ecsdk.ECDeskManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.ECInitParams;
import com.yuntongxun.ecsdk.ECLiveChatRoomManager;
import com.yuntongxun.ecsdk.ECLiveStreamManager;
import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.ECNotifyOptions;
import com.yuntongxun.ecsdk.ECPresenceType;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.ECVoIPSetupManager;
import com.yuntongxun.ecsdk.OnChatReceiveListener;
import com.yuntongxun.ecsdk.PersonInfo;
import com.yuntongxun.ecsdk.SdkErrorCode;
import com.yuntongxun.ecsdk.core.util.AppContext;
import com.yuntongxun.ecsdk.core.util.PermissionUtil;
import com.yuntongxun.ecsdk.core.util.StringUtils;
import com.yuntongxun.ecsdk.core.log.Logger2;

/**
 * Process-wide facade over the bound client service: initialize binds the service, and most calls
 * are forwarded to the dispatcher that InitServiceConnection creates once the binder arrives.
 */
public class ECSDKCore {


    /**
     * Null until InitServiceConnection builds it from the binder; most forwarding methods test it
     * before use, so a null value stands for "not initialized".
     */
    ECSdkCore dispatcher;

	static final String TAG = Logger2.getTag(ECSDKCore.class);
	/**
	 * Volatile so a newly created instance is visible across threads; unInitial sets it back to
	 * null, so the next getInstance hands out a fresh, uninitialized object.
	 */
	private static volatile ECSDKCore instance;
	
	protected Context context;
	private ServiceConnection serviceConnection;
	/**
	 * initializing is true from the bind request until the connection callback arrives;
	 * initialized becomes true only once the dispatcher reports itself available. Together the two
	 * flags gate initialize and unInitial.
	 */
	boolean initializing;
	boolean initialized;

	/**
	 * Recorded by the logout calls and read by unInitial to decide whether to stop the client
	 * service.
	 */
	private ECDevice.NotifyMode notifyMode = ECDevice.NotifyMode.NOT_NOTIFY;

	/**
	 * Creates the object on first use under the class lock and returns the same object on later
	 * calls, until unInitial clears the field.
	 */
	public static ECSDKCore getInstance() {
		if (instance == null) {
			synchronized (ECSDKCore.class) {
				instance = new ECSDKCore();
			}
		}
		return instance;
	}

	private void setNotifyMode(ECDevice.NotifyMode mode) {
		// A null mode is stored as NOT_NOTIFY, so a later unInitial stops the service.
		this.notifyMode = mode == null ? ECDevice.NotifyMode.NOT_NOTIFY : mode;
	}

	/**
	 * Returns -1 before initialization; otherwise it returns the result of the dispatcher's
	 * setHttpsPort for the three values.
	 */
	public final int setConfig(int configType, int value, int active) {
		if (dispatcher == null) {
			Logger2.error(TAG, "sdk has not initialed");
			return -1;
		}
		return dispatcher.setHttpsPort(configType, value, active);
	}

	public final int setServerConfig(String mainUrl, int mainPort, int mainParam, String mainExtra, String standbyUrl, int standbyPort) {
		if (dispatcher == null) {
			Logger2.error(TAG, "sdk has not initialed");
			return -1;
		}
		return dispatcher.setNetworkProxy(mainUrl, mainPort, mainParam, mainExtra, standbyUrl, standbyPort);
	}

	public final int setOptions(boolean firstFlag, boolean secondFlag, boolean thirdFlag) {
		if (dispatcher == null) {
			Logger2.error(TAG, "sdk has not initialed");
			return -1;
		}
		return dispatcher.enableSecureTransport(firstFlag, secondFlag, thirdFlag);
	}

	public final void enableMode(int modeType) {
		if (dispatcher == null) {
			Logger2.error(TAG, "enabled error , SDK not init.");
			return;
		}
		
		dispatcher.setMode(modeType);
	}

	/**
	 * Unlike most neighbours, this returns silently before initialization and writes no log line.
	 */
	public final void setParam(int firstValue, int secondValue) {
		if (dispatcher == null) {
			return;
		}
		dispatcher.setKeepAliveTimeout(firstValue, secondValue);
	}

	public final void setPushDisplay(int mode, ECDevice.OnSetPushDisplayCompleteListener listener) {
		// Like its neighbours this checks dispatcher first, so calling it before
		// initialization only logs an error.
		if (dispatcher == null) {
			Logger2.error(TAG, "sdk has not initialed");
			return;
		}
		dispatcher.setPushDisplay(mode, listener);
	}

	public final void setInternalDNS(int index, String host, int port, boolean enabled) {
		if (dispatcher == null) {
			Logger2.error(TAG, "sdk has not initialed  SetInternalDNS1");
			return;
		}
		
		dispatcher.setInternalDns(index, host, port, enabled);
	}

	public final void setPendingIntent(PendingIntent intent) {
		if (dispatcher == null) {
			Logger2.error(TAG, "setPendingIntent error , SDK not init.");
			return;
		}
		dispatcher.setPendingIntent(intent);
	}

	/**
	 * Starts initialization asynchronously: it returns right after bindService, and success
	 * arrives later through listener.onInitialized from InitServiceConnection. A repeat call while
	 * initializing or initialized goes to the listener's onError, or is thrown when there is no
	 * listener.
	 */
	public final void initialize(Context initContext, ECDevice.InitListener listener) {
		if(!initialized && !initializing ) {
			// API levels below 8 are refused. With a listener the error goes to onError, otherwise
			// it is thrown, and in both cases initializing stays false.
			if (Build.VERSION.SDK_INT < 8) {
				if(listener != null) {
					listener.onError(new RuntimeException("ECSDK supports the minimum version 8, the current version : " + Build.VERSION.SDK_INT));
					return;
				} else {
					throw new RuntimeException("ECSDK supports the minimum version 8, the current version : " + Build.VERSION.SDK_INT);
				}
			} else {
				// Set before the permission step so that a repeated call is turned away. The
				// permission catch below and the connection callbacks clear it.
				initializing = true;

				try {
					PermissionUtil.checkPermissions(initContext);
					PermissionUtil.requestPermissions(initContext);
				} catch (Exception e) {
					Logger2.error(TAG, e, "get Exception on request Permission");
					// Both flags are cleared so that initialize can be tried again after a
					// permission exception.
					initializing = false;
					initialized = false;
					listener.onError(e);
					return;
				}
				
				// The application context is stored rather than the caller's, so the stored
				// reference is not tied to the lifetime of one component.
				context = initContext.getApplicationContext();
				int level;

				AppContext.setContext(context);

				// Release builds log at level 4 and debug builds at level 0. A debug build then
				// replaces that level with the LOG_LEVEL_JAVA value from AppContext.
				boolean debug = AppContext.isDebug();

				if(debug) {
					level = 0;
				} else {
					level = 4;
				}

				Logger2.setLevel(level);
				if (debug) {
					level = AppContext.getIntValue("LOG_LEVEL_JAVA");
					Logger2.setLevel(level);
				}
				
				Intent intent = new Intent(context, ECClientService.class);
				// The same Intent goes to InitServiceConnection, which uses it to start the
				// service once the binder arrives.
				intent.putExtra("is_in_notify_mode", false);
				this.serviceConnection = new InitServiceConnection(this, listener, intent);
				// Flag 1 is Context.BIND_AUTO_CREATE, so binding also creates the service; the
				// binder is delivered later to InitServiceConnection.onServiceConnected.
				boolean bound = context.bindService(intent, this.serviceConnection, 1);
				if (bound) {
					Logger2.debug(TAG, "prepare dispatcher / bind core service");
				} else {
					// A failed bind leaves initializing true, so any later initialize call is
					// refused as already called.
					context = null;
					if (listener != null) {
						listener.onError(new RuntimeException("Failed to start ECClientService.  Please ensure it is declared in AndroidManifest.xml"));
					}

				}
			}
		} else {
			if(listener != null) {
				listener.onError(new RuntimeException(ECDevice.class.getSimpleName() + ".initialize() already called"));
				return;
			} else {
				throw new RuntimeException(ECDevice.class.getSimpleName() + ".initialize() already called");
			}
		}
	}

	public final void setAndroidDeviceType(ECDevice.AndroidDeviceType type) {
		if (dispatcher == null) {
			Logger2.error(TAG, "enabled error , SDK not init.");
			return;
		}
		
		dispatcher.setCurrentDeviceType(type);
	}
	
	/**
	 * Before initialization the listener receives an SDK_NOT_INIT error built by StringUtils, and
	 * then the error is logged.
	 */
	public final void setPresenceMode(ECDevice.ECPresenceMode mode, ECDevice.OnSetPresenceListener listener) {
		if (dispatcher == null) {
			if(listener != null) {
				listener.onSetPresence(StringUtils.buildError(SdkErrorCode.SDK_NOT_INIT));
			}
			Logger2.error(TAG, "setOnlineState error , SDK not init.");
			return;
		}
		
		dispatcher.setPresenceMode(mode, listener);

	}
	
	/**
	 * With no dispatcher, the listener's onLogout is called at once. Otherwise the mode is
	 * remembered for unInitial, and the dispatcher receives both the mode and the listener.
	 */
	public final void logout(ECDevice.NotifyMode notifyMode, ECDevice.OnLogoutListener listener)
    {
      if (this.dispatcher == null) {
        if (listener != null) {
          listener.onLogout();
        }
        return;
      }
      setNotifyMode(notifyMode);
      this.dispatcher.setLogoutListener(notifyMode, listener);
    }

	/**
	 * Same flow as logout, except that before initialization the result listener gets SDK_NOT_INIT
	 * with an empty message.
	 */
	public final void logoutWithResult(ECDevice.NotifyMode notifyMode, ECDevice.OnLogoutResultListener listener) {
		if(dispatcher == null) {
			if (listener != null) {
				listener.onLogout(SdkErrorCode.SDK_NOT_INIT, "");
			}
			return;
		}
		setNotifyMode(notifyMode);
		dispatcher.setLogoutResultListener(notifyMode, listener);
	}

	public final void setConnectListener(ECDevice.OnECDeviceConnectListener listener) {
		if(dispatcher == null) {
			Logger2.error(TAG, "setOnDeviceConnectListener error , SDK not init.");
			return;
		}
		dispatcher.setConnectListener(listener);
	}

	/**
	 * Hands the listener to the dispatcher's getOnlineMultiDevice query, which answers through it;
	 * before initialization the listener gets SDK_NOT_INIT instead.
	 */
	public final void setOnlineMultiDeviceListener(ECDevice.OnGetOnlineMultiDeviceListener listener) {
		if (dispatcher == null) {
			if (listener != null) {
				listener.onGetOnlineMultiDevice(StringUtils.buildError(SdkErrorCode.SDK_NOT_INIT));
			}
			Logger2.error(TAG, "publishPresence error , SDK not init.");
		} else {
			dispatcher.getOnlineMultiDevice(listener);
		}
	}

	public final void setLogInfoListener(ECDevice.OnLogInfoListener listener) {
		if(dispatcher == null) {
			Logger2.error(TAG, "setOnDeviceConnectListener error , SDK not init.");
			return;
		}
		dispatcher.setLogInfoListener(listener);
	}
	
	/**
	 * The code starts at 200 for success. Any other code goes to the connect listener as
	 * CONNECT_FAILED, followed by onDisconnect(null), always with the message "init params
	 * validate false". For example, params that fail validation set code to 170012, and the
	 * listener sees CONNECT_FAILED carrying 170012.
	 */
	public final void login(ECInitParams initParams) {
		int code = 200;
		// Requires a completed initialize and an available dispatcher; otherwise the code becomes
		// SDK_NOT_INIT.
		if(initialized && dispatcher.isAvailable()) {
			if(!initParams.validate()) {
				Logger2.error(TAG, "init params validate false");
				code = 170012;
			} else {
				if (initParams != null) {
					// The chat listener, connect listener and call PendingIntent from the params
					// are registered before login. Only the non-null ones are passed on.
					if (initParams.getOnChatReceiveListener() != null) {
						dispatcher.setChatReceiveListener(initParams.getOnChatReceiveListener());
					}

					if (initParams.getOnDeviceConnectListener() != null) {
						dispatcher.setConnectListener(initParams.getOnDeviceConnectListener());
					}

					if (initParams.getCallPendingIntent() != null) {
						dispatcher.setPendingIntent(initParams.getCallPendingIntent());
					}
                }

                // The app key goes to the plugin setup before the login request is made.
                dispatcher.initThirdPlugin(initParams.getAppKey());

				// A false return from dispatcher.login maps to 170012, the same code as failed
				// validation.
				if(!dispatcher.login(initParams.toAuthParameters())) {
					code = 170012;
				}
			}
		} else {
			Logger2.error(TAG, "ECDevice.login() called without a successful call to ECDevice.initial()");
			code = SdkErrorCode.SDK_NOT_INIT;
		}
		
		if(code != 200) {
			ECDevice.OnECDeviceConnectListener connectListener;
			// The dispatcher can still be null here when initialize never completed, so the
			// connect listener is fetched only when the dispatcher exists.
			if(this.dispatcher != null) {
				connectListener = this.dispatcher.getConnectListener();
			} else {
				connectListener = null;
			}
			if(connectListener != null) {
				connectListener.onConnectState(ECDevice.ECConnectState.CONNECT_FAILED, StringUtils.buildError(code, "init params validate false"));
				connectListener.onDisconnect(null);
			}
		}

		// When a dispatcher exists but is not available, the client service is started again. It
		// carries the stored auth parameters under the DEVICES_INFO extra when the dispatcher has
		// them, and any exception from startService is dropped, so this step never throws out of
		// login.
		if(this.context != null && this.dispatcher != null && !this.dispatcher.isAvailable()) {
			Intent intent = new Intent(this.context, ECClientService.class);
			if(this.dispatcher.hasAuthParameters())
				intent.putExtra("com.yuntongxun.client.impl.ECDevice.DEVICES_INFO", this.dispatcher.getAuthParameters());
			
			try {
				if(Build.VERSION.SDK_INT >= 26) {
					this.context.startService(intent);
				} else {
					this.context.startService(intent);
				}
			} catch (Exception e) {
			}
		}

	}
	
	public final void setNotificationOptions(ECNotifyOptions options) {
		if(dispatcher == null) {
			Logger2.error(TAG, "setNotificationBuilder error , SDK not init.");
			return;
		}
		dispatcher.setNotifyOptions(options);
	}
	
	public final void publishPresence(ECPresenceType type, ECDevice.OnSetPresenceListener listener) {
		if(dispatcher == null) {
			if(listener != null) {
				listener.onSetPresence(StringUtils.buildError(SdkErrorCode.SDK_NOT_INIT));
			}
			Logger2.error(TAG, "publishPresence error , SDK not init.");
			return;
		}
		
		dispatcher.setPresenceType(type, listener);
	}
	

	public final void setChatReceiveListener(OnChatReceiveListener listener) {
		if(dispatcher == null) {
			Logger2.error(TAG, "setOnChatReceiveListener error , SDK not init.");
			return;
		}
		
		dispatcher.setChatReceiveListener(listener);
	}
	
	/**
	 * Before initialization the listener gets SDK_NOT_INIT together with 0 as the second argument.
	 */
	public final void setPersonInfo(PersonInfo personInfo, ECDevice.OnSetPersonInfoListener listener) {
		if(dispatcher == null) {
			if(listener != null) {
				listener.onSetPersonInfoComplete(StringUtils.buildError(SdkErrorCode.SDK_NOT_INIT), 0);
			}
			Logger2.error(TAG, "setPersonInfo error , SDK not init.");
			return;
		}
		
		dispatcher.setPersonInfo(personInfo, listener);
	}

	public final void setUserData(String userData) {
		if (dispatcher == null) {
			Logger2.error(TAG, "sdk has not initialed");
			return;
		}
		dispatcher.reportHuaWeiToken(userData);
	}

	public final void getPersonInfo(String userInfo, ECDevice.OnGetPersonInfoListener listener) {
		if(dispatcher == null) {
			if(listener != null) {
				listener.onGetPersonInfoComplete(StringUtils.buildError(SdkErrorCode.SDK_NOT_INIT), null);
			}
			Logger2.error(TAG, "getPersonInfo error , SDK not init.");
			return;
		}
		
		dispatcher.getPersonInfo(userInfo, listener);
	}

	public final void setPrivateCloud(String cloudName, String cloudAddress) {
		if(dispatcher == null) {
			Logger2.error(TAG, "setPrivateCloud error , SDK not init.");
			return;
		}
		dispatcher.setPrivateCloud(cloudName, cloudAddress);
	}

	public final void setDisturb(String target, boolean enabled, ECDevice.OnSetDisturbListener listener) {
		if (dispatcher == null) {
			Logger2.error(TAG, "sdk has not initialed");
			return;
		}
		dispatcher.setDisturb(target, enabled, listener);
	}

	public final void setAndroidFrontToBack(boolean frontToBack) {
		if(dispatcher == null) {
			Logger2.error(TAG, "setAndroidFrontToBack error , SDK not init.");
			return;
		}
		
		dispatcher.setAndroidFrontToBack(frontToBack);
	}

	public final void setSessionMode(boolean isOpen, int mode) {
		if (dispatcher == null) {
			Logger2.error(TAG, "sdk has not initialed");
			return;
		}

		dispatcher.setSecureTransport(isOpen, mode);;
	}
	
	public final void getUsersState(String[] users, ECDevice.OnGetUsersStateListener listener) {
		if (dispatcher == null) {
			if(listener != null) {
				listener.onGetUsersState(StringUtils.buildError(SdkErrorCode.SDK_NOT_INIT));
			}
			Logger2.error(TAG, "getUserState error , SDK not init.");
			return;
		}
		dispatcher.getUsersState(users, listener);
	}

	/**
	 * Only a completed initialize is torn down; otherwise this just logs a warning. Teardown
	 * releases the dispatcher, unbinds, and resets the flags, context, AppContext and the
	 * singleton, so the next getInstance and initialize start over.
	 */
	public final void unInitial() {
		if(!initialized) {
			if(!initializing ) {
				Logger2.warn(TAG, "ECSDK.unInitial() called before ECSDK.initialize() has finished");
			} else {
				Logger2.warn(TAG, "ECSDK.unInitial() called before ECSDK.initialize()");
			}
		} else {
			// An exception from release or unbinding is logged, and the state reset below still
			// runs.
			try {
				dispatcher.release();
				if(this.context != null) {
					try {
						// unbindService throws IllegalArgumentException for a connection that is
						// not registered; that exception is ignored so teardown continues.
						this.context.unbindService(this.serviceConnection);
					} catch (IllegalArgumentException e) {
					}

					this.serviceConnected = false;
					// In notify mode the client service keeps running
					boolean inNotifyMode = this.notifyMode == ECDevice.NotifyMode.IN_NOTIFY;
					if(!inNotifyMode) {
						Intent intent = new Intent(this.context, ECClientService.class);
						this.context.stopService(intent);
					}

				}
			} catch (Exception e) {
				Logger2.error(TAG, e, "get Exception");
			}

			this.serviceConnection = null;
			this.initializing = false;
			this.initialized = false;
			this.context = null;
			AppContext.setContext((Context)null);
			instance = null;

		}
	}

	public final void setUserId(String userid) {
		if (dispatcher == null) {
			Logger2.error(TAG, "sdk has not initialed");
			return;
		}
		
		dispatcher.reportTokenForce(userid);
	}
	
	/**
	 * Remembers the last environment switch, so InitServiceConnection can apply it when no
	 * dispatcher existed at the time of the call.
	 */
	boolean serverEnv = false;
	boolean serverEnvChanged = false;
	
	public final void switchServerEnv(boolean isEnv) {
		// Stored before the null check, so a switch requested before initialization is kept for
		// the connection callback.
		serverEnv = isEnv;
		serverEnvChanged = true;
		if (dispatcher == null) {
			Logger2.error(TAG, "switchServerEvn error , SDK not init.");
			return;
		}
		dispatcher.setPrivateCloudEnabled(isEnv);
	}
	
	public final void setNotifyEnabled(boolean enabled)
    {
      if (this.dispatcher == null)
      {
        Logger2.error(TAG, "enabled error , SDK not init.");
        return;
      }
      this.dispatcher.setPullAllVersionRule(enabled);
    }
	
	public final void setDeviceMode(int type) {
        if(dispatcher == null )
            return;
		dispatcher.setMediaPacketTimeout(type);
	}
	
	public final boolean isInitialized() {
		return initialized;
	}
	
	public final void setCycleKeepAlive(boolean isKeepAlive) {
		if(dispatcher == null)  {
			Logger2.error(TAG,"setCycleKeepAlive error , SDK not init.");
			return;
		}
		dispatcher.setCycleKeepAlive(isKeepAlive);
	}
	
	 /**
	  * Each manager getter returns null until the dispatcher exists; only the live chat room
	  * getter also logs in that case.
	  */
	 public final ECChatManager getChatManager() {
	    return this.dispatcher == null ? null : this.dispatcher.getChatManager();
	  }
	    
	  public final ECGroupManager getGroupManager() {
		return this.dispatcher == null ? null : this.dispatcher.getGroupManager();
	  }
	    
	  public final ECDeskManager getDeskManager() {
	     return this.dispatcher == null ? null : this.dispatcher.getDeskManager();
	  }
	    
	  public final ECVoIPCallManager getVoIPCallManager() {
	    return this.dispatcher == null ? null : this.dispatcher.getVoIPCallManager();
	  }
	    
	  public final ECVoIPSetupManager getVoIPSetupManager() {
	    return this.dispatcher == null ? null : this.dispatcher.getVoIPSetupManager();
	  }
	    
	  public final ECMeetingManager getMeetingManager() {
	    return this.dispatcher == null ? null : this.dispatcher.getMeetingManager();
	  }
	    
	  public final ECCooperateManager getCooperateManager() {
	    return this.dispatcher == null ? null : this.dispatcher.getCooperateManager();
	  }
	    
	  public final ECLiveStreamManager getLiveStreamManager() {
		 return this.dispatcher == null ? null : this.dispatcher.getLiveStreamManager();
	  }
	    
	  public final ECConferenceManager getConferenceManager() {
		return this.dispatcher == null ? null : this.dispatcher.getConferenceManager();
	  }
	    
	  public final ECLiveChatRoomManager getLiveChatRoomManager() {
	    if (this.dispatcher == null) {
	      Logger2.error(TAG, "return null ,please init sdk first");
	      return null;
	    }
	    return this.dispatcher.getLiveChatRoomManager();
	 }

	 /**
	  * Reports OFFLINE both before initialization and when the dispatcher says it is not online.
	  */
	 public final ECDevice.ECDeviceState getDeviceState() {
        if (dispatcher != null && dispatcher.isOnline()) {
            return ECDevice.ECDeviceState.ONLINE;
        } else {
            return ECDevice.ECDeviceState.OFFLINE;
        }
    }

	public final boolean isSupportMedia() {
		if(dispatcher == null) {
			Logger2.error(TAG, "isSupportMedia error , SDK not init.");
			return false;
		}
		return dispatcher.isSupportMedia();
	}

	/**
	 * Empty string before initialization; otherwise the value returned by the dispatcher's
	 * getDataMap.
	 */
	public final String getSdkVersion() {
		String version = "";
		if(dispatcher != null) {
            version = dispatcher.getDataMap();
		}

		return version;
	}

	/**
	 * Called from InitServiceConnection.onServiceDisconnected when it is set; null means nobody is
	 * told.
	 */
	public ECDevice.OnServiceDisConnectListener disconnectListener;
	/**
	 * Set true on connect and false on disconnect or unInitial.
	 */
	boolean serviceConnected = false;

}
