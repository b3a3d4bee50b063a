/*
 * Builds and holds the contact plugin's three DAO objects for the shared DaoSession. init only
 * registers a listener with DaoSession, and nothing is built until DaoSession calls that listener.
 * setNDaoSession then takes each DaoConfig from the supplied map, initialises its identity scope
 * and constructs the DAO, and setNClear later empties those identity scopes. getSessionDao returns
 * whatever the DAO fields hold at the time of the call.
 */
package com.yuntongxun.plugin.contact.dao.helper;

import com.yuntongxun.plugin.contact.dao.bean.Contact;
import com.yuntongxun.plugin.contact.dao.bean.ProfileDao;
import com.yuntongxun.plugin.contact.dao.bean.Recommend;
import com.yuntongxun.plugin.contact.dao.bean.RecommendDao;
import com.yuntongxun.plugin.greendao3.bean.DaoSession;
import com.yuntongxun.plugin.greendao3.bean.ISession;
import com.yuntongxun.plugin.okhttp.pbsbase.Profile;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class ContactSession implements ISession{

    /**
     * All config and DAO fields stay null until the listener registered in init receives
     * setNDaoSession.
     */
    private DaoConfig contactDaoConfig;
    private DaoConfig recommendDaoConfig;
    private DaoConfig profileDaoConfig;

    private com.yuntongxun.plugin.contact.dao.bean.ContactDao contactDao;
    private ProfileDao profileDao;
    private RecommendDao recommendDao;



    @Override
    public List<Class> getEntityClass() {
        // Entity order (Contact, Profile, Recommend) matches the DAO order in getSessionDao and in
        // ContactDao.getAbsDao.
        List<Class> entityClass=new ArrayList<>();
        entityClass.add(Contact.class);
        entityClass.add(Profile.class);
        entityClass.add(Recommend.class);
        return entityClass;
    }


    @Override
    public List<AbstractDao> getSessionDao() {
        // Holds the current field values, so a call made before setNDaoSession returns a list of
        // three nulls.
        List<AbstractDao> daos=new ArrayList<>();
        daos.add(contactDao);
        daos.add(profileDao);
        daos.add(recommendDao);
        return daos;
    }


    @Override
    public void init() {
        DaoSession.NNDaoSession ndaoSession=new DaoSession.NNDaoSession() {
            @Override
            public void setNDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?,?>>, DaoConfig> daoConfigMap, DaoSession daoSession) {
                // Each DAO class must be present in the map; a missing key leaves the config null,
                // and initIdentityScope then throws a NullPointerException. The scope is
                // initialised with the session's type before the DAO is constructed over that
                // config.
                contactDaoConfig=daoConfigMap.get(com.yuntongxun.plugin.contact.dao.bean.ContactDao.class);
                contactDaoConfig.initIdentityScope(type);
                profileDaoConfig=daoConfigMap.get(ProfileDao.class);
                profileDaoConfig.initIdentityScope(type);
                recommendDaoConfig=daoConfigMap.get(RecommendDao.class);
                recommendDaoConfig.initIdentityScope(type);

                contactDao=new com.yuntongxun.plugin.contact.dao.bean.ContactDao(contactDaoConfig,daoSession);
                profileDao=new ProfileDao(profileDaoConfig,daoSession);
                recommendDao=new RecommendDao(recommendDaoConfig,daoSession);

            }

            // Relies on setNDaoSession having run first, because the config fields are null until
            // then.
            public void setNClear() {
                contactDaoConfig.getIdentityScope().clear();
                profileDaoConfig.getIdentityScope().clear();
                recommendDaoConfig.getIdentityScope().clear();
            }
        };
        // Registration is the only thing init does; the DAOs are created later, in the callback.
        DaoSession.setSessionListener(ndaoSession);
    }
}
