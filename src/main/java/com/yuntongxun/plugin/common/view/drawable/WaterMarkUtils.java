/*
 * Builds a drawable from the name returned by AppMgr.getUserName, read once when the drawable is
 * created, and tiles that text over its bounds at a slant. A later change of name needs a new
 * drawable.
 */
package com.yuntongxun.plugin.common.view.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.yuntongxun.plugin.common.AppMgr;

/**
 * Background that repeats the signed-in user's name slanted across a list, so a screenshot shows
 * whose screen it came from.
 */
public class WaterMarkUtils {

    public static Drawable createWaterMark() {
        return new WaterMarkDrawable(AppMgr.getUserName());
    }

    private static class WaterMarkDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final String text;

        WaterMarkDrawable(String text) {
            this.text = text == null ? "" : text;
            paint.setColor(0x1A000000);
            paint.setTextSize(36);
        }

        @Override
        public void draw(Canvas canvas) {
            if (text.isEmpty()) {
                return;
            }
            Rect bounds = getBounds();
            // The gap between copies along a row is one and a half text widths, but at least 200:
            // text 100 px wide gives 200, and 180 px gives 270.
            float step = Math.max(paint.measureText(text) * 1.5f, 200);
            // save and restore keep the rotation from affecting whatever draws on the canvas next.
            canvas.save();
            canvas.rotate(-30, bounds.centerX(), bounds.centerY());
            // Rows span a full diagonal either side of the centre so that, after the 30 degree
            // turn, copies still reach every corner.
            int diagonal = (int) Math.hypot(bounds.width(), bounds.height());
            for (float y = bounds.centerY() - diagonal; y < bounds.centerY() + diagonal; y += 160) {
                for (float x = bounds.centerX() - diagonal; x < bounds.centerX() + diagonal; x += step) {
                    canvas.drawText(text, x, y, paint);
                }
            }
            canvas.restore();
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
