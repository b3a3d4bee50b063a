package com.yuntongxun.plugin.control_hardware;

import static com.yuntongxun.plugin.login.LoginTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.util.Base64;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.stub.ShadowIMNativeInterface;
import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.RongXinApplicationContext;
import com.yuntongxun.plugin.common.SDKCoreHelper;
import com.yuntongxun.plugin.control_hardware.manager.ControlHardwareMgr;
import com.yuntongxun.plugin.control_hardware.manager.model.QRResultModel;
import com.yuntongxun.plugin.control_hardware.view.activity.YHCControlDeviceActivity;
import com.yuntongxun.plugin.flutter_native.bean.ConfRoomBean;
import com.yuntongxun.plugin.flutter_native.manager.FlutterNativeManager;
import com.yuntongxun.plugin.flutter_native.view.activity.YHCConnectionHardwareActivity;
import com.yuntongxun.plugin.login.LoginTestSupport;
import com.yuntongxun.stubs.AppServer;
import com.yuntongxun.stubs.ConfRoutes;
import com.yuntongxun.stubs.DeviceRoutes;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

import io.flutter.plugin.common.MethodChannel;
import io.flutter.view.FlutterView;

/**
 * Hardware terminal control: a terminal's QR code is scanned, the Flutter page confirms joining,
 * the phone tells the terminal over IM, the terminal's answer opens the control screen, whose
 * switches are sent to the terminal. The engine stand-in carries the IM messages; the Flutter
 * module's side is played through the FlutterView stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ControlHardwareTest {

    private static final String CHANNEL = "com.yuntongxun.platform.flutter_module";
    private static final String TERMINAL = "hw001";
    private Application app;

    @Before
    public void signIn() {
        app = RuntimeEnvironment.getApplication();
        LoginTestSupport.app();
        LoginTestSupport.bindClientService();
        SDKCoreHelper.initWithUser(app, "u1001", "", "app", "token");
        idle();
    }

    /** The user data of the last message the phone sent to account, as JSON. */
    @SuppressWarnings("unchecked")
    private static JSONObject lastSentTo(String account) throws Exception {
        Field field = ShadowIMNativeInterface.class.getDeclaredField("MESSAGES");
        field.setAccessible(true);
        JSONObject last = null;
        for (JSONObject msg : ((Map<Integer, JSONObject>) field.get(null)).values()) {
            if (account.equals(msg.optString("msgReceiver"))) {
                last = msg;
            }
        }
        return new JSONObject(new String(Base64.decode(last.getString("msgDomain"), Base64.NO_WRAP)));
    }

    /** The terminal's answer, as the chat bridge hands received messages on. */
    private static void terminalAnswers(String userData) {
        ECMessage msg = ECMessage.createECMessage(ECMessage.Type.TXT);
        msg.setForm(TERMINAL);
        msg.setUserData(userData);
        FlutterNativeManager.getInstance().handleReceivedMessage(msg);
        idle();
    }

    private static YHCConnectionHardwareActivity scan(String code) {
        QRResultModel qr = ControlHardwareMgr.getInstance().parseQRCode(code);
        ConfRoomBean room = new ConfRoomBean();
        room.setConfID(qr.getConfId());
        room.setConfRoomId(qr.getConfRoomId());
        room.setHardwareUserId(qr.getHardwareUserId());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YHCConnectionHardwareActivity.class)
                .putExtra("EnterPageType", 2)
                .putExtra("ConfRoomDetail", ControlHardwareMgr.getInstance().toJson(room));
        YHCConnectionHardwareActivity page = Robolectric.buildActivity(YHCConnectionHardwareActivity.class, intent).setup().get();
        idle();
        return page;
    }

    private static Object[] confirm(YHCConnectionHardwareActivity page) {
        FlutterView flutter = (FlutterView) ((FrameLayout) page.findViewById(R.id.root_view)).getChildAt(0);
        assertEquals("conf_confirm", flutter.getRoute());
        Object[] shown = flutter.sentToFlutter.get(0);
        assertEquals("yhc_conf_confirm_native", shown[1]);
        Object[] answer = fromFlutter(page, "clickHdControlConfirmJoinConfBtn", shown[2]);
        idle();
        return answer;
    }

    /** The Flutter page calls method on the native side; the array receives its answer. */
    private static Object[] fromFlutter(YHCConnectionHardwareActivity page, String method, Object arguments) {
        FlutterView flutter = (FlutterView) ((FrameLayout) page.findViewById(R.id.root_view)).getChildAt(0);
        final Object[] answer = new Object[1];
        flutter.callFromFlutter(CHANNEL, method, arguments, new MethodChannel.Result() {
            public void success(Object result) {
                answer[0] = result;
            }

            public void error(String code, String message, Object details) {
                answer[0] = code;
            }

            public void notImplemented() {
            }
        });
        return answer;
    }

    @Test
    public void scanningATerminalConnectsItAndItsSwitchesAreSentToIt() throws Exception {
        YHCConnectionHardwareActivity page = scan("https://conf-server.example/hw?a=3&b=" + TERMINAL + "&c=conf1&d=room9");
        Object[] answer = confirm(page);

        assertEquals(200, new JSONObject((String) answer[0]).getInt("resultCode"));
        JSONObject join = lastSentTo(TERMINAL);
        assertEquals(50331650, join.getInt("cmd"));
        assertEquals("conf1", join.getJSONObject("data").getString("mMeetingNo"));

        terminalAnswers("{\"cmd\":50331650,\"data\":{\"confid\":\"conf1\",\"code\":200}}");
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(YHCControlDeviceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("conf1", next.getStringExtra(YHCControlDeviceActivity.CONF_ID_EXTRA));
        assertEquals(TERMINAL, next.getStringExtra(YHCControlDeviceActivity.HARDWARE_ID_EXTRA));
        assertTrue(page.isFinishing());

        YHCControlDeviceActivity controls = Robolectric.buildActivity(YHCControlDeviceActivity.class, next).setup().get();
        idle();
        assertEquals(50331657, lastSentTo(TERMINAL).getInt("cmd"));
        terminalAnswers("{\"cmd\":50331657,\"data\":{\"code\":200,\"mic\":true,\"video\":false,\"speaker\":true}}");
        CompoundButton camera = (CompoundButton) controls.findViewById(R.id.control_device_camera);
        assertTrue(((CompoundButton) controls.findViewById(R.id.control_device_mic)).isChecked());
        assertFalse(camera.isChecked());

        camera.performClick();
        idle();
        JSONObject sent = lastSentTo(TERMINAL);
        assertEquals(67108866, sent.getInt("cmd"));
        assertTrue(sent.getJSONObject("data").getBoolean("camera"));
    }

    @Test
    public void enteringATerminalsCodeFindsItsRoomAndAnUnknownCodeIsRefused() throws Exception {
        AppServer server = LoginTestSupport.server();
        // the terminal's room, as the company set it up, and the code its screen shows
        ConfRoutes.install(server).addRoom("room9", "一号会议室", 0, 8, 240);
        DeviceRoutes.install(server).addTerminal("246810", TERMINAL, "room9", null);
        Intent intent = new Intent(app, YHCConnectionHardwareActivity.class).putExtra("EnterPageType", 0);
        YHCConnectionHardwareActivity page = Robolectric.buildActivity(YHCConnectionHardwareActivity.class, intent).setup().get();

        final Object[] found = fromFlutter(page, "yhc_enter_code_flutter", "{\"connectCode\":\"246810\"}");
        LoginTestSupport.waitFor(() -> found[0] != null);
        JSONObject room = new JSONObject((String) found[0]);
        assertEquals(200, room.getInt("resultCode"));
        assertEquals(TERMINAL, room.getString("hardwareUserId"));
        assertEquals("一号会议室", room.getString("confRoomName"));

        final Object[] refused = fromFlutter(page, "yhc_enter_code_flutter", "{\"connectCode\":\"111111\"}");
        LoginTestSupport.waitFor(() -> refused[0] != null);
        assertEquals(812036, new JSONObject((String) refused[0]).getInt("resultCode"));
    }

    @Test
    public void aTerminalJoiningAnotherConferenceOpensNoControls() throws Exception {
        confirm(scan("https://conf-server.example/hw?a=3&b=" + TERMINAL + "&c=conf1&d=room9"));
        terminalAnswers("{\"cmd\":50331650,\"data\":{\"confid\":\"conf2\",\"code\":200}}");
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
