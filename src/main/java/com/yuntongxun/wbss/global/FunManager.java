/*
 * Static wrappers that each build an ECWBSSRoom or ECWBSSDocument request from the given ids and
 * pass it, with the caller's listener, to the manager returned by ECWbss.getECWBSSManager().
 * Results arrive only through those listeners. setWhiteBoardScale is the only method that checks
 * the manager for null; every other method needs the SDK manager to exist already.
 */
package com.yuntongxun.wbss.global;

import com.yuntongxun.wbss.utils.WbssCode;
import com.yuntongxun.wbss.utils.WbssManagerUtil;
import com.yuntongxun.wbsssdk.ECWBSSColor;
import com.yuntongxun.wbsssdk.ECWBSSDocumentManager;
import com.yuntongxun.wbsssdk.ECWBSSManager;
import com.yuntongxun.wbsssdk.ECWBSSRoomManager;
import com.yuntongxun.wbsssdk.ECWbss;
import com.yuntongxun.wbsssdk.document.ECWBSSDocument;
import com.yuntongxun.wbsssdk.room.ECWBSSRoom;

public class FunManager {

    /**
     * The account string doubles as the room password, with room type 1, a 10-member limit and
     * role 1. The board scale is reset to 0 before the create request is sent.
     */
    public static void createRoom(String account, ECWBSSRoomManager.OnCreateRoomListener onCreateRoomListener) {
        ECWBSSRoom room = new ECWBSSRoom();
        room.setRoomType(1);
        room.setMemberLimit(10);
        room.setPassword(account);
        room.setRoleId(1);
        setWhiteBoardScale(0f);
        ECWbss.getECWBSSManager().createRoom(room, onCreateRoomListener);
    }

    public static void leaveRoom(int roomId, ECWBSSRoomManager.OnLeaveRoomListener onLeaveRoomListener) {
        ECWBSSRoom room = new ECWBSSRoom();
        room.setRoomId(roomId);
        ECWbss.getECWBSSManager().leaveRoom(room, onLeaveRoomListener);
    }

    /**
     * Uses the same type, role and account-as-password as createRoom, so the same account value is
     * needed to join a room created that way.
     */
    public static void joinRoom(int roomId, String account, ECWBSSRoomManager.OnJoinRoomListener onJoinRoomListener) {
        ECWBSSRoom room = new ECWBSSRoom();
        room.setRoomType(1);
        room.setRoomId(roomId);
        room.setPassword(account);
        room.setRoleId(1);
        ECWbss.getECWBSSManager().joinRoom(room, onJoinRoomListener);
    }

    /**
     * Splits an RGB int into channels and ignores any alpha byte. For example, 0x3366CC gives
     * r=51, g=102, b=204. The colour's own alpha is 100 once WbssManagerUtil is initialized and
     * 255 before, while the alaph argument is passed to the SDK separately.
     */
    public static void setLineColor(int color, int alaph) {
        int r = (color & 0xff0000) >> 16;
        int g = (color & 0x00ff00) >> 8;
        int b = (color & 0x0000ff);
        ECWBSSColor ecwbssColor = new ECWBSSColor();
        ecwbssColor.setAlaph(WbssManagerUtil.getInstance().initialized ? 100 : 255);
        ecwbssColor.setRedColor(r);
        ecwbssColor.setGreenColor(g);
        ecwbssColor.setBlueColor(b);
        ECWbss.getECWBSSManager().setLineColor(ecwbssColor, alaph);
    }

    /**
     * PEN passes alpha and size to getPen, ERASER switches the SDK to delete mode, and any other
     * type does nothing.
     */
    public static void setPen(WbssCode.PenType penType, int alaph, int size) {
        if (penType.equals(WbssCode.PenType.PEN))
            ECWbss.getECWBSSManager().getPen(alaph, size);
        else if (penType.equals(WbssCode.PenType.ERASER))
            ECWbss.getECWBSSManager().setDeleteModel();
    }

    public static void setLineSize(int roomId, int size) {
        ECWbss.getECWBSSManager().setLineSize(roomId, size);
    }

    public static void setLineShape(int shape, int roomId) {
        ECWbss.getECWBSSManager().setLineShape(shape, roomId);
    }

    /**
     * fileName is passed to the SDK alongside a document that carries only the room id.
     */
    public static void clearCurrentPage(String fileName, int roomId, ECWBSSDocumentManager.OnClearCurrentPageListener onClearCurrentPageListener) {
        ECWBSSDocument ecwbssDocument = new ECWBSSDocument();
        ecwbssDocument.setRoomId(roomId);
        ECWbss.getECWBSSManager().clearCurrentPageOfDocument(ecwbssDocument, fileName, onClearCurrentPageListener);
    }

    public static void shareDocument(int roomId, int documentId, ECWBSSDocumentManager.OnShareDocumentListener onShareDocumentListener) {
        ECWBSSDocument ecwbssDocument = new ECWBSSDocument();
        // Sharing always starts the document at page 1.
        ecwbssDocument.setCurrentPage(1);
        ecwbssDocument.setDocumentId(documentId);
        ecwbssDocument.setRoomId(roomId);
        ECWbss.getECWBSSManager().shareDocument(ecwbssDocument, onShareDocumentListener);
    }

    public static void uploadDocument(String filePath, int documentType, int roomId, ECWBSSDocumentManager.OnUpLoadDocumentListener onUpLoadDocumentListener) {
        ECWBSSDocument ecwbssDocument = new ECWBSSDocument();
        ecwbssDocument.setRoomId(roomId);
        ecwbssDocument.setFilePath(filePath);
        ecwbssDocument.setDocumentType(documentType);
        ECWbss.getECWBSSManager().uploadDocument(ecwbssDocument, onUpLoadDocumentListener);
    }

    /**
     * The document carries only the room id, so the SDK picks the document to page through.
     */
    public static void gotoPrevPage(int roomId, ECWBSSDocumentManager.OnGotoPageListener onGotoPageListener) {
        ECWBSSDocument ecwbssDocument = new ECWBSSDocument();
        ecwbssDocument.setRoomId(roomId);
        ECWbss.getECWBSSManager().gotoPrevPageOfDocument(ecwbssDocument, onGotoPageListener);
    }

    public static void gotoNextPage(int roomId, ECWBSSDocumentManager.OnGotoPageListener onGotoPageListener) {
        ECWBSSDocument ecwbssDocument = new ECWBSSDocument();
        ecwbssDocument.setRoomId(roomId);
        ECWbss.getECWBSSManager().gotoNextPageOfDocument(ecwbssDocument, onGotoPageListener);
    }

    public static void gotoPage(int page, int roomId, int documentId, ECWBSSDocumentManager.OnGotoPageListener onGotoPageListener) {
        ECWBSSDocument ecwbssDocument = new ECWBSSDocument();
        ecwbssDocument.setRoomId(roomId);
        ecwbssDocument.setDocumentId(documentId);
        // The target page goes as its own argument, separate from the room and document ids.
        ECWbss.getECWBSSManager().gotoPage(page, ecwbssDocument, onGotoPageListener);
    }

    public static void setDocBackgroundColor(int documentId, int red, int green, int blue, int alaph, ECWBSSDocumentManager.OnSetDocBackgroundColorListener onSetDocBackgroundColorListener) {
        ECWbss.getECWBSSManager().setDocBackgroundColor(documentId, red, green, blue, alaph, onSetDocBackgroundColorListener);
    }

    public static void removeDocument(int roomId, ECWBSSDocument ecwbssDocument, ECWBSSDocumentManager.OnRemoveDocListener onRemoveDocListener) {
        ECWbss.getECWBSSManager().removeDoc(roomId, ecwbssDocument, onRemoveDocListener);
    }

    public static void setWhiteBoardScale(float scale) {
        ECWBSSManager ecwbssManager = ECWbss.getECWBSSManager();
        // The null check allows this to run before the SDK manager exists, as createRoom does when
        // it resets the scale.
        if (null != ecwbssManager) {
            ecwbssManager.setWhiteBoardScale(scale);
        }
    }

    /**
     * Undo is requested by room id only, and the result comes back through the listener.
     */
    public static void drawUndo(int roomId, ECWBSSDocumentManager.OnDrawUndoListener onDrawUndoListener) {
        ECWbss.getECWBSSManager().drawUndo(roomId, onDrawUndoListener);
    }
}
