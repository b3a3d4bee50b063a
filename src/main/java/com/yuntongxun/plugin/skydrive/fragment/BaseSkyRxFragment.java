/*
 * A fragment base whose subclasses must add one item of type T.
 */
package com.yuntongxun.plugin.skydrive.fragment;

import com.yuntongxun.plugin.common.ui.CCPFragment;

public abstract class BaseSkyRxFragment<T>  extends CCPFragment{

    public abstract void  addAdapterItem(T t);
}
