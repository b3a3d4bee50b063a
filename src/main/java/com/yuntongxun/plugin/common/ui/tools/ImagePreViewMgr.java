/*
 * createImageEntry records a view's on-screen bounds. doPreviewImageIntent puts those bounds into
 * the intent as four int extras and starts the viewer with the system transition turned off.
 * startPreview instead uses the system scale-up animation from the view. getChildViewAt turns an
 * adapter position into a visible row view, and previewImageListener is the single static slot
 * through which a screen answers for bounds by position or message id.
 */
package com.yuntongxun.plugin.common.ui.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;
import android.widget.ListView;

/**
 * Opens an image viewer from a thumbnail: the thumbnail's place on screen goes along as
 * img_gallery_left/top/width/height so the viewer can grow out of it and shrink back into it.
 * A screen that can find the thumbnail of another image sets previewImageListener.
 */
public class ImagePreViewMgr {

    /**
     * Static and shared, so whichever screen set it last is the one that answers.
     */
    public static OnPreviewImageListener previewImageListener;

    public static class ImageEntry {
        public int left;
        public int top;
        public int width;
        public int height;
    }

    public interface OnPreviewImageListener {
        ImageEntry getImageEntryByPosition(int position);

        ImageEntry getImageEntryByMsgId(String msgId);
    }

    public static ImageEntry createImageEntry(View view) {
        int[] location = new int[2];
        // Screen coordinates, so they match across the two screens; a view not yet laid out gives
        // zero width and height.
        view.getLocationOnScreen(location);
        ImageEntry entry = new ImageEntry();
        entry.left = location[0];
        entry.top = location[1];
        entry.width = view.getWidth();
        entry.height = view.getHeight();
        return entry;
    }

    /** The row view of a list at an adapter position, or null when it is not on screen. */
    public static View getChildViewAt(int position, ListView listView) {
        // Example: with first visible position 10, position 12 gives child 2, while position 9
        // gives -1 and so null.
        int index = position - listView.getFirstVisiblePosition();
        if (index < 0 || index >= listView.getChildCount()) {
            return null;
        }
        return listView.getChildAt(index);
    }

    public static void doPreviewImageIntent(Activity activity, View view, Intent intent) {
        // Without a view no bounds are sent, and the viewer gets none of these extras.
        if (view != null) {
            ImageEntry entry = createImageEntry(view);
            intent.putExtra("img_gallery_left", entry.left);
            intent.putExtra("img_gallery_top", entry.top);
            intent.putExtra("img_gallery_width", entry.width);
            intent.putExtra("img_gallery_height", entry.height);
        }
        activity.startActivity(intent);
        // No system animation, so only the viewer's own growth out of the thumbnail is seen.
        activity.overridePendingTransition(0, 0);
    }

    /** Starts the viewer scaling up from the shared view. */
    public static void startPreview(Context context, View sharedView, Intent intent) {
        // The animation starts at the view's top-left corner at the view's own size.
        if (context instanceof Activity && sharedView != null) {
            ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(sharedView, 0, 0,
                    sharedView.getWidth(), sharedView.getHeight());
            ActivityCompat.startActivity((Activity) context, intent, options.toBundle());
            return;
        }
        if (!(context instanceof Activity)) {
            // Starting a screen from a context that is not an Activity needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
