/*
 * Draws a horizontal time ruler for the moment the view was constructed: a "现在" label and tick at
 * the current minute, then hour labels one cell apart with half-hour ticks between, covering the
 * rest of today and two more 24-hour days. Each hour cell is 60 * density pixels wide, so each
 * minute is density pixels, and drawing starts at baseX shifted left by the current minute so hour
 * boundaries fall on cell edges. getPanelWidth repeats drawTimeline's stepping to size the view
 * for onMeasure, and the captured time is never refreshed.
 */
package com.yuntongxun.plugin.conference.view.panelList;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

import com.yuntongxun.plugin.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 带时间轴面板
 */

public class ScrollablePanelView extends LinearLayout{

    public static final SimpleDateFormat hourFormat = new SimpleDateFormat("HH");
    public static final SimpleDateFormat hourMinuteFormat = new SimpleDateFormat("HH:mm");
    public static final SimpleDateFormat minuteFormat = new SimpleDateFormat("mm");
    private Paint linePaint;
    private Paint textPaint;
    private float textWidth;
    private Context context;
    private String currentHour;
    private Calendar calendar;
    /**
     * Scales every length: text is 10 * density, the panel 25 * density tall, an hour cell 60 *
     * density wide.
     */
    float density;

    /**
     * Horizontal position of the current moment; only the three-argument constructor sets it, so
     * views inflated from XML start at 0.
     */
    int baseX;

    // 画布左边离面板左边的偏移量
    protected final int leftOffset = 0;
    // 画布顶部离面板顶部的偏移量
    protected final int topOffset = 0;
    // 两边的空间
    protected final int sideMargin = 5 * (int)getResources().getDimension(R.dimen.origin_200dp) / 2;
    // 基准线纵坐标
    protected float baselineY = 0;
    // 时间表格的个数
    protected int hourCount = 25;
    // 可见时间格数
    protected int visibleHours = 6;
    // 行高
    protected int rowHeight = 2 * (int)getResources().getDimension(R.dimen.origin_100dp);
    // 24个时间表格的x偏移量
    protected int[] hourPositions;
    // 滚动偏移量
    protected int scrollOffset = 0;
    // 视图宽度
    protected int viewWidth = 10 * (int)getResources().getDimension(R.dimen.origin_200dp) / 2;
    // 是否初始化滚动偏移量
    boolean initialized = false;
    // 绘制的项数
    int drawnCount = 0;
    private String currentHourMinute;
    private String currentMinute;
    private float currentMinuteOffset;

    /**
     * Every constructor captures the current time and density; the attribute constructors take
     * density from the display metrics.
     */
    public ScrollablePanelView(Context context, int baseX, float density) {
        super(context);
        // Sized by hourCount (25), which covers indexes 0 to 24 written by drawTimeline's loops.
        this.hourPositions = new int[hourCount];
        captureNow(density);
        this.baseX = baseX;
        this.context = context;
    }

    public ScrollablePanelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.hourPositions = new int[hourCount];
        captureNow(getResources().getDisplayMetrics().density);
        this.context = context;
    }

    public ScrollablePanelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.hourPositions = new int[hourCount];
        captureNow(getResources().getDisplayMetrics().density);
        this.context = context;
    }

    /** Captures the current time and the density that the minute offset and the cells are drawn with. */
    private void captureNow(float density) {
        this.calendar = Calendar.getInstance();
        currentHour = hourFormat.format(calendar.getTime());
        currentHourMinute = hourMinuteFormat.format(calendar.getTime());
        currentMinute = minuteFormat.format(calendar.getTime());
        this.density = density;
        // Parsing "mm" gives 0 to 59, and one minute maps to density pixels to match the 60 *
        // density hour cell: minute 15 at density 2 gives an offset of 30.
        currentMinuteOffset = Integer.parseInt(currentMinute) * density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are not consulted; the size comes entirely from the ruler's
        // content.
        int height = getPanelHeight();
        int width = getPanelWidth();
        setMeasuredDimension(width, height);
    }

    /**
     * 面板高度
     */
    protected int getPanelHeight() {
        return (int)(25 * density);
    }

    /**
     * 面板宽度
     */
    protected int getPanelWidth() {
        // Starts at baseX minus the minute offset, adds one 60 * density cell per remaining hour
        // today, then 24 cells for each of two more days. Example: baseX 0, density 2, time 10:15
        // gives -30 + (14 + 48) * 120 = 7410. drawTimeline's first day runs one cell further (25 -
        // hour), so its last cell ends past this width.
        int x = baseX;
        linePaint = new Paint();
        String startTimeHour = hourFormat.format(calendar.getTime());
        x = (int)(x - currentMinuteOffset);
        for(int l=0;l<3;l++){
            if(l==0){
                for(int i = 0;i < 24 - Integer.parseInt(startTimeHour);i++) {
                    x += 60 * density;
                    viewWidth = x;
                }
            }
            if(l!=0){
                for(int i = 0;i < 24;i++) {
                    x += 60 * density;
                    viewWidth = x;
                }
            }
        }
        Log.e("ScrollablePanelView", "viewWidth:" + viewWidth);
        return viewWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawTimeline(canvas);
    }

    /**
     * Paints are rebuilt on every draw; labels sit on a baseline 15 * density down and ticks run
     * from 5 to 10 * density below it, inside the 25 * density panel height.
     */
    public void drawTimeline(Canvas canvas) {

        int x = baseX;
        viewWidth = 0;
        baselineY = 15 * density;
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setTextSize(10 * density);
        linePaint.setColor(Color.WHITE);

        textPaint = new Paint();
        textPaint.setTextSize(10 * density);
        textPaint.setColor(Color.WHITE);

        // Moving left by the minute offset puts x on the current hour's boundary, so the current
        // moment is x + currentMinuteOffset.
        x = (int)(x - currentMinuteOffset);
        for(int l=0;l<3;l++){
            if(l==0){
                // Runs 25 - hour times, from the current hour through 24:00 of today; at hour 22
                // it draws the 现在 cell, then 23:00 and 24:00.
                for(int i = 0;i < 25 - Integer.parseInt(currentHour);i++) {
                    if (i == 0) {
                        textWidth = linePaint.measureText("现在");
                        // Centred on the current moment; the width comes from linePaint, which has
                        // the same 10 * density text size as textPaint.
                        canvas.drawText("现在", x + currentMinuteOffset - textWidth / 2, baselineY, textPaint);
                        // Before the half hour, the current hour's half-hour mark still lies ahead
                        // of now, and the loop's own half-hour ticks only begin from the next
                        // hour.
                        if(Integer.parseInt(currentMinute) < 30){
                            canvas.drawLine(x + 30 * density, baselineY + 5 * density, x + 30 * density, baselineY + 10 * density, linePaint);
                        }
                        canvas.drawLine(x + currentMinuteOffset, baselineY + 5 * density, x + currentMinuteOffset, baselineY + 10 * density, linePaint);
                    } else {
                        int hour = Integer.parseInt(currentHour) + i;
                        //根据画笔和文字数确定文字宽度
                        String hourStr = hour + ":00";
                        textWidth = linePaint.measureText(hourStr);
                        //超过39分时不显示下一个整点
                        if (Integer.parseInt(currentMinute) <= 39 || i != 1) {
                            canvas.drawText(hourStr, x - textWidth / 2, baselineY, linePaint);
                        }
                        canvas.drawLine(x, baselineY + 5 * density, x, baselineY + 10 * density, linePaint);
                    }
                    drawnCount++;
                    // Later days write indexes 1 to 24 again, so after a full draw index 0 holds
                    // the current hour and 1 to 24 hold the last day's positions.
                    hourPositions[i] = x;
                    x = (int) (x + 60 * density);
                    viewWidth = x;
                    canvas.drawLine(x + 30 * density, baselineY + 5 * density, x + 30 * density, baselineY + 10 * density, linePaint);
                }
            }
            if(l!=0){
                // Each day's 24:00 cell is followed directly by the next day's 1:00, with no 0:00
                // label.
                for(int i = 1;i < 25;i++) {
                    String  hourStr = i + ":00";
                    //根据画笔和文字数确定文字宽度
                    textWidth = linePaint.measureText(hourStr);
                    //在画布上画文字
                    canvas.drawText(hourStr, x - textWidth / 2, baselineY, linePaint);
                    canvas.drawLine(x, baselineY + 5 * density, x, baselineY + 10 * density , linePaint);
                    hourPositions[i] = x;
                    x = (int)(x + 60 * density);
                    viewWidth = x;
                    canvas.drawLine(x + 30 * density, baselineY + 5 * density, x + 30 * density, baselineY + 10 * density, linePaint);
                }
            }

        }

    }
}
