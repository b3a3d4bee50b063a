/*
 * Unchecked SDK exception; getDefault returns one whose message says to call init first.
 */
package com.yuntongxun.wbsssdk.core.exception;

public class ECWbssException extends RuntimeException {
	public ECWbssException(String detailMessage) {
		super(detailMessage);
	}

	public static ECWbssException getDefault() {
		return new ECWbssException("pelease first call ECWbss init()");
	}

}
