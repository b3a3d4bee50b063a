/*
 * Image span that draws one emoji drawable scaled to a fixed size and centred vertically in its
 * line. The drawable is loaded lazily from a resource and sized once. Each draw then reuses it
 * through a weak reference.
 */
package com.yuntongxun.plugin.biaoqingmm;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import java.lang.ref.WeakReference;

class EmojiconSpan extends DynamicDrawableSpan {
    private final Context context;
    private final int resourceId;
    private final int size;
    private int emojiSize;
    private final int height;
    private int width;
    private int verticalOffset;
    private WeakReference<Drawable> drawableRef;
    private Drawable drawable;

    public EmojiconSpan(Context context, int resourceId, int size, int height) {
        super(ALIGN_BASELINE);
        this.context = context;
        this.resourceId = resourceId;
        this.size = size;
        this.emojiSize = size;
        this.width = size;
        this.height = height;
    }

    @Override
    public Drawable getDrawable() {
        if (drawable == null) {
            try {
                // Any failure here leaves drawable null, so the next call tries the load again.
                drawable = context.getResources().getDrawable(resourceId);
                emojiSize = size;
                // The width keeps the image's aspect ratio: size 40 with a 64x32 drawable gives
                // 40*64/32 = 80.
                width = emojiSize * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
                // Example: height 60 and size 40 give an offset of 10 and bounds of (0,10,80,50).
                verticalOffset = (height - emojiSize) / 2;
                drawable.setBounds(0, verticalOffset, width, verticalOffset + emojiSize);
            } catch (Exception e) {
            }
        }
        return drawable;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable d = getCachedDrawable();
        Rect rect = d.getBounds();
        canvas.save();
        int transY = bottom - d.getBounds().bottom;
        // The constructor always passes ALIGN_BASELINE, so this class always takes this branch.
        if (mVerticalAlignment == ALIGN_BASELINE) {
            // centre the emoji vertically within the line
            int emojiChatH = bottom - top;
            // Subtracting verticalOffset cancels the offset already built into the bounds. With
            // top 0, bottom 60 and bounds 10..50, this gives 30-20-10 = 0, so the image covers
            // 10..50 around the line centre at 30.
            transY = emojiChatH / 2 + top - (rect.bottom - rect.top) / 2 - verticalOffset;
        }
        canvas.translate(x, transY);
        d.draw(canvas);
        canvas.restore();
    }

    private Drawable getCachedDrawable() {
        WeakReference<Drawable> wr = drawableRef;
        Drawable d = null;

        if (wr != null)
            d = wr.get();

        // getDrawable keeps a strong reference in the drawable field, so once loaded the weak
        // reference stays filled.
        if (d == null) {
            d = getDrawable();
            drawableRef = new WeakReference<Drawable>(d);
        }

        return d;
    }

}
