package com.yuntongxun.wbss.main.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.RongXinApplicationContext;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The whiteboard's jobs through its presenter, as the conference's whiteboard screen drives them. */
@RunWith(RobolectricTestRunner.class)
public class WhiteboardJobsTest {

    private Application app;
    private RecordingView view;
    private MainDisplayPresenterImpl presenter;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        RongXinApplicationContext.setContext(app);
        AppMgr.getSharedPreferences2().edit().putString("config_wbss_ip", "127.0.0.1:8881").commit();
        WbssManagerUtil.getInstance().applyConfiguration(new WbssConfiguration.Builder(app)
                .setUserId("u1")
                .setAppKey(CustomWbssManager.getRestServerConfig())
                .setServerUrl("app")
                .setPassword(CustomWbssManager.getInstance().getPassword())
                .setTimeout(15)
                .setBackgroundColor(0xffffffff).build());
        view = new RecordingView();
        presenter = new MainDisplayPresenterImpl(view);
        presenter.registerNotifyListener();
        WbssManagerUtil.getInstance().setPresenter(presenter);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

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

    @Test
    public void strokeIsKeptAndUndone() {
        int roomId = openRoom();
        WbssUIView board = new WbssUIView(app, roomId);
        board.layout(0, 0, 400, 300);
        long t = SystemClock.uptimeMillis();
        board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 90, 80, 0));
        idle();
        assertTrue(new File(ECWbss.getDataPath(), "roomdata/" + roomId + "/0/" + roomId + "-0_1.png").exists());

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
        File pdf = new File(app.getCacheDir(), "slides.pdf");
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            out.write("%PDF-1.4 /Type /Pages /Type /Page a /Type /Page b /Type /Page c".getBytes("ISO-8859-1"));
        }
        presenter.uploadDocument(pdf.getPath(), 0);
        idle();
        assertEquals("1/3", view.pageNumber);
        assertEquals(1, view.shown.getCurrentPage());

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
        assertTrue(view.emptyShown);
    }

    @Test
    public void inviteJoinsTheRoomOnceTheWhiteboardScreenIsUp() {
        int roomId = openRoom();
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
        int roomShown;
        String pageNumber;
        ECWBSSDocument shown;
        boolean emptyShown;

        public void showEraserState(int roomId) { roomShown = roomId; }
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
        public void showUploadResult(ECWBSSError error, ECWBSSDocument document) { }
        public void updatePenProgress(int roomId, int page, int pageTotal) { }
        public void updateScale(int docId, float process) { }
    }
}
