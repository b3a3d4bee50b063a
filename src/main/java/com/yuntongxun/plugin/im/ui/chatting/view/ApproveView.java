/*
 * Shows an approval record as a vertical card of text lines. The constructors inflate the card
 * layout into this view and keep a reference to each line. Callers then fill the lines one by one
 * through the setters, each of which only replaces that line's text.
 */
package com.yuntongxun.plugin.im.ui.chatting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yuntongxun.plugin.im.R;

/**
 * Card of an approval message: title, type, status, dates, content and reason.
 */
public class ApproveView extends LinearLayout {

    /**
     * This is public, unlike the other lines, so callers can reach the status view itself and not
     * only its text.
     */
    public TextView statusView;
    private TextView titleView;
    private TextView typeView;
    private TextView startDateView;
    private TextView endDateView;
    private TextView contentView;
    private TextView reasonView;

    public ApproveView(Context context) {
        this(context, null);
    }

    public ApproveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflating with attachToRoot true makes the layout's views children of this card, which
        // is why the findViewById lookups below must come after it.
        LayoutInflater.from(context).inflate(R.layout.ytx_approve_view, this, true);
        titleView = (TextView) findViewById(R.id.approve_title_tv);
        typeView = (TextView) findViewById(R.id.approve_type_tv);
        statusView = (TextView) findViewById(R.id.approve_status_tv);
        startDateView = (TextView) findViewById(R.id.approve_start_tv);
        endDateView = (TextView) findViewById(R.id.approve_end_tv);
        contentView = (TextView) findViewById(R.id.approve_content_tv);
        reasonView = (TextView) findViewById(R.id.approve_reason_tv);
    }

    public void setApproveTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Despite its name, this fills the type line, not the title.
     */
    public void setApproveTitleTv(String type) {
        typeView.setText(type);
    }

    public void setApproveStatus(String status) {
        statusView.setText(status);
    }

    public void setStartDate(String date) {
        startDateView.setText(date);
    }

    public void setEndDate(String date) {
        endDateView.setText(date);
    }

    public void setApproveContent(String content) {
        contentView.setText(content);
    }

    public void setApproveReason(String reason) {
        reasonView.setText(reason);
    }
}
