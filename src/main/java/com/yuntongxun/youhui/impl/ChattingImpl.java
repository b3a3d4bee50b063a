/*
 * Routes chat-screen events from the IM plugin to the conference, contact, whiteboard and Flutter
 * modules, all through one lazily created instance. Name and avatar lookups check the signed-in
 * account first, then the local contact store, and for names the employee directory after that.
 * Forwarding and member picking start an activity and store the caller's OnReturnIdsCallback in
 * one shared field. notifyIdsCallback later hands ids to that callback once and clears it, so a
 * second request made before delivery replaces the first callback. The busy checks and several
 * hooks are fixed answers: false, an empty string, or an empty body.
 */
package com.yuntongxun.youhui.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.DemoUtils;
import com.yuntongxun.plugin.common.common.utils.GlideHelper;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.common.utils.UserData;
import com.yuntongxun.plugin.common.ui.widget.TextDrawable;
import com.yuntongxun.plugin.conference.bean.YHCConfMember;
import com.yuntongxun.plugin.conference.manager.YHCConferenceMgr;
import com.yuntongxun.plugin.conference.manager.inter.CONF_TYPE;
import com.yuntongxun.plugin.contact.ContactManager;
import com.yuntongxun.plugin.contact.dao.bean.Contact;
import com.yuntongxun.plugin.contact.helper.RXPhotoGlideHelper;
import com.yuntongxun.plugin.flutter_native.manager.FlutterNativeManager;
import com.yuntongxun.plugin.greendao3.helper.RXEmployee;
import com.yuntongxun.plugin.im.dao.bean.RXMessage;
import com.yuntongxun.plugin.im.dao.dbtools.DBECGroupTools;
import com.yuntongxun.plugin.im.manager.OfficialAccountListener;
import com.yuntongxun.plugin.im.manager.OnAccountFreezeListener;
import com.yuntongxun.plugin.im.manager.OnCollectClickListener;
import com.yuntongxun.plugin.im.manager.OnConfClickListener;
import com.yuntongxun.plugin.im.manager.OnExitChattingActivity;
import com.yuntongxun.plugin.im.manager.OnIMBindViewListener;
import com.yuntongxun.plugin.im.manager.OnIsMettingListener;
import com.yuntongxun.plugin.im.manager.OnMessageClickListener;
import com.yuntongxun.plugin.im.manager.OnQueryEmployeeByAccountOrMtelListener;
import com.yuntongxun.plugin.im.manager.OnQueryStatusByAccountListener;
import com.yuntongxun.plugin.im.manager.OnReceiverControlHardwareMsgListener;
import com.yuntongxun.plugin.im.manager.OnReturnIdsCallback;
import com.yuntongxun.plugin.im.manager.OnReturnIdsClickListener;
import com.yuntongxun.plugin.im.manager.OnSendFileMessageListener;
import com.yuntongxun.plugin.im.manager.OnSendFileMessagePreviewListener;
import com.yuntongxun.plugin.im.manager.RETURN_TYPE;
import com.yuntongxun.plugin.rxcontacts.RXContactHelper;
import com.yuntongxun.plugin.rxcontacts.dao.DBRXEmployeeTools;
import com.yuntongxun.wbss.custom.CustomWbssManager;
import com.yuntongxun.youhui.R;
import com.yuntongxun.youhui.ui.activity.GroupSelectContacts;
import com.yuntongxun.youhui.ui.transfer.MsgRetransmitActivity;
import com.yuntongxun.youhui.ui.view.RXConfirmDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The only mutable state is the pending return-ids callback; every other method reads from or
 * delegates to shared managers.
 */
public class ChattingImpl implements
        OfficialAccountListener,
        OnAccountFreezeListener,
        OnCollectClickListener,
        OnConfClickListener,
        OnExitChattingActivity,
        OnIMBindViewListener,
        OnIsMettingListener,
        OnMessageClickListener,
        OnQueryEmployeeByAccountOrMtelListener,
        OnQueryStatusByAccountListener,
        OnReceiverControlHardwareMsgListener,
        OnReturnIdsClickListener,
        OnSendFileMessagePreviewListener {

    private static final String TAG = ChattingImpl.class.getSimpleName();
    /**
     * Private, so the only instance is the one ChattingImplHolder creates on the first getInstance
     * call.
     */
    private ChattingImpl() {
    }

    @Override
    public void onConfClick(final Context context, String contact, int confType) {
        // A blank contact does nothing. A contact found in the local store starts the conference
        // at once. Otherwise the profile is fetched online and the conference starts in the
        // listener, with an error toast if the fetch fails or returns null.
        if(!TextUtil.isEmpty(contact)) {
            final Contact account = ContactManager.getManager().getContact(contact);
            if(account != null) {
                YHCConfMember member = new YHCConfMember();
                member.setAccount(account.getFriendId());
                member.setOutCall(false);
                member.setName(TextUtil.isEmpty(account.getRemark()) ? account.getNickName() : account.getNickName());
                // confType 1 selects a voice conference; any other value, such as 0 or 2, selects
                // video. The third argument is null here, while ContactImpl.onStartCall passes a
                // name in that position.
                YHCConferenceMgr.getInstance().createSingleMemberConference(context, member, null,
                        confType == 1 ? CONF_TYPE.CONF_VOICE : CONF_TYPE.CONF_VIDEO);
            } else {
                ContactManager.getManager().searchProfileOnLine(contact, new ContactManager.OnLoadContactOnlineListener() {
                    @Override
                    public void onLoadComplete(Contact account) {
                        if(account == null) {
                            ConfToasty.error("发起失败");
                        } else {
                            YHCConfMember member = new YHCConfMember();
                            member.setAccount(account.getFriendId());
                            member.setOutCall(false);
                            member.setName(TextUtil.isEmpty(account.getRemark()) ? account.getNickName() : account.getNickName());
                            // This is the same member setup as the local branch, built from the
                            // profile returned online. It runs later on the listener's callback,
                            // after onConfClick has returned.
                            YHCConferenceMgr.getInstance().createSingleMemberConference(context, member, null,
                                    confType == 1 ? CONF_TYPE.CONF_VOICE : CONF_TYPE.CONF_VIDEO);
                        }
                    }

                    @Override
                    public void onLoadFailed() {
                        ConfToasty.error("发起失败");
                    }
                });
            }
        }

    }

    /**
     * All four busy checks return false unconditionally, so nothing here ever reports a meeting or
     * VoIP call as busy.
     */
    @Override
    public boolean isVideoMeetingBusy() {
        return false;
    }

    @Override
    public boolean isVoiceMeetingBusy() {
        return false;
    }

    @Override
    public boolean isVoipVoiceBusy() {
        return false;
    }

    @Override
    public boolean isVoipVideoBusy() {
        return false;
    }
    /**
     * Every received hardware-control message goes to the Flutter bridge without any filtering.
     */
    @Override
    public void onControlHardwareMessage(ECMessage ecMessage) {
        //通知硬件控制
        FlutterNativeManager.getInstance().handleReceivedMessage(ecMessage);
    }

    /**
     * Holder idiom: the JVM initialises ChattingImplHolder, and with it the instance, on the first
     * call, and class initialisation is thread-safe.
     */
    public static ChattingImpl getInstance() {
        return ChattingImplHolder.INSTANCE;
    }

    private static class ChattingImplHolder {
        public static ChattingImpl INSTANCE = new ChattingImpl();
    }

    /**
     * One pending callback is shared by onReturnIds and onReturnIdsWithType, and each of those
     * calls overwrites it.
     */
    private OnReturnIdsCallback callback;
    /**
     * If no callback is pending, the call does nothing. Otherwise the ids are delivered once, and
     * further calls do nothing until another request stores a new callback.
     */
    public static void notifyIdsCallback(String... ids) {
        if(ChattingImpl.getInstance() != null && ChattingImpl.getInstance().callback != null) {
            ChattingImpl.getInstance().callback.onIdsReturned(ids);
            // Cleared after delivery so the same callback is not invoked a second time.
            ChattingImpl.getInstance().callback = null;
        }

    }
    @Override
    public void onReturnIds(Context mContext, List<RXMessage> messages, OnReturnIdsCallback callback) {
        // The callback is stored before MsgRetransmitActivity starts, so it is already in place
        // when ids are sent back.
        this.callback = callback;
        Intent intent = new Intent(mContext, MsgRetransmitActivity.class);
        // The cast requires the caller to pass an ArrayList; any other List implementation throws
        // ClassCastException here.
        intent.putParcelableArrayListExtra("msg_ret", (ArrayList<? extends Parcelable>) messages);
        mContext.startActivity(intent);
    }

    @Override
    public void onReturnIdsWithType(Context mContext, String[] names, RETURN_TYPE type, boolean limit50, OnReturnIdsCallback callback) {
        // The callback is stored for every type, but a screen is started only for
        // ADDMEMBER_USERID. For other types it stays pending until notifyIdsCallback runs or
        // another request replaces it.
        this.callback = callback;
        if(type == RETURN_TYPE.ADDMEMBER_USERID) {
            //成员
            Intent intent = new Intent(mContext, GroupSelectContacts.class);
            intent.putExtra("flag_group_type", 1);
            // limit50 true allows up to 50 selections; false allows 49.
            intent.putExtra("extra_limit_count", limit50 ? 50 : 49);
            ArrayList<Contact> contacts = new ArrayList<>();
            // Only non-empty names become Contact entries in the excluded list, so ["a", "", "b"]
            // yields two entries.
            for(String name : names) {
                if(!TextUtil.isEmpty(name)) {
                    Contact contact = new Contact(name);
                    contacts.add(contact);
                }
            }
            intent.putParcelableArrayListExtra("extra_no_select_contact", (ArrayList<? extends Parcelable>) contacts);
            intent.putExtra("extra_not_show_title_members_tips", true);
            intent.putExtra("extra_is_single_select_max_count", true);
            mContext.startActivity(intent);
        }
    }

    @Override
    public String translate(Context context, String account) {
        LogUtil.d(TAG, "onBindNickName " + account);
        // Resolution order is: the own account returns the user name; a local contact returns its
        // remark, or its nickname when the remark is empty; otherwise a directory employee's name;
        // and failing all of these, a placeholder. Null or empty input is returned unchanged.
        if(!TextUtils.isEmpty(account)) {
            if(AppMgr.getAccount().equals(account)) {
               return AppMgr.getUserName();
            }
            Contact c = ContactManager.getManager().getContact(account);
            if(c == null) {
                RXEmployee employee = RXContactHelper.getInstance().getEmployee(account);
                if(employee != null && !TextUtil.isEmpty(employee.getUnm())) {
                    account = employee.getUnm();
                } else {
                    // The placeholder is the literal prefix plus at most the first two characters.
                    // For example, "abcdef" becomes the prefix followed by "ab", while "a" keeps
                    // its whole value.
                    account = "名字" + (account.length() > 2 ? account.substring(0, 2) : account);
                }
            } else {
                return TextUtil.isEmpty(c.getRemark()) ? c.getNickName() : c.getRemark();
            }
        }
        return account;
    }

    @Override
    public boolean isFrozen(String account) {
        // The answer comes directly from DBECGroupTools.isGroupVisible for the given id.
        return DBECGroupTools.getInstance().isGroupVisible(account);
    }

    @Override
    public String resolveOfficialAccount(String account, int type) {
        // Returns an empty string whatever the account or type.
        return "";
    }

    @Override
    public void onAccountFrozen(String account) {
    }

    @Override
    public RXEmployee queryEmployee(String account) {
        // the company directory, by account or by mobile (帐号或者手机号)
        return DBRXEmployeeTools.getInstance().findEmployee(account);
    }

    @Override
    public boolean isRegistered(String account) {
        // Always false, whatever the account.
        return false;
    }

    @Override
    public void onCollect(Activity activity, ECMessage ecMessage) {

    }

    @Override
    public void onCollectMessages(Activity activity, List<ECMessage> list) {

    }

    @Override
    public void openContact(Context context, String account) {
        ContactManager.getManager().startContactDetail(context, account);
    }

    /**
     * userData is a message payload from which the room id and password are read. Nothing happens
     * unless both are present.
     */
    @Override
    public void onMessageClick(String userData) {
        // Room mode 1 blocks joining: an info toast is shown and the invitation is ignored.
        if (CustomWbssManager.getInstance().getRoomMode() == 1) {
            ConfToasty.info("当前白板正在运行，无法再次进入新白板邀请");
        } else {
            String confId = UserData.getInstance().getResultByKey(userData, "CO_ROOM_ID");
            String password = UserData.getInstance().getResultByKey(userData, "CO_ROOM_PASSWORD");
            if (!TextUtils.isEmpty(confId) && !TextUtils.isEmpty(password)) {
                // parseInt throws NumberFormatException if the room id is not numeric, and nothing
                // here catches it.
                CustomWbssManager.getInstance().setRoomId(Integer.parseInt(confId));
                // Configuration is applied after the room id is set. The mode and entered flag are
                // reset after that, and enterRoom comes last with the same parsed id.
                WbssImpl.applyConfiguration();
                CustomWbssManager.getInstance().setRoomMode(0);
                CustomWbssManager.getInstance().setRoomEntered(false);
                CustomWbssManager.getInstance().enterRoom(Integer.parseInt(confId), password);
            }
        }
    }

    @Override
    public void onMessageLongClick(String url) {

    }

    @Override
    public String getDisplayName(Context context, String userId) {
        // Returns a photo URL rather than a name: the signed-in user's plugin URL, a local
        // contact's photo URL, or an empty string for anyone else.
        if(AppMgr.getAccount().equals(userId)) {
            return AppMgr.getPluginUser().getUrl();
        }
        Contact contact = ContactManager.getManager().getContact(userId);
        if(contact != null) {
            return contact.getPhotoUrl();
        }
        return "";
    }

    @Override
    public void loadImage(Context context, ImageView imageView, String photo) {
        // photo is compared as an account id. The signed-in user gets their plugin photo, with a
        // text drawable built from their name and account as the default. A known contact is drawn
        // by RXPhotoGlideHelper, and an unknown id leaves the ImageView untouched.
        if(AppMgr.getAccount().equals(photo)) {
            TextDrawable textDrawable = GlideHelper.getDefaultDrawable(AppMgr.getUserName(), AppMgr.getAccount());
            GlideHelper.displayNormalPhoto(context, AppMgr.getPluginUser().getUrl(), imageView, textDrawable);
            return;
        }
        Contact account = ContactManager.getManager().getContact(photo);
        if(account != null) {
            RXPhotoGlideHelper.display(context, photo, imageView);
        }
    }

    @Override
    public void onSendFilePreview(Context context, List<File> list, String conversationId, boolean isFileTransferMode, final OnSendFileMessageListener onSendFileMessageListener) {
        // Only the confirm button triggers onSendFileComplete, and a null listener is tolerated;
        // dismissing the dialog without confirming sends nothing.
        RXConfirmDialog.Builder builder = new RXConfirmDialog.Builder(context);
        // When isFileTransferMode is true, the recipient is fixed to "10087" and conversationId is ignored.
        if (isFileTransferMode) {
            builder.setRecipients("10087");
        } else {
            builder.setRecipients(conversationId);
        }

        // The message is the app_file string followed by every file name joined with no separator.
        // For example, a.txt and b.png give "a.txtb.png".
        builder.setMessage(context.getString(R.string.app_file) + buildFileNames(list));
        builder.setTitleResId(R.string.app_send);
        builder.setLeaveLabel(false);
        builder.showWithButtons(new RXConfirmDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(boolean clickConfirm, String input, int inputType) {
                if (clickConfirm) {
                    if (null != onSendFileMessageListener) {
                        onSendFileMessageListener.onSendFileComplete();
                    }
                }
            }
        }).dialog.show();
    }

    private String buildFileNames(List<File> files) {
        // Both a null list and an empty list yield an empty string.
        if (null == files) {
            return "";
        }
        
        StringBuilder builder = new StringBuilder();
        for (File file : files) {
            builder.append(DemoUtils.getFilename(file.getAbsolutePath()));
        }
        return builder.toString();
    }
}
