package com.yuntongxun.plugin.common.view.webview;

/**
 * 分享事件回调
 */
public interface OnShareListener {
    /**
     * 触发分享操作监听
     * @param title         分享标题
     * @param description   分享描述
     * @param link          分享链接
     * @param image         分享图片链接
     */
    void onShare(String title, String description, String link, String image);
}
