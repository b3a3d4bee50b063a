/*
 * Holds one lazily created ECHandlerHelper behind a static instance so any caller can post tasks
 * to it. It also offers two helpers. One summarises the running tasks that belong to this app as a
 * string. The other turns a TextView's http and https URL spans into clickable spans that open the
 * link through WebOpenHelper.
 */
package com.yuntongxun.plugin.common.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.plugin.common.common.BackwardSupportUtil;
import com.yuntongxun.plugin.common.view.webview.WebOpenHelper;

import java.util.List;
import java.util.Locale;

/**
 * 文件描述：RongXin公用类。
 * 用来执行一些Runn在线程相关的处理。
 * 提供一些全局性的工具方法。
 */
public class RongXInUtils {

    static RongXInUtils sInstance = new RongXInUtils();
    private static RongXInUtils getRongUtils() {
        if(sInstance == null) {
            sInstance = new RongXInUtils();
        }
        return sInstance;
    }

    ECHandlerHelper mHandlerHelper;
    /**
     * Creates the helper on the first call and returns that same instance afterwards.
     */
    public static ECHandlerHelper getHandlerMgr() {
        if(getRongUtils().mHandlerHelper == null) {
            getRongUtils().mHandlerHelper = new ECHandlerHelper();
        }
        return getRongUtils().mHandlerHelper;
    }

    /**
     * The task is handed to the shared helper's postRunnOnThead, and ECHandlerHelper decides which
     * thread runs it.
     */
    public static void executeTask(Runnable task) {
        getHandlerMgr().postRunnOnThead(task);
    }

    /**
     * 获取本应用相关的任务栈信息
     */
    public static String getTask(Context ctx) {
        if(ctx == null) {
            return null;
        }
        // Returns null for a null context, a missing ActivityManager or an empty package name.
        ActivityManager mgr = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = ctx.getPackageName();
        if(mgr == null || BackwardSupportUtil.isNullOrEmpty(packageName)) {
            return null;
        }

        // Reads up to 100 running tasks and keeps those whose base or top activity class name
        // starts with this package name. A task with id 12, 1 running and 3 activities appends
        // {id:12 num:1/3 top:<short name> base:<short name>}. The result is "" when no task
        // matches.
        List<ActivityManager.RunningTaskInfo> list = mgr.getRunningTasks(100);
        StringBuffer sb = new StringBuffer();
        for(ActivityManager.RunningTaskInfo r : list) {
            if(!(r.baseActivity.getClassName().startsWith(packageName)
                    || r.topActivity.getClassName().startsWith(packageName))) {
                continue;
            }
            sb.append(
                    String.format(Locale.getDefault(),
                            "{id:%d num:%d/%d top:%s base:%s}",
                            r.id, r.numRunning, r.numActivities,
                            r.topActivity.getShortClassName(),
                            r.baseActivity.getShortClassName())
            );
        }
        return sb.toString();
    }

    public static void  setUrlClickAction (Context context, TextView textView){
        // Only web links are auto-detected.
        textView.setAutoLinkMask(Linkify.WEB_URLS);
        // The URL spans already on the text are read first. A copy of the text is then stripped of
        // all spans, and chosen links get new spans. Text that is not Spannable is left as it is.
        CharSequence text = textView.getText();
        if(text instanceof Spannable){
            int end = text.length();
            Spannable sp = (Spannable) text;
            URLSpan[] urls =  sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            // clearSpans removes every span from the copy, not only links, so any other styling in
            // the text is dropped as well.
            style.clearSpans();
            for(URLSpan url: urls){
                if (!TextUtils.isEmpty(url.getURL())
                        && url.getURL().startsWith("http://")
                        || url.getURL().startsWith("https://")) {
                    ClickableSpan myURLSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            WebOpenHelper.open(context, url.getURL());
                        }
                    };
                    // Each new clickable span covers the same start and end as the URL span it
                    // replaces.
                    style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            }
            textView.setText(style);
        }
    }
}
