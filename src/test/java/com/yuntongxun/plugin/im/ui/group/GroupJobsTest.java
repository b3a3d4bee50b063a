/*
 * Robolectric tests that sign in against a stub app server, register three other users and create
 * a group from two of them, then drive the group's info screen, chats, pushed notices, sync
 * service, cloud history and conference start. They check what lands in the local database and
 * which activities get started. The @Before setup leaves groupId set and three members stored, and
 * every test starts from that state. Small helpers do the repeated work: open the info screen,
 * bind its footer row, confirm the latest dialog, and store a received text straight into the
 * database. Most steps end with idle() so queued main-looper work runs before an assertion, and
 * waitFor polls until background results arrive.
 */
package com.yuntongxun.plugin.im.ui.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.yuntongxun.plugin.login.LoginTestSupport.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.SDKCoreHelper;
import com.yuntongxun.plugin.common.common.dialog.RXAlertDialog;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.dao.bean.RXGroup;
import com.yuntongxun.plugin.im.dao.bean.RXGroupMember;
import com.yuntongxun.plugin.im.dao.bean.RXMessage;
import com.yuntongxun.plugin.im.dao.dbtools.DBECGroupTools;
import com.yuntongxun.plugin.im.dao.dbtools.DBECMessageTools;
import com.yuntongxun.plugin.im.dao.dbtools.DBRXConversationTools;
import com.yuntongxun.plugin.im.dao.dbtools.DBRXGroupMemberTools;
import com.yuntongxun.plugin.im.dao.dbtools.DBRXUserSettingTools;
import com.yuntongxun.plugin.im.manager.IMPluginManager;
import com.yuntongxun.plugin.im.manager.OnCreateGroupStateListener;
import com.yuntongxun.plugin.im.ui.contact.GroupMangerUI;
import com.yuntongxun.plugin.im.ui.group.adapter.GroupInfoViewHolder;
import com.yuntongxun.plugin.im.ui.group.model.GroupService;
import com.yuntongxun.plugin.im.ui.settings.EditConfigureActivity;
import com.yuntongxun.plugin.login.LoginTestSupport;
import com.yuntongxun.plugin.conference.conf.ConferenceService;
import com.yuntongxun.plugin.conference.view.activity.ConfRunningActivity;
import com.yuntongxun.ecsdk.stub.ShadowIGroupNative;
import com.yuntongxun.ecsdk.stub.ShadowIMNativeInterface;
import com.yuntongxun.plugin.common.view.ConfSettingItem;
import com.yuntongxun.plugin.common.view.SettingItem;
import com.yuntongxun.plugin.im.dao.bean.RXGroupNotice;
import com.yuntongxun.plugin.im.dao.dbtools.DBRXGroupNoticeTools;
import com.yuntongxun.plugin.im.service.GroupSyncService;
import com.yuntongxun.plugin.im.ui.chatting.ChattingActivity;
import com.yuntongxun.plugin.im.ui.chatting.ChattingJobsTest;
import com.yuntongxun.plugin.im.ui.chatting.SelectChatInfoActivity;
import com.yuntongxun.plugin.im.ui.chatting.fragment.ChattingFragment;
import com.yuntongxun.plugin.im.ui.contact.AtSomeoneUI;
import com.yuntongxun.plugin.im.ui.contact.SinglePersonInfo;
import org.json.JSONObject;
import com.yuntongxun.plugin.im.ui.history.HistoryMessageListAdapter;
import com.yuntongxun.plugin.im.ui.history.MessageHistoryActivity;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.stubs.IMHistoryRoutes;
import com.yuntongxun.plugin.common.RXConfig;
import com.yuntongxun.plugin.common.common.utils.MD5Util;
import com.yuntongxun.plugin.im.net.IMRequestService;
import com.yuntongxun.plugin.im.net.model.GetClientHistroyMsgRequest;
import com.yuntongxun.plugin.im.net.model.GetClientHistroyMsgResponse;
import com.yuntongxun.plugin.okhttp.common.BaseRequestService;
import retrofit2.Retrofit;
import com.yuntongxun.stubs.AppServer;
import com.yuntongxun.plugin.contact.dao.bean.Contact;
import com.yuntongxun.stubs.ConfRoutes;
import com.yuntongxun.stubs.ContactRoutes;
import com.yuntongxun.youhui.ui.activity.GroupSelectContacts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.yuntongxun.plugin.common.common.utils.MediaPlayTools;
import com.yuntongxun.plugin.im.ui.chatting.ReadMemberListActivity;
import org.robolectric.annotation.GraphicsMode;
import java.util.Arrays;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Base64;
import com.yuntongxun.youhui.ui.transfer.MsgRetransmitActivity;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import org.robolectric.shadows.ShadowEnvironment;
import java.util.List;

/** Groups after login: a group made from two friends, then each job of its info screen. */
@RunWith(RobolectricTestRunner.class)
public class GroupJobsTest {

    /**
     * Accounts for the three mobiles registered in the setup. The group is created with F2 and F3,
     * and F5 is the member invited or mentioned later.
     */
    static final String F2 = "u13800000042";
    static final String F3 = "u13800000043";
    static final String F5 = "u13800000045";

    /**
     * Set by the setup for every test. groupId is the id the create callback handed back.
     */
    Application app;
    String groupId;

    @Before
    public void signInAndCreateAGroup() throws Exception {
        // Set before the sign-in and SDK start, so anything that reads java.vm.name during setup
        // already sees the Dalvik value.
        System.setProperty("java.vm.name", "Dalvik");
        AppServer server = LoginTestSupport.server();
        // Contact routes are installed before anyone registers, so the member profiles asked for
        // during group creation can be answered.
        ContactRoutes.install(server);
        server.register("13800000042", "", "张二");
        server.register("13800000043", "", "张三");
        server.register("13800000045", "", "张五");
        // The owner signs in with the nickname 群主. Later tests expect that name as the owner's
        // default name in the group.
        LoginTestSupport.signIn(server, "13800000041", "123456", "群主");
        app = RuntimeEnvironment.getApplication();
        LoginTestSupport.bindClientService();
        // The SDK must be started for this account before createGroup, because the group is made
        // through it.
        SDKCoreHelper.initWithUser(app, AppMgr.getAccount(), "", "app", "token");
        idle();

        // A one-slot array lets the anonymous listener hand its result out. Success stores the id
        // and failure stores "". If no callback ran, the slot stays null, so the two assertions
        // below catch both a missing callback and a failure.
        final String[] created = new String[1];
        IMPluginManager.getInstance().createGroup(app, Arrays.asList(F2, F3), new OnCreateGroupStateListener() {
            public void onCreateStart() {
            }

            public void onCreateSuccess(String groupId) {
                created[0] = groupId;
            }

            public void onCreateFailed() {
                created[0] = "";
            }
        });
        // Runs the queued creation work so the callback has fired before groupId is read.
        idle();
        groupId = created[0];
        assertNotNull(groupId);
        assertFalse(groupId.isEmpty());
        // the members are stored once the app server has told their profiles
        LoginTestSupport.waitFor(() -> members().size() == 3);
    }

    /**
     * Builds the info screen through its whole lifecycle with the group_id extra. It then idles so
     * the screen's loads have filled its list before callers look at it.
     */
    GroupInfoActivity open() {
        GroupInfoActivity info = Robolectric.buildActivity(GroupInfoActivity.class,
                new Intent(app, GroupInfoActivity.class).putExtra("group_id", groupId)).setup().get();
        idle();
        return info;
    }

    /** The settings rows as the screen's adapter binds them (the footer is the last item). */
    public static GroupInfoViewHolder footer(Activity info) {
        // View type 4 is taken to be the footer of settings rows, bound at the last adapter
        // position. Each call makes and binds a new holder, so the texts and checks read from it
        // reflect the data at that moment and not an older binding.
        RecyclerView list = info.findViewById(R.id.recyclerview);
        RecyclerView.Adapter adapter = list.getAdapter();
        GroupInfoViewHolder footer = (GroupInfoViewHolder) adapter.createViewHolder(list, 4);
        adapter.bindViewHolder(footer, adapter.getItemCount() - 1);
        return footer;
    }

    /**
     * Clicks the positive button of the most recent dialog. A cast error follows if that dialog is
     * not an RXAlertDialog, so callers must open one just before.
     */
    static void confirm() {
        ((RXAlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Opens the name or notice editor from the row, types the text and saves it back to the info screen. */
    static void edit(GroupInfoActivity info, android.view.View row, String text) {
        // The row click starts the editor. Its intent is taken and the editor is built from it,
        // and performing menu item 0 saves the text into the editor's result. That result is then
        // delivered to the info screen with the same request intent, so the screen's request code
        // matches and it applies the change.
        row.performClick();
        Intent request = shadowOf(info).getNextStartedActivity();
        EditConfigureActivity editor = Robolectric.buildActivity(EditConfigureActivity.class, request).setup().get();
        ((EditText) editor.findViewById(R.id.content)).setText(text);
        editor.getToolBar().getMenu().performIdentifierAction(0, 0);
        shadowOf(info).receiveResult(request, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        idle();
    }

    /**
     * The query may return null. Turning that into an empty list lets waitFor and contains() run
     * before any member is stored.
     */
    List<String> members() {
        List<String> ids = DBRXGroupMemberTools.getInstance().queryMemberIds(groupId);
        return ids == null ? new java.util.ArrayList<String>() : ids;
    }

    /**
     * Returns null once the group row is deleted. Tests use this to tell that a dismiss or quit
     * took effect.
     */
    RXGroup stored() {
        return DBECGroupTools.getInstance().queryGroup(groupId);
    }

    @Test
    public void groupIsCreatedOpenedRenamedAndDismissed() throws Exception {
        assertNotNull(stored());
        GroupInfoActivity info = open();
        assertFalse(info.isFinishing());

        // Only the id and name are filled in. The stored name is then expected to follow the
        // renamed group.
        ECGroup renamed = new ECGroup();
        renamed.setGroupId(groupId);
        renamed.setName("发布小组");
        GroupService.modifyGroupInfo(renamed, 1);
        idle();
        assertEquals("发布小组", stored().getName());

        // After the dismiss, the local group row must be gone.
        GroupService.dismissGroup(groupId);
        idle();
        assertNull(stored());
    }

    @Test
    public void anOverLongNameIsCutToTwelveAndANoticeIsPosted() {
        GroupInfoActivity info = open();
        // The typed name has 14 characters and the stored one keeps the first 12. The 13th and
        // 14th (丙丁) are dropped.
        edit(info, info.findViewById(R.id.group_name), "一二三四五六七八九十甲乙丙丁");
        assertEquals("一二三四五六七八九十甲乙", stored().getName());

        // The notice is edited through the footer's row. Its text must reach both the stored group
        // and the row as it is rebound.
        edit(info, footer(info).declareItem, "周五发布");
        assertEquals("周五发布", stored().getDeclare());
        assertEquals("周五发布", footer(info).declareItem.getCheckTextView().getText().toString());
    }

    @Test
    public void myNicknameInTheGroupIsSavedAndKeptOnTheNextQuery() {
        GroupInfoActivity info = open();
        // before one is set, the user's own name as the app server keeps it
        assertEquals("群主", footer(info).nameInGroupItem.getCheckTextView().getText().toString());
        // The row opens an RXAlertDialog whose first field takes the nickname. confirm() then
        // saves it.
        footer(info).nameInGroupItem.performClick();
        RXAlertDialog dialog = (RXAlertDialog) ShadowDialog.getLatestDialog();
        dialog.firstEditText.setText("老大");
        confirm();
        assertEquals("老大", footer(info).nameInGroupItem.getCheckTextView().getText().toString());
        // opening the screen again queries the members anew
        info = open();
        assertEquals("老大", DBRXGroupMemberTools.getInstance().getMember(groupId, AppMgr.getAccount()).getDisplayName());
        assertEquals("老大", footer(info).nameInGroupItem.getCheckTextView().getText().toString());
    }

    @Test
    public void muteAndPinAreKeptInTheSettings() {
        GroupInfoActivity info = open();
        // Turning off the notify switch must clear both the per-chat sound setting and the group's
        // own notice flag.
        footer(info).notifyItem.setCheck(false);
        idle();
        assertFalse(DBRXUserSettingTools.getInstance().getSetting(groupId).isSoundEnabled());
        assertFalse(stored().isNotice());

        // The pin is toggled through the checked text view's click. The setting and the rebuilt
        // row's check must both show it.
        footer(info).topChatItem.getCheckedTextView().performClick();
        idle();
        assertTrue(DBRXUserSettingTools.getInstance().getSetting(groupId).isTop());
        assertTrue(footer(info).topChatItem.isChecked());
    }

    /** Stores a text from F2 in the chat with session, as the chat stores what arrives; returns the chat's thread. */
    static long received(String session, String text) {
        // Gets or creates the conversation row for the session so the message can be linked to it.
        long thread = DBRXConversationTools.getInstance().getOrCreateConversation(session).getConversationId();
        ECMessage received = ECMessage.createECMessage(ECMessage.Type.TXT);
        received.setBody(new ECTextMessageBody(text));
        // The id is derived from the text's hash so a test can find the message again later. The
        // search test looks it up this way to compare row ids.
        received.setMsgId("m" + text.hashCode());
        received.setForm(F2);
        received.setTo(session);
        received.setSessionId(session);
        received.setDirection(ECMessage.Direction.RECEIVE);
        received.setMsgStatus(ECMessage.MessageStatus.SUCCESS);
        RXMessage message = RXMessage.fromECMessage(received);
        // Links the message to the conversation. Message counts and clearing work per conversation
        // id.
        message.setSid((int) thread);
        DBECMessageTools.getInstance().insertMessage(message);
        return thread;
    }

    @Test
    public void clearingTheHistoryEmptiesTheChatButKeepsIt() {
        // The count of 2 is the invite notice left by the group creation plus this one text.
        long thread = received(groupId, "旧消息");
        // the notice of the members I invited, and the text
        assertEquals(2, DBECMessageTools.getInstance().getMessageCount(thread));

        GroupInfoActivity info = open();
        // Clearing asks for confirmation. Afterwards the thread holds no messages, yet the
        // conversation row still exists.
        footer(info).clearMsgItem.performClick();
        confirm();
        assertEquals(0, DBECMessageTools.getInstance().getMessageCount(thread));
        assertNotNull(DBRXConversationTools.getInstance().queryByContactId(groupId));
    }

    @Test
    public void aMemberIsInvitedAndOneRemoved() throws Exception {
        GroupInfoActivity info = open();
        RecyclerView list = info.findViewById(R.id.recyclerview);
        RecyclerView.Adapter adapter = list.getAdapter();
        // With 3 members the adapter holds 3 + 4 = 7 items, and members sit at positions 1 to 3.
        // The add cell is at 7 - 3 = 4, three from the end; the footer is last.
        int add = adapter.getItemCount() - 3;
        RecyclerView.ViewHolder cell = adapter.createViewHolder(list, adapter.getItemViewType(add));
        adapter.bindViewHolder(cell, add);
        cell.itemView.performClick();
        // the app's ChattingImpl opens its picker, which is handed the members already in; u5 is picked
        Intent pick = shadowOf(info).getNextStartedActivity();
        assertEquals(GroupSelectContacts.class.getName(), pick.getComponent().getClassName());
        // All three current members are passed as not selectable, so the picker cannot add them
        // again.
        assertEquals(3, pick.getParcelableArrayListExtra("extra_no_select_contact").size());
        // Picking F5 invites them. The wait covers the invite and member query running in the
        // background.
        Robolectric.buildActivity(GroupSelectContacts.class, pick).setup().get()
                .handleSelectContact(java.util.Collections.singletonList(new Contact(F5)));
        LoginTestSupport.waitFor(() -> members().contains(F5));
        // An idle follows the wait so the adapter sees the new member before it is counted. Four
        // members plus four fixed items gives 8.
        idle();
        List<String> ids = members();
        assertEquals(4 + 4, adapter.getItemCount());

        // View type 1 is a member cell. Member i is bound at position 1 + i, so F5's delete button
        // is pressed on its own cell.
        RecyclerView.ViewHolder member = adapter.createViewHolder(list, 1);
        adapter.bindViewHolder(member, 1 + ids.indexOf(F5));
        member.itemView.findViewById(R.id.ytx_del).performClick();
        confirm();
        assertFalse(members().contains(F5));
        // After removal the count drops back to 3 + 4 = 7.
        assertEquals(3 + 4, adapter.getItemCount());
    }

    @Test
    public void aGroupMadeWithTwoFriendsSaysWhomIInvited() throws Exception {
        // the company takes this account in, so its directory holds me too
        AppServer server = LoginTestSupport.server();
        ContactRoutes.install(server).employee(AppMgr.getAccount(), "群主", "13800000041", 1, "经理", 1);
        server.userByMobile("13800000041").addProperty("CompanyUserId", "company1");
        // Pushes a profile notice for this account so the app reloads its employee record. The
        // wait below holds until that record can be queried.
        ShadowIMNativeInterface.profileNotice(2, AppMgr.getAccount());
        LoginTestSupport.waitFor(() -> IMPluginManager.getInstance().queryEmployee(AppMgr.getAccount()) != null);

        // 发起群聊: two friends are picked, the group is made and its chat opens
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        com.yuntongxun.youhui.common.helper.RXPluginHelper.startSelectContacts(main);
        GroupSelectContacts picker = Robolectric.buildActivity(GroupSelectContacts.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        picker.handleSelectContact(Arrays.asList(new Contact(F2), new Contact(F3)));
        Intent[] chat = new Intent[1];
        // Group creation runs in the background, so the picker's started chat intent is polled
        // for. The assignment inside the lambda keeps it for the next line.
        LoginTestSupport.waitFor(() -> (chat[0] = shadowOf(picker).getNextStartedActivity()) != null);
        ChattingActivity opened = Robolectric.buildActivity(ChattingActivity.class, chat[0]).setup().get();
        idle();
        ChattingFragment fragment = (ChattingFragment) opened.getSupportFragmentManager().findFragmentById(R.id.ytx_chatting_container);
        // A new group's chat holds exactly one row: the invite notice, naming both friends by
        // their registered nicknames.
        assertEquals(1, fragment.getAdapter().getCount());
        android.view.View row = fragment.getAdapter().getView(0, null, fragment.getListView());
        assertEquals("我邀请张二、张三加入群聊",
                ((android.widget.TextView) row.findViewById(R.id.chatting_content_itv)).getText().toString());
    }

    @Test
    public void theOwnerIsTransferredThenTheFormerOwnerQuits() {
        GroupInfoActivity info = open();
        footer(info).managerItem.performClick();
        Intent manage = shadowOf(info).getNextStartedActivity();
        assertEquals(GroupMangerUI.class.getName(), manage.getComponent().getClassName());
        GroupMangerUI manager = Robolectric.buildActivity(GroupMangerUI.class, manage).setup().get();
        idle();
        android.widget.ListView members = manager.findViewById(R.id.chatroom_member_lv);
        // Scans the member list for F2's row and clicks it to make F2 the owner. The confirm
        // dialog follows, and after it the chat screen is started.
        for (int i = 0; i < members.getAdapter().getCount(); i++) {
            if (F2.equals(((RXGroupMember) members.getAdapter().getItem(i)).getVoipAccount())) {
                members.performItemClick(null, i, 0);
            }
        }
        confirm();
        assertEquals("com.yuntongxun.plugin.im.ui.chatting.ChattingActivity",
                shadowOf(manager).getNextStartedActivity().getComponent().getClassName());

        // A new info screen reads the changed owner. Since this account no longer owns the group,
        // the red button reads 群退出 text (str_group_quit), not the dismiss text.
        info = open();
        assertEquals(F2, stored().getOwner());
        assertEquals(info.getString(R.string.str_group_quit), footer(info).redButton.getText().toString());
        footer(info).redButton.performClick();
        // Quitting removes the group row and all its stored members, and it finishes the info
        // screen.
        confirm();
        assertNull(stored());
        assertEquals(0, members().size());
        assertTrue(info.isFinishing());
    }

    @Test
    public void theGroupsCloudHistoryLoadsFromTheRestHost() throws Exception {
        // A freshly started server has the history routes installed. The group message is sent
        // through the SDK first, so the cloud history has one entry to return.
        AppServer server = AppServer.start();
        IMHistoryRoutes.install(server);
        ECMessage sent = ECMessage.createECMessage(ECMessage.Type.TXT);
        sent.setTo(groupId);
        sent.setBody(new ECTextMessageBody("云端的消息"));
        ECDevice.getECChatManager().sendMessage(sent, null);
        idle();

        GroupInfoActivity info = open();
        footer(info).historyItem.performClick();
        MessageHistoryActivity history = Robolectric.buildActivity(MessageHistoryActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        android.widget.ListView list = history.findViewById(R.id.chatting_history_lv);
        // The list has header or footer views, so its adapter is a wrapper. The history adapter is
        // taken from inside it.
        final HistoryMessageListAdapter adapter =
                (HistoryMessageListAdapter) ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // The history loads in the background. The count is waited for to become non-zero and must
        // then be exactly 1.
        LoginTestSupport.waitFor(() -> adapter.getCount() > 0);
        assertEquals(1, adapter.getCount());
        assertEquals("云端的消息", adapter.getMessage(0).getText());
    }

    @Test
    public void aHistoryClientKeepsItsOwnSignatureWhenAnotherIsMadeBeforeItRuns() throws Exception {
        IMHistoryRoutes.install(AppServer.start());
        String time = "20240102030405";
        // Two clients are built with times one second apart, and the second is built before the
        // first sends anything. The first call is signed with the uppercase MD5 of APP_ID,
        // APP_TOKEN and the first client's own time. The success code 000000 is expected back.
        Retrofit first = BaseRequestService.createRetrofit(RXConfig.REST_HOST, RXConfig.APP_ID, time);
        BaseRequestService.createRetrofit(RXConfig.REST_HOST, RXConfig.APP_ID, "20240102030406");
        GetClientHistroyMsgResponse answer = first.create(IMRequestService.class).getClientHistroyMsg(RXConfig.APP_ID,
                MD5Util.md5(RXConfig.APP_ID + RXConfig.APP_TOKEN + time).toUpperCase(), new GetClientHistroyMsgRequest())
                .execute().body();
        assertEquals("000000", answer.getStatusCode());
    }

    /** The group server's notice of this group (its domain), pushed to this account through the SDK. */
    void notice(JSONObject domain) {
        // Pushes the domain through the group native shadow, then idles so the app has stored and
        // shown it before the caller checks.
        ShadowIGroupNative.notice(groupId, domain);
        idle();
    }

    String lastShown() {
        // Takes the newest message in the whole table. It must belong to this group's conversation
        // before its text is returned.
        List<RXMessage> messages = DBECMessageTools.getInstance().query();
        RXMessage shown = messages.get(messages.size() - 1);
        assertEquals(DBRXConversationTools.getInstance().getConversationId(groupId), shown.getSid());
        return shown.getText();
    }

    @Test
    public void aNoticeArrivingThroughTheSdkIsShownInTheGroupChat() throws Exception {
        // One notice changes both the group name and the declared notice. The name is stored, and
        // a line naming 张二 is shown in the chat.
        notice(new JSONObject().put("auditType", 10).put("groupName", "新名字").put("member", F2).put("nickName", "张二")
                .put("ext", "{\"groupDeclared\":\"明天开会\"}"));
        assertEquals("新名字", stored().getName());
        // the app's ChattingImpl names the member by the friend's name
        assertEquals("张二 修改了群公告", lastShown());
        List<RXGroupNotice> notices = DBRXGroupNoticeTools.getInstance().query();
        // Each notice is also kept in the group notice table under this group's id.
        assertEquals(groupId, notices.get(notices.size() - 1).getGroupId());

        // notices that carry no nickname are shown too
        notice(new JSONObject().put("auditType", 14).put("admin", F2)
                .put("memberList", "[{\"member\":\"" + F5 + "\",\"nickName\":\"张五\"}]"));
        assertEquals("张二邀请张五加入群聊", lastShown());
        notice(new JSONObject().put("auditType", 2).put("member", F3).put("confirm", 1));
        assertEquals("张三 邀请你加入群聊", lastShown());
        notice(new JSONObject().put("auditType", 3).put("member", F2));
        assertEquals("张二 加入了群聊", lastShown());
        // a join request waits in the group notices for the owner's 同意/拒绝
        notice(new JSONObject().put("auditType", 1).put("member", F5).put("declared", "我是张五"));
        // A join request is stored with the member, the reason they gave and a confirm value of 1.
        // It is not answered by the test.
        notices = DBRXGroupNoticeTools.getInstance().query();
        RXGroupNotice request = notices.get(notices.size() - 1);
        assertEquals(F5, request.getMember());
        assertEquals("我是张五", request.getDeclared());
        assertEquals(1, request.getConfirm());
    }

    @Test
    public void groupsAreSyncedWhenTheSdkConnects() throws Exception {
        // Deleting the local group first means only the sync service can bring it back.
        DBECGroupTools.getInstance().deleteGroup(stored());
        assertNull(stored());
        // the connect broadcast reached the manifest's GroupSyncReceiver, which started the service
        Intent sync = shadowOf(app).getNextStartedService();
        // Other services may have been started before it. Started-service intents are drained
        // until the GroupSyncService one is found; null ends the scan and fails the assertion.
        while (sync != null && !GroupSyncService.class.getName().equals(sync.getComponent().getClassName())) {
            sync = shadowOf(app).getNextStartedService();
        }
        assertNotNull(sync);
        // Runs the service's work on the test thread. The group is then waited for to be stored
        // again under the same id.
        Robolectric.buildIntentService(GroupSyncService.class, sync).handleIntent();
        LoginTestSupport.waitFor(() -> stored() != null);
        assertEquals(groupId, stored().getGroupId());
    }

    @Test
    public void theMembersAreListedAndOneIsPickedToMention() {
        GroupInfoActivity info = open();
        // The "all members" text opens the mention screen in list mode, showing all three members.
        footer(info).allText.performClick();
        AtSomeoneUI all = Robolectric.buildActivity(AtSomeoneUI.class, shadowOf(info).getNextStartedActivity()).setup().get();
        idle();
        android.widget.ListView members = all.findViewById(R.id.chatroom_member_lv);
        assertEquals(3, members.getAdapter().getCount());

        // the chat's "@" opens the same screen to pick one
        Intent pick = new Intent(app, AtSomeoneUI.class).putExtra("extra_group_id", groupId).putExtra("extra_purpose_type", 0);
        AtSomeoneUI mention = Robolectric.buildActivity(AtSomeoneUI.class, pick).setup().get();
        idle();
        members = mention.findViewById(R.id.chatroom_member_lv);
        // Positions below the header count are header views. The scan starts after them so getItem
        // returns members.
        int header = members.getHeaderViewsCount();
        for (int i = header; i < members.getAdapter().getCount(); i++) {
            if (F3.equals(((RXGroupMember) members.getAdapter().getItem(i)).getVoipAccount())) {
                // Picking F3 finishes the screen, with F3's account in the result under
                // select_conv_user.
                members.performItemClick(null, i, 0);
            }
        }
        assertTrue(mention.isFinishing());
        assertEquals(F3, shadowOf(mention).getResultIntent().getStringExtra("select_conv_user"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text as wide as a phone draws it
    public void aTapOnMyVoiceInTheGroupChatPlaysItAndItsUnreadOpensTheReadList() throws Exception {
        ChattingActivity chat = ChattingJobsTest.open(groupId, false).get();
        ChattingFragment fragment = ChattingJobsTest.fragmentOf(chat);
        // Records and sends a voice message in the group chat. The last drawn row is then read
        // back.
        ChattingJobsTest.recordVoice(chat, fragment);

        View row = ChattingJobsTest.lastRowDrawn(fragment.getListView());
        // Two other members have not read it, hence 2人未读.
        assertEquals("2人未读", ((TextView) row.findViewById(R.id.chatting_read)).getText().toString());
        // Tapping the bubble plays the voice and starts no activity. Only the unread label opens
        // the read-member list.
        LoginTestSupport.tap((View) row.findViewById(R.id.chatting_voice_duration_tv).getParent()); // the bubble
        assertNull("the tap at my voice bubble's centre opened the read list", shadowOf(chat).getNextStartedActivity());
        assertTrue(MediaPlayTools.getInstance().isPlaying());

        LoginTestSupport.tap(ChattingJobsTest.lastRowDrawn(fragment.getListView()).findViewById(R.id.chatting_read));
        assertEquals(ReadMemberListActivity.class.getName(),
                shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void myLinkForwardedToTheGroupShowsItsUnreadBesideTheBubbleAndATapOpensTheReadList() throws Exception {
        // Saving the group to contacts is expected to list it on the forward screen's 群组 tab. The
        // item click below assumes it is the first row there.
        footer(open()).saveToGroupItem.getCheckedTextView().performClick(); // the group is kept in my contacts
        idle();
        // 张二 sends me a link whose picture the app server holds; the chat keeps the picture on the card
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppServer server = LoginTestSupport.server();
        // A 720x400 PNG is served under both the thumbnail and the full name. The card can then
        // load its picture whichever one it asks for.
        Bitmap picture = Bitmap.createBitmap(720, 400, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        server.files.put("news.png_thum", png.toByteArray());
        server.files.put("news.png", png.toByteArray());
        String link = new JSONObject().put("title", "季度发布").put("desc", "新品发布会的议程、嘉宾名单与报名方式都在这里").put("url", "https://example.com/news").toString();
        // The link's title, description and URL travel base64 encoded in extOpts, and the file URL
        // points at the thumbnail on the stub server.
        ShadowIMNativeInterface.receive(new JSONObject().put("msgId", "9501").put("msgType", 8).put("msgSender", F2)
                .put("msgReceiver", AppMgr.getAccount()).put("msgDateCreated", Long.toString(System.currentTimeMillis()))
                .put("msgFileUrl", "https://127.0.0.1:" + server.port() + "/files/news.png_thum")
                .put("extOpts", Base64.encodeToString(link.getBytes(), Base64.NO_WRAP)));
        idle();
        // held on in his chat, 转发, then the group on the forward screen's 群组 tab, then 发送
        ChattingActivity single = ChattingJobsTest.open(F2, false).get();
        // A long click on the link bubble opens the message menu. Its 转发 entry is found by text in
        // the dialog's views.
        ChattingJobsTest.lastRowDrawn(ChattingJobsTest.fragmentOf(single).getListView()).findViewById(R.id.chatting_click_area).performLongClick();
        idle();
        ArrayList<View> menu = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(menu, app.getString(R.string.app_forward), View.FIND_VIEWS_WITH_TEXT);
        LoginTestSupport.tap(menu.get(0));
        Activity forward = Robolectric.buildActivity(MsgRetransmitActivity.class,
                shadowOf(single).getNextStartedActivity()).setup().get();
        idle();
        // the 群组 tab's page slides in only as it is drawn, so its list is handed the tap on the group's row
        ((ListView) forward.findViewById(R.id.ytx_group_lv)).performItemClick(null, 0, 0);
        // Confirms the send dialog the forward screen opens for the picked group.
        confirm();

        ChattingActivity chat = ChattingJobsTest.open(groupId, false).get();
        ListView list = ChattingJobsTest.fragmentOf(chat).getListView();
        View unread = ChattingJobsTest.lastRowDrawn(list).findViewById(R.id.chatting_read);
        int[] at = new int[2];
        // The unread label's on-screen x range must lie inside the list's width: its left at 0 or
        // more, and its right at or below the width.
        unread.getLocationOnScreen(at);
        assertTrue("my link's unread is drawn at x " + at[0] + ".." + (at[0] + unread.getWidth()) + ", off the screen",
                at[0] >= 0 && at[0] + unread.getWidth() <= list.getWidth());
        LoginTestSupport.tap(unread);
        assertEquals("the tap at my link's unread opened no read list", ReadMemberListActivity.class.getName(),
                shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
        LoginTestSupport.tap(ChattingJobsTest.lastRowDrawn(list).findViewById(R.id.chatting_click_area));
        // The bubble tap must start a page whose rawUrl extra is the link's URL.
        assertEquals("the tap at the link's bubble opened no page of it", "https://example.com/news",
                shadowOf(chat).getNextStartedActivity().getStringExtra("com.yuntongxun.rongxin_rawUrl"));
    }

    @Test
    public void aSingleChatIsMutedPinnedAndSearched() {
        // Two received texts both contain 发布, so a search for it should list exactly two results.
        received(F2, "周五的发布");
        received(F2, "下周一的发布");
        SinglePersonInfo single = Robolectric.buildActivity(SinglePersonInfo.class,
                new Intent(app, SinglePersonInfo.class).putExtra("recipients", F2)).setup().get();
        ((ConfSettingItem) single.findViewById(R.id.news_notify)).setCheck(false);
        ((SettingItem) single.findViewById(R.id.top_chat)).getCheckedTextView().performClick();
        idle();
        assertFalse(DBRXUserSettingTools.getInstance().getSetting(F2).isSoundEnabled());
        assertTrue(DBRXUserSettingTools.getInstance().getSetting(F2).isTop());

        single.findViewById(R.id.select_chatinfo).performClick();
        SelectChatInfoActivity search = Robolectric.buildActivity(SelectChatInfoActivity.class,
                shadowOf(single).getNextStartedActivity()).setup().get();
        idle();
        // 查找聊天内容 opens with its field shown and focused: no tap on 搜索 is needed to type.
        MenuItem find = search.getToolBar().getMenu().findItem(R.id.ytx_menu_search);
        // search_src_text is the framework id of the SearchView's text field. It is looked up by
        // name in the system resources.
        EditText field = (EditText) find.getActionView().findViewById(Resources.getSystem().getIdentifier("search_src_text", "id", "android"));
        assertTrue("查找聊天内容 opens with only the 搜索 icon: its field is not shown and focused (open "
                + find.isActionViewExpanded() + ", shown " + field.isShown() + ", focused " + field.hasFocus() + ")",
                field.isShown() && field.hasFocus());
        field.setText("发布");
        idle();
        android.widget.ListView results = search.findViewById(R.id.ytx_search_chat_content_lv);
        assertEquals("typing 发布 does not list the two messages that hold it", 2, results.getAdapter().getCount());
        assertEquals(android.view.View.VISIBLE, results.getVisibility());
        // a finger on a result's text opens the chat at that message
        View monday = null;
        // Only drawn result rows are scanned. The one whose text is 下周一的发布 becomes the tap target.
        for (int i = 0; i < results.getChildCount(); i++) {
            TextView shown = results.getChildAt(i).findViewById(R.id.chat_msg);
            if ("下周一的发布".equals(shown.getText().toString())) {
                monday = shown;
            }
        }
        assertNotNull("the result 下周一的发布 is not drawn", monday);
        LoginTestSupport.tap(monday);
        Intent chat = shadowOf(search).getNextStartedActivity();
        assertNotNull("a tap on the result 下周一的发布 opened nothing", chat);
        assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
        // The chat must open at the tapped message's row id. The default of -1 marks a missing
        // msg_local_id extra.
        assertEquals("the chat opened at another message than the tapped 下周一的发布",
                (long) DBECMessageTools.getInstance().getMessageByMsgId("m" + "下周一的发布".hashCode()).getRowId(),
                chat.getLongExtra("msg_local_id", -1));
        // 开会 matches neither message, so the empty-result text becomes visible.
        field.setText("开会");
        idle();
        assertEquals(android.view.View.VISIBLE, search.findViewById(R.id.ytx_empty_search_result_tv).getVisibility());
    }

    @Test
    public void aGroupConferenceStartsWithTheMembersNotLeftOut() throws Exception {
        // the company's conference room, which the conference plugin finds on the app server
        ConfRoutes.install(LoginTestSupport.server()).addRoom("room1", "云会议室", 1, 50, 240);
        // the group chat's "more" panel asks for a voice conference
        Intent request = new Intent(app, StartGroupConfActivity.class)
                .putExtra("StartGroupConfActivity_group_id", groupId).putExtra("StartGroupConfActivity_group_conf_type", 1);
        StartGroupConfActivity start = Robolectric.buildActivity(StartGroupConfActivity.class, request).setup().get();
        // The grid lists the group's other members, two before any removal.
        RecyclerView grid = start.findViewById(R.id.group_conf_members_rv);
        assertEquals(2, grid.getAdapter().getItemCount());
        StartGroupConfMemberAdapter adapter = (StartGroupConfMemberAdapter) grid.getAdapter();
        // The member order is not fixed, so F3's position is worked out from the first item.
        int f3 = F3.equals(adapter.getMember(0).getAccount()) ? 0 : 1;
        // The idle lets the grid lay out, so findViewHolderForAdapterPosition returns a bound
        // holder.
        idle();
        grid.findViewHolderForAdapterPosition(f3).itemView.findViewById(R.id.ytx_del).performClick();
        assertEquals(1, grid.getAdapter().getItemCount());

        start.findViewById(R.id.group_conf_start_btn).performClick();
        Intent[] running = new Intent[1];
        // Starting the conference runs in the background. The started activity intent is polled
        // for and kept.
        LoginTestSupport.waitFor(() -> (running[0] = shadowOf(start).getNextStartedActivity()) != null);
        idle();
        assertEquals(ConfRunningActivity.class.getName(), running[0].getComponent().getClassName());
        // the conference is set up with me and the member that stayed
        List<String> called = new java.util.ArrayList<>();
        // The members handed to the conference service are collected in order. This account comes
        // first, then F2, the member that stayed.
        for (com.yuntongxun.plugin.conference.bean.YHCConfMember m : ConferenceService.getInstance().confMembers) {
            called.add(m.getAccount());
        }
        assertEquals(Arrays.asList(AppMgr.getAccount(), F2), called);
    }
}
