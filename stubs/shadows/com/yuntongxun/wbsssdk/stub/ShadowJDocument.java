/*
 * Forwards JDocument's native calls to WbssEngine and drops the arguments the engine does not use:
 * page size, userId, the hashes, and the room or document id for undo, fill mode and view changes.
 * GLOnResize only stores the new size, the same as GLInit.
 */
package com.yuntongxun.wbsssdk.stub;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric shadow of the native methods of wbsssdk.core.jni.JDocument: stand-in for libwbss,
 * see WbssEngine. Arguments are taken by position, as DocumentImpl and WbssUIView pass them.
 */
@Implements(className = "com.yuntongxun.wbsssdk.core.jni.JDocument")
public class ShadowJDocument {

    @Implementation
    protected static void setDcCallBackParams(Object context, String function, String method) {
        WbssEngine.setDocCallBack(context, function);
    }

    @Implementation
    protected static int GLInit(int width, int height) {
        return WbssEngine.glInit(width, height);
    }

    @Implementation
    protected static void GLOnResize(int width, int height) {
        WbssEngine.glInit(width, height);
    }

    /** Rendering goes to the page images; there is no GL surface to draw into. */
    @Implementation
    protected static void draw() {
    }

    @Implementation
    protected static void handleActionDown(float x, float y) {
        WbssEngine.touchDown(x, y);
    }

    @Implementation
    protected static void handleActionMove(float x, float y) {
        WbssEngine.touchMove(x, y);
    }

    @Implementation
    protected static void handleActionUP(float x, float y) {
        WbssEngine.touchUp(x, y);
    }

    /** Called as (roomId, page). */
    @Implementation
    protected static String gotoPage(int roomId, int pageIndex) {
        return WbssEngine.gotoPage(roomId, pageIndex);
    }

    @Implementation
    protected static String gotoNextPage() {
        return WbssEngine.gotoRelative(1);
    }

    @Implementation
    protected static String gotoPrevPage() {
        return WbssEngine.gotoRelative(-1);
    }

    /** Called as (roomId, type, path, uuid, ""). */
    @Implementation
    protected static String uploadDocument(int roomId, int type, String filePath, String md5Hash, String originHash) {
        return WbssEngine.uploadDocument(roomId, type, filePath);
    }

    @Implementation
    protected static int loadPageImageToWindow(int docId, int pageIndex, int pageSize) {
        return WbssEngine.loadPageImage(docId, pageIndex);
    }

    /** Called as (roomId, userId). */
    @Implementation
    protected static String currentPageDrawingClear(int roomId, String userId) {
        return WbssEngine.clearPage(roomId);
    }

    @Implementation
    protected static String setFillMode(int roomId, int isFill) {
        return WbssEngine.accept();
    }

    /** Called as (roomId, red, green, blue, alpha). */
    @Implementation
    protected static String setDocBackgroundColor(int roomId, int r, int g, int b, int a) {
        return WbssEngine.setBackground(roomId, r, g, b, a);
    }

    @Implementation
    protected static String removeDoc(int roomId, int docId) {
        return WbssEngine.removeDoc(roomId, docId);
    }

    @Implementation
    protected static String drawUndo(int docId) {
        return WbssEngine.drawUndo();
    }

    @Implementation
    protected static String drawRedo() {
        return WbssEngine.drawRedo();
    }

    @Implementation
    protected static String shareDoc(int roomId, int docId, int pageIndex) {
        return WbssEngine.shareDoc(roomId, docId, pageIndex);
    }

    @Implementation
    protected static String syncCurrentPageData(int roomId) {
        return WbssEngine.syncPage(roomId);
    }

    @Implementation
    protected static String setZoomState(int roomId) {
        return WbssEngine.viewChange(10023);
    }

    @Implementation
    protected static String scale(int roomId, int docId, float px, int x, int y) {
        return WbssEngine.viewChange(10025);
    }

    @Implementation
    protected static String move(int roomId, int docId, int x, int y) {
        return WbssEngine.viewChange(10027);
    }

    @Implementation
    protected static String save(String roomId, int docId) {
        return WbssEngine.save(roomId, docId);
    }

    @Implementation
    protected static String downloadPage(int roomId, int docId, int page) {
        return WbssEngine.downloadPage(roomId, docId, page);
    }
}
