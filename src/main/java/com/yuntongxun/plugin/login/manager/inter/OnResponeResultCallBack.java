package com.yuntongxun.plugin.login.manager.inter;

/**
 * Carries the request code, result code and an int result back to the caller.
 */
public interface OnResponeResultCallBack {

    /**
     * All three values are ints; no payload object is passed.
     */
    void onResult(int requestCode, int resultCode, int data);

}
