/*
 * Status fields shared by every response model here. StatusCode is kept as a string, and
 * RestMTAReportUtils reads it when reporting responses.
 */
package com.yuntongxun.plugin.okhttp.pbsbase;

import java.io.Serializable;

public class YHBaseResponse implements Serializable {
    private String StatusCode;
    private String StatusMsg;

    public String getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(String statusCode) {
        StatusCode = statusCode;
    }

    public String getStatusMsg() {
        return StatusMsg;
    }

    public void setStatusMsg(String statusMsg) {
        StatusMsg = statusMsg;
    }

}
