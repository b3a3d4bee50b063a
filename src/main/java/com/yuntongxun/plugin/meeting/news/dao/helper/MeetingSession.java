/*
 * Supplies the meeting notification entity and its DAO to the shared DaoSession. init registers a
 * callback. When DaoSession invokes it with the database, the identity scope type and the per-DAO
 * config map, the callback prepares the MeetingNewsDao config and builds the DAO, which
 * getSessionDao then exposes.
 */
package com.yuntongxun.plugin.meeting.news.dao.helper;

import com.yuntongxun.plugin.greendao3.bean.DaoSession;
import com.yuntongxun.plugin.greendao3.bean.ISession;
import com.yuntongxun.plugin.meeting.news.dao.bean.MeetingNews;
import com.yuntongxun.plugin.meeting.news.dao.bean.MeetingNewsDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class MeetingSession implements ISession {

    /**
     * Both fields stay null until the init callback runs, so calling getSessionDao earlier returns
     * a list holding null.
     */
    private DaoConfig daoConfig;
    private MeetingNewsDao newsDao;

    @Override
    public List<Class> getEntityClass() {
        List<Class> entity = new ArrayList<>();
        entity.add(MeetingNews.class);
        return entity;
    }

    @Override
    public List<AbstractDao> getSessionDao() {
        List<AbstractDao> abDao = new ArrayList<>();
        abDao.add(newsDao);
        return abDao;
    }

    @Override
    public void init() {
        DaoSession.setSessionListener(new DaoSession.NNDaoSession() {
            @Override
            public void setNDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> map,DaoSession session) {
                daoConfig = map.get(MeetingNewsDao.class);
                // The identity scope is set on the config before the DAO is constructed from it,
                // so the DAO uses the session's scope type.
                daoConfig.initIdentityScope(type);
                newsDao = new MeetingNewsDao(daoConfig,session);
            }
        });
    }

}
