/*
 * A bottom action bar for a conference member list: it inflates a layout holding a select-all
 * label, three action buttons and a more button, and forwards each tap to one
 * OnControlMemberClickListener. setControlType relabels the buttons for the member category shown
 * (speakers, speaker applicants or regular members), and setActionButton gives each button its
 * text plus a small icon above it. The listener can be set at any time; until it is, taps do
 * nothing.
 */
package com.yuntongxun.plugin.conference.view.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.common.utils.DensityUtil;
import com.yuntongxun.plugin.conference.bean.YHCMemberType;

public class ConfMemberControlBar extends RelativeLayout implements View.OnClickListener{
    /**
     * Public so callers can change the select-all label directly; setControlType resets it to the
     * select-all text on every call.
     */
    public TextView selectAllTv;
    private TextView action1Tv;
    private TextView action2Tv;
    private TextView action3Tv;
    private TextView moreTv;

    /**
     * Last member category applied; it starts at 0, so a first call whose category equals 0 skips
     * the relabeling below.
     */
    private int controlType;

    private OnControlMemberClickListener clickListener;
    public ConfMemberControlBar(Context context) {
        // Both shorter constructors funnel into the three-argument one, so the layout is inflated
        // once in every case.
        this(context, null);
    }

    public ConfMemberControlBar(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ConfMemberControlBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // Inflates with this view as parent, so the layout's children become children of this
        // RelativeLayout.
        inflate(context, R.layout.yh_conf_member_control_bar, this);
        LinearLayout root = (LinearLayout) findViewById(R.id.yh_conf_control_bar_root_view);
        selectAllTv = (TextView) findViewById(R.id.conf_member_control_select_all);
        action1Tv = (TextView) findViewById(R.id.conf_member_control_action_1);
        action2Tv = (TextView) findViewById(R.id.conf_member_control_action_2);
        action3Tv = (TextView) findViewById(R.id.conf_member_control_action_3);
        moreTv = (TextView) findViewById(R.id.conf_member_control_more_tv);

        // All five labels share this view as their listener, and onClick tells them apart by id.
        action1Tv.setOnClickListener(this);
        selectAllTv.setOnClickListener(this);
        action2Tv.setOnClickListener(this);
        action3Tv.setOnClickListener(this);
        moreTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Each branch checks the listener, so clicks made before a listener is set, or after it is
        // set to null, are dropped silently.
        int id = v.getId();
        if (id == R.id.conf_member_control_action_2) {
            if(null != clickListener) {
                clickListener.onAction2();
            }
        } else if (id == R.id.conf_member_control_select_all) {
            if(null != clickListener) {
                clickListener.onSelectAll();
            }
        } else if (id == R.id.conf_member_control_action_1) {
            if(null != clickListener) {
                clickListener.onAction1();
            }
        } else if (id == R.id.conf_member_control_more_tv) {
            if(null != clickListener) {
                clickListener.onMoreClick();
            }
        } else if (id == R.id.conf_member_control_action_3) {
            if(null != clickListener) {
                clickListener.onAction3();
            }
        }
    }

    public int getControlType() {
        return controlType;
    }

    public void setControlType(int controlType) {
        // The select-all label is reset even when the category is unchanged, which overwrites any
        // text a caller placed in selectAllTv.
        selectAllTv.setText("全选");
        // Same category as before: the buttons already carry its labels, so relabeling is skipped.
        if(this.controlType == controlType) {
            return;
        }
        this.controlType = controlType;
        // Action 1 gets a category-specific label; action 2 is shown only for speaker applicants,
        // as the reject button, and hidden otherwise. A value matching no case still updates
        // controlType but leaves actions 1 and 2 as they were.
        switch (controlType) {
            case YHCMemberType.SPOKES_MEMBERS:
                action2Tv.setVisibility(GONE);
                setActionButton(action1Tv, "解除发言人", R.drawable.yhc_conf_cancel_member_spokes);
                break;
            case YHCMemberType.APPLY_SPOKES_MEMBERS:
                setActionButton(action1Tv, "允许", R.drawable.yhc_conf_agree_member_to_spokes);
                action2Tv.setVisibility(View.VISIBLE);
                setActionButton(action2Tv, "拒绝", R.drawable.yhc_conf_reject_member_to_spokes);
                break;
            case YHCMemberType.NORMAL_MEMBERS:
                action2Tv.setVisibility(GONE);
                setActionButton(action1Tv, "点名发言", R.drawable.yhc_conf_request_member_to_spokes);
                break;
        }
        // The kick-out button is set for every new category, including unmatched ones.
        setActionButton(action3Tv, "踢出", R.drawable.yhc_conf_kick_out_member);
    }

    private void setActionButton(TextView view, String content, @DrawableRes int drawableID) {
        if(null != view) {
            view.setText(content);
            // A drawable id of -1 means text only, and any icon set earlier stays in place.
            if(drawableID != -1) {
                Drawable drawable = getResources().getDrawable(drawableID);
                // The icon is scaled to a 15dp square and placed above the text with 5dp spacing;
                // setBounds is needed because setCompoundDrawables uses the drawable's bounds as
                // they are.
                int imgWidth = DensityUtil.dip2px(15);
                drawable.setBounds(0, 0, imgWidth, imgWidth);
                view.setCompoundDrawablePadding(DensityUtil.dip2px(5));
                view.setCompoundDrawables(null, drawable, null, null);
                view.requestLayout();
            }
        }
    }
    public void setOnControlMemberClickListener(final OnControlMemberClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Callbacks for the five buttons; which member operation action 1 and action 2 stand for
     * depends on the category last passed to setControlType.
     */
    public interface OnControlMemberClickListener {
        void onSelectAll();
        void onAction1();
        void onAction2();
        void onAction3();

        void onMoreClick();
    }
}
