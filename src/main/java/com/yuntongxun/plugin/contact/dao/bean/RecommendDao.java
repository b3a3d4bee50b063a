/*
 * Maps Recommend objects to RECOMMEND rows for greenDAO. Unlike the friend and profile tables, the
 * key is a Long row id. An entity inserted with a null id gets SQLite's new row id written back
 * into it, while an entity that already has an id keeps it. Properties, column order, bind
 * positions and cursor offsets all follow the order _id, RECOMMEND_MOBILE, NAME, TYPE.
 */
package com.yuntongxun.plugin.contact.dao.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.yuntongxun.plugin.greendao3.bean.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO of RECOMMEND, the phone-book numbers matched against the server; SQLite assigns the id.
 */
public class RecommendDao extends AbstractDao<Recommend, Long> {

    public static final String TABLENAME = "RECOMMEND";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mobile = new Property(1, String.class, "mobile", false, "RECOMMEND_MOBILE");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
    }

    public RecommendDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // An "_id" column declared INTEGER PRIMARY KEY is SQLite's alias of the rowid, so
        // inserting NULL there makes SQLite choose the next id.
        db.execSQL("CREATE TABLE " + constraint + "\"RECOMMEND\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"RECOMMEND_MOBILE\" TEXT," +
                "\"NAME\" TEXT," +
                "\"TYPE\" INTEGER NOT NULL );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RECOMMEND\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Recommend entity) {
        // Cleared so that a reused statement does not keep the last entity's values. A null id
        // stays unbound (NULL), which lets SQLite assign one.
        stmt.clearBindings();
        if (entity.getId() != null) {
            stmt.bindLong(1, entity.getId());
        }
        if (entity.getMobile() != null) {
            stmt.bindString(2, entity.getMobile());
        }
        if (entity.getName() != null) {
            stmt.bindString(3, entity.getName());
        }
        // TYPE is NOT NULL, so the int is always bound, as 0 when it was never set.
        stmt.bindLong(4, entity.getType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Recommend entity) {
        // Same bindings as the overload above; change both together.
        stmt.clearBindings();
        if (entity.getId() != null) {
            stmt.bindLong(1, entity.getId());
        }
        if (entity.getMobile() != null) {
            stmt.bindString(2, entity.getMobile());
        }
        if (entity.getName() != null) {
            stmt.bindString(3, entity.getName());
        }
        stmt.bindLong(4, entity.getType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public Recommend readEntity(Cursor cursor, int offset) {
        // Reads the four stored columns from offset onward; userId, remark and photoUrl stay null.
        return new Recommend(
                cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.getInt(offset + 3));
    }

    @Override
    public void readEntity(Cursor cursor, Recommend entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setMobile(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(Recommend entity, long rowId) {
        // Example: the first insert into an empty table with a null id gets rowId 1, which is
        // stored in the entity and returned as its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Recommend entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Recommend entity) {
        // A null id means the entity has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
