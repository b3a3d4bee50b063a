/*
 * Drives the recommend flow against the test server: sign in, fill the phone book, open the
 * recommend page directly or through the friends tab's first row, then check uploads, matches,
 * adding a friend, row layout and the unread badge. recommendPage and friendsTab both start from
 * the launcher, so the page is reached the way the app's own navigation reaches it. The tests
 * share PhoneBook's static entries, so each test provides its own before anything reads them.
 * Loading, uploading and matching complete asynchronously, so checks wait through
 * LoginTestSupport.
 */
package com.yuntongxun.plugin.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.yuntongxun.ecsdk.stub.ShadowIMNativeInterface;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.SDKCoreHelper;
import com.yuntongxun.plugin.common.common.utils.MD5Util;
import com.yuntongxun.plugin.contact.dao.DBContactTools;
import com.yuntongxun.plugin.contact.dao.DBProfileTools;
import com.yuntongxun.plugin.contact.dao.bean.Recommend;
import com.yuntongxun.plugin.login.LoginTestSupport;
import com.yuntongxun.stubs.ContactRoutes;
import com.yuntongxun.youhui.ui.activity.LauncherUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Recommended friends: the phone book is uploaded and matched against the server's users; the server recommends users. */
@RunWith(RobolectricTestRunner.class)
public class RecommendTest {

    @Test
    public void registeredPhoneBookNumbersAreOfferedAndAdded() throws Exception {
        // Signs in the owner account; the returned routes record what the app uploads and whom it
        // befriends.
        final ContactRoutes routes = ContactTestSupport.signIn("13800000071", "张三");
        // Only the first phone-book number becomes a server user; the returned id is what the
        // matched row must carry.
        final String registered = ContactTestSupport.server().register("13800000072", MD5Util.md5("x").toLowerCase(), "吴一");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // With the permission granted and the agreement flag stored before the screen opens, no
        // tap is needed to start the read.
        AppMgr.getPreferencesEditor().putBoolean("agreeUploadContacts", true).commit();
        PhoneBook.provide(new String[]{"吴一", "13800000072"}, new String[]{"郑二", "13800000079"});

        ContactRecommendActivity screen = Robolectric.buildActivity(ContactRecommendActivity.class).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.ytx_list);
        // The phone book is read once the screen asks for it, then uploaded and matched.
        LoginTestSupport.waitFor(() -> routes.phoneBooks.containsKey(AppMgr.getAccount())
                && list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("the phone book went to the server", 2, routes.phoneBooks.get(AppMgr.getAccount()).size());
        ListAdapter adapter = list.getAdapter();
        Recommend friend = null;
        int row = -1;
        // Any row not of type 1 must be the unregistered number with type 0, so only the
        // registered entry can reach the friend branch.
        for (int i = 0; i < adapter.getCount(); i++) {
            Recommend r = (Recommend) adapter.getItem(i);
            if (r.getType() == 1) {
                friend = r;
                row = i;
            } else {
                assertEquals("13800000079", r.getMobile());
                assertEquals(0, r.getType());
            }
        }
        assertEquals(registered, friend.getUserId());

        // A fresh view is made for the friend's row, and its action button is clicked to send the
        // add request.
        adapter.getView(row, null, list).findViewById(R.id.yh_operate_contact).performClick();
        LoginTestSupport.waitFor(() -> DBContactTools.getInstance().isAddedAccount(registered));
        // SoftDeleted 0 on the server's record shows the friendship is live there as well as in
        // the local database.
        assertEquals(0, routes.friendsOf(AppMgr.getAccount()).get(registered).get("SoftDeleted").getAsInt());
        // The row now reads 已添加, its words in another colour than the box behind them.
        TextView added = (TextView) adapter.getView(row, null, list).findViewById(R.id.yh_operate_contact);
        assertEquals("已添加", added.getText().toString());
        // The background is read as a bitmap and its top-left pixel taken as the box colour, which
        // must differ from the text colour.
        assertNotEquals(added.getCurrentTextColor(), ((BitmapDrawable) added.getBackground()).getBitmap().getPixel(0, 0));
    }

    @Test
    public void openOnTheRecommendPageUploadsEachNumberOnce() throws Exception {
        final ContactRoutes routes = ContactTestSupport.signIn("13800000075", "张三");
        PhoneBook.provide(new String[]{"吴一", "13800000076"}, new String[]{"郑二", "13800000077"});
        // The page is reached from the friends tab, which stays open and uploads too; the
        // permission is not granted yet, so nothing is read on opening.
        ContactRecommendActivity screen = recommendPage();
        final ListView list = (ListView) screen.findViewById(R.id.ytx_list);

        // 开启, with reading the phone book allowed: it is read, matched, and uploaded by both the
        // friends tab (still open) and this page; the server keeps each number once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // The enable button starts the read now that the permission is held.
        screen.findViewById(R.id.get_contact_per).performClick();
        LoginTestSupport.waitFor(() -> list.getAdapter().getCount() == 2);
        // Lets both uploads finish before counting, so a late duplicate would show up.
        LoginTestSupport.idle();
        List<String> kept = new ArrayList<>();
        for (JsonObject entry : routes.phoneBooks.get(AppMgr.getAccount())) {
            kept.add(entry.get("Mobile").getAsString());
        }
        // Sorted because the two uploads may land in either order; exactly two numbers means each
        // was kept once.
        Collections.sort(kept);
        assertEquals(Arrays.asList("13800000076", "13800000077"), kept);
    }

    @Test
    public void eachRecommendedRowShowsItsNameWithItsButtonAtTheEnd() throws Exception {
        ContactTestSupport.signIn("13800000081", "张三");
        ContactTestSupport.server().register("13800000082", MD5Util.md5("x").toLowerCase(), "吴一");
        ContactTestSupport.server().register("13800000083", MD5Util.md5("x").toLowerCase(), "郑二");
        PhoneBook.provide(new String[]{"吴一", "13800000082"}, new String[]{"郑二", "13800000083"},
                new String[]{"王三", "13800000084"}, new String[]{"赵四", "13800000085"});
        ContactRecommendActivity screen = recommendPage();
        final ListView list = (ListView) screen.findViewById(R.id.ytx_list);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        screen.findViewById(R.id.get_contact_per).performClick();
        LoginTestSupport.waitFor(() -> list.getAdapter().getCount() == 4);

        // On one 480x800 screen every row shows, its name readable and its button at the row's end.
        View window = screen.getWindow().getDecorView();
        // Exact 480 by 800 specs force a real measure and layout pass; without it every child
        // would report a size of zero.
        window.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 480, 800);
        // Four laid-out children, with the last one's bottom inside the list, mean no row is cut
        // off or scrolled away.
        assertEquals(4, list.getChildCount());
        assertTrue(list.getChildAt(3).getBottom() <= list.getHeight());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = (TextView) row.findViewById(R.id.ytx_name_tv);
            View button = row.findViewById(R.id.yh_operate_contact);
            int[] rowAt = new int[2];
            int[] at = new int[2];
            row.getLocationInWindow(rowAt);
            button.getLocationInWindow(at);
            // The button must be narrower than a quarter of the row and end within 20 px of the
            // row's right edge. On a 480 px row starting at x 0, that means under 120 px wide with
            // its right edge past 460.
            assertTrue(button.getWidth() < row.getWidth() / 4 && rowAt[0] + row.getWidth() - (at[0] + button.getWidth()) < 20);
            // The name view is at least as wide as its text drawn in its own paint, so the name is
            // not cut short.
            assertTrue(name.getWidth() >= name.getPaint().measureText(name.getText().toString()));
            names.add(name.getText().toString());
        }
        // Sorting makes the check independent of the order the rows appear in.
        Collections.sort(names);
        assertEquals(Arrays.asList("吴一", "王三", "赵四", "郑二"), names);
    }

    @Test
    public void usersTheServerRecommendsAreCountedOnTheFriendsTab() throws Exception {
        ContactTestSupport.signIn("13800000073", "张三");
        final String recommended = ContactTestSupport.server().register("13800000074", MD5Util.md5("x").toLowerCase(), "王五");
        // Bound so the SDK can connect and deliver notices to the app.
        LoginTestSupport.bindClientService();
        TabContactFragment tab = friendsTab();
        LoginTestSupport.waitFor(SDKCoreHelper::isConnected);
        ListView list = (ListView) tab.getView().findViewById(R.id.ytx_list);
        // Position 0 of the adapter is the recommended-users row, which carries the unread badge.
        final View head = list.getAdapter().getView(0, null, list);
        final TextView badge = (TextView) head.findViewById(R.id.unReadCount);

        // The server recommends a user: the SDK hands its notice to the app, which keeps the profile.
        ShadowIMNativeInterface.profileNotice(1, recommended);
        LoginTestSupport.waitFor(() -> badge.isShown() && "1".equals(badge.getText().toString()));
        assertEquals("王五", DBProfileTools.getInstance().queryProfileByAccount(recommended).getNickName());

        // Opening 推荐的用户 clears the count.
        head.performClick();
        // Checked right after the click without waiting, so the count is cleared on the click path
        // itself.
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void withAFriendListedATapOnRecommendedUsersOpensTheRecommendPage() throws Exception {
        ContactRoutes routes = ContactTestSupport.signIn("13800000086", "张三");
        // Gives the owner one server-side friend so the list gets a row beyond its headers.
        routes.friend(AppMgr.getAccount(), ContactTestSupport.server().register("13800000087", MD5Util.md5("x").toLowerCase(), "吴一"), null);
        TabContactFragment tab = friendsTab();
        final ListView list = (ListView) tab.getView().findViewById(R.id.ytx_list);
        LoginTestSupport.idle(); // the tab downloads the friends 2 s after it opens
        // Waits until a friend row exists, then idles again so the list settles before the tap.
        LoginTestSupport.waitFor(() -> list.getCount() > list.getHeaderViewsCount());
        LoginTestSupport.idle();

        // Drops the activity started at launch, so the next started activity is the one the tap
        // opens.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the start's permission request

        // Child 0 is the first row on screen, the recommended-users entry, touched as a finger
        // would.
        LoginTestSupport.tap(list.getChildAt(0)); // a finger on 推荐的用户
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("the tap opens the recommend page", opened != null
                && ContactRecommendActivity.class.getName().equals(opened.getComponent().getClassName()));
    }

    /** From the app's start, the friends tab's 推荐的用户 row: the recommend page, the friends tab staying open. */
    private static ContactRecommendActivity recommendPage() {
        ListView friends = (ListView) friendsTab().getView().findViewById(R.id.ytx_list);
        // A fresh view for position 0 is clicked, and the started intent is then used to build the
        // page, so the page gets whatever extras the tab put in.
        friends.getAdapter().getView(0, null, friends).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(ContactRecommendActivity.class, opened).setup().get();
    }

    /** Starts the app's main screen and opens its 通讯录 tab: the friends page. */
    private static TabContactFragment friendsTab() {
        LauncherUI launcher = Robolectric.buildActivity(LauncherUI.class).setup().get();
        ((ViewGroup) launcher.findViewById(com.yuntongxun.youhui.R.id.launcher_tab_bar)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TabContactFragment tab = null;
        // TabContactFragment sits one level down, inside a top-level fragment's child manager; the
        // last match wins, and null comes back if none is found.
        for (Fragment f : launcher.getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                tab = child instanceof TabContactFragment ? (TabContactFragment) child : tab;
            }
        }
        return tab;
    }
}
