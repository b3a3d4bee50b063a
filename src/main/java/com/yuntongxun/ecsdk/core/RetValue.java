/*
 * Formats and parses native result strings of the form "retvalue:<n>, serialNum:<m>", turning them
 * into a return code and a serial number. parse catches its parsing errors, and fields it cannot
 * read keep -1. isSuccess is true only for a return code of 0.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.core.log.Logger2;

public class RetValue
{
  private static final String TAG = Logger2.createTag(RetValue.class);
  private String rawValue;
  /**
   * -1 marks a value that parse could not read, so isSuccess reports false for it.
   */
  private int retValue = -1;

  private int serialNum = -1;

  private RetValue()
  {
  }

  public static String formatRetValue(int retValue)
  {
    // Uses serial number 0; for example, formatRetValue(5) gives "retvalue:5, serialNum:0".
    return formatRetValueAndSerial(retValue, 0);
  }

  public static String formatRetValueAndSerial(int retValue, int serialNum)
  {
    return String.format("retvalue:%d, serialNum:%d", new Object[] { Integer.valueOf(retValue), Integer.valueOf(serialNum) });
  }

  public static String formatSerialNum(int serialNum) {
    return formatRetValueAndSerial(0, serialNum); }

  public final int getRetValue() {
    return this.retValue;
  }

  public final int getSerialNum() {
    return this.serialNum;
  }

  public final boolean isSuccess() {
    return this.retValue == 0;
  }

  public final String getRawValue() {
    return this.rawValue;
  }

  public static RetValue parse(String value)
  {
    RetValue ret = new RetValue();

    Logger2.d(TAG, "[setRetValueSerialNumber] result :" + value);
    try
    {
      // rawValue is set first, so it holds the input even when parsing fails. A null value fails
      // at split and leaves both numbers at -1.
      ret.rawValue = value;
      // Example: "retvalue:0, serialNum:7" splits into "retvalue:0" and " serialNum:7". Splitting
      // each on ':' and parsing the second piece gives retValue 0 and serialNum 7. The leading
      // space stays in the key, which is never read.
      String[] retInfo = value.split(",");
      String[] retValueKV = retInfo[0].split(":");
      ret.retValue = Integer.parseInt(retValueKV[1]);
      String[] serialNumKV = retInfo[1].split(":");
      // If the first number parses but this part fails, retValue keeps its parsed value while
      // serialNum stays -1.
      ret.serialNum = Integer.parseInt(serialNumKV[1]);
    } catch (Exception e) {
      Logger2.error(TAG, "ERROR:parser RetValueSerialNumber error : " + e.getMessage());
    }

    return ret;
  }
}
