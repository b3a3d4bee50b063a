/*
 * Module for the department and employee tables. It creates both tables and rebuilds them on
 * upgrade from versions below 8. It also lists their DAO classes for the master and hands out a
 * fresh RXContactSession.
 */
package com.yuntongxun.plugin.greendao3.helper;

import com.yuntongxun.plugin.greendao3.bean.IDao;
import com.yuntongxun.plugin.greendao3.bean.ISession;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;

/***
 * 联系人DAO表管理类
 */
class RXContactDao implements IDao{
    @Override
    public void onCreate(Database db, boolean ifNotExists) {
        RXDepartmentDao.createTable(db,ifNotExists);
        RXEmployeeDao.createTable(db,ifNotExists);

    }

    public void dropTables(Database db, boolean ifExists){
        RXDepartmentDao.dropTable(db,ifExists);
        RXEmployeeDao.dropTable(db,ifExists);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // Dropping and recreating loses the rows in both tables; for example, 7 to 11 rebuilds
        // them, while 8 or later keeps them untouched.
        if (oldVersion < 8){
            dropTables(db,true);
            onCreate(db,true);
        }

    }

    @Override
    public List<Class<? extends AbstractDao<?, ?>>> getAbsDao() {
        // These classes must match the keys RXContactSession looks up in daoConfigMap.
        List<Class<? extends AbstractDao<?, ?>>> classList = new ArrayList<>();
        classList.add(RXDepartmentDao.class);
        classList.add(RXEmployeeDao.class);
        return classList;
    }

    @Override
    public ISession getSession() {
        return new RXContactSession();
    }
}
