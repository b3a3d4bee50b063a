/*
 * Runs a voice meeting and then a video meeting through every step of the meeting helper, then
 * checks that a dismissed meeting's number and an unused number both get 404 when joined. Every
 * listener appends its error and then its value to answers, and the helper answered drains the
 * loopers and reads the error of the newest pair. A proxy OnMeetingListener records every
 * onReceive message in heard, in arrival order. So the indexes into heard follow the order of the
 * joins and exits across both meetings.
 */
package com.yuntongxun.ecsdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.OnMeetingListener;
import com.yuntongxun.ecsdk.meeting.ECMeeting;
import com.yuntongxun.ecsdk.meeting.ECMeetingMember;
import com.yuntongxun.ecsdk.meeting.ECMeetingMsg;
import com.yuntongxun.ecsdk.meeting.ECVideoMeetingMember;
import com.yuntongxun.ecsdk.meeting.video.ECVideoMeetingJoinMsg;
import com.yuntongxun.ecsdk.meeting.voice.ECVoiceMeetingExitMsg;
import com.yuntongxun.ecsdk.meeting.voice.ECVoiceMeetingJoinMsg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * After login, a voice and a video meeting go through the meetings manager to the engine and
 * back: created, joined (a call to the meeting's number), listed with their members, exited and
 * dismissed, each listener answered and the joins and exits reaching OnMeetingListener; a
 * dismissed meeting, or a number that is no meeting's, is not joined.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingManagerTest {

    private static final String USER = "u3001";
    /**
     * Always filled in pairs, error then value: the error is at size-2 and the value at size-1.
     */
    private final List<Object> answers = new ArrayList<>();
    private final List<ECMeetingMsg> heard = new ArrayList<>();

    /**
     * If the awaited callback never ran, this reads an older pair and the assertion checks the
     * wrong step.
     */
    private ECError answered() {
        SdkLogin.idle();
        return (ECError) answers.get(answers.size() - 2);
    }

    @Test
    public void voiceAndVideoMeetingsRunThroughTheEngine() {
        SdkLogin.login(USER);
        ECMeetingManager manager = ECDevice.getECMeetingManager();
        // The proxy records the first argument of every onReceive method and returns null from
        // every method.
        manager.setOnMeetingListener((OnMeetingListener) Proxy.newProxyInstance(OnMeetingListener.class.getClassLoader(),
                new Class<?>[]{OnMeetingListener.class}, (proxy, method, args) -> {
                    if (method.getName().startsWith("onReceive")) {
                        heard.add((ECMeetingMsg) args[0]);
                    }
                    return null;
                }));

        String voice = meeting(manager, ECMeetingManager.ECMeetingType.MEETING_MULTI_VOICE, "周会");
        // The voice meeting's explicit join comes first, with the logged-in user as the one who
        // joined.
        assertTrue(heard.get(0) instanceof ECVoiceMeetingJoinMsg);
        assertEquals(USER, ((ECVoiceMeetingJoinMsg) heard.get(0)).getWhos()[0]);
        // The exit from the same meeting is the second message.
        assertTrue(heard.get(1) instanceof ECVoiceMeetingExitMsg);

        String video = meeting(manager, ECMeetingManager.ECMeetingType.MEETING_MULTI_VIDEO, "评审");
        // The voice meeting produced only entries 0 and 1, so the video meeting's join is at index
        // 2.
        assertTrue(heard.get(2) instanceof ECVideoMeetingJoinMsg);
        assertEquals(video, heard.get(2).getMeetingNo());
        assertTrue(!voice.equals(video));

        // a dismissed meeting's number is refused, as is one that never was a meeting's
        for (String number : new String[]{voice, "80012345"}) {
            manager.joinMeetingByType(number, "", ECMeetingManager.ECMeetingType.MEETING_MULTI_VOICE, (error, no) -> {
                answers.add(error);
                answers.add(no);
            });
            assertEquals(404, answered().errorCode);
        }
    }

    /** One meeting of the type from creation to dismissal; its number. */
    @SuppressWarnings("unchecked")
    private String meeting(ECMeetingManager manager, ECMeetingManager.ECMeetingType type, String name) {
        // Auto-join is off, so the explicit join below is the user's only join.
        manager.createMultiMeetingByType(new ECMeetingManager.ECCreateMeetingParams.Builder().setMeetingName(name)
                .setIsAutoJoin(false).create(), type, (error, meetingNo) -> {
            answers.add(error);
            answers.add(meetingNo);
        });
        assertEquals(200, answered().errorCode);
        String meetingNo = (String) answers.get(answers.size() - 1);
        assertNotNull(meetingNo);

        manager.joinMeetingByType(meetingNo, "", type, (error, no) -> {
            answers.add(error);
            answers.add(no);
        });
        assertEquals(200, answered().errorCode);
        // The join listener gets back the same number that was joined.
        assertEquals(meetingNo, answers.get(answers.size() - 1));

        manager.listAllMultiMeetingsByType("", type, (error, list) -> {
            answers.add(error);
            answers.add(list);
        });
        assertEquals(200, answered().errorCode);
        List<ECMeeting> listed = (List<ECMeeting>) answers.get(answers.size() - 1);
        assertEquals(1, listed.size());
        assertEquals(name, listed.get(0).getMeetingName());
        // After the single explicit join, the listing shows one joined participant.
        assertEquals(1, listed.get(0).getJoined());

        manager.queryMeetingMembersByType(meetingNo, type, (error, list) -> {
            answers.add(error);
            answers.add(list);
        });
        assertEquals(200, answered().errorCode);
        List<ECMeetingMember> members = (List<ECMeetingMember>) answers.get(answers.size() - 1);
        // The creator is listed first, as SPONSOR.
        assertEquals(USER, members.get(0).getNumber());
        assertEquals(ECMeetingMember.Type.SPONSOR, members.get(0).getType());
        // Video meetings give ECVideoMeetingMember instances; voice meetings must not.
        assertEquals(type == ECMeetingManager.ECMeetingType.MEETING_MULTI_VIDEO, members.get(0) instanceof ECVideoMeetingMember);

        // exitMeeting answers synchronously; the exit notification needs the drain that follows.
        assertTrue(manager.exitMeeting(type));
        SdkLogin.idle();
        manager.queryMeetingMembersByType(meetingNo, type, (error, list) -> {
            answers.add(error);
            answers.add(list);
        });
        assertEquals(200, answered().errorCode);
        // After the exit, the meeting has no members left.
        assertTrue(((List<?>) answers.get(answers.size() - 1)).isEmpty());

        manager.deleteMultiMeetingByType(type, meetingNo, (error, no) -> {
            answers.add(error);
            answers.add(no);
        });
        assertEquals(200, answered().errorCode);
        assertEquals(meetingNo, answers.get(answers.size() - 1));
        manager.listAllMultiMeetingsByType("", type, (error, list) -> {
            answers.add(error);
            answers.add(list);
        });
        assertEquals(200, answered().errorCode);
        // After deletion, no meeting of this type is listed, so each type's listing holds only its
        // own meeting.
        assertTrue(((List<?>) answers.get(answers.size() - 1)).isEmpty());
        return meetingNo;
    }
}
