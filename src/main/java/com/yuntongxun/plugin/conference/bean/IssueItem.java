/*
 * Parcelable row state. writeToParcel writes content, then complete as one byte, then haveDone,
 * and the Parcel constructor reads them back in that same order, so the two must always change
 * together.
 */
package com.yuntongxun.plugin.conference.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 议题编辑列表的一行：议题内容、是否已确认（不再编辑）、是否已完成（"1" 完成，"0" 未完成）。
 */
public class IssueItem implements Parcelable {

    private String content = "";
    private boolean complete;
    private String haveDone = "0";

    public IssueItem() {
    }

    public IssueItem(Parcel in) {
        // An empty parcel keeps the defaults: empty content, not confirmed and haveDone "0".
        if (in.dataSize() > 0) {
            content = in.readString();
            complete = in.readByte() != 0;
            haveDone = in.readString();
        }
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public boolean isHaveDone() {
        // Only the exact string "1" counts as done; "0", null or any other value reads as not
        // done.
        return "1".equals(haveDone);
    }

    public void setHaveDone(String haveDone) {
        this.haveDone = haveDone;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeByte((byte) (complete ? 1 : 0));
        dest.writeString(haveDone);
    }

    public static final Creator<IssueItem> CREATOR = new Creator<IssueItem>() {
        @Override
        public IssueItem createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, including its empty-parcel check.
            return new IssueItem(source);
        }

        @Override
        public IssueItem[] newArray(int size) {
            return new IssueItem[size];
        }
    };
}
