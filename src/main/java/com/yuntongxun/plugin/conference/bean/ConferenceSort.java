/*
 * Group header for an expandable conference list, holding a title and a conference type.
 * getItemType and getLevel always return 0, so every instance is the same top-level row kind
 * whatever its type.
 */
package com.yuntongxun.plugin.conference.bean;

import com.yuntongxun.plugin.common.recycler.entity.AbstractExpandableItem;
import com.yuntongxun.plugin.common.recycler.entity.MultiItemEntity;

public class ConferenceSort extends AbstractExpandableItem implements MultiItemEntity {

    public String title;

    /** 类型 */
    private int conferenceType;

    public int getConferenceType() {
        return conferenceType;
    }

    public void setConferenceType(int conferenceType) {
        this.conferenceType = conferenceType;
    }

    public ConferenceSort(String title, int conferenceType){
        this.title = title;
        this.conferenceType = conferenceType;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public int getLevel() {
        return 0;
    }

}
