/*
 * Checks start, login and logout through ECDevice with the client service bound in-process,
 * reading the results from listener callbacks and from ECDevice's online state. The @Before method
 * builds the service, registers its binder for the bind request, initializes ECDevice and drains
 * the main looper, so every test starts already initialized. All callbacks append to the one
 * events list, so its string form records the order in which the callbacks ran. ECDevice.unInitial
 * runs after every test, so the next test initializes again.
 */
package com.yuntongxun.ecsdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's start, login and logout through ECDevice, with the client service as Android runs
 * it and the native engine's stand-in (stubs/shadows) answering the connection.
 */
@RunWith(RobolectricTestRunner.class)
// its own sandbox: the SDK's process-wide singletons of this start do not reach other tests
@Config(instrumentedPackages = "com.yuntongxun.ecsdk.core.connect")
public class ECDeviceLoginTest {

    private Application app;
    /**
     * Shared by the init, connect and logout listeners; tests compare its toString, so entry order
     * matters.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void startService() {
        app = RuntimeEnvironment.getApplication();
        // binding creates the client service; Robolectric hands its binder to the SDK
        ECClientService service = Robolectric.buildService(ECClientService.class).create().get();
        // The binder must be registered before ECDevice.initial binds, or the bind finds no
        // service to hand back.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ECClientService.class),
                service.onBind(new Intent(app, ECClientService.class)));
        ECDevice.initial(app, new ECDevice.InitListener() {
            @Override
            public void onInitialized() {
                events.add("initialized");
            }

            @Override
            public void onError(Exception e) {
                events.add("init error " + e.getMessage());
            }
        });
        // Initialization finishes on the main looper, so "initialized" only reaches events once
        // this runs.
        idle();
    }

    @After
    public void stop() {
        ECDevice.unInitial();
    }

    /**
     * Runs only the tasks already due on the main looper; delayed tasks are not run.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * onConnect records nothing, so a successful login shows up only through onConnectState.
     */
    private final ECDevice.OnECDeviceConnectListener connectListener = new ECDevice.OnECDeviceConnectListener() {
        @Override
        public void onConnect() {
        }

        @Override
        public void onDisconnect(ECError error) {
            events.add("disconnect");
        }

        @Override
        public void onConnectState(ECDevice.ECConnectState state, ECError error) {
            // Recorded as "<state> <code>", for example "CONNECT_SUCCESS 200".
            events.add(state + " " + error.errorCode);
        }
    };

    /**
     * Every login uses FORCE_LOGIN with NORMAL_AUTH and the shared connectListener; only the user
     * id changes between tests.
     */
    private ECInitParams params(String userId) {
        ECInitParams params = ECInitParams.createParams();
        params.setUserid(userId);
        params.setAppKey("app1");
        params.setToken("token1");
        params.setAuthType(ECInitParams.LoginAuthType.NORMAL_AUTH);
        params.setMode(ECInitParams.LoginMode.FORCE_LOGIN);
        params.setOnDeviceConnectListener(connectListener);
        return params;
    }

    @Test
    public void loginConnectsAndLogoutDisconnects() {
        ECDevice.login(params("u1"));
        idle();
        // Exactly one connect event after initialization: a single CONNECT_SUCCESS with code 200.
        assertEquals("[initialized, CONNECT_SUCCESS 200]", events.toString());
        assertEquals(ECDevice.ECDeviceState.ONLINE, ECDevice.getECDeviceOnlineState());

        ECDevice.logout(ECDevice.NotifyMode.NOT_NOTIFY, new ECDevice.OnLogoutListener() {
            @Override
            public void onLogout() {
                events.add("logout");
            }
        });
        idle();
        // Only the newest entry is checked; the events before it are not asserted.
        assertEquals("logout", events.get(events.size() - 1));
        assertEquals(ECDevice.ECDeviceState.OFFLINE, ECDevice.getECDeviceOnlineState());
    }

    @Test
    public void emptyOrWrongAccountIsRefused() {
        // a refused login reaches the listener that the application set before
        ECDevice.setOnDeviceConnectListener(connectListener);
        // Both logins are queued before the looper runs; the two refusals then appear in call
        // order.
        ECDevice.login(params(""));
        ECDevice.login(params("u1 \"x\""));
        idle();
        // Each refused login gives a CONNECT_FAILED state with 170012, then onDisconnect, so the
        // two logins give four entries after "initialized".
        assertEquals("[initialized, CONNECT_FAILED 170012, disconnect, CONNECT_FAILED 170012, disconnect]",
                events.toString());
        assertEquals(ECDevice.ECDeviceState.OFFLINE, ECDevice.getECDeviceOnlineState());
    }
}
