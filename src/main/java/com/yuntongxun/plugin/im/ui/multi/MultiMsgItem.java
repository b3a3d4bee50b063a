/*
 * Holds one list entry as eleven nullable strings and carries it between components as a
 * Parcelable. Items are built with the no-argument constructor and the setters. writeToParcel
 * flattens them field by field, and CREATOR rebuilds them through the Parcel constructor, which
 * must read the fields in exactly the order they were written. toString prints every field under a
 * merge_ label.
 */
package com.yuntongxun.plugin.im.ui.multi;

import android.os.Parcel;
import android.os.Parcelable;

public class MultiMsgItem implements Parcelable {

    private String type;
    private String account;
    private String title;
    private String content;
    private String localUrl;
    private String remoteUrl;
    private String time;
    private String userData;
    private String linkThumbUrl;
    /**
     * This field has a setter but no getter, so outside this class its value travels only through
     * the parcel and toString.
     */
    private String messageId;
    private String fileSize;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUserData() {
        return userData;
    }

    public void setUserData(String userData) {
        this.userData = userData;
    }

    public String getLinkThumbUrl() {
        return linkThumbUrl;
    }

    public void setLinkThumbUrl(String linkThumbUrl) {
        this.linkThumbUrl = linkThumbUrl;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * Reads the eleven strings in the same order writeToParcel writes them. A Parcel carries no
     * field names, so adding or moving a field in one method but not the other shifts every later
     * value into the wrong field. Fields written as null are read back as null.
     */
    protected MultiMsgItem(Parcel in) {
        type = in.readString();
        account = in.readString();
        title = in.readString();
        content = in.readString();
        localUrl = in.readString();
        remoteUrl = in.readString();
        time = in.readString();
        userData = in.readString();
        linkThumbUrl = in.readString();
        messageId = in.readString();
        fileSize = in.readString();
    }

    /**
     * Used to build an item field by field through the setters; every field starts as null.
     */
    public MultiMsgItem() {}

    @Override
    public int describeContents() {
        // Returns zero because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(account);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(localUrl);
        dest.writeString(remoteUrl);
        dest.writeString(time);
        dest.writeString(userData);
        dest.writeString(linkThumbUrl);
        dest.writeString(messageId);
        dest.writeString(fileSize);
    }

    @SuppressWarnings("unused")
    public static final Creator<MultiMsgItem> CREATOR = new Creator<MultiMsgItem>() {

        @Override
        public MultiMsgItem createFromParcel(Parcel in) {
            return new MultiMsgItem(in);
        }

        @Override
        public MultiMsgItem[] newArray(int size) {
            // Returns an array of null slots for the Parcel code to fill.
            return new MultiMsgItem[size];
        }
    };

    @Override
    public String toString() {
        // Null fields print as the text null. The labels use a merge_ prefix, and the link label
        // is spelled linkThumUrl, so they differ from the field names.
        return "MultiMsgItem{" +
                "merge_type='" + type + '\'' +
                ", merge_account='" + account + '\'' +
                ", merge_title='" + title + '\'' +
                ", merge_content='" + content + '\'' +
                ", merge_local_url='" + localUrl + '\'' +
                ", merge_remote_url='" + remoteUrl + '\'' +
                ", merge_time='" + time + '\'' +
                ", merge_userData='" + userData + '\'' +
                ", merge_linkThumUrl='" + linkThumbUrl + '\'' +
                ", merge_messageId='" + messageId + '\'' +
                ", merge_fileSize='" + fileSize + '\'' +
                '}';
    }
}
