/*
 * Keeps its own draw rectangle; setDrawRect copies the values, so the caller may reuse or change
 * its Rect afterwards.
 */
package com.yuntongxun.ecsdk.core.voip;

import android.graphics.Rect;

/**
 * Draws one call party's video; the rectangle is the part of its surface the picture fills.
 */
public class ViESurfaceRenderer {
    private final Rect drawRect = new Rect();

    public void setDrawRect(Rect rect) {
        drawRect.set(rect);
    }
}
