/*
 * Contract for one group of tables: create and upgrade them, list their DAO classes for the
 * master, and supply the matching session.
 */
package com.yuntongxun.plugin.greendao3.bean;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;

/***
 * Greendao 接口
 * */
public interface IDao {
    void onCreate(Database db, boolean ifNotExists);

    void onUpgrade(Database db, int oldVersion, int newVersion);
	
	List<Class<? extends AbstractDao<?, ?>>> getAbsDao();
    
    ISession getSession();
}
