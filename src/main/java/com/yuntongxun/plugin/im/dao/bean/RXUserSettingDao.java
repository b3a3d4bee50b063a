/*
 * Maps an RXUserSetting entity to the RXUSER_SETTING table for greenDAO. createTable defines
 * twelve columns, and Properties gives each column its ordinal and name. bindValues writes an
 * entity into a statement, and the two readEntity methods rebuild an entity from a cursor. A
 * property's ordinal is the cursor offset used when reading and is one less than the bind index
 * used when writing. The column order in createTable, Properties, the binders and the readers must
 * therefore stay aligned. The primary key is the USERNAME text column, and the key methods take it
 * from getChatBackground.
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
 * DAO for table RXUSER_SETTING.
 */
public class RXUserSettingDao extends AbstractDao<RXUserSetting, String> {

    public static final String TABLENAME = "RXUSER_SETTING";

    /**
     * Properties of entity RXUserSetting.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the only property flagged as primary key (fourth argument true), and its
         * column is TEXT, which matches the DAO's String key type.
         */
        public final static Property username = new Property(0, String.class, "username", true, "USERNAME");
        public final static Property newMsgNotification = new Property(1, boolean.class, "newMsgNotification", false, "NEW_MSG_NOTIFICATION");
        public final static Property stickyTop = new Property(2, boolean.class, "stickyTop", false, "STICKY_TOP");
        public final static Property onScreenName = new Property(3, boolean.class, "onScreenName", false, "ON_SCREEN_NAME");
        public final static Property updateTime = new Property(4, String.class, "updateTime", false, "UPDATE_TIME");
        public final static Property anonymousMode = new Property(5, boolean.class, "anonymousMode", false, "ANONYMOUS_MODE");
        public final static Property burnAutoDeleteMode = new Property(6, boolean.class, "burnAutoDeleteMode", false, "BURN_AUTO_DELETE_MODE");
        public final static Property deleteTime = new Property(7, long.class, "deleteTime", false, "DELETE_TIME");
        public final static Property background = new Property(8, String.class, "background", false, "BACKGROUND");
        public final static Property atMe = new Property(9, boolean.class, "at", false, "AT");
        /**
         * Declared as Integer.class rather than a primitive, so the value may be null; its column
         * has DEFAULT 0 and no NOT NULL.
         */
        public final static Property showNickName = new Property(10, Integer.class, "showNickName", false, "SHOW_NIKE_NAME");
        public final static Property saveGroup = new Property(11, boolean.class, "saveGroup", false, "SAVE_GROUP");
    }


    public RXUserSettingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating over an existing table is a no-op; with false, the
        // CREATE fails if the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The NOT NULL columns are the ones the binders always bind. The TEXT columns and
        // SHOW_NIKE_NAME accept NULL, because a null field leaves its slot unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"RXUSER_SETTING\" (" +
                "\"USERNAME\" TEXT PRIMARY KEY NOT NULL ," +
                "\"NEW_MSG_NOTIFICATION\" INTEGER DEFAULT 0 ," +
                "\"STICKY_TOP\" INTEGER NOT NULL ," +
                "\"ON_SCREEN_NAME\" INTEGER NOT NULL ," +
                "\"UPDATE_TIME\" TEXT," +
                "\"ANONYMOUS_MODE\" INTEGER NOT NULL ," +
                "\"BURN_AUTO_DELETE_MODE\" INTEGER NOT NULL ," +
                "\"DELETE_TIME\" INTEGER NOT NULL ," +
                "\"BACKGROUND\" TEXT," +
                "\"AT\" INTEGER DEFAULT 0," +
                "\"SHOW_NIKE_NAME\" INTEGER DEFAULT 0," +
                "\"SAVE_GROUP\" INTEGER NOT NULL);");
    }


    @Override
    protected final void bindValues(DatabaseStatement stmt, RXUserSetting entity) {
        // Statements are reused between entities, so clearing is required: a slot skipped for a
        // null field must read as NULL, not as the previous entity's value.
        stmt.clearBindings();

        String background = entity.getChatBackground();
        if (background != null) {
            // The chat background value fills slot 1, which is the USERNAME primary key column.
            stmt.bindString(1, background);
        }
        // The flag is stored inverted: isSoundEnabled true is written as 0 and false as 1. The
        // readers compare with == 0, so true goes to 0 and comes back as true.
        stmt.bindLong(2, entity.isSoundEnabled() ? 0l : 1l);
        stmt.bindLong(3, entity.isVibrateEnabled() ? 1l : 0l);
        stmt.bindLong(4, entity.isNotifyEnabled() ? 1l : 0l);

        String updateTime = entity.getLastModified();
        if (updateTime != null) {
            stmt.bindString(5, updateTime);
        }
        stmt.bindLong(6, entity.isShowPreview() ? 1l : 0l);
        stmt.bindLong(7, entity.isSecret() ? 1l : 0l);
        // getMuteUntil is stored unchanged in the DELETE_TIME integer column.
        stmt.bindLong(8, entity.getMuteUntil());

        String tone = entity.getRingtone();
        if (tone != null) {
            stmt.bindString(9, tone);
        }
        stmt.bindLong(10, entity.isAutoDownload() ? 1l : 0l);
        Integer sortOrder = entity.getSortOrder();
        if (sortOrder != null) {
            // The Integer is unboxed only when non-null; null leaves SHOW_NIKE_NAME as NULL.
            stmt.bindLong(11, sortOrder);
        }
        stmt.bindLong(12, entity.isBadgeSupported() ? 1l : 0l);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RXUserSetting entity) {
        // Binds the same values as the DatabaseStatement overload, so a change to one binder must
        // be made in the other.
        stmt.clearBindings();

        String background = entity.getChatBackground();
        if (background != null) {
            stmt.bindString(1, background);
        }
        stmt.bindLong(2, entity.isSoundEnabled() ? 0l : 1L);
        stmt.bindLong(3, entity.isVibrateEnabled() ? 1l : 0l);
        stmt.bindLong(4, entity.isNotifyEnabled() ? 1l : 0l);

        String updateTime = entity.getLastModified();
        if (updateTime != null) {
            stmt.bindString(5, updateTime);
        }
        stmt.bindLong(6, entity.isShowPreview() ? 1l : 0l);
        stmt.bindLong(7, entity.isSecret() ? 1l : 0l);
        stmt.bindLong(8, entity.getMuteUntil());

        String tone = entity.getRingtone();
        if (tone != null) {
            stmt.bindString(9, tone);
        }
        stmt.bindLong(10, entity.isAutoDownload() ? 1l : 0l);
        Integer sortOrder = entity.getSortOrder();
        if (sortOrder != null) {
            stmt.bindLong(11, sortOrder);
        }
        stmt.bindLong(12, entity.isBadgeSupported() ? 1l : 0l);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is column 0 (USERNAME) read as a string, or null when the column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public RXUserSetting readEntity(Cursor cursor, int offset) {
        // Arguments go in column order 0 to 11. Booleans use getShort != 0, except column 1, which
        // uses == 0 to undo the inverted write. Column 10 yields null for SQL NULL and a boxed int
        // otherwise.
        RXUserSetting entity = new RXUserSetting(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
                cursor.getShort(offset + 1) == 0,
                cursor.getShort(offset + 2) != 0,
                cursor.getShort(offset + 3) != 0,
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.getShort(offset + 5) != 0,
                cursor.getShort(offset + 6) != 0,
                cursor.getLong(offset + 7),
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
                cursor.getShort(offset + 9) != 0,
                cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10),
                cursor.getShort(offset + 11) != 0
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, RXUserSetting entity, int offset) {
        // Reads the same columns as the constructor-based readEntity, so keep the two in sync.
        // UPDATE_TIME is set last: the other setters stamp lastModified with the current time.
        entity.setChatBackground(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSoundEnabled(cursor.getShort(offset + 1) == 0);
        entity.setVibrateEnabled(cursor.getShort(offset + 2) != 0);
        entity.setNotifyEnabled(cursor.getShort(offset + 3) != 0);
        entity.setShowPreview(cursor.getShort(offset + 5) != 0);
        entity.setSecret(cursor.getShort(offset + 6) != 0);
        entity.setMuteUntil(cursor.getLong(offset + 7));
        entity.setRingtone(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAutoDownload(cursor.getShort(offset + 9) != 0);
        entity.setSortOrder(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setBadgeEnabled(cursor.getShort(offset + 11) != 0);
        entity.setLastModified(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final String updateKeyAfterInsert(RXUserSetting entity, long rowId) {
        // Returns the chat background rather than rowId, because the row is keyed by the USERNAME
        // text column and not by SQLite's rowid.
        return entity.getChatBackground();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(RXUserSetting entity) {
        // A null entity gives a null key instead of failing.
        return entity != null ? entity.getChatBackground() : null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(RXUserSetting entity) {
        // An entity whose chat background is null counts as having no key. Unlike getKey, a null
        // entity is not handled here.
        return entity.getChatBackground() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
