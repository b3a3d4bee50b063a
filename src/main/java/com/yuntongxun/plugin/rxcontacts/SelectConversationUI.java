/*
 * Lets the user pick one or several contacts as chat targets and passes the chosen account names
 * on. Bit 256 of listAttr switches between single-pick and multi-pick mode. The toggle listener
 * flips that bit, and updateActionMenu relabels the one top menu item as either the mode toggle or
 * a confirm button showing the count. Single picks, multi-pick confirmations and request-code-1
 * results all leave through the same three routes: a next-step intent, a RESULT_OK result, or
 * onConfirmSelection followed by exitPage. Request code 5 instead replaces the current selection.
 * selectedUsers feeds the adapter, the search-view avatars and the menu text, so each change
 * refreshes all three.
 */
package com.yuntongxun.plugin.rxcontacts;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.yuntongxun.plugin.common.common.BackwardSupportUtil;
import com.yuntongxun.plugin.common.common.menu.ActionMenuItem;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.ui.base.RXDialogMgr;
import com.yuntongxun.plugin.rxcontacts.adapter.RXNormalAdapter;
import com.yuntongxun.plugin.rxcontacts.adapter.RXSearchAdapter;

import java.util.LinkedList;
import java.util.List;

public class SelectConversationUI extends RXBaseSelectContactUI {

    private static final String TAG = "Demo.SelectConversationUI";

    /**
     * Flips bit 256, then updates the menu, the adapter's multi-select state and the header text,
     * so all three agree on the new mode.
     */
    private MenuItem.OnMenuItemClickListener modeToggleListener = new MenuItem.OnMenuItemClickListener() {

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            if (SelectFlag.hasFlag(listAttr, 256)) {
                listAttr = SelectFlag.clearFlag(listAttr, 256);
            } else {
                listAttr = SelectFlag.combineFlags(listAttr, 256);
            }
            updateActionMenu();

            RXSelectContactAdapter mAdapter = getSelectContactAdapter();
            if (null != mAdapter) {
                mAdapter.setMultiSelect(showNormalList());
            }
            if(headerLabel!=null) {
                headerLabel.setText(showNormalList()?R.string.ytx_select_more:R.string.ytx_create_chat);
            }
            return true;
        }
    };

    /**
     * Joins selectedUsers with commas, so [a, b] becomes "a,b", and delivers it by the first route
     * that applies: the launching intent's next-step intent, then flag 64 returning it as the
     * activity result, then onConfirmSelection deciding whether to exit.
     */
    private MenuItem.OnMenuItemClickListener confirmClickListener = new MenuItem.OnMenuItemClickListener() {

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            Intent data = new Intent();
            data.putExtra("Select_Conv_User", BackwardSupportUtil.listToString(selectedUsers, ","));

            if (null != getIntent().getParcelableExtra("Select_Conv_NextStep")) {
                Intent nextStepIntent = getIntent().getParcelableExtra("Select_Conv_NextStep");
                jumpToNextStep(data, nextStepIntent);
            } else if (SelectFlag.hasFlag(listAttr, 64)) {
                setResult(Activity.RESULT_OK, data);
                finish();
            } else if (onConfirmSelection(SelectConversationUI.this, selectedUsers)) {
                SelectConversationUI.super.exitPage();
            }
            return true;
        }
    };
    /**
     * Read once from the launching intent; when false, selectedUsers is never created and no top
     * menu item is installed.
     */
    private boolean multiSelectIsRet;   //  是否开启多选开关
    /**
     * Bit set from the list_attr extra, read and changed through SelectFlag; bit 256 selects
     * multi-pick mode and bit 64 returns the pick as an activity result.
     */
    private int     listAttr;
    private List<String> selectedUsers; // 已选中的User
    /**
     * Label inside the list header row, created on the first setListVisibility call; it is null
     * until then, hence the null checks before use.
     */
    private TextView headerLabel;
    /************************************************************************
     ********************************Initialize******************************
     ***********************************************************************/

    @Override
    protected void beforeInitViews() {
        super.beforeInitViews();

        // Both extras must be read before the menu is built, because updateActionMenu depends on
        // them.
        multiSelectIsRet = getIntent().getBooleanExtra("multi_select_is_ret", false);
        listAttr = getIntent().getIntExtra("list_attr", 0);
        if (multiSelectIsRet) {

            selectedUsers = new LinkedList<>();
            if (multiSelectIsRet) {
                // Menu item 1 is the only item updateActionMenu retitles; it starts out as the
                // multi-select toggle.
                setActionMenuItem(1, getString(R.string.ytx_menu_multi), modeToggleListener, ActionMenuItem.ActionType.BUTTON);
                updateActionMenu();
            }
        }

    }

    /**
     * True when bit 256 is set, meaning rows are checkable and several contacts can be picked.
     */
    private boolean showNormalList() {
        return SelectFlag.hasFlag(listAttr, 256);
    }

    @Override
    public RXNormalAdapter createNormalAdapter() {
        return null;
    }

    @Override
    public RXSearchAdapter createSearchAdapter() {
        // Built in the mode current at creation; later toggles reach it through setMultiSelect.
        return new RXSearchContactAdapter(this, showNormalList());
    }

    @Override
    public String getTitleText() {
        return getString(R.string.select_contacts);
    }

    /**
     * 联系人列表分组
     *
     * @return True 联系人列表分组, False反之
     */
    @Override
    public boolean hasSectionHeader() {
        return false;
    }

    @Override
    public boolean hasAlphabetBar() {
        return false;
    }

    @Override
    public void onNormalItemClick(int position) {
        super.onNormalItemClick(position);
        if (showNormalList()) {
            // The adapter does not count header rows, so they are subtracted; a negative result
            // means the header was tapped, which opens the multi-pick search screen.
            int pos = position - listView.getHeaderViewsCount();
            if (pos < 0) {
                LogUtil.i(TAG,"Click HeaderView position="+position);
                showSearchList();
                return;
            }
            RXSelectContactAdapter mAdapter = getSelectContactAdapter();
            BaseContactDataItem item = mAdapter.getDataItem(pos);
            if (item == null) {
                LogUtil.e(TAG, "ClickUser BaseContactDataItem nil ");
                return;
            }

            if (item.employee == null) {
                LogUtil.e(TAG, "ClickUser employee nil ");
                return;
            }
            String clickUser = item.employee.getAccount();
            LogUtil.i(TAG, "ClickUser=" + clickUser);
            //被选中的  直接删除就好
            if(selectedUsers.contains(clickUser) || !isOverLimit(true)) {
                // The search text is cleared in both branches, so the list returns to its
                // unfiltered state.
                clearSearchText();
                searchView.selectContact(clickUser);
                if (selectedUsers.contains(clickUser)) {
                    // 已选中,点击去掉选择
                    selectedUsers.remove(clickUser);
                } else {
                    // 未选中,点击添加选择
                    selectedUsers.add(clickUser);
                }

                // The menu count and the row checkmarks are refreshed after every toggle so they
                // match selectedUsers.
                updateActionMenu();
                // 刷新列表选中状态
                mAdapter.notifyDataSetChanged();
            }else{
                clearSearchText();
            }
        } else {
            // In single mode, header rows are ignored here because the header view has its own
            // click listener.
            if (position < listView.getHeaderViewsCount()) {
                LogUtil.i(TAG,"Click HeaderView position="+position);
                return;
            }
            // Uses the ListView's own adapter with the raw position, because that adapter includes
            // the header rows.
            BaseContactDataItem item = (BaseContactDataItem) listView.getAdapter().getItem(position);
            if (item == null) {
                LogUtil.e(TAG, "ClickUser BaseContactDataItem nil ");
                return;
            }

            if (item.employee == null) {
                LogUtil.e(TAG, "ClickUser employee nil ");
                return;
            }
            String clickUser = item.employee.getAccount();
            LogUtil.i(TAG, "doClickUser=" + clickUser);

            // The single account leaves through the same three routes as a multi-pick confirm,
            // wrapped in a one-element list for onConfirmSelection.
            Intent data = new Intent();
            data.putExtra("Select_Conv_User", clickUser);

            if (null != getIntent().getParcelableExtra("Select_Conv_NextStep")) {
                Intent nextStepIntent = getIntent().getParcelableExtra("Select_Conv_NextStep");
                jumpToNextStep(data, nextStepIntent);
            } else if (SelectFlag.hasFlag(listAttr, 64)) {
                setResult(Activity.RESULT_OK, data);
                finish();
            } else if (onConfirmSelection(this, BackwardSupportUtil.stringsToList(new String[]{clickUser}))) {
                super.exitPage();
            }
            hideSoftKeyboard();
        }

    }

    /************************************************************************
     ********************************Intent Jump*****************************
     ***********************************************************************/

    private void jumpToNextStep(Intent data, Intent nextStepIntent) {
        LogUtil.d(TAG, "has next step, jump now, intent=" + nextStepIntent);
        // Copies Select_Conv_User into the caller-supplied intent so the next screen receives the
        // choice; it is started with request code 2.
        nextStepIntent.putExtras(data.getExtras());
        startActivityForResult(nextStepIntent, 2);
    }

    /**
     * 判断是否超过选择人数上限
     *
     * @param forSingleItem 是否为即将新增一项而检查
     * @return True 已超过选择人数上限, False 反之
     */
    private boolean isOverLimit(boolean forSingleItem) {
        // For an upcoming addition the limit is reached at 9 (9 >= 9 blocks a tenth user);
        // otherwise only more than 9 counts.
        boolean ret = false;
        if (forSingleItem) {
            if (selectedUsers.size() >= 9) {
                ret = true;
            }
        } else {
           if (selectedUsers.size() > 9) {
                ret = true;
            }
        }
        if (ret) {
            String text = getString(R.string.ytx_select_limit_tips, getIntent().getIntExtra("max_limit_num",9));
            // The dialog's button listener does nothing, so the dialog only informs and the
            // selection is left unchanged.
            RXDialogMgr.showDialog(this,
                    getString(R.string.app_remind), text, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
        }
        return ret;
    }

    /**
     * Opens SelectContactUI for multi-pick with request code 5, passing the current selection as a
     * comma string plus a limit of 9; onActivityResult then replaces selectedUsers with the
     * returned list.
     */
    private void showSearchList() {
        LogUtil.i(TAG, "doCallSelectContactUIForMultiRetransmit");
        final Intent intent = new Intent(this, SelectContactUI.class);

        // FLAGS_RETRANSMIT contains 256, so that bit is removed again unless multi-select is
        // enabled.
        int attr = SelectFlag.combineFlags(listAttr, SelectFlag.FLAGS_RETRANSMIT, 1024);
        if (!multiSelectIsRet) {
            attr = SelectFlag.clearFlag(attr, 256);
        }
        if (SelectFlag.hasFlag(listAttr, 8192)) {
            attr = SelectFlag.combineFlags(attr, 8192);
        }
        intent.putExtra("list_attr", attr);
        intent.putExtra("title", getString(R.string.select_contacts));
        intent.putExtra("already_select_contact",BackwardSupportUtil.listToString(selectedUsers, ","));
        intent.putExtra("max_limit_num",9);
        startActivityForResult(intent, 5);
    }

    /**
     * Opens SelectContactUI in base mode with request code 1; bit 64 makes that screen return its
     * pick, which onActivityResult then sends on.
     */
    private void initViews(){
        LogUtil.i(TAG, "doCallSelectContactUI");
        final Intent intent = new Intent(this, SelectContactUI.class);

        // FLAGS_BASE also contains 256, which is removed when multi-select is off.
        int attr = SelectFlag.combineFlags(listAttr, SelectFlag.FLAGS_BASE, 128, 64);
        if (!multiSelectIsRet) {
            attr = SelectFlag.clearFlag(attr, 256);
        }
        if (SelectFlag.hasFlag(listAttr, 8192)) {
            attr = SelectFlag.combineFlags(attr, 8192);
        }
        intent.putExtra("list_attr", attr);
        intent.putExtra("title", getString(R.string.select_contacts));
        startActivityForResult(intent, 1);
    }

    @Override
    public void setListVisibility(ListView listView,int visiable){
        super.setListVisibility(listView,visiable);
        // The header row is added only on the first call and reused afterwards; its click follows
        // the current mode, opening the base picker in single mode and the multi-pick search
        // screen in multi mode.
        if(headerLabel==null) {
            String text = getString(showNormalList()?R.string.ytx_select_more:R.string.ytx_create_chat);
            View headerView = LayoutInflater.from(this).inflate(R.layout.ytx_header_label_layout, null);
            headerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!showNormalList()){
                        initViews();
                        return;
                    }
                    showSearchList();
                }
            });
            TextView labelView = (TextView) headerView.findViewById(R.id.ytx_label_name);
            labelView.setText(text);
            listView.addHeaderView(headerView);
            headerLabel = labelView;
        }
        // The header label's visibility follows the list's visibility on every call.
        headerLabel.setVisibility(visiable);
    }

    @Override
    public void onContactDeselected(String userName) {
        super.onContactDeselected(userName);
        // Runs when an avatar is removed from the search view; the selection, the avatars, the row
        // checkmarks and the menu count are updated together.
        selectedUsers.remove(userName);
        searchView.deselectContact(userName);
        getSelectContactAdapter().notifyDataSetChanged();
        updateActionMenu();
    }

    private void updateActionMenu() {
        // Does nothing unless multi-select was enabled, because only then does menu item 1 exist.
        if(multiSelectIsRet) {
            // With a selection the item becomes a confirm button; bit 8192 shows just the count,
            // such as OK(3), otherwise the count over max_limit_num (default 50), such as
            // OK(3/50).
            if (selectedUsers != null && selectedUsers.size() > 0) {
                if(SelectFlag.hasFlag(listAttr, 8192)) {
                    setActionMenuText(1, getString(R.string.app_ok) + "(" + selectedUsers.size() + ")");
                    setTopActionClickListener(confirmClickListener);
                    setSingleActionMenuItemEnabled(1, true);
                }else{
                    int count = getIntent().getIntExtra("max_limit_num", 50);
                    setActionMenuText(1, getString(R.string.app_ok) + "(" + selectedUsers.size() + "/" + count + ")");
                    setTopActionClickListener(confirmClickListener);
                    setSingleActionMenuItemEnabled(1, true);
                }
            }else{
                // With nothing selected the item reverts to the mode toggle, labelled multi in
                // single mode and single in multi mode.
                if (!showNormalList()) {
                    setActionMenuText(1, getString(R.string.ytx_menu_multi));
                    setTopActionClickListener(modeToggleListener);
                    setSingleActionMenuItemEnabled(1, true);
                }else{
                    setActionMenuText(1, getString(R.string.ytx_menu_single));
                    setTopActionClickListener(modeToggleListener);
                    setSingleActionMenuItemEnabled(1, true);
                }
            }
        }
    }

    @Override
    public boolean isItemSelected(BaseContactDataItem item) {
        // Selectable rows with an employee are checked when their account is in selectedUsers; any
        // other row falls back to the base rule.
        if (null != item && item.selectable && null != item.employee) {
            return selectedUsers.contains(item.employee.getAccount());
        }
        return super.isItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (null != data) {
            LogUtil.i(TAG, "onActivityResult, requestCode = " + requestCode + ", resultCode = " + resultCode + ", data = " + data.toString());
        } else {
            LogUtil.i(TAG, "onActivityResult, requestCode = " + requestCode + ", resultCode = " + resultCode + ", data = null");
        }

        // Request 1 carries the base picker's choice; it is placed in a new intent, so only
        // Select_Conv_User is passed on.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                String clickUser = data.getStringExtra("Select_Conv_User");
                Intent selectContIntent = new Intent();
                selectContIntent.putExtra("Select_Conv_User", clickUser);

                if (null != getIntent().getParcelableExtra("Select_Conv_NextStep")) {
                    Intent nextStepIntent = getIntent().getParcelableExtra("Select_Conv_NextStep");
                    jumpToNextStep(selectContIntent, nextStepIntent);
                } else if (SelectFlag.hasFlag(listAttr, 64)) {
                    setResult(Activity.RESULT_OK, selectContIntent);
                    finish();
                } else if (onConfirmSelection(this, BackwardSupportUtil.stringsToList(clickUser.split(",")))) {
                    super.exitPage();
                }

            }
        } else if (requestCode == 5) {
            // Request 5 replaces the selection rather than adding to it: old avatars are removed,
            // the list is cleared and then refilled from the comma string ("a,b" gives [a, b]). An
            // empty or null string leaves the selection empty.
            if (resultCode == Activity.RESULT_OK && data != null) {
                String selectUser = data.getStringExtra("Select_Conv_User");
                for (String user : selectedUsers) {
                    searchView.deselectContact(user);
                }
                selectedUsers.clear();
                if (!BackwardSupportUtil.isNullOrEmpty(selectUser)) {
                    selectedUsers.addAll(BackwardSupportUtil.stringsToList(selectUser.split(",")));
                }
                for (String user : selectedUsers) {
                    searchView.addAvatar(user,false);
                }
                updateActionMenu();
                super.getSelectContactAdapter().notifyDataSetChanged();
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Back goes through exitPage instead of the default back handling.
        exitPage();
    }

    /**
     * Hook for subclasses; returning true makes the caller exit the page and false keeps it open.
     * The default accepts every selection.
     */
    protected boolean onConfirmSelection(Context context, List<String> selecteds) {
        return true;
    }
}
