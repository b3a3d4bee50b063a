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
import android.view.View;
import android.widget.TextView;

import java.io.File;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.stub.NativeEngine;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.dao.bean.RXMessage;
import com.yuntongxun.plugin.im.manager.IMPluginManager;
import com.yuntongxun.plugin.im.ui.chatting.fragment.ChattingFragment;

import com.yuntongxun.ecsdk.im.ECFileMessageBody;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The chat's other jobs, each from the chat with a friend that ChattingActivityTest opens. */
@RunWith(RobolectricTestRunner.class)
public class ChattingJobsTest {

    final ChattingActivityTest chat = new ChattingActivityTest();

    @Before
    public void openAChatWithAFriend() throws Exception {
        chat.openAChatWithAFriend();
    }

    /** Opens a chat as the app's screens do (IMPluginManager.startSingChat). */
    ActivityController<ChattingActivity> open(String id, boolean fileTransfer) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        IMPluginManager.getInstance().startSingChat(from, id, fileTransfer);
        ActivityController<ChattingActivity> controller =
                Robolectric.buildActivity(ChattingActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        idle();
        return controller;
    }

    static ChattingFragment fragmentOf(ChattingActivity activity) {
        return (ChattingFragment) activity.getSupportFragmentManager().findFragmentById(R.id.ytx_chatting_container);
    }

    /** The friend's text message as the server pushes it to this client. */
    static void receive(String id, String text) throws Exception {
        JSONObject push = new JSONObject();
        push.put("msgId", id);
        push.put("msgType", 1);
        push.put("msgSender", ChattingActivityTest.FRIEND);
        push.put("msgReceiver", ChattingActivityTest.ME);
        push.put("msgContent", android.util.Base64.encodeToString(text.getBytes(), android.util.Base64.NO_WRAP));
        push.put("msgDateCreated", Long.toString(System.currentTimeMillis()));
        push.put("version", 1);
        NativeEngine.post("im", 0, push.toString(), 200, 0, "");
        idle();
    }

    /**
     * A file from the friend: one this account uploaded before, pushed back as the friend's message
     * under the server's next version (this account's sent messages took the earlier ones).
     */
    static void receiveFile(String id, RXMessage uploaded, String userData, int version) throws Exception {
        JSONObject push = new JSONObject();
        push.put("msgId", id);
        push.put("msgType", 7);
        push.put("msgSender", ChattingActivityTest.FRIEND);
        push.put("msgReceiver", ChattingActivityTest.ME);
        String domain = userData == null ? uploaded.getUserData() : userData;
        push.put("msgDomain", android.util.Base64.encodeToString(domain.getBytes(), android.util.Base64.NO_WRAP));
        push.put("msgFileUrl", ((ECFileMessageBody) uploaded.getBody()).getRemoteUrl());
        push.put("msgFileName", ((ECFileMessageBody) uploaded.getBody()).getFileName());
        push.put("msgDateCreated", Long.toString(System.currentTimeMillis()));
        push.put("version", version);
        NativeEngine.post("im", 0, push.toString(), 200, 0, "");
        idle();
    }

    /** Sends a file of this content to the friend, as the chat's file picker does; the sent message. */
    RXMessage sendFile(String name, byte[] content) throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        File file = new File(chat.app.getCacheDir(), name);
        java.nio.file.Files.write(file.toPath(), content);
        IMPluginManager.getInstance().setSendFileMessagePreviewListener(
                (context, files, conversationId, isSingle, callback) -> callback.onSendFileComplete());
        java.util.ArrayList<String> chosen = new java.util.ArrayList<>();
        chosen.add(file.getAbsolutePath());
        chat.fragment.onActivityResult(42, Activity.RESULT_OK, new Intent().putStringArrayListExtra("choosed_file_path_list", chosen));
        idle();
        return chat.last();
    }

    /** Clicks the view of the message's row that carries the row's click tag. */
    void click(int position, int viewId) {
        chat.row(position).findViewById(viewId).performClick();
        idle();
    }

    /** The group chat with two friends, made as the friends screen makes it. */
    ActivityController<ChattingActivity> openGroupChat() {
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
        assertNotNull(created[0]);
        return open(created[0], false);
    }

    @Test
    public void aDraftIsKeptWhenLeavingTheChat() {
        chat.footer.setEditText("写了一半");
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
    public void severalMessagesAreSelectedAndDeleted() {
        chat.send("一");
        chat.send("二");
        chat.send("三");
        chat.pickFromMenu(0, R.string.app_multi_select);
        chat.row(2).findViewById(R.id.chatting_checkbox).performClick();
        chat.activity.findViewById(R.id.chatting_more_delete_btn).performClick();
        com.yuntongxun.plugin.common.common.dialog.RXAlertDialog confirm =
                (com.yuntongxun.plugin.common.common.dialog.RXAlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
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
        chat.controller.pause().stop();
        // Midday where the phone is: outside the quiet hours (22 to 8) that hold notifications back.
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        int hour = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC")).get(java.util.Calendar.HOUR_OF_DAY);
        java.util.TimeZone.setDefault(new java.util.SimpleTimeZone((12 - hour) * 3600000, "midday"));
        try {
            receive("9101", "有空吗");
        } finally {
            java.util.TimeZone.setDefault(zone);
        }
        assertEquals(1, IMPluginManager.getUnreadCount());
        NotificationManager manager = (NotificationManager) chat.app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Intent intent = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
        ChattingFragment opened = fragmentOf(Robolectric.buildActivity(ChattingActivity.class, intent).setup().get());
        idle();
        assertEquals(ChattingActivityTest.FRIEND, opened.getRecipient());
        assertEquals("有空吗", ((RXMessage) opened.getAdapter().getItem(opened.getAdapter().getCount() - 1)).getText());
        assertEquals(0, IMPluginManager.getUnreadCount());
    }

    @Test
    public void aMessageAfterAVersionGapShowsOnceTheSyncGivesUp() throws Exception {
        JSONObject push = new JSONObject();
        push.put("msgId", "9601");
        push.put("msgType", 1);
        push.put("msgSender", ChattingActivityTest.FRIEND);
        push.put("msgReceiver", ChattingActivityTest.ME);
        push.put("msgContent", android.util.Base64.encodeToString("跳号".getBytes(), android.util.Base64.NO_WRAP));
        push.put("msgDateCreated", Long.toString(System.currentTimeMillis()));
        push.put("version", 4); // versions 1 to 3 are on no server
        NativeEngine.post("im", 0, push.toString(), 200, 0, "");
        idle();
        assertEquals("跳号", chat.last().getText());
    }

    @Test
    public void aMentionInAGroupNamesTheMember() {
        ChattingFragment group = fragmentOf(openGroupChat().get());
        group.getFooter().getChattingfooterBar().getmEditText().getText().append("@"); // typed
        Intent picker = shadowOf(group.getActivity()).getNextStartedActivityForResult().intent;
        assertEquals(com.yuntongxun.plugin.im.ui.contact.AtSomeoneUI.class.getName(), picker.getComponent().getClassName());
        group.onActivityResult(212, Activity.RESULT_OK, new Intent().putExtra("select_conv_user", ChattingActivityTest.FRIEND));
        assertEquals(ChattingActivityTest.FRIEND, group.getFooter().getAtSomeBodyArray()[0]);
        group.getFooter().getChattingfooterBar().getmChattingSend().performClick();
        idle();
        RXMessage msg = (RXMessage) group.getAdapter().getItem(group.getAdapter().getCount() - 1);
        assertTrue(msg.getText().startsWith("@"));
    }

    @Test
    public void readReceiptMembersOpenFromAGroupMessage() {
        ChattingFragment group = fragmentOf(openGroupChat().get());
        group.getFooter().setEditText("收到请回复");
        group.getFooter().getChattingfooterBar().getmChattingSend().performClick();
        idle();
        int last = group.getAdapter().getCount() - 1;
        TextView read = (TextView) group.getAdapter().getView(last, null, group.getListView()).findViewById(R.id.chatting_read);
        assertEquals("2人未读", read.getText().toString());
        read.performClick();
        Intent intent = shadowOf(group.getActivity()).getNextStartedActivity();
        ReadMemberListActivity members = Robolectric.buildActivity(ReadMemberListActivity.class, intent).setup().get();
        idle();
        assertEquals(2, ((android.support.design.widget.TabLayout) members.findViewById(R.id.tabs)).getTabCount());
    }

    @Test
    public void aVoiceIsRecordedSentAndPlayed() throws Exception {
        shadowOf(chat.app).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        View record = chat.activity.findViewById(R.id.chatting_voice_record_btn);
        record.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        idle();
        // Robolectric's recorder writes no file: the test speaks a two-second note into it.
        File voice = new File(com.yuntongxun.plugin.common.common.utils.FileAccessor.getVoicePathName(),
                (String) org.robolectric.util.ReflectionHelpers.getField(
                        org.robolectric.util.ReflectionHelpers.getField(chat.fragment, "footerListener"), "voiceFileName"));
        java.nio.file.Files.write(voice.toPath(), "#!AMR\n".getBytes());
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(voice.getAbsolutePath(),
                android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        record.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        idle();
        RXMessage msg = chat.last();
        assertEquals(ECMessage.Type.VOICE, msg.getType());
        assertEquals(ECMessage.MessageStatus.SUCCESS, msg.getStatus());

        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(
                org.robolectric.shadows.util.DataSource.toDataSource(voice.getAbsolutePath()),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(60000, 0)); // plays on through the clicks' idling
        click(chat.shown().size() - 1, R.id.chatting_voice_area);
        assertTrue(com.yuntongxun.plugin.common.common.utils.MediaPlayTools.getInstance().isPlaying());
    }

    @Test
    public void aReceivedFileIsDownloadedAndOpened() throws Exception {
        receiveFile("9201", sendFile("plan.txt", "季度计划".getBytes()), null, 2);
        assertEquals(ECMessage.Direction.RECEIVE, chat.last().getDirection());
        click(chat.shown().size() - 1, R.id.chatting_file_layout);
        Intent intent = shadowOf(chat.activity).getNextStartedActivity();
        Activity download = Robolectric.buildActivity(com.yuntongxun.plugin.im.ui.file.FileDownLoadActivity.class, intent).setup().get();
        download.findViewById(R.id.downloadBtn).performClick();
        idle();
        Intent preview = shadowOf(download).getNextStartedActivity();
        String local = preview.getStringExtra("LocalFilePreviewActivity.local_file_path");
        assertEquals("季度计划", new String(java.nio.file.Files.readAllBytes(new File(local).toPath())));
    }

    @Test
    public void aMergedForwardOpensItsMessages() throws Exception {
        String items = "[{\"merge_type\":\"1\",\"merge_account\":\"" + ChattingActivityTest.FRIEND
                + "\",\"merge_content\":\"第一句\"},{\"merge_type\":\"1\",\"merge_account\":\"" + ChattingActivityTest.ME
                + "\",\"merge_content\":\"第二句\"}]";
        RXMessage uploaded = sendFile("merged.txt", android.util.Base64.encode(items.getBytes(), android.util.Base64.NO_WRAP));
        receiveFile("9301", uploaded, "customtype=501,{\"title\":\"聊天记录\"}", 2);
        assertEquals(com.yuntongxun.plugin.common.common.utils.UserData.messagType.MultiMsg, chat.last().getMessageType());
        click(chat.shown().size() - 1, R.id.chatting_multi_item_body);
        Intent intent = shadowOf(chat.activity).getNextStartedActivity();
        Activity merged = Robolectric.buildActivity(com.yuntongxun.plugin.im.ui.multi.MultiMessageInfoActivity.class, intent).setup().get();
        idle();
        assertEquals(2, ((android.support.v7.widget.RecyclerView) merged.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void aFailedMessageIsResent() throws Exception {
        com.yuntongxun.ecsdk.core.jni.NativeInterface.disConnectToCCP();
        idle();
        chat.send("没发出去");
        assertEquals(ECMessage.MessageStatus.FAILED, chat.last().getStatus());
        com.yuntongxun.plugin.common.SDKCoreHelper.init(chat.app);
        com.yuntongxun.plugin.login.LoginTestSupport.waitFor(com.yuntongxun.plugin.common.SDKCoreHelper::isConnected);
        click(chat.shown().size() - 1, R.id.chatting_state_iv);
        ((com.yuntongxun.plugin.common.common.dialog.RXAlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, chat.shown().size());
        assertEquals(ECMessage.MessageStatus.SUCCESS, chat.last().getStatus());
    }

    @Test
    public void aBurnMessageIsOpenedThenDeleted() throws Exception {
        com.yuntongxun.plugin.common.common.utils.UserData burn = com.yuntongxun.plugin.common.common.utils.UserData.getInstance();
        burn.clear();
        burn.appendUserData("com.yuntongxun.rongxin.burn_mode", "BURN_ON");
        JSONObject push = new JSONObject();
        push.put("msgId", "9401");
        push.put("msgType", 1);
        push.put("msgSender", ChattingActivityTest.FRIEND);
        push.put("msgReceiver", ChattingActivityTest.ME);
        push.put("msgContent", android.util.Base64.encodeToString("只看一次".getBytes(), android.util.Base64.NO_WRAP));
        push.put("msgDomain", android.util.Base64.encodeToString(burn.create().getBytes(), android.util.Base64.NO_WRAP));
        push.put("msgDateCreated", Long.toString(System.currentTimeMillis()));
        push.put("version", 1);
        NativeEngine.post("im", 0, push.toString(), 200, 0, "");
        idle();
        View row = chat.row(0);
        assertEquals("点击查看", ((TextView) row.findViewById(R.id.chatting_content_itv)).getText().toString());
        row.findViewById(R.id.chatting_content_itv).performClick();
        idle();
        chat.row(0);
        assertEquals("只看一次", ((TextView) chat.row(0).findViewById(R.id.chatting_content_itv)).getText().toString());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(31));
        idle();
        assertEquals(0, chat.shown().size());
    }

    @Test
    public void aSearchInsideTheChatFindsTheMessage() {
        chat.send("明天开会");
        chat.send("好的");
        chat.pickFromMenu(1, R.string.app_multi_select);
        ChattingMoreBtnBarHelper helper = (ChattingMoreBtnBarHelper) org.robolectric.util.ReflectionHelpers.getField(chat.fragment, "moreBtnBarHelper");
        helper.searchViewHelper.onSearchViewListener.onSearchTextChange("开会");
        idle();
        assertEquals(1, chat.fragment.searchAdapter.getCount());
        assertEquals("明天开会", ((RXMessage) chat.fragment.searchAdapter.getItem(0)).getText());
    }

    @Test
    public void aSmallVideoFromTheCameraIsSentAndPlays() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // The camera's preview and recorder need a device: the test hands CameraActivity a recorded clip.
        com.yuntongxun.plugin_smallvideo.CameraActivity camera =
                Robolectric.buildActivity(com.yuntongxun.plugin_smallvideo.CameraActivity.class).create().get();
        File clip = new File(chat.app.getCacheDir(), "clip.mp4");
        java.nio.file.Files.write(clip.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        ((com.yuntongxun.plugin_smallvideo.lisenter.JCameraLisenter) org.robolectric.util.ReflectionHelpers.getField(
                camera.findViewById(R.id.jcameraview), "jCameraLisenter")).onVideoRecorded(clip.getAbsolutePath(), null);
        chat.fragment.onActivityResult(5, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        idle();
        RXMessage sent = chat.last();
        assertEquals(ECMessage.Type.VIDEO, sent.getType());
        assertEquals(ECMessage.MessageStatus.SUCCESS, sent.getStatus());

        // The friend sends it back; a tap downloads it (SightVideoPlayUI) and plays it (SightPlayActivity).
        JSONObject push = new JSONObject();
        push.put("msgId", "9501");
        push.put("msgType", 3);
        push.put("msgSender", ChattingActivityTest.FRIEND);
        push.put("msgReceiver", ChattingActivityTest.ME);
        push.put("msgFileUrl", ((ECFileMessageBody) sent.getBody()).getRemoteUrl());
        push.put("msgFileName", "clip.mp4");
        push.put("msgDateCreated", Long.toString(System.currentTimeMillis()));
        push.put("version", 2);
        NativeEngine.post("im", 0, push.toString(), 200, 0, "");
        idle();
        click(chat.shown().size() - 1, R.id.chatting_click_area);
        Intent download = shadowOf(chat.activity).getNextStartedActivity();
        Activity sight = Robolectric.buildActivity(com.yuntongxun.plugin.im.ui.sight.SightVideoPlayUI.class, download).setup().get();
        idle();
        Intent play = shadowOf(sight).getNextStartedActivity();
        assertEquals(com.yuntongxun.plugin.im.ui.sight.SightPlayActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(new File(play.getStringExtra("localUrl")).length() > 0);
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(
                org.robolectric.shadows.util.DataSource.toDataSource(play.getStringExtra("localUrl")),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(60000, 0));
        Robolectric.buildActivity(com.yuntongxun.plugin.im.ui.sight.SightPlayActivity.class, play).setup();
    }
}
