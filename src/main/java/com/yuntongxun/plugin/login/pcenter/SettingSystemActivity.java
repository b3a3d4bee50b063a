/*
 * Settings screen for refreshing the enterprise contact list, clearing chat records, cleaning the
 * cache, changing the password, opening common settings, and logging out or exiting. Toggle rows
 * save booleans through ECPreferences, and their checked state is reread from SharedPreferences on
 * each resume. Measuring and clearing the cache run on an io thread through RxJava, and the
 * results are delivered on the main thread. Long operations show a progress dialog that is
 * dismissed when a broadcast listed by getReceiverAction reaches onHandleReceiver. The logout
 * broadcast finishes a logout started through SDKCoreHelper.logout, and a download success or
 * failure re-enables the contact refresh item.
 */
package com.yuntongxun.plugin.login.pcenter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.CASIntent;
import com.yuntongxun.plugin.common.SDKCoreHelper;
import com.yuntongxun.plugin.common.common.dialog.RXAlertDialog;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.ECPreferenceSettings;
import com.yuntongxun.plugin.common.common.utils.ECPreferences;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.NetWorkUtils;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.presentercore.presenter.BasePresenter;
import com.yuntongxun.plugin.common.ui.SuperPresenterActivity;
import com.yuntongxun.plugin.common.view.SettingItem;
import com.yuntongxun.plugin.login.R;
import com.yuntongxun.plugin.login.common.CacheDataManager;
import com.yuntongxun.plugin.login.common.IUserListener;
import com.yuntongxun.plugin.login.manager.UserManager;

import java.io.InvalidClassException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SettingSystemActivity extends SuperPresenterActivity implements View.OnClickListener {

    private static final String TAG = SettingSystemActivity.class.getSimpleName();

    private SettingItem showNotifyItem;
    private SettingItem audioItem;
    private SettingItem vibrateItem;
    private SettingItem headSetItem;
    private SettingItem clearItem;
    private SettingItem cleanCacheItem;
    private SettingItem redBtnItem;
    private SettingItem updateContactItem;
    /**
     * Kept so that doLogout can dismiss the menu; a new dialog replaces it each time
     * showLogoutMenu runs.
     */
    private RXAlertDialog logoutMenuDialog;
    /**
     * 0 means log out and 1 means fully exit. The menu listeners set it, and logout() reads it
     * only after the logout broadcast arrives, so it carries the user's choice across the
     * asynchronous SDK logout.
     */
    private int logoutType = 0;
    private SettingItem resetPwdItem;

    private final View.OnClickListener logoutClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            logoutType = 0;
            doLogout(logoutType);
        }
    };
    private final View.OnClickListener exitClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            logoutType = 1;
            doLogout(logoutType);
        }
    };
    private SettingItem commonSettingItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(R.string.str_common_setting);
        initViews();
        // Must run after initViews, because it dereferences the items that initViews looks up.
        setupItemListeners();
    }

    @Override
    protected String[] getReceiverAction() {
        // Each of these actions is delivered to onHandleReceiver. The first leads to logout(), and
        // the other two end a contact download.
        return new String[] {"com.yuntongxun.RongXin_logout", CASIntent.ACTION_DOWNLOAD_SUCCESS,CASIntent.ACTION_DOWNLOAD_FAILURE};
    }

    private void initViews() {
        headSetItem = (SettingItem) findViewById(R.id.headSet);
        clearItem = (SettingItem) findViewById(R.id.clear);
        clearItem.setVisibility(View.GONE);
        updateContactItem = (SettingItem) findViewById(R.id.updatecontact);
        // The contact refresh row is made visible only when an auth token is present; otherwise it
        // keeps the visibility set in the layout.
        if(!TextUtil.isEmpty(AppMgr.getAuthToken())){
            updateContactItem.setVisibility(View.VISIBLE);
        }
        showNotifyItem = (SettingItem) findViewById(R.id.show_notify);
        audioItem = (SettingItem) findViewById(R.id.audio);
        vibrateItem = (SettingItem) findViewById(R.id.vibrate);
        redBtnItem = (SettingItem) findViewById(R.id.red_btn);
        commonSettingItem = (SettingItem) findViewById(R.id.common_setting);
        commonSettingItem.setOnClickListener(this);
        cleanCacheItem = (SettingItem) findViewById(R.id.clean_cache);
        cleanCacheItem.setOnClickListener(this);
        // The size arrives asynchronously and is written to cleanCacheItem, which is already
        // assigned at this point.
        loadCacheSize();
        resetPwdItem = (SettingItem) findViewById(R.id.reset_pwd);
        resetPwdItem.setOnClickListener(this);
        clearItem.setOnClickListener(this);
        redBtnItem.setOnClickListener(this);
        updateContactItem.setOnClickListener(this);
    }

    private void loadCacheSize() {
        // getCacheSize runs on an io thread and its string is shown on the main thread. If it
        // throws, the exception is printed and nothing is emitted, so the item keeps its previous
        // text.
        Observable.create(
                new Observable.OnSubscribe<String>() {
                    @Override
                    public void call(Subscriber<? super String> subscriber) {
                        try {
                            subscriber.onNext(CacheDataManager.getCacheSize(SettingSystemActivity.this));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {

                    @Override
                    public void call(String cacheSize) {
                        cleanCacheItem.setCheckText(cacheSize);
                    }
                });
    }

    private void setupItemListeners() {
        // Each toggle flips its row and saves the new value. The head-set and notify toggles then
        // reread storage to redraw their rows, while the audio and vibrate toggles only save.
        headSetItem.getCheckedTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                headSetItem.toggleChecked();
                savePreference(ECPreferenceSettings.SETTINGS_USE_HEAD_SET, headSetItem.isChecked());
                refreshHeadSetState();
            }
        });
        showNotifyItem.getCheckedTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNotifyItem.toggleChecked();
                savePreference(ECPreferenceSettings.SETTINGS_SHOW_NOTIFY, showNotifyItem.isChecked());
                // Rereading the saved flag makes switching notifications on reveal the audio and
                // vibrate rows, and switching them off hide those rows.
                refreshNotifyState();
            }
        });
        audioItem.getCheckedTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                audioItem.toggleChecked();
                savePreference(ECPreferenceSettings.SETTINGS_NEW_MSG_SOUND, audioItem.isChecked());
            }
        });
        vibrateItem.getCheckedTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrateItem.toggleChecked();
                savePreference(ECPreferenceSettings.SETTINGS_NEW_MSG_SHAKE, vibrateItem.isChecked());
            }
        });

    }

    /**
     * The InvalidClassException is caught and printed, so after a failed save the row shows the
     * flipped state while storage keeps the old value until the next reload.
     */
    public void savePreference(ECPreferenceSettings setting, Object value) {
        try {
            ECPreferences.savePreference(setting, value, true);
        } catch (InvalidClassException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // loadPreferences runs first and may make the audio and vibrate rows visible, but the
        // lines that follow hide all four toggle rows again on every resume.
        loadPreferences();
        vibrateItem.setVisibility(View.GONE);
        audioItem.setVisibility(View.GONE);
        showNotifyItem.setVisibility(View.GONE);
        headSetItem.setVisibility(View.GONE);
        headSetItem.setBackgroundColor(getResources().getColor(R.color.red));
    }

    /**
     * 加载应用配置
     */
    private void loadPreferences() {
        // Reads the stored head-set flag and falls back to the setting's declared default when no
        // value is stored; the cast requires that default to be a Boolean.
        final boolean headSet = ECPreferences.getSharedPreferences()
                .getBoolean(ECPreferenceSettings.SETTINGS_USE_HEAD_SET.getId(),
                        (Boolean)ECPreferenceSettings.SETTINGS_USE_HEAD_SET.getDefaultValue());
        headSetItem.setChecked(headSet);
        // The notification rows are redrawn from storage here as well.
        refreshNotifyState();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_system_setting;
    }

    @Override
    public void onClick(View v) {
        // Without a network nothing happens. With a network, a progress dialog is shown, the user
        // listener is notified, and the row is disabled until a download success or failure
        // broadcast enables it again.
        if (v.getId() == R.id.updatecontact) {
            if (NetWorkUtils.IsNetWorkEnable(this)) {
                showPostingDialog(R.string.tips_update_enterprise);
                UserManager.getUserListener().notifyUserChanged();  // 通讯录开始更新
                updateContactItem.setEnabled(false);
                // The current account's sync-time key ("synctime" plus the account) is set to an
                // empty string, and commit writes it synchronously before the download is started.
                ECPreferences.getSharedPreferencesEditor().putString("synctime" + AppMgr.getAccount(), "").commit();
                AppMgr.downloadEnterprise(this);
            }
        } else if (v.getId() == R.id.clear) {
            showClearChatDialog();
        } else if (v.getId() == R.id.red_btn) {
            showLogoutMenu();
        } else if (v.getId() == R.id.common_setting) {
            Intent intent = new Intent(this, SettingCommonActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.clean_cache) {
            showClearCacheDialog();
        } else if (v.getId() == R.id.reset_pwd) {
            Intent intent = new Intent(this, SettingModifyOrSetPwdActivity.class);
            // The flag extra uses SettingAccountInfoActivity's constant to open the password
            // screen in its modify mode.
            intent.putExtra("flag", SettingAccountInfoActivity.MODIFY_PASSWORD_TYPE);
            startActivity(intent);
        }
    }

    private void showClearCacheDialog() {

        new RXAlertDialog.Builder(this)
                .setMessage(R.string.clean_cache_tips)
                .setPositiveButton(R.string.app_clear, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The progress dialog is shown before the asynchronous clear starts and is
                        // dismissed in clearCacheData's result callback.
                        SettingSystemActivity.this.showPostingDialog();
                        clearCacheData();
                        dialog.dismiss();
                    }
                }).setNegativeButton(R.string.app_cancel,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    private void clearCacheData() {
        // Clearing runs on an io thread. The finally block emits "ok" even if clearCache throws,
        // so the main-thread callback still dismisses the progress dialog and reloads the size.
        Observable.create(
                new Observable.OnSubscribe<String>() {
                    @Override
                    public void call(Subscriber<? super String> subscriber) {
                        try {
                            CacheDataManager.clearCache(SettingSystemActivity.this);
                        } finally {
                            subscriber.onNext("ok");

                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        SettingSystemActivity.this.dismissDialog();
                        // Measuring again after the clear makes the row show the size that is
                        // left.
                        loadCacheSize();
                    }
                });
    }

    private void showLogoutMenu() {
        RXAlertDialog.Builder builder = new RXAlertDialog.Builder(this);
        // The inflated menu has two choices, and each listener sets logoutType before calling
        // doLogout.
        View context = View.inflate(this, R.layout.logout_menu_view,null);
        context.findViewById(R.id.menu_logout).setOnClickListener(logoutClickListener);
        context.findViewById(R.id.menu_exit).setOnClickListener(exitClickListener);
        builder.setView(context);
        logoutMenuDialog = builder.create();
        logoutMenuDialog.show();
    }

    /**
     * Dismisses the menu if it is showing, shows a progress dialog and asks the SDK to log out.
     * The screen changes only later in logout(), when the logout broadcast reaches
     * onHandleReceiver.
     */
    private void doLogout(int type) {
        if(logoutMenuDialog !=null && logoutMenuDialog.isShowing()){
            logoutMenuDialog.dismiss();
        }
        showPostingDialog(R.string.posting_logout);
        SDKCoreHelper.logout();
    }

    /**
     * 清除聊天记录
     */
    private void showClearChatDialog() {
        new RXAlertDialog.Builder(this)
                .setMessage(R.string.fnt_del_all_contactmsg_confirm)
                .setPositiveButton(R.string.app_clear, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SettingSystemActivity.this.showPostingDialog(R.string.clear_chat);
                        LogUtil.d(TAG, "[showClearChatRecordDialog][onClick] " + Thread.currentThread().getName());
                        // Confirming only registers a callback with the user listener. When the
                        // clear is reported, the callback sets the monitor-display flag to false,
                        // shows a success toast and dismisses the progress dialog.
                        if(UserManager.getUserListener() != null) {
                            UserManager.getUserListener().setClearChatRecordCallBack(new IUserListener.UserClearChatRecordCallBack() {
                                @Override
                                public void onClearChatRecord() {
                                    LogUtil.d(TAG, "[showClearChatRecordDialog][onClick][run][onOver] " + Thread.currentThread().getName());
                                    // 清除消息管家消息
                                    ECPreferences.getSharedPreferencesEditor().putBoolean(
                                            ECPreferenceSettings.SETTINGS_IS_SHOW_MONITOR.getId(), false).commit();
                                    ConfToasty.info(R.string.clear_msg_success);
                                    dismissDialog();
                                }
                            });
                        }
                    }
                }).setNegativeButton(R.string.app_cancel,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        })
                .create().show();
    }

    /**
     * 刷新消息提醒开关配置
     */
    private void refreshNotifyState() {
        // The null check covers calls made before initViews has assigned the row.
        if (showNotifyItem != null) {
            boolean checked = ECPreferences.getSharedPreferences()
                    .getBoolean(ECPreferenceSettings.SETTINGS_SHOW_NOTIFY.getId(),
                            (Boolean)ECPreferenceSettings.SETTINGS_SHOW_NOTIFY.getDefaultValue());
            showNotifyItem.setChecked(checked);
            showNotifyItem.setBottomDividerVisible(true);
            // With notifications stored as on, the audio and vibrate rows take their stored sound
            // and shake values and become visible. With notifications off, both rows are hidden
            // and the notify row's bottom divider is removed.
            if (checked) {
                // 声音提醒
                boolean audio = ECPreferences.getSharedPreferences()
                        .getBoolean(ECPreferenceSettings.SETTINGS_NEW_MSG_SOUND.getId(),
                                (Boolean)ECPreferenceSettings.SETTINGS_NEW_MSG_SOUND.getDefaultValue());
                audioItem.setChecked(audio);
                audioItem.setVisibility(View.VISIBLE);
                boolean shake = ECPreferences.getSharedPreferences()
                        .getBoolean(ECPreferenceSettings.SETTINGS_NEW_MSG_SHAKE.getId(),
                                (Boolean)ECPreferenceSettings.SETTINGS_NEW_MSG_SHAKE.getDefaultValue());
                vibrateItem.setChecked(shake);
                vibrateItem.setVisibility(View.VISIBLE);
            } else {
                audioItem.setVisibility(View.GONE);
                vibrateItem.setVisibility(View.GONE);
                showNotifyItem.setBottomDividerVisible(false);
            }
        }
    }

    private void refreshHeadSetState() {
        if (headSetItem != null) {
            boolean checked = ECPreferences.getSharedPreferences()
                    .getBoolean(ECPreferenceSettings.SETTINGS_USE_HEAD_SET.getId(),
                            (Boolean)ECPreferenceSettings.SETTINGS_USE_HEAD_SET.getDefaultValue());
            headSetItem.setChecked(checked);
        }
    }

    /**
     * Starts the launcher class named by the string with CLEAR_TOP and records how the user left.
     * An exit (logoutType 1) sets the fully-exit flag; a logout (0) empties the account's sync
     * time and marks registration inactive.
     */
    private void logout() {
        Intent intent = new Intent();
        intent.setClassName(this, "com.yuntongxun.youhui.ui.activity.LauncherUI");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        SharedPreferences.Editor editor= AppMgr.getPreferencesEditor();
        if (logoutType==1){
            editor.putBoolean(ECPreferenceSettings.SETTINGS_FULLY_EXIT.getId(),true);
        }else{
            editor.putString("synctime" + AppMgr.getAccount(), "");
            editor.putBoolean(ECPreferenceSettings.SETTINGS_REGIST_ISACTIVE.getId(), false);
        }
        // commit writes synchronously, so the values are stored before the launcher starts and
        // this activity finishes.
        editor.commit();
        startActivity(intent);
        this.finish();
    }

    @Override
    protected void onHandleReceiver(Context context, Intent intent) {
        super.onHandleReceiver(context, intent);
        dismissDialog();
        if ("com.yuntongxun.RongXin_logout".equals(intent.getAction())) {
            logout();
        }else if (CASIntent.ACTION_DOWNLOAD_FAILURE.equals(intent.getAction())) {
            // A failed or successful download each show a toast and enable the refresh row again,
            // so another refresh can be started.
            ConfToasty.info("企业通讯录更新失败");
            updateContactItem.setEnabled(true);
        }else if (CASIntent.ACTION_DOWNLOAD_SUCCESS.equals(intent.getAction())) {
            ConfToasty.info("企业通讯录更新成功");
            updateContactItem.setEnabled(true);
        }
    }

    @Override
    public BasePresenter getPresenter() {
        // This screen has no presenter, so null is returned to the base class.
        return null;
    }
}
