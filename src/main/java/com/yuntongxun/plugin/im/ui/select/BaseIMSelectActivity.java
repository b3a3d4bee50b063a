/*
 * An abstract picker over one group's members. onCreate builds the list adapter from the intent's
 * group id, action type and limit. The single action menu item passes whatever is ticked to
 * handleSelectedMembers. A subclass supplies only the title, the item label and what to do with
 * the picked members. The adapter lives as long as the screen and is closed in onDestroy.
 */
package com.yuntongxun.plugin.im.ui.select;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import com.yuntongxun.plugin.common.ui.ECSuperActivity;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.dao.bean.RXGroupMember;

import java.util.ArrayList;

/**
 * Group-member picker: lists the members of the group passed in (IMSelectListAdapter, which
 * queries only for action types 1 and 2), lets the user tick up to the limit, and hands the ticked
 * members to the subclass when the action menu item is pressed.
 */
public abstract class BaseIMSelectActivity extends ECSuperActivity implements MenuItem.OnMenuItemClickListener {

    public static final String EXTRA_GROUP_ID = "BaseIMSelectActivity_group_id";
    public static final String EXTRA_ACTION_TYPE = "BaseIMSelectActivity_action_type";
    public static final String EXTRA_LIMIT_COUNT = "extra_limit_count";

    protected int actionType;
    private IMSelectListAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.ytx_im_select_ui;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to 1 when the intent carries no type.
        actionType = getIntent().getIntExtra(EXTRA_ACTION_TYPE, 1);
        setActionBarTitle(getTitleText());
        // Item id 0; this activity itself handles the click.
        setActionMenuItem(0, getActionLabel(), this);
        adapter = new IMSelectListAdapter(this, "", actionType);
        // a conference takes at most 20 picked members, as ConfImpl caps its own picker
        adapter.enableSelection(getIntent().getIntExtra(EXTRA_LIMIT_COUNT, 20), null);
        adapter.queryMembers("", getIntent().getStringExtra(EXTRA_GROUP_ID));
        ((ListView) findViewById(R.id.ytx_list)).setAdapter(adapter);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Passes the adapter's current ticks, possibly none, and consumes the click. Finishing the
        // screen is left to the subclass.
        handleSelectedMembers(adapter.getSelectedMembers());
        return true;
    }

    @Override
    protected void onDestroy() {
        // Closed before super.onDestroy so the adapter is released while the activity is still
        // intact.
        adapter.close();
        super.onDestroy();
    }

    protected abstract String getActionLabel();

    protected abstract String getTitleText();

    public abstract void handleSelectedMembers(ArrayList<RXGroupMember> members);
}
