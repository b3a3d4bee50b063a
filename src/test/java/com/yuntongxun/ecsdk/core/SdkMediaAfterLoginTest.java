/*
 * Runs the jobs that need a logged-in session in one test: conference, VoIP call, desk
 * consultation and live chat room, in that order. @Before logs in through SdkLogin and installs a
 * conference listener that stores every notification in notes. Each step calls a manager, appends
 * its ECError to results, and lastError drains the loopers and returns the newest entry. The
 * notification checks read the newest entry of notes, so each step must complete before the next
 * one is queued.
 */
package com.yuntongxun.ecsdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import com.yuntongxun.ecsdk.ECAccountInfo;
import com.yuntongxun.ecsdk.ECConferenceEnums;
import com.yuntongxun.ecsdk.ECConferenceFilterInfo;
import com.yuntongxun.ecsdk.ECConferenceInfo;
import com.yuntongxun.ecsdk.ECConferenceJoinInfo;
import com.yuntongxun.ecsdk.ECConferenceManager;
import com.yuntongxun.ecsdk.ECConferenceMemberInfo;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.OnConferenceListener;
import com.yuntongxun.ecsdk.conference.ECConferenceDeleteNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceJoinNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceMediaControlNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceQuitNotification;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * After login (once: the SDK keeps its session and database for the process, and Robolectric
 * closes databases after each test, so the jobs that need a session share one test):
 * <ul>
 * <li>a video conference goes through the conference manager to the engine and back: created,
 * joined, its members listed, a member muted, quit and deleted, with the conference's
 * notifications reaching OnConferenceListener; an unknown conference takes the error path;</li>
 * <li>a VoIP call goes through the call manager, the VoIP service and the call controller to the
 * engine, and its states come back to OnVoIPListener: alerting, answered, then released; a call
 * to an empty number is refused on the checked path;</li>
 * <li>a desk consultation starts and finishes with the agent;</li>
 * <li>a live chat room is entered and a message sent to it.</li>
 * </ul>
 */
@RunWith(RobolectricTestRunner.class)
public class SdkMediaAfterLoginTest {

    private static final String USER = "u1001";
    /**
     * Only ECError values are added, so lastError's cast always holds.
     */
    private final List<Object> results = new ArrayList<>();
    private final List<ECConferenceNotification> notes = new ArrayList<>();
    private ECConferenceManager manager;

    private static void idle() {
        SdkLogin.idle();
    }

    @Before
    public void login() {
        SdkLogin.login(USER);
        manager = ECDevice.getECConferenceManager();
        manager.setConferenceListener(new OnConferenceListener() {
            // Every conference notification is kept in arrival order; the newest one is checked
            // after each step.
            public void onReceivedConferenceNotification(ECConferenceNotification notification) {
                notes.add(notification);
            }

            // Ignored; no step here checks it.
            public void onHandleThreeNotification(String call, int member, int confOperator) {
            }
        });
    }

    /**
     * Reads the newest entry; if the awaited callback never ran, it returns an older step's error
     * instead.
     */
    private ECError lastError() {
        idle();
        Object last = results.get(results.size() - 1);
        return (ECError) last;
    }

    @Test
    public void mediaJobsAfterLogin() {
        // Conference runs first, because it asserts that notes is still empty after the unknown
        // join.
        conference();
        voipCall();
        deskConsultation();
        liveChatRoom();
    }

    private void deskConsultation() {
        final List<String> done = new ArrayList<>();
        // The done list proves that both callbacks ran, in call order, not just that the last
        // error was 200.
        ECDevice.getECDeskManager().startConsultation("agent1", 1, "", "", (error, result) -> {
            results.add(error);
            done.add("start");
        });
        assertEquals(200, lastError().errorCode);
        ECDevice.getECDeskManager().finishConsultation("agent1", (error, result) -> {
            results.add(error);
            done.add("finish");
        });
        assertEquals(200, lastError().errorCode);
        assertEquals(java.util.Arrays.asList("start", "finish"), done);
    }

    private void liveChatRoom() {
        com.yuntongxun.ecsdk.ECLiveChatRoomManager rooms = ECDevice.getECLiveChatRoomManager();
        final com.yuntongxun.ecsdk.ECLiveChatRoom[] entered = new com.yuntongxun.ecsdk.ECLiveChatRoom[1];
        // Joins room1; the enter result's error and room are both recorded.
        rooms.joinLiveChatRoom("room1", new com.yuntongxun.ecsdk.ECLiveChatRoomMemberInfoBuilder("me", ""),
                new com.yuntongxun.ecsdk.ECLiveNotifyWrapper(""), new com.yuntongxun.ecsdk.ECLiveCallBack.OnEnterLiveChatRoomListener() {
                    public void onEnterResult(ECError error, com.yuntongxun.ecsdk.ECLiveChatRoom room,
                                              com.yuntongxun.ecsdk.ECLiveChatRoomMember member) {
                        results.add(error);
                        entered[0] = room;
                    }

                    public void onResult(ECError error) {
                        results.add(error);
                    }
                });
        assertEquals(200, lastError().errorCode);
        // The room object handed back carries the name that was joined.
        assertEquals("room1", entered[0].roomName);

        com.yuntongxun.ecsdk.ECMessage message = com.yuntongxun.ecsdk.ECMessage.createECMessage(com.yuntongxun.ecsdk.ECMessage.Type.TXT);
        message.setTo("room1");
        message.setBody(new com.yuntongxun.ecsdk.im.ECTextMessageBody("hello"));
        final com.yuntongxun.ecsdk.ECMessage[] sent = new com.yuntongxun.ecsdk.ECMessage[1];
        rooms.sendLiveChatRoomMessage(message, new com.yuntongxun.ecsdk.ECLiveCallBack.OnSendLiveChatRoomMessageListener() {
            public void onSendResult(ECError error, com.yuntongxun.ecsdk.ECMessage msg) {
                results.add(error);
                sent[0] = msg;
            }

            public void onResult(ECError error) {
                results.add(error);
            }
        });
        assertEquals(200, lastError().errorCode);
        // The message object handed back is marked SUCCESS.
        assertEquals(com.yuntongxun.ecsdk.ECMessage.MessageStatus.SUCCESS, sent[0].getMsgStatus());
    }

    private void conference() {
        // a conference that does not exist cannot be joined
        ECConferenceJoinInfo unknown = new ECConferenceJoinInfo();
        unknown.setConferenceId("nope");
        manager.joinConference(unknown, 0, 0, (error, conference) -> results.add(error));
        // An unknown id gets 404 and sends no notification.
        assertEquals(404, lastError().errorCode);
        assertTrue(notes.isEmpty());

        ECConferenceInfo info = new ECConferenceInfo();
        info.setConfName("weekly");
        info.setConfType(ECConferenceEnums.ECConferenceType.ECConferenceType_Temporary);
        info.setVoiceMode(ECConferenceEnums.ECConferenceVoiceMode.ECConferenceVoiceMode_All);
        info.setContentType(ECConferenceEnums.ECConferenceContentType.ECConference_ContentTypeCommon);
        final ECConferenceInfo[] created = new ECConferenceInfo[1];
        // Zeros and empty strings fill the optional arguments; the created conference is read from
        // the listener.
        manager.createConference(info, 0, 0, "", "", "", 0, 0, 0, 0, 0, 0, 0, (error, conference) -> {
            results.add(error);
            created[0] = conference;
        });
        assertEquals(200, lastError().errorCode);
        String confId = created[0].getConferenceId();
        // Conference ids handed back start with "conf".
        assertTrue(confId.startsWith("conf"));

        ECConferenceJoinInfo join = new ECConferenceJoinInfo();
        join.setConferenceId(confId);
        manager.joinConference(join, 0, 0, (error, conference) -> results.add(error));
        assertEquals(200, lastError().errorCode);
        // Joining gives a join notification.
        assertTrue(notes.get(notes.size() - 1) instanceof ECConferenceJoinNotification);

        final List<ECConferenceMemberInfo> members = new ArrayList<>();
        manager.getMemberListOfConference(confId, new ECConferenceFilterInfo(), (error, list) -> {
            results.add(error);
            members.addAll(list);
        });
        assertEquals(200, lastError().errorCode);
        assertEquals(1, members.size());
        // The only member is the logged-in user.
        assertEquals(USER, members.get(0).getMember().getAccountId());

        ECConferenceMemberInfo member = new ECConferenceMemberInfo();
        ECAccountInfo account = new ECAccountInfo();
        account.setAccountId(USER);
        account.setEcAccountType(ECConferenceEnums.ECAccountType.ECAccountType_AppNumber);
        member.setMember(account);
        // Closes the logged-in user's speech; the notification must carry the same action.
        manager.conferenceMediaControl(ECConferenceEnums.ECControlMediaAction.ECControlMediaAction_CloseSpeak, confId,
                0, 0, Collections.singletonList(member), error -> results.add(error));
        assertEquals(200, lastError().errorCode);
        ECConferenceMediaControlNotification mute = (ECConferenceMediaControlNotification) notes.get(notes.size() - 1);
        assertEquals(ECConferenceEnums.ECControlMediaAction.ECControlMediaAction_CloseSpeak, mute.action);

        manager.quitConference(confId, (error, conference) -> results.add(error));
        assertEquals(200, lastError().errorCode);
        assertTrue(notes.get(notes.size() - 1) instanceof ECConferenceQuitNotification);

        // Deletion uses the ConferenceInfo that creation returned, not just the id.
        manager.deleteConference(created[0], error -> results.add(error));
        assertEquals(200, lastError().errorCode);
        assertTrue(notes.get(notes.size() - 1) instanceof ECConferenceDeleteNotification);
    }

    private void voipCall() {
        ECVoIPCallManager calls = ECDevice.getECVoIPCallManager();
        final List<ECVoIPCallManager.VoIPCall> events = SdkLogin.recordCallEvents(calls);

        // an empty number takes the checked error path: no call id, a failed event with 170002
        assertNull(calls.makeCall(ECVoIPCallManager.CallType.VOICE, ""));
        SdkLogin.idle();
        assertEquals(170002, events.get(0).reason);
        events.clear();

        String callId = calls.makeCall(ECVoIPCallManager.CallType.VOICE, "u2002");
        assertNotNull(callId);
        SdkLogin.idle();
        List<ECVoIPCallManager.ECCallState> states = new ArrayList<>();
        for (ECVoIPCallManager.VoIPCall call : events) {
            states.add(call.callState);
        }
        // After the drain the last state is ANSWERED, with ALERTING somewhere before it.
        assertEquals(ECVoIPCallManager.ECCallState.ECCALL_ANSWERED, states.get(states.size() - 1));
        assertEquals(true, states.contains(ECVoIPCallManager.ECCallState.ECCALL_ALERTING));

        calls.releaseCall(callId);
        SdkLogin.idle();
        ECVoIPCallManager.VoIPCall last = events.get(events.size() - 1);
        // Releasing gives a final RELEASED event carrying the same call id.
        assertEquals(ECVoIPCallManager.ECCallState.ECCALL_RELEASED, last.callState);
        assertEquals(callId, last.callId);
    }
}
