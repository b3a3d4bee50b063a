/*
 * Maps RXImgInfo objects to and from the RXIMG_INFO table for greenDAO, with an autoincrement long
 * key in the _id column. Writes go through the DatabaseStatement bindValues, reads through the
 * setter-based readEntity, and both use the column order from _id at 0 to IS_GIF at 6. After an
 * insert, updateKeyAfterInsert copies SQLite's rowid back into the entity, so that later updates
 * and deletes can find the row.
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
 * DAO for table "RXIMG_INFO".
 */
public class RXImgInfoDao extends AbstractDao<RXImgInfo, Long> {

    public static final String TABLENAME = "RXIMG_INFO";

    public static class Properties {
        /**
         * Column _id, the rowid alias; Long allows null before the entity is inserted.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BigImgPath = new Property(1, String.class, "bigImgPath", false, "BIG_IMG_PATH");
        public final static Property ThumbImgPath = new Property(2, String.class, "thumbImgPath", false, "THUMB_IMG_PATH");
        public final static Property CreateTime = new Property(3, long.class, "createTime", false, "CREATE_TIME");
        public final static Property TotalLen = new Property(4, int.class, "totalLen", false, "TOTAL_LEN");
        public final static Property Flag = new Property(5, Boolean.class, "flag", false, "FLAG");
        public final static Property IsGif = new Property(6, boolean.class, "isGif", false, "IS_GIF");
    }

    public RXImgInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Booleans are stored as INTEGER; FLAG alone may be NULL because its field is a boxed
        // Boolean.
        db.execSQL("CREATE TABLE " + constraint + "\"RXIMG_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"BIG_IMG_PATH\" TEXT," +
                "\"THUMB_IMG_PATH\" TEXT," +
                "\"CREATE_TIME\" INTEGER NOT NULL ," +
                "\"TOTAL_LEN\" INTEGER NOT NULL ," +
                "\"FLAG\" INTEGER," +
                "\"IS_GIF\" INTEGER NOT NULL );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RXIMG_INFO\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RXImgInfo entity) {
        stmt.clearBindings();
        // Leaving _id unbound when it is null lets AUTOINCREMENT assign the next id, for example 5
        // after ids 1 to 4.
        if (entity.getId() != null) {
            stmt.bindLong(1, entity.getId());
        }
        if (entity.getBigImgPath() != null) {
            stmt.bindString(2, entity.getBigImgPath());
        }
        if (entity.getThumbImgPath() != null) {
            stmt.bindString(3, entity.getThumbImgPath());
        }
        stmt.bindLong(4, entity.getCreateTime());
        stmt.bindLong(5, entity.getTotalLen());
        if (entity.getFlag() != null) {
            // Encodes the boxed flag as 1 or 0; a null flag stays unbound and becomes NULL.
            stmt.bindLong(6, entity.getFlag() ? 1L : 0L);
        }
        stmt.bindLong(7, entity.isGif() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RXImgInfo entity) {
        // Wraps the raw statement so that both overloads bind the same way.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public RXImgInfo readEntity(Cursor cursor, int offset) {
        RXImgInfo entity = new RXImgInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RXImgInfo entity, int offset) {
        // A NULL _id reads back as null and not as 0.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setBigImgPath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setThumbImgPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreateTime(cursor.getLong(offset + 3));
        entity.setTotalLen(cursor.getInt(offset + 4));
        // Reverses the 1/0 encoding: a NULL column gives null, and any nonzero value gives true.
        entity.setFlag(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        // IS_GIF is NOT NULL, so it is read without an isNull check.
        entity.setIsGif(cursor.getShort(offset + 6) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(RXImgInfo entity, long rowId) {
        // Writes the new rowid into the entity; for example, after the third insert into an empty
        // table, getId() returns 3.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RXImgInfo entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(RXImgInfo entity) {
        // Throws on a null entity, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
