package com.yuntongxun.ecsdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.yuntongxun.ecsdk.ECAccountInfo;
import com.yuntongxun.ecsdk.ECClientService;
import com.yuntongxun.ecsdk.ECConferenceEnums;
import com.yuntongxun.ecsdk.ECConferenceFilterInfo;
import com.yuntongxun.ecsdk.ECConferenceInfo;
import com.yuntongxun.ecsdk.ECConferenceJoinInfo;
import com.yuntongxun.ecsdk.ECConferenceManager;
import com.yuntongxun.ecsdk.ECConferenceMemberInfo;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECInitParams;
import com.yuntongxun.ecsdk.OnConferenceListener;
import com.yuntongxun.ecsdk.conference.ECConferenceDeleteNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceJoinNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceMediaControlNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceQuitNotification;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * After login, a video conference goes through the conference manager to the engine and back:
 * created, joined, its members listed, a member muted, quit and deleted, with the conference's
 * notifications reaching OnConferenceListener.
 */
@RunWith(RobolectricTestRunner.class)
public class ConferenceManagerImplTest {

    private static final String USER = "u1001";
    private final List<Object> results = new ArrayList<>();
    private final List<ECConferenceNotification> notes = new ArrayList<>();
    private ECConferenceManager manager;

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void login() {
        Application app = RuntimeEnvironment.getApplication();
        ECClientService service = Robolectric.buildService(ECClientService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ECClientService.class),
                service.onBind(new Intent(app, ECClientService.class)));
        ECDevice.initial(app, new ECDevice.InitListener() {
            public void onInitialized() {
            }

            public void onError(Exception e) {
                throw new AssertionError(e);
            }
        });
        idle();
        ECInitParams params = ECInitParams.createParams();
        params.setUserid(USER).setAppKey("app").setToken("token")
                .setAuthType(ECInitParams.LoginAuthType.NORMAL_AUTH).setMode(ECInitParams.LoginMode.FORCE_LOGIN);
        ECDevice.login(params);
        idle();
        manager = ECDevice.getECConferenceManager();
        manager.setConferenceListener(new OnConferenceListener() {
            public void onReceivedConferenceNotification(ECConferenceNotification notification) {
                notes.add(notification);
            }

            public void onHandleThreeNotification(String call, int member, int confOperator) {
            }
        });
    }

    private ECError lastError() {
        idle();
        Object last = results.get(results.size() - 1);
        return (ECError) last;
    }

    @Test
    public void conferenceIsCreatedJoinedControlledQuitAndDeleted() {
        // a conference that does not exist cannot be joined
        ECConferenceJoinInfo unknown = new ECConferenceJoinInfo();
        unknown.setConferenceId("nope");
        manager.joinConference(unknown, 0, 0, (error, conference) -> results.add(error));
        assertEquals(404, lastError().errorCode);
        assertTrue(notes.isEmpty());

        ECConferenceInfo info = new ECConferenceInfo();
        info.setConfName("weekly");
        info.setConfType(ECConferenceEnums.ECConferenceType.ECConferenceType_Temporary);
        info.setVoiceMode(ECConferenceEnums.ECConferenceVoiceMode.ECConferenceVoiceMode_All);
        info.setContentType(ECConferenceEnums.ECConferenceContentType.ECConference_ContentTypeCommon);
        final ECConferenceInfo[] created = new ECConferenceInfo[1];
        manager.createConference(info, 0, 0, "", "", "", 0, 0, 0, 0, 0, 0, 0, (error, conference) -> {
            results.add(error);
            created[0] = conference;
        });
        assertEquals(200, lastError().errorCode);
        String confId = created[0].getConferenceId();
        assertTrue(confId.startsWith("conf"));

        ECConferenceJoinInfo join = new ECConferenceJoinInfo();
        join.setConferenceId(confId);
        manager.joinConference(join, 0, 0, (error, conference) -> results.add(error));
        assertEquals(200, lastError().errorCode);
        assertTrue(notes.get(notes.size() - 1) instanceof ECConferenceJoinNotification);

        final List<ECConferenceMemberInfo> members = new ArrayList<>();
        manager.getMemberListOfConference(confId, new ECConferenceFilterInfo(), (error, list) -> {
            results.add(error);
            members.addAll(list);
        });
        assertEquals(200, lastError().errorCode);
        assertEquals(1, members.size());
        assertEquals(USER, members.get(0).getMember().getAccountId());

        ECConferenceMemberInfo member = new ECConferenceMemberInfo();
        ECAccountInfo account = new ECAccountInfo();
        account.setAccountId(USER);
        account.setEcAccountType(ECConferenceEnums.ECAccountType.ECAccountType_AppNumber);
        member.setMember(account);
        manager.conferenceMediaControl(ECConferenceEnums.ECControlMediaAction.ECControlMediaAction_CloseSpeak, confId,
                0, 0, Collections.singletonList(member), error -> results.add(error));
        assertEquals(200, lastError().errorCode);
        ECConferenceMediaControlNotification mute = (ECConferenceMediaControlNotification) notes.get(notes.size() - 1);
        assertEquals(ECConferenceEnums.ECControlMediaAction.ECControlMediaAction_CloseSpeak, mute.action);

        manager.quitConference(confId, (error, conference) -> results.add(error));
        assertEquals(200, lastError().errorCode);
        assertTrue(notes.get(notes.size() - 1) instanceof ECConferenceQuitNotification);

        manager.deleteConference(created[0], error -> results.add(error));
        assertEquals(200, lastError().errorCode);
        assertTrue(notes.get(notes.size() - 1) instanceof ECConferenceDeleteNotification);
    }
}
