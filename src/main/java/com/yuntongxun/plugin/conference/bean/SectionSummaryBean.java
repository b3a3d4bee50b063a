/*
 * Wraps one abstract as a list entry and copies its abstract type once at construction, which
 * getType then returns.
 */
package com.yuntongxun.plugin.conference.bean;

import com.yuntongxun.plugin.common.recycler.entity.SectionEntity;

/**
 * 纪要列表的一项：分组标题（type 1 未公开，2 已公开）或一条纪要。
 */
public class SectionSummaryBean extends SectionEntity<ConfAbstractsBean> {

    private int type;

    public SectionSummaryBean(ConfAbstractsBean bean) {
        super(bean);
        type = bean.getAbstractType();
    }

    public int getType() {
        return type;
    }
}
