/*
 * Hosts one of four Flutter routes chosen by the "EnterPageType" extra (0 to 3) and binds the
 * shared method channel to that view. Once the view is added, it sends the "ConfRoomDetail" string
 * to Flutter through that route's own method. The activity closes itself on a broadcast, and back
 * presses are passed to Flutter.
 */
package com.yuntongxun.plugin.flutter_native.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.ui.AbsRongXinActivity;
import com.yuntongxun.plugin.common.ui.tools.StatusBarUtil;
import com.yuntongxun.plugin.flutter_native.common.FlutterConfMethodHandler;
import com.yuntongxun.plugin_flutter_native.R;

import io.flutter.facade.Flutter;
import io.flutter.view.FlutterView;

/**
 * @Des 分控连接 硬件会议Activity
 */
public class YHCConnectionHardwareActivity extends AbsRongXinActivity {

    /**
     * Stays null when no route was created; onBackPressed then falls back to the default
     * behaviour.
     */
    FlutterView flutterView = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yhcconnection_hardware);

        final String params = getIntent().getStringExtra("ConfRoomDetail");
        // -1 marks a missing extra, which the check below rejects.
        final int pageType = getIntent().getIntExtra("EnterPageType", -1);

        if(pageType < 0){
            ConfToasty.error("参数异常");
            finish();
            return;
        }

        StatusBarUtil.initStatusBar(YHCConnectionHardwareActivity.this);

        FrameLayout root = (FrameLayout) findViewById(R.id.root_view);

        // A type above 3 leaves flutterView null, which is handled by the error branch below.
        if(pageType == 0) {
            flutterView = Flutter.createView(this, this.getLifecycle(), "enter_code");
        }
        else if(pageType == 1)
            flutterView = Flutter.createView(this, this.getLifecycle(), "hardware_conf");
        else if(pageType == 2)
            flutterView = Flutter.createView(this, this.getLifecycle(), "conf_confirm");
        else if(pageType == 3)
            flutterView = Flutter.createView(this, this.getLifecycle(), "change_member");

        if(flutterView == null) {
            ConfToasty.error("参数异常");
            finish();
        }
        else {

            root.addView(flutterView);
            // The channel is set up before the post, so it already exists when the posted runnable
            // calls invokeMethod.
            FlutterConfMethodHandler.getInstance().initChannel(flutterView);
            // Posting runs the invoke on a later main-thread pass, after the view has been added
            // to the layout.
            flutterView.post(new Runnable() {
                @Override
                public void run() {
                    LogUtil.e("YHCConnectionHardwareActivity", " params is " + params);
                    // Each page type maps to its own method name; params is null if the extra was
                    // absent.
                    if(pageType == 0)
                        FlutterConfMethodHandler.getInstance().getMethodChannel().invokeMethod("yhc_enter_code_native", params);
                    else if(pageType == 1)
                        FlutterConfMethodHandler.getInstance().getMethodChannel().invokeMethod("yhc_hardware_conf_native", params);
                    else if(pageType == 2)
                        FlutterConfMethodHandler.getInstance().getMethodChannel().invokeMethod("yhc_conf_confirm_native", params);
                    else if(pageType == 3)
                        FlutterConfMethodHandler.getInstance().getMethodChannel().invokeMethod("changeMemberNative", params);
                }
            });
        }

    }

    @Override
    protected boolean isEnableSwipe() {
        return false;
    }
    @Override
    protected String[] getReceiverAction() {
        // Names the one broadcast action handled here; onHandleReceiver finishes the activity when
        // it arrives.
        return new String[]{"com.yuntongxun.action.close_flutter_root_page"};
    }

    @Override
    protected void onHandleReceiver(Context context, Intent intent) {
        super.onHandleReceiver(context, intent);
        if( intent != null && intent.getAction() != null){
            if("com.yuntongxun.action.close_flutter_root_page".equals(intent.getAction())) {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While a Flutter view exists, back pops a Flutter route instead of finishing the
        // activity.
        if(flutterView != null)
            flutterView.popRoute();
        else
            super.onBackPressed();

    }
}
