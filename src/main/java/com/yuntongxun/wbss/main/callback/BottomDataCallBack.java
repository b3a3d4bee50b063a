/*
 * Callback interface that passes one int value, named isSwitch, to its implementer.
 */
package com.yuntongxun.wbss.main.callback;

public interface BottomDataCallBack {
    public void onBottomData(int isSwitch);
}
