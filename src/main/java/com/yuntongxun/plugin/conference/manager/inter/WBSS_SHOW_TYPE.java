/*
 * Kinds of shared-window source: a photo, a file or a network file.
 */
package com.yuntongxun.plugin.conference.manager.inter;

public enum WBSS_SHOW_TYPE {
    /**选择图片*/
    SELECT_PHOTO,

    /**选择文件*/
    SELECT_FILE,

    /**网络文件*/
    SELECT_NETWORK_FILE,
}
