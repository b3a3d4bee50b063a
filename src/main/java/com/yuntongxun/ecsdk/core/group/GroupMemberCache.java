/*
 * Collects group members parsed from successive server pages into one list and tells the pager
 * whether to ask again. hasNewData compares the list size with the size seen at its previous call
 * and then stores the new size, so each call moves the baseline and logs both numbers. loadPage
 * goes through loadPageByKey, and getLastRequestId gives the last member's VoIP account as the
 * cursor for the next page.
 */
package com.yuntongxun.ecsdk.core.group;

import com.yuntongxun.ecsdk.core.GroupParser;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.im.ECGroupMember;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberCache implements PagedDataCache<ECGroupMember> {
    private static final String TAG = Logger2.getTag(GroupMemberCache.class);
    private List<ECGroupMember> members;
    /**
     * Starting at -1 makes the first hasNewData call return true even on an empty list, because 0
     * > -1.
     */
    private int previousCount = -1;

    public GroupMemberCache() {
        members = new ArrayList<ECGroupMember>();
    }

    @Override
    public final boolean hasNewData() {
        int totalCount = 0;
        if (members != null && !members.isEmpty()) {
            totalCount = members.size();
        }
        // Example: baseline 50 and a page of 30 gives 80 > 50, true; a second call with nothing
        // loaded sees 80 > 80, false.
        boolean hasNext = totalCount > previousCount;
        Logger2.d(TAG, "totalCount is " + totalCount + " mPreviouCount is " + previousCount);
        previousCount = totalCount;
        return hasNext;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final boolean loadPage(String page) {
        // Passes a null key, so the parser gets no group id.
        return loadPageByKey(null, page);
    }

    @Override
    public final boolean loadPageByKey(String key, String group) {
        // The key is the group id and the second argument is the page text, as handleMembersResult
        // passes them.
        List<ECGroupMember> tmp = GroupParser.parseGroupMembers(key, group);
        if (members == null) {
            members = new ArrayList<ECGroupMember>();
        }
        boolean success = false;
        // A null or empty parse leaves the list as it was and returns false.
        if (tmp != null && !tmp.isEmpty()) {
            members.addAll(tmp);
            success = true;
        }
        return success;
    }

    @Override
    public final String getLastRequestId() {
        String ret = null;
        if (members != null && !members.isEmpty()) {
            ret = members.get(members.size() - 1).getVoipAccount();
            Logger2.d(TAG, "[getLastRequestId] request id :" + ret);
        }
        return ret;
    }

    @Override
    public final void clearAll() {
        previousCount = -1;
        if (members != null)
            members.clear();
        members = null;
        Logger2.d(TAG, "[dellAllCache] clear cache .");
    }

    @Override
    public final List<ECGroupMember> getItems() {
        // Returns null after clearAll or clearData until a page is loaded again.
        return members;
    }

    @Override
    public final void clearData() {
        if (members != null) {
            members.clear();
        }
        members = null;
    }
}
