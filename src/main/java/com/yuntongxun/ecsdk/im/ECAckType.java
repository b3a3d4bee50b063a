/*
 * Two-value answer whose ordinals are REJECT 0 and AGREE 1.
 */
package com.yuntongxun.ecsdk.im;

/**
 * The answer to a group invitation or join request.
 */
public enum ECAckType {
	REJECT, AGREE
}
