/*
 * Base class that stores an Android Context for subclasses, set only through its protected
 * constructor.
 */
package com.yuntongxun.ecsdk.core;

import android.content.Context;

public class ContextHolder {

	protected Context context;

	protected ContextHolder(Context context) {
		this.context = context;
	}
}
