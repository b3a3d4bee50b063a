/*
 * Keeps a static list of IDao modules and builds a greenDAO master at schema version 11 from it.
 * The constructor registers every DAO class the modules list, table creation and upgrades go to
 * each module, and each module's ISession assembles the sessions. Modules must be registered
 * before construction, because the constructor reads the list once.
 */
package com.yuntongxun.plugin.greendao3.bean;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.common.utils.ECPreferences;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {

	/**
	 * Shared by every master; registerDao skips duplicates, and every reader skips null entries.
	 */
	public static ArrayList<IDao> daos = new ArrayList<>();

    /**
     * Creates the tables of all registered daos.
     */
    public static void createTables(Database db, boolean ifNotExists) {
		for (IDao iDao : daos) {
			if (iDao != null)
				iDao.onCreate(db, ifNotExists);
		}
    }

    /**
     * Upgrades the tables of all registered daos.
     */
    public static void upgradeTables(Database db, int oldVersion, int newVersion) {
		for (IDao iDao : daos) {
			if (iDao != null)
				iDao.onUpgrade(db, oldVersion, newVersion);
		}
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            // Version 11 is what the helper compares with the stored version to choose onCreate,
            // onUpgrade or onDowngrade.
            super(context, name, 11);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version 11");
            createTables(db, false);
        }
    }

    /** Upgrades through the registered daos and resets the sync preferences; downgrades are handled the same way. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            upgradeTables(db, oldVersion, newVersion);
			// Runs after every module's upgrade, resetting the current account's preference values
			// listed in resetPreferences.
			resetSyncPreferences();
        }

		@Override
		public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Reuses the upgrade path with oldVersion above newVersion, so version checks such as
			// RXContactDao's oldVersion below 8 do not fire on, say, 12 to 11.
			onUpgrade(wrap(db), oldVersion, newVersion);
		}
    }

	static void resetSyncPreferences(){
		resetPreferences();
	}
    public DaoMaster(Database db) {
        super(db, 11);
		// Fills daoConfigMap with one DaoConfig per listed class; the session listeners look their
		// configs up there.
		for (IDao iDao : daos) {
			if (iDao != null) {
				List<Class<? extends org.greenrobot.greendao.AbstractDao<?, ?>>> daoConfigs = iDao.getAbsDao();
				for (Class<? extends org.greenrobot.greendao.AbstractDao<?, ?>> daoConfig : daoConfigs) {
					registerDaoClass(daoConfig);
				}
			}
		}
    }


    @Override
    public AbstractDaoSession newSession() {
        return createSession();
    }

    @Override
    public AbstractDaoSession newSession(IdentityScopeType type) {
        return createSession(type);
    }

	public DaoSession createSession() {
		return createSession(IdentityScopeType.Session);
	}

	public DaoSession createSession(IdentityScopeType type) {
		// For each module the order matters: init installs its listener, initSession runs it to
		// build the DAOs against this one shared session, and only then can registerDaos pair them
		// with entity classes.
		DaoSession session = new DaoSession(db);
		for (IDao iDao : daos) {
			if (iDao != null) {
				ISession iSession = iDao.getSession();
				iSession.init();
				session.initSession(db, type, daoConfigMap);
				session.setSession(iSession);
				session.registerDaos();
			}
		}
		return session;
	}
	private static void resetPreferences(){
		// Keys end with the current account, so only its values change: the string becomes empty
		// and the three counters become 0.
		ECPreferences.getSharedPreferencesEditor().putString("synctime"+ AppMgr.getAccount(),"").apply();
		ECPreferences.getSharedPreferencesEditor().putInt("LOCAL_MSG_ID_"+ AppMgr.getAccount(),0).apply();
		ECPreferences.getSharedPreferencesEditor().putInt("LOCAL_PRAISE_ID_"+ AppMgr.getAccount(),0).apply();
		ECPreferences.getSharedPreferencesEditor().putInt("LOCAL_COMMENT_ID_"+ AppMgr.getAccount(),0).apply();
	}

	/**清空所有daos*/
	public static void cleanDaos(){
		if(daos != null && daos.size()>0){
			daos.clear();
		}
	}
	public static void registerDao(IDao IDao){
		if(!daos.contains(IDao)){
			daos.add(IDao);
		}
	}

}
