/*
 * Formats each kind of report into one warning line under TAG, as "kind: detail", or just the kind
 * when there is no detail. A Throwable passed to reportError has its full stack trace logged
 * instead. All methods live on one shared instance and keep no state.
 */
package com.yuntongxun.plugin.common.utils;

import android.util.Log;

import com.yuntongxun.plugin.common.common.utils.LogUtil;

import retrofit2.Response;

/**
 * Error reporting of the plugins. No analytics service is linked into this build, so every
 * report goes to the log under one tag, where failures of requests and of the SDK can be read.
 */
public class MTAReportUtils {

    private static final String TAG = "RongXin.MTAReport";

    private static final MTAReportUtils INSTANCE = new MTAReportUtils();

    public static MTAReportUtils getInstance() {
        return INSTANCE;
    }

    private void log(String kind, Object detail) {
        // A null detail leaves out the separator, so reportLocalError logs just "local error".
        LogUtil.w(TAG, kind + (detail == null ? "" : ": " + detail));
    }

    public void reportError(Throwable throwable) {
        // Java picks this overload over reportError(Object) whenever the argument's static type is
        // a Throwable, so exceptions are logged with their stack rather than their toString.
        LogUtil.printErrStackTrace(TAG, throwable, "error");
    }

    /** An SDK error object (errorCode and message). */
    public void reportError(Object error) {
        log("error", error);
    }

    public void report(Object error) {
        log("report", error);
    }

    public void reportResult(Object result) {
        log("result", result);
    }

    public void reportErrorCode(int code) {
        log("error code", code);
    }

    public void reportCode(int code) {
        log("code", code);
    }

    public void reportStatusCode(String statusCode) {
        log("status code", statusCode);
    }

    /** An HTTP reply: its code, and the body when there is none. */
    public void reportResponse(Response<?> response) {
        if (response == null) {
            reportNullResponse();
            return;
        }
        // A reply with code 404 and no body logs "response: 404 without body"; when there is a
        // body, its toString follows the code.
        log("response", response.code() + (response.body() == null ? " without body" : " " + response.body()));
    }

    public void reportFailure(Throwable throwable) {
        // The stack trace is turned into a string so it goes through the same format as the other
        // reports.
        log("failure", Log.getStackTraceString(throwable));
    }

    public void reportException(Throwable throwable) {
        log("exception", Log.getStackTraceString(throwable));
    }

    public void trackException(Throwable throwable) {
        log("exception", Log.getStackTraceString(throwable));
    }

    public void reportManagerUnavailable() {
        log("manager unavailable", null);
    }

    public void reportManagerNotReady() {
        log("manager not ready", null);
    }

    public void reportSdkUnavailable() {
        log("sdk unavailable", null);
    }

    public void reportEmptyResponse() {
        log("empty response", null);
    }

    public void reportNullResponse() {
        log("null response", null);
    }

    public void reportLocalError() {
        log("local error", null);
    }
}
