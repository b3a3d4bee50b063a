/*
 * Drives the whiteboard manager through room creation, joining and leaving, a drawn stroke and its
 * undo, and a PDF upload followed by page turns, all under Robolectric. Before each test, setUp
 * initialises ECWbss and configures the core control manager, then fetches the manager. Callbacks
 * append their error codes to the shared results list. Calling idle() runs the paused main looper
 * forward so that queued answers arrive before the assertions read that list, which they index in
 * arrival order.
 */
package com.yuntongxun.wbsssdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.yuntongxun.wbsssdk.core.ECCoreControlManager;
import com.yuntongxun.wbsssdk.document.ECWBSSDocument;
import com.yuntongxun.wbsssdk.room.ECWBSSRoom;
import com.yuntongxun.wbsssdk.view.WbssUIView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The whiteboard SDK's requests through its engine stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WbssSdkTest {

    private Application app;
    private ECWBSSManager manager;
    /**
     * Collects the codes and payloads that callbacks report, in arrival order. JUnit makes a new
     * instance for each test, so the list starts empty every time.
     */
    private final List<Object> results = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ECWbss.init(app);
        // Runs before the manager is fetched and before any request is made, so every request in
        // these tests uses this app, auth, user and server configuration.
        ECCoreControlManager.getInstance(app).setServerConfig("app", "auth", "u1", "127.0.0.1:8881");
        manager = ECWbss.getECWBSSManager();
    }

    private void idle() {
        // Advances the paused main looper by one second and runs the tasks that fall due.
        // Callbacks reach results this way; without this call the assertions would see an empty
        // list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private ECWBSSRoom createRoom() {
        ECWBSSRoom room = new ECWBSSRoom();
        room.setPassword("u1");
        // The callback records only the code. The test later reads the id from the same room
        // object (it expects an id greater than 0), so creation fills that object in place.
        manager.createRoom(room, (error, r) -> results.add(error.getErrorCode()));
        idle();
        // remove(0) consumes the creation code, so the code of the next request in a test lands at
        // index 0.
        assertEquals(200, results.remove(0));
        return room;
    }

    @Test
    public void createJoinAndLeaveRoom() throws Exception {
        ECWBSSRoom room = createRoom();
        assertTrue(room.getRoomId() > 0);

        ECWBSSRoom join = new ECWBSSRoom();
        join.setRoomId(room.getRoomId());
        manager.joinRoom(join, (error, r, json) -> {
            results.add(error.getErrorCode());
            results.add(json);
        });
        idle();
        assertEquals(200, results.get(0));
        // The join answer's third argument is a JSON string; in a fresh room with nothing
        // uploaded, its curDocid reads "0".
        assertEquals("0", new JSONObject((String) results.get(1)).getString("curDocid"));
        // Cleared so that the next batch of answers is indexed from 0 again.
        results.clear();

        manager.leaveRoom(join, (error, r) -> results.add(error.getErrorCode()));
        // A second leave of the same room must fail. With the inline null refusal at index 0, the
        // first leave's 200 is at index 1 and this call's code is at index 2.
        manager.leaveRoom(join, (error, r) -> results.add(error.getErrorCode()));
        ECWBSSRoom missing = new ECWBSSRoom();
        // Room id 1 was not created in this test, so this join must fail; its code is the last to
        // arrive, at index 3.
        missing.setRoomId(1);
        manager.joinRoom(missing, (error, r, json) -> results.add(error.getErrorCode()));
        manager.joinRoom(null, (error, r, json) -> results.add(error.getErrorCode()));
        idle();
        // the null room is refused inline, before the engine's answers arrive
        assertEquals(200000, results.get(0));
        assertEquals(200, results.get(1));
        assertNotEquals(200, results.get(2));
        assertNotEquals(200, results.get(3));
    }

    @Test
    public void strokeIsKeptAndUndone() {
        ECWBSSRoom room = createRoom();
        WbssUIView view = new WbssUIView(app, room.getRoomId());
        // Gives the view a 400 by 300 size so that the touch points from (10,10) to (90,90) fall
        // inside it.
        view.layout(0, 0, 400, 300);
        long t = SystemClock.uptimeMillis();
        // The DOWN, MOVE and UP events share the down time t, and their event times step by 10 ms,
        // so they form one stroke.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, 60, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 90, 90, 0));

        // The first undo removes the stroke and answers 200. The second finds no stroke left and
        // answers with the different code that the test asserts.
        manager.drawUndo(0, error -> results.add(error.getErrorCode()));
        manager.drawUndo(0, error -> results.add(error.getErrorCode()));
        idle();
        assertEquals(200, results.get(0));
        assertEquals(368126, results.get(1));
    }

    @Test
    public void documentPagesAndPageChecks() throws Exception {
        ECWBSSRoom room = createRoom();
        final List<ECWBSSDocument> ready = new ArrayList<>();
        // Replaces the global notify listener. The adapter lets the test override only
        // onReadyOfDocument, which collects each document that becomes ready.
        ECWbss.setOnReceiveWbssNotifyListener(new NotifyAdapter() {
            @Override
            public void onReadyOfDocument(ECWBSSError error, ECWBSSDocument document) {
                ready.add(document);
            }
        });
        File pdf = new File(app.getCacheDir(), "three.pdf");
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            // The bytes hold three "/Type /Page" entries plus one "/Type /Pages" entry, and the
            // test expects 3 pages, so the /Pages entry must not be counted. ISO-8859-1 writes one
            // byte per character.
            out.write("%PDF-1.4 /Type /Pages /Type /Page x /Type /Page y /Type /Page z".getBytes("ISO-8859-1"));
        }
        ECWBSSDocument doc = new ECWBSSDocument();
        doc.setRoomId(room.getRoomId());
        doc.setFilePath(pdf.getPath());
        // The upload listener ignores progress; success is observed through the ready notification
        // instead.
        manager.uploadDocument(doc, new UploadAdapter());
        idle();
        assertEquals(1, ready.size());
        ECWBSSDocument uploaded = ready.get(0);
        assertEquals(3, uploaded.getPageCount());
        // Thumbnails sit at dataPath/roomdata/<room>/<doc>/<room>-<doc>_<page>.png. For example,
        // room 5 and document 7 give .../roomdata/5/7/5-7_1.png for page 1.
        String thumb = ECWbss.getDataPath() + "/roomdata/" + room.getRoomId() + "/" + uploaded.getDocumentId()
                + "/" + room.getRoomId() + "-" + uploaded.getDocumentId() + "_1.png";
        assertTrue(new File(thumb).exists());

        // Only the room id is set. After the call, this same object reports current page 2, so the
        // answer is written into it.
        ECWBSSDocument page = new ECWBSSDocument();
        page.setRoomId(room.getRoomId());
        manager.gotoNextPageOfDocument(page, (error, d) -> results.add(error.getErrorCode()));
        idle();
        assertEquals(200, results.get(0));
        assertEquals(2, page.getCurrentPage());
        // Page 4 lies past the 3 pages, so the request is refused and the current page stays at 2.
        manager.gotoPage(4, page, (error, d) -> results.add(error.getErrorCode()));
        idle();
        assertNotEquals(200, results.get(1));
        assertEquals(2, page.getCurrentPage());
    }

    @Test
    public void uploadOfMissingFileIsRefused() {
        ECWBSSRoom room = createRoom();
        ECWBSSDocument doc = new ECWBSSDocument();
        doc.setRoomId(room.getRoomId());
        doc.setFilePath("/no/such/file.pdf");
        UploadAdapter listener = new UploadAdapter();
        manager.uploadDocument(doc, listener);
        // After only 100 ms no answer has arrived, so the refusal of a missing file is delivered
        // later, within the following one-second idle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNull(listener.error);
        idle();
        assertNotEquals(200, listener.error.getErrorCode());
    }

    /**
     * Keeps the error from the last onUploadDocument call; the progress callbacks are left empty.
     */
    static class UploadAdapter implements ECWBSSDocumentManager.OnUpLoadDocumentListener {
        ECWBSSError error;

        @Override
        public void onUploadDocument(ECWBSSError error, ECWBSSDocument document) {
            this.error = error;
        }

        @Override
        public void onDocUploadProcess(long fileSize, long rateSize, ECWBSSDocument document) {
        }

        @Override
        public void onDocConvertProcess(float process, ECWBSSDocument document) {
        }

        @Override
        public void onDocDownloadProcess(float process, ECWBSSDocument document) {
        }
    }

    /**
     * Empty implementations of every notify callback, so a test can override just the one it
     * watches.
     */
    static class NotifyAdapter implements OnReceiveWbssNotifyListener {
        public void onReceiveShareDocNotify(ECWBSSDocument document) { }
        public void onReceiveGotoPageNotify(ECWBSSDocument document, String userId) { }
        public void onReadyOfDocument(ECWBSSError error, ECWBSSDocument document) { }
        public void onReadyPage(int pageIndex, ECWBSSDocument document) { }
        public void onConverResultNotify(ECWBSSError error, ECWBSSDocument document) { }
        public void onConnected(int result, String serverIp, int port) { }
        public void onConnectError(int result, String serverIp, int port) { }
        public void onRepaint() { }
        public void onLoadPngImage(ECWBSSDocument document) { }
        public void onDrawNotify() { }
        public void onRemoveDocumentNotify(ECWBSSDocument document) { }
        public void onSaveNotify(ECWBSSError error, ECWBSSDocument document) { }
        public void onReceiveSycnRoomDataNotify(int errorCode, String strData) { }
        public void onReceiveMemberJoinNotify(int errorCode, String strData) { }
        public void onReceiveMemberLeaveNotify(int errorCode, String strData) { }
        public void onReceiveKickOutNotify(String errorCode, int strData) { }
        public void onReceiveChangeMemberNotify(String roomId, int type, int oldType) { }
        public void onReceiveClearRoomNotify(int errorCode, String strData) { }
        public void onReceiveDeleteRoomNotify(int errorCode, String strData) { }
    }
}
