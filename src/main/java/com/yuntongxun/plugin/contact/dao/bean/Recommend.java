/*
 * Holds one phone-book entry as RecommendDao reads and writes it. It also carries userId, remark
 * and photoUrl, which have no column in RecommendDao and start as null. The four-argument
 * constructor takes exactly the stored columns.
 */
package com.yuntongxun.plugin.contact.dao.bean;

/**
 * A phone-book number offered as a friend (table RECOMMEND). Type: 0 no account, 1 registered,
 * 2 already a friend, 3 invited by SMS. UserId, Remark and PhotoUrl are filled from the joined
 * profile and contact rows, not stored.
 */
public class Recommend {

    /**
     * Null until the row is inserted. RecommendDao then writes SQLite's row id back here; a
     * non-null id is bound as the key instead.
     */
    private Long id;
    private String mobile;
    private String name;
    /**
     * A plain int, so a Recommend built with the no-argument constructor has type 0.
     */
    private int type;
    private String userId;
    private String remark;
    private String photoUrl;

    public Recommend() {
    }

    public Recommend(Long id, String mobile, String name, int type) {
        this.id = id;
        this.mobile = mobile;
        this.name = name;
        this.type = type;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }
}
