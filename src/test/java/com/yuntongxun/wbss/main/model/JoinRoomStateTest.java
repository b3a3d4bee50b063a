/*
 * Runs a room through the whiteboard engine, then feeds its join reply to a fresh model. A room is
 * created, a two-page PDF is uploaded into it and the room is joined. Each step is followed by
 * idle so that its callback has arrived before the next step begins. The reply JSON must give the
 * model page 1 of 2 and leave the shared room holding the uploaded document.
 */
package com.yuntongxun.wbss.main.model;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.yuntongxun.wbss.global.FunManager;
import com.yuntongxun.wbss.utils.WbssConfiguration;
import com.yuntongxun.wbss.utils.WbssManagerUtil;
import com.yuntongxun.wbsssdk.ECWBSSDocumentManager;
import com.yuntongxun.wbsssdk.ECWBSSError;
import com.yuntongxun.wbsssdk.document.ECWBSSDocument;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Joining a room takes its current document, page and page count from the engine's reply. */
@RunWith(RobolectricTestRunner.class)
public class JoinRoomStateTest {

    private void idle() {
        // Advances the main looper by one second, running posted callbacks and any delayed by up
        // to that long.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void joinReplySetsTheCurrentDocumentAndItsPageCount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WbssManagerUtil.getInstance().applyConfiguration(new WbssConfiguration.Builder(app)
                .setUserId("u2").setAppKey("127.0.0.1:8881").setServerUrl("app").build());
        final List<Object> replies = new ArrayList<>();
        // Replies are appended in arrival order: index 0 is the room id from this callback, and
        // index 1 is the join reply below.
        FunManager.createRoom("u2", (error, room) -> replies.add(room.getRoomId()));
        idle();
        int roomId = (Integer) replies.get(0);

        File doc = new File(app.getCacheDir(), "two.pdf");
        try (FileOutputStream out = new FileOutputStream(doc)) {
            // The bytes hold two "/Type /Page" markers, matching the page total of 2 asserted
            // below.
            out.write("%PDF /Type /Page 1 /Type /Page 2".getBytes("ISO-8859-1"));
        }
        // The listener ignores every event; the upload only has to finish before the join so that
        // the reply lists the document.
        FunManager.uploadDocument(doc.getPath(), 0, roomId, new ECWBSSDocumentManager.OnUpLoadDocumentListener() {
            public void onUploadDocument(ECWBSSError error, ECWBSSDocument document) { }
            public void onDocUploadProcess(long fileSize, long rateSize, ECWBSSDocument document) { }
            public void onDocConvertProcess(float process, ECWBSSDocument document) { }
            public void onDocDownloadProcess(float process, ECWBSSDocument document) { }
        });
        idle();
        FunManager.joinRoom(roomId, "u2", (error, room, json) -> replies.add(json));
        idle();

        // A new model is built here, so the page values checked below come from parsing the join
        // reply.
        MainDisplayModel model = new MainDisplayModelImpl();
        model.loadDocumentsFromJson((String) replies.get(1));
        assertEquals(1, model.getCurrentDocPageIndex());
        assertEquals(2, model.getCurrentDocTotalPage());
        assertEquals(1, WbssManagerUtil.room.getDocumentList().size());
        assertEquals("two.pdf", WbssManagerUtil.room.getDocumentList().get(0).getDocumentName());
    }
}
