/*
 * Maps RXGroupNotice objects to and from the RXGROUP_NOTICE table for greenDAO. Both bindValues
 * overloads end in the DatabaseStatement version, which binds the twelve fields in Property order,
 * with index equal to ordinal plus one, and readEntity reads them back from the same offsets. The
 * key is the caller's noticeId string: updateKeyAfterInsert returns it as set and never uses the
 * rowId that SQLite assigns.
 */
package com.yuntongxun.plugin.im.dao.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.yuntongxun.plugin.greendao3.bean.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "RXGROUP_NOTICE", keyed by the notice id.
 */
public class RXGroupNoticeDao extends AbstractDao<RXGroupNotice, String> {

    public static final String TABLENAME = "RXGROUP_NOTICE";

    /**
     * Ordinals run 0 to 11 and must match both the CREATE TABLE column order and the bind and read
     * positions below.
     */
    public static class Properties {
        public final static Property NoticeId = new Property(0, String.class, "noticeId", true, "NOTICE_ID");
        public final static Property Type = new Property(1, int.class, "type", false, "TYPE");
        public final static Property Member = new Property(2, String.class, "member", false, "MEMBER");
        public final static Property NickName = new Property(3, String.class, "nickName", false, "NICK_NAME");
        public final static Property Declared = new Property(4, String.class, "declared", false, "DECLARED");
        public final static Property Admin = new Property(5, String.class, "admin", false, "ADMIN");
        public final static Property Confirm = new Property(6, int.class, "confirm", false, "CONFIRM");
        public final static Property Sender = new Property(7, String.class, "sender", false, "SENDER");
        public final static Property DateCreated = new Property(8, long.class, "dateCreated", false, "DATE_CREATED");
        public final static Property Content = new Property(9, String.class, "content", false, "CONTENT");
        public final static Property GroupId = new Property(10, String.class, "groupId", false, "GROUP_ID");
        public final static Property GroupName = new Property(11, String.class, "groupName", false, "GROUP_NAME");
    }

    public RXGroupNoticeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // TYPE, CONFIRM and DATE_CREATED are NOT NULL because their fields are primitives and are
        // always bound; the text columns may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"RXGROUP_NOTICE\" (" +
                "\"NOTICE_ID\" TEXT PRIMARY KEY NOT NULL ," +
                "\"TYPE\" INTEGER NOT NULL ," +
                "\"MEMBER\" TEXT," +
                "\"NICK_NAME\" TEXT," +
                "\"DECLARED\" TEXT," +
                "\"ADMIN\" TEXT," +
                "\"CONFIRM\" INTEGER NOT NULL ," +
                "\"SENDER\" TEXT," +
                "\"DATE_CREATED\" INTEGER NOT NULL ," +
                "\"CONTENT\" TEXT," +
                "\"GROUP_ID\" TEXT," +
                "\"GROUP_NAME\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RXGROUP_NOTICE\"");
    }

    /**
     * Leaves the parameter unbound when the value is null; after clearBindings an unbound
     * parameter is written as NULL.
     */
    private static void bindString(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RXGroupNotice entity) {
        // Clears values left from the statement's last use, so a null field cannot carry over an
        // older value.
        stmt.clearBindings();
        bindString(stmt, 1, entity.getNoticeId());
        // Primitive fields are bound without a null check; an unset type writes 0.
        stmt.bindLong(2, entity.getType());
        bindString(stmt, 3, entity.getMember());
        bindString(stmt, 4, entity.getNickName());
        bindString(stmt, 5, entity.getDeclared());
        bindString(stmt, 6, entity.getAdmin());
        stmt.bindLong(7, entity.getConfirm());
        bindString(stmt, 8, entity.getSender());
        stmt.bindLong(9, entity.getDateCreated());
        bindString(stmt, 10, entity.getContent());
        bindString(stmt, 11, entity.getGroupId());
        bindString(stmt, 12, entity.getGroupName());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RXGroupNotice entity) {
        // Wraps the raw SQLite statement so that there is only one binding path to keep in step
        // with the columns.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getString(offset);
    }

    @Override
    public RXGroupNotice readEntity(Cursor cursor, int offset) {
        // Builds an empty notice and fills it through the setter path, so both readEntity
        // overloads share one set of offsets.
        RXGroupNotice entity = new RXGroupNotice();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RXGroupNotice entity, int offset) {
        entity.setNoticeId(cursor.isNull(offset) ? null : cursor.getString(offset));
        // Read without an isNull check because TYPE is NOT NULL; the same holds for CONFIRM and
        // DATE_CREATED.
        entity.setType(cursor.getInt(offset + 1));
        entity.setMember(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNickName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDeclared(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAdmin(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setConfirm(cursor.getInt(offset + 6));
        entity.setSender(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDateCreated(cursor.getLong(offset + 8));
        entity.setContent(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setGroupId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setGroupName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
    }

    @Override
    protected final String updateKeyAfterInsert(RXGroupNotice entity, long rowId) {
        // Ignores rowId: the key is the noticeId that was already set, so a notice without one
        // fails the NOT NULL key on insert.
        return entity.getNoticeId();
    }

    @Override
    public String getKey(RXGroupNotice entity) {
        return entity != null ? entity.getNoticeId() : null;
    }

    @Override
    public boolean hasKey(RXGroupNotice entity) {
        // Throws on a null entity, unlike getKey, which returns null for one.
        return entity.getNoticeId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows greenDAO update calls on loaded notices.
        return true;
    }
}
