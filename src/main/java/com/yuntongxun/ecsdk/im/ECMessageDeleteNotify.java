/*
 * Notice that a message was deleted, with the type set to DELETE and an extra member string. Its
 * Parcel form is the base notice's fields followed by member, written in writeToParcel and read
 * back in the same order by the protected Parcel constructor.
 */
package com.yuntongxun.ecsdk.im;

import android.os.Parcel;
import android.os.Parcelable;

public class ECMessageDeleteNotify extends ECMessageNotify implements Parcelable {

    private String member;

    /**
     * 写数据序列化使用
     */
    public static final Creator<ECMessageDeleteNotify> CREATOR = new Creator<ECMessageDeleteNotify>() {
        @Override
        public ECMessageDeleteNotify createFromParcel(Parcel in) {
            return new ECMessageDeleteNotify(in);
        }

        @Override
        public ECMessageDeleteNotify[] newArray(int size) {
            return new ECMessageDeleteNotify[size];
        }
    };


    /**
     * 消息删除通知
     *
     * @param id
     */
    public ECMessageDeleteNotify(String id) {
        // The constructor sets DELETE, but setNotifyType on the base can still change the type
        // later.
        super(NotifyType.DELETE, id);
    }

    public String getMember() {
        return member;
    }

    public void setMember(String member) {
        this.member = member;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 序列化写数据
     *
     * @param dest
     * @param flags
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // member goes last, after the base fields, matching where the Parcel constructor reads it.
        dest.writeString(member);
    }

    /**
     * 序列化读数据
     *
     * @param in
     */
    protected ECMessageDeleteNotify(Parcel in) {
        super(in);
        member = in.readString();
    }
}
