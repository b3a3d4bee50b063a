/*
 * Builds the app's folder layout under external storage as string constants once, at class load,
 * and hands those folders out as Files or paths. The folder getters check the mount state on every
 * call through directory(), which also creates the folder when needed. initFileAccess creates all
 * the folders at once without checking the mount state. The remaining helpers report failure as
 * "", null or false rather than throwing.
 */
package com.yuntongxun.plugin.common.common.utils;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * The app's folders on external storage and small file helpers. The getters create their folder
 * when it is missing and return null while external storage is not mounted.
 */
public class FileAccessor {

    private static final String TAG = LogUtil.getLogUtilsTag(FileAccessor.class);

    /**
     * Static fields initialise in textual order, so this must stay above APPS_ROOT_DIR; placed
     * below it, the folder constants would be built from null. The path is read only once, so a
     * later change of storage location is not seen.
     */
    public static final String EXTERNAL_STOREPATH = getExternalStorePath();
    public static final String APPS_ROOT_DIR = EXTERNAL_STOREPATH + "/Youhui";
    public static final String IMESSAGE_VOICE = APPS_ROOT_DIR + "/voice";
    public static final String IMESSAGE_IMAGE = APPS_ROOT_DIR + "/image";
    public static final String IMESSAGE_AVATAR = APPS_ROOT_DIR + "/avatar";
    public static final String IMESSAGE_FILE = APPS_ROOT_DIR + "/file";
    public static final String IMESSAGE_VIDEO = APPS_ROOT_DIR + "/video";
    public static final String IMESSAGE_FILE_ENCODE = APPS_ROOT_DIR + "/file_encode";
    public static final String IMESSAGE_MULTI = APPS_ROOT_DIR + "/multi";
    public static final String MEDIA_DEBUG = APPS_ROOT_DIR + "/mediadebug";
    public static final String EXPORT_DIR = APPS_ROOT_DIR + "/export";
    public static final String TACK_PIC_PATH = APPS_ROOT_DIR + "/.tempchat";

    private static String getExternalStorePath() {
        File dir = Environment.getExternalStorageDirectory();
        return dir == null ? "" : dir.getAbsolutePath();
    }

    public static String getExternalStorageState() {
        return Environment.getExternalStorageState();
    }

    public static boolean isExistExternalStore() {
        return Environment.MEDIA_MOUNTED.equals(getExternalStorageState());
    }

    /**
     * Creates every folder of the app; done once at start.
     */
    public static void initFileAccess() {
        for (String path : new String[]{APPS_ROOT_DIR, IMESSAGE_VOICE, IMESSAGE_IMAGE, IMESSAGE_AVATAR,
                IMESSAGE_FILE, IMESSAGE_VIDEO, IMESSAGE_FILE_ENCODE, IMESSAGE_MULTI, MEDIA_DEBUG,
                EXPORT_DIR, TACK_PIC_PATH}) {
            File dir = new File(path);
            // Failures are only logged and the loop goes on; nothing here checks that storage is
            // mounted.
            if (!dir.exists() && !dir.mkdirs()) {
                LogUtil.e(TAG, "initFileAccess: cannot create " + path);
            }
        }
    }

    /**
     * Null while storage is not mounted. The mkdirs result is ignored, so the returned File may
     * still not exist.
     */
    private static File directory(String path) {
        if (!isExistExternalStore()) {
            return null;
        }
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getImagePathName() {
        return directory(IMESSAGE_IMAGE);
    }

    public static String getVoicePathName() {
        File dir = directory(IMESSAGE_VOICE);
        // Unlike the File getters this never returns null: without mounted storage it falls back
        // to the constant path, which may not exist.
        return dir == null ? IMESSAGE_VOICE : dir.getAbsolutePath();
    }

    public static File getVideoPathName() {
        return directory(IMESSAGE_VIDEO);
    }

    public static File getFilePathName() {
        return directory(IMESSAGE_FILE);
    }

    public static File getFileEncodePathName() {
        return directory(IMESSAGE_FILE_ENCODE);
    }

    public static File getAvatarPathName() {
        return directory(IMESSAGE_AVATAR);
    }

    public static File getMediaDebugPathName() {
        return directory(MEDIA_DEBUG);
    }

    public static String getMultiMessagePathName() {
        File dir = directory(IMESSAGE_MULTI);
        return dir == null ? IMESSAGE_MULTI : dir.getAbsolutePath();
    }

    /**
     * The last path segment of a path or URL.
     */
    public static String getFileName(String pathName) {
        if (TextUtil.isEmpty(pathName)) {
            return "";
        }
        int index = pathName.lastIndexOf('/');
        // Only '/' separates segments: "a/b/c.jpg" gives "c.jpg", a name without '/' is returned
        // whole, and a trailing '/' gives "".
        return index < 0 ? pathName : pathName.substring(index + 1);
    }

    public static String getFileNameMD5(byte[] data) {
        return MD5Util.md5(data);
    }

    /**
     * The file's text (UTF-8), or null when it cannot be read.
     */
    public static String readContentByFile(String path) {
        if (TextUtil.isEmpty(path)) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            // The whole file is buffered before decoding, so no multi-byte UTF-8 character is
            // split across reads. A missing file fails with FileNotFoundException and returns
            // null.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            LogUtil.e(TAG, "readContentByFile " + path + ": " + e.getMessage());
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Renames dir+oldName to dir+newName; dir ends with the separator.
     */
    public static boolean renameTo(String dir, String oldName, String newName) {
        File file = new File(dir + oldName);
        // dir is joined to the name directly, so "/a/img" and "x.jpg" name "/a/imgx.jpg". Returns
        // false when the source is missing or File.renameTo fails.
        return file.exists() && file.renameTo(new File(dir + newName));
    }

    public static boolean deleteFile(String path) {
        if (TextUtil.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        // False for a missing file as well as for a failed delete.
        return file.exists() && file.delete();
    }

    public static void delFiles(List<String> paths) {
        if (paths == null) {
            return;
        }
        for (String path : paths) {
            // Each result is ignored, so one failure does not stop the rest, but the caller cannot
            // tell which paths remain.
            deleteFile(path);
        }
    }
}
