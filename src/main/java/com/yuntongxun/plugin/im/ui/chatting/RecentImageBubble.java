/*
 * Offers the newest recent photo in a small popup near the chat input, and passes its path to a
 * listener when tapped. loadRecentImage must run first: it takes the first recent image and
 * decodes a bitmap only if the image is at most 30 seconds old and its path differs from the one
 * last stored under "pic_path", then records the new path. requestShow then reaches showBubble on
 * the main thread, which shows the popup only when a bitmap exists and hides it after 10 seconds.
 * A tap or hide clears the bitmap and dismisses the popup.
 */
package com.yuntongxun.plugin.im.ui.chatting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.plugin.common.common.BackwardSupportUtil;
import com.yuntongxun.plugin.common.common.utils.DemoUtils;
import com.yuntongxun.plugin.common.ui.base.CCPPopupWindow;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.kpswitch.util.KeyboardUtil;

import java.util.ArrayList;

public class RecentImageBubble {

    private View bubbleView;
    private ImageView imageView = null;
    private CCPPopupWindow popupWindow;
    private View anchorView,inputView;
    private Context context;
    private RecentPhotoTips recentPhotoTips;
    private RecentPhotoTips.RecentImage selectedImage;
    private Bitmap bitmap = null;
    private OnRecentImageClickListener clickListener;
    private SharedPreferences prefs;

    public RecentImageBubble(Context context, View anchorView, View inputView,
                             OnRecentImageClickListener clickListener) {
        this.recentPhotoTips = new RecentPhotoTips(context);
        this.anchorView = anchorView;
        this.inputView = inputView;
        this.context = context;
        this.clickListener = clickListener;
        this.prefs = context.getSharedPreferences("pic_path", Context.MODE_PRIVATE);
        this.bubbleView = View.inflate(context, R.layout.ytx_chatting_footer_recent_image_bubble, null);
        this.imageView = (ImageView) bubbleView.findViewById(R.id.ytx_recent_image_iv);
        // The popup is not focusable. The transparent background set next, together with outside
        // touchability, lets a touch outside the popup dismiss it.
        this.popupWindow = new CCPPopupWindow(bubbleView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        this.popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        this.popupWindow.setOutsideTouchable(true);
        this.bubbleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(RecentImageBubble.this.clickListener != null && selectedImage != null) {
                    RecentImageBubble.this.clickListener.onImageClick(selectedImage.path);
                }
                // With the bitmap cleared, a later showBubble does nothing until loadRecentImage
                // decodes again.
                bitmap = null;
                if(popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    public void requestShow() {
        // The handler is bound to the main looper, so the message sent from the UI runnable runs
        // showBubble on a later main-loop pass.
        final Handler handler = new RecentHandler(Looper.getMainLooper());

        ECHandlerHelper.postRunnOnUI(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        });
    }

    public void loadRecentImage() {
        ArrayList<RecentPhotoTips.RecentImage> recentImages = recentPhotoTips.getRecentImages();
        if(recentImages == null || recentImages.isEmpty())
            return;
        // Only the first entry of the recent list is considered.
        selectedImage = recentImages.get(0);
        if(selectedImage == null || BackwardSupportUtil.isNullOrEmpty(selectedImage.path)) {
            return;
        }
        // 30 seconds in milliseconds. An image taken 10 000 ms ago is decoded, while one taken 40
        // 000 ms ago leaves the bitmap null.
        long maxValid = 30 * 1000;
        String lastPath = prefs.getString("pic_path", null);
        // A path equal to the stored one also yields no bitmap, so the same photo is offered at
        // most once in a row.
        if(selectedImage.path.equals(lastPath) || System.currentTimeMillis() - selectedImage.time > maxValid) {
            bitmap = null;
        }else {
            SharedPreferences.Editor editor = prefs.edit();
            if(editor != null) {
                editor.putString("pic_path", selectedImage.path).apply();
            }
            // A stored thumbnail is decoded as is; otherwise the full image is downsampled to
            // about 200 pixels.
            if(!BackwardSupportUtil.isNullOrEmpty(selectedImage.thumbnailPath)) {
                bitmap = BitmapFactory.decodeFile(selectedImage.thumbnailPath);
            } else {
                bitmap = decodeSampledBitmap(selectedImage.path);
            }
        }
    }

    public void hide() {
        if(popupWindow != null) {
            bitmap = null;
            popupWindow.dismiss();
        }
    }

    @SuppressLint("NewApi")
    public void showBubble() {
        if(imageView != null && selectedImage != null && bitmap != null && popupWindow != null && anchorView != null && inputView != null) {
            imageView.setImageBitmap(bitmap);
            int height = inputView.getHeight();

            int offsetHeght = height;
            // When the input view is shorter than 200 pixels, the keyboard height from
            // KeyboardUtil is added. For example, a 120-pixel input and a 600-pixel keyboard give
            // 720, before the virtual bar height is added below.
            if(offsetHeght < 200) {
                offsetHeght += KeyboardUtil.getKeyboardHeight(context);
            }

            // Placed at the bottom-right of the anchor's window, 10 pixels from the right edge and
            // lifted by the computed offset.
            popupWindow.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.RIGHT,
                    10, offsetHeght + DemoUtils.getVirtualBarHeigh(context));
            // 10秒后自动隐藏
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    hide();
                }
            }, 10000L);
        }
    }

    public Bitmap decodeSampledBitmap(String path) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the image size into options, without allocating pixels, so the sample size
        // can be chosen first.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        // Calculate inSampleSize
        final int wScale = (int) Math.ceil(options.outWidth/(float)200);
        final int hScale = (int) Math.ceil(options.outHeight/(float)200);
        // Sampling applies only when both sides exceed 200, and the larger ratio wins. An 800 by
        // 600 image gives 4 and 3, so the sample size is 4 and the result is about 200 by 150. A
        // 150 by 1000 image is decoded at full size.
        if (wScale > 1 && hScale > 1) { // 如果缩放大于1，表示需要缩放
            if(wScale > hScale) {
                options.inSampleSize = wScale;
            }else {
                options.inSampleSize = hScale;
            }
        }

        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        return bitmap;
    }


    /**
     * Every message, whatever its content, shows the bubble.
     */
    public class RecentHandler extends Handler {
        public RecentHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            showBubble();
        }
    }

    /**
     * Receives the file path of the recent image the user tapped.
     */
    public interface OnRecentImageClickListener{
        void onImageClick(String path);
    }
}
