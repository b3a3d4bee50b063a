/*
 * Builds and shows a configurable alert dialog from one inflated layout. The constructor inflates
 * ytx_alert_confirm once and caches its views. Builder only records choices in an AlertParams.
 * Builder.create() builds the dialog and runs applyParams once, which shows, hides, fills and
 * sometimes replaces those cached views in a fixed order, so later steps can override earlier
 * ones. The layout becomes the window content only in onCreate, so everything applyParams sets is
 * in place before show(). Results reach the caller through DialogInterface listeners and the four
 * nested listener interfaces, and input and checkbox state is read back through the getters after
 * the user acts.
 */
package com.yuntongxun.plugin.common.common.dialog;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.plugin.common.R;
import com.yuntongxun.plugin.common.common.BackwardSupportUtil;
import com.yuntongxun.plugin.common.common.base.PasterEditText;
import com.yuntongxun.plugin.common.common.utils.CheckUtil;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.ResourceHelper;
import com.yuntongxun.plugin.common.common.utils.TextUtil;

import java.util.List;

/**
 * Dialog with the ccpalertdialog style whose whole view tree is created in the constructor and
 * configured by applyParams before it is shown.
 */
public class RXAlertDialog extends Dialog {

    /**
     * Optional hook applied to title, message title, sub message and nickname text before display;
     * while null, text is shown unchanged. It is assigned only from AlertParams near the end of
     * applyParams.
     */
    OnBindTextListener textFormatter;
    public Context context;
    private View contentView;
    private Button positiveButton;
    private Button negativeButton;
    private TextView titleView;
    private TextView messageTitleView;
    private TextView messageView;
    private TextView messageSubView;
    private TextView sourceView;
    public EditText firstEditText;
    public EditText secondEditText;
    private ImageView cdnImageView;
    /**
     * Root of the inflated layout; its background is swapped when fullWidthMessage is false.
     */
    private final LinearLayout parentLayout;

    private View titleArea;
    private LinearLayout messageArea;
    private ViewStub membersStub;
    private ViewGroup bottomLayout;
    private View buttonLayout;
    private ViewGroup customFrame;
    private View customView;

    /**
     * Its padding is zeroed when fullWidthMessage is false.
     */
    private final LinearLayout contentLayout;
    private LinearLayout subContainer;// 子组件容器
    private CheckBox mainCheckBox;
    private CheckBox subCheckBox;
    private View subView;

    /**
     * Mirrors the last value passed to setCancelable; applyParams reads it to decide how the back
     * key is handled.
     */
    private boolean cancelable; // 是否可回退
    /**
     * Nine slots in display order; slot i receives member image i, which caps the member list at
     * nine images.
     */
    private int[] imageIds = new int[] { R.id.ytx_img_one, R.id.ytx_img_two, R.id.ytx_img_three,
            R.id.ytx_img_four, R.id.ytx_img_five, R.id.ytx_img_six, R.id.ytx_img_seven,
            R.id.ytx_img_eight, R.id.ytx_img_nine };

    /**
     * Lets setContentVisibility toggle sourceView only when applyParams actually showed source
     * text.
     */
    private boolean subtitleShown = false; // 标记是否显示来源文本
    /**
     * Separate instances are used for customFrame and messageArea because both run at the same
     * time on different views, and each Animation object keeps its own timing state.
     */
    private Animation customShowAnim;
    private Animation messageShowAnim;
    private Animation customHideAnim;
    private Animation messageHideAnim;

    public RXAlertDialog(@NonNull Context context) {
        // The style resource defines the window look; the content view is attached later in
        // onCreate.
        super(context, R.style.ccpalertdialog); // 创建dialog的风格样式
        this.context = context;

        // Inflated here rather than in onCreate so that applyParams can configure every view
        // before the dialog is shown; onCreate attaches this same tree.
        contentView = View.inflate(context, R.layout.ytx_alert_confirm, null);
        positiveButton = contentView.findViewById(R.id.ytx_positive_btn);
        negativeButton = contentView.findViewById(R.id.ytx_negative_btn);
        titleView = contentView.findViewById(R.id.ytx_alert_title);
        messageTitleView = contentView.findViewById(R.id.ytx_alert_msg_title);
        messageView = contentView.findViewById(R.id.ytx_alert_msg_content);
        messageSubView = contentView.findViewById(R.id.ytx_alert_msg_content_two);
        sourceView = contentView.findViewById(R.id.ytx_dialog_source);
        firstEditText = contentView.findViewById(R.id.ytx_dialog_et);
        secondEditText = contentView.findViewById(R.id.ytx_dialog_sub_et);
        // setFilters replaces any filters declared in the layout with the single filter from
        // CheckUtil.getNoEmoFilter; firstEditText keeps its own.
        secondEditText.setFilters(new InputFilter[] {CheckUtil.getNoEmoFilter()});
        cdnImageView = contentView.findViewById(R.id.ytx_dialog_cdn_img);
        titleArea = contentView.findViewById(R.id.ytx_alert_title_area);
        membersStub = contentView.findViewById(R.id.ytx_dialog_vs);
        messageArea = contentView.findViewById(R.id.ytx_alert_msg_area);
        bottomLayout = contentView.findViewById(R.id.ytx_alert_bottom_ll);
        buttonLayout = contentView.findViewById(R.id.ytx_btn_ll);
        subContainer = contentView.findViewById(R.id.ytx_sub_layout);
        customFrame = contentView.findViewById(R.id.ytx_alert_custom_fl);
        // Only a starting default: applyParams calls setCancelable, and that override resets
        // touch-outside cancelling to the cancelable flag.
        setCanceledOnTouchOutside(true); // 点击空白时消失

        contentLayout = contentView.findViewById(R.id.ytx_alert_content_view);
        parentLayout = contentView.findViewById(R.id.ytx_alert_parent);

        mainCheckBox = contentView.findViewById(R.id.main_checkbox);
        subCheckBox = contentView.findViewById(R.id.sub_checkbox);

        // Show and hide pairs drive the chat room expand toggle; they are loaded once and reused
        // on every tap.
        customShowAnim = AnimationUtils.loadAnimation(getContext(), R.anim.ytx_alpha_in);
        messageShowAnim = AnimationUtils.loadAnimation(getContext(), R.anim.ytx_alpha_in);
        customHideAnim = AnimationUtils.loadAnimation(getContext(), R.anim.ytx_alpha_out);
        messageHideAnim = AnimationUtils.loadAnimation(getContext(), R.anim.ytx_alpha_out);
    }

    /**
     * 附加上Builder传来的子组件
     *
     * @param size
     *            自定义组件的宽高设置，目前只支持 Mached_parent 和 wrap_content
     */
    private void attachSubView(View view, int size) {
        // applyParams later tests this field before showing the cdn drawable or bitmap, so an
        // attached sub view suppresses those images.
        this.subView = view; // 赋值subview
        if (subView != null) {
            messageArea.setVisibility(View.VISIBLE); // 显示内容区
            subContainer.setVisibility(View.VISIBLE); // 显示子组件
            // Clearing first keeps only the latest view. Within applyParams the media layout
            // replaces a content-style view, which in turn replaces params.subView.
            subContainer.removeAllViews(); // 移除全部
            subContainer.setGravity(Gravity.CENTER_HORIZONTAL);
            // The same value is used for width and height: MATCH_PARENT fills the container, and
            // WRAP_CONTENT lets the media layout keep its scaled size.
            subContainer.addView(this.subView, new LinearLayout.LayoutParams(size, size)); // 宽和高都使用传入的尺寸
        }
    }

    /**
     * 加载群成员头像区
     */
    private void loadMemberImages(List<String> memberImages, OnImageLoadListener listener) {
        // Must be set before inflate(). A ViewStub inflates only once, so if the chat room branch
        // of applyParams already inflated it, inflate() throws here, the catch leaves
        // membersLayout null, and no member images load.
        membersStub.setLayoutResource(R.layout.ytx_dialog_members_list);
        LinearLayout membersLayout = null;
        try {
            membersLayout = (LinearLayout) membersStub.inflate(); // 使核心容器可见
        } catch (Exception e) {
            // Reached when inflating fails; with membersLayout still null, the loop below is
            // skipped.
            membersStub.setVisibility(View.VISIBLE);
        }
        if (membersLayout != null) {
            int size = memberImages.size();
            for (int i = 0; i < size; i++) {
                // Example: a list of 12 URLs fills slots 0 to 8 and stops at index 9, matching the
                // nine ids in imageIds.
                if (i > 8) { // 最多只在dialog中显示9个头像
                    break;
                }

                String item = memberImages.get(i); // 获取头像的缩略图url
                // A null entry leaves its slot hidden without shifting later URLs, so URL i always
                // lands in slot i.
                if (item == null) {
                    continue;
                }

                ImageView iv = membersLayout.findViewById(imageIds[i]);
                if (iv != null) {
                    iv.setVisibility(View.VISIBLE);
                    if (listener != null) {
                        // The dialog does not fetch the image itself. Without a listener the slot
                        // becomes visible but shows whatever the layout defines.
                        listener.onImageLoad(item, iv); // 加载缩略图
                    }
                }
            }
        }
    }

    /**
     * Only true changes anything: it shows messageArea with an 8 dp padding on every side and the
     * reference background. Passing false leaves messageArea as it is and does not remove a style
     * applied earlier.
     */
    private void applyReferenceStyle(boolean show) {
        if (show) {
            int margin = BackwardSupportUtil.dpToPx(context, 8);
            messageArea.setVisibility(View.VISIBLE);
            messageArea.setPadding(margin, margin, margin, margin);
            messageArea.setBackgroundResource(R.drawable.ytx_reference_style_bg);
        }
    }

    /**
     * 解析各种配置属性
     */
    public void applyParams(final AlertParams params) {

        // setting title for any style
        if (params.titleText != null && params.titleText.length() > 0) {
            // Formatting here happens only if a formatter was already set on this dialog. The
            // two-line cap from setTitle is replaced just below when titleMaxLines is non-zero.
            setTitle(params.titleText);
        }

        // 0 means keep the layout colour, so a fully transparent colour cannot be requested this
        // way.
        if (params.titleColor != 0) {
            titleView.setTextColor(ColorStateList.valueOf(params.titleColor));
        }

        // 0 keeps the earlier limit; for example, titleMaxLines 4 replaces the 2 lines that
        // setTitle applied.
        if (params.titleMaxLines != 0) {
            titleView.setMaxLines(params.titleMaxLines);
        }

        if (params.messageTitleMaxLines != 0) {
            messageTitleView.setMaxLines(params.messageTitleMaxLines);
        }

        if (params.subView != null) { // 设置子组件
            // Placed at MATCH_PARENT in the sub container; a content-style view or a media image
            // attached later replaces it.
            attachSubView(params.subView, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        // Runs only when fullWidthMessage is false: messageArea loses its margins, contentLayout
        // loses its padding, and the parent takes a different background resource.
        if (!params.fullWidthMessage) {
            // 设置内容区和标题区的布局
            LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            contentParams.setMargins(0, 0, 0, 0);
            messageArea.setLayoutParams(contentParams);

            contentLayout.setPadding(0, 0, 0, 0);
            parentLayout.setBackgroundResource(R.drawable.dialog_appupdate_backgroud);
        }

        // A custom view hides the message, source and input views and goes into customFrame,
        // filling it.
        if (params.customView != null) { // 设置自定义View
            customView = params.customView;

            // 设置它其他的View不可见
            messageArea.setVisibility(View.GONE);
            sourceView.setVisibility(View.GONE);
            firstEditText.setVisibility(View.GONE);
            secondEditText.setVisibility(View.GONE);
            customFrame.removeAllViews();
            customFrame.addView(customView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // With the default showTitleArea of true, the frame starts hidden and only the chat
            // room expand toggle reveals it. With false, the title and bottom areas are hidden and
            // the frame is shown at once.
            customFrame.setVisibility(View.GONE);

            if (!params.showTitleArea) { // 自定义弹窗不显示Title区
                titleArea.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                customFrame.setVisibility(View.VISIBLE);
            }
        }

        // The checkbox label is replaced only by non-empty text; otherwise the layout's label
        // stays.
        if (params.mainCheckVisible) {
            mainCheckBox.setVisibility(View.VISIBLE);
            if (!TextUtil.isEmpty(params.mainCheckText)) {
                mainCheckBox.setText(params.mainCheckText);
            }
        }

        if (params.subCheckVisible) {
            subCheckBox.setVisibility(View.VISIBLE);
            if (!TextUtil.isEmpty(params.subCheckText)) {
                subCheckBox.setText(params.subCheckText);
            }
        }

        // Set as the ImageView background, and only when no sub view was attached above.
        if (params.cdnDrawable != null) { // 设置图片为Drawable
            Drawable cdnDrawable = params.cdnDrawable;
            if (subView == null) {
                messageArea.setVisibility(View.VISIBLE);
                cdnImageView.setVisibility(View.VISIBLE);
                cdnImageView.setBackgroundDrawable(cdnDrawable);
            }
        }

        // setMessage
        if (params.messageTitle != null && params.messageTitle.length() > 0) {
            setMessage(params.messageTitle);
        }

        // Applied after the message title so the reference padding and background wrap the visible
        // message area.
        applyReferenceStyle(params.referenceStyle); // 引用样式

        if (params.cdnUrl != null) {
            // Glide loads the URL into cdnImageView resized to a square 120 dp on a side,
            // converted to pixels. Unlike the drawable and bitmap cases, this path does not check
            // subView.
            int size = BackwardSupportUtil.dpToPx(context, 120);
            messageArea.setVisibility(View.VISIBLE);
            cdnImageView.setVisibility(View.VISIBLE);
            Glide.with(context).load(params.cdnUrl).override(size, size).into(cdnImageView);
        }

        // Plain content path, used when neither content style is chosen: texts go into the cached
        // message views of the main layout.
        if (!params.contentStyleV1 && !params.contentStyleV2) {
            // use message/messageTwo as content

            if (params.messageTitle != null && params.messageTitle.length() > 0) {
                setMessage(params.messageTitle);
            }

            if (params.messageText != null && params.messageText.length() > 0) {
                messageArea.setVisibility(View.VISIBLE);
                messageView.setVisibility(View.VISIBLE);
                // Body text from Builder.setMessage is capped at two lines here.
                messageView.setMaxLines(2);
                messageView.setText(params.messageText);
            } else {
                applyReferenceStyle(false);
            }

            if (params.messageSubText != null && params.messageSubText.length() > 0) {
                CharSequence message = params.messageSubText;

                if (params.messageSubText != null) {
                    messageArea.setVisibility(View.VISIBLE);
                    messageSubView.setVisibility(View.VISIBLE);
                    // The formatter receives a String copy of the text and the view's current text
                    // size in pixels.
                    if (textFormatter != null) {
                        messageSubView.getContext();
                        message = textFormatter.formatText(message.toString(),
                                messageSubView.getTextSize());
                    }
                    messageSubView.setText(message);
                }
            }

            // The bitmap is shown only when no sub view is attached, so both never appear
            // together.
            if (params.cdnBitmap != null) { // 设置图片为Bitmap
                if (subView == null) {
                    messageArea.setVisibility(View.VISIBLE);
                    cdnImageView.setVisibility(View.VISIBLE);
                    cdnImageView.setImageBitmap(params.cdnBitmap);
                }
            }
        }

        // Content-style path: a separate layout is inflated, filled, and attached as the sub view,
        // and V1 wins when both flags are set. Here messageText and messageSubText only need to be
        // non-null, so empty text still makes its view visible.
        if (params.contentStyleV1 || params.contentStyleV2) {

            View sView = null;
            if (params.contentStyleV1) {
                sView = LayoutInflater.from(context).inflate(R.layout.ytx_dialog_content_v1, null);
            } else if (params.contentStyleV2) {
                sView = LayoutInflater.from(context).inflate(R.layout.ytx_dialog_content_v2, null);
            }

            if (sView != null) {
                if (params.cdnBitmap != null) { // 设置图片为Bitmap
                    ImageView imageView = sView.findViewById(R.id.ytx_imageView);
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageBitmap(params.cdnBitmap);
                }

                if (params.messageText != null) {
                    TextView messageView = sView.findViewById(R.id.ytx_msg_title);
                    messageView.setVisibility(View.VISIBLE);
                    CharSequence message = params.messageText;
                    if (textFormatter != null) {
                        message = textFormatter.formatText(message,
                                messageView.getTextSize());
                    }
                    messageView.setText(message);
                }

                if (params.messageSubText != null) {
                    TextView messageSubView = sView.findViewById(R.id.ytx_msg_content);
                    messageSubView.setVisibility(View.VISIBLE);
                    CharSequence message = params.messageSubText;
                    if (textFormatter != null) {
                        message = textFormatter.formatText(message,
                                messageSubView.getTextSize());
                    }
                    messageSubView.setText(message);
                }

                // Replaces any params.subView attached earlier in this method.
                attachSubView(sView, ViewGroup.LayoutParams.MATCH_PARENT);
            }

        }

        // a. chat room style : avatar only
        // b. chat room style : avatar and detail-down

        if (params.avatarUrl != null || params.nickname != null) {
            // Either an avatar URL or a nickname switches the members stub to the chat room
            // layout. This runs before the member-images step, which then cannot inflate the stub
            // again.
            membersStub.setLayoutResource(R.layout.ytx_dialog_chatroom);

            LinearLayout chatroomLayout = null;
            try {
                // A stub that cannot inflate leaves chatroomLayout null, and the avatar, nickname
                // and toggle steps are skipped.
                chatroomLayout = (LinearLayout) membersStub.inflate(); // 使核心容器可见
            } catch (Exception e) {
                membersStub.setVisibility(View.VISIBLE);
            }

            if (chatroomLayout != null) {
                if (params.avatarUrl != null) {
                    ImageView iv = chatroomLayout.findViewById(R.id.ytx_avatar);
                    iv.setVisibility(View.VISIBLE);
                    if (params.imageLoadListener != null) {
                        // Loading the avatar is left to the caller's listener, as for member
                        // images.
                        params.imageLoadListener.onImageLoad(params.avatarUrl, iv);
                    }
                }

                if (params.nickname != null) {
                    TextView nicknameView = chatroomLayout.findViewById(R.id.ytx_nickname);
                    nicknameView.setVisibility(View.VISIBLE);
                    CharSequence nickname = params.nickname;
                    if (textFormatter != null) {
                        nickname = textFormatter.formatText(nickname,
                                nicknameView.getTextSize());
                    }
                    nicknameView.setText(nickname);
                }

                // only chat room style may be expandable
                if (params.expandable) {
                    // The arrow's selected state records whether customFrame is expanded:
                    // unselected means collapsed.
                    final ImageView arrow = chatroomLayout.findViewById(R.id.ytx_detail_down);
                    arrow.setVisibility(View.VISIBLE);

                    // Starts collapsed, with the message area, the sub container and any shown
                    // source line visible.
                    setContentVisibility(View.VISIBLE);
                    chatroomLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Called on every tap in both directions, before the animations start.
                            if (params.expandListener != null) {
                                params.expandListener.onExtendUnfold();
                            }
                            // Collapse: the frame fades out while messageArea fades in. When the
                            // fade ends, the frame is gone and the content is visible again, and
                            // the arrow turns back from 180 to 0 degrees over 200 ms.
                            if (arrow.isSelected()) {
                                customFrame.startAnimation(customHideAnim);
                                customHideAnim.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                        messageArea.startAnimation(messageShowAnim);
                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        customFrame.setVisibility(View.GONE);
                                        setContentVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {
                                    }
                                });

                                ObjectAnimator animator = ObjectAnimator.ofFloat(arrow, "rotation",
                                        180.0F, 0.0F);
                                animator.setDuration(200L);
                                animator.start();
                                // Flipped at once rather than when the fade ends, so a second tap
                                // during the animation takes the other branch.
                                arrow.setSelected(false);
                            } else {
                                // Expand mirrors collapse: the frame fades in and messageArea
                                // fades out, and at the end the frame is visible and the content
                                // is gone while the arrow turns to 180 degrees.
                                customFrame.startAnimation(customShowAnim);
                                customShowAnim.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                        messageArea.startAnimation(messageHideAnim);
                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        customFrame.setVisibility(View.VISIBLE);
                                        setContentVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {
                                    }
                                });

                                ObjectAnimator animator = ObjectAnimator.ofFloat(arrow, "rotation",
                                        0.0F, 180.0F);
                                animator.setDuration(200L);
                                animator.start();
                                arrow.setSelected(true);
                            }
                        }
                    });
                }
            }
        }

        // Attached only if messageArea is visible at this point. Steps below, such as the media
        // image, can make it visible later without it getting this listener.
        if (params.subViewClickListener != null) {
            if (messageArea != null && messageArea.getVisibility() == View.VISIBLE) {
                messageArea.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (params.subViewClickListener != null) {
                            params.subViewClickListener.onSubViewClick();
                        }
                    }
                });
            }
        }

        // a. member images type
        if (params.memberImages != null) {
            // If the chat room branch already inflated the stub, this call loads nothing.
            loadMemberImages(params.memberImages, params.imageLoadListener);
        }

        // a. media bitmap with image scaled(or not)
        // b. media bitmap with icon(or not)
        if (params.mediaBitmap != null && !params.mediaBitmap.isRecycled()) {
            Bitmap mediaBitmap = params.mediaBitmap;
            if (mediaBitmap != null) {

                applyReferenceStyle(false);

                messageArea.setVisibility(View.VISIBLE);
                // Centers the media and drops any padding so the image sits flush in the message
                // area.
                messageArea.setGravity(Gravity.CENTER_HORIZONTAL);
                messageArea.setPadding(0, 0, 0, 0);

                View mediaLayout = View.inflate(context, R.layout.ytx_dialog_media_layout, null);
                ImageView mediaView = mediaLayout.findViewById(R.id.ytx_media_img);

                // r is height over width. Below 0.5 the height becomes prefWidth and the width
                // keeps the ratio. From 0.5 to below 1 the width becomes prefHeight. From 1 to
                // below 2 the height becomes prefHeight. From 2 upward both preferred sizes are
                // used and the ratio is not kept.
                if (params.mediaScaled) {
                    int width = mediaBitmap.getWidth();
                    int height = mediaBitmap.getHeight();
                    // Float division. Width 0 with a positive height gives infinity and takes the
                    // r >= 2 branch. Height 0 gives r 0, and both zero give NaN; neither matches a
                    // branch, so the bitmap stays unscaled.
                    float r = (float) height / width;

                    int prefWidth = ResourceHelper.getDimensionPixelSize(context,
                            R.dimen.YuntxDialogMediaWidth);
                    int prefHeight = ResourceHelper.getDimensionPixelSize(context,
                            R.dimen.YuntxDialogMediaHeight);
                    int scaleHeight = 0, scaleWidth = 0;

                    // Example with prefWidth and prefHeight both 200 px: a 400x300 bitmap gives r
                    // 0.75, so it becomes 150 high by 200 wide. A 300x450 bitmap gives r 1.5, so
                    // it becomes 200 high by 133 wide.
                    if (r > 0 && r < 0.5) {
                        scaleHeight = prefWidth;
                        scaleWidth = (int) (scaleHeight / r);
                    } else if (r >= 0.5 && r < 1) {
                        scaleHeight = (int) (prefHeight * r);
                        scaleWidth = prefHeight;
                    } else if (r >= 1 && r < 2) {
                        scaleHeight = prefHeight;
                        scaleWidth = (int) (scaleHeight / r);
                    } else if (r >= 2) {
                        scaleWidth = prefWidth;
                        scaleHeight = prefHeight;
                    }

                    // Skips scaling when no branch matched and both sizes are still 0, since
                    // createScaledBitmap rejects zero sizes.
                    if (scaleWidth > 0 && scaleHeight > 0) {
                        mediaBitmap = Bitmap.createScaledBitmap(mediaBitmap, scaleWidth,
                                scaleHeight, true);
                        // The view is sized to the scaled bitmap so the wrap-content sub container
                        // takes exactly that size.
                        mediaView.setLayoutParams(new FrameLayout.LayoutParams(scaleWidth,
                                scaleHeight));
                    }
                }

                mediaView.setImageBitmap(mediaBitmap);

                ImageView iconView = mediaLayout.findViewById(R.id.ytx_media_icon);
                // 0 hides the icon. 1 shows it with no image, because resource 0 clears it. 2
                // shows the camera icon. Any other value shows the icon with the layout's own
                // image.
                if (params.mediaIconMode == 0) {
                    iconView.setVisibility(View.GONE);
                } else {
                    iconView.setVisibility(View.VISIBLE);
                    if (params.mediaIconMode == 1) {
                        iconView.setImageResource(0);
                    } else if (params.mediaIconMode == 2) {
                        iconView.setImageResource(R.drawable.ytx_camera_white);
                    }
                }

                // WRAP_CONTENT keeps the scaled size; this replaces any sub view attached earlier.
                attachSubView(mediaLayout, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }

        if (params.sourceText != null && params.sourceText.length() > 0) {
            if (params.sourceText != null) {
                sourceView.setVisibility(View.VISIBLE);
                sourceView.setText(params.sourceText);
            }
            // Makes the expand toggle hide and show the source line together with the message
            // area.
            subtitleShown = true;

            if (sourceView != null) {
                // Defaults to Gravity.LEFT unless set in params.
                sourceView.setGravity(params.sourceGravity);
            }
        }

        // A hint alone is enough to show an input field; the same holds for text set below.
        if (params.inputHint != null && params.inputHint.length() > 0) {
            firstEditText.setVisibility(View.VISIBLE);
            firstEditText.setHint(params.inputHint);
        }
        if (params.subInputHint != null && params.subInputHint.length() > 0) {
            secondEditText.setVisibility(View.VISIBLE);
            secondEditText.setHint(params.subInputHint);
        }
        // -1 leaves the input type declared in the layout.
        if (params.inputType != -1) {
            firstEditText.setInputType(params.inputType);
        }
        if (!TextUtil.isEmpty(params.inputText)) {
            firstEditText.setVisibility(View.VISIBLE);
            firstEditText.setText(params.inputText);
            // Puts the caret after the preset text; for example, a 5-character text gives
            // selection 5. Focus then goes to this field.
            firstEditText.setSelection(params.inputText.toString().length());
            firstEditText.requestFocus();
        }
        if (!TextUtil.isEmpty(params.subInputText)) {
            secondEditText.setVisibility(View.VISIBLE);
            secondEditText.setText(params.subInputText);
        }

        // The positive button keeps its layout state when positiveText is empty. A
        // positiveTextColor of -1 marks "no colour", and since -1 is opaque white as an ARGB int,
        // that colour counts as not set.
        if (params.positiveText != null && params.positiveText.length() > 0) {
            setPositiveButton(params.positiveText, params.positiveListener,
                    params.positiveAutoDismiss);
            if (params.positiveTextColor != -1)
                setPositiveTextColor(params.positiveTextColor);
        }

        if (params.negativeText != null && params.negativeText.length() > 0) {
            // The negative button always closes through cancel(), so the cancel listener
            // registered below also fires when it is tapped.
            setNegativeButton(params.negativeText, params.negativeListener, true);
        }

        if (params.cancelListener != null) {
            setOnCancelListener(params.cancelListener);
        }

        if (params.dismissListener != null) {
            setOnDismissListener(params.dismissListener);
        }

        // Stored only here, so the title, message title and content texts set above were formatted
        // only if a formatter was already on this dialog.
        if (params.textFormatter != null) {
            this.textFormatter = params.textFormatter;
        }

        // The override also sets canceled-on-touch-outside to the same value, replacing the
        // constructor default.
        setCancelable(params.cancelable);

        cancelable = params.cancelable; // 是否可回退

        // When the dialog is not cancelable, the superclass back-key flag is then set from
        // cancelOnTouchOutside, while the field and touch-outside cancelling stay false. Example:
        // cancelable false with cancelOnTouchOutside true lets the back key cancel, but an outside
        // tap does not.
        if (!cancelable) {
            // disable back key
            super.setCancelable(params.cancelOnTouchOutside);
        }

        // Swaps in a vertical footer. The button fields are repointed to the new layout, texts and
        // listeners are bound again, and bottomLayout's children are replaced, so getButton and
        // setPositiveTextColor then act on the vertical buttons.
        if (params.verticalButtons) {
            View verticalButtonLayout = LayoutInflater.from(context).inflate(
                    R.layout.ytx_dialog_footer_vertical, null);
            negativeButton = verticalButtonLayout.findViewById(R.id.ytx_negative_btn);
            positiveButton = verticalButtonLayout.findViewById(R.id.ytx_positive_btn);

            if (params.positiveText != null && params.positiveText.length() > 0) {
                setPositiveButton(params.positiveText, params.positiveListener,
                        params.positiveAutoDismiss);
                if (params.positiveTextColor != -1)
                    setPositiveTextColor(params.positiveTextColor);
            }

            if (params.negativeText != null && params.negativeText.length() > 0) {
                setNegativeButton(params.negativeText, params.negativeListener, true);
            }

            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // The original button row is hidden before bottomLayout is cleared and refilled with
            // the vertical footer.
            buttonLayout.setVisibility(View.GONE);
            bottomLayout.removeAllViews();
            bottomLayout.addView(verticalButtonLayout, layoutParams);
        }
    }

    /**
     * Shows or hides the content parts together for the expand toggle. sourceView is included only
     * when source text was set, so an unused source line is never revealed.
     */
    private void setContentVisibility(int visibility) {
        if (messageArea != null) {
            messageArea.setVisibility(visibility);
        }
        if (subContainer != null) {
            subContainer.setVisibility(visibility);
        }
        if (sourceView != null && subtitleShown) {
            sourceView.setVisibility(visibility);
        }
    }

    /**
     * 加载真正的对话框按钮的确认和回调触发
     */
    public void setPositiveButton(CharSequence text, final DialogInterface.OnClickListener listener, final boolean autoDismiss) {
        // Does nothing if the layout has no positive button. The listener receives BUTTON_POSITIVE
        // and runs before the optional dismiss.
        if (positiveButton != null) {
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setText(text);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(RXAlertDialog.this, DialogInterface.BUTTON_POSITIVE);
                    }

                    // Uses dismiss() rather than cancel(), so the cancel listener does not fire
                    // for the positive button.
                    if (autoDismiss) {
                        dismiss();
                    }
                }
            });
        }
    }

    /**
     * 加载取消按钮并配置触发事件
     */
    public void setNegativeButton(CharSequence text, final DialogInterface.OnClickListener listener, final boolean autoDismiss) {
        // Does nothing if there is no negative button; the listener receives BUTTON_NEGATIVE.
        if (negativeButton != null) {
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setText(text);
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(RXAlertDialog.this, DialogInterface.BUTTON_NEGATIVE);
                    }

                    if (autoDismiss) {
                        // cancel() fires the cancel listener and then dismisses the dialog.
                        cancel();
                    }
                }
            });
        }
    }

    /**
     * Returns the empty string when the field is missing; meant to be read from a button listener
     * after the user types.
     */
    public String getFirstInputText() {
        if (firstEditText != null) {
            return firstEditText.getText().toString();
        }
        return "";
    }

    public String getSecondInputText() {
        if (secondEditText != null) {
            return secondEditText.getText().toString();
        }
        return "";
    }

    /**
     * False when the checkbox is missing, even if one was requested.
     */
    public boolean isMainChecked() {
        return mainCheckBox != null && mainCheckBox.isChecked();
    }

    public boolean isSubChecked() {
        return subCheckBox != null && subCheckBox.isChecked();
    }

    /**
     * Reports a length only when the layout's first field is a PasterEditText; any other EditText
     * gives 0 even when it holds text.
     */
    public int getInputLength() {
        if (firstEditText instanceof PasterEditText) {
            return ((PasterEditText) firstEditText).getLength();
        }
        return 0;
    }

    @Override
    public void dismiss() {
        // Off the main looper, the call posts a runnable that calls dismiss again, and this call
        // returns at once, before the dialog has closed.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public final void run() {
                    RXAlertDialog.this.dismiss();
                }
            });
            LogUtil.e("RongXin.RXAlertDialog", "RXAlert dismiss");
        } else
            try {
                // Exceptions from the window are logged rather than thrown to the caller.
                super.dismiss();
            } catch (Exception e) {
                LogUtil.e("MicroMsg.MMAlertDialog", "dismiss exception, e = " + e.getMessage());
            }
    }

    /**
     * After verticalButtons these are the vertical footer's buttons.
     */
    public final Button getButton(int whichButton) {
        // Any other value gives null.
        if (whichButton == DialogInterface.BUTTON_POSITIVE)
            return positiveButton;
        return whichButton != DialogInterface.BUTTON_NEGATIVE ? null : negativeButton;
    }

    /**
     * Hiding uses GONE rather than INVISIBLE, so a hidden button frees its space in the row.
     */
    public final void setButtonVisible(int whichButton, boolean visible) {
        // Other values are ignored.
        switch (whichButton) {
        case DialogInterface.BUTTON_POSITIVE:
            if (visible) {
                positiveButton.setVisibility(View.VISIBLE);
                if (negativeButton.getVisibility() == View.VISIBLE)
                    ;
            } else {
                positiveButton.setVisibility(View.GONE);
            }
            break;
        case DialogInterface.BUTTON_NEGATIVE:
            if (visible) {
                negativeButton.setVisibility(View.VISIBLE);
                if (positiveButton.getVisibility() == View.VISIBLE)
                    ;
            } else {
                negativeButton.setVisibility(View.GONE);
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attaches the tree configured by the constructor and applyParams; nothing is re-inflated
        // here.
        setContentView(contentView);

    }

    @Override
    public void setCancelable(boolean cancel) {
        // Keeps touch-outside cancelling equal to back-key cancelling and updates the field read
        // by applyParams.
        super.setCancelable(cancel);
        cancelable = cancel; // 附加赋值
        setCanceledOnTouchOutside(cancelable); // 点击空白处是否消失与可否回退一致
    }

    /**
     * 设置内容标题
     */
    public void setMessage(CharSequence message) {
        // Fills messageTitleView, not messageView; Builder.setMessage reaches messageView through
        // messageText instead.
        messageArea.setVisibility(View.VISIBLE); // 显示内容区
        messageTitleView.setVisibility(View.VISIBLE); // 标题可见
        CharSequence msg = message;
        if (textFormatter != null) { // 是否要求格式化文本
            msg = textFormatter.formatText(msg.toString(), titleView.getTextSize());
        }
        messageTitleView.setText(msg);
    }

    /**
     * 配置标题内容
     */
    @Override
    public void setTitle(int meesageId) {
        // The resource-id overload bypasses textFormatter. Both overloads cap the title at two
        // lines.
        titleArea.setVisibility(View.VISIBLE); // 显示标题区
        titleView.setVisibility(View.VISIBLE); // 显示标题
        titleView.setMaxLines(2);
        titleView.setText(meesageId);
    }

    /**
     * 配置标题内容
     */
    @Override
    public void setTitle(CharSequence message) {
        titleArea.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);

        // Text passes through the formatter when one is set, and the cap is applied before setting
        // the text.
        CharSequence msg = message;
        if (textFormatter != null) {
            msg = textFormatter.formatText(msg.toString(), titleView.getTextSize());
        }

        titleView.setMaxLines(2);
        titleView.setText(msg);
    }

    /**
     * 展示RXAlertDialog
     */
    @Override
    public void show() {
        // Failures from super.show() are logged and swallowed, so this call does not tell the
        // caller whether the dialog appeared.
        try {
            super.show(); // 使界面可见
        } catch (Exception e1) {
            LogUtil.e("RongXin.RXAlertDialog", "Exception " + e1.getMessage());
        }
    }

    public final void setPositiveTextColor(int color) {
        // Needs positiveButton; after verticalButtons it colours the vertical footer's button.
        positiveButton.setTextColor(color);
    }

    /**
     * 扩展详情区域被点击（展开或收起）时的回调
     */
    public interface OnExtendUnfoldListener {
        /**
         * Invoked on every tap of the chat room header, before the expand or collapse animation
         * starts.
         */
        void onExtendUnfold();
    }

    /**
     * Used for member images and the chat room avatar: the dialog makes the ImageView visible and
     * leaves loading the URL into it to this listener.
     */
    public interface OnImageLoadListener {
        void onImageLoad(String url, ImageView imageView);
    }

    /**
     * Returns the text that is actually displayed; textSize is the target view's size in pixels as
     * reported by getTextSize.
     */
    public interface OnBindTextListener {
        CharSequence formatText(CharSequence text, float textSize);
    }

    /**
     * Called when messageArea is tapped, provided it was visible when applyParams ran.
     */
    public interface OnSubViewClickListener {
        public void onSubViewClick();
    }

    /**
     * Holder of Builder choices that applyParams reads once. For the fields it checks that way,
     * null, empty text, 0 or -1 mean "leave the layout as it is".
     */
    public static class AlertParams {
        CharSequence titleText;
        CharSequence messageTitle;
        public int titleColor = 0;
        public int titleMaxLines = 0;
        public int messageTitleMaxLines = 0;

        public CharSequence messageText;
        public CharSequence messageSubText;

        CharSequence positiveText;
        int positiveTextColor = -1;
        DialogInterface.OnClickListener positiveListener;

        CharSequence negativeText;
        DialogInterface.OnClickListener negativeListener;

        DialogInterface.OnCancelListener cancelListener;
        DialogInterface.OnDismissListener dismissListener;

        /**
         * cancelable and positiveAutoDismiss default to true; cancelOnTouchOutside is read only
         * when cancelable is false.
         */
        boolean cancelable = true;
        boolean positiveAutoDismiss = true;
        boolean dismissOnNegative = false;
        boolean cancelOnTouchOutside = false;

        public OnExtendUnfoldListener expandListener;
        /**
         * Has an effect only when avatarUrl or nickname is set, since the toggle lives in the chat
         * room layout.
         */
        boolean expandable;

        View subView;
        boolean referenceStyle = false;
        public int extraMode = 0;

        CharSequence inputHint;
        CharSequence subInputHint;
        CharSequence inputText;
        CharSequence subInputText;
        /**
         * -1 keeps the layout's input type.
         */
        int inputType = -1;
        public OnBindTextListener textFormatter;
        public CharSequence sourceText;
        int sourceGravity = Gravity.LEFT;

        public String mainCheckText;
        public String subCheckText;

        public String cdnUrl;
        public Bitmap cdnBitmap;

        public View customView;
        public OnImageLoadListener imageLoadListener;

        /**
         * Either style flag takes the content-style path in applyParams instead of the plain
         * message views.
         */
        boolean contentStyleV1 = false;
        public boolean contentStyleV2 = false;

        CharSequence nickname;
        String avatarUrl;

        Bitmap mediaBitmap;
        int mediaIconMode = 0; /* 0 hidden. 1 no image. 2 camera */
        /**
         * Set only through Builder.setImage; it chooses whether the bitmap is resized by aspect
         * ratio.
         */
        private boolean mediaScaled = false;

        /**
         * At most nine entries are shown. There is no Builder setter, so it is set through the
         * public params field.
         */
        public List<String> memberImages; // array of url

        public boolean verticalButtons = false;
        /**
         * False hides the title and bottom areas and shows the custom frame directly instead of
         * behind the expand toggle.
         */
        public boolean showTitleArea = true;
        Drawable cdnDrawable;
        public OnSubViewClickListener subViewClickListener;
        /**
         * Defaults to true; false strips the message margins and content padding and changes the
         * parent background.
         */
        public boolean fullWidthMessage = true;
        public boolean mainCheckVisible = false;
        public boolean subCheckVisible = false;
    }

    /**
     * Collects settings in params and returns itself from each setter for chaining; no view is
     * touched until create().
     */
    public static class Builder {
        /**
         * Public, so callers can set fields that have no setter, such as memberImages, cdnUrl,
         * customView or verticalButtons.
         */
        public AlertParams params; // 封装Dialog属性的对象
        private Context context;

        public Builder(Context context) {
            this.context = context;
            params = new AlertParams();
        }

        /**
         * Body text, shown in messageView and capped at two lines on the plain content path.
         */
        public Builder setMessage(CharSequence message) {
            params.messageText = message;
            return this;
        }

        public Builder setMessage(int textId) {
            // Resource overloads resolve the string immediately through the builder's context.
            return setMessage(context.getString(textId));
        }

        public Builder setFirstInputHint(String inputHint) {
            params.inputHint = inputHint;
            return this;
        }

        public Builder setSecondInputHint(String inputHint) {
            params.subInputHint = inputHint;
            return this;
        }

        public Builder setInputType(int inputType) {
            params.inputType = inputType;
            return this;
        }

        public Builder setFirstInputText(String text) {
            params.inputText = text;
            return this;
        }

        public Builder setSecondInputText(String inputText) {
            params.subInputText = inputText;
            return this;
        }

        /**
         * Stores the view as params.subView through setView, so it goes into the sub container at
         * MATCH_PARENT; params.customView and its frame are left untouched.
         */
        public Builder setCustomView(View customView) {
            setView(customView);
            return this;
        }

        public Builder setPositiveAutoDismiss(boolean autoDismiss) {
            params.positiveAutoDismiss = autoDismiss;
            return this;
        }

        /**
         * Each call builds a new dialog from the same params and applies them once; the dialog is
         * not shown.
         */
        public RXAlertDialog create() {
            RXAlertDialog dialog = new RXAlertDialog(context);
            dialog.applyParams(params);
            return dialog;
        }

        public Builder setPositiveText(int id) {
            params.positiveText = context.getString(id);
            return this;
        }

        public Builder setPositiveListener(DialogInterface.OnClickListener positiveListener) {
            params.positiveListener = positiveListener;
            return this;
        }

        public Builder setPositiveTextColor(int color) {
            params.positiveTextColor = color;
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getString(textId), listener);
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            params.positiveText = text;
            params.positiveListener = listener;
            return this;
        }

        /**
         * Sets the listener and the dismiss flag but no text; the button appears only if positive
         * text is also set.
         */
        public Builder setPositiveButtonDismiss(boolean autoDismiss, DialogInterface.OnClickListener listener) {
            params.positiveListener = listener;
            params.positiveAutoDismiss = autoDismiss;
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getString(textId), listener);
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            params.negativeText = text;
            params.negativeListener = listener;
            return this;
        }

        public Builder setTitle(int textId) {
            return setTitle(context.getString(textId));
        }

        public Builder setTitle(CharSequence message) {
            params.titleText = message;
            return this;
        }

        public Builder setMessageTitleRes(int textId) {
            return setMessageTitle(context.getString(textId));
        }

        /**
         * Shown through the dialog's setMessage in messageTitleView, separate from the body text.
         */
        public Builder setMessageTitle(CharSequence message) {
            params.messageTitle = message;
            return this;
        }

        /**
         * Empty or null text keeps the checkbox label from the layout.
         */
        public Builder setMainCheckBox(boolean visible, String text) {
            params.mainCheckVisible = visible;
            params.mainCheckText = text;
            return this;
        }

        public Builder setSubCheckBox(boolean visible, String text) {
            params.subCheckVisible = visible;
            params.subCheckText = text;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener cancelListener) {
            params.cancelListener = cancelListener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
            params.dismissListener = dismissListener;
            return this;
        }

        /**
         * Recycled bitmaps are ignored by applyParams; mediaIconMode follows the values listed on
         * the params field.
         */
        public Builder setImage(Bitmap mediaBitmap, boolean mediaScaled, int mediaIconMode) {
            params.mediaBitmap = mediaBitmap;
            params.mediaScaled = mediaScaled;
            params.mediaIconMode = mediaIconMode;
            return this;
        }

        /**
         * Either non-null value selects the chat room layout; expandable adds the arrow toggle,
         * which calls the listener on each tap.
         */
        public Builder setRecipient(String avatarUrl, String nickname, boolean expandable,
                OnExtendUnfoldListener listener) {
            params.avatarUrl = avatarUrl;
            params.nickname = nickname;
            params.expandable = expandable;
            params.expandListener = listener;
            return this;
        }

        public Builder setView(View subView) {
            params.subView = subView;
            return this;
        }

        /**
         * True shows the message area with padding and the reference background.
         */
        public Builder setReferenceStyle(boolean referenceStyle) {
            params.referenceStyle = referenceStyle;
            return this;
        }

        /**
         * Also decides touch-outside cancelling, because the dialog's setCancelable override
         * copies this value.
         */
        public Builder setCancelable(boolean cancelable) {
            params.cancelable = cancelable;
            return this;
        }

        /**
         * Read only when cancelable is false, where it sets whether the back key can still cancel
         * the dialog.
         */
        public Builder setCanceledOnTouchOutside(boolean cancelTouchOutside) {
            params.cancelOnTouchOutside = cancelTouchOutside;
            return this;
        }
    }
}
