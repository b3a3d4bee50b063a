/*
 * Fetches a user's groups or a group's members page by page, keeping pages in a PagedDataCache
 * until the whole list is handed to a callback. query stores the group id, target and callback,
 * then queryCommandInner asks the cache for its cursor and growth check and either sends a 50-item
 * page request through the gateway or delivers the cached list. Each reply comes back through
 * handleGroupsResult or handleMembersResult, which loads the page and asks for the next one.
 * Delivering a result clears the cache, so the next query starts again from the first page.
 */
package com.yuntongxun.ecsdk.core.group;

import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.core.RetValue;
import com.yuntongxun.ecsdk.core.GroupGateway;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMember;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;

import java.util.List;

/*
* requestType: 26 查询已加入的群组, 27 查询群组成员; 200 表示请求成功
* */
public class GroupSyncerImpl implements
        ECGroupManager.OnQueryGroupMembersListener,
        ECGroupManager.OnQueryOwnGroupsListener,
        GroupSyncer {

    public static final String TAG = Logger2.getTag(GroupSyncerImpl.class);
    private GroupGateway client;
    private ECHandlerHelper handler;
    private SyncListener syncListener;

    private PagedDataCache groupCache;
    private PagedDataCache memberCache;

    /**
     * The parsed reply to the latest page request; matchSerial compares its serial number, and
     * each new request overwrites it.
     */
    protected RetValue response = null;

    /**
     * Taken from the latest query and reused for every follow-up page request.
     */
    protected String groupId;
    protected ECGroupManager.Target target;

    public GroupSyncerImpl(GroupGateway client, ECHandlerHelper handler,
                           SyncListener syncListener) {
        this.client = client;
        this.handler = handler;
        this.syncListener = syncListener;
    }

    @Override
    public final void release() {
        if (groupCache != null) {
            groupCache.clearData();
            this.groupCache = null;
        }
        if (memberCache != null) {
            memberCache.clearData();
            this.memberCache = null;
        }
        // With the callbacks gone, later results reach no listener.
        groupsCallback = null;
        membersCallback = null;
    }

    private GroupResultListener groupsCallback;
    private MemberResultListener membersCallback;

    @Override
    public final void query(int requestType, String groupId, ECGroupManager.Target target,
                            ResultCallback listener) {
        this.groupId = groupId;
        this.target = target;
        if (requestType == 26)
        {
            // The listener must be a GroupResultListener here, or the cast throws
            // ClassCastException.
            groupsCallback = (GroupResultListener) listener;
            queryCommandInner(requestType);
        } else if (requestType == 27) {
            Logger2.log(TAG, "[queryCommand ] requestType is " + requestType + " groupId is " + groupId);
            membersCallback = (MemberResultListener) listener;
            queryCommandInner(requestType);
        } else
            Logger2.log(TAG, "[queryCommand] handle request error , requestType :" + requestType);
    }

    @Override
    public final void queryMembers(String groupId, ResultCallback listener) {
        // A member query carries no target.
        query(27, groupId, null, listener);
    }

    private boolean queryCommandInner(int requestType) {
        boolean needRequest = false;
        Logger2.d(TAG, "[queryCommandInner] sync groups by last requestType is  " + requestType);
        Logger2.d(TAG, "[postQueryPageRequest] sync groups by last requestType is  " + requestType);

        String requestId = null;
        PagedDataCache cache = getCache(requestType);
        if(cache == null){
            requestId = null;
        }else{
            requestId = cache.getLastRequestId();
        }
        Logger2.d(TAG, "[queryLastGroupId] local last requestId :" + requestId);
        if (client != null) {
            ensureCache(requestType);
            // hasNewData also moves the cache baseline, so calling it is part of the paging state,
            // not just a check.
            boolean newVersion = getCache(requestType).hasNewData();
            if (newVersion) {
                needRequest = true;
                if (requestType == 26) {
                    // 从服务器分页获取
                    response = RetValue.parse(client.queryOwnGroups(requestId, 50, target));
                    Logger2.d(TAG, "[postQueryPageRequest] sync groups by last groupid: %s ", requestId);
                } else if (requestType == 27) {
                    response = RetValue.parse(client.queryGroupMembers(groupId, requestId, 50));
                    Logger2.d(TAG, "[postQueryPageRequest] sync group member by last groupid: %s  , request id %s", groupId, requestId);

                } else {
                    needRequest = false;
                    Logger2.log(TAG, "[postQueryPageRequest] request error , requestType: %d , requestId: %s" + requestType
                            , requestId);
                    Logger2.d(TAG, "[postQueryPageRequest] don't sync groups !");
                }
            } else {
                Logger2.d(TAG, "[postQueryPageRequest] don't sync groups !");
            }
        } else {
            Logger2.d(TAG, "[postQueryPageRequest] don't sync groups !");
        }
        // When no request is sent, whatever the cache holds is delivered at once with code 200.
        if(!needRequest){
            Logger2.d(TAG, "[queryCommandInner] get result from cache.");
            fetchAndNotify(requestType, 200);
        }
        return needRequest;
    }

    private void fetchAndNotify(int requestType,int error) {
        PagedDataCache cache = getCache(requestType);
        // A raw list; it is passed as groups for type 26 and as members for any other type.
        List allMgs = cache.getItems();
        if(requestType == 26){
            notifyResult(requestType , error,allMgs,null);
        }else{
            notifyResult(requestType , error,null,allMgs);
        }
    }

    /**
     * Any request type other than 26 gets the member cache.
     */
    private void ensureCache(int requestType) {
        if (requestType == 26) {
            if (groupCache == null) {
                groupCache = new GroupCache();
            }
        } else {
            if (memberCache == null) {
                memberCache = new GroupMemberCache();
            }
        }
    }

    private PagedDataCache getCache(int requestType) {
        ensureCache(requestType);
        if (requestType == 26) {
            return groupCache;
        }
        return memberCache;
    }

    @Override
    public final boolean matchSerial(int serialNumber) {
        if (response == null) {
            try {
                // Waits once for 200 ms if no reply has been parsed yet, then compares anyway; an
                // interrupt is printed and the check goes on.
                Thread.sleep(200l);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        Logger2.d(TAG, "src serNumber %d , cur serNumber %d ", serialNumber,
                response != null ? response.getSerialNum() : -1);
        return response != null && response.getSerialNum() == serialNumber;
    }

    @Override
    public final boolean handleGroupsResult(int state, int serialNumber,
                                            String result) {
        Logger2.log(TAG, "[setGroupMembers] state is " + state + " serialNumber is " + serialNumber + " result is " + result);
        // Paging example: an empty cache gives 0 > -1, so the first request goes out with a null
        // cursor; a 50-group page makes 50 > 0, so the next page is asked for after the last group
        // id. An empty page makes loadPage return false, which ends the loop.
        boolean loadSuccess = getCache(26)
                .loadPage(result);
        // 页面装载成功，请求下一页
        if (!loadSuccess || state != 200
                || !queryCommandInner(26)) {
            fetchAndNotify(26, state);
        }
        return loadSuccess;
    }

    @Override
    public final boolean handleMembersResult(int state, String groupId,
                                             int serialNumber, String result) {
        Logger2.log(TAG, "[setGroupMembers] state is " + state + " groupId is " + groupId + " serialNumber is " + serialNumber
                + " result is " + result);
        // The group id is handed to the parser together with the page text.
        boolean loadSuccess = getCache(27)
                .loadPageByKey(groupId, result);
        // 页面装载成功，请求下一页
        if (!loadSuccess || state != 200
                || !queryCommandInner(27)) {
            fetchAndNotify(27,state);
        }
        return loadSuccess;
    }

    private void notifyResult(int requestType,int error, List<ECGroup> allmgs,List<ECGroupMember> members) {
        Logger2.d(TAG, "[notifyGetResult] notify result , error: "  +error +" ,requestType:" + requestType);
        // A callback runs only if one is set for this request type; the sync listener is told only
        // when a callback ran.
        if(groupsCallback != null && requestType == 26){
            groupsCallback.onGroupsResult(error, allmgs);
            notifySyncListener();
        }else if(membersCallback != null && requestType == 27){
            membersCallback.onMembersResult(error, members);
            notifySyncListener();
        }
        try {
            // clearAll resets the counter to -1 and drops the list, so the next query starts again
            // from the first page with a null cursor; any exception here is printed and ignored.
            getCache(requestType).clearAll();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void notifySyncListener() {
        if (syncListener != null) {
            syncListener.onSynced(this);
        }
    }

    @Override
    public void onQueryGroupMembersComplete(ECError error,
                                            List<ECGroupMember> members) {
        // Lists from the manager listeners go straight to the callback, and the matching cache is
        // then cleared.
        notifyResult(27,error.errorCode, null ,members);
    }

    @Override
    public void onQueryOwnGroupsComplete(ECError error,
                                         List<ECGroup> owngroups) {
        notifyResult(26,error.errorCode, owngroups ,null);
    }
}
