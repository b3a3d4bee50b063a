/*
 * Keeps the local group tables in step with the SDK's group list through ECGroupManager, and runs
 * group actions (delete, quit, transfer owner, modify, message option) whose results update the
 * database and are passed on to registered Callback listeners. A lazily created singleton holds
 * the manager, the listener list and an isSyncing flag, and every public method is static and goes
 * through getInstance(). Each SDK completion first hands its ECError to MTAReportUtils, then
 * checks the result code. On success it writes through DBECGroupTools and the related tables and
 * notifies listeners; most failures reach listeners as onGroupError. A full sync does its database
 * work on the ThreadManager pool and returns to the main thread before notifying listeners and
 * sending a broadcast.
 */
package com.yuntongxun.plugin.im.ui.group.model;

import android.content.Intent;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.SdkErrorCode;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupOption;
import com.yuntongxun.plugin.common.RongXinApplicationContext;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.utils.MTAReportUtils;
import com.yuntongxun.plugin.common.utils.ThreadManager;
import com.yuntongxun.plugin.conference.manager.inter.OnActionResultCallBack;
import com.yuntongxun.plugin.im.dao.bean.RXGroup;
import com.yuntongxun.plugin.im.dao.bean.RXUserSetting;
import com.yuntongxun.plugin.im.dao.dbtools.DBECGroupTools;
import com.yuntongxun.plugin.im.dao.dbtools.DBRXConversationTools;
import com.yuntongxun.plugin.im.dao.dbtools.DBRXGroupMemberTools;
import com.yuntongxun.plugin.im.dao.dbtools.DBRXUserSettingTools;
import com.yuntongxun.plugin.okhttp.common.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Public entry points are static; the private constructor and getInstance() keep a single shared
 * instance holding the manager, listeners and sync state.
 */
public class GroupService {
    private static final String TAG = LogUtil.getLogUtilsTag(GroupService.class);
    /**
     * Public flag cleared when a full group sync starts.
     */
    public static boolean syncIdle = true;
    /**
     * Created on the first getInstance() call and kept for the life of the process.
     */
    private static GroupService instance;
    /**
     * May be null while the SDK is not ready. Each action re-reads it first, and when it is still
     * null the action does nothing and notifies no one.
     */
    private ECGroupManager groupManager = ECDevice.getECGroupManager();

    /**
     * Listeners notified in registration order; addCallback keeps each listener in the list at
     * most once.
     */
    private List<Callback> callbacks = new ArrayList<>();

    /**
     * Stops a second full sync from starting while queryOwnGroups is still pending.
     */
    private boolean isSyncing = false;

    private GroupService() {
    }

    /**
     * Lazy creation without locking, so the first call decides which instance all later calls
     * share.
     */
    private static GroupService getInstance() {
        if (instance == null) {
            instance = new GroupService();
        }
        return instance;
    }

    /**
     * Runs on the main thread after a full sync has saved the server list.
     */
    private void notifyAllGroup() {
        LogUtil.d(TAG, "GroupSyncService notifyAllGroup onSyncGroup size size " + getInstance().callbacks.size());
        if (getInstance().callbacks != null) {
            for (Callback callBack : getInstance().callbacks) {
                LogUtil.d(TAG, " notifyAllGroup onSyncGroup " + callBack);
                callBack.onGroupsSynced();
            }
        }
    }

    /**
     * Sent after one group's details, message option or info are saved, with that group's id.
     */
    private void notifyGroupInfo(String groupId) {
        LogUtil.d(TAG, "GroupSyncService notifyGroupInfo onSyncGroupInfo " + groupId + " size is " + getInstance().callbacks.size());
        if (getInstance().callbacks != null) {
            for (Callback callBack : getInstance().callbacks) {
                LogUtil.d(TAG, " notifyGroupInfo onSyncGroupInfo " + callBack);
                callBack.onGroupInfoSynced(groupId);
            }
        }
    }

    /**
     * Sent after a dismissed or quit group has been removed from the local tables.
     */
    private void notifyGroupDel(String groupId) {
        LogUtil.d(TAG, "GroupSyncService notifyGroupDel onGroupDel " + groupId + " size is " + getInstance().callbacks.size());
        if (getInstance().callbacks != null) {
            for (Callback callBack : getInstance().callbacks) {
                LogUtil.d(TAG, " notifyGroupDel onGroupDel " + callBack);
                callBack.onGroupDeleted(groupId);
            }
        }
    }

    /**
     * Receives both SDK errors and the ECError objects built by reportError.
     */
    private void notifyGroupError(ECError error) {
        LogUtil.d(TAG, "GroupSyncService notifyGroupError onError " + error.errorCode + " " + error.errorMsg + " size is " + getInstance().callbacks.size());
        if (getInstance().callbacks != null) {
            for (Callback callBack : getInstance().callbacks) {
                LogUtil.d(TAG, " notifyGroupError onError " + callBack);
                callBack.onGroupError(error);
            }
        }
    }

    /**
     * Full sync: query every group the user belongs to, merge the server data with locally kept
     * domains, save it, then notify. Nothing happens when the SDK has no manager or a sync is
     * already pending.
     */
    public static void syncGroup() {
        // Re-read here because the manager held by the instance may have been null when it was
        // created.
        getInstance().groupManager = ECDevice.getECGroupManager();
        LogUtil.d(TAG, "[syncGroup] ECGroupManager " + getInstance().groupManager);
        if (getInstance().groupManager != null && !getInstance().isSyncing) {
            getInstance().isSyncing = true;
            GroupService.syncIdle = false;
            LogUtil.e(TAG, "syncGroup onQueryOwnGroups start " + System.currentTimeMillis());
            getInstance().groupManager.queryOwnGroups(ECGroupManager.Target.ALL, new ECGroupManager.OnQueryOwnGroupsListener() {

                @Override
                public void onQueryOwnGroupsComplete(ECError ecError, List<ECGroup> groups) {
                    MTAReportUtils.getInstance().report(ecError);
                    // Cleared before the success check so that a failed query does not block later
                    // syncs. It is also cleared before the save below finishes, so a new sync can
                    // start while the previous save is still on the pool.
                    getInstance().isSyncing = false;
                    if (getInstance().isSuccess(ecError)) {
                        // The reads and writes in queryAndSave run on the ThreadManager pool
                        // (subscribeOn). Results come back on the main thread (observeOn), where
                        // listeners are notified.
                        Observable.create(new Observable.OnSubscribe() {
                            @Override
                            public void call(Object o) {
                                queryAndSave((Subscriber) o);
                            }
                            public void queryAndSave(Subscriber<? super Integer> subscriber) {
                                // Domains already stored locally, keyed by group id. They replace
                                // the server's domain for groups present in both.
                                Map<String, String> domainMap = DBECGroupTools.getInstance().getGroupDomainMap();
                                List<String> local = DBECGroupTools.getInstance().queryGroupIds(true);
                                // Ids of the groups the server returned, filled in the loop below.
                                ArrayList<String> ids = new ArrayList<String>();
                                if (groups != null && groups.size() > 0) {
                                    for (ECGroup group : groups) {
                                        ids.add(group.getGroupId());
                                        if(group.getGroupDomain() != null) {
                                            // contains is a plain substring test on the domain
                                            // text. If it matches, the JSON value under confId
                                            // becomes the conference id, and the historyConf value
                                            // goes through setCity.
                                            if (group.getGroupDomain().contains("confId")) {
                                                group.setConferenceId(JsonUtil.getJsonValue(group.getGroupDomain(), "confId"));
                                            }
                                            if (group.getGroupDomain().contains("historyConf")) {
                                                group.setCity(JsonUtil.getJsonValue(group.getGroupDomain(), "historyConf"));
                                            }
                                        }

                                        // This runs after the extraction above. For a group with a
                                        // local domain, the conference id and city come from the
                                        // server's domain, but the stored domain is the local one.
                                        if (domainMap != null && domainMap.size() > 0 && domainMap.containsKey(group.getGroupId())) {
                                            // save local group domain
                                            group.setGroupDomain(domainMap.get(group.getGroupId()));
                                        }
                                        // Mirrors each group's notice flag into the user settings
                                        // table so that sound follows the server state.
                                        GroupService.saveGroupNotice(group.getGroupId(), group.isNotice());
                                    }
                                }

                                LogUtil.e(TAG, "syncGroup onQueryOwnGroups  in ThreadName " + Thread.currentThread().getName());
                                if(local != null
                                        && local.size() > 0
                                        && !local.isEmpty()) {
                                    // local groups missing from the server list are left untouched
                                    for(String id : local) {
                                        if(ids.contains(id)) {
                                            continue;
                                        }
                                    }
                                }

                                // Groups are written only when the server returned a list. An
                                // empty list is still passed to insert, while null skips the
                                // write.
                                if (groups != null) {
                                    DBECGroupTools.getInstance().insert(RXGroup.fromEcGroupList(groups), true);
                                }

                                // Only reached on the success path, so the value sent is the
                                // success code.
                                subscriber.onNext(ecError.errorCode);
                                subscriber.onCompleted();
                            }
                        }).subscribeOn(Schedulers.from(ThreadManager.getThreadPool()))
                                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                LogUtil.e(TAG, "syncGroup is error " + e.getMessage());
                            }

                            @Override
                            public void onNext(Object result) {
                                onSyncResult((Integer) result);
                            }

                            // The code passed in is not used. Listeners are notified first, then
                            // the broadcast is sent.
                            public void onSyncResult(Integer result) {
                                getInstance().notifyAllGroup();
                                RongXinApplicationContext.getContext().sendBroadcast(new Intent("com.yuntongxun.rongxin.ACTION_SYNC_GROUP"));
                            }

                        });
                    } else {
                        // On a failed query nothing is saved, and listeners get an error carrying
                        // the SDK's code and a local message.
                        GroupService.reportError(ecError.errorCode, "同步群组失败");
                        return;
                    }
                }
            });
        } else {
            LogUtil.e(TAG, "SDK not ready or isSync " + getInstance().isSyncing);
        }
    }

    /**
     * Answers from the local table only; the server is not asked.
     */
    public static boolean hasGroup(String groupId) {
        return DBECGroupTools.getInstance().hasGroup(groupId);
    }

    /**
     * isSync picks how the fetched group is saved: insert when true, update of the existing row
     * when false.
     */
    public static void fetchGroupDetail(String groupId, boolean isSync) {
        syncGroup(groupId, isSync, null);
    }

    /**
     * Fetches one group's details with a freshly obtained manager rather than the singleton's
     * field. resultCallBack is called only on success, with 200. On failure only listeners hear of
     * it, and a successful reply with a null group calls no one.
     */
    public static void syncGroup(String groupId, boolean isSync, final OnActionResultCallBack resultCallBack) {
        ECGroupManager groupManager = ECDevice.getECGroupManager();
        if (groupManager != null) {
            groupManager.getGroupDetail(groupId, new ECGroupManager.OnGetGroupDetailListener() {

                @Override
                public void onGetGroupDetailComplete(ECError ecError, ECGroup ecGroup) {
                    MTAReportUtils.getInstance().report(ecError);
                    if (getInstance().isSuccess(ecError)) {
                        if (ecGroup != null) {
                            // Same domain parsing as the full sync, but no locally kept domain is
                            // applied here, so the server's domain is stored as is.
                            if(ecGroup.getGroupDomain() != null) {
                                if (ecGroup.getGroupDomain().contains("confId")) {
                                    ecGroup.setConferenceId(JsonUtil.getJsonValue(ecGroup.getGroupDomain(), "confId"));
                                }
                                if (ecGroup.getGroupDomain().contains("historyConf")) {
                                    ecGroup.setCity(JsonUtil.getJsonValue(ecGroup.getGroupDomain(), "historyConf"));
                                }
                            }

                            if (isSync) {
                                // The insert path uses the same flag as the full sync.
                                DBECGroupTools.getInstance().insert(RXGroup.fromEcGroup(ecGroup), true);
                            } else {
                                DBECGroupTools.getInstance().updateGroup(RXGroup.fromEcGroup(ecGroup));
                            }

                            if (resultCallBack != null) {
                                resultCallBack.onResult(200);
                            }
                            // Sent after resultCallBack, so a caller's own callback runs before
                            // listeners.
                            getInstance().notifyGroupInfo(groupId);
                        }
                    } else {
                        GroupService.reportError(ecError.errorCode, "同步群组信息失败");
                    }
                }
            });
        }
    }

    /**
     * Shorthand that takes the update path and passes no callback.
     */
    public static void syncGroup(String groupId) {
        fetchGroupDetail(groupId, false);
    }

    /**
     * Dismisses the group on the server. After success, the group's members, conversation and
     * group row are removed locally and listeners get onGroupDeleted.
     */
    public static void dismissGroup(String groupId) {
        refreshGroupManager();
        if (getInstance().groupManager != null) {
            getInstance().groupManager.deleteGroup(groupId, new ECGroupManager.OnDeleteGroupListener() {

                @Override
                public void onDeleteGroupComplete(ECError ecError, String groupId) {
                    MTAReportUtils.getInstance().report(ecError);
                    // Error code 590019 takes the same path as success.
                    if(getInstance().isSuccess(ecError) || ecError.errorCode == 590019){
                        DBRXGroupMemberTools.getInstance().deleteByGroupId(groupId);
                        DBRXConversationTools.getInstance().deleteChatting(groupId, false);
                        RXGroup group = DBECGroupTools.getInstance().getGroup(groupId);
                        // A group that was never stored locally is skipped, but members and
                        // conversation are still deleted and listeners are still told.
                        if(group != null){
                            DBECGroupTools.getInstance().deleteGroup(group);
                        }
                        getInstance().notifyGroupDel(groupId);
                    }else{
                        // Listeners receive onGroupError twice: first the SDK's ECError, then one
                        // built by reportError with the same code and a local message. A toast is
                        // shown between the two.
                        getInstance().notifyGroupError(ecError);
                        ConfToasty.info("解散群组失败");
                        GroupService.reportError(ecError.errorCode, "解散群组失败");
                    }
                }
            });
        }

    }

    /**
     * Hands the owner role to memberId. No local table changes. Only the given callback hears the
     * result, and 590019 again counts as success.
     */
    public static void transferGroupOwner(final String groupId, String memberId, final GroupOptionCallback callback) {
        refreshGroupManager();
        if (getInstance().groupManager != null) {
            getInstance().groupManager.setGroupMemberRole(groupId, memberId, ECGroupManager.ECGroupMemberRole.TRANSFER, new ECGroupManager.OnSetGroupMemberRoleListener() {

                @Override
                public void onSetGroupMemberRoleComplete(ECError ecError, String result) {
                    MTAReportUtils.getInstance().report(ecError);
                    if(getInstance().isSuccess(ecError) || ecError.errorCode == 590019){
                        if (callback != null) {
                            callback.onSucceeded(groupId);
                        }
                    }else{
                        if (callback != null) {
                            callback.onFailed(ecError);
                        }
                    }
                }
            });
        }
    }

    /**
     * Leaves the group on the server and, on success or 590019, clears the same local data as
     * dismissGroup. The conversation is deleted after the group row here.
     */
    public static void quitGroup(String groupId) {
        refreshGroupManager();
        if (getInstance().groupManager != null) {
            getInstance().groupManager.quitGroup(groupId, new ECGroupManager.OnQuitGroupListener() {

                @Override
                public void onQuitGroupComplete(ECError ecError, String groupId) {
                    MTAReportUtils.getInstance().report(ecError);
                    if(getInstance().isSuccess(ecError) || ecError.errorCode == 590019){
                        DBRXGroupMemberTools.getInstance().deleteByGroupId(groupId);
                        RXGroup group = DBECGroupTools.getInstance().getGroup(groupId);
                        if(group != null){
                            DBECGroupTools.getInstance().deleteGroup(group);
                        }
                        DBRXConversationTools.getInstance().deleteChatting(groupId, false);
                        // Listeners cannot tell a quit from a dismissal; both arrive as
                        // onGroupDeleted.
                        getInstance().notifyGroupDel(groupId);
                    } else {
                        getInstance().notifyGroupError(ecError);
                        ConfToasty.info("退出群组失败");
                        GroupService.reportError(ecError.errorCode, "退出群组失败");
                    }
                }
            });
        }
    }

    /**
     * Sends the changed group to the server. type only picks the toast: 1 shows the name-change
     * message, and any other value shows the general one.
     */
    public static void modifyGroupInfo(ECGroup group, final int type) {
        refreshGroupManager();
        if (getInstance().groupManager != null) {
            getInstance().groupManager.modifyGroup(group, new ECGroupManager.OnModifyGroupListener() {
                @Override
                public void onModifyGroupComplete(ECError ecError, ECGroup ecGroup) {
                    MTAReportUtils.getInstance().report(ecError);
                    if (getInstance().isSuccess(ecError)) {
                        if (type == 1) {
                            ConfToasty.info("修改群名称成功");
                        } else {
                            ConfToasty.info("修改群信息成功");
                        }
                        // Saves the group object returned by the SDK, not the one passed in, so
                        // the stored row matches what the server accepted.
                        DBECGroupTools.getInstance().updateGroup(RXGroup.fromEcGroup(ecGroup));
                        getInstance().notifyGroupInfo(ecGroup.getGroupId());
                    } else {
                        ConfToasty.info("修改群组信息失败");
                        GroupService.reportError(ecError.errorCode, "修改群组信息失败");
                    }
                }
            });
        }
    }

    /**
     * Wraps a code and message in an ECError for listeners. It does not log or show a toast by
     * itself.
     */
    private static void reportError(int code, String error) {
        ECError ecError = new ECError(code, error);
        getInstance().notifyGroupError(ecError);
    }

    /**
     * Changes the group's message rule on the server. On success the rule ordinal is stored as the
     * group status, the sound setting follows the rule, and listeners get onGroupInfoSynced.
     */
    public static void setGroupMessageOption(final ECGroupOption option) {
        refreshGroupManager();
        if (getInstance().groupManager != null) {
            getInstance().groupManager.setGroupMessageOption(option, new ECGroupManager.OnSetGroupMessageOptionListener() {
                @Override
                public void onSetGroupMessageOptionComplete(ECError ecError, String groupId) {
                    MTAReportUtils.getInstance().report(ecError);
                    if (getInstance().isSuccess(ecError)) {
                        DBECGroupTools.getInstance().updateGroupStatus(option.getRule().ordinal(), option.getGroupId());
                        // Uses the group id from the SDK callback, while the status update and the
                        // notification use the id in option.
                        saveGroupRule(groupId, option.getRule());
                        getInstance().notifyGroupInfo(option.getGroupId());
                    } else {
                        GroupService.reportError(ecError.errorCode, "操作失败");
                    }
                }
            });
        }
    }

    /**
     * Same local updates as the version above, but the result goes only to the given callback and
     * not to listeners. A failure also shows a toast that includes the error code.
     */
    public static void setGroupMessageOption(final ECGroupOption option, final GroupOptionCallback callback) {
        refreshGroupManager();
        if (getInstance().groupManager != null) {
            getInstance().groupManager.setGroupMessageOption(option, new ECGroupManager.OnSetGroupMessageOptionListener() {
                @Override
                public void onSetGroupMessageOptionComplete(ECError ecError, String groupId) {
                    MTAReportUtils.getInstance().report(ecError);
                    if (getInstance().isSuccess(ecError)) {
                        DBECGroupTools.getInstance().updateGroupStatus(option.getRule().ordinal(), option.getGroupId());
                        saveGroupRule(groupId, option.getRule());
                        if (callback != null) {
                            callback.onSucceeded(option.getGroupId());
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailed(ecError);
                        }
                        ConfToasty.info("操作失败[" + ecError.errorCode + "]");
                    }
                }
            });
        }
    }

    /**
     * Sound stays on only for Rule.NORMAL. Any other rule turns it off.
     */
    private static void saveGroupRule(String groupId, ECGroupOption.Rule rule) {
        saveGroupNotice(groupId, rule == ECGroupOption.Rule.NORMAL);
    }

    /**
     * getSetting's result is used without a null check. A setting whose chatBackground is empty is
     * first inserted with the group id in that field. Then the sound flag is set and the row
     * updated, so new and existing settings both finish with an update.
     */
    private static void saveGroupNotice(String groupId, boolean isNotice) {
        RXUserSetting setting = DBRXUserSettingTools.getInstance().getSetting(groupId);
        if (TextUtil.isEmpty(setting.getChatBackground())) {
            setting.setChatBackground(groupId);
            DBRXUserSettingTools.getInstance().insert(setting);
        }
        setting.setSoundEnabled(isNotice);
        setting.setChatBackground(groupId);
        DBRXUserSettingTools.getInstance().update(setting);
    }

    /**
     * Only the SDK's REQUEST_SUCCESS code counts here. Callers that also accept 590019 check it
     * separately.
     */
    private boolean isSuccess(ECError ecError) {
        return ecError.errorCode == SdkErrorCode.REQUEST_SUCCESS;
    }

    /**
     * Called at the start of each action so the null check that follows sees the SDK's current
     * manager.
     */
    private static void refreshGroupManager() {
        getInstance().groupManager = ECDevice.getECGroupManager();
    }

    /**
     * contains uses equals, so an equal listener added again is ignored.
     */
    public static void addCallback(Callback callBack) {
        if (!getInstance().callbacks.contains(callBack)) {
            getInstance().callbacks.add(callBack);
        }
    }

    /**
     * Removing a listener that was never added does nothing.
     */
    public static void removeCallback(Callback callBack) {
        if (getInstance().callbacks.contains(callBack)) {
            getInstance().callbacks.remove(callBack);
        }
    }

    /**
     * Listener for group changes and errors. All four methods are called from SDK completions or,
     * after a full sync, on the main thread.
     */
    public interface Callback {

        void onGroupError(ECError ecError);

        void onGroupInfoSynced(String groupId);

        void onGroupDeleted(String groupId);

        void onGroupsSynced();
    }

    /**
     * Per-call result for transferGroupOwner and the callback form of setGroupMessageOption.
     * onSucceeded receives the group id of the request.
     */
    public interface GroupOptionCallback {
        void onFailed(ECError ecError);

        void onSucceeded(String groupId);
    }
}
