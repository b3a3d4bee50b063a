/*
 * Notice that a message was revoked, adding the revoker and the target session to the base id,
 * type and time. Its only public constructor fixes the type to REVOKE. In the Parcel form the base
 * fields come first, then revoker, then sessionId, which is the reverse of the declaration order.
 * The protected Parcel constructor reads them back in that same order.
 */
package com.yuntongxun.ecsdk.im;

import android.os.Parcel;
import android.os.Parcelable;

public class ECMessageRevokeNotify extends ECMessageNotify implements Parcelable {

    private String sessionId;
    /**
     * 撤回人
     */
    private String revoker;

    /**
     * 写数据序列化使用
     */
    public static final Creator<ECMessageRevokeNotify> CREATOR = new Creator<ECMessageRevokeNotify>() {
        @Override
        public ECMessageRevokeNotify createFromParcel(Parcel in) {
            return new ECMessageRevokeNotify(in);
        }

        @Override
        public ECMessageRevokeNotify[] newArray(int size) {
            return new ECMessageRevokeNotify[size];
        }
    };

    /**
     * 消息撤回通知
     *
     * @param id
     */
    public ECMessageRevokeNotify(String id) {
        // revoker and sessionId start null and are filled in afterwards through the setters.
        super(NotifyType.REVOKE, id);
    }

    /**
     * 该消息的目标会话Id
     * <p>点对点时，为自己的账号（本地账号）</p>
     * <p>群组时，为群组Id</P>
     * @return
     */
    public String getSessionId() {
        return sessionId;
    }

    /**
     * 获取撤回消息的销毁人
     * @return
     */
    public String getRevoker() {
        return revoker;
    }
    /**
     * 该消息的目标会话Id
     * <p>点对点时，为自己的账号（本地账号）</p>
     * <p>群组时，为群组Id</P>
     * @param sessionId
     */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setRevoker(String revoker) {
        this.revoker = revoker;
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
        // revoker is written before sessionId; reading them in declaration order instead would
        // swap the two strings.
        dest.writeString(this.revoker);
        dest.writeString(this.sessionId);
    }

    /**
     * 序列化读数据
     *
     * @param in
     */
    protected ECMessageRevokeNotify(Parcel in) {
        super(in);
        this.revoker = in.readString();
        this.sessionId = in.readString();
    }
}
