/*
 * The SDK's request surface, which works in two styles. Room and document requests take a listener
 * and report back through it. Pen, scale and mode setters either return an int right away or
 * return nothing. Requests name their room either by roomId or through the ECWBSSRoom or
 * ECWBSSDocument they carry.
 */
package com.yuntongxun.wbsssdk;

import com.yuntongxun.wbsssdk.core.SDKEnumDefine;
import com.yuntongxun.wbsssdk.document.ECWBSSDocument;
import com.yuntongxun.wbsssdk.room.ECWBSSRoom;

/**
 * The whiteboard SDK's request interface (rooms, pen, documents), implemented by
 * core.ECWBSSManagerImpl and obtained through ECWbss.getECWBSSManager().
 */
public interface ECWBSSManager {

    /**
     * The create, delete, leave, clear and join requests each take an ECWBSSRoom and report
     * through the matching ECWBSSRoomManager listener.
     */
    void createRoom(ECWBSSRoom params, ECWBSSRoomManager.OnCreateRoomListener listener);

    void deleteRoom(ECWBSSRoom params, ECWBSSRoomManager.OnDeleteRoomListener listener);

    void leaveRoom(ECWBSSRoom params, ECWBSSRoomManager.OnLeaveRoomListener listener);

    void clearRoom(ECWBSSRoom params, ECWBSSRoomManager.OnClearRoomListener listener);

    void joinRoom(ECWBSSRoom params, ECWBSSRoomManager.OnJoinRoomListener listener);

    /**
     * Needs only the room id, not an ECWBSSRoom.
     */
    void queryRoomMember(int roomId, ECWBSSRoomManager.OnQueryRoomMemberListener listener);

    /**
     * ECWBSSColor holds alpha, red, green and blue. The int result comes back directly instead of
     * through a listener.
     */
    int setLineColor(ECWBSSColor color, int roomId);

    /**
     * Two overloads set the same thing: one takes a raw int shape, the other an
     * SDKEnumDefine.SHAPE_TYPE.
     */
    int setLineShape(int shape, int roomId);

    int setLineShape(SDKEnumDefine.SHAPE_TYPE type, int roomId);

    int setLineSize(int lineSize, int roomId);

    /**
     * getPen takes a pen type as an int; getEraser needs only the room.
     */
    int getPen(int roomId, int penType);

    int getEraser(int roomId);

    /**
     * The strict mode, scale and delete-model setters take no room id and no listener.
     */
    void setRoomStrictMode(int strictMode);

    void setWhiteBoardScale(float widthRatio);

    void setDeleteModel();

    int setWhiteBoardIfScale(boolean isScale);

    /**
     * Changes a member's authority in the given room; the outcome arrives through
     * OnChangeMemberListener.
     */
    void changeMember(String memberId, SDKEnumDefine.MemberAuth memberAuth, SDKEnumDefine.RoomOperateType roomOperateType, int roomId, ECWBSSRoomManager.OnChangeMemberListener listener);

    void uploadDocument(ECWBSSDocument document, ECWBSSDocumentManager.OnUpLoadDocumentListener listener);

    /**
     * The int argument named all is passed through unchanged alongside the document.
     */
    void downLoadDocument(ECWBSSDocument document, int all, ECWBSSDocumentManager.OnDownLoadDocumentListsner listener);

    void syncCurrentPageDataOfDocument(ECWBSSDocument document, ECWBSSDocumentManager.OnSyncCurrentPageDataListener listener);

    void gotoPrevPageOfDocument(ECWBSSDocument document, ECWBSSDocumentManager.OnGotoPageListener listener);

    void gotoNextPageOfDocument(ECWBSSDocument document, ECWBSSDocumentManager.OnGotoPageListener listener);

    void gotoPage(int pageNum, ECWBSSDocument document, ECWBSSDocumentManager.OnGotoPageListener listener);

    /**
     * Besides the document, clearing a page needs a user id.
     */
    void clearCurrentPageOfDocument(ECWBSSDocument document, String userId, ECWBSSDocumentManager.OnClearCurrentPageListener listener);

    void shareDocument(ECWBSSDocument document, ECWBSSDocumentManager.OnShareDocumentListener listener);

    /**
     * Undo takes a room id, while redo takes none.
     */
    void drawUndo(int roomId, ECWBSSDocumentManager.OnDrawUndoListener listener);

    void drawRedo(ECWBSSDocumentManager.OnDrawRedoListener listener);

    void setZoomState(int zoomState, ECWBSSDocumentManager.OnSetZoomStateListener listener);

    /**
     * Takes only a float and gives no callback, unlike scale below.
     */
    void setScalSize(float size);

    /**
     * scale takes the room, the document, a zoom factor and a width and height, and reports
     * through OnScaleListener.
     */
    void scale(int roomId, int docId, float times, int width, int height, ECWBSSDocumentManager.OnScaleListener listener);

    void move(int roomId, int docId, int x, int y, ECWBSSDocumentManager.OnMoveListener listener);

    /**
     * Channels go in the order red, green, blue, then alpha, which differs from ECWBSSColor's
     * alpha-first fields.
     */
    void setDocBackgroundColor(int roomId, int red, int green, int blue, int alpha, ECWBSSDocumentManager.OnSetDocBackgroundColorListener listener);

    void setFillMode(int roomId, int fillMode, ECWBSSDocumentManager.OnSetFillModeListener listener);

    /**
     * Removal takes the room id separately from the document.
     */
    void removeDoc(int roomId, ECWBSSDocument document, ECWBSSDocumentManager.OnRemoveDocListener listener);

    void setCurrentLineState();
}
