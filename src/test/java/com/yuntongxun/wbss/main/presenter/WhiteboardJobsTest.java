/*
 * Exercises the whiteboard presenter against the engine, with a recording view that keeps the last
 * values the presenter pushes. setUp stores the server address in preferences, builds the
 * configuration with a fixed background colour, and makes the presenter WbssManagerUtil's
 * presenter before any room exists. Each test opens a room first. Helpers write PDFs whose page
 * count equals the markers written, read back the rendered page image of a room and document, and
 * draw a horizontal stroke. Native graphics mode lets the tests read real pixel colours from those
 * images.
 */
package com.yuntongxun.wbss.main.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.RongXinApplicationContext;
import com.yuntongxun.wbss.bottom.widget.LandWbssBottomControllerView;
import com.yuntongxun.wbss.bottom.widget.OnBottomControlClickListener;
import com.yuntongxun.wbss.bottom.widget.SelectFileWbssAdapter;
import com.yuntongxun.wbss.custom.CustomWbssManager;
import com.yuntongxun.wbss.global.FunManager;
import com.yuntongxun.wbss.main.callback.OnFileSelectClickListener;
import com.yuntongxun.wbss.main.view.MainDisplayView;
import com.yuntongxun.wbss.utils.WbssConfiguration;
import com.yuntongxun.wbss.utils.WbssManagerUtil;
import com.yuntongxun.wbsssdk.ECWBSSError;
import com.yuntongxun.wbsssdk.ECWbss;
import com.yuntongxun.wbsssdk.document.ECWBSSDocument;
import com.yuntongxun.wbsssdk.view.WbssUIView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The whiteboard's jobs through its presenter, as the conference's whiteboard screen drives them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WhiteboardJobsTest {

    /**
     * An opaque colour; the board's background pixel must equal it exactly.
     */
    private static final int BACKGROUND = 0xfff0f4ff;
    private Application app;
    private RecordingView view;
    private MainDisplayPresenterImpl presenter;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        RongXinApplicationContext.setContext(app);
        // commit writes synchronously, so the address is stored before getRestServerConfig is
        // called while the configuration is built.
        AppMgr.getSharedPreferences().edit().putString("config_wbss_ip", "127.0.0.1:8881").commit();
        WbssManagerUtil.getInstance().applyConfiguration(new WbssConfiguration.Builder(app)
                .setUserId("u1")
                .setAppKey(CustomWbssManager.getRestServerConfig())
                .setServerUrl("app")
                .setPassword(CustomWbssManager.getInstance().getPassword())
                .setTimeout(15)
                .setBackgroundColor(BACKGROUND).build());
        view = new RecordingView();
        // The view, the notification registration and setPresenter are all in place before any
        // test opens a room, so the room-created reply already finds this view.
        presenter = new MainDisplayPresenterImpl(view);
        presenter.registerNotifyListener();
        WbssManagerUtil.getInstance().setPresenter(presenter);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Returns the room the view was told to open. roomShown stays 0 if openDrawingSurface never
     * ran, which the first test rules out by asserting a positive id.
     */
    private int openRoom() {
        CustomWbssManager.getInstance().createDefaultRoom();
        idle();
        return view.roomShown;
    }

    @Test
    public void openingTheWhiteboardCreatesARoom() {
        int roomId = openRoom();
        assertTrue(roomId > 0);
        assertEquals(roomId, WbssManagerUtil.room.getRoomId());
    }

    /**
     * Writes a header and then one " /Type /Page p" marker per page. The page count the view shows
     * equals the argument; for example, pdf("slides.pdf", 3) shows "1/3".
     */
    private String pdf(String name, int pages) throws Exception {
        File pdf = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            out.write("%PDF-1.4 /Type /Pages".getBytes("ISO-8859-1"));
            for (int i = 0; i < pages; i++) {
                out.write(" /Type /Page p".getBytes("ISO-8859-1"));
            }
        }
        return pdf.getPath();
    }

    private Bitmap page(int roomId, int docId) {
        // The first page image sits under the engine's data folder; for example, room 7 with
        // document 0 gives roomdata/7/0/7-0_1.png. decodeFile returns null when that file is
        // missing or undecodable, and the caller's getPixel then throws.
        return BitmapFactory.decodeFile(ECWbss.getDataPath() + "/roomdata/" + roomId + "/" + docId + "/" + roomId + "-" + docId + "_1.png");
    }

    private void stroke(WbssUIView board, float y) {
        // Draws a straight line at height y from x 20 through 100 to 180, with events 10 ms apart
        // on one down time. idle afterwards lets the drawing and its saved page image settle.
        long t = SystemClock.uptimeMillis();
        board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, y, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 180, y, 0));
        idle();
    }

    @Test
    public void boardTakesTheBackgroundColourOfTheSettings() {
        int roomId = openRoom();
        // Document 0 is the room's own board, and pixel (5, 5) lies away from any stroke, so it
        // shows the configured background.
        assertEquals(BACKGROUND, page(roomId, 0).getPixel(5, 5));
    }

    @Test
    public void landscapePenSettingsSetColourSizeAndShape() {
        int roomId = openRoom();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LandWbssBottomControllerView land = new LandWbssBottomControllerView(activity);
        final List<Boolean> shown = new ArrayList<>();
        land.setOnBottomControlClickListener(new OnBottomControlClickListener() {
            public void onPenClick() { }
            public void onLaserPenClick() { }
            public void onEraserClick() { }
            public void onCancelClick() { }
            public void onClearClick() { }
            public void onPenSettingVisibilityChanged(boolean show) { shown.add(show); }
        });
        land.findViewById(com.yuntongxun.wbss.R.id.yhc_control_setting).performClick();
        // One tap on the setting button reports the panel as shown twice, both times true.
        assertEquals("[true, true]", shown.toString());
        land.findViewById(com.yuntongxun.wbss.R.id.blue_btn).performClick();
        // Blue is chosen, then the size is raised two steps; the stroke below must show both.
        land.findViewById(com.yuntongxun.wbss.R.id.pen_size_add_icon).performClick();
        land.findViewById(com.yuntongxun.wbss.R.id.pen_size_add_icon).performClick();

        WbssUIView board = new WbssUIView(app, roomId);
        board.layout(0, 0, 400, 300);
        stroke(board, 50);
        Bitmap drawn = page(roomId, 0);
        int middle = drawn.getPixel(100, 50);
        // Pixel (100, 50) lies on the stroke's centre, and blue exceeding red there by more than
        // 50 shows that the blue choice took effect.
        assertTrue(Color.blue(middle) > Color.red(middle) + 50);
        // Four pixels below the centre still carry the same colour, so the line is at least that
        // thick after the size increases.
        assertEquals(middle, drawn.getPixel(100, 54));
    }

    @Test
    public void documentsAreListedWithThumbnailsSharedAndRemoved() throws Exception {
        int roomId = openRoom();
        presenter.uploadDocument(pdf("two.pdf", 2), 0);
        idle();
        List<ECWBSSDocument> docs = WbssManagerUtil.room.getDocumentList();
        assertEquals(1, docs.size());
        ECWBSSDocument doc = docs.get(0);
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(new LinearLayoutManager(app));
        new SelectFileWbssAdapter(docs).bindToRecyclerView(list);
        // measure and then layout let the RecyclerView create and bind its first row, so that
        // row's thumbnail can be checked.
        list.measure(0, 0);
        list.layout(0, 0, 400, 300);
        assertNotNull(((ImageView) list.getChildAt(0).findViewById(com.yuntongxun.wbss.R.id.image)).getDrawable());

        // Sharing id 0, the board, shows "1/10"; sharing the uploaded document then shows its own
        // two pages.
        presenter.shareDocument(0, null);
        idle();
        assertEquals("1/10", view.pageNumber);
        presenter.shareDocument(doc.getDocumentId(), null);
        idle();
        assertEquals("1/2", view.pageNumber);
        // The removal result comes back through showUploadResult, whose error code the view
        // records; the test expects 200.
        presenter.removeDocument(doc);
        idle();
        assertEquals(200, view.removed);
    }

    @Test
    public void strokeIsKeptAndUndone() {
        int roomId = openRoom();
        WbssUIView board = new WbssUIView(app, roomId);
        board.layout(0, 0, 400, 300);
        long t = SystemClock.uptimeMillis();
        // Draws a diagonal stroke from (10, 10) to (90, 80), and it must be saved as the board's
        // first page image.
        board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 90, 80, 0));
        idle();
        assertTrue(new File(ECWbss.getDataPath(), "roomdata/" + roomId + "/0/" + roomId + "-0_1.png").exists());

        // The first undo removes the one stroke without a toast; the second finds nothing left and
        // must raise the asserted message.
        presenter.undoDraw();
        idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        presenter.undoDraw();
        idle();
        assertEquals("已经没有要撤销的内容了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void uploadedDocumentShowsItsPagesAndGoesToTheNext() throws Exception {
        int roomId = openRoom();
        presenter.uploadDocument(pdf("slides.pdf", 3), 0);
        idle();
        assertEquals("1/3", view.pageNumber);
        assertEquals(1, view.shown.getCurrentPage());

        // Moving on must update both the document shown in the view and the shared room's page
        // index to 2.
        FunManager.gotoNextPage(roomId, null);
        idle();
        assertEquals(2, view.shown.getCurrentPage());
        assertEquals(2, WbssManagerUtil.room.getCurrentDocPageIndex());
    }

    @Test
    public void leavingClosesTheRoom() {
        openRoom();
        presenter.leaveRoom();
        idle();
        // Leaving the room must make the presenter show the empty view.
        assertTrue(view.emptyShown);
    }

    @Test
    public void inviteJoinsTheRoomOnceTheWhiteboardScreenIsUp() {
        int roomId = openRoom();
        // With no presenter set, the invite arrives while no whiteboard screen exists. The room
        // must still open on the presenter set afterwards, once one more idle has run.
        WbssManagerUtil.getInstance().setPresenter(null);
        CustomWbssManager.getInstance().enterRoom(roomId, "123456");
        idle();
        RecordingView invited = new RecordingView();
        WbssManagerUtil.getInstance().setPresenter(new MainDisplayPresenterImpl(invited));
        idle();
        assertEquals(roomId, invited.roomShown);
    }

    /** Records what the presenter shows. */
    static class RecordingView implements MainDisplayView {
        /**
         * Each field keeps only the latest value; a default of 0, null or false means that
         * callback never came.
         */
        int roomShown;
        String pageNumber;
        ECWBSSDocument shown;
        boolean emptyShown;
        int removed;

        public void openDrawingSurface(int roomId) { roomShown = roomId; }
        public void showPageNumber(int currentPage, int pageCount) { pageNumber = currentPage + "/" + pageCount; }
        public void showDocument(ECWBSSDocument document) { shown = document; }
        public void showEmptyView() { emptyShown = true; }
        public void clearCanvas() { }
        public void hideDocument(ECWBSSDocument document) { }
        public void hideEmptyView() { }
        public void hideLoadingDialog() { }
        public void hideRoomList() { }
        public void refreshView() { }
        public void setFileSelectListener(OnFileSelectClickListener listener) { }
        public void showDocumentResult(ECWBSSError error, ECWBSSDocument document) { }
        public void showDownloadProgress(int docId, float percent) { }
        public void showLoadingDialog() { }
        public void showPageCount(int errorCode) { }
        public void showPageIndex(int roomId) { }
        public void showPenStyle(int errorCode) { }
        public void showRoomList() { }
        public void showStateMessage(int errorCode) { }
        public void showUploadProgress(int docId, long curLength, long totalLength) { }
        /**
         * Upload and removal results both arrive here, so removed holds the error code of the
         * latest one.
         */
        public void showUploadResult(ECWBSSError error, ECWBSSDocument document) { removed = error.getErrorCode(); }
        /** The conference screen takes the room as the current one (its onRoomPageChanged). */
        public void updatePenProgress(int roomId, int page, int pageTotal) { CustomWbssManager.getInstance().setRoomId(roomId); }
        public void updateScale(int docId, float process) { }
    }
}
