/*
 * Collects the settings a login needs and hands them to the connection layer as one
 * YuntxAuthParameters object. App key, user id, login mode and auth type go straight into that
 * object, while token, password, sig and timestamp stay in fields here until validate() copies the
 * one matching the auth type into it. For that reason validate() must be called after every
 * credential setter and before the object from toAuthParameters() is used. Listeners and the call
 * PendingIntent are only stored here for callers to read back.
 */
package com.yuntongxun.ecsdk;

import android.app.PendingIntent;

import com.yuntongxun.ecsdk.core.setup.YuntxAuthParameters;
import com.yuntongxun.ecsdk.core.log.Logger2;

import java.util.Map;

public class ECInitParams {
    private static final String tag = Logger2.getTag(ECInitParams.class);

    private ECDevice.OnECDeviceConnectListener deviceConnectListener;
    private OnChatReceiveListener chatReceiveListener;
    private PendingIntent callPendingIntent;

    /**
     * Shared store behind the app key, user id, mode and auth type getters and setters; it starts
     * out for the user id "default" until setUserid replaces it.
     */
    private YuntxAuthParameters authParameters = YuntxAuthParameters
            .forUserId("default");

    /**
     * These four credentials are not seen by authParameters until validate() runs; setting them
     * afterwards has no effect on an already validated object.
     */
    private String timestamp;
    private String token;
    private String pwd;
    private String sig;

    /**
     * Defaults are auto login mode and normal (token) auth, so a caller who sets neither gets
     * NORMAL_AUTH with the token as credential.
     */
    public ECInitParams() {
        this.authParameters.setLoginMode(LoginMode.AUTO.getModeValue());
        this.authParameters.setAuthType(LoginAuthType.NORMAL_AUTH.getAuthTypeValue());
    }

    /**
     * 创建登录参数
     *
     * @return
     */
    public static ECInitParams createParams() {
        return new ECInitParams();
    }

    /**
     * 获取APPKey
     *
     * @return
     */
    public String getAppKey() {
        return this.authParameters.getAppKey();
    }

    /**
     * 设置APPKey
     *
     * @param appKey
     * @return
     * @category ECInitParams
     */
    public ECInitParams setAppKey(String appKey) {
        this.authParameters.setAppKey(appKey);
        return this;
    }

    /**
     * Returns null for any stored mode other than 1 or 2 instead of using LoginMode.fromId's
     * fallback, so that validate() can tell an unknown mode apart and force FORCE_LOGIN.
     */
    protected LoginMode getAuthMode() {
        int mode = this.authParameters.getLoginMode();
        if (mode == LoginMode.FORCE_LOGIN.getModeValue()
                || mode == LoginMode.AUTO.getModeValue()) {
            return LoginMode.fromId(mode);
        }
        return null;
    }

    /**
     * @return
     * @category ECInitParams.LoginAuthType
     */
    public LoginAuthType getAuthType() {
        // Checks each known value in turn and yields null for an unmatched number, e.g. 2, where
        // LoginAuthType.fromId(2) would give NORMAL_AUTH; validate() depends on this null to
        // reject the parameters.
        int type = this.authParameters.getAuthType();

        if (type == LoginAuthType.NORMAL_AUTH.getAuthTypeValue())
            return LoginAuthType.NORMAL_AUTH;
        if (type == LoginAuthType.PASSWORD_AUTH.getAuthTypeValue())
            return LoginAuthType.PASSWORD_AUTH;
        if (type == LoginAuthType.TEMP_PWD_AUTH.getAuthTypeValue())
            return LoginAuthType.TEMP_PWD_AUTH;
        if (type == LoginAuthType.SIG_AUTH.getAuthTypeValue())
            return LoginAuthType.SIG_AUTH;

        return null;
    }

    /**
     * 返回呼叫PendingIntent
     *
     * @return
     */
    public PendingIntent getCallPendingIntent() {
        return this.callPendingIntent;
    }

    public Map<String, String> getInitParams() {
        return null;
    }

    /**
     * 获取IM消息监听器
     *
     * @return
     */
    public OnChatReceiveListener getOnChatReceiveListener() {
        return this.chatReceiveListener;
    }

    /**
     * 获取连接设备监听
     *
     * @return
     */
    public ECDevice.OnECDeviceConnectListener getOnDeviceConnectListener() {
        return this.deviceConnectListener;
    }

    public String getPwd() {
        return this.pwd;
    }

    /**
     * 获取sig
     *
     * @return
     */
    public String getSig() {
        return this.sig;
    }

    public String getTimestamp() {
        return this.timestamp;
    }

    /**
     * 获取token
     *
     * @return
     */
    public String getToken() {
        return this.token;
    }

    /**
     * 获取用户id
     *
     * @return
     */
    public String getUserId() {
        return this.authParameters.getUserId();
    }

    /**
     * 重置登录信息
     */
    public void reset() {
        // Clears the auth store and both listeners, but token, password, sig, timestamp and the
        // pending intent stay as they were.
        if (this.authParameters == null) {
            this.authParameters = YuntxAuthParameters.forUserId("default");
        }
        this.authParameters.reset();
        this.deviceConnectListener = null;
        this.chatReceiveListener = null;
    }

    /**
     * 设置登录类型
     *
     * @param type
     * @return
     * @category ECInitParams
     */
    public ECInitParams setAuthType(LoginAuthType type) {
        // A null type is ignored and the current auth type is kept.
        if (type == null)
            return this;
        this.authParameters.setAuthType(type.getAuthTypeValue());
        return this;
    }

    /**
     * 设置登录模式
     *
     * @param mode
     * @return
     * @category ECInitParams
     */
    public ECInitParams setMode(LoginMode mode) {
        if (mode == null)
            return this;
        this.authParameters.setLoginMode(mode.getModeValue());
        return this;
    }

    /**
     * 设置IM消息监听器
     *
     * @param chatReceiveListener
     */
    public void setOnChatReceiveListener(OnChatReceiveListener chatReceiveListener) {
        this.chatReceiveListener = chatReceiveListener;
    }

    /**
     * 设置连接设备回调监听
     *
     * @param deviceConnectListener
     */
    public void setOnDeviceConnectListener(
            ECDevice.OnECDeviceConnectListener deviceConnectListener) {
        this.deviceConnectListener = deviceConnectListener;
    }

    /**
     * 用来接收呼叫请求PendingIntent
     *
     * @param pendingIntent
     */
    public void setPendingIntent(PendingIntent pendingIntent) {
        this.callPendingIntent = pendingIntent;
    }

    public ECInitParams setPwd(String pwd) {
        this.pwd = pwd;
        return this;
    }

    /**
     * 设置sig
     *
     * @param sig
     * @param timestamp 时间戳
     * @return
     * @category ECInitParams
     */
    public ECInitParams setSig(String sig, String timestamp) {
        // Sig and timestamp are set together because SIG_AUTH sends the sig as auth token and the
        // timestamp as auth extra.
        this.sig = sig;
        this.timestamp = timestamp;
        return this;
    }

    /**
     * 设置token
     *
     * @param token
     * @return
     * @category ECInitParams
     */
    public ECInitParams setToken(String token) {
        this.token = token;
        return this;
    }

    /**
     * 设置用户id
     *
     * @param userid
     * @return
     * @category ECInitParams
     */
    public ECInitParams setUserid(String userid) {
        this.authParameters.setUserId(userid);
        return this;
    }

    /**
     * Gives back the held object itself, so changes made to it through the returned reference also
     * change these params.
     */
    public YuntxAuthParameters toAuthParameters() {
        return this.authParameters;
    }

    /**
     * 检查参数
     *
     * @return
     */
    public boolean validate() {
        if (this.authParameters == null) {
            return false;
        }

        // Null means the stored auth type matched none of the four known values.
        LoginAuthType authType = getAuthType();
        if (authType == null) {
            Logger2
                    .log(tag, "validate fail , LoginAuthType null");
            return false;
        }

        // Only one credential is copied: token for NORMAL_AUTH, password for both password modes,
        // sig plus timestamp for SIG_AUTH; the other fields are ignored.
        if (authType == LoginAuthType.NORMAL_AUTH) {
            this.authParameters.setAuthToken(getToken());
        }
        if ((authType == LoginAuthType.PASSWORD_AUTH)
                || (authType == LoginAuthType.TEMP_PWD_AUTH)) {
            this.authParameters.setAuthToken(getPwd());
        }
        if (authType == LoginAuthType.SIG_AUTH) {
            this.authParameters.setAuthToken(getSig());
            this.authParameters.setAuthExtra(getTimestamp());
        }
        // An unknown login mode falls back to forced login rather than failing validation.
        if (getAuthMode() == null) {
            setMode(LoginMode.FORCE_LOGIN);
        }
        // The final verdict comes from authParameters, after the credential and mode have been
        // written into it.
        return this.authParameters.isValid();
    }

    /**
     * 登陆类型
     * <p>
     * <ul>
     * <li>普通鉴权</li>
     * <li>密码鉴权</li>
     * <li>sig鉴权</li>
     * <li>临时密码鉴权</li>
     * </ul>
     */
    public enum LoginAuthType {
        NORMAL_AUTH(1),

        PASSWORD_AUTH(3),

        SIG_AUTH(4),

        TEMP_PWD_AUTH(5);

        /**
         * The initial 1 is always replaced by the constructor argument.
         */
        private int value = 1;

        private LoginAuthType(int value) {
            this.value = value;
        }

        /**
         * Unknown ids fall back to NORMAL_AUTH, for example fromId(2) or fromId(0).
         */
        public static LoginAuthType fromId(int id) {
            LoginAuthType[] loginAuthTypes = values();
            for (LoginAuthType loginAuthType : loginAuthTypes) {
                if (loginAuthType.value == id)
                    return loginAuthType;
            }
            return NORMAL_AUTH;
        }

        /**
         * 获取鉴权类型值
         *
         * @return
         */
        public final int getAuthTypeValue() {
            return this.value;
        }
    }

    /**
     * 登录方式
     * <p>
     * <ul>
     * <li>强制上线</li>
     * <li>自动</li>
     * </ul>
     *
     */
    public enum LoginMode {
        FORCE_LOGIN(1),

        AUTO(2);

        /**
         * The initial 1 is always replaced by the constructor argument.
         */
        private int value = 1;

        private LoginMode(int value) {
            this.value = value;
        }

        public static LoginMode fromId(int id) {
            LoginMode[] loginModes = values();
            for (LoginMode loginMode : loginModes) {
                if (loginMode.value == id)
                    return loginMode;
            }
            // Any id other than 1 or 2 yields FORCE_LOGIN.
            return FORCE_LOGIN;
        }

        /**
         * 获取登录模式值
         *
         * @return
         */
        public final int getModeValue() {
            return this.value;
        }
    }
}
