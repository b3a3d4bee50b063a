/*
 * Maps two axis readings to a rotation in degrees, judged by whichever axis has the larger
 * magnitude.
 */
package com.yuntongxun.plugin_smallvideo.util;

public class AngleUtil {
    /**
     * 获取传感器的角度
     */
    public static int computeOrientation(float x, float y) {
        int orientationValue = 0;
        // Examples: x=6, y=2 gives 270; x=-5, y=1 gives 90; x=1, y=-8 gives 180. Readings such as
        // y=8, or x=3 with y=1, stay 0.
        if (Math.abs(x) > Math.abs(y)) {
            if (x > 4) {
                orientationValue = 270;
            } else if (x < (-4)) {
                orientationValue = 90;
            }
        } else {
            if (y > 7) {

            } else if (y < (-7)) {
                orientationValue = 180;
            }
        }
        return orientationValue;
    }
}
