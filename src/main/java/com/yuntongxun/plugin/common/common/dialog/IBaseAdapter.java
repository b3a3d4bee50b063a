/*
 * Abstract BaseAdapter subtype with a type parameter and no members of its own.
 */
package com.yuntongxun.plugin.common.common.dialog;

import android.widget.BaseAdapter;

public abstract class IBaseAdapter<T> extends BaseAdapter {

}
