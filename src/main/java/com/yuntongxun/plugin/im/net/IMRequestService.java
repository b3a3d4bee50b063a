/*
 * Declares the Retrofit endpoint that posts a history-message query for one application and
 * returns its parsed response.
 */
package com.yuntongxun.plugin.im.net;

import com.yuntongxun.plugin.im.net.model.GetClientHistroyMsgRequest;
import com.yuntongxun.plugin.im.net.model.GetClientHistroyMsgResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface IMRequestService {
    /**
     * appId fills the path, sig the query string, and body the payload.
     */
    @POST("/2013-12-26/Application/{appId}/IM/ClientHistroyMsg")
    Call<GetClientHistroyMsgResponse> getClientHistroyMsg(
            @Path("appId") String appId,
            @Query("sig") String sig,
            @Body GetClientHistroyMsgRequest body
    );
}
