/*
 * Bridges the IM SDK's chat manager and the app's local message store. It sends and resends
 * messages, receives online and offline messages, downloads their media, applies delete, revoke
 * and read notices, and raises notifications. One lazily created instance holds the chat manager
 * and a shared send listener, and the send, resend, revoke, mark-read and read-status paths
 * re-fetch the manager from ECDevice before each use. Received media messages are recorded in the
 * static syncMsgEntries map, which the download-complete callback consumes to decide whether to
 * notify. Cloud-disk files and conference links travel as text messages whose user data JSON
 * carries a YHCType, which parseUserData maps back into a YHUserData on both the send and receive
 * sides.
 */
package com.yuntongxun.plugin.im.ui.chatting.helper;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;
import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.OnChatReceiveListener;
import com.yuntongxun.ecsdk.SdkErrorCode;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECImageMessageBody;
import com.yuntongxun.ecsdk.im.ECMessageNotify;
import com.yuntongxun.ecsdk.im.ECMessageReadNotify;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.im.ECVideoMessageBody;
import com.yuntongxun.ecsdk.im.ECVoiceMessageBody;
import com.yuntongxun.ecsdk.im.group.ECDismissGroupMsg;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.RXConfig;
import com.yuntongxun.plugin.common.RongXinApplicationContext;
import com.yuntongxun.plugin.common.common.BackwardSupportUtil;
import com.yuntongxun.plugin.common.common.helper.FileTransferHelper;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.DateUtil;
import com.yuntongxun.plugin.common.common.utils.DemoUtils;
import com.yuntongxun.plugin.common.common.utils.ECPreferenceSettings;
import com.yuntongxun.plugin.common.common.utils.ECPreferences;
import com.yuntongxun.plugin.common.common.utils.FileAccessor;
import com.yuntongxun.plugin.common.common.utils.FileUtils;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.common.utils.UserData;
import com.yuntongxun.plugin.common.utils.MTAReportUtils;
import com.yuntongxun.plugin.conference.conf.ConferenceService;
import com.yuntongxun.plugin.contact.ContactManager;
import com.yuntongxun.plugin.contact.dao.bean.Contact;
import com.yuntongxun.plugin.im.common.RXNotificationMgr;
import com.yuntongxun.plugin.im.dao.bean.RXGroupNotice;
import com.yuntongxun.plugin.im.dao.bean.RXMessage;
import com.yuntongxun.plugin.im.dao.bean.RXUserSetting;
import com.yuntongxun.plugin.im.dao.bean.YHUserData;
import com.yuntongxun.plugin.im.dao.dbtools.DBECGroupTools;
import com.yuntongxun.plugin.im.dao.dbtools.DBECMessageTools;
import com.yuntongxun.plugin.im.dao.dbtools.DBRXUserSettingTools;
import com.yuntongxun.plugin.im.manager.IMPluginHelper;
import com.yuntongxun.plugin.im.ui.chatting.ChattingActivity;
import com.yuntongxun.plugin.im.ui.chatting.CountDownManager;
import com.yuntongxun.plugin.im.ui.chatting.model.ImEncodeAble;
import com.yuntongxun.plugin.im.ui.file.FileHelper;
import com.yuntongxun.plugin.im.ui.group.GroupNoticeHelper;
import com.yuntongxun.plugin.im.ui.group.model.GroupService;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * im聊天助手
 */
public class IMChattingHelper extends BroadcastReceiver implements ECChatManager.OnDownloadMessageListener, OnChatReceiveListener {

    private static final String TAG = LogUtil.getLogUtilsTag(IMChattingHelper.class);
    /**
     * Created on the first getInstance call. Every static helper here that needs the chat manager
     * or the send listener goes through this instance.
     */
    private static IMChattingHelper instance;
    /**
     * Optional text-encoding hook. When it is null, the send, resend, download and group-notice
     * paths skip their encoding steps. getEncodeAble exposes it to other classes.
     */
    private static ImEncodeAble encodeAble;

    /**
     * download message entry
     */
    private static HashMap<String, SyncMsgEntry> syncMsgEntries = new HashMap<String, SyncMsgEntry>();
    /**
     * chat manager
     */
    private ECChatManager chatManager;
    /**
     * Read by onGetOfflineMessage: -1 is returned while this is true and 0 otherwise.
     */
    private static boolean offlineSyncEnabled = true; // 是否需要获取离线消息
    /**
     * Reset to false when the offline sync completion callback fires.
     */
    private boolean offlineSyncRunning = false;
    /**
     * Holds the count from the last onOfflineMessageCount call. A positive value is one of the
     * conditions for the single summary notification in onReceiveOfflineMessageCompletion.
     */
    private int offlineMessageCount = 0;
    /**
     * Stores the last value passed to onServicePersonVersion, unchanged.
     */
    public int servicePersonVersion = 0;
    /**
     * Set on each broadcast handled by onReceive. While it is true, shouldNotify returns false for
     * every message, so no conversation notification is shown.
     */
    private static boolean forcedUpdate = false;
    /**
     * 已接收的 离线消息开关
     */
    private static boolean offlineReceiving = false;
    /**
     * One listener instance is passed to every send and resend, so all send results go through
     * ChatManagerListener.onSendMessageComplete.
     */
    private ChatManagerListener chatManagerListener;


    /**
     * Fetches the chat manager immediately. It can still be null, and the callers below check for
     * null before each use.
     */
    protected IMChattingHelper() {
        initChatManager();
        chatManagerListener = new ChatManagerListener();
    }

    /**
     * Returns the same instance on every call after the first. The instance is built lazily, with
     * no locking.
     */
    public static IMChattingHelper getInstance() {
        if (instance == null) {
            instance = new IMChattingHelper();
        }
        return instance;
    }

    /**
     * 初始化SDK通訊助手
     *
     * @see ECChatManager
     */
    public void initChatManager() {
        // 获取Im通訊SDK提供的通訊管理服务
        chatManager = ECDevice.getECChatManager();
    }


    /**
     * Re-fetches the manager only when the stored one is null. The returned value can still be
     * null, so callers such as downloadVideo must check it.
     */
    public static ECChatManager getChatManager() {
        if (getInstance().chatManager == null) {
            getInstance().initChatManager();
        }
        return getInstance().chatManager;
    }

    /**
     * Handles server notices for an existing message. DELETE removes the local row, REVOKE
     * rewrites it into revoke text, and READ raises its read counter. Any other notify type is
     * ignored.
     */
    @Override
    public void onReceiveMessageNotify(ECMessageNotify ecMessageNotify) {
        LogUtil.d(TAG, " ecMessageNotify getMsgId " + ecMessageNotify.getMsgId());
        if (ecMessageNotify.getNotifyType() == ECMessageNotify.NotifyType.DELETE) {
            RXMessage message = DBECMessageTools.getInstance().getMessageByMsgId(ecMessageNotify.getMsgId());
            // A message whose burn countdown is still running for this id keeps its row. The
            // delete is applied only when no countdown is active.
            if (!CountDownManager.getInstance().isCountingDown(ecMessageNotify.getMsgId()))
                DBECMessageTools.getInstance().deleteByMsgId(ecMessageNotify.getMsgId());
        } else if (ecMessageNotify.getNotifyType() == ECMessageNotify.NotifyType.REVOKE) {
            RXMessage message = DBECMessageTools.getInstance().getMessageByMsgId(ecMessageNotify.getMsgId());
            if (message != null) {
                // markRevoked turns the row into a text row with the revoke sentence. The
                // conversation counts are then adjusted and the revoked id is broadcast so open
                // chat screens can refresh.
                markRevoked(message);
                DBECMessageTools.getInstance().adjustConversationCount(message);
                Intent intent = new Intent("com.yuntongxun.action.intent.action_message_revoke");
                intent.putExtra("revokeMsgId", message.getMsgId());
                RongXinApplicationContext.sendBroadcast(intent);
            }
        } else if (ecMessageNotify.getNotifyType() == ECMessageNotify.NotifyType.READ) {
            ECMessageReadNotify messageReadNotify = (ECMessageReadNotify) ecMessageNotify;
            RXMessage message = DBECMessageTools.getInstance().getMessageByMsgId(messageReadNotify.getMsgId());
            if (message != null) {
                // Each read notice adds one to readStatus. With the group start value set in
                // sendMessage, a message sent to a 5-member group starts at 1 - 5 = -4 and reaches
                // 0 after four read notices.
                message.setReadStatus(message.getReadStatus() + 1);
                DBECMessageTools.getInstance().updateMessage(message);
            }
        }
    }

    /**
     * 重新加载 ChatManager
     */
    private void reloadChatManager() {
        // Replaces the stored manager with whatever ECDevice returns now. This is why every
        // send-related path calls it before reading chatManager.
        initChatManager();
    }

    /**
     * 通过ECMessage发送消息
     *
     * @param msg
     * @return
     */
    public long sendECMessage(ECMessage msg) {
        // Converts the SDK message and sends it with encoding and database insertion both on.
        return sendMessage(RXMessage.fromECMessage(msg), true, true);
    }


    /**
     * 通过RXmessage发送消息
     *
     * @see #sendMessage(RXMessage, boolean, boolean)
     */
    public long sendMessage(RXMessage message) {
        // Sends with encoding and insertion both on. The return value is the inserted row id, or
        // -1 when nothing is inserted.
        return sendMessage(message, true, true);
    }

    /**
     * 发送消息
     *
     * @param insertDB 发送的消息是否保存在数据库中
     * @return 插入数据库的行号，未插入时为-1
     */
    public long sendMessage(RXMessage msg, boolean encode, boolean insertDB) {
        // Saved before sending because the row stored at the end is rebuilt from the ECMessage,
        // and imgInfo is copied back onto it explicitly.
        String imgInfo = msg.getImgInfo();
        String msgText = null;
        // Encoding runs only when both a hook exists and encode is true. An empty encoded text
        // stops the send: the message is stored locally as failed and its insert row id is
        // returned.
        boolean insert = encodeAble != null && encode;
        if (insert) {
            msgText = encodeAble.getMessageText(msg);
            //文本为空则不是编辑数据库 直接插入本地 标记为失败
            if (markFailedIfEmpty(msg, msgText)) {
                return DBECMessageTools.getInstance().insertMessage(msg);
            }
        }
        // The manager is re-fetched on every send. When it is null, the message is marked FAILED
        // and still stored below, so the user sees a failed row rather than nothing.
        getInstance().reloadChatManager();
        ECChatManager chatManager = getInstance().chatManager;
        ECMessage sendOutECMessage = msg.toECMessage();
        if (chatManager != null) {
            chatManager.sendMessage(sendOutECMessage, getInstance().chatManagerListener);
        } else {
            LogUtil.e(TAG, " Send messages fail, because the ECChatManager object is empty...");
            sendOutECMessage.setMsgStatus(ECMessage.MessageStatus.FAILED);
        }
        // A text carrying YHCType 2 cloud-disk user data returns -1 without inserting. Its row is
        // inserted only by ChatManagerListener, when the send completes with isInsert true.
        if (msg.getType() == ECMessage.Type.TXT) {
            YHUserData yhUserData = parseUserData(msg.getUserData());
            if (null != yhUserData && yhUserData.getStatus() == 2) {
                return -1;
            }
        }

        // The stored row is built from the ECMessage handed to the SDK, so it reflects whatever
        // the send call or the FAILED branch set on that object.
        RXMessage rxMessage = RXMessage.fromECMessage(sendOutECMessage);
        rxMessage.setImgInfo(imgInfo);
        // When the user data carries a conferenceID, it becomes the row's extraInfo. Otherwise the
        // parsed extra is copied as-is.
        if (rxMessage.getUserData() != null) {
            YHUserData yhUserData = parseUserData(rxMessage.getUserData());
            if (yhUserData != null) {
                rxMessage.setExtraInfo(yhUserData.getExtra());
            }
        }
        // The plain text is written back only when the encoding step ran, so the stored row keeps
        // the readable text.
        if (msgText != null && encodeAble != null) {
            encodeAble.updateMessageText(rxMessage, msgText);
        }
        long id = -1L;
        if (insertDB) {
            // A session id starting with g or G is treated as a group. readStatus starts at 1
            // minus the member count so that READ notices can count up from there. For example, a
            // 3-member group gives -2.
            if (rxMessage.getMessageId().toLowerCase().startsWith("g")) {
                ECGroup group = DBECGroupTools.getInstance().getGroup(rxMessage.getMessageId());
                if (group != null) {
                    rxMessage.setReadStatus(1 - group.getCount());
                }
            }
            // The row id comes from the insert. It stays -1 when insertDB is false.
            id = DBECMessageTools.getInstance().insertMessage(rxMessage);
            LogUtil.d("InsertMessage insert row " + id);
        }
        return id;
    }

    /**
     * 文本为空则不是编辑数据库 直接插入本地 标记为失败
     *
     * @param msg
     * @param msgText
     * @return
     */
    private boolean markFailedIfEmpty(RXMessage msg, String msgText) {
        // On empty text, the message gets the current time as its server time and, as a string, as
        // its msg id, and it is marked FAILED. Two calls in the same millisecond produce the same
        // id.
        boolean empty = false;
        if (TextUtil.isEmpty(msgText)) {
            empty = true;
            msg.setServerTime(System.currentTimeMillis());
            msg.setMsgId("" + System.currentTimeMillis());
            msg.setStatus(ECMessage.MessageStatus.FAILED);
        }
        return empty;
    }

    /**
     * Same empty-text check as sendMessage. Otherwise the message goes out again, and the existing
     * row is updated rather than a new one inserted. Returns 1 when the manager was present and -1
     * when it was not.
     */
    public long resendMessage(RXMessage msg) {
        String msgText = null;
        if (encodeAble != null) {
            msgText = encodeAble.getMessageText(msg);
            //文本为空则不是编辑数据库 直接插入本地 标记为失败
            if (markFailedIfEmpty(msg, msgText)) {
                return DBECMessageTools.getInstance().insertMessage(msg);
            }
        }
        getInstance().reloadChatManager();
        long id = -1;
        ECChatManager chatManager = getInstance().chatManager;
        if (chatManager != null) {
            // Kept only for the log line below. The updated row is written from the rebuilt
            // message.
            String oldMsgId = msg.getMsgId();
            String imgInfo = msg.getImgInfo();
            YHUserData yhUserData = parseUserData(msg.getUserData());
            ECMessage sendOutECMessage;
            // Cloud-disk messages (YHCType 2) are rebuilt with toCloudDiskECMessage. All others
            // are rebuilt with toECMessage.
            if (null != yhUserData && yhUserData.getStatus() == 2) {
                sendOutECMessage = msg.toCloudDiskECMessage();
            } else {
                sendOutECMessage = msg.toECMessage();
            }
            chatManager.sendMessage(sendOutECMessage, getInstance().chatManagerListener);
            RXMessage rxMessage = RXMessage.fromECMessage(sendOutECMessage);
            rxMessage.setImgInfo(imgInfo);
            if (encodeAble != null) {
                encodeAble.updateMessageText(rxMessage, msgText);
            }
            LogUtil.d(TAG, "old msgID " + oldMsgId + ",msg.getMsgId()" + rxMessage.getMsgId());
            // The 1 only signals that the send call was made. The send result itself arrives later
            // through chatManagerListener.
            id = 1;
            DBECMessageTools.getInstance().updateMessage(rxMessage);
        }
        return id;
    }

    /**
     * 接收消息回调
     *
     * @param msg
     */
    @Override
    public void OnReceivedMessage(ECMessage msg) {
        // Null messages are ignored. Online messages always go through with notification on.
        if (msg != null) {
            LogUtil.e(TAG, "OnReceivedMessage msg id is =" + msg.getSessionId());
            handleReceivedMessage(RXMessage.fromECMessage(msg), true);
        }
    }

    /**
     * 处理接收的消息 离线或在线
     *
     * @param msg
     * @param notification
     */
    private synchronized void handleReceivedMessage(RXMessage msg, boolean notification) {
        // Synchronized because online and offline callbacks both end here. A message rejected by
        // MessageFilter is neither stored nor notified.
        if (MessageFilter.getInstance().filterMessage(msg, notification)) {
            return;
        }
        if (msg.getType() == ECMessage.Type.TXT) {
            //初始化该群是否是@自己的
            MessageFilter.getInstance().filterGroupAtMessage(msg);
            String userData = msg.getUserData();
            YHUserData yhUserData = parseUserData(userData);
            // YHCType 2 cloud-disk texts become FILE rows. parseUserData stores fileName in
            // signature, fileSize in nickName and filePath in avatar. A fileSize that is not a
            // number makes parseLong throw NumberFormatException out of this method.
            if (null != yhUserData && yhUserData.getStatus() == 2) {
                msg.setType(ECMessage.Type.FILE);
                ECFileMessageBody fileMessageBody = new ECFileMessageBody();
                fileMessageBody.setFileName(yhUserData.getSignature());
                fileMessageBody.setLength(Long.parseLong(yhUserData.getNickName()));
                fileMessageBody.setRemoteUrl(yhUserData.getAvatar());
                msg.setBody(fileMessageBody);
            } else if (yhUserData != null && 3 == yhUserData.getStatus()) {
                msg.setExtraInfo(yhUserData.getExtra());
            } else {
                String messageTypeStr = UserData.getInstance().getResultByKey(userData, "com.yuntongxun.rongxin.message_type");
                // A message_type holding a name that is not in UserData.messagType is treated as
                // having no type.
                UserData.messagType messagType = null;
                if (!TextUtils.isEmpty(messageTypeStr)) {
                    try {
                        messagType = Enum.valueOf(UserData.messagType.class, messageTypeStr);
                    } catch (IllegalArgumentException e) {
                        LogUtil.e(TAG, "unknown message_type " + messageTypeStr);
                    }
                }
                // A GROUP_NOTICE text returns here without being stored, unless it is a burn
                // message.
                if (messagType == UserData.messagType.GROUP_NOTICE) {
                    if (!msg.isBurnMessage())
                        return;
                }
            }
        } else if (msg.getType() == ECMessage.Type.CMD) {
            if (msg.getUserData() != null) {
                String userData = msg.getUserData();
            }
        } else if (msg.getType() == ECMessage.Type.IMAGE || msg.getType() == ECMessage.Type.RICH_TEXT) {
            //try to download in background , when success, update
            downloadImageMessage(msg);
        } else {
            // Any other type must carry a file body. Without one, the message is dropped before
            // storage.
            if (!(msg.getBody() instanceof ECFileMessageBody)) {
                return;
            }

            ECFileMessageBody fileMessageBody = (ECFileMessageBody) msg.getBody();

            // An empty remote URL is only logged. The message is still stored, with no local path.
            if (TextUtils.isEmpty(fileMessageBody.getRemoteUrl())) {
                LogUtil.e(TAG, "ECMessage fileUrl: null");
            } else {
                if (msg.getType() == ECMessage.Type.VOICE) {
                    // Voice files get an md5 of the message id and the current time as their name,
                    // so each voice message gets its own file.
                    fileMessageBody.setLocalUrl(new File(FileAccessor.getVoicePathName(), DemoUtils.md5(msg.getMsgId() + String.valueOf(System.currentTimeMillis())) + ".amr").getAbsolutePath());
                } else if (msg.getType() == ECMessage.Type.VIDEO) {
                    ((ECVideoMessageBody) fileMessageBody).setLocalUrl(new File(FileAccessor.getVideoPathName(), fileMessageBody.getRemoteUrl().substring(fileMessageBody.getRemoteUrl().lastIndexOf("/"))).getAbsolutePath());
                } else if (msg.getMessageType() != UserData.messagType.MultiMsg && !msg.isCustomType300()) {
                    // Ordinary files, other than merged messages and custom type 300, get their
                    // file name recorded in user data through FileHelper.
                    msg.setUserData(FileHelper.getInstance().setFileName(fileMessageBody.getFileName(), msg.getUserData()));
                }
                if (null != syncMsgEntries) {
                    // Records whether to notify once the download finishes. fromOffline is always
                    // passed as false here.
                    syncMsgEntries.put(msg.getMsgId(), new SyncMsgEntry(notification, false, msg));
                }
                if (chatManager != null) {
                    // Uses the stored manager without re-fetching it. Of the file-bodied types,
                    // only those outside video, image, file and rich text (voice among them) are
                    // downloaded automatically here.
                    if (msg.getType() != ECMessage.Type.VIDEO && msg.getType() != ECMessage.Type.IMAGE
                            && msg.getType() != ECMessage.Type.FILE && msg.getType() != ECMessage.Type.RICH_TEXT) {
                        chatManager.downloadMediaMessage(msg.toECMessage(), this);
                    }
                }
                // When no file name was given, it is taken from the remote URL.
                if (TextUtils.isEmpty(fileMessageBody.getFileName()) && !TextUtils.isEmpty(fileMessageBody.getRemoteUrl())) {
                    fileMessageBody.setFileName(FileAccessor.getFileName(fileMessageBody.getRemoteUrl()));
                }
            }
        }
        LogUtil.d(TAG, "msg.getSessionId() is  " + msg.getMessageId());
        // Group sessions unknown locally get their details fetched. A second fetch happens below
        // for conference messages.
        if (BackwardSupportUtil.isGroupId(msg.getMessageId())) {
            if (!GroupService.hasGroup(msg.getMessageId())) {
                GroupService.fetchGroupDetail(msg.getMessageId(), true);
            }

        }
        // Conference messages log a conference entry under the sender's display name, or under the
        // raw sender id when no name is found. The body is cast to a text body.
        if (msg.getExtraInfo() != null) {
            GroupService.fetchGroupDetail(msg.getMessageId(), true);
            if (msg.getSessionId() != null) {
                String name = ContactManager.getManager().getUserNameById(msg.getSessionId());
                if (name != null) {
                    ConferenceService.notifyConferenceLog(name, ((ECTextMessageBody) (msg.getBody())).getMessage(), msg.getMessageId());
                } else {
                    ConferenceService.notifyConferenceLog(msg.getSessionId(), ((ECTextMessageBody) (msg.getBody())).getMessage(), msg.getMessageId());
                }
            }
        }
        // A notification is only considered when the insert reports a positive row id, so messages
        // that insertMessageWithNotify rejects stay silent.
        if (DBECMessageTools.getInstance().insertMessageWithNotify(msg, true) > 0) {
            if (notification && msg.getExtraInfo() == null) {//是组网会议消息 不显示通知栏
                showNotification(msg);
            }
        }
    }

    /**
     * 下载图片
     *
     * @param msg
     */
    public void downloadImageMessage(RXMessage msg) {
        // Returns at once for null or for types other than IMAGE and RICH_TEXT. The cast below
        // depends on this check.
        if (msg == null || !(msg.getType() == ECMessage.Type.IMAGE || msg.getType() == ECMessage.Type.RICH_TEXT))
            return;
        final ECImageMessageBody imageMessageBody = (ECImageMessageBody) msg.getBody();
        if (msg.getType() == ECMessage.Type.IMAGE) {
            // For high-definition images, "_sd" is appended to the body's own remote URL before
            // downloading, so the body keeps the changed URL afterwards.
            if (imageMessageBody.isHPicture()) {
                imageMessageBody.setRemoteUrl(imageMessageBody.getRemoteUrl() + "_sd");
            }
        }
        final String finalUrl = imageMessageBody.getRemoteUrl();// 图片下载地址
        if (msg.getType() == ECMessage.Type.IMAGE) {
        }
        // Single runs buildImageInfo on an io thread, because Glide's get blocks until the file is
        // downloaded. It then delivers the result on the main thread for the database update.
        Single.just(msg).map(new Func1<RXMessage, RXMessage>() {
            @Override
            public RXMessage call(RXMessage message) {
                return buildImageInfo(message);
            }

            public RXMessage buildImageInfo(RXMessage message) {
                boolean mainThread = Looper.getMainLooper().getThread() == Thread.currentThread();
                LogUtil.d(TAG, "map mainThead or not " + mainThread);
                // Glide downloads the original-size file into its own cache. The File it returns
                // is the cached copy.
                FutureTarget<File> futureTarget = Glide.with(RongXinApplicationContext.getContext())
                        .load(finalUrl)
                        .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                try {
                    File target = futureTarget.get();
                    String path = target.getPath();
                    // The copy into the image directory happens only when the canonical file lies
                    // directly in that directory. "a.jpg" is copied, but "../a.jpg" resolves one
                    // level up and is not. A null file name becomes the string "null".
                    File imageDir = FileAccessor.getImagePathName().getAbsoluteFile();
                    File file = new File(imageDir, String.valueOf(imageMessageBody.getFileName())).getCanonicalFile();
                    boolean insideImageDir = imageDir.getCanonicalFile().equals(file.getParentFile());
                    if (insideImageDir) {
                        FileUtils.copyFile(FileAccessor.getImagePathName()
                                        .getAbsolutePath(),
                                file.getName(),
                                FileUtils.readFlieToByte(path
                                        , 0, FileUtils.decodeFileLength(path)));
                    }
                    // When the copy was skipped or did not produce a file, the local URL points at
                    // Glide's cached file instead.
                    if (!insideImageDir || !file.exists()) {
                        imageMessageBody.setLocalUrl(target.getAbsolutePath());
                    } else {
                        imageMessageBody.setLocalUrl(file.getAbsolutePath());
                    }
                    LogUtil.d(TAG, "map loadFile " + imageMessageBody.getLocalUrl());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String outWidth = "";
                if (msg.getType() == ECMessage.Type.IMAGE) {
                    int width = imageMessageBody.getWidth();
                    int height = imageMessageBody.getHeight();
                    if (width > 0 && height > 0) {
                        outWidth = "outWidth://" + width + ",outHeight://" + height + ",THUMBNAIL://" + message.getMsgId();
                    } else {
                        if (!TextUtil.isEmpty(imageMessageBody.getLocalUrl())) {
                            File file = new File(imageMessageBody.getLocalUrl());
                            if (file.exists()) {
                                BitmapFactory.Options options = DemoUtils.getBitmapOptions(file.getAbsolutePath());
                                outWidth = "outWidth://" + options.outWidth + ",outHeight://" + options.outHeight + ",THUMBNAIL://" + message.getMsgId();
                            }
                        }
                    }
                    // UserData is a shared builder, so it is cleared before the imginfo key is
                    // added.
                    UserData userData = UserData.getInstance();
                    userData.clear();
                    userData.appendUserData("imginfo", outWidth);
                    message.setImgInfo(userData.create());
                    // The remark holds the image's file name.
                    message.setRemark(imageMessageBody.getFileName());
                    LogUtil.d(TAG, "map imgInfo " + message.getImgInfo());
                    message.setBody(imageMessageBody);
                }
                // This is the same object passed to Single.just, changed in place.
                return message;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<RXMessage>() {
            @Override
            public void call(RXMessage rxMessage) {
                // Runs on the main thread with the mapped message.
                updateImageMessage(rxMessage);
            }

            public void updateImageMessage(RXMessage rxMessage) {
                // Writes msg, the same object that buildImageInfo changed in place, with the
                // update action, so the stored row gains the local path and imgInfo.
                DBECMessageTools.getInstance().insertMessageWithAction(msg, true, "update");
            }
        });
    }

    /**
     * 显示通知栏信息
     *
     * @param msg rx消息
     */
    public static void showNotification(final RXMessage msg) {
        // Notifies only when shouldNotify passes. Then either there must be no chat background set
        // for the session, or sound must be enabled in its settings.
        if (shouldNotify(msg)) {
            final RXUserSetting setting = DBRXUserSettingTools.getInstance().getSetting(msg.getMessageId());
            boolean bgNotTheme = setting == null || TextUtil.isEmpty(setting.getChatBackground());
            if (bgNotTheme || setting.isSoundEnabled()) {
                final String name = IMPluginHelper.translate(RongXinApplicationContext.getContext(), msg.getSender());
                // An empty name, or a four-character name containing the marker text, triggers an
                // online profile lookup. The notification is then shown from that callback, using
                // the contact's nickname when it has one and the translated name otherwise.
                if (TextUtil.isEmpty(name) || (name.length() == 4 && name.contains("名字"))) {
                    ContactManager.getManager().searchProfileOnLine(msg.getSender(), new ContactManager.OnLoadContactOnlineListener() {
                        @Override
                        public void onLoadComplete(Contact contact) {
                            if (contact != null) {
                                String nickName = TextUtil.isEmpty(contact.getNickName()) ? name : contact.getNickName();
                                RXNotificationMgr.notifyConversation(RongXinApplicationContext.getContext(), nickName, msg.getMessageId());
                            } else {
                                RXNotificationMgr.notifyConversation(RongXinApplicationContext.getContext(), name, msg.getMessageId());
                            }
                        }

                        @Override
                        public void onLoadFailed() {
                            RXNotificationMgr.notifyConversation(RongXinApplicationContext.getContext(), name, msg.getMessageId());
                        }
                    });
                } else {
                    RXNotificationMgr.notifyConversation(RongXinApplicationContext.getContext(), name, msg.getMessageId());
                }
            }
        }
    }

    /**
     * 下载视频
     *
     * @param msgId    消息id
     * @param fileName 文件名
     */
    public void downloadVideo(String msgId, String fileName) {
        // The manager comes from the static getter, which re-fetches only when it is null. A null
        // manager cancels the download silently.
        chatManager = IMChattingHelper.getChatManager();
        if (chatManager == null) {
            return;
        }
        // The stored file is named by the md5 of the given name plus ".mp4", so the same name
        // always maps to the same local file.
        fileName = DemoUtils.md5(fileName) + ".mp4";
        RXMessage message = DBECMessageTools.getInstance().getMessageByMsgId(msgId);
        // A missing row means the video was deleted. A text body means the video was revoked or
        // replaced.
        if (message == null || message.getBody() instanceof ECTextMessageBody) {
            ConfToasty.info("该消息不存在！");
        } else if (message.getBody() instanceof ECVideoMessageBody) {
            final ECVideoMessageBody body = (ECVideoMessageBody) message.getBody();
            // The local path is set before downloading so the SDK writes to it. It is reported to
            // the listener whether or not the download succeeds.
            body.setLocalUrl(new File(FileAccessor.getVideoPathName(), fileName).getAbsolutePath());
            message.setBody(body);
            chatManager.downloadMediaMessage(message.toECMessage(), new ECChatManager.OnDownloadMessageListener() {
                @Override
                public void onDownloadMessageComplete(ECError error, ECMessage message) {
                    MTAReportUtils.getInstance().reportError(error);
                    if (error.errorCode == SdkErrorCode.REQUEST_SUCCESS) {
                        // On success, the local path goes into the row's extra column and is
                        // handed to the media scanner.
                        DBECMessageTools.getInstance().updateExtraByMsgId(msgId, body.getLocalUrl());
                        BackwardSupportUtil.scanMediaFile(body.getLocalUrl());
                    }
                    // The listener field is read when the callback fires, so a listener set after
                    // the download started still gets the result.
                    if (downLoadListener != null) {
                        downLoadListener.onDownloadResult(error.errorCode == SdkErrorCode.REQUEST_SUCCESS, body.getLocalUrl());
                    }
                }

                @Override
                public void onProgress(String msgId, int totalByte, int progressByte) {
                    if (downLoadListener != null) {
                        downLoadListener.onProgress(msgId, totalByte, progressByte);
                    }
                }
            });
        }
    }

    /**
     * 视频下载监听
     */
    public interface OnDownLoadListener {
        /**
         * Forwarded from the SDK's progress callback during downloadVideo.
         */
        void onProgress(String msgId, int totalByte, int progressByte);

        /**
         * isOk is true only when the SDK returns REQUEST_SUCCESS. file is the local path either
         * way.
         */
        void onDownloadResult(boolean isOk, String file);
    }

    /**
     * One listener slot. setDownLoadListener replaces any earlier one.
     */
    OnDownLoadListener downLoadListener;

    /**
     * Checks in order, stopping at the first failure: forced update, own message, the chat with
     * this session currently open, the global notify setting, the no-disturb period, and the
     * session's sound setting. Each failed check returns false.
     */
    public static boolean shouldNotify(RXMessage msg) {
        if (forcedUpdate) {
            return false;
        }
        if (isFromSelf(msg)) {
            return false;
        }
        String sessId = msg.getMessageId();
        if (DBECMessageTools.getInstance().isChattingContact(sessId)) {
            return false;
        }
        // The global switch defaults to true when it has never been saved.
        boolean result = ECPreferences.getSharedPreferences().getBoolean(ECPreferenceSettings.SETTINGS_SHOW_NOTIFY.getId(), true);
        if (result) {
            result = !DateUtil.checkIsInNoDisturbPeriod();
        }
        if (result) {
            RXUserSetting setting = DBRXUserSettingTools.getInstance().getSetting(sessId);
            // A session without a settings row keeps sound enabled.
            result = setting == null || setting.isSoundEnabled();
        }
        return result;
    }

    /**
     * An empty sender, or the sender "10086", never counts as self. Any other sender counts as
     * self only when it equals the logged-in account.
     */
    private static boolean isFromSelf(RXMessage msg) {
        if (!TextUtils.isEmpty(msg.getSender()) && !msg.getSender().equals("10086")) {
            return msg.getSender().equals(AppMgr.getAccount());
        }
        return false;
    }


    /**
     * Each notice is stored through GroupNoticeHelper. A dismissal by someone else broadcasts the
     * group's removal. A dismissal by this account returns early, which also skips
     * encodeAble.onGroupNotice.
     */
    @Override
    public void OnReceiveGroupNoticeMessage(ECGroupNoticeMessage ecGroupNoticeMessage) {
        if (ecGroupNoticeMessage != null) {
            GroupNoticeHelper.insertNoticeMessage(ecGroupNoticeMessage, new GroupNoticeHelper.OnPushGroupNoticeMessageListener() {
                @Override
                public void onPushGroupNotice(RXGroupNotice rxGroupNotice) {
                }
            });
            if (ecGroupNoticeMessage.getType() == ECGroupNoticeMessage.ECGroupMessageType.DISMISS) {
                ECDismissGroupMsg dismissGroupMsg = (ECDismissGroupMsg) ecGroupNoticeMessage;
                if (AppMgr.getAccount().equals(dismissGroupMsg.getAdmin())) {
                    return;
                }
                Intent intent = new Intent();
                intent.setAction("com.yuntonxun.ecdemo.ACTION_GROUP_DEL");
                intent.putExtra("group_id", dismissGroupMsg.getGroupId());
                RongXinApplicationContext.sendBroadcast(intent);
            }
            if (encodeAble != null) {
                encodeAble.onGroupNotice(ecGroupNoticeMessage);
            }
        }
    }

    @Override
    public void onOfflineMessageCount(int count) {
        // Only stored here. onReceiveOfflineMessageCompletion reads it.
        offlineMessageCount = count;
    }

    @Override
    public int onGetOfflineMessage() {
        // Only offlineSyncEnabled decides the answer. The count from onOfflineMessageCount plays
        // no part.
        return offlineSyncEnabled ? -1 : 0;
    }

    @Override
    public void onReceiveOfflineMessage(List<ECMessage> msgs) {
        LogUtil.d("onReceiveOfflineMessage");
        // The manager is re-fetched before each offline batch, because handleReceivedMessage reads
        // the stored field for voice downloads.
        initChatManager();
        // The first non-empty batch marks the offline run as receiving. The flag stays set until
        // the completion callback clears it.
        if (msgs != null && !msgs.isEmpty() && !offlineReceiving) {
            offlineReceiving = true;
        }
        List<ECMessage> receiveList = msgs;
        receiveList = MessageFilter.getInstance().filterVidyoMessages(receiveList);
        for (ECMessage ecMessage : receiveList) {
            // The notification flag is true only for messages that MessageFilter counts as Vidyo
            // messages. Other offline messages rely on the single summary notification at
            // completion.
            handleReceivedMessage(RXMessage.fromECMessage(ecMessage),
                    MessageFilter.getInstance().isVidyoMessage(ecMessage));
            // The listener is called once per offline message, not once per batch.
            if (offlineMessageListener != null) {
                offlineMessageListener.onOfflineMessageReceived();
            }
        }

    }

    /**
     * Callbacks for offline sync: one per received message and one when the whole sync ends.
     */
    public interface OnReceiveOfflineMessageListener {
        /**
         * 离线消息获取消息完成
         */
        void onOfflineSyncComplete();

        /**
         * 收到一条离线消息
         */
        void onOfflineMessageReceived();
    }

    /**
     * Read by the offline callbacks. When it is null, they skip the listener calls.
     */
    OnReceiveOfflineMessageListener offlineMessageListener;

    @Override
    public void onReceiveOfflineMessageCompletion() {
        LogUtil.d("onReceiveOfflineMessageCompletion");
        // Only the latest stored message is notified, and only when an offline count was reported,
        // a batch arrived and that message is not a conference message. Exceptions are swallowed
        // so the steps below still run.
        try {
            RXMessage rxMessage = DBECMessageTools.getInstance().getLatestMessage();
            if (null != rxMessage && offlineMessageCount > 0 && offlineReceiving && rxMessage.getExtraInfo() == null) {
                showNotification(rxMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (offlineMessageListener != null) {
            offlineMessageListener.onOfflineSyncComplete();
        }
        // Both flags are cleared before the broadcast, so the next offline run starts fresh.
        offlineSyncRunning = false;
        offlineReceiving = false;
        //离线消息同步完成 ，send a message
        RongXinApplicationContext.getContext().sendBroadcast(new Intent("com.yuntongxun.kitsdk_sync_message"));
    }

    @Override
    public void onServicePersonVersion(int version) {
        // Stores the version as given. Nothing in this class reads it.
        this.servicePersonVersion = version;
    }

    @Override
    public void onReceiveDeskMessage(ECMessage ecMessage) {

    }


    @Override
    public void onDownloadMessageComplete(ECError error, ECMessage message) {
        // The SDK error is reported before any branching, for both success and failure.
        MTAReportUtils.getInstance().reportError(error);
        LogUtil.d("onDownloadMessageComplete " + error.errorCode);
        if (error.errorCode == SdkErrorCode.REQUEST_SUCCESS) {
            if (null == message) {
                LogUtil.e("onDownloadMessageComplete message == null");
                return;
            }
            LogUtil.d(TAG, "[onDownloadMessageComplete] msgId：" + message.getMsgId());
            // With an encoding hook, a download is finished only when isMessageEditable returns
            // true. Null or false leaves the row and the syncMsgEntries entry untouched.
            if (encodeAble == null) {
                finishDownload(RXMessage.fromECMessage(message));
            } else {
                Boolean success = encodeAble.isMessageEditable(RXMessage.fromECMessage(message));
                if (success != null && success) {
                    finishDownload(RXMessage.fromECMessage(message));
                }
            }
        } else {
            // On failure, the pending entry is removed and its retry count is logged. No new
            // download is started.
            SyncMsgEntry entry = syncMsgEntries.remove(message.getMsgId());
            if (null != entry) {
                LogUtil.d(TAG, "[onDownloadMessageComplete] download fail , retry ：" + entry.retryCount);
            }
        }
    }


    @Override
    public void onProgress(String msgId, int totalByte, int progressByte) {
        // Progress for automatic downloads is only logged.
        LogUtil.d(TAG, "[IMChattingHelper - onProgress] msgId: " + msgId + " , totalByte: " + totalByte + " , progressByte:" + progressByte);
    }

    /**
     * Synchronized together with handleReceivedMessage, so entries are not added and consumed at
     * the same moment.
     */
    private synchronized void finishDownload(RXMessage rxMessage) {
        if (null != rxMessage) {
            if (rxMessage.getType() == ECMessage.Type.VOICE) {
                ECVoiceMessageBody mMsgBody = (ECVoiceMessageBody) rxMessage.getBody();
                // A voice message's duration is measured from the downloaded file before the row
                // is updated.
                int voiceLength = DemoUtils.calculateVoiceTime(mMsgBody.getLocalUrl());
                mMsgBody.setDuration(voiceLength);
            }
            DBECMessageTools.getInstance().updateMessage(rxMessage);
            // Consumes the pending entry. An entry with notifyWhenDone true notifies, no entry
            // also notifies, and only an entry with notifyWhenDone false stays silent.
            SyncMsgEntry syncMsgEntry = syncMsgEntries.remove(rxMessage.getMsgId());
            if (null != syncMsgEntry && syncMsgEntry.notifyWhenDone) {
                showNotification(rxMessage);
            } else if (null == syncMsgEntry) {
                showNotification(rxMessage);
            }
        }
    }

    @Override
    public void onSoftVersion(String url, int size) {

    }

    /**
     * Pending-download record kept in syncMsgEntries under the message id, until the download
     * completes or fails.
     */
    public class SyncMsgEntry {
        /**
         * Decides in finishDownload whether a notification follows the download.
         */
        boolean notifyWhenDone = false;
        public SyncMsgEntry(boolean notify, boolean fromOffline, RXMessage msg) {
            this.notifyWhenDone = notify;
            this.message = msg;
            this.fromOffline = fromOffline;
        }

        RXMessage message;
        /**
         * The only construction in this class passes false.
         */
        boolean fromOffline = false;
        /**
         * Starts at 1 and is only read by the failure log.
         */
        private int retryCount = 1;
    }

    /**
     * 启动聊天页面
     *
     * @param context      上下文
     * @param talker       好友id
     * @param talkerRemark 联系人
     */
    public void startChatting(Context context, String talker, String talkerRemark) {
        // -1 means no unread count is passed to the chat screen.
        startChatting(context, talker, talkerRemark, -1);
    }

    /**
     * An empty talker does nothing. A null context falls back to the application context.
     */
    public void startChatting(Context context, String talker, String talkerRemark, int unreadCount) {
        if (!TextUtils.isEmpty(talker)) {
            Intent it = new Intent();
            if (context == null) {
                context = RongXinApplicationContext.getContext();
            }
            if (!(context instanceof Activity)) {
                // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
                // context that is not an Activity.
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            it.setClass(context, ChattingActivity.class);
            it.putExtra("recipients", talker);
            it.putExtra("contact_user", talkerRemark);
            it.putExtra("is_customer_service", false);
            // The unread count extra is added only when it was given.
            if (unreadCount != -1) {
                it.putExtra("conversation_unReadCount", unreadCount);
            }
            context.startActivity(it);
        }
    }


    /**
     * 服务器上删除消息
     *
     * @param message
     */
    public void deleteMessageOnServer(RXMessage message) {
        // Uses the stored manager without re-fetching it. A null manager skips the delete, and the
        // result is only logged, with no local row changed.
        ECChatManager chatManager = getInstance().chatManager;
        if (chatManager != null) {
            chatManager.deleteMessage(message.toECMessage(), new ECChatManager.OnDeleteMessageListener() {
                @Override
                public void onDeleteMessage(ECError error, ECMessage ecMessage) {
                    MTAReportUtils.getInstance().reportError(error);
                    if (error.errorCode == SdkErrorCode.REQUEST_SUCCESS && message != null) {
                        LogUtil.d(TAG, "deleteBurnMessage success on web,than delete local ");
                    } else {
                        LogUtil.e(TAG, "deleteBurnMessage fail on web  error.errorCode " + error.errorCode);
                    }
                }
            });
        }
    }


    public ImEncodeAble getEncodeAble() {
        // May be null. See the field.
        return encodeAble;
    }

    public void setDownLoadListener(OnDownLoadListener onDownLoadListener) {
        // Replaces the single listener used by downloadVideo.
        this.downLoadListener = onDownLoadListener;
    }

    public void revokeMessage(RXMessage msg, ECChatManager.OnRevokeMessageListener onRevokeMessageListener) {
        if (msg != null) {
            // The result goes only to the caller's listener. A null message or manager does
            // nothing.
            getInstance().reloadChatManager();
            ECChatManager chatManager = getInstance().chatManager;
            if (chatManager != null) {
                chatManager.revokeMessage(msg.toECMessage(), onRevokeMessageListener);
            }
        }
    }


    public static void markRead(final RXMessage msg) {
        // Runs only when read receipts are enabled in RXConfig. Rows already READ are left alone.
        if (msg != null && RXConfig.readReceiptEnabled) {
            LogUtil.i(TAG, "read msg , msg id " + msg.getMsgId() + " , userdata " + msg.getUserData());
            //判断当前消息是否已读，如果已读，则跳过
            if (msg.getStatus() == ECMessage.MessageStatus.READ) {//当前已经已读
                LogUtil.i(TAG, "read msg , msg id " + msg.getMsgId() + " readed  ");
            } else {
                UserData userData = UserData.build(msg.getUserData());
                // Only received messages without readInfo or readInfo_PRE keys are marked. Rows
                // processed by markRevoked carry readInfo and are skipped.
                if (msg.getDirection() == ECMessage.Direction.RECEIVE && !userData.containsKey("readInfo") && !userData.containsKey("readInfo_PRE")) {
                    if (userData.containsKey("com.yuntongxun.rongxin.message_type")) {
                        String messageType = userData.getResultByKey(msg.getUserData(), "com.yuntongxun.rongxin.message_type");
                        if (messageType != null) {
                            // Whiteboard display messages and voice or video call messages are
                            // never marked read here.
                            if (messageType.equals(UserData.messagType.WBSS_SHOWMSG.name())) {
                                LogUtil.i(TAG, "cur msg wbss , then ingore");
                                return;
                            } else if (messageType.equals(UserData.messagType.VOICE_CALL.name()) || messageType.equals(UserData.messagType.VIDEO_CALL.name())) {
                                LogUtil.i(TAG, "cur msg voice / video call , then ingore");
                                return;
                            }
                        }
                    }
                    // The local row is marked READ before the server call, so the screen shows it
                    // read even if the call fails.
                    msg.setStatus(ECMessage.MessageStatus.READ);

                    DBECMessageTools.getInstance().updateMessage(msg);

                    getInstance().reloadChatManager();
                    ECChatManager chatManager = getInstance().chatManager;
                    if (chatManager != null) {
                        ECMessage ecMessage = msg.toECMessage();
                        // The copy sent to the server carries SUCCESS status rather than READ.
                        ecMessage.setMsgStatus(ECMessage.MessageStatus.SUCCESS);
                        //如果返回为成功或580034，则更新本地数据库为已读
                        chatManager.readMessage(ecMessage, new ECChatManager.OnReadMessageListener() {
                            @Override
                            public void onReadMessageResult(ECError ecError, ECMessage ecMessage) {
                                MTAReportUtils.getInstance().reportError(ecError);
                                // The callback reloads the row by id and acts only when it still
                                // exists. A text containing the greeting triggers an animation
                                // broadcast.
                                RXMessage message = DBECMessageTools.getInstance().getMessageByMsgId(ecMessage.getMsgId());
                                if (message != null) {
                                    if (message.getType() == ECMessage.Type.TXT && message.getBody().toString().contains("圣诞快乐")) {
                                        RongXinApplicationContext.sendAction("com.yuntongxun.action.intent.chatting_content_anim");
                                    }
                                    LogUtil.d(TAG, "OnReadMessageListener ecError" + ecError.errorCode + ",msg id " + msg.getMsgId());
                                    if (ecError.errorCode == SdkErrorCode.REQUEST_SUCCESS || ecError.errorCode == 580034) {
                                        msg.setStatus(ECMessage.MessageStatus.READ);
                                    }
                                    // Writes the caller's message object, not the reloaded row.
                                    DBECMessageTools.getInstance().updateMessage(msg);
                                }
                            }
                        });
                    }
                }
            }
        }

    }


    public static void markRevoked(RXMessage msg) {
        if (null != msg) {
            // Every revoked row becomes a text row, whatever its original type.
            if (msg.getType() != ECMessage.Type.TXT) {
                msg.setType(ECMessage.Type.TXT);
            }
            // Own revokes get the second-person sentence. Others get the sender's translated name
            // in quotes.
            if (msg.getSender().equals(AppMgr.getAccount())) {
                msg.setBody(new ECTextMessageBody("你撤回了一条消息"));
            } else {
                String sendName = IMPluginHelper.translate(RongXinApplicationContext.getContext(), msg.getSender());
                msg.setBody(new ECTextMessageBody("\"" + sendName + "\"" + "撤回了一条消息"));
            }
            // Adds the GroupNotice key with the msg id and a readInfo key with the current
            // account. The readInfo key is what makes markRead skip this row later.
            msg.setUserData(UserData.build(msg.getUserData()).
                    appendUserData("GroupNotice", msg.getMsgId()).
                    appendUserData("readInfo", AppMgr.getAccount()).create());
            // Disables the stored setting for the revoked message's session.
            DBRXUserSettingTools.getInstance().disableSetting(msg.getMessageId());
        }
    }


    public void queryReadStatus(ECMessage message, ECChatManager.OnQueryMessageReadStatusListener onQueryMessageReadStatusListener) {
        // Re-fetches the manager. A null manager means the caller's listener is never called.
        getInstance().reloadChatManager();
        ECChatManager chatManager = getInstance().chatManager;
        if (chatManager != null) {
            chatManager.queryMessageReadStatus(message, onQueryMessageReadStatusListener);
        }

    }

    public static void enableBurnMode(RXMessage message, String recId) {
        // Receiver and session id are both set to recId, so the message goes to that session.
        message.setReceiver(recId);
        message.setMessageId(recId);
        // UserData is a shared builder, so it is cleared before use to drop keys left from an
        // earlier use.
        UserData userData = UserData.getInstance();
        userData.clear();
        if (message.getUserData() != null) {
            userData.setUserData(message.getUserData());
        }
        // Appended to the message's existing user data, so earlier keys are kept.
        userData.appendUserData("com.yuntongxun.rongxin.burn_mode", "BURN_ON");
        message.setUserData(userData.create());
        // When the session has settings, the read flag follows its show-preview option. Otherwise
        // the flag is left as it was.
        RXUserSetting rxUserSetting = DBRXUserSettingTools.getInstance().getSetting(message.getMessageId());
        if (null != rxUserSetting) {
            message.setRead(rxUserSetting.isShowPreview());
        }
    }

    public static String getUserDataValue(RXMessage msg, String key) {
        // Looks the key up in the message's user data through the shared UserData instance.
        return UserData.getInstance().getResultByKey(msg.getUserData(), key.toString());
    }


    /**
     * 强制更新时，清除所有通知并停止显示新通知
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            // Every broadcast overwrites the flag. A broadcast without the extra sets it back to
            // false and notifications resume.
            forcedUpdate = intent.getBooleanExtra("com.egfbank.imhengxin_UPDATER_FORCED", false);
            if (forcedUpdate) {
                // Turning the flag on also clears all notifications already shown.
                RXNotificationMgr.cancelAll();
            }
        }
    }

    /**
     * @param userData
     * @return
     */
    public YHUserData parseUserData(String userData) {
        // Returns null only for empty input. Invalid JSON, or JSON without a UserData object,
        // still returns a YHUserData with no fields set.
        YHUserData yhUserData = null;
        if (!TextUtil.isEmpty(userData)) {
            yhUserData = new YHUserData();
            try {
                JSONObject jsonObject = new JSONObject(userData);
                if (jsonObject.has("UserData")) {
                    // Maps the send-side JSON onto YHUserData. For example,
                    // {"UserData":{"YHCType":2,"Body":{"fileSize":"1024","filePath":"p","fileName":"a.pdf"}}}
                    // gives status 2, nickName "1024", avatar "p" and signature "a.pdf".
                    JSONObject userDataJson = jsonObject.getJSONObject("UserData");
                    if (userDataJson.has("YHCType")) {
                        yhUserData.setStatus(userDataJson.getInt("YHCType"));
                    }
                    if (userDataJson.has("syncDeviceName")) {
                        yhUserData.setRemark(userDataJson.getString("syncDeviceName"));
                    }
                    if (userDataJson.has("isInsert")) {
                        yhUserData.setOnline(userDataJson.getBoolean("isInsert"));
                    }
                    if (userDataJson.has("Body")) {
                        JSONObject bodyJson = userDataJson.getJSONObject("Body");
                        if (bodyJson.has("fileSize")) {
                            yhUserData.setNickName(bodyJson.getString("fileSize"));
                        }
                        if (bodyJson.has("filePath")) {
                            yhUserData.setAvatar(bodyJson.getString("filePath"));
                        }
                        if (bodyJson.has("fileName")) {
                            yhUserData.setSignature(bodyJson.getString("fileName"));
                        }
                        // conferenceID, written by buildConferenceUserData, becomes extra. Callers
                        // copy it into a row's extraInfo.
                        if (bodyJson.has("conferenceID")) {
                            yhUserData.setExtra(bodyJson.getString("conferenceID"));
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return yhUserData;
    }

    /**
     * 发送文件消息群或人，上传文件
     *
     * @param members
     * @param json
     */
    public void sendFileMessages(String members, String json, boolean isMerge) {
        // Builds one cloud-disk message per JSON entry with a non-empty filePath. A missing key or
        // bad JSON stops parsing, and messages built before that point are still sent.
        List<RXMessage> messageList = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String fileName = jsonObject.getString("fileName");
                long len = jsonObject.getLong("fileSize");
                String filePath = jsonObject.getString("filePath");
                if (!TextUtil.isEmpty(filePath)) {
                    messageList.add(createFileMessage(members, fileName, len, filePath, isMerge));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (messageList.size() > 0) {
            for (RXMessage msg : messageList) {
                // Cloud-disk messages are not inserted here, and sendMessage returns -1 for
                // YHCType 2 in any case.
                getInstance().sendMessage(msg, true, false);
            }
        } else {
            // The error toast appears only when no message was built.
            ConfToasty.error("发送失败");
        }

    }

    /**
     * Builds the text form of a cloud-disk file. Receivers turn it into a FILE row in
     * handleReceivedMessage, and the sender's row is inserted on send completion.
     */
    @NonNull
    public RXMessage createFileMessage(String members, String fileName, long len, String filePath, boolean isMerge) {
        RXMessage message = new RXMessage();
        message.setType(ECMessage.Type.TXT);
        message.setReceiver(members);
        message.setMessageId(members);
        ECTextMessageBody textBody = new ECTextMessageBody();
        textBody.setMessage("云盘文件");
        message.setBody(textBody);
        message.setUserData(buildFileUserData(fileName, len, filePath, isMerge));
        return message;
    }

    /**
     * fileSize is written as a string, which parseUserData reads back with getString and callers
     * parse with parseLong. For example, 2048 becomes "2048".
     */
    private String buildFileUserData(String fileName, long fileSize, String path, boolean isMerge) {
        JSONObject userDataJson = new JSONObject();
        JSONObject bodyJson = new JSONObject();
        JSONObject wrapJson = new JSONObject();
        try {

            userDataJson.put("YHCType", 2);
            userDataJson.put("syncDeviceName", "Android");
            // isInsert becomes YHUserData's online flag. Only when it is true does the send
            // listener insert the sent cloud-disk message as a FILE row.
            userDataJson.put("isInsert", isMerge);
            bodyJson.put("fileSize", fileSize + "");
            bodyJson.put("filePath", path);
            bodyJson.put("fileName", fileName);
            userDataJson.put("Body", bodyJson);
            wrapJson.put("UserData", userDataJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A JSONException leaves the objects partly filled, and whatever was set so far is
        // returned.
        return wrapJson.toString();
    }

    /**
     * Produces YHCType 3 user data with isInsert always true. A sent text carrying it gets the
     * conference id as extraInfo in the send listener.
     */
    public String buildConferenceUserData(String conferenceID) {
        JSONObject userDataJson = new JSONObject();
        JSONObject bodyJson = new JSONObject();
        JSONObject wrapJson = new JSONObject();
        try {

            userDataJson.put("YHCType", 3);
            userDataJson.put("syncDeviceName", "Android");
            userDataJson.put("isInsert", true);
            bodyJson.put("conferenceID", conferenceID);
            userDataJson.put("Body", bodyJson);
            wrapJson.put("UserData", userDataJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return wrapJson.toString();
    }

    /**
     * 发送文件消息，服务器上传文件
     * session ID可能是群也可能是用户ID
     *
     * @param sessionID the session ID (To value for single chat)
     * @param len       the file length
     * @param path      the local file path
     */
    public ECMessage createFileECMessage(String sessionID, long len, String path, boolean isMerge) {
        // Both to and session are the given id, so the same call serves single and group chats.
        // Name and extension are taken from the local path.
        ECMessage msg = ECMessage.createECMessage(ECMessage.Type.FILE);
        msg.setTo(sessionID);
        msg.setSessionId(sessionID);
        ECFileMessageBody fileMessageBody = new ECFileMessageBody();
        fileMessageBody.setLocalUrl(path);
        fileMessageBody.setLength(len);
        fileMessageBody.setFileName(DemoUtils.getFilename(path));
        fileMessageBody.setFileExt(DemoUtils.getExtensionName(path));
        msg.setBody(fileMessageBody);
        // The file-name user data comes from FileTransferHelper, with the merge flag passed
        // through.
        msg.setUserData(FileTransferHelper.getInstance().buildFileNameParams(fileMessageBody.getFileName(), isMerge, false));
        return msg;
    }

    /**
     * 发送消息结果回调
     */
    private class ChatManagerListener implements ECChatManager.OnSendMessageListener {
        /**
         * Handles every send result from sendMessage and resendMessage. A text-length error marks
         * the row failed. Any other result with a message refreshes the stored row and may insert
         * cloud-disk rows.
         */
        @Override
        public void onSendMessageComplete(ECError error, ECMessage message) {
            MTAReportUtils.getInstance().reportError(error);
            // 170001 is reported as text that is over the length limit, and the stored row is
            // marked failed.
            if (error.errorCode == SdkErrorCode.SDK_TEXT_LENGTH_LIMIT) {
                ConfToasty.info("文本输入字数超过限制");
                if (message != null) {
                    message.setMsgStatus(ECMessage.MessageStatus.FAILED);
                    DBECMessageTools.getInstance().updateMessage(RXMessage.fromECMessage(message));
                }
            } else if (message != null) {
                // After a file, image or voice send, the encoding hook deletes its encoded copy.
                // This runs for any result other than the length error, success or not.
                if ((message.getType() == ECMessage.Type.FILE || message.getType() == ECMessage.Type.IMAGE
                        || message.getType() == ECMessage.Type.VOICE) && encodeAble != null) {
                    boolean deleted = encodeAble.deleteEncodeFile(RXMessage.fromECMessage(message));
                    LogUtil.d(TAG, "imEncodeAble.deleteEncodeFile " + deleted);
                }
                if (message != null) {
                    // A sent voice message plays the sent sound from the app's assets path.
                    if (message.getType() == ECMessage.Type.VOICE) {
                        try {
                            DemoUtils.playNotifycationMusic(RongXinApplicationContext.getContext(),
                                    "sound/voice_message_sent.mp3", false);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    RXMessage rxMessage = RXMessage.fromECMessage(message);
                    if (message.getType() == ECMessage.Type.IMAGE) {
                        // When the sent user data already holds imginfo, the whole user data
                        // string becomes imgInfo. Otherwise the bounds are read from the local
                        // file, with an empty thumbnail id.
                        if (message.getUserData().contains("imginfo")) {
                            rxMessage.setImgInfo(message.getUserData());
                        } else {
                            BitmapFactory.Options options = DemoUtils.getBitmapOptions(((ECImageMessageBody) message.getBody()).getLocalUrl());
                            UserData userData = UserData.getInstance();
                            userData.clear();
                            userData.appendUserData("imginfo",
                                    "outWidth://" + options.outWidth + ",outHeight://" + options.outHeight + ",THUMBNAIL://");
                            rxMessage.setImgInfo(userData.create());
                        }
                    }
                    String userData = message.getUserData();
                    YHUserData yhUserData = IMChattingHelper.getInstance().parseUserData(userData);
                    // A sent cloud-disk text with isInsert true is stored as a new FILE row.
                    // YHCType 2 sends skip the insert in sendMessage, so this is their only
                    // insert.
                    if (message.getType() == ECMessage.Type.TXT && yhUserData != null && yhUserData.getStatus() == 2 && yhUserData.isOnline()) {
                        rxMessage.setType(ECMessage.Type.FILE);
                        ECFileMessageBody fileMessageBody = new ECFileMessageBody();
                        fileMessageBody.setFileName(yhUserData.getSignature());
                        fileMessageBody.setLength(Long.parseLong(yhUserData.getNickName()));
                        fileMessageBody.setRemoteUrl(yhUserData.getAvatar());
                        rxMessage.setBody(fileMessageBody);
                        DBECMessageTools.getInstance().insertMessage(rxMessage);
                    } else if (message.getType() == ECMessage.Type.TXT && yhUserData != null && yhUserData.getStatus() == 3 && yhUserData.isOnline()) {
                        rxMessage.setExtraInfo(yhUserData.getExtra());
                        DBECMessageTools.getInstance().updateMessage(rxMessage);
                    } else {
                        DBECMessageTools.getInstance().updateMessage(rxMessage);
                    }
                }
            }
        }

        @Override
        public void onProgress(String msgId, int totalByte, int progressByte) {
            // Upload progress for sends is only logged.
            LogUtil.d(TAG, "[IMChattingHelper - onProgress] msgId：" + msgId + " ,total：" + totalByte + " ,progress:" + progressByte);
        }
    }
}
