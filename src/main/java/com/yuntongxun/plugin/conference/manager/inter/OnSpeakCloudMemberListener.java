/*
 * Callback naming the member, by account number, appointed as the speaker.
 */
package com.yuntongxun.plugin.conference.manager.inter;

public interface OnSpeakCloudMemberListener {

    /**
     * 指定发言人回调
     *
     * @param accountNumber
     *            指定成员的成员
     */
    void onSpeakCloudMember(String accountNumber);
}
