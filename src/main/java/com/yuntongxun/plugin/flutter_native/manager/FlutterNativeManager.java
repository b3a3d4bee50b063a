/*
 * Routes incoming text or command messages whose user data parses into a ReceiverMsgModel, acting
 * on the model's command code. A single shared instance keeps the conference id set through
 * setCurrentConfId. Join replies are only acted on while that id is set. A successful join opens
 * the device-control activity, clears the id and closes the Flutter page. Other listed codes go to
 * the TransportMsgHelper receiver listener, and any other code is dropped.
 */
package com.yuntongxun.plugin.flutter_native.manager;

import android.content.Intent;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.plugin.common.RongXinApplicationContext;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.control_hardware.manager.TransportMsgHelper;
import com.yuntongxun.plugin.control_hardware.manager.model.ReceiverMsgModel;
import com.yuntongxun.plugin.control_hardware.view.activity.YHCControlDeviceActivity;
import com.yuntongxun.plugin.flutter_native.bean.ConfRoomBean;
import com.yuntongxun.plugin.flutter_native.common.FlutterConfMethodHandler;

public class FlutterNativeManager {

    private static FlutterNativeManager instance;
    /**
     * Conference id awaiting a join reply; empty means no join is pending, and it is cleared after
     * a successful join.
     */
    private String confId;

    private String logTag = LogUtil.getLogUtilsTag(FlutterNativeManager.class);

    private FlutterNativeManager() {

    }

    /**
     * Creates the shared instance on first use; the second null check inside the class lock stops
     * two racing threads from each constructing one.
     */
    public static FlutterNativeManager getInstance() {
        if (instance == null) {
            synchronized (FlutterNativeManager.class) {
                if (instance == null) {
                    instance = new FlutterNativeManager();
                }
            }
        }
        return instance;
    }

    public void setCurrentConfId(String confId) {
        this.confId = confId;
    }

    /**
     * Each rejected message just returns; only a null message, empty user data or an unusable
     * parsed model is logged.
     */
    public void handleReceivedMessage(ECMessage message) {
        if (message == null) {
            LogUtil.e(logTag, "receiverHardwareMsg  message is null ");
            return;
        }
        // Returns only when both no join is pending and no listener is registered, since no case
        // below could then act.
        if (TextUtil.isEmpty(confId) && TransportMsgHelper.getInstance().receiverListener == null) {
            return;
        }
        if (message.getType() != ECMessage.Type.TXT && message.getType() != ECMessage.Type.CMD) {
            return;
        }
        String rspUserData = message.getUserData();
        if (TextUtil.isEmpty(rspUserData)) {
            LogUtil.e(logTag, "receiverHardwareMsg  userData is null ");
            return;
        }
        ReceiverMsgModel model = TransportMsgHelper.getInstance().parseReceiverMsg(rspUserData);
        if (model == null || model.getData() == null) {
            LogUtil.e(logTag, "receiverHardwareMsg model or data is null ");
            return;
        }


        switch (model.getCmd()) {
            case 50331650:
            case 50331656:
                // Join replies with no pending id are ignored, including ones that arrive after a
                // successful join has cleared the id.
                if (TextUtil.isEmpty(confId)) {
                    return;
                }
                if (200 == model.getData().getResultCode()) {
                    String confid = model.getData().getConfId();
                    // For 50331650, an empty or different conf id counts as failure, while
                    // 50331656 skips this check. Example: stored "A" and reply "B" under 50331650
                    // shows a toast and returns, but under 50331656 it opens the activity with
                    // "B".
                    if ((TextUtil.isEmpty(confid) || !confid.equals(confId)) && 50331656 != model.getCmd()) {
                        if (!TextUtil.isEmpty(model.getData().getMesssage())) {
                            ConfToasty.error(model.getData().getMesssage() + " " + model.getData().getResultCode());
                        }
                        LogUtil.e(logTag, "join conf is error ,and code is " + model.getData().getResultCode());
                        return;
                    }
                    LogUtil.d(logTag, "YTX_CMD_JOIN_CONF confid is " + confid);

                    Intent intent = new Intent(RongXinApplicationContext.getContext(), YHCControlDeviceActivity.class);
                    // Prefers the reply's id and falls back to the stored one when the reply's id
                    // is empty.
                    intent.putExtra(YHCControlDeviceActivity.CONF_ID_EXTRA, TextUtil.isEmpty(confid) ? confId : confid);
                    intent.putExtra(YHCControlDeviceActivity.HARDWARE_ID_EXTRA, message.getForm());
                    // NEW_TASK is needed because the start comes from the application context, not
                    // an activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    RongXinApplicationContext.getContext().startActivity(intent);

                    // Clearing the id makes later join replies hit the early return above.
                    confId = null;

                    FlutterConfMethodHandler.getInstance().closeFlutterPage();
                    break;

                } else if(model.getData().getResultCode().intValue() != 814006 && model.getData().getResultCode().intValue() != 814011){
                    //弹出toast
                    if (!TextUtil.isEmpty(model.getData().getMesssage())) {
                        ConfToasty.error(model.getData().getMesssage() + " " + model.getData().getResultCode());
                    } else {
                        ConfToasty.error("加入失败");
                    }

                    FlutterConfMethodHandler.getInstance().closeFlutterPage();

                } else if(model.getData().getResultCode().intValue() == 814006 || model.getData().getResultCode().intValue() == 814011){
                    ConfToasty.error(model.getData().getResultCode().intValue() == 814006 ? "未找到指定会议ID" : "参会人员已达上限" );
                    ConfRoomBean confRoomBean = new ConfRoomBean();
                    confRoomBean.setResultCode(model.getData().getResultCode());
                    FlutterConfMethodHandler.getInstance().postMsgToFlutter("yhc_join_conf_result_native",confRoomBean);
                }

                // Reached by every non-200 result, whichever branch above ran.
                LogUtil.e(logTag, "join conf is error ,and code is " + model.getData().getResultCode());


                break;
            case 50331657:
            case 67108865:
            case 67108866:
            case 67108869:
            case 67108870:
                // Without a registered listener these commands are silently dropped.
                if (TransportMsgHelper.getInstance().receiverListener != null) {
                    TransportMsgHelper.getInstance().receiverListener.onReceiveHardwareMsg(model);
                }
                break;
            default:
                break;

        }
    }
}
