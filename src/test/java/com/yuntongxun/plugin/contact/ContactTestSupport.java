/*
 * Provides shared sign-in and navigation steps for the contact tests. signIn makes Retrofit
 * believe it runs on a device while a builder is made, then installs the contact routes and signs
 * the user in. openFromContactsTab drives the launcher to the contacts tab and returns the intent
 * an entry starts.
 */
package com.yuntongxun.plugin.contact;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.yuntongxun.plugin.login.LoginTestSupport;
import com.yuntongxun.stubs.AppServer;
import com.yuntongxun.stubs.ContactRoutes;
import com.yuntongxun.youhui.ui.activity.LauncherUI;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Signs a user in against the app server stand-in with the contact routes, with Retrofit handing
 * its answers to the main thread as it does on a device (on a plain JVM it calls back on OkHttp's
 * threads, where the screens may not touch their views).
 */
public final class ContactTestSupport {

    public static ContactRoutes signIn(String mobile, String nick) throws Exception {
        // Loads OkHttp's platform first, so it settles on its own choice under the real VM name.
        okhttp3.internal.platform.Platform.get();
        String vm = System.getProperty("java.vm.name");
        // Retrofit picks its platform from the VM name on first use. The finally block restores
        // the real name even if the builder throws.
        System.setProperty("java.vm.name", "Dalvik");
        try {
            new retrofit2.Retrofit.Builder();
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        AppServer server = LoginTestSupport.server();
        ContactRoutes routes = ContactRoutes.install(server);
        LoginTestSupport.signIn(server, mobile, "123456", nick);
        return routes;
    }

    /** Starts the app's main screen, opens its 通讯录 tab, presses the entry and returns the screen it starts. */
    public static Intent openFromContactsTab(int entryId) {
        LauncherUI launcher = Robolectric.buildActivity(LauncherUI.class).setup().get();
        ((ViewGroup) launcher.findViewById(com.yuntongxun.youhui.R.id.launcher_tab_bar)).getChildAt(1).performClick();
        // Tab index 1 is clicked first so the entry view is on screen before it is pressed.
        launcher.findViewById(entryId).performClick();
        // The started intent is read from the application's shadow.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static AppServer server() throws Exception {
        return AppServer.start();
    }
}
