/*
 * Personal-center tab. It shows the current user's name, phone, email, avatar and edition icon, a
 * set of entries that open settings screens, and cloud-drive usage. When the activity is created
 * it binds the views and refreshes drive usage. It then registers for three broadcasts, loads user
 * info, and fetches the environment config if no wbss address is stored. Drive usage comes from
 * UserManager's skyDriveListener when the network is up and is cached in preferences. Without a
 * network the cached figures are shown instead. The broadcasts, and a return from the account
 * screen with request code 1, reload the user info.
 */
package com.yuntongxun.plugin.login.pcenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.CASIntent;
import com.yuntongxun.plugin.common.RXConfig;
import com.yuntongxun.plugin.common.common.utils.ECPreferenceSettings;
import com.yuntongxun.plugin.common.common.utils.ECPreferences;
import com.yuntongxun.plugin.common.common.utils.GlideHelper;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.NetWorkUtils;
import com.yuntongxun.plugin.common.common.utils.SizeConverter;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.presentercore.presenter.BasePresenter;
import com.yuntongxun.plugin.common.ui.UITabFragment;
import com.yuntongxun.plugin.common.utils.MTAReportUtils;
import com.yuntongxun.plugin.common.view.SettingItem;
import com.yuntongxun.plugin.login.R;
import com.yuntongxun.plugin.login.dao.bean.RXClientInfo;
import com.yuntongxun.plugin.login.manager.UserManager;
import com.yuntongxun.plugin.login.manager.inter.OnResponeResultCallBack;
import com.yuntongxun.plugin.login.net.UserRequestUtils;
import com.yuntongxun.plugin.okhttp.common.RestMTAReportUtils;
import com.yuntongxun.plugin.okhttp.pbsbase.EnvResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PCenterFragment extends UITabFragment implements View.OnClickListener {

    /**
     * 头像
     */
    private ImageView avatarView;
    /**
     * 用户名
     */
    private TextView nameView;
    /**
     * 手机号码
     */
    private TextView mobileView;
    /**
     * 邮箱
     */
    private TextView emailView;
    /**
     * 公用的设置
     */
    private SettingItem commonSetting;
    /**
     * 关于我们
     */
    private SettingItem aboutUs;
    /**
     *推荐好友
     */
    private SettingItem recommendFriend;
    /**
     * 当前用户的个人资料
     */
    private RXClientInfo clientInfo;
    /**
     * 编辑个人信息按钮
     */
    private ImageView enterView;
    private String tag = "YH" + PCenterFragment.class.getSimpleName();
    /**
     * 版本类型图标
     */
    private ImageView userTypeView;
    /**
     * 网盘
     */
    private SettingItem skyDrive;
    private SettingItem confSetting;
    private RelativeLayout personInfo;

    private ProgressBar progressBar;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews must run first, because refreshSkyDriveSize and refreshUserInfo write into the
        // views it finds.
        initViews();
        refreshSkyDriveSize();
        // handleReceiver handles each of these three actions separately.
        registerReceiver(new String[]{CASIntent.ACTION_DOWNLOAD_SUCCESS,
                "com.yuntongxun.action.intent.conf_person_info_change",
                "com.yuntongxun.action.intent.update_client_info"
        });
        refreshUserInfo();
        //获取环境配置
        if (TextUtil.isEmpty(RXConfig.getWbssIp())) {
            fetchEnvConfig();
        }
    }

    private void fetchEnvConfig() {
        UserRequestUtils.getEnvironment(new Callback<EnvResponse>() {
            @Override
            public void onResponse(Call<EnvResponse> call, Response<EnvResponse> response) {
                // Every response is reported, including those rejected below.
                RestMTAReportUtils.getInstance().reportResponse(response);
                // Nothing is saved when the response or its body is missing, or when statusCode is
                // anything other than "000000".
                if (response == null || response.body() == null || !response.body().getStatusCode().equals("000000")) {
                    return;
                }
                EnvResponse envResponse = response.body();
                if (envResponse != null && envResponse.getEnv() != null) {
                    String[] wbssIps = envResponse.getEnv().getWbssAddrs();
                    if (wbssIps != null && wbssIps.length > 0) {
                        // Of the returned addresses, only the first is kept.
                        RXConfig.saveString("config_wbss_ip", envResponse.getEnv().getWbssAddrs()[0]);
                    }
                }
            }

            @Override
            public void onFailure(Call<EnvResponse> call, Throwable t) {
                MTAReportUtils.getInstance().reportError(t);
                // A null throwable logs an empty message.
                LogUtil.e(tag, "getEnvCofig fail " + (t != null ? t.getMessage() : ""));
            }
        });

    }

    private void initViews() {
        avatarView = (ImageView) findViewById(R.id.ytx_avatar_iv);
        nameView = (TextView) findViewById(R.id.ytx_name_tv);
        mobileView = (TextView) findViewById(R.id.ytx_person_mobile_tv);
        emailView = (TextView) findViewById(R.id.ytx_person_email_tv);

        commonSetting = (SettingItem) findViewById(R.id.common_setting);
        commonSetting.setOnClickListener(this);

        confSetting = (SettingItem) findViewById(R.id.conf_setting);
        confSetting.setOnClickListener(this);
        skyDrive = (SettingItem) findViewById(R.id.sky_drive);
        skyDrive.setOnClickListener(this);

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        userTypeView = (ImageView) findViewById(R.id.user_type);
        // Must follow the userTypeView lookup just above, since it sets that view's background.
        updateEditionIcon();

        aboutUs = (SettingItem) findViewById(R.id.about_us);
        aboutUs.setOnClickListener(this);

        recommendFriend = (SettingItem) findViewById(R.id.recommend_friend);
        recommendFriend.setOnClickListener(this);

        personInfo = (RelativeLayout) findViewById(R.id.p_info);
        personInfo.setOnClickListener(this);

        enterView = (ImageView) findViewById(R.id.ytx_enter_iv);
        enterView.setOnClickListener(this);
        enterView.setVisibility(View.VISIBLE);

        // The badge state comes from a stored preference and defaults to false.
        boolean isNeedUpdate = ECPreferences.getSharedPreferences().getBoolean(ECPreferenceSettings.SETTINGS_NEW_UPDATE.getId(),
                false);
        updateNewUpdateBadge(isNeedUpdate);
    }

    private void updateEditionIcon() {
        int sdkType = AppMgr.getSdkType();
        String authToken = AppMgr.getAuthToken();
        // Checks run in order: sdkType 3, then a non-empty auth token, then sdkType 2, then the
        // free icon. For example, sdkType 2 with a token shows the employee icon, because the
        // token check comes first.
        if (sdkType == 3) {
            userTypeView.setBackgroundResource(R.drawable.enterprise_edition);
        } else if (!TextUtil.isEmpty(authToken)) {
            userTypeView.setBackgroundResource(R.drawable.enterprise_employee_edition);
        } else if (sdkType == 2) {
            userTypeView.setBackgroundResource(R.drawable.professional_edition);
        } else {
            userTypeView.setBackgroundResource(R.drawable.free_version);
        }
    }

    /**
     * 修改 新的版本 小红点显示
     *
     * @param isNeedUpdate ture 有新版本  false 无
     */
    public void updateNewUpdateBadge(boolean isNeedUpdate) {
        if (aboutUs != null) {
            if (isNeedUpdate) {
                aboutUs.setNewUpdateVisibility(true);
            } else {
                aboutUs.setNewUpdateVisibility(false);
            }
        }
    }

    @Override
    public void onResume() {
        // Drive usage is fetched again on every resume, as well as at creation.
        refreshSkyDriveSize();
        super.onResume();
    }


    /**
     * 个人中心显示用户名 头像 信息
     */
    @SuppressLint("SetTextI18n")
    public void refreshUserInfo() {
        clientInfo = UserManager.loadClientInfo(false);
        // Without stored client info, the views keep their current text.
        if (clientInfo == null) {
            return;
        }
        String uesrName;
        // The trim is used only to test for emptiness. A whitespace-only name falls back to the
        // phone number, and a real name is shown untrimmed.
        if (!TextUtils.isEmpty(clientInfo.getUsername().trim())) {
            uesrName = clientInfo.getUsername();
        } else {
            uesrName = clientInfo.getPhonenum();
        }
        nameView.setText(uesrName);
        mobileView.setText(clientInfo.getPhonenum());
        // An empty email is shown as blank text.
        emailView.setText(TextUtil.isEmpty(clientInfo.getEmail()) ? "" : clientInfo.getEmail());
        synchronized (getActivity()) {
            // The avatar call receives the same name text shown above, plus the photo URL, MD5 and
            // account.
            GlideHelper.display(getActivity(), clientInfo.getPhotourl(), clientInfo.getPhotomd5(),
                    uesrName, clientInfo.getAccount(), avatarView);
        }
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pcenter;
    }

    @Override
    public void onTabFragmentClick() {

    }

    @Override
    public void onClick(View v) {

        // The header layout and the arrow both open account info with request code 1.
        // onActivityResult checks that code to reload the user info.
        if (v.getId() == R.id.p_info || v.getId() == R.id.ytx_enter_iv) {
            Intent intent = new Intent(getActivity(), SettingAccountInfoActivity.class);
            startActivityForResult(intent, 1);
        } else if (v.getId() == R.id.common_setting) {
            Intent intent = new Intent(getActivity(), SettingSystemActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.about_us) {
            Intent intent = new Intent(getActivity(), SettingAboutUsActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.recommend_friend) {
            Intent intent = new Intent(getActivity(), SettingRecommendFriendActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.conf_setting) {
            Intent intent = new Intent(getContext(), SettingConfActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.sky_drive) {
            // The drive entry opens no screen of its own and does nothing when no listener is
            // registered.
            if (UserManager.getInstance().skyDriveListener != null) {
                UserManager.getInstance().skyDriveListener.onSkyDriveStart(getContext());
            }
        }
    }

    @Override
    protected void handleReceiver(Context context, Intent intent) {
        super.handleReceiver(context, intent);
        if (CASIntent.ACTION_DOWNLOAD_SUCCESS.equals(intent.getAction())) {
            // A download success also dismisses any open dialog before the info reloads.
            dismissDialog();
            refreshUserInfo();
        } else if ("com.yuntongxun.action.intent.conf_person_info_change".equals(intent.getAction())) {
            // This broadcast only re-evaluates the edition icon.
            updateEditionIcon();
        } else if ("com.yuntongxun.action.intent.update_client_info".equals(intent.getAction())) {
            refreshUserInfo();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The refresh runs for any result code, including a cancel.
        if (requestCode == 1) {
            refreshUserInfo();
        }
    }

    @Override
    public void onReleaseTabUI() {

    }


    private void querySkyDriveSize() {
        if (UserManager.getInstance().skyDriveListener != null) {
            UserManager.getInstance().skyDriveListener.onSkyDriveResult(new OnResponeResultCallBack() {
                @Override
                public void onResult(int status, long total, long used) {
                    // Only status 200 updates the view and the cache; any other status is only
                    // logged.
                    if (status == 200) {
                        skyDrive.setCheckText(SizeConverter.getFormatSize(used) + "/" + SizeConverter.getFormatSize(total));
                        // The progress bar counts KB, so sizes past 2 GB fit its int range; used
                        // divided by total gives the filled share.
                        progressBar.setMax((int) (total / 1024));
                        // Example: a total of 10737418240 bytes sets max to 10485760, and 1048576
                        // bytes used sets progress to 1024.
                        progressBar.setProgress((int) (used / 1024));
                        // These cached figures are what refreshSkyDriveSize shows when offline.
                        ECPreferences.getSharedPreferencesEditor().putLong("sky_drive_size_usedSize", used).commit();
                        ECPreferences.getSharedPreferencesEditor().putLong("sky_drive_size_totalSize", total).commit();
                    } else {
                        LogUtil.e(tag, "onGetSkyDriveSize is error code " + status);
                    }
                }
            });
        }
    }

    private void refreshSkyDriveSize() {
        if (NetWorkUtils.IsNetWorkEnable(getActivity(), false)) {
            // With a network, the figures come from the listener callback and the view updates
            // there.
            querySkyDriveSize();
        } else {
            // If nothing was ever cached, both reads fall back to -1 before formatting.
            skyDrive.setCheckText(SizeConverter.getFormatSize(
                    ECPreferences.getSharedPreferences().getLong("sky_drive_size_usedSize", -1))
                    + "/" + SizeConverter.getFormatSize(ECPreferences.getSharedPreferences().
                    getLong("sky_drive_size_totalSize", -1)));
        }
    }
}
