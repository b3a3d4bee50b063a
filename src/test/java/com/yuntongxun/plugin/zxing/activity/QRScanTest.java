package com.yuntongxun.plugin.zxing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.yuntongxun.plugin.common.RongXinApplicationContext;
import com.yuntongxun.plugin.zxing.R;
import com.yuntongxun.plugin.zxing.manager.JumpType;
import com.yuntongxun.plugin.zxing.manager.OnScanQRCodeListener;
import com.yuntongxun.plugin.zxing.manager.QRCodeMgr;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Scanning a conference QR code hands its text, with the conference, to the app's listener. */
@RunWith(RobolectricTestRunner.class)
public class QRScanTest {

    private final List<String> handed = new ArrayList<>();

    @Test
    public void scannedCodeAndManualInputReachTheListener() throws Exception {
        RongXinApplicationContext.setContext(RuntimeEnvironment.getApplication());
        QRCodeMgr.getInstance().setListener(new OnScanQRCodeListener() {
            public void onScanned(Activity activity, String data) {
                handed.add("scan " + data);
            }

            public void onJump(Activity activity, JumpType type, String data) {
                handed.add(type + " " + data);
            }
        });
        Intent intent = new Intent().putExtra("YHCQRScanActivity.conf_Id", "12").putExtra("YHCQRScanActivity.conf_name", "周会");
        ActivityController<YHCQRScanActivity> controller = Robolectric.buildActivity(YHCQRScanActivity.class, intent).setup();
        YHCQRScanActivity scan = controller.get();

        assertTrue(scan.getCaptureHelper().decode(frame("https://test.example/conf?id=12")));
        assertEquals("scan https://test.example/conf?id=12&confId=12&confName=周会", handed.get(0));
        assertFalse("input is locked after a scan", scan.findViewById(R.id.yhc_input_num).isEnabled());

        ActivityController<YHCQRScanActivity> second = Robolectric.buildActivity(YHCQRScanActivity.class, intent).setup();
        second.get().findViewById(R.id.yhc_input_num).performClick();
        assertEquals("INPUT_HARDWARE result?confId=12&confName=周会", handed.get(1));
        assertFalse("the camera stops for manual input", second.get().getCaptureHelper().decode(frame("x")));
    }

    /** The camera frame of a QR code holding text. */
    public static RGBLuminanceSource frame(String text) throws Exception {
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
