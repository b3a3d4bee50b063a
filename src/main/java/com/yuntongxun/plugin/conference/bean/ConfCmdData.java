/*
 * Carries a conference command: the conference id, the accounts it applies to and an integer
 * action code. Setters store values without checks, and the account list is kept and returned as
 * the same reference.
 */
package com.yuntongxun.plugin.conference.bean;

import com.yuntongxun.ecsdk.ECAccountInfo;

import java.util.List;

public class ConfCmdData {

    private String confId;

    private List<ECAccountInfo> accountInfos;

    /**
     * Zero until setAction is called.
     */
    private int action;

    public ConfCmdData() {
    }

    public String getConfId() {
        return confId;
    }

    public void setConfId(String confId) {
        this.confId = confId;
    }

    public List<ECAccountInfo> getAccountInfoList() {
        return accountInfos;
    }

    public void setAccountInfoList(List<ECAccountInfo> accountInfos) {
        this.accountInfos = accountInfos;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }
}
