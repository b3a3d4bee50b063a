/*
 * Builds and sends a signed request for one page of chat history, for a one-to-one talk or a
 * group. After checking credentials it signs appId, appToken and the current time, fills a
 * GetClientHistroyMsgRequest by chat kind, logs it, and posts it through IMRequestService, with
 * Retrofit delivering the result to the caller's callback.
 */
package com.yuntongxun.plugin.im.net;

import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.common.utils.DateUtil;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.MD5Util;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.im.net.model.GetClientHistroyMsgRequest;
import com.yuntongxun.plugin.im.net.model.GetClientHistroyMsgResponse;
import com.yuntongxun.plugin.okhttp.common.BaseRequestService;

import retrofit2.Call;
import retrofit2.Callback;

public class IMRequestUtils {

    private static final String TAG = LogUtil.getLogUtilsTag(IMRequestUtils.class);

    /**
     * @param restHost 必填
     * @param appId    必填
     * @param appToken 必填
     * @param isGroup  是否群组
     * @param target   用户账号或群组id
     * @param order    排序逻辑
     * @param isFile   是否只拉取 msgType 为 26 的消息
     * @param msgId    单聊时为消息id，群组时为终止时间
     */
    public static void requestClientHistroyMsg(
            String restHost,
            String appId,
            String appToken,
            boolean isGroup,
            String target,
            int order,
            boolean isFile,
            String msgId,
            Callback<GetClientHistroyMsgResponse> callback
    ) {
        // If any credential is empty the method returns before sending, so the callback is never
        // called.
        if (TextUtil.isEmpty(restHost) || TextUtil.isEmpty(appId) || TextUtil.isEmpty(appToken)) {
            return;
        }
        String time = DateUtil.getDateFormat(System.currentTimeMillis(), DateUtil.sequenceFormat);
        // The signature is the upper-case MD5 of appId, appToken and time joined in that order;
        // time is computed once so createRetrofit receives the same value.
        String sig = MD5Util.md5(appId + appToken + time).toUpperCase();

        String logMes = String.format(
                "restHost %s ,appId %s ,time %s ,sig %s .",
                restHost,
                appId,
                time,
                sig
        );

        GetClientHistroyMsgRequest body = new GetClientHistroyMsgRequest();
        body.setAppId(appId);
        body.setPageSize(15);
        // Groups send msgId as endTime and target as groupId; one-to-one chats send the current
        // account, msgId and target as talker.
        if (isGroup) {
            body.setUserName(null);
            body.setMsgId(null);
            body.setStartTime(null);
            body.setEndTime(msgId);
            body.setGroupId(target);
        } else {
            body.setUserName(AppMgr.getAccount());
            body.setMsgId(msgId);
            body.setTalker(target);
        }
        body.setOrder(order);
        // A file-only request filters on type "26"; otherwise the type is left null.
        body.setMsgType(isFile ? "26" : null);
        body.setMsgDecompression(1);

        LogUtil.d(TAG, "[clientHistroyMsg] " + logMes + " body " + body.toString());

        Call<GetClientHistroyMsgResponse> call = BaseRequestService.createRetrofit(restHost, appId, time)
                .create(IMRequestService.class)
                .getClientHistroyMsg(appId, sig, body);
        call.enqueue(callback);
    }
}
