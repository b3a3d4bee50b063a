/*
 * Activity screen for picking phone numbers from local contacts. The picked numbers are kept in
 * mAlreadySelects and mirrored as chips in an RXMultiSelectContactView above the list. Intent
 * extras set the mode, the pick limit, and the preselected and locked numbers. List clicks toggle
 * a number in both the list and the chip view, while chip removal comes back through
 * onContactDeselect. Each change calls refrashActionMenuText, which rewrites the OK label, enables
 * OK only when something is picked and updates the title. The result, a comma-joined list under
 * Select_Mobile_Users, is returned both from the OK item and on back navigation.
 */
package com.yuntongxun.plugin.contact.localcontact;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.yuntongxun.plugin.common.RongXinApplicationContext;
import com.yuntongxun.plugin.common.common.BackwardSupportUtil;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.GlideHelper;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.ResourceHelper;
import com.yuntongxun.plugin.contact.BaseContactSelectActivity;
import com.yuntongxun.plugin.contact.R;
import com.yuntongxun.plugin.contact.SelectFlag;
import com.yuntongxun.plugin.contact.base.RXMultiSelectContactView;
import com.yuntongxun.plugin.contact.common.ArrayLists;
import com.yuntongxun.plugin.contact.common.ContactsCache;
import com.yuntongxun.plugin.contact.common.MobileUser;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MobileSelectUI extends MobileContactListActivity implements RXMultiSelectContactView.OnContactDeselectListener, RXMultiSelectContactView.OnContactLoadAvatarListener, RXMultiSelectContactView.OnSearchTextChangeListener, RXMultiSelectContactView.OnSearchTextFocusChangeListener {

    /**
     * Intent extra key for the list attribute flags read into listType; flag 8192 there switches
     * the OK label to a bare count.
     */
    public static final String LIST_ATTR = "list_attr";
    private static final String TAG = "Youhui.MobileSelectUI";
    /**
     * Read from mobile_select_type; onCreate builds the selection lists and the OK item only when
     * it is true.
     */
    private boolean mSelectType = true;
    private boolean multiSelect = false;

    /**
     * Locked numbers: clicks on them change nothing, and isAlwaysSelect reports them to the list
     * rows.
     */
    private List<String> mAlwaysSelects = null;
    /**
     * Current picks in selection order; they drive the OK label count, the title count and the
     * returned result.
     */
    private List<String> mAlreadySelects = null;
    private RXMultiSelectContactView mSelectView;
    /**
     * Maximum number of picks; it is 0 when the extra is missing, and then onContactClick treats
     * the selection as already full, since a size of 0 is already >= 0.
     */
    private int limitCount;
    private int listType;
    private boolean notShowTitleMembersTip;
    private boolean isSingleLimitCount;
    private LinearLayout contact_null;
    private View mShadowView;
    /**
     * Invisible list header sized to the select view's measured height; it is created once and
     * reused across header rebinds.
     */
    private View mPlaceHolderView;

    @Override
    protected String initActionBarTitle() {
        return getString(R.string.ytx_select_friends_by_mobile);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSelectType = getIntent().getBooleanExtra("mobile_select_type",
                true);
        multiSelect = getIntent().getBooleanExtra("mobile_multi_select",
                true);
        limitCount = getIntent().getIntExtra("limit_count", 0);
        listType = getIntent().getIntExtra(LIST_ATTR, -1);
        notShowTitleMembersTip = getIntent().getBooleanExtra("extra_not_show_title_members_tips", false);
        isSingleLimitCount = getIntent().getBooleanExtra("extra_is_single_select_max_count", false);

        // Preselected numbers come from a comma-separated extra, so "a,b" gives two entries; in
        // single-select mode the extra is ignored and the list starts empty.
        if (mSelectType) {
            if (multiSelect) {
                String sragstr = getIntent().getStringExtra(
                        "already_select_contact");
                if (BackwardSupportUtil.isNullOrNil(sragstr)) {
                    mAlreadySelects = new LinkedList<String>();
                } else {
                    String[] accounts = sragstr.split(",");
                    mAlreadySelects = BackwardSupportUtil.stringsToList(accounts);
                }
            } else {
                mAlreadySelects = new LinkedList<String>();
            }
            // Locked numbers are also comma-separated; a missing or empty extra leaves the list
            // empty rather than null.
            String alwaysSelect = getIntent().getStringExtra(
                    "always_select_contact");
            mAlwaysSelects = new ArrayList<String>();
            if (!BackwardSupportUtil.isNullOrNil(alwaysSelect)) {
                mAlwaysSelects.addAll(BackwardSupportUtil.stringToList(alwaysSelect, ","));
            }
            if (multiSelect) {
                // OK returns the picks joined with commas and closes the screen.
                setActionMenuItem(0, getString(R.string.app_ok), new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        Intent data = new Intent();
                        data.putExtra("Select_Mobile_Users",
                                BackwardSupportUtil.listToString(mAlreadySelects, ","));
                        setResult(RESULT_OK, data);
                        finish();
                        return true;
                    }
                });
                // Sets the initial count label, and the disabled state for an empty pick list,
                // before any click happens.
                refrashActionMenuText();
            }
        }
        refreshTopBarView();
        // Shows a chip for every preselected number; mSelectView is assigned only in initView,
        // which is reached from onBindListViewHeaderView.
        for (String account : mAlreadySelects) {
            mSelectView.bindFixUserView(account, false);
        }
    }

    @Override
    protected void onRemoveListViewHeaderView(ListView listview) {
        super.onRemoveListViewHeaderView(listview);
        // Removes the placeholder that initView adds, keeping header adds and removes paired.
        if (listview != null && mPlaceHolderView != null) {
            listview.removeHeaderView(mPlaceHolderView);
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * Back navigation returns RESULT_OK with the same comma-joined picks as the OK item, so
     * leaving by back keeps the selection.
     */
    private void goBack() {
        Intent intent = new Intent();
        intent.setClass(this, BaseContactSelectActivity.class);
        intent.putExtra("Select_Mobile_Users",
                BackwardSupportUtil.listToString(mAlreadySelects, ","));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onBindListViewHeaderView(ListView listview) {
        super.onBindListViewHeaderView(listview);
        initView(listview);
    }

    private void initView(ListView listview) {
        setNavigationOnClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                goBack();
                return false;
            }
        });
        contact_null = (LinearLayout) findViewById(R.id.contact_null);
        mSelectView = (RXMultiSelectContactView) findViewById(R.id.ytx_multi_select_et);
        if (mSelectView != null) {
            mShadowView = findViewById(R.id.ytx_line);
            // Measures the view up front, bounded by the screen size, so getMeasuredHeight already
            // has a value for the placeholder before the first layout pass.
            mSelectView.measure(
                    View.MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().heightPixels, View.MeasureSpec.AT_MOST)
            );
            mSelectView.setVisibility(View.VISIBLE);
            mSelectView.setOnSearchTextChangeListener(this);
            mSelectView.setOnContactDeselectListener(this);
            mSelectView.setOnContactLoadAvatarListener(this);
        }

        // The placeholder takes up the select view's measured height at the top of the list;
        // getSearchViewMeasuredHeight reports the same height.
        if (mPlaceHolderView == null) {
            mPlaceHolderView = new View(getActivity());
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, mSelectView.getMeasuredHeight());
            mPlaceHolderView.setLayoutParams(layoutParams);
            mPlaceHolderView.setVisibility(View.INVISIBLE);
        }
        if (listview != null) {
            listview.addHeaderView(mPlaceHolderView);
        }
    }

    /**
     * Builds the OK label. With flag 8192 in listType, three picks give OK(3) and zero picks give
     * a plain OK. Otherwise the limit is shown too, e.g. OK(3/10).
     */
    private void initSureButton() {
        if (multiSelect) {
            StringBuilder builder = new StringBuilder();
            builder.append(getString(R.string.app_ok));
            if (SelectFlag.isContain(listType, 8192)) {
                builder.append(mAlreadySelects.size() > 0 ? String.format("(%s)", mAlreadySelects.size()) : "");
            } else {
                builder.append(String.format("(%s/%s)", mAlreadySelects.size(), limitCount));
            }

            String cancelTitle = builder.toString();
            setActionMenuText(0, cancelTitle);

        }
    }

    /**
     * Called after every selection change; OK is enabled only when at least one number is picked.
     */
    private void refrashActionMenuText() {
        initSureButton();
        if (mAlreadySelects.size() > 0) {
            setSingleActionMenuItemEnabled(0, true);
        } else {
            setSingleActionMenuItemEnabled(0, false);
        }
        refreshTopBarView();
    }

    /**
     * The title gets a (picked/limit) suffix, e.g. (2/5), only when something is picked and
     * notShowTitleMembersTip is false; in every other case the suffix is empty.
     */
    private void refreshTopBarView() {
        if (notShowTitleMembersTip && mAlreadySelects.size() > 0) {
            setActionBarTitle(getString(com.yuntongxun.plugin.rxcontacts.R.string.ytx_select_tel_contact, ""));
        } else if (mAlreadySelects.size() > 0) {
            setActionBarTitle(getString(com.yuntongxun.plugin.rxcontacts.R.string.ytx_select_tel_contact, "(" + mAlreadySelects.size() + "/" + limitCount + ")"));
        } else {
            setActionBarTitle(getString(com.yuntongxun.plugin.rxcontacts.R.string.ytx_select_tel_contact, ""));
        }
    }

    /**
     * Toggles one number in both the chip view and mAlreadySelects, returning early for locked
     * numbers. onContactClick checks the limit before calling this and refreshes the menu
     * afterwards.
     */
    private void dealWithContactClick(final MobileUser user, final int position) {
        if (user != null) {
            String account = user.getMobile();
            if (mAlwaysSelects.contains(account)) {
                LogUtil.v(TAG, "dealWithContactClick account always select .");
                return;
            }
            clearInput();
            mSelectView.addOrRemoveFixedUser(account);
            if (mAlreadySelects.contains(account)) {
                mAlreadySelects.remove(account);
            } else {
                mAlreadySelects.add(account);
            }
        }
    }

    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
        super.onScrollStateChanged(view, scrollState);
        // Any scroll state other than idle takes focus away from the select view.
        if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            clearViewFocus();
        }
    }

    public final void clearViewFocus() {
        if (mSelectView != null && mSelectView.hasFocus()) {
            mSelectView.clearFocus();
        }
    }

    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        // Looks up the child at index firstVisiblePosition; when its top is 0 the divider shadow
        // is hidden, otherwise it is shown.
        View child = view.getChildAt(view.getFirstVisiblePosition());
        if (mSelectView != null) {
            if (child != null && child.getTop() == 0) {
                mShadowView.setVisibility(View.GONE);
            } else {
                mShadowView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onContactDeselect(String userId) {
        mAlreadySelects.remove(userId);
        if (mSelectView != null) {
            mSelectView.removeFixUserNoAnimation(userId);
        }
        getAdapter().notifyDataSetChanged();
        refrashActionMenuText();
    }

    @Override
    protected List<MobileUser> getUserContacts() {
        List<MobileUser> temp = super.getUserContacts();
        List<MobileUser> mContacts = temp;
        if (!(temp != null && !temp.isEmpty())) {
            contact_null.setVisibility(View.VISIBLE);
            return null;
        }
        mContacts = new ArrayLists<>();
        for (MobileUser user : temp) {
            if (user.getPhoneList() != null && !user.getPhoneList().isEmpty()) {
                // one entry per phone number of the contact
                for (String phone : user.getPhoneList()) {
                    MobileUser cloneMobileUser = user.clone();
                    cloneMobileUser.setAccount(phone);
                    cloneMobileUser.addPhone(phone);
                    mContacts.add(cloneMobileUser);
                }
            }
        }
        return mContacts;
    }

    public void clearInput() {
        // Resets the search text only when there is some, so an already empty field is left alone.
        if (mSelectView != null &&
                !BackwardSupportUtil.isNullOrNil(mSelectView.getSearchContent())) {
            mSelectView.mEditText.setText("");
        }
    }

    @Override
    protected boolean onContactClick(MobileUser user, int position) {
        if (user != null) {
            String account = user.getMobile();
            LogUtil.d(TAG, "ClickUser= " + account);
            if (mAlreadySelects.size() >= limitCount) {
                if (!mAlwaysSelects.contains(account)) {
                    clearInput();
                    if (mAlreadySelects.contains(account)) {
                        mSelectView.addOrRemoveFixedUser(user.getMobile());
                        mAlreadySelects.remove(account);
                    } else {
                        String str = isSingleLimitCount ? "单次选择限制最大" + limitCount + "人" : "超出最大人数限制";
                        ConfToasty.info(str);
                    }
                }
            } else {
                dealWithContactClick(user, position);
            }
            refrashActionMenuText();
            return true;
        }
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.yhc_mobile_select_ui;
    }

    @Override
    public int getSearchViewMeasuredHeight() {
        // Returns 0 when the layout has no select view.
        return mSelectView != null ? mSelectView.getMeasuredHeight() : 0;
    }

    @Override
    public boolean isSelectMode() {
        return true;
    }

    @Override
    protected boolean isAlreadySelect(final String account) {
        return account != null ? mAlreadySelects.contains(account) : super.isAlreadySelect(null);
    }

    @Override
    protected boolean isAlwaysSelect(final String account) {
        return account != null ? mAlwaysSelects.contains(account) : super.isAlwaysSelect(account);
    }

    @Override
    public void onSearchTextChange(final String searchText) {
        onSearchQuery(searchText);
    }

    @Override
    public void onContactLoadAvatar(final String account, final ImageView imageView) {
        if (imageView != null) {
            ArrayLists<MobileUser> mContacts = ContactsCache.getInstance().getContacts();;
            String unm = account;
            MobileUser chatUser = null;
            if (mContacts != null) {
                chatUser = mContacts.getValueByPhone(account);
                if (chatUser != null && chatUser.getUnm() != null) {
                    unm = chatUser.getUnm();
                }
            }
            imageView.setImageDrawable(GlideHelper.getDefaultDrawable(unm, account, ResourceHelper.getDimensionPixelSize(RongXinApplicationContext.getContext(), R.dimen.NormallyPadding)));
        }
    }

    @Override
    public void onContactAvatarClicked(final String account) {
        onContactDeselect(account);
    }

    @Override
    public void onSearchTextFocusChange(final boolean hasFocus) {
    }

}
