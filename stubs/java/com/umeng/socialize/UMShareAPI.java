/* Stand-in for UMeng share's UMShareAPI (no registry serves UMeng share): keeps the share that is
 * waiting for the platform app, and reports the app's result to its callback. */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    private static final UMShareAPI instance = new UMShareAPI();
    private SHARE_MEDIA platform;
    private UMShareListener listener;

    public static UMShareAPI get(Context context) {
        return instance;
    }

    synchronized void pending(SHARE_MEDIA platform, UMShareListener listener) {
        this.platform = platform;
        this.listener = listener;
    }

    public synchronized void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != ShareAction.REQUEST_CODE || platform == null) {
            return;
        }
        UMShareListener l = listener;
        SHARE_MEDIA p = platform;
        pending(null, null);
        if (l == null) {
            return;
        }
        // Any result other than RESULT_OK gives onCancel here and never onError; UMeng's SDK
        // reports share failures through onError.
        if (resultCode == Activity.RESULT_OK) {
            l.onResult(p);
        } else {
            l.onCancel(p);
        }
    }
}
