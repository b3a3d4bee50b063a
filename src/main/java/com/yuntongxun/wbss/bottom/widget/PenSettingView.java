/*
 * A pen settings panel: the user picks one of eight colours, turns translucency on or off, and
 * sets the stroke size, and each choice is reported to an OnPenSettingClickListener. Every click
 * goes through onClick. It first resets the room's pen type through FunManager, then turns a
 * colour button into a position that getPenColor converts to a hex string, which also tints the
 * CircleView preview. Size changes from the add and reduce icons or the VerticalSeekBar all end in
 * seekBarListener, which reports the progress and resizes the preview through updatePenSize. The
 * fields penColor, penSize, translucence and penSizeHidden hold the state these paths share.
 */
package com.yuntongxun.wbss.bottom.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.yuntongxun.wbss.R;
import com.yuntongxun.wbss.custom.CustomWbssManager;
import com.yuntongxun.wbss.global.FunManager;
import com.yuntongxun.wbss.utils.WbssCode;
import com.yuntongxun.wbss.utils.WbssManagerUtil;

/**
 * <p>
 * Description: Pen Setting View
 */

public class PenSettingView extends RelativeLayout implements View.OnClickListener {

    /**
     * When true, getPenColor puts "00" in front of the colour it returns. setControlSetting flips
     * this flag. It is public, so outside code can read it.
     */
    public boolean translucence;
    private Context context;
    private RadioButton redButton;
    private RadioButton orangeButton;
    private RadioButton yellowButton;
    private RadioButton greenButton;
    private RadioButton blueButton;
    private RadioButton purpleButton;
    private RadioButton whiteButton;
    private RadioButton blankButton;

    private ImageView translucenceIcon;
    private ImageView penSizeIcon; // 笔尖大小图标
    private ImageView penSizeAddIcon; // 笔尖加大图标
    private ImageView penSizeReduceIcon; // 笔尖减小图标

    private VerticalSeekBar seekBar;
    private CircleView circleView;
    private LinearLayout seekBarLayout;
    private FrameLayout penSizeLayout;

    private int penSizeHeight; // 笔尖大小高度
    private int penSizeWidth; // 笔尖大小宽度

    /**
     * Six hex digits with no '#'. The default red matches the red button that initView marks as
     * selected.
     */
    private String penColor = "FF0000"; // 笔尖颜色
    /**
     * True while the size slider row is hidden. Passing it to setPenSizeSetting makes each click
     * toggle the row.
     */
    private boolean penSizeHidden = true;
    /**
     * Follows the seek bar progress, because onProgressChanged writes it back. The add and reduce
     * icons change it in steps of 5.
     */
    public int penSize = 1; // 画笔的大小

    private OnPenSettingClickListener listener;

    public PenSettingView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public PenSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public PenSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    /**
     * Inflates the layout into this view, finds every child, and registers this view as the click
     * handler for all colour buttons and icons. Size changes are routed to seekBarListener.
     */
    private void initView(Context context) {
        //加载xml布局文件
        inflate(context, R.layout.layout_pen_setting, this);
        redButton = (RadioButton) findViewById(R.id.red_btn);
        orangeButton = (RadioButton) findViewById(R.id.orange_btn);
        yellowButton = (RadioButton) findViewById(R.id.yellow_btn);
        greenButton = (RadioButton) findViewById(R.id.green_btn);
        blueButton = (RadioButton) findViewById(R.id.blue_btn);
        purpleButton = (RadioButton) findViewById(R.id.pruplr_btn);
        whiteButton = (RadioButton) findViewById(R.id.white_btn);
        blankButton = (RadioButton) findViewById(R.id.blank_btn);
        translucenceIcon = (ImageView) findViewById(R.id.translucence_icon);
        penSizeIcon = (ImageView) findViewById(R.id.pen_size);

        circleView = (CircleView) findViewById(R.id.circle_view);
        penSizeLayout = (FrameLayout) findViewById(R.id.rl_pen_size);
        penSizeHeight = penSizeLayout.getHeight();
        penSizeWidth = penSizeLayout.getWidth();

        seekBarLayout = (LinearLayout) findViewById(R.id.ll_seekBar);
        seekBar = (VerticalSeekBar) findViewById(R.id.verticalSeekBar);
        // 设置滑动监听
        seekBar.setOnSeekBarChangeListener(seekBarListener);

        penSizeAddIcon = (ImageView) findViewById(R.id.pen_size_add_icon);
        penSizeReduceIcon = (ImageView) findViewById(R.id.pen_size_reduce_icon);

        // 设置颜色点击监听
        penSizeAddIcon.setOnClickListener(this);
        penSizeReduceIcon.setOnClickListener(this);
        penSizeIcon.setOnClickListener(this);
        redButton.setOnClickListener(this);
        orangeButton.setOnClickListener(this);
        yellowButton.setOnClickListener(this);
        greenButton.setOnClickListener(this);
        blueButton.setOnClickListener(this);
        purpleButton.setOnClickListener(this);
        whiteButton.setOnClickListener(this);
        blankButton.setOnClickListener(this);
        translucenceIcon.setOnClickListener(this);
        circleView.setOnClickListener(this);

        // Red is marked as selected so the UI matches the default penColor.
        redButton.setSelected(true);
    }

    /**
     * @param id 被选中的颜色按钮的id
     */
    private void checkColorButton(int id) {
        RadioButton btn;
        redButton.setChecked(false);
        orangeButton.setChecked(false);
        yellowButton.setChecked(false);
        greenButton.setChecked(false);
        blueButton.setChecked(false);
        purpleButton.setChecked(false);
        whiteButton.setChecked(false);
        blankButton.setChecked(false);

        btn = (RadioButton) findViewById(id);
        btn.setChecked(true);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        // Runs before the id is inspected, so every click resets the pen type to PEN for the
        // current room. This includes the translucency and size controls.
        FunManager.setPen(WbssCode.PenType.PEN, CustomWbssManager.getInstance().getRoomId(), 1);

        // Each colour button passes a fixed position to getPenColor. The numbering does not follow
        // the field order: black is 5, blue 6, white 7, purple 8.
        if (id == R.id.red_btn) { // 红色
            if (listener != null) {
                listener.onColorChanged(getPenColor(1));
            }
            checkColorButton(R.id.red_btn);
        } else if (id == R.id.orange_btn) { // 橙色
            if (listener != null) {
                listener.onColorChanged(getPenColor(2));
            }
            checkColorButton(R.id.orange_btn);
        } else if (id == R.id.yellow_btn) { // 黄色
            if (listener != null) {
                listener.onColorChanged(getPenColor(3));
            }
            checkColorButton(R.id.yellow_btn);
        } else if (id == R.id.green_btn) { // 绿色
            if (listener != null) {
                listener.onColorChanged(getPenColor(4));
            }
            checkColorButton(R.id.green_btn);
        } else if (id == R.id.blank_btn) { // 黑色
            if (listener != null) {
                listener.onColorChanged(getPenColor(5));
            }
            checkColorButton(R.id.blank_btn);
        } else if (id == R.id.blue_btn) { // 蓝色
            if (listener != null) {
                listener.onColorChanged(getPenColor(6));
            }
            checkColorButton(R.id.blue_btn);
        } else if (id == R.id.white_btn) { // 白色
            if (listener != null) {
                listener.onColorChanged(getPenColor(7));
            }
            checkColorButton(R.id.white_btn);
        } else if (id == R.id.pruplr_btn) { // 紫色
            if (listener != null) {
                listener.onColorChanged(getPenColor(8));
            }
            checkColorButton(R.id.pruplr_btn);
        } else if (id == R.id.translucence_icon) { // 是否半透明设置
            if (listener != null) {
                // The listener receives the inverted flag first. setControlSetting then gets the
                // current value, and its true branch turns translucency off while its false branch
                // turns it on, so the net effect is a toggle.
                listener.onTranslucenceChanged(!translucence);
                setControlSetting(translucence);
            }
        } else if (id == R.id.pen_size) { // 是否显示笔尖设置
            if (listener != null) {
                // Passing penSizeHidden shows the slider row when it is hidden and hides it when
                // it is shown.
                setPenSizeSetting(penSizeHidden);
            }
        }else if(id == R.id.pen_size_add_icon){
            // Grows only while penSize is below 31. Starting from 1, the sequence is 6, 11, 16,
            // 21, 26, 31 and then it stops. setProgress fires seekBarListener, which resizes the
            // preview again to progress*2 and writes penSize back.
            if (penSize < 31) {
                penSize = penSize + 5;
                circleView.setCircle_radius(penSize);
                seekBar.setProgress(penSize);
            }
        }else if(view.getId() == R.id.pen_size_reduce_icon){
            // Shrinks only when penSize is between 1 and 35. From 1 this computes -4. ProgressBar
            // clamps that progress to its 0..max range, and the listener then copies the clamped
            // value back into penSize. The preview is resized only through that listener.
            if (penSize > 0 && penSize < 36) {
                penSize = penSize - 5;
                seekBar.setProgress(penSize);
            }
        }else if(view.getId() == R.id.circle_view){
            if (listener != null) {
                setPenSizeSetting(penSizeHidden);
            }
        }
    }

    /**
     * 根据选中的颜色按钮 ，返回对应颜色的值
     *
     * @param position 被选中的颜色
     */
    private String getPenColor(int position) {

        String colorResult = "000000";
        String color;
        switch (position) {
            case 1:
                colorResult = "FF0000";
                break;
            case 6:
                colorResult = "0000FF";
                break;
            case 3:
                colorResult = "FFFF00";
                break;
            case 2:
                colorResult = "FFA500";
                break;
            case 4:
                colorResult = "00FF00";
                break;
            case 8:
                colorResult = "A020F0";
                break;
            case 7:
                colorResult = "FFFFFF";
                break;
            case 5:
                colorResult = "000000";
                break;
        }
        penColor = colorResult;// 笔尖颜色
        circleView.setCircle_color(Color.parseColor("#" + penColor));

        // Example: position 1 with translucence true returns "00FF0000". With translucence false
        // it returns "FF0000".
        color = (translucence ? "00" : "") + colorResult; //  半透明前面添加00
        return color;
    }

    public void setOnPenSettingClickListener(OnPenSettingClickListener onPenSettingClickListener) {
        this.listener = onPenSettingClickListener;
    }

    /**
     * true shows the slider row, switches the icon to its "on" drawable and sets penSizeHidden to
     * false. false reverses all three. Nothing happens if the layout lookup failed.
     */
    private void setPenSizeSetting(boolean visibility) {
        if (seekBarLayout != null) {
            if (visibility) {
                seekBarLayout.setVisibility(View.VISIBLE);

                penSizeIcon.setImageResource(R.drawable.pen_size_icon_on);
                penSizeHidden = false;
            } else {
                seekBarLayout.setVisibility(View.GONE);

                penSizeIcon.setImageResource(R.drawable.pen_size_icon);
                penSizeHidden = true;
            }
        }
    }

    // 半透明设置
    public void setControlSetting(boolean visibility) {
        if (translucenceIcon != null) {

            // Sets the manager's initialized flag to the opposite of the incoming argument. This
            // happens before the branch, and even when no listener is set.
            WbssManagerUtil.getInstance().initialized = !visibility;
            if (visibility) {
                translucenceIcon.setImageResource(R.drawable.translucence_icon_off);
                translucence = false;

                // 发送不透明信令
                if (listener != null) {
                    listener.onColorChanged(penColor);
                }
            } else {
                translucenceIcon.setImageResource(R.drawable.translucence_icon_on);
                translucence = true;

                // 发送半透明信令
                if (listener != null) {
                    listener.onColorChanged(penColor);
                }
            }
        }
    }

    // seeBar监听事件
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        // 滑动结束后触发的事件
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        // 滑动开始后触发的事件
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        /*
         *seekbar数值变化时的事件
         *@params   int progress 当前seekbar的进度值
         *          boolean fromUser 如果进度的改变是由用户引起的，则返回true
        **/
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // listener可能为空
            if (listener != null) {
                // Reads progress back from the seek bar field instead of using the callback
                // argument. This is the value the board line size is set to.
                listener.onPenSizeChanged(PenSettingView.this.seekBar.getProgress());
            }
            updatePenSize(progress); // 设置圆圈的大小
            penSize = progress; // 获取画笔的大小值
        }
    };

    /**
     * 设置画笔笔尖大小
     */
    private void updatePenSize(int progress) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) penSizeLayout.getLayoutParams();
        // Reapplies the stored colour so the preview matches the last colour picked.
        circleView.setCircle_color(Color.parseColor("#" + penColor));
        if (progress < 5) { //最小
            layoutParams.height = 10;
            layoutParams.width = 10;
            circleView.setCircle_radius(5);
            penSizeLayout.setLayoutParams(layoutParams);
        } else {
            layoutParams.height = progress * 2;
            layoutParams.width = progress * 2;
            circleView.setCircle_radius(progress*2);
            penSizeLayout.setLayoutParams(layoutParams);
        }
    }
}
