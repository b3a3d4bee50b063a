/*
 * Carries a shared location: longitude and latitude, a POI text, a title and a flag saying whether
 * a POI is present. It builds on the file body and, like it, travels through Parcels. The parent
 * writes first, then the two coordinates, two strings and a flag, and the protected Parcel
 * constructor reads them back in the same order. toString hands the whole object to
 * MessageConverter.locationToJson.
 */
package com.yuntongxun.ecsdk.im;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.core.MessageConverter;
import com.yuntongxun.ecsdk.core.log.Logger2;

public class ECLocationMessageBody extends ECFileMessageBody implements Parcelable {

    /**
     * Log tag
     */
    private static final String logTag = Logger2.getLogTag(ECLocationMessageBody.class);
    /**
     * 经度
     */
    private double longitude;
    /***
     * 纬度
     */
    private double latitude;
    /**
     * POI 信息
     */
    private String poi;
    /**
     * 位置标题
     */
    private String title;
    /**
     * 是否包含位置信息
     */
    private boolean hasPoi;

    public static final Creator<ECLocationMessageBody> CREATOR = new Creator<ECLocationMessageBody>() {
        @Override
        public ECLocationMessageBody createFromParcel(Parcel in) {
            return new ECLocationMessageBody(in);
        }

        @Override
        public ECLocationMessageBody[] newArray(int size) {
            return new ECLocationMessageBody[size];
        }
    };

    /**
     * With no coordinates given, latitude and longitude both start at -1.
     */
    public ECLocationMessageBody() {
        this(-1, -1);
    }

    /**
     * The parameters come latitude first, while the Parcel layout puts longitude first; mixing up
     * the two orders swaps the coordinates.
     */
    public ECLocationMessageBody(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;

    }

    /**
     * 从序列化出获取数据
     *
     * @param in
     */
    protected ECLocationMessageBody(Parcel in) {
        super(in);
        // Longitude comes before latitude here, matching writeToParcel.
        longitude = in.readDouble();
        latitude = in.readDouble();
        poi = in.readString();
        title = in.readString();
        hasPoi = in.readByte() != 0;
    }

    /**
     * 获取经度
     *
     * @return
     */
    public double getLongitude() {
        return longitude;
    }

    /**
     * 获取位置纬度
     *
     * @return
     */
    public double getLatitude() {
        return latitude;
    }

    /**
     * 获取 Poi 信息
     *
     * @return
     */
    public String getPoi() {
        return poi;
    }

    /**
     * 位置标题
     *
     * @return
     */
    public String getTitle() {
        return title;
    }

    /**
     * 是否包含位置描述
     *
     * @param hasPoi
     */
    public void setHasPoi(boolean hasPoi) {
        // The flag is set on its own and is not derived from whether poi holds text; setPoi leaves
        // it unchanged.
        this.hasPoi = hasPoi;
    }

    /**
     * 设置经度
     *
     * @param longitude
     */
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * 设置纬度
     *
     * @param latitude
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    /**
     * 设置 Poi 信息
     *
     * @param poi
     */
    public void setPoi(String poi) {
        this.poi = poi;
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 是否携带位置描述信息
     *
     * @return
     */
    public boolean isHasPoi() {
        return hasPoi;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields go first so that super(in) in the Parcel constructor finds them at
        // the start.
        super.writeToParcel(dest, flags);
        dest.writeDouble(longitude);
        dest.writeDouble(latitude);
        dest.writeString(poi);
        dest.writeString(title);
        // hasPoi travels as one byte, 1 for true and 0 for false; reading treats any nonzero byte
        // as true.
        dest.writeByte((byte) (hasPoi ? 1 : 0));
    }

    @Override
    public String toString() {
        return MessageConverter.locationToJson(this);
    }
}
