/*
 * Shows the details screen for a one-to-one chat with the contact passed in the "recipients"
 * extra: avatar, translated name, a sound-notification toggle, a pin-to-top toggle, and entries
 * for clearing messages, history, shared files and building a group. Both toggles read and write
 * the recipient's RXUserSetting through DBRXUserSettingTools, with the pin state kept in the
 * vibrate-enabled flag. All setup runs once from onCreate through initViews, which quits early
 * when no recipient is given and ends by loading the stored settings into the toggles. Leaving by
 * the navigation button or back key returns RESULT_OK with a flag saying whether messages were
 * cleared.
 */
package com.yuntongxun.plugin.im.ui.contact;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.SdkErrorCode;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.RXConfig;
import com.yuntongxun.plugin.common.common.dialog.RXAlertDialog;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.ui.ECSuperActivity;
import com.yuntongxun.plugin.common.ui.base.RXDialogMgr;
import com.yuntongxun.plugin.common.utils.MTAReportUtils;
import com.yuntongxun.plugin.common.view.ConfSettingItem;
import com.yuntongxun.plugin.common.view.SettingItem;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.dao.bean.RXUserSetting;
import com.yuntongxun.plugin.im.dao.dbtools.DBECMessageTools;
import com.yuntongxun.plugin.im.dao.dbtools.DBRXConversationTools;
import com.yuntongxun.plugin.im.dao.dbtools.DBRXUserSettingTools;
import com.yuntongxun.plugin.im.manager.IMPluginHelper;
import com.yuntongxun.plugin.im.manager.IMPluginManager;
import com.yuntongxun.plugin.im.manager.OnCreateGroupStateListener;
import com.yuntongxun.plugin.im.manager.OnReturnIdsCallback;
import com.yuntongxun.plugin.im.manager.RETURN_TYPE;
import com.yuntongxun.plugin.im.ui.chatting.ChattingActivity;
import com.yuntongxun.plugin.im.ui.chatting.SelectChatInfoActivity;
import com.yuntongxun.plugin.im.ui.chatting.helper.IMChattingHelper;
import com.yuntongxun.plugin.im.ui.file.ChattingFileActivity;
import com.yuntongxun.plugin.im.ui.history.MessageHistoryActivity;

public class SinglePersonInfo extends ECSuperActivity implements View.OnClickListener {
    private ConfSettingItem notifySetting;
    private SettingItem topChatSetting;
    private ImageView memberHead;
    private TextView memberName;
    /**
     * Contact id read from the intent once in initViews; every click handler and database call is
     * keyed on it.
     */
    private String recipient;
    private SettingItem fileChatSetting;
    private ImageView addButton;
    /**
     * Becomes true only after messages are deleted without an exception; finishWithResult hands it
     * back to the caller under the reload extra.
     */
    private boolean reloadNeeded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle("聊天详情");
        // The navigation button takes the same exit as back, so the reload flag is returned on
        // both paths.
        setNavigationOnClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                finishWithResult();
                return false;
            }
        });
        initViews();
    }

    private void initViews() {
        recipient = getIntent().getStringExtra("recipients");
        // finish() does not stop the method, so the return keeps the view lookups and database
        // reads from running with an empty recipient.
        if (TextUtil.isEmpty(recipient)) {
            finish();
            return;
        }

        notifySetting = (ConfSettingItem) findViewById(R.id.news_notify);
        topChatSetting = (SettingItem) findViewById(R.id.top_chat);

        memberHead = (ImageView) findViewById(R.id.member_head);
        memberHead.setOnClickListener(this);
        IMPluginHelper.loadImage(this, memberHead, recipient);

        memberName = (TextView) findViewById(R.id.member_name);
        memberName.setText(IMPluginHelper.translate(this, recipient));

        fileChatSetting = (SettingItem) findViewById(R.id.file_chat);
        fileChatSetting.setOnClickListener(this);

        addButton = (ImageView) findViewById(R.id.add);
        addButton.setOnClickListener(this);

        // Each flip re-reads the recipient's setting, stores the new sound flag, sets the chat
        // background to the recipient as loadSettings and saveTopChat also do, and writes it back.
        notifySetting.setDoggleChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                RXUserSetting userSetting = DBRXUserSettingTools.getInstance().getSetting(recipient);
                userSetting.setSoundEnabled(isChecked);
                userSetting.setChatBackground(recipient);
                DBRXUserSettingTools.getInstance().update(userSetting);
            }
        });

        // The listener sits on the inner checked text view, so the handler toggles the state
        // itself. With session-top sync on, the new state goes to the server and is saved locally
        // only on REQUEST_SUCCESS; with no chat manager nothing changes at all. With sync off, the
        // toggle is saved locally at once.
        topChatSetting.getCheckedTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (RXConfig.isSessionTopSyncEnabled()) {
                    ECChatManager chatManager = IMChattingHelper.getChatManager();
                    if (chatManager == null) return;
                    // Toggling before the call lets isChecked() pass the new state to the server.
                    topChatSetting.toggleChecked();
                    chatManager.setSessionToTop(recipient, topChatSetting.isChecked(), new ECChatManager.OnSetContactToTopListener() {
                        @Override
                        public void onSetContactResult(ECError ecError, String s) {
                            // Every result, success included, goes to the error report before the
                            // success check.
                            MTAReportUtils.getInstance().reportError(ecError);
                            if (ecError.errorCode != SdkErrorCode.REQUEST_SUCCESS) return;
                            saveTopChat();
                        }
                    });
                } else {
                    topChatSetting.toggleChecked();
                    saveTopChat();
                }
            }
        });
        findViewById(R.id.clear_msg).setOnClickListener(this);
        findViewById(R.id.select_chatinfo).setOnClickListener(this);
        findViewById(R.id.news_history).setOnClickListener(this);

        loadSettings();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_single_person_info;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.member_head) {

            if (recipient != null) IMPluginHelper.openContact(this, recipient);
        } else if (viewId == R.id.clear_msg) {

            // Confirmation dialog: the red positive button deletes the chat, the cancel button
            // only closes it.
            RXAlertDialog dialog = new RXAlertDialog.Builder(this).setTitle(R.string.app_tip)
                    .setMessage(R.string.fmt_delcontactmsg_confirm)
                    .setPositiveButton(R.string.app_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showPostingDialog(R.string.im_clear_chat);
                            // The progress dialog is dismissed in finally on both paths; a failed
                            // delete is only logged and leaves reloadNeeded unchanged.
                            try {
                                DBRXConversationTools.getInstance().deleteChatting(recipient, true);
                                ConfToasty.info(R.string.im_clear_msg_success);
                                reloadNeeded = true;
                            } catch (Exception e) {
                                ThrowableExtension.printStackTrace(e);
                                return;
                            } finally {
                                dismissDialog();
                            }
                        }
                    }).setPositiveTextColor(Color.RED)
                    .setNegativeButton(R.string.app_cancel, null).create();
            // The dialog is registered with RXDialogMgr before it is shown.
            if (dialog != null) {
                RXDialogMgr.addDialog(this, dialog);
                dialog.show();
            }
        } else if (viewId == R.id.select_chatinfo) {
            Intent chatinfo = new Intent(getApplicationContext(), SelectChatInfoActivity.class);
            chatinfo.putExtra("recipients", recipient);
            startActivity(chatinfo);
            // This screen closes right after opening the selection screen and sets no result, so
            // the reload flag is not returned on this path.
            finish();
        } else if (viewId == R.id.news_history) {
            Intent intent = new Intent(this, MessageHistoryActivity.class);
            intent.putExtra("extra_talker", recipient);
            intent.putExtra("extra_is_group", false);
            startActivity(intent);
        } else if (viewId == R.id.add) {
            // Building a group needs a returnIdsClickListener registered on IMPluginManager;
            // without one the tap does nothing. The recipient is sent in the id array with the
            // ADDMEMBER_USERID type, and the picked ids come back through the callback.
            if (IMPluginManager.getInstance().returnIdsClickListener != null) {
                IMPluginManager.getInstance().returnIdsClickListener.onReturnIdsWithType(this,
                        new String[]{recipient}, RETURN_TYPE.ADDMEMBER_USERID, false, new OnReturnIdsCallback() {
                            @Override
                            public void onIdsReturned(String... ids) {
                                // The picked ids are copied and the recipient appended last, so
                                // the group always includes this contact. For example ids
                                // {"a","b"} give userIds {"a","b",recipient}, length 3.
                                String[] userIds = new String[ids.length + 1];
                                for (int i = 0; i < ids.length; i++)
                                    userIds[i] = ids[i];
                                userIds[ids.length] = recipient;
                                IMPluginManager.getInstance().createGroup(SinglePersonInfo.this, new OnCreateGroupStateListener() {
                                    @Override
                                    public void onCreateStart() {

                                    }

                                    @Override
                                    public void onCreateSuccess(String recipient) {
                                        ConfToasty.info("群组创建成功");
                                        // The title defaults to the group id; when
                                        // imBindViewListener is set it becomes the current
                                        // account's translated name followed by "创建的群组".
                                        String title = recipient;
                                        if (IMPluginManager.getInstance().imBindViewListener != null)
                                            title = IMPluginHelper.translate(SinglePersonInfo.this,
                                                    AppMgr.getAccount()) + "创建的群组";

                                        // A chat is opened only if the group is not yet a chatting
                                        // contact; this screen finishes in either case.
                                        if (!DBECMessageTools.getInstance().isChattingContact(recipient)) {
                                            IMChattingHelper.getInstance().startChatting(SinglePersonInfo.this, recipient, title);
                                        }
                                        finish();
                                    }

                                    @Override
                                    public void onCreateFailed() {

                                    }
                                }, userIds);
                            }
                        });
            }
        } else if (viewId == R.id.file_chat) {
            Intent intent = new Intent(this, ChattingFileActivity.class);
            intent.putExtra("ChattingFileActivity.mRecipients", recipient);
            startActivity(intent);
        }
    }

    /**
     * Builds the result aimed at ChattingActivity carrying reloadNeeded, sets it as RESULT_OK and
     * closes.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        intent.setClass(this, ChattingActivity.class);
        intent.putExtra("com.yuntongxun.rongxin_reload", reloadNeeded);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Adds nothing to the default key handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    /**
     * Fills both toggles from the recipient's stored setting. When its chat background is empty,
     * the background is set to the recipient and the setting is inserted; otherwise nothing is
     * written here.
     */
    private void loadSettings() {
        // 加载设置
        RXUserSetting setting = DBRXUserSettingTools.getInstance().getSetting(recipient);
        this.notifySetting.setCheck(setting.isSoundEnabled());
        if (TextUtil.isEmpty(setting.getChatBackground())) {
            setting.setChatBackground(recipient);
            DBRXUserSettingTools.getInstance().insert(setting);
        }

        // The pin-to-top toggle is read from the vibrate-enabled flag, the same flag saveTopChat
        // writes.
        this.topChatSetting.setChecked(setting.isVibrateEnabled());
    }

    private void saveTopChat() {
        // Re-reads the setting, stores the current checked state as the vibrate flag, stamps it
        // and writes it back.
        RXUserSetting setting = DBRXUserSettingTools.getInstance().getSetting(recipient);
        setting.setVibrateEnabled(this.topChatSetting.isChecked());
        // The timestamp is stored as the decimal string of the current epoch milliseconds.
        setting.setLastModified(System.currentTimeMillis() + "");
        setting.setChatBackground(recipient);
        DBRXUserSettingTools.getInstance().update(setting);
    }
}
