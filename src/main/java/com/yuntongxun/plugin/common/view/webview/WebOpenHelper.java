/*
 * Opens a URL in the in-app YHWebViewUI activity. Every overload fills in defaults and ends in the
 * five-argument open(). That method rejects an empty URL, may rewrite message-content links, and
 * passes the URL, title, sub-title and flag to the activity as intent extras.
 */
package com.yuntongxun.plugin.common.view.webview;

import android.content.Context;
import android.content.Intent;

import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.TextUtil;

public class WebOpenHelper {

    /**
     * 使用内置浏览器打开指定URL
     *
     * @param url     必填
     */
    public static void open(Context context, String url) {
        // Uses an empty title and sets the flag to true.
        open(context, url, "", true);
    }


    /**
     * 使用内置浏览器打开指定URL
     *
     * @param url     必填 跳转的URL
     * @param title   可选 指定打开后Webview的标题
     */
    public static void open(Context context, String url, String title) {
        open(context, url, title, true);
    }

    /**
     * 使用内置浏览器打开指定URL
     *
     * @param autoFinish 是否支持收藏
     */
    public static void open(Context context, String url, String title, boolean autoFinish) {
        // Uses an empty sub-title, which YHWebViewUI stores as its fallback title.
        open(context, url, title, "", autoFinish);
    }

    /**
     * 使用内置浏览器打开指定URL
     */
    public static void open(Context context, String url, String title, String subTitle, boolean autoFinish) {
        // An empty URL is only logged; no activity is started.
        if (TextUtil.isEmpty(url)) {
            LogUtil.e(" url is null !!!");
            return;
        }


        String rawUrl = url;
        // 消息内容类链接改写为 .../<account>?vType=android&time=<当前时间>
        if (rawUrl.indexOf("/pn/vMsgContent/") != -1
                || rawUrl.indexOf("/pn/msgComment/vComPage/") != -1
                || rawUrl.indexOf("/pn/vMenuMsgContent/") != -1) {
            // Links that contain "notsent" are passed through unchanged.
            if (!rawUrl.contains("notsent")) {
                // Everything after the last slash is dropped, query string included, and the
                // account and a fresh millisecond timestamp are appended. Each open therefore
                // produces a different URL.
                String tempPre = rawUrl.substring(0, rawUrl.lastIndexOf("/") + 1);
                rawUrl = tempPre + AppMgr.getAccount() + "?vType=android&time=" + System.currentTimeMillis();
            }
        }

        Intent intent = new Intent(context, YHWebViewUI.class);
        // These extra keys must match the ones YHWebViewUI.onCreate reads. The boolean is stored
        // under "extra_support_favorite" and read back into autoFinish.
        intent.putExtra("com.yuntongxun.rongxin_rawUrl", rawUrl);
        intent.putExtra("com.yuntongxun.rongxin_title", title);
        intent.putExtra("com.yuntongxun.rongxin_sub_title", subTitle);
        intent.putExtra("extra_support_favorite", autoFinish);
        context.startActivity(intent);
    }
}
