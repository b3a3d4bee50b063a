/*
 * Voice-meeting message of type DELETE with no extra fields, so writing and reading a Parcel rely
 * only on the inherited type and mobile flag.
 */
package com.yuntongxun.ecsdk.meeting.voice;

import android.os.Parcel;
import android.os.Parcelable;

public class ECVoiceMeetingDeleteMsg extends ECVoiceMeetingMsg {
    public static final Parcelable.Creator<ECVoiceMeetingDeleteMsg> CREATOR = new ECVoiceMeetingDeleteMsgCreator();

    public ECVoiceMeetingDeleteMsg() {
        super(ECVoiceMeetingMsgType.DELETE);
    }

    protected ECVoiceMeetingDeleteMsg(Parcel in) {
        super(in);
    }

}
