/*
 * Exercises the whiteboard that a running conference opens from its share sheet, under Robolectric
 * with native graphics so that drawn pixels can be read back from the saved page image. Each test
 * reuses ConferenceJobsTest's sign-in, release and createAndOpen, so one conference and its
 * ConfRunningActivity exist per test, held in screen. openBoard opens the share sheet, taps the
 * whiteboard item and takes the board view out of glsurfaceview. page() reads the page counter
 * that the turning and document tests compare against. The document tests set up a disk server or
 * a local file, then hand the picker's result back to screen by hand, as Robolectric does not
 * deliver activity results itself.
 */
package com.yuntongxun.plugin.conference;

import static com.yuntongxun.plugin.login.LoginTestSupport.idle;
import static com.yuntongxun.plugin.login.LoginTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.conference.conf.ConferenceService;
import com.yuntongxun.plugin.conference.view.activity.ConfRunningActivity;
import com.yuntongxun.wbss.custom.CustomWbssManager;
import com.yuntongxun.wbss.utils.WbssManagerUtil;
import com.yuntongxun.wbsssdk.ECWbss;
import com.yuntongxun.wbsssdk.view.WbssUIView;

import com.yuntongxun.plugin.skydrive.activity.ConfDocumentLibraryActivity;
import com.yuntongxun.plugin.skydrive.activity.SelectLocalActivity;
import com.yuntongxun.stubs.AppServer;
import com.yuntongxun.stubs.DiskRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The whiteboard of a running conference (共享 -> 白板) as the app opens it: ConfImpl hands the
 * whiteboard SDK its settings, the engine's stand-in keeps the room. Setup: ConferenceJobsTest.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConfWhiteboardTest {

    private final ConferenceJobsTest jobs = new ConferenceJobsTest();
    /**
     * The running screen of the current conference; sharedDocumentOpensOnTheBoardsRoom replaces it
     * with a second conference's screen.
     */
    private ConfRunningActivity screen;

    @Before
    public void createConference() {
        // Sign-in comes first because the conference and the board then act as account u1001,
        // whose data folder the stroke test checks.
        jobs.signIn();
        // the whiteboard server's address, as the sign-in answer sets it
        AppMgr.getSharedPreferences().edit().putString("config_wbss_ip", "127.0.0.1:8881").commit();
        screen = ConferenceJobsTest.createAndOpen("周会", ConferenceJobsTest.member("u1002", "张三"));
    }

    @After
    public void release() {
        // Delegates to ConferenceJobsTest.release, so each test ends its conference before the
        // next one creates another.
        jobs.release();
    }

    private WbssUIView openBoard() {
        // Clicking the share control opens a sheet; tap then finds its 白板 item in the latest
        // dialog.
        screen.findViewById(R.id.conf_control_share_tv).performClick();
        ConferenceJobsTest.tap("白板");
        // The board view is taken as the first child of glsurfaceview; the cast fails if something
        // else sits there first.
        return (WbssUIView) ((ViewGroup) screen.findViewById(R.id.glsurfaceview)).getChildAt(0);
    }

    private String page() {
        // The counter reads current page over total, such as "1/10" on a fresh board.
        return ((TextView) screen.findViewById(R.id.tv_page)).getText().toString();
    }

    @Test
    public void strokeReachesTheEngineAsTheSignedInUser() {
        WbssUIView board = openBoard();
        // Laying the view out at 400 by 300 gives it a size, so the touch coordinates below fall
        // inside it.
        board.layout(0, 0, 400, 300);
        // All three events share one down time t, with event times 10 ms apart, forming one
        // gesture: down at (20,50), a move to (100,50), up at (180,50), a horizontal stroke
        // through x=100, y=50.
        long t = SystemClock.uptimeMillis();
        board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 50, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 50, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 180, 50, 0));
        idle();
        // the engine writes the pages into the signed-in user's folder
        assertTrue(ECWbss.getDataPath(), ECWbss.getDataPath().endsWith("u1001wbssdb"));
        int room = CustomWbssManager.getInstance().getRoomId();
        // The page image path uses the room id twice: for room 7 it is roomdata/7/0/7-0_1.png
        // under the data path.
        Bitmap drawn = BitmapFactory.decodeFile(ECWbss.getDataPath() + "/roomdata/" + room + "/0/" + room + "-0_1.png");
        // OR-ing in 0xff000000 forces full alpha, so only the colour channels are compared with
        // opaque red at (100, 50), a point on the stroke.
        assertEquals(Color.RED, drawn.getPixel(100, 50) | 0xff000000);
    }

    @Test
    public void pagesTurnToTheLastOne() {
        openBoard();
        // A new board starts on page 1 of 10.
        assertEquals("1/10", page());
        // Each click on next moves one page: after the click with i=2 the counter reads 2/10, and
        // nine clicks reach 10/10.
        for (int i = 2; i <= 10; i++) {
            screen.findViewById(R.id.ib_next).performClick();
            idle();
            assertEquals(i + "/10", page());
        }
        // One more click on the last page leaves the counter at 10/10, so turning neither wraps
        // nor runs past the end.
        screen.findViewById(R.id.ib_next).performClick();
        idle();
        assertEquals("10/10", page());
    }

    @Test
    public void closingTheBoardReturnsToTheConference() {
        openBoard();
        // Dismissing the board asks for confirmation in a dialog, whose OK item tap then clicks.
        screen.findViewById(R.id.yhc_top_dismiss_wbss).performClick();
        ConferenceJobsTest.tap(screen.getString(R.string.app_ok));
        // After closing, the board fragment is gone, confCreated is false, the room mode is back
        // to 0 and the share control shows again.
        assertEquals(View.GONE, screen.findViewById(R.id.wbss_fragment).getVisibility());
        assertFalse(ConferenceService.getInstance().confCreated);
        assertEquals(0, CustomWbssManager.getInstance().getRoomMode());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.conf_control_share_tv).getVisibility());
    }

    @Test
    public void documentPickedFromTheLibraryShowsOnTheBoard() throws Exception {
        // The JVM property is set before the server and the library start, so any code that reads
        // java.vm.name sees Dalvik.
        System.setProperty("java.vm.name", "Dalvik");
        // DiskRoutes is installed on the server from AppServer.start().pointApp(); its files and
        // confs maps are what the library is served from.
        DiskRoutes disk = DiskRoutes.install(AppServer.start().pointApp());
        DiskRoutes.StoredFile slides = new DiskRoutes.StoredFile();
        slides.filePubId = "701";
        slides.name = "slides.pdf";
        // The bytes hold two "/Type /Page" entries besides "/Type /Pages", which is why the board
        // is expected to read 1/2 at the end.
        slides.data = "%PDF-1.4 /Type /Pages /Type /Page a /Type /Page b".getBytes("ISO-8859-1");
        slides.userId = "u1001";
        slides.createdAt = "2026-12-01 10:00:00";
        disk.files.put(slides.filePubId, slides);
        // Listing the file under the current conference id is what makes it appear in this
        // conference's library.
        disk.confs.put(ConferenceService.getInstance().conferenceId, new CopyOnWriteArrayList<>(Collections.singletonList(slides)));

        screen.findViewById(R.id.conf_control_share_tv).performClick();
        ConferenceJobsTest.tap(screen.getString(R.string.conf_add_doc_lib));
        // The library is started for a result; its Intent is taken from the shadow and built as an
        // activity of its own.
        ShadowActivity.IntentForResult open = shadowOf(screen).getNextStartedActivityForResult();
        ConfDocumentLibraryActivity library = Robolectric.buildActivity(ConfDocumentLibraryActivity.class, open.intent).setup().get();
        ArrayList<View> found = new ArrayList<>();
        // Each poll appends matches to found, and the wait ends once a view with the file name
        // appears.
        waitFor(() -> {
            library.getWindow().getDecorView().findViewsWithText(found, "slides.pdf", View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
        View row = found.get(0);
        // Climbs from the matched text view up to its row, whose id is select_item in the skydrive
        // module's R; the loop relies on such a parent existing.
        while (row.getId() != com.yuntongxun.plugin.skydrive.R.id.select_item) {
            row = (View) row.getParent();
        }
        row.performClick();
        // Picking the row sets the library's result and finishes it; that result is then handed to
        // screen together with the requesting Intent.
        waitFor(library::isFinishing);
        shadowOf(screen).receiveResult(open.intent, shadowOf(library).getResultCode(), shadowOf(library).getResultIntent());
        idle();
        // 1/2: the board now shows the two-page document on its first page.
        assertEquals("1/2", page());
    }

    /** A board left with its conference, then a new conference's board: a document shared onto it goes into its room. */
    @Test
    public void sharedDocumentOpensOnTheBoardsRoom() throws Exception {
        // The first board is opened and then left by releasing its conference, so the second board
        // below is opened after one has been torn down.
        openBoard();
        jobs.release();
        screen = ConferenceJobsTest.createAndOpen("复盘", ConferenceJobsTest.member("u1003", "李四"));
        openBoard();
        // The second board's room id, which the shared document must carry.
        int board = CustomWbssManager.getInstance().getRoomId();

        // Writing the file to external storage needs this permission granted on the application's
        // shadow.
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File pdf = new File(Environment.getExternalStorageDirectory(), "slides.pdf");
        // Three page entries this time, so the board is expected to read 1/3.
        Files.write(pdf.toPath(), "%PDF-1.4 /Type /Pages /Type /Page a /Type /Page b /Type /Page c".getBytes("ISO-8859-1"));
        // the board's file list, its 添加 item, 本地文档
        screen.findViewById(R.id.yhc_top_switch_wbss).performClick();
        RecyclerView files = (RecyclerView) screen.findViewById(R.id.select_wbss_recycler);
        // measure(0, 0) is an unspecified measure; laying out at 1000 by 300 then creates the
        // list's children, so the 添加 item can be found by its text.
        files.measure(0, 0);
        files.layout(0, 0, 1000, 300);
        ArrayList<View> add = new ArrayList<>();
        files.findViewsWithText(add, "添加", View.FIND_VIEWS_WITH_TEXT);
        ((View) add.get(0).getParent()).performClick();
        ConferenceJobsTest.tap(screen.getString(R.string.local_document));
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        SelectLocalActivity picker = Robolectric.buildActivity(SelectLocalActivity.class, pick.intent).setup().get();
        idle();
        ArrayList<View> found = new ArrayList<>();
        picker.getWindow().getDecorView().findViewsWithText(found, "slides.pdf", View.FIND_VIEWS_WITH_TEXT);
        View row = found.get(0);
        // Climbs until the parent is a RecyclerView, which leaves row as the list item that takes
        // the click.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        // tv_send confirms the selection and sets the picker's result, which is handed back to
        // screen next.
        picker.findViewById(com.yuntongxun.plugin.skydrive.R.id.tv_send).performClick();
        shadowOf(screen).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
        // The first document in WbssManagerUtil.room must belong to the second board's room, not
        // to the board left earlier.
        assertEquals(board, WbssManagerUtil.room.getDocumentList().get(0).getRoomId());
        assertEquals("1/3", page());
    }
}
