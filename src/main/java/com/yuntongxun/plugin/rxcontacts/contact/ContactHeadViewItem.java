/*
 * Shows one labelled row with an optional icon, a count label, an unread badge and an optional
 * arrow, all inflated from a single row layout. Its starting title, count, icon and arrow come
 * from the enterance_info XML attributes, so the row is built only through the attribute-taking
 * constructors, that is, from a layout. After that, callers change the title, the count and the
 * badge through the public setters.
 */
package com.yuntongxun.plugin.rxcontacts.contact;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yuntongxun.plugin.rxcontacts.R;

public class ContactHeadViewItem extends RelativeLayout {

    private Context context;

    private TextView titleTv;

    private TextView countTv;

    private TextView unReadCountTv;

    private ImageView iconView;

    private ImageView arrowView;

    public ContactHeadViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(attrs);
    }

    public ContactHeadViewItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_contact_head_view_item, this, true);
        titleTv = (TextView) findViewById(R.id.titleTv);
        iconView = (ImageView) findViewById(R.id.icon);
        countTv = (TextView) findViewById(R.id.countTv);
        unReadCountTv = (TextView) findViewById(R.id.unReadCount);
        arrowView = (ImageView) findViewById(R.id.enter);
        // The TypedArray must be recycled after it has been read, which happens at the end of this
        // method.
        TypedArray main_tab = context.obtainStyledAttributes(attrs, R.styleable.enterance_info);
        setTitle(main_tab.getString(R.styleable.enterance_info_head_title));
        setCount(main_tab.getString(R.styleable.enterance_info_head_count));
        setIcon(main_tab.getDrawable(R.styleable.enterance_info_head_icon));
        // The arrow stays hidden unless the XML sets head_arrow to true.
        boolean showArrowView = main_tab.getBoolean(R.styleable.enterance_info_head_arrow, false);
        arrowView.setVisibility(showArrowView ? VISIBLE : GONE);
        main_tab.recycle();
    }

    public void setTitle(String title) {
        // A null or empty title shows as blank text instead of reaching setText as null.
        if (TextUtils.isEmpty(title)) {
            titleTv.setText("");
        } else {
            titleTv.setText(title);
        }
    }

    public void setCount(String count) {
        if (TextUtils.isEmpty(count)) {
            countTv.setText("");
        } else {
            countTv.setText(count);
        }
    }

    /**
     * A null drawable leaves the icon view as the inflated layout has it, neither shown nor hidden
     * here.
     */
    private void setIcon(Drawable drawable) {
        if (drawable != null) {
            iconView.setVisibility(VISIBLE);
            iconView.setImageDrawable(drawable);
        }
    }

    public void setUnreadCounts(int unreadCounts){
        // For example, 0 or -1 hides the badge, 7 shows "7", 100 shows "100", and 101 shows "...".
        if(unreadCounts<=0){
            unReadCountTv.setVisibility(GONE);
        }else {
            unReadCountTv.setVisibility(VISIBLE);
            String unreadCount = "";
            if(unreadCounts>100){
                unreadCount = "...";
            }else {
                unreadCount = String.valueOf(unreadCounts);
            }
            unReadCountTv.setText(unreadCount);
        }
    }
}
