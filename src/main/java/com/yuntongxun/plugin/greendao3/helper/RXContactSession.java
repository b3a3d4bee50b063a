/*
 * Builds the department and employee DAOs for a DaoSession. init installs a listener that, when
 * the session calls it, takes both DaoConfigs from the master's map, sets their identity scope and
 * creates DAOs bound to that session. Until then getSessionDao returns a list holding two nulls.
 */
package com.yuntongxun.plugin.greendao3.helper;

import com.yuntongxun.plugin.greendao3.bean.DaoSession;
import com.yuntongxun.plugin.greendao3.bean.ISession;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

class RXContactSession implements ISession {
	private DaoConfig departmentConfig;
	private RXDepartmentDao departmentDao;
	private DaoConfig employeeConfig;
	private RXEmployeeDao employeeDao;

	@Override
	public List<Class> getEntityClass() {
		List<Class> clazzList = new ArrayList<>();
		// Same order as getSessionDao, since DaoSession pairs the two lists by index.
		clazzList.add(RXDepartment.class);
		clazzList.add(RXEmployee.class);
		return clazzList;
	}

	@Override
	public List<AbstractDao> getSessionDao() {
		List<AbstractDao> abstractDaos = new ArrayList<>();
		abstractDaos.add(departmentDao);
		abstractDaos.add(employeeDao);
		return abstractDaos;
	}

	@Override
	public void init() {
		DaoSession.setSessionListener(new DaoSession.NNDaoSession() {
            @Override
            public void setNDaoSession(Database db, IdentityScopeType identityScopeType,
									   Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap,
									   DaoSession session) {
				// Returns null, and the next line throws, unless the master registered
				// RXDepartmentDao through RXContactDao.getAbsDao.
				departmentConfig = daoConfigMap.get(RXDepartmentDao.class);
				departmentConfig.initIdentityScope(identityScopeType);
				employeeConfig = daoConfigMap.get(RXEmployeeDao.class);
				employeeConfig.initIdentityScope(identityScopeType);
				departmentDao = new RXDepartmentDao(departmentConfig, session);
				employeeDao = new RXEmployeeDao(employeeConfig, session);
            }
        });
	}

}
