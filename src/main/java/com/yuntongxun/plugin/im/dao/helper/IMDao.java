/*
 * Registers the IM module's seven tables with the shared database. It creates them on first open,
 * adds any that are missing on upgrade, lists the DAO classes greenDAO must configure and hands
 * out the IMSession that builds the DAO instances.
 */
package com.yuntongxun.plugin.im.dao.helper;

import com.yuntongxun.plugin.greendao3.bean.IDao;
import com.yuntongxun.plugin.greendao3.bean.ISession;
import com.yuntongxun.plugin.im.dao.bean.ECGroupDao;
import com.yuntongxun.plugin.im.dao.bean.RXConversationDao;
import com.yuntongxun.plugin.im.dao.bean.RXGroupMemberDao;
import com.yuntongxun.plugin.im.dao.bean.RXGroupNoticeDao;
import com.yuntongxun.plugin.im.dao.bean.RXImgInfoDao;
import com.yuntongxun.plugin.im.dao.bean.RXMessageDao;
import com.yuntongxun.plugin.im.dao.bean.RXUserSettingDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;

/**
 * The IM module's tables in the account's database: messages, conversations, groups, group
 * members, user settings, group notices and saved images.
 */
public class IMDao implements IDao {

    @Override
    public void onCreate(Database db, boolean ifNotExists) {
        // Each table is created on its own with the given ifNotExists flag; none of them depends
        // on another one existing first.
        RXMessageDao.createTable(db, ifNotExists);
        RXConversationDao.createTable(db, ifNotExists);
        ECGroupDao.createTable(db, ifNotExists);
        // The group member DAO is asked through createTables, the plural form, unlike the other
        // six.
        RXGroupMemberDao.createTables(db, ifNotExists);
        RXUserSettingDao.createTable(db, ifNotExists);
        RXGroupNoticeDao.createTable(db, ifNotExists);
        RXImgInfoDao.createTable(db, ifNotExists);
    }

    /**
     * Ignores the old and new version numbers; every upgrade takes the same path.
     */
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // Tables a database is missing are added; existing ones keep their rows.
        onCreate(db, true);
    }

    @Override
    public List<Class<? extends AbstractDao<?, ?>>> getAbsDao() {
        // The same seven classes as onCreate; a class left out here gets no DaoConfig, and
        // IMSession's lookup for it fails.
        List<Class<? extends AbstractDao<?, ?>>> list = new ArrayList<>();
        list.add(RXMessageDao.class);
        list.add(RXConversationDao.class);
        list.add(ECGroupDao.class);
        list.add(RXGroupMemberDao.class);
        list.add(RXUserSettingDao.class);
        list.add(RXGroupNoticeDao.class);
        list.add(RXImgInfoDao.class);
        return list;
    }

    @Override
    public ISession getSession() {
        // Returns a new session, with its own DAO list, on every call.
        return new IMSession();
    }
}
