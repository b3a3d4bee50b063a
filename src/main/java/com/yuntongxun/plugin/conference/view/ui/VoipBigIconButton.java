/*
 * Builds a compound button out of an inflated layout that holds an image and a caption, set up
 * from styled XML attributes. The constructor reads the background, icon and caption attributes.
 * When no pressed background or pressed icon is given, it uses the normal one instead. It then
 * attaches a touch listener that swaps the image background and caption color on press and
 * release. The enabled state and click listeners go to the inner image and caption, not to this
 * frame.
 */
package com.yuntongxun.plugin.conference.view.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.common.utils.LogUtil;

public class VoipBigIconButton extends FrameLayout {

    private ImageView buttonImage;
    private TextView tipText;

    public VoipBigIconButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The layout must be inflated into this frame first, so that the findViewById calls below
        // can find the image and caption.
        LayoutInflater.from(context).inflate(R.layout.layout_voip_big_icon_button, this);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.VoipButton, 0, 0);
        // -1 means no caption resource was given, and then the caption keeps whatever text the
        // layout sets.
        int iconTip = -1;
        String iconTipStr = null;
        if (a != null) {
            try {
                background = a.getDrawable(R.styleable.VoipButton_iconBackground);
                pressedBackground = a.getDrawable(R.styleable.VoipButton_iconBackgroundPressed);
                icon = a.getDrawable(R.styleable.VoipButton_iconRes);
                pressedIcon = a.getDrawable(R.styleable.VoipButton_iconResPressed);
                iconTipStr = a.getString(R.styleable.VoipButton_iconTip);
                iconTip = a.getResourceId(R.styleable.VoipButton_iconTip, -1);
            } catch (Exception e) {
                // A failed attribute read is only logged. Fields not yet read stay null, and the
                // fallbacks below still run.
                LogUtil.e("Youhui.VoipBigIconButton", e.getMessage());
            } finally {
                // Recycling in finally returns the TypedArray even when a read throws.
                a.recycle();
            }
            // With no pressed background, the press shows the normal one, so only the caption
            // color visibly changes.
            if (pressedBackground == null) {
                pressedBackground = background;
            }
            if (pressedIcon == null) {
                pressedIcon = icon;
            }
            buttonImage = (ImageView) findViewById(R.id.big_icon_button);
            if (buttonImage != null) {
                buttonImage.setBackgroundDrawable(background);
                buttonImage.setImageDrawable(icon);
                buttonImage.setOnTouchListener(touchListener);
                // The raw caption string becomes the content description, which is null when the
                // attribute is absent.
                buttonImage.setContentDescription(iconTipStr);
            }
            tipText = (TextView) findViewById(R.id.big_icon_text);
            if (iconTip != -1 && tipText != null) {
                tipText.setText(getResources().getString(iconTip));
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only the image and caption are switched. Both are looked up in the constructor, so both
        // must exist in the layout.
        buttonImage.setEnabled(enabled);
        tipText.setEnabled(enabled);
    }

    private Drawable background;
    private Drawable pressedBackground;
    private Drawable icon;
    private Drawable pressedIcon;

    private View.OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // ACTION_DOWN applies the pressed background and a caption color with lower alpha.
            // ACTION_UP restores the normal background and an opaque caption color.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    buttonImage.setBackgroundDrawable(pressedBackground);
                    buttonImage.setImageDrawable(icon);
                    tipText.setTextColor(0xccffffff);
                    break;
                case MotionEvent.ACTION_UP:
                    buttonImage.setBackgroundDrawable(background);
                    buttonImage.setImageDrawable(icon);
                    tipText.setTextColor(0xffffffff);
                    break;
                default:
                    break;
            }
            // Returning false leaves the event unconsumed, so the image's own click handling still
            // gets it.
            return false;
        }

    };

    /**
     * Clicks go to the inner image, not to this frame, because the touch listener is attached to
     * the image. A listener set before the image exists, during construction, goes to this frame.
     */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        if (buttonImage == null) {
            super.setOnClickListener(listener);
            return;
        }
        buttonImage.setOnClickListener(listener);
    }

}
