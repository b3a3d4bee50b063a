/*
 * Holds the two tool enums used by the toolbars: pen versus eraser, and the stroke style.
 */
package com.yuntongxun.wbss.utils;

/**
 * Tool codes of the whiteboard toolbars.
 */
public class WbssCode {

    public enum PenType {
        PEN, ERASER
    }

    /**
     * Declared in the order of BottomBarControllerView's style views, which are indexed by
     * ordinal.
     */
    public enum PenStyle {
        BEELINE, FREE, QUAD, TRIA
    }
}
