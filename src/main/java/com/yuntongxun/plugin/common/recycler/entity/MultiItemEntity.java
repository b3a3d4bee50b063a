/*
 * Rows implement getItemType so a multi-type adapter can pick a layout for each row.
 */
package com.yuntongxun.plugin.common.recycler.entity;

/**
 * A row of a multi-type list: its view type picks the layout registered with
 * ConfBaseMultiItemQuickAdapter.addItemType.
 */
public interface MultiItemEntity {
    int getItemType();
}
