/*
 * Declares the Retrofit endpoints for the personal cloud drive and for group (conf) shared files:
 * size, paged lists, delete, share, save to drive and streamed download. Each method returns an
 * unstarted Call, which SkyDriveRequestUtils builds and enqueues. Paths start with "/", so
 * Retrofit resolves them from the host root of the base URL.
 */
package com.yuntongxun.plugin.skydrive;

import com.yuntongxun.downmanager.bean.SkyDrive;
import com.yuntongxun.downmanager.bean.YHFileResponse;

import java.util.IdentityHashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;

/**
 * 网盘请求接口定义
 */
public interface SkyDriveRequestService {

    /**
     * 转存文件到网盘
     */
    @POST("/disk/file/save")
    Call<YHFileResponse> dumpFileToSkyDrive(@QueryMap IdentityHashMap<String,String> parameter);


    /**
     * Takes an IdentityHashMap, like dumpFileToSkyDrive, so several entries can share a key name
     * and each becomes its own query parameter. It posts to the conf path instead of the disk
     * path.
     */
    @POST("/conf/file/save")
    Call<YHFileResponse> dumpFile(@QueryMap IdentityHashMap<String,String> parameter);
    /**
     * 获取网盘大小
     */
    @POST("/disk/info")
    Call<SkyDrive> getSkyDriveSize(@Body SkyDrive skyDrive, @Query("UserId") String userId);

    /**
     * 请求网盘文件列表
     */
    @POST("/disk/file/list")
    Call<SkyDrive> getSkyDriveFileList(@Body SkyDrive skyDrive, @Query("UserId") String userId, @Query("Category") Integer categroy, @Query("PageNo") Integer pageNo, @Query("PageSize") Integer pageSize);

    /**
     * 删除我的网盘的文件
     */
    @POST("/disk/file/delete")
    Call<SkyDrive> deleteSkyDriveFile(@Body SkyDrive skyDrive, @Query("UserId") String userId, @Query("FilePubId") String filePubId);

    /**
     * 删除我的网盘的文件
     */
    @POST("/disk/file/delete")
    Call<SkyDrive> deleteSkyDriveFilea(@Body SkyDrive skyDrive, @QueryMap Map<String, String> parameter);

    /**
     * 分享网盘文件
     */
    @POST("/disk/file/share")
    Call<SkyDrive> shareSkyDriveFile(@QueryMap Map<String, String> parameter);


    /**
     * Group-file counterpart of shareSkyDriveFile; the caller supplies every query parameter in
     * the map.
     */
    @POST("/conf/file/share")
    Call<SkyDrive> shareDocLibFile(@QueryMap Map<String, String> parameter);

    /**
     * 下载网盘文件
     */
    @Streaming
    @GET("/disk/file/download")
    Call<ResponseBody> downLoadSkyDriveFile(@Query("UserId") String userId, @Query("FilePubId") String filePubId, @Query("Thumb") String Thumb);

    /**
     * 群文件列表
     */
    @POST("/conf/file/list")
    Call<SkyDrive> getDocLibFileList(@Body SkyDrive skyDrive, @Query("UserId") String userId, @Query("ConfId") String confId, @Query("PageNo") Integer pageNo, @Query("HistoryConf") Integer histroyConf, @Query("PageSize") Integer pageSize);

    @POST("/conf/file/delete")
    Call<SkyDrive> deleteDocLibFile(@Body SkyDrive skyDrive, @QueryMap Map<String, String> parameter);

}
