/*
 * Collects groups parsed from successive server pages into one list and tells the pager whether to
 * ask again. hasNewData compares the list size with the size seen at its previous call and then
 * stores the new size, so each call moves the baseline. getLastRequestId gives the last group's id
 * as the cursor for the next page, and both clear methods drop the list to null, which loadPage
 * recreates.
 */
package com.yuntongxun.ecsdk.core.group;

import com.yuntongxun.ecsdk.core.GroupParser;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.im.ECGroup;

import java.util.ArrayList;
import java.util.List;

public class GroupCache implements PagedDataCache<ECGroup> {

    private static final String TAG = Logger2.getTag(GroupCache.class);
    private List<ECGroup> groups ;
    /**
     * Starting at -1 makes the first hasNewData call return true even on an empty list, because 0
     * > -1.
     */
    private int previousCount = -1;

    public GroupCache() {
        groups = new ArrayList<ECGroup>();
    }

    @Override
    public final boolean hasNewData() {
        int totalCount = 0;
        if (groups != null && !groups.isEmpty())
            totalCount = groups.size();
        // Example: baseline 50 and a page of 20 gives 70 > 50, true; a second call with nothing
        // loaded sees 70 > 70, false.
        boolean hasNext = totalCount > previousCount;
        previousCount = totalCount;
        return hasNext;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final boolean loadPage(String page) {
        List<ECGroup> tmp = GroupParser.parseGroups(page);
        if (groups == null) {
            groups = new ArrayList<ECGroup>();
        }
        boolean success = false;
        // A null or empty parse leaves the list as it was and returns false.
        if (tmp != null && !tmp.isEmpty()) {
            groups.addAll(tmp);
            success = true;
        }
        return success;
    }

    @Override
    public final boolean loadPageByKey(String key, String group) {
        return false;
    }

    @Override
    public final String getLastRequestId() {
        String ret = null;
        if (groups != null && !groups.isEmpty()) {
            ret = groups.get(groups.size() - 1).getGroupId();
            Logger2.d(TAG, "[getLastRequestId] request id :" + ret);
        }
        return ret;
    }


    @Override
    public final void clearAll() {
        // Resetting to -1 makes the next hasNewData return true again.
        previousCount = -1;
        if (groups != null)
            groups.clear();
        groups = null;
        Logger2.d(TAG, "[dellAllCache] clear cache .");
    }

    @Override
    public final List<ECGroup> getItems() {
        // Returns null after clearAll or clearData until loadPage runs again.
        return groups;
    }

    @Override
    public final void clearData() {
        if (groups != null) {
            groups.clear();
        }
        groups = null;
    }
}
