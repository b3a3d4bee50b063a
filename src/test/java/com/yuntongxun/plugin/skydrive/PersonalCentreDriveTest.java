/*
 * Signs a user in through the login test support and gives that user's drive one 1024-byte file.
 * It then opens the launcher's personal tab and checks the capacity line and the drive entry. The
 * user id is read back from the server's user record, so the stored file belongs to the signed-in
 * user.
 */
package com.yuntongxun.plugin.skydrive;

import static com.yuntongxun.plugin.skydrive.SkyDriveJobsTest.click;
import static com.yuntongxun.plugin.skydrive.SkyDriveJobsTest.find;
import static com.yuntongxun.plugin.skydrive.SkyDriveJobsTest.root;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.yuntongxun.plugin.login.LoginTestSupport;
import com.yuntongxun.plugin.skydrive.activity.SettingSkyDriveActivity;
import com.yuntongxun.stubs.AppServer;
import com.yuntongxun.stubs.DiskRoutes;
import com.yuntongxun.youhui.ui.activity.LauncherUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The personal centre, through the app's UserImpl bridge: it shows the drive's capacity and opens the drive. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCentreDriveTest {

    @Test
    public void personalCentreShowsTheCapacityAndOpensTheDrive() throws Exception {
        System.setProperty("java.vm.name", "Dalvik");
        AppServer server = LoginTestSupport.server();
        // The disk routes are installed on the same server that the login support started, so
        // sign-in and drive requests reach one server.
        DiskRoutes disk = DiskRoutes.install(server);
        LoginTestSupport.signIn(server, "13800000007", "123456", "王五");
        String userId = server.userByMobile("13800000007").get("UserId").getAsString();
        DiskRoutes.StoredFile f = new DiskRoutes.StoredFile();
        f.filePubId = "701";
        f.name = "kb.bin";
        // 1024 bytes, which the capacity line awaited below shows as 1.00KB.
        f.data = new byte[1024];
        f.userId = userId;
        disk.files.put(f.filePubId, f);
        // Copied into a CopyOnWriteArrayList because singletonList cannot be added to or removed
        // from.
        disk.disks.put(userId, new java.util.concurrent.CopyOnWriteArrayList<>(java.util.Collections.singletonList(f)));

        final Activity launcher = Robolectric.buildActivity(LauncherUI.class).setup().get();
        click(launcher, "我");
        SkyDriveJobsTest.await(() -> find(root(launcher), "1.00KB/1.00GB") != null);
        launcher.findViewById(com.yuntongxun.plugin.login.R.id.sky_drive).performClick();
        // Tapping the drive entry only starts the drive home; the test checks the started
        // component's class name.
        assertEquals(SettingSkyDriveActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }
}
