/*
 * Wraps a single Profile under the "Profile" key. It has no getter, so only serialization reads
 * the field.
 */
package com.yuntongxun.plugin.okhttp.pbsbase;

public class UserInfo {

    private Profile Profile;

    public UserInfo() {
    }

    public UserInfo(Profile profile) {
        Profile = profile;
    }
}
