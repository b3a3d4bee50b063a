/*
 * Connects the customer-service messaging layer to the native IMCMMessageNative library in both
 * directions. The static methods turn an event code and its arguments into strings and JSON and
 * hand them to the native send calls. They return the native result string, or a RetValue parsed
 * from it. An instance made by create registers its onMCMMessageServiceCallback with the native
 * layer, and incoming events come back through that method. There, status and command events go to
 * the CustomerServiceCallback, while received desk messages go to the SdkContext call-state
 * listener or, if there is none, out as a broadcast.
 */
package com.yuntongxun.ecsdk.core;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.yuntongxun.ecsdk.ECDeskManager;
import com.yuntongxun.ecsdk.ECMcmCmdMessage;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.SdkErrorCode;
import com.yuntongxun.ecsdk.core.im.helper.IMRequestHelper;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.connect.CallStateListener;
import com.yuntongxun.ecsdk.core.connect.SdkContext;
import com.yuntongxun.ecsdk.core.util.StringUtils;
import com.yuntongxun.ecsdk.core.jni.IMCMMessageNative;
import com.yuntongxun.ecsdk.core.notify.ServiceListener;
import com.yuntongxun.ecsdk.core.service.CustomerServiceCallback;
import com.yuntongxun.ecsdk.core.setup.UserAgentManager;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECLocationMessageBody;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsultationManager extends ContextHolder {

    /**
     * Mcm消息通讯事件类型
     */
    public enum EventType {


        UserEvt_StartAsk(1),                     //开始咨询
        UserEvt_EndAsk(2),                       //结束咨询
        UserEvt_SendMSG(3),                      //发送消息
        UserEvt_SendMail(4),                     //发送邮件
        UserEvt_SendWXMsg(5),                    //发送微信客服消息
        UserEvt_GetAGList(6),                    //获取坐席组列表信息
        UserEvt_RespAGList(7),                   //坐席组繁忙查询的回复
        UserEvt_IRCN(8),                          //增值业务请求事件(包含留言、网络电话、排队、参数配置项、转移人工)
        UserEvt_SendMCM(9),                    //发送服务层Mcm消息
        UserEvt_SubmitInvestigate(21),          //提交满意度

        //坐席事件
        AgentEvt_KFOnWork(47),                  //坐席上线
        AgentEvt_KFOnWorkResp(48),             //坐席上线答复
        AgentEvt_KFOffWork(49),                 //坐席下线
        AgentEvt_KFOffWorkResp(50),            //坐席下线答复
        AgentEvt_KFStateOpt(51),                //坐席状态操作
        AgentEvt_KFStateResp(52),              //坐席状态响应
        AgentEvt_SendMCM(53),                   //发送服务层Mcm消息
        AgentEvt_EndUserSession(54),           //结束会话
        AgentEvt_TransKF(55),                   //转接坐席
        AgentEvt_TransKFResp(56),              //转接坐席响应
        AgentEvt_EnterCallService(57),         //通知CM坐席加入了话务服务
        AgentEvt_EnterCallSerResp(58),         //通知CM坐席加入了话务服务的响应
        NotifyAgent_NewUserAsk(59),            //坐席通过此通知知道用户开始提问
        NotifyAgent_UserEndAsk(60),            //坐席通过此通知知道用户结束提问
        NotifyCM_UserAgentSession(61),         //坐席转接后，发送此通知给CM
        NotifyUser_IRMsg(62),                  //CM给用户的关于增值业务/排队的通知指令
        NotifyAgent_ImHistory(63),             //通知坐席历史消息
        NotifyUser_EndAsk(64),                 //结束咨询通知
        AgentEvt_Ready(65),
        AgentEvt_NotReady(66),
        AgentEvt_StartIMWithUser(67),          //坐席开始会话
        AgentEvt_StopIMWithUser(68),            //坐席结束会话
        AgentEvt_TransferQueue(69),             //将用户转入到队列
        AgentEvt_EnterImConf(70),               //将坐席加入用户会话
        AgentEvt_MakeCall(71),                  //第三方呼叫
        AgentEvt_AnswerCall(72),                //接收第三方呼叫
        AgentEvt_ReleaseCall(73),               //释放呼叫
        AgentEvt_SendNotify(74),                //发送通知给用户
        AgentEvt_ExitImConf(75);                //将坐席从会话中删除


        /**
         * The initializer is always replaced by the constructor argument, so each constant carries
         * the code written beside it. getValue is the event number handed to the native send
         * calls, so changing a code changes what the native side receives.
         */
        private int value = 1;

        EventType(int value) {
            this.value = value;
        }

        public final int getValue() {
            return this.value;
        }



    }


    private static final String TAG = Logger2.getTag(ConsultationManager.class);

    /**
     * Receives event 1 (status) and event 3 (command message) callbacks. It is null after release,
     * and those callbacks are then dropped silently.
     */
    private CustomerServiceCallback service;
    /**
     * Read only by release. The event 2 callback path does not use this field; it uses the
     * CallStateListener from SdkContext.
     */
    private ServiceListener listener;



    private ConsultationManager(Context context) {
        super(context);
    }

    public static ConsultationManager create(Context context, CustomerServiceCallback service
            ){
        // The native layer finds the callback by the name and JNI signature passed below, which
        // match onMCMMessageServiceCallback(int, String, int, int). Renaming that method or
        // changing its parameters breaks the registration without a compile error.
        ConsultationManager manager = new ConsultationManager(context);
        manager.service = service;
        //注册回调
        IMCMMessageNative.setMcmMessageCallBackParams(manager, "onMCMMessageServiceCallback", "(ILjava/lang/String;II)V");

        return manager;
    }


    /**
     * 发送客服消息
     * @param eventType 事件类型
     * @param to 接收方
     * @param txt 消息文本
     * @param messageType 消息类型
     * @param companyId 企业ID，为空时不携带
     * @return 发送结果
     */
    private static RetValue sendMcmMessage(EventType eventType,String to,String txt,int messageType,String companyId){
        // A null txt becomes an empty string, so the native call never receives null text.
        String messageText = StringUtils.emptyIfNull(txt);

        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("msgType",messageType);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        // jsonData always holds msgType, and it also gains companyId when one is given. msgData
        // stays empty unless companyId is non-empty. For example, type 0 with companyId "c1" sends
        // {"msgType":0,"companyId":"c1"} as both arguments; with an empty companyId it sends
        // {"msgType":0} and "".
        String msgData="";
        if(!StringUtils.isEmpty(companyId)){
            try {
                jsonData.put("companyId",companyId);
                msgData = jsonData.toString();
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        // The two empty strings fill the messageId and originMessageId slots of the native call,
        // in the same order sendRawMcmMessage uses. Callers read isSuccess, getSerialNum and
        // getRawValue from the parsed RetValue.
        String value = IMCMMessageNative.sendMCMMessage(eventType.getValue(), to, messageText, "", "", jsonData.toString() ,msgData);
        Logger2.debug(TAG, "[sendMCMMessage] to: %s , message %s , result :%s", to, messageText, value);
        RetValue r = RetValue.parse(value);
        return r;

    }

    /**
     * For example, queueType 2 with serviceUpgradeQueueType 38388 gives {"queueType":2}, while
     * queueType 2 with 5 gives {"queueType":2,"serviceUpgradeQueueType":5}.
     */
    private static String buildQueueParams(int queueType,int serviceUpgradeQueueType) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("queueType", queueType);
            // 38388 表示不携带升级队列类型
            if(serviceUpgradeQueueType != 38388){
                jo.put("serviceUpgradeQueueType", serviceUpgradeQueueType);
            }

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return jo.toString();
    }



    /**
     * 发送带类型信息的Mcm消息
     * @param eventType 事件类型
     * @param to 接收方
     * @param message 消息内容
     * @param message2 附加参数
     * @param message3 附加参数
     * @param message4 附加参数
     * @param message5 附加参数
     * @return 发送结果
     */
    public static String sendMcmMessageWithType(int eventType,String to ,String message,String message2,String message3,String message4,String message5){
        // Takes a raw int event code, so callers can send codes that are not in EventType. Agent
        // state codes still go through the agentId substitution in sendRawMcmMessage.
        return sendRawMcmMessage(eventType,to,message,message2,message3,message4,message5);

    }

    /**
     * 坐席服务
     * @param type  坐席操作类型
     * @param SSID
     * @param UserID 坐席ID
     * @param CCSType
     * @param message
     * @return 发送结果
     */
    public static String sendAgentMcmMessage(ECDeskManager.ECAgentManagerType type,String SSID,int UserID,int CCSType,String message){
        // agentId is stored as a string even though the ID arrives as an int. The message goes in
        // the originMessageId slot and SSID is the destination. The native result is returned
        // as-is, with no parsing or logging.
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("agentId", String.valueOf(UserID));
            jsonData.put("CCSType", CCSType);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        String value = IMCMMessageNative.sendMCMMessage(type.event(), SSID, "", "", message, jsonData.toString() ,"");
        return value;
    }


    /**
     * 发送客服消息
     * @param message 待发送的消息
     * @param companyId 企业ID
     * @param isUser 是否由客户发送
     * @return 发送结果
     */
    public static String sendMessage(ECMessage message , String companyId , boolean isUser) {
        // The message is changed before any check. It gets a local ID from the current ticks, the
        // SENDING status and SEND direction, the current user as sender, the current time, and its
        // recipient as session ID. A message rejected below therefore keeps these fields. On
        // success the local ID is replaced by one built from the returned serial number.
        ECMessage.Type mtype = message.getType();

        String value = "";
        message.setMsgId( IMRequestHelper.buildLocalMsgId(String.valueOf(StringUtils.currentTicks() )));
        message.setMsgStatus(ECMessage.MessageStatus.SENDING);
        message.setDirection(ECMessage.Direction.SEND);
        message.setFrom(UserAgentManager.getUserId());
        message.setMsgTime(StringUtils.currentTime());
        message.setSessionId(message.getTo());

        // Text must have an ECTextMessageBody and must not be blank; "   " trims to empty and
        // yields PARAMETER_EMPTY. It must also be at most 4096 characters: 4096 passes and 4097 is
        // rejected.
        if(mtype == ECMessage.Type.TXT){
            if (!(message.getBody() instanceof ECTextMessageBody) ) {
                Logger2.error(TAG, "ECMessage be without ECTextMessageBody .");
                return RetValue.formatRetValue(170012);
            }

            ECTextMessageBody body = (ECTextMessageBody) message.getBody();
            String messageText = body.getMessage();
            //判断空文本消息
            if (messageText == null || messageText.trim().length() == 0) {
                return RetValue.formatRetValue(SdkErrorCode.PARAMETER_EMPTY);
            }
            //判断文本超过长度
            if(messageText.length() > 4096) {
                return RetValue.formatRetValue(170001);
            }

            // Users send as UserEvt_SendMSG (3) and agents as AgentEvt_SendMCM (53). The
            // ECMessage.Type ordinal becomes msgType in the JSON. Only this text branch passes
            // companyId on.
            RetValue r = sendMcmMessage(isUser
                            ? EventType.UserEvt_SendMSG
                            : EventType.AgentEvt_SendMCM,
                    message.getTo(),
                    body.getMessage(),
                    message.getType().ordinal(),
                    companyId);

            if(r.isSuccess()) {
                message.setMsgStatus(ECMessage.MessageStatus.SENDING);
                message.setMsgId(IMRequestHelper.buildMsgId(r.getSerialNum()));
            }
            value = r.getRawValue();
        }else
        {
            if(mtype == ECMessage.Type.LOCATION){

                if (message == null || !(message.getBody() instanceof ECLocationMessageBody) ) {
                    Logger2.error(TAG,"ECMessage can't be without ECLocationMessageBody .");
                    return RetValue.formatRetValue(170012);
                }

                // The location body is serialized to JSON and sent as message text. It carries an
                // empty companyId, so msgData is empty and only msgType is sent.
                ECLocationMessageBody body = (ECLocationMessageBody) message.getBody();
                String bodyContent = MessageConverter.locationToJson(body);

                RetValue r = sendMcmMessage(isUser
                                ? EventType.UserEvt_SendMSG
                                : EventType.AgentEvt_SendMCM,
                        message.getTo(),
                        bodyContent,
                        message.getType().ordinal(),
                        "");

                if(r.isSuccess()) {
                    message.setMsgStatus(ECMessage.MessageStatus.SENDING);
                    message.setMsgId(IMRequestHelper.buildMsgId(r.getSerialNum()));
                }
                value = r.getRawValue();
            }else {
                //对于非文本消息，转换成文件消息然后外发
                if(message.isMultimediaBody()) {
                    // Multimedia bodies skip the MCM text path. They are sent by
                    // IMRequestHelper.sendFileMessage from the local file path, with the type
                    // ordinal, a user or agent session type, and the message's openId.
                    ECFileMessageBody fileBody = (ECFileMessageBody) message.getBody();

                    int sessionType = isUser ? IMRequestHelper.SessionType.USER :IMRequestHelper.SessionType.AGENT;
                    RetValue r = IMRequestHelper.sendFileMessage(fileBody.getLocalUrl(),
                            message.getTo(),
                            "",
                            mtype.ordinal(),
                            sessionType,
                            message.getOpenId());

                    if(r.isSuccess()) {
                        message.setMsgStatus(ECMessage.MessageStatus.SENDING);
                        message.setMsgId(IMRequestHelper.buildMsgId(r.getSerialNum()));
                    }
                    value = r.getRawValue();
                }
                else {
                    // Any other message type returns the formatted error without calling the
                    // native layer. The fields already set on the message remain.
                    value = RetValue.formatRetValue(170012);
                    Logger2.error(TAG, "[sendMessage]" + "handle unknown message type. " + message.getType());
                }

            }
        }
        return value;


    }




    /**
     * 发送满意度
     * @param satisfaction
     * @return 发送结果
     */
    public static String submitSatisfaction(String satisfaction){

        // There is no destination. The rating text goes in the originMessageId slot, and null
        // becomes "".
        String messageText = StringUtils.emptyIfNull(satisfaction);
        String value = IMCMMessageNative.sendMCMMessage(EventType.UserEvt_SubmitInvestigate.getValue(), "", "", "", messageText,"","");
        Logger2.debug(TAG, "[submitSatisfaction]  message %s , result :%s", messageText, value);

        return value;

    }


    /**
     * 开始咨询通知
     * @param to
     * @param accessId
     * @return 发送结果
     */
    public static String startConsultation(String to,int queueType,int serviceUpgradeQueueType,String userData,String accessId){

        // The native arguments are arranged as follows: userData in the messageId slot, the
        // {"accessId":…} JSON in the originMessageId slot, and the queue JSON as userData. For
        // example, queueType 1, upgrade type 38388 and accessId "a" send {"accessId":"a"} and
        // {"queueType":1}.
        String senData = buildQueueParams(queueType, serviceUpgradeQueueType);

        String accesIdData = buildAccessIdParams(accessId);
        String value = IMCMMessageNative.sendMCMMessage(EventType.UserEvt_StartAsk.getValue(), to, "", StringUtils.emptyIfNull(userData), accesIdData, senData,"");
        Logger2.debug(TAG, "[startConsultation] agent: %s , queueType %d , userData %s , accessId %s , result :%s", to, queueType, userData, accessId, value);
        return value;
    }


    /**
     * 发送Mcm消息，坐席状态类事件会以当前坐席ID作为userData。
     *
     * @param eventType      事件类型
     * @param to             接收方
     * @param message        消息内容
     * @param message2       附加参数
     * @param message3       附加参数
     * @param message4       附加参数
     * @param message5       附加参数
     * @return 发送结果
     */
    private static String sendRawMcmMessage(int eventType,String to ,String message,String message2,String message3,String message4,String message5){
        // Every nullable argument becomes an empty string before the native call.
        String messageText = StringUtils.emptyIfNull(message);
        String destId = StringUtils.emptyIfNull(to);
        String messageId = StringUtils.emptyIfNull(message2);
        String originMessageId = StringUtils.emptyIfNull(message3);
        String userData = StringUtils.emptyIfNull(message4);
        String reserveData = StringUtils.emptyIfNull(message5);

        // For AgentEvt_Ready (65), AgentEvt_NotReady (66), AgentEvt_StartIMWithUser (67) and
        // AgentEvt_KFOffWork (49), whatever message4 the caller passed is discarded. It is
        // replaced by {"agentId": value cached under "agentId" in ValueCache}, so that value must
        // be cached before these events are sent.
        if (eventType == EventType.AgentEvt_Ready.getValue() || eventType == EventType.AgentEvt_NotReady.getValue()
                || eventType == EventType.AgentEvt_StartIMWithUser.getValue() || eventType == EventType.AgentEvt_KFOffWork.getValue()) {
            JSONObject jo = new JSONObject();
            try {
                jo.put("agentId", ValueCache.getValue("agentId"));
            } catch (JSONException e) {
                Logger2.error(TAG, e, "buildAgentId value");
            }
            userData = jo.toString();
        }

        // The arguments keep the native order: event, destination, text, messageId,
        // originMessageId, userData, reserve data.
        String value = IMCMMessageNative.sendMCMMessage(eventType, destId, messageText, messageId, originMessageId, userData ,reserveData);
        Logger2.debug(TAG, "[sendMCMMessage] to: %s , message %s , result :%s", destId, messageText, value);

        return value;

    }

    /**
     * 结束咨询通知
     * @param to
     * @return 发送结果
     */
    public static String finishConsultation(String to){
        Logger2.debug(TAG,"[finishConsultation] agent :"+to);
        ECMessage message = ECMessage.createECMessage(ECMessage.Type.TXT);
        message.setTo(to);
        EventType eventType = EventType.UserEvt_EndAsk;
        String messageText = StringUtils.emptyIfNull("");

        // Ends the consultation through sendSimpleMessage with event 2 and empty text, not through
        // sendMCMMessage. The result goes through RetValue.parse, and its raw value is returned.
        String value = IMCMMessageNative.sendSimpleMessage(eventType.getValue(), to, messageText);

        Logger2.debug(TAG, "[sendMCMMessage] to: %s , message %s , result :%s", to, messageText, value);
        RetValue r = RetValue.parse(value);
        return r.getRawValue();

    }



    /**
     * 设置OS平台认证信息
     *
     * @param authInfo
     */
    public static int setOsUnitAccount(final String authInfo) {
        // Passes the auth string straight to the native layer and returns its int result
        // unchanged.
        return IMCMMessageNative.setMcmOsUintAccount(authInfo);
    }

    /**
     * Android's JSONObject.put removes the key when the value is null, so a null accessId gives
     * "{}" rather than a null field.
     */
    private static String buildAccessIdParams(String accessId) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("accessId", accessId);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return jo.toString();
    }


    /**
     * 释放回调资源。
     */
    public final void release(){
        // The listener is released first, then references are cleared. Callbacks that arrive after
        // this see a null service and context, so event 1 and event 3 are dropped, and event 2
        // is dropped too when there is no listener.
        if(listener != null) {
            listener.release();
        }
        service = null;
        context = null;
    }

    /**
     * 设置CCS状态监听器。
     *
     * @param listener
     */
    public final void setListener(ServiceListener listener) {
        // Only release reads this listener, which it releases. Incoming messages are not delivered
        // through it.
        this.listener = listener;
    }

    /**
     * Its name and parameter types must match the signature registered in create. Going by the
     * log, extra1 is a state and extra2 a serial number. Any event other than 1, 2 or 3 is only
     * logged.
     */
    public void onMCMMessageServiceCallback(final int event,
                                            final String message,
                                            final int extra1, final int extra2) {

        Logger2.debug(TAG, "[onCustomerServiceCallback]"  + " event:" + event + " ,state:" + extra1 + " ,serialNumber:" + extra2 + " , message:" + message);

        switch (event) {
            case 1:
                try {
                    if(service!=null) {
                        // The arguments are passed serial number first and state second, the
                        // reverse of their order in the callback parameters.
                        service.notifyStatus(extra2, extra1);
                    }
                } catch (RemoteException e) {
                    Logger2.error(TAG, e, "get RemoteException onCustomerServiceCallback");
                }
                break;
            case 2:
                // Event 2 carries a pushed desk message as text. If MessageConverter cannot parse
                // it, the message is logged and dropped.
                PushMessageParser result = MessageConverter.parseNotice(message);
                if (result == null) {
                    Logger2.error(TAG, "[onReceiveMessage] parser pushMsg error , then ignore.");
                    break;
                }

                ECMessage msg = result.toECMessage();

                // This local variable shadows the listener field. Delivery prefers the SdkContext
                // call-state listener and falls back to a broadcast only when that listener is
                // absent.
                CallStateListener listener = SdkContext.getCallStateListener();
                if (listener == null) {
                    if (context == null) {
                        Logger2.warn(TAG, "context released, drop receive message");
                        break;
                    }
                    // 没有监听器时通过广播分发收到的消息
                    Logger2.warn(TAG, "dispatch receive message on Broadcast");
                    // Only receivers holding RECEIVE_MSG_PERMISSION get the broadcast. The message
                    // travels in the "sdk_im_message" extra alongside the two type codes.
                    Intent intent = new Intent(SdkConfig.MESSAGE_ACTION);
                    intent.putExtra("sdk_notify_option_type", 2);
                    intent.putExtra("sdk_notify_message_type", 18);
                    intent.putExtra("sdk_im_message", msg);
                    context.sendBroadcast(intent, SdkConfig.RECEIVE_MSG_PERMISSION);
                } else {
                    try {
                        listener.onReceiveDeskMessage(msg);
                    } catch (RemoteException e) {
                        Logger2.error(TAG, e, "get RemoteException");
                    }
                }
                break;
            case 3:

                //回调中的message是json

                ECMcmCmdMessage cmdMcmMessage = new ECMcmCmdMessage(extra2);
                // Event 3's message is a JSON object, and every key is optional. A missing key
                // leaves that field of the command message unset. The serial number from extra2 is
                // given to the command message when it is constructed.
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    if(jsonObject.has("msgSender")){
                        cmdMcmMessage.setSender(jsonObject.getString("msgSender"));
                    }
                    if(jsonObject.has("nickName")){
                        cmdMcmMessage.setNickName(jsonObject.getString("nickName"));
                    }

                    if(jsonObject.has("msgjsondata")){
                        String data = jsonObject.getString("msgjsondata");
                        String valueText = null ;
                        if(!StringUtils.isEmpty(data)) {

                            // msgjsondata is Base64 text, decoded and turned into a String with
                            // the platform default charset. An empty value sets the data to null.
                            byte[] textByte = android.util.Base64.decode(data.getBytes(), android.util.Base64.DEFAULT);
                            valueText = new String(textByte) ;
                        }
                        cmdMcmMessage.setData(valueText);
                    }

                    if(jsonObject.has("userAccount")){
                        cmdMcmMessage.setUserAccount(jsonObject.getString("userAccount"));
                    }

                    if(jsonObject.has("osUnityAccount")) {
                        cmdMcmMessage.setOsUnityAccount(jsonObject.getString("osUnityAccount"));
                    }

                    if(jsonObject.has("queueType")) {
                        cmdMcmMessage.setQueueType(jsonObject.getInt("queueType"));
                    }

                    if(jsonObject.has("serviceUpgradeQueueType")) {
                        cmdMcmMessage.setServiceUpgradeQueueType(jsonObject.getInt("serviceUpgradeQueueType"));
                    }

                    // The command is delivered only if parsing finished without a JSONException.
                    // Malformed JSON, or a non-int queueType, is logged and the notification is
                    // skipped.
                    if(service!=null)
                        service.notifyMessage(extra2,cmdMcmMessage);

                } catch (JSONException e) {
                    Logger2.error(TAG, e, "get JSONException ");
                } catch (RemoteException e) {
                    Logger2.error(TAG, e, "get RemoteException ");
                }

                break;
        }
    }


}
