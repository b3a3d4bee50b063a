/*
 * Measures and clears cache storage: the internal cache directory always, plus the external cache
 * directory and FileAccessor.APPS_ROOT_DIR when external storage is mounted. getCacheSize sums
 * recursive sizes from getFileSize and turns the total into a label with formatSize. clearCache
 * removes the same places with deleteRecursively.
 */
package com.yuntongxun.plugin.login.common;

import android.content.Context;
import android.os.Environment;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.yuntongxun.plugin.common.common.utils.FileAccessor;

import java.io.File;
import java.math.BigDecimal;

public class CacheDataManager {
    /**
     * 获取缓存的大小
     */
    public static String getCacheSize(Context context) throws Exception {
        File cacheDir = context.getCacheDir();
        long cacheSize = getFileSize(cacheDir);// 获取缓存大小
        // The external places count only when storage reads as mounted, the same condition that
        // gates clearCache.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheSize += getFileSize(context.getExternalCacheDir());
            cacheSize += getFileSize(new File(FileAccessor.APPS_ROOT_DIR));
        }
        return formatSize(cacheSize);
    }

    /**
     * 清除缓存
     */
    public static void clearCache(Context context) {
        deleteRecursively(context.getCacheDir());// data/data/xxx/cache
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteRecursively(context.getExternalCacheDir());
            File root = new File(FileAccessor.APPS_ROOT_DIR);
            if (root.exists()) {
                deleteRecursively(root);
            }
        }
    }

    /**
     * Deletes children depth-first before the directory itself, because a directory must be empty
     * to be deleted. It stops at the first child that fails and returns false, leaving the rest,
     * and also returns false for null. clearCache ignores the result.
     */
    private static boolean deleteRecursively(File file) {
        if (file != null && file.isDirectory()) {
            String[] children = file.list();
            for (int i = 0; children != null && i < children.length; i++) {
                boolean success = deleteRecursively(new File(file, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return file != null && file.delete();
    }

    /**
     * 取得文件夹大小
     */
    public static long getFileSize(File f) throws Exception {
        // Adds file lengths recursively. Any exception is caught and printed, and the bytes
        // counted so far are returned. That includes a null argument, or listFiles returning null
        // for a missing or unreadable directory, so such a directory adds 0.
        long size = 0;
        try {
            File flist[] = f.listFiles();
            for (int i = 0; i < flist.length; i++) {
                if (flist[i].isDirectory()) {
                    size = size + getFileSize(flist[i]);
                } else {
                    size = size + flist[i].length();
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return size;
    }

    /**
     * 格式化单位
     */
    public static String formatSize(double size) {
        // Divides by 1024 at each step and stops at the first unit where the value is below 1024.
        // 500 gives "500.0B" through double concatenation, and 1536 gives "1.50KB". KB through TB
        // are rounded half-up to two places.
        double kiloByte = size / 1024.0;
        if (kiloByte < 1.0) {
            return size + "B";
        }
        double megaByte = kiloByte / 1024.0;
        if (megaByte < 1.0) {
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024.0;
        if (gigaByte < 1.0) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        double teraByte = gigaByte / 1024.0;
        if (teraByte < 1.0) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }
        BigDecimal result4 = new BigDecimal(teraByte);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }
}
