package com.yuntongxun.plugin.login.manager.inter;

/**
 * Carries the request code, result code and a long result back to the caller.
 */
public interface OnResponeResultCallBack {

    /**
     * The two results are longs (the drive's total and used bytes may pass 2 GB); no payload
     * object is passed.
     */
    void onResult(int requestCode, long resultCode, long data);

}
