/*
 * Runs the app's screens end to end under Robolectric against an account that is signed in with
 * three registered friends. The tests cover forwarding, the group, conference and group-member
 * pickers, a scanned terminal code, adding friends from a chat's settings, refusing a file with no
 * local copy, and sharing a drive file. Before each test, setup registers and befriends the
 * friends, waits for the contact download, binds the client service and waits for the SDK to
 * connect. Static helpers click rows, menu items and dialog buttons directly, and idle() flushes
 * posted work between steps. Each next screen is built from the intent that the previous activity
 * recorded.
 */
package com.yuntongxun.youhui;

import static com.yuntongxun.plugin.login.LoginTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.SDKCoreHelper;
import com.yuntongxun.plugin.common.common.dialog.RXAlertDialog;
import com.yuntongxun.plugin.common.common.utils.MD5Util;
import com.yuntongxun.plugin.conference.bean.YHCConfInfo;
import com.yuntongxun.plugin.conference.bean.YHCConfMember;
import com.yuntongxun.plugin.conference.manager.YHCConferenceMgr;
import com.yuntongxun.plugin.conference.manager.inter.RETURN_TYPE;
import com.yuntongxun.plugin.conference.view.activity.ConfRunningActivity;
import com.yuntongxun.plugin.contact.ContactManager;
import com.yuntongxun.plugin.contact.ContactTestSupport;
import com.yuntongxun.plugin.contact.TabContactFragment;
import com.yuntongxun.plugin.flutter_native.view.activity.YHCConnectionHardwareActivity;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.dao.bean.RXGroupMember;
import com.yuntongxun.plugin.im.dao.bean.RXMessage;
import com.yuntongxun.plugin.im.dao.dbtools.DBECMessageTools;
import com.yuntongxun.plugin.im.dao.dbtools.DBRXConversationTools;
import com.yuntongxun.plugin.im.dao.dbtools.DBRXGroupMemberTools;
import com.yuntongxun.plugin.im.manager.IMPluginManager;
import com.yuntongxun.plugin.im.ui.chatting.ChattingActivity;
import com.yuntongxun.plugin.im.ui.chatting.fragment.ChattingFragment;
import com.yuntongxun.plugin.im.ui.group.GroupListFragment;
import com.yuntongxun.plugin.im.ui.select.BaseIMSelectActivity;
import com.yuntongxun.plugin.login.LoginTestSupport;
import com.yuntongxun.plugin.zxing.manager.QRCodeMgr;
import com.yuntongxun.plugin.skydrive.activity.SettingSkyDriveActivity;
import com.yuntongxun.stubs.ContactRoutes;
import com.yuntongxun.stubs.DiskRoutes;
import com.yuntongxun.youhui.common.helper.RXPluginHelper;
import com.yuntongxun.youhui.impl.UserImpl;
import com.yuntongxun.youhui.ui.activity.ConferenceSelectContactActivity;
import com.yuntongxun.youhui.ui.activity.GroupConfSelectActivity;
import com.yuntongxun.youhui.ui.activity.GroupSelectContacts;
import com.yuntongxun.youhui.ui.transfer.MsgRetransmitActivity;
import com.yuntongxun.youhui.ui.transfer.MsgRetransmitUI;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's own screens as its start joins them (ChattingImpl, ConfImpl and QRCodeImp registered by
 * YouhuiApplication): forwarding, the group and conference pickers, a scanned terminal code
 * (QRCodeImp). Signed in with three friends.
 */
@RunWith(RobolectricTestRunner.class)
public class AppScreensTest {

    Application app;
    /**
     * Filled in setup with the ids the server returns, in the same order as names, so friends[i]
     * is the friend called names[i].
     */
    final String[] friends = new String[3];
    final String[] names = {"周一", "吴二", "郑三"};

    @Before
    public void signInWithThreeFriends() throws Exception {
        // Set before the application is fetched and before anything signs in.
        System.setProperty("java.vm.name", "Dalvik");
        app = RuntimeEnvironment.getApplication();
        ContactRoutes routes = ContactTestSupport.signIn("13800000071", "我");
        for (int i = 0; i < 3; i++) {
            // The number's last digit runs 2, 3, 4, so no friend shares the signed-in account's
            // number. The password is sent as a lower-case MD5 hex digest.
            friends[i] = ContactTestSupport.server().register("1380000007" + (2 + i), MD5Util.md5("x").toLowerCase(), names[i]);
            routes.friend(AppMgr.getAccount(), friends[i], null);
        }
        final boolean[] synced = new boolean[1];
        // The flag is set by the download's result. waitFor polls until it is true, so the pickers
        // later list all three friends.
        ContactManager.getManager().downloadContact(true, result -> synced[0] = result);
        LoginTestSupport.waitFor(() -> synced[0]);
        LoginTestSupport.bindClientService();
        SDKCoreHelper.init(app);
        // Init comes before the wait, and no test starts until the SDK reports a connection.
        LoginTestSupport.waitFor(SDKCoreHelper::isConnected);
    }

    /** Ticks the rows of these friends in a contact picker's list and presses its confirm item. */
    static void pick(Activity picker, String... ids) {
        // Every contact picker in these tests shows its contacts in the list with id ytx_list.
        ListView list = (ListView) picker.findViewById(com.yuntongxun.plugin.contact.R.id.ytx_list);
        // The list's adapter is wrapped because the list has header or footer views. The wrapped
        // adapter is used so that position i lines up with getItem(i) without a header offset.
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Each id is matched against every row. An id that no row holds is skipped silently, and
        // the confirm item is still pressed.
        for (String id : ids) {
            for (int i = 0; i < rows.getCount(); i++) {
                if (id.equals(((com.yuntongxun.plugin.contact.dao.bean.Contact) rows.getItem(i)).getFriendId())) {
                    rows.getView(i, null, list).performClick();
                }
            }
        }
        ((com.yuntongxun.plugin.common.ui.ECSuperActivity) picker).getToolBar().getMenu().performIdentifierAction(0, 0);
        idle();
    }

    /**
     * Searches depth first and returns the first ListView found, or null if there is none. The
     * loop only runs while the view is a ViewGroup, so leaf views end the search.
     */
    static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** All the text a view shows. */
    static String texts(View view) {
        // Joins the TextView texts depth first with no separator, so a contains check can match
        // across neighbouring views.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /** Long-presses the first message of the chat, picks "forward", and opens the app's forward screen. */
    MsgRetransmitActivity forwardFirstMessage(ChattingActivity chat, ChattingFragment fragment) {
        // Long-pressing the content of the first row opens the message's context menu as a dialog.
        fragment.getAdapter().getView(0, null, fragment.getListView())
                .findViewById(R.id.chatting_content_itv).performLongClick();
        idle();
        // The menu items have no ids, so the list is found in the latest dialog's decor view and
        // the items are matched by their rendered text against the forward label.
        ListView menu = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        for (int i = 0; i < menu.getCount(); i++) {
            if (texts(menu.getAdapter().getView(i, null, menu)).equals(app.getString(R.string.app_forward))) {
                menu.performItemClick(null, i, i);
            }
        }
        // If no item matches the label, nothing starts, next is null, and the lookup of its
        // component throws.
        idle();
        Intent next = shadowOf(chat).getNextStartedActivity();
        assertEquals(MsgRetransmitActivity.class.getName(), next.getComponent().getClassName());
        // Robolectric only records started intents, so the forward screen is built here from the
        // recorded intent and then idled until it loads.
        MsgRetransmitActivity forward = Robolectric.buildActivity(MsgRetransmitActivity.class, next).setup().get();
        idle();
        return forward;
    }

    static <T extends Fragment> T fragment(MsgRetransmitActivity activity, Class<T> type) {
        // Returns the first attached fragment of the type. If there is none, it throws
        // AssertionError with the type's name so that the test fails clearly.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Taps the friend's row in the forward screen's friends tab. */
    static void pickFriend(MsgRetransmitActivity forward, String id) {
        TabContactFragment friendsTab = fragment(forward, TabContactFragment.class);
        for (int i = 0; i < friendsTab.getAdapter().getCount(); i++) {
            if (id.equals(((com.yuntongxun.plugin.contact.dao.bean.Contact) friendsTab.getAdapter().getItem(i)).getFriendId())) {
                // A throwaway ListView serves as the parent for getView, and the click goes to the
                // row view itself. An id that is absent from the tab clicks nothing.
                friendsTab.getAdapter().getView(i, null, new ListView(forward)).performClick();
            }
        }
    }

    /** The confirm dialog that the pick opened shows the message; its send button confirms. */
    static void confirm(String text) {
        // The pick must leave an RXAlertDialog showing that holds the text. Its positive button
        // sends, and idle() lets the send finish.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RXAlertDialog && dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(text));
        ((RXAlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static RXMessage latestIn(String session) {
        // Maps the session (a friend or group id) to its conversation id, then returns the newest
        // message stored for that conversation.
        return DBECMessageTools.getInstance().getLatestMessageByThread(
                DBRXConversationTools.getInstance().getConversationId(session));
    }

    /** A group of the three friends, as the group picker makes it. */
    String groupOfFriends() {
        // The array lets the callback hand back the id. It is still null if creation failed or its
        // answer did not arrive before the idle ends.
        final String[] group = new String[1];
        IMPluginManager.getInstance().createGroup(app, java.util.Arrays.asList(friends), new com.yuntongxun.plugin.im.manager.OnCreateGroupStateListener() {
            public void onCreateStart() {
            }

            public void onCreateSuccess(String groupId) {
                group[0] = groupId;
            }

            public void onCreateFailed() {
            }
        });
        idle();
        return group[0];
    }

    @Test
    public void aMessageForwardedToAFriendAndToAGroupShowsInBothChats() throws Exception {
        // The id is kept in a one-element array.
        final String[] group = {groupOfFriends()};
        // the groups tab lists the groups kept in contacts: this one is saved there from its info screen
        Activity info = Robolectric.buildActivity(com.yuntongxun.plugin.im.ui.group.GroupInfoActivity.class,
                new Intent(app, com.yuntongxun.plugin.im.ui.group.GroupInfoActivity.class).putExtra("group_id", group[0])).setup().get();
        idle();
        // Clicks the save-to item in the info screen's footer.
        com.yuntongxun.plugin.im.ui.group.GroupJobsTest.footer(info).saveToGroupItem.getCheckedTextView().performClick();

        Activity contacts = Robolectric.buildActivity(Activity.class).setup().get();
        // startSingChat only records an intent on the bare activity; the chat screen is built from
        // that intent on the next line.
        IMPluginManager.getInstance().startSingChat(contacts, friends[0], false);
        ChattingActivity chat = Robolectric.buildActivity(ChattingActivity.class, shadowOf(contacts).getNextStartedActivity()).setup().get();
        idle();
        ChattingFragment fragment = (ChattingFragment) chat.getSupportFragmentManager().findFragmentById(R.id.ytx_chatting_container);
        // Sending this text makes it the first row of the chat, which forwardFirstMessage then
        // long-presses.
        fragment.getFooter().setEditText("周五评审");
        fragment.getFooter().getChattingfooterBar().getmChattingSend().performClick();
        idle();

        // to a friend, from the friends tab
        MsgRetransmitActivity forward = forwardFirstMessage(chat, fragment);
        pickFriend(forward, friends[1]);
        confirm("周五评审");
        // After the send is confirmed, the forward screen closes and the text becomes the newest
        // message in the friend's chat.
        assertTrue(forward.isFinishing());
        assertEquals("周五评审", latestIn(friends[1]).getText());

        // to a group, from the groups tab
        forward = forwardFirstMessage(chat, fragment);
        View groupsTab = fragment(forward, GroupListFragment.class).getView();
        ListView groups = (ListView) groupsTab.findViewById(R.id.ytx_group_lv);
        // Only the saved group is listed, so row 0 is the one that is clicked.
        assertEquals(1, groups.getAdapter().getCount());
        groups.performItemClick(null, 0, 0);
        // the confirmation names the group and counts its members
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("我、周一、吴二（4人）"));
        confirm("周五评审");
        assertEquals("周五评审", latestIn(group[0]).getText());
    }

    @Test
    public void theGroupPickerCreatesAGroupOfThreeFriends() {
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        // Only records the picker's intent on main; the picker itself is built from that intent.
        RXPluginHelper.startSelectContacts(main);
        GroupSelectContacts picker = Robolectric.buildActivity(GroupSelectContacts.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Ticks all three friends and confirms, which creates the group and starts its chat.
        pick(picker, friends);

        Intent chat = shadowOf(picker).getNextStartedActivity();
        assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
        // The new chat's recipients extra carries the id of the created group, whose members are
        // then read from the local database.
        String groupId = chat.getStringExtra("recipients");
        List<String> members = DBRXGroupMemberTools.getInstance().queryMemberIds(groupId);
        for (String friend : friends) {
            // The member list is printed if the assertion fails.
            assertTrue(members.toString(), members.contains(friend));
        }
        assertTrue(picker.isFinishing());
    }

    @Test
    public void theConferencePickerReturnsItsMembersToANewConference() {
        final Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        final List<YHCConfMember> returned = new ArrayList<>();
        // The callback records the picked members, then creates an instant conference with them
        // that is entered directly. That creation is what starts the running screen from main.
        YHCConferenceMgr.getInstance().memberListener.onGetMembers(main, RETURN_TYPE.INSTANT_CONFERENCE, members -> {
            returned.addAll(members);
            YHCConfInfo info = new YHCConfInfo();
            info.setConfName("周会");
            info.setConfRoomId("room1");
            info.setEnterDirectly(true);
            info.setMemberList(members);
            YHCConferenceMgr.getInstance().createConference(main, info);
        }, null, 30);
        ConferenceSelectContactActivity picker = Robolectric.buildActivity(ConferenceSelectContactActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // friends[0] is picked before friends[2], and the returned list keeps that order: index 0
        // is friends[0] and index 1 carries names[2].
        pick(picker, friends[0], friends[2]);
        idle();

        assertEquals(2, returned.size());
        assertEquals(friends[0], returned.get(0).getAccount());
        assertEquals(names[2], returned.get(1).getName());
        // Members picked from contacts come back with isOutCall false.
        assertFalse(returned.get(0).isOutCall());
        assertTrue(picker.isFinishing());
        // getNextStartedActivity consumed the picker's intent earlier, so this call returns the
        // intent started by createConference.
        assertEquals(ConfRunningActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Releases the conference manager after the conference this test started.
        YHCConferenceMgr.getInstance().release(app);
    }

    @Test
    public void forwardingWithNobodyPickedDoesNothing() {
        ArrayList<RXMessage> messages = new ArrayList<>();
        MsgRetransmitUI picker = Robolectric.buildActivity(MsgRetransmitUI.class,
                new Intent(app, MsgRetransmitUI.class).putParcelableArrayListExtra("msg_ret", messages)).setup().get();
        // with nobody ticked the picker offers no confirm item, and an empty answer is refused
        assertNull(picker.getToolBar().getMenu().findItem(0));
        picker.handleSelectContact(null);
        // No dialog of any kind was opened.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(picker.isFinishing());
    }

    @Test
    public void groupMembersPickedForAMeetingComeBackAsTheResult() {
        String group = groupOfFriends();
        GroupConfSelectActivity picker = Robolectric.buildActivity(GroupConfSelectActivity.class,
                new Intent(app, GroupConfSelectActivity.class).putExtra(BaseIMSelectActivity.EXTRA_GROUP_ID, group)).setup().get();
        ListView list = (ListView) picker.findViewById(R.id.ytx_list);
        // Each row of this picker holds an RXGroupMember. Only the first two friends are ticked;
        // the signed-in creator and the third friend are not.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            String account = ((RXGroupMember) list.getAdapter().getItem(i)).getAccount();
            if (friends[0].equals(account) || friends[1].equals(account)) {
                list.getAdapter().getView(i, null, list).performClick();
            }
        }
        picker.getToolBar().getMenu().performIdentifierAction(0, 0);

        // The result comes back through setResult: RESULT_OK, with the ticked members as a
        // parcelable list under selectedContactList.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        ArrayList<RXGroupMember> picked = shadowOf(picker).getResultIntent().getParcelableArrayListExtra("selectedContactList");
        assertEquals(2, picked.size());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void aScannedTerminalCodeOpensTheConnectionPageOnlyFromAnAllowedHost() {
        Activity scanner = Robolectric.buildActivity(Activity.class).setup().get();
        // A code from a host that is not allowed starts nothing, yet the scanner screen is still
        // finished.
        QRCodeMgr.getInstance().listener.onScanned(scanner, "https://other.example/hw?a=3&b=hw001&c=conf1&d=room9");
        assertNull(shadowOf(scanner).getNextStartedActivity());
        assertTrue(scanner.isFinishing());

        scanner = Robolectric.buildActivity(Activity.class).setup().get();
        // The same query from the allowed host opens the connection page. Its ConfRoomDetail extra
        // carries the b value from the code.
        QRCodeMgr.getInstance().listener.onScanned(scanner, "https://hw.test.example/hw?a=3&b=hw001&c=conf1&d=room9");
        Intent page = shadowOf(scanner).getNextStartedActivity();
        assertEquals(YHCConnectionHardwareActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(2, page.getIntExtra("EnterPageType", 0));
        assertTrue(page.getStringExtra("ConfRoomDetail").contains("hw001"));
    }

    @Test
    public void friendsAddedInASingleChatsSettingsMakeAGroupWithIt() {
        com.yuntongxun.plugin.im.ui.contact.SinglePersonInfo settings = Robolectric.buildActivity(
                com.yuntongxun.plugin.im.ui.contact.SinglePersonInfo.class,
                new Intent(app, com.yuntongxun.plugin.im.ui.contact.SinglePersonInfo.class).putExtra("recipients", friends[0])).setup().get();
        // The add button starts the group picker with flag_group_type set to 1.
        settings.findViewById(R.id.add).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(1, next.getIntExtra("flag_group_type", 0));
        GroupSelectContacts picker = Robolectric.buildActivity(GroupSelectContacts.class, next).setup().get();
        // Only the other two friends are ticked; the chat's own partner, friends[0], is added
        // without being picked.
        pick(picker, friends[1], friends[2]);

        // The new group chat's intent is read from the settings screen's record, not the picker's.
        Intent chat = shadowOf(settings).getNextStartedActivity();
        assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
        List<String> members = DBRXGroupMemberTools.getInstance().queryMemberIds(chat.getStringExtra("recipients"));
        // All three friends, including the chat's partner, must be members of the new group.
        for (String friend : friends) {
            assertTrue(members.toString(), members.contains(friend));
        }
        assertTrue(settings.isFinishing());
    }

    @Test
    public void aFileWithoutItsLocalCopyIsNotForwarded() {
        RXMessage file = new RXMessage();
        file.setType(com.yuntongxun.ecsdk.ECMessage.Type.FILE);
        com.yuntongxun.ecsdk.im.ECFileMessageBody body = new com.yuntongxun.ecsdk.im.ECFileMessageBody();
        body.setFileName("纪要.doc");
        // This path is never written, so the file has no local copy.
        body.setLocalUrl(app.getCacheDir() + "/missing.doc");
        file.setBody(body);
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        final boolean[] forwarded = new boolean[1];
        // returnIds records the forward screen's intent on the chat activity. Its callback would
        // set the flag only if the forward went through.
        IMPluginManager.getInstance().returnIds(chat, new ArrayList<>(java.util.Collections.singletonList(file)), ids -> forwarded[0] = true);
        MsgRetransmitActivity forward = Robolectric.buildActivity(MsgRetransmitActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        idle();
        pickFriend(forward, friends[1]);
        confirm("纪要.doc");

        // After the confirm, a further dialog shows the no-forward message.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(app.getString(com.yuntongxun.youhui.R.string.chatting_message_multi_no_forward)));
        // The callback never ran, and the forward screen stays open.
        assertFalse(forwarded[0]);
        assertFalse(forward.isFinishing());
    }

    /** 我 -> 我的云盘 (UserImpl): a drive file shared to a friend goes out as the drive's cloud message (SkyDriveImpl). */
    @Test
    public void aDriveFileSentToAFriendArrivesInTheirChat() throws Exception {
        // Installs drive routes on the test server; their files and disks maps are what the drive
        // screens read.
        DiskRoutes disk = DiskRoutes.install(ContactTestSupport.server());
        DiskRoutes.StoredFile plan = new DiskRoutes.StoredFile();
        plan.filePubId = "801";
        plan.name = "plan.txt";
        plan.data = "the plan".getBytes("UTF-8");
        plan.userId = AppMgr.getAccount();
        plan.createdAt = "2026-12-01 10:00:00";
        // The file is stored under its pub id and also listed on the signed-in user's disk, so the
        // drive home shows it.
        disk.files.put(plan.filePubId, plan);
        disk.disks.put(AppMgr.getAccount(), new java.util.concurrent.CopyOnWriteArrayList<>(java.util.Collections.singletonList(plan)));

        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        // Records the drive home's intent on the bare activity; the screen is built from that
        // intent below.
        UserImpl.getInstance().onSkyDriveStart(me);
        // the server answers once the screen is laid out, as over a real network
        disk.hold = new java.util.concurrent.CountDownLatch(1);
        // The latch is set before setup and counted down only after setup returns, so the server's
        // answer comes after layout.
        SettingSkyDriveActivity home = Robolectric.buildActivity(SettingSkyDriveActivity.class, shadowOf(me).getNextStartedActivity()).setup().get();
        disk.hold.countDown();
        disk.hold = null;
        ArrayList<View> rows = new ArrayList<>();
        // Polls until a view showing the file name appears. findViewsWithText appends to rows, so
        // rows holds the match once the loop ends.
        LoginTestSupport.waitFor(() -> {
            home.getWindow().getDecorView().findViewsWithText(rows, "plan.txt", View.FIND_VIEWS_WITH_TEXT);
            return !rows.isEmpty();
        });
        // Enters select mode before a row is clicked.
        home.findViewById(com.yuntongxun.plugin.skydrive.R.id.sky_drive_select).performClick();
        View row = rows.get(0);
        // Climbs from the matching text view to the RecyclerView's direct child, the item's row,
        // which receives the click.
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        home.findViewById(com.yuntongxun.plugin.skydrive.R.id.sky_drive_share).performClick();
        // The share starts the forward screen after work off the main thread.
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity below
        // still gets it.
        LoginTestSupport.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        MsgRetransmitActivity forward = Robolectric.buildActivity(MsgRetransmitActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        idle();
        pickFriend(forward, friends[1]);
        // The confirm dialog shows the drive-file label instead of the file name.
        confirm("云盘文件");
        RXMessage sent = latestIn(friends[1]);
        // the chat shows it as the drive's file, to be fetched from its share address
        com.yuntongxun.ecsdk.im.ECFileMessageBody file = (com.yuntongxun.ecsdk.im.ECFileMessageBody) sent.getBody();
        assertEquals("plan.txt", file.getFileName());
        // The remote URL ends with the stored file's pub id, 801, so the chat fetches the file
        // from its share address.
        assertTrue(file.getRemoteUrl(), file.getRemoteUrl().endsWith("FilePubId=801"));
    }
}
