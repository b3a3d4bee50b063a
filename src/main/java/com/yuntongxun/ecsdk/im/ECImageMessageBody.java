/*
 * Describes an image message on top of the file body it extends: pixel size, a thumbnail address,
 * a high-definition flag with its own address, and per-message flags for saving, hinting,
 * cross-device sync and an offline rule. A File constructor seeds the inherited local path and
 * name, and the rest arrive through setters or a Parcel. writeToParcel lets the parent write first
 * and then appends its own fields, and the Parcel constructor reads them back in that exact order,
 * so any new field must be added at the same spot in both.
 */
package com.yuntongxun.ecsdk.im;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.core.log.Logger2;

import java.io.File;

public class ECImageMessageBody extends ECFileMessageBody {
    int width ;
    int height;
    String thumbnailFileUrl;

    boolean hd;
    String hdImageUrl;


    public boolean isSave;

    public boolean isHint;

    public boolean isSyncMsg;

    public ECCmdMessageBody.OFFLINE_RULE offlineRule;

    public static final Parcelable.Creator<ECImageMessageBody> CREATOR = new Parcelable.Creator<ECImageMessageBody>() {
        @Override
        public ECImageMessageBody createFromParcel(Parcel in) {
            return new ECImageMessageBody(in);
        }

        @Override
        public ECImageMessageBody[] newArray(int size) {
            return new ECImageMessageBody[size];
        }
    };

    public ECImageMessageBody() {

    }

    /**
     * Takes the absolute path as the local address and the bare name as the file name, then logs
     * the path; width, height and thumbnail stay unset.
     */
    public ECImageMessageBody(File file) {
        localUrl = file.getAbsolutePath();
        fileName = file.getName();
        Logger2.d("ECSDK.ECImageMessageBody", "create image message body for:" + file.getAbsolutePath());
    }

    public boolean isHD() {
        return hd;
    }

    /**
     * Same flag as isHD; both getters and both setters below share the one hd field.
     */
    public boolean isHPicture() {
        return hd;
    }

    @Override
    public boolean isSave() {
        return isSave;
    }

    @Override
    public boolean isHint() {
        return isHint;
    }
    /**
     * 是否跨设备同步消息
     */
    @Override
    public boolean isSyncMsg(){
        return isSyncMsg;
    }

    @Override
    public ECCmdMessageBody.OFFLINE_RULE getOfflineRule() {
        return offlineRule;
    }

    public void setIsHD(boolean hd) {
        this.hd = hd;
    }

    public void setIsHPicture(boolean hd) {
        this.hd = hd;
    }

    /**
     * Differs from getHDImageURL only in letter case; both read hdImageUrl.
     */
    public String gethDImageURL() {
        return hdImageUrl;
    }

    public String getHDImageURL() {
        return hdImageUrl;
    }

    public void setHDImageURL(String url) {
        this.hdImageUrl = url;
    }

    public void sethDImageURL(String url) {
        this.hdImageUrl = url;
    }

    @Override
    public void setIsSyncMsg(boolean isSync){
        isSyncMsg = isSync;
    }

    @Override
    public void setIsSave(boolean isSave) {
        this.isSave = isSave;
    }
    @Override
    public void setOfflineRule(ECCmdMessageBody.OFFLINE_RULE rule) {
        this.offlineRule = rule;
    }

    @Override
    public void setIsHint(boolean isHint) {
        this.isHint = isHint;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getThumbnailFileUrl() {
        return thumbnailFileUrl;
    }

    public void setThumbnailFileUrl(String thumbnailFileUrl) {
        this.thumbnailFileUrl = thumbnailFileUrl;
    }

    @Override
    public String toString() {
        // Lists only width, height and the thumbnail address; the HD fields, the flags and the
        // parent's fields are left out.
        return "ECImageMessageBody{" +
                "width=" + width +
                ", height=" + height +
                ", thumbnailFileUrl='" + thumbnailFileUrl + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.thumbnailFileUrl);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeByte((byte) (this.hd ? 1 : 0));
        dest.writeString(this.hdImageUrl);
        dest.writeByte((byte) (this.isSave ? 1 : 0));
        dest.writeByte((byte) (this.isHint ? 1 : 0));
        dest.writeByte((byte) (this.isSyncMsg ? 1 : 0));
        // The rule goes by ordinal, with -1 for null; for example, the first constant is written
        // as 0 and null as -1. Reordering the OFFLINE_RULE constants would therefore change what
        // stored values mean.
        dest.writeInt(this.offlineRule == null ? -1 : this.offlineRule.ordinal());
    }
    public ECImageMessageBody(Parcel in) {
        super(in);
        this.thumbnailFileUrl = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.hd = in.readByte() != 0;
        this.hdImageUrl = in.readString();
        this.isSave = in.readByte() != 0;
        this.isHint = in.readByte() != 0;
        this.isSyncMsg = in.readByte() != 0;
        int tmpOfflineRule = in.readInt();
        // Mirrors the -1 marker: -1 gives null, and any other value indexes values(), so an
        // out-of-range number throws ArrayIndexOutOfBoundsException.
        this.offlineRule = tmpOfflineRule == -1 ? null : ECCmdMessageBody.OFFLINE_RULE.values()[tmpOfflineRule];
    }
}
