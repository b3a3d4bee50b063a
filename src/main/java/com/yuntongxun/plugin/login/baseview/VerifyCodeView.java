/*
 * A compound view that inflates child_refresh_verify into itself and keeps references to its
 * refresh control, code image and progress bar. Both constructors build it through initView, and
 * getVerifyCodePic hands the image to callers.
 */
package com.yuntongxun.plugin.login.baseview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.login.R;

public class VerifyCodeView extends RelativeLayout {
    private View refreshView;
    private ImageView verifyCodePic;
    private ProgressBar verifyProgress;

    public VerifyCodeView(Context context) {
        super(context);
        initView(context);
    }

    public VerifyCodeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // With attachToRoot set to true, the inflated views become children of this
        // RelativeLayout, so the findViewById lookups that follow can find them.
        LayoutInflater.from(context).inflate(R.layout.child_refresh_verify, this, true);
        this.refreshView = findViewById(R.id.refreshVerifyCode);
        verifyCodePic = (ImageView) findViewById(R.id.verifyCodePic);
        verifyProgress = (ProgressBar) findViewById(R.id.verifyProgress);
        LogUtil.d("VerifyCodeView", refreshView + " " + verifyCodePic + " " + verifyProgress);
    }

    public ImageView getVerifyCodePic(){
        return verifyCodePic;
    }

}
