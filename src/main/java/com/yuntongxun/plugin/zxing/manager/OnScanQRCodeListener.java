/*
 * Callback through which the scan screen hands off decoded text and navigation requests.
 */
package com.yuntongxun.plugin.zxing.manager;

import android.app.Activity;

public interface OnScanQRCodeListener {

    void onScanned(Activity activity, String data);

    void onJump(Activity activity, JumpType type, String data);
}
