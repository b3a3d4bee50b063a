/*
 * Formats a byte count as a string in B, KB, MB, GB or TB. Every unit above bytes shows two
 * decimal places, rounded half up.
 */
package com.yuntongxun.plugin.common.common.utils;

import java.math.BigDecimal;

public class SizeConverter {

    /**
     * Each step divides by 1024 with integer division to choose the unit; the value shown keeps
     * its fractional part, so 1536 bytes gives "1.50KB".
     */
    public static String getFormatSize(long size) {
        // Any negative size also gives a quotient below 1, so it is returned as plain bytes; for
        // example -5 gives "-5B".
        long nextUnitSize = size / 1024;
        double kiloBytes = size / 1024.0;
        if (nextUnitSize < 1) {
            return size + "B"; //返回字节
        }

        size = nextUnitSize;
        nextUnitSize = size / 1024;
        if (nextUnitSize < 1) {
            BigDecimal bigDecimal = new BigDecimal(Double.toString(kiloBytes));
            return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB"; //返回kb
        }

        size = nextUnitSize;
        nextUnitSize = size / 1024;
        if (nextUnitSize < 1) {
            // The unit is picked by integer division, but the shown value comes from kiloBytes.
            // For 1572864 bytes, 1536.0 / 1024 gives "1.50MB".
            BigDecimal bigDecimal = new BigDecimal(Double.toString(kiloBytes / 1024));
            return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB"; //返回mb
        }

        size = nextUnitSize;
        nextUnitSize = size / 1024;
        if (nextUnitSize < 1) {
            BigDecimal bigDecimal = new BigDecimal(Double.toString(kiloBytes / 1024 / 1024));
            return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB"; //返回gb
        } else {
            // Sizes of 1024 GB or more are always shown in TB, however large.
            BigDecimal bigDecimal = new BigDecimal(Double.toString(kiloBytes / 1024 / 1024 / 1024));
            return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB"; //返回tb
        }
    }
}
