/*
 * Parses and builds the "retvalue:N, serialNum:M" strings that carry a native call's result code
 * and request serial number. isRetTrue treats 0 as success.
 */
package com.yuntongxun.wbsssdk.core.model;

import com.yuntongxun.wbsssdk.utils.ECWbssLogger;

public class RetValueSerialNumber {
    private static final String TAG = ECWbssLogger.getLogger(RetValueSerialNumber.class);

    public static final int UN_SERIAL_NUMBER = -1;
    private String content;

    /**
     * The -1 defaults remain when parsing fails, so malformed or null input makes isRetTrue false.
     */
    private int retvalue = -1;

    private int serialNum = UN_SERIAL_NUMBER;

    private RetValueSerialNumber() {
    }

    private void setRetValueSerialNumber(String content) {
        ECWbssLogger.d(TAG, "[setRetValueSerialNumber] result :"
                + content);
        try {
            this.content = content;
            // Example: "retvalue:0, serialNum:12" splits on the comma into "retvalue:0" and "
            // serialNum:12", and each part splits on the colon to give 0 and 12. If only the
            // second parse fails, retvalue is set while serialNum stays -1.
            String[] arrs = content.split(",");
            retvalue = Integer.parseInt(arrs[0].split(":")[1]);
            serialNum = Integer.parseInt(arrs[1].split(":")[1]);
        } catch (Exception e) {
            ECWbssLogger.e(TAG, "ERROR:parser RetValueSerialNumber error : "
                    + e.getMessage());
        }
    }

    public int getRetvalue() {
        return this.retvalue;
    }

    public int getSerialNum() {
        return this.serialNum;
    }

    public void setSerialNum(int serialNum) {
        this.serialNum = serialNum;
    }

    public boolean isRetTrue() {
        return retvalue == 0;
    }

    public static RetValueSerialNumber from(String content) {
        RetValueSerialNumber retvalue = new RetValueSerialNumber();
        retvalue.setRetValueSerialNumber(content);
        return retvalue;
    }

    public String from() {
        return content;
    }

    public static String from(int retValue, int sn) {
        return String.format("retvalue:%d, serialNum:%d", retValue, sn);
    }

    public static String from(int retValue) {
        // from(int) produces serial number 0 and fromSerialNum produces return value 0, both using
        // the same format.
        return from(retValue, 0);
    }

    public static String fromSerialNum(int sn) {
        return from(0, sn);
    }

}
