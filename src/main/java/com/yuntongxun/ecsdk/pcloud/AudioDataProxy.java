/*
 * A single method returns a block of audio bytes each time the caller asks for one.
 */
package com.yuntongxun.ecsdk.pcloud;

/**
 * Supplies audio that the engine sends in place of, or beside, the microphone's.
 */
public interface AudioDataProxy {

	byte[] provideAudioData();
}
