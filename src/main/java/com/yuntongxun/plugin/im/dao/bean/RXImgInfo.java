/*
 * Holds one saved-image row, which RXImgInfoDao persists. id stays null until the first insert,
 * and then the DAO writes in the rowid that SQLite assigned.
 */
package com.yuntongxun.plugin.im.dao.bean;

/**
 * A picked image copied into the app's image folder: the saved file's name, its list thumbnail's
 * name, when it was saved, the source length, whether it was sent as the original, and whether it
 * is a GIF.
 */
public class RXImgInfo {
    /**
     * Boxed so that null can mean not yet inserted; the DAO binds no id then, and SQLite picks
     * one.
     */
    private Long id;
    private String bigImgPath;
    private String thumbImgPath;
    private long createTime;
    private int totalLen;
    /**
     * Three states: null is stored as NULL, true as 1 and false as 0.
     */
    private Boolean flag;
    /**
     * Primitive, so it is always stored, as 0 or 1, in a NOT NULL column.
     */
    private boolean isGif;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBigImgPath() {
        return bigImgPath;
    }

    public void setBigImgPath(String bigImgPath) {
        this.bigImgPath = bigImgPath;
    }

    public String getThumbImgPath() {
        return thumbImgPath;
    }

    public void setThumbImgPath(String thumbImgPath) {
        this.thumbImgPath = thumbImgPath;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getTotalLen() {
        return totalLen;
    }

    public void setTotalLen(int totalLen) {
        this.totalLen = totalLen;
    }

    public Boolean getFlag() {
        return flag;
    }

    public void setFlag(Boolean flag) {
        this.flag = flag;
    }

    public boolean isGif() {
        return isGif;
    }

    /**
     * Named setIsGif to match the "isGif" property, which the DAO calls when reading.
     */
    public void setIsGif(boolean isGif) {
        this.isGif = isGif;
    }
}
