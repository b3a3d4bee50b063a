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

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.stub.NativeEngine;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.dao.bean.RXMessage;
import com.yuntongxun.plugin.im.manager.IMPluginManager;
import com.yuntongxun.plugin.im.ui.chatting.fragment.ChattingFragment;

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
        NotificationManager manager = (NotificationManager) chat.app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Intent intent = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
        ChattingFragment opened = fragmentOf(Robolectric.buildActivity(ChattingActivity.class, intent).setup().get());
        idle();
        assertEquals(ChattingActivityTest.FRIEND, opened.getRecipient());
        assertEquals("有空吗", ((RXMessage) opened.getAdapter().getItem(opened.getAdapter().getCount() - 1)).getText());
    }
}
