/*
 * Maps list items to view types and view types to layout ids for a list with several row kinds.
 * getItemType asks the subclass's getViewType for each non-null item, and getLayoutId looks the
 * returned type up in viewTypeMap.
 */
package com.yuntongxun.plugin.common.recycler.util;

import android.util.SparseIntArray;

import java.util.List;

/**
 * 正对多种类型列表显示的辅助类。
 */
public abstract class MultiTypeDelegate<T> {
    private SparseIntArray viewTypeMap = new SparseIntArray();

    /**
     * 获取当前的viewType
     */
    public final int getItemType(List<T> list,int position) {
        T item = list.get(position);
        if(item != null) {
            return getViewType(item);
        }
        else {
            // A null item never reaches getViewType and gets this fixed type instead.
            return -255;
        }
    }

    /**
     * 根据viewType 获取对应的layoutId
     */
    public final int getLayoutId(int viewType) {
        // Returns -404 when no layout id is stored for the type.
        return viewTypeMap.get(viewType, -404);
    }

    protected abstract int getViewType(T data);
}
