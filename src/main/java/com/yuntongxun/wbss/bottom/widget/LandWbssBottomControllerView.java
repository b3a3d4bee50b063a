/*
 * Landscape bottom toolbar with pen, laser pen, eraser, setting, cancel and clear buttons, plus an
 * embedded LandPenSettingView that reports to this view. Tool taps go to the
 * OnBottomControlClickListener, hide the settings panel, and highlight one tool icon through
 * updateToolIcons, which keeps the index in selectedPosition. Color and size changes from the
 * panel become FunManager line-shape, line-color and line-size calls for the current room.
 * penSettingVisible mirrors the panel's visibility and decides whether the setting button opens or
 * closes it.
 */
package com.yuntongxun.wbss.bottom.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.yuntongxun.plugin.common.weight.YHCImageTextView;
import com.yuntongxun.wbss.R;
import com.yuntongxun.wbss.custom.CustomWbssManager;
import com.yuntongxun.wbss.global.FunManager;

/**
 * 白板横屏底部工具栏
 */
public class LandWbssBottomControllerView extends RelativeLayout implements View.OnClickListener, OnPenSettingClickListener {

    private YHCImageTextView clearButton;
    private YHCImageTextView penButton;
    private YHCImageTextView laserPenButton;
    private YHCImageTextView eraserButton;
    private YHCImageTextView settingButton;
    private YHCImageTextView cancelButton;
    public LandPenSettingView penSettingView;

    private OnBottomControlClickListener bottomControlListener;
    /**
     * Mirrors whether penSettingView is shown; written by updatePenSettingVisibility and
     * hidePenSetting.
     */
    boolean penSettingVisible;
    /**
     * Last color string from the panel: six hex digits, or eight when translucency prepended "00".
     */
    String penColor = "FF0000";//画笔颜色
    private boolean clearButtonShown;
    /**
     * Index last stored by updateToolIcons; it is not written when that method returns early.
     */
    private int selectedPosition;
    private Context context;

    public LandWbssBottomControllerView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public LandWbssBottomControllerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public LandWbssBottomControllerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.bottom_controller_land, this);
        penButton = (YHCImageTextView) rootView.findViewById(R.id.yhc_control_pen);
        laserPenButton = (YHCImageTextView) rootView.findViewById(R.id.yhc_control_laser_pen);
        eraserButton = (YHCImageTextView) rootView.findViewById(R.id.yhc_control_eraser);
        settingButton = (YHCImageTextView) rootView.findViewById(R.id.yhc_control_setting);
        cancelButton = (YHCImageTextView) rootView.findViewById(R.id.yhc_control_cancel);
        clearButton = (YHCImageTextView) rootView.findViewById(R.id.yhc_control_clear);

        //默认画笔
        updateToolIcons(1);

        laserPenButton.setOnClickListener(this);
        penButton.setOnClickListener(this);
        eraserButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);

        // The panel comes from the same layout and reports back here, which is why this class
        // implements OnPenSettingClickListener.
        penSettingView = (LandPenSettingView) rootView.findViewById(R.id.penSetting);
        penSettingView.setOnPenSettingClickListener(this);
        if (clearButtonShown) {
            clearButton.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置是否显示清除按钮
     */
    public void setClearButtonShown(boolean clearButtonShown) {
        // Only ever makes the button visible: false stores the flag but leaves the current
        // visibility untouched.
        this.clearButtonShown = clearButtonShown;
        if (clearButtonShown && clearButton != null) {
            clearButton.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onColorChanged(String color) {
        penColor = color;
        updateToolIcons(1);
        FunManager.setLineShape(1, CustomWbssManager.getInstance().getRoomId());
        FunManager.setLineColor(Color.parseColor("#"+color), CustomWbssManager.getInstance().getRoomId());
    }

    @Override
    public void onPenSizeChanged(int size) {
        // Passes the seek bar progress straight through as the line size for the current room.
        FunManager.setLineSize(size, CustomWbssManager.getInstance().getRoomId());
    }

    @Override
    public void onTranslucenceChanged(boolean isClose) {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Pen tap: updatePenSettingVisibility hides the panel and re-highlights the pen icon.
        if (id == R.id.yhc_control_pen) {
            if (bottomControlListener != null) {
                bottomControlListener.onPenClick();
            }
            updatePenSettingVisibility(penSettingVisible, true, false);
        } else if (id == R.id.yhc_control_laser_pen) {
            if (bottomControlListener != null) {
                bottomControlListener.onLaserPenClick();
            }
            updatePenSettingVisibility(penSettingVisible, false, false);
            updateToolIcons(0);
        } else if (id == R.id.yhc_control_eraser) {
            if (bottomControlListener != null) {
                bottomControlListener.onEraserClick();
            }
            updatePenSettingVisibility(penSettingVisible, false, false);
            updateToolIcons(2);
        } else if (id == R.id.yhc_control_setting) {
            // A setting tap first reports true, then updatePenSettingVisibility reports the real
            // outcome. So a tap that closes an open panel sends true and then false.
            if (bottomControlListener != null) {
                bottomControlListener.onPenSettingVisibilityChanged(true);
            }
            updatePenSettingVisibility(penSettingVisible, false, true);//这个是打开笔类型选择
        } else if (id == R.id.yhc_control_cancel) {
            if (bottomControlListener != null) {
                bottomControlListener.onCancelClick();
            }
        } else if (id == R.id.yhc_control_clear) {
            if (bottomControlListener != null) {
                bottomControlListener.onClearClick();
            }
        }
    }

    /**
     * Hides the panel only when it is visible and, unlike updatePenSettingVisibility, sends no
     * visibility callback.
     */
    public void hidePenSetting() {
        if (penSettingView != null && penSettingView.getVisibility() == VISIBLE) {
            penSettingView.setVisibility(GONE);
            penSettingVisible = false;
        }
    }

    public void setOnBottomControlClickListener(OnBottomControlClickListener listener) {
        this.bottomControlListener = listener;
    }

    /**
     * onClick passes the current penSettingVisible as the first argument, so the panel opens only
     * for a setting tap while it is closed; every other case closes it. Example: with the panel
     * closed, a setting tap gives (false, false, true) and shows it; a second tap gives (true,
     * false, true) and hides it.
     */
    public void updatePenSettingVisibility(boolean isHidden, boolean isPenClick, boolean isSettingClick) {

        if (isSettingClick && !isHidden) {
            penSettingView.setVisibility(VISIBLE);
            penSettingVisible = true;
        } else {
            penSettingView.setVisibility(GONE);
            if (isPenClick) {
                updateToolIcons(1);
            }
            penSettingVisible = false;
        }

        if (bottomControlListener != null) {
            bottomControlListener.onPenSettingVisibilityChanged(penSettingVisible);
        }
    }

    /**
     * 当前选中的工具：0 激光笔，1 画笔，2 橡皮擦
     */
    public int getSelectPosition() {
        return selectedPosition;
    }

    /**
     * Changes only the icons and selectedPosition; no listener is told.
     */
    public void setSelectedItem(int selectedIndex) {
        updateToolIcons(selectedIndex);
    }

    /**
     * Returns without changes if the context or any toolbar button is missing. Otherwise it resets
     * the three tool icons, records index, and swaps in the highlighted drawable for 0, 1 or 2;
     * any other index leaves all three unhighlighted.
     */
    private void updateToolIcons(int index){
        if (context == null || laserPenButton == null || penButton == null || clearButton == null
                || cancelButton == null || settingButton == null || eraserButton == null ){
            return;
        }
        //先全部切换到默认
        laserPenButton.setDrawableById(R.drawable.yhc_bottom_laser_pen_icon,context);
        penButton.setDrawableById(R.drawable.yhc_bottom_pen_icon,context);
        eraserButton.setDrawableById(R.drawable.yhc_bottom_eraser_icon,context);

        selectedPosition = index;
        switch (index) {
            case 0:
                laserPenButton.setDrawableById(R.drawable.yhc_bottom_laser_pen_ed_icon,context);
                break;
            case 1:
                penButton.setDrawableById(R.drawable.yhc_bottom_pen_ed_icon,context);
                break;
            case 2:
                eraserButton.setDrawableById(R.drawable.yhc_bottom_eraser_ed_icon,context);
                break;
            default:
                break;
        }
    }

}
