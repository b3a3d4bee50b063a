/*
 * Carries login credentials and options across a Parcel boundary: user id, app key, auth token,
 * extra data, login mode and auth type. An instance starts from forUserId or the Parcel
 * constructor and is filled through setters. It is checked with isValid and cleared with reset.
 * writeToParcel and the Parcel constructor share one order: four strings, then loginMode, then
 * authType, which differs from the field declaration order.
 */
package com.yuntongxun.ecsdk.core.setup;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.ECInitParams;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.util.StringUtils;

public class YuntxAuthParameters implements Parcelable {
    private static final String TAG = Logger2.getLogTag(YuntxAuthParameters.class);

    /**
     * 开发者注册帐号
     */
    private String userId;

    /**
     * 云通讯应用AppKey
     */
    private String appKey;

    /**
     * 验证
     */
    private String authToken;

    /**
     * 自定义
     */
    private String authExtra;

    private int authType;

    /**
     * 登录VOIP帐号模式
     * ECInitParams.LoginMode
     */
    private int loginMode;

    /**
     * Leaves loginMode and authType at 0 and every string null. reset instead sets the two ints to
     * the AUTO and NORMAL_AUTH values.
     */
    protected YuntxAuthParameters() {
        // Empty
    }

    protected YuntxAuthParameters(Parcel in) {
        userId = in.readString();
        appKey = in.readString();
        authToken = in.readString();
        authExtra = in.readString();
        loginMode = in.readInt();
        authType = in.readInt();
    }

    /**
     * Rejects a null or empty user id with IllegalArgumentException. Every other field stays
     * unset.
     */
    public static YuntxAuthParameters forUserId(String userId) {
        if (StringUtils.isNullOrEmpty(userId)) {
            throw new IllegalArgumentException("Auth parameters error userid null.");
        }
        YuntxAuthParameters param = new YuntxAuthParameters();
        param.userId = userId;
        return param;
    }

    public final String getUserId() {
        return userId;
    }

    public final void setLoginMode(int loginMode) {
        this.loginMode = loginMode;
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }

    public final String getAppKey() {
        return appKey;
    }

    public final void setAuthType(int authType) {
        this.authType = authType;
    }

    public final void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public final String getAuthToken() {
        return authToken;
    }

    public final void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public final String getAuthExtra() {
        return authExtra;
    }

    public final void setAuthExtra(String authExtra) {
        this.authExtra = authExtra;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final int getLoginMode() {
        return this.loginMode;
    }

    public final int getAuthType() {
        return this.authType;
    }

    /**
     * Checks in order that the user id and app key are present, that StringUtils.isValidAccount
     * accepts the user id, and that the auth token is present. The first failure is logged and
     * gives false. authExtra, loginMode and authType are not checked, so any loginMode passes.
     */
    public final boolean isValid() {
        boolean result = false;
        String userId = this.userId;
        String appId = appKey;
        if (StringUtils.isNullOrEmpty(userId) || StringUtils.isNullOrEmpty(appId)) {
            Logger2.info(TAG, "validate fail , userId %s , appKey %s ", new Object[]{userId, appId});
        } else if (!StringUtils.isValidAccount(userId)) {
            Logger2.error(TAG, "validate fail , account contains illegal characters");
        } else if (StringUtils.isNullOrEmpty(authToken)) {
            Logger2.error(TAG, "validate fail , connect auth token null");
        } else {
            result = true;
        }
        return result;
    }

    /**
     * After reset, isValid returns false until the user id, app key and token are set again.
     */
    public final void reset() {
        this.loginMode = ECInitParams.LoginMode.AUTO.getModeValue();
        this.authType = ECInitParams.LoginAuthType.NORMAL_AUTH.getAuthTypeValue();
        this.authExtra = null;
        this.authToken = null;
        this.userId = null;
        this.appKey = null;
        Logger2.info(TAG, "YuntxAuthParameters reset");
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(appKey);
        dest.writeString(authToken);
        dest.writeString(authExtra);
        dest.writeInt(loginMode);
        dest.writeInt(authType);
    }

    public static final Parcelable.Creator<YuntxAuthParameters> CREATOR = new YuntxAuthParametersCreator();
}
