/*
 * Declares one callback, onBackPressed, returning a boolean for back-key handling.
 */
package com.yuntongxun.plugin.common;

public interface FragmentBackHandler {
    
    boolean onBackPressed();
}
