/*
 * Displays an image message in a chat row. The image is sized to fit bounds derived from screen
 * density and loaded from a local file, a thumbnail or a remote URL. findViews records the side-
 * and mask-specific views and the row type. bindMessage first sizes the image views with
 * measureImage, then starts the load with loadImage, then wires the click area, the optional mask
 * forwarding and the burn-message countdown badge. measureImage passes its result to
 * applyLayoutSize, which gives the image and the burn cover the same fixed size, and loadImage
 * sends every case through loadImageInto.
 */
package com.yuntongxun.plugin.im.ui.chatting.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECImageMessageBody;
import com.yuntongxun.plugin.common.RongXinApplicationContext;
import com.yuntongxun.plugin.common.common.BackwardSupportUtil;
import com.yuntongxun.plugin.common.common.utils.DemoUtils;
import com.yuntongxun.plugin.common.common.utils.DensityUtil;
import com.yuntongxun.plugin.common.common.utils.FileAccessor;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.common.utils.UserData;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.dao.bean.RXMessage;
import com.yuntongxun.plugin.im.ui.MessagePageAble;
import com.yuntongxun.plugin.im.ui.chatting.base.RongXinImageView;
import com.yuntongxun.plugin.im.ui.chatting.model.ViewHolderTag;

import java.io.File;

/**
 * 聊天列表图片类型的 cell 的 ViewHolder
 */
public class ImageRowViewHolder extends BaseHolder {

    public ImageView imageView;
    public TextView uploadingText;
    public View clickArea2;
    private ImageView burnCover;
    private ImageView gifHolder;

    public View maskContainer;
    public ImageView contentMaskView;

    /**
     * Found lazily through getCountDownText, because findViews does not look it up.
     */
    private TextView countDownText;

    public TextView getCountDownText() {
        if (countDownText == null) {
            countDownText = (TextView) getRootView().findViewById(R.id.count_down);
        }
        return countDownText;
    }

    public ImageRowViewHolder(int _type) {
        super(_type);
    }

    public BaseHolder findViews(View rootView, boolean isLeft, boolean isMask) {
        super.bindViews(rootView);
        timeView = (TextView) rootView.findViewById(R.id.chatting_time_tv);
        imageView = (ImageView) rootView.findViewById(R.id.chatting_content_iv);
        checkBox = (CheckBox) rootView.findViewById(R.id.chatting_checkbox);
        maskView = rootView.findViewById(R.id.chatting_maskview);
        clickArea2 = rootView.findViewById(R.id.chatting_click_area);
        burnCover = (ImageView) rootView.findViewById(R.id.chatting_burn_cover);
        gifHolder = (ImageView) rootView.findViewById(R.id.img_gif_holder);
        // Left rows use the download progress bar; right rows use the upload bar and upload text.
        // isMask selects type 40 or 41 instead of 1 or 2.
        if (isLeft) {
            userNameView = (TextView) rootView.findViewById(R.id.chatting_user_tv);
            progressBar = (ProgressBar) rootView.findViewById(R.id.downloading_pb);
            type = isMask ? 40 : 1;
        } else {
            progressBar = (ProgressBar) rootView.findViewById(R.id.uploading_pb);
            uploadingText = (TextView) rootView.findViewById(R.id.uploading_tv);
            userNameView = (TextView) rootView.findViewById(R.id.chatting_user_tv);
            type = isMask ? 41 : 2;
        }

        contentMaskView = (ImageView) rootView.findViewById(R.id.chatting_content_mask_iv);
        maskContainer = rootView.findViewById(R.id.ll_mask);
        return this;
    }

    public void bindMessage(MessagePageAble list, RXMessage msg, int position, boolean isMask) {
        measureImage(msg);
        loadImage(list.getHostActivity(), msg);
        ViewHolderTag tag = ViewHolderTag.create(msg, 3, position);
        clickArea2.setTag(tag);
        View.OnClickListener itemClickListener = list.getItemClickListener();
        clickArea2.setOnClickListener(itemClickListener);
        clickArea2.setOnLongClickListener(list.getItemLongClickListener());

        // With a mask, taps and long presses on the mask container are forwarded to clickArea2, so
        // they reach the same listeners with the same tag as direct touches.
        if (isMask) {
            maskContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.d("ImageRowViewHolder", "maskViewContainer.onClick  performClick of chatting_click_area ");
                    clickArea2.performClick();
                }
            }
            );
            maskContainer.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true marks the long press as handled, so releasing the finger is
                    // not also treated as a click.
                    clickArea2.performLongClick();
                    return true;
                }
            }
            );
        }

        // Only received messages get a burn badge. A burn type is recognised either from msgTypeEx
        // holding the enum ordinal or from getMessageType. Unopened burn messages show the burn
        // icon with empty text. Opened ones change only the background and keep the current text.
        // Other types leave the badge unchanged.
        if (getCountDownText() != null && msg.getDirection() == ECMessage.Direction.RECEIVE) {
            int msgTypeEx = msg.getMsgTypeEx();
            UserData.messagType messageType = msg.getMessageType();
            if (msgTypeEx == UserData.messagType.BurnMsg.ordinal() || messageType == UserData.messagType.BurnMsg) {
                getCountDownText().setBackgroundResource(R.drawable.burn_icon);
                getCountDownText().setText("");
            } else if (msgTypeEx == UserData.messagType.BurnMsg_OPEN.ordinal() || messageType == UserData.messagType.BurnMsg_OPEN) {
                getCountDownText().setBackgroundResource(R.drawable.burn_icon_bg);
            }
        }
    }

    /**
     * Binds without a mask, so the mask container gets no forwarding listeners.
     */
    public void bindMessage(MessagePageAble list, RXMessage msg, int position) {
        bindMessage(list, msg, position, false);
    }

    public void measureImage(RXMessage msg) {
        String imgInfo = msg.getImgInfo();
        // -1 marks an unknown dimension; it stays -1 when the body is null or the markers are
        // missing.
        int width = -1, height = -1;
        if (imgInfo == null) {
            ECImageMessageBody img = (ECImageMessageBody) msg.getBody();
            if (null != img) {
                width = img.getWidth();
            }
            if (null != img) {
                height = img.getHeight();
            }
        } else {
            int thumbPointIndex = imgInfo.indexOf("THUMBNAIL://");
            int indexWidth = (imgInfo.indexOf("outWidth://"));
            int indexHeight = (imgInfo.indexOf(",outHeight://"));
            if (indexWidth != -1 && indexHeight != -1 && thumbPointIndex != -1) {
                width = DemoUtils.getInt(imgInfo.substring(indexWidth + ("outWidth://").length(), indexHeight), -1);
                height = DemoUtils.getInt(imgInfo.substring(indexHeight + (",outHeight://").length(), thumbPointIndex - 1), -1);
            }
        }

        // The bounds are 150 dp maximum and 75 dp minimum per side, converted to pixels. At
        // density 2 (max 300, min 150), a 600x400 image scales by 300/600 = 0.5 to 300x200. A
        // 100x50 image is below the maximum, and each side is raised separately to 150x150, so the
        // minimum does not keep the aspect ratio. Unknown -1 sizes also end up at 150x150.
        final float density = DensityUtil.getDensity(RongXinApplicationContext.getContext());
        float maxWidth = 150.0F * density;
        float maxHeight = 150.0F * density;

        if (width >= maxWidth || height >= maxHeight) {
            float scale = 0f;
            // The longer side sets the scale, so that side lands exactly on the maximum and the
            // other shrinks in proportion.
            if (height > width) {
                scale = maxHeight / height;
            } else {
                scale = maxWidth / width;
            }

            height = (int) (height * scale);
            width = (int) (width * scale);
        }
        if (width < 75.0F * density) {
            LogUtil.d("ImageRowViewHolder", "pic to small width is " + width);
            width = (int) (75.0F * density);
        }
        if (height < 75.0F * density) {
            LogUtil.d("ImageRowViewHolder", "pic to small height is" + height);
            height = (int) (75.0F * density);
        }

        applyLayoutSize(width, height);
    }

    /**
     * The image and the burn cover share one LayoutParams instance, so the cover always matches
     * the image's size.
     */
    protected void applyLayoutSize(int width, int height) {
        imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        FrameLayout.LayoutParams rl = new FrameLayout.LayoutParams(width, height);
        imageView.setLayoutParams(rl);
        if (burnCover != null) {
            burnCover.setLayoutParams(rl);
        }
    }

    /**
     * Returns false on every path; its effect is only starting the load.
     */
    public boolean loadImage(Context context, RXMessage msg) {
        ECImageMessageBody imageBody = (ECImageMessageBody) msg.getBody();
        if (null != imageBody) {
            String localUrl = imageBody.getLocalUrl();
            String thumbnailFileUrl = imageBody.getThumbnailFileUrl();
            String remoteUrl = imageBody.getRemoteUrl();
            // The GIF marker shows when either the local or the remote URL contains .gif.
            if ((!TextUtil.isEmpty(localUrl) && localUrl.contains(".gif"))
                    || (!TextUtil.isEmpty(remoteUrl) && remoteUrl.contains(".gif"))) {
                gifHolder.setVisibility(View.VISIBLE);
            } else {
                gifHolder.setVisibility(View.GONE);
            }
            // Received images prefer the local file and fall back to the thumbnail. A path inside
            // the app's image directory is loaded on its own; any other path is only the
            // placeholder while the remote URL loads.
            if (msg.getDirection() == ECMessage.Direction.RECEIVE) {
                String path = TextUtils.isEmpty(localUrl) ? thumbnailFileUrl : localUrl;
                if (!TextUtil.isEmpty(path)) {
                    File photoFile = new File(path);
                    LogUtil.d("ImageRowViewHolder", "localUrl is " + path + " exists " + photoFile.exists());
                }
                if (!TextUtil.isEmpty(path) && path.contains(FileAccessor.getImagePathName().getAbsolutePath())) {
                    loadImageInto(context, null, path);
                } else {
                    loadImageInto(context, path, remoteUrl);
                }
            } else {
                // For sent images, an existing local file is used first. Otherwise a non-empty
                // thumbnail is the placeholder for the remote URL. If neither exists, the local
                // URL is still passed, even when that file is missing or the URL is empty.
                if (!TextUtil.isEmpty(imageBody.getLocalUrl()) && new File(imageBody.getLocalUrl()).exists()) {
                    loadImageInto(context, null, localUrl);
                } else if (!BackwardSupportUtil.isNullOrEmpty(thumbnailFileUrl)) {
                    loadImageInto(context, thumbnailFileUrl, remoteUrl);
                } else {
                    loadImageInto(context, null, localUrl);
                }
            }
        }
        return false;
    }

    private void loadImageInto(Context context, String placeholderUrl, String businessUrl) {
        // A null context loads nothing. A RongXinImageView gets both URLs. A plain ImageView is
        // loaded with Glide from businessUrl only, with no animation and a thumbnail request at
        // 0.1 of full size, so placeholderUrl is not used there.
        if (context != null) {
            if (imageView instanceof RongXinImageView) {
                ((RongXinImageView) imageView).loadImageWithThumbnail(context, placeholderUrl, businessUrl);
            } else {
                Glide.with(context).load(businessUrl).dontAnimate().thumbnail(.1f).into(imageView);
            }
        }
    }

}
