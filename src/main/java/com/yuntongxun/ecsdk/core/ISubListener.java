/*
 * Callback that receives only an error object describing how one request ended.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECError;

/**
 * A listener that only learns whether its request succeeded.
 */
public interface ISubListener extends ECCallbackMarker {

	void onResult(ECError error);
}
