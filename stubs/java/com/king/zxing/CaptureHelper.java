package com.king.zxing;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.NotFoundException;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * Stand-in for ZXingLite's capture helper: while resumed it decodes the frames handed to it with
 * ZXing core's QR reader and reports each code to its CaptureActivity; paused or destroyed, it
 * drops them.
 */
public class CaptureHelper {

    private final CaptureActivity activity;
    private final QRCodeReader reader = new QRCodeReader();
    private boolean active;

    CaptureHelper(CaptureActivity activity) {
        this.activity = activity;
    }

    public void onCreate() {
    }

    public void onResume() {
        active = true;
    }

    public void onPause() {
        active = false;
    }

    public void onDestroy() {
        active = false;
    }

    /**
     * Decodes one frame; returns whether a QR code was found and reported.
     */
    public boolean decode(LuminanceSource frame) {
        if (!active) {
            return false;
        }
        try {
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(frame)));
            activity.onResult(result);
            return true;
        } catch (NotFoundException | ChecksumException | FormatException e) {
            return false;
        } finally {
            reader.reset();
        }
    }
}
