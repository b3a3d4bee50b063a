/*
 * Runs LoginActivity end to end. setUp makes Retrofit post to the main thread, hands the SDK its
 * client-service binding, grants the permissions PermissionActivity lists, starts the AppServer
 * and registers a mobile, then builds the activity. Tests fill the mobile and password fields,
 * click sign-in, and poll with LoginTestSupport.waitFor for a started activity or a toast. One
 * test compares every permission the app asks for, plus a fixed list, against the manifest.
 */
package com.yuntongxun.plugin.login.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;

import com.yuntongxun.ecsdk.ECClientService;
import com.yuntongxun.plugin.common.RXConfig;
import com.yuntongxun.plugin.common.common.dialog.RXAlertDialog;
import com.yuntongxun.plugin.common.common.utils.MD5Util;
import com.yuntongxun.plugin.common.ui.PermissionActivity;
import com.yuntongxun.plugin.login.LoginTestSupport;
import com.yuntongxun.plugin.login.R;
import com.yuntongxun.stubs.AppServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Signing in from the login screen against the app server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private AppServer server;
    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        // Retrofit hands its callbacks to the main thread only on an Android VM, which it tells by name.
        System.setProperty("java.vm.name", "Dalvik");
        Application app = RuntimeEnvironment.getApplication();
        // the SDK binds its client service; under Robolectric the binding is handed over here
        ECClientService service = Robolectric.buildService(ECClientService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ECClientService.class),
                service.onBind(new Intent(app, ECClientService.class)));
        // Both permission lists are granted up front so sign-in is not held at a permission
        // request.
        shadowOf(app).grantPermissions(PermissionActivity.needPermissionsInit);
        shadowOf(app).grantPermissions(PermissionActivity.needPermissionsMust);
        // The server starts after the binding and grants but before the activity is built, so the
        // app already points at it when the activity is created.
        server = LoginTestSupport.server();
        server.register("13800000001", MD5Util.md5("123456").toLowerCase(), "张三");
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void signIn(String mobile, String password) {
        ((EditText) activity.findViewById(R.id.mobile)).setText(mobile);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.sign_in_button).performClick();
    }

    @Test
    public void serverSetByHoldingItsLabelThenSignInReachesTheMainTabs() throws Exception {
        // Only a down event is sent, with no up; holding it through the three seconds idled next
        // is what opens the server-setting dialog.
        activity.findViewById(R.id.ip_port_set).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        RXAlertDialog setting = (RXAlertDialog) ShadowDialog.getLatestDialog();
        setting.firstEditText.setText("127.0.0.1");
        // The dialog's two fields take the host and the port; confirming rebuilds
        // RXConfig.BASE_URL as an https base URL from them.
        setting.secondEditText.setText(String.valueOf(server.port()));
        setting.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("https://127.0.0.1:" + server.port() + "/", RXConfig.BASE_URL);
        signIn("13800000001", "123456");
        // peek leaves the intent queued; waitFor keeps polling until the next started activity is
        // the main tabs activity.
        LoginTestSupport.waitFor(() -> {
            Intent next = shadowOf(activity).peekNextStartedActivity();
            return next != null && "com.yuntongxun.youhui.ui.activity.LauncherUI".equals(next.getComponent().getClassName());
        });
    }

    @Test
    public void wrongPasswordShowsTheServerMessage() throws Exception {
        signIn("13800000001", "999999");
        LoginTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().contains("手机号或密码错误"));
        // A failed login starts no activity.
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }

    @Test
    public void theLastSignedInMobileIsFilledInAgain() throws Exception {
        // Signing in through the helper saves the mobile, and a newly built login screen fills it
        // in.
        LoginTestSupport.login("13800000001", "123456");
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("13800000001", ((EditText) again.findViewById(R.id.mobile)).getText().toString());
    }

    @Test
    public void eachPermissionTheAppAsksForIsDeclaredInTheManifest() throws Exception {
        // A phone refuses an undeclared permission without asking: sign-in would stop at its request.
        Application app = RuntimeEnvironment.getApplication();
        // Denying the init list makes the screen request those permissions when it is created, so
        // getLastRequestedPermission captures that set.
        shadowOf(app).denyPermissions(PermissionActivity.needPermissionsInit);
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Set<String> asked = new HashSet<>(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        signIn("13800000001", "123456");
        // Sign-in then requests the must list, which is added to the same set.
        asked.addAll(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        // asked by the gallery and the fingerprint unlock; needed by the ring, the speaker and the conference's small window
        asked.addAll(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.USE_FINGERPRINT,
                Manifest.permission.VIBRATE, Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.SYSTEM_ALERT_WINDOW,
                // the update's download runs in the foreground and hands its apk to the installer
                Manifest.permission.FOREGROUND_SERVICE, Manifest.permission.REQUEST_INSTALL_PACKAGES));
        // Everything the manifest declares is removed from the set; anything left over was asked
        // for but not declared.
        asked.removeAll(Arrays.asList(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions));
        assertEquals(Collections.emptySet(), asked);
    }

    @Test
    public void emptyMobileIsRejectedBeforeAnyRequest() {
        signIn("", "123456");
        // An empty mobile produces the input_mobile toast straight from the click, with no request
        // sent.
        assertEquals(activity.getString(R.string.input_mobile), ShadowToast.getTextOfLatestToast());
    }
}
