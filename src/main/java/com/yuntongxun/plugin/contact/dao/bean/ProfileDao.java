/*
 * Maps Profile objects from the network layer to RX_PROFILE rows. Writing goes through texts,
 * which lines the string fields up with their bind positions, followed by a separate numeric
 * binding of gender. Reading fills a new or given Profile from eight consecutive cursor columns
 * starting at an offset. The table is keyed by a caller-supplied text id, not by SQLite's row id.
 */
package com.yuntongxun.plugin.contact.dao.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.yuntongxun.plugin.greendao3.bean.DaoSession;
import com.yuntongxun.plugin.okhttp.pbsbase.Profile;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO of RX_PROFILE: the server's profiles of friends and searched users, keyed by UserId so a
 * fresh profile replaces the old one.
 */
public class ProfileDao extends AbstractDao<Profile, String> {

    public static final String TABLENAME = "RX_PROFILE";

    /**
     * Positions 0 to 7 match createTable's column order and the cursor offsets used in readEntity.
     */
    public static class Properties {
        public final static Property UserId = new Property(0, String.class, "UserId", true, "USER_ID");
        public final static Property NickName = new Property(1, String.class, "NickName", false, "NICK_NAME");
        public final static Property Mobile = new Property(2, String.class, "Mobile", false, "MOBILE");
        public final static Property Email = new Property(3, String.class, "Email", false, "EMAIL");
        public final static Property Gender = new Property(4, Integer.class, "Gender", false, "GENDER");
        public final static Property PhotoUrl = new Property(5, String.class, "PhotoUrl", false, "PHOTO_URL");
        public final static Property Spell = new Property(6, String.class, "spell", false, "SPELL");
        public final static Property FirstSpell = new Property(7, String.class, "firstSpell", false, "FIRST_SPELL");
    }

    public ProfileDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * GENDER is the only numeric column; apart from the key, every column accepts NULL.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"RX_PROFILE\" (" +
                "\"USER_ID\" TEXT PRIMARY KEY NOT NULL ," +
                "\"NICK_NAME\" TEXT," +
                "\"MOBILE\" TEXT," +
                "\"EMAIL\" TEXT," +
                "\"GENDER\" INTEGER," +
                "\"PHOTO_URL\" TEXT," +
                "\"SPELL\" TEXT," +
                "\"FIRST_SPELL\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RX_PROFILE\"");
    }

    /**
     * Slot i holds the value for bind parameter i+1. Slot 4 belongs to GENDER and is always null,
     * so the string loop skips it and gender is bound as a number afterwards.
     */
    private static String[] texts(Profile entity) {
        return new String[]{entity.getUserId(), entity.getNickName(), entity.getMobile(), entity.getEmail(),
                null, entity.getPhotoUrl(), entity.getSpell(), entity.getFirstSpell()};
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Profile entity) {
        stmt.clearBindings();
        // Example: a profile with UserId "u1", NickName null and Gender 1 binds ?1 to "u1", leaves
        // ?2 as NULL and binds ?5 to 1.
        String[] texts = texts(entity);
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null) {
                stmt.bindString(i + 1, texts[i]);
            }
        }
        if (entity.getGender() != null) {
            stmt.bindLong(5, entity.getGender());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Profile entity) {
        // Kept identical to the DatabaseStatement overload above; change both together.
        stmt.clearBindings();
        String[] texts = texts(entity);
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null) {
                stmt.bindString(i + 1, texts[i]);
            }
        }
        if (entity.getGender() != null) {
            stmt.bindLong(5, entity.getGender());
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getString(offset);
    }

    @Override
    public Profile readEntity(Cursor cursor, int offset) {
        Profile entity = new Profile();
        // Delegates to the three-argument form, so all column reading lives in one place.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Profile entity, int offset) {
        entity.setUserId(cursor.isNull(offset) ? null : cursor.getString(offset));
        entity.setNickName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMobile(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEmail(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // Gender is an Integer, so a NULL column stays null instead of becoming 0.
        entity.setGender(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setPhotoUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSpell(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFirstSpell(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected final String updateKeyAfterInsert(Profile entity, long rowId) {
        return entity.getUserId();
    }

    @Override
    public String getKey(Profile entity) {
        return entity != null ? entity.getUserId() : null;
    }

    @Override
    public boolean hasKey(Profile entity) {
        return entity.getUserId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
