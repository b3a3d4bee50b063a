/*
 * Exercises the online search screen opened from the contacts tab's add-friend entry. The test
 * first types a digit, clears it and searches, expecting the empty view. Then it searches a
 * registered number, lays out the RecyclerView by hand so the result row exists, and taps that
 * row's add button. The add is checked in the local store and on the server, and the input must be
 * cleared afterwards.
 */
package com.yuntongxun.plugin.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.common.utils.MD5Util;
import com.yuntongxun.plugin.contact.dao.DBContactTools;
import com.yuntongxun.plugin.login.LoginTestSupport;
import com.yuntongxun.stubs.ContactRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Finding a user by phone number on the server, from the contacts tab, and adding them as a friend. */
@RunWith(RobolectricTestRunner.class)
public class OnlineSearchTest {

    @Test
    public void searchByNumberThenAddTheUser() throws Exception {
        ContactRoutes routes = ContactTestSupport.signIn("13800000041", "张三");
        final String other = ContactTestSupport.server().register("13800000042", MD5Util.md5("x").toLowerCase(), "赵六");
        // Opened from the contacts tab's 添加好友 entry.
        Intent opened = ContactTestSupport.openFromContactsTab(com.yuntongxun.youhui.R.id.contact_online_search);
        assertEquals(ContactOnlineSearchActivity.class.getName(), opened.getComponent().getClassName());
        final ContactOnlineSearchActivity screen = Robolectric.buildActivity(ContactOnlineSearchActivity.class, opened).setup().get();
        // The empty view is kept so the wait below can poll its visibility.
        final View emptyView = screen.findViewById(R.id.ytx_empty_tv);

        // An empty number finds nobody: the screen says so.
        ((EditText) screen.findViewById(R.id.searchInputEt)).setText("1");
        ((EditText) screen.findViewById(R.id.searchInputEt)).setText("");
        ((EditText) screen.findViewById(R.id.searchInputEt)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A search on empty input must show the empty view.
        LoginTestSupport.waitFor(() -> emptyView.getVisibility() == View.VISIBLE);

        ((EditText) screen.findViewById(R.id.searchInputEt)).setText("13800000042");
        // A click on this layout runs the search for the typed number.
        screen.findViewById(R.id.searchContentLayout).performClick();
        final RecyclerView results = (RecyclerView) screen.findViewById(R.id.recyclerView);
        LoginTestSupport.waitFor(() -> results.getAdapter() != null);
        // A RecyclerView creates no rows until measured and laid out, so both are done by hand at
        // 480 by 800.
        results.measure(0, 0);
        results.layout(0, 0, 480, 800);
        View row = results.getLayoutManager().findViewByPosition(0);
        assertEquals("赵六", ((TextView) row.findViewById(R.id.name_tv)).getText().toString());

        row.findViewById(R.id.yh_add_contact).performClick();
        // The add is confirmed in the local store first, then SoftDeleted 0 is checked on the
        // server.
        LoginTestSupport.waitFor(() -> DBContactTools.getInstance().isAddedAccount(other));
        assertEquals(0, routes.friendsOf(AppMgr.getAccount()).get(other).get("SoftDeleted").getAsInt());
        // After the add, the search input is cleared.
        assertTrue(((EditText) screen.findViewById(R.id.searchInputEt)).getText().toString().isEmpty());
    }
}
