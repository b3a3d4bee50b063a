/*
 * Plain record of one conference summary entry: who made a change, which conference and summary it
 * belongs to, its type code and its content. Fields are filled through setters with no validation,
 * and times stay as the strings given. getItemType returns 2 for every instance, so any list that
 * groups items by type puts them all in one group. isCheck is a separate flag that no other member
 * reads or sets.
 */
package com.yuntongxun.plugin.conference.bean;

import com.yuntongxun.plugin.common.recycler.entity.MultiItemEntity;

public class ConfAbstractsBean implements MultiItemEntity {

    /** 变更名称*/
    private String createName;
    /** 会议id*/
    private String confId;
    /** 总结报告id*/
    private String abstractId;
    /** creator_member_id	变更人*/
    private String memberId;
    /** idType	当前用户注册类型
     0 siteId
     1 verifyMobile
     2 verifyEmail
     3 userId*/
    private int idType;
    /** 记录类型
     *  0，会议申请，
     *  1，审批拒绝，2会议通过
     *  ，3会议开始，4会议结束，5取消会议，后续可扩展*/
    private int abstractType;
    /** 申请内容*/
    private String abstractData;
    /**
     * Kept exactly as given; nothing here parses or compares these times.
     */
    private String createTime;
    private String updateTime;

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    /**
     * False until setCheck is called.
     */
    private boolean isCheck;

    public String getCreateName() {
        return createName;
    }

    public void setCreateName(String createName) {
        this.createName = createName;
    }

    public String getConfId() {
        return confId;
    }

    public void setConfId(String confId) {
        this.confId = confId;
    }

    public String getAbstractId() {
        return abstractId;
    }

    public void setAbstractId(String abstractId) {
        this.abstractId = abstractId;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public int getIdType() {
        return idType;
    }

    public void setIdType(int idType) {
        this.idType = idType;
    }

    public int getAbstractType() {
        return abstractType;
    }

    public void setAbstractType(int abstractType) {
        this.abstractType = abstractType;
    }

    public String getAbstractData() {
        return abstractData;
    }

    public void setAbstractData(String abstractData) {
        this.abstractData = abstractData;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Fixed for all instances; it does not depend on abstractType.
     */
    @Override
    public int getItemType() {
        return 2;
    }
}
