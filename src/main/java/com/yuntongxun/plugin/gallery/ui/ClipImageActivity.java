/*
 * Lets the user crop an image and returns the cropped result as a JPEG file path. The source path
 * arrives in the clip_image_path extra and is handed to the clip layout. The use button shows a
 * progress dialog, then clips and saves on a worker thread and sets the result. It then moves back
 * to the UI thread to dismiss the dialog and finish. Navigation, back and a failed save all end
 * with RESULT_CANCELED.
 */
package com.yuntongxun.plugin.gallery.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.common.dialog.RXProgressDialog;
import com.yuntongxun.plugin.common.common.menu.ActionMenuItem;
import com.yuntongxun.plugin.common.common.utils.BitmapUtil;
import com.yuntongxun.plugin.common.common.utils.FileAccessor;
import com.yuntongxun.plugin.common.ui.ECSuperActivity;
import com.yuntongxun.plugin.common.ui.base.RXDialogMgr;
import com.yuntongxun.plugin.gallery.R;
import com.yuntongxun.plugin.gallery.clip.ClipImageLayout;

import java.io.IOException;

public class ClipImageActivity extends ECSuperActivity {

    /**
     * Set only when a source path was given; the use button calls clip on it from the worker
     * thread.
     */
    private ClipImageLayout clipLayout;
    /**
     * Created lazily by showProgressDialog and set to null on dismiss, so each save creates a new
     * dialog.
     */
    private RXProgressDialog progressDialog;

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
        setActionMenuItem(0, getString(R.string.ytx_picker_use), new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                showProgressDialog();
                new ECHandlerHelper().postRunnOnThead(new Runnable() {
                    @Override
                    public void run() {

                        final Bitmap bitmap = clipLayout.clip();

                        // Must name the same file that the next call writes: with account abc this
                        // is IMESSAGE_AVATAR/abc.jpg, so a later crop overwrites the earlier one.
                        String path = FileAccessor.IMESSAGE_AVATAR
                                + "/"
                                + AppMgr.getAccount() +
                                (".jpg");
                        try {
                            // Saved at full JPEG quality (100); the result becomes OK only if this
                            // write returns without an IOException.
                            BitmapUtil.saveImageFile(bitmap, 100, Bitmap.CompressFormat.JPEG, FileAccessor.IMESSAGE_AVATAR, AppMgr.getAccount() + ".jpg");
                            Intent intent = new Intent();
                            intent.putExtra("data", path);
                            setResult(RESULT_OK, intent);
                        } catch (IOException e) {
                            setResult(RESULT_CANCELED);
                        }
                        // Runs on both outcomes, so the dialog is dismissed whether or not the
                        // save worked.
                        dismissDialogAndFinish();
                    }
                });
                return false;
            }
        }, ActionMenuItem.ActionType.BUTTON);
        // A missing or empty clip_image_path closes the screen at once, and no result is set here,
        // so the caller gets the default cancelled result.
        Bundle bundle = getIntent().getExtras();
        String path = bundle.getString("clip_image_path");
        if (TextUtils.isEmpty(path)) {
            finish();
        } else {
            clipLayout = (ClipImageLayout) findViewById(R.id.id_clipImageLayout);
            clipLayout.setOnClipImageLayoutListener(new ClipImageLayout.OnClipImageLayoutListener() {
                @Override
                public void onImageLoaded() {

                }
            });
            clipLayout.setParams(path);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event (repeat count 0) cancels, so holding the key does not repeat
        // the cancel.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            setResult(RESULT_CANCELED);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void dismissDialogAndFinish() {
        // The dialog and finish calls are posted back to the UI thread because this method is
        // called from the worker thread.
        ECHandlerHelper.postRunnOnUI(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
                finish();
            }
        });
    }

    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = RXDialogMgr.createProgressDialog(ClipImageActivity.this, "", null);
        }
        progressDialog.show();
    }

    private void dismissProgressDialog() {
        // The null check covers the case where no dialog was ever shown.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.ytx_picker_clip_image;
    }
}
