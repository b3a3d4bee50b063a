/*
 * Checks the contacts tab of the main launcher and a friend's detail page opened from it. The test
 * signs in, registers a friend with a remark, builds the launcher and idles the main looper. It
 * then searches nested child fragments for the TabContactFragment. The list rows after the header
 * rows are checked against the server's friend, the header titles are checked to sit inside their
 * rows, and tapping the friend opens a detail page whose buttons are checked.
 */
package com.yuntongxun.plugin.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.common.utils.MD5Util;
import com.yuntongxun.plugin.contact.dao.bean.Contact;
import com.yuntongxun.plugin.login.LoginTestSupport;
import com.yuntongxun.stubs.AppServer;
import com.yuntongxun.stubs.ContactRoutes;
import com.yuntongxun.youhui.ui.activity.LauncherUI;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The friends page of the main tabs and a friend's page opened from it, against the app server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTabTest {

    @Test
    public void friendsTabListsTheFriendsTheServerHolds() throws Exception {
        AppServer server = LoginTestSupport.server();
        ContactRoutes routes = ContactRoutes.install(server);
        LoginTestSupport.signIn(server, "13800000021", "123456", "张三");
        String friend = server.register("13800000022", MD5Util.md5("x").toLowerCase(), "李四");
        routes.friend(AppMgr.getAccount(), friend, "老李");

        LauncherUI launcher = Robolectric.buildActivity(LauncherUI.class).setup().get();
        launcher.findViewById(com.yuntongxun.youhui.R.id.launcher_tab_bar).performClick();
        // The contact tabs are set up directly after the tab bar click, then three seconds of
        // looper time let them load.
        launcher.setupContactTabs();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        TabContactFragment tab = null;
        // Tab fragments are children of the launcher's fragments. If none matches, tab stays null
        // and the next line throws.
        for (Fragment f : launcher.getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (child instanceof TabContactFragment) {
                    tab = (TabContactFragment) child;
                }
            }
        }
        final ListView list = (ListView) tab.getView().findViewById(R.id.ytx_list);
        // Header rows count toward getCount, so the list has friends only when it holds more rows
        // than headers.
        LoginTestSupport.waitFor(() -> list.getCount() > list.getHeaderViewsCount());

        // The first friend row sits right after the headers.
        Contact shown = (Contact) list.getItemAtPosition(list.getHeaderViewsCount());
        assertEquals(friend, shown.getFriendId());
        assertEquals("老李", shown.getRemark());
        assertEquals("李四", shown.getNickName());

        // The header rows' titles sit beside their icons, inside the row.
        HeaderViewListAdapter rows = (HeaderViewListAdapter) list.getAdapter();
        String[] titles = {"推荐的用户", "企业通讯录"};
        for (int i = 0; i < titles.length; i++) {
            View head = rows.getView(i, null, list);
            TextView title = (TextView) head.findViewById(R.id.titleTv);
            assertEquals(titles[i], title.getText().toString());
            // A title must have width and end inside its row.
            assertTrue(titles[i], title.getWidth() > 0 && title.getRight() <= head.getWidth());
        }

        // The friend's page: chat and both calls side by side, no add or remark-own-details rows.
        list.performItemClick(list.getChildAt(list.getHeaderViewsCount()), list.getHeaderViewsCount(), 0);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        final ContactDetailActivity detail = Robolectric.buildActivity(ContactDetailActivity.class, opened).setup().get();
        // The remark, not the nickname, is shown as the friend's name.
        LoginTestSupport.waitFor(() -> "老李".equals(((TextView) detail.findViewById(R.id.nickNameTv)).getText().toString()));
        for (int id : new int[]{R.id.startChatBtn, R.id.voiceCallBtn, R.id.videoCallBtn}) {
            View button = detail.findViewById(id);
            assertTrue(button.isShown() && button.getWidth() > 0);
        }
        for (int id : new int[]{R.id.contact_to_add, R.id.contact_edit_information, R.id.job_title}) {
            // These rows are hidden for someone who is already a friend.
            assertEquals(View.GONE, detail.findViewById(id).getVisibility());
        }
    }
}
