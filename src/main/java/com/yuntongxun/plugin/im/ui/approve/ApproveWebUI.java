/*
 * Activity that shows an approval web page in a WebView built at runtime. onCreate reads the URL,
 * title and optional approval id from the Intent, then showFontAdjustment builds the WebView,
 * progress bar and title before the page is restored or loaded. ApproveWebViewClient tracks
 * currentUrl and a loadingHttp flag, and passes http(s) navigations through MiniAppHelper. After a
 * page finishes, it loads the approval detail page once. currentUrl, pageTitle, approvalId and
 * webView are shared by the activity and the client.
 */
package com.yuntongxun.plugin.im.ui.approve;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.yuntongxun.plugin.common.RXConfig;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.view.webview.BaseWebViewUI;
import com.yuntongxun.plugin.common.view.webview.YuntxHTML5WebView;
import com.yuntongxun.plugin.im.manager.MiniAppHelper;

import java.lang.reflect.Field;

public class ApproveWebUI extends BaseWebViewUI {

    //	网页加载进度条
    private ProgressBar progressBar;

    @Override
    public int getLayoutId() {
        return com.yuntongxun.plugin.im.R.layout.rx_webview;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d("RongXin.YHWebViewUI", "YHWebViewUI onCreate...");
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        approvalId = getIntent().getStringExtra("extra_id");
        currentUrl = getRawUrl();
        pageTitle = getIntent().getStringExtra("com.yuntongxun.rongxin_title");
        // A missing or empty URL closes the activity. The return also matters because webView has
        // not been created yet at this point.
        if (currentUrl == null || currentUrl.length() <= 0) {
            finish();
            return;
        }
        hideActionBar();
        // Must run before the restore or load below, because this call creates webView.
        showFontAdjustment();
        if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        } else {
            // The first URL goes through MiniAppHelper.getAppName, the same rewrite that
            // shouldOverrideUrlLoading applies to later navigations.
            webView.loadUrl(MiniAppHelper.getInstance().getAppName(currentUrl));
        }
    }


    public void showFontAdjustment() {
        // Each Intent flag defaults to true when the extra is absent.
        boolean usePlugin = getIntent().getBooleanExtra("usePlugin", true);
        boolean useZoomBtn = getIntent().getBooleanExtra("zoom", true);
        boolean isUseJs = getIntent().getBooleanExtra("useJs", true);
        parentLayout = ((FrameLayout) findViewById(com.yuntongxun.plugin.common.R.id.container));
        webView = new YuntxHTML5WebView(this);
        webView.setIOpenFileChooser(new OnFileOpen());
        webView.getSettings().setJavaScriptEnabled(isUseJs);
        webView.getSettings().setBuiltInZoomControls(useZoomBtn);
        setupWebView();
        progressBar = new ProgressBar(this,
                null, android.R.attr.progressBarStyleHorizontal);
        // A full-width, 3-pixel-tall bar placed at the top-left of the container.
        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 3, 0, 0));
        progressBar.setProgressDrawable(getResources().getDrawable(
                com.yuntongxun.plugin.common.R.drawable.progress_bar_states));
        webView.setWebViewProgressBar(progressBar);
        parentLayout.addView(webView.getLayout());
        parentLayout.addView(progressBar);

        String title;
        // An empty or missing title falls back to the app_name string.
        if (TextUtils.isEmpty(pageTitle)) {
            title = getString(com.yuntongxun.plugin.common.R.string.app_name);
        } else {
            title = pageTitle;
        }
        setActionBarTitle(title);
        WindowManager wm = (WindowManager) getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);

        // 将 WebView 内部 sConfigCallback 持有的 WindowManager 替换为 Application 的
        try {
            // The fields are looked up by name. If any is absent, getDeclaredField throws, the
            // catch only logs, and the WebView is left as it is.
            Class<?> webviewClazz = WebView.class;
            Field mWebViewCore = webviewClazz.getDeclaredField("mWebViewCore");
            Class<?> webViewCoreClazz = mWebViewCore.getType();
            Field mBrowserFrame = webViewCoreClazz
                    .getDeclaredField("mBrowserFrame");
            Class<?> browserFrameClazz = mBrowserFrame.getType();
            Field sConfigCallback = browserFrameClazz
                    .getDeclaredField("sConfigCallback");
            sConfigCallback.setAccessible(true);
            // The field is static, so it is read with a null receiver and replaced only when an
            // object is present.
            Object sConfigCallbackObj = sConfigCallback.get(null);
            if (sConfigCallbackObj != null) {
                LogUtil.d(LogUtil.getLogUtilsTag(getClass()), "tryBindService");
                Field mWindowManager = sConfigCallback.getType().getDeclaredField("mWindowManager");
                mWindowManager.setAccessible(true);
                mWindowManager.set(sConfigCallbackObj, wm);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Must be called after webView exists. It also hides the base layout's web_navigator.
     */
    private void setupWebView() {
        webView.setWebViewClient(new ApproveWebViewClient());
        webView.setDownloadListener(new MyDownloadStart());
        findViewById(com.yuntongxun.plugin.common.R.id.web_navigator).setVisibility(View.GONE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores WebView history in the bundle so onCreate can restoreState when the activity is
        // recreated.
        webView.saveState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (webView != null) {
            webView.stopLoading();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Ignores held-key repeats. Back never steps through web history: it closes any fullscreen
        // custom view, quits, and returns true so the default back handling does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (webView.hasCustomView()) {
                webView.hideCustomView();
            }
            forceQuit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void updateTitle(String title, boolean reset) {}

    @Override
    public void doShare(String share_title, String share_desc, String share_url,
                        String share_cdn_url, String share_link) {}

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public class ApproveWebViewClient extends WebViewClient {

        /**
         * True while an http(s) page is loading. Set false after a non-http navigation or a load
         * error.
         */
        private boolean loadingHttp = true;


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            String title = null;
            // An explicit title from the Intent takes priority over the page's own title.
            if (TextUtils.isEmpty(pageTitle)) {
                title = view.getTitle();
            } else {
                title = pageTitle;
            }
            if (!TextUtils.isEmpty(title)) {
                updateTitle(title, loadingHttp);
            }

            // Loading counts as unfinished after a non-http navigation or an error, or when
            // currentUrl contains the comment-page path. Otherwise it counts as finished.
            if (!loadingHttp || currentUrl.indexOf("/pn/msgComment/vComPage/") != -1) {
                setLoadFinished(false);
            } else {
                setLoadFinished(true);
            }
            // For pages on these two hosts, a javascript: URL calls window.codeboy with the page's
            // share fields serialized as JSON.
            if (url.startsWith("http://mp.weixin.qq.com")
                    || url.startsWith("https://mp.weixin.qq.com")) {
                postLoadUrl(view,
                        "javascript:window.codeboy.callme(JSON.stringify({\"msg_title\":msg_title.toString()"
                                + ",\"msg_desc\":msg_desc.toString()"
                                + ",\"msg_link\":msg_link.toString()"
                                + ",\"msg_cdn_url\":msg_cdn_url.toString()}))");

            } else if (url.startsWith("http://view.inews.qq.com")
                    || url.startsWith("https://view.inews.qq.com")) {
                postLoadUrl(view,
                        "javascript:window.codeboy.shareTencentViews(JSON.stringify(contentModel))");
            }

            // Runs only once: the first page to finish loads info_approval?id=<id>. The id is then
            // set to "", so when the detail page itself finishes, this branch is skipped.
            if (!TextUtil.isEmpty(approvalId)) {
                postLoadUrl(view, "http://" + RXConfig.APPROVE_IP + "/Index/info_approval?id=" + approvalId);
                approvalId = "";
            }
         }

        void postLoadUrl(final WebView webView, final String url) {
            // post queues the load on the WebView's thread, so it runs after the current callback
            // returns, and the page is marked unfinished first.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    setLoadFinished(false);
                    webView.loadUrl(url);
                }
            });
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.e("RongXin.YHWebViewUI", "baseWebViewUi uri == " + url);
            // Market links only set marketRequested here; they are still handled by the scheme
            // check below.
            if (url.contains("market://details")) {
                marketRequested = true;
            }
            if (url.startsWith("http:") || url.startsWith("https:")) {
                loadingHttp = true;
                setLoadFinished(false);
                currentUrl = url;
                // URLs containing this path are loaded unchanged; all other URLs are rewritten by
                // getAppIcon and then getAppName, in that order.
                if (!currentUrl.contains("/appstore/20170518")){
                    currentUrl = MiniAppHelper.getInstance().getAppIcon(currentUrl);
                    currentUrl = MiniAppHelper.getInstance().getAppName(currentUrl);
                }
                 // The URL is loaded here and the method returns true, so the WebView does not
                 // also load the original URL itself.
                 view.loadUrl(currentUrl);
                 return true;
            } else {
                // Returning false for other schemes lets the WebView handle the URL itself.
                loadingHttp = false;
            }
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // firstImageUrl is reset for each page so onLoadResource records the first image of
            // the new page.
            currentUrl = url;
            firstImageUrl = null;
            loadingHttp = true;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            // Keeps the first resource URL containing ".png" or ".jpg" anywhere, so "a.jpg?v=1"
            // matches too.
            if (firstImageUrl == null
                    && !TextUtils.isEmpty(url)
                    && (url.contains(".png") || url.contains(".jpg"))) {
                firstImageUrl = url;
                LogUtil.d("RongXin.YHWebViewUI", "onLoadResource URL " + firstImageUrl);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            setLoadFinished(false);
            loadingHttp = false;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // Any SSL error cancels the load rather than continuing.
            handler.cancel();
        }
    }

    @Override
    public void setLoadFinished(boolean loadSuccess) {}

    @Override
    public void refreshLayout() {}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears MiniAppHelper's shared state when this screen is destroyed.
        MiniAppHelper.getInstance().clear();
    }
}
