/*
 * Fetches a page of chat history from the server through IMRequestUtils and turns each returned
 * record into an RXMessage for an IHistoryView. requestHistory sends the request; on success,
 * convertHistoryMessages decodes each record's Base64 fields, builds an ECMessage with
 * createMessage, and fills its body with the handler that matches the numeric type. The image,
 * video and voice handlers start an SDK attachment download when the local file is missing. The
 * SDK then calls onDownloadMessageComplete, which hands the finished message to the single
 * registered OnDownloadMessageListener. The history list and these download results arrive
 * separately: the list reaches the view, and each download result reaches the listener.
 */
package com.yuntongxun.plugin.im.presentercore.presenter;

import android.text.TextUtils;

import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.SdkErrorCode;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECImageMessageBody;
import com.yuntongxun.ecsdk.im.ECPreviewMessageBody;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.im.ECVideoMessageBody;
import com.yuntongxun.ecsdk.im.ECVoiceMessageBody;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.RXConfig;
import com.yuntongxun.plugin.common.common.BackwardSupportUtil;
import com.yuntongxun.plugin.common.common.utils.Base64;
import com.yuntongxun.plugin.common.common.utils.DemoUtils;
import com.yuntongxun.plugin.common.common.utils.FileAccessor;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.presentercore.presenter.BasePresenter;
import com.yuntongxun.plugin.im.dao.bean.RXMessage;
import com.yuntongxun.plugin.im.net.IMRequestUtils;
import com.yuntongxun.plugin.im.net.model.GetClientHistroyMsgResponse;
import com.yuntongxun.plugin.im.presentercore.view.IHistoryView;
import com.yuntongxun.plugin.im.ui.chatting.helper.IMChattingHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the presenter for the history view and as the SDK download callback, so this same
 * instance is passed to every downloadMediaMessage call.
 */
public class IMHistoryPresenter extends BasePresenter<IHistoryView> implements ECChatManager.OnDownloadMessageListener {

    private static final String logTag = LogUtil.getLogUtilsTag(IMHistoryPresenter.class);

    /**
     * Every outcome reaches the view through exactly one callback, and only while mView is
     * non-null: showMessages, onLoadStart or onFileOpen with the server's code and message, or
     * onFileOpen with "-2" or "-1" for local failures.
     */
    public void requestHistory(String session, String account, String msgId, boolean queryRemain, String msgTime, int pageSize, boolean isGroupChat, String direction) {
        IMRequestUtils.requestClientHistroyMsg(session, account, msgId, queryRemain, msgTime, pageSize, isGroupChat, direction, new Callback<GetClientHistroyMsgResponse>() {

            @Override
            public void onResponse(Call<GetClientHistroyMsgResponse> call, Response<GetClientHistroyMsgResponse> response) {
                LogUtil.d(logTag, "[onResponse] " + response);
                // A missing response or body is reported as code "-2" with a fixed message.
                if (response != null && response.body() != null) {
                    GetClientHistroyMsgResponse body = response.body();

                    LogUtil.d(logTag, "[onResponse] body " + body);
                    // Status "000000" is the only case that delivers messages, and any record that
                    // convertHistoryMessages filters out is simply missing from the list.
                    if ("000000".equals(body.getStatusCode())) {
                        if (null != mView) {
                            mView.showMessages(convertHistoryMessages(body.getMsgList()));
                        }
                        return;
                    }

                    if (null != mView) {
                        // These two status codes call onLoadStart instead of reporting an error;
                        // all other codes go to onFileOpen unchanged.
                        if ("560105".equals(body.getStatusCode()) || "560106".equals(body.getStatusCode())) {
                            mView.onLoadStart();
                            return;
                        }
                        mView.onFileOpen(body.getStatusCode(), body.getStatusMsg());
                    }
                    return;
                }

                if (null != mView) {
                    mView.onFileOpen("-2", "返回包体异常");
                }
            }

            @Override
            public void onFailure(Call<GetClientHistroyMsgResponse> call, Throwable t) {
                LogUtil.e(logTag, "[onFailure] " + t.getMessage());
                // A network or parsing failure is reported as code "-1" with the throwable's
                // localized message.
                if (null != mView) {
                    mView.onFileOpen("-1", t.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * Builds the result in server order; records whose type createMessage does not map produce a
     * null message and are skipped.
     */
    private List<RXMessage> convertHistoryMessages(List<GetClientHistroyMsgResponse.MessageHistroy> messages) {
        List<RXMessage> rxMessages = new ArrayList<>();
        String msgId, from, fileName, to, msgTime, userData, remoteUrl, secret, sid, fileSize;
        Integer type;
        for (GetClientHistroyMsgResponse.MessageHistroy message : messages) {
            msgId = message.getMsgId();
            to = message.getMsgReceiver();
            from = message.getMsgSender();

            msgTime = message.getMsgTime();
            remoteUrl = message.getFileUrl();
            fileSize = message.getFileSize();
            type = message.getMsgType();
            // These four are reset for every record, so a decode failure cannot carry over values
            // from the previous record.
            userData = null;
            sid = null;
            secret = null;
            fileName = null;

            // The fields are decoded one after another inside a single try, so if one decode
            // throws, that field and every field after it stay null; for example, a bad content
            // field leaves secret, fileName and sid all null.
            try {
                userData = new String(Base64.decode(BackwardSupportUtil.nullAsNil(message.getMsgContent())));
                secret = new String(Base64.decode(BackwardSupportUtil.nullAsNil(message.getUserData())));
                fileName = new String(Base64.decode(BackwardSupportUtil.nullAsNil(message.getFileName())));
                sid = new String(Base64.decode(BackwardSupportUtil.nullAsNil(message.getMsgDomain())));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // createMessage must run before the handlers, because each handler writes into the
            // message it returns.
            ECMessage result = createMessage(type, msgId, from, to, msgTime);
            // Types 1, 11 and 26 all get a text body, even though createMessage gives type 26 the
            // CMD type.
            switch (type) {
                case 1:
                case 11:
                case 26:
                    handleTextMessage(result, userData, secret);
                    break;
                case 2: {
                    handleVoiceMessage(result, remoteUrl, secret, fileName);
                    break;
                }
                case 3: {
                    // The size is parsed only for video (3) and file (6) records, where it becomes
                    // the body length.
                    long fileLength = Long.parseLong(fileSize);
                    handleVideoMessage(result, remoteUrl, secret, fileLength);
                    break;
                }
                case 4: {
                    handleImageMessage(result, remoteUrl, secret, sid);
                    break;
                }

                case 6: {
                    long fileLength = Long.parseLong(fileSize);
                    handleFileMessage(result, remoteUrl, secret, fileName, fileLength);
                    break;
                }

                case 8:
                    handleRichTextMessage(result, remoteUrl, secret, sid);
                    break;
            }

            if (null != result) {
                RXMessage rxMessage = RXMessage.fromECMessage(result);
                // Converted messages that match any of these notification or command predicates
                // are dropped and never reach the view.
                if (rxMessage.isInputStateMessage()
                        || rxMessage.isReadNotifyMessage()
                        || rxMessage.isRevokeNotifyMessage()
                        || rxMessage.isDeleteNotifyMessage()
                        || rxMessage.isCommandMessage()
                        || rxMessage.isGroupNotifyMessage()
                        || rxMessage.isSystemNotifyMessage()
                        || rxMessage.isCallNotifyMessage()) {
                    // 不合格的消息
                    continue;
                }

                rxMessages.add(rxMessage);
            }
        }

        return rxMessages;
    }

    /**
     * The decoded content becomes the text body, and the decoded user-data field is stored as the
     * message's user data.
     */
    private void handleTextMessage(ECMessage message, String userData, String secret) {
        ECTextMessageBody textBody = new ECTextMessageBody(userData);
        message.setUserData(secret);

        message.setBody(textBody);
    }

    /**
     * The body is set only when the file-server list and the decoded domain JSON are both present
     * and parse; otherwise the message keeps no body.
     */
    private void handleRichTextMessage(ECMessage message, String remoteUrl, String secret, String sid) {
        LogUtil.d(logTag, "[handleRichTextMessage] msgDomain:" + sid);
        if (!TextUtils.isEmpty(RXConfig.FILESERVER_ARRAY)) {
            if (!TextUtils.isEmpty(sid)) {
                try {
                    JSONArray array = new JSONArray(RXConfig.FILESERVER_ARRAY);
                    String baseUrl = "http://" + array.getString(0);
                    ECPreviewMessageBody body = new ECPreviewMessageBody();
                    JSONObject richTextExt = new JSONObject(sid);
                    if (richTextExt.has("title")) {
                        body.setTitle(richTextExt.getString("title"));
                    }

                    if (richTextExt.has("desc")) {
                        body.setDescContent(richTextExt.getString("desc"));
                    }


                    if (richTextExt.has("url")) {
                        body.setUrl(richTextExt.getString("url"));
                    }

                    // The record's file URL is treated as a server-relative path and becomes the
                    // preview thumbnail.
                    String remoteThumbnailUrl = baseUrl + remoteUrl;
                    body.setThumbnailFileUrl(remoteThumbnailUrl);

                    message.setBody(body);
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Here secret carries the decoded user data.
     */
    private void handleFileMessage(ECMessage message, String remoteUrl, String secret, String decodedFileName, long fileSize) {
        LogUtil.d(logTag, "[handleFileMessage] msgDomain " + secret);
        ECFileMessageBody body = new ECFileMessageBody();
        String ext = DemoUtils.getExtensionName(remoteUrl);
        String fileName = null;
        // When no decoded name is available, the MD5 of the current time is used, so the file
        // always has a name.
        if (TextUtils.isEmpty(decodedFileName)) {
            decodedFileName = com.yuntongxun.plugin.common.common.utils.DemoUtils.md5(String.valueOf(System.currentTimeMillis()));
        }

        fileName = decodedFileName;

        body.setRemoteUrl(remoteUrl);
        body.setFileExt(ext);
        body.setFileName(fileName);
        body.setLength(fileSize);

        if (!TextUtils.isEmpty(secret)) {
            try {
                // For custom type 501, everything after the first comma is Base64-decoded as JSON
                // and rewritten in plain form. For example, "customtype=501,XYZ" becomes
                // "customtype=501," followed by the JSON decoded from "XYZ".
                if (secret.contains("customtype=501")) {
                    String jsonStr = secret.substring(secret.indexOf(",") + 1, secret.length());
                    JSONObject jsonObject = new JSONObject(new String(Base64.decode(jsonStr)));
                    secret = "customtype=501," + jsonObject.toString();
                    message.setUserData(secret);

                    String multiMessagePathName = FileAccessor.getMultiMessagePathName();
                    // The timestamp in the name keeps each local target distinct inside the
                    // multi-message directory.
                    String localFileName = System.currentTimeMillis() + "_multi.chatting_item_file_txt";
                    File file = new File(multiMessagePathName, localFileName);
                    body.setLocalUrl(file.getAbsolutePath());
                } else {
                    message.setUserData(secret);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        message.setBody(body);
    }

    /**
     * Nothing is built when the file-server list is empty, and a JSON error in that list leaves
     * the message without a body.
     */
    private void handleImageMessage(ECMessage message, String remoteUrl, String secret, String sid) {
        if (!TextUtils.isEmpty(RXConfig.FILESERVER_ARRAY)) {
            String fileName;
            ECImageMessageBody body = new ECImageMessageBody();
            try {
                JSONArray array = new JSONArray(RXConfig.FILESERVER_ARRAY);
                String baseUrl = "http://" + array.getString(0);
                String thumbnailRemoteUrl = null;
                // A URL ending in "_thum" is the thumbnail, and stripping that suffix gives the
                // original. For example, "p/a.jpg_thum" gives the original "p/a.jpg" and the
                // extension "jpg".
                if (remoteUrl.endsWith("_thum")) {
                    thumbnailRemoteUrl = remoteUrl.substring(0, remoteUrl.length() - "_thum".length());
                } else {
                    thumbnailRemoteUrl = remoteUrl;
                }
                String ext = DemoUtils.getExtensionName(thumbnailRemoteUrl);
                File saveFile;
                // The local name is the MD5 of the remote URL, so the same image always maps to
                // the same cached file, and the file's existence decides whether a download is
                // needed.
                fileName = DemoUtils.md5(remoteUrl);
                saveFile = new File(FileAccessor.getImagePathName(), fileName + "." + ext);
                String localPathName = saveFile.getAbsolutePath();

                String remoteThumbnailUrl = baseUrl + remoteUrl;
                String remoteOriginalUrl = baseUrl + thumbnailRemoteUrl;

                body.setThumbnailFileUrl(remoteThumbnailUrl);
                body.setRemoteUrl(remoteOriginalUrl);
                body.setFileExt(ext);
                body.setLocalUrl(localPathName);

                // Width and height come from the decoded domain JSON, not from the image itself.
                applyImageSize(body, sid);

                message.setBody(body);
                message.setUserData(secret);

                // A download starts only when the cached file is missing and the chat manager
                // exists; completion arrives in onDownloadMessageComplete.
                if (!saveFile.exists()) {
                    if (null != IMChattingHelper.getChatManager()) {
                        IMChattingHelper.getChatManager().downloadMediaMessage(message, this);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A missing key leaves that dimension unset, and malformed JSON is logged and ignored.
     */
    private void applyImageSize(ECImageMessageBody body, String msgExt) {
        if (BackwardSupportUtil.isNullOrNil(msgExt)) {
            return;
        }
        try {
            JSONObject msgExtObj = new JSONObject(msgExt);
            if (msgExtObj.has("sizeH")) {
                body.setHeight(msgExtObj.getInt("sizeH"));
            }
            if (msgExtObj.has("sizeW")) {
                body.setWidth(msgExtObj.getInt("sizeW"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void handleVideoMessage(ECMessage message, String remoteUrl, String secret, long fileSize) {
        ECVideoMessageBody body = new ECVideoMessageBody();

        String ext = DemoUtils.getExtensionName(remoteUrl);
        // The local name is the URL's last path segment, including its leading slash. For example,
        // "h/p/v.mp4" gives videoDir/v.mp4.
        File saveFile = new File(FileAccessor.getVideoPathName(), remoteUrl.substring(remoteUrl.lastIndexOf("/")));

        String localPathName = saveFile.getAbsolutePath();
        body.setRemoteUrl(remoteUrl);
        body.setFileExt(ext);
        body.setLocalUrl(localPathName);
        body.setLength(fileSize);
        message.setBody(body);
        message.setUserData(secret);

        // An existing local copy is reused; otherwise the SDK downloads the video, and
        // onDownloadMessageComplete later builds its thumbnail.
        if (!saveFile.exists()) {
            if (null != IMChattingHelper.getChatManager()) {
                IMChattingHelper.getChatManager().downloadMediaMessage(message, this);
            }
        }
    }

    /**
     * The sid argument holds the decoded file name that the caller passes in, and it is used as
     * the local voice file name.
     */
    private void handleVoiceMessage(ECMessage message, String remoteUrl, String secret, String sid) {

        if (TextUtils.isEmpty(sid)) {
            sid = com.yuntongxun.plugin.common.common.utils.DemoUtils.md5(String.valueOf(System.currentTimeMillis()));
        }

        String name = sid;
        String filePathName = FileAccessor.getVoicePathName();
        File file = new File(filePathName, name);
        // A name whose canonical path resolves outside the voice directory, such as "../x", is
        // replaced with the MD5 of the current time.
        if (!isInsideDirectory(filePathName, file)) {
            name = com.yuntongxun.plugin.common.common.utils.DemoUtils.md5(String.valueOf(System.currentTimeMillis()));
            file = new File(filePathName, name);
        }
        String localPathName = file.getAbsolutePath();
        ECVoiceMessageBody body =
                new ECVoiceMessageBody(new File(localPathName), 0);

        body.setLocalUrl(localPathName);
        body.setRemoteUrl(remoteUrl);

        message.setUserData(secret);
        // The body is attached before the download so the SDK knows the target path. Duration is
        // computed here only when no download starts; after a download it is set in
        // onDownloadMessageComplete.
        if (!file.exists() && null != IMChattingHelper.getChatManager()) {
            message.setBody(body);
            IMChattingHelper.getChatManager().downloadMediaMessage(message, this);
        } else {
            body.setDuration(DemoUtils.calculateVoiceTime(body.getLocalUrl()));
            message.setBody(body);
        }
    }


    /**
     * Compares canonical paths so that ".." segments and links are resolved before the prefix
     * check. Returns false whenever canonicalization throws.
     */
    private static boolean isInsideDirectory(String baseDir, File file) {
        try {
            String base = new File(baseDir == null ? "" : baseDir).getCanonicalPath();
            String target = file.getCanonicalPath();
            // Adding the separator stops "/voice" from matching a sibling such as "/voice2/a".
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns null for any type code outside 1, 2, 3, 4, 6, 8, 11 and 26, and the caller then
     * skips that record.
     */
    private ECMessage createMessage(Integer type, String msgId, String from, String to, String msgTime) {
        ECMessage mMessage = null;
        switch (type) {
            case 1:
            case 11:
                mMessage = ECMessage.createECMessage(ECMessage.Type.TXT);
                break;
            case 2:
                mMessage = ECMessage.createECMessage(ECMessage.Type.VOICE);
                break;
            case 3:
                mMessage = ECMessage.createECMessage(ECMessage.Type.VIDEO);
                break;
            case 4:
                mMessage = ECMessage.createECMessage(ECMessage.Type.IMAGE);
                break;

            case 6:
                mMessage = ECMessage.createECMessage(ECMessage.Type.FILE);
                break;

            case 8:
                mMessage = ECMessage.createECMessage(ECMessage.Type.RICH_TEXT);
                break;

            case 26:
                mMessage = ECMessage.createECMessage(ECMessage.Type.CMD);
                break;

        }

        if (null != mMessage) {
            mMessage.setMsgId(msgId);
            mMessage.setFrom(from);
            mMessage.setTo(to);
            // The receiver doubles as the session id.
            mMessage.setSessionId(to);
            mMessage.setMsgTime(Long.parseLong(msgTime));
            mMessage.setMsgStatus(ECMessage.MessageStatus.SUCCESS);
            // A message is marked as sent only when its sender equals the logged-in account; all
            // others are marked as received. Every history message is marked successful.
            mMessage.setDirection(AppMgr.getAccount().equals(from) ? ECMessage.Direction.SEND : ECMessage.Direction.RECEIVE);
        }

        return mMessage;
    }


    /**
     * Receives the result of each downloadMediaMessage call made by the handlers and forwards the
     * updated message to the listener, if one is set. A null message is ignored.
     */
    @Override
    public void onDownloadMessageComplete(ECError ecError, ECMessage message) {
        if (null != message) {
            // Images and files are forwarded as they are, whatever the error code.
            if (message.getType() == ECMessage.Type.IMAGE
                    || message.getType() == ECMessage.Type.FILE) {
                if (null != downloadListener) {
                    downloadListener.onMessageReady(RXMessage.fromECMessage(message));
                }
                return;
            }

            // Voice duration can only be measured once the file exists, so it is recalculated from
            // the local file here.
            if (message.getType() == ECMessage.Type.VOICE) {
                ECVoiceMessageBody body = (ECVoiceMessageBody) message.getBody();
                body.setDuration(DemoUtils.calculateVoiceTime(body.getLocalUrl()));
                if (null != downloadListener) {
                    downloadListener.onMessageReady(RXMessage.fromECMessage(message));
                }
                return;
            }

            // A video thumbnail is generated only after a successful download; the message is
            // forwarded in either case by the code below.
            if (message.getType() == ECMessage.Type.VIDEO) {
                if (ecError.errorCode == SdkErrorCode.REQUEST_SUCCESS) {
                    ECVideoMessageBody body = (ECVideoMessageBody) message.getBody();

                    if (null != body && null != body.getLocalUrl()) {
                        BackwardSupportUtil.createVideoThumbnail(body.getLocalUrl());
                    }
                }
            }

            // Video and any other type not returned above reach this shared forwarding step.
            if (null != downloadListener) {
                downloadListener.onMessageReady(RXMessage.fromECMessage(message));
            }
        }
    }

    @Override
    public void onProgress(String msgId, int totalByte, int progressByte) {
        // 下载消息附件的进度回调
    }


    /**
     * Only one listener is held, so each call replaces the previous one; passing null stops
     * download notifications.
     */
    public void setDownloadMessageListener(OnDownloadMessageListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    private OnDownloadMessageListener downloadListener;


    public interface OnDownloadMessageListener {

        void onMessageReady(RXMessage message);
    }
}
