/*
 * Stores, queries and deletes chat messages as RXMessage rows in the RXMESSAGE table through one
 * shared greenDAO helper, mixing query builders with hand-built SQL. Inserts fill in missing ids
 * and times and keep creation times rising through the shared lastMessageTime field. For the
 * "insert" tag they also update the matching RXConversation's unread count and preview. Each write
 * path ends in notifyStorageChange, which informs MessageObservable and, when a thread id is
 * known, the package listener. Deletes also remove the messages' local files, deleteAll also
 * empties cache directories on a background executor, and the paging helpers return creation-time
 * bounds and cursors ordered by CreatedTime for one conversation id (sid).
 */
package com.yuntongxun.plugin.im.dao.dbtools;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Environment;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.plugin.common.common.BackwardSupportUtil;
import com.yuntongxun.plugin.common.common.utils.ECPreferenceSettings;
import com.yuntongxun.plugin.common.common.utils.ECPreferences;
import com.yuntongxun.plugin.common.common.utils.FileAccessor;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.MD5Util;
import com.yuntongxun.plugin.common.common.utils.UserData;
import com.yuntongxun.plugin.common.utils.ThreadManager;
import com.yuntongxun.plugin.greendao3.helper.DaoHelper;
import com.yuntongxun.plugin.greendao3.helper.DaoMasterHelper;
import com.yuntongxun.plugin.greendao3.storage.MessageObservable;
import com.yuntongxun.plugin.im.dao.bean.RXConversation;
import com.yuntongxun.plugin.im.dao.bean.RXMessage;
import com.yuntongxun.plugin.im.dao.bean.RXMessageDao.Properties;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.CursorQuery;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Singleton helper over the RXMessage DAO. Its state, the listener and lastMessageTime, lives in
 * that one instance and is lost when resetDao drops it.
 */
public class DBECMessageTools extends DaoHelper<RXMessage> {
    /**
     * 日志
     */
    public static final String LOG_TAG = LogUtil.getLogUtilsTag(DBECMessageTools.class);

    /**
     * Only one listener is held, so a later call replaces the earlier one; passing null turns the
     * thread callback off.
     */
    void setDbChangeListener(DBECMessageTools.OnMessageDbChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Called by notifyStorageChange with the change tag and the thread id; the long it returns is
     * ignored there.
     */
    interface OnMessageDbChangeListener {

         long onDbChange(String tag, long threaId);
    }

    /**
     * Receives tag and thread id only for changes whose thread id is not -1; while it is null,
     * only MessageObservable is told of changes.
     */
    private OnMessageDbChangeListener listener;

    /**
     * Set to null by resetDao, so the next getInstance builds a fresh helper and its DAO is
     * initialised again.
     */
    private static DBECMessageTools instance;

    /**
     * Highest creation time given out so far. The value -1 means it is not loaded yet, which makes
     * the next insert read it from the table first.
     */
    private long lastMessageTime = -1;

    private DBECMessageTools() {
    }

    /**
     * Creates the shared instance on the first call, or on the first call after resetDao cleared
     * it.
     */
    public static DBECMessageTools getInstance() {
        if (instance == null) {
            synchronized (DBECMessageTools.class) {
                instance = new DBECMessageTools();
            }
        }
        return instance;
    }

    @Override
    protected AbstractDao initDao() {
        // DaoHelper runs its insert, query, update and delete calls against this DAO, taken from
        // the shared DaoMasterHelper.
        return DaoMasterHelper.getInstance().getDao(RXMessage.class);
    }

    /**
     * Inserts with replace set to true and the "insert" tag, so unread counting and the
     * conversation preview update both apply.
     */
    public long insertMessage(RXMessage message) {
        return insertMessageWithNotify(message, true);
    }

    /**
     * Same as insertMessage but lets the caller choose replace; the tag stays "insert", so
     * conversation handling still runs.
     */
    public long insertMessageWithNotify(RXMessage message, boolean replace) {
        return insertMessageWithAction(message, replace, "insert");
    }

    /**
     * 插入消息并通知存储变化
     *
     * @param message
     * @param replace
     * @param tag 通知使用的标记
     * @return 插入结果，消息为空时返回 -1
     */
    public long insertMessageWithAction(RXMessage message, boolean replace, String tag) {
        // A null message is rejected before any field is filled in or any notification is sent.
        if (message == null) {
            return -1;
        }
        // A missing msgId is filled with the MD5 of the current millisecond time, so the generated
        // id depends only on the clock.
        if (BackwardSupportUtil.isNullOrEmpty(message.getMsgId())) {
            message.setMsgId(MD5Util.md5("" + System.currentTimeMillis()));
        }
        // Zero or negative times count as unset and take the current clock value.
        if (message.getMsgTime() <= 0) {
            message.setMsgTime(System.currentTimeMillis());
        }
        if (message.getCreatedTime() <= 0) {
            message.setCreatedTime(System.currentTimeMillis());
        }
        // Loads the newest stored creation time once. If the table is empty the field stays -1,
        // and the else branch below then sets it from this message.
        if (lastMessageTime <= 0) {
            loadLastMessageTime();
        }
        // 创建时间不早于最后一条消息
        if (message.getCreatedTime() <= lastMessageTime) {
            // Example: with lastMessageTime 1000 and an incoming time of 900, the message is
            // stored at 1000 and the field moves to 1001, so the next late message gets 1001. An
            // incoming time of 1200 instead becomes the new field value unchanged.
            message.setCreatedTime(lastMessageTime);
            lastMessageTime += 1;
        } else {
            lastMessageTime = message.getCreatedTime();
        }
        // Text bodies are cast to ECTextMessageBody and each "<br>" in their text is rewritten to
        // "<\n>" before storage. A TXT message therefore needs a text body whose text is not null.
        if (message.getType() == ECMessage.Type.TXT) {
            ECTextMessageBody textBody = (ECTextMessageBody) message.getBody();
            textBody.setMessage(textBody.getMessage().replaceAll("<br>", "<\n>"));
        }
        // A new received message counts as unread in its conversation unless its chat is open.
        boolean unread = "insert".equals(tag) && message.getDirection() == ECMessage.Direction.RECEIVE
                && !isChattingContact(message.getMessageId()) && getMessageByMsgId(message.getMsgId()) == null;
        // The unread check above runs getMessageByMsgId before this insert, because afterwards the
        // row would always be found. A message whose msgId is already stored, for example one
        // re-inserted with replace, is not counted again.
        long result = super.insert(message, replace);
        // Only the "insert" tag touches the conversation; callers of insertMessageWithAction with
        // any other tag skip this block. The conversation is looked up by the message's messageId.
        RXConversation conversation = "insert".equals(tag) ? DBRXConversationTools.getInstance().queryByContactId(message.getMessageId()) : null;
        if (conversation != null) {
            if (unread) {
                // The unread count grows by one for each new incoming message;
                // adjustConversationCount is the place that lowers it again.
                conversation.setMessageCount(conversation.getMessageCount() + 1);
            }
            // The last message, as the new-message notice shows it.
            conversation.setContent(message.getType() == ECMessage.Type.TXT ? message.getText() : null);
            // Non-text messages clear the stored preview content; the type is saved as its enum
            // ordinal.
            conversation.setMsgType(message.getType().ordinal());
            DBRXConversationTools.getInstance().updateConversation(conversation);
        }
        // Notifies even when no conversation was found, passing the message's sid so the listener
        // hears about this thread.
        notifyStorageChange(tag, message.getMessageId(), message.getSid());
        return result;
    }

    @Override
    protected void resetDao() {
        // Drops the singleton; the next getInstance builds a new helper, which also starts again
        // with lastMessageTime -1.
        instance = null;
    }

    /**
     * 是否在聊天中
     *
     * @param contact 判断当前界面是否是聊天界面
     * @return 是否正在与该联系人聊天
     */
    public boolean isChattingContact(String contact) {
        // 默认没有在聊天界面
        boolean isBoo = false;

        // 异常处理，如果是空直接返回没有在聊天界面
        if (contact == null) {
            return isBoo;
        }
        // 获取设置接口，从偏好设置中获取当前的聊天联系人
        SharedPreferences settings = ECPreferences.getSharedPreferences();
        // 如果设置接口不为空,则通过 getString() 方法获取设置的值
        if (settings != null) {
            // The open chat's contact id is read from shared preferences under
            // SETTING_CHATTING_CONTACTID. Only an exact string match counts, and missing
            // preferences leave the result false.
            isBoo = contact.equals(settings.getString(ECPreferenceSettings.SETTING_CHATTING_CONTACTID.getId(), (String) ECPreferenceSettings.SETTING_CHATTING_CONTACTID.getDefaultValue()));
        }
        // 返回是否正在聊天
        return isBoo;
    }

    /**
     * 取出会话中图片和文件消息cursor
     *
     * @param sid
     * @return
     */
    public Cursor queryMediaCursor(long sid) {
        // Selects rows of conversation sid that are files or images, newest first. greenDAO ANDs
        // the whereOr group with the sid condition.
        WhereCondition where = Properties.Sid.eq(sid);
        WhereCondition is_file = Properties.MsgType.eq(ECMessage.Type.FILE.ordinal());
        WhereCondition is_picture = Properties.MsgType.eq(ECMessage.Type.IMAGE.ordinal());

        QueryBuilder qb = dao.queryBuilder();
        CursorQuery mQuery = qb.where(where).whereOr(is_file, is_picture).orderDesc(Properties.CreatedTime).buildCursor();
        if (mQuery != null) {

            // The caller owns the returned cursor and has to close it.
            return mQuery.query();
        }

        return null;
    }

    /**
     * 查询未发送的消息cursor
     *
     * @return 未发送消息游标
     */
    public Cursor queryUnsentCursor() {

        // Matches messages in SENDING or FAILED state across all conversations, compared by enum
        // ordinal as stored in the State column.
        WhereCondition whereMsgStatus = Properties.State.in(ECMessage.MessageStatus.SENDING.ordinal(), ECMessage.MessageStatus.FAILED.ordinal());

        // Returns null when the DAO is not initialised, instead of throwing.
        if (dao != null) {
            QueryBuilder qb = dao.queryBuilder();

            CursorQuery mQuery = qb.where(whereMsgStatus).buildCursor();
            if (mQuery != null) {

                return mQuery.query();
            }
        }

        return null;
    }

    /**
     * 获取会话的消息数量
     *
     * @param threadId
     * @return
     */
    public int getMessageCount(long threadId) {
        Cursor cursor = null;
        int result = 0;
        try {
            WhereCondition where = Properties.Sid.eq(threadId);
            // Opens a cursor over every row of the thread just to read its size. Any failure is
            // printed and gives 0, and the finally block closes the cursor in both cases.
            cursor = dao.queryBuilder().where(where).buildCursor().query();
            result = cursor.getCount();
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 删除某一会话的消息记录
     *
     * @param threadId
     * @param sessionId
     */
    void deleteByThread(long threadId, String sessionId) {

        // Rows whose Sender is "rx2" or "rx4" are kept; only the thread's other messages are
        // removed.
        WhereCondition whereThreadId = Properties.Sid.eq(threadId);
        WhereCondition whereSmsType = Properties.Sender.notEq("rx2");
        WhereCondition whereGroupType = Properties.Sender.notEq("rx4");
        // 删除消息
        List<RXMessage> messages = DBECMessageTools.getInstance().query(whereThreadId, whereSmsType, whereGroupType);
        // delete(List) is the override below, which already notifies for the first message and
        // deletes local files. The next call runs the file cleanup over the same list, and the
        // final notice carries the given sessionId and threadId.
        delete(messages);
        deleteLocalFiles(messages);
        // 通知存储变化
        notifyStorageChange("del", sessionId, threadId);
    }

    public void deleteByMsgId(String msgId) {
        // Empty ids are ignored. deleteMessage removes the row and any image file and sends its
        // own "del" notice; this method then sends another one for the same message.
        if (BackwardSupportUtil.isNullOrEmpty(msgId)) {
            return;
        }
        RXMessage rxMessage = getMessageByMsgId(msgId);
        if (rxMessage != null) {
            deleteMessage(rxMessage);
            notifyStorageChange("del", rxMessage.getMessageId(), rxMessage.getSid());
        }
    }

    public void deleteById(long rowId) {
        // Non-positive row ids return at once, without a query.
        if (rowId <= 0) return;
        RXMessage rxMessage = null;
        // Looks up by primary key; only the first match is deleted.
        List<RXMessage> messages = query(Properties.Id.eq(rowId));
        if (messages != null && messages.size() > 0) {
            rxMessage = messages.get(0);
        }

        if (rxMessage != null) {
            deleteMessage(rxMessage);
            notifyStorageChange("del", rxMessage.getMessageId(), rxMessage.getSid());
        }
    }

    @Override
    public void deleteAll() {
        // Collects every non-text message first, because their local file paths can only be read
        // from the rows before the rows are deleted.
        WhereCondition typeWhere = Properties.MsgType.notEq(ECMessage.Type.TXT.ordinal());
        List<RXMessage> rxMessages = getInstance().query(typeWhere);
        getInstance().deleteLocalFiles(rxMessages);
        // Starts the asynchronous emptying of cache directories. It returns before any file is
        // removed, so the SQL delete below does not wait for it.
        getInstance().clearCacheDirectories();
        StringBuilder builder = new StringBuilder();
        // DELETE FROM RXMESSAGE
        builder.append("DELETE FROM ").append("RXMESSAGE").append(' ');

        // Rows whose Sender is "rx2" or "rx4" survive, the same filter deleteByThread uses; both
        // values are bound as parameters.
        builder.append("WHERE ").append(Properties.Sender.columnName).append(" != ? ");
        builder.append(" AND ").append(Properties.Sender.columnName).append(" != ? ");

        String sql = builder.toString();
        getDao().getDatabase().execSQL(sql, new String[]{"rx2", "rx4"});
        // Session "*" and thread -1 mark a global change. With -1 the listener is not called, only
        // MessageObservable.
        notifyStorageChange("deleteAll", "*", -1);
    }

    public void deleteMessage(RXMessage message) {
        if (message == null) {
            return;
        }
        try {
            // A failed delete is printed and skipped, yet the file cleanup below still runs.
            super.delete(message);
            notifyStorageChange("del", message.getMessageId(), message.getSid());
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
        }

        // Text messages carry no file, and bodies of other kinds are skipped as well.
        if (message.getType() == ECMessage.Type.TXT) {
            return;
        }

        if (!(message.getBody() instanceof ECFileMessageBody)) {
            return;
        }

        ECFileMessageBody fileBody = (ECFileMessageBody) message.getBody();
        String localUri = fileBody.getLocalUrl();
        // Only files whose path starts with FileAccessor.IMESSAGE_IMAGE are deleted here, unlike
        // deleteLocalFiles, which takes any path containing APPS_ROOT_DIR.
        if (!TextUtils.isEmpty(fileBody.getLocalUrl()) && localUri.startsWith(FileAccessor.IMESSAGE_IMAGE)) {
            FileAccessor.deleteFile(fileBody.getLocalUrl());
        }
    }

    @Override
    public void delete(List data) {
        // Elements are cast to RXMessage below, so the list has to hold messages only.
        super.delete(data);
        // Only the first element's conversation is notified, so a list spanning several
        // conversations produces one notice.
        if (data != null && data.size() > 0) {
            RXMessage rxMessage = (RXMessage) data.get(0);

            if(rxMessage != null) {
                notifyStorageChange("del", rxMessage.getMessageId(), rxMessage.getSid());
            }
        }
        deleteLocalFiles(data);
    }

    /**
     * 根据消息获取所在会话ID
     *
     * @param msgId
     * @return
     */
    private long queryThreadIdByMsgId(String msgId) {
        // Raw lookup of the Sid column for one msgId. It gives -1 when no row matches, and
        // String.valueOf binds a null msgId as the text "null".
        StringBuilder builder = new StringBuilder();
        builder.append("SELECT ").append(Properties.Sid.columnName).append(" FROM ")
                .append("RXMESSAGE").append(" WHERE ");
        builder.append(Properties.MsgId.columnName).append(" = ?");
        String sql = builder.toString();
        Cursor cursor = dao.getDatabase().rawQuery(sql, new String[]{String.valueOf(msgId)});
        long threadId = -1;
        if (cursor != null && cursor.moveToFirst()) {
            threadId = cursor.getLong(0);
        }
        if (cursor != null) {
            cursor.close();
        }
        return threadId;
    }


    public int countVisibleMessages(long sid) {
        int count = 0;
        Cursor cursor = null;
        try {
            // Counts rows of the thread whose State column is not 3. Errors are logged and give 0,
            // and the cursor is always closed.
            String sql = "SELECT COUNT(*) FROM " + "RXMESSAGE" + " WHERE " + Properties.Sid.columnName + "=" + sid + " AND " + Properties.State.columnName + " != 3";
            cursor = dao.getDatabase().rawQuery(sql, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            LogUtil.e(getClass().getName(), " " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }
        return count;
    }

    /**
     * [根据数据库id获取消息记录]
     *
     * @param rowId
     * @return
     */
    public RXMessage queryMessageById(long rowId) {
        // Primary-key lookup limited to one row; it returns null when the row is absent.
        QueryBuilder<RXMessage> builder = getDao().queryBuilder().where(Properties.Id.eq(rowId)).limit(1);

        List<RXMessage> messages = builder.list();
        if (messages != null && messages.size() >= 1) {
            return messages.get(0);
        }
        return null;
    }

    public RXMessage getLatestMessage() {
        RXMessage rxMessage = null;
        QueryBuilder<RXMessage> builder = dao.queryBuilder();
        // Newest message across all conversations by CreatedTime, or null when the table is empty.
        List<RXMessage> rxMessages = builder.limit(1).orderDesc(Properties.CreatedTime).list();

        if (rxMessages != null && rxMessages.size() == 1) {
            rxMessage = rxMessages.get(0);
        }
        return rxMessage;
    }

    /**
     * [获取会话消息记录时间段内的记录数]
     *
     * @param sid
     * @return
     */
    public int countMessagesInRange(long sid, long fromCreateTime, long toCreateTime) {
        int count = 0;
        long from, to;

        // Bounds may come in either order. For example (2000, 1000) is swapped, so the count
        // covers CreatedTime 1000 through 2000 inclusive.
        if (toCreateTime < fromCreateTime) {
            from = toCreateTime;
            to = fromCreateTime;
        } else {
            from = fromCreateTime;
            to = toCreateTime;
        }

        LogUtil.d(LOG_TAG, "threadId " + sid + ", get count fromCreateTime " + from + ", toCreateTime " + to);

        StringBuilder builder = new StringBuilder();
        builder.append("SELECT COUNT(").append(Properties.Id.columnName).append(")")
                .append(" FROM ").append("RXMESSAGE").append(" WHERE ")
                .append(Properties.Sid.columnName)
                .append(" = ").append(sid > 0 ? sid : -1)
                .append(" AND ")
                .append(Properties.CreatedTime.columnName)
                .append(" >= ").append(from)
                .append(" AND ")
                .append(Properties.CreatedTime.columnName)
                .append(" <= ").append(to);

        String sql = builder.toString();
        LogUtil.d(LOG_TAG, "get count sql: " + sql);
        Cursor cursor = getDao().getDatabase().rawQuery(sql, null);

        if (cursor == null) {
            LogUtil.e(LOG_TAG, "get count error, cursor is null");
        } else {
            // An empty result leaves the count at 0; a null cursor is only logged and also gives
            // 0.
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            } else {
                count = 0;
            }
            LogUtil.d(LOG_TAG, "result msg count " + count);
            cursor.close();
        }
        return count;
    }

    /**
     * 获取最后一条消息时间
     *
     * @param sid
     * @return
     */
    public long getLastMessageCreateTime(long sid) {
        // -1 signals that the thread has no messages or the query failed.
        long result = -1;
        StringBuilder builder = new StringBuilder();
        // Takes the newest CreatedTime of the thread by sorting descending and keeping one row.
        builder
                .append("select ")
                .append(Properties.CreatedTime.columnName)
                .append(" from ")
                .append("RXMESSAGE")
                .append(" where ")
                .append(Properties.Sid.columnName)
                .append(" = ")
                .append(sid > 0 ? sid : -1)
                .append(" order by ")
                .append(Properties.CreatedTime.columnName)
                .append(" DESC LIMIT 1 ");
        String sql = builder.toString();
        LogUtil.d(LOG_TAG, "get last message create time: " + sql);
        Cursor cursor = getDao().getDatabase().rawQuery(sql, null);
        if (cursor == null) {
            LogUtil.e(LOG_TAG, "get last message create time failed , sid " + sid);
        } else {
            if (cursor.moveToFirst()) {
                result = cursor.getLong(0);
            }
            LogUtil.d(LOG_TAG, "result msg time " + result);
            cursor.close();
        }
        return result;
    }

    /**
     * [获取聊天记录中最早时间]
     *
     * @param sid
     * @return
     */
    public long getFirstMessageCreateTime(long sid) {
        // -1 signals no messages or a failed query. Sorting ascending with LIMIT 1 gives the
        // oldest creation time of the thread.
        long result = -1;
        StringBuilder builder = new StringBuilder();
        builder
                .append("select ")
                .append(Properties.CreatedTime.columnName)
                .append(" from ")
                .append("RXMESSAGE")
                .append(" where ")
                .append(Properties.Sid.columnName)
                .append(" = ")
                .append(sid > 0 ? sid : -1)
                .append(" order by ")
                .append(Properties.CreatedTime.columnName)
                .append(" LIMIT 1 OFFSET 0 ");

        String sql = builder.toString();
        LogUtil.d(LOG_TAG, "get first message create time: " + sql);
        Cursor cursor = getDao().getDatabase().rawQuery(sql, null);
        if (cursor == null) {
            LogUtil.e(LOG_TAG, "get first message create time failed , sid " + sid);
        } else {
            if (cursor.moveToFirst()) {
                result = cursor.getLong(0);
            }
            LogUtil.d(LOG_TAG, "result msg time " + result);
            cursor.close();
        }
        return result;
    }


    /**
     * [加载向下增量消息时取得消息的 createtime]
     * [获取向下增量增量的临界时间]
     *
     * @param sid
     * @param fromCreateTime 开始的创建时间
     * @return
     */
    public long getNextPageCreateTime(long sid, long fromCreateTime) {
        // Finds the creation time that closes a forward page of at most 18 messages after
        // fromCreateTime.
        long createTime = -1;
        // The page size is fixed at 18 here and in getPrevPageCreateTime.
        int targetIncCount = 18;
        LogUtil.d(LOG_TAG, "get down inc create time, sid " + sid + ", fromCreateTime "
                + fromCreateTime + ", targetIncCount " + targetIncCount);

        StringBuilder builder = new StringBuilder();
        builder
                .append("SELECT ").append(Properties.CreatedTime.columnName).append(" FROM ")
                .append("RXMESSAGE").append(" WHERE ")
                .append(Properties.Sid.columnName)
                .append(" = ")
                .append(sid > 0 ? sid : -1)
                .append(" AND ")
                .append(Properties.CreatedTime.columnName)
                .append(" > ")
                .append(fromCreateTime)
                .append(" ORDER BY ")
                .append(Properties.CreatedTime.columnName)
                .append(" ASC ")
                .append(" LIMIT ").append(targetIncCount);
        String sql = builder.toString();
        LogUtil.d(LOG_TAG, "get down inc msg create time sql: " + sql);
        Cursor cursor = getDao().getDatabase().rawQuery(sql, null);
        if (cursor == null) {
            LogUtil.e(LOG_TAG, "get inc msg create time error, cursor is null");
        } else {
            // The last row of the ascending list is the 18th later time, or the newest later one
            // when fewer exist. For example, from 100 with later rows at 110, 120 and 130 returns
            // 130, and no later rows gives -1. The pair of fromCreateTime and the result can serve
            // as the bounds of getMessagesInRangeCursor.
            if (cursor.moveToLast()) {
                createTime = cursor.getLong(0);
            } else {
                LogUtil.e(LOG_TAG, "get result fail");
            }
            LogUtil.d(LOG_TAG, "result msg create time " + createTime);
            cursor.close();
        }
        return createTime;
    }

    /**
     * [加载之前增量消息时取得消息的 createtime]
     *
     * @param sid
     * @param fromCreateTime 开始的创建时间
     * @return
     */
    public long getPrevPageCreateTime(long sid, long fromCreateTime) {
        // [获取向上增量的临界时间]
        long createTime = -1;
        // Same page size as the forward helper, searching strictly before fromCreateTime.
        int targetIncCount = 18;
        LogUtil.d(LOG_TAG, "get up inc create time, sid " + sid + ", fromCreateTime "
                + fromCreateTime + ", targetIncCount " + targetIncCount);

        StringBuilder builder = new StringBuilder();
        builder
                .append("SELECT ").append(Properties.CreatedTime.columnName).append(" FROM ")
                .append("RXMESSAGE").append(" WHERE ")
                .append(Properties.Sid.columnName)
                .append(" = ")
                .append(sid > 0 ? sid : -1)
                .append(" AND ")
                .append(Properties.CreatedTime.columnName)
                .append(" < ")
                .append(fromCreateTime)
                .append(" ORDER BY ")
                .append(Properties.CreatedTime.columnName)
                .append(" DESC ")
                .append(" LIMIT ").append(targetIncCount);
        String sql = builder.toString();
        LogUtil.d(LOG_TAG, "get up inc msg create time sql: " + sql);
        Cursor cursor = getDao().getDatabase().rawQuery(sql, null);
        if (cursor == null) {
            LogUtil.e(LOG_TAG, "get inc msg create time error, cursor is null");
        } else {
            // Rows are sorted descending, so the last row is the 18th earlier time, or the oldest
            // earlier one when fewer exist. For example, from 500 with earlier rows 480 and 470
            // returns 470.
            if (cursor.moveToLast()) {
                createTime = cursor.getLong(0);
            } else {
                LogUtil.e(LOG_TAG, "get result fail");
            }
            LogUtil.d(LOG_TAG, "result msg create time " + createTime);
            cursor.close();
        }
        return createTime;
    }

    /**
     * [根据sid,获取最近几条消息]
     *
     * @param sid
     * @param limitCount
     * @return
     */
    public final Cursor getRecentMessagesCursor(long sid, int limitCount) {
        StringBuilder builder = new StringBuilder();
        // The inner query takes the newest limitCount rows and the outer one puts them back into
        // chronological order. For example, limitCount 3 over times 1 to 10 yields 8, 9, 10.
        builder.append("SELECT * FROM ( SELECT * ");

        builder.append(" FROM ")
                .append("RXMESSAGE")
                .append(" WHERE ").append(Properties.Sid.columnName)
                .append(" = ")
                .append(sid > 0 ? sid : -1)
                .append(" ORDER BY ")
                .append(Properties.CreatedTime.columnName)
                .append(" DESC LIMIT ")
                .append(limitCount)
                .append(") ORDER BY ")
                .append(Properties.CreatedTime.columnName)
                .append(" ASC");
        String sql = builder.toString();

        LogUtil.d(LOG_TAG, "getCursor sid:" + sid + " limitCount:" + limitCount + " [" + sql + "]");
        // Returns null when there is no DAO; otherwise the caller owns and closes the cursor.
        return getDao() == null ? null : getDao().getDatabase().rawQuery(sql, null);
    }

    /**
     * [获取该时间段内的消息]
     *
     * @param sid
     * @param fromCreateTime
     * @param toCreateTime
     * @return
     */
    public Cursor getMessagesInRangeCursor(long sid, long fromCreateTime, long toCreateTime) {
        long start;
        long end;
        // Swapped the same way as in countMessagesInRange, so this cursor holds exactly the rows
        // that method counts, oldest first.
        if (toCreateTime < fromCreateTime) {
            start = toCreateTime;
            end = fromCreateTime;
        } else {
            start = fromCreateTime;
            end = toCreateTime;
        }

        StringBuilder builder = new StringBuilder();
        builder.append("SELECT * FROM ")
                .append("RXMESSAGE")
                .append(" WHERE ")
                .append(Properties.Sid.columnName)
                .append(" = ")
                .append(sid > 0 ? sid : -1)
                .append(" AND ")
                .append(Properties.CreatedTime.columnName)
                .append(" >= ")
                .append(start)
                .append(" AND ")
                .append(Properties.CreatedTime.columnName)
                .append(" <= ")
                .append(end)
                .append(" ORDER BY ")
                .append(Properties.CreatedTime.columnName)
                .append(" ASC ");

        String sql = builder.toString();
        LogUtil.d(LOG_TAG, "get cursor: " + sql);

        return getDao().getDatabase().rawQuery(sql, null);
    }

    /**
     * [根据消息ID取得消息]
     *
     * @param msgId
     * @return
     */
    public RXMessage getMessageByMsgId(String msgId) {
        RXMessage message = null;
        // A null or empty id gives null without a query; with several matches the first list
        // element is returned.
        if (!TextUtils.isEmpty(msgId)) {
            List<RXMessage> messages = query(Properties.MsgId.eq(msgId));
            if (messages != null && messages.size() > 0) {
                message = messages.get(0);
            }
        }
        return message;
    }

    public RXMessage getMessageBySenderAndTime(String sender, long beginTime) {
        RXMessage message = null;
        // Needs a non-empty sender and a positive time. It returns the first element of the
        // messages from that sender created at or after beginTime, or null.
        if (!TextUtils.isEmpty(sender) && beginTime > 0) {
            List<RXMessage> messages = query(Properties.Sender.eq(sender),
                    Properties.CreatedTime.ge(beginTime));
            if (messages != null && messages.size() > 0) {
                message = messages.get(0);
            }
        }
        return message;
    }

    public void updateExtraByMsgId(String msgId, String extra) {
        StringBuilder builder = new StringBuilder();
        // The value is written into the LocalPath column. String.valueOf turns a null extra or
        // msgId into the text "null".
        builder.append("UPDATE ").append("RXMESSAGE")
                .append(" SET ").append(Properties.LocalPath.columnName)
                .append(" = ? WHERE ")
                .append(Properties.MsgId.columnName)
                .append(" = ?");
        String sql = builder.toString();
        dao.getDatabase().execSQL(sql, new Object[]{String.valueOf(extra), String.valueOf(msgId)});
        // Re-reads the row only to get its messageId for the notice; thread -1 means the listener
        // is skipped.
        RXMessage rxMessage = getMessageByMsgId(msgId);
        if (rxMessage != null) {
            notifyStorageChange("update", rxMessage.getMessageId(), -1);
        }
    }

    public void updateLocalUrl(String msgId, String localUrl) {
        // Writes the same column as updateExtraByMsgId, but binds the values directly without
        // String.valueOf.
        dao.getDatabase().execSQL("UPDATE RXMESSAGE SET " + Properties.LocalPath.columnName + " = ? WHERE "
                + Properties.MsgId.columnName + " = ?", new Object[]{localUrl, msgId});
        // Sends the same MessageObservable-only notice as updateExtraByMsgId, and only when the
        // row exists.
        RXMessage rxMessage = getMessageByMsgId(msgId);
        if (rxMessage != null) {
            notifyStorageChange("update", rxMessage.getMessageId(), -1);
        }
    }

    public RXMessage getLatestMessageByThread(long sid) {
        RXMessage rxMessage = null;
        // Newest message of one thread, or null when the thread is empty.
        QueryBuilder<RXMessage> builder = getDao().queryBuilder().where(Properties.Sid.eq(sid)).limit(1).orderDesc(Properties.CreatedTime);
        List<RXMessage> rxMessages = builder.list();

        if (rxMessages != null && rxMessages.size() == 1) {
            rxMessage = rxMessages.get(0);
        }
        return rxMessage;
    }

    /**
     * [删除消息对应的本地文件]
     *
     * @param listMessages
     */
    private void deleteLocalFiles(List<RXMessage> listMessages) {
        // Non-text messages with file bodies whose local path contains APPS_ROOT_DIR are collected
        // and deleted in one delFiles call; files at other paths stay on disk.
        if (listMessages != null && listMessages.size() > 0) {
            ArrayList<String> fileList = new ArrayList<String>();
            for (RXMessage rxMessage : listMessages) {
                if (rxMessage.getType() == ECMessage.Type.TXT) {
                    continue;
                }

                if (!(rxMessage.getBody() instanceof ECFileMessageBody)) {
                    continue;
                }

                ECFileMessageBody fileBody = (ECFileMessageBody) rxMessage.getBody();
                String appsPath = FileAccessor.APPS_ROOT_DIR;//本地文件根路径
                if (!TextUtils.isEmpty(fileBody.getLocalUrl())
                        && (fileBody.getLocalUrl().contains(appsPath))) {
                    fileList.add(fileBody.getLocalUrl());
                }
            }

            FileAccessor.delFiles(fileList);
        }
    }

    /**
     * [清理缓存目录里的文件]
     */

    private void clearCacheDirectories() {
        // Seven directories are fed into the stream, and each is expanded into its entries, which
        // are then deleted one by one.
        Observable.from(new File[]{new File(FileAccessor.EXPORT_DIR),
                new File(Environment.getDownloadCacheDirectory().getPath()),
                new File(FileAccessor.TACK_PIC_PATH),
                new File(FileAccessor.IMESSAGE_VOICE),
                new File(FileAccessor.IMESSAGE_IMAGE),
                new File(FileAccessor.IMESSAGE_FILE),
                new File(FileAccessor.IMESSAGE_VIDEO)})
                .flatMap(new Func1<File, Observable<File>>() {
                    @Override
                    public Observable<File> call(File file) {
                        return listChildren(file);
                    }

                    private Observable<File> listChildren(File file) {
                        // Missing or empty directories contribute nothing. Only direct children
                        // are emitted, never files nested deeper.
                        if (file != null && file.exists()) {
                            File[] files = file.listFiles();
                            if (files != null && files.length > 0) {
                                return Observable.from(file.listFiles());
                            }
                        }
                        return Observable.empty();
                    }
                })
                .map(new Func1<File, Integer>() {
                    @Override
                    public Integer call(File file) {
                        return deleteFile(file);
                    }

                    private Integer deleteFile(File file) {
                        int result = 0;
                        if (file != null && file.exists()) {
                            // File.delete fails on non-empty subdirectories, so those stay. Each
                            // entry maps to 1 when deleted and 0 otherwise.
                            boolean isDeleted = file.getAbsoluteFile().delete();
                            LogUtil.d(LOG_TAG, file.getAbsolutePath() + " file.delete() " + isDeleted);
                            result = isDeleted ? 1 : 0;
                        }
                        return result;
                    }
                })
                .subscribeOn(Schedulers.from(ThreadManager.getExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        onDeleteCount(integer);
                    }

                    private void onDeleteCount(Integer delCount) {

                    }
                });
    }

    /**
     * [根据消息ID，获取游标]
     *
     * @param msgId
     * @return
     */
    public Cursor queryByMsgId(String msgId) {

        // Builds a cursor over rows with this msgId; any exception is printed and null returned.
        CursorQuery mQuery = null;
        try {
            WhereCondition whereMsgId = Properties.MsgId.eq(msgId);
            mQuery = getDao().queryBuilder().where(whereMsgId).buildCursor();
            if (mQuery != null) {

                return mQuery.query();
            }
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
        }

        return null;
    }

    /**
     * [根据消息id获取游标]
     *
     * @param msgId
     * @return
     */
    public Cursor getCursorAtMsgId(String msgId) {
        try {
            // Finds the thread first; an unknown msgId gives -1, so only rows stored with sid -1
            // could match.
            long threadId = queryThreadIdByMsgId(msgId);
            WhereCondition isImageCondition = Properties.MsgType.eq(ECMessage.Type.IMAGE.ordinal());
            WhereCondition isVideoCondition = Properties.MsgType.eq(ECMessage.Type.VIDEO.ordinal());
            WhereCondition eqThreadId = Properties.Sid.eq(threadId);
            WhereCondition isRichNull = Properties.RichType.isNull();
            WhereCondition isRichImage = Properties.RichType.eq(UserData.messagType.RICH_IMAGE.ordinal());

            QueryBuilder qb = getDao().queryBuilder();

            // Keeps image and video messages of the thread whose RichType is null or RICH_IMAGE,
            // ordered oldest first.
            WhereCondition richType = qb.or(isRichNull, isRichImage);
            WhereCondition mediaType = qb.or(isImageCondition, isVideoCondition);

            CursorQuery mQuery = qb.where(eqThreadId, richType, mediaType).orderAsc(Properties.CreatedTime).buildCursor();
            if (mQuery != null) {
                Cursor cursor = mQuery.query();
                // Moves the cursor forward to the row with msgId; if none matches, it stops on the
                // last row. On an empty result the column read throws, and the catch returns null.
                cursor.moveToFirst();
                while (!msgId.equals(cursor.getString(cursor.getColumnIndex(Properties.MsgId.columnName)))) {
                    if (!cursor.moveToNext()) {
                        break;
                    }
                }
                return cursor;
            }
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
        }
        return null;
    }

    /**
     * [根据消息id ，更新消息]
     *
     * @param message
     */
    public void updateMessage(RXMessage message) {
        // Without a msgId the stored row cannot be found, so the update is skipped.
        if (message == null || message.getMsgId() == null) {
            LogUtil.e(LOG_TAG, "message null or  detail.getMsgId() == null");
            return;
        }
        // A message with no row id is treated as a fresh copy of a stored one. Read status, a
        // positive creation time, messageId, row id and image info are taken from the stored row,
        // so the update targets it and keeps local state.
        if (message.getRowId() <= 0) {
            RXMessage local = getMessageByMsgId(message.getMsgId());
            if (local == null) {
                LogUtil.e(LOG_TAG, "getECMessage(detail.getMsgId() == null");
                return;
            }

            // 保留本地状态
            if (local.getReadStatus() != message.getReadStatus()) {
                message.setReadStatus(local.getReadStatus());
            }
            if (local.getCreatedTime() > 0) {
                message.setCreatedTime(local.getCreatedTime());
            }
            message.setMessageId(local.getMessageId());
            message.setRowId(local.getRowId());
            message.setImgInfo(local.getImgInfo());
        }

        try {
            // The update goes by primary key. Failures are printed, and the notice is sent only
            // after a successful update.
            super.update(message);
            notifyStorageChange("update", message.getMessageId(), message.getSid());
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
        }
    }

    /**
     * [校准当前会话的未读数量]
     *
     * @param message
     */
    public void adjustConversationCount(RXMessage message) {
        try {
            RXConversation conversation = DBRXConversationTools
                    .getInstance().queryByContactId(message.getMessageId());
            if (conversation == null
                    || conversation.getConversationId() <= 0) {
                return;
            }
            // Counts messages of the same type in that conversation created at or after this
            // message.
            WhereCondition left = Properties.CreatedTime.ge(message.getCreatedTime());
            WhereCondition right = Properties.MsgType.eq(message.getType()
                    .ordinal());
            WhereCondition contactWhere = Properties.Sid.eq(conversation.getConversationId());
            if (getDao() != null) {
                List<RXMessage> messages = getDao().queryBuilder().where(left, right, contactWhere).list();
                int count = conversation.getMessageCount();
                // Example: an unread count of 3 with 2 such messages becomes 2, while 4 messages
                // leave it at 3. The message is updated in both cases, and any exception is
                // dropped silently.
                if (messages.size() <= count) {
                    conversation.setMessageCount(count - 1);
                    DBRXConversationTools.getInstance().updateConversation(conversation);
                }
                updateMessage(message);
            }
        } catch (Exception ex) {

        }
    }

    /**
     * [更新消息]
     *
     * @param message
     */
    public void updateMessageRaw(RXMessage message) {

        // Writes the message exactly as given, with none of updateMessage's merging of stored
        // fields. Thread -1 means only MessageObservable hears of it.
        getDao().update(message);
        notifyStorageChange("update", message.getMessageId(), -1);
    }

    /**
     * [系统公告信息cursor提供者]
     *
     * @param sender 反馈信息发送人
     * @return 反馈系统信息游标
     */
    public Cursor querySystemInfoBySender(String sender) {
        // Because the sender is converted with "" + sender, a null sender matches the text "null".
        // Results are newest first, and the caller owns the cursor.
        LogUtil.d(LOG_TAG, "[querySystemInfoCursor] sender " + sender);
        // 查询条件谓词
        WhereCondition condition = Properties.Sender.eq("" + sender);
        // 获取 DAO 查询构建器
        QueryBuilder builder = (QueryBuilder) getDao().queryBuilder();
        // 追加查询条件
        builder.where(condition);
        // 追加排序
        builder.orderDesc(Properties.CreatedTime);
        // 构建 cursor
        return builder.buildCursor().query();
    }

    /**
     * 存储变化
     *
     * @param tag
     * @param sid
     * @param threadId
     */
    private void notifyStorageChange(String tag, String sid, long threadId) {
        // Each change goes to MessageObservable keyed by the session string, with a flag that is
        // true only for the "insert" tag. The listener runs only when a thread id other than -1 is
        // given.
        LogUtil.d(LOG_TAG, "notifyStorageChange tag [" + tag + "] , session " + sid + " , sid " + threadId);
        MessageObservable.getInstance().notifyChanged(sid, "insert".equals(tag));

        if (threadId != -1 && listener != null) {
            listener.onDbChange(tag, threadId);
        }


    }

    /**
     * 搜索聊天记录数据库
     *
     * @param keyword 搜索关键字
     * @param const_sid sid
     * @return Cursor
     */
    public Cursor searchTextMessages(String keyword, long const_sid) {

        // Searches text messages of one conversation, newest first. The keyword is bound inside
        // %...% for LIKE, so any % or _ it contains also acts as a wildcard.
        StringBuilder builder = new StringBuilder();
        builder
                .append("SELECT * FROM ")
                .append("RXMESSAGE")
                .append(" WHERE ").append(Properties.Sid.columnName)
                .append(" = ").append(const_sid)
                .append(" AND ").append(Properties.Content.columnName)
                .append(" LIKE ? ")
                .append(" AND ").append(Properties.MsgType.columnName)
                .append(" = ").append(ECMessage.Type.TXT.ordinal());
        builder.append(" ORDER BY ")
                .append(Properties.CreatedTime.columnName)
                .append(" DESC");

        String sql = builder.toString();
        Cursor cursor = getDao().getDatabase().rawQuery(sql, new String[]{"%" + keyword + "%"});
        return cursor;
    }

    /**
     * 加载最后一条消息的创建时间
     */
    public void loadLastMessageTime() {
        // Reads the newest CreatedTime across all conversations into lastMessageTime. An empty
        // table, a null cursor or a missing DAO leaves the field unchanged.
        StringBuilder builder = new StringBuilder();
        builder
                .append("select ")
                .append(Properties.CreatedTime.columnName)
                .append(" from ")
                .append("RXMESSAGE")
                .append(" order by ")
                .append(Properties.CreatedTime.columnName)
                .append(" DESC LIMIT 1 ");
        String sql = builder.toString();
        LogUtil.d(LOG_TAG, "get last message create time: " + sql);
        if (getDao() != null) {
            Cursor cursor = getDao().getDatabase().rawQuery(sql, null);
            if (cursor == null) {
                LogUtil.e(LOG_TAG, "get last message create time failed .");
            } else {
                if (cursor.moveToFirst()) {
                    lastMessageTime = cursor.getLong(0);
                }
                LogUtil.d(LOG_TAG, "result msg time " + lastMessageTime);
                cursor.close();
            }
        }
    }
}
