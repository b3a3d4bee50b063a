/*
 * A level-0 header row that holds its members as expandable sub-items. The adapter tells headers
 * from members by item type, and getMemberType gives the item type of the rows under this header.
 */
package com.yuntongxun.plugin.conference.bean;

import com.yuntongxun.plugin.common.recycler.entity.AbstractExpandableItem;
import com.yuntongxun.plugin.common.recycler.entity.MultiItemEntity;

/**
 * Expandable group header of the member lists (speakers, applicants, attendees); memberType is
 * the item type of the members grouped under it, the header itself is item type 1.
 */
public class ConfMemberSort extends AbstractExpandableItem<MultiItemEntity> implements MultiItemEntity {

    public String title;

    private int memberType;

    public ConfMemberSort(String title, int memberType) {
        this.title = title;
        this.memberType = memberType;
        // the lists read and clear a group's members before any is added
        mSubItems = new java.util.ArrayList<>();
    }

    public int getMemberType() {
        return memberType;
    }

    @Override
    public int getItemType() {
        // Fixed at 1 for every header, whatever memberType holds.
        return 1;
    }

    @Override
    public int getLevel() {
        return 0;
    }
}
