/*
 * Draws a circular progress indicator: a thin ring plus a filled wedge whose angle follows a
 * percentage. The constructor reads colours, percent and start angle from XML attributes and
 * builds the paints. onSizeChanged derives the centre, radius and wedge bounds from the view
 * width, and onDraw uses them. The setters update the stored values and paints and then request a
 * redraw.
 */
package com.yuntongxun.plugin.im.ui.sight;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.yuntongxun.plugin.im.R;

/**
 * 实现饼状扇形view
 */

public class SectorProgressView extends View {

    private int bgColor;
    private int fgColor;

    /**
     * Expected range 0 to 100; the wedge sweeps 3.6 degrees per unit.
     */
    private float percent;

    /**
     * Stored with 270 degrees already added, because Canvas measures 0 degrees from the three
     * o'clock position and 270 moves the start to twelve o'clock.
     */
    private float startAngle;

    private Paint bgPaint;
    private Paint fgPaint;
    private RectF arcBounds;
    private int centerX;

    private int radius;

    public SectorProgressView(Context context) {
        this(context, null);
    }

    public SectorProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SectorProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //获得自定义属性
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.SectorProgressView, 0, 0);
        try {
            //默认颜色设置为白色
            bgColor = attributes.getColor(R.styleable.SectorProgressView_bgColor, -1);
            fgColor = attributes.getColor(R.styleable.SectorProgressView_fgColor, -1);
            percent = attributes.getFloat(R.styleable.SectorProgressView_percent, 0);
            startAngle = attributes.getFloat(R.styleable.SectorProgressView_startAngle, 0);
            //扇形需要起始点平移270度
            startAngle += 270;

        } finally {
            // The TypedArray is recycled even if reading an attribute throws.
            attributes.recycle();
        }
        //初始化画笔
        initPaints();
    }


    private void initPaints() {
        //外圈圆
        bgPaint = new Paint();
        bgPaint.setColor(bgColor);
        bgPaint.setAntiAlias(true);
        // The background is drawn as a 3-pixel outline, while the foreground keeps the default
        // fill style, which gives a solid wedge.
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(3f);

        //扇形
        fgPaint = new Paint();
        fgPaint.setColor(fgColor);
        fgPaint.setStrokeWidth(3f);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //设置最简单的饼状图
        centerX = getWidth() / 2;
        // Only the width is used: the centre's y also equals half the width, and the radius is
        // that half minus 5. For a 100-pixel-wide view the centre is (50,50), the ring radius is
        // 45, and the wedge bounds run from 11 to 89, so the wedge radius is 39.
        radius = centerX - 5;
        arcBounds = new RectF(centerX - radius + 6, centerX - radius + 6, centerX + radius - 6, centerX + radius - 6);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //画最底下的圈圈
        canvas.drawCircle(centerX, centerX, radius, bgPaint);

        //计算弧形扫过的角度
        float sweptAngle = 3.6f * percent;
        //将弧形画出来
        canvas.drawArc(arcBounds, startAngle, sweptAngle, true, fgPaint);

    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        bgPaint.setColor(bgColor);
        //重绘即可
        refreshView();
    }

    public int getFgColor() {
        return fgColor;
    }

    public void setFgColor(int fgColor) {
        this.fgColor = fgColor;
        fgPaint.setColor(fgColor);
        refreshView();
    }

    private void refreshView() {
        invalidate();
        requestLayout();
    }

    public float getStartAngle() {
        // Returns the shifted value, so passing it back into setStartAngle adds another 270
        // degrees.
        return startAngle;
    }

    public void setStartAngle(float startAngle) {
        this.startAngle = startAngle + 270;
        invalidate();
        requestLayout();
    }

    public float getPercent() {
        return percent;
    }

    public boolean isInProgress() {
        // True only strictly between 0 and 100, so both the empty and the full state count as not
        // in progress.
        return percent > 0 && percent < 100;
    }

    public void setPercent(float percent) {
        this.percent = percent;
        invalidate();
        requestLayout();
    }
}
