package com.yuntongxun.ecsdk.pcloud;

/**
 * Describes one captured audio frame handed to a media data listener.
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

	@Override
	public String toString() {
		return "VoiceDataCB{callId=" + callId + ", length=" + length + ", samples=" + samples
				+ ", sampleRate=" + sampleRate + ", numChannels=" + numChannels + "}";
	}
}
