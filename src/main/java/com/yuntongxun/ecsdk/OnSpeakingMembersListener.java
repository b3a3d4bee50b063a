/*
 * Single-method callback interface whose onSpeakingMembers passes the implementer one string.
 */
package com.yuntongxun.ecsdk;

public interface OnSpeakingMembersListener {
    public void onSpeakingMembers(String dtmfstring);
}
