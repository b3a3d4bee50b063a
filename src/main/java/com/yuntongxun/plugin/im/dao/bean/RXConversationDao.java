/*
 * Maps RXConversation entities to and from the RXCONVERSATION SQLite table for greenDAO.
 * createTable builds the 18-column schema, the two bindValues overloads write an entity into an
 * insert or update statement, and the two readEntity methods either build a new entity or refresh
 * an existing one from a cursor row. Column position is the contract they all share: the column
 * with Properties ordinal n is bound at parameter n+1 and read at cursor offset+n. So the schema,
 * both bind methods and both read methods must change together. After an insert, greenDAO calls
 * updateKeyAfterInsert so the entity carries the row id that getKey and hasKey then report.
 */
package com.yuntongxun.plugin.im.dao.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.yuntongxun.plugin.greendao3.bean.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "RXCONVERSATION".
 */
public class RXConversationDao extends AbstractDao<RXConversation, Long> {

    /**
     * Table name for greenDAO; the CREATE statement below spells the same name as a quoted
     * literal, so both must change together.
     */
    public static final String TABLENAME = "RXCONVERSATION";

    /**
     * Properties of entity RXConversation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key column _id, typed as Long so an unsaved entity can hold
         * null and let SQLite assign the row id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SessionId = new Property(1, String.class, "sessionId", false, "SESSION_ID");
        public final static Property ContactId = new Property(2, String.class, "contactId", false, "CONTACT_ID");
        public final static Property UnreadCount = new Property(3, int.class, "unreadCount", false, "UNREAD_COUNT");
        public final static Property Content = new Property(4, String.class, "content", false, "CONTENT");
        public final static Property Username = new Property(5, String.class, "username", false, "USERNAME");
        /**
         * Boolean properties such as this one and StickyTop are stored as INTEGER 0 or 1,
         * converted in the bind and read methods.
         */
        public final static Property IsNotice = new Property(6, boolean.class, "isNotice", false, "IS_NOTICE");
        public final static Property MsgType = new Property(7, int.class, "msgType", false, "MSG_TYPE");
        public final static Property DateTime = new Property(8, long.class, "dateTime", false, "DATE_TIME");
        public final static Property BoxType = new Property(9, int.class, "boxType", false, "BOX_TYPE");
        public final static Property SendStatus = new Property(10, int.class, "sendStatus", false, "SEND_STATUS");
        public final static Property Type = new Property(11, int.class, "type", false, "TYPE");
        public final static Property Sum = new Property(12, int.class, "sum", false, "SUM");
        public final static Property BurnAfterRead = new Property(13, int.class, "burnAfterRead", false, "BURN_AFTER_READ");
        public final static Property LastMsgId = new Property(14, String.class, "lastMsgId", false, "LAST_MSG_ID");
        public final static Property StickyTop = new Property(15, boolean.class, "stickyTop", false, "STICKY_TOP");
        public final static Property Draft = new Property(16, String.class, "draft", false, "DRAFT");
        public final static Property Userdata = new Property(17, String.class, "userdata", false, "USERDATA");
    }


    /**
     * Receives the DaoConfig and owning DaoSession, which AbstractDao keeps for building
     * statements and reaching the session.
     */
    public RXConversationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
    
    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so repeating the
        // call on an existing database does nothing; with false a second call fails because the
        // table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only the key and the TEXT columns accept NULL; every numeric and boolean column is NOT
        // NULL, which the bind methods satisfy by always binding a primitive there.
        db.execSQL("CREATE TABLE " + constraint + "\"RXCONVERSATION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SESSION_ID\" TEXT," + // 1: sessionId
                "\"CONTACT_ID\" TEXT," + // 2: contactId
                "\"UNREAD_COUNT\" INTEGER NOT NULL ," + // 3: unreadCount
                "\"CONTENT\" TEXT," + // 4: content
                "\"USERNAME\" TEXT," + // 5: username
                "\"IS_NOTICE\" INTEGER NOT NULL ," + // 6: isNotice
                "\"MSG_TYPE\" INTEGER NOT NULL ," + // 7: msgType
                "\"DATE_TIME\" INTEGER NOT NULL ," + // 8: dateTime
                "\"BOX_TYPE\" INTEGER NOT NULL ," + // 9: boxType
                "\"SEND_STATUS\" INTEGER NOT NULL ," + // 10: sendStatus
                "\"TYPE\" INTEGER NOT NULL ," + // 11: type
                "\"SUM\" INTEGER NOT NULL ," + // 12: sum
                "\"BURN_AFTER_READ\" INTEGER NOT NULL ," + // 13: burnAfterRead
                "\"LAST_MSG_ID\" TEXT," + // 14: lastMsgId
                "\"STICKY_TOP\" INTEGER NOT NULL ," + // 15: stickyTop
                "\"DRAFT\" TEXT ," + // 16: draft
                "\"USERDATA\" TEXT );"); // 17: userdata
    }
    
    @Override
    protected final void bindValues(DatabaseStatement stmt, RXConversation entity) {
        // The statement is reused, so clearing is needed: a parameter skipped below for a null
        // value must bind as NULL, not as the previous entity's value.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, so the AUTOINCREMENT key receives a new row id on
        // insert.
        Long id = entity.getConversationId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String sessionId = entity.getSessionId();
        if (sessionId != null) {
            stmt.bindString(2, sessionId);
        }
 
        // Parameter index is the column ordinal plus one: the session name goes to parameter 3,
        // which is column 2, CONTACT_ID.
        String contactId = entity.getSessionName();
        if (contactId != null) {
            stmt.bindString(3, contactId);
        }
        stmt.bindLong(4, entity.getMessageCount());
 
        String content = entity.getDisplayContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
 
        String username = entity.getSenderName();
        if (username != null) {
            stmt.bindString(6, username);
        }
        // Booleans become 1 or 0 for the NOT NULL INTEGER columns, IS_NOTICE here and STICKY_TOP
        // at parameter 16.
        stmt.bindLong(7, entity.isStarred() ? 1L: 0L);
        stmt.bindLong(8, entity.getMsgType());
        stmt.bindLong(9, entity.getTimestamp());
        // Parameters 8 to 14 fill MSG_TYPE through BURN_AFTER_READ in column order, so swapping
        // two of these lines would store values in the wrong columns without any error.
        stmt.bindLong(10, entity.getSendStatus());
        stmt.bindLong(11, entity.getReadStatus());
        stmt.bindLong(12, entity.getChatType());
        stmt.bindLong(13, entity.getContactType());
        stmt.bindLong(14, entity.getSessionType());
 
        // Parameter 15 is column 14, LAST_MSG_ID; the read methods return this column to the same
        // field through setGroupId.
        String lastMsgId = entity.getGroupId();
        if (lastMsgId != null) {
            stmt.bindString(15, lastMsgId);
        }
        stmt.bindLong(16, entity.isMentioned() ? 1L: 0L);
 
        String draft = entity.getPreview();
        if (draft != null) {
            stmt.bindString(17, draft);
        }
 
        String userdata = entity.getExtraData();
        if (userdata != null) {
            stmt.bindString(18, userdata);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RXConversation entity) {
        // Same bindings as the DatabaseStatement overload, for the plain Android statement type.
        // Both must list identical indexes and getters, or rows saved through one path read back
        // differently.
        stmt.clearBindings();
 
        Long id = entity.getConversationId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String sessionId = entity.getSessionId();
        if (sessionId != null) {
            stmt.bindString(2, sessionId);
        }
 
        String contactId = entity.getSessionName();
        if (contactId != null) {
            stmt.bindString(3, contactId);
        }
        stmt.bindLong(4, entity.getMessageCount());
 
        String content = entity.getDisplayContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
 
        String username = entity.getSenderName();
        if (username != null) {
            stmt.bindString(6, username);
        }
        stmt.bindLong(7, entity.isStarred() ? 1L: 0L);
        stmt.bindLong(8, entity.getMsgType());
        stmt.bindLong(9, entity.getTimestamp());
        stmt.bindLong(10, entity.getSendStatus());
        stmt.bindLong(11, entity.getReadStatus());
        stmt.bindLong(12, entity.getChatType());
        stmt.bindLong(13, entity.getContactType());
        stmt.bindLong(14, entity.getSessionType());
 
        String lastMsgId = entity.getGroupId();
        if (lastMsgId != null) {
            stmt.bindString(15, lastMsgId);
        }
        stmt.bindLong(16, entity.isMentioned() ? 1L: 0L);
 
        String draft = entity.getPreview();
        if (draft != null) {
            stmt.bindString(17, draft);
        }
 
        String userdata = entity.getExtraData();
        if (userdata != null) {
            stmt.bindString(18, userdata);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset and returns null for a NULL _id instead of a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
    /** @inheritdoc */
    @Override
    public RXConversation readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the row, so a cursor that joins several
        // tables can still be read. Arguments follow column order 0 to 17 and must match the
        // RXConversation constructor's parameter order.
        RXConversation entity = new RXConversation( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // sessionId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // contactId
            cursor.getInt(offset + 3), // unreadCount
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // content
            cursor.isNull(offset + 5) ? null :cursor.getString(offset + 5), // username
            cursor.getShort(offset + 6) != 0, // isNotice
            cursor.getInt(offset + 7), // msgType
            cursor.getLong(offset + 8), // dateTime
            cursor.getInt(offset + 9), // boxType
            cursor.getInt(offset + 10), // sendStatus
            cursor.getInt(offset + 11), // type
            cursor.getInt(offset + 12), // sum
            cursor.getInt(offset + 13), // burnAfterRead
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // lastMsgId
            cursor.getShort(offset + 15) != 0, // stickyTop
            cursor.getString(offset + 16), // draft
            cursor.getString(offset + 17) // userdata
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RXConversation entity, int offset) {
        // Refreshes an existing instance in place, column by column, with the same offset rule as
        // the constructing overload, so an entity already held can be reloaded without creating a
        // new object.
        entity.setConversationId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSessionId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSessionName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMessageCount(cursor.getInt(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSenderName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStarred(cursor.getShort(offset + 6) != 0);
        entity.setMsgType(cursor.getInt(offset + 7));
        entity.setTimestamp(cursor.getLong(offset + 8));
        entity.setSendStatus(cursor.getInt(offset + 9));
        entity.setReadStatus(cursor.getInt(offset + 10));
        entity.setChatType(cursor.getInt(offset + 11));
        entity.setContactType(cursor.getInt(offset + 12));
        entity.setSessionType(cursor.getInt(offset + 13));
        entity.setGroupId(cursor.isNull(offset + 14) ? null: cursor.getString(offset + 14));
        entity.setMentioned(cursor.getShort(offset + 15) != 0);
        entity.setPreview(cursor.isNull(offset + 16) ? null :cursor.getString(offset + 16));
        entity.setExtraData(cursor.isNull(offset + 17) ? null :cursor.getString(offset + 17));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(RXConversation entity, long rowId) {
        // Copies SQLite's new row id into the entity so getKey and hasKey see it; for example, an
        // insert assigned row 42 leaves getConversationId() returning 42.
        entity.setConversationId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(RXConversation entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getConversationId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(RXConversation entity) {
        // Unlike getKey, this dereferences the entity, so the caller must pass a non-null one;
        // true means the entity carries a key.
        return entity.getConversationId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Tells greenDAO that entities of this type may be updated and refreshed in place, which
        // the in-place readEntity serves.
        return true;
    }
    
}
