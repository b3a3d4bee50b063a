/*
 * Receives chat operation results as SdkResultReceiver callbacks keyed by a serial number. For
 * each one it looks up the request registered under that number in CallbackDispatcher and checks
 * that the request's listener has the interface the result needs. It then posts a small Runnable
 * notifier through ECHandlerHelper.postRunnOnUI, and that notifier calls the listener. The
 * request's data or extra field (an ECMessage, Parameters or a contact) is passed on unchanged,
 * except on send completion, where the message's remote URL and status are updated first. Apart
 * from recording completion, a result with no matching listener is logged and dropped.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECChatManager.OnChangeVoiceListener;
import com.yuntongxun.ecsdk.ECChatManager.OnDeleteMessageListener;
import com.yuntongxun.ecsdk.ECChatManager.OnDownloadMessageListener;
import com.yuntongxun.ecsdk.ECChatManager.OnGetRedPacketTokenListener;
import com.yuntongxun.ecsdk.ECChatManager.OnGetSessionsOfTopListener;
import com.yuntongxun.ecsdk.ECChatManager.OnProgressNotifyListener;
import com.yuntongxun.ecsdk.ECChatManager.OnQueryMessageReadStatusListener;
import com.yuntongxun.ecsdk.ECChatManager.OnReadMessageListener;
import com.yuntongxun.ecsdk.ECChatManager.OnRecordTimeoutListener;
import com.yuntongxun.ecsdk.ECChatManager.OnRevokeMessageListener;
import com.yuntongxun.ecsdk.ECChatManager.OnSendMessageListener;
import com.yuntongxun.ecsdk.ECChatManager.OnSetContactToTopListener;
import com.yuntongxun.ecsdk.ECDevice.OnSetPushDisplayCompleteListener;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.ECMessage.MessageStatus;
import com.yuntongxun.ecsdk.ECMessageBody;
import com.yuntongxun.ecsdk.ECReadMessageMember;
import com.yuntongxun.ecsdk.Parameters;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.callback.CallbackDispatcher;
import com.yuntongxun.ecsdk.core.callback.CallbackDispatcher.RequestCallback;
import com.yuntongxun.ecsdk.core.util.StringUtils;
import com.yuntongxun.ecsdk.core.util.JsonListUtils;
import com.yuntongxun.ecsdk.core.service.ChatServiceCallback.SdkResultReceiver;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ChatCallbackDispatcher extends SdkResultReceiver {

    /**
     * The controller whose stopRecordingListener is checked here; RecordingCompleteNotifier reads
     * that same field and clears it after notifying.
     */
    final MessagingController owner;

    ChatCallbackDispatcher(MessagingController owner) {
        this.owner = owner;
    }

    @Override
    public final void onRecordingComplete(int serialNum) {
        // The record listener found next is thrown away; the call matters only because it fetches
        // this serial number with true. Completion itself is reported through
        // owner.stopRecordingListener, not through that listener.
        Logger2.d(MessagingController.TAG, "onRecordingComplete[msgid %d]",serialNum);
        /**
         * 语音录制完成后发生回调释放语音回调监听
         */
        findRecordTimeoutListener(serialNum, true);
        // 语音录制完成释放正在录制监听
        if(owner.stopRecordingListener == null) {
        	Logger2.error(MessagingController.TAG, "notify UI error callback null");
        }else {
			// The notifier checks the listener again when it runs and then sets it to null, so a
			// later completion notice finds null and is only logged here.
			ECHandlerHelper.postRunnOnUI(new RecordingCompleteNotifier(this));
			Logger2.d(MessagingController.TAG, "notify UI success serialNum %d", serialNum);
		}
    }
    

    @Override
    public final void onRecordingAmplitude(int serialNum , double amplitude) {
        Logger2.d(MessagingController.TAG, "onRecordingAmplitude[msgid %d ,amplitude %f ]", serialNum , amplitude);
        /**
         * 语音录制声波监听
         */
        OnRecordTimeoutListener callback = findRecordTimeoutListener(serialNum, false);
        // Looked up with removed set to false, whereas timeout and completion pass true; a null
        // here was already logged by findRecordTimeoutListener.
        if(callback == null) {
            return;
        }
        ECHandlerHelper.postRunnOnUI(new RecordAmplitudeNotifier(this, callback, amplitude));
        Logger2.d(MessagingController.TAG, "notify UI success serialNum %d", serialNum);
    }
    

    
    @Override
    public final void onRecordingTimeOut(int serialNum, long duration) {
        Logger2.d(MessagingController.TAG, "onRecordingTimeOut[msgid %d ,duration %d ]", serialNum , duration);
        /**
         * 语音录制超时监听
         */
        OnRecordTimeoutListener callback = findRecordTimeoutListener(serialNum, true);
        // Looked up with removed set to true; a null result was already logged by
        // findRecordTimeoutListener, so the method just returns.
        if(callback == null) {
            return;
        }
        ECHandlerHelper.postRunnOnUI(new RecordTimeoutNotifier(this, callback, duration));
        Logger2.d(MessagingController.TAG, "notify UI success serialNum %d", serialNum);
    }

    @Override
    public final void onQueryMessageReadStatus(int serialNum, int statusCode, String contacts) {
        RequestCallback callback = CallbackDispatcher.get(serialNum);
        if(callback == null || !(callback.listener instanceof OnQueryMessageReadStatusListener)) {
            Logger2.error(MessagingController.TAG, "notify UI error callback is null");
            return;
        }
        OnQueryMessageReadStatusListener listener = (OnQueryMessageReadStatusListener)callback.listener;
        // Each list stays null when contacts is empty, when its key is absent, or when the JSON
        // cannot be parsed, and the listener receives that null. For example, {"haveread":[...]}
        // fills listHaveRead and leaves listUnread null.
        ArrayList<ECReadMessageMember> listHaveRead = null;
        ArrayList<ECReadMessageMember> listUnread = null;
        if(!StringUtils.isEmpty(contacts)) {
            try {
                // The object is built only to test which keys exist; JsonListUtils.parseStringList
                // is given the whole contacts string again for each key.
                JSONObject jsonObject = new JSONObject(contacts);
                if(jsonObject.has("haveread")) {
                    listHaveRead = JsonListUtils.parseStringList(contacts, "haveread");
                }
                if(jsonObject.has("unread")) {
                    listUnread = JsonListUtils.parseStringList(contacts, "unread");
                }
            }catch (JSONException e) {
                Logger2.error(MessagingController.TAG, "onQueryMessageReceipt found exception is " + e.getMessage());
            }
        }
        final ArrayList<ECReadMessageMember> array1 = listHaveRead;
        final ArrayList<ECReadMessageMember> array2 = listUnread;
        final OnQueryMessageReadStatusListener finalListenr = listener;
        final int finalStatus = statusCode;
        ECHandlerHelper.postRunnOnUI(new QueryReadStatusNotifier(this,
				finalListenr, finalStatus, array1, array2));
        Logger2.d(MessagingController.TAG, "notify UI success serialNum %d", serialNum);
    }

    @Override
    public final void onMessageTransferComplete(int serialNum, boolean isSend, int type, int error, final String value) {
        // 发送结果或下载结果
        if(isSend) {
            // value is passed on only for sends, where it ends up as the remote URL of a file
            // body; the download path gets just the serial number and error code.
            onSendMessageComplete(serialNum, error, value);
        }else {
            onDownloadMessageComplete(serialNum, error);
        }
    }
    
    @Override
    public final void onSendMessageComplete(int serialNum, int statusCode, String phone) {
        // The same isRemoveOnFetch answer sets the flag passed to fetch and the isHistory flag
        // that ChatSendMessageNotifier receives.
        boolean isHistory = CallbackDispatcher.isRemoveOnFetch(serialNum);
        RequestCallback callback = CallbackDispatcher.fetch(serialNum, isHistory);
        if(callback == null || !(callback.listener instanceof OnSendMessageListener)) {
            Logger2.error(MessagingController.TAG, "notify UI error callback null");
            return ;
        }
        OnSendMessageListener listener = (OnSendMessageListener)callback.listener;
        // The message may be null. The status updates below are skipped when it is.
        ECMessage message = (ECMessage)callback.data;
        if(message != null) {
            ECMessageBody body = message.getBody();
            // Only file bodies take the phone argument as their remote URL, and the body is set
            // back on the message; other body types are left as they are.
            if(body instanceof ECFileMessageBody) {
                ECFileMessageBody fb = (ECFileMessageBody) body;
                if(fb != null) {
                    fb.setRemoteUrl(phone);
                    message.setBody(fb);
                }
            }
        }

        // 更新消息状态
        if(message != null) {
            // Only 200 counts as success; any other code, such as 404 or 0, marks the message
            // FAILED before the listener sees it.
            if(statusCode == 200) {
                message.setMsgStatus(MessageStatus.SUCCESS);
            }else {
                message.setMsgStatus(MessageStatus.FAILED);
            }
        }

        Logger2.d(MessagingController.TAG, "prepare notify UI serialNum %d", serialNum);

        // The notifier carries the message after these updates, so the listener sees its new
        // status and remote URL; a null message is posted as is.
        ECHandlerHelper.postRunnOnUI(new ChatSendMessageNotifier(this,
				serialNum, listener, statusCode, message, isHistory));
    }
    
    @Override
    public final void onDownloadMessageComplete(int serialNum, int statusCode) {
        // Unlike the send path, the message is handed over without any status change; only the
        // listener learns the result code.
        RequestCallback callback = CallbackDispatcher.get(serialNum);
        if(callback == null || !(callback.listener instanceof OnDownloadMessageListener)) {
            Logger2.error(MessagingController.TAG, "notify UI error callback null");
            return ;
        }
        OnDownloadMessageListener listener = (OnDownloadMessageListener)callback.listener;
        ECMessage message = (ECMessage)callback.data;
        ECHandlerHelper.postRunnOnUI(new DownloadMessageNotifier(this, listener, statusCode, message));
        Logger2.d(MessagingController.TAG, "notify UI success serialNum %d", serialNum);
    }

    @Override
    public final void onProgressNotify(int serialNum, int progress, int total) {
        // Fetched with false, the same flag used for amplitude updates.
        RequestCallback callback = CallbackDispatcher.fetch(serialNum, false);
        if(callback == null || !(callback.listener instanceof OnProgressNotifyListener)) {
            Logger2.error(MessagingController.TAG, "notify UI error callback null");
            return ;
        }
        OnProgressNotifyListener listener = (OnProgressNotifyListener)callback.listener;
        ECMessage message = (ECMessage)callback.data;
        // When the request stored no message, msgId is null but progress and total are still
        // delivered unchanged, e.g. 30 and 100.
        String msgId = message != null ? message.getMsgId() : null;
        ECHandlerHelper.postRunnOnUI(new ProgressNotifier(this, listener, msgId, progress, total));
        Logger2.d(MessagingController.TAG, "notify UI success serialNum %d", serialNum);
    }
    

    
    @Override
    public final void onMessageOperationComplete(int serialNum, int statusCode) {
        RequestCallback callback = CallbackDispatcher.get(serialNum);
        // This first check rejects only a missing request or listener; the interface checks come
        // next.
        if(callback == null || callback.listener == null) {
            Logger2.error(MessagingController.TAG, "notify UI error callback null");
            return;
        }
        
        boolean isCheck = callback != null 
                && callback.listener instanceof OnDeleteMessageListener
                || callback.listener instanceof OnRevokeMessageListener
                || callback.listener instanceof OnReadMessageListener;
        if(!isCheck) {
            Logger2.error(MessagingController.TAG, "notify UI error callback null");
            return ;
        }

        // Delete is tested first, then revoke, then read, so a listener implementing several of
        // these gets only the first matching notifier, and only one notifier is posted.
        if(callback.listener instanceof OnDeleteMessageListener) {
            OnDeleteMessageListener listener = (OnDeleteMessageListener)callback.listener;
            ECMessage message = (ECMessage)callback.data;
            ECHandlerHelper.postRunnOnUI(new DeleteMessageNotifier(this, listener, statusCode, message));
            Logger2.d(MessagingController.TAG, "notify UI for deleteMessage success serialNum %d", serialNum);
        }else if(callback.listener instanceof OnRevokeMessageListener) {
            OnRevokeMessageListener listener = (OnRevokeMessageListener)callback.listener;
            ECMessage message = (ECMessage)callback.data;
            ECHandlerHelper.postRunnOnUI(new RevokeMessageNotifier(this, listener, statusCode, message));
            Logger2.d(MessagingController.TAG, "notify UI for revokeMessage success serialNum %d", serialNum);
        }else if(callback.listener instanceof OnReadMessageListener) {
            OnReadMessageListener listener = (OnReadMessageListener)callback.listener;
            ECMessage message = (ECMessage)callback.data;
            ECHandlerHelper.postRunnOnUI(new ReadMessageNotifier(this, listener, statusCode, message));
            Logger2.d(MessagingController.TAG, "notify UI for readMessage success serialNum %d", serialNum);
        }
    }
    
    
    @Override
    public final void onGetRedPacketToken(int serialNum, String value) {
        RequestCallback callback = CallbackDispatcher.get(serialNum);
        if(callback == null || !(callback.listener instanceof OnGetRedPacketTokenListener)) {
            Logger2.error(MessagingController.TAG, "notify UI error callback null");
            return;
        }
        OnGetRedPacketTokenListener listener = (OnGetRedPacketTokenListener)callback.listener;
        // The token is taken from the value argument, and it is always
        // reported with status 200.
        String resultToken = value;
        ECHandlerHelper.postRunnOnUI(new RedPacketTokenNotifier(this, listener, resultToken));
        Logger2.d(MessagingController.TAG, "notify UI success serialNum %d", serialNum);
    }
    
    @Override
    public final void onChangeVoice(int serialNum, int statusCode) {
        RequestCallback callback = CallbackDispatcher.get(serialNum);
        if(callback == null || !(callback.listener instanceof OnChangeVoiceListener)) {
            Logger2.error(MessagingController.TAG, "notify UI error callback null");
            return;
        }
        OnChangeVoiceListener listener = (OnChangeVoiceListener)callback.listener;
        // The Parameters stored with the request are returned to the listener exactly as the
        // request left them.
        Parameters parameters = (Parameters)callback.data;
        ECHandlerHelper.postRunnOnUI(new ChangeVoiceNotifier(this, listener, statusCode, parameters));
        Logger2.d(MessagingController.TAG, "notify UI success serialNum %d", serialNum);
    }
    
    @Override
    public final void onGetSessionsOfTop(int serialNum, int statusCode, String value) {
        RequestCallback callback = CallbackDispatcher.get(serialNum);
        if(callback == null || !(callback.listener instanceof OnGetSessionsOfTopListener)) {
            Logger2.error(MessagingController.TAG, "notify UI error callback is null");
            return;
        }
        OnGetSessionsOfTopListener listener = (OnGetSessionsOfTopListener)callback.listener;
        // value is passed on as raw JSON; GetTopSessionsNotifier turns it into an array with
        // parseTopContacts inside its run method.
        ECHandlerHelper.postRunnOnUI(new GetTopSessionsNotifier(this,
				listener, statusCode, value));
        Logger2.d(MessagingController.TAG, "notify UI success serialNum %d", serialNum);
    }
    
    /**
     * Reads the strings under the contacts key of a JSON object, so {"contacts":["a","b"]} yields
     * ["a","b"]. An empty input, a missing key or a JSON error yields an empty array rather than
     * null. If an exception is thrown partway through the loop, the entries read before it are
     * kept.
     */
    static String[] parseTopContacts(String values) {
        List<String> contacts = new ArrayList<String>();
        try {
            if(!StringUtils.isEmpty(values)) {
                JSONObject jsonObjects = new JSONObject(values);
                if(jsonObjects.has("contacts")) {
                    JSONArray array = jsonObjects.getJSONArray("contacts");
                    for(int i = 0; i < array.length(); i++) {
                        contacts.add(array.getString(i));
                    }
                }
            }
        }catch (JSONException e) {
            Logger2.error(MessagingController.TAG, "onParseGetTopContacts found exception is " + e.getMessage());
        }
        
          // The array is sized to the list, so toArray fills and returns this same array.
          String[] resultParams = new String[contacts.size()];
            return contacts.toArray(resultParams);
    }


    @Override
    public final void onSetContactToTop(int serialNum, int statusCode) {
        RequestCallback request = CallbackDispatcher.get(serialNum);
        if(request == null || !(request.listener instanceof OnSetContactToTopListener)) {
            Logger2.error(MessagingController.TAG, "notify UI error callback null");
            return;
        }
        OnSetContactToTopListener callback = (OnSetContactToTopListener)request.listener;
        // The contact comes from the request's extra field rather than from the result, so the
        // listener gets back the contact it asked about.
        String contact = request.extra;
        ECHandlerHelper.postRunnOnUI(new SetContactToTopNotifier(this, callback,
        statusCode, contact));
        Logger2.d(MessagingController.TAG, "notify UI success serialNum %d", serialNum);
    }
    
    
    @Override
    public final void onSetPushDisplay(int serialNum, int statusCode) {

        RequestCallback callback = CallbackDispatcher.get(serialNum);
        if(callback == null || !(callback.listener instanceof OnSetPushDisplayCompleteListener)) {
            Logger2.error(MessagingController.TAG, "notify UI error callback null");
            return;
        }
        OnSetPushDisplayCompleteListener listener = (OnSetPushDisplayCompleteListener)callback.listener;
        // Only the status code is reported; the request's data and extra are not used on this
        // path.
        ECHandlerHelper.postRunnOnUI(new PushDisplayNotifier(this, listener, statusCode));
        Logger2.d(MessagingController.TAG, "notify UI success serialNum %d", serialNum);
    }


    /**
     * Shared by the three recording callbacks. It fetches the request for serialNum, passing
     * removed through to fetch, and returns the listener only if it is an OnRecordTimeoutListener.
     * Otherwise it logs and returns null, although the fetch with the given flag has already
     * happened.
     */
    private static  OnRecordTimeoutListener findRecordTimeoutListener(int serialNum, boolean removed) {
        OnRecordTimeoutListener callback = null;
        RequestCallback request = CallbackDispatcher.fetch(serialNum, removed);
        if(request != null && request.listener instanceof OnRecordTimeoutListener) {
            callback = (OnRecordTimeoutListener)request.listener;
        }else {
            Logger2.error(MessagingController.TAG, "notify UI error callback null");
        }
        return callback;
    }
}
