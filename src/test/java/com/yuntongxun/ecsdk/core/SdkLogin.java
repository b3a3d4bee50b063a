/*
 * Starts the SDK the way an app would, but with the client service's binder registered in-process,
 * then logs an account in and drains the loopers. login skips initialization when ECDevice is
 * already initialized, so only the first test in a process binds the service. idle advances the
 * main looper and pauses between rounds, so work posted from other threads gets a chance to land.
 * recordCallEvents installs a recording VoIP listener for the call tests.
 */
package com.yuntongxun.ecsdk.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.yuntongxun.ecsdk.ECClientService;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECInitParams;
import com.yuntongxun.ecsdk.ECVoIPCallManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: starts the SDK with its client service bound in-process and signs the given
 * account in through the engine stand-in.
 */
final class SdkLogin {

    /** Runs what the main looper and the SDK's work thread have queued, delayed tasks included. */
    static void idle() {
        // Five rounds of 2 seconds each advance the main looper's clock by 10 seconds in total, so
        // tasks delayed longer than that are not run.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
            try {
                // Gives other threads time to post their results before the next round.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is set again so the caller can still see it.
                Thread.currentThread().interrupt();
            }
        }
    }

    static void login(String user) {
        Application app = RuntimeEnvironment.getApplication();
        // Initializes only once per process, because the SDK's state survives between tests.
        if (!ECDevice.isInitialized()) {
            ECClientService service = Robolectric.buildService(ECClientService.class).create().get();
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ECClientService.class),
                    service.onBind(new Intent(app, ECClientService.class)));
            ECDevice.initial(app, new ECDevice.InitListener() {
                public void onInitialized() {
                }

                public void onError(Exception e) {
                    // An init failure fails the test at once instead of leaving the SDK half
                    // started.
                    throw new AssertionError(e);
                }
            });
            idle();
        }
        ECInitParams params = ECInitParams.createParams();
        // The setters chain, and the builder returns the same params object that login receives.
        params.setUserid(user).setAppKey("app").setToken("token")
                .setAuthType(ECInitParams.LoginAuthType.NORMAL_AUTH).setMode(ECInitParams.LoginMode.FORCE_LOGIN);
        ECDevice.login(params);
        // Login completes on the loopers, so the account is only signed in after this drain.
        idle();
    }

    private SdkLogin() {
    }

    /** Keeps every call event that the SDK hands the VoIP listener. */
    static List<ECVoIPCallManager.VoIPCall> recordCallEvents(ECVoIPCallManager calls) {
        final List<ECVoIPCallManager.VoIPCall> events = new ArrayList<>();
        // Replaces any VoIP listener set earlier; only onCallEvents records, and every other
        // method returns null.
        calls.setOnVoIPCallListener((ECVoIPCallManager.OnVoIPListener) Proxy.newProxyInstance(
                ECVoIPCallManager.OnVoIPListener.class.getClassLoader(),
                new Class<?>[]{ECVoIPCallManager.OnVoIPListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onCallEvents")) {
                        events.add((ECVoIPCallManager.VoIPCall) args[0]);
                    }
                    return null;
                }));
        return events;
    }
}
