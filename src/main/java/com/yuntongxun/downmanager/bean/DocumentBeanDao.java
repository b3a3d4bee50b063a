/*
 * Maps DocumentBean onto the DOCUMENT_BEAN table. Properties fixes each column's position, and
 * createTable and dropTable manage the table. bindValues writes an entity into a reused statement,
 * and readEntity fills one from a cursor row. Three numberings must agree: bind index = position +
 * 1 and cursor column = offset + position. After an insert the base DAO calls updateKeyAfterInsert
 * to copy the new row id back into the entity.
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
 * DAO for table DOCUMENT_BEAN, in greenDAO's generated form.
 */
public class DocumentBeanDao extends AbstractDao<DocumentBean, Long> {

    public static final String TABLENAME = "DOCUMENT_BEAN";

    public static class Properties {
        /**
         * The Property arguments are position, Java type, field name, whether it is the primary
         * key, and column name. Queries built from these constants use the column name; for
         * example, UserID compares against USER_ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FileName = new Property(1, String.class, "fileName", false, "FILE_NAME");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
        public final static Property Size = new Property(3, long.class, "size", false, "SIZE");
        public final static Property State = new Property(4, int.class, "state", false, "STATE");
        public final static Property MimeType = new Property(5, String.class, "mimeType", false, "MIME_TYPE");
        public final static Property UserID = new Property(6, String.class, "userID", false, "USER_ID");
    }

    public DocumentBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // INTEGER PRIMARY KEY makes _id the SQLite row id, so a NULL id on insert gets a new
        // value. AUTOINCREMENT keeps the keys of deleted rows from being handed out again. SIZE
        // and STATE are NOT NULL because their fields are primitives.
        db.execSQL("CREATE TABLE " + constraint + "\"DOCUMENT_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"FILE_NAME\" TEXT" + "," +
                "\"URL\" TEXT" + "," +
                "\"SIZE\" INTEGER NOT NULL" + "," +
                "\"STATE\" INTEGER NOT NULL" + "," +
                "\"MIME_TYPE\" TEXT" + "," +
                "\"USER_ID\" TEXT" + ");");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOCUMENT_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DocumentBean entity) {
        // The statement is reused from entity to entity, so its old bindings are cleared first. A
        // null field is then simply left unbound and stored as NULL, rather than taking the
        // previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(2, fileName);
        }
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
        // Primitives are always bound; the int state is widened to a long.
        stmt.bindLong(4, entity.getSize());
        stmt.bindLong(5, entity.getState());
        String mimeType = entity.getMimeType();
        if (mimeType != null) {
            stmt.bindString(6, mimeType);
        }
        String userID = entity.getUserID();
        if (userID != null) {
            stmt.bindString(7, userID);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DocumentBean entity) {
        // This is the same binding for the platform's statement type. Both overloads must change
        // together whenever a column is added or moved.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(2, fileName);
        }
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
        stmt.bindLong(4, entity.getSize());
        stmt.bindLong(5, entity.getState());
        String mimeType = entity.getMimeType();
        if (mimeType != null) {
            stmt.bindString(6, mimeType);
        }
        String userID = entity.getUserID();
        if (userID != null) {
            stmt.bindString(7, userID);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns; a NULL _id gives null rather than 0.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public DocumentBean readEntity(Cursor cursor, int offset) {
        DocumentBean entity = new DocumentBean();
        // offset points at the first of the seven columns, so a row that carries other columns
        // before them can still be read.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DocumentBean entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setFileName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // SIZE and STATE are NOT NULL columns, so they are read without a null check.
        entity.setSize(cursor.getLong(offset + 3));
        entity.setState(cursor.getInt(offset + 4));
        entity.setMimeType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUserID(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(DocumentBean entity, long rowId) {
        // For an INTEGER PRIMARY KEY table, the rowId SQLite returns is the new _id itself.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DocumentBean entity) {
        // Accepts a null entity and returns null; hasKey below does not check for null.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(DocumentBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Entities are mutable, so the base DAO may set the key and field values on them in place.
        return true;
    }
}
