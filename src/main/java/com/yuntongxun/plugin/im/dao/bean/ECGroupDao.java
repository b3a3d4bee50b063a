/*
 * greenDAO mapping between RXGroup objects and the ECGROUP table, keyed by the text group id.
 * createTable defines eighteen columns, Properties gives each its position, the bindValues pair
 * writes an entity into a statement by 1-based index and fillGroupFromCursor reads a row back by
 * 0-based offset. Several fields are converted on the way: the creation date is a string in the
 * entity and an integer in the table, scope and permission are stored as text and parsed back into
 * enums, and the notice flag is stored as an ECGroupOption.Rule ordinal.
 */
package com.yuntongxun.plugin.im.dao.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupOption;
import com.yuntongxun.plugin.greendao3.bean.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ECGROUP".
 */
public class ECGroupDao extends AbstractDao<RXGroup, String> {

    public static final String TABLENAME = "ECGROUP";

    /**
     * Properties of entity RXGroup.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal equals the column's place in createTable and in the cursor row; the true
         * flag marks groupId as the primary key.
         */
        public final static Property groupId = new Property(0, String.class, "groupId", true, "GROUP_ID");
        public final static Property name = new Property(1, String.class, "name", false, "NAME");
        public final static Property province = new Property(2, String.class, "province", false, "PROVINCE");
        public final static Property city = new Property(3, String.class, "city", false, "CITY");
        public final static Property declare = new Property(4, String.class, "declare", false, "DECLARE");
        public final static Property groupType = new Property(5, Integer.class, "groupType", false, "GROUP_TYPE");
        public final static Property scope = new Property(6, String.class, "scope", false, "SCOPE");
        public final static Property permission = new Property(7, String.class, "permission", false, "PERMISSION");
        public final static Property count = new Property(8, Integer.class, "count", false, "COUNT");
        public final static Property dateCreated = new Property(9, Long.class, "dateCreated", false, "DATE_CREATED");
        public final static Property owner = new Property(10, String.class, "owner", false, "OWNER");
        public final static Property isNotice = new Property(11, Boolean.class, "isNotice", false, "IS_NOTICE");
        public final static Property isDismiss = new Property(12, Boolean.class, "isDismiss", false, "IS_DISMISS");
        public final static Property isDiscuss = new Property(13, Boolean.class, "isDiscuss", false, "IS_DISCUSS");
        public final static Property groupDomain = new Property(14, String.class, "groupDomain", false, "GROUP_DOMAIN");
        public final static Property isAnonymity = new Property(15, Boolean.class, "isAnonymity", false, "IS_ANONYMITY");
        public final static Property joined = new Property(16, Integer.class, "joined", false, "JOINED");
        public final static Property conferenceId = new Property(17, String.class, "conferenceId", false, "CONFERENCE_ID");
    }

    public ECGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists adds IF NOT EXISTS so creating a table that already exists is a no-op rather
        // than an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'ECGROUP' (" + //
                "'GROUP_ID' TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: groupId
                "'NAME' TEXT," + // 1: name
                "'PROVINCE' TEXT," + // 2: province
                "'CITY' TEXT," + // 3: city
                "'DECLARE' TEXT," + // 4: declare
                "'GROUP_TYPE' INTEGER," + // 5: groupType
                "'SCOPE' INTEGER," + // 6: scope
                "'PERMISSION' INTEGER," + // 7: permission
                "'COUNT' INTEGER," + // 8: count
                "'DATE_CREATED' INTEGER," + // 9: dateCreated
                "'OWNER' TEXT," + // 10: owner
                "'IS_NOTICE' INTEGER," + // 11: isNotice
                "'IS_DISMISS' INTEGER," + // 12: isDismiss
                "'IS_DISCUSS' INTEGER," + // 13: isDiscuss
                "'GROUP_DOMAIN' TEXT," + // 14: groupDomain
                "'IS_ANONYMITY' INTEGER," + // 15: isAnonymity
                "'JOINED' INTEGER," + // 16: joined
                "'CONFERENCE_ID' TEXT);"); // 17: conferenceId
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, RXGroup entity) {
        // Clearing first matters because a null field is skipped rather than bound, so without it
        // a reused statement would keep the previous entity's value in that slot; with it the
        // column gets NULL.
        stmt.clearBindings();

        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(1, groupId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        // ConferenceId
        String conferenceId = entity.getConferenceId();
        // Bind indices are column position plus one, so conferenceId at position 17 goes to slot
        // 18; binding it ahead of the others changes nothing.
        if (conferenceId != null) {
            stmt.bindString(18, conferenceId);
        }

        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(3, province);
        }

        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(4, city);
        }

        String declare = entity.getDeclare();
        if (declare != null) {
            stmt.bindString(5, declare);
        }

        Integer groupType = entity.getGroupType();
        if (groupType != null) {
            stmt.bindLong(6, groupType);
        }

        // The enum's text form is stored, and fillGroupFromCursor turns it back with Enum.valueOf,
        // so the stored text has to be a constant name of ECGroup.Scope; permission below follows
        // the same rule.
        String scopeString = entity.getScope().toString();
        if (scopeString != null) {
            stmt.bindString(7, scopeString);
        }

        String permissionString = entity.getPermission().toString();
        if (permissionString != null) {
            stmt.bindString(8, permissionString);
        }

        Integer groupCount = entity.getCount();
        if (groupCount != null) {
            stmt.bindLong(9, groupCount);
        }

        try {
            // A missing or non-numeric date makes parseLong throw, the empty catch swallows it and
            // slot 10 stays unbound, so DATE_CREATED is stored as NULL; a date string "123" is
            // bound as 123.
            Long dateCreated = Long.parseLong(entity.getDateCreated());
            if (dateCreated != null) {
                stmt.bindLong(10, dateCreated);
            }

        } catch (NumberFormatException e) {
        }


        String owner = entity.getOwner();
        if (owner != null) {
            stmt.bindString(11, owner);
        }

        // Notice on is stored as the ordinal of Rule.NORMAL and off as that of Rule.SILENCE; the
        // reader counts NULL or 1 as on and any other value as off.
        stmt.bindLong(12, entity.isNotice() ? ECGroupOption.Rule.NORMAL.ordinal() : ECGroupOption.Rule.SILENCE.ordinal());
        stmt.bindLong(13, entity.isDismiss() ? 1L : 0L);
        stmt.bindLong(14, entity.isDiscuss() ? 1L : 0L);

        String groupDomain = entity.getGroupDomain();
        if (groupDomain != null) {
            stmt.bindString(15, groupDomain);
        }

        stmt.bindLong(16, entity.isAnonymity() ? 1L : 0L);
        // JOINED is always written as 1; fillGroupFromCursor does not read it back.
        stmt.bindLong(17, 1L);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, RXGroup entity) {
        stmt.clearBindings();

        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(1, groupId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        // ConferenceId
        String conferenceId = entity.getConferenceId();
        if (conferenceId != null) {
            stmt.bindString(18, conferenceId);
        }

        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(3, province);
        }

        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(4, city);
        }

        String declare = entity.getDeclare();
        if (declare != null) {
            stmt.bindString(5, declare);
        }

        stmt.bindLong(6, entity.getGroupType());

        String scopeString = entity.getScope().toString();
        if (scopeString != null) {
            stmt.bindString(7, scopeString);
        }

        String permissionString = entity.getPermission().toString();
        if (permissionString != null) {
            stmt.bindString(8, permissionString);
        }

        Integer groupCount = entity.getCount();
        if (groupCount != null) {
            stmt.bindLong(9, groupCount);
        }

        try {
            Long dateCreated = Long.parseLong(entity.getDateCreated());
            if (dateCreated != null) {
                stmt.bindLong(10, dateCreated);
            }

        } catch (NumberFormatException e) {
        }

        String owner = entity.getOwner();
        if (owner != null) {
            stmt.bindString(11, owner);
        }

        stmt.bindLong(12, entity.isNotice() ? ECGroupOption.Rule.NORMAL.ordinal() : ECGroupOption.Rule.SILENCE.ordinal());
        stmt.bindLong(13, entity.isDismiss() ? 1L : 0L);
        stmt.bindLong(14, entity.isDiscuss() ? 1L : 0L);

        String groupDomain = entity.getGroupDomain();
        if (groupDomain != null) {
            stmt.bindString(15, groupDomain);
        }

        stmt.bindLong(16, entity.isAnonymity() ? 1L : 0L);
        stmt.bindLong(17, 1L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of the row, read at the given offset.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public RXGroup readEntity(Cursor cursor, int offset) {
        RXGroup entity = new RXGroup();
        fillGroupFromCursor(cursor, offset, entity);
        return entity;
    }

    /**
     * Reads the row starting at offset, so column n is offset + n; offset 16 (JOINED) is skipped.
     * Some NULLs become defaults: count 0, conferenceId an empty string, scope and permission
     * "NONE", while text columns stay null.
     */
    private void fillGroupFromCursor(Cursor cursor, int offset, RXGroup entity) {
        entity.setGroupId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProvince(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCity(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDeclare(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));

        entity.setGroupType(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));

        // Enum.valueOf throws IllegalArgumentException if the stored text is not a constant name,
        // so a bad SCOPE or PERMISSION value fails the whole read.
        String scope = cursor.isNull(offset + 6) ? "NONE" : cursor.getString(offset + 6);
        entity.setScope(Enum.valueOf(ECGroup.Scope.class, scope));

        String permission = cursor.isNull(offset + 7) ? "NONE" : cursor.getString(offset + 7);
        entity.setPermission(Enum.valueOf(ECGroup.Permission.class, permission));

        entity.setCount(cursor.isNull(offset + 8) ? 0 : cursor.getInt(offset + 8));
        // The INTEGER date is turned back into its decimal string, so 123 becomes "123", matching
        // what bindValues parsed.
        entity.setDateCreated(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9) + "");
        entity.setOwner(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));

        // Notice defaults to on when the column is NULL; dismiss, discuss and anonymity default to
        // off and are on for any nonzero value.
        entity.setIsNotice(cursor.isNull(offset + 11) || cursor.getShort(offset + 11) == 1);
        entity.setIsDismiss(!cursor.isNull(offset + 12) && cursor.getShort(offset + 12) != 0);
        entity.setIsDiscuss(!cursor.isNull(offset + 13) && cursor.getShort(offset + 13) != 0);

        entity.setGroupDomain(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setAnonymity(!cursor.isNull(offset + 15) && cursor.getShort(offset + 15) != 0);
        entity.setConferenceId(cursor.isNull(offset + 17) ? "" : cursor.getString(offset + 17));
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RXGroup entity, int offset) {
        // Refills an existing entity in place using the same column rules as the creating
        // overload.
        fillGroupFromCursor(cursor, offset, entity);
    }

    @Override
    protected String updateKeyAfterInsert(RXGroup entity, long rowId) {
        // The key is the text group id, not the SQLite row id, so the row id is ignored.
        return entity.getGroupId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(RXGroup entity) {
        if (entity != null) {
            // A null entity gives a null key instead of throwing.
            return entity.getGroupId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean hasKey(RXGroup entity) {
        // An entity with a null group id counts as having no key.
        return entity.getGroupId() != null;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
