/*
 * Holds the child views that chat rows have in common, plus shared helpers. bindViews must run
 * first: it keeps the row root and finds the common views by id, and subclass binders call it
 * before looking up their own views and overwriting type. The getters hand the found views to
 * callers, setMaskVisible toggles the multi-select checkbox and mask together, and linkifyUrls
 * restyles link spans in a message text view.
 */
package com.yuntongxun.plugin.im.ui.chatting.holder;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.TextAppearanceSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yuntongxun.plugin.biaoqingmm.CCPTextView;
import com.yuntongxun.plugin.common.common.utils.DensityUtil;
import com.yuntongxun.plugin.common.view.webview.WebOpenHelper;
import com.yuntongxun.plugin.im.R;

public class BaseHolder {

    protected ProgressBar progressBar;
    protected ImageView avatarView;

    protected TextView timeView;
    protected TextView userNameView;
    protected CheckBox checkBox;
    protected ImageView stateView;
    protected View maskView;
    protected View clickArea;
    /**
     * Row-type code; it is set by the constructor and overwritten by the subclass bind methods.
     */
    protected int type;

    protected TextView countDownView;
    private TextView readView;
    private TextView specialFocusView;
    protected View rootView;
    
    public View historyTipView;

    public TextView getReadView() {
        return readView;
    }

    public BaseHolder(int type) {
        this.type = type;
    }

    /**
     * findViewById returns null for ids missing from a row's layout, so any of these fields may be
     * null for a given row type.
     */
    public void bindViews(View view) {
        this.rootView = view;
        this.timeView = ((TextView) view.findViewById(R.id.chatting_time_tv));
        this.historyTipView=view.findViewById(R.id.chatting_histroy_msg_tip);
        this.avatarView = ((ImageView) view.findViewById(R.id.chatting_avatar_iv));
        this.clickArea = view.findViewById(R.id.chatting_click_area);
        this.stateView = ((ImageView) view.findViewById(R.id.chatting_state_iv));
        this.countDownView = ((TextView) view.findViewById(R.id.count_down));
        readView = ((TextView) view.findViewById(R.id.chatting_read));
        specialFocusView = ((TextView) view.findViewById(R.id.specialFocusTv));
        this.checkBox = ((CheckBox) view.findViewById(R.id.chatting_checkbox));
    }


    /**
     * Shows both views when showCheckBox is true and hides them with GONE otherwise; setVisibility
     * is called only when the state actually changes, and a null view is skipped.
     */
    public void setMaskVisible(boolean showCheckBox) {

        int visiable  = showCheckBox ? View.VISIBLE : View.GONE;

        if (checkBox != null){
            if (checkBox.getVisibility() != visiable){
                checkBox.setVisibility(visiable);
            }
        }

        if (maskView != null){
            if (maskView.getVisibility() != visiable){
                maskView.setVisibility(visiable);
            }
        }
    }

    public View getRootView(){
        return rootView;
    }

    public int getType() {
        return type;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public ImageView getAvatarView() {
        return avatarView;
    }

    public TextView getTimeView() {
        return timeView;
    }

    public void setTimeView(TextView timeView) {
        this.timeView = timeView;
    }

    public TextView getUserNameView() {
        return userNameView;
    }

    public CheckBox getCheckBox() {
        return checkBox;
    }

    public ImageView getStateView() {
        return stateView;
    }

    public View getMaskView() {
        return maskView;
    }

    public TextView getCountDownView() {
        return countDownView;
    }

    public TextView getSpecialFocusView() {
        return specialFocusView;
    }

    /**
     * Rebuilds the text of contentView with link styling; only Spannable text is handled, and
     * plain text is left as it is.
     */
    protected void linkifyUrls(final Context context, CCPTextView contentView) {
        CharSequence txt = contentView.getText();
        ColorStateList linkTextColor = contentView.getTextColors();

        if (txt instanceof Spannable) {
            int end = txt.length();
            Spannable sp = (Spannable) txt;
            final URLSpan[] urlSpans = sp.getSpans(0, end, URLSpan.class);
            // The copy starts with no spans, so only the spans added in the loop survive in the
            // text that is set back.
            SpannableStringBuilder style = new SpannableStringBuilder(txt);
            style.clearSpans();// should clear old spans
            URLSpan[] allSpans = urlSpans;
            int j = allSpans.length;
            for (int i = 0; i < j; i++) {
                final URLSpan span = allSpans[i];
                if ((!TextUtils.isEmpty(span.getURL()) && span.getURL().startsWith("http://"))
                        || span.getURL().startsWith("https://")) {
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            WebOpenHelper.open(context, span.getURL());
                        }
                    };
                    // INCLUSIVE_INCLUSIVE lets the clickable range grow when text is inserted at
                    // its edges, while the appearance span below is exclusive.
                    style.setSpan(clickableSpan, sp.getSpanStart(span), sp.getSpanEnd(span),
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
                // Every URL span, whatever its scheme, gets a text appearance with the time-text
                // color list and a size of 15 dp converted to pixels.
                linkTextColor = context.getResources().getColorStateList(R.color.ytx_ccp_list_textcolor_time);
                TextAppearanceSpan span1 = new TextAppearanceSpan(null, 0, DensityUtil.dip2px(15),
                        linkTextColor, linkTextColor);
                style.setSpan(span1, sp.getSpanStart(span), sp.getSpanEnd(span),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            contentView.setText(style);
        }
    }

}
