/*
 * Share callbacks: onShare starts sharing to one SHARE_TYPE target, and onShareResult receives an
 * Activity's request code, result code and Intent.
 */
package com.yuntongxun.plugin.login.manager.inter;

import android.app.Activity;
import android.content.Intent;

public interface OnShareAppListener {

    void onShareResult(Activity context, int requestCode, int resultCode, Intent intent);

    void onShare(Activity context, SHARE_TYPE type);

}
