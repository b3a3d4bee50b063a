/*
 * Exchanges control messages with a hardware endpoint over the SDK chat channel. Each public send
 * method fills a SendMsgModel with a command number and MsgData, then sendTransportMsg serializes
 * it through ControlHardwareMgr.toJson and buildTransportMessage wraps the JSON in a text message;
 * the outcome reaches the caller as an error code through OnActionResultCallBack. In the other
 * direction, parseReceiverMsg turns incoming JSON into a ReceiverMsgModel, while buildMembersJson
 * and parseNetMeetingMembers convert member lists to and from a JSON form. receiverListener is
 * only stored here; nothing in this class calls it.
 */
package com.yuntongxun.plugin.control_hardware.manager;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.conference.bean.NetMeetingMember;
import com.yuntongxun.plugin.conference.helper.YHCConferenceHelper;
import com.yuntongxun.plugin.conference.manager.inter.MEMBER_TYPE;
import com.yuntongxun.plugin.conference.manager.inter.OnActionResultCallBack;
import com.yuntongxun.plugin.control_hardware.manager.model.ControlError;
import com.yuntongxun.plugin.control_hardware.manager.model.HardwareDisplayMember;
import com.yuntongxun.plugin.control_hardware.manager.model.HardwareStateModel;
import com.yuntongxun.plugin.control_hardware.manager.model.ReceiverMsgModel;
import com.yuntongxun.plugin.control_hardware.manager.model.SendMsgModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  穿透消息信息处理类[和硬件沟通消息]
 */
public class TransportMsgHelper {
    private String tag = LogUtil.getLogUtilsTag(TransportMsgHelper.class);

    /**
     * Used as the text body of every outgoing message built here; the actual command payload
     * travels in user data, so this constant is what distinguishes these messages from ordinary
     * chat text.
     */
    private final String hardwareMsgTag = "ytx-control-hardware";//硬件消息标识

    private TransportMsgHelper(){

    }

    private static TransportMsgHelper instance;

    /**
     * Creates the instance on the first call and returns the cached one afterwards.
     */
    public static TransportMsgHelper getInstance(){
        if(instance == null){
            synchronized (TransportMsgHelper.class){
                instance = new TransportMsgHelper();
            }
        }
        return instance;
    }

    /**
     *  发送穿透消息
     */
    private void sendTransportMsg(final String hardwareUserId, SendMsgModel sendMsgModel, final OnActionResultCallBack callBack) {
        // Serialization happens before the checks below, so the JSON is logged even when the send
        // is abandoned.
        String sendMsgJson = ControlHardwareMgr.getInstance().toJson(sendMsgModel);
        LogUtil.d(tag, "sendTransportMsg hardwareUserId is "+hardwareUserId+" sendMsgJson is "+sendMsgJson);
        ECChatManager ecChatManager = ECDevice.getECChatManager();
        // An empty target id or an unavailable chat manager reports ControlError.SNED_MSG_ERROR
        // straight away without sending anything.
        if(TextUtil.isEmpty(hardwareUserId) || ecChatManager == null){
            if(callBack != null) {
                callBack.onResult(ControlError.SNED_MSG_ERROR);
            }
            return;
        }

        // The result is delivered later from the SDK's send-complete listener as the SDK error
        // code; progress updates are ignored, and a null callBack simply means nobody is told.
        ecChatManager.sendMessage(buildTransportMessage(hardwareUserId, sendMsgJson), new ECChatManager.OnSendMessageListener() {
            @Override
            public void onSendMessageComplete(ECError ecError, ECMessage ecMessage) {
                if(callBack != null) {
                    callBack.onResult(ecError.errorCode);
                }
            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }
        });
    }

    /**
     *  构建穿透消息对象
     * @param json json串
     */
    private ECMessage buildTransportMessage(String hardwareUserId, String json){
        // A TXT message is the carrier: it is addressed to the hardware user id and stamped with
        // the local clock at build time.
        ECMessage ecMessage = ECMessage.createECMessage(ECMessage.Type.TXT);
        long msgTime = System.currentTimeMillis();
        ecMessage.setMsgTime(msgTime);
        ecMessage.setTo(hardwareUserId);
        ECTextMessageBody ecTextMessageBody = new ECTextMessageBody(hardwareMsgTag);
        ecMessage.setBody(ecTextMessageBody);
        // The JSON goes into user data rather than the body, so the body always stays the fixed
        // marker.
        ecMessage.setUserData(json);
        return ecMessage;
    }


    /**
     * 发送会议消息
     * @param hardwareUserId 硬件id[穿透消息id]
     */
    public void sendMeetingInfo(String hardwareUserId, String meetingName, OnActionResultCallBack callBack) {
        SendMsgModel sendMsgModel = new SendMsgModel();
        // The payload carries the meeting name, this client's account from AppMgr as the master
        // id, and master device type 1.
        sendMsgModel.setCmd(50331650);//命令行号
        SendMsgModel.MsgData msgData = new SendMsgModel.MsgData();
        msgData.setmMeetingNo(meetingName);//会议号
        msgData.setMastUserId(AppMgr.getAccount());//主控端id
        msgData.setMastDeviceType(1);//设备类型
        sendMsgModel.setMsgData(msgData);
        sendTransportMsg(hardwareUserId, sendMsgModel, callBack);
    }

    /**
     *  发送单个成员视频状态
     */
    public void sendCameraState(String hardwareUserId, boolean isOn, OnActionResultCallBack callBack) {
        SendMsgModel sendMsgModel = new SendMsgModel();
        sendMsgModel.setCmd(67108866);//命令行号
        SendMsgModel.MsgData msgData = new SendMsgModel.MsgData();
        msgData.setCamera(isOn);
        // The target hardware id is also written as the member id inside the payload.
        msgData.setMemberId(hardwareUserId);
        sendMsgModel.setMsgData(msgData);
        sendTransportMsg(hardwareUserId, sendMsgModel, callBack);
    }

    /**
     * 扬声器状态 [所有人]
     */
    public void sendSpeakerState(String hardwareUserId, boolean sound, OnActionResultCallBack callBack) {
        SendMsgModel sendMsgModel = new SendMsgModel();
        // Speaker and mic senders both set the same sound field and differ only in the command
        // number (67108869 here, 67108865 in sendMicState), so the receiving side must tell them
        // apart by cmd.
        sendMsgModel.setCmd(67108869);//命令行号
        SendMsgModel.MsgData msgData = new SendMsgModel.MsgData();
        msgData.setSound(sound);
        sendMsgModel.setMsgData(msgData);
        sendTransportMsg(hardwareUserId, sendMsgModel, callBack);
    }

    /**
     * 解散会议
     */
    public void sendDissolution(String hardwareUserId, boolean dissolution, OnActionResultCallBack callBack) {
        SendMsgModel sendMsgModel = new SendMsgModel();
        sendMsgModel.setCmd(50331654);//命令行号
        SendMsgModel.MsgData msgData = new SendMsgModel.MsgData();
        msgData.setDissolution(dissolution);
        sendMsgModel.setMsgData(msgData);
        sendTransportMsg(hardwareUserId, sendMsgModel, callBack);
    }

    /**
     * 麦克风状态
     */
    public void sendMicState(String hardwareUserId, boolean sound, OnActionResultCallBack callBack) {
        SendMsgModel sendMsgModel = new SendMsgModel();
        sendMsgModel.setCmd(67108865);//命令行号
        SendMsgModel.MsgData msgData = new SendMsgModel.MsgData();
        msgData.setSound(sound);
        sendMsgModel.setMsgData(msgData);
        sendTransportMsg(hardwareUserId, sendMsgModel, callBack);
    }

    /**
     * 查询会议[判断会议是否存在]
     */
    public void sendQuery(String hardwareUserId, OnActionResultCallBack callBack) {
        SendMsgModel sendMsgModel = new SendMsgModel();
        sendMsgModel.setCmd(50331657);//命令行号
        SendMsgModel.MsgData msgData = new SendMsgModel.MsgData();
        // An empty MsgData is still attached so the serialized message always has a data object;
        // the callback only reports the send result.
        sendMsgModel.setMsgData(msgData);
        sendTransportMsg(hardwareUserId, sendMsgModel, callBack);
    }

    /**
     * 上传显示的成员
     * @param hardwareUserId 硬件id
     * @param netMeetingMembers 成员数组
     */
    public void sendDisplayMembers(String hardwareUserId, int layType, OnActionResultCallBack callBack, NetMeetingMember... netMeetingMembers) {
        SendMsgModel sendMsgModel = new SendMsgModel();
        sendMsgModel.setCmd(67108870);//命令行号
        SendMsgModel.MsgData msgData = new SendMsgModel.MsgData();
        // layType is passed through unchanged as the action field.
        msgData.setAction(layType);

        // Null members and members with a blank account are dropped; device type is converted with
        // deviceTypeToCode only when present, otherwise left at the model default. Example: (A,
        // null, member with empty account) produces a one-entry list.
        if(netMeetingMembers != null){
            List<HardwareDisplayMember> hardwareDisplayMembers = new ArrayList<>();
            for (NetMeetingMember netMeetingMember:netMeetingMembers) {
                if(netMeetingMember != null && !TextUtil.isEmpty(netMeetingMember.getAccount())){
                    HardwareDisplayMember hardwareDisplayMember = new HardwareDisplayMember();
                    hardwareDisplayMember.setMemberId(netMeetingMember.getAccount());
                    if(netMeetingMember.getDeviceType() != null){
                        hardwareDisplayMember.setDeviceType(YHCConferenceHelper.deviceTypeToCode(netMeetingMember.getDeviceType()));
                    }
                    hardwareDisplayMembers.add(hardwareDisplayMember);
                }
            }
            // If no member survives, setMembers is not called, so the payload carries whatever
            // MsgData holds by default instead of an empty list.
            if(hardwareDisplayMembers.size() > 0) {
                msgData.setMembers(hardwareDisplayMembers);
            }
        }
        sendMsgModel.setMsgData(msgData);
        sendTransportMsg(hardwareUserId, sendMsgModel, callBack);
    }

    /**
     * 注册/反注册硬件
     * @param hardwareUserId 硬件id
     * @param isRegister true:注册，false:反注册
     */
    public void sendRegister(String hardwareUserId, boolean isRegister, OnActionResultCallBack callBack) {
        SendMsgModel sendMsgModel = new SendMsgModel();
        // The same command both registers and unregisters; only the isRegister flag differs.
        sendMsgModel.setCmd(50331655);//命令行号
        SendMsgModel.MsgData msgData = new SendMsgModel.MsgData();
        msgData.setEnter("");
        // ctlId and mastUserId both carry the current account, and enter is sent as an empty
        // string.
        msgData.setCtlId(AppMgr.getAccount());//主控端id
        msgData.setMastUserId(AppMgr.getAccount());//主控端id
        msgData.setMastDeviceType(1);//设备类型
        msgData.setRegister(isRegister);
        sendMsgModel.setMsgData(msgData);
        sendTransportMsg(hardwareUserId, sendMsgModel, callBack);
    }

    public OnReceiverHardwareMsgListener receiverListener;//接收消息事件

    /**
     * 设置接收消息监听事件
     */
    public void setReceiverListener(OnReceiverHardwareMsgListener listener) {
        this.receiverListener = listener;
    }

    /**
     * 解析接收到的消息
     */
    public ReceiverMsgModel parseReceiverMsg(String json){
        // Never returns null. Empty input gives a bare model; on malformed JSON, cmd may already
        // be set while data stays unset, because data is attached only after the whole data object
        // parses.
        ReceiverMsgModel receiverMsgModel = new ReceiverMsgModel();
        if(!TextUtil.isEmpty(json)){
            ReceiverMsgModel.MsgData msgData = new ReceiverMsgModel.MsgData();
            try {
                JSONObject jsonObject = new JSONObject(json);
                if(jsonObject.has("cmd")){
                    receiverMsgModel.setCmd(jsonObject.getInt("cmd"));
                }
                if(jsonObject.has("data")){
                    JSONObject subJsonObject = jsonObject.getJSONObject("data");
                    if(subJsonObject.has("inMeet")){//会议号
                        msgData.setConfId(subJsonObject.getString("inMeet"));
                    }
                    // Read after inMeet, so when both keys are present confid wins.
                    if(subJsonObject.has("confid")){//会议号
                        msgData.setConfId(subJsonObject.getString("confid"));
                    }
                    if(subJsonObject.has("messsage")){
                        msgData.setMesssage(subJsonObject.getString("messsage"));
                    }
                    if(subJsonObject.has("code")){
                        msgData.setResultCode(subJsonObject.getInt("code"));
                    }

                    // A state model is attached whenever a data object exists, even if none of its
                    // keys are present, leaving its fields at their defaults.
                    HardwareStateModel hardwareStateModel = new HardwareStateModel();

                    // A value of the wrong type throws JSONException, which abandons the remaining
                    // keys and leaves data unattached.
                    if(subJsonObject.has("video")){//视频开关状态
                        hardwareStateModel.setCamaraIsOpen(subJsonObject.getBoolean("video"));
                    }
                    if(subJsonObject.has("trans")){//文件共享开关
                        hardwareStateModel.setShareIsOpen(subJsonObject.getBoolean("trans"));
                    }
                    if(subJsonObject.has("mic")){//麦克风开关
                        hardwareStateModel.setMicIsOpen(subJsonObject.getBoolean("mic"));
                    }
                    if(subJsonObject.has("speaker")){//扬声器开关
                        hardwareStateModel.setSpeakIsOpen(subJsonObject.getBoolean("speaker"));
                    }
                    if(subJsonObject.has("page")){//显示类型
                        hardwareStateModel.setDisplayType(subJsonObject.getInt("page"));
                    }
                    if(subJsonObject.has("voice")){//音量
                        hardwareStateModel.setVoiceVolume(subJsonObject.getInt("voice"));
                    }
                    if(subJsonObject.has("member")){//成员列表
                        hardwareStateModel.setMembers(parseHardwareMembers(subJsonObject.getJSONArray("member")));
                    }
                    msgData.setHardwareStateModel(hardwareStateModel);

                    receiverMsgModel.setData(msgData);
                }
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        return receiverMsgModel;
    }


    /**
     *  解析硬件显示的成员列表
     */
    private List<HardwareDisplayMember> parseHardwareMembers(JSONArray subJsonArray) {
        // Returns null only for a null array. Otherwise the list may be partial: a bad element
        // stops the loop but members parsed before it are kept, e.g. [{"no":1,"userid":"u1"}, 5]
        // yields one member.
        if(subJsonArray == null){
            return null;
        }
        List<HardwareDisplayMember> displayMembers = new ArrayList<>();
        try {
            for (int i = 0; i < subJsonArray.length(); i++) {
                JSONObject jsonObject = subJsonArray.getJSONObject(i);
                HardwareDisplayMember member = new HardwareDisplayMember();
                // Missing keys leave the member's defaults, and every object element is added,
                // even an empty one.
                if(jsonObject.has("no")){
                    member.setNo(jsonObject.getInt("no"));
                }
                if(jsonObject.has("userid")){
                    member.setMemberId(jsonObject.getString("userid"));
                }
                if(jsonObject.has("deviceType")){
                    member.setDeviceType(jsonObject.getInt("deviceType"));
                }
                displayMembers.add(member);
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        return displayMembers;
    }


    /**
     * 设备管理人员列表
     * @param contact 当前联系人
     * @param netMeetingMembers 成员列表
     */
    public String buildMembersJson(Context context, NetMeetingMember contact, List<NetMeetingMember> netMeetingMembers){
        // A null list or contact returns an empty string, not a JSON object.
        if(netMeetingMembers == null || contact == null){
            return "";
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // indexOf relies on NetMeetingMember.equals; a contact not in the list gives
            // existIndex -1.
            jsonObject.put("existIndex", netMeetingMembers.indexOf(contact));
            JSONArray jsonArray = new JSONArray();
            for (NetMeetingMember netMeetingMember:netMeetingMembers) {
                JSONObject subJsonObject = new JSONObject();
                // headUrl is added only for mobile members and only when a contact info listener
                // is registered on ControlHardwareMgr; other entries have no headUrl key.
                if(netMeetingMember.isMobile() && ControlHardwareMgr.getInstance().contactInfoListener != null){
                    subJsonObject.put("headUrl",ControlHardwareMgr.getInstance().contactInfoListener.getHeadUrl(context, netMeetingMember.getAccount(), MEMBER_TYPE.MEMBER_APP_NUM));//头像路径
                }
                subJsonObject.put("subTitle",YHCConferenceHelper.getMemberDisplayName(netMeetingMember));//昵称/账号
                JSONObject accountJsonObject = new JSONObject();
                accountJsonObject.put("accountId", netMeetingMember.getAccount());//账号
                // With org.json, putting a null value removes the key, so a null nickname or
                // account simply leaves that field out.
                accountJsonObject.put("deviceType", YHCConferenceHelper.deviceTypeToCode(netMeetingMember.getDeviceType()));//设备类型
                accountJsonObject.put("userName", netMeetingMember.getNickName());//昵称
                // The account object matches what parseNetMeetingMembers reads (accountId,
                // deviceType code, accountType 1 for mobile), though that method expects a bare
                // array rather than this wrapper with existIndex and members.
                accountJsonObject.put("accountType", netMeetingMember.isMobile()?1:2);//账号类型
                subJsonObject.put("account",accountJsonObject);
                jsonArray.put(subJsonObject);
            }
            jsonObject.put("members",jsonArray);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        // After a JSONException the partly built object is still returned as text.
        return  jsonObject.toString();
    }


    /**
     *  解析成员列表消息体
     */
    public List<NetMeetingMember> parseNetMeetingMembers(String json) {
        // Returns null for empty input. Otherwise the input must be a top-level array; a non-array
        // gives an empty list. Example: [{"account":{"accountId":"u1","accountType":1}}] yields
        // one mobile member u1 with device type unset.
        if(TextUtil.isEmpty(json)){
            return null;
        }
        List<NetMeetingMember> netMeetingMembers = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                NetMeetingMember netMeetingMember = new NetMeetingMember();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // An element without an account object is still added as a blank member.
                if(jsonObject.has("account")){
                    JSONObject accountJsonObject = jsonObject.getJSONObject("account");
                    if(accountJsonObject.has("accountId")){//账号
                        netMeetingMember.setAccount(accountJsonObject.getString("accountId"));
                    }
                    if(accountJsonObject.has("deviceType")){//设备类型
                        // codeToDeviceType is the reverse of the deviceTypeToCode mapping used
                        // when sending and building member JSON.
                        netMeetingMember.setDeviceType(YHCConferenceHelper.codeToDeviceType(accountJsonObject.getInt("deviceType")));
                    }
                    if(accountJsonObject.has("accountType")){//账号类型
                        // Any accountType other than 1 marks the member as not mobile.
                        netMeetingMember.setMobile(accountJsonObject.getInt("accountType") == 1);
                    }
                }
                // A JSON error stops the loop, but members added before it remain in the returned
                // list.
                netMeetingMembers.add(netMeetingMember);
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return netMeetingMembers;
    }
}
