/*
 * Registers the MEETING_NEWS table with the shared greenDAO helper. It creates the table through
 * MeetingNewsDao and migrates older schemas by adding columns. It lists MeetingNewsDao as the only
 * DAO class and hands out a new MeetingSession, which builds the DAO instance once the session is
 * ready.
 */
package com.yuntongxun.plugin.meeting.news.dao.helper;

import com.yuntongxun.plugin.greendao3.bean.IDao;
import com.yuntongxun.plugin.greendao3.bean.ISession;
import com.yuntongxun.plugin.meeting.news.dao.bean.MeetingNewsDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;

public class MeetingDao implements IDao {
    @Override
    public void onCreate(Database sqLiteDatabase, boolean ifNotExists) {
        MeetingNewsDao.createTable(sqLiteDatabase, ifNotExists);
    }

    @Override
    public void onUpgrade(Database sqLiteDatabase, int oldVersion, int newVersion) {
        // These checks are separate ifs, not else-if, so upgrades stack: from version 9 all three
        // columns are added, from 10 only CONTENT_TYPE, and from 11 or later nothing.
        if(oldVersion < 10) {
            sqLiteDatabase.execSQL("ALTER TABLE MEETING_NEWS ADD COLUMN CONF_ROOM_TYPE INTEGER");
            sqLiteDatabase.execSQL("ALTER TABLE MEETING_NEWS ADD COLUMN CONF_LOCATION TEXT");
        }
        if(oldVersion<11){
            sqLiteDatabase.execSQL("ALTER TABLE MEETING_NEWS ADD COLUMN CONTENT_TYPE INTEGER");
        }
    }

    @Override
    public List<Class<? extends AbstractDao<?, ?>>> getAbsDao() {
        List<Class<? extends AbstractDao<?, ?>>> list = new ArrayList<>();
        list.add(MeetingNewsDao.class);
        return list;
    }

    @Override
    public ISession getSession() {
        return new MeetingSession();
    }
}
