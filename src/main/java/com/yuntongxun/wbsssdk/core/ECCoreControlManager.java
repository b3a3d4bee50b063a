/*
 * Sets up the native wbss core and exposes a lazily created singleton that holds login and server
 * settings. getInstance builds the instance, runs initialize (native init plus trace setup from
 * manifest meta-data), and publishes it only if that succeeds. setServerConfig must come after
 * getInstance, since it writes through sInstance. It checks its inputs, gets a per-user private
 * database directory, wraps a bare address in restServers JSON, and passes everything to the
 * native layer. destroy releases CallBackMgr and clears the singleton, so a later getInstance
 * initializes again.
 */
package com.yuntongxun.wbsssdk.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.yuntongxun.wbsssdk.ECWBSSManager;
import com.yuntongxun.wbsssdk.OnReceiveWbssNotifyListener;
import com.yuntongxun.wbsssdk.core.exception.ECWbssException;
import com.yuntongxun.wbsssdk.core.jni.JCommon;
import com.yuntongxun.wbsssdk.core.model.CallBackMgr;
import com.yuntongxun.wbsssdk.utils.ECSDKUtils;
import com.yuntongxun.wbsssdk.utils.ECWbssLogger;

import java.io.File;

public class ECCoreControlManager {

    /**
     * Set from the context given to the first successful getInstance call; contexts passed to
     * later calls are ignored.
     */
    Context mContext;
    private String appId;
    private String auth;
    private String userId;
    private String dbPath;
    private String serverAddr;
    public static final String TAG = ECWbssLogger.getLogger(ECCoreControlManager.class);


    /**
     * Volatile, so the double-checked lock in getInstance sees a fully built instance.
     */
    volatile static ECCoreControlManager sInstance = null;

    /**
     * 对外暴露的单例核心管理对象实例
     */
    public static ECCoreControlManager getInstance(Context context) throws ECWbssException {

        if (sInstance == null) {
            synchronized (ECCoreControlManager.class) {
                if (sInstance == null) {
                    // The instance is published only after initialize succeeds, so a failed
                    // initialize is retried on the next call.
                    ECCoreControlManager instance = new ECCoreControlManager(context);
                    try {
                        instance.initialize();
                    } catch (Exception e) {
                        // Only the message is kept; the original exception is not chained as the
                        // cause.
                        throw new ECWbssException(e.getMessage());
                    }
                    sInstance = instance;
                }
            }
        }
        return sInstance;
    }

    public void setServerConfig(String appId, String auth, String userId) {
        // The default address is already JSON, so the wrapping step in the four-argument overload
        // passes it through unchanged.
        setServerConfig(appId, auth, userId, "{\"restServers\": [\"203.0.113.10:5001\"]}");
    }

    public void setServerConfig(String appId, String auth, String userId, String serverAddr) {

        // The fields are stored before any check, so even a call that is rejected below overwrites
        // the earlier settings; sInstance must be non-null here.
        sInstance.appId = appId;
        sInstance.auth = auth;
        sInstance.userId = userId;
        sInstance.serverAddr = serverAddr;

        // Each failed check only logs and returns, so the native layer stays unconfigured and the
        // caller gets no error.
        if (mContext == null) {
            ECWbssLogger.e(TAG, "please first call init");
            return;
        }
        if (TextUtils.isEmpty(serverAddr)) {
            ECWbssLogger.e(TAG, "please set ServerAddress");
            return;
        }
        if (TextUtils.isEmpty(appId)) {
            ECWbssLogger.e(TAG, "please set appId");
            return;
        }
        if (TextUtils.isEmpty(userId)) {
            ECWbssLogger.e(TAG, "please set userId");
            return;
        }
        // Mode 0 is Context.MODE_PRIVATE, and getDir creates the directory if it is missing; for
        // example, userId "u1" gives app_u1wbssdb under the app's data directory.
        File externalStorageDirectory =
                mContext.getDir(userId + "wbssdb", 0);
        if (null != externalStorageDirectory && externalStorageDirectory.exists()) {
            sInstance.dbPath = externalStorageDirectory.getAbsolutePath();
        } else {
            externalStorageDirectory.mkdir();
            sInstance.dbPath = externalStorageDirectory.getAbsolutePath();
        }
        // 纯地址时包装成 restServers 的 JSON 配置
        if (!serverAddr.contains("{") && !serverAddr.contains("restServers") && !serverAddr.contains("}")) {
            // For example, "host:port" becomes {"restServers": ["host:port"]}; any string that
            // contains {, } or restServers is passed through unchanged.
            serverAddr = "{\"restServers\": [\"" + serverAddr + "\"]}";
        }
        sInstance.serverAddr = serverAddr;
        ECWbssLogger.d(TAG, "set dbpath is" + sInstance.dbPath);
        ECWbssLogger.d(TAG, "appId is %s,userId is %s,serverAddr is %s", appId, userId, this.serverAddr);
        // The argument order differs from this method's: CommonImpl takes userId first and the
        // server JSON last.
        CommonImpl.setServerConfig(userId, auth, appId, sInstance.dbPath, sInstance.serverAddr);
    }

    /**
     * Builds the same per-user directory when dbPath is still empty; before a userId is stored,
     * the concatenation yields the name nullwbssdb.
     */
    public String getDataPath() {
        if (TextUtils.isEmpty(sInstance.dbPath)) {
            File externalStorageDirectory =
                    mContext.getDir(userId + "wbssdb", 0);
            if (null != externalStorageDirectory
                    && externalStorageDirectory.exists()) {
                sInstance.dbPath = externalStorageDirectory.getAbsolutePath();
            } else {
                externalStorageDirectory.mkdir();
                sInstance.dbPath = externalStorageDirectory.getAbsolutePath();
            }
        }
        return sInstance.dbPath;
    }

    protected Context getmContext() {
        return mContext;
    }

    // /////////////////////////////////////////本类逻辑/////////////////////////////////////////

    /**
     * 构造方法
     * @param context
     */
    private ECCoreControlManager(Context context) {
        mContext = context;
        ECWbssLogger.v(TAG, "ECCoreControlManager constructor ");
    }

    /***
     * 动作：初始化全局变量
     */

    public void initialize() {
        JCommon.init();
        JCommon.initialize();

        // Absent meta-data keys give false and 0, so native tracing is off at level 0 unless the
        // manifest sets them.
        boolean isJNILog = getTraceSwitch("CORE_LOG");
        int level = getLogLevel("CORE_LOG_LEVEL");

        boolean ecLog = getTraceSwitch("SDK_LOG");
        if (!ecLog) {
            // When SDK_LOG is false or absent, the Java logger level is raised to 99.
            ECWbssLogger.setLevel(99);
        }

        String path = "";
        // The log goes to <external storage>/wbss/file/wbss.log; with no external storage, or if
        // the directory can't be created, an empty path reaches the native trace setting.
        if (getExternalStorePath() != null) {
            String filePath = getExternalStorePath() + File.separator + "wbss" + File.separator + "file";
            File file = new File(filePath);
            if (!file.exists() && !file.mkdirs()) {
                path = "";
            } else {
                path = file.getAbsolutePath() + "/wbss.log";
            }
        }

        JCommon.setTraceFlag(isJNILog, path, level);
    }

    public static String getExternalStorePath() {
        String path = null;
        boolean isExistsSdCard = ECSDKUtils.isExistExternalStore();
        path = isExistsSdCard ? Environment.getExternalStorageDirectory().getAbsolutePath() : null;

        return path;
    }

    /***
     * 读取 manifest 中 meta-data 的布尔开关
     */
    public boolean getTraceSwitch(String key) {
        boolean value = false;
        if (getmContext() != null) {
            Context c = getmContext();
            try {
                ApplicationInfo ai = c.getPackageManager().getApplicationInfo(c.getPackageName(),
                        PackageManager.GET_META_DATA);
                if (ai != null && ai.metaData != null) {
                    // Bundle.getBoolean returns false for a missing key or a non-boolean value.
                    value = ai.metaData.getBoolean(key);
                }
            } catch (PackageManager.NameNotFoundException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return value;
    }

    /***
     * 读取 manifest 中 meta-data 的日志级别
     */
    public int getLogLevel(String key) {
        int level = 0;
        if (getmContext() != null) {
            Context c = getmContext();
            try {
                ApplicationInfo ai = c.getPackageManager().getApplicationInfo(c.getPackageName(),
                        PackageManager.GET_META_DATA);
                if (ai != null && ai.metaData != null) {
                    // getInt returns 0 for a missing or non-integer value; the parse round-trip
                    // leaves the int unchanged.
                    level = ai.metaData.getInt(key);
                    level = Integer.parseInt("" + level);
                }
            } catch (PackageManager.NameNotFoundException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return level;
    }


    /**
     * @return 管理接口对象
     */
    public ECWBSSManager getECWBSSManager() {
        // Returns ECWBSSManagerImpl's own singleton rather than an object held by this manager.
        return ECWBSSManagerImpl.getInstance();
    }

    // /////////////////////////////////////////////////////////////////////////////////////
    public void destroy() {
        ECWbssLogger.d(TAG, "[destroy] release .");
        // Callbacks are released even when there is no instance, because this runs before the null
        // check.
        CallBackMgr.release();
        if (sInstance == null) {
            return;
        }
        appId = null;
        auth = null;
        userId = null;
        dbPath = null;
        serverAddr = null;
        // With sInstance cleared, the next getInstance runs initialize again with the context
        // passed at that time.
        sInstance = null;
    }


    // /////////////////////////////////////通知接口////////////////////////////////////////////

    public void setOnReceiveWbssNotifyListener(OnReceiveWbssNotifyListener listener) {
        ECWbssLogger.d(TAG, "setOnReceiveWbssNotifyListener");
        // The listener is handed to ECWBSSManagerImpl and is not stored here.
        ECWBSSManagerImpl.getInstance().setOnReceiveWbssNotifyListener(listener);
    }

    /**
     * 设置超时信息：连接超时时间与读取数据超时时间
     */
    public void wbssSetTimeOut(int connectTimeout, int readTimeout){
        // Same native call as CommonImpl.wbssSetTimeOut: the connect timeout comes first, then the
        // read timeout.
        JCommon.wbssSetTimeOut(connectTimeout,readTimeout);
    }
}
