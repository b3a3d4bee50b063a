/*
 * Walks a user through a friend's detail lifecycle against the app server routes and the local
 * contact store. The detail screen loads a non-friend's profile and adds them. A
 * ContactDetailPresenter with a recording view then pins the friend, the remark screen stores a
 * remark, and the presenter deletes the friend. Each presenter callback appends one line to
 * results, and waitForResults waits for the count to grow. The expected state is asserted both in
 * the server's record for the friendship and in DBContactTools.
 */
package com.yuntongxun.plugin.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.common.utils.MD5Util;
import com.yuntongxun.plugin.contact.dao.DBContactTools;
import com.yuntongxun.plugin.contact.dao.DBProfileTools;
import com.yuntongxun.plugin.contact.dao.bean.Contact;
import com.yuntongxun.plugin.contact.presenter.ContactDetailPresenter;
import com.yuntongxun.plugin.contact.presenter.view.IContactDetail;
import com.yuntongxun.plugin.login.LoginTestSupport;
import com.yuntongxun.plugin.okhttp.pbsbase.Profile;
import com.yuntongxun.stubs.ContactRoutes;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A friend's detail page: add, pin, remark and delete, each stored on the server and on the device. */
@RunWith(RobolectricTestRunner.class)
public class FriendDetailTest {

    /**
     * An ordered log of presenter callbacks; an index in the assertions is the order in which
     * actions finished.
     */
    private final List<String> results = new ArrayList<>();

    @Test
    public void addPinRemarkAndDeleteAFriend() throws Exception {
        ContactRoutes routes = ContactTestSupport.signIn("13800000031", "张三");
        final String friend = ContactTestSupport.server().register("13800000032", MD5Util.md5("x").toLowerCase(), "王五");

        // The detail page of a user who is not a friend yet loads the profile from the server.
        final ContactDetailActivity detail = Robolectric.buildActivity(ContactDetailActivity.class,
                new Intent().putExtra("account", friend)).setup().get();
        final TextView name = (TextView) detail.findViewById(R.id.nickNameTv);
        // The name fills in only after the profile arrives from the server.
        LoginTestSupport.waitFor(() -> "王五".equals(name.getText().toString()));
        detail.findViewById(R.id.contact_to_add).performClick();
        LoginTestSupport.waitFor(() -> DBContactTools.getInstance().isAddedAccount(friend));
        // The later assertions read this same object after each action, so they depend on the
        // route updating it in place.
        JsonObject onServer = routes.friendsOf(AppMgr.getAccount()).get(friend);
        // SoftDeleted 0 marks the friendship as active on the server.
        assertEquals(0, onServer.get("SoftDeleted").getAsInt());

        ContactDetailPresenter presenter = new ContactDetailPresenter();
        presenter.attachView(new IContactDetail() {
            public void onRefreshProfileComplete(Profile profile) {
                results.add("profile " + (profile == null ? null : profile.getNickName()));
            }

            public void onTopContactResult(boolean result) {
                results.add("top " + result);
            }

            public void onAddContactResult(boolean result, Profile contactProfile) {
                results.add("add " + result);
            }

            public void onDeleteContactResult(boolean result) {
                results.add("delete " + result);
            }
        });

        presenter.topContact(DBContactTools.getInstance().getContactByAccount(friend));
        // Pinning appends one entry, so the log's first entry is its result.
        waitForResults(1);
        assertEquals("top true", results.get(0));
        assertEquals(1, onServer.get("Favorite").getAsInt());
        assertEquals(1, DBContactTools.getInstance().getContactByAccount(friend).getFavorite());

        final ContactRemarkActivity remark = Robolectric.buildActivity(ContactRemarkActivity.class,
                new Intent().putExtra("account", friend)).setup().get();
        ((android.widget.EditText) remark.findViewById(R.id.remarkEt)).setText("小王");
        // Menu item 0 saves the remark; performIdentifierAction returns true only if the action
        // was handled.
        assertTrue(remark.getToolBar().getMenu().performIdentifierAction(0, 0));
        LoginTestSupport.waitFor(() -> "小王".equals(DBContactTools.getInstance().getContactByAccount(friend).getRemark()));
        assertEquals("小王", onServer.get("Remark").getAsString());
        // Saving a remark must not reset Favorite to 0 on the server.
        assertEquals("a remark keeps the pin", 1, onServer.get("Favorite").getAsInt());

        Contact contact = DBContactTools.getInstance().getContactByAccount(friend);
        // The contact is re-read so the presenter gets the record with the remark and pin.
        presenter.deleteContact(contact);
        waitForResults(2);
        assertEquals("delete true", results.get(1));
        assertEquals(1, onServer.get("SoftDeleted").getAsInt());
        // Deletion soft-deletes on the server but removes the record from the device.
        assertNull(DBContactTools.getInstance().getContactByAccount(friend));
        assertFalse(DBContactTools.getInstance().isAddedAccount(friend));
    }

    private void waitForResults(final int n) throws Exception {
        // Waits for at least n entries, so one extra callback does not stall the wait.
        LoginTestSupport.waitFor(() -> results.size() >= n);
    }
}
