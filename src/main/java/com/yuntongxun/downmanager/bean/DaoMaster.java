/*
 * Defines the schema of the three download tables and hands out sessions bound to one database. An
 * OpenHelper creates the tables when the database is new. The master registers each DAO class so
 * that newSession can give every session its own copy of their configs. DevOpenHelper rebuilds
 * everything from scratch when the schema number changes.
 */
package com.yuntongxun.downmanager.bean;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the download database ("download.db"), in greenDAO's generated form.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both the master and the helpers. Raising it makes the platform call onUpgrade on
     * existing databases, which with DevOpenHelper discards every stored row.
     */
    public static final int SCHEMA_VERSION = 1;

    /**
     * With ifNotExists false a plain CREATE TABLE is issued, which fails if the table is already
     * there; onCreate passes false because it only runs on a new database.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        SQLDownLoadInfoDao.createTable(db, ifNotExists);
        TaskInfoDao.createTable(db, ifNotExists);
        DocumentBeanDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        SQLDownLoadInfoDao.dropTable(db, ifExists);
        TaskInfoDao.dropTable(db, ifExists);
        DocumentBeanDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * Each DAO registered here must match one that the DaoSession constructor looks up; a DAO left
     * out makes that lookup return null and the session constructor throw.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(SQLDownLoadInfoDao.class);
        registerDaoClass(TaskInfoDao.class);
        registerDaoClass(DocumentBeanDao.class);
    }

    public DaoSession newSession() {
        // Session scope caches entities by key, so loading the same row twice through one session
        // returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            createAllTables(db, false);
        }
    }

    /** Drops all tables on an upgrade. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // The drop comes first, with ifExists true, so the plain CREATE TABLE in onCreate
            // finds no table in its way.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
