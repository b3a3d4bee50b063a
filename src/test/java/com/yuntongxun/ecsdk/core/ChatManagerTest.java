/*
 * Drives ECChatManager and ECDevice end to end for a logged-in user: sending text and file
 * messages, a message to the user's own account, refusals, an incoming video message and a profile
 * update. Before each test the user is logged in and a Receiver is installed that collects every
 * delivered message into received, while send and profile callbacks append their ECError to
 * results. Each test acts, calls SdkLogin.idle(), and only then asserts on those lists, on the
 * message's status or on what the engine was handed.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.OnChatReceiveListener;
import com.yuntongxun.ecsdk.PersonInfo;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECMessageNotify;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;
import com.yuntongxun.ecsdk.stub.ShadowNativeInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Instant messages through ECChatManager, the chat service and the IM engine stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatManagerTest {

    static final String ME = "u1001";
    /**
     * Both lists are fields of the test instance, which JUnit creates anew for each test, so every
     * test starts with them empty.
     */
    final List<ECMessage> received = new ArrayList<>();
    final List<ECError> results = new ArrayList<>();

    final ECChatManager.OnSendMessageListener sendListener = new ECChatManager.OnSendMessageListener() {
        @Override
        public void onSendMessageComplete(ECError error, ECMessage message) {
            // Each completion adds one entry, so results.size() counts completed sends.
            results.add(error);
        }

        @Override
        public void onProgress(String msgId, int total, int progress) {
        }
    };

    @Before
    public void login() {
        SdkLogin.login(ME);
        ECDevice.setOnChatReceiveListener(new Receiver());
    }

    static ECMessage text(String to, String text) {
        ECMessage msg = ECMessage.createECMessage(ECMessage.Type.TXT);
        msg.setTo(to);
        msg.setBody(new ECTextMessageBody(text));
        return msg;
    }

    @Test
    public void textMessageIsSent() {
        ECMessage msg = text("20002", "hello");
        ECDevice.getECChatManager().sendMessage(msg, sendListener);
        SdkLogin.idle();
        assertEquals(1, results.size());
        // There is exactly one completion, with code 200, and the message object that was passed
        // in is itself marked SUCCESS.
        assertEquals(200, results.get(0).errorCode);
        assertEquals(ECMessage.MessageStatus.SUCCESS, msg.getMsgStatus());
    }

    @Test
    public void fileMessageIsUploaded() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "report.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The file gets real content before sending, and the check below expects the remote
            // URL to end with the local file name.
            out.write("quarterly".getBytes());
        }
        ECMessage msg = ECMessage.createECMessage(ECMessage.Type.FILE);
        msg.setTo("20002");
        ECFileMessageBody body = new ECFileMessageBody(file);
        msg.setBody(body);
        ECDevice.getECChatManager().sendMessage(msg, sendListener);
        SdkLogin.idle();
        assertEquals(200, results.get(0).errorCode);
        assertTrue(body.getRemoteUrl().endsWith("/report.txt"));
    }

    @Test
    public void messageToSelfArrivesAsReceived() {
        ECDevice.getECChatManager().sendMessage(text(ME, "note to self"), sendListener);
        SdkLogin.idle();
        assertFalse(received.isEmpty());
        // Only the most recent delivery is checked; it must be marked as received rather than
        // sent, and must keep its text.
        ECMessage in = received.get(received.size() - 1);
        assertEquals(ECMessage.Direction.RECEIVE, in.getDirection());
        assertEquals("note to self", ((ECTextMessageBody) in.getBody()).getMessage());
    }

    @Test
    public void blankTextIsRefusedBeforeTheEngine() {
        ECMessage msg = text("20002", "   ");
        ECDevice.getECChatManager().sendMessage(msg, sendListener);
        SdkLogin.idle();
        // Whitespace-only text fails with code 170002 and status FAILED, and nothing is delivered
        // back.
        assertEquals(170002, results.get(0).errorCode);
        assertEquals(ECMessage.MessageStatus.FAILED, msg.getMsgStatus());
        assertFalse(received.size() > 0);
    }

    @Test
    public void videoWithADecimalSizeArrives() throws Exception {
        // The height arrives as the string "720.5" inside Base64-encoded JSON, and the video body
        // is expected to report it as the whole number 720.
        String ext = android.util.Base64.encodeToString("{\"sizeH\":\"720.5\",\"sizeW\":\"1280\"}".getBytes(),
                android.util.Base64.NO_WRAP);
        com.yuntongxun.ecsdk.stub.ShadowIMNativeInterface.receive(new org.json.JSONObject().put("msgId", "9701")
                .put("msgType", 3).put("msgSender", "20002").put("msgReceiver", ME).put("extOpts", ext)
                .put("msgFileUrl", "http://files/clip.mp4").put("msgFileName", "clip.mp4")
                .put("msgDateCreated", Long.toString(System.currentTimeMillis())));
        SdkLogin.idle();
        ECMessage in = received.get(received.size() - 1);
        assertEquals(720, ((com.yuntongxun.ecsdk.im.ECVideoMessageBody) in.getBody()).getHeight());
    }

    @Test
    public void profileReachesTheEngineWithItsPhoneNumber() {
        PersonInfo info = new PersonInfo();
        info.setNickName("Ann");
        info.setRegion("Beijing");
        info.setPhoneNumber("13800000001");
        ECDevice.setPersonInfo(info, new ECDevice.OnSetPersonInfoListener() {
            @Override
            public void onSetPersonInfoComplete(ECError error, int version) {
                results.add(error);
            }
        });
        SdkLogin.idle();
        assertEquals(200, results.get(0).errorCode);
        // The engine is handed five strings in this order; fields never set on PersonInfo arrive
        // as empty strings rather than null.
        assertArrayEquals(new String[]{"Ann", "", "", "Beijing", "13800000001"}, ShadowNativeInterface.getSentPersonInfo());
    }

    @Test(expected = IllegalArgumentException.class)
    public void missingReceiverIsRejected() {
        // No idle call is needed: a null receiver makes sendMessage itself throw.
        ECDevice.getECChatManager().sendMessage(text(null, "hello"), sendListener);
    }

    final class Receiver implements OnChatReceiveListener {
        @Override
        public void onReceiveOfflineMessage(List<ECMessage> msgs) {
            // Offline batches go into the same list as live messages, so the tests treat both
            // alike.
            received.addAll(msgs);
        }

        @Override
        public void onReceiveOfflineMessageCompletion() {
        }

        @Override
        public void onOfflineMessageCount(int count) {
        }

        @Override
        public int onGetOfflineMessage() {
            return -1;
        }

        @Override
        public void OnReceivedMessage(ECMessage content) {
            received.add(content);
        }

        @Override
        public void OnReceiveGroupNoticeMessage(ECGroupNoticeMessage notice) {
        }

        @Override
        public void onServicePersonVersion(int version) {
        }

        @Override
        public void onSoftVersion(String version, int serverVersion) {
        }

        @Override
        public void onReceiveDeskMessage(ECMessage msg) {
        }

        @Override
        public void onReceiveMessageNotify(ECMessageNotify msgNotify) {
        }
    }
}
