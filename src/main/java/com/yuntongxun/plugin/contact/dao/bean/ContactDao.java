/*
 * Maps Contact objects to RX_CONTACT rows for greenDAO. Several things follow one column sequence:
 * the Properties ordinals, the column order in createTable, the 1-based bind positions and the
 * cursor offsets. That sequence is FRIEND_ID, REMARK, FAVORITE, CONTACT_SPELL,
 * CONTACT_FIRST_SPELL, so a new column has to be added at the same place in each. The key is the
 * friend's text id, which the caller supplies before insert; SQLite's row id is never used as the
 * key.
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
 * DAO of the friends table RX_CONTACT, keyed by the friend's account. The spell columns carry a
 * CONTACT_ prefix: the friends list selects them beside RX_PROFILE's and reads both by bare name.
 */
public class ContactDao extends AbstractDao<Contact, String> {

    public static final String TABLENAME = "RX_CONTACT";

    /**
     * The first Property argument is the column's position, which matches the cursor offset; the
     * boolean marks the primary key.
     */
    public static class Properties {
        public final static Property FriendId = new Property(0, String.class, "FriendId", true, "FRIEND_ID");
        public final static Property Remark = new Property(1, String.class, "Remark", false, "REMARK");
        public final static Property Favorite = new Property(2, int.class, "Favorite", false, "FAVORITE");
        public final static Property Spell = new Property(3, String.class, "Spell", false, "CONTACT_SPELL");
        public final static Property FirstSpell = new Property(4, String.class, "FirstSpell", false, "CONTACT_FIRST_SPELL");
    }

    public ContactDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true, creation does nothing when the table is already there, so the call
     * can be repeated on an existing database.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"RX_CONTACT\" (" +
                "\"FRIEND_ID\" TEXT PRIMARY KEY NOT NULL ," +
                "\"REMARK\" TEXT," +
                "\"FAVORITE\" INTEGER NOT NULL ," +
                "\"CONTACT_SPELL\" TEXT," +
                "\"CONTACT_FIRST_SPELL\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RX_CONTACT\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Contact entity) {
        // Statements are reused across entities, so bindings are cleared first. A null field is
        // then left unbound and stored as NULL rather than keeping the previous entity's value.
        stmt.clearBindings();
        String friendId = entity.getFriendId();
        if (friendId != null) {
            stmt.bindString(1, friendId);
        }
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(2, remark);
        }
        // Always bound because the FAVORITE column is NOT NULL.
        stmt.bindLong(3, entity.getFavorite());
        String spell = entity.getSpell();
        if (spell != null) {
            stmt.bindString(4, spell);
        }
        String firstSpell = entity.getFirstSpell();
        if (firstSpell != null) {
            stmt.bindString(5, firstSpell);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Contact entity) {
        // Kept identical to the DatabaseStatement overload above; a change to one must go into the
        // other.
        stmt.clearBindings();
        String friendId = entity.getFriendId();
        if (friendId != null) {
            stmt.bindString(1, friendId);
        }
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(2, remark);
        }
        stmt.bindLong(3, entity.getFavorite());
        String spell = entity.getSpell();
        if (spell != null) {
            stmt.bindString(4, spell);
        }
        String firstSpell = entity.getFirstSpell();
        if (firstSpell != null) {
            stmt.bindString(5, firstSpell);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getString(offset);
    }

    @Override
    public Contact readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus their position, because the cursor may carry other
        // columns before these, as in a join. The NOT NULL favorite column is read without a null
        // check.
        return new Contact(
                cursor.isNull(offset) ? null : cursor.getString(offset),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.getInt(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    public void readEntity(Cursor cursor, Contact entity, int offset) {
        // Refreshes an existing object in place; NickName, Mobile, PhotoUrl and SoftDeleted keep
        // whatever the object already held.
        entity.setFriendId(cursor.isNull(offset) ? null : cursor.getString(offset));
        entity.setRemark(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFavorite(cursor.getInt(offset + 2));
        entity.setSpell(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFirstSpell(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final String updateKeyAfterInsert(Contact entity, long rowId) {
        return entity.getFriendId();
    }

    @Override
    public String getKey(Contact entity) {
        return entity != null ? entity.getFriendId() : null;
    }

    @Override
    public boolean hasKey(Contact entity) {
        // An entity without a FriendId has no key, and inserting it fails the NOT NULL constraint
        // on FRIEND_ID.
        return entity.getFriendId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
