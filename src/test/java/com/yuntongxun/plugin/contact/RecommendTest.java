package com.yuntongxun.plugin.contact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.common.utils.MD5Util;
import com.yuntongxun.plugin.contact.dao.DBContactTools;
import com.yuntongxun.plugin.contact.dao.bean.Recommend;
import com.yuntongxun.plugin.login.LoginTestSupport;
import com.yuntongxun.stubs.ContactRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Recommended friends: the phone book is uploaded and matched against the server's users. */
@RunWith(RobolectricTestRunner.class)
public class RecommendTest {

    @Test
    public void registeredPhoneBookNumbersAreOfferedAndAdded() throws Exception {
        final ContactRoutes routes = ContactTestSupport.signIn("13800000071", "张三");
        final String registered = ContactTestSupport.server().register("13800000072", MD5Util.md5("x").toLowerCase(), "吴一");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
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

        adapter.getView(row, null, list).findViewById(R.id.yh_operate_contact).performClick();
        LoginTestSupport.waitFor(() -> DBContactTools.getInstance().isAddedAccount(registered));
        assertEquals(0, routes.friendsOf(AppMgr.getAccount()).get(registered).get("SoftDeleted").getAsInt());
    }
}
