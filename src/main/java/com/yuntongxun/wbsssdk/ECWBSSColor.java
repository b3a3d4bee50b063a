/*
 * Mutable holder of four int channels. Nothing here clamps them, so the 0 to 255 range is up to
 * the caller. All four start at 0.
 */
package com.yuntongxun.wbsssdk;

/**
 * Pen colour handed to the engine: alpha and red, green, blue, each 0 to 255.
 */
public class ECWBSSColor {
    /**
     * Alpha channel, read and written through getAlaph and setAlaph.
     */
    private int alaph;
    private int redColor;
    private int greenColor;
    private int blueColor;

    public int getAlaph() {
        return alaph;
    }

    public void setAlaph(int alaph) {
        this.alaph = alaph;
    }

    public int getRedColor() {
        return redColor;
    }

    public void setRedColor(int redColor) {
        this.redColor = redColor;
    }

    public int getGreenColor() {
        return greenColor;
    }

    public void setGreenColor(int greenColor) {
        this.greenColor = greenColor;
    }

    public int getBlueColor() {
        return blueColor;
    }

    public void setBlueColor(int blueColor) {
        this.blueColor = blueColor;
    }
}
