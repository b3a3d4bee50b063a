/*
 * Maintains the server configuration file sdk_server_config in an ECSDK_Msg folder beside the
 * app's files directory, together with a digest and flags in the system_config_prefs preferences.
 * initServer and updateServerConfigFile both hand raw bytes to saveServerConfig. That method
 * records their digest, replaces the existing file and sets the init flag to whether the write
 * succeeded. reset deletes the file and clears that flag, and isInUserMode reports it. The
 * connect-public flag is set to true only, by setConnectPublicFlag, and read by isConnectPublic.
 */
package com.yuntongxun.ecsdk.core.setup;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.yuntongxun.ecsdk.booter.ECSdkPrefs;
import com.yuntongxun.ecsdk.core.util.CodecUtil;
import com.yuntongxun.ecsdk.core.util.StringUtils;
import com.yuntongxun.ecsdk.core.log.Logger2;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;

public class ServerConfigManager {
    private static final String LOG_TAG = Logger2.getLogTag(ServerConfigManager.class);

    /**
     * Returns 0 on success, -2 when there are no bytes and -1 when any step throws. The stream
     * appends, so callers delete an existing file first to avoid doubling its content.
     */
    private static int writeFile(String out, String filename, byte[] ecb) {
        BufferedOutputStream bufferedOutputStream = null;
        if (ecb == null) {
            return -2;
        }
        try {
            File folder = new File(out);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            File file = new File(folder, filename);
            if (!file.exists()) {
                file.createNewFile();
            }

            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file, true));
            bufferedOutputStream.write(ecb);
            bufferedOutputStream.flush();
            bufferedOutputStream.close();
        } catch (Exception e) {
            Logger2.printErrStackTrace(LOG_TAG, e, "getException on");
            return -1;
        }
        return 0;
    }

    /**
     * 重置
     */
    public static void reset(Context context) {
        deleteServerConfig(context);
        setServerInitFlag(context, false);
    }

    // 设置服务器配置是否已初始化
    protected static void setServerInitFlag(Context context, boolean enable) {
        SharedPreferences prefs = context.getSharedPreferences("system_config_prefs", ECSdkPrefs.getPrefsMode());
        SharedPreferences.Editor editor = prefs.edit();
        Logger2.d(LOG_TAG, "setServerInitFlag enable is  " + enable);
        // commit writes synchronously, so isInUserMode reads the new value right after this
        // returns.
        editor.putBoolean("server_init_flag", enable).commit();
    }

    public static boolean initServer(Context context, String destXml) {
        Logger2.d(LOG_TAG, "initServer = " + destXml);
        if (context == null) {
            return false;
        }
        if (StringUtils.isEmpty(destXml)) {
            return false;
        }

        // getBytes uses the platform default charset, so the saved bytes and their digest depend
        // on it.
        return saveServerConfig(context, destXml.getBytes());
    }

    /**
     * 保存服务器配置摘要，并写入服务器配置文件
     */
    private static boolean saveServerConfig(Context context, byte[] data) {
        boolean isUpdate = false;
        // The digest is stored whenever the data is non-empty, without comparing it to the
        // previous one, so every non-empty call rewrites the file.
        if (!StringUtils.isEmptyArray(data)) {
            String digest = CodecUtil.digest(data);
            if (!StringUtils.isEmpty(digest)) {
                SharedPreferences sp = context.getSharedPreferences("system_config_prefs", ECSdkPrefs.getPrefsMode());
                // 保存配置摘要
                SharedPreferences.Editor edit = sp.edit().putString("server_init_digest", digest);
                edit.commit();
                isUpdate = true;
            }
        }
        
        boolean result = false;
        // Empty data or an empty digest counts as success without touching the file or the flag.
        if (!isUpdate) {
            result = true;
            Logger2.d(LOG_TAG, "isUpdate %b ", result);
        } else {
            Logger2.d(LOG_TAG, "isUpdate %b , set new", false);
            boolean hasServerConfig = hasServerConfig(context);
            boolean hasPass = true;
            if (hasServerConfig) {
                // If the old file cannot be deleted, nothing is written and the method returns
                // false.
                hasPass = deleteServerConfig(context);
                if (!hasPass) {
                    Logger2.d(LOG_TAG, "ServerConfig error ");
                }
            }
            if (hasPass) {
                String serverFolder = getServerFolder(context);
                if (!StringUtils.isEmpty(serverFolder)) {
                    // 保存配置文件
                    result = writeFile(serverFolder, "sdk_server_config", data) == 0;
                    // The init flag follows the write result, so a failed write also clears any
                    // earlier true flag.
                    setServerInitFlag(context, result);
                    Logger2.d(LOG_TAG, "init Server ret %b ", result);
                } else {
                    // With no folder, the result stays false and the flag is left unchanged.
                    Logger2.d(LOG_TAG, "Server folder not init. ");
                }
            }
        }
        return result;
    }

    private static byte[] readFromFile(String xmlFilePath, int xmlFileLength) {
        byte[] fileContent = null;
        if (!TextUtils.isEmpty(xmlFilePath)){
            File file = new File(xmlFilePath);
            if (file.exists()) {
                RandomAccessFile randomAccessFile;
                // -1 means read the whole file; any other value is taken as the byte count, and
                // readFully throws if the file is shorter, which leaves the result null.
                int length = (xmlFileLength != -1) ? xmlFileLength : (int) file.length();
                try{
                    randomAccessFile = new RandomAccessFile(file,"r");
                    byte[] buffer = new byte[length];
                    randomAccessFile.seek(0L);
                    randomAccessFile.readFully(buffer);
                    randomAccessFile.close();
                    fileContent = buffer;
                } catch (Exception e){
                    ThrowableExtension.printStackTrace(e);
                    Logger2.logError(LOG_TAG, "readFromFile : errMsg = " + e.getMessage());
                }
            }
        }
        return fileContent;
    }

    public static boolean isInUserMode(Context context) {
        SharedPreferences sp = context.getSharedPreferences("system_config_prefs", ECSdkPrefs.getPrefsMode());
        // Defaults to false, so before any successful save or loader run the SDK is not in user
        // mode.
        boolean inUserMode = sp.getBoolean("server_init_flag", false);
        Logger2.d(LOG_TAG, "check inUserMode is " + inUserMode);
        return inUserMode;
    }

    /**
     * 更新配置文件
     */
    public static boolean updateServerConfigFile(Context context, String xmlFilePath) {
        if (context == null) {
            return false;
        }
        int xmlFileLength = 0;
        // 若已有配置文件则先删除
        if (hasServerConfig(context) && !deleteServerConfig(context)) {
            return false;
        }
        String serverFolder = getServerFolder(context);
        if (StringUtils.isEmpty(serverFolder)) {
            return false;
        }

        // A missing or empty path leaves the length at 0; readFromFile then returns null for it,
        // since it checks the same path.
        if (!TextUtils.isEmpty(xmlFilePath)){
            File file = new File(xmlFilePath);
            if (file.exists()) {
                xmlFileLength = (int) file.length();
            }
        }

        // The old file is already gone by this point, so if reading fails the folder is left
        // without sdk_server_config.
        byte[] data = readFromFile(xmlFilePath, xmlFileLength);
        if (data == null) {
            return false;
        }
        return saveServerConfig(context, data);
    }

    public static void setConnectPublicFlag(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("system_config_prefs", ECSdkPrefs.getPrefsMode());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("server_connect_public_flag", true).commit();
    }

    public static boolean isConnectPublic(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("system_config_prefs", ECSdkPrefs.getPrefsMode());
        return prefs.getBoolean("server_connect_public_flag", false);
    }

    /**
     * 判断服务器配置文件是否存在
     */
    private static boolean hasServerConfig(Context context) {
        if (context == null) {
            // A null context is rejected with an exception here, unlike initServer and
            // updateServerConfigFile, which return false for it.
            throw new IllegalArgumentException("Context can't null.");
        }
        String serverFolder = getServerFolder(context);
        File file = new File(serverFolder, "sdk_server_config");
        if (file.exists()) {
            return true;
        }
        return false;
    }

    /**
     * 删除服务器配置
     */
    private static boolean deleteServerConfig(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context can't null.");
        }
        boolean result = false;
        File file = null;
        String serverFolder = getServerFolder(context);
        file = new File(serverFolder, "sdk_server_config");
        if (file.exists()) {
            result = file.delete();
        } else {
            // A file that is already absent counts as successfully deleted.
            result = true;
        }
        return result;
    }

    private static String getServerFolder(Context context) {
        String serverFolder = null;
        if (context != null) {
            String packageName = context.getPackageName();
            if (packageName != null && packageName.length() > 0) {
                File file = context.getFilesDir();
                // The folder sits in the app's data directory next to files, not inside it; null
                // is returned when the package name is empty or the folder cannot be created.
                File file2 = new File(file.getParentFile(), "ECSDK_Msg");
                if (file2.exists() || file2.mkdirs()) {
                    serverFolder = file2.getAbsolutePath();
                }
            }
        }
        return serverFolder;
    }

}
