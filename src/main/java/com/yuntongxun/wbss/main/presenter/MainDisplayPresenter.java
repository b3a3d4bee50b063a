/*
 * Contract that the UI layer calls to drive a whiteboard room: create, join and leave it, undo
 * drawing, share, upload and remove documents, reset the display, and register for SDK
 * notifications. onRoomCreated is also public, so a room creation result can be handed in
 * directly.
 */
package com.yuntongxun.wbss.main.presenter;

import com.yuntongxun.wbss.main.callback.OnFileSelectClickListener;
import com.yuntongxun.wbsssdk.ECWBSSDocumentManager;
import com.yuntongxun.wbsssdk.document.ECWBSSDocument;
import com.yuntongxun.wbsssdk.room.ECWBSSRoom;

/**
 * Presenter层 作用：
 * 1.确定该业务流程，先调用SDK的什么接口，然后，进行View层的刷新操作
 * 2.暴露相关的接口，供业务层（如Activity层，Fragment层等）调用。
 */
public interface MainDisplayPresenter {
    public void createRoom(String pwd);
    public void joinRoom(int pin, String pwd);
    public void leaveRoom();
    public void undoDraw();
    public void shareDocument(int docId , ECWBSSDocumentManager.OnShareDocumentListener shareDocListner);

    public void registerNotifyListener();
    public void resetDisplay();


    public void setFileSelectListener(OnFileSelectClickListener listener);
    public void onRoomCreated(ECWBSSRoom room);


    //上传文档
    public void uploadDocument(String absolutePath,int docid);

    //删除文档
    public void removeDocument(ECWBSSDocument document);
}
