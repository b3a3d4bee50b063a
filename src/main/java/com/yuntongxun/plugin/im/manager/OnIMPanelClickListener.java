package com.yuntongxun.plugin.im.manager;

import android.content.Context;

/**
 * 定义每个面板的默认处理
 *
 */
public abstract class OnIMPanelClickListener implements IPanelClickListener{

    /**
     * 判断面板是否可见
     */
    public boolean isPanelVisible(Context context) {
        return false;
    }

    /**
     * 当前面板的优先级
     */
    public int getPriority() {
        return -1;
    }
}
