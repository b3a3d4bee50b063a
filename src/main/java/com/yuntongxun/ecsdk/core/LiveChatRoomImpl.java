/*
 * Wraps the native live chat room library in two directions: static methods log their arguments
 * and pass each request to NativeLiveChatRoom, returning its string unchanged, while an instance
 * made by newInstance receives results back through nativeCall. nativeCall maps each numeric event
 * code to one LiveChatRoomCallBack method, handing over the serial number and state, and for four
 * events the message text. The callback must be set through setCallback before results arrive;
 * until then each result is only logged and dropped. The serial number supplied by the native side
 * is passed on to the callback unchanged.
 */
package com.yuntongxun.ecsdk.core;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.ECLiveChatRoomMemberInfoBuilder;
import com.yuntongxun.ecsdk.ECLiveControlOption;
import com.yuntongxun.ecsdk.ECLiveNotifyWrapper;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.jni.NativeLiveChatRoom;
import com.yuntongxun.ecsdk.core.service.LiveChatRoomCallBack;

/**
 * 文本聊天室本地接口封装类
 */
public class LiveChatRoomImpl {

    /**
     * 类标记
     */
    public static final String TAG = Logger2.createTag(LiveChatRoomImpl.class);

    /**
     * Receives every result dispatched by nativeCall. It stays null until setCallback runs, and
     * while it is null every event is logged and discarded.
     */
    private LiveChatRoomCallBack callback;

    /**
     * These are the event codes the native side passes to nativeCall. The switch there matches on
     * the same numbers written as literals and then compares against these fields, so a change to
     * a code must be made in both places.
     */
    private final int sendMsgEvent;
    private final int enterRoomEvent;
    private final int exitRoomEvent;
    private final int getRoomInfoEvent;
    private final int getRoomMembersEvent;
    private final int kickMemberEvent;

    private final int updateRoomEvent;
    private final int updateRoleEvent;
    private final int updateStateEvent;
    private final int updateSelfEvent;

    private final int receiveMessageEvent;

    /** 构造方法初始化各个事件定义值 */
    public LiveChatRoomImpl() {
        // The codes run consecutively from 91000 (send result) to 91010 (incoming room notice),
        // one per kind of result.
        this.sendMsgEvent = 91000;
        this.enterRoomEvent = 91001;
        this.exitRoomEvent = 91002;
        this.getRoomInfoEvent = 91003;
        this.getRoomMembersEvent = 91004;
        this.kickMemberEvent = 91005;
        this.updateRoomEvent = 91006;
        this.updateRoleEvent = 91007;
        this.updateStateEvent = 91008;
        this.updateSelfEvent = 91009;
        this.receiveMessageEvent = 91010;
    }

    /** 创建新实例并注册本地回调
     * @return */
    public static LiveChatRoomImpl newInstance() {
        // A bare constructor call gives an instance the native side does not know about; only the
        // registration below makes it a result receiver.
        LiveChatRoomImpl instance = new LiveChatRoomImpl();
        // Registers this instance as the receiver of native results. The method name and JNI
        // signature, (int, String, int, int) returning void, must stay in line with nativeCall, or
        // the native side cannot look the method up.
        NativeLiveChatRoom.setCallBackParams(instance, "nativeCall", "(ILjava/lang/String;II)V");
        return instance;
    }

    /** 发送消息
     * @param msgType
     * @param msgContent
     * @param msgReceiver
     * @param msgDomain
     * @param msgCounted
     * @param pExt
     * @return */
    public static String sendMessage(int msgType, String msgContent, String msgReceiver,
            String msgDomain, boolean msgCounted, String pExt) {
        // Every argument except msgCounted appears in the log line. All six are forwarded
        // unchecked.
        Logger2.d(TAG,
                "sendMessage msgType %d,msgContent %s,msgReceiver %s,msgDomain %s,ext %s",
                msgType, msgContent, msgReceiver, msgDomain, pExt);
        // The returned string comes straight from the native call; this method neither parses nor
        // checks it.
        return NativeLiveChatRoom.sendMessage(msgType, msgContent, msgReceiver, msgDomain,
                msgCounted, pExt);
    }

    /**
     * 根据房间ID查询房间信息
     * @param roomId
     * @return
     */
    public static String queryLiveChatRoomInfo(String roomId) {
        Logger2.d(TAG, "queryLiveChatRoomInfo by roomId %s", roomId);
        // No argument is checked here, so a null roomId reaches the native call as it is.
        return NativeLiveChatRoom.queryLiveChatRoomInfo(roomId);
    }

    /** 进入文本聊天室
     * @param roomId
     * @param builder
     * @param wrapper
     * @return */
    public static String enterLiveChatRoom(String roomId, ECLiveChatRoomMemberInfoBuilder builder, ECLiveNotifyWrapper wrapper) {
        Logger2.d(TAG, "enterLiveChatRoom roomId %s",
                roomId);
        // builder and wrapper are each logged on a separate line through their toString, or as
        // "obj is null", and both are passed on even when null.
        logParam(builder);
        logParam(wrapper);
        return NativeLiveChatRoom.enterLiveChatRoom(roomId, builder, wrapper);
    }


    /** 退出文本聊天室
     * @param roomId
     * @param wrapper
     * @return */
    public static String exitLiveChatRoom(String roomId,ECLiveNotifyWrapper wrapper) {
        Logger2.d(TAG, "exitLiveChatRoom roomId %s",
                roomId);
        logParam(wrapper);
        // Only the wrapper is logged separately, since the format string covers roomId alone.
        return NativeLiveChatRoom.exitLiveChatRoom(roomId, wrapper);
    }

    /** 查询房间成员
     * @param roomId
     * @param userId
     * @param pageFrom
     * @param pageSize
     * @return */
    public static String queryChatRoomMembers(String roomId, String userId, int pageFrom, int pageSize) {
        Logger2.d(TAG, "queryChatRoomMembers roomId %s,userId %s,type %d,pageSize %d  ", roomId, userId, pageFrom, pageSize);
        // pageFrom and pageSize are forwarded without any range check.
        return NativeLiveChatRoom.queryChatRoomMembers(roomId, userId, pageFrom, pageSize);
    }

    //------------------------------------ 成员操作 ------------------------------------------
    /** 更改成员角色
     * @param roomId
     * @param userId
     * @param role
     * @param wrapper
     * @return */
    public static String updateMemberRole(String roomId, String userId , int role,ECLiveNotifyWrapper wrapper) {
        Logger2.d(TAG,"updateMemberRole roomId %s,userId %s, type %d ", roomId,userId, role);
        logParam(wrapper);
        return NativeLiveChatRoom.updateMemberRole(roomId, userId , role, wrapper);
    }

    /** 更改成员音视频开关
     * @param roomId
     * @param userId
     * @param opt
     * @param wrapper
     * @return */
    public static String updateMemberState(String roomId, String userId, ECLiveControlOption opt, ECLiveNotifyWrapper wrapper) {
        Logger2.d(TAG, "updateMemberState roomId %s,userId %s",roomId,userId);
        // opt and wrapper go through logParam because the format string above covers only roomId
        // and userId.
        logParam(opt);
        logParam(wrapper);
        return NativeLiveChatRoom.updateMemberState(roomId, userId, opt, wrapper);
    }

    /** 踢人
     * @param roomId
     * @param userId
     * @param wrapper
     * @return */
    public static String kickMember(String roomId, String userId , ECLiveNotifyWrapper wrapper){
        Logger2.d(TAG, "kickMember roomId %s,userId %s ",roomId,userId);
        logParam(wrapper);
        return NativeLiveChatRoom.kickMember(roomId, userId , wrapper);
    }

    /** 更新自己的信息
     * @param roomId
     * @param nickName
     * @param pExt
     * @return */
    public static String updateSelfInfo(String roomId, String nickName , String pExt) {
        // Unlike the other member operations, this one takes no notify wrapper.
        Logger2.d(TAG, "updateSelfInfo roomId %s,nickName %s,pExt %s ", roomId,nickName, pExt);
        return NativeLiveChatRoom.updateSelfInfo(roomId, nickName , pExt);
    }

    //------------------------------------房间操作 ----------------------------------------
    /**
     * 更改房间名和通知
     * @param roomId	房间号
     * @param pName		房间名称
     * @param pNotice	公告
     * @param extMsg
     * @param mutemode      禁言模式
     * @param wrapper
     * @return
     */
    public static String updateRoomInfo(String roomId, String pName, String pNotice,String extMsg, int mutemode, ECLiveNotifyWrapper wrapper){
        Logger2.d(TAG, "updateRoomInfo roomId %s,roomName %s,desc %s ,roomExt %s,mutemode %d ", roomId,pName, pNotice, extMsg, mutemode);
        logParam(wrapper);
        // mutemode is passed as a raw int with no range check here.
        return NativeLiveChatRoom.updateRoomInfo(roomId, pName, pNotice, extMsg, mutemode, wrapper);
    }

    /**
     * 输出日志
     *
     * @param obj
     */
    private static void logParam(Object obj) {
        // Writes one debug line per object using its toString; a null argument logs "obj is null"
        // instead of throwing.
        Logger2.d(TAG, null == obj ? "obj is null" : obj.toString());
    }


    /**
     * Replaces any earlier callback. Results that nativeCall handled before this call are not
     * replayed.
     */
    public final void setCallback(LiveChatRoomCallBack callback) {
        LiveChatRoomParser.logDebug(TAG, "setCallBack in NativeLiveChatRoomImpl");
        this.callback = callback;
    }

    /**
     * Called by the native side with an event code, a message text, a state value and a serial
     * number. Codes outside 91000 to 91010 match no case and are ignored without logging beyond
     * the line below.
     */
    public void nativeCall(int event, String message, int state, int serialNum){
        Logger2.d(TAG, "onLiveChatRoomCallBack event %d,message %s, state %d,serialNum %d ", event, message, state, serialNum);
        int sn = serialNum;
        switch(event){
            // 发送消息  回调
            case 91000:
                if( null == callback ){
                    Logger2.error(TAG, "handleSendMsg error");
                }else{				    // 回调
                    // A RemoteException thrown by the callback is caught and dropped here and in
                    // every case below, so it never propagates back to the native caller.
                    try {
                        // A send result is delivered through onSendMessageResult.
                        callback.onSendMessageResult(sn, state);
                    } catch (RemoteException e) {
                    }
                }
                break;

            // 进入房间  回调
            case 91001:
            // 查询房间信息
            case 91003:
            // 查询房间成员
            case 91004:
            //接收房间通知
            case 91010:
                // The four codes share one case label and are told apart by comparing event with
                // the fields. Because the fields hold the same numbers, exactly one of these four
                // checks matches. Only these four events pass message on to the callback.
                if (event == enterRoomEvent) {
                    if (null == callback) {
                        LiveChatRoomParser.logInfo(TAG, " enter room error");
                    } else {
                        try {
                            callback.onEnterRoomResult(sn, state, message);
                        } catch (RemoteException e) {
                        }
                    }
                }
                if (event == getRoomInfoEvent) {
                    if (null == callback) {
                        LiveChatRoomParser.logInfo(TAG, " get room info error");
                    } else {
                        try {
                            // Room info results are delivered through onQueryRoomInfoResult.
                            callback.onQueryRoomInfoResult(sn, state, message);
                        } catch (RemoteException e) {
                        }
                    }
                }
                if (event == getRoomMembersEvent) {
                    if (null == callback) {
                        LiveChatRoomParser.logInfo(TAG, " get room members error");
                    } else {
                        try {
                            // Member query results are delivered through onQueryMembersResult.
                            callback.onQueryMembersResult(sn, state, message);
                        } catch (RemoteException e) {
                        }
                    }
                }
                // An incoming room notice forwards only the message text; the serial number and
                // state are not passed to onRoomNotice.
                if(event == receiveMessageEvent){
                    if (null == callback) {
                        LiveChatRoomParser.logInfo(TAG, " receive Message error");
                    } else {
                        try {
                            callback.onRoomNotice(message);
                        } catch (RemoteException e) {
                        }
                    }
                }
                break;

            // 退出房间   回调结果
            case 91002:
                // Exit, kick and the update results below forward only the serial number and
                // state; the message text is dropped.
                if( null == callback ){
                    Logger2.error(TAG, "handleExit error");
                }else{				    // 回调
                    try {
                        callback.onExitRoomResult(sn, state);
                    } catch (RemoteException e) {
                    }
                }
                break;

            // 踢人
            case 91005:
                if( null == callback ){
                    Logger2.error(TAG, "handleKickMember error");
                }else{
                    try {
                        callback.onKickMemberResult(sn, state);
                    } catch (RemoteException e) {
                    }
                }
                break;

            // 更改房间信息
            case 91006:
                if(null == callback){
                    Logger2.error(TAG, "handleUpdateRoom error");
                }else{
                    try {
                        // Room updates are reported through onUpdateRoomResult, role updates through onControlRoleResult,
                        // state updates through onControlStateResult and self updates through
                        // onUpdateSelfInfoResult.
                        callback.onUpdateRoomResult(sn, state);
                    } catch (RemoteException e) {
                    }
                }
                break;

            //更改成员角色
            case 91007:
                if(null == callback){
                    Logger2.error(TAG, "handleUpdateRole error");
                }else{
                    try {
                        callback.onControlRoleResult(sn, state);
                    } catch (RemoteException e) {
                    }
                }
                break;

            //更改成员音视频开关
            case 91008:
                if(null == callback){
                    Logger2.error(TAG, "handleUpdateState error");
                }else{
                    try {
                        callback.onControlStateResult(sn, state);
                    } catch (RemoteException e) {
                    }
                }
                break;

            //更新自己的信息
            case 91009:
                if(null == callback){
                    Logger2.error(TAG, "haneleUpdateSelf error ");
                }else{
                    try {
                        callback.onUpdateSelfInfoResult(sn, state);
                    } catch (RemoteException e) {
                    }
                }
                break;
        }
    }
}
