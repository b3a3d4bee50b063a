/*
 * Base list adapter that refreshes itself when message storage reports a change. onChanged
 * brackets each refresh with start and end callbacks on the inherited cursor-change listener.
 * Between them it closes the current cursor and lets notifyChange reload the data.
 */
package com.yuntongxun.plugin.im.ui;

import android.content.Context;

import com.yuntongxun.plugin.common.adapter.AbsAdapter;
import com.yuntongxun.plugin.greendao3.storage.OnMessageChange;

/**
 * 自动适应游标更新的适配器
 * 
 * @param <T>
 */
public abstract class CCPListAdapter<T> extends AbsAdapter<T> implements OnMessageChange {
    /**
     * Set through setOnCursorErrorListener and left public. Nothing in this class calls it.
     */
    public OnCursorErrorListener errorListener;

    /**
     * 自定义的构造方法出发基类的构造方法 因为基类是泛型所以可以传递任意类型的批量数据（例如每次查询到的会话条目或者@的数据）
     * 
     * @param context
     * @param attach
     *            每次查询到的会话条目或者@的数据
     * @see AbsAdapter
     */
    public CCPListAdapter(Context context, T attach) {
        super(context, attach);
    }

    
    

    @Override
    public void onChanged(String sender, boolean selfChange) {
        if (mOnCursorChangeListener != null) {
            mOnCursorChangeListener.onCursorChangeStart();
        }
        // The old cursor is released before notifyChange reloads, so the end callback only fires
        // after the new data is in place.
        closeCursor();
        notifyChange(sender, selfChange);
        if (mOnCursorChangeListener != null) {
            mOnCursorChangeListener.onCursorChangeEnd();
        }
    }
    public void setOnCursorErrorListener(OnCursorErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public interface OnCursorErrorListener {

       public void  onCursorError();

    }
}
