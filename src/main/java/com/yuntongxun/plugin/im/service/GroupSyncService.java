/*
 * Runs group and group-member synchronisation off the main thread. IntentService handles each
 * started intent in turn on its worker thread through onHandleIntent. The group_sync action runs a
 * full GroupService sync only while GroupService.syncIdle is true. The groupmember_sync action
 * applies one member delete and/or insert to the local member table, then rebuilds that group's
 * avatar. The lifecycle overrides only log and pass through to IntentService.
 */
package com.yuntongxun.plugin.im.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.yuntongxun.plugin.common.RongXinApplicationContext;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.im.common.base.RongXinPortraitureUtils;
import com.yuntongxun.plugin.im.dao.bean.RXGroupMember;
import com.yuntongxun.plugin.im.dao.dbtools.DBRXGroupMemberTools;
import com.yuntongxun.plugin.im.ui.group.model.GroupService;

public class GroupSyncService extends IntentService {

    private static final String TAG = LogUtil.getLogUtilsTag(GroupSyncService.class);

    /**
     * The system creates services through the no-argument constructor, and this one names the
     * worker thread.
     */
    public GroupSyncService() {
        super("GroupSyncService");
    }

    /**
     *
     * @param name [in] Used to name the worker thread, important only for debugging.
     */
    public GroupSyncService(String name) {
        super(name);
        LogUtil.d(TAG ,"[GroupSyncService] name is " + name);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent != null) {
            LogUtil.d(TAG ,"[onHandleIntent] intent " + intent + " action " + intent.getAction() + " ThreadName " + Thread.currentThread().getName());

            if ("com.yuntongxun.plugin.im.action.group_sync".equals(intent.getAction())) {
                // A plain sync request is dropped when GroupService.syncIdle is false, so a
                // broadcast arriving mid-sync does not start another one.
                if (GroupService.syncIdle) {
                    GroupService.syncGroup();
                }
            } else if ("com.yuntongxun.plugin.im.action.groupmember_sync".equals(intent.getAction())) {
                String groupId = intent.getStringExtra("groupId");
                String member = intent.getStringExtra("member");
                boolean delete = intent.getBooleanExtra("delete", false);
                boolean insert = intent.getBooleanExtra("insert", false);
                // Every extra is optional: missing booleans default to false and missing strings
                // come back null.
                boolean syncGroup = intent.getBooleanExtra("syncGroup", false);

                // A full sync requested here runs without checking syncIdle, and it runs before
                // the member change below.
                if(syncGroup){
                    GroupService.syncGroup();
                }

                LogUtil.d(TAG ,"[onHandleIntent] start groupMember sync groupId is " + groupId
                        + " member " + member + " delete " + delete + " insert " + insert
                        + " syncGroup " + syncGroup);

                // Nothing changes without a group id, and each step also needs a non-empty member.
                // Delete runs before insert, so setting both flags removes the member's row and
                // writes a fresh one with only the group and account set.
                if (!TextUtils.isEmpty(groupId)) {
                    if (delete && !TextUtils.isEmpty(member)) {
                        DBRXGroupMemberTools.getInstance().deleteByGroupAndAccount(groupId, member);
                    }

                    if (insert && !TextUtils.isEmpty(member)) {
                        RXGroupMember groupMember = new RXGroupMember();
                        groupMember.setBelong(groupId);
                        groupMember.setVoipAccount(member);
                        DBRXGroupMemberTools.getInstance().insert(groupMember);
                    }

                    // The group avatar is regenerated for any non-empty group id, even when
                    // neither flag changed a member.
                    RongXinPortraitureUtils.generateGroupAvatar(RongXinApplicationContext.getContext(), groupId);
                }
            }
        } else {
            LogUtil.e(TAG ,"[onHandleIntent] intent is null...");
        }

    }

    @Override
    public void onCreate() {
        LogUtil.d(TAG ,"[onCreate] ThreadName " + Thread.currentThread().getName());
        super.onCreate();
    }

    @Override
    public void onStart(@Nullable Intent intent, int startId) {
        if (intent != null) {
            LogUtil.d(TAG ,"[onStart] " + intent + " action " + intent.getAction() + " startId " + startId);
        } else {
            LogUtil.e(TAG ,"[onStart] intent is null...");
        }

        // Passing the intent to IntentService's onStart queues it for the worker thread, where
        // onHandleIntent later runs.
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        if (intent != null) {
            LogUtil.d(TAG ,"[onStartCommand] " + intent + " action " + intent.getAction() + " flags " + flags + " startId " + startId);
        } else {
            LogUtil.e(TAG ,"[onStartCommand] intent is null...");
        }

        // The superclass both queues the intent and supplies the restart mode that is returned.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d(TAG ,"[onDestroy]");
    }
}
