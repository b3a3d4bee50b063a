package com.yuntongxun.downmanager.dbcontrol;

import com.yuntongxun.downmanager.bean.SQLDownLoadInfo;

/**
 * Callbacks for one download's lifecycle; every call passes the SQLDownLoadInfo record that is
 * affected.
 */
public interface DownLoadListener {
    /**
     * 开始
     *
     * @param info SQLDownLoadInfo
     */
    void onStart(SQLDownLoadInfo info) ;

    /**
     * 结束
     *
     * @param info SQLDownLoadInfo
     */
    void onSuccess(SQLDownLoadInfo info);

    /**
     * 进度
     *
     * @param info SQLDownLoadInfo
     */
    void onProgress(SQLDownLoadInfo info, boolean start);

    /**
     * 停止
     *
     * @param info SQLDownLoadInfo
     */
    void onStop(SQLDownLoadInfo info, boolean stop);

    /**
     * 失败
     * @param info SQLDownLoadInfo
     */
    void onError(SQLDownLoadInfo info);
}
