/*
 * Base of the message notices: a message id, a NotifyType of DELETE, REVOKE or READ, and a
 * creation time. Its writeToParcel and protected Parcel constructor fix the leading layout of id,
 * type name and time. Each subclass calls these first and appends its own fields, so this base
 * layout must stay stable for all of them.
 */
package com.yuntongxun.ecsdk.im;

import android.os.Parcel;
import android.os.Parcelable;

public class ECMessageNotify implements Parcelable {

    private String msgId;

    private NotifyType notifyType;

    /**
     * The type-and-id constructor leaves this at 0 until setDateCreated is called.
     */
    private long dateCreated;


    public enum NotifyType {
        DELETE,
        REVOKE,
        READ
    }


    public static final Creator<ECMessageNotify> CREATOR = new Creator<ECMessageNotify>() {
        @Override
        public ECMessageNotify createFromParcel(Parcel in) {
            return new ECMessageNotify(in);
        }

        @Override
        public ECMessageNotify[] newArray(int size) {
            return new ECMessageNotify[size];
        }
    };

    /**
     * 消息通知
     */
    protected ECMessageNotify(NotifyType notifyType, String id) {
        this.notifyType = notifyType;
        this.msgId = id;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public NotifyType getNotifyType() {
        return notifyType;
    }

    public void setNotifyType(NotifyType notifyType) {
        this.notifyType = notifyType;
    }

    public long getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(long dateCreated) {
        this.dateCreated = dateCreated;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.msgId);
        // A null type is written as DELETE so that valueOf on the read side gets a valid name;
        // such a notice comes back typed DELETE.
        if(this.notifyType != null) {
            dest.writeString(this.notifyType.name());
        } else {
            dest.writeString(NotifyType.DELETE.name());
        }
        dest.writeLong(dateCreated);
    }

    protected ECMessageNotify(Parcel in) {
        this.msgId = in.readString();
        // The type travels by name, so renaming a NotifyType constant breaks reading of data
        // written under the old name.
        this.notifyType = NotifyType.valueOf(in.readString());
        this.dateCreated = in.readLong();
    }
}
