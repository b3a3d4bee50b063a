/*
 * Search result adapter for the organisation screens. search runs a database query through
 * DBRXEmployeeTools on the calling thread, replaces the list, redraws, and then reports the text
 * and hit count to the callback. getView highlights the keyword in the name and mobile through
 * EnterpriseManager and shows the department. It also asks the attach listener whether picking is
 * on and whether each employee is checked.
 */
package com.yuntongxun.plugin.rxcontacts.enterprise.stub;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.yuntongxun.plugin.greendao3.helper.RXEmployee;
import com.yuntongxun.plugin.rxcontacts.R;
import com.yuntongxun.plugin.rxcontacts.RXPhotoGlideHelper;
import com.yuntongxun.plugin.rxcontacts.common.EnterpriseManager;
import com.yuntongxun.plugin.rxcontacts.dao.DBRXEmployeeTools;

import java.util.ArrayList;
import java.util.List;

/**
 * Employees of the directory whose name, mobile or spelling holds the search text, with the text
 * highlighted; the host is told when a search has ended.
 */
public class EnterpriseSearchAdapter extends BaseAdapter {

    public interface OnSearchCallBack {
        /**
         * Called after every search with the text and the number of hits, including 0 when nothing
         * matched.
         */
        void onSearchEnd(String search, int size);
    }

    private final Context context;
    private final OnEnterpriseAttachListener attachListener;
    private final List<RXEmployee> employees = new ArrayList<>();
    private OnSearchCallBack searchCallBack;
    /**
     * Kept from the last search so getView highlights the same text the results were found with.
     */
    private String keyword;

    public EnterpriseSearchAdapter(Context context, OnEnterpriseAttachListener attachListener) {
        this.context = context;
        this.attachListener = attachListener;
    }

    public void setOnSearchCallBack(OnSearchCallBack searchCallBack) {
        this.searchCallBack = searchCallBack;
    }

    public void search(String text) {
        keyword = text;
        // The old results are cleared first, so a search with no hits leaves an empty list rather
        // than stale rows.
        employees.clear();
        employees.addAll(DBRXEmployeeTools.getInstance().searchEmployees(text, true, false));
        notifyDataSetChanged();
        if (searchCallBack != null) {
            // The callback fires after notifyDataSetChanged, so the host is told once the list
            // already holds the new results.
            searchCallBack.onSearchEnd(text, employees.size());
        }
    }

    @Override
    public int getCount() {
        return employees.size();
    }

    @Override
    public Object getItem(int position) {
        // A position outside the list gives null rather than throwing.
        return position >= 0 && position < employees.size() ? employees.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a null convertView inflates. The adapter has a single view type, so any recycled
        // view already has this layout.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ytx_select_ui_listcontactitem, parent, false);
        }
        RXEmployee employee = employees.get(position);
        RXPhotoGlideHelper.displayPhoto(context, employee, (ImageView) convertView.findViewById(R.id.ytx_avatar_iv));
        ((TextView) convertView.findViewById(R.id.ytx_name_tv)).setText(
                EnterpriseManager.getInstance().highlightText(context, keyword, employee.getUnm()));
        ((TextView) convertView.findViewById(R.id.ytx_tips)).setText(employee.getDepartName());
        ((TextView) convertView.findViewById(R.id.ytx_desc)).setText(
                EnterpriseManager.getInstance().highlightText(context, keyword, employee.getMobile()));
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.ytx_select_cb);
        // With no attach listener there is no select mode, and the check box stays hidden.
        boolean selectMode = attachListener != null && attachListener.isSelectMode();
        // Visibility is set on every bind because a recycled view keeps the last row's state.
        checkBox.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        if (selectMode) {
            checkBox.setChecked(attachListener.isEmployeeSelected(employee));
        }
        return convertView;
    }
}
