/*
 * Holds one channel's media statistics as a mutable bean with getters and setters and no other
 * logic. Loss percentage and round-trip time start at -1 rather than 0, so a reader can tell a
 * value that was never set from a measured zero.
 */
package com.yuntongxun.plugin.conference.bean;

public class ConfReport {
    private int channeId ;
    private String codecName;
    private int transmitBitraate;
    private int width;
    private int height;
    private int frameRate;
    private String ssrc;
    /**
     * A default of -1 marks "not reported". Check for it before averaging or displaying, since 0
     * is a real reading.
     */
    private int lossPercent = -1;
    private int rttMs = -1;

    public int getChanneId() {
        return channeId;
    }

    public void setChanneId(int channeId) {
        this.channeId = channeId;
    }

    public String getCodecName() {
        return codecName;
    }

    public void setCodecName(String codecName) {
        this.codecName = codecName;
    }

    public int getTransmitBitraate() {
        return transmitBitraate;
    }

    public void setTransmitBitraate(int transmitBitraate) {
        this.transmitBitraate = transmitBitraate;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public String getSsrc() {
        return ssrc;
    }

    public void setSsrc(String ssrc) {
        this.ssrc = ssrc;
    }

    public int getLossPercent() {
        return lossPercent;
    }

    public void setLossPercent(int lossPercent) {
        this.lossPercent = lossPercent;
    }

    public int getRttMs() {
        return rttMs;
    }

    public void setRttMs(int rttMs) {
        this.rttMs = rttMs;
    }
}
