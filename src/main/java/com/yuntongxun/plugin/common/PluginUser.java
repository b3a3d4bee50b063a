/*
 * Holds one user's login settings and serialises them to JSON through toString. AppMgr stores that
 * JSON and later feeds it back into parseJson. The no-argument constructor sets the length, retry
 * and timeout defaults, while the four-argument one substitutes default app credentials when no
 * app key is given. parseJson reads only the keys it checks, and compId is written by toString but
 * not read back.
 */
package com.yuntongxun.plugin.common;

import com.yuntongxun.ecsdk.ECInitParams;
import com.yuntongxun.plugin.common.common.utils.ECPreferenceSettings;
import com.yuntongxun.plugin.common.common.utils.TextUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginUser {

    private String userId;

    private String userName = "";

    private String appKey;

    private String appToken;

    private String password;

    private ECInitParams.LoginAuthType loginAuthType = ECInitParams.LoginAuthType.NORMAL_AUTH;

    private int maxLength;
    private int timeout;
    private int retryCount;

    /**
     * Set true by the four-argument constructor when default credentials are used, and reported by
     * AppMgr.isAuthEnabled.
     */
    private boolean active;

    private int loginStatus;

    /**
     * Returned by AppMgr.getAuthToken, so it decides whether downloadEnterprise broadcasts.
     */
    private String compId;

    private String url;

    private String userPhone;

    private String authToken;

    private String passMd5;

    /**
     * Read by AppMgr.isNoAuthRequired when a user is held.
     */
    private boolean enabled;

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setOutPassword(String password) {
        // The value is kept in pluginExtra, not in password.
        this.pluginExtra = password;
    }

    public int getLoginStatus() {
        return loginStatus;
    }


    public void setLoginStatus(int loginStatus) {
        this.loginStatus = loginStatus;
    }

    /**
     * These defaults are set only by this constructor, so the four-argument constructor leaves
     * these fields at 0.
     */
    public PluginUser() {
        maxLength = 16;
        retryCount = 5;
        timeout = 30;
    }

    public PluginUser(String userId, String userName, String appKey, String appToken) {
        this.userId = userId;
        this.userName = userName;
        // An empty app key switches to the default key and token from the settings and marks the
        // user active. A given key is used together with the given token.
        if (TextUtil.isEmpty(appKey)) {
            this.appKey = ECPreferenceSettings.SETTINGS_APPKEY.getDefaultValue().toString();
            this.appToken = ECPreferenceSettings.SETTINGS_TOKEN.getDefaultValue().toString();
            setActive(true);
        } else {
            this.appKey = appKey;
            this.appToken = appToken;
        }
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;

    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppToken() {
        return appToken;
    }

    public void setAppToken(String appToken) {
        this.appToken = appToken;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    private String fmPasswd;

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setRetryCount(int retryCount) {

        this.retryCount = retryCount;
    }

    public void setFmPasswd(String fmPasswd) {
        this.fmPasswd = fmPasswd;
    }

    public ECInitParams.LoginAuthType getLoginAuthType() {
        return loginAuthType;
    }

    public void setLoginAuthType(ECInitParams.LoginAuthType loginAuthType) {
        this.loginAuthType = loginAuthType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAuthTokenValue() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public String getPassMd5() {
        return passMd5;
    }

    public void setPassMd5(String passMd5) {
        this.passMd5 = passMd5;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private String unusedValue;

    public void setUnusedValue(String unusedValue) {
        this.unusedValue = unusedValue;
    }

    public String getCompId() {
        return compId;
    }

    public void setCompId(String compId) {
        this.compId = compId;
    }

    private String pluginCompId;
    private String pluginExtra;

    public void setPluginCompId(String pluginCompId) {
        this.pluginCompId = pluginCompId;
    }

    private String extraValue;

    public String getExtraValue() {
        return extraValue;
    }

    public PluginUser parseJson(String json) {
        try {
            // Malformed JSON throws here and is only printed, and the method still returns this.
            JSONObject jsonObject = new JSONObject(json);
            // Only keys that are present overwrite fields, so absent keys keep their earlier
            // values.
            if (jsonObject.has("userId")) {
                userId = jsonObject.getString("userId");
            }
            if (jsonObject.has("userName")) {
                userName = jsonObject.getString("userName");
            }
            if (jsonObject.has("appKey")) {
                appKey = jsonObject.getString("appKey");
            }
            if (jsonObject.has("appToken")) {
                appToken = jsonObject.getString("appToken");
            }
            if (jsonObject.has("password")) {
                password = jsonObject.getString("password");
            }
            // The stored auth-type value is not read; the key's presence sets NORMAL_AUTH.
            if (jsonObject.has("loginAuthType")) {
                loginAuthType = ECInitParams.LoginAuthType.NORMAL_AUTH;
            }
            if (jsonObject.has("userPhone")) {
                userPhone = jsonObject.getString("userPhone");
            }
            jsonObject.has("authToken");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        try {
            // org.json's put with a null value removes the key, so null fields are left out and
            // parseJson then keeps its current values for them.
            jsonObject.put("userId", userId);
            jsonObject.put("compId", compId);
            jsonObject.put("userName", userName);
            jsonObject.put("appKey", appKey);
            jsonObject.put("appToken", appToken);
            jsonObject.put("password", password);
            // Stores the value from getAuthTypeValue, or the NORMAL_AUTH enum itself when the type
            // is null.
            jsonObject.put("loginAuthType", loginAuthType != null ? loginAuthType.getAuthTypeValue() : ECInitParams.LoginAuthType.NORMAL_AUTH);
            jsonObject.put("userPhone", userPhone);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            // Fallback text used if building the JSON fails; unlike the JSON, it also lists
            // fmPasswd, url and passMd5.
            return "PluginUser{" +
                    "userId='" + userId + '\'' +
                    ", compId='" + compId + '\'' +
                    ", userName='" + userName + '\'' +
                    ", appKey='" + appKey + '\'' +
                    ", appToken='" + appToken + '\'' +
                    ", password='" + password + '\'' +
                    ", userPhone='" + userPhone + '\'' +
                    ", fmpasswd='" + fmPasswd + '\'' +
                    ", mUrl='" + url + '\'' +
                    ", passMd5='" + passMd5 + '\'' +
                    ", loginAuthType=" + loginAuthType +
                    '}';
        }
    }
}
