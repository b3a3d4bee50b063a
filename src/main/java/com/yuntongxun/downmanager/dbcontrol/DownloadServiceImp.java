/*
 * Holds one eagerly built instance. getDownLoadManager keeps no reference of its own and asks
 * DownLoadJobService on every call, so it returns whatever manager that service holds at the time.
 */
package com.yuntongxun.downmanager.dbcontrol;

/**
 * Entry point of the old download engine: hands out the one DownLoadManager that
 * DownLoadJobService keeps.
 */
public class DownloadServiceImp {
    private static final DownloadServiceImp INSTANCE = new DownloadServiceImp();

    public static DownloadServiceImp getInstance() {
        return INSTANCE;
    }

    public DownLoadManager getDownLoadManager() {
        return DownLoadJobService.getDownLoadManager();
    }
}
