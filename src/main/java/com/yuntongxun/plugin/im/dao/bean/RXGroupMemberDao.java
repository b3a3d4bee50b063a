/*
 * Maps RXGroupMember objects to the RXGROUP_MEMBER table for greenDAO. createTables builds ten
 * columns plus a unique index on account and group, the bindValues overloads write an entity into
 * a statement, and readEntity builds or refreshes an entity from a cursor row. Properties, the
 * CREATE statement, the bind parameters (ordinal plus one) and the cursor offsets all share one
 * column order. Only these ten fields persist; the nickname, alias, avatar and other extras on
 * RXGroupMember are not stored. After an insert, the row id is written back into memberId.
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
 * DAO for table "RXGROUP_MEMBER".
 */
public class RXGroupMemberDao extends AbstractDao<RXGroupMember, Long> {

    public static final String TABLENAME = "RXGROUP_MEMBER";

    /**
     * Properties of entity RXGroupMember.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Account and GroupId are the query constants for the VOIP_ACCOUNT and BELONG columns.
         */
        public final static Property Account = new Property(1, String.class, "voipAccount", false, "VOIP_ACCOUNT");
        public final static Property DisplayName = new Property(2, String.class, "displayName", false, "DISPLAY_NAME");
        public final static Property Tel = new Property(3, String.class, "tel", false, "TEL");
        public final static Property Email = new Property(4, String.class, "email", false, "EMAIL");
        public final static Property Remark = new Property(5, String.class, "remark", false, "REMARK");
        public final static Property GroupId = new Property(6, String.class, "belong", false, "BELONG");
        public final static Property IsBan = new Property(7, boolean.class, "isBan", false, "IS_BAN");
        public final static Property Role = new Property(8, int.class, "role", false, "ROLE");
        public final static Property Sex = new Property(9, int.class, "sex", false, "SEX");

    }


    public RXGroupMemberDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTables(Database db, boolean ifNotExists) {
        // The same prefix goes into both the table and the index statements, so a repeated call
        // with true creates nothing twice.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The unique index created after the table on (VOIP_ACCOUNT, BELONG) allows an account
        // once per group. A second plain insert of account A into group G fails with a constraint
        // error, while A in another group is accepted. SQLite treats NULLs in a unique index as
        // distinct, so rows with a null group are not limited.
        db.execSQL("CREATE TABLE " + constraint + "\"RXGROUP_MEMBER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"VOIP_ACCOUNT\" TEXT," + // 1: voipAccount
                "\"DISPLAY_NAME\" TEXT," + // 2: displayName
                "\"TEL\" TEXT," + // 3: tel
                "\"EMAIL\" TEXT," + // 4: email
                "\"REMARK\" TEXT," + // 5: remark
                "\"BELONG\" TEXT," + // 6: belong
                "\"IS_BAN\" INTEGER NOT NULL ," + // 7: isBan
                "\"ROLE\" INTEGER NOT NULL ," + // 8: role
                "\"SEX\" INTEGER NOT NULL );"); // 9: sex
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "[groupmember_unqiue] ON [RXGROUP_MEMBER] ([VOIP_ACCOUNT], [BELONG]);");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RXGroupMember entity) {
        // greenDAO reuses the statement, so clearing is needed: a value skipped below for being
        // null must bind as NULL, not as the previous entity's value.
        stmt.clearBindings();

        // A null memberId leaves the key NULL, so SQLite assigns one.
        Long memberId = entity.getMemberId();
        if (memberId != null) {
            stmt.bindLong(1, memberId);
        }


        String voipAccount = entity.getVoipAccount();
        if (voipAccount != null) {
            stmt.bindString(2, voipAccount);
        }

        // Binds the result of getDisplayName, so DISPLAY_NAME may hold the nickname or the
        // account. For example, displayName null and nickname "Li" store "Li", which later reads
        // back as displayName.
        String nickname = entity.getDisplayName();
        if (nickname != null) {
            stmt.bindString(3, nickname);
        }

        String tel = entity.getTel();
        if (tel != null) {
            stmt.bindString(4, tel);
        }

        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(5, email);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(6, remark);
        }

        String belong = entity.getBelong();
        if (belong != null) {
            stmt.bindString(7, belong);
        }

        // isBan becomes 1 or 0 for the NOT NULL IS_BAN column; role and sex are stored as plain
        // ints.
        stmt.bindLong(8, entity.isBan() ? 1L : 0L);
        stmt.bindLong(9, entity.getRole());
        stmt.bindLong(10, entity.getSex());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RXGroupMember entity) {
        // Mirror of the DatabaseStatement overload for the plain Android statement; the two must
        // keep identical indexes and getters.
        stmt.clearBindings();

        Long memberId = entity.getMemberId();
        if (memberId != null) {
            stmt.bindLong(1, memberId);
        }


        String voipAccount = entity.getVoipAccount();
        if (voipAccount != null) {
            stmt.bindString(2, voipAccount);
        }

        String nickname = entity.getDisplayName();
        if (nickname != null) {
            stmt.bindString(3, nickname);
        }

        String tel = entity.getTel();
        if (tel != null) {
            stmt.bindString(4, tel);
        }

        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(5, email);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(6, remark);
        }

        String belong = entity.getBelong();
        if (belong != null) {
            stmt.bindString(7, belong);
        }

        stmt.bindLong(8, entity.isBan() ? 1L : 0L);
        stmt.bindLong(9, entity.getRole());
        stmt.bindLong(10, entity.getSex());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id gives null rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public RXGroupMember readEntity(Cursor cursor, int offset) {
        // Arguments follow column order 0 to 9 and feed the ten-argument constructor, so the
        // member's other fields start null and flagged starts false.
        RXGroupMember entity = new RXGroupMember( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // voipAccount
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // displayName
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // tel
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // email
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // remark
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // belong
                cursor.getShort(offset + 7) != 0, // isBan
                cursor.getInt(offset + 8), // role
                cursor.getInt(offset + 9) // sex
        );

        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, RXGroupMember entity, int offset) {
        // Refreshes only the ten stored fields; nickname, alias, flagged and other in-memory
        // values on the instance keep what they held.
        entity.setMemberId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVoipAccount(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDisplayName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTel(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEmail(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRemark(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBelong(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBan(cursor.getShort(offset + 7) != 0);
        entity.setRole(cursor.getInt(offset + 8));
        entity.setSex(cursor.getInt(offset + 9));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(RXGroupMember entity, long rowId) {
        // Stores SQLite's new row id in memberId; for example, an insert given row 7 makes getKey
        // return 7.
        entity.setMemberId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(RXGroupMember entity) {
        // A null entity yields a null key.
        if (entity != null) {
            return entity.getMemberId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(RXGroupMember entity) {
        // Requires a non-null entity; returns true once memberId is set, by readEntity or after an
        // insert.
        return entity.getMemberId() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO update and refresh existing instances, which the in-place readEntity
        // serves.
        return true;
    }

}
