/*
 * Provides a screen where the user types a keyword of up to 16 characters and searches the server
 * for people through a ContactSearchPresenter. Each edit clears any shown results and, for
 * non-empty text, shows a tappable row that repeats the keyword. Tapping that row first looks the
 * keyword up as a mobile number in the local tables and opens the detail screen if that person is
 * already a contact; otherwise it starts an online search, as the keyboard's search key also does.
 * The presenter reports back with results or a failure, and each result row has an add button. A
 * successful add resets the screen and broadcasts a contact sync action.
 */
package com.yuntongxun.plugin.contact;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.plugin.common.RongXinApplicationContext;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.NetWorkUtils;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.ui.SuperPresenterActivity;
import com.yuntongxun.plugin.common.ui.tools.StatusBarUtil;
import com.yuntongxun.plugin.common.ui.tools.SystemBarHelper;
import com.yuntongxun.plugin.contact.adapter.ContactOnlineSearchResultAdapter;
import com.yuntongxun.plugin.contact.dao.DBContactTools;
import com.yuntongxun.plugin.contact.dao.DBProfileTools;
import com.yuntongxun.plugin.contact.dao.bean.Contact;
import com.yuntongxun.plugin.contact.presenter.ContactSearchPresenter;
import com.yuntongxun.plugin.contact.presenter.view.IContactSearch;
import com.yuntongxun.plugin.okhttp.pbsbase.Profile;

import java.util.List;

public class ContactOnlineSearchActivity extends SuperPresenterActivity<IContactSearch, ContactSearchPresenter> implements IContactSearch {
    /**
     * 搜索联系人的输入框
     */
    private EditText searchInputEt;
    /**
     * 无搜索结果时的提示View
     */
    private View mEmptyView;
    /**
     * 要显示搜索联系人的RecyclerView
     */
    private RecyclerView recyclerView;
    /**
     * 联系人搜索的适配器
     */
    private ContactOnlineSearchResultAdapter mAdapter;
    /**
     * 编辑框的搜索的关键词
     */
    private String searchContent;
    /**
     * 搜索的View
     */
    private View searchContentLayout;
    /**
     * Shows the current keyword inside searchContentLayout.
     */
    private TextView searchContentTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView(){
        hideActionBar();
        StatusBarUtil.setTranslucentStatus(this);
        SystemBarHelper.setStatusBarAlpha(this, 0f);
        View searchLayout = findViewById(R.id.searchLayout);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) searchLayout.getLayoutParams();
        // The status bar is made translucent, so the search bar is pushed down by the status bar
        // height to sit below it.
        layoutParams.setMargins(0, SystemBarHelper.getStatusBarHeight(this),0,0);
        searchLayout.requestLayout();
        mEmptyView = findViewById(R.id.ytx_empty_tv);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        searchContentLayout = findViewById(R.id.searchContentLayout);
        searchContentTv = (TextView) findViewById(R.id.searchContent);

        searchInputEt = (EditText) findViewById(R.id.searchInputEt);
        searchInputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text longer than 16 characters is ignored here and cut in afterTextChanged,
                // whose setText fires this callback again. For example, when 20 characters are
                // pasted, the first pass returns early, afterTextChanged shows a toast and sets
                // the first 16, and the second pass stores those 16 as searchContent.
                if(s.length() > 16){
                    return;
                }

                searchContent = s.toString();
                if(TextUtil.isEmpty(s)){
                    searchContentLayout.setVisibility(View.GONE);
                    mEmptyView.setVisibility(View.GONE);
                }else {
                    searchContentLayout.setVisibility(View.VISIBLE);
                    mEmptyView.setVisibility(View.GONE);
                    searchContentTv.setText(s);
                }
                // Any edit drops the adapter, so results for an older keyword never stay under a
                // new one.
                if(recyclerView.getAdapter() != null){
                    recyclerView.setAdapter(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s != null){
                    String searchInputString = s.toString();
                    if(searchInputString.length() > 16){
                        ConfToasty.error("最多可输入16个字");
                        searchInputEt.setText(searchInputString.substring(0, 16));
                        searchInputEt.setSelection(searchInputEt.getText().toString().length());
                        return;
                    }
                }
            }
        });

        searchInputEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // The search key is consumed only when there is a network connection; otherwise
                // returning false leaves the key to the editor's default handling.
                if(NetWorkUtils.IsNetWorkEnable(ContactOnlineSearchActivity.this)
                        && actionId == EditorInfo.IME_ACTION_SEARCH){
                    if(mPresenter != null){
                        showPostingDialog();
                        mPresenter.searchContactOnline(searchContent);
                    }
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.cancelInputBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard();
                finish();
            }
        });

        searchContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network connection the tap is ignored.
                if(!NetWorkUtils.IsNetWorkEnable(ContactOnlineSearchActivity.this)){
                    return;
                }
                // A profile whose mobile matches the keyword and that is also a saved contact
                // opens its detail screen and closes this one, with no online search.
                Profile profile = DBProfileTools.getInstance().queryProfileByMobile(searchContent);
                if(profile != null){
                    Contact contact = DBContactTools.getInstance().queryContactByAccount(profile.getUserId());
                    if(contact != null){
                        Intent intent = new Intent(ContactOnlineSearchActivity.this, ContactDetailActivity.class);
                        intent.putExtra("account", contact.getFriendId());
                        startActivity(intent);
                        finish();
                        return;
                    }
                }

                if(mPresenter != null){
                    showPostingDialog();
                    mPresenter.searchContactOnline(searchContent);
                }
            }
        });
        // Opens the soft keyboard shortly after setup, so the user can start typing at once.
        ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
            @Override
            public void run() {
                showSoftKeyboard();
            }
        }, 200);
    }

    @Override
    public ContactSearchPresenter getPresenter() {
        return new ContactSearchPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_contact_search;
    }

    @Override
    public void onContactOnlineSearchResult(List<Profile> profiles) {
        dismissDialog();
        // The keyword row is hidden once the presenter answers, so either the list or the empty
        // view takes its place.
        searchContentLayout.setVisibility(View.GONE);
        if(profiles != null && profiles.size() > 0){
            recyclerView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
            // A new adapter is built for each result. Its add button passes the tapped profile to
            // the presenter and keeps a progress dialog open until onAddContactResult closes it.
            mAdapter = new ContactOnlineSearchResultAdapter(this, R.layout.contact_search_list_item, profiles, false);
            mAdapter.setOnAddContactListener(new ContactOnlineSearchResultAdapter.OnAddContactListener() {
                @Override
                public void onAddContactClick(Profile profile) {
                    if(mPresenter != null){
                        showPostingDialog();
                        mPresenter.addContact(profile);
                    }
                }
            });
            recyclerView.setAdapter(mAdapter);
        }else{
            recyclerView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onContactOnlineSearchFailed() {
        dismissDialog();
    }

    @Override
    public void onAddContactResult(boolean success, Profile profile) {
        dismissDialog();
        if(success){
            ConfToasty.success("添加成功");
            // reset clears the input, and the text watcher then hides the keyword row and the
            // empty view.
            reset();
            // 刷新增量数据
            RongXinApplicationContext.sendAction("com.yuntongxun.rongxin.ACTION_CONTACT_SYNC");
        }else{
            ConfToasty.success("添加失败");
        }
    }

    private void reset(){
        searchInputEt.setText("");
        recyclerView.setAdapter(null);
        mAdapter = null;
    }
}
