package com.yuntongxun.plugin.skydrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.PluginUser;
import com.yuntongxun.plugin.skydrive.activity.SettingSkyDriveActivity;
import com.yuntongxun.stubs.AppServer;
import com.yuntongxun.stubs.DiskRoutes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.net.URLEncoder;
import java.util.concurrent.Callable;

/** The cloud drive's jobs, from its home screen, against the app server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SkyDriveJobsTest {
    static final String USER = "13800000005";
    DiskRoutes disk;

    @Before
    public void setUp() throws Exception {
        // Retrofit hands its callbacks to the main thread only on an Android VM, which it tells by name.
        System.setProperty("java.vm.name", "Dalvik");
        disk = DiskRoutes.install(AppServer.start().pointApp());
        PluginUser user = new PluginUser();
        user.setUserId(USER);
        AppMgr.setPluginUser(user);
    }

    @Test
    public void driveHomeShowsItsCapacityAndListsAFile() throws Exception {
        put("plan.txt", "the plan");
        final Activity home = open(SettingSkyDriveActivity.class, null);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return find(root(home), "plan.txt") != null && find(root(home), "容量(") != null;
            }
        });
        assertTrue(find(root(home), "容量(").getText().toString().startsWith("容量(8B/"));
    }

    /** Opens a screen; the server answers once it is laid out, as over a real network. */
    <T extends Activity> T open(Class<T> type, android.content.Intent intent) {
        disk.hold = new java.util.concurrent.CountDownLatch(1);
        try {
            return Robolectric.buildActivity(type, intent).setup().get();
        } finally {
            disk.hold.countDown();
            disk.hold = null;
        }
    }

    DiskRoutes.StoredFile put(String name, String data) throws Exception {
        DiskRoutes.StoredFile f = new DiskRoutes.StoredFile();
        f.filePubId = String.valueOf(900 + disk.files.size());
        f.name = URLEncoder.encode(name, "UTF-8");
        f.data = data.getBytes("UTF-8");
        f.userId = USER;
        f.category = 1;
        f.createdAt = "2026-12-01 10:00:00";
        disk.files.put(f.filePubId, f);
        disk.disks.computeIfAbsent(USER, k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(0, f);
        return f;
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** The first TextView whose text starts with prefix. */
    static TextView find(View v, String prefix) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE
                && ((TextView) v).getText().toString().startsWith(prefix)) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), prefix);
                if (t != null) return t;
            }
        }
        return null;
    }

    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            if (done.call()) return;
            Thread.sleep(25);
        }
        fail("timed out");
    }
}
