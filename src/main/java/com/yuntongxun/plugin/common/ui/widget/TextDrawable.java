/*
 * Draws a background shape with centred text into whatever bounds it is given. The builder
 * collects font size and intrinsic size through IConfigBuilder; endConfig then switches to
 * IShapeBuilder, whose build call sets text, colour and corner radius and copies everything into a
 * new drawable. Each builder() call returns a fresh Builder, and the drawable keeps no link to it
 * afterwards.
 */
package com.yuntongxun.plugin.common.ui.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A filled rectangle (corners optionally rounded) with a short text centred on it: the letter
 * avatars shown where a person has no photo. Made with builder().beginConfig()...endConfig()
 * .buildRect / buildRoundRect.
 */
public class TextDrawable extends Drawable {

    private final Paint textPaint;
    private final Paint backgroundPaint;
    private final String text;
    private final float radius;
    private final int width;
    private final int height;
    /**
     * Width, height and fontSize are -1 unless set. An intrinsic size of -1 tells a view the
     * drawable has no size of its own and fills its bounds, and a font size of 0 or less is worked
     * out from the bounds at draw time.
     */
    private final int fontSize;

    private TextDrawable(Builder builder) {
        text = builder.text;
        radius = builder.radius;
        width = builder.width;
        height = builder.height;
        fontSize = builder.fontSize;
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(builder.textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(builder.color);
    }

    public static IConfigBuilder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        RectF rect = new RectF(bounds);
        if (radius > 0) {
            canvas.drawRoundRect(rect, radius, radius, backgroundPaint);
        } else {
            canvas.drawRect(rect, backgroundPaint);
        }
        // Without a fixed font size the text is half the shorter side: bounds of 96 by 80 give 40.
        float size = fontSize > 0 ? fontSize : Math.min(bounds.width(), bounds.height()) / 2f;
        textPaint.setTextSize(size);
        // ascent is negative, so this puts the middle of the glyphs on the centre: ascent -30 and
        // descent 8 put the baseline 11 below centreY.
        float y = bounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, bounds.centerX(), y, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        textPaint.setAlpha(alpha);
        backgroundPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        textPaint.setColorFilter(cf);
        backgroundPaint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        // Translucent because rounded corners and any alpha that is set leave pixels uncovered.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    public interface IConfigBuilder {
        IConfigBuilder beginConfig();

        IConfigBuilder fontSize(int size);

        IConfigBuilder width(int width);

        IConfigBuilder height(int height);

        IShapeBuilder endConfig();
    }

    public interface IShapeBuilder {
        TextDrawable buildRect(String text, int color);

        TextDrawable buildRoundRect(String text, int color, int radius);
    }

    private static class Builder implements IConfigBuilder, IShapeBuilder {
        private String text = "";
        private int color = Color.GRAY;
        /**
         * No setter changes the text colour, so it is always white; the build call always replaces
         * the background colour.
         */
        private int textColor = Color.WHITE;
        private int width = -1;
        private int height = -1;
        private int fontSize = -1;
        private float radius;

        @Override
        public IConfigBuilder beginConfig() {
            return this;
        }

        @Override
        public IConfigBuilder fontSize(int size) {
            this.fontSize = size;
            return this;
        }

        @Override
        public IConfigBuilder width(int width) {
            this.width = width;
            return this;
        }

        @Override
        public IConfigBuilder height(int height) {
            this.height = height;
            return this;
        }

        @Override
        public IShapeBuilder endConfig() {
            return this;
        }

        @Override
        public TextDrawable buildRect(String text, int color) {
            // A plain rectangle is the rounded one with radius 0, which draw turns into drawRect.
            return buildRoundRect(text, color, 0);
        }

        @Override
        public TextDrawable buildRoundRect(String text, int color, int radius) {
            // Null text is stored as an empty string, so drawText is never handed null.
            this.text = text == null ? "" : text;
            this.color = color;
            this.radius = radius;
            return new TextDrawable(this);
        }
    }
}
