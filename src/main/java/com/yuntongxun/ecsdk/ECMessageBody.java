/*
 * Abstract base for message payloads, each one a Parcelable subclass.
 */
package com.yuntongxun.ecsdk;

import android.os.Parcelable;

/**
 * 消息体基类
 */
public abstract class ECMessageBody implements Parcelable {

	public ECMessageBody() {
		
	}
}
