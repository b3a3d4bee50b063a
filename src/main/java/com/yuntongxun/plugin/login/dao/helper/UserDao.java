/*
 * Registers the login module's two tables with the database helper. It creates the client-info and
 * VoIP-user tables, migrates the client-info schema, lists the matching DAO classes and hands out
 * a session that wires them up.
 */
package com.yuntongxun.plugin.login.dao.helper;

import com.yuntongxun.plugin.greendao3.bean.IDao;
import com.yuntongxun.plugin.greendao3.bean.ISession;
import com.yuntongxun.plugin.login.dao.bean.RXClientInfoDao;
import com.yuntongxun.plugin.login.dao.bean.RXVoipUserInfoDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;

public class UserDao implements IDao {


    @Override
    public void onCreate(Database db, boolean ifNotExists) {
        RXClientInfoDao.createTable(db, ifNotExists);
        RXVoipUserInfoDao.createTable(db, ifNotExists);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {

        // Any database older than schema 8 gets the USER_TYPE column, whatever newVersion is. The
        // VoIP-user table has no migration step here.
        if (oldVersion < 8){
            db.execSQL("ALTER TABLE RXCLIENT_INFO ADD COLUMN USER_TYPE INTEGER");
        }
    }

    @Override
    public List<Class<? extends AbstractDao<?, ?>>> getAbsDao() {
        List<Class<? extends AbstractDao<?, ?>>> classes = new ArrayList<>();
        classes.add(RXClientInfoDao.class);
        classes.add(RXVoipUserInfoDao.class);
        return classes;
    }

    @Override
    public ISession getSession() {
        // Each call returns a new UserSession instance.
        return new UserSession();
    }


}
