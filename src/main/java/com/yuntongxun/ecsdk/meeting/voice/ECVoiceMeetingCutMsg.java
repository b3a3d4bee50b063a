/*
 * Voice-meeting message of type CUT with no fields of its own, so its Parcel layout is exactly the
 * inherited one.
 */
package com.yuntongxun.ecsdk.meeting.voice;

import android.os.Parcel;
import android.os.Parcelable;

public class ECVoiceMeetingCutMsg extends ECVoiceMeetingMsg {

    public static final Parcelable.Creator<ECVoiceMeetingCutMsg> CREATOR = new ECVoiceMeetingCutMsgCreator();

    public ECVoiceMeetingCutMsg() {
        super(ECVoiceMeetingMsgType.CUT);
    }

    protected ECVoiceMeetingCutMsg(Parcel in) {
        super(in);
    }

}
