/*
 * Declares a paged query flow. A caller starts a query with a callback, each server reply is
 * checked with matchSerial and fed back through handleGroupsResult or handleMembersResult, and a
 * SyncListener hears each time a result is delivered.
 */
package com.yuntongxun.ecsdk.core.group;

import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMember;

import java.util.List;

/*
* 维护对群组及成员的同步查询，以及客户端缓存
* */
public interface GroupSyncer {

    /**
     * An empty marker type; the implementation casts it to GroupResultListener or
     * MemberResultListener depending on the request type.
     */
    interface ResultCallback {
    }

    interface GroupResultListener extends ResultCallback {
        void onGroupsResult(int error, List<ECGroup> groups);
    }

    interface MemberResultListener extends ResultCallback {
        void onMembersResult(int error, List<ECGroupMember> mgs);
    }

    interface SyncListener {
        void onSynced(GroupSyncer syncer);
    }

    void query(int requestType, String groupId, ECGroupManager.Target target, ResultCallback listener);
    void queryMembers(String groupId, ResultCallback listener);

    /**
     * Tells whether a reply serial number belongs to the request this syncer last sent.
     */
    boolean matchSerial(int serialNumber);

    boolean handleGroupsResult(int state, int serialNumber, String result);

    boolean handleMembersResult(int state, String groupId, int serialNumber, String result);

    void release();
}
