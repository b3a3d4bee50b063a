/*
 * Registers a callback and sends messages through native code; sendSimpleMessage wraps the
 * seven-argument send with empty trailing strings.
 */
package com.yuntongxun.ecsdk.core.jni;

public class IMCMMessageNative {

    public static native void setMcmMessageCallBackParams(Object obj, String uri, String cbName);

    public static native int setMcmOsUintAccount(String account);

    public static native String sendMCMMessage(int type, String msgId, String data,
                                                String declared1, String declared2, String declared3, String declared4);

    /**
     * Fills all four declared strings with "" rather than null, so this path never hands null for
     * them to native code.
     */
    public static String sendSimpleMessage(int type,String msgId, String data) {
        return sendMCMMessage(type, msgId, data, "", "", "", "");
    }

}
