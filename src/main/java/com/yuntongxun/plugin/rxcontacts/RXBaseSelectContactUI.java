/*
 * Sets up a select screen shared by subclasses. onCreate calls beforeInitViews, sets the title,
 * wires the chip bar and its avatar loading, creates both adapters and picks the one the list
 * starts with. Typing goes through onSearchTextChanged, which swaps the list between the two
 * adapters. Taps reach onNormalItemClick with the row position of whichever adapter is showing,
 * and the top action's text is remembered so its click handler can be replaced later.
 */
package com.yuntongxun.plugin.rxcontacts;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.yuntongxun.plugin.common.common.menu.ActionMenuItem;
import com.yuntongxun.plugin.common.ui.ECSuperActivity;
import com.yuntongxun.plugin.greendao3.helper.RXEmployee;
import com.yuntongxun.plugin.rxcontacts.adapter.RXNormalAdapter;
import com.yuntongxun.plugin.rxcontacts.adapter.RXSearchAdapter;
import com.yuntongxun.plugin.rxcontacts.base.RXMultiSelectContactView;

/**
 * Base of the contact select screens: a chip bar that is also the search box, over a list that
 * shows the normal adapter, or the search adapter while searching (or when there is no normal
 * one). Subclasses decide the adapters, the title and what a tap does.
 */
public abstract class RXBaseSelectContactUI extends ECSuperActivity implements OnSelectBindListener,
        RXMultiSelectContactView.OnContactDeselectListener, RXMultiSelectContactView.OnSearchTextChangeListener {

    protected ListView listView;
    protected RXMultiSelectContactView searchView;
    private RXNormalAdapter normalAdapter;
    private RXSearchAdapter searchAdapter;
    private String topActionText;

    @Override
    public int getLayoutId() {
        return R.layout.ytx_select_contact_ui;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view or adapter exists, so a subclass can read its extras here for
        // createNormalAdapter and createSearchAdapter to use.
        beforeInitViews();
        String title = getIntent().getStringExtra("title");
        // A title extra overrides the subclass's getTitleText.
        setActionBarTitle(title == null ? getTitleText() : title);
        searchView = (RXMultiSelectContactView) findViewById(R.id.ytx_multi_select_et);
        searchView.setOnContactDeselectListener(this);
        searchView.setOnSearchTextChangeListener(this);
        searchView.setOnContactLoadAvatarListener(new RXMultiSelectContactView.OnContactLoadAvatarListener() {
            @Override
            public void loadAvatar(String account, ImageView iv) {
                // Chips hold accounts; an unknown account gives a null employee, and displayPhoto
                // then leaves the image untouched.
                RXPhotoGlideHelper.displayPhoto(RXBaseSelectContactUI.this, RXContactHelper.getInstance().getEmployee(account), iv);
            }

            @Override
            public void onAvatarClick(String avatarAccount) {
            }
        });
        listView = (ListView) findViewById(R.id.ytx_list);
        normalAdapter = createNormalAdapter();
        searchAdapter = createSearchAdapter();
        setListVisibility(listView, View.VISIBLE);
        // createNormalAdapter may return null; createSearchAdapter then must not, because the list
        // starts on the search adapter.
        if (normalAdapter != null) {
            listView.setAdapter(normalAdapter);
        } else {
            listView.setAdapter(searchAdapter);
            // An empty search fills the list before any typing, so the screen isn't blank.
            searchAdapter.search("");
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position belongs to whichever adapter is showing; employeeAt and
                // getSelectContactAdapter read it against that same adapter.
                onNormalItemClick(position);
            }
        });
    }

    protected void beforeInitViews() {
    }

    public abstract RXNormalAdapter createNormalAdapter();

    public abstract RXSearchAdapter createSearchAdapter();

    public abstract String getTitleText();

    public abstract boolean hasSectionHeader();

    public abstract boolean hasAlphabetBar();

    public void onNormalItemClick(int position) {
    }

    /** The adapter the list shows now. */
    public RXSelectContactAdapter getSelectContactAdapter() {
        // While the normal adapter is not on screen, including when there is none, this is the
        // search adapter.
        return normalAdapter != null && listView.getAdapter() == normalAdapter ? normalAdapter : searchAdapter;
    }

    public void setListVisibility(ListView listView, int visibility) {
        listView.setVisibility(visibility);
    }

    public void clearSearchText() {
        searchView.clearSearchText();
    }

    public void exitPage() {
        hideSoftKeyboard();
        finish();
    }

    @Override
    public void onSearchTextChanged(String searchContent) {
        // Cleared text returns to the normal adapter when there is one; without one, an empty text
        // is searched like any other.
        if (normalAdapter != null && (searchContent == null || searchContent.length() == 0)) {
            listView.setAdapter(normalAdapter);
            return;
        }
        searchAdapter.search(searchContent);
        // Swaps only when needed, since setAdapter rebinds the whole list.
        if (listView.getAdapter() != searchAdapter) {
            listView.setAdapter(searchAdapter);
        }
    }

    @Override
    public void onContactDeselected(String userName) {
    }

    @Override
    public boolean isItemSelected(BaseContactDataItem item) {
        return false;
    }

    @Override
    public void setActionMenuItem(int id, String title, MenuItem.OnMenuItemClickListener listener, ActionMenuItem.ActionType type) {
        if (id == 1) {
            // Remembers the top action's text so setTopActionClickListener can re-create the
            // action with the same text.
            topActionText = title;
        }
        super.setActionMenuItem(id, title, listener, type);
    }

    @Override
    public void setActionMenuText(int id, String text) {
        if (id == 1) {
            topActionText = text;
        }
        super.setActionMenuText(id, text);
    }

    /** Gives the top (id 1) action a new click handler, keeping its text. */
    public void setTopActionClickListener(MenuItem.OnMenuItemClickListener listener) {
        // If no text was ever set for id 1, the title passed is null.
        setActionMenuItem(1, topActionText, listener, ActionMenuItem.ActionType.BUTTON);
    }

    /** The employee of a row, or null for headers. */
    protected RXEmployee employeeAt(int position) {
        Object item = listView.getAdapter().getItem(position);
        // Rows that are BaseContactDataItem but have no employee set also give null.
        return item instanceof BaseContactDataItem ? ((BaseContactDataItem) item).employee : null;
    }
}
