package com.yuntongxun.plugin.common.common.utils;

import java.math.BigDecimal;

public class SizeConverter {

    /**
     * Each step divides by 1024 with integer division to choose the unit; the value shown keeps
     * its fractional part, so 1536 bytes gives "1.50KB".
     */
    public static String getFormatSize(long a) {
        long b = a / 1024;
        double d = a / 1024.0;
        if (b < 1) {
            return a + "B"; //返回字节
        }

        a = b;
        b = a / 1024;
        if (b < 1) {
            BigDecimal bigDecimal = new BigDecimal(Double.toString(d));
            return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB"; //返回kb
        }

        a = b;
        b = a / 1024;
        if (b < 1) {
            BigDecimal bigDecimal = new BigDecimal(Double.toString(d / 1024));
            return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB"; //返回mb
        }

        a = b;
        b = a / 1024;
        if (b < 1) {
            BigDecimal bigDecimal = new BigDecimal(Double.toString(d / 1024 / 1024));
            return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB"; //返回gb
        } else {
            // Values of 1024 TB and above still print in TB.
            BigDecimal bigDecimal = new BigDecimal(Double.toString(d / 1024 / 1024 / 1024));
            return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB"; //返回tb
        }
    }
}
