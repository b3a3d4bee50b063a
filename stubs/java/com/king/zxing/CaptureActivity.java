package com.king.zxing;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.zxing.Result;

/**
 * Stand-in for the ZXingLite QR scan screen (com.king.zxing), which no registry serves. There is
 * no camera here: the screen shows the subclass's layout, and its CaptureHelper decodes the frames
 * it is handed with ZXing core and passes each result to onResult.
 */
public abstract class CaptureActivity extends AppCompatActivity {

    private CaptureHelper captureHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        captureHelper = new CaptureHelper(this);
        captureHelper.onCreate();
    }

    /**
     * Only onResume is passed on here; ZXingLite also passes onPause and onDestroy, so this helper
     * stays active.
     */
    @Override
    protected void onResume() {
        super.onResume();
        captureHelper.onResume();
    }

    /** The layout of the scan screen. */
    public abstract int getLayoutId();

    /** Called with each decoded code. */
    public abstract void onResult(Result result);

    public CaptureHelper getCaptureHelper() {
        return captureHelper;
    }
}
