/*
 * Landscape pen settings panel: eight color radio buttons, a translucency toggle, and a vertical
 * seek bar with plus and minus icons that set the stroke size, all handled by one onClick. Color
 * and translucency choices reach the registered OnPenSettingClickListener as hex strings built by
 * getColorHex. Size changes go out only from the seek bar listener, so every size path ends in
 * setProgress. colorHex, translucent and penSize are shared state: getColorHex and
 * setControlSetting write the first two, and the seek bar callback writes penSize and redraws the
 * CircleView preview through updatePenSize. Every click first switches the whiteboard tool back to
 * the pen through FunManager.
 */
package com.yuntongxun.wbss.bottom.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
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
 * 白板画笔设置界面 横屏白板界面
 */
public class LandPenSettingView extends RelativeLayout implements View.OnClickListener {

    private RadioButton redButton;
    private RadioButton orangeButton;
    private RadioButton yellowButton;
    private RadioButton greenButton;
    private RadioButton blueButton;
    private RadioButton purpleButton;
    private RadioButton whiteButton;
    private RadioButton blankButton;
    private ImageView translucenceIcon;
    private ImageView penSizeIcon;

    private LinearLayout seekBarContainer;
    private VerticalSeekBar penSizeSeekBar;
    private FrameLayout penSizeFrame;
    private CircleView circleView;
    private ImageView penSizeAddIcon;
    private ImageView penSizeReduceIcon;

    private int frameHeight;
    private int frameWidth;

    /**
     * True while the seek bar container is hidden; setPenSizeSetting takes the current value and
     * flips it on each toggle.
     */
    private boolean penSizeHidden = true;
    private OnPenSettingClickListener penSettingListener;
    /**
     * Six-digit hex of the last picked color, without any alpha prefix; written only inside
     * getColorHex and reused by setControlSetting and updatePenSize.
     */
    private String colorHex = "FF0000";
    /**
     * Current stroke size; the plus and minus icons change it in steps of 5, and the seek bar
     * callback then overwrites it with the progress the bar reports.
     */
    public int penSize = 1;
    /**
     * Decides whether getColorHex prepends "00" to the color string; flipped by setControlSetting.
     */
    public boolean translucent;
    private Context context;

    public LandPenSettingView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public LandPenSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public LandPenSettingView(Context context, AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    /**
     * Inflates the layout into this view, caches each child, and makes this view the click handler
     * for all of them. Every constructor calls it, so the cached views are set before any click or
     * setControlSetting call arrives.
     */
    private void initView(Context context){
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_pen_setting_land, this);
        redButton = (RadioButton) rootView.findViewById(R.id.red_btn);
        orangeButton = (RadioButton) rootView.findViewById(R.id.orange_btn);
        yellowButton = (RadioButton) rootView.findViewById(R.id.yellow_btn);
        greenButton = (RadioButton) rootView.findViewById(R.id.green_btn);
        blueButton = (RadioButton) rootView.findViewById(R.id.blue_btn);
        purpleButton = (RadioButton) rootView.findViewById(R.id.pruplr_btn);
        whiteButton = (RadioButton) rootView.findViewById(R.id.white_btn);
        blankButton = (RadioButton) rootView.findViewById(R.id.blank_btn);
        translucenceIcon = (ImageView) rootView.findViewById(R.id.translucence_icon);
        penSizeIcon = (ImageView) rootView.findViewById(R.id.pen_size);

        circleView = (CircleView) rootView.findViewById(R.id.circle_view);
        penSizeFrame = (FrameLayout) rootView.findViewById(R.id.rl_pen_size);
        frameHeight = penSizeFrame.getHeight();
        frameWidth = penSizeFrame.getWidth();
        seekBarContainer = (LinearLayout) rootView.findViewById(R.id.ll_seekBar);
        penSizeSeekBar = (VerticalSeekBar) rootView.findViewById(R.id.verticalSeekBar);
        // seekBarListener is a field initializer, which Java runs right after super(), so it is
        // already assigned when the constructors reach initView.
        penSizeSeekBar.setOnSeekBarChangeListener(seekBarListener);
        penSizeAddIcon = (ImageView) rootView.findViewById(R.id.pen_size_add_icon);
        penSizeReduceIcon = (ImageView) rootView.findViewById(R.id.pen_size_reduce_icon);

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

        // Sets only the red button's selected state; the checked state stays as the layout defines
        // until updateCheckedButton runs.
        redButton.setSelected(true);
    }

    /**
     * Unchecks all eight color buttons, then checks the one with resId, so exactly one color shows
     * as checked after a tap. resId must name a RadioButton inside this view, or the cast or the
     * setChecked call throws.
     */
    private void updateCheckedButton(int resId) {
        redButton.setChecked(false);
        orangeButton.setChecked(false);
        yellowButton.setChecked(false);
        greenButton.setChecked(false);
        blueButton.setChecked(false);
        purpleButton.setChecked(false);
        whiteButton.setChecked(false);
        blankButton.setChecked(false);
        RadioButton rb = (RadioButton) findViewById(resId);
        rb.setChecked(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Runs before the branch, so any tap on this panel, including the size and translucency
        // controls, selects the pen tool for the current room.
        FunManager.setPen(WbssCode.PenType.PEN, CustomWbssManager.getInstance().getRoomId(), 1);
        // getColorHex is only called when a listener is set, so without one neither colorHex nor
        // the preview circle changes, though the checked button still moves.
        if (id == R.id.red_btn) {
            if (penSettingListener != null) {
                penSettingListener.onColorChanged(getColorHex(1));
            }
            updateCheckedButton(R.id.red_btn);
        } else if (id == R.id.orange_btn) {
            if (penSettingListener != null) {
                penSettingListener.onColorChanged(getColorHex(2));
            }
            updateCheckedButton(R.id.orange_btn);
        } else if (id == R.id.yellow_btn) {
            if (penSettingListener != null) {
                penSettingListener.onColorChanged(getColorHex(3));
            }
            updateCheckedButton(R.id.yellow_btn);
        } else if (id == R.id.green_btn) {
            if (penSettingListener != null) {
                penSettingListener.onColorChanged(getColorHex(4));
            }
            updateCheckedButton(R.id.green_btn);
        } else if (id == R.id.blank_btn) {
            if (penSettingListener != null) {
                penSettingListener.onColorChanged(getColorHex(5));
            }
            updateCheckedButton(R.id.blank_btn);
        } else if (id == R.id.blue_btn) {
            if (penSettingListener != null) {
                penSettingListener.onColorChanged(getColorHex(6));
            }
            updateCheckedButton(R.id.blue_btn);
        } else if (id == R.id.white_btn) {
            if (penSettingListener != null) {
                penSettingListener.onColorChanged(getColorHex(7));
            }
            updateCheckedButton(R.id.white_btn);
        } else if (id == R.id.pruplr_btn) {
            if (penSettingListener != null) {
                penSettingListener.onColorChanged(getColorHex(8));
            }
            updateCheckedButton(R.id.pruplr_btn);
        }
        //透明
        else if (id == R.id.translucence_icon) {
            if (penSettingListener != null) {
                // Sends the listener the opposite of translucent before setControlSetting flips
                // the field. Passing the old value is what makes it a toggle: true goes to the off
                // branch and false to the on branch.
                penSettingListener.onTranslucenceChanged(translucent ? false : true);
                setControlSetting(translucent);
            }
        } else if (id == R.id.pen_size) {
            if (penSettingListener != null) {
                // Passes the current hidden flag so the container toggles; like the circle tap
                // below, this does nothing when no listener is registered.
                setPenSizeSetting(penSizeHidden);
            }
        } else if (id == R.id.pen_size_add_icon) {
            // Step of 5, capped by the < 31 check: from 1 the size goes 6, 11, 16, 21, 26, 31,
            // then stops. setProgress fires onProgressChanged when the value changes, which
            // notifies the listener and resizes the preview.
            if (penSize < 31) {
                penSize = (penSize + 5);
                circleView.setCircle_radius(penSize);
                penSizeSeekBar.setProgress(penSize);
            }
        } else if (id == R.id.pen_size_reduce_icon) {
            // Lowers the size by 5 only while penSize is between 1 and 35; unlike the add branch,
            // it leaves the circle radius to updatePenSize in the seek bar callback.
            if (penSize > 0 && penSize < 36) {
                penSize = (penSize - 5);
                penSizeSeekBar.setProgress(penSize);
            }
        } else if (id == R.id.circle_view) {
            if (penSettingListener != null) {
                setPenSizeSetting(penSizeHidden);
            }
        }
    }

    /**
     * Maps a color index from 1 to 8 to a six-digit hex string, and any other index to "000000".
     * It stores the result in colorHex, recolors the preview circle, and returns the string with
     * "00" prepended when translucent. Example: index 1 with translucent true returns "00FF0000",
     * which Color.parseColor in the listener reads as #AARRGGBB with alpha 00.
     */
    private String getColorHex(int i) {
        String hex = "000000";
        switch (i) {
            case 1:
                hex = "FF0000";
                break;
            case 2:
                hex = "FFA500";
                break;
            case 3:
                hex = "FFFF00";
                break;
            case 4:
                hex = "00FF00";
                break;
            case 5:
                hex = "000000";
                break;
            case 6:
                hex = "0000FF";
                break;
            case 7:
                hex = "FFFFFF";
                break;
            case 8:
                hex = "A020F0";
                break;
        }
        colorHex = hex;
        // Uses the six-digit colorHex without the prefix, so Color.parseColor gives the preview
        // circle full alpha whatever the translucency state.
        circleView.setCircle_color(Color.parseColor("#" + colorHex));
        return (translucent ? "00" : "") + hex;
    }

    /**
     * Single size path for both dragging and the plus and minus icons. It calls penSettingListener
     * without a null check, so a listener has to be registered before the bar's progress can
     * change.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Reports the bar's own progress first, then resizes the preview, and only then stores
            // the value in penSize.
            penSettingListener.onPenSizeChanged(penSizeSeekBar.getProgress());
            updatePenSize(progress);
            penSize = progress;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    public void setOnPenSettingClickListener(OnPenSettingClickListener listener) {
        this.penSettingListener = listener;
    }

    /**
     * When the argument says hidden, shows the container and swaps to the "on" icon; otherwise it
     * hides both. The flag changes only when seekBarContainer exists.
     */
    private void setPenSizeSetting(boolean penSizeHidden) {
        if (seekBarContainer != null) {
            if (penSizeHidden) {
                seekBarContainer.setVisibility(VISIBLE);
                penSizeIcon.setImageResource(R.drawable.pen_size_icon_on);
                this.penSizeHidden = false;
            } else {
                seekBarContainer.setVisibility(GONE);
                penSizeIcon.setImageResource(R.drawable.pen_size_icon);
                this.penSizeHidden = true;
            }
        }
    }

    /**
     * Toggles translucency from the current state: true turns it off and false turns it on. Each
     * call writes !isClose into WbssManagerUtil's initialized flag and resends colorHex to the
     * listener. The resent string is always the six-digit colorHex, without the "00" prefix that
     * getColorHex adds.
     */
    public void setControlSetting(boolean isClose) {
        if (translucenceIcon != null) {
            WbssManagerUtil.getInstance().initialized = !isClose;
            if (isClose) {
                translucenceIcon.setImageResource(R.drawable.translucence_icon_off);
                translucent = false;
                if (penSettingListener != null) {
                    penSettingListener.onColorChanged(this.colorHex);
                }
            } else {
                translucenceIcon.setImageResource(R.drawable.translucence_icon_on);
                translucent = true;
                if (penSettingListener != null) {
                    penSettingListener.onColorChanged(this.colorHex);
                }
            }
        }
    }

    /**
     * Below 5 the preview uses a 10x10 frame with radius 5. From 5 up, both frame sides and the
     * radius are size*2; for example, size 10 gives a 20x20 frame and radius 20. The frame's
     * params are cast to FrameLayout.LayoutParams, so it must sit in a FrameLayout.
     */
    private void updatePenSize(int size) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) penSizeFrame.getLayoutParams();
        circleView.setCircle_color(Color.parseColor("#" + colorHex));
        if (size < 5) {
            params.height = 10;
            params.width = 10;
            circleView.setCircle_radius(5);
            penSizeFrame.setLayoutParams(params);
        } else {
            params.height = size * 2;
            params.width = size * 2;
            circleView.setCircle_radius(size * 2);
            penSizeFrame.setLayoutParams(params);
        }
    }
}
