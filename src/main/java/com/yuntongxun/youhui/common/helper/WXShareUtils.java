/*
 * Keeps one shared handle to the WeChat open SDK, which registerApp creates and registers with an
 * app id.
 */
package com.yuntongxun.youhui.common.helper;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXShareUtils {

    private int flags = 0;

    private static WXShareUtils instance;

    private IWXAPI api;

    private WXShareUtils() {
    }

    /**
     * Each call builds a new API object with signature checking on and registers the app id,
     * replacing any earlier handle on the singleton.
     */
    public static void registerApp(Context context,String appId){

        if(instance == null){
            // getInstance already creates the instance when it is missing.
            instance = getInstance();
        }

        instance.api = WXAPIFactory.createWXAPI(context, appId, true);

        instance.api.registerApp(appId);
    }

    public static  WXShareUtils getInstance(){
        if(instance == null){
            instance = new WXShareUtils();
        }
        return instance;
    }

}
