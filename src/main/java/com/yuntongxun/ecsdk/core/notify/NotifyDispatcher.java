/*
 * Routes stored push messages from the storage layer to the app, through the service's
 * CallStateListener, the meeting proxy, or permission-guarded broadcasts. onNotifyChange runs
 * under a class-wide lock. It queries SyncStorage for messages between the notification version
 * and the boundary from OfflineSyncController, parses each one, and then either shows a system
 * notification in notify mode or dispatches it by msgType. Messages inside the boundary become
 * offline deliveries or are batched as history, and only after the batch is accepted are the
 * stored rows deleted and the notify version advanced. setServiceCallback has to supply the
 * storage before any notification is processed. Static helpers handle connector version updates
 * and offline counts.
 */
package com.yuntongxun.ecsdk.core.notify;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.core.MessageConverter;
import com.yuntongxun.ecsdk.core.NoticeEntry;
import com.yuntongxun.ecsdk.core.OfflineMessage;
import com.yuntongxun.ecsdk.core.PushMessageParser;
import com.yuntongxun.ecsdk.core.SdkConfig;
import com.yuntongxun.ecsdk.core.SdkVersionHolder;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.connect.CallStateListener;
import com.yuntongxun.ecsdk.core.connect.SdkContext;
import com.yuntongxun.ecsdk.core.util.StringUtils;
import com.yuntongxun.ecsdk.core.storage.StorageObserver;
import com.yuntongxun.ecsdk.core.storage.SyncStorage;
import com.yuntongxun.ecsdk.core.jni.ConnectorInfo;
import com.yuntongxun.ecsdk.core.service.ShareMeetingProxy;
import com.yuntongxun.ecsdk.core.setup.NotifySettings;
import com.yuntongxun.ecsdk.im.ECMessageNotify;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;

import java.util.ArrayList;
import java.util.List;

/** 
 * 消息派发总调度，决定消息从低层派发到上层的路由实现
 */
public class NotifyDispatcher implements NotifyManager.PendingCountProvider, StorageObserver.OnNotifyChangeListener {

    /**
     *  对外广播消息权限
     */
    public static final String RECEIVE_MSG_PERMISSION =
            SdkContext.getPackageName() + ".permission.RECEIVE_MSG";

    private static final String logTag = Logger2.getLogTag(NotifyDispatcher.class);

    /**
     * 离线消息边界控制器
     */
    protected OfflineSyncController boundaryChecker;

    /**
     * 通知派发截止版本号
     */
    protected int notificationVersion;

    /**
     * 消息持久化管理
     */
    protected SyncStorage messageStore;

    /**
     * The checker supplies the target and history versions that decide whether a message counts as
     * offline or online.
     */
    public NotifyDispatcher(OfflineSyncController obServer) {
        this.boundaryChecker = obServer;
    }

    /**
     * 查询待同步的离线消息数量
     * @return 离线消息数量，获取失败返回-1
     */
    protected static int getOfflineMessageCount() {
        CallStateListener callback = SdkContext.getServiceCallback();
        // Stays -1 when no callback is registered or the remote call throws, so callers can't tell
        // these cases from a real count.
        int count = -1;
        
        try {
            if (null == callback) {
                Logger2.debug(logTag, "[calculationSyncTotalCount] can't get offline count from user .");
            } else {
                count = callback.getOfflineCount();
            }
        } catch (RemoteException e) {
            Logger2.error(logTag, e, "get RemoteException on sync offline message count");
        }
        return count;
    }

    /**
     * The connector of the last login, whose message versions the chat service starts from.
     */
    private static ConnectorInfo lastConnector;

    /**
     * Null until handleConnectorVersion has received a non-null connector.
     */
    public static ConnectorInfo getConnector() {
        return lastConnector;
    }

    /**
     * 服务器通知的版本更新 
     */
    public static void handleConnectorVersion(ConnectorInfo connector) {
        Logger2.debug(logTag, "onConnectorVersion ");
        if (null == connector) {
            Logger2.debug(logTag, "onConnectorVersion connect is null");
            return;
        }
        // Stored before any notification, so getConnector returns the new connector even if every
        // delivery below fails.
        lastConnector = connector;
        int personVer = connector.personalVersion;
        CallStateListener callback = SdkContext.getServiceCallback();
        // Becomes true only after a successful remote call; no callback or a RemoteException both
        // fall through to the broadcast.
        boolean notified = false;
        if (null != callback) {
            try {
                callback.onPersonVersion(personVer);
                notified = true;
            } catch (RemoteException e) {
                Logger2.error(logTag, e, "get RemoteException on notifyServicePersonVersion");
            }
        }
        
        // 回调通知失败时改用广播
        if (!notified) {
            Logger2.info(logTag, "notify person version on Broadcast");
            Intent intent = new Intent(SdkConfig.PERSON_VERSION_ACTION);
            intent.putExtra("sdk_notify_option_type", 2);
            intent.putExtra("sdk_person_version", personVer);
            // With no context the broadcast is dropped silently.
            if (null != SdkContext.getContext()) {
                SdkContext.getContext().sendBroadcast(intent);
            }
        }

        String version = connector.softVersion;
        ConnectorInfo.UpdateMode mode = connector.updateMode;
        String title = connector.updateDesc;

        Logger2.debug(logTag, "checkSelfApp begin");
        String userData = SdkContext.getPackageName();
        // 给客户端发送是否有新版本
        if (!"com.yuntongxun.eckuailiao".equals(userData)) {
            Logger2.debug(logTag, "checkSelfApp sendBroadcast  check packname");
        } else {
            CallStateListener callbacks = SdkContext.getServiceCallback();
            if (null != callbacks) {
                try {
                    // The substitution happens only when a callback exists, so the broadcast below
                    // carries the raw, possibly empty version when there is none.
                    if(StringUtils.isEmpty(version)) {
                        version = "1";
                    }
                    callbacks.onSoftVersion(version);
                    // Returning here skips the broadcast, so the app gets the update either by
                    // callback or by broadcast, not both.
                    return;
                } catch (RemoteException e) {
                    Logger2.error(logTag, e, "get RemoteException on updateversion");
                }
            }
            
            // Reached when there is no callback or onSoftVersion threw.
            Intent intent = new Intent("com.yuntongxun.eckuailiao.action.SOFT_UPDATER");
            intent.putExtra("sdk_notify_option_type", 4);
            intent.putExtra("sdk_softVersion_code", version);
            intent.putExtra("sdk_softVersion", 2);
            intent.putExtra("sdk_soft_desc", title);
            if (null != SdkContext.getContext()) {
                Logger2.debug(logTag, "checkSelfApp sendBroadcast ");
                SdkContext.getContext().sendBroadcast(intent, "com.yuntongxun.eckuailiao.permission.RECEIVE_MSG");
            }
        }
    }

    /**
     * 推送未提交的离线消息数量
     * 
     * @param count 离线消息数量
     */
    protected static boolean sendOfflineMessageCount(int count) {
        CallStateListener callback = SdkContext.getServiceCallback();
        // No broadcast fallback exists for the count: false means the app was not told.
        if (null != callback) {
            try {
                callback.onOfflineMessageCount(count);
                return true;
            } catch (RemoteException e) {
                Logger2.error(logTag, e, "get RemoteException on send offline message count");
            }
        }
        return false;
    }

    /**
     * Clears the message notifications shown in notify mode.
     */
    final void cancelNotify(String tag) {
        if (null == SdkContext.getContext()) {
            return;
        }
        NotificationManager manager = (NotificationManager) SdkContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            // cancelAll removes every notification this app has posted, not only message ones; the
            // tag is used only in the log.
            manager.cancelAll();
        }
        Logger2.debug(logTag, "cancelNotify %s", tag);
    }

    /**
     * true means the broadcast was sent, not that any receiver got it; only a missing context
     * gives false.
     */
    private static boolean sendBroadcastToApp(Intent intent, String permission) {
        if (null == SdkContext.getContext()) {
            Logger2.warn(logTag, "sendBroadcast fail ,Context null");
            return false;
        }
        SdkContext.getContext().sendBroadcast(intent, permission);
        Logger2.info(logTag, "ECNotifyController sendBroadcase to app");
        return true;
    }

    /**
     * Unlike the other push helpers, this goes straight to a broadcast without trying the service
     * callback.
     */
    public static boolean dispatchIMMessage(ECMessage msg) {
        Intent intent = new Intent(SdkConfig.MESSAGE_ACTION);
        intent.putExtra("sdk_notify_option_type", 2);
        intent.putExtra("sdk_notify_message_type", 17);
        intent.putExtra("sdk_im_message", msg);
        return sendBroadcastToApp(intent, SdkConfig.RECEIVE_MSG_PERMISSION);
    }
    
    /**
     * 通知会议事件消息，只发给app,不进队列;
     * 
     * @param msg 会议事件消息
     * @return 始终返回true
     */
    private static boolean notifyConferenceEvent(PushMessageParser msg) {
        // 交给app处理
        ShareMeetingProxy shareMeetingService = SdkContext.getShareMeetingProxy();
        if (null != shareMeetingService) {
            try {
                shareMeetingService.onConferenceEvent(msg.content, msg.dateCreated);
                Logger2.debug(logTag, "notifyConferenceEvent for event 50");
            } catch (RemoteException e) {
                Logger2.error(logTag, e, "notifyConferenceEvent is error ");
            }
        }
        
        // Always true, even with no proxy or a failed call, so a conference event never stops the
        // onNotifyChange loop.
        return true;
    }

    private boolean pushReceiveMessage(PushMessageParser message, boolean offline) {
        if (null == message) {
            Logger2.warn(logTag, "push receive message fail , message null");
            // A null message counts as handled, so the caller carries on with the next element.
            return true;
        }
        ECMessage ecMessage = message.toECMessage();
        if (null != ecMessage) {
            int limitVersion = SdkContext.getNotifyLimitVersion(notificationVersion);
            // For example, with limit 10 a version 8 message is marked for notification and
            // version 12 is not; a limit of 0 or below never marks any message.
            boolean notify = limitVersion > 0 && message.version <= limitVersion;
            ecMessage.markNotify(notify);
        }
        CallStateListener callback = SdkContext.getServiceCallback();
        if (null != callback) {
            try {
                // The offline flag only picks which listener method gets the message; the returned
                // boolean becomes the result of the dispatch.
                boolean flag = offline ? callback.onReceiveOfflineMessage(ecMessage) : callback
                        .onReceiveMessage(ecMessage);
                Logger2.debug(logTag, "dispatchReceiveMsg push online message to apps listener ret " + flag);
                return flag;
            } catch (RemoteException e) {
                Logger2.error(logTag, e, "get RemoteException");
            }
        }
        Logger2.debug(logTag, "dispatchReceiveMsg receive message on Broadcast");
        Logger2.debug(logTag, "im not use boardcast" );
        // Received messages have no broadcast fallback, so false here stops onNotifyChange before
        // any cleanup.
        return false;
    }
    
    private static boolean pushMessageNotify(ECMessageNotify msg) {
        if (null == msg) {
            Logger2.warn(logTag, "push message notify fail , message null");
            // As with received messages, null is treated as handled so the loop is not stopped.
            return true;
        }
        CallStateListener callback = SdkContext.getServiceCallback();
        if (null != callback) {
            try {
                callback.onReceiveMessageNotify(new NoticeEntry(msg.getClass(), msg));
                return true;
            } catch (RemoteException e) {
                Logger2.error(logTag, e, "get RemoteException");
            }
        }
        Logger2.info(logTag, "dispatch notify message on Broadcast");
        Intent intent = new Intent(SdkConfig.MESSAGE_ACTION);
        intent.putExtra("sdk_notify_option_type", 2);
        intent.putExtra("sdk_notify_message_type", 20);
        intent.putExtra("sdk_im_message", msg);
        // Fallback when no callback exists or it threw: sent as message type 20 under the receive
        // permission.
        return sendBroadcastToApp(intent, SdkConfig.RECEIVE_MSG_PERMISSION);
    }

    private static boolean pushGroupNotice(ECGroupNoticeMessage msg) {
        if (null == msg) {
            Logger2.warn(logTag, "push group notice message fail , message null");
            return true;
        }
        CallStateListener callback = SdkContext.getServiceCallback();
        if (null != callback) {
            try {
                callback.onReceiveGroupNotice(new NoticeEntry(msg.getClass(), msg));
                return true;
            } catch (RemoteException e) {
                Logger2.error(logTag, e, "get RemoteException");
            }
        }
        Logger2.info(logTag, "dispatch receive group notice message on Broadcast");
        Intent intent = new Intent(SdkConfig.MESSAGE_ACTION);
        intent.putExtra("sdk_notify_option_type", 5);
        intent.putExtra("sdk_notify_message_type", 19);
        intent.putExtra("sdk_im_message", msg);
        // The group-notice fallback uses option type 5 and message type 19, unlike the other
        // broadcasts here.
        return sendBroadcastToApp(intent, SdkConfig.RECEIVE_MSG_PERMISSION);
    }

    private static boolean notifyHistoryMessages(ArrayList<ECMessage> messages, boolean exec) {
        // An empty batch counts as success, so onNotifyChange still deletes rows and advances the
        // version; the completion callback is then sent only by the ver == boundaryVer check
        // there.
        if (messages.isEmpty()) {
            return true;
        }
        CallStateListener callback = SdkContext.getServiceCallback();
        if (null != callback) {
            try {
                Logger2.debug(logTag, "notifyReceiveHistoryMessage start notify");
                boolean ret = callback.onReceiveHistoryMessages(messages);
                // exec asks for the completion callback right after the batch, in the same remote
                // session.
                if (exec) {
                    callback.onReceiveOfflineMessageCompletion();
                    Logger2.debug(logTag, "sync offline msg Complete");
                }
                return ret;
            } catch (RemoteException e) {
                Logger2.error(logTag, e, "get RemoteException on send offline msg");
            }
        } else {
            Logger2.debug(logTag, "notifyReceiveHistoryMessage err serviceCallback " + callback);
        }
        // false when no callback exists or the remote call fails; onNotifyChange then leaves the
        // rows stored and the version unchanged, so they are read again on the next change.
        return false;
    }

    // 判断是否是离线消息类型
    private static boolean isOfflineSyncType(int mcmEvent) {
        // Only mcmEvent 53 and 3 route a message through the offline listener; any other value
        // goes to history or online delivery.
        return (mcmEvent == 53) || (mcmEvent == 3);
    }

    private static int getNotifyVersion() {
        Logger2.debug(logTag, "getNotifyVer = " + SdkVersionHolder.getInstance().getCurVersion());
        return SdkVersionHolder.getInstance().getCurVersion();
    }

    /**
     * 对外配置入口
     * 
     * @param storage 消息持久化管理
     */
    public final void setServiceCallback(SyncStorage storage) {
        // onNotifyChange reads messageStore without a null check, so this has to run before the
        // first notification.
        this.messageStore = storage;
        // Registration exposes getPendingNotifyCount to NotifyManager.
        NotifyManager.register(this);
    }

    @Override
    public final void onNotifyChange(String msg) {
        // Locking on the class rather than the instance serializes processing across every
        // dispatcher, which also guards the static callbacks it uses.
        synchronized (NotifyDispatcher.class) {
            Logger2.debug(logTag, "onNotifyChange event %s ", msg);
            int ntyVer = getNotifyVersion();
            
            // Nothing is stored above the current version, so the query and dispatch are skipped.
            if (!messageStore.hasNotifyMessages(ntyVer)) {
                Logger2.debug(logTag, "[onNotify] There is no need for notify the news msg , notifyVer %d.", ntyVer);
                return;
            }
            
            boolean notifyMode = OfflineSyncController.isNotifyMode();
            Logger2.debug(logTag, "inNotifyMode %b", notifyMode);

            // Outside notify mode the start is the current version; in notify mode the previous
            // mark is kept but never below it, e.g. mark 5 and current 8 give 8, while mark 12
            // stays 12.
            notificationVersion = notifyMode ? notificationVersion : ntyVer;
            if (notificationVersion < ntyVer) {
                notificationVersion = ntyVer;
            }
            
            Logger2.debug(logTag, "mNotificationVer %d", notificationVersion);
            // -1 is passed to the query when there is no boundary checker.
            int boundaryVer = -1;
            if (null != boundaryChecker) {
                boundaryVer = boundaryChecker.getTargetVersion();
            }
            Logger2.debug(logTag, "getNotifyMsg NotifyVer %d  , boundaryVer %d ", notificationVersion, boundaryVer);
            List<OfflineMessage> elements = messageStore.queryNotifyMessages(notificationVersion, boundaryVer);
            if (null == elements || elements.isEmpty()) {
                Logger2.info(logTag, "[onNotify] notify msg empty.");
                return;
            }

            ArrayList<ECMessage> historyMsgs = new ArrayList<ECMessage>();

            PushMessageParser pushMessage = null;
            // Tracks the highest message version seen in this batch, never dropping below the
            // current version; it becomes the new notify version after success.
            int ver = ntyVer;
            boolean flag = false;
            for (OfflineMessage temp : elements) {
                pushMessage = MessageConverter.parseNotice(temp.content);

                if (null == pushMessage) {
                    Logger2.warn(logTag, "[onNotify] message null , ignore");
                    // Rows that can't be parsed are deleted at once, so they are not queried again
                    // on every change.
                    messageStore.deleteMessage(String.valueOf(temp.id));
                    continue;
                }

                if (pushMessage.version >= ver) {
                    ver = pushMessage.version;
                }

                // In notify mode messages are only shown as system notifications and never
                // dispatched; rows are not deleted, only the version mark moves.
                if (notifyMode) {
                    ECMessage iMsg = pushMessage.toECMessage();
                    if (NotifySettings.isNewMessageNotify()
                            && iMsg != null) {
                        String message = "";
                        // Only text bodies give a preview; every other type shows empty content.
                        if (iMsg.getType() == ECMessage.Type.TXT) {
                            ECTextMessageBody text = (ECTextMessageBody) iMsg.getBody();
                            message = text.getMessage();
                        }

                        String userName = iMsg.getForm();
                        String nickName = iMsg.getNickName();
                        int msgType = iMsg.getType().ordinal();
                        NotifyManager.NotificationParam param = new NotifyManager.NotificationParam();
                        param.enabled =  false;
                        param.nickName = nickName;
                        param.userName = userName;
                        param.content = message;
                        param.msgType = msgType;
                        param.sessionId = iMsg.getSessionId();
                        NotifyManager.getInstance().showNotification(SdkContext.getContext(), param);
                    }
                    continue;
                }
                if(pushMessage != null)
                	Logger2.debug(logTag, "notify msgTYpe: " + pushMessage.msgType + ",msg" + pushMessage.content);
                // The chain order matters: 50 and 100 are matched before the msgType >= 30
                // catch-all, so for example 40 is sent as raw JSON while 100 is still delivered as
                // a message.
                if (pushMessage.msgType == 9) {
                    flag = pushGroupNotice(MessageConverter.convertGroupNotice(pushMessage));
                } else if (pushMessage.msgType == 22) {
                    flag = pushGroupNotice(MessageConverter.createAnonymityMsg(pushMessage));
                } else if (pushMessage.msgType == 21) {
                    flag = pushMessageNotify(MessageConverter.createDeleteNotify(pushMessage));
                } else if (pushMessage.msgType == 25) {
                    flag = pushMessageNotify(MessageConverter.createRevokeNotify(pushMessage));
                } else if (pushMessage.msgType == 24) {
                    flag = pushMessageNotify(MessageConverter.createReadNotify(pushMessage));
                } else if (pushMessage.msgType == 50) {
                	Logger2.debug(logTag, "notify for conferenceevent");
                    flag = notifyConferenceEvent(pushMessage);
                } else if (pushMessage.msgType == 100) {
                	Logger2.debug(logTag, "notify msg for friend");
                    // Inside the boundary, friend messages go offline or to the history batch;
                    // unlike the generic branch they are never marked read.
                    if (boundaryChecker.isWithinTargetVersion(pushMessage.version)) {
                        // 离线推送
                        if (isOfflineSyncType(pushMessage.mcmEvent)) {
                            // The listener result is ignored and the element is counted as handled
                            // either way.
                            pushReceiveMessage(pushMessage, true);
                            flag = true;
                        } else {
                            // 触发历史消息同步
                            ECMessage ecMessage = pushMessage.toECMessage();
                            historyMsgs.add(ecMessage);
                            flag = true;
                        }
                    } else {
                		Logger2.debug(logTag, "notify msg online");
                        // 不在自增版本号范围中的都作为在线推送返回通知上层
                        flag = pushReceiveMessage(pushMessage, isOfflineSyncType(pushMessage.mcmEvent));
                    }
                } else if (pushMessage.msgType >= 30) {

                	 /*
                     * 直接通过Intent发送,客户端进行相关处理
                     */
                    String key = pushMessage.rawJson;
                    // The raw JSON is sent unparsed as message type 23; the broadcast result is
                    // ignored.
                    Intent intent = new Intent(SdkConfig.MESSAGE_ACTION);
                    intent.putExtra("sdk_notify_option_type", 2);
                    intent.putExtra("sdk_notify_message_type", 23);
                    intent.putExtra("sdk_im_message", key);
                    sendBroadcastToApp(intent, RECEIVE_MSG_PERMISSION);
                    flag = true;
                 } else if (boundaryChecker.isWithinTargetVersion(pushMessage.version)) {

                    // 离线推送
                    if (isOfflineSyncType(pushMessage.mcmEvent)) {
                        pushReceiveMessage(pushMessage, true);
                        flag = true;
                    } else {
                        // 触发历史消息同步
                        ECMessage maker = pushMessage.toECMessage();
                        // Messages at or below the history version are marked read, e.g. with
                        // history version 50 a version 48 message is read and 52 is not.
                        boolean enable = (boundaryChecker != null)
                                && maker.getVersion() <= boundaryChecker.getHistoryVersion();
                        if (enable) {
                            maker.setIsRead(true);
                        }
                        historyMsgs.add(maker);
                        flag = true;
                    }
                } else {
                    // 不在自增版本号范围中的都作为在线推送返回通知上层
                    flag = pushReceiveMessage(pushMessage, isOfflineSyncType(pushMessage.mcmEvent));
                }

                // One failed delivery ends the round: queued history is not sent and no rows are
                // deleted or versions advanced.
                if (!flag) {
                    Logger2.warn(logTag, "[onNotify] handle false");
                    return;
                }
            }

            if (notifyMode) {
                // Saving the highest version means later notify-mode rounds start above the
                // messages already shown.
                this.notificationVersion = ver;
                
                SdkContext.markNotifyVersion(notificationVersion);
                
                Logger2.debug(logTag, "markNotifyVer , " + notificationVersion);
                return;
            }
            // 触发离线消息同步完成时更新版本号
            boolean compEvent = boundaryVer == notificationVersion;
            int offset = messageStore.getLatestVersion() - 100;
            // Trims stored rows to about the latest 100 versions but never beyond the current
            // version, e.g. latest 500 and current 300 give 300, and latest 350 gives 250.
            offset = offset > ntyVer ? ntyVer : offset;
            if (notifyHistoryMessages(historyMsgs, compEvent)) {
                // Old rows below the offset go first, then exactly the rows of this batch, so
                // partly processed older rows are cleared too.
                messageStore.deleteBeforeVersion(offset);
                messageStore.deleteMessages(elements);
                // Moves the offline controller on, so the next round starts after this batch.
                OfflineSyncController.setNotifyVersion(ver);
                if (ver == boundaryVer) {
                    CallStateListener callback = SdkContext.getServiceCallback();
                    if (callback != null) {
                        try {
                            callback.onReceiveOfflineMessageCompletion();
                            Logger2.debug(logTag, "push offline msg Complete");
                        } catch (RemoteException e) {
                            Logger2.error(logTag, e, "get RemoteException  onReceiveOfflineMessageCompletion");
                        }
                    }
                }
                Logger2.debug(logTag, "[onNotify] notify version %d", ver);
            }
        }
    }

    @Override
    public final int getPendingNotifyCount() {
        // 0 before setServiceCallback has set the storage.
        return messageStore == null ? 0 : messageStore.countNotifyMessages(getNotifyVersion());
    }
}
