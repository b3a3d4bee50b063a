/*
 * Backs the search list: each search reloads the matching employees from DBRXEmployeeTools,
 * redraws, and reports the count to the search callback. Rows are built on demand from that list.
 */
package com.yuntongxun.plugin.rxcontacts;

import com.yuntongxun.plugin.greendao3.helper.RXEmployee;
import com.yuntongxun.plugin.rxcontacts.adapter.RXSearchAdapter;
import com.yuntongxun.plugin.rxcontacts.dao.DBRXEmployeeTools;
import com.yuntongxun.plugin.rxcontacts.select.ContactItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The directory's employees (other than the user) whose name, mobile or spelling holds the
 * search text; an empty text lists them all.
 */
public class RXSearchContactAdapter extends RXSearchAdapter {

    private final List<RXEmployee> employees = new ArrayList<>();
    private String keyword = "";

    public RXSearchContactAdapter(OnSelectBindListener listener, boolean multiChoose) {
        super(listener, multiChoose);
    }

    @Override
    public void search(String keyword) {
        // Null text is treated as empty, which lists everything.
        this.keyword = keyword == null ? "" : keyword;
        employees.clear();
        employees.addAll(DBRXEmployeeTools.getInstance().searchEmployees(this.keyword, true, true));
        notifyDataSetChanged();
        if (searchCallBack != null) {
            // The callback gets the normalised keyword, never null.
            searchCallBack.onSearchResult(this.keyword, employees.size());
        }
    }

    @Override
    public void clearSearch() {
        search("");
    }

    @Override
    public int getCount() {
        return employees.size();
    }

    @Override
    public BaseContactDataItem createDataItem(int position) {
        // A new item is built on each call; its mode is 1 for multi-choice lists, else 0, and it
        // carries the keyword.
        ContactItem item = new ContactItem(multiChoose ? 1 : 0);
        item.employee = employees.get(position);
        item.keyword = keyword;
        return item;
    }
}
