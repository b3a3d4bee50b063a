/*
 * Request body for the online contact search. ContactRequestUtil sets SearchFriends plus either
 * UserIds or Mobiles, leaving the other list null.
 */
package com.yuntongxun.plugin.contact.net.model;

import java.util.List;

/**
 * 联系人搜索
 */

public class SearchPerson {

    private boolean SearchFriends;

    /**
     * ContactRequestUtil never sets AfterTime or the paging fields. Searches therefore send a null
     * AfterTime with page 0 and size 500.
     */
    private String AfterTime;

    private int PageNo = 0;

    private int PageSize = 500;

    private List<String> UserIds;

    private List<String> Mobiles;

    public boolean isSearchFriends() {
        return SearchFriends;
    }

    public void setSearchFriends(boolean searchFriends) {
        SearchFriends = searchFriends;
    }

    public String getAfterTime() {
        return AfterTime;
    }

    public void setAfterTime(String afterTime) {
        AfterTime = afterTime;
    }

    public int getPageNo() {
        return PageNo;
    }

    public void setPageNo(int pageNo) {
        PageNo = pageNo;
    }

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int pageSize) {
        PageSize = pageSize;
    }

    public List<String> getUserIds() {
        return UserIds;
    }

    public void setUserIds(List<String> userIds) {
        UserIds = userIds;
    }

    public List<String> getMobiles() {
        return Mobiles;
    }

    public void setMobiles(List<String> mobiles) {
        Mobiles = mobiles;
    }
}
