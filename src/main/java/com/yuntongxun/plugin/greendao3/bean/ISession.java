/*
 * Supplies entity classes and built DAOs in matching order, once init has installed the builder.
 */
package com.yuntongxun.plugin.greendao3.bean;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;

/***
 * Session 接口
 * */
public interface ISession {
	List<AbstractDao> getSessionDao();
    List<Class> getEntityClass();
    void init();
}
