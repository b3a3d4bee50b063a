/*
 * Plain holder for one audio block's byte length, sample count, sample rate, channel count and
 * call ID. Every field starts at 0 or null, and values are stored exactly as set, with no checks
 * or unit conversion.
 */
package com.yuntongxun.ecsdk.pcloud;

/**
 * Description of one raw audio block handed to the media data callback: length, samples, rate,
 * channels and call.
 */
public class VoiceDataCB {
    private int length;
    private int samples;
    private int sampleRate;
    private int numChannels;
    private String callId;

    public void setLength(int length) {
        this.length = length;
    }

    public void setSamples(int samples) {
        this.samples = samples;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setNumChannels(int numChannels) {
        this.numChannels = numChannels;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public int getLength() {
        return length;
    }

    public int getSamples() {
        return samples;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getNumChannels() {
        return numChannels;
    }

    public String getCallId() {
        return callId;
    }
}
