/*
 * Sent as the body of EnterpriseRequestService.downloadEnterprise.
 */
package com.yuntongxun.plugin.rxcontacts.net;

/** Body of the directory download; AfterTime is left out for a full download. */
public class EnterpriseRequest {

    private String AfterTime;

    public EnterpriseRequest(String afterTime) {
        AfterTime = afterTime;
    }
}
