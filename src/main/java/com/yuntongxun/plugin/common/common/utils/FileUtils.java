/*
 * Classifies files by their lowercased extension, matched against fixed lists, to tell images and
 * in-app documents apart and to pick a chat icon. It also wraps plain java.io work: existence and
 * length checks, reading a byte range, writing a byte array into a folder it creates, emptying a
 * folder recursively and formatting a byte count. The reading and writing methods catch
 * IOException, log it under this class's tag and return null or false, and they always close the
 * file they opened.
 */
package com.yuntongxun.plugin.common.common.utils;

import com.yuntongxun.plugin.common.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.util.Locale;

/**
 * File reading, copying and naming helpers.
 */
public class FileUtils {

    private static final String TAG = LogUtil.getLogUtilsTag(FileUtils.class);

    /**
     * Compared exactly against the lowercased extension, so every entry must be lowercase and
     * carry no dot.
     */
    private static final String[] IMAGE_EXTENSIONS = {"png", "jpg", "jpeg", "gif", "bmp", "webp"};
    /** Documents the in-app preview opens itself. */
    private static final String[] SELF_OPEN_EXTENSIONS = {"doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "txt"};

    /**
     * Lowercases with Locale.US so the result does not depend on the device language; under a
     * Turkish locale, for instance, "GIF" would not lowercase to "gif".
     */
    private static String extension(String fileName) {
        return DemoUtils.getExtensionName(fileName).toLowerCase(Locale.US);
    }

    /**
     * Linear, case-sensitive equality search; a null value matches nothing because v.equals(null)
     * is false.
     */
    private static boolean in(String value, String[] values) {
        for (String v : values) {
            if (v.equals(value)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isImage(String fileName) {
        return in(extension(fileName), IMAGE_EXTENSIONS);
    }

    public static boolean canOpenBySelf(String fileName) {
        return in(extension(fileName), SELF_OPEN_EXTENSIONS);
    }

    /**
     * The icon of a file by its extension.
     */
    public static int getFileTypeRes(String fileName) {
        String ext = extension(fileName);
        // The prefix checks also cover variants: "docx" and "docm" get the doc icon, "xlsx" the
        // xls icon and "pptx" the ppt icon. For "Report.XLSX" the extension becomes "xlsx" and the
        // second branch wins.
        if (ext.startsWith("doc") || ext.equals("dot") || ext.equals("wps")) {
            return R.drawable.chatting_item_file_doc;
        } else if (ext.startsWith("xls") || ext.equals("et")) {
            return R.drawable.chatting_item_file_xls;
        } else if (ext.startsWith("ppt") || ext.equals("dps")) {
            return R.drawable.chatting_item_file_ppt;
        } else if (ext.equals("pdf")) {
            return R.drawable.chatting_item_file_pdf;
        } else if (ext.equals("txt")) {
            return R.drawable.chatting_item_file_txt;
        }
        return R.drawable.chatting_item_file_other;
    }

    /**
     * True when the file exists and is not empty.
     */
    public static boolean checkFile(String path) {
        if (TextUtil.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        // isFile rules out directories, and a zero-length file counts as absent.
        return file.isFile() && file.length() > 0;
    }

    /**
     * Length of the file in bytes, 0 when it does not exist.
     */
    public static int decodeFileLength(String path) {
        if (TextUtil.isEmpty(path)) {
            return 0;
        }
        File file = new File(path);
        return file.exists() ? (int) file.length() : 0;
    }

    /**
     * length bytes of the file from offset; null when they cannot be read.
     */
    public static byte[] readFlieToByte(String path, int offset, int length) {
        if (TextUtil.isEmpty(path) || length <= 0) {
            return null;
        }
        // Declared outside the try so the finally block can close it even when seek or readFully
        // fails.
        RandomAccessFile file = null;
        try {
            file = new RandomAccessFile(path, "r");
            // readFully throws EOFException, an IOException, when fewer than length bytes remain
            // after offset, so a short read yields null rather than a partly filled array. A
            // 10-byte file read with offset 8 and length 4 returns null; a negative offset makes
            // seek throw and also ends in null.
            byte[] data = new byte[length];
            file.seek(offset);
            file.readFully(data);
            return data;
        } catch (IOException e) {
            LogUtil.e(TAG, "readFlieToByte " + path + ": " + e.getMessage());
            return null;
        } finally {
            if (file != null) {
                try {
                    file.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Same as the four-argument form with nothing appended to the name.
     */
    public static boolean copyFile(String dir, String fileName, byte[] data) {
        return copyFile(dir, fileName, "", data);
    }

    /**
     * Writes the data to dir/fileName+ext, creating dir; false without data or on a write error.
     */
    public static boolean copyFile(String dir, String fileName, String ext, byte[] data) {
        if (TextUtil.isEmpty(dir) || TextUtil.isEmpty(fileName) || data == null) {
            return false;
        }
        File folder = new File(dir);
        // mkdirs also creates missing parent folders; if the folder is absent and cannot be
        // created, nothing is written.
        if (!folder.exists() && !folder.mkdirs()) {
            return false;
        }
        FileOutputStream out = null;
        try {
            // The extension is appended as is, so it must carry its own dot: dir "/a", fileName
            // "b" and ext ".amr" write /a/b.amr. FileOutputStream truncates an existing file of
            // that name.
            out = new FileOutputStream(new File(folder, fileName + (ext == null ? "" : ext)));
            out.write(data);
            return true;
        } catch (IOException e) {
            LogUtil.e(TAG, "copyFile " + fileName + ": " + e.getMessage());
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Deletes everything inside the folder, the folder itself stays; true when nothing is left
     * in it.
     */
    public static boolean delAllFile(String path) {
        if (TextUtil.isEmpty(path)) {
            return false;
        }
        File[] files = new File(path).listFiles();
        // listFiles gives null when the path is not a readable directory, which reports false; an
        // empty folder gives an empty array and so true.
        if (files == null) {
            return false;
        }
        // Deletion is depth first: the recursive call empties a subfolder before delete() is tried
        // on it, because a folder with entries cannot be deleted. One failure makes the result
        // false, but the loop still tries the remaining entries.
        boolean all = true;
        for (File file : files) {
            if (file.isDirectory()) {
                all &= delAllFile(file.getAbsolutePath());
            }
            all &= file.delete();
        }
        return all;
    }

    /**
     * "512B", "1.5KB", "2.25MB", "1.0GB".
     */
    public static String formatFileLength(long length) {
        if (length < 1024) {
            return length + "B";
        }
        // The pattern keeps at most two decimals and drops trailing zeros: 1536 gives "1.5KB",
        // 1024 gives "1KB" and 2359296 gives "2.25MB".
        DecimalFormat df = new DecimalFormat("0.##");
        // Rounding happens after the unit is chosen, so 1048575 bytes is 1023.999 KB and prints as
        // "1024KB".
        if (length < 1024L * 1024) {
            return df.format(length / 1024.0) + "KB";
        }
        if (length < 1024L * 1024 * 1024) {
            return df.format(length / (1024.0 * 1024)) + "MB";
        }
        return df.format(length / (1024.0 * 1024 * 1024)) + "GB";
    }
}
