/*
 * Wraps each cloud drive and group file request in a static helper. Each helper builds a Retrofit
 * service from BaseRequestService, fills in the current account from AppMgr where the endpoint
 * takes a UserId, and enqueues the call, so the result arrives asynchronously in the caller's
 * Callback. Every call creates a fresh Retrofit and service proxy, and no state is kept between
 * calls. Endpoints that take a body receive an empty new SkyDrive.
 */
package com.yuntongxun.plugin.skydrive;

import com.yuntongxun.downmanager.bean.SkyDrive;
import com.yuntongxun.downmanager.bean.YHFileResponse;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.okhttp.common.BaseRequestService;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Callback;

/**
 * Des:网盘的请求方法封装
 */

public class SkyDriveRequestUtils {

    /**
     * 获取网盘大小
     */
    public static void getSkyDriveSize(Callback<SkyDrive> callback) {
        BaseRequestService.createDefaultRetrofit().create(SkyDriveRequestService.class).getSkyDriveSize(new SkyDrive(), AppMgr.getAccount()).enqueue(callback);
    }

    /**
     * 获取网盘的文件列表
     */
    public static void getSkyDriveFileList(Integer categroy, Integer pageNo, Integer pageSize, Callback<SkyDrive> callback) {
        BaseRequestService.createDefaultRetrofit().create(SkyDriveRequestService.class).getSkyDriveFileList(new SkyDrive(), AppMgr.getAccount(), categroy, pageNo, pageSize).enqueue(callback);
    }

    /**
     * 删除网盘的文件
     */
    public static void deleteSkyDriveFile(String filePubId, Callback<SkyDrive> callback) {
        BaseRequestService.createDefaultRetrofit().create(SkyDriveRequestService.class).deleteSkyDriveFile(new SkyDrive(), AppMgr.getAccount(), filePubId).enqueue(callback);
    }

    /**
     * 删除网盘的文件
     */
    public static void deleteSkyDriveFiles(Map<String, String> parameter, Callback<SkyDrive> callback) {
        // Unlike deleteSkyDriveFile, no UserId is added here; the caller's map must hold every
        // query parameter.
        BaseRequestService.createDefaultRetrofit().create(SkyDriveRequestService.class).deleteSkyDriveFilea(new SkyDrive(), parameter).enqueue(callback);
    }

    /**
     * 分享网盘文件
     */
    public static void shareSkyDriveFile(Map<String, String> parameter, Callback<SkyDrive> callback) {
        BaseRequestService.createDefaultRetrofit().create(SkyDriveRequestService.class).shareSkyDriveFile(parameter).enqueue(callback);
    }

    /**
     * 下载网盘的文件
     */
    public static void downLoadSkyDriveFile(String filePub, String Thumb, Callback<ResponseBody> callback) {
        BaseRequestService.createDefaultRetrofit().create(SkyDriveRequestService.class).downLoadSkyDriveFile(AppMgr.getAccount(), filePub, Thumb).enqueue(callback);
    }


    /**
     * 群文件列表
     * 请求参数UserId 用户id
     * 请求参数ConfId 群id
     * 请求参数PageNo 页号
     * 请求参数HistoryConf 是否是历史群聊
     * 请求参数PageSize 页大小
     */
    public static void getDocLibFileList(String conferId, Integer pageNo, Integer pageSize, Integer histroyConf, Callback<SkyDrive> callback) {
        // Arguments are reordered to the interface's order: histroyConf goes before pageSize, even
        // though this method takes pageSize first.
        BaseRequestService.createDefaultRetrofit().create(SkyDriveRequestService.class).getDocLibFileList( new SkyDrive(), AppMgr.getAccount(), conferId, pageNo, histroyConf, pageSize).enqueue(callback);
    }

    /**
     * 分享群文件
     */
    public static void shareDocLibFile(Map<String, String> parameter, Callback<SkyDrive> callback) {
        BaseRequestService.createDefaultRetrofit().create(SkyDriveRequestService.class).shareDocLibFile(parameter).enqueue(callback);
    }

    /**
     * 删除群共享文件的文件
     */
    public static void deleteDocLibFiles(Map<String, String> parameter, Callback<SkyDrive> callback) {
        BaseRequestService.createDefaultRetrofit().create(SkyDriveRequestService.class).deleteDocLibFile(new SkyDrive(), parameter).enqueue(callback);
    }
    /** 转存群文件到网盘
     * @param confId
     * @param filePubIds
     * @param callback
     */
    public static void dumpFileToSkyDrive(String confId,List<String> filePubIds, boolean isHistoryConf,  Callback<YHFileResponse> callback){
        SkyDriveRequestService serviceRequest = BaseRequestService.createDefaultRetrofit().create(SkyDriveRequestService.class);
        // IdentityHashMap compares keys by reference, and the literal keys here are interned
        // string constants, so each of them appears once. The map's iteration order, which sets
        // the query parameter order, is unspecified.
        IdentityHashMap<String,String> parameter = new IdentityHashMap<String,String>();
        parameter.put("UserId", AppMgr.getAccount());
        parameter.put("FromConfId",confId);
        // filePubIds must not be null. An empty list sends no FilePubId at all, and two ids such
        // as a and b send FilePubId=a and FilePubId=b.
        for(String fileId:filePubIds){
            // 新建String实例，使IdentityHashMap中可存放多个同名键
            parameter.put(new String("FilePubId"),fileId);
        }
        parameter.put("FileFrom", "conf");
        // The history flag is sent as "1" for true and "0" for false.
        parameter.put("FromHistoryConf",isHistoryConf?"1":"0");
        serviceRequest.dumpFileToSkyDrive(parameter).enqueue(callback);
    }

}
