/*
 * Contract for a list filled page by page from server text, with a cursor for the next page, a
 * growth check and clearing.
 */
package com.yuntongxun.ecsdk.core.group;

import java.util.List;

public interface PagedDataCache<T> {
    boolean hasNewData();

    boolean loadPage(String page);

    boolean loadPageByKey(String key, String group);

    String getLastRequestId();

    void clearAll();

    List<T> getItems();

    void clearData();
}
