/*
 * Drives the chat screen end to end under Robolectric. The @Before signs ME in through
 * LoginTestSupport, waits until SDKCoreHelper reports a connection, and then opens the chat with
 * FRIEND from the Intent that IMPluginManager.startSingChat starts. It keeps the activity,
 * fragment, footer and list in fields. Each test acts through the footer, the fragment's
 * onActivityResult or the native entry points, then pumps the main looper with idle() and reads
 * the outcome back from the fragment's adapter through shown(), last() and row(). ChattingJobsTest
 * builds an instance of this class and calls its @Before, so these fields and static helpers serve
 * both classes.
 */
package com.yuntongxun.plugin.im.ui.chatting;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.stub.NativeEngine;
import com.yuntongxun.plugin.common.SDKCoreHelper;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.dao.bean.RXMessage;
import com.yuntongxun.plugin.im.manager.IMPluginManager;
import com.yuntongxun.plugin.im.ui.chatting.fragment.ChattingFragment;
import com.yuntongxun.plugin.im.ui.chatting.view.CCPChattingFooter2;
import com.yuntongxun.plugin.im.ui.chatting.view.EmojiGrid;
import com.yuntongxun.plugin.login.LoginTestSupport;
import com.yuntongxun.stubs.AppServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chat screen from the app's start: signed in against the server and engine stand-ins, a chat
 * with a friend opened as the contacts open it (IMPluginManager.startSingChat).
 */
@RunWith(RobolectricTestRunner.class)
public class ChattingActivityTest {

    /**
     * ME is the account signed in on this client; FRIEND is the single chat's recipient and the
     * sender of every pushed message. ChattingJobsTest uses both.
     */
    static final String ME = "13800000001";
    static final String FRIEND = "13800000002";

    Application app;
    /**
     * Kept so a test can take the chat through pause, stop and destroy itself, as the draft test
     * does.
     */
    org.robolectric.android.controller.ActivityController<ChattingActivity> controller;
    ChattingActivity activity;
    ChattingFragment fragment;
    CCPChattingFooter2 footer;
    ListView list;

    @Before
    public void openAChatWithAFriend() throws Exception {
        // Set before anything else runs, so every step below already sees the VM name as Dalvik.
        System.setProperty("java.vm.name", "Dalvik");
        app = RuntimeEnvironment.getApplication();
        AppServer server = LoginTestSupport.server();
        LoginTestSupport.bindClientService();
        LoginTestSupport.signIn(server, ME, "123456", "我");
        // The SDK starts only after signIn, and the chat opens only once isConnected holds,
        // because the tests below expect a send to end in SUCCESS.
        SDKCoreHelper.init(app);
        LoginTestSupport.waitFor(SDKCoreHelper::isConnected);

        // The friends screen opens the chat from its own activity.
        Activity contacts = Robolectric.buildActivity(Activity.class).setup().get();
        // The false argument asks for a plain chat; ChattingJobsTest.open passes true for the
        // file-transfer chat. Robolectric records the start instead of launching it, so the next
        // line picks the Intent up from the calling activity.
        IMPluginManager.getInstance().startSingChat(contacts, FRIEND, false);
        Intent intent = shadowOf(contacts).getNextStartedActivity();
        // setup() runs create, start and resume with the very Intent the contacts screen produced.
        controller = Robolectric.buildActivity(ChattingActivity.class, intent).setup();
        activity = controller.get();
        // Lets the fragment finish its first loading before the lookups below read from it.
        idle();
        fragment = (ChattingFragment) activity.getSupportFragmentManager().findFragmentById(R.id.ytx_chatting_container);
        footer = fragment.getFooter();
        list = fragment.getListView();
    }

    /**
     * Each of the five rounds advances the paused main looper's clock by one second and runs what
     * has come due. Between rounds, a 30 ms real sleep lets other threads post their results. One
     * call therefore moves the clock 5 s forward; an interrupt ends the sleep early and keeps the
     * thread's interrupt flag set.
     */
    static void idle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The messages the list shows, oldest first (the list has a header row). */
    ArrayList<RXMessage> shown() {
        // Counts the adapter's items, not the ListView's rows, so a header never shifts the
        // positions; an empty chat gives an empty list.
        ArrayList<RXMessage> messages = new ArrayList<>();
        for (int i = 0; i < fragment.getAdapter().getCount(); i++) {
            messages.add((RXMessage) fragment.getAdapter().getItem(i));
        }
        return messages;
    }

    RXMessage last() {
        ArrayList<RXMessage> messages = shown();
        // Throws IndexOutOfBoundsException when nothing is shown, so callers first make sure a
        // message has arrived.
        return messages.get(messages.size() - 1);
    }

    void send(String text) {
        // The text goes straight into the footer's edit field, and the real send button is
        // clicked, so the footer's own checks (such as ignoring empty text) still run.
        footer.setEditText(text);
        footer.getChattingfooterBar().getmChattingSend().performClick();
        idle();
    }

    /** The row the list draws for the message at this adapter position. */
    View row(int position) {
        // A null convertView makes the adapter build a new row that the list does not hold. Its
        // listeners work, but it has no on-screen position; ChattingJobsTest.drawn gives the
        // laid-out row instead.
        return fragment.getAdapter().getView(position, null, list);
    }

    @Test
    public void aTextIsSentAndShownAsSent() {
        send("你好");
        RXMessage msg = last();
        assertEquals("你好", msg.getText());
        assertEquals(ECMessage.Direction.SEND, msg.getDirection());
        assertEquals(ECMessage.MessageStatus.SUCCESS, msg.getStatus());
        // The row is built for the last adapter position, the message just sent.
        View row = row(shown().size() - 1);
        assertEquals("你好", ((TextView) row.findViewById(R.id.chatting_content_itv)).getText().toString());
        // The state icon stays out of view only for a message whose send did not fail.
        assertTrue(row.findViewById(R.id.chatting_state_iv).getVisibility() != View.VISIBLE);
    }

    @Test
    public void anEmptyTextSendsNothing() {
        send("");
        // Nothing reaches the adapter, not even a failed message.
        assertEquals(0, shown().size());
    }

    @Test
    public void anEmojiFromThePanelIsSent() {
        footer.smileyButton.performClick();
        idle();
        // Opening the smiley panel puts the emoji grid at child 0 of the panel; clicking position
        // 0 adds that cell's emoji to the edit text.
        EmojiGrid grid = (EmojiGrid) footer.smileyPanel.getChildAt(0);
        grid.performItemClick(null, 0, 0);
        footer.getChattingfooterBar().getmChattingSend().performClick();
        idle();
        // Character.toChars turns the code point into its UTF-16 chars; a code point above 0xFFFF
        // becomes a two-char surrogate pair.
        String smile = new String(Character.toChars(128516));
        assertEquals(smile, last().getText());
        CharSequence text = ((TextView) row(shown().size() - 1).findViewById(R.id.chatting_content_itv)).getText();
        // The stored text is the raw character, while the drawn row replaces it with exactly one
        // DynamicDrawableSpan.
        assertEquals(1, ((Spanned) text).getSpans(0, text.length(), android.text.style.DynamicDrawableSpan.class).length);
    }

    @Test
    public void anImageIsSent() throws Exception {
        // The chat keeps its pictures on external storage, which Robolectric reports as absent.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // A 40 by 30 ARGB PNG in the app's cache directory, written in full before the fragment
        // sees its Uri.
        File picture = new File(app.getCacheDir(), "photo.png");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent data = new Intent().putExtra("OUT_PUT", Uri.fromFile(picture));
        // The picture reaches the fragment as a result under request code 4, with its file Uri in
        // the OUT_PUT extra.
        fragment.onActivityResult(4, Activity.RESULT_OK, data);
        // Polls for up to 10 s of wall time, calling idle() each round, because one idle() may end
        // before the picture message is added.
        long end = System.currentTimeMillis() + 10000;
        while (shown().isEmpty() && System.currentTimeMillis() < end) {
            idle();
        }
        RXMessage msg = last();
        assertEquals(ECMessage.Type.IMAGE, msg.getType());
        assertEquals(ECMessage.MessageStatus.SUCCESS, msg.getStatus());
    }

    @Test
    public void aFileIsSent() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        File report = new File(app.getCacheDir(), "report.txt");
        try (FileOutputStream out = new FileOutputStream(report)) {
            out.write("quarterly".getBytes());
        }
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(report.getAbsolutePath());
        // The chosen paths travel as a string list under choosed_file_path_list, with request code
        // 42.
        fragment.onActivityResult(42, Activity.RESULT_OK, new Intent().putStringArrayListExtra("choosed_file_path_list", chosen));
        idle();
        // The app's preview listener (ChattingImpl, registered at its start) asks first; sending waits for the confirm.
        assertEquals(0, shown().size());
        // The latest dialog is the preview that ChattingImpl opened; its positive button starts
        // the send.
        com.yuntongxun.plugin.common.common.dialog.RXAlertDialog preview = (com.yuntongxun.plugin.common.common.dialog.RXAlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        preview.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        RXMessage msg = last();
        assertEquals(ECMessage.Type.FILE, msg.getType());
        assertEquals(ECMessage.MessageStatus.SUCCESS, msg.getStatus());
    }

    @Test
    public void aMessageArrivingThroughTheSdkShowsInTheOpenChat() throws Exception {
        // The message as the server pushes it: ids and accounts as strings, a numeric msgType, and
        // the text Base64-encoded without line breaks.
        JSONObject push = new JSONObject();
        push.put("msgId", "9001");
        push.put("msgType", 1);
        push.put("msgSender", FRIEND);
        push.put("msgReceiver", ME);
        push.put("msgContent", android.util.Base64.encodeToString("在吗".getBytes(), android.util.Base64.NO_WRAP));
        push.put("msgDomain", "");
        push.put("extOpts", "");
        push.put("msgDateCreated", Long.toString(System.currentTimeMillis()));
        push.put("version", 1); // the next version the server hands out: no gap to sync
        push.put("mcmEvent", 0);
        // The JSON enters through NativeEngine as a push on the im channel; the idle() that
        // follows carries it to the open chat.
        NativeEngine.post("im", 0, push.toString(), 200, 0, "");
        idle();
        RXMessage msg = last();
        assertEquals("在吗", msg.getText());
        assertEquals(ECMessage.Direction.RECEIVE, msg.getDirection());
        // shown in the open chat, it is reported read, once
        assertEquals(java.util.Collections.singletonList("9001"), com.yuntongxun.ecsdk.stub.ShadowIMNativeInterface.read());
    }

    /** Long-presses the message's text, as the person at the screen does, and picks the menu entry. */
    void pickFromMenu(int position, int titleRes) {
        // The long click goes to the text view of a newly built row, so it relies on the
        // long-click listener that getView sets, not on a laid-out list.
        View content = row(position).findViewById(R.id.chatting_content_itv);
        content.performLongClick();
        idle();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The menu is a dialog; its entries are the first ListView found in its decor view.
        ListView items = (ListView) findList(dialog.getWindow().getDecorView());
        String title = app.getString(titleRes);
        // Each entry is built by the adapter and matched on its first non-empty text, compared
        // with the resource string of the wanted title.
        for (int i = 0; i < items.getCount(); i++) {
            View entry = items.getAdapter().getView(i, null, items);
            if (title.equals(textOf(entry))) {
                // Uses i as both the position and the id of the clicked item.
                items.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        // Fails the test by name when no entry matches, instead of returning quietly.
        throw new AssertionError("no menu entry " + title);
    }

    /**
     * Depth first, in child order. A TextView returns its text even when empty, but inside a group
     * empty texts are skipped. The method gives null when it finds no text.
     */
    static String textOf(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                String text = textOf(((android.view.ViewGroup) view).getChildAt(i));
                if (text != null && !text.isEmpty()) {
                    return text;
                }
            }
        }
        return null;
    }

    /**
     * Depth first, in child order: the first ListView found, or null when there is none.
     */
    static View findList(View view) {
        if (view instanceof ListView) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void revokeAndDeleteChangeTheList() {
        send("第一条");
        send("第二条");
        assertEquals(2, shown().size());

        // Revoking the second message keeps the count at two, because a notice takes that
        // message's place as the last item.
        pickFromMenu(1, R.string.app_revoke);
        assertEquals(2, shown().size());
        assertEquals("你撤回了一条消息", last().getText());

        // Deleting asks first; only the confirm dialog's positive button removes the oldest
        // message.
        pickFromMenu(0, R.string.app_delete);
        com.yuntongxun.plugin.common.common.dialog.RXAlertDialog confirm = (com.yuntongxun.plugin.common.common.dialog.RXAlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, shown().size());
    }
}
