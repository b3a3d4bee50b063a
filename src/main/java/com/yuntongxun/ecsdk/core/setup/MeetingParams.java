/*
 * Holds the settings for creating a meeting in Parcelable form. fromCreateParams copies an
 * ECCreateMeetingParams into a new instance, and the getters expose the values. writeToParcel and
 * the Parcel constructor carry the values across processes, with CREATOR (MeetingParamsCreator)
 * calling that constructor. Booleans travel as single bytes, 1 for true and 0 for false, and the
 * tone mode travels as its enum name.
 */
package com.yuntongxun.ecsdk.core.setup;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.ECMeetingManager;

public class MeetingParams implements Parcelable {
    private String meetingName;
    private String keywords;
    private int square;
    private String meetingPwd;
    private ECMeetingManager.ECCreateMeetingParams.ToneMode toneMode;
    private boolean autoClose;
    private boolean autoDelete;
    private boolean autoJoin;
    private int callBackMode;
    private String domain;
    private String userData;
    private boolean isPrivate;

    /**
     * Order must mirror writeToParcel: name, square, keywords, pwd, autoClose, toneMode,
     * autoDelete, autoJoin, callBackMode, domain, userData, isPrivate.
     */
    protected MeetingParams(Parcel in) {
        meetingName = in.readString();
        square = in.readInt();
        keywords = in.readString();
        meetingPwd = in.readString();
        // readByte() != 0 turns each byte written by writeToParcel back into a boolean.
        autoClose = in.readByte() != 0;
        toneMode = ECMeetingManager.ECCreateMeetingParams.ToneMode.valueOf(in.readString());
        autoDelete = in.readByte() != 0;
        autoJoin = in.readByte() != 0;
        callBackMode = in.readInt();
        domain = in.readString();
        userData = in.readString();
        isPrivate = in.readByte() != 0;
    }

    /**
     * Defaults: empty keywords and password, square 8, tone mode ALL, auto close, delete and join
     * on, not private. callBackMode, domain and userData keep 0, null and null. fromCreateParams,
     * the only caller, overwrites every one of these.
     */
    private MeetingParams(String meetingName) {
        this.meetingName = meetingName;
        this.keywords = "";
        this.square = 8;
        this.meetingPwd = "";

        this.toneMode = ECMeetingManager.ECCreateMeetingParams.ToneMode.ALL;

        this.autoClose = true;

        this.autoDelete = true;


        this.autoJoin = true;

        this.isPrivate = false;
    }

    /**
     * Returns null for null input. Values are copied as given, so a null tone mode from
     * getVoiceMod stays null until getToneMode or writeToParcel substitutes ALL.
     */
    public static MeetingParams fromCreateParams(ECMeetingManager.ECCreateMeetingParams params) {
        if (params == null)
            return null;

        MeetingParams mParams = new MeetingParams(params.getMeetingName());
        mParams.keywords = params.getKeywords();
        mParams.meetingPwd = params.getMeetingPwd();
        mParams.square = params.getSquare();
        mParams.toneMode = params.getVoiceMod();

        mParams.autoClose = params.isAutoClose();
        mParams.autoDelete = params.isAutoDelete();
        mParams.autoJoin = params.isAutoJoin();
        mParams.callBackMode = params.getCallBackMode();

        mParams.domain = params.getDomain();
        mParams.userData = params.getAsUserData();
        mParams.isPrivate = params.getIsPrivate();

        return mParams;
    }

    public final String getMeetingName() {
        return this.meetingName;
    }


    public final void setToneMode(ECMeetingManager.ECCreateMeetingParams.ToneMode toneMode) {
        this.toneMode = toneMode;
    }

    public final int getSquare() {
        return this.square;
    }

    public final String getKeywords() {
        return this.keywords;
    }

    public final String getMeetingPwd() {
        return this.meetingPwd;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final boolean isAutoClose() {
        return this.autoClose;
    }

    public final int getCallBackMode() {
        return this.callBackMode;
    }

    public final String getUserData() {
        return this.userData;
    }

    public final String getDomain() {
        return this.domain;
    }

    /**
     * Replaces a null tone mode with ALL in the field itself, so this getter changes the object on
     * first use.
     */
    public final ECMeetingManager.ECCreateMeetingParams.ToneMode getToneMode() {
        if (this.toneMode == null)
            this.toneMode = ECMeetingManager.ECCreateMeetingParams.ToneMode.ALL;
        return this.toneMode;
    }

    public final boolean isAutoDelete() {
        return this.autoDelete;
    }

    public final boolean isAutoJoin() {
        return this.autoJoin;
    }

    public final boolean isPrivate() {
        return this.isPrivate;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(meetingName);
        dest.writeInt(square);
        dest.writeString(keywords);
        dest.writeString(meetingPwd);
        dest.writeByte((byte) (autoClose ? 1 : 0));
        // Writing ALL for a null tone mode keeps the Parcel constructor's valueOf call from
        // receiving null, which would throw.
        if (toneMode == null)
            dest.writeString(ECMeetingManager.ECCreateMeetingParams.ToneMode.ALL.name());
        else
            dest.writeString(toneMode.name());

        dest.writeByte((byte) (autoDelete ? 1 : 0));
        dest.writeByte((byte) (autoJoin ? 1 : 0));
        dest.writeInt(callBackMode);
        dest.writeString(domain);
        dest.writeString(userData);
        dest.writeByte((byte) (isPrivate ? 1 : 0));
    }

    public static final Parcelable.Creator<MeetingParams> CREATOR = new MeetingParamsCreator();
}
