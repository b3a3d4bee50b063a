/*
 * Bridges native share-meeting events to a Java MeetingListener. create constructs the handler and
 * registers it with CShareMeetingCore under the name and JNI signature of onShareMeetingCallBack,
 * so that the native layer can call back into it. setCallback later installs the listener. Each
 * native call logs the event (except code 93002), then a switch maps the integer event code to one
 * listener method, passing some mix of the serial, the result code and the normalized message. The
 * listener field is the only shared state: while it is null, events are logged as such and
 * dropped, and each case catches the listener's RemoteException so it does not propagate back into
 * the native call.
 */
package com.yuntongxun.ecsdk.core.service;

import android.content.Context;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.ContextHolder;
import com.yuntongxun.ecsdk.core.util.StringUtils;
import com.yuntongxun.ecsdk.core.jni.CShareMeetingCore;
import com.yuntongxun.ecsdk.core.log.Logger2;

import org.json.JSONObject;

/**
 * Handler for sdk call Phone to callback
 */
public class ShareMeetingCallBackHandler extends ContextHolder {

    /**
     * Log tag shared by every message this handler writes, including the per-event line and the
     * RemoteException reports.
     */
    private final static String TAG = Logger2.getSimpleName(ShareMeetingCallBackHandler.class);

    /**
     * Listener that receives dispatched events. It stays null until setCallback is called, and
     * every case checks it before use, so events that arrive before then are logged and discarded
     * rather than queued.
     */
    private MeetingListener callback;

    /**
     * Private so that instances come only from create, which also performs the native registration
     * the handler needs in order to receive anything.
     */
    private ShareMeetingCallBackHandler(Context context) {
        super(context);
    }

    /**
     * Both strings must match onShareMeetingCallBack exactly: the JNI descriptor
     * (ILjava/lang/String;II)Ljava/lang/Object; means parameters int, String, int, int and an
     * Object return. Renaming the method or changing its parameter or return types without
     * updating these strings leaves the native side unable to find the method.
     */
    public static ShareMeetingCallBackHandler create(Context context) {
        ShareMeetingCallBackHandler handler = new ShareMeetingCallBackHandler(context);
        String callBackMethod = "onShareMeetingCallBack";
        String sign = "(ILjava/lang/String;II)Ljava/lang/Object;";
        // Registration happens before the handler is returned, so native events can arrive even
        // before the caller has installed a listener with setCallback.
        CShareMeetingCore.setCallBackObj(handler, callBackMethod, sign);
        return handler;
    }

    /**
     * Replaces any earlier listener outright. Passing null turns every later event into a
     * log-and-drop, because each case tests the field for null.
     */
    public final void setCallback(MeetingListener callback) {
        Logger2.d(TAG, "set callback for  push");
        this.callback = callback;
    }

    /**
     * Entry point for the native layer. eventMark selects the event type, eventData carries its
     * payload, sdkRet is the result code, and serial is passed to most listener methods as their
     * first argument. The method always returns null.
     */
    public Object onShareMeetingCallBack(int eventMark, String eventData, int sdkRet, int serial) {
        // Most listeners receive this normalized copy of eventData; only case 707 parses the raw
        // eventData instead.
        String mark = StringUtils.normalize(eventData);
        // Only event 93002 skips this log line; every other code, including codes the switch
        // ignores, is logged with its message, result code and serial. The "id" part of the line
        // is always empty.
        if (eventMark != 93002) {
            Logger2.log(TAG, "[onShareMeetingCallBack]  event: " + eventMark + ", id: " + "" + ", message: " + mark
                    + ", state: " + sdkRet + " ,serialNumber: " + serial);
        }
        // This is a warning only. The switch still runs, so case 707 still parses its JSON, but no
        // listener method is called.
        if (null == callback) {
            Logger2.log(TAG, "onShareMeetingCallBack found callback is null");
        }

        // Each recognised code calls exactly one listener method. Codes without a case fall to
        // default and are ignored after logging.
        switch (eventMark) {
            case 110:
                if (null != callback) {
                    try {
                        // This call orders its arguments differently from the others: the message
                        // first, then sdkRet and serial.
                        callback.onReceiveCommand(mark, sdkRet, serial);
                    } catch (RemoteException e) {
                        // The exception is logged and not rethrown, so the native caller returns
                        // normally; every case below follows the same pattern.
                        Logger2.logException(TAG, e, "get RemoteException on handlerSendCmd");
                    }
                }
                break;
            case 707:
                try {
                    // Parses the raw eventData, not the normalized mark. Malformed JSON throws,
                    // and the catch below handles it, so the listener is not called for that
                    // event.
                    JSONObject jsonObject = new JSONObject(eventData);

                    // Defaults for absent keys: a missing "confId" or "data" becomes "", and a
                    // missing "router" becomes 0. A "router" value that cannot be read as an int
                    // throws and skips the listener.
                    String confId = "";
                    String operation = "";
                    int version = 0;
                    if (jsonObject.has("confId")) {
                        confId = jsonObject.getString("confId");
                    }
                    if (jsonObject.has("data")) {
                        operation = jsonObject.getString("data");
                    }
                    if (jsonObject.has("router")) {
                        version = jsonObject.getInt("router");
                    }

                    if (null != callback) {
                        // Parameter order here is serial, confId, sdkRet, operation, version. For
                        // example, {"confId":"c1","data":"x","router":2} with serial=5 and sdkRet=0
                        // becomes onNotifyData(5, "c1", 0, "x", 2).
                        callback.onNotifyData(serial, confId, sdkRet, operation, version);
                    }
                } catch (Exception e) {
                    // This catch also covers a RemoteException from onNotifyData. Unlike the other
                    // cases, it prints the stack trace instead of going through Logger2.
                    e.printStackTrace();
                }
                break;
            //===================================会议管理===================================
            case 90000:
                if (null != callback) {
                    try {
                        // From here on, most cases pass (serial, sdkRet, mark) unchanged to the
                        // listener method for their code.
                        callback.onCreateMeeting(serial, sdkRet, mark);
                    } catch (RemoteException e) {
                        Logger2.logException(TAG, e, "get RemoteException on onCreateMeeting");
                    }
                }
                break;
            case 90001:
                if (null != callback) {
                    try {
                        callback.onDeleteMeeting(serial, sdkRet, mark);
                    } catch (RemoteException e) {
                        Logger2.logException(TAG, e, "get RemoteException on onDeleteMeeting");
                    }
                }
                break;
            case 90002:
                if (null != callback) {
                    try {
                        callback.onUpdateMeeting(serial, sdkRet, mark);
                    } catch (RemoteException e) {
                        Logger2.logException(TAG, e, "get RemoteException on onUpdateMeeting");
                    }
                }
                break;
            case 90003:
                if (null != callback) {
                    try {
                        callback.onGetMeetingInfo(serial, sdkRet, mark);
                    } catch (RemoteException e) {
                        Logger2.logException(TAG, e, "get RemoteException on onGetMeetingInfo");
                    }
                }
                break;
            case 90004:
            // Both 90004 and 92001 reach onGetConferences with the same arguments, so the listener
            // cannot tell which code produced the call.
            case 92001:
                if (null != callback) {
                    try {
                        callback.onGetConferences(serial, sdkRet, mark);
                    } catch (RemoteException e) {
                        Logger2.logException(TAG, e, "get RemoteException on handleGetConferences");
                    }
                }
                break;
            case 90005:
                if (null != callback) {
                    try {
                        callback.onMemberJoin(serial, sdkRet, mark);
                    } catch (RemoteException e) {
                        Logger2.logException(TAG, e, "get RemoteException on handleMemberJoin");
                    }
                }
                break;
            case 90006:
                if (null != callback) {
                    try {
                        callback.onMemberQuit(serial, sdkRet, mark);
                    } catch (RemoteException e) {
                        Logger2.logException(TAG, e, "get RemoteException on handleMemberQuit");
                    }
                }
                break;
            case 90007:
                if (null != callback) {
                    try {
                        callback.onUpdateMember(serial, sdkRet, mark);
                    } catch (RemoteException e) {
                        Logger2.logException(TAG, e, "get RemoteException on handleUpdateMember");
                    }
                }
                break;
            case 90008:
                if (null != callback) {
                    try {
                        callback.onGetMember(serial, sdkRet, mark);
                    } catch (RemoteException e) {
                        Logger2.logException(TAG, e, "get RemoteException on handleGetMember");
                    }
                }
                break;
            case 90009:
                if (null != callback) {
                    try {
                        callback.onGetMemberList(serial, sdkRet, mark);
                    } catch (RemoteException e) {
                        Logger2.logException(TAG, e, "get RemoteException on handleGetMemberList");
                    }
                }
                break;
            // Code 92000 sits among the 900xx cases but is a separate code; it goes to
            // onGetHistoryMemberList.
            case 92000:
                if (null != callback) {
                    try {
                        callback.onGetHistoryMemberList(serial, sdkRet, mark);
                    } catch (RemoteException e) {
                        Logger2.logException(TAG, e, "get RemoteException on handleGetHistoryMemberList");
                    }
                }
                break;
            case 90010:
                if (null != callback) {
                    try {
                        callback.onInviteMember(serial, sdkRet, mark);
                    } catch (RemoteException e) {
                        Logger2.logException(TAG, e, "get RemoteException on handleInviteMember");
                    }
                }
                break;
            case 90011:
                if (null != callback) {
                    try {
                        callback.onKickMember(serial, sdkRet, mark);
                    } catch (RemoteException e) {
                        Logger2.logException(TAG, e, "get RemoteException on handleKickMember");
                    }
                }
                break;
            case 90012:
                if (null != callback) {
                    try {
                        callback.onMeetingControl(serial, sdkRet, mark);
                    } catch (RemoteException e) {
                        Logger2.logException(TAG, e, "get RemoteException on handleMeetingControl");
                    }
                }
                break;
            case 90013:
                if (null != callback) {
                    try {
                        callback.onMeetingRecorder(serial, sdkRet, mark);
                    } catch (RemoteException e) {
                        Logger2.logException(TAG, e, "get RemoteException on handleMeetingRecorder");
                    }
                }
                break;
            case 90015:
                if (null != callback) {
                    try {
                        callback.onStartPublish(serial, sdkRet, mark);
                    } catch (RemoteException e) {
                        Logger2.logException(TAG, e, "get RemoteException on handleStartPublish");
                    }
                }
                break;
            case 90016:
                if (null != callback) {
                    try {
                        callback.onStopPublish(serial, sdkRet, mark);
                    } catch (RemoteException e) {
                        Logger2.logException(TAG, e, "get RemoteException on handleStopPublish");
                    }
                }
                break;
            case 90017:
                if (null != callback) {
                    try {
                        callback.onStartShare(serial, sdkRet, mark);
                    } catch (RemoteException e) {
                        Logger2.logException(TAG, e, "get RemoteException on handleStartShare");
                    }
                }
                break;
            case 90018:
                if (null != callback) {
                    try {
                        callback.onStopShare(serial, sdkRet, mark);
                    } catch (RemoteException e) {
                        Logger2.logException(TAG, e, "get RemoteException on handleStopShare");
                    }
                }
                break;
            case 90019:
                if (null != callback) {
                    try {
                        // This listener gets only the message and sdkRet; serial is not passed on.
                        callback.onMeetingNotification(mark, sdkRet);
                    } catch (RemoteException e) {
                        Logger2.logException(TAG, e, "get RemoteException on handleMeetingNotification");
                    }
                }
                break;
            case 90020:
            case 90021:
                // A single listener method serves both codes: 90020 gives remote=false and 90021
                // gives remote=true. Serial and sdkRet are not passed on.
                boolean remote = eventMark == 90021;

                if (null != callback) {
                    try {
                        callback.onLogicMemberVideo(remote, mark);
                    } catch (RemoteException e) {
                        Logger2.logException(TAG, e, "get RemoteException on handleLogicMemberVideo");
                    }
                }
                break;

            case 90022:
                if (null != callback) {
                    try {
                        callback.onReject(serial, sdkRet, mark);
                    } catch (RemoteException e) {
                        Logger2.logException(TAG, e, "get RemoteException on handleReject");
                    }
                }
                break;
            case 90032:
                if (null != callback) {
                    try {
                        callback.onStartVoice(serial, sdkRet, mark);
                    } catch (RemoteException e) {
                        Logger2.logException(TAG, e, "get RemoteException on handleStartVoice");
                    }
                }
                break;
            case 90033:
                if (null != callback) {
                    try {
                        callback.onStopVoice(serial, sdkRet, mark);
                    } catch (RemoteException e) {
                        Logger2.logException(TAG, e, "get RemoteException on handleStopVoice");
                    }
                }
                break;
            case 93000:
                if (null != callback) {
                    try {
                        callback.onGetConfAppSetting(serial, sdkRet, mark);
                    } catch (RemoteException e) {
                        Logger2.logException(TAG, e, "get RemoteException on handleGetConfAppSetting");
                    }
                }
                break;
            case 93001:
                if (null != callback) {
                    try {
                        callback.onSetAppVersion(serial, sdkRet, mark);
                    } catch (RemoteException e) {
                        // The log text matches case 93000, so a failure here reads the same in the
                        // log as one from onGetConfAppSetting.
                        Logger2.logException(TAG, e, "get RemoteException on handleGetConfAppSetting");
                    }
                }
                break;
            case 93002:
                if (null != callback) {
                    try {
                        // Only the message is passed on. This is also the one code whose arrival
                        // is not logged at the top of the method.
                        callback.onReceiveSpeakingMember(mark);
                    } catch (RemoteException e) {
                        Logger2.logException(TAG, e, "get RemoteException on handleReceiveSpeakingMember");
                    }
                }
                break;
            case 81111:
                if (null != callback) {
                    try {
                        // 81111 lies outside the 90000–100001 ranges used by the other meeting
                        // events but follows the same (serial, sdkRet, mark) pattern.
                        callback.onSetMemberRole(serial, sdkRet, mark);
                    } catch (RemoteException e) {
                        Logger2.logException(TAG, e, "get RemoteException on onSetMemberRole");
                    }
                }
                break;
            case 93003:
                if (null != callback) {
                    try {
                        // Cases 93003, 93004 and 93005 share the log text "handlerGetRoomList", so
                        // the log does not show which of the three listener methods failed.
                        callback.onGetRoomListByPage(serial, sdkRet, mark);
                    } catch (RemoteException e) {
                        Logger2.logException(TAG, e, "get RemoteException on handlerGetRoomList");
                    }
                }
                break;
            case 93004:
                if (null != callback) {
                    try {
                        callback.onGetRoomListBrief(serial, sdkRet, mark);
                    } catch (RemoteException e) {
                        Logger2.logException(TAG, e, "get RemoteException on handlerGetRoomList");
                    }
                }
                break;
            case 93005:
                if (null != callback) {
                    try {
                        callback.onGetRoomListDetail(serial, sdkRet, mark);
                    } catch (RemoteException e) {
                        Logger2.logException(TAG, e, "get RemoteException on handlerGetRoomList");
                    }
                }
                break;
            case 93006:
                if (null != callback) {
                    try {
                        callback.onUpdateHistoryConf(serial, sdkRet, mark);
                    } catch (RemoteException e) {
                        Logger2.logException(TAG, e, "get RemoteException on handlerUpdateHistoryConf");
                    }
                }
                break;
            case 93007:
                if (null != callback) {
                    try {
                        callback.onGetAbstractList(serial, sdkRet, mark);
                    } catch (RemoteException e) {
                        Logger2.logException(TAG, e, "get RemoteException on handlerGetAbstractList");
                    }
                }
                break;
            case 93008:
                if (null != callback) {
                    try {
                        callback.onUpdateAbstract(serial, sdkRet, mark);
                    } catch (RemoteException e) {
                        Logger2.logException(TAG, e, "get RemoteException on handlerUpdateAbstract");
                    }
                }
                break;
            case 93009:
                if (null != callback) {
                    try {
                        callback.onDeleteAbstractList(serial, sdkRet, mark);
                    } catch (RemoteException e) {
                        Logger2.logException(TAG, e, "get RemoteException on handlerDeleteAbstractList");
                    }
                }
                break;
            case 93010:
                if (null != callback) {
                    try {
                        // 93010 reports the result of a sent command through onSendCmd. Incoming
                        // commands arrive separately under code 110 through onReceiveCommand.
                        callback.onSendCmd(serial, sdkRet, mark);
                    } catch (RemoteException e) {
                        Logger2.logException(TAG, e, "get RemoteException on handlerSendCmd");
                    }
                }
                break;
            case 100000:
                if (null != callback) {
                    try {
                        // Codes 100000 and 100001 are the highest handled and map to onSummary and
                        // onRecord.
                        callback.onSummary(serial, sdkRet, mark);
                    } catch (RemoteException e) {
                        Logger2.logException(TAG, e, "get RemoteException on handlerSummary");
                    }
                }
                break;
            case 100001:
                if (null != callback) {
                    try {
                        callback.onRecord(serial, sdkRet, mark);
                    } catch (RemoteException e) {
                        Logger2.logException(TAG, e, "get RemoteException on handlerRecord");
                    }
                }
                break;
            default:
                break;
        }
        // The Object return type exists only to match the signature registered in create. Every
        // path, including default and the caught exceptions, returns null.
        return null;
    }
}
