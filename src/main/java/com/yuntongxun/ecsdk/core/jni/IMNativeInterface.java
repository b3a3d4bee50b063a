/*
 * Declares static natives for instant messaging (send, download, upload, sync, receipts and
 * contact settings) and for AMR-NB audio coding. ISoundTouch.run calls the two file converters and
 * treats a result greater than zero as success. It uses the first to turn the AMR input into a WAV
 * file and the second to encode the processed WAV back to AMR.
 */
package com.yuntongxun.ecsdk.core.jni;

public class IMNativeInterface {

    public static native void setIMCallBackParams(Object sdk, String packageName, String methodName);

    public static native String sendMessage(int properties, String multimode, String message,
                                            String MsgId, boolean forcereceipt, String ringName);

    public static native String operateMessage(String multimode, String message, int i1);

    public static native String downloadFile(String multimode, String message, String i1, int reterror, int forcereceipt);

    public static native String queryMessageReceipt(String multimode, String message);

    /**
     * Takes the message id as an int, whereas sendMessage takes its id as a String.
     */
    public static native void cancelSendMessage(int msgId);

    public static native int syncMessage(String multimode);

    public static native String uploadFile(String multimode, String message, String i1, String forcereceipt,
                                           String i2, String qNumber, String presence, int i3, int ringName,
                                           int textMode,String ureturn,String i4,
                                           int strict, boolean honorspace,String qnumber2, String conkey);

    public static native String setPushDisplayDetail(int message);

    public static native String setDisturb(String sip, boolean freflush);

    public static native String getTopContact();

    public static native String setTopContact(String pushinfo, boolean isReceipt);

    public static native String getRedpacketToken();

    public static native int AmrNBCreateDec();

    public static native int AmrNBCreateEnc();

    /**
     * AmrNBDecode and AmrNBEncode take no handle, so whatever the create and free calls set up is
     * not passed through Java arguments. The caller supplies the output array and passes the input
     * length separately from the input array.
     */
    public static native int AmrNBDecode(byte[] input, int length, byte[] output);

    public static native int AmrNBEncode(byte[] input, int length, byte[] output, int mode);

    public static native int AmrNBEncoderInit(int dtx);

    public static native int AmrNBFreeDec();

    public static native int AmrNBFreeEnc();

    public static native String AmrNBVersion();

    public static native int DecodeAMRFileToWAVEFile(String amrFilePath, String wavFilePath);

    public static native int EncodeWAVEFileToAMRFile(String wavFilePath, String amrFilePath);

}
