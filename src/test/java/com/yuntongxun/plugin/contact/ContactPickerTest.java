package com.yuntongxun.plugin.contact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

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
        ContactManager.getManager().downloadContact(true, result -> synced[0] = result);
        LoginTestSupport.waitFor(() -> synced[0]);

        Picker picker = Robolectric.buildActivity(Picker.class,
                new Intent().putExtra(BaseContactSelectActivity.EXTRA_LIMIT_COUNT, 3)).setup().get();
        ListView list = (ListView) picker.findViewById(R.id.ytx_list);
        ListAdapter friends = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(1, friends.getCount());
        friends.getView(0, null, list).performClick();
        picker.getToolBar().getMenu().performIdentifierAction(0, 0);
        assertEquals(1, picker.picked.size());
        assertEquals("周九", picker.picked.get(0).getNickName());

        // The enterprise picker's answer replaces the selection; an id no source knows is dropped.
        ((HeaderViewListAdapter) list.getAdapter()).getView(0, null, list).performClick();
        Intent enterprise = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(EnterpriseSelectUI.class.getName(), enterprise.getComponent().getClassName());
        assertEquals(friend, enterprise.getStringExtra("already_select_contact"));
        shadowOf(picker).receiveResult(enterprise, Activity.RESULT_OK,
                new Intent().putExtra("Select_Conv_User", "13900000009," + friend));
        picker.getToolBar().getMenu().performIdentifierAction(0, 0);
        assertEquals(1, picker.picked.size());
        assertEquals(friend, picker.picked.get(0).getFriendId());
    }
}
