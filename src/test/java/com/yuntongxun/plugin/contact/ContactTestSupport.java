package com.yuntongxun.plugin.contact;

import com.yuntongxun.plugin.login.LoginTestSupport;
import com.yuntongxun.stubs.AppServer;
import com.yuntongxun.stubs.ContactRoutes;

/**
 * Signs a user in against the app server stand-in with the contact routes, with Retrofit handing
 * its answers to the main thread as it does on a device (on a plain JVM it calls back on OkHttp's
 * threads, where the screens may not touch their views).
 */
public final class ContactTestSupport {

    public static ContactRoutes signIn(String mobile, String nick) throws Exception {
        okhttp3.internal.platform.Platform.get();
        String vm = System.getProperty("java.vm.name");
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

    public static AppServer server() throws Exception {
        return AppServer.start();
    }
}
