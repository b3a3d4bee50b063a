package com.yuntongxun.ecsdk.im;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.ECMessageBody;

/**
 * Holds a text message: the text itself, an at-mention flag with its member list, a second string
 * array, and the same save, hint, sync and offline-rule flags that the image body keeps.
 * writeToParcel writes only these fields and none from ECMessageBody. The protected Parcel
 * constructor reads them back in the identical order, and ECUserStateMessageBody reuses that
 * constructor.
 */
public class ECTextMessageBody extends ECMessageBody {
    public boolean isSave;

    public boolean isHint;

    public boolean isSyncMsg;

    public ECCmdMessageBody.OFFLINE_RULE offlineRule;

    String message;

    /**
     * Starts false, so a body built from plain text is not an at-message until setIsAt(true) is
     * called.
     */
    boolean at = false;

    String[] atMembers;

    String[] relateArray;

    public ECTextMessageBody() {

    }

    public ECTextMessageBody(String msg) {
        message = msg;
    }

    public boolean isSave() {
        return isSave;
    }

    public boolean isHint() {
        return isHint;
    }
    /**
     * 是否跨设备同步消息
     */
    public boolean isSyncMsg(){
        return isSyncMsg;
    }


    public ECCmdMessageBody.OFFLINE_RULE getOfflineRule() {
        return offlineRule;
    }

    public void setIsSyncMsg(boolean isSync){
        isSyncMsg = isSync;
    }
    public void setIsSave(boolean isSave) {
        this.isSave = isSave;
    }

    public void setOfflineRule(ECCmdMessageBody.OFFLINE_RULE rule) {
        this.offlineRule = rule;
    }

    public void setIsHint(boolean isHint) {
        this.isHint = isHint;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isAt() {
        return at;
    }

    public void setIsAt(boolean isAt) {
        this.at = isAt;
    }

    public String[] getAtMembers() {
        return atMembers;
    }

    public void setAtMembers(String[] atMembers) {
        this.atMembers = atMembers;
    }

    public String[] getRelateArray() {
        return relateArray;
    }

    public void setRelateArray(String[] relateArray) {
        this.relateArray = relateArray;
    }

    @Override
    public String toString() {
        // Wraps the text in quotes, so "hi" gives ECTextMessageBody:"hi", and a null message shows
        // as null.
        return "ECTextMessageBody:\"" + message + "\"";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ECTextMessageBody> CREATOR = new Parcelable.Creator<ECTextMessageBody>() {
        @Override
        public ECTextMessageBody createFromParcel(Parcel source) {
            return new ECTextMessageBody(source);
        }

        @Override
        public ECTextMessageBody[] newArray(int size) {
            return new ECTextMessageBody[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.message);
        dest.writeByte((byte) (this.at ? 1 : 0));
        // writeStringArray accepts null and createStringArray on the read side returns null for
        // it, so an unset array survives the round trip as null.
        dest.writeStringArray(this.atMembers);
        dest.writeByte((byte) (this.isSave ? 1 : 0));
        dest.writeByte((byte) (this.isHint ? 1 : 0));
        dest.writeByte((byte) (this.isSyncMsg ? 1 : 0));
        // The offline rule goes by ordinal with -1 for null, the same scheme the image body uses.
        dest.writeInt(this.offlineRule == null ? -1 : this.offlineRule.ordinal());
        // relateArray is written last, after the rule, and the Parcel constructor reads it last.
        dest.writeStringArray(this.relateArray);
    }

    protected ECTextMessageBody(Parcel in) {
        this.message = in.readString();
        this.at = in.readByte() != 0;
        this.atMembers = in.createStringArray();
        this.isSave = in.readByte() != 0;
        this.isHint = in.readByte() != 0;
        this.isSyncMsg = in.readByte() != 0;
        int tmpOfflineRule = in.readInt();
        // -1 restores null; any other value indexes OFFLINE_RULE.values(), so the constant order
        // must match the writer's.
        this.offlineRule = tmpOfflineRule == -1 ? null : ECCmdMessageBody.OFFLINE_RULE.values()[tmpOfflineRule];
        this.relateArray = in.createStringArray();
    }
}
