/*
 * Maps SQLDownLoadInfo onto the SQLDOWN_LOAD_INFO table through eight columns. Properties gives
 * each column's position. bindValues puts an entity into a statement at position + 1, and
 * readEntity reads it back at offset + position, so the three orders must stay identical. Inserts
 * leave a null id unbound, and updateKeyAfterInsert then writes the assigned row id into the
 * entity, so later updates and deletes can find it by key.
 */
package com.yuntongxun.downmanager.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table SQLDOWN_LOAD_INFO, in greenDAO's generated form.
 */
public class SQLDownLoadInfoDao extends AbstractDao<SQLDownLoadInfo, Long> {

    public static final String TABLENAME = "SQLDOWN_LOAD_INFO";

    public static class Properties {
        /**
         * Only Id is marked as primary key, and it maps to _id, the column name the platform's
         * cursor adapters expect.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TaskID = new Property(1, String.class, "taskID", false, "TASK_ID");
        public final static Property UserID = new Property(2, String.class, "userID", false, "USER_ID");
        public final static Property Url = new Property(3, String.class, "url", false, "URL");
        public final static Property FilePath = new Property(4, String.class, "filePath", false, "FILE_PATH");
        public final static Property FileName = new Property(5, String.class, "fileName", false, "FILE_NAME");
        public final static Property FileSize = new Property(6, long.class, "fileSize", false, "FILE_SIZE");
        public final static Property DownloadSize = new Property(7, long.class, "downloadSize", false, "DOWNLOAD_SIZE");
    }

    public SQLDownLoadInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so a NULL id on insert takes the next key and
        // keys of deleted rows are not reused. FILE_SIZE and DOWNLOAD_SIZE are NOT NULL because
        // their fields are long primitives; the text columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SQLDOWN_LOAD_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"TASK_ID\" TEXT" + "," +
                "\"USER_ID\" TEXT" + "," +
                "\"URL\" TEXT" + "," +
                "\"FILE_PATH\" TEXT" + "," +
                "\"FILE_NAME\" TEXT" + "," +
                "\"FILE_SIZE\" INTEGER NOT NULL" + "," +
                "\"DOWNLOAD_SIZE\" INTEGER NOT NULL" + ");");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SQLDOWN_LOAD_INFO\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SQLDownLoadInfo entity) {
        // The statement is reused, so old bindings are cleared first; otherwise a null field would
        // keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String taskID = entity.getTaskID();
        if (taskID != null) {
            stmt.bindString(2, taskID);
        }
        String userID = entity.getUserID();
        if (userID != null) {
            stmt.bindString(3, userID);
        }
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(5, filePath);
        }
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(6, fileName);
        }
        // The two sizes are always bound, with no null check, because they are primitives.
        stmt.bindLong(7, entity.getFileSize());
        stmt.bindLong(8, entity.getDownloadSize());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SQLDownLoadInfo entity) {
        // This mirrors the other overload for the platform statement type. Both must keep the same
        // indexes, or one path would write columns into the wrong places.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String taskID = entity.getTaskID();
        if (taskID != null) {
            stmt.bindString(2, taskID);
        }
        String userID = entity.getUserID();
        if (userID != null) {
            stmt.bindString(3, userID);
        }
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(5, filePath);
        }
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(6, fileName);
        }
        stmt.bindLong(7, entity.getFileSize());
        stmt.bindLong(8, entity.getDownloadSize());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a NULL _id, so a row that has no key is not taken for key 0.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public SQLDownLoadInfo readEntity(Cursor cursor, int offset) {
        SQLDownLoadInfo entity = new SQLDownLoadInfo();
        // A fresh entity is filled through the three-argument form, so the column order lives only
        // in that method.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SQLDownLoadInfo entity, int offset) {
        // Columns are read at offset, offset + 1 and so on; with offset 3, for example, TASK_ID
        // comes from column 4. This lets callers read rows that carry other columns first.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setTaskID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserID(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFilePath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFileName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // The size columns are NOT NULL and are read directly.
        entity.setFileSize(cursor.getLong(offset + 6));
        entity.setDownloadSize(cursor.getLong(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(SQLDownLoadInfo entity, long rowId) {
        // For this table the row id SQLite returns after an insert is the new _id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SQLDownLoadInfo entity) {
        // Null-tolerant: a null entity yields a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(SQLDownLoadInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Entities are mutable, so the base DAO may write the key and other values into them.
        return true;
    }
}
