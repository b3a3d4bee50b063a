/*
 * Enterprise-directory callbacks that count and query group records, open chats and a fixed
 * file-transfer conversation, and create group chats while relaying creation progress. They also
 * resolve an avatar URL and display name for an account. Avatar lookup tries the local contacts by
 * account, then by mobile number, then the cached phone contacts, then the employee directory.
 * Later sources are consulted only while no name has been found. Several navigation hooks have
 * empty bodies and getVersion returns 0.
 */
package com.yuntongxun.youhui.impl;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.widget.ImageView;

import com.yuntongxun.plugin.common.RongXinApplicationContext;
import com.yuntongxun.plugin.common.common.utils.GlideHelper;
import com.yuntongxun.plugin.common.common.utils.ResourceHelper;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.contact.dao.DBContactTools;
import com.yuntongxun.plugin.contact.dao.bean.Contact;
import com.yuntongxun.plugin.greendao3.helper.RXEmployee;
import com.yuntongxun.plugin.im.common.base.RongXinPortraitureUtils;
import com.yuntongxun.plugin.im.dao.dbtools.DBECGroupTools;
import com.yuntongxun.plugin.im.manager.IMPluginManager;
import com.yuntongxun.plugin.im.manager.OnCreateGroupStateListener;
import com.yuntongxun.plugin.rxcontacts.RXContactHelper;
import com.yuntongxun.plugin.rxcontacts.common.IEnterpriseCallBack;
import com.yuntongxun.plugin.rxcontacts.localcontacts.ArrayLists;
import com.yuntongxun.plugin.rxcontacts.localcontacts.ContactsCache;
import com.yuntongxun.plugin.rxcontacts.localcontacts.MobileUser;
import com.yuntongxun.youhui.R;

import java.util.List;

public class EnterpriseImpl implements IEnterpriseCallBack {

    private EnterpriseImpl() {
    }

    private static EnterpriseImpl instance;
    private static final String TAG = EnterpriseImpl.class.getSimpleName();

    /**
     * The instance is created on the first call and returned on later ones.
     */
    public static EnterpriseImpl getInstance() {
        if (instance == null) {
            synchronized (EnterpriseImpl.class) {
                instance = new EnterpriseImpl();
            }
        }
        return instance;
    }

    @Override
    public void loadAvatar(Context context, String groupId, ImageView photo) {
        RongXinPortraitureUtils.loadGroupPortraiture(context, photo, groupId);
    }
    
    @Override
    public int getCount() {
        // A cursor is opened only to read its row count and is closed at once; a null cursor
        // counts as 0.
        int count = 0;
        Cursor cursor = DBECGroupTools.getInstance().getGroupCursor();
        if(cursor != null) {
            count = cursor.getCount();
            cursor.close();
        }
        return count;
    }

    @Override
    public Cursor queryContacts(String account) {
        return DBECGroupTools.getInstance().searchGroupCursor(account);
    }

    @Override
    public void openChatroom(Activity activity, String contactId,String name) {
        // Opens a one-to-one chat with contactId through IMPluginManager.
        IMPluginManager.getInstance().startSingChat(activity, contactId);
    }

    @Override
    public void startNewChatroom(final Context context, List<String> selected, final OnStartNewChatroomCallback callback) {
        // Group-creation events are mapped as follows. Start calls onChatroomCreated. Success
        // passes the context and new group id to onChatroomStarted. Failure calls
        // onChatroomStarted with null for both, so a null id signals failure. A null callback is
        // ignored in all three.
        IMPluginManager.getInstance().createGroup(context, selected, new OnCreateGroupStateListener() {
            @Override
            public void onCreateStart() {
                if (callback != null) {
                    callback.onChatroomCreated();
                }
            }

            @Override
            public void onCreateSuccess(String mGroupId) {
                if (callback != null) {
                    callback.onChatroomStarted(context, mGroupId);
                }
            }

            @Override
            public void onCreateFailed() {

                if (callback != null) {
                    callback.onChatroomStarted(null, null);
                }
            }
        });
    }

    /**
     * This hook and the open* hooks below, apart from openFileTransfer, have empty bodies, so
     * calling them has no effect.
     */
    @Override
    public void startSync(Context context) {

    }

    @Override
    public void openEnterpriseHome(Context context) {

    }

    @Override
    public void openSettings(Context context) {

    }

    @Override
    public void openSearch(Context context) {

    }

    @Override
    public void openFileTransfer(Context context) {

        // Opens the conversation with the fixed id "~ytxfa", passing true as the third
        // startSingChat argument.
        IMPluginManager.getInstance().startSingChat(context, "~ytxfa", true);
    }
    @Override
    public void openMyGroup(Context context) {

    }

    @Override
    public void openOfficialAccount(Context context) {

    }

    @Override
    public void openSpecialFocus(Context context) {

    }

    @Override
    public long getVersion() {
        // Always 0.
        return 0;
    }


    @Override
    public void loadAvatarImage(String account, ImageView avatarImageView) {
        // A null view or an empty account returns without touching the view.
        if (avatarImageView == null) {
            return;
        }
        if (TextUtil.isEmpty(account)) {
            return;
        }

        String contactName = "";
        String contactAvatar = "";
        // 查询联系人
        if (TextUtil.isEmpty(contactName)) {
            Contact contact = DBContactTools.getInstance().getContactByAccount(account);
            if (contact != null) {
                // The remark wins over the nickname whenever it is set.
                contactName = TextUtil.isEmpty(contact.getRemark()) ? contact.getNickName() : contact.getRemark();
                contactAvatar = contact.getPhotoUrl();
            }
        }
        if (TextUtil.isEmpty(contactName)) {
            // The second attempt treats the account string as a mobile number.
            Contact contact = DBContactTools.getInstance().getContactByMtel(account);
            if (contact != null) {
                contactName = TextUtil.isEmpty(contact.getRemark()) ? contact.getNickName() : contact.getRemark();
                contactAvatar = contact.getPhotoUrl();
            }
        }
        if (TextUtil.isEmpty(contactName)) {
            ArrayLists<MobileUser> contactMap = ContactsCache.getInstance().getMobileUsers();
            if (contactMap != null) {
                MobileUser mobileUser = contactMap.findUser(account);
                // Cached phone contacts supply only a name, so contactAvatar stays empty in this
                // branch.
                if (mobileUser != null && mobileUser.getUnm() != null) {
                    contactName = mobileUser.getUnm();
                }
            }
        }
        if (TextUtil.isEmpty(contactName)) {
            RXEmployee employee =
                    RXContactHelper.getInstance().getEmployee(account, true);
            // The employee directory supplies both name and photo URL. An employee whose name is
            // empty still falls through to the account fallback below.
            if (employee != null) {
                contactName = employee.getUnm();
                contactAvatar = employee.getPhotoUrl();
            }
        }

        // Example: an account found nowhere, such as "alice", ends with name "alice" and an empty
        // avatar URL.
        if (TextUtil.isEmpty(contactName)) {
            contactName = account;
        }

        // GlideHelper receives the resolved URL and the name in both name positions, plus a
        // padding read from R.dimen.NormallyPadding.
        GlideHelper.display(avatarImageView.getContext(),
                contactAvatar,
                "",
                contactName,
                contactName,
                avatarImageView,
                ResourceHelper.getDimensionPixelSize(RongXinApplicationContext.getContext(), R.dimen.NormallyPadding));
    }
}
