/*
 * Notice that a message was read, adding the sender and the target session to the base id, type
 * and time. The public constructor fixes the type to READ, while the protected one accepts any
 * NotifyType for subclasses. The Parcel form is the base fields, then sender, then sessionId,
 * written by writeToParcel and read back in that order by the protected Parcel constructor.
 */
package com.yuntongxun.ecsdk.im;

import android.os.Parcel;
import android.os.Parcelable;

public class ECMessageReadNotify extends ECMessageNotify implements Parcelable {

    /**
     * 消息会话人
     */
    private String sender;
    /**
     * 点对点为会话账号
     * 群聊为群组id
     */
    private String sessionId;

    /**
     * 写数据序列化使用
     */
    public static final Creator<ECMessageReadNotify> CREATOR = new Creator<ECMessageReadNotify>() {
        @Override
        public ECMessageReadNotify createFromParcel(Parcel in) {
            return new ECMessageReadNotify(in);
        }

        @Override
        public ECMessageReadNotify[] newArray(int size) {
            return new ECMessageReadNotify[size];
        }
    };


    /**
     * 消息读取通知
     * @param type {@link com.yuntongxun.ecsdk.im.ECMessageNotify.NotifyType}
     * @param id
     */
    protected ECMessageReadNotify(NotifyType type, String id) {
        // Passes the given type through unchanged, so a subclass can build this notice with a type
        // other than READ.
        super(type, id);;
    }

    /**
     * 消息读取通知
     *
     * @param id
     */
    public ECMessageReadNotify(String id) {
        super(NotifyType.READ, id);
    }

    /**
     * 消息的发送人
     *
     * @return
     */
    public String getSender() {
        return sender;
    }

    /**
     * 该消息的目标会话Id
     * <p>点对点时，为自己的账号（本地账号）</p>
     * <p>群组时，为群组Id</P>
     *
     * @return
     */
    public String getSessionId() {
        return sessionId;
    }

    /**
     * 消息的发送人
     *
     * @param sender
     */
    public void setSender(String sender) {
        this.sender = sender;
    }

    /**
     * 该消息的目标会话Id
     * <p>点对点时，为自己的账号（本地账号）</p>
     * <p>群组时，为群组Id</P>
     *
     * @param sessionId
     */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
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
        // The base fields go first so that super(in) on read consumes them before sender and
        // sessionId.
        super.writeToParcel(dest, flags);
        dest.writeString(this.sender);
        dest.writeString(this.sessionId);
    }

    /**
     * 序列化读数据
     *
     * @param in
     */
    protected ECMessageReadNotify(Parcel in) {
        super(in);
        // The order must match writeToParcel: sender before sessionId.
        this.sender = in.readString();
        this.sessionId = in.readString();
    }
}
