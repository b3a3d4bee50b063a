/*
 * Contract a conversation-list page implements so shared code can reach the page's long-press
 * popup adapter and list, its item click and long-click listeners, its multi-select state and its
 * host Activity.
 */
package com.yuntongxun.plugin.im.ui;

import android.app.Activity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

/**
 * 会话列表页面的一些操作
 */
public interface MessagePageAble {

    /**
     * 获取长按弹出窗口ListAdapter
     * 
     * @return
     */
    BaseAdapter getAdapter();


    /**
     * 获取长按弹出窗口
     * 
     * @return
     */
    ListView getListView();

    /**
     * 获取界面操作项目单击事件监听
     * 
     * @return
     */
    View.OnClickListener getItemClickListener();

    /**
     * 获取会话条目长按事件监听者
     * 
     * @return
     */
    View.OnLongClickListener getItemLongClickListener();
    
    /**
     * 是否多选状态
     * @return
     */
    boolean  isSelectionMode();
    
    Activity getHostActivity();
    
    
    
    
}
