/*
 * Gives one place to reach the three DAOs over a shared database. Each DAO gets its own clone of
 * the master's config with the requested identity scope, so two sessions never share cached
 * entities. Registering each entity class lets the base session's generic insert, load and delete
 * calls reach the right DAO.
 */
package com.yuntongxun.downmanager.bean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Session over the download database, in greenDAO's generated form.
 */
public class DaoSession extends AbstractDaoSession {
    private final SQLDownLoadInfoDao sQLDownLoadInfoDao;
    private final TaskInfoDao taskInfoDao;
    private final DocumentBeanDao documentBeanDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Cloning leaves the master's shared config untouched, so initIdentityScope attaches a
        // fresh cache to this session's copy only. If the master never registered the DAO, get
        // returns null and the clone call throws.
        DaoConfig infoConfig = daoConfigMap.get(SQLDownLoadInfoDao.class).clone();
        infoConfig.initIdentityScope(type);
        DaoConfig taskConfig = daoConfigMap.get(TaskInfoDao.class).clone();
        taskConfig.initIdentityScope(type);
        DaoConfig docConfig = daoConfigMap.get(DocumentBeanDao.class).clone();
        docConfig.initIdentityScope(type);
        // The configs must be prepared before the DAOs are built, since each DAO takes its scope
        // from the config it is given.
        sQLDownLoadInfoDao = new SQLDownLoadInfoDao(infoConfig, this);
        taskInfoDao = new TaskInfoDao(taskConfig, this);
        documentBeanDao = new DocumentBeanDao(docConfig, this);
        registerDao(SQLDownLoadInfo.class, sQLDownLoadInfoDao);
        registerDao(TaskInfo.class, taskInfoDao);
        registerDao(DocumentBean.class, documentBeanDao);
    }

    public SQLDownLoadInfoDao getSQLDownLoadInfoDao() {
        return sQLDownLoadInfoDao;
    }

    public TaskInfoDao getTaskInfoDao() {
        return taskInfoDao;
    }

    public DocumentBeanDao getDocumentBeanDao() {
        return documentBeanDao;
    }
}
