/*
 * Checked exception carrying only a message, for errors when the client starts or parameters are
 * missing.
 */
package com.yuntongxun.ecsdk.exception;

/**
 * Thrown when the SDK client cannot start or is used with missing parameters.
 */
public class ECClientException extends Exception {

	public ECClientException(String message) {
		super(message);
	}
}
