package com.yuntongxun.ecsdk.stub;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Stand-in for the native side of com.yuntongxun.ecsdk.core.jni.IMCMMessageNative (the customer
 * desk's MCM messages), as a Robolectric shadow. It keeps the desk account it is given; each MCM
 * message to an agent is accepted ("retvalue:0,serialNum:N") and its status reaches the callback
 * that setMcmMessageCallBackParams registered (ConsultationManager.onMCMMessageServiceCallback)
 * as event 1 with status 200 and the same serial. A message without an agent is refused with
 * 170002.
 */
@Implements(className = "com.yuntongxun.ecsdk.core.jni.IMCMMessageNative", isInAndroidSdk = false)
public class ShadowIMCMMessageNative {

    static final String MCM = "mcm";
    private static String osUnitAccount;

    @Resetter
    public static void reset() {
        osUnitAccount = null;
    }

    @Implementation
    public static void setMcmMessageCallBackParams(Object target, String methodName, String signature) {
        NativeEngine.register(MCM, target, methodName);
    }

    @Implementation
    public static int setMcmOsUintAccount(String account) {
        osUnitAccount = account;
        return 0;
    }

    @Implementation
    public static String sendMCMMessage(int type, String to, String data, String userData, String accessId,
                                        String queue, String extra) {
        if (to == null || to.isEmpty()) {
            return NativeEngine.refused(170002);
        }
        int serial = NativeEngine.nextSerial();
        NativeEngine.post(MCM, 1, "", 200, serial);
        return NativeEngine.accepted(serial);
    }
}
