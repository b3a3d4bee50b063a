/*
 * Immutable: the code is fixed at construction, so an instance always reports the same result.
 */
package com.yuntongxun.wbsssdk;

/**
 * Result of an SDK request; 200 (WBSSSdkErrorCode.SUCCESS) means success.
 */
public class ECWBSSError {
    private final int errorCode;

    public ECWBSSError(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
