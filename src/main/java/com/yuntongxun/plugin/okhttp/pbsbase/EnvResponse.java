/*
 * Response model that adds an Env object to the StatusCode and StatusMsg fields. Env holds app
 * credentials, an environment hash and several address lists. The capitalised field names double
 * as the JSON keys Gson reads by default.
 */
package com.yuntongxun.plugin.okhttp.pbsbase;

public class EnvResponse extends YHBaseResponse{

    public Env getEnv() {
        return Env;
    }

    public class Env {
        public String getAppId() {
            return AppId;
        }

        public String getAppToken() {
            return AppToken;
        }

        public String getEnvHash() {
            return EnvHash;
        }

        /**
         * Returns the stored array itself, so changes made by the caller show up in this object.
         */
        public String[] getConnectorAddrs() {
            return ConnectorAddrs;
        }

        public String[] getFileServerAddrs() {
            return FileServerAddrs;
        }

        public String[] getLvsAddrs() {
            return LvsAddrs;
        }

        public String[] getWbssAddrs() {
            return WbssAddrs;
        }

        private String AppId;
        private String AppToken;

        private String EnvHash;
        private String[] ConnectorAddrs;
        private String[] FileServerAddrs;

        private String[] LvsAddrs;
        private String UserId;
        private String AccountSid;
        private String AccountToken;
        private String[] WbssAddrs;
        private String ClientSecretKey;


    }

    /**
     * Null when the response JSON has no "Env" key.
     */
    private Env Env;
}
