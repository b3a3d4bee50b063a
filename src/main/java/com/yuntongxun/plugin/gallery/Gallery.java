/*
 * Static holder for the Application and a main-thread Handler, filled by init; mode defaults to 1.
 */
package com.yuntongxun.plugin.gallery;

import android.app.Application;
import android.os.Handler;

public class Gallery {

    public static volatile Application context;

    public static volatile Handler mainHandler;

    public static int mode=1;

    /**
     * Only the first call stores anything; later calls are ignored.
     */
    public static void init(Application application){
        if (Gallery.context == null){
            Gallery.context = application;
            mainHandler=new Handler(application.getMainLooper());
        }
    }

}
