/*
 * Abstract base that keeps an Android Context for subclasses and has them process one string
 * argument in handle.
 */
package com.yuntongxun.ecsdk.core;

import android.content.Context;

public abstract class ContextHandler {

	protected Context context;

	protected ContextHandler(Context context) {
		this.context = context;
	}

	protected abstract void handle(String arg);
}
