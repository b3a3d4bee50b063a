package com.yuntongxun.plugin.common.common.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * 压缩工具类
 */

public class ZipStrUtil {

    /***
     * GZIP压缩
     *
     * @param str
     * @return
     * @throws java.io.IOException
     */
    public static String compress(String str)
            throws IOException {
        if (null == str || str.length() <= 0) {
            return str;
        }
        // 创建一个新的 byte 数组输出流
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // 使用默认缓冲区大小创建新的输出流
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        // getBytes() uses the platform default charset, while unCompress decodes as UTF-8; the two
        // only match where the default is UTF-8.
        gzip.write(str.getBytes());
        gzip.close();
        // ISO-8859-1 maps every byte to one char, so the compressed bytes survive the trip to
        // String. unCompress must use the same charset to get them back.
        return out.toString("ISO-8859-1");

    }

    /***
     * 解压缩
     *
     * @param str
     * @return
     * @throws java.io.IOException
     */
    public static String unCompress(String str)
            throws IOException {
        if (null == str || str.length() <= 0) {
            return str;
        }
        // 创建一个新的 byte 数组输出流
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // 创建一个 ByteArrayInputStream，使用 buf 作为其缓冲区数组
        ByteArrayInputStream in = new ByteArrayInputStream(
                str.getBytes("ISO-8859-1"));
        // 使用默认缓冲区大小创建新的输入流
        GZIPInputStream gzip = new GZIPInputStream(in);
        byte[] buffer = new byte[256];
        int n = 0;
        // read returns -1 at the end of the stream, and a 0 count is still written harmlessly.
        // Input that is not GZIP data throws IOException from the constructor above.
        while ((n = gzip.read(buffer)) >= 0) {
            // 将未压缩数据读入字节数组
            // 将指定 byte 数组中从偏移量 off 开始的 len 个字节写入此 byte数组输出流
            out.write(buffer, 0, n);
        }
        // 通过使用指定的 charsetName，执行写入此 byte 数组输出流的内容的字符串转换
        return out.toString("utf8");
    }

}
