/*
 * Describes the installed app for a version check. A nested Version holds the app type and version
 * string. The outer request carries that Version together with the current environment hash, which
 * is set separately after construction.
 */
package com.yuntongxun.plugin.login.net.model;

public class VersionRequest {

    private Version Version;
    private String CurrentEnvHash;


    public VersionRequest() {

    }

    public VersionRequest(Version version) {
        this.Version = version;
    }

    public void setCurrentEnvHash(String currentEnvHash) {
        this.CurrentEnvHash = currentEnvHash;
    }

    public static class Version {

        private Integer AppType;
        private String AppVersion;

        public Version() {

        }

        public Version(Integer appType, String appVersion) {
            AppType = appType;
            AppVersion = appVersion;
        }

    }
}
