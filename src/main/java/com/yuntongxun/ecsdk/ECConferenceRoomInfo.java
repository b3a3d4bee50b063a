/*
 * Parcelable bean describing a conference room: a room id plus three int settings, joinState,
 * multiTerminal and maxMember. CREATOR turns a Parcel back into an instance through the protected
 * constructor, and writeToParcel emits the string first, then the three ints.
 */
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

public class ECConferenceRoomInfo implements Parcelable {

    /**
     * roomId and joinState are public, so they can be changed without the setters; the other two
     * ints are reachable only through accessors.
     */
    public String roomId;
    public int joinState;
    private int multiTerminal;
    private int maxMember;


    public ECConferenceRoomInfo() {
    }

    /**
     * Reads roomId, joinState, multiTerminal and maxMember in the order writeToParcel writes them. Both
     * methods must change together.
     */
    protected ECConferenceRoomInfo(Parcel in) {
        roomId = in.readString();
        joinState = in.readInt();
        multiTerminal = in.readInt();
        maxMember = in.readInt();
    }

    public static final Creator<ECConferenceRoomInfo> CREATOR = new Creator<ECConferenceRoomInfo>() {
        @Override
        public ECConferenceRoomInfo createFromParcel(Parcel in) {
            return new ECConferenceRoomInfo(in);
        }

        @Override
        public ECConferenceRoomInfo[] newArray(int size) {
            return new ECConferenceRoomInfo[size];
        }
    };

    public int getJoinState() {
        return joinState;
    }

    public int getMaxMember() {
        return maxMember;
    }

    public int getMultiTerminal() {
        return multiTerminal;
    }


    public String getRoomId() {
        return roomId;
    }

    /**
     * The parameter name differs from the field, but its value goes into joinState unchanged.
     */
    public void setJoinState(int rule) {
        this.joinState = rule;
    }

    public void setMaxMember(int maxMember) {
        this.maxMember = maxMember;
    }

    public void setMultiTerminal(int multiTerminal) {
        this.multiTerminal = multiTerminal;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the string, then three ints; reading an int before roomId would misalign the whole
     * parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(roomId);
        dest.writeInt(joinState);
        dest.writeInt(multiTerminal);
        dest.writeInt(maxMember);
    }
}
