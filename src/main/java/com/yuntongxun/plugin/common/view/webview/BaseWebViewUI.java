/*
 * An abstract web-page activity that loads pages in a YuntxHTML5WebView, tracks the page's URL,
 * first image and load outcome, and turns that into share data for subclasses. RXWebViewClient
 * records page state as navigation happens and injects scripts that report article metadata back
 * through CodeBoyJsInterface to onShare. The action menu starts sharing by running fetchPageMeta,
 * which downloads the page with Jsoup and hands its description and image to onShare on the UI
 * thread. onShare fills gaps with fallbacks, caches a preview image and calls the abstract
 * doShare. Subclasses supply layout, title, load-state and share handling through the four
 * abstract methods.
 */
package com.yuntongxun.plugin.common.view.webview;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.PreloadTarget;
import com.bumptech.glide.request.target.Target;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.R;
import com.yuntongxun.plugin.common.RXConfig;
import com.yuntongxun.plugin.common.common.menu.ActionMenu;
import com.yuntongxun.plugin.common.common.utils.BitmapUtil;
import com.yuntongxun.plugin.common.common.utils.ClipboardUtils;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.DemoUtils;
import com.yuntongxun.plugin.common.common.utils.ECPreferenceSettings;
import com.yuntongxun.plugin.common.common.utils.FileAccessor;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.ui.ECSuperActivity;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Subclasses must implement refreshLayout, updateTitle, setLoadFinished and doShare, which this
 * class calls from configuration changes, page callbacks and onShare.
 */
public abstract class BaseWebViewUI extends ECSuperActivity implements OnShareListener {

    public YuntxHTML5WebView webView;
    /**
     * 网页标题
     */
    public String pageTitle;

    public String fallbackTitle;

    public boolean marketRequested;

    public FrameLayout parentLayout;
    public ECMessage message = null;
    public boolean autoFinish = false;

    /**
     * Pending file-chooser answers, one for each API style, each answered once in onActivityResult
     * and then cleared.
     */
    private ValueCallback<Uri> uploadCallback;
    private ValueCallback<Uri[]> uploadCallbackLollipop;
    /**
     * Used by onActivityResult as the chosen file when a successful result arrives with no Intent.
     */
    private String cameraPath;

    public BaseWebViewUI() {
    }

    /**
     * The explicit extra wins, then the Intent's data URI, and an empty string when neither
     * exists.
     */
    protected String getRawUrl() {
        String rawUrl = getIntent().getStringExtra("com.yuntongxun.rongxin_rawUrl");
        if(TextUtils.isEmpty(rawUrl)) {
            Uri data = getIntent().getData();
            rawUrl = data == null ? "" : data.toString();
        }
        return rawUrl;
    }

    public String lastTitle = "";
    public String lastImage = "";
    /**
     * Updated by page start and by http(s) navigation, and used as the share link and the base for
     * copied links.
     */
    public String currentUrl;
    /**
     * The first .png or .jpg resource seen on the current page, cleared on each page start and
     * used as the fallback share image.
     */
    public String firstImageUrl = null;
    public String approvalId = "";

    /**
     * When true, share links use commentUrl instead of currentUrl; fetchPageMeta resets and sets
     * it.
     */
    public boolean useCommentUrl = false;
    public String commentUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
       super.onConfigurationChanged(newConfig);
        // Lets the subclass rebuild its layout after a rotation or other configuration change.
        refreshLayout();
    }

    private ECHandlerHelper handlerHelper = new ECHandlerHelper();

    /**
     * Only http and https downloads are passed to an ACTION_VIEW Intent so another app can fetch
     * them; any other scheme is dropped silently.
     */
    public class MyDownloadStart implements DownloadListener {
        public MyDownloadStart() {
        }

        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }


    /**
     * loadSucceeded is shared among the callbacks: page start resets it to true, errors and
     * non-http(s) navigation set it false, and onPageFinished reports it.
     */
    public class RXWebViewClient extends WebViewClient {

        private boolean loadSucceeded = true;

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // An explicit pageTitle is preferred over the document title; an empty result leaves
            // the title untouched.
            String title = "";
            if(!TextUtils.isEmpty(pageTitle)){
                title = pageTitle;
            }else{
                title = view.getTitle();
            }

            if (!TextUtils.isEmpty(title)) {
                updateTitle(title, loadSucceeded);
            }

            if (!loadSucceeded) {
                setLoadFinished(false);
            } else {
                setLoadFinished(true);
            }

            // On these two article hosts a script is injected that calls back into window.codeboy
            // with the page's share fields, whose keys match those read by CodeBoyJsInterface.
            if ((url.startsWith("http://mp.weixin.qq.com")) || (url.startsWith("https://mp.weixin.qq.com"))) {
                runJs(view, "javascript:window.codeboy.callme(JSON.stringify({\"msg_title\":msg_title.toString(),\"msg_desc\":msg_desc.toString(),\"msg_link\":msg_link.toString(),\"msg_cdn_url\":msg_cdn_url.toString()}))", true);
            } else if (url.startsWith("http://view.inews.qq.com") || url.startsWith("https://view.inews.qq.com")) {
                runJs(view, "javascript:window.codeboy.shareTencentViews(JSON.stringify(contentModel))", true);
            }

            // A pending approval ID is loaded once as a page on RXConfig.APPROVE_IP, then cleared
            // so later page finishes do not reload it.
            if(!TextUtil.isEmpty(approvalId)) {
                String js ="http://"+ RXConfig.APPROVE_IP + "/Index/info_approval?id="+approvalId;
                runJs(view, js, false);
                approvalId="";
            }
            if(webView!=null){
                // The stored font step, defaulting to 1, is reapplied on every finished page so
                // the chosen size survives navigation.
                int fontSize= AppMgr.getSharedPreferences().getInt(ECPreferenceSettings.SETTINGS_WEBVIEW_SIZE.getId(), 1);
                SubsectionSeekBar.applyFontSize(fontSize, webView.getSettings(),webView);
            }
        }

        /**
         * Posting onto the view's queue runs the load after the current callback returns; the
         * load-finished state is set first to the given flag.
         */
        void runJs(final WebView view, final String script,final boolean load) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    setLoadFinished(load);
                    view.loadUrl(script);
                }
            });
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.e("RongXin.YHWebViewUI","baseWebViewUi uri == " + url);
            if (url.contains("market://details")) {
                marketRequested = true;
            }

            // http(s) URLs are loaded directly and marked as loading; any other scheme marks the
            // load as failed, and false is returned in both cases.
            if (url.startsWith("http:") || url.startsWith("https:")) {
                loadSucceeded = true;
                setLoadFinished(false);
                currentUrl = url;
                view.loadUrl(url);
            } else {
                loadSucceeded = false;
            }

            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            currentUrl = url;
            firstImageUrl = null;
            loadSucceeded = true;

        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);

            // Only the first match per page is kept, so later images never replace it.
            if (firstImageUrl == null && !TextUtils.isEmpty(url) &&
                    (url.contains(".png") ||
                            url.contains(".jpg"))) {
                firstImageUrl = url;
                LogUtil.d("RongXin.YHWebViewUI", "onLoadResource URL " + firstImageUrl);
            }

        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {

            super.onReceivedError(view, errorCode, description, failingUrl);

            // The flag set here is what the next onPageFinished passes to updateTitle and
            // setLoadFinished.
            setLoadFinished(false);

            loadSucceeded = false;
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            // A page whose certificate does not check out is never loaded.
            handler.cancel();
        }
    }

    public class OnFileOpen implements YuntxHTML5WebView.IOpenFileChooser {

    }



    /**
     * Called with values from the page scripts or fetchPageMeta; any missing value falls back to
     * page state, and every exception is printed and swallowed, so doShare is skipped on failure.
     */
    @Override
    public void onShare(String title, String description, String link, String image) {
        try {


            msgTitle = TextUtils.isEmpty(title) ? webView.getTitle() : title;

            // The link falls back to commentUrl when the page is a comment page, otherwise to
            // currentUrl.
            msgLink = TextUtils.isEmpty(link) ? (useCommentUrl ? commentUrl : currentUrl) : link;
            msgImageUrl = TextUtils.isEmpty(image) ? firstImageUrl : image;


            String desc;
            // With no description, the page title is used, or the link when the title is empty
            // too.
            if (TextUtils.isEmpty(description)) {
                desc = TextUtil.isEmpty(webView.getTitle()) ? (useCommentUrl ? commentUrl : currentUrl) : webView.getTitle();
            } else {
                desc = description.trim();
            }

            // A 45-character description keeps only its first 30 characters.
            if (desc.length() > 30) {
                desc = desc.substring(0, 30);
            }
            msgDesc = desc;

            String imagePath;
            // Naming by the MD5 of the image URL lets repeat shares of the same image reuse the
            // saved file; without a URL a timestamp name is used, so a new file is always written.
            if (!TextUtils.isEmpty(msgImageUrl)) {
                imagePath = FileAccessor.IMESSAGE_IMAGE + "/" + DemoUtils.md5(msgImageUrl) + ".png";
            } else {
                imagePath = FileAccessor.IMESSAGE_IMAGE + "/" + System.currentTimeMillis() + ".png";
            }
            File shareImage = new File(imagePath);

            if (!shareImage.exists()) {
                saveShareImage(msgImageUrl, imagePath);
            }

            LogUtil.d("RongXin.YHWebViewUI", "msg_title:" + msgTitle);
            LogUtil.d("RongXin.YHWebViewUI", "msg_desc:" + msgDesc);
            LogUtil.d("RongXin.YHWebViewUI", "msg_link:" + msgLink);
            LogUtil.d("RongXin.YHWebViewUI", " msg_cdn_url:" + msgImageUrl);
            LogUtil.d("RongXin.YHWebViewUI", " imagePath:" + imagePath);

            doShare(title, description, link, image, imagePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With no URL the page favicon, or the launcher icon if there is none, is saved at once; with
     * a URL Glide fetches a 250 by 250 bitmap and writes it from its callback after the request
     * completes.
     */
    public void saveShareImage(String imageUrl, final String path) {
        if (TextUtil.isEmpty(imageUrl)) {
            Bitmap bitmap = webView.getFavicon();
            if(bitmap == null) {
                bitmap = BitmapFactory.decodeResource(getResources(), DemoUtils.getLauncherIcon(this));
            }
            BitmapUtil.saveBitmapToLocalSDCard(bitmap, path);
        } else {
            PreloadTarget target = PreloadTarget.obtain(250, 250);
            Glide.with(this).load(imageUrl).asBitmap().listener(new RequestListener() {
                @Override
                public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                    // Returning false in both callbacks leaves Glide to finish the request as
                    // usual.
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                    Bitmap bitmap = (Bitmap)resource;
                    BitmapUtil.saveBitmapToLocalSDCard(bitmap, path);
                    return false;
                }
            }).into(target);
        }
    }

    /**
     * Clears history and cache, blanks the page and drops the view reference before finishing, so
     * onDestroy then skips its own WebView teardown.
     */
    public void forceQuit() {
        try {
            webView.clearHistory();
            webView.clearCache(true);
            webView.loadUrl("about:blank");
            webView = null;
            finish();
        } catch (Exception e) {
            LogUtil.e(LogUtil.getLogUtilsTag(getClass()), "forceQuit, e = " + e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        message = null;
        // Stops loading and timers and detaches children before destroy, releasing the WebView
        // held by this activity.
        if (webView != null) {
            webView.stopLoading();
            webView.freeMemory();
            webView.pauseTimers();
            webView.removeAllViews();
            webView.clearView();
            webView.destroy();
        }
    }

    public abstract void refreshLayout();

    public abstract void updateTitle(String title, boolean loadSucceeded);

    /**
     * Called with false when navigation starts or fails and with true when a page finishes without
     * error.
     */
    public abstract void setLoadFinished(boolean loadSucceeded);

    /**
     * Receives the caller's raw arguments plus the local path chosen for the preview image.
     */
    public abstract void doShare(String title, String description, String link, String image, String imagePath);

    /**
     * The Parcelable implementation writes and reads nothing, so an instance rebuilt from a Parcel
     * has a null shareListener and its share calls do nothing until one is set.
     */
    @SuppressLint("JavascriptInterface")
    public static class CodeBoyJsInterface implements Parcelable {

        OnShareListener shareListener;

        protected CodeBoyJsInterface(Parcel in) {
        }

        public static final Creator<CodeBoyJsInterface> CREATOR = new Creator<CodeBoyJsInterface>() {
            @Override
            public CodeBoyJsInterface createFromParcel(Parcel in) {
                return new CodeBoyJsInterface(in);
            }

            @Override
            public CodeBoyJsInterface[] newArray(int size) {
                return new CodeBoyJsInterface[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

        @JavascriptInterface
        public void shareTencentViews(String json) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                String title = getJsonString(jsonObject, "title");
                String description = getJsonString(jsonObject, "desc");
                String link = getJsonString(jsonObject, "link");
                String image = getJsonString(jsonObject, "img_url");

                if (shareListener != null) {
                    shareListener.onShare(title, description, link, image);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void callme(String json) {
            // This sentinel string triggers a share made entirely of fallbacks; anything else is
            // parsed as the JSON payload sent by the injected script.
            if(json!=null&&"isNotWeChat".equals(json)){
                if (shareListener != null) {
                    shareListener.onShare(null, null, null, null);
                }
            }else {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    //[微信文章]
                    String title = getJsonString(jsonObject, "msg_title");
                    String description = getJsonString(jsonObject, "msg_desc");
                    String link = getJsonString(jsonObject, "msg_link");
                    String image = getJsonString(jsonObject, "msg_cdn_url");

                    if (shareListener != null) {
                        shareListener.onShare(title, description, link, image);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @JavascriptInterface
        public void showSource(String html) {
            LogUtil.e("RongXin.YHWebViewUI", "====>html=" + html);
        }

        /**
         * Returns null for an absent key or a read error; present values pass through
         * Html.fromHtml, so "a &amp; b" becomes "a & b" and tags are stripped.
         */
        private String getJsonString(JSONObject jsonObject, String key) {
            try {
                if (jsonObject.has(key)) {
                    //content内容部分为html脚本文本,此处需要简单过滤下
                    return Html.fromHtml(jsonObject.getString(key)).toString();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

    }

    public String msgTitle;
    public String msgLink;
    public String msgImageUrl;
    public String msgDesc;

    /**
     * Run through handlerHelper.postRunnOnThead from the action menu, this performs a blocking
     * Jsoup fetch with a 10-second timeout and then posts onShare to the UI thread, even when the
     * fetch fails.
     */
    public void fetchPageMeta(){
        useCommentUrl = false;
        // Comment pages are swapped for their content page: "/pn/msgComment/vComPage/42/x" becomes
        // "/pn/vMsgContent/42/", then the account, vType and a timestamp query are appended.
        if (currentUrl.contains("/pn/msgComment/vComPage/") && !currentUrl.contains("notsent")) {
            useCommentUrl = true;
            commentUrl = currentUrl.replace("/msgComment/vComPage", "/vMsgContent");
            int index = commentUrl.lastIndexOf("/");
            commentUrl = commentUrl.substring(0, index + 1);
            commentUrl = commentUrl + AppMgr.getAccount() + "?vType=android&time=" + System.currentTimeMillis();
        }
        String desc = "";
        String src = "";
        try {
            Document dm = Jsoup.connect(useCommentUrl?commentUrl:currentUrl).timeout(10000).get();
            if(dm != null) {
                Elements mts = dm.getElementsByTag("meta");
                Elements es = dm.select("div.art_content");
                // A page with no img element throws here and ends in the catch, so desc and src
                // both stay empty.
                String imgUrl = dm.getElementsByTag("img").first().attr("src");
                // Only absolute http(s) image URLs are kept; relative or other sources become an
                // empty string.
                if(imgUrl != null && (imgUrl.startsWith("http:") || imgUrl.startsWith("https:"))){
                    LogUtil.d("RongXin.YHWebViewUI","[ document.img ] is = "+imgUrl);
                }else {
                    imgUrl = "";
                }
                src = imgUrl;
                if(es != null){
                    // only the first content block is used
                    for (Element e:es) {
                        if(TextUtil.isEmpty("")){
                            desc = "";
                            Elements ps = e.getElementsByTag("p");
                            desc += ps.text();
                        }
                        break;
                    }
                }
                if(mts != null){
                    for (Element e:mts) {
                        // The meta description, matched case-insensitively, is used only when the
                        // article paragraphs gave no text.
                        if(TextUtil.isEmpty(desc) && e.hasAttr("name") && e.attr("name").toLowerCase().equals("description")){
                            desc = e.attr("content");
                            break;
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        final String finalDesc = desc;
        final String finalSrc = src;
        // Posting to the UI thread keeps onShare and the WebView calls it makes off the fetching
        // thread.
        ECHandlerHelper.postRunnOnUI(new Runnable() {
            public void run() {
                onShare(pageTitle,finalDesc,useCommentUrl?commentUrl:currentUrl, finalSrc);
            }
        });
    }

    /**
     * Records which menu entry started the share before fetchPageMeta runs, so doShare's handler
     * can tell the entries apart.
     */
    public int selectedMenuIndex = 0;
    /**
     * Subclasses may override this to turn off the swipe behaviour.
     */
    protected boolean isEnableSwipe() {
        return true;
    }

    private Uri cameraUri=null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 1 is the file chooser; on Lollipop and later the chooser gets an array of
        // URIs, and null when the user cancels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (requestCode == 1 && uploadCallbackLollipop != null) {
                Uri[] result = null;
                if (resultCode == RESULT_OK) {
                    // 如果没有拍好直接点返回的话，Intent返回就是null
                    if (intent == null) {
                        // A successful result without an Intent means a camera capture, so the
                        // stored camera path is returned instead.
                        if (cameraPath != null) {
                            Uri cameraUri = Uri.parse(cameraPath);
                            result = new Uri[]{cameraUri};
                        }
                    } else {
                        String dataString = intent.getDataString();
                        if (dataString != null) {
                            result = new Uri[]{Uri.parse(dataString)};
                        }
                    }
                }
                // The callback is answered exactly once and then cleared, so a later result cannot
                // reach a stale chooser.
                uploadCallbackLollipop.onReceiveValue(result);
                uploadCallbackLollipop = null;
            } else {
                super.onActivityResult(requestCode, resultCode, intent);
            }
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            if (requestCode == 1 && uploadCallback != null) {
                Uri result = null;
                try {
                    // Before Lollipop a single URI is returned, taken from cameraUri when there is
                    // no Intent; any exception is shown as a toast and null is sent.
                    if (resultCode != RESULT_OK) {
                        result = null;
                    } else {
                        // retrieve from the private variable if the intent is null
                        result = intent == null ? cameraUri : intent.getData();
                    }
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "activity :" + e, Toast.LENGTH_LONG).show();
                }
                uploadCallback.onReceiveValue(result);
                uploadCallback = null;
            } else {
                super.onActivityResult(requestCode, resultCode, intent);
            }
        }
    }

    private SubsectionSeekBar fontSeekBar;


    @SuppressLint({"WrongViewCast", "NewApi"})
    private void showFontAdjustment() {
        LayoutInflater inflater = LayoutInflater.from(BaseWebViewUI.this);
        //...其次就是查找到指定的布局
        View popup_layout = inflater.inflate(R.layout.webview_pop_font_adjustment, null);
        fontSeekBar = (SubsectionSeekBar) popup_layout.findViewById(R.id.sbSubsection);
        fontSeekBar.setWebView(webView);
        webView.loadUrl("javascript:pauseAudio()");
        // 声明一个弹出框
        PopupWindow window = new PopupWindow(popup_layout,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setTouchable(true);
        window.setOutsideTouchable(true);
        window.setTouchInterceptor(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        window.setBackgroundDrawable(new ColorDrawable(0xb0000000));

        // The popup is placed at the bottom, raised by the virtual navigation bar height so it is
        // not hidden behind it.
        window.showAtLocation(parentLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, DemoUtils
                .getVirtualBarHeigh(BaseWebViewUI.this));
    }


    /**
     * Item IDs match those added in createActionMenuListener; entries 0, 1 and 3 all show a
     * loading dialog and fetch page metadata, and differ only through selectedMenuIndex.
     */
    private final ActionMenu.OnActionMenuItemSelectedListener actionMenuSelectedListener = new ActionMenu.OnActionMenuItemSelectedListener() {
        public void OnActionMenuSelected(MenuItem item, int userdata) {
            switch (item.getItemId()) {
                //发送给朋友
                case 0:
                    showPostingDialog("正在加载...");
                    selectedMenuIndex = userdata;
                    handlerHelper.postRunnOnThead(new Runnable() {
                        @Override
                        public void run() {
                            fetchPageMeta();
                        }
                    });
                    break;
                //分享到同事圈
                case 1:
                    showPostingDialog("正在加载...");
                    selectedMenuIndex = userdata;
                    handlerHelper.postRunnOnThead(new Runnable() {
                        @Override
                        public void run() {
                            fetchPageMeta();
                        }
                    });
                    break;
                case 2:
                    // Content and comment links are cut after their last slash and given the
                    // account, a timestamp and isvc=1; this overwrites currentUrl itself, not just
                    // the copied text.
                    if (currentUrl.contains("/pn/vMsgContent/") ||
                            currentUrl.contains("/pn/msgComment/vComPage/") && !currentUrl.contains("notsent")) {
                        int index = currentUrl.lastIndexOf("/");
                        currentUrl = currentUrl.substring(0, index + 1);
                        currentUrl += AppMgr.getAccount() + "?vType=android&time=" + System.currentTimeMillis() + "&isvc=1";
                    }
                    ClipboardUtils.copyFromEdit(BaseWebViewUI.this, getString(R.string.app_pic), currentUrl);
                    ConfToasty.success("已复制到剪贴板");
                    break;
                case 3:
                    //收藏
                    showPostingDialog("正在加载...");
                    selectedMenuIndex = userdata;
                    handlerHelper.postRunnOnThead(new Runnable() {
                        @Override
                        public void run() {
                            fetchPageMeta();
                        }
                    });
                    break;
                case 4:
                    //调整字体
                    showFontAdjustment();
                    break;
            }
        }
    };
    /**
     * IDs 0 to 4 added here are the values switched on in actionMenuSelectedListener.
     */
    private final ActionMenu.OnCreateActionMenuListener createActionMenuListener = new ActionMenu.OnCreateActionMenuListener() {
        public void OnCreateActionMenu(ActionMenu actionMenu) {
            actionMenu.add(0, "发送给朋友", R.drawable.reco_official_account_icon_selector);
            actionMenu.add(1, "分享到同事圈", R.drawable.share_to_circle_icon_selector);
            actionMenu.add(2, "复制链接", R.drawable.plus_copy_icon_selector);
            actionMenu.add(3, "收藏", R.drawable.plus_favorite_icon_selector);
            actionMenu.add(4, "调整字体", R.drawable.plus_font_icon_selector);
        }
    };



}
