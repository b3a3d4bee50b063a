/*
 * Employee picker built on RXBaseSelectContactUI. beforeInitViews reads the intent into multi,
 * limit and the selected set, and adds the confirm button only in multi mode. onPostCreate mirrors
 * the preselected accounts as avatars in the search view. Each tap toggles an account in both the
 * search view and the set, and onContactDeselected drops one when its avatar is removed.
 * isItemSelected drives the adapter's check boxes from that same set, and returnSelection finishes
 * the screen with the comma-joined accounts.
 */
package com.yuntongxun.plugin.rxcontacts;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;

import com.yuntongxun.plugin.common.common.BackwardSupportUtil;
import com.yuntongxun.plugin.common.common.menu.ActionMenuItem;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.greendao3.helper.RXEmployee;
import com.yuntongxun.plugin.rxcontacts.adapter.RXNormalAdapter;
import com.yuntongxun.plugin.rxcontacts.adapter.RXSearchAdapter;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Picks employees of the directory. With flag 256 in list_attr several may be picked (at most
 * max_limit_num, starting from already_select_contact) and the confirm button returns them; else a
 * tap returns that one. The accounts come back comma-joined in Select_Conv_User.
 */
public class SelectContactUI extends RXBaseSelectContactUI {

    /**
     * Insertion-ordered, so the returned list keeps the order of picking, and a duplicate account
     * in the preselected extra collapses to one entry.
     */
    private final Set<String> selected = new LinkedHashSet<>();
    private boolean multi;
    private int limit;

    @Override
    protected void beforeInitViews() {
        multi = SelectFlag.hasFlag(getIntent().getIntExtra("list_attr", 0), 256);
        // Without a max_limit_num extra the limit is Integer.MAX_VALUE, so the size check never
        // refuses a pick.
        limit = getIntent().getIntExtra("max_limit_num", Integer.MAX_VALUE);
        String already = getIntent().getStringExtra("already_select_contact");
        if (!BackwardSupportUtil.isNullOrEmpty(already)) {
            // The extra is a comma-separated account list; e.g. "a,b" preselects a and b.
            selected.addAll(BackwardSupportUtil.stringsToList(already.split(",")));
        }
        if (multi) {
            setActionMenuItem(1, getString(R.string.app_ok), new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    returnSelection(new ArrayList<>(selected));
                    return true;
                }
            }, ActionMenuItem.ActionType.BUTTON);
        }
    }

    @Override
    protected void onPostCreate(android.os.Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Each preselected account appears in the search view in the order it was given.
        for (String account : selected) {
            searchView.addAvatar(account, false);
        }
    }

    private void returnSelection(java.util.List<String> accounts) {
        Intent data = new Intent();
        data.putExtra("Select_Conv_User", BackwardSupportUtil.listToString(accounts, ","));
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public void onNormalItemClick(int position) {
        RXEmployee employee = employeeAt(position);
        if (employee == null) {
            return;
        }
        String account = employee.getAccount();
        if (!multi) {
            ArrayList<String> one = new ArrayList<>();
            one.add(account);
            returnSelection(one);
            return;
        }
        // An account already picked can always be toggled off, but a new one is refused once the
        // set is full; e.g. with limit 3 and 3 picked, a fourth account shows the limit toast and
        // nothing changes.
        if (!selected.contains(account) && selected.size() >= limit) {
            ConfToasty.info(getString(R.string.ytx_select_limit_tips, limit));
            return;
        }
        // The search view is updated before the set changes, so both hold the same accounts once
        // this method returns.
        clearSearchText();
        searchView.selectContact(account);
        // remove returns false when the account was absent, so one tap toggles: an absent account
        // is added and a present one removed.
        if (!selected.remove(account)) {
            selected.add(account);
        }
        getSelectContactAdapter().notifyDataSetChanged();
    }

    @Override
    public void onContactDeselected(String userName) {
        selected.remove(userName);
        getSelectContactAdapter().notifyDataSetChanged();
    }

    @Override
    public boolean isItemSelected(BaseContactDataItem item) {
        // Items without an employee never show as checked.
        return item != null && item.employee != null && selected.contains(item.employee.getAccount());
    }

    @Override
    public RXNormalAdapter createNormalAdapter() {
        return null;
    }

    @Override
    public RXSearchAdapter createSearchAdapter() {
        // The adapter takes the multi value read from the intent, so check boxes appear in the
        // search results only when several may be picked.
        return new RXSearchContactAdapter(this, multi);
    }

    @Override
    public String getTitleText() {
        return getString(R.string.select_contacts);
    }

    @Override
    public boolean hasSectionHeader() {
        return false;
    }

    @Override
    public boolean hasAlphabetBar() {
        return false;
    }
}
