/*
 * Exposes methods to page script through @JavascriptInterface. Two methods forward a comid or an
 * image list with its index to LinkManager, using the stored context, and getPausedVal relays
 * audio state to the callback given to setCallback.
 */
package com.yuntongxun.plugin.common.view.webview;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.yuntongxun.plugin.common.common.LinkManager;

/**
 * 支持js调用
 */
public class JavaScriptObject {


    protected Context context;
    public JavaScriptObject (Context con){
        context=con;
    }
    public void setCallback(YHWebViewUI.JSMethodCallBack jsCallback){
        this.jsCallback=jsCallback;
    }
    YHWebViewUI.JSMethodCallBack jsCallback;
    //vPnDetails
    @JavascriptInterface
    public void vPnDetails(String comid){
        LinkManager.getInstance().showPnDetails(context,comid);
    }
    @JavascriptInterface
    public void vImg( String[] paths,int index){
        LinkManager.getInstance().showImages( context, paths, index);
    }

    @JavascriptInterface
    public void getPausedVal(String flag){
        // setCallback must be called before page script invokes this method.
        jsCallback.onAudioStateChange(flag);
    }
}
