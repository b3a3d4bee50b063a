/*
 * Wraps a single int operation value, which defaults to 0, behind a getter and setter.
 */
package com.yuntongxun.ecsdk.im;

/**
 * 讲话状态.
 */
public class ESpeakStatus {
	/**
	 * 操作.
	 */
	private int operation;
	
	public int getOperation() {
		return operation;
	}
	
	public void setOperation(int operation) {
		this.operation = operation;
	}
}
