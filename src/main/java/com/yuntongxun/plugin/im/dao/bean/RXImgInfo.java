package com.yuntongxun.plugin.im.dao.bean;

/**
 * A picture prepared for sending: the stored copy and its thumbnail (file names under the image
 * folder), when it was made, the source's length, whether the original was kept, and whether it
 * is a GIF.
 */
public class RXImgInfo {

    private String bigImgPath;
    private String thumbImgPath;
    private long createTime;
    private int totalLen;
    private Boolean flag;
    private boolean isGif;

    public String getBigImgPath() {
        return bigImgPath;
    }

    public void setBigImgPath(String bigImgPath) {
        this.bigImgPath = bigImgPath;
    }

    public void setThumbImgPath(String thumbImgPath) {
        this.thumbImgPath = thumbImgPath;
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

    /** Whether the original picture is sent; null when it was not asked. */
    public Boolean getFlag() {
        return flag;
    }

    public void setFlag(Boolean flag) {
        this.flag = flag;
    }

    public void setIsGif(boolean isGif) {
        this.isGif = isGif;
    }
}
