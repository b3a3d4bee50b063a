/*
 * Wraps one Android SQLiteDatabase. The constructor opens a file, creating missing parent
 * directories, or an in-memory database, then runs every schema's create statements; the other
 * methods forward to SQLite. Transactions go through beginTransaction, which returns a positive
 * counter, and the paired success and end calls, which act only for a positive id while a
 * transaction is open.
 */
package com.yuntongxun.ecsdk.core.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.io.File;

/**
 * One SQLite database of the SDK, opened with the tables of the given schemas. A transaction is
 * named by the id that beginTransaction returns.
 */
public class SqlDatabase {

    private final SQLiteDatabase db;
    /**
     * Counts beginTransaction calls; it is guarded by the instance lock, which only
     * beginTransaction takes.
     */
    private int transactionId;

    /** Opens (or creates) the database file; a null file gives an in-memory database. */
    public SqlDatabase(File file, SchemaProvider... schemas) {
        if (file == null) {
            db = SQLiteDatabase.create(null);
        } else {
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                // The result of mkdirs is not checked.
                dir.mkdirs();
            }
            db = SQLiteDatabase.openOrCreateDatabase(file, null);
        }
        // Statements run in schema order, then array order, outside any transaction; one that
        // fails throws out of the constructor.
        for (SchemaProvider schema : schemas) {
            for (String sql : schema.getCreateSqls()) {
                db.execSQL(sql);
            }
        }
    }

    public boolean isOpen() {
        return db.isOpen();
    }

    public void close() {
        // The isOpen check makes a second close a no-op.
        if (db.isOpen()) {
            db.close();
        }
    }

    public long count(String table, String where, String[] args) {
        // A null where counts every row of the table.
        return DatabaseUtils.queryNumEntries(db, table, where, args);
    }

    public long insert(String table, ContentValues values) {
        return db.insert(table, null, values);
    }

    public long replace(String table, ContentValues values) {
        return db.replace(table, null, values);
    }

    public int update(String table, ContentValues values, String where, String[] args) {
        return db.update(table, values, where, args);
    }

    public int delete(String table, String where, String[] args) {
        return db.delete(table, where, args);
    }

    public Cursor rawQuery(String sql) {
        return db.rawQuery(sql, null);
    }

    public Cursor rawQuery(String sql, String[] args) {
        return db.rawQuery(sql, args);
    }

    public SQLiteStatement compileStatement(String sql) {
        return db.compileStatement(sql);
    }

    public synchronized int beginTransaction() {
        db.beginTransaction();
        // Ids start at 1 and rise by one per call; the id is not tied to a particular nested
        // transaction, since the calls below check only its sign.
        return ++transactionId;
    }

    public void setTransactionSuccessful(int id) {
        // This and endTransaction do nothing for an id of 0 or below, or outside a transaction, so
        // a caller can pass 0 when beginTransaction was never reached.
        if (id > 0 && db.inTransaction()) {
            db.setTransactionSuccessful();
        }
    }

    public void endTransaction(int id) {
        if (id > 0 && db.inTransaction()) {
            db.endTransaction();
        }
    }
}
