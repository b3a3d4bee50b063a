/*
 * Holds one module's ISession and registers its entity-to-DAO pairs with greenDAO. The DAOs come
 * from a static listener, installed by ISession.init, which initSession calls with the master's
 * config map.
 */
package com.yuntongxun.plugin.greendao3.bean;

import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

	private ISession session;

	/**
	 * Static, so only the most recently installed listener is called.
	 */
	private static NNDaoSession sessionListener;

	public void registerDaos(){
		if(session != null){
			List<Class> entityClass = session.getEntityClass();
			List<AbstractDao> sessionDao = session.getSessionDao();
			// Pairs entity class i with DAO i, so both lists must have the same order and length;
			// a shorter DAO list throws IndexOutOfBoundsException.
			int i = 0;
			for(Class clazz :entityClass){
				registerDao(clazz,sessionDao.get(i));
				i++;
			}
		}
	}

	public DaoSession(Database db) {
		super(db);
	}

	public void initSession(Database db, IdentityScopeType identityScopeType,
                            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
		// With no listener installed this does nothing.
		if(sessionListener != null){
			sessionListener.setNDaoSession(db,identityScopeType,daoConfigMap,this);

		}
	}

	public static void setSessionListener(NNDaoSession sessionListener) {
		DaoSession.sessionListener = sessionListener;
	}

	public void setSession(ISession session) {
		this.session = session;
	}

	public interface NNDaoSession{
		void setNDaoSession(Database db, IdentityScopeType identityScopeType,
                            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap, DaoSession session);
	}

}
