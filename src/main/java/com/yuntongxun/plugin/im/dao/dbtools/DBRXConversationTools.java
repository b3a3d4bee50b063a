package com.yuntongxun.plugin.im.dao.dbtools;

import android.database.Cursor;
import android.text.TextUtils;

import com.yuntongxun.plugin.greendao3.helper.DaoHelper;
import com.yuntongxun.plugin.greendao3.helper.DaoMasterHelper;
import com.yuntongxun.plugin.im.dao.bean.RXConversation;
import com.yuntongxun.plugin.im.dao.bean.RXConversationDao;
import com.yuntongxun.plugin.im.dao.bean.RXConversationDao.Properties;
import com.yuntongxun.plugin.im.dao.bean.RXUserSettingDao;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;

/**
 * Singleton helper over the RXCONVERSATION table: one row per chat, found by its contact id (the
 * other party's account or the group id), holding the unread count and the draft.
 */
public class DBRXConversationTools extends DaoHelper<RXConversation> {

    private static DBRXConversationTools instance;

    private DBRXConversationTools() {
    }

    public static DBRXConversationTools getInstance() {
        if (instance == null) {
            synchronized (DBRXConversationTools.class) {
                instance = new DBRXConversationTools();
            }
        }
        return instance;
    }

    @Override
    protected AbstractDao initDao() {
        return DaoMasterHelper.getInstance().getDao(RXConversation.class);
    }

    @Override
    protected void resetDao() {
        instance = null;
    }

    /** The conversation of this contact, or null when there is none. */
    public RXConversation queryByContactId(String contactId) {
        if (TextUtils.isEmpty(contactId)) {
            return null;
        }
        List<RXConversation> list = query(Properties.SessionId.eq(contactId));
        return list.isEmpty() ? null : list.get(0);
    }

    public RXConversation getOrCreateConversation(String contactId) {
        RXConversation conversation = queryByContactId(contactId);
        if (conversation == null) {
            conversation = new RXConversation();
            conversation.setSessionId(contactId);
            conversation.setSessionName(contactId);
            conversation.setTimestamp(System.currentTimeMillis());
            insert(conversation);
        }
        return conversation;
    }

    /** The row id of this contact's conversation, or -1 when there is none. */
    public long getConversationId(String contactId) {
        RXConversation conversation = queryByContactId(contactId);
        return conversation == null ? -1 : conversation.getConversationId();
    }

    public void updateConversation(RXConversation conversation) {
        if (conversation != null && conversation.getConversationId() != null) {
            update(conversation);
        }
    }

    /**
     * Deletes the contact's messages; keepConversation leaves the emptied conversation in place
     * (clearing the history), otherwise the conversation goes too (quitting a group).
     */
    public void deleteChatting(String contactId, boolean keepConversation) {
        RXConversation conversation = queryByContactId(contactId);
        if (conversation == null) {
            return;
        }
        DBECMessageTools.getInstance().deleteByThread(conversation.getConversationId(), contactId);
        if (keepConversation) {
            conversation.setMessageCount(0);
            conversation.setContent(null);
            update(conversation);
        } else {
            delete(conversation);
        }
    }

    public String getDraft(String contactId) {
        RXConversation conversation = queryByContactId(contactId);
        return conversation == null ? null : conversation.getPreview();
    }

    public void saveDraft(String contactId, String draft) {
        RXConversation conversation = TextUtils.isEmpty(draft) ? queryByContactId(contactId) : getOrCreateConversation(contactId);
        if (conversation != null) {
            conversation.setPreview(draft);
            update(conversation);
        }
    }

    public void clearUnreadCount(long conversationId) {
        List<RXConversation> list = query(Properties.Id.eq(conversationId));
        if (!list.isEmpty() && list.get(0).getMessageCount() != 0) {
            list.get(0).setMessageCount(0);
            update(list.get(0));
        }
    }

    public int getTotalUnreadCount() {
        return sumUnread("SELECT SUM(" + Properties.UnreadCount.columnName + ") FROM " + RXConversationDao.TABLENAME);
    }

    /** Unread messages of the conversations whose new-message notice is turned off. */
    public int getSettingUnreadCount() {
        return sumUnread("SELECT SUM(c." + Properties.UnreadCount.columnName + ") FROM " + RXConversationDao.TABLENAME
                + " c JOIN " + RXUserSettingDao.TABLENAME + " s ON c." + Properties.SessionId.columnName
                + " = s." + RXUserSettingDao.Properties.username.columnName
                + " WHERE s." + RXUserSettingDao.Properties.newMsgNotification.columnName + " = 1");
    }

    /** Whether this account is still in the group whose conversation this is. */
    public void updateGroupState(String groupId, boolean joined) {
        DBECGroupTools.getInstance().setGroupFlag(groupId, joined);
    }

    private int sumUnread(String sql) {
        Cursor cursor = getDao().getDatabase().rawQuery(sql, null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }
}
