/*
 * Shows the contact tab: a contact list with an alphabet scroll bar, plus header rows for
 * recommended users and the enterprise directory and a search entry, in a mode chosen by the
 * "fragmentType" argument. onCreateView reads the mode, then onActivityCreated builds the views
 * through initView, registers for four broadcast actions and asks the presenter to download
 * contacts two seconds later on the UI thread. The presenter does the download, local upload and
 * pin work and reports back through onDownloadResult and onTopContactResult, which refresh the
 * adapter. The recommendation badge count is kept in shared preferences under "new_recommend";
 * updateContactRecommend reads it, and tapping the recommend header resets it to zero.
 */
package com.yuntongxun.plugin.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.RongXinApplicationContext;
import com.yuntongxun.plugin.common.common.helper.RXContentMenuHelper;
import com.yuntongxun.plugin.common.common.menu.ActionMenu;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.NetWorkUtils;
import com.yuntongxun.plugin.common.ui.UITabFragment;
import com.yuntongxun.plugin.common.ui.base.AlphabetScrollBar;
import com.yuntongxun.plugin.common.ui.base.VerticalScrollBar;
import com.yuntongxun.plugin.contact.adapter.ContactListAdapter;
import com.yuntongxun.plugin.contact.dao.bean.Contact;
import com.yuntongxun.plugin.contact.presenter.ContactPresenter;
import com.yuntongxun.plugin.contact.presenter.view.IContact;
import com.yuntongxun.plugin.contact.view.ContactHeadView;
import com.yuntongxun.plugin.rxcontacts.enterprise.stub.EnterpriseChartActivity;

/**
 * Just the tab of contact.
 */
public class TabContactFragment extends UITabFragment<IContact, ContactPresenter> implements IContact {

    /**
     * Letter index beside the list; only in mode 0 does its visibility follow whether the list is
     * empty, and in mode 1 it is always hidden.
     */
    private AlphabetScrollBar mScrollBar;
    /**
     * Recommend-user header, created only in mode 0; while it is null, updateContactRecommend does
     * nothing.
     */
    private ContactHeadView contactHeadView;
    // 显示联系人列表
    private ListView mListView;

    /**
     * Shared by getAdapter and initView; onDestroy finishes it and sets it to null, so a later
     * getAdapter call builds a new one.
     */
    private ContactListAdapter mAdapter;
    /**
     * Shown only when the adapter reports that it finished with an empty list.
     */
    private LinearLayout mEmptyView;

    /**
     * 0 gives the full tab with headers, search and scroll bar; 1 puts the adapter in select mode
     * with checkboxes hidden and no scroll bar. Any other value gets neither.
     */
    private int fragmentType = 0;
    // 企业通讯录
    private ContactHeadView enterpriseHeadView;

    /**
     * Built on the first long press and reused after that.
     */
    private RXContentMenuHelper mMenuHelper;

    /**
     * 返回适配器对象
     */
    public ContactListAdapter getAdapter() {
        // Created with the application context here, while initView creates it with the activity
        // if it is still null at that point.
        if (mAdapter == null) {
            mAdapter = new ContactListAdapter(RongXinApplicationContext.getContext());
        }
        return mAdapter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Read before super.onCreateView so that fragmentType is already set when
        // onActivityCreated calls initView; with no bundle or no key the mode stays 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            fragmentType = bundle.getInt("fragmentType", 0);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        // Three of these actions are handled in handleReceiver below.
        registerReceiver(new String[]{
                "com.yuntongxun.rongxin.ACTION_CONTACT_SYNC",
                "com.yuntongxun.rongxin.intent.ACCOUT_INIT_CONTACTS",
                "com.yuntongxun.action.intent.UPDATE_CONTACT_RECOMMEND",
                "com.yuntongxun.action.intent.update_client_info",
        });

        // 延时2秒后下载联系人
        ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
            @Override
            public void run() {
                // Skips the download if no presenter is set when the runnable fires after the 2000
                // ms delay.
                if (mPresenter != null) {
                    mPresenter.downloadContact();
                }
            }
        }, 2000L);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView() {
        // initView can run again on the same fragment, so the old adapter and both headers
        // are detached first. Otherwise the headers would be added twice. Both contactHeadView and
        // enterpriseHeadView are removed here.
        if (mListView != null) {
            mListView.setAdapter(null);
            if (contactHeadView != null) {
                mListView.removeHeaderView(contactHeadView);
            }
            if (enterpriseHeadView != null) {
                mListView.removeHeaderView(enterpriseHeadView);
            }

        }

        mEmptyView = (LinearLayout) findViewById(R.id.contact_null);
        mEmptyView.findViewById(R.id.find_friends).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ContactRecommendActivity.class);
                startActivity(intent);
            }
        });
        mListView = (ListView) findViewById(R.id.ytx_list);
        // Header order decides list positions: recommend header at position 0, enterprise header
        // at 1, so getHeaderViewsCount returns 2 and contacts start at position 2.
        if (fragmentType == 0) {
            if (contactHeadView == null) {
                contactHeadView = new ContactHeadView(getActivity());
                contactHeadView.setIcon(R.drawable.recommend_user_icon);
                contactHeadView.setTitle("推荐的用户");
                contactHeadView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), ContactRecommendActivity.class);
                        startActivity(intent);
                        // The preference is cleared before updateContactRecommend runs, so the
                        // badge drops to 0. The host activity is then told so it can update its
                        // own badge.
                        AppMgr.getPreferencesEditor().putInt("new_recommend", 0).commit();
                        updateContactRecommend();
                        if (mAttachListener != null) {
                            mAttachListener.onUpdateContactRecommend();
                        }
                    }
                });
            }
            if (enterpriseHeadView == null) {
                enterpriseHeadView = new ContactHeadView(getActivity());
                enterpriseHeadView.setIcon(R.drawable.enterprise_icon);
                // The enterprise header never shows a count, so it starts at 0 and is not updated
                // later.
                enterpriseHeadView.setUnreadCounts(0);
                enterpriseHeadView.setTitle("企业通讯录");
                enterpriseHeadView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getContext(), EnterpriseChartActivity.class);
                        startActivity(intent);
                    }
                });
            }
            // Both headers are added before setAdapter is called below.
            mListView.addHeaderView(contactHeadView);
            mListView.addHeaderView(enterpriseHeadView);


        }
        // An existing adapter is kept when initView runs again, so it keeps its data.
        if (mAdapter == null) {
            mAdapter = new ContactListAdapter(getActivity());
        }
        if (fragmentType == 1) {
            mAdapter.enterSelectMode(16, null);
            mAdapter.setShowCheckBox(false);
        }
        // Runs each time the adapter finishes showing contacts. An empty result hides the scroll
        // bar (mode 0 only) and shows the empty view; a non-empty result does the opposite.
        mAdapter.setShowContactCompleteListener(new ContactListAdapter.OnShowContactCompleteListener() {
            @Override
            public void onShowContactComplete(boolean isEmpty) {
                if (fragmentType == 0) {
                    mScrollBar.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
                }
                mEmptyView.setVisibility(!isEmpty ? View.GONE : View.VISIBLE);
            }
        });
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                // With no network the tap is ignored and no message is shown.
                if (!NetWorkUtils.IsNetWorkEnable(getContext())) {
                    return;
                }
                // Positions count the headers. With two headers, a tap at position 2 becomes
                // adapter item 0, and taps at 0 or 1 stop here.
                int headViewCount = mListView.getHeaderViewsCount();
                if (pos < headViewCount) {
                    return;
                }
                // 减去列表头部视图的数量
                pos = pos - headViewCount;
                if (mAdapter == null || mAdapter.getItem(pos) == null) {
                    return;
                }
                Contact contact = (Contact) mAdapter.getItem(pos);
                if (contact == null) {
                    return;
                }
                Intent intent = new Intent(getActivity(), ContactDetailActivity.class);
                intent.putExtra("account", contact.getFriendId());
                // Request code 100; onActivityResult does nothing beyond the base call.
                startActivityForResult(intent, 100);

            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int pos, long id) {
                // Always returns true, so the long press is consumed. Unlike the tap handler, the
                // network check comes after the contact lookup.
                int headViewCount = mListView.getHeaderViewsCount();
                if (pos < headViewCount) {
                    return true;
                }
                // 减去列表头部视图的数量
                pos = pos - headViewCount;
                if (mAdapter == null || mAdapter.getItem(pos) == null) {
                    return true;
                }
                Contact contact = (Contact) mAdapter.getItem(pos);
                if (contact == null) {
                    return true;
                }
                if (!NetWorkUtils.IsNetWorkEnable(getContext())) {
                    return true;
                }
                showOperateMenu(contact);
                return true;
            }
        });
        mScrollBar = (AlphabetScrollBar) findViewById(R.id.ytx_scroll_bar);
        mScrollBar.setOnLettersTouchListener(new VerticalScrollBar.OnLettersTouchListener() {
            @Override
            public void onLetter(String letter) {
                if (mAdapter != null) {
                    // A result of 0 jumps to the top, a positive one puts that row at the top
                    // edge, and a negative one leaves the list where it is.
                    int pos = mAdapter.getAlphabetIndex(letter, mListView);
                    if (pos == 0) {
                        mListView.setSelection(0);
                    } else if (pos > 0) {
                        mListView.setSelectionFromTop(pos, 0);
                    }
                }
            }
        });

        if (fragmentType == 1) {
            mScrollBar.setVisibility(View.GONE);
        }
        if (fragmentType == 0) {
            View searchView = findViewById(R.id.ytx_search_holder);
            searchView.setVisibility(View.VISIBLE);
            searchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View searchView) {
                    Intent intent = new Intent(getActivity(), ContactLocalSearchActivity.class);
                    // The no-animation flag and overridePendingTransition(0, 0) together open
                    // search without a transition.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                }
            });
        }

        // Runs last so the badge reads the stored count once the headers exist.
        updateContactRecommend();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The listeners are set again on each call so the menu acts on the contact that was just
     * pressed.
     */
    private void showOperateMenu(final Contact contact) {
        if (mMenuHelper == null) {
            mMenuHelper = new RXContentMenuHelper(getActivity());
        }

        mMenuHelper.setOnCreateActionMenuListener(new ActionMenu.OnCreateActionMenuListener() {
            @Override
            public void OnCreateActionMenu(ActionMenu menu) {
                // Single item with id 1; its label is the unpin text when getFavorite() is 1 and
                // the pin text otherwise.
                menu.add(1, contact.getFavorite() == 1 ? "取消置顶" : "置顶");
            }
        });
        mMenuHelper.setOnActionMenuItemSelectedListener(
                new ActionMenu.OnActionMenuItemSelectedListener() {
                    @Override
                    public void OnActionMenuSelected(MenuItem item, int pos) {
                        switch (item.getItemId()) {
                            case 1:
                                // The progress dialog shown here is dismissed in
                                // onTopContactResult.
                                showPostingDialog();
                                if (mPresenter != null) {
                                    mPresenter.topContact(contact);
                                }
                                break;
                            default:
                                break;

                        }
                    }
                });
        mMenuHelper.showDialog();
    }

    /**
     * Set only when the host context implements the interface; while it is null, badge
     * notifications to the host are skipped.
     */
    private OnUpdateContactRecommendListener mAttachListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnUpdateContactRecommendListener) {
            mAttachListener = (OnUpdateContactRecommendListener) context;
        }
    }

    @Override
    public ContactPresenter getPresenter() {
        // A new presenter is built on each call.
        return new ContactPresenter();
    }

    @Override
    public void onTabFragmentClick() {

    }

    @Override
    public void onReleaseTabUI() {

    }

    @Override
    protected boolean isEnableSwipe() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.tab_contacts;
    }

    @Override
    protected void handleReceiver(Context context, Intent intent) {
        super.handleReceiver(context, intent);
        // A sync refreshes the list from its source; an account-init broadcast uploads local
        // contacts; a recommend update refreshes both the host badge and this tab's badge.
        if ("com.yuntongxun.rongxin.ACTION_CONTACT_SYNC".equals(intent.getAction())) {
            mAdapter.notifyChange();
        } else if ("com.yuntongxun.rongxin.intent.ACCOUT_INIT_CONTACTS".equals(intent.getAction())) {
            if (mPresenter != null) {
                mPresenter.uploadLocalContact();
            }
        } else if ("com.yuntongxun.action.intent.UPDATE_CONTACT_RECOMMEND".equals(intent.getAction())) {

            if (mAttachListener != null) {
                mAttachListener.onUpdateContactRecommend();
            }
            updateContactRecommend();
        }
    }

    private void updateContactRecommend() {
        if (contactHeadView != null) {
            // Defaults to 0 when the key has never been written.
            int contactRecommendCount = AppMgr.getSharedPreferences().getInt("new_recommend", 0);
            contactHeadView.setUnreadCounts(contactRecommendCount);
        }
    }

    @Override
    public void onDownloadResult(boolean result) {
        // A failed download leaves the list as it is.
        if (result) {
            mAdapter.notifyChange();
        }
    }

    @Override
    public void onTopContactResult(boolean result) {
        // The dialog from showPostingDialog is dismissed on both success and failure.
        dismissDialog();
        if (result) {
            ConfToasty.success("已设置成功");
            mAdapter.notifyChange();
        } else {
            ConfToasty.error("设置失败");
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter is finished and its field cleared, so getAdapter would build a new adapter.
        if (mAdapter != null) {
            mAdapter.finish();
            mAdapter = null;
        }
    }
}
