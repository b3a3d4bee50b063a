/*
 * Stores meeting records in a SQLite table keyed by meetingNo, with unique indexes on meetingNo
 * and meetingNoUnlisten. MeetingSchema hands the create statements to schema setup. The other
 * methods run against the SqlDatabase given to the constructor: counting by type, inserting one or
 * many rows, and looking up a meetingNo from its unlisten number.
 */
package com.yuntongxun.ecsdk.core.meeting;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.yuntongxun.ecsdk.core.db.SchemaProvider;
import com.yuntongxun.ecsdk.core.db.SqlDatabase;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.storage.StorageBase;
import com.yuntongxun.ecsdk.core.util.StringUtils;

import java.util.List;

/**
 * 会议本地DB
 */
public final class MeetingStorage extends StorageBase {
    /**
     * 创建库表语句
     */
    public static final String[] CREATE_STATEMENTS = {
            "CREATE TABLE IF NOT EXISTS meetings ( meetingNo TEXT default ''  PRIMARY KEY , \n meetingNoUnlisten TEXT,  \n "
                    + "listen  INT,\n type  INT,\n reserved1 INT,\n reserved2 TEXT);",
            // create the meeting unique index for meetingNo
            "CREATE UNIQUE INDEX IF NOT EXISTS meetingsNoIndex ON meetings (meetingNo)",
            // create the meeting unique index for unlisten
            "CREATE UNIQUE INDEX IF NOT EXISTS meetingsNoUnlistenIndex ON meetings (meetingNoUnlisten)"
    };

    private final SqlDatabase database;


    public static final class MeetingSchema implements SchemaProvider {
        @Override
        public final String[] getCreateSqls() {
            return CREATE_STATEMENTS;
        }
    }

    public MeetingStorage(SqlDatabase database) {
        this.database = database;
    }

    public final long countByType(int type) {
        return database
                .count("meetings", "type=?", new String[]{String.valueOf(type)});
    }

    /**
     * Returns the result of database.insert, or -1 without touching the database when info is null
     * or has an empty meetingNo. reserved1 is not written here.
     */
    public final long insert(MeetingInfo info) {
        long result = -1;
        if (info != null && !StringUtils.isNullOrEmpty(info.meetingNo)) {
            ContentValues cv = new ContentValues();
            cv.put("meetingNo", info.meetingNo);
            cv.put("type", info.type);
            cv.put("listen", info.listen);
            cv.put("meetingNoUnlisten", info.meetingNoUnlisten);
            cv.put("reserved2", info.reserved2);
            result = database.insert("meetings", cv);

        }
        return result;
    }

    /**
     * All rows go through one compiled statement inside one transaction. The transaction is marked
     * successful only after every insert, so any exception logs, returns false and ends the
     * transaction unmarked.
     */
    public final boolean insertAll(List<MeetingInfo> meetings) {
        boolean result = false;
        int transid = -1;
        try {
            transid = database.beginTransaction();
            // An empty list returns false, and finally still ends the transaction, which was begun
            // but never marked successful.
            result = meetings.isEmpty();
            if (result) {
                return false;
            }
            SQLiteStatement stat = database.compileStatement("INSERT INTO meetings (meetingNo , type , listen , meetingNoUnlisten , reserved2) VALUES (?,?,?,?,?)");
            MeetingInfo element;
            for (int i = 0; i < meetings.size(); i++) {
                element = meetings.get(i);
                // Android's bindString throws IllegalArgumentException on null. A null meetingNo,
                // meetingNoUnlisten or reserved2 in any element therefore fails the whole batch
                // through the catch below.
                stat.bindString(1, element.meetingNo);
                stat.bindLong(2, element.type);
                stat.bindLong(3, element.listen);
                stat.bindString(4, element.meetingNoUnlisten);
                stat.bindString(5, element.reserved2);
                stat.executeInsert();
            }
            database.setTransactionSuccessful(transid);
            result = true;
        } catch (Exception e) {
            Logger2.printErrStackTrace("ECSDK.MeetingStorage", e, "");
            result = false;
        } finally {
            database.endTransaction(transid);
        }
        return result;
    }

    /**
     * 查询最后创建的meetingNo
     */
    public final String findMeetingNoByUnlisten(String unlistenMeetingNo) {
        // escape single quotes so the value stays inside the SQL string literal
        String escaped = String.valueOf(unlistenMeetingNo).replace("'", "''");
        String sql = "select meetingNo from meetings where meetingNoUnlisten = '" + escaped + "'";
        Cursor cursor = database.rawQuery(sql);
        String result = null;
        if (cursor.moveToLast()) {
            result = cursor.getString(0);
        }
        cursor.close();
        return result;
    }
}
