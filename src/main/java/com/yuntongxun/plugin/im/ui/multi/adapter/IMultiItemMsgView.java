/*
 * Callbacks the merged-message row delegates invoke on taps. File, video and image rows pass a
 * position; the others pass a URL, account or id.
 */
package com.yuntongxun.plugin.im.ui.multi.adapter;

import android.view.View;

public interface IMultiItemMsgView {
    // 文件点击
    void onFileClick(int position);
    // 视频点击
    void onVideoClick(int position);
    // 图片点击
    void onImageClick(View v, int position);
    // 地址点击
    void onLinkClick(String remoteUrl);
    // 个人名片点击
    void onPersonalCardClick(String account);
    // 服务号名片点击
    void onOfficialAccountCardClick(String pn_id);

}
