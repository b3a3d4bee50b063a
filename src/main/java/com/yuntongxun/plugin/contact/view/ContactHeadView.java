/*
 * A compound view that inflates layout_contact_list_head into the RelativeLayout itself and
 * exposes setters for its title, count text, icon and unread badge. Every constructor runs
 * initView, so the child view fields are filled before any setter can be called.
 */
package com.yuntongxun.plugin.contact.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yuntongxun.plugin.contact.R;

public class ContactHeadView extends RelativeLayout {

    private TextView mTitle;
    private TextView countTv;
    private ImageView icon;
    private ImageView enter;
    private TextView unReadCountTv;
    private Context mContext;


    public ContactHeadView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public ContactHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public ContactHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // attachToRoot is true, so the inflated children sit directly under this view and the
        // findViewById calls below search them.
        LayoutInflater.from(mContext).inflate(R.layout.layout_contact_list_head, this, true);
        mTitle = (TextView) findViewById(R.id.titleTv);
        icon = (ImageView) findViewById(R.id.icon);
        countTv = (TextView) findViewById(R.id.countTv);
        unReadCountTv = (TextView) findViewById(R.id.unReadCount);
        enter = (ImageView) findViewById(R.id.enter);
    }

    public void setTitle(String title) {
        // Null and empty both clear the text instead of keeping the previous title.
        if(TextUtils.isEmpty(title)) {
            mTitle.setText("");
            return;
        }

        mTitle.setText(title);
    }

    public void setCount(String count) {
        if(TextUtils.isEmpty(count)) {
            countTv.setText("");
            return;
        }
        countTv.setText(count);
    }

    public void setIcon(Drawable drawable) {
        if(drawable != null) {
            icon.setVisibility(View.VISIBLE);
            icon.setImageDrawable(drawable);
        }
    }

    public void setIcon(int drawableID) {
        // A resource id of zero or less is ignored, leaving any earlier icon and its visibility
        // unchanged.
        if(drawableID > 0) {
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(drawableID);
        }
    }

    public void setUnreadCounts(int count) {
        // Zero or negative hides the badge; 1 to 100 shows the number and anything larger shows
        // "..." (100 gives "100", 101 gives "...").
        if (count <= 0) {
            unReadCountTv.setVisibility(View.GONE);
        } else {
            unReadCountTv.setVisibility(View.VISIBLE);
            String countStr = count > 100 ? "..." : String.valueOf(count);
            unReadCountTv.setText(countStr);
        }
    }

}
