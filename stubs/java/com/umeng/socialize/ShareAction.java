/* Stand-in for UMeng share's ShareAction (no registry serves UMeng share): hands the text, or the
 * link with its title and description, to the platform's app as a plain-text ACTION_SEND for a
 * result; UMShareAPI.onActivityResult reports that result to the callback. */
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    public static final int REQUEST_CODE = 0x5A8E;
    private final Activity activity;
    private SHARE_MEDIA platform;
    private String text;
    private UMWeb web;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(platform.packageName);
        if (web != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, web.title);
            intent.putExtra(Intent.EXTRA_TEXT, (web.description == null ? "" : web.description + "\n") + web.url);
        } else {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        if (callback != null) {
            callback.onStart(platform);
        }
        try {
            activity.startActivityForResult(intent, REQUEST_CODE);
            UMShareAPI.get(activity).pending(platform, callback);
        } catch (ActivityNotFoundException e) {
            if (callback != null) {
                callback.onError(platform, e);
            }
        }
    }
}
