/*
 * Sits between the IM engine and chat clients in both directions. Requests from ChatService
 * callers go mostly to static IMChatService methods, which return the immediate result string.
 * Voice change and recording instead go through ISoundTouch and RecordManager helpers that this
 * object builds with itself as the listener target. Engine results come back through
 * dispatchCallBack, which maps each event code to one ChatServiceCallback method on the shared
 * eventDispatcher. setChatService must run first: until then recording fails, onConnected does
 * nothing and getBinder cannot be called.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.Parameters;
import com.yuntongxun.ecsdk.SdkErrorCode;
import com.yuntongxun.ecsdk.core.IMChatService;
import com.yuntongxun.ecsdk.core.RetValue;
import com.yuntongxun.ecsdk.core.im.helper.RecordManager;
import com.yuntongxun.ecsdk.core.jni.ConnectorInfo;
import com.yuntongxun.ecsdk.core.jni.ISoundTouch;
import com.yuntongxun.ecsdk.core.jni.NativeInterface;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.notify.NotifyDispatcher;
import com.yuntongxun.ecsdk.core.notify.ServiceListener;
import com.yuntongxun.ecsdk.core.util.StringUtils;
import com.yuntongxun.ecsdk.exception.ECRecordException;

/**
 * Service side of ChatService: forwards requests to IMChatService, and turns the IM engine's
 * result events (IMChatService.ChatServiceListener) into ChatServiceCallback results that the
 * EventDispatcher replays on every registered client.
 */
public class ChatServiceImpl extends ChatService.Stub implements IMChatService.ChatServiceListener {

    static final String TAG = Logger2.getLogTag(ChatServiceImpl.class);

    /** IM engine events that carry request results (push and sync events stay with IMChatService). */
    public static final int EVENT_SEND_MESSAGE = 1;
    public static final int EVENT_UPLOAD_FILE = 2;
    public static final int EVENT_DOWNLOAD_FILE = 3;
    public static final int EVENT_TRANSFER_PROGRESS = 4;
    public static final int EVENT_OPERATE_MESSAGE = 5;
    public static final int EVENT_MESSAGE_RECEIPT = 6;
    public static final int EVENT_TOP_CONTACTS = 7;
    public static final int EVENT_SET_TOP_CONTACT = 8;
    public static final int EVENT_PUSH_DISPLAY = 9;
    public static final int EVENT_REDPACKET_TOKEN = 10;

    /** The newest service; EventDispatcher broadcasts to its callbacks. */
    static ChatServiceImpl instance;
    /**
     * Static and created once, so it outlives any single ChatServiceImpl and all services report
     * through the same object.
     */
    static final ChatServiceCallback eventDispatcher = new EventDispatcher();
    /**
     * Holds the clients added by registerCallback; RemoteCallbackList keeps registration
     * thread-safe and supports iterating over the clients during a broadcast.
     */
    final RemoteCallbackList<ChatServiceCallback> callbacks = new RemoteCallbackList<ChatServiceCallback>();
    /** Serial number of the recording in progress, -1 when none. */
    int recordId = -1;

    private IMChatService chatService;
    private GroupAnonymityListener anonymityListener;
    private ISoundTouch soundTouch;

    public ChatServiceImpl() {
        // Each new object replaces the static reference, so results are broadcast only to the
        // clients of the most recently built service.
        instance = this;
    }

    public final void setChatService(IMChatService service) {
        chatService = service;
        // The engine receives a RecordManager whose listener holds this object; calling this
        // method again replaces both the engine and its recorder.
        service.setRecordManager(new RecordManager(new RecordingListener(this)));
    }

    /** The push listener that the customer-service stub shares with the chat service. */
    public final ServiceListener getBinder() {
        // Uses chatService without a null check, so it throws unless setChatService has already
        // run.
        return chatService.getVersionFilter();
    }

    public final void setGroupAnonymityListener(GroupAnonymityListener listener) {
        anonymityListener = listener;
    }

    @Override
    public final void registerCallback(ChatServiceCallback callback) {
        callbacks.register(callback);
    }

    @Override
    public final void unregisterCallback(ChatServiceCallback callback) {
        callbacks.unregister(callback);
    }

    @Override
    public final String sendMessage(ECMessage message) {
        // IMChatService is called statically here, so message requests work even before
        // setChatService; only recording and onConnected need the instance.
        return IMChatService.sendMessage(message);
    }

    @Override
    public final String downloadMessage(boolean thumbnail, ECMessage message) {
        return IMChatService.sendFileMessage(thumbnail, message);
    }

    @Override
    public final void cancelSendMessage(int taskCode) {
        IMChatService.cancelSendMessage(taskCode);
    }

    @Override
    public final String changeVoice(Parameters params) {
        // Created on first use and then kept, so every later voice change reuses the same
        // ISoundTouch and VoiceChangeListener.
        if (soundTouch == null) {
            soundTouch = new ISoundTouch(new VoiceChangeListener(this));
        }
        // The value from start is wrapped as a serial-number result string for the caller.
        return RetValue.formatSerialNum(soundTouch.start(params));
    }

    @Override
    public final String deleteMessage(String msgId) {
        return IMChatService.deleteMessage(msgId);
    }

    @Override
    public final String getRedpacketToken() {
        return IMChatService.getRedpacketToken();
    }

    @Override
    public final String getSessionsOfTop() {
        return IMChatService.queryTopContact();
    }

    @Override
    public final String queryMessageReadStatus(String messageId, String msgVersion) {
        return IMChatService.queryMessageReadStatus(messageId, msgVersion);
    }

    @Override
    public final void reportDeviceInfo(String machine, String androidVersion, String model, String androidId,
                                       String packageName, String versionId, int density, int aliveTime) {
        NativeInterface.reportDeviceInfo(machine, androidVersion, model, androidId, packageName, versionId, density, aliveTime);
    }

    @Override
    public final String readMessage(String msgVersion, String msgId, int operate) {
        return IMChatService.operateMessage(msgVersion, msgId, operate);
    }

    @Override
    public final String revokeMessage(String msgId, int operate) {
        return IMChatService.operateMessageById(msgId, operate);
    }

    @Override
    public final String setSessionToTop(String contact, boolean isTop) {
        return IMChatService.setContactToTop(contact, isTop);
    }

    @Override
    public final boolean isRecording() {
        // -1 is the idle marker, so any other serial, including 0, counts as a recording in
        // progress.
        return recordId != -1;
    }

    @Override
    public final String startVoiceRecording(String path) {
        // A fresh serial number from the native layer identifies this recording, and the caller
        // receives it on success.
        int serial = NativeInterface.getSerialNumber();
        // Set first: a recorder that fails at once reports completion before start returns.
        recordId = serial;
        try {
            if (chatService != null && chatService.startVoiceRecording(serial, path)) {
                return RetValue.formatSerialNum(serial);
            }
        } catch (ECRecordException e) {
            Logger2.e(TAG, "startVoiceRecording " + e.getMessage());
        }
        // Reached when the engine is missing, when startVoiceRecording returns false, or when it
        // throws ECRecordException; clearing recordId makes isRecording false again after a failed
        // start.
        recordId = -1;
        // On failure the caller gets a RECORD_ERROR return value instead of a serial number.
        return RetValue.formatRetValue(SdkErrorCode.RECORD_ERROR);
    }

    @Override
    public final void stopVoiceRecording() {
        if (chatService != null) {
            chatService.stopRealTimeMessage();
        }
    }

    /** Hands the versions of the login's connector to the message version filter. */
    @Override
    public final void onConnected() {
        ConnectorInfo connector = NotifyDispatcher.getConnector();
        // Before setChatService, or when no connector is known, the versions are not passed on and
        // the call returns quietly.
        if (chatService != null && connector != null) {
            chatService.setVersion(connector.version, connector.historyVersion);
        }
    }

    @Override
    public final String getErrorText(int errorCode) {
        return StringUtils.buildError(errorCode).errorMsg;
    }

    @Override
    public final boolean dispatchCallBack(int command, String arg, int status, int serial, String extra) {
        try {
            switch (command) {
                case EVENT_SEND_MESSAGE:
                    eventDispatcher.onSendMessageComplete(serial, status, arg);
                    return true;
                case EVENT_UPLOAD_FILE:
                    // Uploads and downloads share one callback, and the boolean tells them apart;
                    // the type argument is always 0 here.
                    eventDispatcher.onMessageTransferComplete(serial, true, 0, status, arg);
                    return true;
                case EVENT_DOWNLOAD_FILE:
                    eventDispatcher.onMessageTransferComplete(serial, false, 0, status, arg);
                    return true;
                case EVENT_TRANSFER_PROGRESS:
                    // status carries the progress so far and extra carries the total as text: for
                    // example, extra "2048" gives a total of 2048, and text that does not parse
                    // gives the default 0.
                    eventDispatcher.onProgressNotify(serial, status, StringUtils.parseInt(extra, 0));
                    return true;
                case EVENT_OPERATE_MESSAGE:
                    // a group anonymity request is an operation too; its listener claims its own serials
                    if (anonymityListener != null && anonymityListener.handleGroupAnonymity(serial, status)) {
                        return true;
                    }
                    eventDispatcher.onMessageOperationComplete(serial, status);
                    return true;
                case EVENT_MESSAGE_RECEIPT:
                    eventDispatcher.onQueryMessageReadStatus(serial, status, arg);
                    return true;
                case EVENT_TOP_CONTACTS:
                    eventDispatcher.onGetSessionsOfTop(serial, status, arg);
                    return true;
                case EVENT_SET_TOP_CONTACT:
                    eventDispatcher.onSetContactToTop(serial, status);
                    return true;
                case EVENT_PUSH_DISPLAY:
                    eventDispatcher.onSetPushDisplay(serial, status);
                    return true;
                case EVENT_REDPACKET_TOKEN:
                    // Only the serial number and the token text are passed on; status is dropped
                    // for this event.
                    eventDispatcher.onGetRedPacketToken(serial, arg);
                    return true;
                default:
                    return false;
            }
        } catch (RemoteException e) {
            Logger2.e(TAG, "dispatchCallBack " + command + " " + e.getMessage());
            // A failed delivery is logged and still reported as handled.
            return true;
        }
    }

    /** One queued result, replayed on each registered client. */
    interface Notifiable {
        /**
         * Implemented by small holder classes such as ChangeVoiceNotify, each of which keeps the
         * arguments of one result call.
         */
        void invoke(ChatServiceCallback callback) throws RemoteException;
    }

    /** Receives the result of a group anonymity request, which arrives on the IM channel. */
    public interface GroupAnonymityListener {
        /**
         * Returning true claims the serial number, so no onMessageOperationComplete is sent for
         * it.
         */
        boolean handleGroupAnonymity(int serialNumber, int anonymity);
    }
}
