/*
 * Builds a settings row from an inflated layout, with a title, an optional top title, detail and
 * content text, an avatar, a bottom divider, a "new" badge and a CheckedTextView used as the
 * accessory. The constructor reads the styled XML attributes and applies each one through the same
 * setters that code can call later. setAccessoryType chooses the check-mark drawable and records
 * the type, and that stored type decides whether isChecked, setChecked and toggleChecked act on
 * the CheckedTextView. Colour setters treat COLOR_NOT_SET as "keep the layout's colour".
 */
package com.yuntongxun.plugin.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yuntongxun.plugin.common.R;

public class SettingItem extends RelativeLayout {

    /**
     * These values match the integer read from the accessoryType attribute, and 0 falls into
     * setAccessoryType's default branch, which changes nothing.
     */
    public static final int ACCESSORY_NONE = 0;

    public static final int ACCESSORY_ARROW = 1;

    public static final int ACCESSORY_CHECKED = 2;

    public static final int ACCESSORY_CHECKED_SINGLE = 3;

    public static final int ACCESSORY_CUSTOM = 4;

    /**
     * Public and final, so callers can reach the inflated row container directly, but the
     * reference itself cannot be replaced.
     */
    final public LinearLayout rootView;

    private LinearLayout contentLayout;

    TextView titleTopView;

    private TextView titleView;

    private TextView detailView;

    private TextView contentTv;

    private TextView newUpdateTv;

    private CheckedTextView checkTextView;

    private String titleString;

    private String detailString;

    /**
     * Starts at 0 (ACCESSORY_NONE) and changes only when setAccessoryType receives 1 to 4.
     */
    private int accessoryType;

    private boolean showDivider;

    private View bottomDivider;

    private ImageView avatarView;

    /**
     * Insets in left, top, right, bottom order. While all four are 0, hasInsets() is false and
     * setSettingBackground uses the plain resource path.
     */
    private int[] insets = new int[]{
            0, 0, 0, 0
    };

    public SettingItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.detaillist_item, this, true);

        rootView = (LinearLayout) findViewById(R.id.rootview);
        contentLayout = (LinearLayout) findViewById(R.id.content);
        titleTopView = (TextView) findViewById(R.id.title_top);
        titleView = (TextView) findViewById(android.R.id.title);
        detailView = (TextView) findViewById(android.R.id.summary);
        contentTv = (TextView) findViewById(R.id.content_tv);
        newUpdateTv = (TextView) findViewById(R.id.text_tv_one);
        checkTextView = (CheckedTextView) findViewById(R.id.accessory_checked);
        bottomDivider = findViewById(R.id.item_bottom_divider);
        avatarView = (ImageView) findViewById(R.id.title_iv);

        // The TypedArray has to be recycled after use, which happens once every attribute below
        // has been read.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.setting_info);
        setTitleText(array.getString(R.styleable.setting_info_item_titleText));
        setDetailText(array.getString(R.styleable.setting_info_item_detailText));
        setContent(array.getString(R.styleable.setting_info_item_content));
        // A missing attribute gives ACCESSORY_NONE, which leaves the check mark as defined by the
        // layout.
        setAccessoryType(array.getInt(R.styleable.setting_info_item_accessoryType, ACCESSORY_NONE));
        // The divider shows unless the XML sets showDivider to false.
        setShowDivider(array.getBoolean(R.styleable.setting_info_item_showDivider, true));
        setAvatar(array.getDrawable(R.styleable.setting_info_item_avatar));

        // A missing colour attribute yields COLOR_NOT_SET, so the setter keeps the layout's
        // colour. An explicit opaque white has the same value and is skipped too.
        setContentTextColor(array.getColor(R.styleable.setting_info_item_content_color, COLOR_NOT_SET));
        setTitleTextColor(array.getColor(R.styleable.setting_info_item_title_text_color, COLOR_NOT_SET));
        setCheckTextColor(array.getColor(R.styleable.setting_info_item_checkedtext_color, COLOR_NOT_SET));
        array.recycle();
        // The badge starts hidden and only setNewUpdateVisibility shows it.
        newUpdateTv.setVisibility(GONE);
    }


    private static final int COLOR_NOT_SET = 0xFFFFFFFF;

    /**
     * A null drawable leaves the avatar's visibility and image as the layout defines them, and a
     * non-null one is shown.
     */
    private void setAvatar(Drawable drawable) {
        if (null != drawable) {
            avatarView.setVisibility(VISIBLE);
            avatarView.setImageDrawable(drawable);
        }
    }

    public TextView getContentTv() {
        return contentTv;
    }

    private void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
        bottomDivider.setVisibility(this.showDivider ? VISIBLE : GONE);
    }

    public void setBottomDividerVisible(boolean visible) {
        // Changes only the view, and the showDivider field keeps the value set from XML.
        bottomDivider.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setTitleText(int resId) {
        String text = getResources().getString(resId);
        setTitleText(text);
    }

    /**
     * A null title shows empty text, while the field keeps null.
     */
    public void setTitleText(String titleString) {
        this.titleString = titleString;
        if (this.titleString == null) {
            titleView.setText("");
        } else {
            titleView.setText(this.titleString);
        }
    }

    public void setTitleTopText(String content) {
        // Both null and empty strings hide the top title.
        if (TextUtils.isEmpty(content)) {
            titleTopView.setVisibility(GONE);
        } else {
            titleTopView.setVisibility(VISIBLE);
            titleTopView.setText(content);
        }
    }

    public void setTitleTextColor(int color) {
        if (color != COLOR_NOT_SET) {
            titleView.setTextColor(color);
        }

    }

    public void setCheckText(String text) {
        if (text == null) {
            checkTextView.setText("");
        } else {
            checkTextView.setText(text);
        }
    }

    public CheckedTextView getCheckTextView() {
        return checkTextView;
    }

    public void setCheckTextDrawable(int drawableId) {
        // setCompoundDrawables uses the drawable's own bounds, so they are set here to its minimum
        // size, otherwise nothing would show.
        Drawable drawable = getResources().getDrawable(drawableId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        checkTextView.setCompoundDrawables(drawable, null, null, null);
    }

    public void setCheckTextColor(int color) {
        if (color != COLOR_NOT_SET) {
            checkTextView.setTextColor(color);
        }
    }

    public void setContent(String text) {
        if (text == null) {
            contentTv.setText("");
        } else {
            contentTv.setText(text);
        }
    }

    public void setContentTextColor(int color) {
        if (color != COLOR_NOT_SET) {
            contentTv.setTextColor(color);
        }
    }

    /**
     * Unlike setTitleTopText, only null hides the detail view, and an empty string keeps it
     * visible with no text.
     */
    public void setDetailText(String titleString) {
        this.detailString = titleString;
        if (this.detailString == null) {
            detailView.setText("");
            detailView.setVisibility(GONE);
        } else {
            detailView.setText(this.detailString);
            detailView.setVisibility(VISIBLE);
        }

    }

    private void setSettingBackground(int background) {
        // Padding is saved first because changing the background can overwrite it with the
        // drawable's padding, and it is restored afterwards.
        int[] padding = new int[]{
                getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom()
        };

        if (hasInsets()) {
            this.setBackgroundDrawable(
                    new InsetDrawable(getContext().getResources().getDrawable(background),
                            insets[0], insets[1], insets[2], insets[3])
            );
        } else {
            // Every call in this class passes 0, which removes the background.
            this.setBackgroundResource(background);
        }

        this.setPadding(padding[0], padding[1], padding[2], padding[3]);
    }

    public void setNewUpdateVisibility(boolean visible) {
        if (null != newUpdateTv) {
            newUpdateTv.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * Returns true as soon as any inset is greater than 0. Example: {0, 4, 0, 0} gives true.
     */
    private boolean hasInsets() {
        boolean hasInsets = false;
        for (int i = 0; i < insets.length; i++) {
            if (insets[i] > 0) {
                hasInsets = true;
                break;
            }
        }
        return hasInsets;
    }

    /**
     * Each accessory case records the type, sets its check-mark drawable, removes compound
     * drawables (including one set by setCheckTextDrawable) and clears the background. Any other
     * value, including ACCESSORY_NONE, changes nothing and keeps the earlier type.
     */
    public void setAccessoryType(int accessoryType) {
        switch (accessoryType) {
            case ACCESSORY_ARROW:
                this.accessoryType = ACCESSORY_ARROW;
                checkTextView.setCheckMarkDrawable(
                        getContext().getResources().getDrawable(R.drawable.yh_common_enter)
                );
                checkTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                setSettingBackground(0);
                break;
            case ACCESSORY_CHECKED:
                this.accessoryType = ACCESSORY_CHECKED;
                checkTextView.setCheckMarkDrawable(
                        getContext().getResources().getDrawable(R.drawable.switch_style)
                );
                checkTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                setSettingBackground(0);
                break;
            case ACCESSORY_CHECKED_SINGLE:
                this.accessoryType = ACCESSORY_CHECKED_SINGLE;
                checkTextView.setCheckMarkDrawable(
                        getContext().getResources().getDrawable(R.drawable.choose_style)
                );
                checkTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                setSettingBackground(0);
                break;
            case ACCESSORY_CUSTOM:
                this.accessoryType = ACCESSORY_CUSTOM;
                checkTextView.setCheckMarkDrawable(
                        getContext().getResources().getDrawable(R.drawable.elec_msg_attach_file)
                );
                checkTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                setSettingBackground(0);
                break;
            default:
                break;
        }

    }


    /**
     * Returns the same view as getCheckTextView.
     */
    public CheckedTextView getCheckedTextView() {
        return checkTextView;
    }

    public boolean isChecked() {
        // 非ACCESSORY_CHECKED / ACCESSORY_CHECKED_SINGLE 类型时，查询结果恒为true
        return accessoryType == ACCESSORY_CHECKED || accessoryType == ACCESSORY_CHECKED_SINGLE ?
                checkTextView.isChecked() : true;
    }

    /**
     * Ignored for ARROW, CUSTOM and NONE rows, so the check state can only change for the two
     * check types.
     */
    public void setChecked(boolean isChecked) {
        if (accessoryType == ACCESSORY_CHECKED || accessoryType == ACCESSORY_CHECKED_SINGLE) {
            checkTextView.setChecked(isChecked);
        }
    }

    public void toggleChecked() {
        if (accessoryType == ACCESSORY_CHECKED || accessoryType == ACCESSORY_CHECKED_SINGLE) {
            // Flips the CheckedTextView's own state, with the same type gate as setChecked.
            checkTextView.toggle();
        }
    }

}
