/*
 * Immutable settings built through Builder. Only the Context is required. Strings left unset stay
 * null, the timeout defaults to 0, and the background to opaque white. build does no validation,
 * so whatever was set passes unchanged to WbssManagerUtil.applyConfiguration.
 */
package com.yuntongxun.wbss.utils;

import android.content.Context;

/**
 * Settings of the whiteboard SDK, applied by WbssManagerUtil.applyConfiguration. As the callers
 * fill it: serverUrl holds the whiteboard app id and appKey the server list
 * ({"restServers": ["host:port"]}); the timeout is in seconds.
 */
public class WbssConfiguration {
    private final Context context;
    private final String userId;
    private final String appKey;
    private final String serverUrl;
    private final String password;
    /**
     * In seconds. A value of 0 or less makes applyConfiguration leave the SDK's timeout as it is.
     */
    private final int timeout;
    private final int backgroundColor;

    /**
     * Copies every builder value. A built configuration therefore stays unchanged if the builder
     * is reused and changed afterwards.
     */
    private WbssConfiguration(Builder builder) {
        context = builder.context;
        userId = builder.userId;
        appKey = builder.appKey;
        serverUrl = builder.serverUrl;
        password = builder.password;
        timeout = builder.timeout;
        backgroundColor = builder.backgroundColor;
    }

    public Context getContext() {
        return context;
    }

    public String getUserId() {
        return userId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public String getPassword() {
        return password;
    }

    public int getTimeout() {
        return timeout;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public static class Builder {
        private final Context context;
        private String userId;
        private String appKey;
        private String serverUrl;
        private String password;
        private int timeout;
        /**
         * ARGB opaque white, used when setBackgroundColor is never called.
         */
        private int backgroundColor = 0xffffffff;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setServerUrl(String serverUrl) {
            this.serverUrl = serverUrl;
            return this;
        }

        public Builder setPassword(String password) {
            this.password = password;
            return this;
        }

        public Builder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public WbssConfiguration build() {
            // Each call returns a new snapshot, so one builder can produce several configurations.
            return new WbssConfiguration(this);
        }
    }
}
