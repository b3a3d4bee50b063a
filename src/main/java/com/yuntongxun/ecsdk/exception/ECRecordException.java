/*
 * Checked exception with a message, raised when recording cannot begin.
 */
package com.yuntongxun.ecsdk.exception;

/**
 * Thrown when voice recording cannot start.
 */
public class ECRecordException extends Exception {

	public ECRecordException(String message) {
		super(message);
	}
}
