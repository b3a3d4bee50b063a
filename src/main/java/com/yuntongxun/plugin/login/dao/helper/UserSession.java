/*
 * Builds the two login DAOs once the shared DaoSession reports its database and configs. init
 * registers a callback, and only when that callback runs are the configs fetched, their identity
 * scopes set and the DAOs constructed. getEntityClass and getSessionDao return lists in the same
 * order, client info first and then VoIP user, so entity and DAO entries line up by index.
 */
package com.yuntongxun.plugin.login.dao.helper;

import com.yuntongxun.plugin.greendao3.bean.DaoSession;
import com.yuntongxun.plugin.greendao3.bean.ISession;
import com.yuntongxun.plugin.login.dao.bean.RXClientInfo;
import com.yuntongxun.plugin.login.dao.bean.RXClientInfoDao;
import com.yuntongxun.plugin.login.dao.bean.RXVoipUserInfo;
import com.yuntongxun.plugin.login.dao.bean.RXVoipUserInfoDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class UserSession implements ISession {

    private RXClientInfoDao clientInfoDao;
    private RXVoipUserInfoDao voipUserInfoDao;

    private DaoConfig clientInfoConfig;
    private DaoConfig voipUserInfoConfig;

    @Override
    public List<Class> getEntityClass() {
        List<Class> classes = new ArrayList<>();
        classes.add(RXClientInfo.class);
        classes.add(RXVoipUserInfo.class);
        return classes;
    }

    @Override
    public List<AbstractDao> getSessionDao() {
        // Before the init callback has run, both fields are still null, so this returns a list of
        // two null entries.
        List<AbstractDao> classes = new ArrayList<>();
        classes.add(clientInfoDao);
        classes.add(voipUserInfoDao);
        return classes;
    }

    @Override
    public void init() {
        DaoSession.setSessionListener(new DaoSession.NNDaoSession() {
            @Override
            public void setNDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap, DaoSession daoSession) {
                // The map must hold an entry for each DAO class, as UserDao.getAbsDao lists them.
                // A missing key would give null and fail on initIdentityScope.
                clientInfoConfig = daoConfigMap.get(RXClientInfoDao.class);
                clientInfoConfig.initIdentityScope(type);

                voipUserInfoConfig = daoConfigMap.get(RXVoipUserInfoDao.class);
                voipUserInfoConfig.initIdentityScope(type);

                // Constructed only after both configs have had their identity scope initialised
                // with the session's scope type.
                clientInfoDao = new RXClientInfoDao(clientInfoConfig, daoSession);
                voipUserInfoDao = new RXVoipUserInfoDao(voipUserInfoConfig, daoSession);


            }
        });
    }
}
