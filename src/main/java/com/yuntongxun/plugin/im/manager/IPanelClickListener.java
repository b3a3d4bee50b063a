package com.yuntongxun.plugin.im.manager;

import android.content.Context;

/**
 * 点击面板的抽象接口
 *
 */
public  interface IPanelClickListener{

    void onPanelClick(Context context, String... target);

}
