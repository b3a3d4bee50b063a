/*
 * Helpers shared by the login tests. They set the app context, start an AppServer and point the
 * app at it, sign in through UserRequestUtils and LoginModel, and advance the main looper. HTTP
 * answers are delivered on the main looper, so waitFor and idle both idle it in a loop while the
 * network thread works. Call app or server before anything reads RongXinApplicationContext.
 */
package com.yuntongxun.plugin.login;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.yuntongxun.ecsdk.ECClientService;

import com.yuntongxun.plugin.common.RongXinApplicationContext;
import com.yuntongxun.plugin.common.common.utils.MD5Util;
import com.yuntongxun.plugin.login.model.LoginModel;
import com.yuntongxun.plugin.login.net.UserRequestUtils;
import com.yuntongxun.plugin.okhttp.pbsbase.YHResponse;
import com.yuntongxun.stubs.AppServer;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Starts the app server stand-in and points the app at it, as the hidden server setting does. */
public final class LoginTestSupport {

    /** Hands the test's application to the app, as its Application class does at start. */
    public static void app() {
        RongXinApplicationContext.setContext(RuntimeEnvironment.getApplication());
    }

    public static AppServer server() throws Exception {
        app();
        // pointApp is chained after start so the app's requests reach this server.
        return AppServer.start().pointApp();
    }

    /** Runs the main looper until the condition holds (HTTP answers arrive on it), failing after 10 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Ten-second deadline; the assertion fails the test once it has passed.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Idling runs callbacks that are already posted, and the sleep gives the network
            // thread time to post the next one.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Registers the mobile on the server, then signs in through the app's login request and model. */
    public static void signIn(AppServer server, String mobile, String password, String nick) throws Exception {
        // Registration stores the lower-case MD5 of the password, matching what login sends.
        server.register(mobile, MD5Util.md5(password).toLowerCase(), nick);
        login(mobile, password);
    }

    /** Signs in a registered mobile through the app's login request and model. */
    public static void login(String mobile, String password) throws Exception {
        // A one-element array lets the anonymous callback hand back its result; it stays null
        // until onResponse runs.
        final YHResponse[] answer = new YHResponse[1];
        UserRequestUtils.login(mobile, password, new Callback<YHResponse>() {
            public void onResponse(Call<YHResponse> call, Response<YHResponse> response) {
                answer[0] = response.body();
            }

            public void onFailure(Call<YHResponse> call, Throwable t) {
                // A network failure is rethrown as an assertion error, so the test fails rather
                // than waiting out the ten seconds.
                throw new AssertionError(t);
            }
        });
        waitFor(() -> answer[0] != null);
        // The answer then goes through the app's own login handling, with null as the second
        // argument.
        new LoginModel().handleLoginResponse(answer[0], null);
    }

    /** Runs what the main looper and the SDK's work thread have queued, delayed tasks included. */
    public static void idle() {
        // Five rounds that each move the clock on by two seconds, so tasks delayed up to ten
        // seconds run; work posted from other threads during the sleeps is picked up in the next
        // round.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag instead of dropping it.
                Thread.currentThread().interrupt();
            }
        }
    }

    /** A finger's tap at the centre of where the view is drawn: down and up through its window. */
    public static void tap(View view) {
        tap(view, view.getWidth() / 2f, view.getHeight() / 2f);
    }

    /** A finger's tap at this point of where the screen draws the view. */
    public static void tap(View view, float inX, float inY) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Window coordinates: the view's position in its window plus the offset inside the view.
        float x = at[0] + inX, y = at[1] + inY;
        View window = view.getRootView();
        // Sending the events to the root view lets the normal dispatch path decide which view gets
        // them. The up event is stamped 50 ms after the down event so the pair reads as a tap, not
        // a long press.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Lets the SDK bind its client service in this process, as the manifest's service is bound on a device. */
    public static void bindClientService() {
        Application app = RuntimeEnvironment.getApplication();
        // Creates the service in this process and registers its binder, so a bindService for
        // ECClientService connects to it.
        ECClientService service = Robolectric.buildService(ECClientService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ECClientService.class),
                service.onBind(new Intent(app, ECClientService.class)));
    }
}
