package com.yuntongxun.plugin.gallery;

import android.app.Application;
import android.os.Handler;

public class Gallery {

    public static volatile Application application;

    public static volatile Handler mainHandler;

    public static int mode=1;

    /**
     * Only the first call takes effect; later calls keep the original application and its
     * main-thread handler.
     */
    public static void init(Application application){
        if (Gallery.application == null){
            Gallery.application = application;
            mainHandler=new Handler(application.getMainLooper());
        }
    }

}
