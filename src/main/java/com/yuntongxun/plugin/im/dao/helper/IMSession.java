/*
 * Builds the IM module's DAO instances when DaoSession calls the listener that init registers.
 * Each DAO gets its own copy of the DaoConfig that greenDAO prepared for its class, with an
 * identity scope of the session's type. The daos list is refilled on every call, so after an
 * account switch it holds only DAOs for the newest session. Its order matches getEntityClass,
 * entity by entity.
 */
package com.yuntongxun.plugin.im.dao.helper;

import com.yuntongxun.plugin.greendao3.bean.DaoSession;
import com.yuntongxun.plugin.greendao3.bean.ISession;
import com.yuntongxun.plugin.im.dao.bean.ECGroupDao;
import com.yuntongxun.plugin.im.dao.bean.RXConversation;
import com.yuntongxun.plugin.im.dao.bean.RXConversationDao;
import com.yuntongxun.plugin.im.dao.bean.RXGroup;
import com.yuntongxun.plugin.im.dao.bean.RXGroupMember;
import com.yuntongxun.plugin.im.dao.bean.RXGroupMemberDao;
import com.yuntongxun.plugin.im.dao.bean.RXGroupNotice;
import com.yuntongxun.plugin.im.dao.bean.RXGroupNoticeDao;
import com.yuntongxun.plugin.im.dao.bean.RXImgInfo;
import com.yuntongxun.plugin.im.dao.bean.RXImgInfoDao;
import com.yuntongxun.plugin.im.dao.bean.RXMessage;
import com.yuntongxun.plugin.im.dao.bean.RXMessageDao;
import com.yuntongxun.plugin.im.dao.bean.RXUserSetting;
import com.yuntongxun.plugin.im.dao.bean.RXUserSettingDao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Builds the IM module's DAOs for one DaoSession, in the order of getEntityClass.
 */
class IMSession implements ISession {
    /**
     * One list per IMSession instance; each listener call replaces its contents and does not add
     * to them.
     */
    private final List<AbstractDao> daos = new ArrayList<>();

    @Override
    public List<AbstractDao> getSessionDao() {
        return daos;
    }

    @Override
    public List<Class> getEntityClass() {
        // Index i here pairs with index i in daos; for example, index 5 is RXGroupNotice and
        // RXGroupNoticeDao.
        return Arrays.<Class>asList(RXMessage.class, RXConversation.class, RXGroup.class, RXGroupMember.class,
                RXUserSetting.class, RXGroupNotice.class, RXImgInfo.class);
    }

    @Override
    public void init() {
        // Only registers the listener; daos stays empty until DaoSession calls it.
        DaoSession.setSessionListener(new DaoSession.NNDaoSession() {
            @Override
            public void setNDaoSession(Database db, IdentityScopeType type,
                                       Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> configs, DaoSession session) {
                // Clearing first keeps DAOs from an earlier session out of the list when a new
                // database opens.
                daos.clear();
                daos.add(new RXMessageDao(config(configs, RXMessageDao.class, type), session));
                daos.add(new RXConversationDao(config(configs, RXConversationDao.class, type), session));
                daos.add(new ECGroupDao(config(configs, ECGroupDao.class, type), session));
                daos.add(new RXGroupMemberDao(config(configs, RXGroupMemberDao.class, type), session));
                daos.add(new RXUserSettingDao(config(configs, RXUserSettingDao.class, type), session));
                daos.add(new RXGroupNoticeDao(config(configs, RXGroupNoticeDao.class, type), session));
                daos.add(new RXImgInfoDao(config(configs, RXImgInfoDao.class, type), session));
            }
        });
    }

    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> configs,
                                    Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        // Cloned so that this DAO's identity scope is its own and not shared through the prepared
        // config; the class must be among IMDao.getAbsDao or get returns null.
        DaoConfig config = configs.get(daoClass).clone();
        // The scope type is the one passed by the session.
        config.initIdentityScope(type);
        return config;
    }
}
