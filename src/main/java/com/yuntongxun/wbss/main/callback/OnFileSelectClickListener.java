/*
 * Empty interface that serves as the parameter type of the presenter's setFileSelectListener.
 */
package com.yuntongxun.wbss.main.callback;

public interface OnFileSelectClickListener {
}
