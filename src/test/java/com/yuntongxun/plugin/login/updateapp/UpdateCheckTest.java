/*
 * Tests the update path from the about screen. A version is published on the AppServer and the
 * check-update control is tapped. The chain then runs from the AppUpdaterUI offer, through the
 * UpdaterService download, to either the install request or a repeated offer. Each stage is built
 * by hand from the intent the previous stage started, since Robolectric only records started
 * activities and services. The second test removes the stored package so the download fails, and
 * checks that a forced update is offered again.
 */
package com.yuntongxun.plugin.login.updateapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.yuntongxun.plugin.common.common.dialog.RXAlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.yuntongxun.plugin.common.common.utils.FileAccessor;
import com.yuntongxun.plugin.login.LoginTestSupport;
import com.yuntongxun.plugin.login.R;
import com.yuntongxun.plugin.login.pcenter.SettingAboutUsActivity;
import com.yuntongxun.stubs.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The about screen's update check against the server's /version, then the download and install. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    @Test
    public void publishedVersionIsOfferedDownloadedAndInstalled() throws Exception {
        AppServer server = LoginTestSupport.server();
        LoginTestSupport.signIn(server, "13800000003", "123456", "王五");
        // These package bytes are kept so the downloaded file can be compared with them.
        byte[] apk = "new package".getBytes("UTF-8");
        // Publishes version 99.0 as not forced, with release notes. The offer below carries tag 1,
        // while the forced case in the next test carries tag 2.
        server.publish("99.0", false, "修复问题", apk);
        // External storage is reported as mounted so the updater has somewhere to save the
        // package.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        final Application app = RuntimeEnvironment.getApplication();

        SettingAboutUsActivity about = Robolectric.buildActivity(SettingAboutUsActivity.class).setup().get();
        about.findViewById(R.id.about_check_update).performClick();
        final Intent[] offer = new Intent[1];
        // The offer is started from the application, so it is read from the application's shadow.
        // The one-element array lets the lambda keep the intent it found.
        LoginTestSupport.waitFor(() -> (offer[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(AppUpdaterUI.class.getName(), offer[0].getComponent().getClassName());
        assertEquals("99.0", offer[0].getStringExtra("com.egfbank.imhengxin_UPDATER_VER"));
        assertEquals("1", offer[0].getStringExtra("com.egfbank.imhengxin_UPDATER_TAG"));
        // Idling lets any pending toast appear. None may appear, because a newer version leads to
        // the offer instead.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());

        // Building the updater shows its dialog, and the dialog's positive button starts the
        // download.
        AppUpdaterUI ui = Robolectric.buildActivity(AppUpdaterUI.class, offer[0]).setup().get();
        ((RXAlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent download = shadowOf(ui).getNextStartedService();
        // Started services are taken one at a time until the one that carries the download URI,
        // skipping any others the screen started.
        while (download.getStringExtra(UpdaterService.UPDATER_URI_KEY) == null) {
            download = shadowOf(ui).getNextStartedService();
        }
        // The service is created and given one start command by hand, with start id 1.
        Robolectric.buildService(UpdaterService.class, download).create().startCommand(0, 1);

        final Intent[] install = new Intent[1];
        LoginTestSupport.waitFor(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        // The file name comes from the version, app-99.0.apk, under FileAccessor.APPS_ROOT_DIR,
        // and the file must hold exactly the published bytes.
        assertArrayEquals(apk, Files.readAllBytes(new File(FileAccessor.APPS_ROOT_DIR, "app-99.0.apk").toPath()));
    }

    @Test
    public void aFailedDownloadOfAForcedUpdateOffersItAgain() throws Exception {
        // Clears the static updater instance so that one left from an earlier test in the same
        // process cannot take over this offer.
        AppUpdaterUI.instance = null;
        AppServer server = LoginTestSupport.server();
        LoginTestSupport.signIn(server, "13800000004", "123456", "赵六");
        // Only the version published next remains on the server.
        server.versions.clear();
        server.publish("99.0", true, "修复问题", "new package".getBytes("UTF-8"));
        server.files.clear(); // the package is not there: its download fails
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        final Application app = RuntimeEnvironment.getApplication();

        SettingAboutUsActivity about = Robolectric.buildActivity(SettingAboutUsActivity.class).setup().get();
        about.findViewById(R.id.about_check_update).performClick();
        final Intent[] offer = new Intent[1];
        LoginTestSupport.waitFor(() -> (offer[0] = shadowOf(app).getNextStartedActivity()) != null);
        // Tag 2 marks the forced update.
        assertEquals("2", offer[0].getStringExtra("com.egfbank.imhengxin_UPDATER_TAG"));

        AppUpdaterUI ui = Robolectric.buildActivity(AppUpdaterUI.class, offer[0]).setup().get();
        final RXAlertDialog dialog = (RXAlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent download = shadowOf(ui).getNextStartedService();
        while (download.getStringExtra(UpdaterService.UPDATER_URI_KEY) == null) {
            download = shadowOf(ui).getNextStartedService();
        }
        Robolectric.buildService(UpdaterService.class, download).create().startCommand(0, 1);

        // After the failed download, the same dialog must show again with its positive button
        // enabled and labelled as update now.
        LoginTestSupport.waitFor(() -> dialog.isShowing() && dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        assertEquals(ui.getString(R.string.update_now), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }
}
