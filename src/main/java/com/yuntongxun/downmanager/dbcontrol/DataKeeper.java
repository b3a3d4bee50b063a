/*
 * Stores download, finished-download and upload records for the download manager in the greenDAO
 * database file download.db. The static getTaskInfo() hands out one shared instance, whose
 * constructor opens the database and keeps one session; that session's three DAOs serve all the
 * typed methods. The generic delete and insert helpers open a fresh session on each call instead.
 * Most queries filter by user, either by a passed user ID or by the account that
 * AppMgr.getAccount() reports at call time.
 */
package com.yuntongxun.downmanager.dbcontrol;

import com.yuntongxun.downmanager.bean.DaoMaster;
import com.yuntongxun.downmanager.bean.DaoSession;
import com.yuntongxun.downmanager.bean.DocumentBean;
import com.yuntongxun.downmanager.bean.DocumentBeanDao;
import com.yuntongxun.downmanager.bean.SQLDownLoadInfo;
import com.yuntongxun.downmanager.bean.SQLDownLoadInfoDao;
import com.yuntongxun.downmanager.bean.TaskInfo;
import com.yuntongxun.downmanager.bean.TaskInfoDao;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.RongXinApplicationContext;

import java.util.List;

/**
 * 数据库保存文件
 */
public class DataKeeper {

    private  int doSaveTimes=0;
    /**
     * Volatile so that the double-checked locking in getTaskInfo() never hands another thread a
     * half-built instance.
     */
    private volatile static DataKeeper dataKeeper;
    private final DocumentBeanDao documentBeanDao;
    private  DaoMaster daoMaster;
    private  DaoSession daoSession;
    private SQLDownLoadInfoDao downLoadInfoDao;
    private TaskInfoDao taskInfoDao;
    /**
     * Opens or creates download.db through the application context and takes a writable database,
     * so the first call does disk work on the calling thread.
     */
    public DataKeeper() {

        DaoMaster.DevOpenHelper dbHelper = new DaoMaster.DevOpenHelper(RongXinApplicationContext.getContext(), "download.db", null);
        daoMaster = new DaoMaster(dbHelper.getWritableDb());
        daoSession = daoMaster.newSession();
        downLoadInfoDao = daoSession.getSQLDownLoadInfoDao();
        taskInfoDao = daoSession.getTaskInfoDao();
        documentBeanDao = daoSession.getDocumentBeanDao();
    }

    /**
     * Lazily creates the shared instance; the second null check inside the lock stops two threads
     * that both passed the first check from building two instances. The constructor is public, so
     * calling new DataKeeper() directly gives a separate session over the same file.
     */
    public static DataKeeper getTaskInfo() {
        if (dataKeeper == null) {
            synchronized (DataKeeper.class) {
                if (dataKeeper == null) {
                    dataKeeper = new DataKeeper();
                }
            }
        }
        return dataKeeper;
    }

    public void saveDownLoadInfo(SQLDownLoadInfo downLoadInfo) {
        // Chooses update or insert by matching both URL and user, so each user keeps their own row.
        List<SQLDownLoadInfo> infos = downLoadInfoDao.queryBuilder().where(SQLDownLoadInfoDao.Properties.Url.eq(downLoadInfo.getUrl()),
                SQLDownLoadInfoDao.Properties.UserID.eq(downLoadInfo.getUserID())).build().list();
        if (!infos.isEmpty()) {
            // An object without a primary key takes the first matching row's id, so updateData()
            // rewrites that row by key; e.g. an info for URL u and user a with a null id, while
            // row 7 holds u and a, is saved over row 7.
            if (downLoadInfo.getId() == null) {
                downLoadInfo.setId(infos.get(0).getId());
            }
            updateData(downLoadInfo);
        } else {
            insertData(downLoadInfo);
        }
        doSaveTimes=0;
    }

    // 根据登录用户查询此登录账号的下载列表
    public List<SQLDownLoadInfo> getUserDownLoadInfo() {
        // The filter reads the account at call time, so after the logged-in account changes the
        // same call returns that other account's rows.
        return downLoadInfoDao.queryBuilder().where(SQLDownLoadInfoDao.Properties.UserID.eq(AppMgr.getAccount()))
               .build().list();
    }

    public void deleteDownLoadInfo(String userID, String taskID) {

        // unique() yields null when nothing matches, which the check below covers, and throws when
        // more than one row has this task and user.
        SQLDownLoadInfo downLoadInfo = downLoadInfoDao.queryBuilder().where(SQLDownLoadInfoDao.Properties.TaskID.eq(taskID)
        , SQLDownLoadInfoDao.Properties.UserID.eq(userID)).build().unique();

        if (downLoadInfo != null) {
            downLoadInfoDao.delete(downLoadInfo);
        }
    }

    public SQLDownLoadInfo selectUrl(String url) {
        // Matches on URL alone, across all users; because saveDownLoadInfo keeps one row per URL
        // and user, two users with the same URL make unique() throw.
        return downLoadInfoDao.queryBuilder().where(SQLDownLoadInfoDao.Properties.Url.eq(url)).build().unique();
    }

    public void deleteUserDownLoadInfo(String userID) {
        // Deletes every download record of the user in one transaction.
        List<SQLDownLoadInfo> downLoadInfos = downLoadInfoDao.queryBuilder().where(SQLDownLoadInfoDao.Properties.UserID.eq(userID)).build().list();
        if (!downLoadInfos.isEmpty()) {
            downLoadInfoDao.deleteInTx(downLoadInfos);
        }
    }

    public void deleteAllDownLoadInfo() {
        // Removes all rows and keeps the table in place.
        downLoadInfoDao.deleteAll();
    }

    /**
     * Null is ignored; a non-null info always becomes a new row, without the URL-and-user lookup
     * that saveDownLoadInfo does.
     */
    public void insertData(SQLDownLoadInfo info) {
        if (info != null) {
            downLoadInfoDao.insert(info);
        }
    }

    /**
     * Returns finished-download rows for this task and the current account; an empty list means
     * none is recorded.
     */
    public List<TaskInfo> isDownload(String taskInfoID) {
        return taskInfoDao.queryBuilder().where(TaskInfoDao.Properties.TaskID.eq(taskInfoID)
               , TaskInfoDao.Properties.UserID.eq(AppMgr.getAccount()) ).build().list();
    }

    public List<TaskInfo> getDownList(String userID) {
        return taskInfoDao.queryBuilder().where(TaskInfoDao.Properties.TaskID.eq(userID)
                , TaskInfoDao.Properties.UserID.eq(AppMgr.getAccount())).build().list();

    }

    /**
     * greenDAO's update() writes by primary key, so info must carry an id; saveDownLoadInfo fills
     * it in from a matching row when it is missing.
     */
    public void updateData(SQLDownLoadInfo info) {
        if (info != null) {
            downLoadInfoDao.update(info);
        }
    }

    /**
     * Each generic helper opens a new session from the same DaoMaster, and greenDAO picks the
     * table from the entity's class, so any entity of this database works.
     */
    public <T> void deleteData(T t) {
        DaoSession daoSession = daoMaster.newSession();
        daoSession.delete(t);
    }

    public <T> void deleteAll(Class<T> clas) {
        DaoSession daoSession = daoMaster.newSession();
        daoSession.deleteAll(clas);
    }

    /**
     * Inserts each element with its own fresh session and no shared transaction, so a failure
     * midway leaves the earlier rows stored; an empty list does nothing.
     */
    public <T> void insertAll(List<T> list) {
        for (int index = 0; index < list.size(); ++index) {
            DaoSession daoSession = daoMaster.newSession();
            daoSession.insert(list.get(index));
        }
    }

    public List<SQLDownLoadInfo> selectAll() {
        // Returns every download row of all users, read through the shared session.
        return daoSession.getSQLDownLoadInfoDao().queryBuilder().build().list();
    }

    /**
     * 插入下载完成的文件
     * @param taskInfo 已经完成的文件信息
     */
    public void insertHistroy(TaskInfo taskInfo) {
        if (taskInfo != null) {
            taskInfoDao.insert(taskInfo);
        }
    }

    /**
     * 删除已经完成的文件
     */
    public void deleteHistroy(TaskInfo taskInfo) {
        if (taskInfo != null && taskInfoDao!=null) {
            taskInfoDao.delete(taskInfo);
        }
    }

    /**
     * Returns null, not an empty list, when taskInfo is null, so callers must handle both results.
     */
    public List<TaskInfo> getTaskInfo(TaskInfo taskInfo){
       if(taskInfo!=null && taskInfoDao!=null){
          return  taskInfoDao.queryBuilder().where(TaskInfoDao.Properties.UserID.eq(taskInfo.getUserID())
                  , TaskInfoDao.Properties.TaskID.eq(taskInfo.getTaskID())).build().list();
       }
        return null;
    }

    /**
     * Does the same insert as insertHistroy, skipping null the same way.
     */
    public void insertAllHistroy(TaskInfo taskInfo) {
        if (taskInfo != null) {
            taskInfoDao.insert(taskInfo);
        }
    }

    public List<TaskInfo> getAllHistroyList() {
        return taskInfoDao.queryBuilder().where(TaskInfoDao.Properties.UserID.eq(AppMgr.getAccount()))
                .build().list();
    }

    /**
     * Returns a non-empty list when the current account already has a finished-download row for
     * this exact URL.
     */
    public List<TaskInfo> isDownLoad(String url) {
        return taskInfoDao.queryBuilder().where(TaskInfoDao.Properties.UserID.eq(AppMgr.getAccount()),
                TaskInfoDao.Properties.Url.eq(url)).build().list();
    }

    public void insertUpLoad(DocumentBean documentBean) {
        if (documentBean != null) {
            documentBeanDao.insert(documentBean);
        }
    }

    public void deleteUpLoadHistroy(DocumentBean documentBean) {
        if (documentBean != null) {
               documentBeanDao.delete(documentBean);
        }
    }

    public void insertAllUpLoad(DocumentBean documentBean) {
        if (documentBean != null) {
            documentBeanDao.insert(documentBean);
        }
    }

    /**
     * The bean must carry its primary key for update() to find its row.
     */
    public void updataUpload(DocumentBean documentBean) {
        documentBeanDao.update(documentBean);
    }

    /**
     * getDocLibFile passes its uploadOrDownload value into this same State column.
     */
    public List<DocumentBean> getAllUpLoadHistroyList(String userID, int state) {
        return documentBeanDao.queryBuilder().where(DocumentBeanDao.Properties.UserID.eq(userID),
                DocumentBeanDao.Properties.State.eq(state)).build().list();
    }

    public List<DocumentBean> getAllUpLoadHistroyList(String userID) {
        return documentBeanDao.queryBuilder().where(DocumentBeanDao.Properties.UserID.eq(userID)).build().list();
    }

    public List<DocumentBean> isUploadList(String fileName) {
        return documentBeanDao.queryBuilder().where(DocumentBeanDao.Properties.UserID.eq(AppMgr.getAccount()),
                DocumentBeanDao.Properties.FileName.eq(fileName)).build().list();
    }

    /**
     * Matches the current account, the exact MIME type string and the state value.
     */
    public List<DocumentBean> getDocLibFile(int uploadOrDownload, String mimeType) {
        return documentBeanDao.queryBuilder().where(DocumentBeanDao.Properties.UserID.eq(AppMgr.getAccount()),
                DocumentBeanDao.Properties.MimeType.eq(mimeType),
                DocumentBeanDao.Properties.State.eq(uploadOrDownload)).build().list();
    }



}
