/*
 * Landscape top bar with back, dismiss and switch image buttons, each forwarded to the registered
 * OnTopControlClickListener and ignored when none is set. updateButtonVisibility decides whether
 * the dismiss and switch buttons show, while the back button keeps the visibility from its layout.
 */
package com.yuntongxun.wbss.bottom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.yuntongxun.wbss.R;

/**
 * 白板横屏顶部切换文件列表等工具栏
 */
public class LandWbssTopControllerView extends RelativeLayout implements View.OnClickListener {
    private ImageView switchButton;
    private ImageView dismissButton;
    protected ImageView backButton;

    private OnTopControlClickListener topControlListener;

    public LandWbssTopControllerView(Context context) {
        super(context);
        initView(context);
    }

    public LandWbssTopControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LandWbssTopControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every constructor calls this, so all three buttons have this view as click handler before
     * the bar is shown.
     */
    private void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.top_controller_land, this);
        backButton = (ImageView) rootView.findViewById(R.id.tv_back);
        backButton.setOnClickListener(this);
        dismissButton = (ImageView) rootView.findViewById(R.id.yhc_top_dismiss_wbss);
        switchButton = (ImageView) rootView.findViewById(R.id.yhc_top_switch_wbss);
        dismissButton.setOnClickListener(this);
        switchButton.setOnClickListener(this);
    }

    /**
     * Dismiss shows when either flag is true; switch shows only when isCardWbss is true. So (true,
     * false) shows both, (false, true) shows only dismiss, and (false, false) hides both.
     */
    public void updateButtonVisibility(boolean isCardWbss, boolean isHasCreatePri) {
        if (dismissButton != null) {
            dismissButton.setVisibility((isCardWbss || isHasCreatePri) ? VISIBLE : GONE);
        }
        if (switchButton != null) {
            switchButton.setVisibility( isCardWbss ? VISIBLE : GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_back) {
            if (topControlListener != null) {
                topControlListener.onBackClick();
            }
        } else if (id == R.id.yhc_top_dismiss_wbss) {
            if (topControlListener != null) {
                topControlListener.onDismissClick();
            }
        } else if (id == R.id.yhc_top_switch_wbss) {
            if (topControlListener != null) {
                topControlListener.onSwitchClick();
            }
        }
    }

    public void setOnTopControlClickListener(OnTopControlClickListener listener) {
        this.topControlListener = listener;
    }

}
