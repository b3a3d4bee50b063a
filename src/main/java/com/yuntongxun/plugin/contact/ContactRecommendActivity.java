/*
 * Shows recommended contacts built from the phone's address book, and lets the user invite or add
 * each one or share the app by SMS, WeChat or QQ. Loading starts at once only when READ_CONTACTS
 * is granted and the "agreeUploadContacts" preference is true. Otherwise a permission tip panel is
 * shown, and its button sets that preference and then requests the permission or loads directly.
 * When an ACCOUT_INIT_CONTACTS broadcast arrives, onHandleReceiver uploads the cached contacts; on
 * status "000000" it asks the presenter to rebuild the list. The presenter answers through the
 * IContactRecommend callbacks, which close the progress dialog and refresh the adapter. All
 * sharing, including activity results, goes to ContactManager's shareAppListener when one is set.
 */
package com.yuntongxun.plugin.contact;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.RongXinApplicationContext;
import com.yuntongxun.plugin.common.common.helper.RXContentMenuHelper;
import com.yuntongxun.plugin.common.common.menu.ActionMenu;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.EasyPermissionsEx;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.ui.SuperPresenterActivity;
import com.yuntongxun.plugin.contact.adapter.RecommendListAdapter;
import com.yuntongxun.plugin.contact.common.ContactsCache;
import com.yuntongxun.plugin.contact.dao.DBRecommendTools;
import com.yuntongxun.plugin.contact.dao.bean.Recommend;
import com.yuntongxun.plugin.contact.net.ContactRequestUtil;
import com.yuntongxun.plugin.contact.presenter.ContactRecommendPresenter;
import com.yuntongxun.plugin.contact.presenter.view.IContactRecommend;
import com.yuntongxun.plugin.okhttp.common.RestMTAReportUtils;
import com.yuntongxun.plugin.okhttp.pbsbase.YHResponse;

import java.util.ArrayList;
import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactRecommendActivity extends SuperPresenterActivity<IContactRecommend , ContactRecommendPresenter> implements View.OnClickListener,IContactRecommend {

   private ListView mListView;
   private RecommendListAdapter mAdapter;
    private LinearLayout mTipPermission;
    private Button mOpenPer;
    /**
     * Set to 1 in onCreate and to 0 in onDestroy. onHandleReceiver ignores broadcasts while it is
     * 0, so no upload starts after the screen is destroyed.
     */
    private int visible;
    private LinearLayout smsInviteLayout, weChatInviteLayout, qqInviteLayout;
    /**
     * The entry last picked for an invite. The sendSMS receiver marks it as type 3 and stores it
     * once a send succeeds.
     */
    private Recommend recommend;
    private LinearLayout contact_null;
    /**
     * sentIntent, deliverIntent and sentPI are created lazily on the first sendSMS call and reused
     * by later calls.
     */
    private Intent sentIntent;
    private Intent deliverIntent;
    private PendingIntent sentPI;
    /**
     * Is 1 while the sendSMS receiver is registered and 0 otherwise. It stops a second
     * registration and lets onDestroy unregister only a receiver that was actually registered.
     */
    private int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        visible = 1;
        // Must run before the visibility changes below, because it assigns the views they use.
        initView();
        boolean isAgree = AppMgr.getSharedPreferences().getBoolean("agreeUploadContacts",false);
        // 判断权限
        if (EasyPermissionsEx.hasPermissions(this, Manifest.permission.READ_CONTACTS) && isAgree) {
            if (mPresenter != null) {
                // The dialog stays up until onLoadLocalContactComplete dismisses it.
                showPostingDialog();
                mPresenter.handleMobileContact();
            }
        } else {
            // Hides both the list and the empty view so that only the permission tip is visible.
            mListView.setVisibility(View.GONE);
            contact_null.setVisibility(View.GONE);
            mTipPermission.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        setActionBarTitle("用户推荐");
        mListView = (ListView) findViewById(R.id.ytx_list);

        smsInviteLayout = (LinearLayout) findViewById(R.id.smsInviteLayout);
        weChatInviteLayout = (LinearLayout) findViewById(R.id.weChatInviteLayout);
        qqInviteLayout = (LinearLayout) findViewById(R.id.qqInviteLayout);
        smsInviteLayout.setOnClickListener(this);
        weChatInviteLayout.setOnClickListener(this);
        qqInviteLayout.setOnClickListener(this);
        mAdapter = new RecommendListAdapter(this);
        mTipPermission = (LinearLayout) findViewById(R.id.tip_open_contact_per);
        contact_null = (LinearLayout) findViewById(R.id.contact_null);
        mOpenPer = (Button) findViewById(R.id.get_contact_per);
        mOpenPer.setOnClickListener(this);
        mListView.setAdapter(mAdapter);
        mAdapter.setOperateRecommendListener(new RecommendListAdapter.OnOperateRecommendListener() {

            @Override
            public void onInviteContact(Recommend recommend , int position) {
                // Kept in the field so the SMS result receiver can later update this same entry.
                ContactRecommendActivity.this.recommend = recommend;
                if (ContactManager.getManager().shareAppListener != null) {
                    ContactManager.getManager().shareAppListener.onShareAppToOther(ContactRecommendActivity.this, SHARE_TYPE.SMS, recommend.getMobile());
                }
            }

            @Override
            public void onAddContact(Recommend recommend , int position) {
                showPostingDialog();
                if (mPresenter != null) {
                    mPresenter.addContact(recommend);
                }
            }

            @Override
            public void onEmptyMeetingNews(boolean isEmpty) {
                if(contact_null!=null) {
                    contact_null.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
                }
                if(mListView!=null) {
                    mListView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    @Override
    public ContactRecommendPresenter getPresenter() {
        // Returns a new presenter on every call.
        return new ContactRecommendPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_contact_recommend;
    }

    @Override
    public void onLoadLocalContactComplete(boolean success) {
        dismissDialog();
        mAdapter.notifyChange();
    }

    @Override
    public void onAddContactResult(boolean success) {
        dismissDialog();
        if (success) {
            ConfToasty.success("添加成功");
            mAdapter.notifyChange();
            // Sent only after a successful add, so other parts of the app can resync contacts.
            RongXinApplicationContext.sendAction("com.yuntongxun.rongxin.ACTION_CONTACT_SYNC");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.qqInviteLayout) {
            //分享到QQ
            creteQQQuitDialog();
        } else if (id == R.id.weChatInviteLayout) {
            //分享到微信
            creteWeChatQuitDialog();
        } else if (id == R.id.smsInviteLayout) {
            //发送短信邀请
            if (ContactManager.getManager().shareAppListener != null) {
                ContactManager.getManager().shareAppListener.onShareAppToOther(ContactRecommendActivity.this, SHARE_TYPE.SMS, null);
            }
        } else if (id == R.id.get_contact_per) {//开启读取通联录的权限
            // Saved before the permission request, so that a later onCreate with the permission
            // granted loads contacts on its own.
            AppMgr.getPreferencesEditor().putBoolean("agreeUploadContacts",true).commit();
            if (!EasyPermissionsEx.hasPermissions(this, Manifest.permission.READ_CONTACTS))
                EasyPermissionsEx.requestPermissions(this, "需要读取通讯录的权限", 23, Manifest.permission.READ_CONTACTS);
            else {
                // Permission is already held, so no request dialog is needed and loading starts
                // directly.
                loadLocalContacts();
            }
        }
    }


    @Override
    protected String[] getReceiverAction() {
        // The only action this screen handles, in onHandleReceiver.
        return new String[]{
                "com.yuntongxun.rongxin.intent.ACCOUT_INIT_CONTACTS",
        };
    }

    @Override
    public void onHandleReceiver(Context context, Intent intent) {
        super.onHandleReceiver(context, intent);
        // The visible check drops broadcasts that arrive after onDestroy.
        if (intent != null && visible != 0) {
            String action = intent.getAction();
            if ("com.yuntongxun.rongxin.intent.ACCOUT_INIT_CONTACTS".equals(action)) {
                // Uploads whatever ContactsCache holds at this moment, so its reload must already
                // have filled it.
                ContactRequestUtil.uploadLocalContact(ContactsCache.getInstance().getContacts(), new Callback<YHResponse>() {
                    @Override
                    public void onResponse(Call<YHResponse> call, Response<YHResponse> response) {
                        RestMTAReportUtils.getInstance().reportResponse(response);
                        dismissDialog();
                        if (response != null && response.body() != null) {
                            String status = response.body().getStatusCode();
                            // Only status "000000" counts as success. Any other code, or an empty
                            // body, just closes the dialog with no message.
                            if (!TextUtil.isEmpty(status) && status.equals("000000")) {
                                if (mPresenter != null) {
                                    showPostingDialog();
                                    // A second dialog covers the list rebuild, which closes in
                                    // onLoadLocalContactComplete.
                                    mPresenter.handleMobileContact();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<YHResponse> call, Throwable t) {
                        RestMTAReportUtils.getInstance().reportError(t);
                        ConfToasty.error("上传失败");
                        dismissDialog();
                    }
                });
            }
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 23 is the request code passed to requestPermissions in onClick.
        switch (requestCode) {
            case 23: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    LogUtil.d("onRequestPermissionsResult: Permission granted");
                    // Same path as when the permission was already held before the button was
                    // tapped.
                    loadLocalContacts();
                } else {
                    LogUtil.d("onRequestPermissionsResult: Permission denied");
                }
            }
            break;
            default:
                LogUtil.d("onRequestPermissionsResult: default error...");
                break;
        }
    }

    /**
     * Opens the progress dialog and reloads ContactsCache. The dialog is closed by the upload
     * callbacks in onHandleReceiver. The panels are switched at once to show the list.
     */
    private void loadLocalContacts() {
        showPostingDialog();
        ContactsCache.getInstance().reload();
        mListView.setVisibility(View.VISIBLE);
        mTipPermission.setVisibility(View.GONE);
        contact_null.setVisibility(View.GONE);
    }

    //分享到微信
    private void creteWeChatQuitDialog() {
        // Menu item 1 shares to WEIXIN and item 2 to WEIXIN_CIRCLE. Any other id only dismisses
        // the dialog.
        RXContentMenuHelper builder = new RXContentMenuHelper(this);

        builder.setOnCreateActionMenuListener(new ActionMenu.OnCreateActionMenuListener() {
            @Override
            public void OnCreateActionMenu(ActionMenu actionMenu) {
                actionMenu.add(1, "微信好友");
                actionMenu.add(2, "朋友圈");
            }
        });

        builder.setOnActionMenuItemSelectedListener(new ActionMenu.OnActionMenuItemSelectedListener() {
            @Override
            public void OnActionMenuSelected(MenuItem item, int i) {
                switch (item.getItemId()) {
                    case 1:
                        if (ContactManager.getManager().shareAppListener != null) {
                            ContactManager.getManager().shareAppListener.onShareAppToOther(ContactRecommendActivity.this, SHARE_TYPE.WEIXIN, null);
                        }
                        break;
                    case 2:
                        if (ContactManager.getManager().shareAppListener != null) {
                            ContactManager.getManager().shareAppListener.onShareAppToOther(ContactRecommendActivity.this, SHARE_TYPE.WEIXIN_CIRCLE, null);
                        }
                        break;
                    default:
                        dismissDialog();
                        break;
                }
            }
        });
        builder.showDialog();
    }

    //分享到QQ
    private void creteQQQuitDialog() {
        // Same pattern as the WeChat menu: item 1 maps to QQ and item 2 to QZONE.
        RXContentMenuHelper builder = new RXContentMenuHelper(this);
        builder.setOnCreateActionMenuListener(new ActionMenu.OnCreateActionMenuListener() {
            @Override
            public void OnCreateActionMenu(ActionMenu actionMenu) {
                actionMenu.add(1, "QQ好友");
                actionMenu.add(2, "QQ空间");
            }
        });
        builder.setOnActionMenuItemSelectedListener(new ActionMenu.OnActionMenuItemSelectedListener() {
            @Override
            public void OnActionMenuSelected(MenuItem item, int i) {
                switch (item.getItemId()) {
                    case 1:
                        if (ContactManager.getManager().shareAppListener != null) {
                            ContactManager.getManager().shareAppListener.onShareAppToOther(ContactRecommendActivity.this, SHARE_TYPE.QQ, null);
                        }
                        break;
                    case 2:
                        if (ContactManager.getManager().shareAppListener != null) {
                            ContactManager.getManager().shareAppListener.onShareAppToOther(ContactRecommendActivity.this, SHARE_TYPE.QZONE, null);
                        }
                        break;
                    default:
                        dismissDialog();
                        break;
                }
            }
        });
        builder.showDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared first so that any broadcast still queued is ignored.
        visible = 0;
        if (mAdapter != null) {
            mAdapter.finish();
            mAdapter = null;
        }
        // Unregisters only when sendSMS registered the receiver, because unregistering a receiver
        // that was never registered throws.
        if (count != 0) {
            unregisterReceiver(sendSMS);
            count = 0;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded to the share listener, whatever the request code.
        if (ContactManager.getManager().shareAppListener != null) {
            ContactManager.getManager().shareAppListener.onShareActivityResult(this, requestCode, resultCode, data);
        }
    }


    //短信发送结果
    BroadcastReceiver sendSMS = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (getResultCode()) {
                //发送成功
                case Activity.RESULT_OK:
                    if (recommend != null) {
                        // Stores the invited entry as type 3 so the adapter can show it as invited
                        // after notifyChange.
                        recommend.setType(3);
                        DBRecommendTools.getInstance().insert(recommend, true);
                        mAdapter.notifyChange();
                    }
                    ConfToasty.success("发送成功");
                    break;
                default://发送失败
                    ConfToasty.error("发送失败，请检查SMS卡状态");
                    LogUtil.e("sendSMS---", "RESULT_ERROR_NO_SERVICE");
                    break;
            }
        }
    };


    /**
     * Lazily builds the sent PendingIntent, registers the result receiver once, then sends.
     * Example: a 100-character text is over 70, so divideMessage splits it and it goes as a
     * multipart message, while a 70-character text goes as one sendTextMessage.
     */
    public void sendSMS(String sendNumber, String smscontent) {
        if (null == sentIntent) {
            sentIntent = new Intent("SENT_SMS_ACTION");
        }
        if (null == sentPI) {
            // Request code 0 and flags 0; the same PendingIntent is reused for every later send.
            sentPI = PendingIntent.getBroadcast(this, 0, sentIntent, 0);
        }
        if (null == deliverIntent) {
            deliverIntent = new Intent("DELIVERED_SMS_ACTION");
        }
        // 注册广播接收器
        if (count == 0) {
            registerReceiver(sendSMS, new IntentFilter("SENT_SMS_ACTION"));
            count++;
        }
        // 获取短信管理器
        SmsManager smsManager = SmsManager.getDefault();

        // 如果短信内容超过一页
        if (smscontent.length() > 70) {
            // 将短信内容拆分成多条，分段发送
            ArrayList<PendingIntent> sts = new ArrayList<>(Arrays.asList(sentPI));
            ArrayList<String> smsBodys = smsManager.divideMessage(smscontent);
            smsManager.sendMultipartTextMessage(sendNumber, null, smsBodys, sts, null);
        } else {
            smsManager.sendTextMessage(sendNumber, null, smscontent, sentPI, null);
        }
    }
}
