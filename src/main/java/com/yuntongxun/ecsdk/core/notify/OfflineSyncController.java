/*
 * Keeps the local message store in step with a server-side message version counter. It records
 * placeholder versions for gaps, sends the unsynced ones to the native layer in batches, and
 * stores what comes back. setVersion gives the target and history versions, onNotifyVersion and
 * onPushMsgNotifyDelayed report new versions, and onSyncMessageCallback takes each batch answer
 * and starts the next, so the loop runs until no record is left to request. The current version
 * lives in SdkVersionHolder, the records in a SyncStorage from ConfigFactory, and the in-flight
 * batch in a static map; most steps lock on the class object. setVersion or notifyReceived must
 * run first, since they create the storage the other paths use.
 */
package com.yuntongxun.ecsdk.core.notify;

import android.content.Context;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.core.MessageConverter;
import com.yuntongxun.ecsdk.core.OfflineMessage;
import com.yuntongxun.ecsdk.core.PushMessageParser;
import com.yuntongxun.ecsdk.core.SdkVersionHolder;
import com.yuntongxun.ecsdk.core.config.ConfigFactory;
import com.yuntongxun.ecsdk.core.connect.SdkContext;
import com.yuntongxun.ecsdk.core.jni.IMNativeInterface;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.storage.SyncStorage;
import com.yuntongxun.ecsdk.core.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 *
 * this class is responsible for offline msg sync controller
 *
 */
public class OfflineSyncController implements SyncHandler {

    private static final String logTag = Logger2.getLogTag(OfflineSyncController.class);

    /**
     * Only INIT, SYNCING and COMPLETE are assigned in this class, but inSyncMode counts CHECK and
     * NOTIFY as busy too.
     */
    public enum SyncState {
        INIT, CHECK, SYNCING, NOTIFY, COMPLETE;
    }

    /**
     * This is the single place the shared current version is written, so getCurVersion and
     * initSyncVersion read whatever was last set here.
     */
    protected static void setNotifyVersion(int version) {
        Logger2.d(logTag, "setNotifyVersion = " + version);
        SdkVersionHolder.getInstance().setCurVersion(version);
    }

    /**
     * Static, so it is shared by every instance; it holds the batch sent in the last sync request,
     * keyed by version, and is filled by checkSyncUpdate and emptied by savePendingMessages,
     * delInvalidOfflineMsg and release.
     */
    private static HashMap<Integer, OfflineMessage> pendingMessages = new HashMap<Integer, OfflineMessage>();

    public static OfflineMessage removePendingMessage(int version) {
        return pendingMessages.remove(version);
    }

    /**
     * Without a client callback to deliver to, messages only raise local notifications.
     */
    public static boolean isNotifyMode() {
        return SdkContext.getServiceCallback() == null;
    }

    public static boolean isOfflineSyncEnabled() {
        return SdkContext.isOfflineSyncEnabled();
    }

    private SyncStorage storage;
    private NotifyDispatcher notifyController;

    /**
     * INIT until the first batch is sent, SYNCING while a request is out, COMPLETE between batches
     * and after stopping.
     */
    private SyncState syncMode = SyncState.INIT;
    private int targetVersion;
    /**
     * Clamped to zero or more by setVersion; getCurVersion falls back to it while the shared
     * version is zero or below.
     */
    private int historyVersion;

    private Context context;

    /**
     * Storage and dispatcher stay null here; they are created by initStorage, which only
     * setVersion and notifyReceived call.
     */
    protected OfflineSyncController(Context context) {
        this.context = context;
        syncMode = SyncState.INIT;
    }

    /**
     * Runs on each setVersion and notifyReceived call; the dispatcher is built once and reused,
     * while the storage is fetched again and linked to it both ways.
     */
    private void initStorage() {
        storage = ConfigFactory.getInstance().getSyncStorage();
        if (notifyController == null) {
            notifyController = new NotifyDispatcher(this);
        }
        storage.registerCallback(notifyController);
        notifyController.setServiceCallback(storage);
    }

    @Override
    public final void release() {
        if (pendingMessages != null) {
            pendingMessages.clear();
        }
        if (storage != null) {
            storage.unregisterCallback(notifyController);
        }

        notifyController = null;
        storage = null;

        // After this, any path that reaches storage needs initStorage to run again.
        context = null;
    }

    /**
     * Registers placeholder records for the versions between the current version and
     * endInitSyncVer that storage does not already hold. Example: current 10, stored max 12, end
     * 15 gives start 11, raised to 13, so 13 to 15 are added; with end 12 nothing is added and
     * false is returned.
     */
    private boolean initSyncVersion(int endInitSyncVer) {
        synchronized (OfflineSyncController.class) {
            int notifyVer = getCurVersion();
            int hasSyncVer = this.storage.getMaxSyncVersion();
            int startInitSyncVer = notifyVer + 1;
            Logger2.d(logTag, "[initSyncVersion] notifyVer %d before SyncMaxVersion %d ", (startInitSyncVer - 1), hasSyncVer);
            if (startInitSyncVer <= endInitSyncVer) {
                if (hasSyncVer >= startInitSyncVer) {
                    startInitSyncVer = hasSyncVer + 1;
                }
                if (startInitSyncVer <= endInitSyncVer) {
                    Logger2.d(logTag, "[initSyncVersion] init syncVer into Storage [startInitSyncVer=%d , endInitSyncVer=%d ]", startInitSyncVer, endInitSyncVer);
                    return this.storage.initSyncVersions(startInitSyncVer, endInitSyncVer);
                } else {
                    Logger2.d(logTag, "[initSyncVersion] don't need init syncVer [hasInitSyncVer=%d , needInitMaxSyncVer=%d ]", startInitSyncVer - 1, endInitSyncVer);
                }
            } else {
                Logger2.d(logTag, "[initSyncVersion] don't need sync [notifyVer= %d , hasInitMaxVer %d , wellBeSyncVer=%d ]", startInitSyncVer - 1, hasSyncVer, endInitSyncVer);
            }
            return false;
        }
    }

    /**
     * When a request is already out, it only refreshes storage and clears notifications, so the
     * running batch's callback drives the next step; otherwise it sends a new batch or, when
     * nothing is left, finishes.
     */
    private void startSyncCommand() {
        synchronized (OfflineSyncController.class) {
            boolean syncing = inSyncMode();
            Logger2.e(logTag, "startSyncCommand inSyncMode %b mSyncMode %s ", syncing, syncMode);
            if (syncing) {
                notifyReceived();
            } else if (checkSyncUpdate()) {
                Logger2.e(logTag, "checkSyncUpdate complete ");
            } else {
                cancelAllNotify();
                stopSync();
            }
        }
    }

    @Override
    public final void notifyReceived() {
        initStorage();
        cancelAllNotify();
        Logger2.e(logTag, "notifyReceived mSyncMode %s ", syncMode);
    }

    /**
     * Used when the server rejects the batch's versions: the last version after sorting with
     * VersionComparator becomes the current version, and the whole batch is deleted from storage.
     * True only when storage reports at least one deleted row.
     */
    private synchronized boolean delInvalidOfflineMsg() {
        ArrayList<Integer> versions = new ArrayList<Integer>();
        versions.addAll(pendingMessages.keySet());
        Collections.sort(versions, new VersionComparator(this));
        if (versions.size() > 0) {
            setNotifyVersion(versions.get(versions.size() - 1));
        }
        String invalid = StringUtils.join(versions, ",");
        Logger2.d(logTag, "[delInvalidOfflineMsg] invalid %s", invalid);
        pendingMessages.clear();
        return storage.deleteVersions(invalid) > 0;
    }

    /**
     * Writes the batch back with its raised attempt counts, so a record that keeps failing reaches
     * the skip limit in checkSyncUpdate.
     */
    private synchronized boolean savePendingMessages() {
        boolean result = storage.saveMessages(new ArrayList<OfflineMessage>(
                pendingMessages.values()));
        pendingMessages.clear();
        return result;
    }

    private static final int SYNC_MAX_RETRY = 3;

    /**
     * Loads the unsynced records above the current version, takes up to SYNC_MAX_RETRY + 1
     * attempts per record, and sends their versions in one native sync request. Returns false when
     * nothing is left to sync: storage has no record, or every record has used up its attempts.
     */
    private boolean checkSyncUpdate() {
        // Uses the class lock, so pushes, notifications and callbacks cannot change the batch
        // while it is built and sent.
        synchronized (OfflineSyncController.class) {
            int wellBeSyncVer = getCurVersion();
            List<OfflineMessage> offlineMsgs = this.storage.queryUnsynced(wellBeSyncVer);
            // Clears any earlier batch so only the records picked below go into this request.
            pendingMessages.clear();
            if (offlineMsgs == null) {
                Logger2.d(logTag, "[checkSyncUpdate] There is don't need sync");
                return false;
            }
            syncMode = SyncState.SYNCING;
            int[] vers = new int[offlineMsgs.size()];
            for (int i = 0; i < offlineMsgs.size(); i++) {
                OfflineMessage offlineMessage = offlineMsgs.get(i);
                // Skips null records, records with status 1 and records whose count is past
                // SYNC_MAX_RETRY; their slots in vers are not filled.
                if (offlineMessage == null
                        || offlineMessage.status == 1
                        || offlineMessage.retryCount > SYNC_MAX_RETRY) {
                    continue;
                }
                vers[i] = offlineMessage.version;
                offlineMessage.retryCount++;
                pendingMessages.put(offlineMessage.version, offlineMessage);
            }
            if (pendingMessages.isEmpty()) {
                return false;
            }

            try {
                // Waits 180 ms while holding the class lock before sending.
                Thread.sleep(30 * 6);
                String verArray = StringUtils.joinInts(vers, ",");
                int ret = IMNativeInterface.syncMessage(verArray);
                Logger2.d(logTag, "[startSyncRequest] start sync version:" + verArray + " ,ret:" + ret);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    private void cancelAllNotify() {
        synchronized (OfflineSyncController.class) {
            notifyController.cancelNotify("All");
        }
    }

    /**
     * Falls back to historyVersion when the shared version is zero or below, so a fresh install
     * starts from the server's history point.
     */
    private int getCurVersion() {
        int curVerHolder = SdkVersionHolder.getInstance().getCurVersion();
        Logger2.d(logTag, "getCurVersion --curVersion" + curVerHolder);
        if (curVerHolder <= 0) {
            Logger2.d(logTag, "getCurVersion -- historyversion= " + historyVersion);
            curVerHolder = historyVersion;
        }
        return curVerHolder;
    }

    /**
     * Marks the loop as finished and flushes storage; the logged version is read after this for
     * tracing only.
     */
    private void stopSync() {
        syncMode = SyncState.COMPLETE;
        storage.flush();
        int notifyVer = getCurVersion();
        Logger2.d(logTag, "stopSync [notifyVer %d ] ", notifyVer);
    }

    private boolean inSyncMode() {
        return syncMode != SyncState.INIT && syncMode != SyncState.COMPLETE;
    }

    @Override
    public final void onPushMsgNotifyDelayed(PushMessageParser msg, boolean hasVersion) {
        if (msg == null) {
            Logger2.printError(logTag, "[onPushMsgNotifyDelayed] msg null.");
            return;
        }
        if (!hasVersion) {
            ECMessage.Type type = msg.getType();
            if (type == ECMessage.Type.TXT || type == ECMessage.Type.VOICE
                    || type == ECMessage.Type.VIDEO
                    || type == ECMessage.Type.FILE || type == ECMessage.Type.IMAGE
                    || type == ECMessage.Type.LOCATION || type == ECMessage.Type.RICH_TEXT
                    || type == ECMessage.Type.CMD || type == ECMessage.Type.STATE) {
                Logger2.d(logTag, "onPushMsgNotifyDelayed on push noversion msg from 1-8 ");
                if (notifyController != null) {
                    NotifyDispatcher.dispatchIMMessage(msg.toECMessage());
                } else {
                    Logger2.printError(logTag, "onPushMsgNotifyDelayed on push noversion , NotifyController is null");
                }
            }
            return;
        }

        if (msg.getType() == ECMessage.Type.STATE) {
            if (notifyController == null) {
                Logger2.printError(logTag, "onPushStateMessage fail , NotifyController is null");
            } else {
                NotifyDispatcher.dispatchIMMessage(msg.toECMessage());
            }

        } else if (msg.getType() == ECMessage.Type.CMD) {
            // This branch always runs here, since versionless pushes returned above.
            if (hasVersion) {
                // When idle, the current version is first saved as a fail version so storage can
                // tell where this round began.
                if (!inSyncMode())
                    markFailVersion();
                // Registers the gap below the pushed version; example: current 10 and a push at 14
                // add 11 to 13, and the push itself is saved at 14.
                initSyncVersion(msg.version - 1);
                storage.savePushMessage(msg);
            } else {
                if (notifyController == null) {
                    Logger2.printError(logTag, "onPushStateMessage fail , NotifyController is null");
                } else {
                    NotifyDispatcher.dispatchIMMessage(msg.toECMessage());
                }
            }
        } else {
            if (!inSyncMode())
                markFailVersion();
            initSyncVersion(msg.version - 1);
            storage.savePushMessage(msg);
        }
        // Runs for every versioned push, including STATE, so any gap found is requested at once.
        startSyncCommand();
    }

    /**
     * Only flushes when storage accepts the fail version; with no storage yet it does nothing.
     */
    private void markFailVersion() {
        int v = getCurVersion();
        if (storage != null && storage.setFailVersion(v)) {
            Logger2.d(logTag,
                    "OfflineMessageDelivery --setFailVersion " + v);
            storage.flush();
        }
    }

    @Override
    public final boolean onMessageDeliver(final int ver, final long deliver) {
        // A delivery also moves the current version back: ver 20 makes both the shared version and
        // storage roll back to 19.
        boolean success = this.storage.updateDeliver(ver, deliver);
        if (success) {
            setRollbackVersion(ver);
        }
        return success;
    }

    @Override
    public final void setRollbackVersion(int historyVersion) {
        final int v = historyVersion - 1;
        Logger2.d(logTag, "OfflineMessageDelivery --setRollbackVersion " + v);
        setNotifyVersion(v);
        this.storage.rollbackTo(v);

    }

    @Override
    public final void setVersion(int targetVer, int ver) {
        initStorage();
        this.targetVersion = targetVer;
        this.historyVersion = ver < 0 ? 0 : ver;
        int curVerHolder = getCurVersion();
        Logger2.d(logTag, "[setVersion] curVersion :" + curVerHolder);
        // A stored version above the server's target is pulled down to it, and storage is rolled
        // back to match.
        if (this.targetVersion < curVerHolder) {
            curVerHolder = targetVer;
            this.storage.rollbackTo(curVerHolder);
        }
        if (!SdkContext.isPullAllVersionEnabled()) {
            // Without pull-all, an unset or too-low current version is raised to the history
            // floor, as long as the target is at or above it, so older versions are never fetched.
            if ((curVerHolder <= 0 || curVerHolder <= this.historyVersion)
                    && this.targetVersion >= this.historyVersion) {
                curVerHolder = this.historyVersion;
            }
            Logger2.d(logTag,
                    "OfflineMessageDelivery --curVersion " + curVerHolder);
            Logger2.d(logTag,
                    "OfflineMessageDelivery --mHistoryVer " + this.historyVersion);
        } else {
            Logger2.d(logTag,
                    "enable pull all version rule .");
            if (curVerHolder <= 0) {
                curVerHolder = this.historyVersion;
            }
            Logger2.d(logTag,
                    "OfflineMessageDelivery --curVersion2 " + curVerHolder);
            Logger2.d(logTag,
                    "OfflineMessageDelivery --mHistoryVer2 " + this.historyVersion);
        }
        Logger2.d(logTag,
                "OfflineMessageDelivery --curVersion final " + curVerHolder);
        Logger2.d(logTag,
                "OfflineMessageDelivery --mHistoryVer final " + this.historyVersion);
        // The backlog size; both branches below store curVerHolder's value, since a zero
        // difference means target and current match.
        ver = this.targetVersion - curVerHolder;
        if (ver == 0 && this.targetVersion > 0) {
            setNotifyVersion(targetVersion);
        } else {
            setNotifyVersion(curVerHolder);
        }


        Logger2.d(logTag, "[setVersion] history message count " + ver);
        NotifyDispatcher.sendOfflineMessageCount(ver);

        if (inSyncMode()) {
            Logger2.d(logTag, "[setVersion] Task syncing.");
        } else {
            cancelAllNotify();

            int prepareSync = 0;
            int localVer = getCurVersion();
            if (this.targetVersion == localVer) {
                stopSync();
                Logger2.d(logTag, "[execute] history message count 0 , then stop.");
            } else {
                // Example: target 100, local 40 and an offline limit of 20 give count 20, so the
                // current version is set to 80 and only 81 to 100 are registered and synced;
                // without the limit count stays 60.
                int count = this.targetVersion - localVer > 0 ? this.targetVersion
                        - localVer : 0;
                if (SdkContext.isOfflineCountLimitEnabled()) {
                    count = NotifyDispatcher.getOfflineMessageCount();
                }
                prepareSync = this.targetVersion - localVer;
                // A count of -1 from the dispatcher, or one above the real backlog, is replaced by
                // the backlog.
                if ((count == -1) || (count > prepareSync)) {
                    count = prepareSync;
                }
                Logger2.d(logTag, "prepareSync = " + this.targetVersion + "--" + count);
                setNotifyVersion(this.targetVersion - count);
                initSyncVersion(this.targetVersion);
                startSyncCommand();
            }
        }

    }

    @Override
    public final void onSyncMessageCallback(int error, String result) {
        Logger2.d(logTag, "[onSyncMessageCallback] error :" + error + " ,result:" + result);
        synchronized (OfflineSyncController.class) {
            // Status 200 means the batch answer was received; 580005 means its versions are
            // invalid and they are deleted; any other error keeps the records with their raised
            // counts for a later try.
            boolean success = error == 200;
            try {
                if (success) {
                    // The raised attempt counts are kept for the versions that the answer lacks.
                    savePendingMessages();
                    List<OfflineMessage> messages = MessageConverter.parseSyncMsgs(result);
                    if (messages == null || messages.isEmpty()) {

                    } else {
                        storage.saveMessages(messages);
                    }
                } else {
                    cancelAllNotify();
                    if (error == 580005) {
                        Logger2.e(logTag, "[onSyncMessageCallback] invalid version error ");
                        // Nothing deleted means no progress can be made, so the loop stops instead
                        // of resending the same versions.
                        if (!delInvalidOfflineMsg()) {
                            stopSync();
                            return;
                        }
                    } else {
                        if (!savePendingMessages()) {
                            stopSync();
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                // Errors are logged and the loop still moves on to the next batch below.
                Logger2.printException(logTag, e, "[onSyncMessageCallback] error ");
            }
            // Must be set before startSyncCommand, otherwise inSyncMode would stay true and no new
            // batch would be queried.
            syncMode = SyncState.COMPLETE;
            startSyncCommand();
        }

    }

    @Override
    public final void onNotifyVersion(int version) {
        if (!inSyncMode()) {
            markFailVersion();
        }
        initSyncVersion(version);
        startSyncCommand();
    }


    public final int getTargetVersion() {
        // Returns -1 while no positive target has been set.
        return targetVersion <= 0 ? -1 : targetVersion;
    }

    public final int getHistoryVersion() {
        return historyVersion;
    }

    public final boolean isWithinTargetVersion(int v) {
        return v <= targetVersion;
    }

}
