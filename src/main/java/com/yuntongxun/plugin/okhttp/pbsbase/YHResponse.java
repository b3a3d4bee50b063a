/*
 * Response model that adds app credentials, a REST host, an environment hash, address arrays, one
 * Profile and a Profile list to the base status fields. Each field is filled by Gson under its own
 * capitalised name.
 */
package com.yuntongxun.plugin.okhttp.pbsbase;

import java.util.List;

public class YHResponse extends YHBaseResponse {

    public String getClientSecretKey() {
        return ClientSecretKey;
    }

    public String getAppId() {
        return AppId;
    }

    public String getAppToken() {
        return AppToken;
    }

    public String getRestHost() {
        return RestHost;
    }

    public String getEnvHash() {
        return EnvHash;
    }

    /**
     * Returns the stored array itself, without copying it.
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

    /**
     * Null when the response JSON has no "Profile" key.
     */
    public Profile getProfile() {
        return Profile;
    }

    public String[] getWbssAddrs() {
        return WbssAddrs;
    }

    private String AppId;
    private String AppToken;
    private String RestHost;

    private String EnvHash;
    private String[] ConnectorAddrs;
    private String[] FileServerAddrs;

    private String[] LvsAddrs;
    private String UserId;
    private String AccountSid;
    private String AccountToken;
    private String[] WbssAddrs;
    private String ClientSecretKey;

    private Profile Profile;

    /**
     * Null, not an empty list, when the JSON has no "Profiles" key.
     */
    public List<Profile> getProfiles() {
        return Profiles;
    }

    private List<Profile> Profiles;

}
