package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.im.ECMessageNotify;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;

import java.util.List;

/**
 * Receives IM events: offline messages with their count and a completion signal, live messages,
 * group notices, desk and conference messages, and call-end status notices. onGetOfflineMessage
 * returns a value back to the SDK.
 */
public interface OnChatReceiveListener {

    /**
     * @brief 离线消息下载完成回调接口
     * */
    void onReceiveOfflineMessage(List<ECMessage> msgs);

    /**
     * @brief 离线消息下载完成时回调接口
     * */
    void onReceiveOfflineMessageCompletion();

    /**
     * @brief 离线消息数回调接口
     * */
    void onOfflineMessageCount(int count);

    /**
     * 获取IM的消息的监听
     *
     * @return 用于设置返回值监听后；收到消息后的返回状态值
     */
    int onGetOfflineMessage();

    /**
     * @brief IM的消息回调接口
     * @param content:sdk返回的消息内容
     * */

    void OnReceivedMessage(ECMessage content);
    /**
     * @brief 组通知消息回调接口
     * @param notice:sdk返回的组通知消息内容
     * */
    void OnReceiveGroupNoticeMessage(ECGroupNoticeMessage notice);

    void onServicePersonVersion(int version);

    /**
     * @brief 软件更新版本回调接口
     * @param version:软件版本号
     * @param serverVersion:服务器版本号
     * */
    void onSoftVersion(String version, int serverVersion);

    /**
     * 接收到电话会议 & 座席相关通知
     */
    void onReceiveDeskMessage(ECMessage msg);

    /**
     * 接收到通话结束后状态消息
     */
    void onReceiveMessageNotify(ECMessageNotify msgNotify);

}
