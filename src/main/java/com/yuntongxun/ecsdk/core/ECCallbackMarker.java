/*
 * Declares an empty public interface with no methods or constants.
 */
package com.yuntongxun.ecsdk.core;

public abstract interface ECCallbackMarker {
}
