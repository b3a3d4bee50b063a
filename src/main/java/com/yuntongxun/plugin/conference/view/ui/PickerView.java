/*
 * A vertical wheel that draws a list of strings around a centered selection, growing and fading
 * each item by its distance from the middle. Dragging adds to scrollOffset; past half an item
 * spacing, the neighbouring item becomes the center, either by rotating the list in place (loop
 * mode) or by moving selectedIndex. On release, a Timer ticks every 10 ms into a Handler that
 * eases the offset back to zero and then reports the centered string to onSelectListener. Callers
 * must supply data with setData before setSelected, and nothing is drawn until the first measure.
 */
package com.yuntongxun.plugin.conference.view.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.yuntongxun.plugin.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 自定义滚动选择的view
 */
public class PickerView extends View {
    /**
     * In loop mode the item list is rotated in place so the selected entry stays near the middle;
     * otherwise only selectedIndex moves.
     */
    private boolean isLoop = true;

    public interface onSelectListener {
        void onSelected(String text);
    }

    /**
     * 选中回调
     */
    private onSelectListener selectListener;

    /**
     * 计时器
     */
    private Timer timer;
    private MyTimerTask timerTask;

    /**
     * 上次触摸的Y坐标
     */
    private float lastTouchY;
    /**
     * These defaults are replaced in onMeasure: itemHeight becomes a seventh of the view height,
     * and minItemHeight becomes that value divided by 2.2.
     */
    private float itemHeight = 80;
    private float minItemHeight = 40;
    private float maxAlpha = 255;
    private float minAlpha = 120;
    private int otherTextColor = 0x333333;
    private int centerTextColor = 0x666666;

    private List<String> items; // 项目名称集合
    /**
     * Index in items of the item drawn at the center.
     */
    private int selectedIndex; // 选中项
    private Paint centerPaint, otherPaint;
    private int viewWidth, viewHeight; // 宽高
    /**
     * Vertical drag distance of the center item from the middle, positive downward.
     */
    private float scrollOffset = 0; // 滚动的距离
    /**
     * Drawing waits for the first measure, since every size is derived from the view height.
     */
    private boolean measured = false; // 是否测量过宽高

    public PickerView(Context context) {
        super(context);
        initPaints();
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.PickerView);
        isLoop = typedArray.getBoolean(R.styleable.PickerView_isLoop, isLoop);
        initPaints();
    }

    /**
     * 设置选择回调事件
     */
    public void setOnSelectListener(onSelectListener listener) {
        selectListener = listener;
    }

    private void notifySelected() {
        if (null != selectListener) {
            // Needs a non-empty list; the callback receives the centered string.
            selectListener.onSelected(items.get(selectedIndex));
        }
    }

    /**
     * 设置滚动选择条目集合
     *
     * @param items 滚动集合
     */
    public void setData(List<String> items) {
        // The list is kept, not copied, so loop-mode rotation reorders the caller's list.
        this.items = items;
        // Starts a quarter of the way down the list: 4 items give index 1, and an empty list gives
        // index 0.
        selectedIndex = items.size() / 4;
        invalidate();
    }

    /**
     * 选择选中项
     */
    public void setSelected(int selected) {
        selectedIndex = selected;
        if (isLoop) {
            // Rotates the list until the requested item sits at index size / 2. With items
            // a,b,c,d,e and selection 0, distance is 2; two downward shifts give d,e,a,b,c, and
            // index 2 holds a.
            int distance = items.size() / 2 - selectedIndex;
            if (distance < 0) {
                for (int i = 0; i < -distance; i++) {
                    shiftUp();
                    selectedIndex--;
                }
            } else if (distance > 0) {

                for (int i = 0; i < distance; i++) {
                    shiftDown();
                    selectedIndex++;
                }
            }
        }
        invalidate();
    }

    /**
     * The first equal entry wins; with no match the selection is unchanged.
     */
    public void setSelected(String item) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).equals(item)) {
                setSelected(i);
                break;
            }
        }
    }

    /**
     * 选项集合上移
     */
    private void shiftUp() {
        if (isLoop) {
            // Moves the first item to the end, so the item after the center slides into the center
            // index.
            String tmp = items.get(0);
            items.remove(0);
            items.add(tmp);
        }
    }

    /**
     * 选项集合下移
     */
    private void shiftDown() {
        if (isLoop) {
            // Moves the last item to the front, so the item before the center slides into the
            // center index.
            String tmp = items.get(items.size() - 1);
            items.remove(items.size() - 1);
            items.add(0, tmp);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        // With a height of 700 px, itemHeight is 100 and minItemHeight about 45.5, giving an item
        // spacing (minItemHeight times 2.8) of about 127.
        itemHeight = viewHeight / 7.0f;
        minItemHeight = itemHeight / 2.2f;
        measured = true;
        invalidate();
    }

    private void initPaints() {
        timer = new Timer();
        items = new ArrayList<>();

        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint.setStyle(Paint.Style.FILL);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        // The center paint takes a color resource; the other paint uses otherTextColor, and both
        // get their alpha set on each draw.
        centerPaint.setColor(getResources().getColor(R.color.yhc_color_duration_select));

        otherPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        otherPaint.setStyle(Paint.Style.FILL);
        otherPaint.setTextAlign(Paint.Align.CENTER);
        otherPaint.setColor(otherTextColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!measured)
            return;
        drawCenterItem(canvas);
    }

    private void drawCenterItem(Canvas canvas) {
        // 计算缩放大小及透明度
        float scale = computeScale(viewHeight / 4f, scrollOffset);
        // Scale is 1 at the middle and reaches 0 at a quarter of the height: with height 700 and
        // offset 87.5 it is 0.75, giving a text size of about 86 and an alpha of 221.
        float textSize = minItemHeight + (itemHeight - minItemHeight) * scale;
        // 画中间选项
        centerPaint.setTextSize(textSize);
        centerPaint.setAlpha((int) (minAlpha + (maxAlpha - minAlpha) * scale));
        float x = (float) (viewWidth / 2.0);
        float y = (float) (viewHeight / 2.0 + scrollOffset);
        Paint.FontMetricsInt fmi = centerPaint.getFontMetricsInt();
        // fmi.top is negative, so subtracting the mean of top and bottom centers the glyphs
        // vertically on y.
        float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));
        if (selectedIndex < items.size()) {
            canvas.drawText(items.get(selectedIndex), x, baseline, centerPaint);
        }
        // 画其他选项
        for (int i = 1; (selectedIndex - i) >= 0; i++) {
            drawItem(canvas, i, -1);
        }
        for (int i = 1; (selectedIndex + i) < items.size(); i++) {
            drawItem(canvas, i, +1);
        }
    }

    /**
     * 画选项
     *
     * @param canvas    画布
     * @param position  相对于中间项的位置
     * @param type      1、绘制下面的项 -1：绘制上面的项
     */
    private void drawItem(Canvas canvas, int position, int type) {
        float itemHigh = minItemHeight;
        // Distance is position spacings, with scrollOffset added or removed by type, so the items
        // above and below shift in the same direction as the center item while dragging.
        float off = itemHigh * 2.8f * position + type * scrollOffset;
        float scale = computeScale(viewHeight / 4f, off);
        float textSize = minItemHeight + (itemHeight - minItemHeight) * scale;
        otherPaint.setTextSize(textSize);
        otherPaint.setAlpha((int) (minAlpha + (maxAlpha - minAlpha) * scale));
        float y = (float) (viewHeight / 2.0 + type * off);
        Paint.FontMetricsInt fmi = otherPaint.getFontMetricsInt();
        float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));
        canvas.drawText(items.get(selectedIndex + type * position), viewWidth / 2f, baseline, otherPaint);
    }

    /**
     * 根据偏移比例计算缩放比例
     */
    private float computeScale(float rang, float scrollOffset) {
        // Parabolic falloff 1 - (offset/rang)^2, clamped at 0; the sign of the offset does not
        // matter.
        float scale = (float) (1.0 - Math.pow(scrollOffset / rang, 2));
        return scale < 0 ? 0 : scale;

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onActionDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // scrollOffset collects the drag; past half an item spacing the neighbouring item
                // becomes the center, and one spacing is subtracted or added so the drawing does
                // not jump.
                scrollOffset += (event.getY() - lastTouchY);
                if (scrollOffset > minItemHeight* 2.8f/ 2) {
                    // Without looping, index 0 is the top end: the offset keeps growing, but no
                    // item changes.
                    if (!isLoop && selectedIndex == 0) {
                        lastTouchY = event.getY();
                        invalidate();
                        break;
                    }
                    if (!isLoop) {
                        // In loop mode shiftDown rotates the list and selectedIndex stays; without
                        // looping shiftDown does nothing, and the index moves instead.
                        selectedIndex--;
                    }
                    shiftDown();
                    scrollOffset = scrollOffset - minItemHeight * 2.8f;
                } else if (scrollOffset < -minItemHeight* 2.8f/ 2) {
                    // The last index ends upward dragging in both modes.
                    if (selectedIndex == items.size() - 1) {
                        lastTouchY = event.getY();
                        invalidate();
                        break;
                    }
                    if (!isLoop) {
                        selectedIndex++;
                    }
                    shiftUp();
                    scrollOffset = scrollOffset + minItemHeight * 2.8f;

                }
                lastTouchY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                onActionUp(event);
                break;
        }
        // Every event is consumed, so the view keeps receiving the move and up events of a drag.
        return true;
    }

    private void onActionDown(MotionEvent event) {
        // A new touch stops any settling animation, so the finger takes over from the current
        // offset.
        if (null != timerTask) {
            timerTask.cancel();
            timerTask = null;
        }
        lastTouchY = event.getY();
    }

    private void onActionUp(MotionEvent event) {
        // An offset already at zero needs no settling and sends no selection callback, so a tap
        // without a drag reports nothing.
        if (Math.abs(scrollOffset) < 0.0001) {
            scrollOffset = 0;
        } else {
            if (null != timerTask) {
                timerTask.cancel();
                timerTask = null;
            }
            timerTask = new MyTimerTask(handler);
            // Ticks every 10 ms starting now, and each tick posts to handler.
            timer.schedule(timerTask, 0, 10);
        }
    }

    /**
     * Created on the thread that builds the view, so ticks from the Timer thread change
     * scrollOffset and redraw on that thread's looper.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each tick moves the offset 10 px toward zero: 35 becomes 25, 15, 5, then 0 on the
            // fourth tick, which also cancels the task and reports the selection. The timerTask
            // check keeps ticks already queued from reporting again.
            if (Math.abs(scrollOffset) < 10) {
                scrollOffset = 0;
                if (null != timerTask) {
                    timerTask.cancel();
                    timerTask = null;
                    notifySelected();
                }
            } else {
                scrollOffset = scrollOffset - scrollOffset / Math.abs(scrollOffset) * 10;
            }
            invalidate();
        }
    };

    /** 是否可以滑动 */
    private boolean canScroll = true;

    /**
     * 设置是否可以滑动
     */
    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // When scrolling is disabled, no touch reaches onTouchEvent, and the event is left to the
        // parent.
        return canScroll ? super.dispatchTouchEvent(event) : false;
    }

    class MyTimerTask extends TimerTask {
        Handler handler;

        public MyTimerTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            // The message is only a signal; the handler reads scrollOffset itself.
            handler.sendMessage(handler.obtainMessage());
        }
    }

    public void setIsLoop(boolean isLoop) {
        // Changes only the flag; the current list order and index stay as they are.
        this.isLoop = isLoop;
    }

}
