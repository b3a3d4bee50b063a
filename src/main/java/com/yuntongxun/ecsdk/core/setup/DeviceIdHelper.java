/*
 * Finds, stores and reuses this device's identifier, and manages a marker file recording that
 * device info was reported. resolveDeviceId first takes the id held in the account config storage.
 * If that is empty it tries the system id from StringUtils.getDeviceId, then the id in config.ini
 * under the SDK data directory, creating a random UUID there when none exists. It writes whatever
 * it settles on back to the config storage. Files live under getBaseDir, which prefers external
 * storage and otherwise keeps the app files directory in a static field.
 */
package com.yuntongxun.ecsdk.core.setup;

import android.content.Context;
import android.os.Environment;

import com.yuntongxun.ecsdk.ECDeviceType;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.connect.SdkContext;
import com.yuntongxun.ecsdk.core.config.ConfigFactory;
import com.yuntongxun.ecsdk.core.config.ConfigHolder;
import com.yuntongxun.ecsdk.core.util.StringUtils;
import com.yuntongxun.ecsdk.core.storage.VersionSetting;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.UUID;
import java.util.regex.Pattern;

public class DeviceIdHelper {
    private static final String TAG = Logger2.getLogTag(DeviceIdHelper.class);
    /**
     * Matches lowercase 8-4-4-4-12 text such as UUID.toString produces, so ids from generateUuid
     * match. resolveDeviceId uses a match to decide whether to retry the system id.
     */
    public static final Pattern DEVICE_ID_PATTERN = Pattern.compile("^[0-9a-z]{8}-[0-9a-z]{4}-[0-9a-z]{4}-[0-9a-z]{4}-[0-9a-z]{12}$");
    /**
     * Once set, getBaseDir returns it without checking external storage again.
     */
    private static File cachedBaseDir = null;

    /**
     * Unknown codes, including 0 and negatives, map to UN_KNOW. The only values getDeviceClass
     * yields, 1, 11 and 30, map here to ANDROID_PHONE, ANDROID_PAD and ANDROID_LANDLINE.
     */
    public static ECDeviceType toDeviceType(int device) {
        ECDeviceType result;
        switch (device) {
            case 1:
                result = ECDeviceType.ANDROID_PHONE;
                break;
            case 2:
                result = ECDeviceType.IPHONE;
                break;
            case 10:
                result = ECDeviceType.IPAD;
                break;
            case 11:
                result = ECDeviceType.ANDROID_PAD;
                break;
            case 20:
                result = ECDeviceType.PC;
                break;
            case 21:
                result = ECDeviceType.WEB;
                break;
            case 22:
                result = ECDeviceType.MAC;
                break;
            case 30:
                result = ECDeviceType.ANDROID_LANDLINE;
                break;
            case 31:
                result = ECDeviceType.ANDROID_TV;
                break;
            case 51:
                result = ECDeviceType.WE_CHAT;
                break;
            default:
                result = ECDeviceType.UN_KNOW;
        }
        return result;
    }

    // External storage when it exists, otherwise the (cached) app files directory.
    private static File getBaseDir(Context context) {
        File sdcardDir;
        if (cachedBaseDir == null) {
            sdcardDir = Environment.getExternalStorageDirectory();
            // External storage is returned without being cached, so this check repeats on every
            // call until one call finds it missing.
            if (sdcardDir.exists()) {
                return sdcardDir;
            }
            cachedBaseDir = context.getFilesDir();
        }
        sdcardDir = cachedBaseDir;
        return sdcardDir;
    }

    /**
     * When account storage is available, a non-empty result is saved back to the same config slot
     * it was read from, so later calls take the stored-id branch. An empty result is only logged.
     */
    public static String resolveDeviceId() {
        String devId = null;
        ConfigHolder accountStorage = ConfigFactory.getAccountStorage();
        if (accountStorage == null) {
            Logger2.error(TAG, "get device from storage error : CCPAccountStorage null");
        } else {
            VersionSetting configStorage = accountStorage.getConfigStorage();
            if (configStorage == null) {
                Logger2.error(TAG, "get device from storage error : configStorage null");
            } else {
                devId = (String) configStorage.getValue(14);
            }
        }
        // Fallback order when nothing is stored: the system id, then loadDeviceId, which reads or
        // creates config.ini.
        if (StringUtils.isNullOrEmpty(devId)) {
            Logger2.warn(TAG, "get device id from cache error , device null");
            devId = StringUtils.getDeviceId(SdkContext.getContext());
            if (StringUtils.isNullOrEmpty(devId)) {
                Logger2.warn(TAG, "get device id from system error , device deviceId");
                devId = loadDeviceId();
            }
        } else {
            Logger2.info(TAG, "get device id from storage %s ", new Object[]{devId});
            // A stored id in UUID form causes a retry of the system id. If the system now supplies
            // one, it replaces the stored value. Otherwise the stored id is written into
            // config.ini when that file is missing or empty.
            if (DEVICE_ID_PATTERN.matcher(devId).matches()) {
                String sysId = StringUtils.getDeviceId(SdkContext.getContext());
                if (StringUtils.isNullOrEmpty(sysId)) {

                    boolean isConfigExisted = false;
                    String configDir = "Android/data/com.yuntongxun.sdk/";
                    File configDirFile = new File(getBaseDir(SdkContext.getContext()), configDir);
                    if (configDirFile.exists()) {
                        File configFile = new File(configDirFile, "config.ini");
                        // An empty config.ini counts as missing, in line with
                        // loadOrCreateConfigId, which deletes empty files.
                        if (configFile.exists() && configFile.length() > 0) {
                            isConfigExisted = true;
                        }
                    }
                    if (!isConfigExisted && !StringUtils.isNullOrEmpty(devId)) {
                        try {
                            configDirFile = new File(getBaseDir(SdkContext.getContext()), configDir);
                            if (configDirFile.exists() || configDirFile.mkdirs()) {
                                File configFile = new File(configDirFile, "config.ini");

                                // Append mode adds nothing extra here, because the file is absent
                                // or empty at this point and ends up holding just the id.
                                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(configFile, true));
                                bos.write(devId.getBytes());
                                bos.flush();
                                bos.close();
                            }
                        } catch (Exception e) {
                            Logger2.error(TAG, e, "get an Exception ");
                        }
                    }
                } else {
                    Logger2.info(TAG, "retry get device id from system success id %s",
                            sysId);
                    devId = sysId;
                }
            }
        }
        if (StringUtils.isNullOrEmpty(devId)) {
            Logger2.error(TAG, "serialize device to storage error : deviceId null");
        } else {
            ConfigHolder newAccount = ConfigFactory.getAccountStorage();
            if (newAccount == null) {
                Logger2.error(TAG, "serialize device to storage error : CCPAccountStorage null");
            } else {
                // Saving here lets the next call return this id straight from storage.
                newAccount.getConfigStorage().setValue(14, devId);
                Logger2.info(TAG, "serialize device to storage id %s ", new Object[]{devId});
            }
        }
        return devId;
    }

    /**
     * Checks for the device.ini marker left by createDeviceFile. It creates the SDK data directory
     * as a side effect and returns false when that directory cannot be made.
     */
    public static boolean isDeviceFileExists() {
        boolean result = false;
        String devDir = "Android/data/com.yuntongxun.sdk/";
        File parentDir = new File(getBaseDir(SdkContext.getContext()), devDir);
        if (parentDir.exists() || parentDir.mkdirs()) {
            try {
                File deviceFile = new File(parentDir, "device.ini");
                result = deviceFile.exists();
            } catch (Exception e) {
                Logger2.error(TAG, e, "get an Exception ");
            }
        }
        return result;
    }

    /**
     * createNewFile returns false when device.ini already exists. Exceptions are logged and also
     * give false.
     */
    public static boolean createDeviceFile() {
        boolean result = false;
        String devDir = "Android/data/com.yuntongxun.sdk/";
        File parentDir = new File(getBaseDir(SdkContext.getContext()), devDir);
        if (parentDir.exists() || parentDir.mkdirs()) {
            try {
                File deviceFile = new File(parentDir, "device.ini");
                result = deviceFile.createNewFile();
            } catch (Exception e) {
                Logger2.error(TAG, e, "get an Exception ");
            }
        }
        return result;
    }

    /**
     * Passes through device types 1, 11 and 30 and turns any other value, or a missing context,
     * into 1. For example, a SdkContext type of 20 yields 1.
     */
    public static int getDeviceClass() {
        int res = 1;
        if (SdkContext.getContext() != null) {
            int pn = SdkContext.getDeviceType();
            switch (pn) {
                case 1:
                    res = 1;
                    break;
                case 11:
                    res = 11;
                    break;
                case 30:
                    res = 30;
                    break;
                default:
                    res = 1;
                    break;
            }
        }

        return res;
    }

    /**
     * Exceptions escaping loadOrCreateConfigId fall back to a UUID that is not written anywhere.
     */
    private static String loadDeviceId() {
        String deviceId;
        try {
            deviceId = loadOrCreateConfigId();
        } catch (Exception e) {
            Logger2.error(TAG, e, "get an Exception ");
            deviceId = generateUuid();
        }

        return deviceId;
    }

    /**
     * Returns the non-empty content of config.ini as it is. Otherwise it deletes any empty file,
     * writes a new UUID and returns it. If the write fails, the UUID is returned unsaved, so the
     * next call makes another. If the directory neither exists nor can be created, the result is
     * null.
     */
    private static String loadOrCreateConfigId() {
        String result = null;
        String devDir = "Android/data/com.yuntongxun.sdk/";
        File baseDir = getBaseDir(SdkContext.getContext());
        File parentDir = new File(baseDir, devDir);
        if (parentDir.exists() || parentDir.mkdirs()) {
            try {
                File deviceFile = new File(parentDir, "config.ini");
                // The whole file content is taken as the id, with no pattern check.
                if (deviceFile.exists()) {
                    result = StringUtils.readString(new FileInputStream(deviceFile));
                    if (!StringUtils.isNullOrEmpty(result)) {
                        Logger2.info(TAG, "found old id from config.ini ");
                        return result;
                    }
                }

                if (deviceFile.exists()) {
                    boolean isDel = deviceFile.delete();
                    Logger2.debug(TAG, "del config ret %b", new Object[]{Boolean.valueOf(isDel)});
                }

                result = generateUuid();
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(new File(parentDir, "config.ini"), true));
                bos.write(result.getBytes());
                bos.flush();
                bos.close();
            } catch (Exception e) {
                Logger2.error(TAG, e, "get an Exception ");
                result = generateUuid();
            }
        }

        return result;
    }

    private static String generateUuid() {
        String deviceId = UUID.randomUUID().toString();
        Logger2.info(TAG, "uuid for device id %s", new Object[]{deviceId});
        return deviceId;
    }
}
