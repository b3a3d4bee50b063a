/*
 * The whiteboard's bottom toolbar, with buttons for laser pen, pen, eraser, pen settings, undo and
 * clear, plus an embedded PenSettingView. Clicks go to an OnBottomControlClickListener. Tool
 * clicks also move the highlight through updateToolSelection (0 laser, 1 pen, 2 eraser) and hide
 * or show the settings panel through setPenSettingState. As the PenSettingView listener, it
 * applies colour and size choices to the current room through FunManager, and a colour change
 * switches the highlight back to the pen. penSettingShown and selectPosition carry the state
 * between these calls.
 */
package com.yuntongxun.wbss.bottom.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.yuntongxun.plugin.common.weight.YHCImageTextView;
import com.yuntongxun.wbss.R;
import com.yuntongxun.wbss.custom.CustomWbssManager;
import com.yuntongxun.wbss.global.FunManager;

/**
 * <p>
 * Description: 白板底部控制按钮
 */

public class WbssBottomControllerView extends RelativeLayout implements View.OnClickListener, OnPenSettingClickListener {

    public PenSettingView penSettingView;

    /**
     * Tracks whether the settings panel is visible. The settings button passes it to
     * setPenSettingState as currentVisibility, which makes the button toggle.
     */
    public boolean penSettingShown;

    private YHCImageTextView laserPenButton; //激光笔
    private YHCImageTextView penButton; // 画笔
    private YHCImageTextView eraserButton; // 橡皮
    private YHCImageTextView settingButton; // 设置
    private YHCImageTextView cancelButton; // 撤销
    private YHCImageTextView clearButton; // 清屏
    private Context context;

    private OnBottomControlClickListener controlListener;

    public View bottomView;

    private boolean clearVisible;

    /**
     * The last value passed to updateToolSelection: 0 laser, 1 pen, 2 eraser.
     */
    private int selectPosition; // 保存选中的item

    /**
     * The last string received from PenSettingView: six hex digits, or eight when translucency
     * added the "00" prefix.
     */
    String penColor = "FF0000"; // 笔尖颜色，默认是红色

    public WbssBottomControllerView(Context context) {
        super(context);

        this.context = context;
        initView(context);
    }

    public WbssBottomControllerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        initView(context);
    }

    public WbssBottomControllerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        initView(context);
    }

    private void initView(Context mContext) {
        inflate(mContext, R.layout.bottom_controller, this);
        bottomView = findViewById(R.id.bottom_view);
        penButton = (YHCImageTextView) findViewById(R.id.yhc_control_pen);
        laserPenButton = (YHCImageTextView) findViewById(R.id.yhc_control_laser_pen);
        eraserButton = (YHCImageTextView) findViewById(R.id.yhc_control_eraser);
        settingButton = (YHCImageTextView) findViewById(R.id.yhc_control_setting);
        cancelButton = (YHCImageTextView) findViewById(R.id.yhc_control_cancel);
        clearButton = (YHCImageTextView) findViewById(R.id.yhc_control_clear);

        // The pen is highlighted from the start, matching the panel's default colour.
        updateToolSelection(1);

        // 设置点击监听事件
        laserPenButton.setOnClickListener(this);
        penButton.setOnClickListener(this);
        eraserButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);

        penSettingView = (PenSettingView) findViewById(R.id.penSetting);
        penSettingView.setOnPenSettingClickListener(this);

        if (clearVisible) {
            clearButton.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置清屏按钮是否显示
     *
     * @param visible 是否显示  true：显示  false：不显示
     */
    public void setClearVisible(boolean visible) {
        clearVisible = visible;
        if (clearButton != null) {
            clearButton.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * Any colour pick also switches back to the pen tool. The string must be six or eight hex
     * digits, because Color.parseColor throws IllegalArgumentException on other input.
     */
    @Override
    public void onColorChanged(String color) {
        penColor = color;
        updateToolSelection(1);

        // 设置画笔形状
        FunManager.setLineShape(1, CustomWbssManager.getInstance().getRoomId());
        FunManager.setLineColor(Color.parseColor("#" + color), CustomWbssManager.getInstance().getRoomId());
    }

    @Override
    public void onPenSizeChanged(int penSize) {
        // Passes the raw seek bar progress to the board as the line size.
        FunManager.setLineSize(penSize, CustomWbssManager.getInstance().getRoomId());
    }

    @Override
    public void onTranslucenceChanged(boolean translucence) {
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.yhc_control_pen) { // 画笔实现逻辑

            if (controlListener != null) {
                controlListener.onPenClick();
            }
            // With show false the panel always closes, and resetCurrentControl highlights the pen
            // again.
            setPenSettingState(penSettingShown, true, false);
        } else if (id == R.id.yhc_control_laser_pen) { // 激光笔
            if (controlListener != null) {
                controlListener.onLaserPenClick();
            }
            setPenSettingState(penSettingShown, false, false);
            updateToolSelection(0);
        } else if (id == R.id.yhc_control_eraser) { // 橡皮
            if (controlListener != null) {
                controlListener.onEraserClick();
            }
            setPenSettingState(penSettingShown, false, false);
            updateToolSelection(2);
        } else if (id == R.id.yhc_control_setting) { // 设置

            if (controlListener != null) {
                // The listener first receives true. setPenSettingState then reports the real
                // state, which is false if the panel was already open.
                controlListener.onPenSettingVisibilityChanged(true);
            }
            setPenSettingState(penSettingShown, false, true);
        } else if (id == R.id.yhc_control_cancel) { // 撤销

            if (controlListener != null) {
                controlListener.onCancelClick();
            }
        } else if (id == R.id.yhc_control_clear) { // 清屏

            if (controlListener != null) {
                controlListener.onClearClick();
            }
        }
    }

    /**
     * 隐藏画笔设置
     */
    public void hidePenSettings() {
        if (penSettingView != null && penSettingView.getVisibility() == VISIBLE) {
            penSettingView.setVisibility(GONE);
            penSettingShown = false;
        }
    }

    /**
     * 设置底部按钮点击事件
     */
    public void setOnBottomControlClickListener(OnBottomControlClickListener onBottomControlClickListener) {
        this.controlListener = onBottomControlClickListener;
    }

    /**
     * @param currentVisibility   画笔设置是否显示
     * @param resetCurrentControl 是否重置当前控制
     * @param show                是否显示画笔设置
     */
    public void setPenSettingState(boolean currentVisibility, boolean resetCurrentControl, boolean show) {
        if (!show || currentVisibility) {
            penSettingView.setVisibility(View.GONE);
            if (resetCurrentControl) {
                updateToolSelection(1);
            }
            penSettingShown = false;
        } else {
            penSettingView.setVisibility(View.VISIBLE);
            penSettingShown = true;
        }
        if (controlListener != null) {
            controlListener.onPenSettingVisibilityChanged(penSettingShown);
        }
    }

    /**
     * 获取选中item的position
     */
    public int getSelectPosition() {
        return selectPosition;
    }

    /**
     * 设置选中item
     */
    public void setSelectedItem(int position) {
        updateToolSelection(position);
    }

    /**
     * 根据点击的item，设置选中item
     *
     * @param selected 0：激光笔  1：画笔  2：橡皮
     */
    private void updateToolSelection(int selected) {
        if (context != null && (laserPenButton != null && penButton != null) && clearButton != null && cancelButton != null
                && settingButton != null && eraserButton != null) {
            // 恢复到原来的状态
            laserPenButton.setDrawableById(R.drawable.yhc_bottom_laser_pen_icon, context);
            penButton.setDrawableById(R.drawable.yhc_bottom_pen_icon, context);
            eraserButton.setDrawableById(R.drawable.yhc_bottom_eraser_icon, context);

            this.selectPosition = selected;
            // 改变选中item的icon路径
            switch (selected) {
                case 0: // 激光笔
                    laserPenButton.setDrawableById(R.drawable.yhc_bottom_laser_pen_ed_icon, context);
                    laserPenButton.setTextColor(Color.WHITE);
                    penButton.setTextColor(Color.parseColor("#8ca4fc"));
                    eraserButton.setTextColor(Color.parseColor("#8ca4fc"));
                    break;
                case 1: // 画笔
                    penButton.setDrawableById(R.drawable.yhc_bottom_pen_ed_icon,context);
                    penButton.setTextColor(Color.WHITE);
                    laserPenButton.setTextColor(Color.parseColor("#8ca4fc"));
                    eraserButton.setTextColor(Color.parseColor("#8ca4fc"));
                    break;
                case 2: // 橡皮
                    eraserButton.setDrawableById(R.drawable.yhc_bottom_eraser_ed_icon, context);
                    eraserButton.setTextColor(Color.WHITE);
                    penButton.setTextColor(Color.parseColor("#8ca4fc"));
                    laserPenButton.setTextColor(Color.parseColor("#8ca4fc"));
                    break;
            }
        }
    }
}
