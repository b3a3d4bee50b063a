/*
 * Wires a search box to ContactLocalSearchResultAdapter: each text change, submit or clear calls
 * search, which hides the empty view and passes the text to the adapter. The adapter calls back
 * when nothing matched, which shows the empty view again. Collapsing the search box closes the
 * screen, and onDestroy lets the adapter finish.
 */
package com.yuntongxun.plugin.contact;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.yuntongxun.plugin.common.ui.ECSuperActivity;
import com.yuntongxun.plugin.common.ui.tools.SearchViewHelper;
import com.yuntongxun.plugin.contact.adapter.ContactLocalSearchResultAdapter;

/**
 * Searches the friends (and, through the host, the groups) stored on this device as the user
 * types; a tap opens the friend's detail or the group's chat.
 */
public class ContactLocalSearchActivity extends ECSuperActivity {

    private ContactLocalSearchResultAdapter adapter;
    private View emptyView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_contact_local_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        emptyView = findViewById(R.id.ytx_empty_tv);
        ListView listView = (ListView) findViewById(R.id.ytx_list);
        adapter = new ContactLocalSearchResultAdapter(this);
        adapter.setOnContactSearchListener(new ContactLocalSearchResultAdapter.OnContactSearchListener() {
            @Override
            public void onNoSearchResult() {
                // Shown only on the adapter's report; search() hides it again before each new
                // query.
                emptyView.setVisibility(View.VISIBLE);
            }
        });
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ContactLocalSearchResultAdapter.Entry entry = adapter.getItem(position);
                // getItem can give null for a position; such taps are ignored.
                if (entry == null) {
                    return;
                }
                // Type 1 entries go to the host's contactCallback as a chat, and nothing happens
                // when no callback is set; all other entries open the contact detail.
                if (entry.entryType == 1) {
                    if (ContactManager.getManager().contactCallback != null) {
                        ContactManager.getManager().contactCallback.onIMClick(ContactLocalSearchActivity.this, entry.account);
                    }
                } else {
                    // Type 0 entries carry a contact whose friend id is used; other entries use
                    // their own account.
                    String account = entry.entryType == 0 ? entry.contact.getFriendId() : entry.account;
                    ContactManager.getManager().startContactDetail(ContactLocalSearchActivity.this, account);
                }
            }
        });
        SearchViewHelper helper = new SearchViewHelper(false);
        // Auto-expanded so the search box is open as soon as the screen shows.
        helper.setAutoExpand(true);
        helper.onSearchViewListener = new SearchViewHelper.OnSearchViewListener() {
            @Override
            public void startCollapseView() {
                finish();
            }

            @Override
            public void startExpandSearchView() {
            }

            @Override
            public void onSearchTextChange(String text) {
                search(text);
            }

            @Override
            public boolean startSearch(String text) {
                search(text);
                // true reports the submit as handled.
                return true;
            }

            @Override
            public void onSearchClear() {
                // Clearing runs an empty query rather than leaving the old results on screen.
                search("");
            }
        };
        addSearchMenu(helper);
    }

    /** Shows the friends and groups that match text, as typing in the search box does. */
    public void search(String text) {
        emptyView.setVisibility(View.GONE);
        adapter.notifyChange(text, true);
    }

    @Override
    protected void onDestroy() {
        // The adapter is finished before super.onDestroy.
        adapter.finish();
        super.onDestroy();
    }
}
