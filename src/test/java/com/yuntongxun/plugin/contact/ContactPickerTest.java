/*
 * Checks the multi-select contact picker through Picker, a minimal subclass that records what the
 * confirm action returns. Each test signs a user in, registers friends on the app server,
 * downloads contacts until the callback reports success, and then builds the picker. The tests
 * cover picking a friend, replacing the selection with the enterprise picker's result, and
 * unticking a friend after a search redraws the list. A final test checks that a tap focuses the
 * search field and typed text narrows the list. row finds a drawn list row by its shown name and
 * fails the test if none matches.
 */
package com.yuntongxun.plugin.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.common.utils.MD5Util;
import com.yuntongxun.plugin.contact.dao.bean.Contact;
import com.yuntongxun.plugin.login.LoginTestSupport;
import com.yuntongxun.plugin.rxcontacts.EnterpriseSelectUI;
import com.yuntongxun.stubs.ContactRoutes;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The multi-select picker the app's screens extend: friends and enterprise picks come back together. */
@RunWith(RobolectricTestRunner.class)
public class ContactPickerTest {

    /** A caller of the picker, as the conference and group screens are. */
    public static class Picker extends BaseContactSelectActivity {
        /**
         * Set by handleSelectContact when the confirm action fires; null until then.
         */
        List<Contact> picked;

        @Override
        public void handleSelectContact(List<Contact> contacts) {
            picked = contacts;
        }

        @Override
        public boolean showAlphabetScrollBar() {
            return true;
        }
    }

    @Test
    public void pickedFriendsAndEmployeesReturnToTheCaller() throws Exception {
        ContactRoutes routes = ContactTestSupport.signIn("13800000061", "张三");
        String friend = ContactTestSupport.server().register("13800000062", MD5Util.md5("x").toLowerCase(), "周九");
        routes.friend(AppMgr.getAccount(), friend, null);
        final boolean[] synced = new boolean[1];
        // Friends exist only on the server until this download puts them into the local store the
        // picker lists from.
        ContactManager.getManager().downloadContact(true, result -> synced[0] = result);
        LoginTestSupport.waitFor(() -> synced[0]);

        // EXTRA_LIMIT_COUNT caps the selection at 3.
        Picker picker = Robolectric.buildActivity(Picker.class,
                new Intent().putExtra(BaseContactSelectActivity.EXTRA_LIMIT_COUNT, 3)).setup().get();
        ListView list = (ListView) picker.findViewById(R.id.ytx_list);
        // The wrapped adapter counts friend rows only, without the header rows.
        ListAdapter friends = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(1, friends.getCount());
        friends.getView(0, null, list).performClick();
        // Menu item 0 is the confirm action; triggering it calls handleSelectContact with the
        // current picks.
        picker.getToolBar().getMenu().performIdentifierAction(0, 0);
        assertEquals(1, picker.picked.size());
        assertEquals("周九", picker.picked.get(0).getNickName());

        // The enterprise picker's answer replaces the selection; an id no source knows is dropped.
        ((HeaderViewListAdapter) list.getAdapter()).getView(0, null, list).performClick();
        Intent enterprise = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(EnterpriseSelectUI.class.getName(), enterprise.getComponent().getClassName());
        // The current selection is passed along so the enterprise picker can show it as ticked.
        assertEquals(friend, enterprise.getStringExtra("already_select_contact"));
        // The result lists a number no source knows plus the friend; only the friend survives, so
        // one pick remains.
        shadowOf(picker).receiveResult(enterprise, Activity.RESULT_OK,
                new Intent().putExtra("Select_Conv_User", "13900000009," + friend));
        picker.getToolBar().getMenu().performIdentifierAction(0, 0);
        assertEquals(1, picker.picked.size());
        assertEquals(friend, picker.picked.get(0).getFriendId());
    }

    /** 方明 and 卢佳 ticked, the list drawn again after a search for 卢佳, 方明 tapped again: his box and 确定 both drop him. */
    @Test
    public void aFriendTappedAgainAfterARedrawIsUntickedAndUncounted() throws Exception {
        Picker picker = pickerWithFangAndLu("13800000063");
        ListView list = (ListView) picker.findViewById(R.id.ytx_list);
        // Ticks the first friend while both friends are drawn.
        LoginTestSupport.tap(row(list, "方明"));
        ((TextView) picker.findViewById(R.id.multi_select_contact_edittext)).setText("卢");
        // Idling lets the search filter redraw the list before rows are looked up again.
        LoginTestSupport.idle();
        LoginTestSupport.tap(row(list, "卢佳"));
        LoginTestSupport.tap(row(list, "方明"));
        // The tick state is read from the drawable resource the checkbox background was created
        // from.
        boolean ticked = shadowOf(row(list, "方明").findViewById(R.id.checkbox).getBackground()).getCreatedFromResId() == R.drawable.choose_icon_on;
        // One assertion joins the tick state and the confirm title, so a failure reports both at
        // once.
        assertEquals("方明 unticked, 确定(1)", "方明 " + (ticked ? "ticked" : "unticked") + ", " + picker.getToolBar().getMenu().findItem(0).getTitle());
    }

    /** Before anyone is ticked, a tap on the 搜索 field and 卢 typed there leave only 卢佳 in the list. */
    @Test
    public void theSearchFieldTakesATapAndNarrowsTheListBeforeATick() throws Exception {
        Picker picker = pickerWithFangAndLu("13800000066");
        ListView list = (ListView) picker.findViewById(R.id.ytx_list);
        View search = picker.findViewById(R.id.multi_select_contact_edittext);
        LoginTestSupport.tap(search);
        assertTrue("the tap reaches the search field " + search, search.isFocused());
        // Commits text through an input connection, as a keyboard does, rather than calling
        // setText.
        search.onCreateInputConnection(new EditorInfo()).commitText("卢", 1);
        LoginTestSupport.idle();
        // row throws if the second friend is not drawn, which checks that the friend is present.
        row(list, "卢佳");
        assertEquals(1, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
    }

    /** Signed in under this mobile with the friends 方明 and 卢佳 (the next two numbers), the picker open on them. */
    private static Picker pickerWithFangAndLu(String mobile) throws Exception {
        ContactRoutes routes = ContactTestSupport.signIn(mobile, "张三");
        // The friends take the next two numbers: for 13800000063 they are 13800000064 and
        // 13800000065.
        long next = Long.parseLong(mobile);
        for (String name : new String[]{"方明", "卢佳"}) {
            routes.friend(AppMgr.getAccount(), ContactTestSupport.server().register(String.valueOf(++next), MD5Util.md5("x").toLowerCase(), name), null);
        }
        final boolean[] synced = new boolean[1];
        ContactManager.getManager().downloadContact(true, result -> synced[0] = result);
        LoginTestSupport.waitFor(() -> synced[0]);
        // Built without a limit extra, unlike the first test.
        Picker picker = Robolectric.buildActivity(Picker.class).setup().get();
        LoginTestSupport.idle();
        return picker;
    }

    /**
     * Looks only at drawn child views, so a row scrolled out of view is reported as not drawn.
     */
    public static View row(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView shown = (TextView) list.getChildAt(i).findViewById(R.id.ytx_name_tv);
            if (shown != null && name.equals(shown.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(name + " not drawn");
    }
}
