package com.yuntongxun.wbss.beans;

/**
 * A whiteboard room member, compared by account (CustomWbssMember).
 */
public class WbssMember {
    private final long id;
    private String account;

    public WbssMember(long id) {
        this.id = id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
