/*
 * Loads the server address configuration in a fixed fallback order: a downloaded encrypted file in
 * the config directory, then a raw resource bundled with the app, then the default address lists.
 * Either file source, once validated, is copied as plain text to sdk_server_config in the storage
 * directory. The copy is made only when its digest differs from the one kept under key 22 of
 * SdkConfigStorage, or when the copy is missing. Success from a file source sets the server init
 * flag through ServerConfigManager; the fallback stores the joined addresses and sets the
 * connect-public flag.
 */
package com.yuntongxun.ecsdk.core.setup;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.yuntongxun.ecsdk.core.util.CodecUtil;
import com.yuntongxun.ecsdk.core.util.CryptoUtil;
import com.yuntongxun.ecsdk.core.net.AppResources;
import com.yuntongxun.ecsdk.core.util.StringUtils;
import com.yuntongxun.ecsdk.core.storage.SdkConfigStorage;
import com.yuntongxun.ecsdk.core.connect.SdkContext;
import com.yuntongxun.ecsdk.core.config.ConfigFactory;
import com.yuntongxun.ecsdk.core.config.ConfigHolder;
import com.yuntongxun.ecsdk.core.log.Logger2;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 配置文件
 */
public class ServerConfigLoader {
    private static final String LOG_TAG = Logger2.getLogTag(ServerConfigLoader.class);

    public static boolean loadServerConfig() {
        // Its result is ignored; the call runs before ConfigHolder's directories are read.
        ConfigFactory.getInstance();
        boolean result = true;
        File configFile = new File(ConfigHolder.getStorageDir(), "sdk_server_config");
        // 1.从已保存的下载配置文件读取, ServerAddr.xml
        if (loadFromDownloadedFile(configFile)) {
            ServerConfigManager.setServerInitFlag(SdkContext.getContext(), true);
            // 从resource读取配置文件
        } else if (loadFromRawResource(configFile)) {
            ServerConfigManager.setServerInitFlag(SdkContext.getContext(), true);
        } else {
            // saveDefaultAddrs returns true in every case, so loadServerConfig as a whole always
            // returns true.
            result = saveDefaultAddrs();
        }

        return result;
    }

    private static boolean loadFromRawResource(File configFile) {
        boolean result = false;
        Context context = SdkContext.getContext();
        if (context == null) {
            Logger2.logError(LOG_TAG, "read server config error context null");
        } else {
            String serverFileName = ServerAddress.getServerDirName();

            // 1.获取文件在资源文件列表中的索引
            int serverRawRes = AppResources.resources.getIdentifier(serverFileName, "raw",
                    AppResources.packageName);
            // getIdentifier returns 0 when no raw resource has that name, so a missing resource is
            // logged and result stays false.
            if (serverRawRes <= 0) {
                Logger2.e(LOG_TAG, "read server for app xml folder fail %d", serverRawRes);
            } else {
                try {
                    // 2.获取文件内容
                    InputStream serverConfig = context.getResources().openRawResource(
                            serverRawRes);
                    String xml = StringUtils.readStream(serverConfig);

                    // An invalid resource is skipped without writing, yet result still becomes
                    // true below because no exception was thrown.
                    if (isValidConfig(xml)) {
                        // 判断是否需要重新写文件
                        if (saveConfigIfChanged(xml, configFile)) {
                            // The old copy is deleted first because the stream below opens in
                            // append mode; without the delete, the new content would be added
                            // after the old.
                            if (configFile.exists()) {
                                configFile.delete();
                            }
                            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(
                                    new FileOutputStream(configFile, true));
                            bufferedOutputStream.write(xml.getBytes());
                            bufferedOutputStream.flush();
                            bufferedOutputStream.close();
                        }
                    }
                    result = true;
                } catch (Exception e) {
                    Logger2.printErrStackTrace(LOG_TAG, e, "get an Exception ");
                }
            }

        }
        return result;
    }

    /**
     * Only checks that the three marker words appear somewhere in the text; it does not parse the
     * XML.
     */
    private static boolean isValidConfig(String xml) {
        // 验证xml格式是否正确
        return !StringUtils.isEmpty(xml) && xml.contains("Connector") && xml.contains("LVS")
                && xml.contains("FileServer");
    }

    private static boolean saveConfigIfChanged(String xml, File configFile) {
        if(StringUtils.isEmpty(xml)){
            return false;
        }
        String digest = CodecUtil.digest(xml.getBytes());
        if(StringUtils.isEmpty(digest)){
            return false;
        }
        //get local sdk server config digest
        String localVaule = (String) SdkConfigStorage.getInstance().get(22);

        // The copy is skipped only when the stored digest matches and the file still exists; a
        // deleted copy is rewritten even with the same content.
        if (!StringUtils.isEmpty(localVaule) && digest.equals(localVaule) && configFile != null && configFile.exists()) {
            return false;
        }
        // The new digest is stored before the caller writes the file, so if the write fails the
        // digest is already recorded, and the missing file then forces a rewrite next time.
        SdkConfigStorage.getInstance().put(22, digest);
        return true;
    }

    /**
     * 保存默认地址列表
     */
    private static boolean saveDefaultAddrs() {
        try {
            String addr1 = StringUtils.join(ServerAddress.getAddrsByKind(ServerAddress.ServerKind.KIND_ONE), ",");
            String addr2 = StringUtils.join(ServerAddress.getAddrsByKind(ServerAddress.ServerKind.KIND_TWO), ",");
            String addr3 = StringUtils.join(ServerAddress.getAddrsByKind(ServerAddress.ServerKind.KIND_THREE), ",");
            // Each kind's list is joined with commas, and the three joined strings are separated
            // by " ,".
            String addrsString = addr1 + " ," + addr2 + " ," + addr3;
            // Shares key 22 with the config digest, so after this fallback the next digest
            // comparison cannot match and a valid file source will be rewritten.
            SdkConfigStorage.getInstance().put(22, addrsString);
            ServerConfigManager.setConnectPublicFlag(SdkContext.getContext());
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return true;
    }

    /**
     * 读取已下载配置文件
     * 
     * @return 是否读取配置成功
     */
    private static boolean loadFromDownloadedFile(File configFile) {
        // Returns false when the file is absent, an exception is thrown, or the decrypted
        // content fails validation.
        String xml = null;
        boolean result = true;
        // The downloaded file is read from the config directory, while the plain copy goes to the
        // storage directory passed in.
        File uncompressFile = new File(ConfigHolder.getConfigDir(), ServerAddress.getServerFileName());
        if (uncompressFile.exists() && uncompressFile.isFile()) {
            try {
                FileInputStream fis = new FileInputStream(uncompressFile);
                String ecb = StringUtils.readStream(fis);
                // The stored file is encrypted; only decrypted text that passes isValidConfig is
                // copied.
                xml = CryptoUtil.decrypt("YOUR_SERVER_CONFIG_KEY", ecb);
                if (isValidConfig(xml)) {
                    // 判断写入文件是否需要更新
                    if (saveConfigIfChanged(xml, configFile)) {
                        if (configFile.exists()) {
                            configFile.delete();
                        }
                        BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(
                                new FileOutputStream(configFile, true));
                        bufferedOutputStream.write(xml.getBytes());
                        bufferedOutputStream.flush();
                        bufferedOutputStream.close();
                    }
                } else {
                    result = false;
                }
            } catch (Exception e) {
                Logger2.printErrStackTrace(LOG_TAG, e, "get an Exception ");
                result = false;
            }
        } else {
            result = false;
        }

        return result;
    }

}
