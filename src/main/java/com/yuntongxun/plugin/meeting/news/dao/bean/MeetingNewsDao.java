/*
 * Maps MeetingNews objects to rows of MEETING_NEWS for greenDAO. createTable builds the table,
 * bindValues writes an entity's fields into a prepared insert or update statement, and readEntity
 * fills an entity from a cursor row. Properties gives each column's position, and both the bind
 * index (position plus one) and the cursor offset (start plus position) must follow it. After an
 * insert, the new row id is copied into the entity so later updates find the row.
 */
package com.yuntongxun.plugin.meeting.news.dao.bean;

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
 * DAO of the meeting notifications, table MEETING_NEWS; the last three columns are the ones MeetingDao adds on upgrade.
 */
public class MeetingNewsDao extends AbstractDao<MeetingNews, Long> {

    public static final String TABLENAME = "MEETING_NEWS";

    /**
     * Ordinals 0 to 11 are the column order used by createTable, bindValues and readEntity; a new
     * column must take the same position in all four.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ConfId = new Property(1, String.class, "confId", false, "CONF_ID");
        public final static Property ConfName = new Property(2, String.class, "confName", false, "CONF_NAME");
        public final static Property ConfTime = new Property(3, String.class, "confTime", false, "CONF_TIME");
        public final static Property ConfIssue = new Property(4, String.class, "confIssue", false, "CONF_ISSUE");
        public final static Property ConfRoomName = new Property(5, String.class, "confRoomName", false, "CONF_ROOM_NAME");
        public final static Property Type = new Property(6, int.class, "type", false, "TYPE");
        public final static Property NotifyTime = new Property(7, String.class, "notifyTime", false, "NOTIFY_TIME");
        public final static Property IsRead = new Property(8, int.class, "isRead", false, "IS_READ");
        public final static Property ConfRoomType = new Property(9, int.class, "confRoomType", false, "CONF_ROOM_TYPE");
        public final static Property ConfLocation = new Property(10, String.class, "confLocation", false, "CONF_LOCATION");
        public final static Property ContentType = new Property(11, int.class, "contentType", false, "CONTENT_TYPE");
    }

    public MeetingNewsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left as it is instead of the statement
        // failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // NOTIFY_TIME is UNIQUE, so inserting a second row with a notify time already stored
        // fails; _id is AUTOINCREMENT, so a null id gets a new row id.
        db.execSQL("CREATE TABLE " + constraint + "\"MEETING_NEWS\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"CONF_ID\" TEXT," +
                "\"CONF_NAME\" TEXT," +
                "\"CONF_TIME\" TEXT," +
                "\"CONF_ISSUE\" TEXT," +
                "\"CONF_ROOM_NAME\" TEXT," +
                "\"TYPE\" INTEGER," +
                "\"NOTIFY_TIME\" TEXT UNIQUE," +
                "\"IS_READ\" INTEGER," +
                "\"CONF_ROOM_TYPE\" INTEGER," +
                "\"CONF_LOCATION\" TEXT," +
                "\"CONTENT_TYPE\" INTEGER);");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MeetingNews entity) {
        // The statement is reused between entities and null fields are skipped below. Without
        // clearing, a null field would keep the previous entity's value instead of binding NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are 1-based, one more than the Properties ordinal: Id is ordinal 0,
            // bound at 1.
            stmt.bindLong(1, id);
        }
        String confId = entity.getConfId();
        if (confId != null) {
            stmt.bindString(2, confId);
        }
        String confName = entity.getConfName();
        if (confName != null) {
            stmt.bindString(3, confName);
        }
        String confTime = entity.getConfTime();
        if (confTime != null) {
            stmt.bindString(4, confTime);
        }
        String confIssue = entity.getConfIssue();
        if (confIssue != null) {
            stmt.bindString(5, confIssue);
        }
        String confRoomName = entity.getConfRoomName();
        if (confRoomName != null) {
            stmt.bindString(6, confRoomName);
        }
        // Int fields are always bound, so an unset type goes in as 0.
        stmt.bindLong(7, entity.getType());
        String notifyTime = entity.getNotifyTime();
        if (notifyTime != null) {
            stmt.bindString(8, notifyTime);
        }
        stmt.bindLong(9, entity.getIsRead());
        stmt.bindLong(10, entity.getConfRoomType());
        String confLocation = entity.getConfLocation();
        if (confLocation != null) {
            stmt.bindString(11, confLocation);
        }
        stmt.bindLong(12, entity.getContentType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MeetingNews entity) {
        // Wraps the platform statement so both overloads share one binding path.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, at offset.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public MeetingNews readEntity(Cursor cursor, int offset) {
        MeetingNews entity = new MeetingNews();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MeetingNews entity, int offset) {
        // offset is where this entity's columns start in the cursor row; with offset 0, CONF_ID is
        // read from column 1 and CONTENT_TYPE from column 11.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setConfId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setConfName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setConfTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setConfIssue(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setConfRoomName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // Int columns skip the null check, so a NULL TYPE reads back as 0.
        entity.setType(cursor.getInt(offset + 6));
        entity.setNotifyTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIsRead(cursor.getInt(offset + 8));
        entity.setConfRoomType(cursor.getInt(offset + 9));
        entity.setConfLocation(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setContentType(cursor.getInt(offset + 11));
    }

    @Override
    protected final Long updateKeyAfterInsert(MeetingNews entity, long rowId) {
        // Keeps the entity in step with its row, so hasKey turns true and a later update targets
        // this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MeetingNews entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(MeetingNews entity) {
        // False for an entity that was never inserted and never given an id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO run updates on these entities, as DBMeetingNewsTools.updateIsRead does.
        return true;
    }
}
