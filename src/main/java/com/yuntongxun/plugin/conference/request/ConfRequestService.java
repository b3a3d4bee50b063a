/*
 * Declares the Retrofit endpoints for the conference file library and for room search;
 * ConfRequestUtils builds a proxy from this interface and enqueues each call. Every path starts
 * with a slash, so Retrofit resolves it against the host root of the base URL and drops any path
 * the base URL carries. The two search methods hit the same endpoint and differ only in which
 * response type Gson fills.
 */
package com.yuntongxun.plugin.conference.request;

import com.yuntongxun.plugin.conference.bean.SearchRoomInfo;

import java.util.IdentityHashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ConfRequestService {

    @POST("/conf/file/list")
    Call<ConfResponse> getDocLibFileList(@Query("UserId") String userId,
                                         @Query("ConfId") String confId,
                                         @Query("PageNo") Integer pageNo,
                                         @Query("HistoryConf") Integer historyConf,
                                         @Query("PageSize") Integer pageSize);

    @POST("/conf/room/search")
    Call<SearchRoomResponse> searchConfRoom(@Body SearchRoomInfo searchRoomInfo, @Query("UserId") String userId);

    /**
     * Same endpoint and body as searchConfRoom. Only the bean type used for the ConfRooms list
     * differs.
     */
    @POST("/conf/room/search")
    Call<SearchEntityRoomResponse> searchEntityConfRoom(@Body SearchRoomInfo searchRoomInfo, @Query("UserId") String userId);

    @POST("/conf/file/share")
    Call<ConfResponse> shareDocLibFile(@QueryMap Map<String, String> params);

    @POST("/conf/file/delete")
    Call<ConfResponse> deleteDocLibFile(@QueryMap Map<String, String> params);

    /**
     * 会议文件转存，参数中可包含多个同名的 FilePubId
     */
    @POST("/conf/file/save")
    Call<ConfResponse> dumpFile(@QueryMap IdentityHashMap<String, String> params);

    /**
     * Takes an IdentityHashMap, as dumpFile does, so that repeated FilePubId keys reach the query
     * as separate parameters.
     */
    @POST("/disk/file/save")
    Call<ConfResponse> dumpFileToSkyDrive(@QueryMap IdentityHashMap<String, String> params);

}
