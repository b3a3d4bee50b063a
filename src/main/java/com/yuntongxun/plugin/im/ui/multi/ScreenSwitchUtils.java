/*
 * Drives an activity's requested screen orientation from the accelerometer, under one of three
 * modes. A single shared instance holds two sensor listeners. OrientationSensorListener turns each
 * reading into an angle and posts it to handler, which picks portrait, landscape or reverse
 * landscape and updates isPortrait. AutoRotateSensorListener replaces it after enableAutoRotate
 * forces a turn, and hands control back once the device is physically turned to match.
 * startListening must come before setOrientationMode or enableAutoRotate, because both use the
 * activity it stores; stopListening unregisters both listeners.
 */
package com.yuntongxun.plugin.im.ui.multi;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;

public class ScreenSwitchUtils {

    /**
     * Volatile, so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private volatile static ScreenSwitchUtils instance;

    /**
     * Set only by startListening and null until then.
     */
    private Activity activity;

    // 传感器管理器
    private SensorManager orientationManager;
    /**
     * Both managers come from the same system service. Keeping separate fields lets each listener
     * be registered and unregistered on its own.
     */
    private SensorManager autoRotateManager;
    // 传感器
    private Sensor orientationSensor;
    /**
     * The same accelerometer as orientationSensor, watched by a second listener.
     */
    private Sensor autoRotateSensor;
    // 屏幕是否是竖屏
    private boolean isPortrait = true;

    /**
     * Any int is accepted. A value other than 0, 1 or 2 is treated as portrait by
     * setOrientationMode, and handler then runs all four branches for it.
     */
    private int orientationMode = 1;  // 屏幕方向模式 0：跟随系统，1：竖屏，2：自动旋转

    // 方向改变的监听器
    private OrientationSensorListener orientationListener;
    private AutoRotateSensorListener autoRotateListener;

    /**
     * Reads the handler field, which is already set because field initializers run before the
     * constructor body.
     */
    private ScreenSwitchUtils(Context context) {
        orientationManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        orientationSensor = orientationManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        orientationListener = new OrientationSensorListener(handler);
        autoRotateManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        autoRotateSensor = autoRotateManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        autoRotateListener = new AutoRotateSensorListener();
    }

    public static ScreenSwitchUtils getInstance(Context context) {
        // The unlocked check skips the lock once the instance exists. The context passed on later
        // calls is ignored.
        if (instance == null) {
            synchronized (ScreenSwitchUtils.class) {
                if (instance == null)
                    instance = new ScreenSwitchUtils(context);
            }
        }
        return instance;
    }

    /**
     * 加传感器的监听器,开始监听方向
     */
    public void startListening(Activity activity) {
        this.activity = activity;
        // Only the orientation listener starts here; the auto-rotate listener is registered only
        // by enableAutoRotate.
        orientationManager.registerListener(orientationListener, orientationSensor, SensorManager.SENSOR_DELAY_UI);
    }

    /**
     * 注销释放传感器
     */
    public void stopListening() {
        // Both listeners are removed, whichever one the swap left active.
        orientationManager.unregisterListener(orientationListener);
        autoRotateManager.unregisterListener(autoRotateListener);
    }

    /**
     * 打开自动旋转，并切换到另一方向
     */
    public void enableAutoRotate() {
        // Swaps listeners: the rotation listener stays off until AutoRotateSensorListener sees
        // the device reach the orientation that was just forced.
        orientationManager.unregisterListener(orientationListener);
        autoRotateManager.registerListener(autoRotateListener, autoRotateSensor, SensorManager.SENSOR_DELAY_UI);
        // Worked case: in mode 1 while in portrait, isPortrait becomes false and landscape is
        // requested. In mode 2 the flag is left unchanged, and from landscape nothing is requested
        // at all; only the listener swap happens.
        if (isPortrait) {
            if(orientationMode != 2)
                isPortrait = false;
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            if(orientationMode != 2) {
                isPortrait = true;
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    /**
     * 当前屏幕是否是竖屏
     *
     * @return true为竖屏
     */
    public boolean isPortrait() {
        return isPortrait;
    }

    public void setOrientationMode(int orientationMode) {
        this.orientationMode = orientationMode;
        // Mode 2 returns after enableAutoRotate. The other modes only set a requested orientation,
        // and values outside 0 to 2 are handled like portrait.
        if(orientationMode == 2) {
            enableAutoRotate();
            return;
        } else if(orientationMode == 0){ //跟随系统方向
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else if(orientationMode == 1) { //竖屏
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

    }

    /**
     * 屏幕方向改变的监听器
     */
    public class OrientationSensorListener implements SensorEventListener {
        /**
         * Readings are posted to this handler as messages rather than acted on inside the sensor
         * callback.
         */
        private Handler rotateHandler;

        public OrientationSensorListener(Handler handler) {
            rotateHandler = handler;
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            float[] values = event.values;
            int orientation = -1;
            float x = -values[0];
            float y = -values[1];
            float z = -values[2];
            // Skips readings whose horizontal pull is less than half the vertical one, meaning the
            // device lies near flat; orientation then stays -1.
            if ((x * x + y * y) * 4 >= z * z) {
                // 57.29578 converts radians to degrees. Example: values (0, 9.8, 0) give x = 0 and
                // y = -9.8, so atan2(9.8, 0) = 90 and orientation = 0. Values (9.8, 0, 0) give
                // atan2(0, -9.8) = 180, so 90 - 180 = -90, which normalises to 270.
                float angle = (float) Math.atan2(-y, x) * 57.29578F;
                orientation = 90 - Math.round(angle);
                while (orientation >= 360) {
                    orientation -= 360;
                }
                while (orientation < 0) {
                    orientation += 360;
                }
            }
            if (rotateHandler != null) {
                // arg1 carries the angle, or -1 for a flat device; 888 is the code that handler's
                // switch matches.
                rotateHandler.obtainMessage(888, orientation, 0).sendToTarget();
            }
        }
    }

    /**
     * 检测手机感应
     */
    public class AutoRotateSensorListener implements SensorEventListener {

        public AutoRotateSensorListener() {
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            // A flat device leaves -1, which falls in neither band below, so the swap stays in
            // place.
            int newOrientation = -1;
            float[] values = event.values;
            float x = -values[0];
            float y = -values[1];
            float z = -values[2];
            if ((x * x + y * y) * 4 >= z * z) {
                // Uses the same conversion and normalisation as OrientationSensorListener.
                float oneEightyOverPi = 57.29577957855f;
                float angle = (float) Math.atan2(-y, x) * oneEightyOverPi;
                newOrientation = 90 - Math.round(angle);
                // normalize to 0 - 359 range
                while (newOrientation >= 360) {
                    newOrientation -= 360;
                }
                while (newOrientation < 0) {
                    newOrientation += 360;
                }
            }
            // If the device is held in landscape while isPortrait is false, the orientation
            // listener is restored and this listener removes itself. The portrait band below does
            // the same when isPortrait is true. Readings from 45 to 225 never end the swap.
            if (newOrientation > 225 && newOrientation < 315) {
                if (!isPortrait) {
                    orientationManager.registerListener(orientationListener,
                            orientationSensor, SensorManager.SENSOR_DELAY_UI);
                    autoRotateManager.unregisterListener(autoRotateListener);
                }
            } else if ((newOrientation > 315 && newOrientation < 360) || (newOrientation > 0 && newOrientation < 45)) {
                if (isPortrait) {
                    orientationManager.registerListener(orientationListener,
                            orientationSensor, SensorManager.SENSOR_DELAY_UI);
                    autoRotateManager.unregisterListener(autoRotateListener);
                }
            }
        }
    }

    /**
     * Created with the no-argument constructor, so it binds to the looper of the thread that first
     * calls getInstance and handles messages there.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 888:
                    // 不为0的时候才让传感器生效，0为跟随系统方向
                    if (orientationMode != 0){
                        int newOrientation = msg.arg1;
                        // The bands are open intervals, so readings of exactly 0, 45, 135, 225 or
                        // 315 change nothing. Mode 1 gets past only the portrait branch. Mode 2
                        // turns to either landscape without clearing isPortrait and skips the
                        // portrait branch. Example in mode 3 while portrait: a reading of 270
                        // requests landscape and sets isPortrait to false.
                        if (newOrientation > 45 && newOrientation < 135) {
                            // 设置反向横屏
                            if (isPortrait) {
                                if (orientationMode != 1) {
                                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                                    if(orientationMode != 2)
                                        isPortrait = false;
                                }
                            }
                        } else if (newOrientation > 135 && newOrientation < 225) {
                            // 交给传感器决定方向
                            if (!isPortrait) {
                                if (orientationMode != 1) {
                                    // Upside-down readings hand the choice back to the sensor and
                                    // count as portrait; this also runs in mode 2.
                                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                                    isPortrait = true;
                                }
                            }
                        } else if (newOrientation > 225 && newOrientation < 315) {
                            // 设置横屏
                            if (isPortrait) {
                                if (orientationMode != 1) {
                                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                                    if(orientationMode != 2)
                                        isPortrait = false;
                                }
                            }
                        } else if ((newOrientation > 315 && newOrientation < 360) || (newOrientation > 0 && newOrientation < 45)) {
                            // 设置竖屏
                            if (!isPortrait) {
                                // In mode 2, a return to portrait is not acted on here.
                                if(orientationMode != 2) {
                                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                    isPortrait = true;
                                }
                            }
                        }
                    }
                    break;
            }
        }
    };
}
