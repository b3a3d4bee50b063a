/*
 * Carries a department id, name-or-phone search text and a last search time, though only the time
 * has a setter.
 */
package com.yuntongxun.plugin.login.net.model;

public class TestRequest {

    private String departId;
    private String nameOrTel;
    private String lastSearchTime;

    public void setLastSearchTime(String lastSearchTime) {
        this.lastSearchTime = lastSearchTime;
    }


}
