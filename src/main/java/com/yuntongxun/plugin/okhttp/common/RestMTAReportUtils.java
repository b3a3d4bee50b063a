/*
 * Sends Retrofit results and errors to the MTAReportUtils singleton: a status code when a body
 * exists, a null-response event otherwise, and errors as they are.
 */
package com.yuntongxun.plugin.okhttp.common;

import com.yuntongxun.plugin.common.utils.MTAReportUtils;
import com.yuntongxun.plugin.okhttp.pbsbase.YHBaseResponse;

import retrofit2.Response;

public class RestMTAReportUtils {
    private RestMTAReportUtils() {

    }

    /**
     * The holder class loads only when getInstance first touches it. JVM class initialization then
     * creates the instance exactly once, without explicit locking.
     */
    private static class RestMTAReportUtilsHolder {
        public static RestMTAReportUtils instance = new RestMTAReportUtils();
    }

    public static RestMTAReportUtils getInstance() {
        return RestMTAReportUtilsHolder.instance;
    }

    public void reportResponse(Response<? extends YHBaseResponse> response) {

        // Retrofit returns a null body for non-2xx responses, so those responses are reported
        // through reportNullResponse together with a missing response.
        if (response != null && response.body() != null) {
            MTAReportUtils.getInstance().reportStatusCode(response.body().getStatusCode());
        } else {
            MTAReportUtils.getInstance().reportNullResponse();
        }
    }

    public void reportError(Throwable throwable) {
        MTAReportUtils.getInstance().reportError(throwable);
    }
}
