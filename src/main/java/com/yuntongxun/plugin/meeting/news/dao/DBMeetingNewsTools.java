/*
 * Keeps one shared helper over the meeting notification table, whose dao comes from
 * DaoMasterHelper through initDao; resetDao drops the instance so the next getInstance builds a
 * fresh one. Reads go through the inherited dao: every row newest first as a cursor, a count of
 * unread rows, and a lookup by notify time. updateIsRead reuses that lookup and then writes the
 * whole entity back.
 */
package com.yuntongxun.plugin.meeting.news.dao;

import android.database.Cursor;

import com.yuntongxun.plugin.greendao3.helper.DaoHelper;
import com.yuntongxun.plugin.greendao3.helper.DaoMasterHelper;
import com.yuntongxun.plugin.meeting.news.dao.bean.MeetingNews;
import com.yuntongxun.plugin.meeting.news.dao.bean.MeetingNewsDao;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;

/**
 * Singleton helper for the stored meeting notifications (one row per notify time).
 */
public class DBMeetingNewsTools extends DaoHelper<MeetingNews> {

    private static DBMeetingNewsTools instance;

    private DBMeetingNewsTools() {
    }

    public static DBMeetingNewsTools getInstance() {
        if (instance == null) {
            synchronized (DBMeetingNewsTools.class) {
                instance = new DBMeetingNewsTools();
            }
        }
        return instance;
    }

    @Override
    protected AbstractDao initDao() {
        return DaoMasterHelper.getInstance().getDao(MeetingNews.class);
    }

    @Override
    protected void resetDao() {
        // Clearing the static field is what lets the next getInstance build a helper bound to the
        // database open at that time.
        instance = null;
    }

    /** All notifications, newest first, as a cursor over every column; null while no account's database is open. */
    public Cursor queryAllCursor() {
        if (dao == null) {
            return null;
        }
        return dao.queryBuilder().orderDesc(MeetingNewsDao.Properties.NotifyTime).buildCursor().query();
    }

    public int getUnreadCount() {
        // Any IS_READ other than 1 counts as unread, so a row stored with 0 is counted.
        return (int) dao.queryBuilder().where(MeetingNewsDao.Properties.IsRead.notEq(1)).count();
    }

    public MeetingNews findByNotifyTime(String notifyTime) {
        List<MeetingNews> list = query(MeetingNewsDao.Properties.NotifyTime.eq(notifyTime));
        // NOTIFY_TIME is UNIQUE in the table, so the list holds at most one row.
        return list.isEmpty() ? null : list.get(0);
    }

    public void updateIsRead(String notifyTime, int isRead) {
        MeetingNews news = findByNotifyTime(notifyTime);
        if (news != null) {
            news.setIsRead(isRead);
            update(news);
        }
    }
}
