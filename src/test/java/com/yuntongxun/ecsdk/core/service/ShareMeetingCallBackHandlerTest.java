/*
 * A dynamic proxy is installed as ShareMeetingCallBackHandler's MeetingListener and records every
 * callback's method name and arguments in calls. ConferenceCalls methods return a string that
 * RetValue parses for success and serial number, and the engine answers later. await therefore
 * idles the main looper and then searches the recording by method name. Each callback carries the
 * request's serial number and a status code, and creation also carries a JSON body with confId and
 * confName.
 */
package com.yuntongxun.ecsdk.core.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.yuntongxun.ecsdk.core.ConferenceCalls;
import com.yuntongxun.ecsdk.core.RetValue;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Conference requests through ConferenceCalls reach the engine, and its results come back
 * through ShareMeetingCallBackHandler to the MeetingListener method of their event, with the
 * request's serial number.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareMeetingCallBackHandlerTest {

    /**
     * Each entry is a pair of method name and argument array, appended in call order and never
     * removed within a test.
     */
    private final List<Object[]> calls = new ArrayList<>();

    @Before
    public void setUp() {
        // The proxy records any MeetingListener method without the test implementing the
        // interface, so a callback the handler adds later needs no change here.
        MeetingListener recorder = (MeetingListener) Proxy.newProxyInstance(MeetingListener.class.getClassLoader(),
                new Class<?>[]{MeetingListener.class}, (proxy, method, args) -> {
                    calls.add(new Object[]{method.getName(), args});
                    return null;
                });
        ShareMeetingCallBackHandler.create(RuntimeEnvironment.getApplication()).setCallback(recorder);
    }

    /**
     * Runs pending main-looper work, then returns the arguments of the first recorded call with
     * this name. The search starts from the beginning, so a second call of the same name in one
     * test returns the earlier call's arguments.
     */
    private Object[] await(String name) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Object[] call : calls) {
            if (call[0].equals(name)) {
                return (Object[]) call[1];
            }
        }
        throw new AssertionError(name + " not called; calls: " + calls.size());
    }

    private static String create(String name) {
        // Only the name varies. The other positional arguments are fixed empty, zero or small
        // values, so any change to createConference's parameter list must be mirrored here.
        return ConferenceCalls.createConference("", "", name, 0, 8, 0, "", 1, 0, "", "", "", 0, 1, 1, 1, 1, 0, 0,
                "", 0, "", 0, 0, 0);
    }

    @Test
    public void createdConferenceIsJoinedAndLeft() throws Exception {
        RetValue created = RetValue.parse(create("weekly"));
        assertTrue(created.isSuccess());
        Object[] result = await("onCreateMeeting");
        // The arguments are serial number, status code and JSON body. The confId read from the
        // body feeds the join and the quit that follow.
        assertEquals(created.getSerialNum(), result[0]);
        assertEquals(200, result[1]);
        String confId = new JSONObject((String) result[2]).getString("confId");
        assertEquals("weekly", new JSONObject((String) result[2]).getString("confName"));

        RetValue joined = RetValue.parse(ConferenceCalls.joinConference(confId, "", "me", "", 0, "", 0, "", 0, "", "", ""));
        Object[] join = await("onMemberJoin");
        assertEquals(joined.getSerialNum(), join[0]);
        assertEquals(200, join[1]);
        // the join is also announced to the conference as note type 2
        assertEquals(2, await("onMeetingNotification")[1]);

        ConferenceCalls.quitConference(confId, "");
        assertEquals(200, await("onMemberQuit")[1]);
    }

    @Test
    public void joiningAnUnknownConferenceFails() {
        // An unknown conference id still returns a parsed RetValue with a serial number. The
        // failure appears only in the callback, as status 404.
        RetValue joined = RetValue.parse(ConferenceCalls.joinConference("nope", "", "me", "", 0, "", 0, "", 0, "", "", ""));
        Object[] join = await("onMemberJoin");
        assertEquals(joined.getSerialNum(), join[0]);
        assertEquals(404, join[1]);
    }
}
