/*
 * Empty abstract BaseAdapter base; subclasses supply all four adapter methods.
 */
package com.yuntongxun.plugin.common.common.overflow;

import android.widget.BaseAdapter;

public abstract class CommAdapter extends BaseAdapter {

}
