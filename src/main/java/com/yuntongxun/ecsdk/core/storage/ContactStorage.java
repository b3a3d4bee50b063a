/*
 * Keeps PersonInfo rows in a contacts table keyed by userId, through a SqlDatabase passed in by
 * the caller. Schema supplies the table definition, contains checks for an id, and insert maps
 * each PersonInfo getter to one column and stores the raw string beside it.
 */
package com.yuntongxun.ecsdk.core.storage;

import android.content.ContentValues;

import com.yuntongxun.ecsdk.PersonInfo;
import com.yuntongxun.ecsdk.core.db.SchemaProvider;
import com.yuntongxun.ecsdk.core.db.SqlDatabase;

/**
 * Person info of the account's contacts, one row per user id, with the raw JSON it came from.
 */
public class ContactStorage extends StorageBase {

    public static final class Schema implements SchemaProvider {
        @Override
        public String[] getCreateSqls() {
            // IF NOT EXISTS lets the statement run on every database open without failing once the
            // table exists.
            return new String[]{"CREATE TABLE IF NOT EXISTS contacts ( userId TEXT PRIMARY KEY, nickName TEXT,"
                    + " sex INT, birth TEXT, sign TEXT, version INT, raw TEXT)"};
        }
    }

    private final SqlDatabase database;

    public ContactStorage(SqlDatabase database) {
        this.database = database;
    }

    public boolean contains(String userId) {
        // A null id counts as absent without querying; otherwise matching rows are counted with
        // userId as a bound argument.
        return userId != null && database.count("contacts", "userId=?", new String[]{userId}) > 0;
    }

    public long insert(PersonInfo info, String raw) {
        if (info == null || info.getUserId() == null) {
            // Returns -1 without touching the database when there is no PersonInfo or no userId to
            // key the row.
            return -1;
        }
        ContentValues cv = new ContentValues();
        cv.put("userId", info.getUserId());
        cv.put("nickName", info.getNickName());
        // Sex is stored as its enum ordinal, with 0 when it is null; reordering the enum constants
        // would change what stored rows mean.
        cv.put("sex", info.getSex() == null ? 0 : info.getSex().ordinal());
        cv.put("birth", info.getBirth());
        cv.put("sign", info.getSign());
        cv.put("version", info.getVersion());
        cv.put("raw", raw);
        return database.insert("contacts", cv);
    }
}
