/*
 * Hosts a web page inside the app. onCreate copies the intent extras into fields inherited from
 * BaseWebViewUI, builds the WebView in showFontAdjustment, then either restores the saved state or
 * loads the URL. An empty URL closes the activity. The page reaches native code through the
 * "callAndroid" bridge, whose audio-state callback sets resumeAudio. onPause calls the page's
 * JavaScript to pause audio, and onRestart resumes it only when resumeAudio is set. The back key
 * walks the page history and, when the last load has not finished, reloads one second later.
 */
package com.yuntongxun.plugin.common.view.webview;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.R;
import com.yuntongxun.plugin.common.RXConfig;
import com.yuntongxun.plugin.common.common.LinkManager;
import com.yuntongxun.plugin.common.common.ShareResultInfo;
import com.yuntongxun.plugin.common.common.utils.ECPreferenceSettings;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.TextUtil;

import java.lang.reflect.Field;

public class YHWebViewUI extends BaseWebViewUI {

    /**
     * Holds the last value passed to setLoadFinished. While it is false, going back schedules a
     * reload.
     */
    private boolean menuVisible = false;

    private int pendingCode = 0x16;

    private JavaScriptObject jsObject;
    private ProgressBar progressBar;

    @Override
    public int getLayoutId() {
        return R.layout.rx_webview;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d("RongXin.YHWebViewUI", "YHWebViewUI onCreate...");
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        // These fields are inherited. lastTitle falls back to the current account when the
        // "extra_from_account" extra is absent or empty.
        approvalId = getIntent().getStringExtra("extra_id");
        currentUrl = getRawUrl();
        pageTitle = getIntent().getStringExtra("com.yuntongxun.rongxin_title");
        fallbackTitle = getIntent().getStringExtra("com.yuntongxun.rongxin_sub_title");
        autoFinish = getIntent().getBooleanExtra("extra_support_favorite", false);
        lastTitle = getIntent().getStringExtra("extra_from_account");
        lastImage = getIntent().getStringExtra("extra_system_info");
        if (TextUtils.isEmpty(lastTitle)) {
            lastTitle = AppMgr.getAccount();
        }
        // showFontAdjustment must run before restoreState or loadUrl, because it creates the
        // webView those calls use.
        if ((currentUrl != null) && (currentUrl.length() > 0)) {
            showFontAdjustment();
            // On recreation the history saved in onSaveInstanceState is restored instead of
            // loading the URL again.
            if (savedInstanceState != null) {
                webView.restoreState(savedInstanceState);
            } else {
                webView.loadUrl(currentUrl);
            }
        } else {
            finish();
        }

    }

    public void showFontAdjustment() {


        // Each option defaults to true when its extra is missing.
        boolean usePlugins = getIntent().getBooleanExtra("usePlugin", true);
        boolean useZoom = getIntent().getBooleanExtra("zoom", true);
        boolean useJS = getIntent().getBooleanExtra("useJs", true);

        parentLayout = ((FrameLayout) findViewById(R.id.container));
        // A new WebView is created on every call and added to the container further down, together
        // with the progress bar.
        webView = new YuntxHTML5WebView(this);
        webView.setIOpenFileChooser(new OnFileOpen());
        webView.getSettings().setJavaScriptEnabled(useJS);
        webView.getSettings().setBuiltInZoomControls(useZoom);

        webView.getSettings().setDomStorageEnabled(true);

        // Sets an 8 MiB application cache in the app's cache directory. LOAD_CACHE_ELSE_NETWORK
        // serves a cached copy whenever one exists, even a stale one, before going to the network.
        webView.getSettings().setAppCacheMaxSize(1024*1024*8);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(appCachePath);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setLoadsImagesAutomatically(true);

        // This must run after the WebView exists, because it registers the bridge and clients on
        // it.
        initJsBridge();


        progressBar = new ProgressBar(this, null,
                android.R.attr.progressBarStyleHorizontal);

        // The progress bar is full width, 3 pixels tall, and placed at the top-left corner.
        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(
                AbsoluteLayout.LayoutParams.MATCH_PARENT, 3, 0, 0));

        progressBar.setProgressDrawable(getResources().getDrawable(
                R.drawable.progress_bar_states));
        webView.setWebViewProgressBar(progressBar);

        parentLayout.addView(webView.getLayout());
        parentLayout.addView(progressBar);

        // Shows RXConfig.NETWORK_MEETING_NAME when no title was passed in.
        setActionBarTitle(TextUtils.isEmpty(pageTitle) ? RXConfig.NETWORK_MEETING_NAME
                : pageTitle);

        Context context = getApplicationContext();
        WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Field sConfigCallback;
        // Uses reflection to walk WebView.mWebViewCore, then mBrowserFrame, then the static
        // sConfigCallback, and points its mWindowManager at the application context's window
        // manager. If any of these fields is missing, an exception is thrown, printed and ignored,
        // and setup continues.
        try {
            Class<?> clazz = WebView.class;
            Field webViewCoreField = clazz.getDeclaredField("mWebViewCore");
            Class<?> webViewCoreClass = webViewCoreField.getType();

            Field browserFrameField = webViewCoreClass.getDeclaredField("mBrowserFrame");
            Class<?> browserFrameClass = browserFrameField.getType();

            sConfigCallback = browserFrameClass.getDeclaredField("sConfigCallback");
            sConfigCallback.setAccessible(true);
            Object sConfigCallbackObj = sConfigCallback.get(null);
            if (sConfigCallbackObj != null) {
                String mTag = LogUtil.getLogUtilsTag(getClass());
                LogUtil.d(mTag, "tryBindService");
                Field sWindowManager = sConfigCallback.getType().getDeclaredField("mWindowManager");
                sWindowManager.setAccessible(true);
                sWindowManager.set(sConfigCallbackObj, mWindowManager);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Applies the saved text-size position, which defaults to 1, to the new WebView's
        // settings.
        int position = AppMgr.getSharedPreferences().getInt(ECPreferenceSettings.SETTINGS_WEBVIEW_SIZE.getId(), 1);
        SubsectionSeekBar.applyTextSize(position, webView.getSettings(), webView);
    }

    /**
     * Exposes jsObject to page scripts as "callAndroid" and routes its audio callbacks to
     * jsCallBack. It also hides the web_navigator view.
     */
    private void initJsBridge() {
        jsObject = new JavaScriptObject(this);
        jsObject.setCallback(jsCallBack);
        /*在js中调用本地java方法*/
        webView.addJavascriptInterface(jsObject, "callAndroid");
        webView.setWebViewClient(new RXWebViewClient());
        webView.setDownloadListener(new MyDownloadStart());
        findViewById(R.id.web_navigator).setVisibility(View.GONE);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the history that onCreate later passes to restoreState.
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

        boolean ret = true;
        LogUtil.e("RongXin.YHWebViewUI", "onKeyDown start");
        // Checking for repeat count 0 means a held back key is handled only once.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) { // 监控/拦截/屏蔽返回键
            // A fullscreen custom view is closed first, without navigating.
            if (webView != null && webView.hasCustomView()) {
                webView.hideCustomView();
                return true;
            }
            // marketRequested is inherited; when it is set, the back key quits directly instead of
            // walking the history.
            if (marketRequested) {
                forceQuit();
            } else {
                if (webView.canGoBack()) {
                    webView.goBack();
                    // menuVisible is false when the last load has not reported finishing. In that
                    // case the page is reloaded on the UI thread 1000 ms after going back.
                    if (menuVisible == false) {
                        try {
                            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                                @Override
                                public void run() {
                                    webView.reload();
                                }
                            }, 1000L);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // When there is no history left, the activity quits.
                    forceQuit();
                }
            }
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void doShare(String menuId, String id, String name, String title, String content) {
        dismissDialog();
        // A non-empty sub-title extra replaces msgTitle before it is shared.
        msgTitle = TextUtil.isEmpty(fallbackTitle) ? msgTitle : fallbackTitle;

        LinkManager.getInstance().share(this, new ShareResultInfo(selectedMenuIndex, msgTitle, msgDesc, msgLink, msgImageUrl, content));
    }

    @Override
    public void updateTitle(String title, boolean isCancel) {
        setActionBarTitle(title);


    }

    @Override
    public void setLoadFinished(boolean loadFinished) {
        // Menu item 0 is shown only once the page has finished loading, and back navigation reads
        // the same flag.
        menuVisible = loadFinished;
        setSingleActionMenuItemVisibility(0, loadFinished);
    }


    @Override
    public void refreshLayout() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Set by the page through jsCallBack; onRestart reads it to decide whether to resume audio.
     */
    boolean resumeAudio;


    JSMethodCallBack jsCallBack = new JSMethodCallBack() {
        @Override
        public void onAudioStateChange(String state) {
            // "false" means audio should resume on restart, and "true" means it should not. Any
            // other string leaves the previous value unchanged.
            if (state.equals("false")) {
                resumeAudio = true;
            } else if (state.equals("true")) {
                resumeAudio = false;
            }
        }

    };

    public interface JSMethodCallBack {
        void onAudioStateChange(String callback);


    }


    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            // Both page functions run in this order each time the activity pauses.
            webView.loadUrl("javascript:isPaused()");
            webView.loadUrl("javascript:pauseAudio()");
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Audio resumes only if the page's last reported state was "false".
        if (webView != null && resumeAudio) {
            webView.loadUrl("javascript:playAudio()");
        }
    }
}
