/*
 * Checked exception that can carry an ECError; isError reports whether that error's code is
 * non-zero.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.core.log.Logger2;

public class ECException extends Exception {

    public static final String TAG = Logger2.getLogTag(ECException.class);

    public ECError error;

    public ECException() {
        super();
    }

    public ECException(ECError e) {
        this.error = e;
    }

    public final boolean isError() {
        // Requires error to be set; after the no-argument constructor it stays null and this line
        // throws.
        return this.error.errorCode != 0;
    }
}
