package com.yuntongxun.plugin.im.ui.chatting;

import static com.yuntongxun.plugin.im.ui.chatting.ChattingActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.widget.ListView;
import android.widget.TextView;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECImageMessageBody;
import com.yuntongxun.plugin.biaoqingmm.EmojiconEditText;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.common.dialog.RXAlertDialog;
import com.yuntongxun.plugin.common.common.utils.FileAccessor;
import com.yuntongxun.plugin.common.common.utils.MD5Util;
import com.yuntongxun.plugin.common.common.utils.UserData;
import com.yuntongxun.plugin.contact.ContactManager;
import com.yuntongxun.plugin.contact.TabContactFragment;
import com.yuntongxun.plugin.contact.adapter.ContactListAdapter;
import com.yuntongxun.plugin.contact.dao.bean.Contact;
import com.yuntongxun.plugin.gallery.picture.ViewPictureActivity;
import com.yuntongxun.plugin.gallery.ui.ImagePreviewActivity;
import com.yuntongxun.plugin.gallery.widget.RippleChoiceView;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.dao.bean.RXMessage;
import com.yuntongxun.plugin.im.dao.dbtools.DBECGroupTools;
import com.yuntongxun.plugin.im.ui.chatting.view.EmojiGrid;
import com.yuntongxun.plugin.im.ui.multi.MultiMessageInfoActivity;
import com.yuntongxun.plugin.login.LoginTestSupport;
import com.yuntongxun.stubs.AppServer;
import com.yuntongxun.stubs.ContactRoutes;
import com.yuntongxun.youhui.ui.transfer.MsgRetransmitActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/** Group avatars, the gallery's preview and picture viewer, message rows and the emoji input, from the chat. */
@RunWith(RobolectricTestRunner.class)
public class ImMoreJobsTest {

    final ChattingJobsTest jobs = new ChattingJobsTest();

    @Before
    public void openAChatWithAFriend() throws Exception {
        jobs.openAChatWithAFriend();
    }

    @Test
    public void aNewGroupGetsAnAvatarBuiltFromItsMembers() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityController<ChattingActivity> group = jobs.openGroupChat();
        String groupId = group.get().getIntent().getStringExtra("recipients");
        File avatar = new File(FileAccessor.getAvatarPathName(), MD5Util.md5(groupId));
        LoginTestSupport.waitFor(() -> {
            idle();
            return avatar.exists();
        });
        assertFalse(DBECGroupTools.getInstance().getGroup(groupId).getGroupDomain().isEmpty());
        // the lists showing the group are told to reload its avatar
        LoginTestSupport.waitFor(() -> {
            idle();
            return shadowOf(jobs.chat.app).getBroadcastIntents().stream()
                    .anyMatch(i -> "com.yuntongxun.rongxin.ACTION_SYNC_GROUP".equals(i.getAction()));
        });
    }

    /** Sends the picture as its original through the chat's preview; the sent message. */
    RXMessage sendPicture(File picture) throws Exception {
        jobs.chat.fragment.openImagePreview(picture.getAbsolutePath());
        Intent request = shadowOf(jobs.chat.activity).getNextStartedActivity();
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, request).setup().get();
        idle();
        RippleChoiceView original = preview.findViewById(com.yuntongxun.plugin.gallery.R.id.ytx_original_check);
        original.performClick();
        preview.getToolBar().getMenu().performIdentifierAction(0, 0);
        assertTrue(preview.isFinishing());
        int before = jobs.chat.shown().size();
        jobs.chat.fragment.onActivityResult(3021, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        LoginTestSupport.waitFor(() -> {
            idle();
            return jobs.chat.shown().size() > before;
        });
        return jobs.chat.last();
    }

    @Test
    public void aPreviewedImageIsSentAsTheOriginal() throws Exception {
        // big enough that a picture not sent as the original is scaled down
        File picture = jobs.picture("big.png", 1200, 1000);
        RXMessage msg = sendPicture(picture);
        assertEquals(ECMessage.Type.IMAGE, msg.getType());
        assertEquals(picture.length(), new File(((ECImageMessageBody) msg.getBody()).getLocalUrl()).length());
    }

    @Test
    public void aPictureInAMergedForwardOpensInTheViewer() throws Exception {
        String items = "[{\"merge_type\":\"1\",\"merge_account\":\"" + ChattingActivityTest.FRIEND
                + "\",\"merge_content\":\"看图\"},{\"merge_type\":\"" + ECMessage.Type.IMAGE.ordinal()
                + "\",\"merge_account\":\"" + ChattingActivityTest.FRIEND + "\",\"merge_url\":\"http://127.0.0.1/a.jpg\"}]";
        RXMessage uploaded = jobs.sendFile("merged.txt", android.util.Base64.encode(items.getBytes(), android.util.Base64.NO_WRAP));
        ChattingJobsTest.receiveFile("9301", 7, uploaded, "customtype=501,{\"title\":\"聊天记录\"}", 2);
        jobs.click(jobs.chat.shown().size() - 1, R.id.chatting_multi_item_body);
        Activity merged = Robolectric.buildActivity(MultiMessageInfoActivity.class,
                shadowOf(jobs.chat.activity).getNextStartedActivity()).setup().get();
        idle();
        android.support.v7.widget.RecyclerView list = merged.findViewById(R.id.recyclerView);
        android.support.v7.widget.RecyclerView.Adapter adapter = list.getAdapter();
        android.support.v7.widget.RecyclerView.ViewHolder image = adapter.createViewHolder(list, adapter.getItemViewType(1));
        adapter.bindViewHolder(image, 1);
        image.itemView.findViewById(R.id.iv_img_content).performClick();
        Intent intent = shadowOf(merged).getNextStartedActivity();
        assertEquals(ViewPictureActivity.class.getName(), intent.getComponent().getClassName());
        ViewPictureActivity viewer = Robolectric.buildActivity(ViewPictureActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) ((android.view.ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, pager.getAdapter().getCount());
        pager.getChildAt(0).performClick();
        assertTrue(viewer.isFinishing());
    }

    /** The friend sends on the picture this account sent: the server pushes its path on the file server. */
    void receivePicture(RXMessage sent, String id, int version) throws Exception {
        AppServer server = AppServer.running();
        String files = "https://" + server.host() + ":" + server.port() + "/files/";
        String url = ((ECImageMessageBody) sent.getBody()).getRemoteUrl();
        assertTrue(url, url.startsWith(files) && new java.net.URI(url).getPath().startsWith("/files/"));
        ChattingJobsTest.push(ChattingJobsTest.fromFriend(id, 4, version)
                .put("msgFileUrl", url.substring(files.length() - "files/".length())).put("msgFileName", "photo.png"));
        assertEquals(ECMessage.Direction.RECEIVE, jobs.chat.last().getDirection());
        assertEquals(url, ((ECImageMessageBody) jobs.chat.last().getBody()).getRemoteUrl());
    }

    @Test
    public void aSentAndAFriendsPictureShowInTheViewerWithTheirCounter() throws Exception {
        receivePicture(sendPicture(jobs.picture("photo.png", 300, 200)), "9401", 2);
        int sent = jobs.chat.shown().size() - 2;
        for (int page = 1; page <= 2; page++) {
            jobs.click(sent + page - 1, R.id.chatting_click_area);
            Intent intent = shadowOf(jobs.chat.activity).getNextStartedActivity();
            assertEquals(ECImageGalleryPagerActivity2.class.getName(), intent.getComponent().getClassName());
            ECImageGalleryPagerActivity2 viewer = Robolectric.buildActivity(ECImageGalleryPagerActivity2.class, intent).setup().get();
            android.widget.ImageView image = viewer.findViewById(R.id.image);
            LoginTestSupport.waitFor(() -> {
                idle();
                return image.getDrawable() != null && viewer.findViewById(R.id.loading).getVisibility() == android.view.View.GONE;
            });
            assertEquals(300, image.getDrawable().getIntrinsicWidth());
            // the page and its picture take the screen's room, under the counter of the chat's pictures
            android.widget.TextView counter = viewer.findViewById(R.id.indicator);
            assertTrue(viewer.findViewById(R.id.pager).getHeight() > 0 && image.getHeight() > 0 && counter.getHeight() > 0);
            assertEquals(page + "/2", counter.getText().toString());
            // the picture is drawn fitted into its page and centred in it
            android.view.View inPage = (android.view.View) image.getParent();
            android.graphics.RectF drawn = new android.graphics.RectF(image.getDrawable().getBounds());
            image.getImageMatrix().mapRect(drawn);
            drawn.offset(image.getLeft(), image.getTop());
            android.graphics.RectF room = new android.graphics.RectF(inPage.getPaddingLeft(), inPage.getPaddingTop(),
                    inPage.getWidth() - inPage.getPaddingRight(), inPage.getHeight() - inPage.getPaddingBottom());
            assertTrue(drawn + " in " + room, Math.abs(drawn.centerX() - room.centerX()) < 1 && Math.abs(drawn.centerY() - room.centerY()) < 1
                    && (Math.abs(drawn.width() - room.width()) < 1 || Math.abs(drawn.height() - room.height()) < 1));
        }
    }

    @Test
    public void sentAndReceivedFileVoiceAndPictureRowsAndAVoteShowWhole() throws Exception {
        ChattingJobsTest.receiveFile("9201", 7, jobs.sendFile("计划.txt", "季度计划".getBytes()), null, 2);
        ChattingJobsTest.receiveFile("9202", 2, jobs.sendVoice(), "", 4);
        receivePicture(sendPicture(jobs.picture("photo.png", 300, 200)), "9203", 6);
        // and a friend's group vote
        UserData vote = UserData.getInstance();
        vote.clear();
        String data = vote.appendUserData("GroupVoting_Url", "http://127.0.0.1/vote").appendUserData("GroupVoting_Title", "周五聚餐").create();
        ChattingJobsTest.push(ChattingJobsTest.fromFriend("9204", 1, 7).put("msgContent", ChattingJobsTest.base64("投票"))
                .put("msgDomain", ChattingJobsTest.base64(data)));
        int[] contents = {R.id.chatting_content_itv, R.id.chatting_voice_duration_tv, R.id.chatting_content_iv, R.id.tv_title};
        int width = jobs.chat.list.getWidth();
        for (int position = 0; position < 7; position++) {
            // the row laid out across the list as the list lays it out
            android.view.ViewGroup row = (android.view.ViewGroup) jobs.chat.row(position);
            row.measure(android.view.View.MeasureSpec.makeMeasureSpec(width, android.view.View.MeasureSpec.EXACTLY),
                    android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED));
            row.layout(0, 0, width, row.getMeasuredHeight());
            android.view.View content = row.findViewById(contents[position / 2]);
            android.view.View bubble = content;
            while (((android.view.View) bubble.getParent()).getId() != R.id.chatting_content_area) {
                bubble = (android.view.View) bubble.getParent();
            }
            android.graphics.Rect inRow = new android.graphics.Rect(0, 0, bubble.getWidth(), bubble.getHeight());
            row.offsetDescendantRectToMyCoords(bubble, inRow);
            // the bubble keeps clear of the avatar's column on either side, its content shown
            int avatar = row.findViewById(R.id.chatting_avatar_iv).getWidth();
            assertTrue(position + ": " + inRow, inRow.left >= avatar && inRow.right <= width - avatar);
            assertTrue(position + "", content.getWidth() > 0 && content.getHeight() > 0);
        }
        assertEquals("计划.txt", ((android.widget.TextView) jobs.chat.row(1).findViewById(R.id.chatting_content_itv)).getText().toString());
    }

    @Test
    public void anEmojiPickedFromThePanelShowsInTheInput() {
        EmojiconEditText input = jobs.chat.footer.getChattingfooterBar().getmEditText();
        jobs.chat.footer.setEditText("好");
        input.setSelection(1);
        jobs.chat.footer.smileyButton.performClick();
        idle();
        ((EmojiGrid) jobs.chat.footer.smileyPanel.getChildAt(0)).performItemClick(null, 0, 0);
        String smile = new String(Character.toChars(128516));
        assertEquals("好" + smile, input.getText().toString());
        Spanned text = input.getText();
        assertEquals(1, text.getSpans(0, text.length(), android.text.style.DynamicDrawableSpan.class).length);
    }

    /** A person registered on the server and made this account's friend, the contacts synced: their account. */
    String befriend(String mobile, String nick) throws Exception {
        AppServer server = LoginTestSupport.server();
        String friend = server.register(mobile, "x", nick);
        ContactRoutes.install(server).friend(AppMgr.getAccount(), friend, null);
        boolean[] synced = new boolean[1];
        ContactManager.getManager().downloadContact(true, result -> synced[0] = result);
        LoginTestSupport.waitFor(() -> synced[0]);
        return friend;
    }

    /** On the forward screen the chat opened: this friend, then 发送 in the dialog. */
    void sendOnTo(String friend) {
        MsgRetransmitActivity forward = Robolectric.buildActivity(MsgRetransmitActivity.class,
                shadowOf(jobs.chat.activity).getNextStartedActivity()).setup().get();
        idle();
        ContactListAdapter friends = null;
        for (Fragment tab : forward.getSupportFragmentManager().getFragments()) {
            if (tab instanceof TabContactFragment) {
                friends = ((TabContactFragment) tab).getAdapter();
            }
        }
        for (int i = 0; i < friends.getCount(); i++) {
            if (friend.equals(((Contact) friends.getItem(i)).getFriendId())) {
                friends.getView(i, null, new ListView(forward)).performClick();
            }
        }
        ((RXAlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue("the forward was refused", forward.isFinishing());
    }

    /** A finger held on the chat record's bubble, 转发 in its menu, then this friend. */
    void forwardRecord(int position, String friend) {
        android.view.View bubble = jobs.drawn(position, R.id.chatting_multi_item_body);
        ChattingJobsTest.longPress(bubble, bubble.getWidth() / 2f, bubble.getHeight() / 2f);
        ListView items = (ListView) ChattingActivityTest.findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        for (int i = 0; i < items.getCount(); i++) {
            if (jobs.chat.app.getString(R.string.app_forward).equals(ChattingActivityTest.textOf(items.getAdapter().getView(i, null, items)))) {
                items.performItemClick(null, i, i);
            }
        }
        idle();
        sendOnTo(friend);
    }

    /** The chat with this friend opened; the chat helpers now look at it. */
    ChattingActivity lookAt(String friend) {
        ChattingActivity chat = ChattingJobsTest.open(friend, false).get();
        jobs.chat.activity = chat;
        jobs.chat.fragment = ChattingJobsTest.fragmentOf(chat);
        jobs.chat.list = jobs.chat.fragment.getListView();
        return chat;
    }

    /** 多选 from the chat's first message, the next ones ticked up to this count, 转发 to this friend, 发送. */
    void forwardFirst(int count, String friend) {
        jobs.chat.pickFromMenu(0, R.string.app_multi_select);
        for (int i = 1; i < count; i++) {
            jobs.chat.row(i).findViewById(R.id.chatting_checkbox).performClick();
        }
        jobs.chat.activity.findViewById(R.id.chatting_more_forward_btn).performClick();
        idle();
        sendOnTo(friend);
    }

    /** The chat with this friend holds one chat record under this title and summary; a tap opens its list. */
    android.support.v7.widget.RecyclerView recordIn(String friend, String title, String summary) throws Exception {
        ChattingActivity chat = lookAt(friend);
        LoginTestSupport.waitFor(() -> {
            idle();
            return !jobs.chat.shown().isEmpty() && jobs.chat.last().getStatus() == ECMessage.MessageStatus.SUCCESS;
        });
        assertEquals(1, jobs.chat.shown().size());
        assertEquals(UserData.messagType.MultiMsg, jobs.chat.last().getMessageType());
        android.view.View row = jobs.chat.row(0);
        assertEquals(title, ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("the record's summary is wrong", summary, ((TextView) row.findViewById(R.id.tv_msg)).getText().toString());
        jobs.tapBubble(0, R.id.tv_title);
        Activity merged = Robolectric.buildActivity(MultiMessageInfoActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        idle();
        return merged.findViewById(R.id.recyclerView);
    }

    @Test
    public void severalMessagesAreForwardedAsOneChatRecord() throws Exception {
        // the friend is named on this phone; two other friends are in the contacts that the forward screen lists
        ChattingJobsTest.friendNamed(ChattingActivityTest.FRIEND, "小王");
        String other = befriend("13800000005", "孙八");
        String third = befriend("13800000006", "周九");
        // my text, then the friend's text and card (under the server's next versions)
        jobs.chat.send("周五评审");
        ChattingJobsTest.push(ChattingJobsTest.fromFriend("9611", 1, 2).put("msgContent", ChattingJobsTest.base64("收到")));
        String card = new JSONObject().put("ShareCard", new JSONObject().put("type", "1").put("account", other)).toString();
        ChattingJobsTest.push(ChattingJobsTest.fromFriend("9612", 1, 3).put("msgContent", ChattingJobsTest.base64("[名片]"))
                .put("msgDomain", ChattingJobsTest.base64(card)));

        // 多选 from the first, the other two ticked, 转发 to the other friend, 发送
        forwardFirst(3, other);

        // the other chat holds one chat record, its bubble titled and summing the three up; a tap lists
        // the three in order, each under its sender
        String summary = "我:周五评审\n小王:收到\n小王:[名片]";
        android.support.v7.widget.RecyclerView list = recordIn(other, "我和小王的聊天记录", summary);
        assertEquals(3, list.getChildCount());
        String[] senders = {"我", "小王", "小王"};
        for (int i = 0; i < 3; i++) {
            assertEquals(senders[i], ((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        assertEquals("周五评审", ((TextView) list.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
        assertEquals("收到", ((TextView) list.getChildAt(1).findViewById(R.id.tv_content)).getText().toString());
        assertTrue(list.getChildAt(2).findViewById(R.id.card_body) != null);

        // the record forwarded again, to the third friend, shows the same title and summary there and lists the three
        forwardRecord(0, third);
        assertEquals(3, recordIn(third, "我和小王的聊天记录", summary).getChildCount());
    }

    @Test
    public void longMessagesAreForwardedAsOneChatRecordThatListsThemWhole() throws Exception {
        // ten texts of 300 characters, together far more than a record's user data may carry, each with 😀 at the
        // 30th character of its summary line
        ChattingJobsTest.friendNamed(ChattingActivityTest.FRIEND, "小王");
        String other = befriend("13800000005", "孙八");
        String[] texts = new String[10];
        for (int i = 0; i < 10; i++) {
            texts[i] = i + new String(new char[26]).replace('\0', '长') + "😀" + new String(new char[271]).replace('\0', '长');
            jobs.chat.send(texts[i]);
        }
        forwardFirst(10, other);

        // one record, its bubble summing up the first four in short lines, the emoji whole; its list holds all ten whole
        String line = "我:" + texts[0].substring(0, 29) + "…";
        android.support.v7.widget.RecyclerView list = recordIn(other, "我和小王的聊天记录",
                line + "\n" + line.replace("我:0", "我:1") + "\n" + line.replace("我:0", "我:2") + "\n" + line.replace("我:0", "我:3"));
        assertEquals("the record does not list the ten", 10, list.getAdapter().getItemCount());
        for (int i = 0; i < 10; i++) {
            list.scrollToPosition(i);
            idle();
            assertEquals("message " + i + " is not listed whole", texts[i], ((TextView) list.findViewHolderForAdapterPosition(i)
                    .itemView.findViewById(R.id.tv_content)).getText().toString());
        }
    }

    @Test
    public void aReceivedChatRecordOnceOpenedIsForwardedAsOneMessage() throws Exception {
        String other = befriend("13800000005", "孙八");
        // the friend sends a chat record of two messages: its file, and its title and summary in the user data
        String items = "[{\"merge_type\":\"1\",\"merge_account\":\"" + ChattingActivityTest.FRIEND
                + "\",\"merge_content\":\"第一句\"},{\"merge_type\":\"1\",\"merge_account\":\"" + ChattingActivityTest.ME
                + "\",\"merge_content\":\"第二句\"}]";
        RXMessage uploaded = jobs.sendFile("merged.txt", android.util.Base64.encode(items.getBytes(), android.util.Base64.NO_WRAP));
        String merge = new JSONObject().put("merge_title", "群聊的聊天记录").put("merge_messageDes", "甲:第一句[rx_str_merge_des]乙:第二句").toString();
        ChattingJobsTest.receiveFile("9621", 7, uploaded, "customtype=501," + ChattingJobsTest.base64(merge), 2);

        // opened, its list shown, then back in the chat 转发 to the other friend
        jobs.tapBubble(1, R.id.tv_title);
        Activity opened = Robolectric.buildActivity(MultiMessageInfoActivity.class,
                shadowOf(jobs.chat.activity).getNextStartedActivity()).setup().get();
        idle();
        assertEquals(2, ((android.support.v7.widget.RecyclerView) opened.findViewById(R.id.recyclerView)).getChildCount());
        opened.finish();
        idle();
        forwardRecord(1, other);

        // the other chat holds it as one chat record that opens the same list
        android.support.v7.widget.RecyclerView list = recordIn(other, "群聊的聊天记录", "甲:第一句\n乙:第二句");
        assertEquals(2, list.getChildCount());
        assertEquals("第二句", ((TextView) list.getChildAt(1).findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void aChatRecordThatFailedIsResentWithItsTitleAndSummary() throws Exception {
        ChattingJobsTest.friendNamed(ChattingActivityTest.FRIEND, "小王");
        String other = befriend("13800000005", "孙八");
        jobs.chat.send("周五评审");
        jobs.chat.send("改到周六");
        // offline: the two 多选 and 转发 to the other friend go out as a record that fails
        com.yuntongxun.ecsdk.core.jni.NativeInterface.disConnectToCCP();
        idle();
        forwardFirst(2, other);
        com.yuntongxun.plugin.common.SDKCoreHelper.init(jobs.chat.app);
        LoginTestSupport.waitFor(com.yuntongxun.plugin.common.SDKCoreHelper::isConnected);

        // online again, in the other chat: 重发 on the failed record, confirmed in the dialog
        lookAt(other);
        assertEquals(ECMessage.MessageStatus.FAILED, jobs.chat.last().getStatus());
        jobs.tap(jobs.drawn(0, R.id.chatting_state_iv));
        jobs.tap(((RXAlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));

        // the chat opened again shows it titled and summed up, and it opens its list
        String summary = "我:周五评审\n我:改到周六";
        assertEquals(2, recordIn(other, "我和小王的聊天记录", summary).getChildCount());
        // the friend's side: what the server took, sent on back to this account, shows the same
        java.util.List<JSONObject> history = com.yuntongxun.ecsdk.stub.ShadowIMNativeInterface.history();
        ChattingJobsTest.push(history.get(history.size() - 1).put("msgId", "9631")
                .put("msgSender", other).put("msgReceiver", AppMgr.getAccount()));
        android.view.View received = jobs.chat.row(1);
        assertEquals("the friend's bubble lost its title", "我和小王的聊天记录", ((TextView) received.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(summary, ((TextView) received.findViewById(R.id.tv_msg)).getText().toString());
    }

}
