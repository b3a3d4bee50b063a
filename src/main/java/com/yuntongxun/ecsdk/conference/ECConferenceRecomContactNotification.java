/*
 * Carries an inner type code and a list of profiles. It is parcelled as innerType followed by the
 * typed profile list, with the base class taking no part in the layout. The Parcel constructor and
 * writeToParcel must keep that two-field order in step.
 */
package com.yuntongxun.ecsdk.conference;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.ECConferenceProfile;

import java.util.List;

public class ECConferenceRecomContactNotification extends ECConferenceNotification {

    private int innerType;
    private List<ECConferenceProfile> profiles;

    public int getInnerType() {
        return innerType;
    }

    public List<ECConferenceProfile> getProfiles() {
        return profiles;
    }

    public void setInnerType(int innerType) {
        this.innerType = innerType;
    }

    public void setProfiles(List<ECConferenceProfile> profiles) {
        this.profiles = profiles;
    }

    public ECConferenceRecomContactNotification() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads innerType, then rebuilds the profiles with ECConferenceProfile.CREATOR; a null list
     * comes back as null.
     */
    protected ECConferenceRecomContactNotification(Parcel in) {
        this.innerType = in.readInt();
        this.profiles = in.createTypedArrayList(ECConferenceProfile.CREATOR);
    }

    /**
     * Creator Android uses to rebuild the notice; it delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<ECConferenceRecomContactNotification> CREATOR = new Parcelable.Creator<ECConferenceRecomContactNotification>() {
        public ECConferenceRecomContactNotification createFromParcel(Parcel source) {
            return new ECConferenceRecomContactNotification(source);
        }

        public ECConferenceRecomContactNotification[] newArray(int size) {
            return new ECConferenceRecomContactNotification[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the int first and the list second, matching the constructor's reads.
        dest.writeInt(this.innerType);
        dest.writeTypedList(this.profiles);
    }
}
