/*
 * Singleton holding the current master and the registered DaoHelpers. getDao opens a new session
 * on each call; it returns null when no master is set, and also when an exception occurs, which it
 * logs.
 */
package com.yuntongxun.plugin.greendao3.helper;

import android.support.v4.util.LongSparseArray;

import com.yuntongxun.plugin.common.common.utils.LogUtil;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoMaster;

/***
 * 数据库操作管理类
 */

public class DaoMasterHelper {
	private static DaoMasterHelper instance = null;
	private AbstractDaoMaster daoMaster;
	private DaoMasterHelper(){}
	private LongSparseArray<DaoHelper<?>> helpers = new LongSparseArray<>();

	public static DaoMasterHelper getInstance(){
		if (instance == null){
			synchronized (DaoMasterHelper.class) {
				instance = new DaoMasterHelper();
			}
		}
		return instance;
	}

	public void addDaoHelper(DaoHelper<?> helper){
		// Using the current size as key gives keys 0, 1, 2 and so on, so release can read them
		// back by index.
		helpers.append(helpers.size(),helper);

	}

	public void setDaoMaster(AbstractDaoMaster daoMaster){
		this.daoMaster = daoMaster;
	}

	public void release(){
		// Cleared first so getDao returns null from here on.
		daoMaster = null;

        int size = helpers.size();
		if(size == 0) return;

		for(int i = 0; i < size; i ++){
			DaoHelper daoHelper = helpers.get(i);
			if(daoHelper != null)
				daoHelper.resetDao();
		}
		helpers.clear();
	}

	public AbstractDao getDao(Class<?> clazz){
		try {
			if(daoMaster != null)
				return daoMaster.newSession().getDao(clazz);
		}catch (Exception e){
			LogUtil.e(e.getMessage());
		}
		return null;
	}
}
