/*
 * Bridges the app-facing live chat room API to a remote service, and routes the service's
 * asynchronous replies back to app listeners on the UI thread. Each request method follows the
 * same order: reject missing arguments, run any builder validators, call the service, and parse
 * its string reply with RetValue. On success the listener is registered with CallbackDispatcher
 * under that serial number; on failure the error is posted back to the listener. Later the static
 * notify methods look up the registered listener by serial number, parse any JSON payload and post
 * a notifier task to the UI thread. handleLiveMessage handles pushed messages and room
 * notifications, which reach the app only through the listener set by setOnLiveChatRoomListener.
 */
package com.yuntongxun.ecsdk.core;

import android.os.RemoteException;
import android.text.TextUtils;

import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECLiveCallBack.OnControlMemberRoleListener;
import com.yuntongxun.ecsdk.ECLiveCallBack.OnControlMemberStateListener;
import com.yuntongxun.ecsdk.ECLiveCallBack.OnEnterLiveChatRoomListener;
import com.yuntongxun.ecsdk.ECLiveCallBack.OnExitLiveChatRoomListener;
import com.yuntongxun.ecsdk.ECLiveCallBack.OnLiveChatRoomKickMemberListener;
import com.yuntongxun.ecsdk.ECLiveCallBack.OnQueryLiveChatRoomInfoListener;
import com.yuntongxun.ecsdk.ECLiveCallBack.OnQueryLiveChatRoomMembersListener;
import com.yuntongxun.ecsdk.ECLiveCallBack.OnQuerySingleLiveChatRoomMembersListener;
import com.yuntongxun.ecsdk.ECLiveCallBack.OnSendLiveChatRoomMessageListener;
import com.yuntongxun.ecsdk.ECLiveCallBack.OnUpdateLiveChatRoomListener;
import com.yuntongxun.ecsdk.ECLiveCallBack.OnUpdateSelfInfoListener;
import com.yuntongxun.ecsdk.ECLiveChatRoom;
import com.yuntongxun.ecsdk.ECLiveChatRoomManager;
import com.yuntongxun.ecsdk.ECLiveChatRoomMember;
import com.yuntongxun.ecsdk.ECLiveChatRoomMemberInfoBuilder;
import com.yuntongxun.ecsdk.ECLiveChatRoomModifyBuilder;
import com.yuntongxun.ecsdk.ECLiveControlOption;
import com.yuntongxun.ecsdk.ECLiveEnums;
import com.yuntongxun.ecsdk.ECLiveEnums.ECRole;
import com.yuntongxun.ecsdk.ECLiveEnums.ECState;
import com.yuntongxun.ecsdk.ECLiveNotifyWrapper;
import com.yuntongxun.ecsdk.ECLiveSearchMembersConditionBuilder;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.OnLiveChatRoomListener;
import com.yuntongxun.ecsdk.SdkErrorCode;
import com.yuntongxun.ecsdk.livemessage.NotifyMessage;
import com.yuntongxun.ecsdk.livemessage.NotifyParser;
import com.yuntongxun.ecsdk.core.im.helper.IMRequestHelper;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.callback.CallbackDispatcher;
import com.yuntongxun.ecsdk.core.util.StringUtils;
import com.yuntongxun.ecsdk.core.setup.UserAgentManager;
import com.yuntongxun.ecsdk.core.setup.DebugUrlUtils;
import com.yuntongxun.ecsdk.core.service.ILiveChatRoomService;
import com.yuntongxun.ecsdk.core.service.LiveChatRoomCallBack;
import com.yuntongxun.ecsdk.core.validation.ChatRoomMemberInfoValidator;
import com.yuntongxun.ecsdk.core.validation.LiveNotifyValidator;
import com.yuntongxun.ecsdk.core.validation.SearchMembersConditionValidator;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.livechatroom.ECLiveChatRoomNotification;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveChatRoomManagerImpl implements ECLiveChatRoomManager {
	
    public static final String LOG_TAG = Logger2.getTag(LiveChatRoomManagerImpl.class);
    
    
    /**
     * Room-wide listener for pushed messages and notifications; inside this class it is assigned
     * only by setOnLiveChatRoomListener, which ignores null, so once set it stays non-null.
     */
    OnLiveChatRoomListener listener;

    /**
     * Every request goes through this service, and each call returns a reply string that RetValue
     * parses into either a serial number or an error code.
     */
    private ILiveChatRoomService liveService; //接口代理层
    /** 回调函数对象 */
    private final LiveChatRoomCallBack serviceCallback = new ChatServiceForwarder(this);

    /**
     * A null service throws IllegalArgumentException, which the catch below does not handle, so
     * construction fails. A RemoteException from registerCallback ends the constructor without the
     * success log and without rethrowing, leaving the service set but possibly not wired to
     * serviceCallback.
     */
    public LiveChatRoomManagerImpl(ILiveChatRoomService chatService) {
        try {
            this.liveService = chatService; //初始化接口代理层
            if (chatService != null) {
                // Registration must happen before any request, because the service reports results
                // through this callback object.
                this.liveService.registerCallback(serviceCallback); 
            }else {
                throw new IllegalArgumentException("ILiveManager null");
            }
            LiveChatRoomParser.logDebug(LOG_TAG, "init livechatroommanager success");
        } catch (RemoteException e) {}
    }
    
    /**
     * Invokes the listener right away on the calling thread. The service-failure paths in the
     * request methods instead post their error later, so the timing of error delivery depends on
     * which check fails.
     */
    private static void notifyParamError(ISubListener listener) {
        logParamNull();
        if (listener != null)
            listener.onResult(StringUtils.buildError(170012));
    }
    /**
     * Passes on the ECError that a validator put inside its ECException, invoking the listener on
     * the calling thread.
     */
    private static void notifyValidationError(ISubListener listener, ECException error) {
        logParamNull();
        if (listener != null) 
            listener.onResult(error.error);
    }

    // Delivers the result of a sent message to its listener.
    static void notifySendMessageResult(LiveChatRoomManagerImpl manager, int serialNum, int code) {
        // The keep flag decides whether CallbackDispatcher leaves the pending entry registered
        // after this lookup. The same flag and serial number go to the notifier, so that task can
        // act on an entry that is still kept.
        boolean keep = CallbackDispatcher.shouldKeep(serialNum);
        CallbackDispatcher.PendingCallback pending = CallbackDispatcher.lookupKeeping(serialNum, keep);
        if (pending != null && pending.callback instanceof OnSendLiveChatRoomMessageListener) {
            OnSendLiveChatRoomMessageListener callback = (OnSendLiveChatRoomMessageListener) pending.callback;
            // sendLiveChatRoomMessage registers the ECMessage itself as the pending data, so this
            // cast gives back the caller's own message object, and the status change below shows
            // up on it.
            ECMessage message = (ECMessage) pending.data;
            // Only code 200 counts as success; every other code, including other 2xx values, marks
            // the message FAILED.
            if (code == 200) {
                message.setMsgStatus(ECMessage.MessageStatus.SUCCESS);
            } else {
                message.setMsgStatus(ECMessage.MessageStatus.FAILED);
            }
            // The listener runs on the UI thread. The status set above is already on the message
            // before the task is posted.
            ECHandlerHelper.postRunnOnUI(new SendLiveChatRoomMessageResultNotifier(manager, callback, code, message, keep, serialNum));
            Logger2.debug(LOG_TAG, "notify UI success serialNum %d", serialNum);
        } else {
            Logger2.warn(LOG_TAG, "notify UI error callback null");
        }
    }

    /**
     * The room and member are parsed from the JSON before the lookup, so parsing happens even when
     * no listener is found.
     */
    static void notifyEnterRoomResult(LiveChatRoomManagerImpl manager, int serialNum, int code, String json) {
        ECLiveChatRoom room = LiveChatRoomParser.parseRoom(json);
        ECLiveChatRoomMember member = LiveChatRoomParser.parseMember(json);
        CallbackDispatcher.PendingCallback pending = CallbackDispatcher.lookup(serialNum);
        if (pending != null && pending.callback instanceof OnEnterLiveChatRoomListener) {
            OnEnterLiveChatRoomListener callback = (OnEnterLiveChatRoomListener) pending.callback;
            // The parsed member gets the roomId that joinLiveChatRoom stored in the
            // PendingCallback, so the member reported to the app carries the id the caller asked
            // for.
            member.roomId = pending.roomId;
            ECHandlerHelper.postRunnOnUI(new EnterLiveChatRoomResultNotifier(manager, callback, code, room, member));
            Logger2.debug(LOG_TAG, "notify UI All success serialNum %d", serialNum);
        } else {
            Logger2.warn(LOG_TAG, "notify UI error callback null");
        }
    }

    // Dispatches an incoming live chat room message or, for type 14, a room notification.
    static void handleLiveMessage(LiveChatRoomManagerImpl manager, String json) {
        // Null or empty JSON is dropped without a log, and so is JSON that NotifyParser cannot
        // turn into a message.
        if (!StringUtils.isNullOrEmpty(json)) {
            NotifyMessage notifyMessage = NotifyParser.parse(json);
            if (notifyMessage == null) {
                LiveChatRoomParser.logInfo(LOG_TAG, "live handleNoVersionMessage null");
            } else if (notifyMessage.type == 14) {
                // A notification is only built when both sender and userData are present; if
                // either is empty the push is dropped without a log.
                if (!TextUtils.isEmpty(notifyMessage.sender) && !TextUtils.isEmpty(notifyMessage.userData)) {
                    ECLiveChatRoomNotification notification = new ECLiveChatRoomNotification();
                    // noticeType starts as None and stays None unless userData carries a type
                    // field.
                    notification.noticeType = ECLiveEnums.ECNoticeType.None;
                    notification.sender = notifyMessage.sender;
                    notification.nickName = notifyMessage.nickName;
                    String userData = notifyMessage.userData;
                    if (!TextUtils.isEmpty(userData)) {
                        try {
                            JSONObject object = new JSONObject(userData);
                            if (object.has("roomId")) {
                                notification.roomId = object.getString("roomId");
                            }
                            if (object.has("roomName")) {
                                notification.roomName = object.getString("roomName");
                            }
                            if (object.has("member")) {
                                notification.member = object.getString("member");
                            }
                            if (object.has("nickName")) {
                                // A nickName in userData overrides the one taken from the notify
                                // message just above.
                                notification.nickName = object.getString("nickName");
                            }
                            if (object.has("notifyExt")) {
                                String string = object.getString("notifyExt");
                                // notifyExt arrives Base64-encoded and is decoded before delivery;
                                // a null value becomes an empty string.
                                notification.notifyExt = string == null ? "" : LiveChatRoomParser.decodeBase64(string);
                            }
                            if (object.has("msgDateCreated")) {
                                String string = object.getString("msgDateCreated");
                                // msgDateCreated is parsed as a long and then formatted. An empty
                                // value leaves the timestamp as an empty string.
                                notification.timestamp = StringUtils.isNullOrEmpty(string) ? "" : LiveChatRoomParser.formatTime(Long.parseLong(string));
                            }
                            if (object.has("type")) {
                                // The numeric type and role fields are mapped through
                                // ECLiveEnums.ECNoticeType.parseType and ECRole.formatV.
                                notification.noticeType = ECLiveEnums.ECNoticeType.parseType(object.getInt("type"));
                            }
                            if (object.has("role")) {
                                notification.role = ECRole.formatV(object.getInt("role"));
                            }
                        } catch (JSONException e) {
                            // A JSONException stops reading the remaining fields but does not drop
                            // the notification. Fields read before the failure are kept, and the
                            // notification is still posted below.
                            LiveChatRoomParser.logInfo(LOG_TAG, "handleNoticeMessage error");
                        }
                        // For notifications the listener check comes after parsing, so the
                        // userData JSON is parsed even when nobody is listening.
                        if (!manager.hasListener()) {
                            LiveChatRoomParser.logInfo(LOG_TAG, "handleMessage found listener is null, notice error");
                        } else {
                            ECHandlerHelper.postRunnOnUI(new LiveChatRoomNotificationTask(manager, notification));
                        }
                    }
                }
            } else if (!manager.hasListener()) {
                LiveChatRoomParser.logInfo(LOG_TAG, "handleMessage found listener is null");
            } else {
                // Every non-notification push becomes a TXT message, but only type 1 gets a text
                // body; for other types the message is delivered without a body set here.
                ECMessage message = ECMessage.createECMessage(ECMessage.Type.TXT);
                message.setType(ECMessage.Type.TXT);
                if (notifyMessage.type == 1) {
                    message.setBody(new ECTextMessageBody(notifyMessage.text));
                }
                message.setFrom(notifyMessage.sender);
                message.setNickName(notifyMessage.nickName);
                message.setTo(notifyMessage.receiver);
                // A non-positive server time falls back to the local current time. For example,
                // time 0 gives StringUtils.currentTime().
                message.setMsgTime(notifyMessage.time > 0L ? notifyMessage.time : StringUtils.currentTime());
                message.setMsgStatus(ECMessage.MessageStatus.SUCCESS);
                // Direction is SEND only when the sender is the logged-in user and differs from
                // the receiver. Sender "a", user "a", receiver "r1" gives SEND; sender "a" with
                // receiver "a" gives RECEIVE; any other sender gives RECEIVE.
                if (!StringUtils.isNullOrEmpty(notifyMessage.sender) && notifyMessage.sender.equals(UserAgentManager.getUserId()) && !notifyMessage.sender.equals(notifyMessage.receiver)) {
                    message.setDirection(ECMessage.Direction.SEND);
                } else {
                    message.setDirection(ECMessage.Direction.RECEIVE);
                }
                message.setUserData(notifyMessage.userData);
                ECHandlerHelper.postRunnOnUI(new LiveChatRoomMessageTask(manager, message));
            }
        }
    }

    /**
     * Checked by handleLiveMessage before it posts any message or notification task, because those
     * tasks need a room listener.
     */
    final boolean hasListener() {
        return listener != null;
    }
    private static void logParamNull() {
        LiveChatRoomParser.logInfo(LOG_TAG, "found param is null ,please check it");
    }

    /**
     * Posts the exit result to the OnExitLiveChatRoomListener registered by exitLiveChatRoom. A
     * missing entry, or one of another listener type, is only logged.
     */
    static void notifyExitRoomResult(LiveChatRoomManagerImpl manager, int serialNum, int code) {
        CallbackDispatcher.PendingCallback pending = CallbackDispatcher.lookup(serialNum);
        if (pending != null && pending.callback instanceof OnExitLiveChatRoomListener) {
            OnExitLiveChatRoomListener callback = (OnExitLiveChatRoomListener) pending.callback;
            ECHandlerHelper.postRunnOnUI(new ExitLiveChatRoomResultNotifier(manager, callback, code));
            Logger2.debug(LOG_TAG, "notify UI success serialNum %d", serialNum);
        } else {
            Logger2.warn(LOG_TAG, "notify UI error callback null");
        }
    }

    /**
     * The room is parsed from the JSON before the lookup, so a failed lookup still costs a parse;
     * the room is passed to the notifier as parsed.
     */
    static void notifyQueryRoomInfoResult(LiveChatRoomManagerImpl manager, int serialNum, int code, String json) {
        ECLiveChatRoom room = LiveChatRoomParser.parseRoom(json);
        CallbackDispatcher.PendingCallback pending = CallbackDispatcher.lookup(serialNum);
        if (pending != null && pending.callback instanceof OnQueryLiveChatRoomInfoListener) {
            OnQueryLiveChatRoomInfoListener callback = (OnQueryLiveChatRoomInfoListener) pending.callback;
            ECHandlerHelper.postRunnOnUI(new QueryLiveChatRoomInfoResultNotifier(manager, callback, code, room));
            Logger2.debug(LOG_TAG, "notify UI success serialNum %d", serialNum);
        } else {
            Logger2.warn(LOG_TAG, "notify UI error callback null");
        }
    }

    static void notifyKickMemberResult(LiveChatRoomManagerImpl manager, int serialNum, int code) {
        CallbackDispatcher.PendingCallback pending = CallbackDispatcher.lookup(serialNum);
        if (pending != null && pending.callback instanceof OnLiveChatRoomKickMemberListener) {
            OnLiveChatRoomKickMemberListener callback = (OnLiveChatRoomKickMemberListener) pending.callback;
            ECHandlerHelper.postRunnOnUI(new KickMemberTask(manager, callback, code));
            Logger2.debug(LOG_TAG, "notify UI success serialNum %d", serialNum);
        } else {
            Logger2.warn(LOG_TAG, "notify UI error callback null");
        }
    }

    /**
     * queryLiveChatRoomMember and queryLiveChatRoomMembers both lead here, and the listener type
     * stored at registration picks the notifier. Both notifiers get the same parsed list.
     */
    static void notifyQueryMembersResult(LiveChatRoomManagerImpl manager, int serialNum, int code, String json) {
        ArrayList<ECLiveChatRoomMember> members = LiveChatRoomParser.parseMemberList(json);
        CallbackDispatcher.PendingCallback pending = CallbackDispatcher.lookup(serialNum);
        if (pending != null && pending.callback != null) {
            // The single-member listener type is tested first. If the callback matches neither
            // type, nothing is posted and nothing is logged.
            if (pending.callback instanceof OnQuerySingleLiveChatRoomMembersListener) {
                OnQuerySingleLiveChatRoomMembersListener callback = (OnQuerySingleLiveChatRoomMembersListener) pending.callback;
                ECHandlerHelper.postRunnOnUI(new QuerySingleLiveChatRoomMemberResultNotifier(manager, members, callback, code));
                Logger2.debug(LOG_TAG, "notify UI success serialNum %d", serialNum);
            } else if (pending.callback instanceof OnQueryLiveChatRoomMembersListener) {
                OnQueryLiveChatRoomMembersListener callback = (OnQueryLiveChatRoomMembersListener) pending.callback;
                ECHandlerHelper.postRunnOnUI(new QueryLiveChatRoomMembersResultNotifier(manager, callback, code, members));
                Logger2.debug(LOG_TAG, "notify UI Single success serialNum %d", serialNum);
            }
        } else {
            Logger2.warn(LOG_TAG, "notify UI error callback null");
        }
    }

    /**
     * Posts the outcome of modifyLiveChatRoomInfo to its OnUpdateLiveChatRoomListener. The result
     * carries only the code, with no room payload.
     */
    static void notifyUpdateRoomResult(LiveChatRoomManagerImpl manager, int serialNum, int code) {
        CallbackDispatcher.PendingCallback pending = CallbackDispatcher.lookup(serialNum);
        if (pending != null && pending.callback instanceof OnUpdateLiveChatRoomListener) {
            OnUpdateLiveChatRoomListener callback = (OnUpdateLiveChatRoomListener) pending.callback;
            ECHandlerHelper.postRunnOnUI(new UpdateLiveChatRoomResultNotifier(manager, callback, code));
            Logger2.debug(LOG_TAG, "notify UI success serialNum %d", serialNum);
        } else {
            Logger2.warn(LOG_TAG, "notify UI error callback null");
        }
    }

    /**
     * Posts the outcome of modifyLiveChatRoomMemberRole; like the other code-only results, it
     * passes no JSON.
     */
    static void notifyControlRoleResult(LiveChatRoomManagerImpl manager, int serialNum, int code) {
        CallbackDispatcher.PendingCallback pending = CallbackDispatcher.lookup(serialNum);
        if (pending != null && pending.callback instanceof OnControlMemberRoleListener) {
            OnControlMemberRoleListener callback = (OnControlMemberRoleListener) pending.callback;
            ECHandlerHelper.postRunnOnUI(new ControlMemberRoleResultNotifier(manager, callback, code));
            Logger2.debug(LOG_TAG, "notify UI success serialNum %d", serialNum);
        } else {
            Logger2.warn(LOG_TAG, "notify UI error callback null");
        }
    }

    /**
     * Shared by dfriendLiveChatRoomMember and forbidLiveChatRoomMember, which both register
     * OnControlMemberStateListener instances.
     */
    static void notifyControlStateResult(LiveChatRoomManagerImpl manager, int serialNum, int code) {
        CallbackDispatcher.PendingCallback pending = CallbackDispatcher.lookup(serialNum);
        if (pending != null && pending.callback instanceof OnControlMemberStateListener) {
            OnControlMemberStateListener callback = (OnControlMemberStateListener) pending.callback;
            ECHandlerHelper.postRunnOnUI(new ControlMemberStateTask(manager, callback, code));
            Logger2.debug(LOG_TAG, "notify UI success serialNum %d", serialNum);
        } else {
            Logger2.warn(LOG_TAG, "notify UI error callback null");
        }
    }

    /**
     * Posts the outcome of modifyLiveChatRoomSelfInfo, found by the serial number it registered.
     */
    static void notifyUpdateSelfInfoResult(LiveChatRoomManagerImpl manager, int serialNum, int code) {
        CallbackDispatcher.PendingCallback pending = CallbackDispatcher.lookup(serialNum);
        if (pending != null && pending.callback instanceof OnUpdateSelfInfoListener) {
            OnUpdateSelfInfoListener callback = (OnUpdateSelfInfoListener) pending.callback;
            ECHandlerHelper.postRunnOnUI(new UpdateSelfInfoTask(manager, callback, code));
            Logger2.debug(LOG_TAG, "notify UI success serialNum %d", serialNum);
        } else {
            Logger2.warn(LOG_TAG, "notify UI error callback null");
        }
    }
    

    /**
     * Only memberId, roomId and status are required here; notifyWrapper goes to
     * LiveNotifyValidator and the service without its own null check.
     */
    @Override
    public void dfriendLiveChatRoomMember(String memberId, String roomId, ECState status , ECLiveNotifyWrapper notifyWrapper,  OnControlMemberStateListener listener) {
        if (TextUtils.isEmpty(memberId) || TextUtils.isEmpty(roomId) || status == null) {
            notifyParamError(listener);
            return ;
        }
        
        // An ECException whose isError() is false does not stop the request: the call goes ahead
        // as if validation had passed.
        LiveNotifyValidator validator = new LiveNotifyValidator(notifyWrapper);
        try {
            validator.validate();
        }
        catch (ECException e) {
            if (e.isError()) {
                //. 校验失败
                notifyValidationError(listener, e);
                return;
            }
        }
        
        // Wraps the given state in a control option with a fixed first value of -1, so this call
        // and forbidLiveChatRoomMember share the same service method, controlMemberState.
        ECLiveControlOption option = new ECLiveControlOption(-1, status);
        int errorCode ;
        try {
            String serialNumber = liveService.controlMemberState(memberId, roomId, option, notifyWrapper);
            RetValue retValue = RetValue.parse(serialNumber);
            if (retValue.isSuccess()) { //Success
                // The PendingCallback is built with memberId, not roomId, so that field holds the
                // member id for this request; notifyControlStateResult reads only the callback.
                CallbackDispatcher.register(retValue, new CallbackDispatcher.PendingCallback(memberId, listener));
                return;
            }
            
            //. error
            errorCode = retValue.getRetValue();

        } catch (RemoteException e) {
            errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
            LiveChatRoomParser.logError(LOG_TAG, e, "get RemoteException on controlMemberState");
        }

        //.  抛通知，异步发送
        if (listener != null) {
            // The error is built here, outside the Runnable, because errorCode is not effectively
            // final and cannot be captured.
            final ECError e = StringUtils.buildError(errorCode);
            // The listener gets the error on the UI thread after a delay of 500, never before this
            // method has returned.
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    listener.onResult(e);                     
                }
            }, 500);
        }
    }

    /**
     * Unlike dfriendLiveChatRoomMember, this method also rejects a null notifyWrapper before
     * running the validator.
     */
    @Override
    public void exitLiveChatRoom(String roomId , ECLiveNotifyWrapper notifyWrapper,  OnExitLiveChatRoomListener listener) {
        if (TextUtils.isEmpty(roomId) || notifyWrapper == null) {
            notifyParamError(listener);
            return ;
        }
        
        LiveNotifyValidator validator = new LiveNotifyValidator(notifyWrapper);
        try {
            validator.validate();
        }
        catch (ECException e) {
            if (e.isError()) {
                //. 校验失败
                notifyValidationError(listener, e);
                return;
            }
        }
        
        int errorCode ;
        try {
            String serialNumber = liveService.exitRoom(roomId,  notifyWrapper);  
            RetValue retValue = RetValue.parse(serialNumber);
            if (retValue.isSuccess()) { //Success
                CallbackDispatcher.register(retValue, new CallbackDispatcher.PendingCallback(roomId, listener));
                return;
            }
            
            //. error
            errorCode = retValue.getRetValue();

        } catch (RemoteException e) {
            errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
            LiveChatRoomParser.logError(LOG_TAG, e, "get RemoteException on exitLiveChatRoom");
        }

        if (listener != null) {
            final ECError e = StringUtils.buildError(errorCode);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    listener.onResult(e);                     
                }
            }, 500);
        }
    }

    /**
     * Forbids with a caller-built ECLiveControlOption, so both option and notifyWrapper must be
     * non-null, while memberId and roomId must be non-empty.
     */
    @Override
    public void forbidLiveChatRoomMember(String memberId, String roomId, ECLiveControlOption option, ECLiveNotifyWrapper notifyWrapper, OnControlMemberStateListener listener) {
        if (TextUtils.isEmpty(memberId) || TextUtils.isEmpty(roomId)) {
            notifyParamError(listener);
            return ;
        }
        
        // The loop stops at the first null. With option set and notifyWrapper null, index 0 leaves
        // isFound false and index 1 sets it to true and breaks, so the parameter error is
        // reported.
        Object[] params = new Object[]{option, notifyWrapper};
        boolean isFound = false;
        for (int i = 0; i < params.length; i++) {
            if (params[i] == null) {
                isFound = true;
            }
            else {
                isFound = false;
            }
            if (isFound) {
                break;
            }
        }
        if (isFound) {
            notifyParamError(listener);
            return ;
        }
        
        LiveNotifyValidator validator = new LiveNotifyValidator(notifyWrapper);
        try {
            validator.validate();
        }
        catch (ECException e) {
            if (e.isError()) {
                //. 校验失败
                notifyValidationError(listener, e);
                return;
            }
        }
        
        int errorCode ;
        try {
            String serialNumber = liveService.controlMemberState(memberId, roomId, option, notifyWrapper);
            RetValue retValue = RetValue.parse(serialNumber);
            if (retValue.isSuccess()) { //Success
                CallbackDispatcher.register(retValue, new CallbackDispatcher.PendingCallback(memberId, listener));
                return;
            }
            
            //. error
            errorCode = retValue.getRetValue();

        } catch (RemoteException e) {
            errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
            LiveChatRoomParser.logError(LOG_TAG, e, "get RemoteException on controlMemberState");
        }

        //.  抛通知，异步发送
        if (listener != null) {
            final ECError e = StringUtils.buildError(errorCode);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    listener.onResult(e);                     
                }
            }, 500);
        }
    }

    /**
     * Needs roomId, memberInfo and notifyWrapper, and runs two validators in order. A member-info
     * error is reported without the notify wrapper being checked.
     */
    @Override
    public void joinLiveChatRoom(String roomId, ECLiveChatRoomMemberInfoBuilder memberInfo, ECLiveNotifyWrapper notifyWrapper, OnEnterLiveChatRoomListener listener) {
        if (StringUtils.isNullOrEmpty(roomId) ||  memberInfo == null || notifyWrapper == null) {
            notifyParamError(listener);
            return ;
        }
        
        // As with the notify validator, an ECException whose isError() is false lets the join go
        // ahead.
        ChatRoomMemberInfoValidator validator = new ChatRoomMemberInfoValidator(memberInfo);
        try {
            validator.validate();
        }
        catch (ECException e) {
            if (e.isError()) {
                //. 校验失败
                notifyValidationError(listener, e);
                return;
            }
        }
        
        LiveNotifyValidator notifyValidator = new LiveNotifyValidator(notifyWrapper);
        try {
            notifyValidator.validate();
        }
        catch (ECException e) {
            if (e.isError()) {
                //. 校验失败
                notifyValidationError(listener, e);
                return;
            }
        }
        
        int errorCode ;
        try {
            // On success the room and member arrive later through notifyEnterRoomResult, which
            // reads back the roomId stored at registration just below.
            String serialNumber = liveService.enterRoom(roomId , memberInfo ,  notifyWrapper);
            RetValue retValue = RetValue.parse(serialNumber);
            if (retValue.isSuccess()) { //Success
                // The roomId stored here becomes member.roomId in notifyEnterRoomResult.
                CallbackDispatcher.register(retValue, new CallbackDispatcher.PendingCallback(roomId, listener));
                return;
            }
            
            //. error
            errorCode = retValue.getRetValue();

        } catch (RemoteException e) {
            errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
            LiveChatRoomParser.logError(LOG_TAG, e, "get RemoteException on enterLiveChatRoom");
        }

        if (listener != null) {
            final ECError e = StringUtils.buildError(errorCode);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    listener.onResult(e);                     
                }
            }, 500);
        }
    }

    /**
     * The service takes roomId before memberId, the reverse of the order checked in the guard; the
     * pending entry is stored under roomId.
     */
    @Override
    public void kickLiveChatRoomMember(String roomId, String memberId, ECLiveNotifyWrapper notifyWrapper, OnLiveChatRoomKickMemberListener listener) {
        if (TextUtils.isEmpty(memberId) || TextUtils.isEmpty(roomId) || notifyWrapper == null) {
            notifyParamError(listener);
            return ;
        }
        
        LiveNotifyValidator validator = new LiveNotifyValidator(notifyWrapper);
        try {
            validator.validate();
        }
        catch (ECException e) {
            if (e.isError()) {
                //. 校验失败
                notifyValidationError(listener, e);
                return;
            }
        }
        
        int errorCode ;
        try {
            String serialNumber = liveService.kickMember(roomId  , memberId, notifyWrapper);
            RetValue retValue = RetValue.parse(serialNumber);
            if (retValue.isSuccess()) { //Success
                CallbackDispatcher.register(retValue, new CallbackDispatcher.PendingCallback(roomId, listener));
                return;
            }
            
            //. error
            errorCode = retValue.getRetValue();

        } catch (RemoteException e) {
            errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
            LiveChatRoomParser.logError(LOG_TAG, e, "get RemoteException on kickMember");
        }

        if (listener != null) {
            final ECError e = StringUtils.buildError(errorCode);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    listener.onResult(e);                     
                }
            }, 500);
        }
    }

    /**
     * The target room comes from the builder. After nullToEmpty a missing roomId reaches the
     * service as an empty string, since this method does not check it separately.
     */
    @Override
    public void modifyLiveChatRoomInfo(ECLiveChatRoomModifyBuilder modifyInfo, ECLiveNotifyWrapper notifyWrapper, OnUpdateLiveChatRoomListener listener) {
        if(modifyInfo == null || notifyWrapper == null) {
            notifyParamError(listener);
            return ;
        }
        
        LiveNotifyValidator validator = new LiveNotifyValidator(notifyWrapper);
        try {
            validator.validate();
        }
        catch (ECException e) {
            if (e.isError()) {
                //. 校验失败
                notifyValidationError(listener, e);
                return;
            }
        }

        // Null builder fields become empty strings, so the service always gets non-null text
        // arguments.
        String roomId = LiveChatRoomParser.nullToEmpty(modifyInfo.roomId);
        String roomName = LiveChatRoomParser.nullToEmpty(modifyInfo.roomName);
        String desc =  LiveChatRoomParser.nullToEmpty(modifyInfo.desc);
        String ext =  LiveChatRoomParser.nullToEmpty(modifyInfo.roomExt);
        // The builder's mode is passed as the service's room type argument without any mapping.
        int roomType = modifyInfo.mode;
        int errorCode ;
        try {
            String serialNumber = liveService.modifyRoom(roomId, roomName, desc, ext, roomType, notifyWrapper);
            RetValue retValue = RetValue.parse(serialNumber);
            if (retValue.isSuccess()) { //Success
                CallbackDispatcher.register(retValue, new CallbackDispatcher.PendingCallback(roomId, listener));
                return;
            }
            
            //. error
            errorCode = retValue.getRetValue();

        } catch (RemoteException e) {
            errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
            LiveChatRoomParser.logError(LOG_TAG, e, "get RemoteException on modifyLiveChatRoom");
        }

        if (listener != null) {
            final ECError e = StringUtils.buildError(errorCode); 
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    listener.onResult(e);                     
                }
            }, 500);
        }
    }

    /**
     * The role goes to the service as role.value(), and it must be non-null together with both ids
     * and the notify wrapper.
     */
    @Override
    public void modifyLiveChatRoomMemberRole(String roomId, String memberId, ECRole role, ECLiveNotifyWrapper notifyWrapper, OnControlMemberRoleListener listener) {
        if (TextUtils.isEmpty(memberId) || TextUtils.isEmpty(roomId) || role == null || notifyWrapper == null) {
            notifyParamError(listener);
            return ;
        }
        
        LiveNotifyValidator validator = new LiveNotifyValidator(notifyWrapper);
        try {
            validator.validate();
        }
        catch (ECException e) {
            if (e.isError()) {
                //. 校验失败
                notifyValidationError(listener, e);
                return;
            }
        }

        int errorCode ;
        try {
            // Argument order is roomId, memberId, role value, wrapper; the pending entry is stored
            // under roomId.
            String serialNumber = liveService.modifyMemberRole(roomId , memberId, role.value(), notifyWrapper);
            RetValue retValue = RetValue.parse(serialNumber);
            if (retValue.isSuccess()) { //Success
                CallbackDispatcher.register(retValue, new CallbackDispatcher.PendingCallback(roomId, listener));
                return;
            }
            
            //. error
            errorCode = retValue.getRetValue();

        } catch (RemoteException e) {
            errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
            LiveChatRoomParser.logError(LOG_TAG, e, "get RemoteException on controlMemberRole");
        }

        //.  抛通知，异步发送
        if (listener != null) {
            final ECError e = StringUtils.buildError(errorCode);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    listener.onResult(e);                     
                }
            }, 500);
        }
    }

    /**
     * Needs only roomId and selfInfo. There is no notify wrapper and no validator, so the nickname
     * and extension go to the service after only nullToEmpty.
     */
    @Override
    public void modifyLiveChatRoomSelfInfo(String roomId, ECLiveChatRoomMemberInfoBuilder selfInfo,  OnUpdateSelfInfoListener listener) {
        
        if (TextUtils.isEmpty(roomId) || selfInfo == null) {
            notifyParamError(listener);
            return ;
        }
        int errorCode ;
        String nickName = LiveChatRoomParser.nullToEmpty(selfInfo.nickName);
        String ext = LiveChatRoomParser.nullToEmpty(selfInfo.infoExt);
        try {
            // Null nickName or infoExt arrive at the service as empty strings.
            String serialNumber = liveService.modifySelfInfo(roomId, nickName, ext);
            RetValue retValue = RetValue.parse(serialNumber);
            if (retValue.isSuccess()) { //Success
                CallbackDispatcher.register(retValue, new CallbackDispatcher.PendingCallback(roomId, listener));
                return;
            }
            
            //. error
            errorCode = retValue.getRetValue();

        } catch (RemoteException e) {
            errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
            LiveChatRoomParser.logError(LOG_TAG, e, "get RemoteException on modifySelfInfo");
        }

        if (listener != null) {
            final ECError e = StringUtils.buildError(errorCode);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    listener.onResult(e);                     
                }
            }, 500);
        }
    }

    /**
     * The only check is a non-empty roomId; the room itself arrives later as JSON parsed in
     * notifyQueryRoomInfoResult.
     */
    @Override
    public void queryLiveChatRoomInfo(String roomId, OnQueryLiveChatRoomInfoListener listener) {
        if (TextUtils.isEmpty(roomId)) {
            notifyParamError(listener);
            return ;
        }
        int errorCode ;
        try {
            String serialNumber = liveService.queryRoomInfo(roomId);
            RetValue retValue = RetValue.parse(serialNumber);
            if (retValue.isSuccess()) { //Success
                CallbackDispatcher.register(retValue, new CallbackDispatcher.PendingCallback(roomId, listener));
                return;
            }
            
            //. error
            errorCode = retValue.getRetValue();

        } catch (RemoteException e) {
            errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
            LiveChatRoomParser.logError(LOG_TAG, e, "get RemoteException on queryLiveChatRoomInfo");
        }

        if (listener != null) {
            final ECError e = StringUtils.buildError(errorCode); 
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    listener.onResult(e);                     
                }
            }, 500);
        }
    }
    

    /**
     * Asks the service for one member with fixed arguments 2 and 1. The reply reaches the
     * OnQuerySingleLiveChatRoomMembersListener branch of notifyQueryMembersResult.
     */
    @Override
    public void queryLiveChatRoomMember(String roomId, String memberId, OnQuerySingleLiveChatRoomMembersListener listener) {
        if (StringUtils.isNullOrEmpty(roomId) || StringUtils.isNullOrEmpty(memberId)) {
            notifyParamError(listener);
            return ;
        }

        int errorCode ;
        try {
            String serialNumber = liveService.queryMembers(roomId, memberId, 2, 1);
            RetValue retValue = RetValue.parse(serialNumber);
            if (retValue.isSuccess()) { 
                CallbackDispatcher.register(retValue, new CallbackDispatcher.PendingCallback(roomId, listener));
                return;
            }
            
            //. error
            errorCode = retValue.getRetValue();

        } catch (RemoteException e) {
            errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
            LiveChatRoomParser.logError(LOG_TAG, e, "get RemoteException on queryLiveChatRoomMember");
        }

        if (listener != null) {
            final ECError e = StringUtils.buildError(errorCode); 
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    listener.onResult(e);                     
                }
            }, 500);
        }
    }

    /**
     * Room and user ids come from the condition builder after SearchMembersConditionValidator
     * passes; the page size is passed as given.
     */
    @Override
    public void queryLiveChatRoomMembers(ECLiveSearchMembersConditionBuilder condition, OnQueryLiveChatRoomMembersListener listener) {
        if (condition == null) {
            notifyParamError(listener);
            return ;
        }
        SearchMembersConditionValidator validator = new SearchMembersConditionValidator(condition);
        try {
            validator.validate();
        }
        catch (ECException e) {
            if (e.isError()) {
                //. 校验失败
                notifyValidationError(listener, e);
                return;
            }
        }
        String roomId = LiveChatRoomParser.nullToEmpty(condition.getRoomId());
        String userId = LiveChatRoomParser.nullToEmpty(condition.getUserId());
        int errorCode ;
        try {
            // Uses fixed argument 1 where the single-member query uses 2, and passes the builder's
            // pageSize as the count.
            String serialNumber = liveService.queryMembers(roomId, userId, 1, condition.pageSize);
            RetValue retValue = RetValue.parse(serialNumber);
            if (retValue.isSuccess()) { 
                CallbackDispatcher.register(retValue, new CallbackDispatcher.PendingCallback(roomId, listener));
                return;
            }
            
            //. error
            errorCode = retValue.getRetValue();

        } catch (RemoteException e) {
            errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
            LiveChatRoomParser.logError(LOG_TAG, e, "get RemoteException on queryLiveChatRoomMembers");
        }

        if (listener != null) {
            final ECError e = StringUtils.buildError(errorCode); 
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    listener.onResult(e);                     
                }
            }, 500);
        }
    }



    /**
     * Returns a reply string at once and reports the final outcome later through the listener.
     * Only the first guard also calls the listener (and returns null); the body-type, empty-text
     * and length checks just return an error string.
     */
    @Override
    public String sendLiveChatRoomMessage(ECMessage msg,   OnSendLiveChatRoomMessageListener listener) {
        String text = "";
        // Only TXT messages that have a non-empty recipient are accepted.
        if (msg == null || msg.getType() != ECMessage.Type.TXT || StringUtils.isNullOrEmpty(msg.getTo()) ) {
            notifyParamError(listener);
            return null;
        }
        
        // A TXT message whose body is not an ECTextMessageBody returns the formatted 170012 value,
        // without calling the listener.
        if (!(msg.getBody() instanceof ECTextMessageBody)) {
            Logger2.warn(LOG_TAG, "sendLiveChatRoomMessage can't be without ECTextMessageBody .");
            text = RetValue.formatRetValue(170012);
            return text;
        }

        
        ECTextMessageBody msgBody = (ECTextMessageBody)msg.getBody();
        // Text that is null or only whitespace returns PARAMETER_EMPTY. For example, "   " trims
        // to length 0.
        if (msgBody.getMessage() == null || msgBody.getMessage().trim().length() == 0) {
            //.
            text = RetValue.formatRetValue(SdkErrorCode.PARAMETER_EMPTY);
            return text;
        }
        
        // A local message id from a fresh short id is set first; it is replaced below by a
        // serial-based id once the service accepts the send.
        final long shortId = StringUtils.nextShortId();
        msg.setMsgId(IMRequestHelper.buildMsgId(String.valueOf(shortId)));
        msg.setMsgStatus(ECMessage.MessageStatus.SENDING);
        msg.setDirection(ECMessage.Direction.SEND);
        msg.setMsgTime(StringUtils.currentTime());
        String targetId = msg.getTo();
        String message = msgBody.getMessage();
        String userData = StringUtils.isNullOrEmpty(msg.getUserData()) ? "" : msg.getUserData();
        // Text longer than 2048 characters returns the formatted 170001 value. Exactly 2048
        // characters is allowed.
        if (msgBody.getMessage().length() > 2048) {
            return RetValue.formatRetValue(170001);
        }

        //. isDebugTag
        String msgBodyTxt = msgBody.getMessage();
        // Text recognized by DebugUrlUtils switches the global log debug mode on or off, and the
        // message is still sent afterwards.
        if (DebugUrlUtils.isDebugUrl(msgBodyTxt)) {
            boolean isDebug = DebugUrlUtils.isDebugSwitchOn(msgBodyTxt);
            com.yuntongxun.ecsdk.core.log.LogConfig.setDebugMode(isDebug);
        }

        RetValue retValue = null;
        try {
            // The message text, target and userData go to the service; a null userData was turned
            // into an empty string above.
            String serialNumber = liveService.sendMessage(1, message, targetId, userData, false, "");
            retValue = RetValue.parse(serialNumber);
            if (retValue.isSuccess()) { 
                // The message object is stored as the pending data, so notifySendMessageResult can
                // later set SUCCESS or FAILED on this same instance.
                CallbackDispatcher.register(retValue, new CallbackDispatcher.PendingCallback(msg, listener));
            }

        } catch (RemoteException e) {
            LiveChatRoomParser.logError(LOG_TAG, e, "get RemoteException on queryLiveChatRoomInfo");
        }
        
        // On success the message id is rebuilt from the serial number, so the caller's message
        // carries the same id the service reply is tracked by.
        if (retValue != null && retValue.isSuccess()) {
            msg.setMsgStatus(ECMessage.MessageStatus.SENDING);
            msg.setMsgId(IMRequestHelper.buildMsgIdFromSerial(retValue.getSerialNum()));
        }
        
      // When the service call throws, retValue stays null and the service-unreachable
      // error value 170013 is returned instead.
      return retValue == null ? RetValue.formatRetValue(SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR) : retValue.getRawValue();
    }
    
    /**
     * A null listener is ignored, so passing null cannot clear a listener that is already set.
     */
    @Override
    public void setOnLiveChatRoomListener(OnLiveChatRoomListener listener) {
        if (listener == null) {
            LiveChatRoomParser.logInfo(LOG_TAG, "setOnLiveChatRoomListener null");
            return ;
        }
        LiveChatRoomParser.logDebug(LOG_TAG, "setOnLiveChatRoomListener callback for livechat sdk");
        // From now on handleLiveMessage posts pushed messages and notifications, because
        // hasListener returns true.
        this.listener = listener;
    }



}
