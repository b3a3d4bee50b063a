/*
 * Shows one image full screen with pinch zoom and lets the user send it back or cancel. The path
 * comes from the image_path extra. The bitmap is decoded on a worker thread and handed to the view
 * from the handler callback after a 200 ms timer. An original-image checkbox is kept in shared
 * preferences. Send returns the same path in the data extra.
 */
package com.yuntongxun.plugin.gallery.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.plugin.common.common.menu.ActionMenuItem;
import com.yuntongxun.plugin.common.common.utils.DemoUtils;
import com.yuntongxun.plugin.common.common.utils.ECPreferences;
import com.yuntongxun.plugin.common.core.CoreHandler;
import com.yuntongxun.plugin.common.ui.ECSuperActivity;
import com.yuntongxun.plugin.gallery.MediasPreviewActivity;
import com.yuntongxun.plugin.gallery.R;
import com.yuntongxun.plugin.gallery.widget.RippleChoiceView;

public class ImagePreviewActivity extends ECSuperActivity {

    private SubsamplingScaleImageView imageView;
    private RippleChoiceView originalCheck;
    /**
     * Empty until loadImage reads the extra; the send button returns whatever value it holds.
     */
    private String imagePath = "";
    /**
     * Written by the worker thread, read by the timer callback, and recycled in onDestroy.
     */
    private Bitmap bitmap;

    /**
     * The timer callback only pushes the decoded bitmap into the view and redraws it.
     */
    private CoreHandler handler = new CoreHandler(new CoreHandler.HandlerCallbck() {
        @Override
        public boolean onTimerExpired() {
            imageView.setImage(ImageSource.bitmap(bitmap));
            imageView.invalidate();
            return false;
        }
    }, false);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle("");
        setNavigationOnClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                setResult(RESULT_CANCELED);
                finish();
                return false;
            }
        });
        setActionMenuItem(0, getString(R.string.app_send), new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent();
                intent.putExtra("data", imagePath);
                setResult(RESULT_OK, intent);
                finish();
                return false;
            }
        }, ActionMenuItem.ActionType.BUTTON);

        loadImage();
    }

    private void loadImage() {
        Bundle bundle = getIntent().getExtras();
        this.imagePath = bundle.getString("image_path");
        // With no path there is nothing to show, so the screen closes without setting a result
        // here.
        if (TextUtils.isEmpty(imagePath)) {
            finish();
        } else {

            originalCheck = (RippleChoiceView) findViewById(R.id.ytx_original_check);
            imageView = (SubsamplingScaleImageView) findViewById(R.id.subscaleview);

            // Zoom is limited to the range 1x to 7x, and a double tap jumps straight to 7x.
            imageView.setMinScale(1f);
            imageView.setMaxScale(7f);
            imageView.setDoubleTapZoomScale(7f);

            new ECHandlerHelper().postRunnOnThead( new Runnable() {
                @Override
                public void run() {
                    // Decoding runs off the UI thread; the 200 ms timer then triggers the view
                    // update through the handler.
                    bitmap = DemoUtils.getSuitableBitmap(imagePath);
                    handler.startTimer(200L);
                }
            });

            // The checkbox starts from the saved preference, false if it was never saved, and each
            // change is written back with commit.
            boolean originalPic = ECPreferences.getSharedPreferences().getBoolean(MediasPreviewActivity.PREF_ORIGINAL_IMAGE, false);
            originalCheck.setmChecked(originalPic);
            originalCheck.setOnCheckedChangeListener(new RippleChoiceView.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RippleChoiceView view, boolean checked) {
                    ECPreferences.getSharedPreferencesEditor().putBoolean(MediasPreviewActivity.PREF_ORIGINAL_IMAGE, checked).commit();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycles the decoded bitmap when the screen is destroyed; the null check covers a screen
        // that closed before any decode finished.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.ytx_image_preview;
    }

}
