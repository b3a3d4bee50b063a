/*
 * Turns requests from the in-app browser into system intents through one shared instance. share
 * builds an ACTION_SEND chooser from a ShareResultInfo, and showImages opens one image with
 * ACTION_VIEW. Both go through start, which adds NEW_TASK for contexts that are not activities and
 * logs instead of throwing when no app takes the intent.
 */
package com.yuntongxun.plugin.common.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.FileUriExposedException;

import com.yuntongxun.plugin.common.common.utils.LogUtil;

/**
 * What the in-app browser's pages ask of the app: sharing the page, showing its images, opening
 * an official account.
 */
public class LinkManager {

    private static final String TAG = LogUtil.getLogUtilsTag(LinkManager.class);

    private static final LinkManager INSTANCE = new LinkManager();

    public static LinkManager getInstance() {
        return INSTANCE;
    }

    /**
     * Hands the page to the system share sheet as text.
     */
    public void share(Activity activity, ShareResultInfo info) {
        if (activity == null || info == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, info.title);
        intent.putExtra(Intent.EXTRA_TEXT, info.toShareText());
        start(activity, Intent.createChooser(intent, info.title));
    }

    /**
     * Opens the image at index (a URL or a path) in the system's viewer.
     */
    public void showImages(Context context, String[] paths, int index) {
        if (context == null || paths == null || index < 0 || index >= paths.length) {
            LogUtil.e(TAG, "showImages: no image at " + index);
            return;
        }
        String path = paths[index];
        Uri uri = path.contains("://") ? Uri.parse(path) : Uri.parse("file://" + path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "image/*");
        start(context, intent);
    }

    /**
     * Official accounts are not part of this app; the request is only logged.
     */
    public void showPnDetails(Context context, String comid) {
        LogUtil.i(TAG, "showPnDetails " + comid + ": official accounts are not available");
    }

    private void start(Context context, Intent intent) {
        // startActivity from a context that is not an activity throws unless
        // FLAG_ACTIVITY_NEW_TASK is set.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.e(TAG, "no app for " + intent + ": " + e.getMessage());
        } catch (FileUriExposedException e) {
            LogUtil.e(TAG, "cannot hand a file uri to " + intent + ": " + e.getMessage());
        }
    }
}
