/*
 * Reports device and client details once a location arrives or the wait runs out. requestLocation
 * posts a LocationStartTask to the UI thread. That task creates and starts an ECLBSManager with
 * this object as listener and schedules a LocationTimeoutTask every second on the timer.
 * onLocationGot sends the report through NativeInterface.reportDeviceInfo, and release stops the
 * timer and location updates. The static onReportResult and isDeviceInfoUploaded link a successful
 * report to DeviceIdHelper's device.ini marker.
 */
package com.yuntongxun.ecsdk.core.setup;

import android.content.Context;
import android.os.Build;

import com.yuntongxun.ecsdk.core.RetValue;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.util.StringUtils;
import com.yuntongxun.ecsdk.core.utils.ClientInfoUtils;
import com.yuntongxun.ecsdk.core.jni.NativeInterface;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.ecsdk.platformtools.ECLBSManager;

import java.util.Timer;

public class DeviceInfoReporter implements ECLBSManager.OnLocationListener {
    private static final String TAG = Logger2.getLogTag(DeviceInfoReporter.class);

    ECLBSManager locationManager;
    /**
     * Shared by all instances: each LocationTimeoutTask tick adds 1000, and release resets it to
     * 0.
     */
    public static int elapsedMillis = 0;
    Timer timer = new Timer();
    protected Context context;

    public DeviceInfoReporter(Context context) {
        this.context = context;
    }

    /**
     * Only status 200 creates the marker file. Any other status is logged and leaves the marker
     * absent, so isDeviceInfoUploaded stays false.
     */
    public static void onReportResult(int retValue) {
        if (retValue != 200) {
            Logger2.error(TAG, "report error %d ", new Object[]{Integer.valueOf(retValue)});
        } else {
            DeviceIdHelper.createDeviceFile();
        }
    }

    public static boolean isDeviceInfoUploaded() {
        boolean infoUploaded = false;
        if (DeviceIdHelper.isDeviceFileExists()) {
            Logger2.warn(TAG, "device info has upload");
            infoUploaded = true;
        }
        return infoUploaded;
    }

    @Override
    public final void onLocationGot(float lat, float lon, int radius, int address, boolean isFirst) {
        // Stops updates and the no-location timeout only on a real first fix; -1000 marks no
        // location. The report is sent on every callback anyway.
        if (lat != -1000.0F && lon != -1000.0F && isFirst) {
            release();
        }
        Logger2.info(TAG, "onLocationGot callback start reportdeviceinfo");
        // The agent string has the form Android;<release>;<brand>-<model>; and is encoded before
        // being passed on.
        String sign = "Android;" + Build.VERSION.RELEASE + ";" + Build.BRAND + "-" + Build.MODEL + ";";
        Logger2.info("ECSDK.UserAgentUtils", "User_Agent : " + sign);
        String encodeApp = StringUtils.encode(sign);
        String encodeInner = StringUtils.encode(ClientInfoUtils.getInnerInfo(context));
        String encodeLib = StringUtils.encode(ClientInfoUtils.getLibInfo(context));
        String encodeUid = StringUtils.encode(UserAgentManager.getUid());
        Logger2.info(TAG, "latitude : " + lat + " , longitude : " + lon + " ,accuracy: " + radius + " ,source: " + address + " , result: " + isFirst);

        // Coordinates are truncated to ints, so 39.9 becomes 39 and the no-location value goes out
        // as -1000. A failed result is only logged, not retried.
        RetValue retValue = RetValue.parse(NativeInterface.reportDeviceInfo(UserAgentManager.getDefaultAccount(),
                UserAgentManager.getDefaultPassword(),
                encodeApp, encodeInner, encodeLib, encodeUid,
                (int) lat, (int) lon));

        if (!retValue.isSuccess()) {
            Logger2.error(TAG, "report error %d ", new Object[]{Integer.valueOf(retValue.getRetValue())});
        }
    }

    public final void requestLocation() {
        ECHandlerHelper.postRunnOnUI(new LocationStartTask(this));
    }

    /**
     * The timer is set to null after cancelling, because a cancelled Timer cannot schedule again,
     * and LocationStartTask checks for null before scheduling. The null checks also make a repeat
     * call harmless.
     */
    public final void release() {
        elapsedMillis = 0;
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        if (this.locationManager != null)
            this.locationManager.stop();
        this.locationManager = null;
    }
}
