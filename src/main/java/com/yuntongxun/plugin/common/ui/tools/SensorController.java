/*
 * Turns proximity sensor readings into near and far changes for a single callback.
 * setSensorCallback registers for readings and removeSensorCallback unregisters, so the two should
 * be paired around the time the callback is wanted. On a device without a proximity sensor both
 * calls only store the callback, and nothing is ever reported.
 */
package com.yuntongxun.plugin.common.ui.tools;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Watches the proximity sensor while a callback is set: the callback hears true when something
 * (an ear) comes near the screen and false when it goes away.
 */
public class SensorController implements SensorEventListener {

    public interface OnSensorCallbackListener {
        void onSensorEvent(boolean isNear);
    }

    private final SensorManager sensorManager;
    private final Sensor proximity;
    private OnSensorCallbackListener callback;
    /**
     * Null until the first reading after a callback is set, so that reading is always reported;
     * later readings are reported only when the state flips.
     */
    private Boolean lastNear;

    public SensorController(Context context) {
        sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        proximity = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
    }

    public void setSensorCallback(OnSensorCallbackListener callback) {
        this.callback = callback;
        lastNear = null;
        if (proximity != null) {
            sensorManager.registerListener(this, proximity, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void removeSensorCallback() {
        if (proximity != null) {
            sensorManager.unregisterListener(this);
        }
        callback = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (callback == null || event.values == null || event.values.length == 0) {
            return;
        }
        // The near threshold is the sensor's maximum range capped at 5. A binary sensor with range
        // 1 counts only a reading of 0 as near, and one with range 10 counts anything under 5 as
        // near.
        float range = event.sensor == null ? 5f : Math.min(event.sensor.getMaximumRange(), 5f);
        boolean near = event.values[0] < range;
        if (lastNear == null || lastNear != near) {
            lastNear = near;
            callback.onSensorEvent(near);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
