/*
 * Checks both ways the scan screen reaches the terminal page for a running conference. A room is
 * registered on the stub server and a user logged in. Decoding a QR frame that holds a room link
 * on the configured server must lock manual input, finish the screen and start the next page with
 * the conference and room details as JSON. On a second screen, the manual-input button instead
 * starts the hardware connection page directly, and decoding stops. frame turns text into the
 * luminance source the decoder reads.
 */
package com.yuntongxun.plugin.zxing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static com.yuntongxun.plugin.login.LoginTestSupport.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.yuntongxun.plugin.common.SDKCoreHelper;
import com.yuntongxun.plugin.common.common.utils.YHSettingUtils;
import com.yuntongxun.plugin.flutter_native.view.activity.YHCConnectionHardwareActivity;
import com.yuntongxun.plugin.login.LoginTestSupport;
import com.yuntongxun.plugin.zxing.R;
import com.yuntongxun.stubs.ConfRoutes;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Scanning a room's QR code from a running conference: the app's QRCodeImp opens the terminal page with the conference. */
@RunWith(RobolectricTestRunner.class)
public class QRScanTest {

    @Test
    public void scannedCodeAndManualInputOpenTheTerminalPageWithTheConference() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the code of a room on the company's server, which the app is pointed at
        ConfRoutes.install(LoginTestSupport.server()).addRoom("room9", "一号会议室", 0, 8, 240);
        // Binds the client service and initialises the user; idle then lets the queued main-looper
        // work from that login settle before the scan screen starts.
        LoginTestSupport.bindClientService();
        SDKCoreHelper.initWithUser(app, "u1001", "", "app", "token");
        idle();
        // The conference id and name travel in these extras, and both pages later echo them back
        // inside ConfRoomDetail.
        Intent intent = new Intent().putExtra("YHCQRScanActivity.conf_Id", "12").putExtra("YHCQRScanActivity.conf_name", "周会");
        YHCQRScanActivity scan = Robolectric.buildActivity(YHCQRScanActivity.class, intent).setup().get();

        // The link must use the address YHSettingUtils reports, and its d parameter names the room
        // registered above.
        assertTrue(scan.getCaptureHelper().decode(frame("https://" + YHSettingUtils.getNetIP() + "/hw?a=1&b=hw001&d=room9")));
        assertFalse("input is locked after a scan", scan.findViewById(R.id.yhc_input_num).isEnabled());
        // Waits for the scan screen to finish, and only then checks the activity it started.
        LoginTestSupport.waitFor(scan::isFinishing);
        Intent page = shadowOf(scan).getNextStartedActivity();
        assertEquals(2, page.getIntExtra("EnterPageType", -1));
        JSONObject room = new JSONObject(page.getStringExtra("ConfRoomDetail"));
        assertEquals("12", room.getString("confID"));
        assertEquals("周会", room.getString("confName"));
        // The room name is not in the intent; it comes from the room registered on the stub
        // server.
        assertEquals("一号会议室", room.getString("confRoomName"));

        // A fresh screen is built from the same intent, so the locked input of the first screen
        // does not carry over.
        YHCQRScanActivity second = Robolectric.buildActivity(YHCQRScanActivity.class, intent).setup().get();
        second.findViewById(R.id.yhc_input_num).performClick();
        page = shadowOf(second).getNextStartedActivity();
        assertEquals(YHCConnectionHardwareActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(0, page.getIntExtra("EnterPageType", -1));
        assertEquals("12", new JSONObject(page.getStringExtra("ConfRoomDetail")).getString("confID"));
        // Once manual input is chosen, decode returns false for any frame.
        assertFalse("the camera stops for manual input", second.getCaptureHelper().decode(frame("x")));
    }

    /** The camera frame of a QR code holding text. */
    public static RGBLuminanceSource frame(String text) throws Exception {
        // The matrix is 200 by 200. Each set module becomes one opaque black pixel and each clear
        // one opaque white, stored row-major, so module (x, y) lands at index y*width + x; for
        // example, (3, 1) lands at 203.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        int[] pixels = new int[m.getWidth() * m.getHeight()];
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) {
                pixels[y * m.getWidth() + x] = m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        return new RGBLuminanceSource(m.getWidth(), m.getHeight(), pixels);
    }
}
