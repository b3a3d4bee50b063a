/*
 * Stateless static helpers used across the SDK: wrapping an error code, testing an engine result,
 * null-or-empty string checks, random UUID strings and a test that external storage is mounted.
 */
package com.yuntongxun.wbsssdk.utils;

import android.os.Environment;

import com.yuntongxun.wbsssdk.ECWBSSError;
import com.yuntongxun.wbsssdk.core.ECWbssErrorCode;

import java.util.UUID;

/**
 * Small helpers of the whiteboard SDK.
 */
public class ECSDKUtils {

    public static ECWBSSError buildError(int code) {
        return new ECWBSSError(code);
    }

    /**
     * True when an engine callback reports success (200).
     */
    public static boolean isTrue(int result) {
        return result == ECWbssErrorCode.ERR_SDK_CALLBACK_SUCCESS;
    }

    public static boolean isNullOrNil(String value) {
        return value == null || value.length() == 0;
    }

    /**
     * Turns null into the empty string so callers can concatenate without a null check; other
     * values pass through as they are.
     */
    public static String nullAsNil(String value) {
        return value == null ? "" : value;
    }

    public static String getUUID() {
        return UUID.randomUUID().toString();
    }

    public static boolean isExistExternalStore() {
        // Only the exact mounted state counts, so storage mounted read-only yields false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
