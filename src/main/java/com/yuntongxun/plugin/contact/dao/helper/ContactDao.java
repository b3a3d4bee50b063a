/*
 * Registers the contact plugin's three greenDAO tables (contact, profile, recommend) with a shared
 * database helper. onCreate and onDropTable call each DAO's static createTable or dropTable,
 * getAbsDao lists the same three DAO classes, and getSession returns a new ContactSession that
 * builds the DAO instances, so the three lists must stay in step when a table is added.
 */
package com.yuntongxun.plugin.contact.dao.helper;

import com.yuntongxun.plugin.contact.dao.bean.ProfileDao;
import com.yuntongxun.plugin.contact.dao.bean.RecommendDao;
import com.yuntongxun.plugin.greendao3.bean.IDao;
import com.yuntongxun.plugin.greendao3.bean.ISession;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;

public class ContactDao implements IDao{


    @Override
    public void onCreate(Database db, boolean ifNotExists) {
        com.yuntongxun.plugin.contact.dao.bean.ContactDao.createTable(db, ifNotExists);
        ProfileDao.createTable(db, ifNotExists);
        RecommendDao.createTable(db, ifNotExists);
    }

    /**
     * The boolean is forwarded unchanged to each DAO's dropTable, in the same order the tables are
     * created.
     */
    public void onDropTable(Database db, boolean ifNotExists) {
        com.yuntongxun.plugin.contact.dao.bean.ContactDao.dropTable(db, ifNotExists);
        ProfileDao.dropTable(db, ifNotExists);
        RecommendDao.dropTable(db, ifNotExists);
    }

    /**
     * Empty body, so a version change leaves these tables untouched by this class.
     */
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
    }

    @Override
    public List<Class<? extends AbstractDao<?, ?>>> getAbsDao() {
        // These are the same three classes that ContactSession.init reads as keys from the
        // DaoConfig map.
        List<Class<? extends AbstractDao<?,?>>> absDao=new ArrayList<>();
        absDao.add(com.yuntongxun.plugin.contact.dao.bean.ContactDao.class);
        absDao.add(ProfileDao.class);
        absDao.add(RecommendDao.class);
        return absDao;
    }

    @Override
    public ISession getSession() {
        // A new session object is returned on every call, so no DAO fields are shared between
        // calls.
        return new ContactSession();
    }
}
