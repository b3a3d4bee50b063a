/*
 * A level-0 header that groups summary rows as expandable sub-items. conferenceType is fixed when
 * the header is built and read back by getConferenceType, while the item type is always 1.
 */
package com.yuntongxun.plugin.conference.bean;

import com.yuntongxun.plugin.common.recycler.entity.AbstractExpandableItem;
import com.yuntongxun.plugin.common.recycler.entity.MultiItemEntity;

/**
 * 纪要列表的分组标题（如“我的纪要”），item type 1；其子项为纪要。
 */
public class SubItem extends AbstractExpandableItem<Object> implements MultiItemEntity {
    public String title;
    private int conferenceType;

    public SubItem(String title, int conferenceType) {
        this.title = title;
        this.conferenceType = conferenceType;
    }

    public int getConferenceType() {
        return conferenceType;
    }

    @Override
    public int getItemType() {
        return 1;
    }

    @Override
    public int getLevel() {
        return 0;
    }
}
