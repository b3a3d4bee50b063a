/*
 * Carries one call's id, parties, type, direction, state and reason code across a Parcel boundary.
 * Fields are filled through the setters. writeToParcel stores them, and CREATOR
 * (CallEventsCreator) rebuilds them through the protected Parcel constructor. toVoIPCall copies
 * them into an ECVoIPCallManager.VoIPCall. The reading constructor must consume values in the same
 * order writeToParcel writes them: three strings, three enum names, then the reason int.
 */
package com.yuntongxun.ecsdk.core.setup;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.ECVoIPCallManager;

public class CallEvents implements Parcelable {
    private String callId;
    private String caller;
    private String called;
    private ECVoIPCallManager.CallType callType;
    private ECVoIPCallManager.ECCallDirect direct;
    private ECVoIPCallManager.ECCallState callState;
    private int reason;

    public CallEvents() {

    }

    /**
     * Enum fields travel as their name() strings, and valueOf throws on a null name, which is why
     * writeToParcel never writes null for them.
     */
    protected CallEvents(Parcel in) {
        callId = in.readString();
        caller = in.readString();
        called = in.readString();
        callType = ECVoIPCallManager.CallType.valueOf(in.readString());
        direct = ECVoIPCallManager.ECCallDirect.valueOf(in.readString());
        callState = ECVoIPCallManager.ECCallState.valueOf(in.readString());
        reason = in.readInt();
    }

    public final ECVoIPCallManager.ECCallState getCallState() {
        return this.callState;
    }


    public final void setReason(int reason) {
        this.reason = reason;
    }


    public final void setCallType(ECVoIPCallManager.CallType callType) {
        this.callType = callType;
    }

    public final void setDirect(ECVoIPCallManager.ECCallDirect direct) {
        this.direct = direct;
    }

    public final void setCallState(ECVoIPCallManager.ECCallState callState) {
        this.callState = callState;
    }

    public final void setCallId(String callId) {
        this.callId = callId;
    }


    /**
     * Builds a fresh VoIPCall on each call, so later setter calls on this object do not change a
     * VoIPCall already returned.
     */
    public final ECVoIPCallManager.VoIPCall toVoIPCall() {
        ECVoIPCallManager.VoIPCall vc = new ECVoIPCallManager.VoIPCall();
        vc.caller = this.caller;
        vc.called = this.called;
        vc.callId = this.callId;
        vc.callType = this.callType;
        vc.callState = this.callState;
        vc.direct = direct;
        vc.reason = this.reason;
        return vc;
    }

    public final void setCaller(String caller) {
        this.caller = caller;
    }

    public final void setCalled(String called) {
        this.called = called;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(callId);
        dest.writeString(caller);
        dest.writeString(called);
        // A null call type, direction or state is written as VOICE, EC_OUTGOING or ECCALL_FAILED.
        // So an object whose state was never set comes back from the parcel with callState
        // ECCALL_FAILED, not null.
        if (callType == null)
            dest.writeString(ECVoIPCallManager.CallType.VOICE.name());
        else
            dest.writeString(callType.name());
        if (direct == null)
            dest.writeString(ECVoIPCallManager.ECCallDirect.EC_OUTGOING.name());
        else
            dest.writeString(direct.name());

        if (callState == null)
            dest.writeString(ECVoIPCallManager.ECCallState.ECCALL_FAILED.name());
        else
            dest.writeString(callState.name());

        dest.writeInt(reason);
    }

    public static final Parcelable.Creator<CallEvents> CREATOR = new CallEventsCreator();
}
