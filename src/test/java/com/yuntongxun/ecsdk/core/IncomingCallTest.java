/*
 * Logs a user in with SdkLogin, records every VoIP call event and drives two incoming calls pushed
 * through ShadowIVoIPNative. The first call is accepted and then released; the second is rejected.
 * Each step is drained with SdkLogin.idle before the last recorded event is read.
 */
package com.yuntongxun.ecsdk.core;

import static org.junit.Assert.assertEquals;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.stub.ShadowIVoIPNative;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** After login, a call pushed to this user is answered, and the next one rejected. */
@RunWith(RobolectricTestRunner.class)
public class IncomingCallTest {

    @Test
    public void anIncomingCallIsAnsweredAndAnotherRejected() {
        SdkLogin.login("u4001");
        ECVoIPCallManager calls = ECDevice.getECVoIPCallManager();
        // Recording starts before any call arrives, so the incoming call's own events are kept
        // too.
        final List<ECVoIPCallManager.VoIPCall> events = SdkLogin.recordCallEvents(calls);

        // incomingCall returns the new call's id, which accept and release then use.
        String first = ShadowIVoIPNative.incomingCall("u4002", 0);
        SdkLogin.idle();
        calls.acceptCall(first);
        SdkLogin.idle();
        ECVoIPCallManager.VoIPCall answered = events.get(events.size() - 1);
        assertEquals(ECVoIPCallManager.ECCallState.ECCALL_ANSWERED, answered.callState);
        assertEquals(first, answered.callId);
        assertEquals("u4002", answered.caller);
        // The first call is released and drained before the second arrives, so the last event read
        // after rejecting belongs to the second call, as the callId check confirms.
        calls.releaseCall(first);
        SdkLogin.idle();

        String second = ShadowIVoIPNative.incomingCall("u4003", 1);
        SdkLogin.idle();
        calls.rejectCall(second, 0);
        SdkLogin.idle();
        ECVoIPCallManager.VoIPCall rejected = events.get(events.size() - 1);
        // A rejected incoming call ends with a RELEASED event for that call.
        assertEquals(ECVoIPCallManager.ECCallState.ECCALL_RELEASED, rejected.callState);
        assertEquals(second, rejected.callId);
    }
}
