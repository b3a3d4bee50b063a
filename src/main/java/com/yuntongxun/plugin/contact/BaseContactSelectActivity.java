/*
 * Runs a multi-select contact picker screen that subclasses finish by turning the chosen keys into
 * Contact objects. A search-and-chip bar, an alphabet-indexed list and optional header rows feed
 * one shared list of selected keys, mAlreadySelects, which holds mobile numbers when local
 * contacts are shown and account ids otherwise. The header rows open local or enterprise pickers
 * for a result, or a dialog for typing in a number. Results and deselections rebuild that list and
 * recompute the adapter's remaining limit. refreshTopBarView then updates the title and confirm
 * button, whose click resolves each key and calls handleSelectContact.
 */
package com.yuntongxun.plugin.contact;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.plugin.common.RongXinApplicationContext;
import com.yuntongxun.plugin.common.common.BackwardSupportUtil;
import com.yuntongxun.plugin.common.common.dialog.RXAlertDialog;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.GlideHelper;
import com.yuntongxun.plugin.common.common.utils.ResourceHelper;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.presentercore.presenter.BasePresenter;
import com.yuntongxun.plugin.common.ui.SuperPresenterActivity;
import com.yuntongxun.plugin.common.ui.base.AlphabetScrollBar;
import com.yuntongxun.plugin.common.ui.base.VerticalScrollBar;
import com.yuntongxun.plugin.contact.adapter.ContactListAdapter;
import com.yuntongxun.plugin.contact.base.RXMultiSelectContactView;
import com.yuntongxun.plugin.contact.common.ArrayLists;
import com.yuntongxun.plugin.contact.common.ContactsCache;
import com.yuntongxun.plugin.contact.common.MobileUser;
import com.yuntongxun.plugin.contact.dao.DBContactTools;
import com.yuntongxun.plugin.contact.dao.bean.Contact;
import com.yuntongxun.plugin.contact.localcontact.MobileSelectUI;
import com.yuntongxun.plugin.contact.view.ContactHeadView;
import com.yuntongxun.plugin.greendao3.helper.RXEmployee;
import com.yuntongxun.plugin.rxcontacts.EnterpriseSelectUI;
import com.yuntongxun.plugin.rxcontacts.RXContactHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class BaseContactSelectActivity extends SuperPresenterActivity implements AbsListView.OnScrollListener, RXMultiSelectContactView.OnContactDeselectListener, RXMultiSelectContactView.OnContactLoadAvatarListener, RXMultiSelectContactView.OnSearchTextChangeListener {
    /**
     * Intent extra keys read in onCreate; several are also forwarded to the enterprise and local
     * sub-pickers so those screens apply the same limit and title rules.
     */
    public static final String EXTRA_LIMIT_COUNT = "extra_limit_count";
    public static final String EXTRA_SHOW_LOCAL_CONTACT = "extra_show_local_contact";
    public static final String EXTRA_SHOW_ENTERPRISE_CONTACT = "extra_show_enterprise_contact";
    public static final String EXTRA_SHOW_BREATHE_CONTACT = "extra_show_breathe_contact";
    public static final String EXTAT_NOT_SHOW_TITLE_MEMBERS_TIPS = "extra_not_show_title_members_tips";
    public static final String EXTRA_NO_SELECT_CONTACT = "extra_no_select_contact";
    public static final String EXTAT_IS_SINGLE_SELECT_MAX_COUNT = "extra_is_single_select_max_count";
    public static final String NOTSELETE = "not_selete_contact";
    /**
     * Used as the selection cap when the caller passes no EXTRA_LIMIT_COUNT.
     */
    public static final int DEFAULT_LIMIT_COUNT = 4;
    public boolean showLocalContact = false;
    public boolean showEnterpriseContact = false;
    public boolean showBreatheContact = false;
    private ContactListAdapter mAdapter;
    private RXMultiSelectContactView mSelectView;
    private ListView mListView;
    private LinearLayout image_null;
    /**
     * Contacts supplied by the caller through EXTRA_NO_SELECT_CONTACT; the adapter receives them
     * in enterSelectMode, and the header clicks forward their mobiles or friend ids to the
     * sub-pickers as "always_select_contact". Null when the extra is absent.
     */
    private ArrayList<Contact> noContactList;
    private int limitCount = DEFAULT_LIMIT_COUNT;
    /**
     * When true, the adapter gets limitCount as its single-selection limit (otherwise 0), and the
     * limit toast names the per-selection maximum.
     */
    private boolean isSingleMaxCount = false;
    private boolean notShowTitleMembersTip = false;
    private ContactHeadView localHeadView;
    private ContactHeadView enterpriseHeadView;
    private ContactHeadView telInviteHeadView;
    /**
     * Maps a mobile number typed in the quick-invite dialog to the name typed with it, so
     * addUnknownContact and onContactLoadAvatar can show that name later. Created lazily on the
     * first successful add.
     */
    private HashMap<String, String> quickInviterMap;
    private AlphabetScrollBar mScrollBar;

    /**
     * Selected keys in the order they were chosen; mobile numbers when showLocalContact is true,
     * friend ids otherwise, and whatever strings a sub-picker returned after onActivityResult.
     * This list drives the title count, the confirm button and the limit checks.
     */
    private List<String> mAlreadySelects = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every extra has a default: enterprise contacts default to shown, local and manual-entry
        // rows to hidden, the limit to DEFAULT_LIMIT_COUNT. initView must run after these reads
        // because it uses them to configure the adapter and choose the header rows.
        notShowTitleMembersTip = getIntent().getBooleanExtra(EXTAT_NOT_SHOW_TITLE_MEMBERS_TIPS, false);
        limitCount = getIntent().getIntExtra(EXTRA_LIMIT_COUNT, DEFAULT_LIMIT_COUNT);
        noContactList = getIntent().getParcelableArrayListExtra(EXTRA_NO_SELECT_CONTACT);
        showLocalContact = getIntent().getBooleanExtra(EXTRA_SHOW_LOCAL_CONTACT, false);
        showEnterpriseContact = getIntent().getBooleanExtra(EXTRA_SHOW_ENTERPRISE_CONTACT, true);
        showBreatheContact = getIntent().getBooleanExtra(EXTRA_SHOW_BREATHE_CONTACT, false);
        isSingleMaxCount = getIntent().getBooleanExtra(EXTAT_IS_SINGLE_SELECT_MAX_COUNT, false);
        initView();

    }

    /**
     * Builds the screen in a fixed order: select bar first, then the list and adapter, then header
     * rows, then the alphabet bar. The header rows are added as local, enterprise and manual
     * entry, which is the order they appear above the list.
     */
    private void initView() {
        initSelectView();
        image_null = (LinearLayout) findViewById(R.id.contact_null);
        if (showBreatheContact) {
            setActionBarTitle(getString(R.string.ytx_select_tel_contact, ""));
        } else {
            setActionBarTitle(getString(R.string.ytx_select_tel_contact, ""));
        }
        // Kept as a guard so the list is never null before any selection callback uses it.
        if (mAlreadySelects == null) {
            mAlreadySelects = new ArrayList<>();
        }
        mListView = (ListView) findViewById(R.id.ytx_list);
        mAdapter = new ContactListAdapter(getActivity());
        // A single-selection limit of 0 is passed when isSingleMaxCount is false; with true,
        // limitCount is passed.
        mAdapter.setSingleLimitCount(isSingleMaxCount ? limitCount : 0);
        mAdapter.enterSelectMode(limitCount, noContactList);
        // A row tap toggles the contact's key in mAlreadySelects and the chip bar, then refreshes
        // the title and confirm button so the count stays current.
        mAdapter.setOnSelectContactListener(new ContactListAdapter.OnSelectContactListener() {
            @Override
            public void onSelectContact(Contact contact, boolean isFixedNumber, int position) {
                dealWithContactClick(contact, position);
                refreshTopBarView();
            }
        });
        // The adapter reports whether its data is empty, and the empty-state layout is shown only
        // in that case.
        mAdapter.setEmptyMeetingNewsListener(new ContactListAdapter.OnEmptyMeetingNewsListener() {
            @Override
            public void onEmptyMeetingNews(boolean isEmpty) {
                image_null.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
            }
        });
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(this);
        mAdapter.notifyChange();
        if (showLocalContact) {
            addLocalContact();
        }
        if (showEnterpriseContact) {
            addEnterpriseContact();
        }
        if (showBreatheContact) {
            addTelInvite();
        }
        initRightScroll();
    }

    private void initRightScroll() {
        mScrollBar = (AlphabetScrollBar) findViewById(R.id.ytx_scroll_bar);
        // getAlphabetIndex maps a touched letter to a list position. 0 jumps to the top, a
        // positive value puts that row at the top edge, and a negative value (no match) leaves the
        // list where it is.
        mScrollBar.setOnLettersTouchListener(new VerticalScrollBar.OnLettersTouchListener() {
            @Override
            public void onLetter(String letter) {
                if (mAdapter != null) {
                    int selectPostion = mAdapter.getAlphabetIndex(letter, mListView);
                    if (selectPostion == 0) {
                        mListView.setSelection(0);
                    } else if (selectPostion > 0) {
                        mListView.setSelectionFromTop(selectPostion, 0);
                    }
                }
            }
        });
        // The bar is only made visible here when the subclass asks for it; otherwise its
        // visibility stays as the layout defines it.
        if (showAlphabetScrollBar()) {
            mScrollBar.setVisibility(View.VISIBLE);
        }
    }

    private void addEnterpriseContact() {
        // The header view is built once and reused, so repeated calls only re-add the same
        // instance.
        if (enterpriseHeadView == null) {
            enterpriseHeadView = new ContactHeadView(getActivity());
            enterpriseHeadView.setIcon(R.drawable.enterprise_icon);
            enterpriseHeadView.setTitle("企业通讯录");
            enterpriseHeadView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The explicit class and setClassName name the same enterprise picker. Current
                    // selections go as a comma-joined "already_select_contact" string, and the
                    // result returns in onActivityResult under request code 32.
                    Intent intent = new Intent(BaseContactSelectActivity.this, EnterpriseSelectUI.class);
                    intent.setClassName(BaseContactSelectActivity.this, "com.yuntongxun.plugin.rxcontacts.EnterpriseSelectUI");
                    List<String> alwaysContacts = new ArrayList<>();
                    intent.putExtra("already_select_contact", BackwardSupportUtil.listToString(mAlreadySelects, ","));
                    intent.putExtra("enterprise_select_type", true);
                    intent.putExtra("enterprise_select_need_result", true);
                    intent.putExtra("enterprise_multi_select", true);
                    intent.putExtra("max_limit_num", limitCount);
                    intent.putExtra("enterprise_select_mobile", showBreatheContact);
                    intent.putExtra(EXTAT_NOT_SHOW_TITLE_MEMBERS_TIPS, notShowTitleMembersTip);
                    intent.putExtra(EXTAT_IS_SINGLE_SELECT_MAX_COUNT, isSingleMaxCount);
                    // Keys must match what the enterprise picker compares against. In local mode
                    // only non-empty mobiles are sent, so a preset contact without a mobile is
                    // skipped. Otherwise friend ids are sent. Example: with showLocalContact false
                    // and presets A and B, the extra becomes "A,B" after listToString with a
                    // comma.
                    if (noContactList != null && noContactList.size() > 0) {
                        for (Contact aNoContactList : noContactList) {
                            if (showLocalContact && !TextUtil.isEmpty(aNoContactList.getMobile())) {
                                alwaysContacts.add(aNoContactList.getMobile());
                            } else if (!showLocalContact) {
                                alwaysContacts.add(aNoContactList.getFriendId());
                            }
                        }
                        intent.putExtra("always_select_contact", BackwardSupportUtil.listToString(alwaysContacts, ","));
                    }

                    // An optional custom "too many members" message from the caller is passed
                    // through unchanged.
                    if (getIntent().hasExtra("too_many_member_tip_string")) {
                        intent.putExtra("too_many_member_tip_string",
                                getIntent().getStringExtra("too_many_member_tip_string"));
                    }
                    startActivityForResult(intent, 32);
                }
            });
        }
        mListView.addHeaderView(enterpriseHeadView);
    }

    /**
     * 添加本地号码入口
     */
    private void addLocalContact() {
        if (localHeadView == null) {
            localHeadView = new ContactHeadView(getActivity());
            localHeadView.setIcon(R.drawable.local_contact_icon);
            localHeadView.setTitle(getString(R.string.local_contacts));
            localHeadView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Launches the local phone-contact picker with the current selection and the
                    // preset mobiles; its result returns under request code 16, and the limit
                    // travels under the key "limit_count".
                    if (mAdapter != null) {
                        Intent intent = new Intent(BaseContactSelectActivity.this, MobileSelectUI.class);
                        List<String> alwaysContacts = new ArrayList<>();
                        intent.putExtra("already_select_contact", BackwardSupportUtil.listToString(mAlreadySelects, ","));
                        if (noContactList != null && noContactList.size() > 0) {
                            for (Contact aNoContactList : noContactList) {
                                if (showLocalContact && !TextUtil.isEmpty(aNoContactList.getMobile())) {
                                    alwaysContacts.add(aNoContactList.getMobile());
                                }
                            }
                            intent.putExtra("always_select_contact", BackwardSupportUtil.listToString(alwaysContacts, ","));
                        }
                        intent.putExtra(EXTAT_NOT_SHOW_TITLE_MEMBERS_TIPS, notShowTitleMembersTip);
                        intent.putExtra(EXTAT_IS_SINGLE_SELECT_MAX_COUNT, isSingleMaxCount);
                        intent.putExtra("limit_count", limitCount);
                        startActivityForResult(intent, 16);
                    }
                }
            });
        }
        mListView.addHeaderView(localHeadView);
    }

    /**
     * 添加呼吸号码入口
     */
    private void addTelInvite() {
        if (telInviteHeadView == null) {
            telInviteHeadView = new ContactHeadView(getActivity());
            telInviteHeadView.setTitle("手动输入手机号");
            telInviteHeadView.setIcon(R.drawable.manually_enter_icon);
            telInviteHeadView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The manual-entry dialog opens only while fewer than limitCount keys are
                    // selected. Example: limit 4 with 4 selected shows a toast instead; with
                    // isSingleMaxCount the toast states the limit number.
                    if (mAlreadySelects.size() >= limitCount) {
                        ConfToasty.info(isSingleMaxCount ? "单次选择限制最大" + limitCount + "人" : "超出最大人数限制");
                    } else {
                        showQuickDialog();
                    }
                }
            });
        }
        mListView.addHeaderView(telInviteHeadView);
    }

    private void initSelectView() {
        mSelectView = (RXMultiSelectContactView) findViewById(R.id.ytx_multi_select_et);
        // The layout may not contain the select bar; in that case listeners are not attached and
        // mSelectView stays null.
        if (mSelectView == null) return;

        // The bar is measured against the screen width and height as upper bounds before it is
        // made visible and given this activity as its search, deselect and avatar listener.
        mSelectView.measure(
                View.MeasureSpec.makeMeasureSpec(
                        getResources().getDisplayMetrics().widthPixels,
                        View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(
                        getResources().getDisplayMetrics().heightPixels,
                        View.MeasureSpec.AT_MOST));
        mSelectView.setVisibility(View.VISIBLE);
        mSelectView.setOnSearchTextChangeListener(this);
        mSelectView.setOnContactDeselectListener(this);
        mSelectView.setOnContactLoadAvatarListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results with data are handled; a cancelled sub-picker leaves the current
        // selection untouched.
        if (data != null && resultCode == RESULT_OK) {
            String checkedSelect;
            List<String> resultList;
            int limit;
            switch (requestCode) {
                case 16:
                    // 外部通讯录
                    checkedSelect = data.getStringExtra("Select_Mobile_Users");
                    mSelectView.removeAllUsers();
                    mAdapter.getSelectedContact().clear();
                    if (mAlreadySelects == null) {
                        mAlreadySelects = new ArrayList<>();
                    }
                    mAlreadySelects.clear();
                    // Empty entries from the split, for example a trailing comma, are skipped. A
                    // number found in the contact DB also becomes a selected adapter row; every
                    // non-empty number becomes a chip and a key even if the DB has no match.
                    resultList = BackwardSupportUtil.stringsToList(checkedSelect.split(","));

                    if (resultList != null) {
                        for (String s : resultList) {
                            if (!TextUtil.isEmpty(s)) {
                                Contact contactByTel = DBContactTools.getInstance().getContactByMtel(s);
                                if (contactByTel != null) {
                                    mAdapter.getSelectedContact().add(contactByTel);
                                }
                                mSelectView.bindFixUserView(s, false);
                                mAlreadySelects.add(s);
                            }
                        }
                    }

                    // Keys outside the adapter's own selected list also use up slots, so the
                    // adapter may hold limitCount minus those keys. Example: limit 4, 3 keys, 2 of
                    // them matched in the DB gives 4 − 3 + 2 = 3, so 1 slot remains free. A
                    // negative result is clamped to 0.
                    limit = limitCount - mAlreadySelects.size() + mAdapter.getSelectedContact().size();
                    mAdapter.setLimitCount(limit <= 0 ? 0 : limit);
                    mAdapter.notifyDataSetChanged();
                    refreshTopBarView();
                    break;
                case 32:
                    // 企业通讯录
                    checkedSelect = data.getStringExtra("Select_Conv_User");
                    mSelectView.removeAllUsers();
                    mAdapter.getSelectedContact().clear();
                    if (mAlreadySelects == null) {
                        mAlreadySelects = new ArrayList<>();
                    }
                    mAlreadySelects.clear();
                    resultList = BackwardSupportUtil.stringsToList(checkedSelect.split(","));

                    if (resultList != null) {
                        for (String s : resultList) {
                            if (!TextUtil.isEmpty(s)) {
                                Contact contactByTel;
                                if (showLocalContact) {
                                    contactByTel = DBContactTools.getInstance().getContactByMtel(s);
                                } else {
                                    contactByTel = DBContactTools.getInstance().getContactByAccount(s);
                                }
                                if (contactByTel != null) {
                                    mAdapter.getSelectedContact().add(contactByTel);
                                }
                                mSelectView.bindFixUserView(s, false);
                                mAlreadySelects.add(s);
                            }
                        }
                    }
                    // Same remaining-slot formula as the local result, clamped at 0.
                    limit = limitCount - mAlreadySelects.size() + mAdapter.getSelectedContact().size();
                    mAdapter.setLimitCount(limit > 0 ? limit : 0);
                    mAdapter.notifyDataSetChanged();
                    refreshTopBarView();
                    break;
            }
        }
    }

    /**
     * 刷新标题栏与确定按钮
     */
    private void refreshTopBarView() {
        // The confirm label shows the count whenever something is selected, e.g. 2 keys gives
        // "确定(2)". The title adds "(2/4)" for limit 4 unless notShowTitleMembersTip is set, in
        // which case the count is left out.
        String sure = "确定";
        if (notShowTitleMembersTip && mAlreadySelects.size() > 0) {
            sure = "确定(" + mAlreadySelects.size() + ")";
            if (showBreatheContact) {
                setActionBarTitle(getString(R.string.ytx_select_tel_contact, ""));
            } else {
                setActionBarTitle(getString(R.string.ytx_select_tel_contact, ""));
            }
        } else if (mAlreadySelects.size() > 0) {
            sure = "确定(" + mAlreadySelects.size() + ")";
            if (showBreatheContact) {
                setActionBarTitle(getString(R.string.ytx_select_tel_contact, "(" + mAlreadySelects.size() + "/" + limitCount + ")"));
            } else {
                setActionBarTitle(getString(R.string.ytx_select_tel_contact, "(" + mAlreadySelects.size() + "/" + limitCount + ")"));
            }
        } else {
            if (showBreatheContact) {
                setActionBarTitle(getString(R.string.ytx_select_tel_contact, ""));
            } else {
                setActionBarTitle(getString(R.string.ytx_select_tel_contact, ""));
            }
        }
        // With nothing selected, the action item is hidden instead of being replaced.
        if (mAlreadySelects.size() > 0) {
            setActionMenuItem(0, sure, new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    List<Contact> contacts;
                    // Account mode resolves each key through a chain: DB by account, DB by mobile,
                    // the phone-contact cache by number, then the employee helper. The first hit
                    // wins, and a key that matches nothing is left out of the result.
                    if (!showLocalContact) {
                        contacts = new ArrayList<>();
                        for (String account : mAlreadySelects) {
                            Contact contact = DBContactTools.getInstance().getContactByAccount(account);
                            if (contact != null) {
                                contacts.add(contact);
                            } else {
                                contact = DBContactTools.getInstance().getContactByMtel(account);
                                if (contact != null) {
                                    contacts.add(contact);
                                } else {
                                    ArrayLists<MobileUser> arrayLists = ContactsCache.getInstance().getContacts();
                                    if (arrayLists != null) {
                                        MobileUser mobileUser = arrayLists.getValueByPhone(account);
                                        if (mobileUser != null) {
                                            contact = new Contact();
                                            contact.setFriendId(mobileUser.getAccount());
                                            contact.setNickName(mobileUser.getUnm());
                                            contacts.add(contact);
                                            // continue skips the employee lookup once the cached
                                            // phone user has produced a contact.
                                            continue;
                                        }
                                    }
                                    RXEmployee employee = RXContactHelper.getInstance().getEmployee(account, true);
                                    if (employee != null) {
                                        contact = new Contact();
                                        contact.setFriendId(employee.getAccount());
                                        contact.setNickName(employee.getUnm());
                                        contacts.add(contact);
                                    }
                                }
                            }
                        }
                    } else {
                        // Mobile mode tries the DB by mobile first. The phone cache is consulted
                        // only when it holds entries, and the employee helper only when it is null
                        // or empty. A key with no match still becomes a placeholder contact
                        // through addUnknownContact, so no selection is dropped.
                        contacts = new ArrayList<>();
                        ArrayLists<MobileUser> arrayLists = ContactsCache.getInstance().getContacts();
                        for (String account : mAlreadySelects) {
                            Contact contactByTel = DBContactTools.getInstance().getContactByMtel(account);
                            if (contactByTel == null) {
                                if (arrayLists != null && arrayLists.size() > 0) {
                                    MobileUser mobileUser = arrayLists.getValueByPhone(account);
                                    if (mobileUser != null) {
                                        Contact contact = new Contact();
                                        contact.setMobile(mobileUser.getMobile());
                                        contact.setNickName(mobileUser.getUnm());
                                        contacts.add(contact);
                                    } else {
                                        addUnknownContact(contacts, account);
                                    }
                                } else {
                                    RXEmployee employee = RXContactHelper.getInstance().getEmployee(account, false);
                                    if (employee != null) {
                                        Contact contact = new Contact();
                                        contact.setMobile(employee.getMobile());
                                        contact.setNickName(employee.getUnm());
                                        contacts.add(contact);
                                    } else {
                                        addUnknownContact(contacts, account);
                                    }
                                }
                            } else {
                                contacts.add(contactByTel);
                            }
                        }
                    }
                    // The subclass receives the resolved contacts, in the same order as
                    // mAlreadySelects.
                    handleSelectContact(contacts);
                    return true;
                }
            });
        } else {
            setSingleActionMenuItemVisibility(0, false);
        }
    }

    /**
     * Builds a contact whose mobile is the raw key. The nickname comes from the quick-invite name
     * when one was entered and non-empty; otherwise the key itself is used. Example: "13800000000"
     * added by hand without a name shows that number as its name.
     */
    private void addUnknownContact(List<Contact> contacts, String account) {
        Contact contact;
        contact = new Contact();
        contact.setMobile(account);

        String alreadyName = "";
        if (quickInviterMap != null) {
            alreadyName = quickInviterMap.get(account);
        }

        if (!TextUtil.isEmpty(alreadyName)) {
            contact.setNickName(alreadyName);
        } else {
            contact.setNickName(account);
        }
        contacts.add(contact);
    }

    /**
     * 清空输入框
     */
    public void clearInput() {
        // Clears the search text only when there is some, so the list filter resets after a
        // selection without sending an extra empty-text change.
        if (mSelectView != null && !BackwardSupportUtil.isNullOrEmpty(mSelectView.getSearchContent())) {
            mSelectView.mEditText.setText("");
        }
    }

    /**
     * 点击联系人处理
     */
    private void dealWithContactClick(Contact contact, int innterIndex) {
        if (contact != null) {
            String friendId = null;
            // The key is the mobile in local mode and the friend id otherwise. The same key must
            // be used here, in the chip bar and in onContactDeselect, or a contact could not be
            // found again to remove it.
            if (showLocalContact) {
                friendId = contact.getMobile();
            } else {
                friendId = contact.getFriendId();
            }
            // The search box is cleared before toggling so the list leaves its filtered view after
            // a pick.
            clearInput();
            mSelectView.addOrRemoveFixedUser(friendId);
            if (mAlreadySelects == null) {
                mAlreadySelects = new ArrayList<>();
            }

            // Toggle semantics: a second tap on the same key removes it, so the list never holds
            // duplicates from row taps.
            if (mAlreadySelects.contains(friendId)) {
                mAlreadySelects.remove(friendId);
            } else {
                mAlreadySelects.add(friendId);
            }
        }
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_contact_select;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter is released and nulled; listeners that check mAdapter for null then skip
        // their work.
        if (mAdapter != null) {
            mAdapter.finish();
            mAdapter = null;
        }
    }

    /**
     * 处理选择的联系人
     *
     * @param contacts 选择的联系人
     */
    public abstract void handleSelectContact(List<Contact> contacts);

    /**
     * 是否显示ScrollBar
     *
     * @return true 显示 false 不显示
     */
    public abstract boolean showAlphabetScrollBar();

    /**
     * Every change in the search box is passed straight to the adapter's filter.
     */
    @Override
    public void onSearchTextChange(String text) {
        onSearchQuery(text);
    }

    private void onSearchQuery(String query) {
        mAdapter.onSearchQuery(query);
    }

    @Override
    public void onContactDeselect(String account) {
        // An empty account is ignored. Otherwise the chip, the matching adapter row and the key
        // are all removed, then the slot limit is recomputed as in onActivityResult.
        if (!TextUtil.isEmpty(account)) {
            if (mSelectView != null) {
                mSelectView.removeFixUserNoAnimation(account);
            }

            // The first selected contact whose mobile (local mode) or friend id matches is passed
            // to operateContact, and the loop stops there. If none matches, only the chip and key
            // are removed.
            for (int i = 0; i < mAdapter.getSelectedContact().size(); i++) {
                Contact contact = mAdapter.getSelectedContact().get(i);
                if (showLocalContact && account.equals(contact.getMobile())) {
                    mAdapter.operateContact(contact);
                    break;
                } else if (account.equals(contact.getFriendId())) {
                    mAdapter.operateContact(contact);
                    break;
                }
            }
            mAlreadySelects.remove(account);
            // Example: limit 4 after removal leaves 2 keys, both in the adapter's list: 4 − 2 + 2
            // = 4.
            int limit = limitCount - mAlreadySelects.size() + mAdapter.getSelectedContact().size();
            limit = limit > 0 ? limit : 0;
            mAdapter.setLimitCount(limit);
            mAdapter.notifyDataSetChanged();
            refreshTopBarView();
        }
    }

    @Override
    public void onContactLoadAvatar(String account, ImageView avatar) {
        // Lookup order for the chip's name and photo: DB by account, DB by mobile, phone cache,
        // employee helper, quick-invite map, then the raw account. Each later source is tried only
        // while the name is still empty. A remark is preferred over the nickname.
        if (avatar == null || TextUtil.isEmpty(account)) {
            return;
        }
        String displayName = "";
        String avatarUrl = "";
        // displayName starts empty, so the account lookup always runs first.
        if (TextUtil.isEmpty(displayName)) {
            Contact contacter = DBContactTools.getInstance().getContactByAccount(account);
            if (contacter != null) {
                displayName = TextUtil.isEmpty(contacter.getRemark()) ?
                        contacter.getNickName() : contacter.getRemark();
                avatarUrl = contacter.getPhotoUrl();
            }
        }
        if (TextUtil.isEmpty(displayName)) {
            Contact contacter = DBContactTools.getInstance().getContactByMtel(account);
            if (contacter != null) {
                displayName = TextUtil.isEmpty(contacter.getRemark()) ?
                        contacter.getNickName() : contacter.getRemark();
                avatarUrl = contacter.getPhotoUrl();
            }
        }

        if (TextUtil.isEmpty(displayName)) {
            ArrayLists<MobileUser> arrayLists = ContactsCache.getInstance().getContacts();
            if (arrayLists != null) {
                MobileUser user = arrayLists.getValueByPhone(account);
                // Phone-cache users supply only a name, so avatarUrl stays empty and the chip
                // falls back to a name-based avatar.
                if (user != null && user.getUnm() != null) {
                    displayName = user.getUnm();
                }
            }
        }
        if (TextUtil.isEmpty(displayName)) {
            RXEmployee employee = RXContactHelper.getInstance().getEmployee(account, false);
            if (employee != null) {
                displayName = employee.getUnm();
                avatarUrl = employee.getPhotoUrl();
            }
        }

        if (TextUtil.isEmpty(displayName) && quickInviterMap != null) {
            displayName = quickInviterMap.get(account);
        }

        if (TextUtil.isEmpty(displayName)) {
            displayName = account;
        }

        // The resolved name is passed to GlideHelper together with a padding dimension, and the
        // avatarUrl may be empty.
        GlideHelper.display(this, avatarUrl, "", displayName, displayName, avatar, ResourceHelper.getDimensionPixelSize(RongXinApplicationContext.getContext(), R.dimen.NormallyPadding));
    }

    @Override
    public void onContactAvatarClicked(String account) {
        // Tapping a chip's avatar behaves exactly like deselecting that contact.
        onContactDeselect(account);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        // Any scroll state other than idle (touch scroll or fling) hides the soft keyboard so it
        // does not cover the list.
        if (i != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            hideSoftKeyboard();
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {

    }

    /**
     * Dialog for adding a number by hand with an optional name. The number is required, and the
     * name may be at most 12 characters. A number already in mAlreadySelects is rejected. On
     * success it is keyed in both mobile and friend id, so either selection mode finds it.
     */
    public void showQuickDialog() {
        final RXAlertDialog rxAlertDialog = new RXAlertDialog.Builder(this)
                .setFirstInputHint("请输入电话号")
                .setInputType(InputType.TYPE_CLASS_NUMBER)
                .setSecondInputHint("请输入参会名")
                .setNegativeButton(R.string.app_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        ((RXAlertDialog) dialog).secondEditText.setFocusable(false);
                        ((RXAlertDialog) dialog).firstEditText.setFocusable(false);
                        dialog.dismiss();
                        hideInput();
                    }
                }).create();
        rxAlertDialog.setPositiveButton("添加", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Each failed check shows an error toast and returns before dismiss is reached.
                String mobile = rxAlertDialog.getFirstInputText();
                String remark = rxAlertDialog.getSecondInputText();
                if (TextUtil.isEmpty(mobile)) {
                    ConfToasty.error("电话号不能为空");
                    return;
                }
                if (!(TextUtil.isEmpty(remark))) {
                    if (remark.length() > 12) {
                        ConfToasty.error("名字格式不对");
                        return;
                    }
                }
                // This first duplicate check runs only when the caller supplied noContactList; the
                // loop below repeats the check whenever mAlreadySelects exists.
                if (noContactList != null && mAlreadySelects != null) {
                    for (String contact : mAlreadySelects) {
                        if (!TextUtil.isEmpty(contact)) {
                            if (contact.equals(mobile)) {
                                //已经邀请了该人
                                ConfToasty.error("该联系人已邀请");
                                return;
                            }
                        }
                    }
                }
                if (mAlreadySelects != null) {
                    for (String contact : mAlreadySelects) {
                        if (mobile.equals(contact)) {
                            //已经被选择了
                            ConfToasty.error("该联系人已邀请");
                            return;
                        }
                    }

                }

                // The name is remembered in quickInviterMap so later confirm and avatar lookups
                // can show it even though the number is in no DB or cache.
                Contact contact = new Contact();
                contact.setNickName(TextUtil.isEmpty(remark) ? mobile : remark);
                contact.setMobile(mobile);
                contact.setFriendId(mobile);
                if (quickInviterMap == null) {
                    quickInviterMap = new HashMap<>();
                }
                quickInviterMap.put(contact.getMobile(), contact.getNickName());
                // Reuses the row-tap toggle; the duplicate checks above ensure this call adds
                // rather than removes.
                dealWithContactClick(contact, 0);
                // Example: limit 4, 3 keys, 2 of them adapter rows gives 4 − 3 + 2 = 3.
                int limit = limitCount - mAlreadySelects.size() + mAdapter.getSelectedContact().size();
                mAdapter.setLimitCount(limit > 0 ? limit : 0);
                mAdapter.notifyDataSetChanged();
                refreshTopBarView();
                hideInput();
                dialogInterface.dismiss();
            }
        }, false);
        rxAlertDialog.setTitle("手机号快速邀请");
        rxAlertDialog.show();
        // The keyboard request is delayed 100 ms on the UI thread, after show(), so the dialog's
        // inputs exist when it runs.
        ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
            @Override
            public void run() {
                showSoftKeyboard();
            }
        }, 100);
    }

    /**
     * Calls toggleSoftInput with SHOW_IMPLICIT and HIDE_NOT_ALWAYS, and only when the window
     * already has a decor view.
     */
    public void hideInput() {
        if (getWindow().peekDecorView() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
