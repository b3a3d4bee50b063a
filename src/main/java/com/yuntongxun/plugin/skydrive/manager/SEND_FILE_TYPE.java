/*
 * Tells a file sent from the device apart from one stored in cloud storage.
 */
package com.yuntongxun.plugin.skydrive.manager;

public enum SEND_FILE_TYPE {
    LOCAL_FILE,//本地文件
    CLOUD_FILE;//云盘文件
}
