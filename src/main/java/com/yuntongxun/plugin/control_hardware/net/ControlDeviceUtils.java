/*
 * Asks the application server, asynchronously, which hardware terminal a connect code belongs to.
 * The request posts the code in the JSON body, with the logged-in account as the UserId query
 * parameter, through the shared PBS Retrofit client.
 */
package com.yuntongxun.plugin.control_hardware.net;

import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.conference.request.network.YHCBaseRequestService;
import com.yuntongxun.plugin.control_hardware.net.model.ControlDeviceResponse;

import java.util.Collections;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 硬件终端连接码查询（应用服务器）
 */
public class ControlDeviceUtils {

    interface ControlDeviceService {
        @POST("/conf/device/code")
        Call<ControlDeviceResponse> queryConnectCode(@Body Map<String, String> body, @Query("UserId") String userId);
    }

    /**
     * 按连接码查询硬件终端，Data 为二维码信息的 json
     */
    public static void queryConnectCode(String connectCode, Callback<ControlDeviceResponse> callback) {
        // A new service proxy is created on every call. The request is enqueued, so this method
        // returns before the server answers and the callback gets the outcome.
        YHCBaseRequestService.getRequestPBSService().create(ControlDeviceService.class)
                .queryConnectCode(Collections.singletonMap("ConnectCode", connectCode), AppMgr.getAccount())
                .enqueue(callback);
    }
}
