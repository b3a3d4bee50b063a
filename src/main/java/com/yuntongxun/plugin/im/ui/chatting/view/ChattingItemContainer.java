/*
 * Builds one chat list row in code as a RelativeLayout. A hidden history tip sits on top, with a
 * time label below it and a hidden selection checkbox at the right under the time. The inflated
 * message content goes below the time and left of the checkbox, and a hidden mask spans the
 * content's height. Each child gets its id before a later rule names it, so the order of these
 * steps matters. For rows where chatTo is true and the content has no chatting_read view, an
 * unread status label is added to the content.
 */
package com.yuntongxun.plugin.im.ui.chatting.view;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yuntongxun.plugin.common.RXConfig;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.im.R;

/**
 * 聊天界面单一listview item控件类
 *
 */
public class ChattingItemContainer extends RelativeLayout {

    public static final String TAG = LogUtil.getLogUtilsTag(ChattingItemContainer.class);

	private LayoutInflater layoutInflater;
	private int contentLayoutId;

	/**
	 * contentId is a layout resource id, not a view id; chatTo decides whether a read-status label
	 * may be added.
	 */
	public ChattingItemContainer(LayoutInflater inflater, int contentId,
			boolean chatTo) {
		super(inflater.getContext());
		layoutInflater = inflater;
		contentLayoutId = contentId;

		// 初始化聊天历史消息提示信息，默认gone
		View tipsTime = layoutInflater.inflate(
				R.layout.chatting_history_msg_tip_layout, null);
		RelativeLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The id must be set before the time label's BELOW rule refers to it.
		tipsTime.setId(R.id.chatting_histroy_msg_tip);
		layoutParams.setMargins(0, getResources().getDimensionPixelSize(R.dimen.NormalPadding), 0, getResources().getDimensionPixelSize(R.dimen.NormalPadding));
		tipsTime.setVisibility(View.GONE);
		addView(tipsTime, layoutParams);

		// 初始化时间控件布局
		TextView timeView = new TextView(getContext(),
				null, R.style.ChattingUISplit);
		timeView.setBackgroundResource(R.drawable.time_bg);
		timeView.setId(R.id.chatting_time_tv);
		// Label text is 12 dp.
		timeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		RelativeLayout.LayoutParams timeParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		timeParams.addRule(RelativeLayout.BELOW, tipsTime.getId());
		timeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		timeParams.setMargins(0, getResources().getDimensionPixelSize(R.dimen.NormalPadding), 0, getResources().getDimensionPixelSize(R.dimen.NormalPadding));
		addView(timeView, timeParams);

		// add checkbox
		CheckBox checkBox = new CheckBox(getContext());
		checkBox.setId(R.id.chatting_checkbox);
		checkBox.setVisibility(View.GONE);
		RelativeLayout.LayoutParams mparams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Removes the default check mark, so only the choose_style background shows the checked
		// state.
		checkBox.setButtonDrawable(null);
		checkBox.setBackgroundResource(R.drawable.choose_style);
		mparams.addRule(RelativeLayout.BELOW, timeView.getId());
		mparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mparams.setMargins(0, getResources().getDimensionPixelSize(R.dimen.SmallPadding), getResources().getDimensionPixelSize(R.dimen.SmallPadding), 0);
		addView(checkBox, mparams);

		// Inflated without a parent, so the root's own layout params are replaced below. The cast
		// requires the content layout's root to be a ViewGroup.
		ViewGroup inflatedView = (ViewGroup) layoutInflater.inflate(
				contentLayoutId, null);

		// if content layout has no ID, we will use the default id
		int contentLayoutId = inflatedView.getId();
		// Without a fallback id, the mask's ALIGN_TOP and ALIGN_BOTTOM rules would have no anchor.
		if (contentLayoutId == View.NO_ID) {
			LogUtil.v(TAG, "content view has no id, use defaul id");
			contentLayoutId = R.id.chatting_content_area;
			inflatedView.setId(contentLayoutId);
		}

		// add read status when the content layout has none
		if(inflatedView.findViewById(R.id.chatting_read) == null && chatTo){
            addReadStatus(inflatedView);
        }
		RelativeLayout.LayoutParams inflatedViewLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		inflatedViewLayoutParams.addRule(RelativeLayout.BELOW, timeView.getId());
		inflatedViewLayoutParams.addRule(RelativeLayout.LEFT_OF, checkBox.getId());
		// content view is below time view
		addView(inflatedView, inflatedViewLayoutParams);

		View maskView = new View(getContext());
		maskView.setId(R.id.chatting_maskview);
		maskView.setVisibility(View.GONE);
		LayoutParams maskViewLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The mask spans the full width but only the content's top-to-bottom range, not the time
		// label or tip.
		maskViewLayoutParams.addRule(RelativeLayout.ALIGN_TOP, contentLayoutId);
		maskViewLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, contentLayoutId);
		addView(maskView, maskViewLayoutParams);
	}

    /**
     * The label shows "未读" and is visible only when RXConfig.flagP is set. Placement depends on
     * the content root's type: a RelativeLayout centers it vertically between layout_content_from
     * and layout_content_to, a LinearLayout inserts it first and centered vertically, and any
     * other group appends it with wrap-content params.
     */
    private void addReadStatus(ViewGroup inflatedView) {
        TextView status = new TextView(getContext());
        status.setVisibility(RXConfig.flagP ? View.VISIBLE : View.GONE);
        status.setGravity(Gravity.CENTER);
        status.setId(R.id.chatting_read);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        status.setTextColor(getResources().getColor(R.color.read_status_color));
        status.setText("未读");
        // The 10 here and in the margin below are raw pixels, not dp.
        status.setPadding(0, 0, 10, 0);
        status.setSingleLine(true);
        if(inflatedView instanceof RelativeLayout){
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(layoutParams);
            params.setMargins(0, 0, 10, 0);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.addRule(RelativeLayout.LEFT_OF, R.id.layout_content_to);
            params.addRule(RelativeLayout.RIGHT_OF, R.id.layout_content_from);
            inflatedView.addView(status, params);
        }else if(inflatedView instanceof LinearLayout){
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(layoutParams);
            params.gravity = Gravity.CENTER_VERTICAL;
            inflatedView.addView(status, 0, params);
        }else{
            inflatedView.addView(status, layoutParams);
        }
    }
}
