/*
 * Checked exception with an empty constructor and one that wraps another Throwable as its cause.
 */
package com.yuntongxun.plugin.login.updateapp;

public class HandlerException extends Exception {
    private static final long serialVersionUID = -7045902255371630679L;

    public HandlerException() {

    }

    public HandlerException(Throwable cause) {
        super(cause);
    }

}
