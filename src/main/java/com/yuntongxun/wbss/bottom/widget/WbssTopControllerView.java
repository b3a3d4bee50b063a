/*
 * The whiteboard's top bar with back, dismiss and switch buttons. Each click goes to one method of
 * an OnTopControlClickListener, and clicks do nothing while no listener is set.
 */
package com.yuntongxun.wbss.bottom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.yuntongxun.plugin.common.weight.YHCImageTextView;
import com.yuntongxun.wbss.R;

/**
 * <p>
 * Description: 白板顶部操作
 */

public class WbssTopControllerView extends RelativeLayout implements View.OnClickListener {

    /**
     * Protected, so subclasses can reach the back button.
     */
    protected ImageView backButton;
    private YHCImageTextView dismissButton;
    private YHCImageTextView switchButton;
    private OnTopControlClickListener listener;

    public void setOnTopControlClickListener(OnTopControlClickListener listener) {
        this.listener = listener;
    }

    public WbssTopControllerView(Context context) {
        super(context);
        initView(context);
    }

    public WbssTopControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WbssTopControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.top_controller, this);
        backButton = (ImageView) findViewById(R.id.tv_back);
        backButton.setOnClickListener(this);

        dismissButton = (YHCImageTextView) findViewById(R.id.yhc_top_dismiss_wbss);
        switchButton = (YHCImageTextView) findViewById(R.id.yhc_top_switch_wbss);
        dismissButton.setOnClickListener(this);
        switchButton.setOnClickListener(this);
    }

    /**
     * The dismiss button shows when either flag is true; the switch button only when switchVisible
     * is. Example: (true, false) shows both, (false, true) shows only dismiss, and (false, false)
     * hides both.
     */
    public void setButtonsVisible(boolean switchVisible, boolean dismissVisible) {
        if (dismissButton != null) {
            dismissButton.setVisibility(switchVisible || dismissVisible ? VISIBLE : GONE);
        }
        if (switchButton != null) {
            switchButton.setVisibility(switchVisible ? VISIBLE : GONE);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_back) {
            if (listener != null) {
                listener.onBackClick();
            }
        } else if (id == R.id.yhc_top_dismiss_wbss) {
            if (listener != null) {
                listener.onDismissClick();
            }
        } else if (id == R.id.yhc_top_switch_wbss) {
            if (listener != null) {
                listener.onSwitchClick();
            }
        }
    }
}
