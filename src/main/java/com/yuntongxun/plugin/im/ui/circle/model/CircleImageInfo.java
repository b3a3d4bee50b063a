/*
 * Holds one image of a circle post (its index, description, full address and thumbnail address)
 * and passes it between Android components as a Parcelable. The parcel constructor and
 * writeToParcel must use the same field order: the int index, then description, image URL and
 * thumbnail URL. CREATOR rebuilds instances through that parcel constructor. Two instances are
 * equal when their image URL and index match.
 */
package com.yuntongxun.plugin.im.ui.circle.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CircleImageInfo implements Parcelable{

    /**
     * 图片的序号
     */
    private int imageIndex;
    /**
     * 当前图片的描述
     */
    private String imageDescription;
    /**
     * 图片的地址
     */
    private String imageUrl;

    private String thumbImageUrl;


    /**
     * Builds an image entry without a thumbnail; thumbImageUrl stays null here and is only filled
     * when read back from a parcel.
     */
    public CircleImageInfo(String imageUrl, String imageDescription,int imageIndex) {
        super();
        this.imageUrl = imageUrl;
        this.imageDescription = imageDescription;
        this.imageIndex=imageIndex;
    }


    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing the order on
     * either side alone would put the strings into the wrong fields.
     */
    public CircleImageInfo(Parcel in){
        super();
        imageIndex = in.readInt();
        imageDescription = in.readString();
        imageUrl=in.readString();
        thumbImageUrl = in.readString();
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImageDescription() {
        return imageDescription;
    }


    public int getImageIndex() {
        return imageIndex;
    }

    @Override
    public String toString() {
        return "CircleImageInfo [imageUrl=" + imageUrl + ", thumImageUrl=" + thumbImageUrl+ ", imageDescription="
                + imageDescription + ", imageIndex=" + imageIndex + "]";
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only an int and strings, with no file descriptors.
        return 0;
    }

    /**
     * Compares only imageUrl and imageIndex, so two entries that differ only in description or
     * thumbnail are equal. imageUrl must be non-null on the receiver, because equals is called on
     * it directly.
     */
    public boolean equals(Object o) {
        boolean result = false;
        if (o instanceof  CircleImageInfo){
            CircleImageInfo c = (CircleImageInfo)o;
            if (imageUrl.equals(c.getImageUrl()) && imageIndex == c.getImageIndex()){
                result = true;
            }
        }
        return result;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(imageIndex);
        parcel.writeString(getImageDescription());
        parcel.writeString(imageUrl);
        parcel.writeString(thumbImageUrl);
    }

    /**
     * Android finds this static field by its name when it unmarshals a CircleImageInfo from a
     * parcel.
     */
    public static final Parcelable.Creator<CircleImageInfo> CREATOR =
            new Parcelable.Creator<CircleImageInfo>() {

                @Override
                public CircleImageInfo[] newArray(int size) {
                    return new CircleImageInfo[size];
                }

                @Override
                public CircleImageInfo createFromParcel(Parcel in) {
                    return new CircleImageInfo(in);
                }
            };
}
