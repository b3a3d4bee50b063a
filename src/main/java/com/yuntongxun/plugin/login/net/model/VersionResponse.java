/*
 * Reads the result of a version check on top of the shared YHBaseResponse fields: whether the
 * environment changed, the new environment hash and a list of available versions. Each Versions
 * entry gives a download link, update log, download size, version string and force-install flag.
 * Only those five fields have getters.
 */
package com.yuntongxun.plugin.login.net.model;

import com.yuntongxun.plugin.okhttp.pbsbase.YHBaseResponse;

import java.util.List;

public class VersionResponse extends YHBaseResponse {

    private int EnvChanged;
    private String EnvHash;
    private List<Versions> Versions;


    public List<VersionResponse.Versions> getVersions() {
        return Versions;
    }


    public String getEnvHash() {
        return EnvHash;
    }

    /**
     * Because this is a primitive int it reads 0 when the value was never set, while the Integer
     * fields in Versions stay null.
     */
    public int getEnvChanged() {
        return EnvChanged;
    }

    public static class Versions {

        private String DownloadUrl;
        private String UpdateLog;
        private Integer ForceInstall;
        private String DownloadSize;
        private String AppVersion;
        private Integer AppType;
        private Integer IsNew;
        private String AppTersion;
        private String AppPatch;


        public String getDownloadUrl() {
            return DownloadUrl;
        }

        public String getUpdateLog() {
            return UpdateLog;
        }

        public Integer getForceInstall() {
            return ForceInstall;
        }

        public String getDownloadSize() {
            return DownloadSize;
        }

        public String getAppVersion() {
            return AppVersion;
        }

    }
}
