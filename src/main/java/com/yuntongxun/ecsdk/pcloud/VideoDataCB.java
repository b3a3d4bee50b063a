/*
 * Plain holder for one frame's byte length, width, height, Y and UV strides and call ID. Every
 * field starts at 0 or null, and no value is checked.
 */
package com.yuntongxun.ecsdk.pcloud;

/**
 * Description of one raw video frame handed to the media data callback: size, strides and call.
 */
public class VideoDataCB {
    private int length;
    private int width;
    private int height;
    /**
     * A stride is the number of bytes from one row of a plane to the next and can be larger than
     * the width, so rows should be stepped by stride, not width.
     */
    private int yStride;
    private int uvStride;
    private String callId;

    public void setLength(int length) {
        this.length = length;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setyStride(int yStride) {
        this.yStride = yStride;
    }

    public void setUvStride(int uvStride) {
        this.uvStride = uvStride;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public int getLength() {
        return length;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getyStride() {
        return yStride;
    }

    public int getUvStride() {
        return uvStride;
    }

    public String getCallId() {
        return callId;
    }
}
