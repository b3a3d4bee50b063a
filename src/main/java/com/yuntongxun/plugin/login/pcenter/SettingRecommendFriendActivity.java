/*
 * Shows a list of share targets and hands every tap to a share listener held by the UserManager
 * singleton, naming the target with a SHARE_TYPE value. The back control finishes the activity.
 * The activity does no sharing of its own. If no listener is registered when a share target is
 * tapped, the tap does nothing. Results from activities that the listener starts come back through
 * onActivityResult and go to the same listener's onShareResult, so the listener must still be
 * registered when the share flow returns.
 */
package com.yuntongxun.plugin.login.pcenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yuntongxun.plugin.common.ui.AbsRongXinActivity;
import com.yuntongxun.plugin.common.ui.tools.StatusBarUtil;
import com.yuntongxun.plugin.login.R;
import com.yuntongxun.plugin.login.manager.UserManager;
import com.yuntongxun.plugin.login.manager.inter.SHARE_TYPE;

public class SettingRecommendFriendActivity extends AbsRongXinActivity {


    @BindView(R.id.share_back)
    LinearLayout shareBack;
    @BindView(R.id.yh_share_top_bar)
    FrameLayout yhShareTopBar;
    @BindView(R.id.share_wexin)
    TextView shareWexin;
    @BindView(R.id.share_circle)
    TextView shareCircle;
    @BindView(R.id.share_sms)
    TextView shareSms;
    /**
     * The field named shareEmail is bound to the share_qq view, and taps on it report
     * SHARE_TYPE.QQ.
     */
    @BindView(R.id.share_qq)
    TextView shareEmail;
    String apkUrl = "http://203.0.113.5:9999/app/client.apk";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommendfrind);
        // ButterKnife.bind must come after setContentView, because the generated binding looks up
        // each annotated view in the inflated layout and fails at once if one is missing.
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBar(this);
        initData();
    }

    private void initData() {
    }

    @Override
    protected void onDestroy() {
        hideSoftKeyboard();
        super.onDestroy();
    }

    /**
     * One handler serves all five bound views, and the switch picks the action from the clicked
     * view's id. Each share case reads the listener from the singleton at the moment of the tap
     * and skips the call when it is null.
     */
    @OnClick({R.id.share_back, R.id.share_wexin, R.id.share_circle, R.id.share_sms, R.id.share_qq})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.share_wexin:
                if(UserManager.getInstance().shareAppListener!=null){
                    UserManager.getInstance().shareAppListener.onShare(this,SHARE_TYPE.WEIXIN);
                }

                break;
            case R.id.share_circle:
                if(UserManager.getInstance().shareAppListener!=null){
                    UserManager.getInstance().shareAppListener.onShare(this,SHARE_TYPE.WEIXIN_CIRCLE);
                }
                break;
            case R.id.share_sms:
                if(UserManager.getInstance().shareAppListener!=null){
                    UserManager.getInstance().shareAppListener.onShare(this,SHARE_TYPE.SMS);
                }

                break;
            case R.id.share_qq:
                if(UserManager.getInstance().shareAppListener!=null){
                    UserManager.getInstance().shareAppListener.onShare(this,SHARE_TYPE.QQ);
                }
                break;
            case R.id.share_back:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(UserManager.getInstance().shareAppListener!=null){
            UserManager.getInstance().shareAppListener.onShareResult(this,requestCode, resultCode,data);
        }
    }
}
