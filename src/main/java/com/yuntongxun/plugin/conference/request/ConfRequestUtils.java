/*
 * Wraps each conference request in a static helper. Each helper gets a fresh Retrofit from
 * YHCBaseRequestService, creates the ConfRequestService proxy, fills in the current account as
 * UserId where needed, and enqueues the call so the callback fires asynchronously. The transfer
 * helpers build their query in an IdentityHashMap so that one FilePubId parameter can be sent per
 * file. No helper returns its Call, so callers learn results only through their callback and
 * cannot cancel.
 */
package com.yuntongxun.plugin.conference.request;

import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.conference.bean.SearchRoomInfo;
import com.yuntongxun.plugin.conference.request.network.YHCBaseRequestService;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;

public class ConfRequestUtils {

    /**
     * 获取会议的文件列表
     */
    public static void getDocLibFileList(String confId, Integer pageNo, Integer pageSize, Integer historyConf,
                                         final Callback<ConfResponse> returnFileListener) {
        // The interface takes historyConf before pageSize, so the arguments are passed here in a
        // different order from this method's own signature.
        YHCBaseRequestService.getRequestPBSService().create(ConfRequestService.class)
                .getDocLibFileList(AppMgr.getAccount(), confId, pageNo, historyConf, pageSize)
                .enqueue(returnFileListener);
    }

    /**
     * 分享会议文件
     */
    public static void shareDocLibFile(Map<String, String> params, Callback<ConfResponse> listener) {
        Call<ConfResponse> shareCall = YHCBaseRequestService.getRequestPBSService().create(ConfRequestService.class)
                .shareDocLibFile(params);
        shareCall.enqueue(listener);
    }

    /**
     * 删除会议文件
     */
    public static void deleteDocLibFiles(Map<String, String> params, Callback<ConfResponse> listener) {
        Call<ConfResponse> dumpCall = YHCBaseRequestService.getRequestPBSService().create(ConfRequestService.class)
                .deleteDocLibFile(params);
        dumpCall.enqueue(listener);
    }


    /**
     * 转存文件至网盘
     *
     * @param confId     来源文件所在会议ID
     * @param filePubIds 会议文件ID
     */
    public static void dumpFileToSkyDrive(String confId, List<String> filePubIds, boolean isHistoryConf, Callback<ConfResponse> listener) {
        ConfRequestService service = YHCBaseRequestService.getRequestPBSService().create(ConfRequestService.class);
        // An IdentityHashMap compares keys by reference rather than by equals, which is what lets
        // several FilePubId entries coexist.
        IdentityHashMap<String, String> params = new IdentityHashMap<>();
        params.put("UserId", AppMgr.getAccount());
        params.put("FromConfId", confId);
        for (String filePubId : filePubIds) {
            // A new String object for each file gives a distinct key every time; the literal is
            // one interned object, so each put would overwrite the last. For ids ["a","b"] the map
            // gets two FilePubId entries and the request carries FilePubId=a and FilePubId=b. An
            // empty list sends no FilePubId at all, and a null list throws before anything is
            // enqueued.
            params.put(new String("FilePubId"), filePubId);
        }
        params.put("FileFrom", "conf");//文件从会务文件获取
        // The boolean is sent as the text "1" or "0".
        params.put("FromHistoryConf", isHistoryConf ? "1" : "0");
        Call<ConfResponse> dumpCall = service.dumpFileToSkyDrive(params);
        dumpCall.enqueue(listener);
    }

    /**
     * 转存文件至其他会议
     *
     * @param fromConfId  来源文件所在会议ID
     * @param filePubIds  会议文件ID
     * @param toConfId    转存的目标会议ID
     */
    public static void dumpFileToConf(String fromConfId, List<String> filePubIds, boolean fromHistoryConf, String toConfId, boolean toHistoryConf,
                                      final Callback<ConfResponse> listener) {
        ConfRequestService service = YHCBaseRequestService.getRequestPBSService().create(ConfRequestService.class);
        IdentityHashMap<String, String> params = new IdentityHashMap<>();
        params.put("UserId", AppMgr.getAccount());
        params.put("FromConfId", fromConfId);
        for (String filePubId : filePubIds) {
            // This is the same distinct-key step as in dumpFileToSkyDrive. Identity maps keep no
            // insertion order, so the order of parameters in the URL is not fixed.
            params.put(new String("FilePubId"), filePubId);
        }
        params.put("FileFrom", "conf");//文件从会务文件获取
        params.put("FromHistoryConf", fromHistoryConf ? "1" : "0");
        params.put("ToConfId", toConfId);
        params.put("ToHistoryConf", toHistoryConf ? "1" : "0");
        Call<ConfResponse> dumpCall = service.dumpFile(params);
        // Logs the whole parameter map, including the account, at error level before the call is
        // queued.
        LogUtil.e("会议转存文件==========", params.toString());
        dumpCall.enqueue(listener);
    }

    public static void searchConfRoom(int roomType, Integer pageNo, Integer pageSize, String queryStr, String userId, Callback<SearchRoomResponse> callback) {
        // Passes null room ids into the search body and otherwise behaves like the full overload.
        searchConfRoom(null, roomType, pageNo, pageSize, queryStr, userId, callback);
    }

    public static void searchConfRoom(List<String> roomIds, int roomType, Integer pageNo, Integer pageSize, String queryStr, String userId, final Callback<SearchRoomResponse> callback) {
        // queryStr and userId travel in the JSON body, while the UserId query parameter is always
        // the logged-in account from AppMgr.
        SearchRoomInfo searchRoomInfo = new SearchRoomInfo(roomType, pageSize, queryStr, userId, pageNo, roomIds);
        YHCBaseRequestService.getRequestPBSService().create(ConfRequestService.class)
                .searchConfRoom(searchRoomInfo, AppMgr.getAccount())
                .enqueue(callback);
    }

    /**
     * 按指定的会议室编号查询会议室信息
     */
    public static void searchConfRoom(List<String> roomCodes, int roomType, final Callback<SearchRoomResponse> callback) {
        // Only the room type and the codes are handed to SearchRoomInfo, so this lookup carries no
        // paging or query text from the caller.
        SearchRoomInfo searchRoomInfo = new SearchRoomInfo(roomType, roomCodes);
        YHCBaseRequestService.getRequestPBSService().create(ConfRequestService.class)
                .searchConfRoom(searchRoomInfo, AppMgr.getAccount())
                .enqueue(callback);
    }

    public static void searchEntityConfRoom(List<String> roomIds, int roomType, Integer pageNo, Integer pageSize, String queryStr, String userId, final Callback<SearchEntityRoomResponse> callback) {
        // Builds the same body as searchConfRoom; only the response type parsed from the reply
        // differs.
        SearchRoomInfo searchRoomInfo = new SearchRoomInfo(roomType, pageSize, queryStr, userId, pageNo, roomIds);
        YHCBaseRequestService.getRequestPBSService().create(ConfRequestService.class)
                .searchEntityConfRoom(searchRoomInfo, AppMgr.getAccount())
                .enqueue(callback);
    }

}
