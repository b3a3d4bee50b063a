/*
 * Shared preference keys, upload endpoints and default ids for the sky-drive module.
 */
package com.yuntongxun.plugin.skydrive.util;

import com.yuntongxun.plugin.common.RXConfig;

public class ConstantUtils {
    public static final String SKY_DRIVE_SIZE_USEDSIZE = "sky_drive_size_usedSize";
    public static final String SKY_DRIVE_SIZE_TOTALSIZE = "sky_drive_size_totalSize";
    /**
     * Upload URLs are built from RXConfig.BASE_URL once, when this class initializes; callers
     * append the user id after "UserId=".
     */
    public static String SKYDRIVE_UPLOAD_URL = RXConfig.BASE_URL + "disk/file/rupload?UserId=";
    public static String CONF_UPLOAD_URL = RXConfig.BASE_URL + "conf/file/rupload?UserId=";
    public static String UPLOAD_RECORD_FILES = RXConfig.BASE_URL + "api/extra/file/rupload?UserId=";

    public static String DEFAULT_GROUP_ID = "11111";
    public static String DEFAULT_FILEPUBID = "111111";
    /**
     * LoadFileThumbnailUtils compares file ids with this value to load an image straight from its
     * file name.
     */
    public static String DEFAULT_CONF_FILEPUBID = "112233";
    public static String DEFAULT_DOWNLOAD_GROUP = "123456";

}
