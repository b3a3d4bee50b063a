/*
 * Robolectric tests of chat features. Each test starts from the chat with a friend that
 * ChattingActivityTest opens in @Before, and reuses that object's app, fragment, list and footer
 * through the chat field. Messages from the friend are JSON built by fromFriend, given to the
 * stubbed native receive by push, and followed by an idle. Files, pictures, voice and video are
 * written to disk and handed to the fragment through onActivityResult or touch events; drawn, tap
 * and tapBubble then touch rows where the list really draws them. Every pushed message carries a
 * server version, and the tests pick versions that come after the ones their own sent messages
 * used.
 */
package com.yuntongxun.plugin.im.ui.chatting;

import static com.yuntongxun.plugin.im.ui.chatting.ChattingActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECImageMessageBody;
import com.yuntongxun.plugin.common.common.dialog.RXAlertDialog;
import com.yuntongxun.plugin.common.common.utils.UserData;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.dao.bean.RXMessage;
import com.yuntongxun.plugin.im.manager.IMPluginManager;
import com.yuntongxun.plugin.im.ui.chatting.fragment.ChattingFragment;
import com.yuntongxun.plugin.im.ui.file.FileDownLoadActivity;
import com.yuntongxun.plugin.im.ui.multi.MultiMessageInfoActivity;
import com.yuntongxun.plugin.im.ui.sight.SightPlayActivity;
import com.yuntongxun.plugin.im.ui.sight.SightVideoPlayUI;
import com.yuntongxun.plugin_smallvideo.CameraActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** The chat's other jobs, each from the chat with a friend that ChattingActivityTest opens. */
@RunWith(RobolectricTestRunner.class)
public class ChattingJobsTest {

    /**
     * JUnit creates a new instance for each test method, so each test gets its own
     * ChattingActivityTest and its own chat.
     */
    final ChattingActivityTest chat = new ChattingActivityTest();

    @Before
    public void openAChatWithAFriend() throws Exception {
        chat.openAChatWithAFriend();
    }

    /** Opens a chat as the app's screens do (IMPluginManager.startSingChat). */
    public static ActivityController<ChattingActivity> open(String id, boolean fileTransfer) {
        // A plain activity acts as the caller, so its shadow can hand back the intent that
        // startSingChat starts.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        IMPluginManager.getInstance().startSingChat(from, id, fileTransfer);
        ActivityController<ChattingActivity> controller =
                Robolectric.buildActivity(ChattingActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        idle();
        return controller;
    }

    public static ChattingFragment fragmentOf(ChattingActivity activity) {
        return (ChattingFragment) activity.getSupportFragmentManager().findFragmentById(R.id.ytx_chatting_container);
    }

    /** A message from the friend as the server pushes it to this client, under this version. */
    static JSONObject fromFriend(String id, int msgType, int version) throws Exception {
        // The creation time is the current time in milliseconds, sent as a string. Callers add
        // msgContent, msgDomain or file fields to the object this returns.
        return new JSONObject().put("msgId", id).put("msgType", msgType).put("version", version)
                .put("msgSender", ChattingActivityTest.FRIEND).put("msgReceiver", ChattingActivityTest.ME)
                .put("msgDateCreated", Long.toString(System.currentTimeMillis()));
    }

    static String base64(String text) {
        // NO_WRAP keeps the encoding on one line. getBytes() uses the JVM's default charset.
        return android.util.Base64.encodeToString(text.getBytes(), android.util.Base64.NO_WRAP);
    }

    /** This friend's profile is on this phone, as the contacts keep it, so the app names them. */
    static void friendNamed(String account, String nick) {
        com.yuntongxun.plugin.okhttp.pbsbase.Profile friend = new com.yuntongxun.plugin.okhttp.pbsbase.Profile();
        friend.setUserId(account);
        friend.setNickName(nick);
        com.yuntongxun.plugin.contact.dao.DBProfileTools.getInstance().insert(friend, true);
    }

    static void push(JSONObject message) {
        // The idle lets the chat handle the message before the caller checks the list.
        com.yuntongxun.ecsdk.stub.ShadowIMNativeInterface.receive(message);
        idle();
    }

    /**
     * A file from the friend: one this account uploaded before, pushed back as the friend's message
     * under the server's next version (this account's sent messages took the earlier ones).
     */
    static void receiveFile(String id, int msgType, RXMessage uploaded, String userData, int version) throws Exception {
        // With a null userData, the message reuses the uploaded message's own user data. The file
        // URL and name come from the uploaded body, so the pushed message points at a file the
        // stub server already holds.
        push(fromFriend(id, msgType, version).put("msgDomain", base64(userData == null ? uploaded.getUserData() : userData))
                .put("msgFileUrl", ((ECFileMessageBody) uploaded.getBody()).getRemoteUrl())
                .put("msgFileName", ((ECFileMessageBody) uploaded.getBody()).getFileName()));
    }

    /** Sends a file of this content to the friend, as the chat's file picker does; the sent message. */
    RXMessage sendFile(String name, byte[] content) throws Exception {
        // External storage is marked as mounted for the chat's file handling.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File file = new File(chat.app.getCacheDir(), name);
        Files.write(file.toPath(), content);
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(file.getAbsolutePath());
        // The file's path goes back to the fragment in the choosed_file_path_list extra, the same
        // way the file picker's result would deliver it.
        chat.fragment.onActivityResult(42, Activity.RESULT_OK, new Intent().putStringArrayListExtra("choosed_file_path_list", chosen));
        idle();
        // the app's preview (ChattingImpl) is confirmed
        ((RXAlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The message returned is the last one shown after the preview is confirmed.
        return chat.last();
    }

    /** A picture of this size in the cache folder. */
    File picture(String name, int width, int height) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File picture = new File(chat.app.getCacheDir(), name);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            // A blank ARGB_8888 bitmap of the requested size is written as PNG; PNG is lossless,
            // so the quality of 100 has no effect.
            android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return picture;
    }

    /** Clicks the view of the message's row that carries the row's click tag. */
    void click(int position, int viewId) {
        chat.row(position).findViewById(viewId).performClick();
        idle();
    }

    /** This view of the message's row where the chat's list draws it, the list scrolled to the row. */
    View drawn(int position, int viewId) {
        // Header views come before the messages in the ListView. The adapter position is shifted
        // by the header count, the list scrolls there, and the child index is taken relative to
        // the first visible row. For example, with 1 header, position 3 becomes 4, and if the
        // first visible row is 2, the result is child 2.
        int at = position + chat.list.getHeaderViewsCount();
        chat.list.setSelection(at);
        idle();
        return chat.list.getChildAt(at - chat.list.getFirstVisiblePosition()).findViewById(viewId);
    }

    /** A finger's tap at the centre of where the screen draws this view: down and up on the chat's window. */
    void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The x and y are the view's centre in window coordinates: its window origin plus half its
        // width or height.
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View window = view.getRootView();
        // The down and up events go to the root view at 0 and 50 ms. Hit-testing therefore picks
        // whatever is drawn under that point, as it would for a finger, unlike performClick on the
        // view itself.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** A tap at the centre of the bubble the message's row draws around this view of it. */
    void tapBubble(int position, int contentId) {
        View bubble = drawn(position, contentId);
        // The loop walks up from the content view until its parent is chatting_content_area; the
        // view just below that area is treated as the bubble.
        while (((View) bubble.getParent()).getId() != R.id.chatting_content_area) {
            bubble = (View) bubble.getParent();
        }
        tap(bubble);
    }

    /** The group chat with two friends, made as the friends screen makes it. */
    ActivityController<ChattingActivity> openGroupChat() {
        // A one-element array carries the new group id out of the listener.
        final String[] created = new String[1];
        IMPluginManager.getInstance().createGroup(chat.app, java.util.Arrays.asList(ChattingActivityTest.FRIEND, "13800000003"),
                new com.yuntongxun.plugin.im.manager.OnCreateGroupStateListener() {
                    public void onCreateStart() {
                    }

                    public void onCreateSuccess(String groupId) {
                        created[0] = groupId;
                    }

                    public void onCreateFailed() {
                    }
                });
        idle();
        // The group must have been created during the idle above, before the chat is opened.
        assertNotNull(created[0]);
        return open(created[0], false);
    }

    @Test
    public void aDraftIsKeptWhenLeavingTheChat() {
        chat.footer.setEditText("写了一半");
        // The whole chat is destroyed, so the draft has to survive outside the activity to come
        // back when the chat is reopened.
        chat.controller.pause().stop().destroy();
        ChattingFragment again = fragmentOf(open(ChattingActivityTest.FRIEND, false).get());
        assertEquals("写了一半", again.getFooter().getEditText());
    }

    @Test
    public void copyPutsTheTextOnTheClipboard() {
        chat.send("抄下来");
        chat.pickFromMenu(0, R.string.app_copy);
        ClipboardManager clipboard = (ClipboardManager) chat.app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("抄下来", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void pastingWithAnEmptyClipboardKeepsTheDraft() {
        chat.footer.setEditText("写了一半");
        ((ClipboardManager) chat.app.getSystemService(Context.CLIPBOARD_SERVICE)).clearPrimaryClip();
        chat.footer.editText.onTextContextMenuItem(android.R.id.paste);
        assertEquals("写了一半", chat.footer.getEditText());
    }

    @Test
    public void severalMessagesAreSelectedAndDeleted() {
        chat.send("一");
        chat.send("二");
        chat.send("三");
        chat.pickFromMenu(0, R.string.app_multi_select);
        // Multi-select was entered from row 0's menu. Ticking row 2 as well leaves only "二" after
        // the delete, so rows 0 and 2 were both removed.
        chat.row(2).findViewById(R.id.chatting_checkbox).performClick();
        chat.activity.findViewById(R.id.chatting_more_delete_btn).performClick();
        RXAlertDialog confirm =
                (RXAlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, chat.shown().size());
        assertEquals("二", chat.last().getText());
    }

    @Test
    public void aLocationIsSentAndShown() {
        Intent picked = new Intent()
                .putExtra("com.yuntongxun.rongxin.location_addr", "人民广场")
                .putExtra("com.yuntongxun.rongxin.location_lat", 31.23f)
                .putExtra("com.yuntongxun.rongxin.location_lng", 121.47f);
        chat.fragment.onActivityResult(17, Activity.RESULT_OK, picked);
        idle();
        RXMessage msg = chat.last();
        assertEquals(ECMessage.Type.LOCATION, msg.getType());
        assertEquals(ECMessage.MessageStatus.SUCCESS, msg.getStatus());
        View row = chat.row(chat.shown().size() - 1);
        assertEquals("人民广场", ((TextView) row.findViewById(R.id.location_where)).getText().toString());
    }

    @Test
    public void theFileTransferChatSends() {
        // The second argument true opens the file-transfer chat with the id ~ytxfa, and
        // isFileTransferMode confirms that.
        ChattingFragment transfer = fragmentOf(open("~ytxfa", true).get());
        assertTrue(transfer.isFileTransferMode());
        transfer.getFooter().setEditText("传到电脑");
        transfer.getFooter().getChattingfooterBar().getmChattingSend().performClick();
        idle();
        RXMessage msg = (RXMessage) transfer.getAdapter().getItem(transfer.getAdapter().getCount() - 1);
        assertEquals("传到电脑", msg.getText());
        assertEquals(ECMessage.MessageStatus.SUCCESS, msg.getStatus());
    }

    @Test
    public void theNotificationOpensTheChat() throws Exception {
        // Pausing and stopping the chat takes it out of the foreground before the messages arrive.
        chat.controller.pause().stop();
        friendNamed(ChattingActivityTest.FRIEND, "小王");
        // Midday where the phone is: outside the quiet hours (22 to 8) that hold notifications back.
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        int hour = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC")).get(java.util.Calendar.HOUR_OF_DAY);
        // The zone offset, in milliseconds, is set so that local time reads noon. If UTC is 03:00,
        // the offset is +9 h and local time is 12:00; if UTC is 20:00, the offset is -8 h and
        // local time is 12:00 again.
        java.util.TimeZone.setDefault(new java.util.SimpleTimeZone((12 - hour) * 3600000, "midday"));
        try {
            push(fromFriend("9100", 1, 1).put("msgContent", base64("在吗")));
            push(fromFriend("9101", 1, 2).put("msgContent", base64("有空吗")));
        } finally {
            // The default zone is restored in finally, so a failed push cannot leave the shifted
            // zone in place for other tests.
            java.util.TimeZone.setDefault(zone);
        }
        assertEquals(2, IMPluginManager.getUnreadCount());
        NotificationManager manager = (NotificationManager) chat.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Both messages share one notification, whose text gives the count, the friend's nickname
        // and the latest message.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        assertEquals("[2条]小王:有空吗", shadowOf(manager).getAllNotifications().get(0)
                .extras.getCharSequence(android.app.Notification.EXTRA_TEXT).toString());
        // The notification's content PendingIntent keeps the intent it wraps, and opening
        // ChattingActivity with it simulates a tap on the notification.
        Intent intent = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
        ChattingFragment opened = fragmentOf(Robolectric.buildActivity(ChattingActivity.class, intent).setup().get());
        idle();
        assertEquals(ChattingActivityTest.FRIEND, opened.getRecipient());
        assertEquals("有空吗", ((RXMessage) opened.getAdapter().getItem(opened.getAdapter().getCount() - 1)).getText());
        // Opening the chat from the notification clears the unread count back to zero.
        assertEquals(0, IMPluginManager.getUnreadCount());
    }

    @Test
    public void aMessageAfterAVersionGapShowsOnceTheSyncGivesUp() throws Exception {
        // versions 1 to 3 are on no server
        push(fromFriend("9601", 1, 4).put("msgContent", base64("跳号")));
        assertEquals("跳号", chat.last().getText());
    }

    @Test
    public void aMentionInAGroupNamesTheMember() {
        friendNamed(ChattingActivityTest.FRIEND, "小王");
        ChattingFragment group = fragmentOf(openGroupChat().get());
        // Typing "@" into a group's input starts the member picker for a result; the next line
        // reads that request.
        group.getFooter().getChattingfooterBar().getmEditText().getText().append("@"); // typed
        Intent picker = shadowOf(group.getActivity()).getNextStartedActivityForResult().intent;
        assertEquals(com.yuntongxun.plugin.im.ui.contact.AtSomeoneUI.class.getName(), picker.getComponent().getClassName());
        // The chosen member comes back to the fragment in select_conv_user, the same way the
        // picker's result would deliver it.
        group.onActivityResult(212, Activity.RESULT_OK, new Intent().putExtra("select_conv_user", ChattingActivityTest.FRIEND));
        assertEquals(ChattingActivityTest.FRIEND, group.getFooter().getAtSomeBodyArray()[0]);
        group.getFooter().getChattingfooterBar().getmChattingSend().performClick();
        idle();
        RXMessage msg = (RXMessage) group.getAdapter().getItem(group.getAdapter().getCount() - 1);
        // Only the start of the text is checked: it must begin with "@" and the member's nickname.
        assertTrue(msg.getText(), msg.getText().startsWith("@小王"));
    }

    @Test
    public void aTextOfAMessageTypeThisVersionDoesNotKnowIsKept() throws Exception {
        // The domain names a message_type that this client does not handle, yet the text still
        // shows as the last message.
        push(fromFriend("9903", 1, 1).put("msgContent", base64("新版本的消息"))
                .put("msgDomain", base64("UserData={com.yuntongxun.rongxin.message_type=NEWER_KIND}")));
        assertEquals("新版本的消息", chat.last().getText());
    }

    @Test
    public void aMentionInAGroupNotOpenMarksThatGroup() throws Exception {
        // The message goes to a group that is not open, with isat set to 1 in extOpts. The
        // assertion then reads isAutoDownload on that group's setting.
        push(fromFriend("9902", 1, 1).put("msgReceiver", "g9902").put("msgContent", base64("@我 看一下"))
                .put("extOpts", base64(new JSONObject().put("isat", 1).toString())));
        assertTrue(com.yuntongxun.plugin.im.dao.dbtools.DBRXUserSettingTools.getInstance().getSetting("g9902").isAutoDownload());
    }

    @Test
    public void readReceiptMembersOpenFromAGroupMessage() {
        friendNamed(ChattingActivityTest.FRIEND, "小王");
        friendNamed("13800000003", "小李");
        ChattingFragment group = fragmentOf(openGroupChat().get());
        group.getFooter().setEditText("收到请回复");
        group.getFooter().getChattingfooterBar().getmChattingSend().performClick();
        idle();
        View row = lastRowDrawn(group.getListView());
        TextView read = (TextView) row.findViewById(R.id.chatting_read);
        // Both group members other than the sender have not read the message yet.
        assertEquals("2人未读", read.getText().toString());
        // 小王's client reads it; the page asks the server when it opens
        RXMessage mine = (RXMessage) group.getAdapter().getItem(group.getAdapter().getCount() - 1);
        // One member reads it on the server; the read page fetches this state when it opens.
        com.yuntongxun.ecsdk.stub.ShadowIMNativeInterface.readBy(ChattingActivityTest.FRIEND, mine.getMsgId());
        tap(read);
        Intent intent = shadowOf(group.getActivity()).getNextStartedActivity();
        ReadMemberListActivity members = Robolectric.buildActivity(ReadMemberListActivity.class, intent).setup().get();
        idle();
        android.support.design.widget.TabLayout tabs = (android.support.design.widget.TabLayout) members.findViewById(R.id.tabs);
        // A height of zero would mean the tab strip was never laid out, which would make the later
        // taps on it meaningless.
        assertTrue("the tabs are not drawn: " + tabs.getHeight() + " px", tabs.getHeight() > 0);
        android.view.ViewGroup strip = (android.view.ViewGroup) tabs.getChildAt(0);
        // The first strip child is the unread tab and the second the read tab, one member each
        // after the single read.
        assertEquals("未读(1)", ChattingActivityTest.textOf(strip.getChildAt(0)));
        assertEquals("已读(1)", ChattingActivityTest.textOf(strip.getChildAt(1)));
        assertEquals("[小李]", shownNames(members).toString());
        tap(strip.getChildAt(1));
        assertEquals("[小王]", shownNames(members).toString());
    }

    /** The row a chat's list draws last, the list scrolled to it. */
    public static View lastRowDrawn(android.widget.ListView list) {
        // After scrolling to the last item, the child index is the last position minus the first
        // visible one. For example, with 10 items and row 4 first visible, the last row is child
        // 5.
        list.setSelection(list.getCount() - 1);
        idle();
        return list.getChildAt(list.getCount() - 1 - list.getFirstVisiblePosition());
    }

    /** The names that the list of the read page's current page draws (the pager lays page n at n widths). */
    static java.util.List<String> shownNames(ReadMemberListActivity members) {
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) members.findViewById(R.id.contact_detail_pager);
        android.widget.ListView shown = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // ViewPager places page n at a left edge of n page widths. With current item 1 and a
            // width of 480, the matching child is the one at left 480.
            if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                shown = (android.widget.ListView) pager.getChildAt(i).findViewById(android.R.id.list);
            }
        }
        java.util.List<String> names = new ArrayList<>();
        for (int i = 0; i < shown.getChildCount(); i++) {
            names.add(((TextView) shown.getChildAt(i).findViewById(R.id.name_tv)).getText().toString());
        }
        return names;
    }

    /** Records a two-second voice note with the chat's record button and sends it; the sent message. */
    RXMessage sendVoice() throws Exception {
        recordVoice(chat.activity, chat.fragment);
        return chat.last();
    }

    /** A two-second voice note spoken into this chat's record button, and sent. */
    public static void recordVoice(Activity activity, ChattingFragment fragment) throws Exception {
        // Recording needs the RECORD_AUDIO permission, granted here through the application
        // shadow.
        shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        // the sent sound and the voice play on through the clicks' idling
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        View record = activity.findViewById(R.id.chatting_voice_record_btn);
        // The down touch starts recording and sets the file name that the fragment's
        // footerListener holds.
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        idle();
        // Robolectric's recorder writes no file: the test speaks a two-second note into it.
        File voice = new File(com.yuntongxun.plugin.common.common.utils.FileAccessor.getVoicePathName(),
                (String) ReflectionHelpers.getField(
                        ReflectionHelpers.getField(fragment, "footerListener"), "voiceFileName"));
        Files.write(voice.toPath(), "#!AMR\n".getBytes());
        // The 2000 ms duration metadata makes the recording count as two seconds long when the up
        // touch ends and sends it.
        ShadowMediaMetadataRetriever.addMetadata(voice.getAbsolutePath(),
                android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        idle();
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // text as wide as a phone draws it
    public void aVoiceIsRecordedSentAndPlayed() throws Exception {
        RXMessage msg = sendVoice();
        assertEquals(ECMessage.Type.VOICE, msg.getType());
        assertEquals(ECMessage.MessageStatus.SUCCESS, msg.getStatus());

        // The tap lands on the bubble around the duration label of the last message.
        tapBubble(chat.shown().size() - 1, R.id.chatting_voice_duration_tv);
        assertTrue("the tap at the bubble's centre played nothing", com.yuntongxun.plugin.common.common.utils.MediaPlayTools.getInstance().isPlaying());
    }

    @Test
    public void aVoiceFromAFriendWithoutItsFileIsListed() throws Exception {
        // Type 2 is pushed with no file URL, and the row must still be listed as a voice message.
        push(fromFriend("9920", 2, 1)); // no file address came with it
        assertEquals(ECMessage.Type.VOICE, chat.last().getType());
    }

    @Test
    public void aReceivedFileIsDownloadedAndOpened() throws Exception {
        // The file is first sent, using version 1, and then comes back from the friend as type 7
        // under version 2.
        receiveFile("9201", 7, sendFile("plan.txt", "季度计划".getBytes()), null, 2);
        assertEquals(ECMessage.Direction.RECEIVE, chat.last().getDirection());
        tapBubble(chat.shown().size() - 1, R.id.chatting_content_itv);
        Intent intent = shadowOf(chat.activity).getNextStartedActivity();
        Activity download = Robolectric.buildActivity(FileDownLoadActivity.class, intent).setup().get();
        // The download page's button fetches the file and then starts the local preview with the
        // saved path.
        download.findViewById(R.id.downloadBtn).performClick();
        idle();
        Intent preview = shadowOf(download).getNextStartedActivity();
        String local = preview.getStringExtra("LocalFilePreviewActivity.local_file_path");
        // The bytes are compared in the default charset used to write them, so the text must
        // round-trip exactly.
        assertEquals("季度计划", new String(Files.readAllBytes(new File(local).toPath())));
        // The chat keeps where the file went, so the next tap opens it at once.
        assertEquals(local, ((ECFileMessageBody) chat.last().getBody()).getLocalUrl());
    }

    @Test
    public void aTapOnASentOrAFriendsPictureOpensTheViewerOnIt() throws Exception {
        File picture = picture("photo.png", 300, 200);
        // The picture goes to the fragment as a file Uri in the OUT_PUT extra.
        chat.fragment.onActivityResult(4, Activity.RESULT_OK, new Intent().putExtra("OUT_PUT", android.net.Uri.fromFile(picture)));
        // Sending takes several rounds of posted work, so the condition runs idle() itself each
        // time before checking the list.
        com.yuntongxun.plugin.login.LoginTestSupport.waitFor(() -> {
            idle();
            return !chat.shown().isEmpty();
        });
        String url = ((ECImageMessageBody) chat.last().getBody()).getRemoteUrl();
        // the friend sends it on as a picture, with a caption (rich picture) and to be seen once (burn)
        UserData data = UserData.getInstance();
        // UserData is a shared instance, so it is cleared before each build to keep earlier
        // entries out.
        data.clear();
        String rich = data.appendUserData("Rich_text", "看这张").create();
        data.clear();
        String[] domains = {"", rich, data.appendUserData("com.yuntongxun.rongxin.burn_mode", "BURN_ON").create()};
        for (int i = 0; i < domains.length; i++) {
            // The URL is cut at "files/" so the pushed message carries a path relative to the stub
            // server. Versions 2, 3 and 4 follow the sent picture's version 1.
            push(fromFriend("990" + i, 4, 2 + i).put("msgFileUrl", url.substring(url.indexOf("files/")))
                    .put("msgFileName", "photo.png").put("msgDomain", base64(domains[i])));
        }
        // Positions 0 to 3 are the sent picture followed by the three received ones, and each tap
        // must open the gallery on that row's own message id.
        for (int position = 0; position < 4; position++) {
            tap(drawn(position, R.id.chatting_content_iv));
            Intent viewer = shadowOf(chat.activity).getNextStartedActivity();
            assertEquals(ECImageGalleryPagerActivity2.class.getName(), viewer.getComponent().getClassName());
            assertEquals(chat.shown().get(position).getMsgId(), viewer.getStringExtra("message_id"));
        }
    }

    @Test
    public void aSentRichPictureTakesARowTypeOfItsOwn() throws Exception {
        File picture = picture("photo.png", 30, 20);
        // the rich picture screen (SendRichPhotoActivity) hands back its picture and text
        chat.fragment.onActivityResult(9, 9, new Intent().putExtra("path", picture.getAbsolutePath()).putExtra("content", "看这张"));
        com.yuntongxun.plugin.login.LoginTestSupport.waitFor(() -> {
            idle();
            return !chat.shown().isEmpty();
        });
        String url = ((ECImageMessageBody) chat.last().getBody()).getRemoteUrl();
        UserData data = UserData.getInstance();
        data.clear();
        push(fromFriend("9910", 4, 2).put("msgFileUrl", url.substring(url.indexOf("files/")))
                .put("msgFileName", "photo.png").put("msgDomain", base64(data.appendUserData("Rich_text", "看这张").create())));
        // Two rows: the sent rich picture and the friend's rich picture.
        assertEquals(2, chat.shown().size());
        // the list recycles a row's views only for rows of the same type
        assertTrue(chat.fragment.getAdapter().getItemViewType(0) != chat.fragment.getAdapter().getItemViewType(1));
    }

    @Test
    public void aTapOnAFriendsCardOpensTheirContact() throws Exception {
        // The contact routes are installed on the stub server so the contact page can load the
        // registered person.
        com.yuntongxun.stubs.AppServer server = com.yuntongxun.plugin.login.LoginTestSupport.server();
        com.yuntongxun.stubs.ContactRoutes.install(server);
        // register returns the account id that the card and the profile use.
        String person = server.register("13800000003", "x", "赵六");
        friendNamed(person, "赵六");
        // The card travels in the message's domain as a ShareCard object with type "1" and the
        // person's account.
        JSONObject card = new JSONObject().put("ShareCard", new JSONObject().put("type", "1").put("account", person));
        push(fromFriend("9903", 1, 1).put("msgContent", base64("[名片]")).put("msgDomain", base64(card.toString())));
        assertEquals("赵六", ((TextView) drawn(0, R.id.personal_name)).getText().toString());
        tapBubble(0, R.id.personal_name);
        opensContactNamed(shadowOf(chat.activity).getNextStartedActivity(), "赵六");
    }

    /** Starts the page a phone's package manager resolves the started intent to; it shows this name. */
    private void opensContactNamed(Intent contact, String person) throws Exception {
        assertNotNull("the tap opened nothing", contact);
        // The intent is resolved the way a phone would. For an activity alias, targetActivity
        // names the real class; otherwise the resolved name does.
        android.content.pm.ResolveInfo resolved = chat.app.getPackageManager().resolveActivity(contact, 0);
        assertNotNull("no page takes " + contact, resolved);
        String page = resolved.activityInfo.targetActivity != null ? resolved.activityInfo.targetActivity : resolved.activityInfo.name;
        // The resolved class is loaded by name and must be an Activity; setup then starts it with
        // the tapped intent.
        Activity shown = Robolectric.buildActivity(Class.forName(page).asSubclass(Activity.class), contact).setup().get();
        TextView name = shown.findViewById(com.yuntongxun.plugin.contact.R.id.nickNameTv);
        // The nickname is loaded after setup, so the test waits for it to appear.
        com.yuntongxun.plugin.login.LoginTestSupport.waitFor(() -> person.equals(name.getText().toString()));
    }

    @Test
    public void aMergedForwardOpensItsMessages() throws Exception {
        // the company takes this account in; its directory holds the colleague whose card is forwarded
        com.yuntongxun.stubs.AppServer server = com.yuntongxun.plugin.login.LoginTestSupport.server();
        String person = server.register("13800000004", "x", "钱七");
        com.yuntongxun.stubs.ContactRoutes.install(server).employee(person, "钱七", "13800000004", 1, "工程师", 1);
        // The CompanyUserId property ties this account to the company whose directory holds the
        // colleague.
        server.userByMobile(ChattingActivityTest.ME).addProperty("CompanyUserId", "company1");
        com.yuntongxun.ecsdk.stub.ShadowIMNativeInterface.profileNotice(2, com.yuntongxun.plugin.common.AppMgr.getAccount());
        // The employee record reaches the local database after the profile notice, so the test
        // waits for it before the card is used.
        com.yuntongxun.plugin.login.LoginTestSupport.waitFor(() -> com.yuntongxun.plugin.rxcontacts.dao.DBRXEmployeeTools.getInstance().findEmployee(person) != null);
        String card = new JSONObject().put("ShareCard", new JSONObject().put("type", "1").put("account", person)).toString();
        // There are three entries: two texts (merge_type "1") from the friend and from this
        // account, and a card entry (merge_type "-1") whose merge_userData is the quoted card
        // JSON.
        String items = "[{\"merge_type\":\"1\",\"merge_account\":\"" + ChattingActivityTest.FRIEND
                + "\",\"merge_content\":\"第一句\"},{\"merge_type\":\"1\",\"merge_account\":\"" + ChattingActivityTest.ME
                + "\",\"merge_content\":\"第二句\"},{\"merge_type\":\"-1\",\"merge_account\":\"" + ChattingActivityTest.FRIEND
                + "\",\"merge_userData\":" + JSONObject.quote(card) + "}]";
        // The merged list is uploaded as the Base64 of its JSON, so the received file holds that
        // encoding.
        RXMessage uploaded = sendFile("merged.txt", android.util.Base64.encode(items.getBytes(), android.util.Base64.NO_WRAP));
        // This domain, with its customtype and title, makes the received file show as a merged
        // forward rather than a plain file.
        receiveFile("9301", 7, uploaded, "customtype=501,{\"title\":\"聊天记录\"}", 2);
        assertEquals(UserData.messagType.MultiMsg, chat.last().getMessageType());
        tapBubble(chat.shown().size() - 1, R.id.tv_title);
        Intent intent = shadowOf(chat.activity).getNextStartedActivity();
        Activity merged = Robolectric.buildActivity(MultiMessageInfoActivity.class, intent).setup().get();
        idle();
        android.support.v7.widget.RecyclerView messages = (android.support.v7.widget.RecyclerView) merged.findViewById(R.id.recyclerView);
        assertEquals(3, messages.getAdapter().getItemCount());
        // All three rows must be laid out on the screen so that child 2 is the card row.
        assertEquals(3, messages.getChildCount()); // all rows on one screen
        tap(messages.getChildAt(2).findViewById(R.id.card_body));
        opensContactNamed(shadowOf(merged).getNextStartedActivity(), "钱七");
    }

    @Test
    public void aFailedMessageIsResent() throws Exception {
        // The engine is disconnected first, so the text sent next fails.
        com.yuntongxun.ecsdk.core.jni.NativeInterface.disConnectToCCP();
        idle();
        chat.send("没发出去");
        assertEquals(ECMessage.MessageStatus.FAILED, chat.last().getStatus());
        // Initialising the SDK again reconnects, and the test waits for the connection before
        // resending.
        com.yuntongxun.plugin.common.SDKCoreHelper.init(chat.app);
        com.yuntongxun.plugin.login.LoginTestSupport.waitFor(com.yuntongxun.plugin.common.SDKCoreHelper::isConnected);
        // Tapping the failed-status icon asks whether to resend; the positive button does so.
        click(chat.shown().size() - 1, R.id.chatting_state_iv);
        ((RXAlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // A single row remains, so the resend updated the failed message instead of adding a copy.
        assertEquals(1, chat.shown().size());
        assertEquals(ECMessage.MessageStatus.SUCCESS, chat.last().getStatus());
    }

    @Test
    public void aBurnMessageIsOpenedThenDeleted() throws Exception {
        UserData burn = UserData.getInstance();
        burn.clear();
        burn.appendUserData("com.yuntongxun.rongxin.burn_mode", "BURN_ON");
        push(fromFriend("9401", 1, 1).put("msgContent", base64("只看一次")).put("msgDomain", base64(burn.create())));
        View row = chat.row(0);
        // The burn message first shows 点击查看 in place of its text.
        assertEquals("点击查看", ((TextView) row.findViewById(R.id.chatting_content_itv)).getText().toString());
        row.findViewById(R.id.chatting_content_itv).performClick();
        idle();
        chat.row(0);
        assertEquals("只看一次", ((TextView) chat.row(0).findViewById(R.id.chatting_content_itv)).getText().toString());
        // The main looper is advanced 31 seconds past the open, after which the opened message
        // must be gone from the list.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(31));
        idle();
        assertEquals(0, chat.shown().size());
    }

    @Test
    public void aSearchInsideTheChatFindsTheMessage() {
        chat.send("明天开会");
        chat.send("好的");
        // Multi-select is entered from row 1's menu; the search helper is reached through the
        // fragment's moreBtnBarHelper field.
        chat.pickFromMenu(1, R.string.app_multi_select);
        ChattingMoreBtnBarHelper helper = (ChattingMoreBtnBarHelper) ReflectionHelpers.getField(chat.fragment, "moreBtnBarHelper");
        // The search text is delivered straight to the helper's listener, as typing in the search
        // view would do.
        helper.searchViewHelper.onSearchViewListener.onSearchTextChange("开会");
        idle();
        assertEquals(1, chat.fragment.searchAdapter.getCount());
        assertEquals("明天开会", ((RXMessage) chat.fragment.searchAdapter.getItem(0)).getText());
    }

    @Test
    public void aSmallVideoFromTheCameraIsSentAndPlays() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The camera's preview and recorder need a device: the test hands CameraActivity a recorded clip.
        CameraActivity camera =
                Robolectric.buildActivity(CameraActivity.class).create().get();
        File clip = new File(chat.app.getCacheDir(), "clip.mp4");
        Files.write(clip.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        ((com.yuntongxun.plugin_smallvideo.lisenter.JCameraLisenter) ReflectionHelpers.getField(
                camera.findViewById(R.id.jcameraview), "jCameraLisenter")).onVideoRecorded(clip.getAbsolutePath(), null);
        // The camera's result code and intent are forwarded to the fragment, as the framework
        // would return them.
        chat.fragment.onActivityResult(5, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        idle();
        RXMessage sent = chat.last();
        assertEquals(ECMessage.Type.VIDEO, sent.getType());
        assertEquals(ECMessage.MessageStatus.SUCCESS, sent.getStatus());

        // The friend sends it back; a tap downloads it (SightVideoPlayUI) and plays it (SightPlayActivity).
        receiveFile("9501", 3, sent, "", 2);
        tapBubble(chat.shown().size() - 1, R.id.chatting_content_iv);
        Intent download = shadowOf(chat.activity).getNextStartedActivity();
        // SightVideoPlayUI downloads the clip and then starts SightPlayActivity with its local
        // path.
        Activity sight = Robolectric.buildActivity(SightVideoPlayUI.class, download).setup().get();
        idle();
        Intent play = shadowOf(sight).getNextStartedActivity();
        assertEquals(SightPlayActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(new File(play.getStringExtra("localUrl")).length() > 0);
        // The downloaded path is given a media length so that the player in SightPlayActivity can
        // set it up.
        ShadowMediaPlayer.addMediaInfo(
                DataSource.toDataSource(play.getStringExtra("localUrl")),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        Robolectric.buildActivity(SightPlayActivity.class, play).setup();
    }

    @Test
    public void aFriendsRevokeNamesThem() throws Exception {
        friendNamed(ChattingActivityTest.FRIEND, "小王");
        JSONObject text = fromFriend("9701", 1, 1).put("msgContent", base64("说错了"));
        push(text);
        // The revoke's domain points at the earlier message by its creation time and, in the
        // version field, its id 9701.
        JSONObject domain = new JSONObject().put("dateCreated", text.getString("msgDateCreated")).put("version", "9701");
        push(fromFriend("9702", 25, 2).put("msgDomain", base64(domain.toString())));
        // The notice names the friend by the profile nickname stored above, in quotes.
        assertEquals("\"小王\"撤回了一条消息", chat.last().getText());
    }

    @Test
    public void myTextShowsReadOnceTheFriendReadsItAfterLaterMessages() throws Exception {
        chat.send("今晚七点开会");
        int position = chat.shown().size() - 1;
        RXMessage mine = chat.last();
        TextView read = (TextView) chat.row(position).findViewById(R.id.chatting_read);
        assertEquals("未读", read.getText().toString());
        // the friend's answers arrive (under the server's next versions) before the read notice
        push(fromFriend("9801", 1, 2).put("msgContent", base64("好的")));
        push(fromFriend("9802", 1, 3).put("msgContent", base64("几楼")));
        com.yuntongxun.ecsdk.stub.ShadowIMNativeInterface.readBy(ChattingActivityTest.FRIEND, mine.getMsgId());
        // The read notice is handled asynchronously; the test waits for the message's read flag
        // before drawing the row again.
        com.yuntongxun.plugin.login.LoginTestSupport.waitFor(() -> chat.shown().get(position).isRead());
        read = (TextView) chat.row(position).findViewById(R.id.chatting_read);
        assertEquals("已读", read.getText().toString());
    }

    /** A finger held at this point of where the screen draws this view, past the long-press timeout, then up. */
    static void longPress(View view, float x, float y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View window = view.getRootView();
        // The given x and y are relative to the view and are turned into window coordinates. The
        // up event at 5000 ms comes well after the down, with an idle in between.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y, 0));
        idle();
        window.dispatchTouchEvent(MotionEvent.obtain(0, 5000, MotionEvent.ACTION_UP, at[0] + x, at[1] + y, 0));
        idle();
    }

    /** A long press at this point of the view: the menu opens. */
    void longPressOpensTheMenu(View view, float x, float y) {
        longPress(view, x, y);
        android.app.Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue("no menu opened", menu != null && menu.isShowing());
        android.widget.ListView items = (android.widget.ListView) ChattingActivityTest.findList(menu.getWindow().getDecorView());
        // The menu's first item must be the copy entry; that is how the menu is recognised as the
        // message menu.
        assertEquals(chat.app.getString(R.string.app_copy), ChattingActivityTest.textOf(items.getAdapter().getView(0, null, items)));
        // The menu is dismissed so that the next long press has to open a new one.
        menu.dismiss();
    }

    @Test
    public void aLongPressAnywhereInATextBubbleOpensTheMenu() throws Exception {
        chat.send("今晚七点开会");
        push(fromFriend("9803", 1, 2).put("msgContent", base64("好的")));
        // each bubble ends under its text, the sent one under the 未读 that the chat sets below it
        View mine = (View) drawn(0, R.id.chatting_content_itv).getParent();
        View read = mine.findViewById(R.id.chatting_read);
        // The sent bubble's height must end at its 未读 label plus bottom padding, so the label lies
        // inside the bubble.
        assertEquals(read.getBottom() + mine.getPaddingBottom(), mine.getHeight());
        View text = drawn(1, R.id.chatting_content_itv);
        View bubble = (View) text.getParent();
        assertEquals(text.getBottom() + bubble.getPaddingBottom(), bubble.getHeight());
        // low in the friend's bubble, on my 未读 line, and within my bubble's padding
        longPressOpensTheMenu(bubble, text.getLeft() + text.getWidth() / 2f, bubble.getHeight() - bubble.getPaddingBottom() - 2);
        longPressOpensTheMenu(read, read.getWidth() / 2f, read.getHeight() / 2f);
        // The press lands halfway across the sent bubble's left padding, outside its text.
        longPressOpensTheMenu(mine, mine.getPaddingLeft() / 2f, mine.getHeight() / 2f);
    }

    @Test
    public void aSingleChatStartsAVoiceAndAVideoConferenceWithTheFriend() throws Exception {
        friendNamed(ChattingActivityTest.FRIEND, "小王");
        // A conference room is added to the stub server so that the panel's conferences can start.
        com.yuntongxun.stubs.ConfRoutes.install(com.yuntongxun.plugin.login.LoginTestSupport.server()).addRoom("room1", "云会议室", 1, 50, 240);
        for (int title : new int[]{R.string.app_panel_voice_conf, R.string.app_panel_video_conf}) {
            chat.footer.moreButton.performClick();
            android.widget.GridView panel = (android.widget.GridView) chat.footer.appPanel.getChildAt(0);
            int item = -1;
            // The panel item is found by its title string, since the index of each entry is not
            // fixed in the test.
            for (int i = 0; i < panel.getAdapter().getCount(); i++) {
                if (chat.app.getString(title).equals(((com.yuntongxun.plugin.im.ui.chatting.AppPanelControl.Item) panel.getAdapter().getItem(i)).title)) {
                    item = i;
                }
            }
            panel.performItemClick(null, item, item);
            Intent[] running = new Intent[1];
            // The started intent is stored inside the condition, because getNextStartedActivity
            // removes it from the queue.
            com.yuntongxun.plugin.login.LoginTestSupport.waitFor(() -> (running[0] = shadowOf(chat.activity).getNextStartedActivity()) != null);
            idle();
            assertEquals(com.yuntongxun.plugin.conference.view.activity.ConfRunningActivity.class.getName(), running[0].getComponent().getClassName());
            java.util.List<String> called = new java.util.ArrayList<>();
            for (com.yuntongxun.plugin.conference.bean.YHCConfMember m : com.yuntongxun.plugin.conference.conf.ConferenceService.getInstance().confMembers) {
                called.add(m.getAccount());
            }
            // The members called must be this account and then the friend, in that order.
            assertEquals(java.util.Arrays.asList(com.yuntongxun.plugin.common.AppMgr.getAccount(), ChattingActivityTest.FRIEND), called);
            // The conference is released at the end of each round so the video round starts while
            // no conference is running.
            com.yuntongxun.plugin.conference.manager.YHCConferenceMgr.getInstance().release(chat.app);
        }
    }
}
