/*
 * Drives a whiteboard room by calling FunManager for each SDK action and turning each asynchronous
 * result into view updates and model changes. Most result callbacks report their error code
 * through MTAReportUtils before acting, and they treat 200 as success. The model holds the room id
 * and document state; upload, removal, leaving and background colour all read the room id from it,
 * so it must be stored first. registerNotifyListener hands this object to ECWbss, and SDK
 * notifications such as shared documents, page jumps and kick-outs then arrive at the notify
 * handlers. The view comes from the constructor; some handlers check it for null and others use it
 * directly.
 */
package com.yuntongxun.wbss.main.presenter;

import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.utils.MTAReportUtils;
import com.yuntongxun.wbss.custom.CustomWbssManager;
import com.yuntongxun.wbss.global.FunManager;
import com.yuntongxun.wbss.main.callback.OnFileSelectClickListener;
import com.yuntongxun.wbss.main.model.MainDisplayModel;
import com.yuntongxun.wbss.main.model.MainDisplayModelImpl;
import com.yuntongxun.wbss.main.view.MainDisplayView;
import com.yuntongxun.wbss.utils.WbssManagerUtil;
import com.yuntongxun.wbsssdk.ECWBSSDocumentManager;
import com.yuntongxun.wbsssdk.ECWBSSError;
import com.yuntongxun.wbsssdk.ECWBSSRoomManager;
import com.yuntongxun.wbsssdk.ECWbss;
import com.yuntongxun.wbsssdk.OnReceiveWbssNotifyListener;
import com.yuntongxun.wbsssdk.document.ECWBSSDocument;
import com.yuntongxun.wbsssdk.room.ECWBSSRoom;

public class MainDisplayPresenterImpl implements MainDisplayPresenter, OnReceiveWbssNotifyListener {
    /**
     * Receives every UI update; it is set once, in the constructor.
     */
    MainDisplayView view;
    /**
     * Always a MainDisplayModelImpl, so its state lives in the WbssManagerUtil room shared by all
     * instances.
     */
    MainDisplayModel model;

    public MainDisplayPresenterImpl(MainDisplayView view)
    {
        this.view = view;
        model = new MainDisplayModelImpl();
    }

    //创建房间
    @Override
    public void createRoom(String name) {
        doCreateRoom(name);
    }
    //加入房间
    @Override
    public void joinRoom(int pin, String pwd) {
        doJoinRoom(pin, pwd);
    }
    //离开房间
    @Override
    public void leaveRoom() {
        // The room mode is reset to 0 before the leave request, even when doLeaveRoom sends
        // nothing because no positive room id is stored.
        CustomWbssManager.getInstance().setRoomMode(0);
        doLeaveRoom();
    }
    //重置课程
    @Override
    public void resetDisplay() {
        resetViewAndModel();
    }
    @Override
    public void setFileSelectListener(OnFileSelectClickListener listener) {
        view.setFileSelectListener(listener);
    }

    @Override
    public void uploadDocument(String path ,int docid) {
        // The view is refreshed before the upload starts; progress then arrives through the
        // listener built in doUploadDocument.
        view.refreshView();
        doUploadDocument(path,docid);
    }
    //撤销
    @Override
    public void undoDraw() {
        doUndoDraw();
    }
    //分享文档
    @Override
    public void shareDocument(int pageid, ECWBSSDocumentManager.OnShareDocumentListener shareDocListner) {
        // docId comes from CustomWbssManager.getRoomId(); a value of -1 skips the share entirely,
        // and pageid is passed second to FunManager.shareDocument.
        int docId = CustomWbssManager.getInstance().getRoomId();
        if (docId != -1) {
            // A null listener is replaced by a default. The default toasts on any non-200 code;
            // otherwise it handles the returned document as if a share notification had arrived,
            // which updates the shared id and the page number.
            ECWBSSDocumentManager.OnShareDocumentListener sharedocument = shareDocListner == null ? new ECWBSSDocumentManager.OnShareDocumentListener() {
                @Override
                public void onShareDocument(ECWBSSError error, ECWBSSDocument document) {
                    MTAReportUtils.getInstance().reportErrorCode(error.getErrorCode());
                    if (error.getErrorCode() != 200) {
                        //代表有错误
                        LogUtil.e("YHMainDisplayPresenterImpl", "onShareDocument error, code is " + error.getErrorCode());
                        ConfToasty.error("分享错误");
                    } else {
                        onReceiveShareDocNotify(document);
                    }

                }
            } : shareDocListner;
            FunManager.shareDocument(docId, pageid, sharedocument);

        }
    }

    //创建房间的回调
    public void doCreateRoom(String pwd) {
        // On code 200 the new room goes to onRoomCreated, which opens the surface and records the
        // room id.
        FunManager.createRoom(pwd, new ECWBSSRoomManager.OnCreateRoomListener() {
            @Override
            public void onCreateRoom(ECWBSSError error, ECWBSSRoom room) {
                MTAReportUtils.getInstance().reportErrorCode(error.getErrorCode());
                LogUtil.d("Wbss  errorCode is" +error.getErrorCode());
                if(error.getErrorCode() == 200) {
                    onRoomCreated(room);
                } else {
                    //进行view层的处理
                    if(view != null){view.showPenStyle(error.getErrorCode());}
                }
            }
        });
    }

    //房间创建回调处理方式
    @Override
    public void onRoomCreated(ECWBSSRoom room) {
        // A new room starts at page 1 of 10. The view's progress and the model's total pages are
        // both set to 10, and the room id is stored for later requests.
        if(view != null && model != null) {
            view.openDrawingSurface(room.getRoomId());
            view.updatePenProgress(room.getRoomId(), 1, 10);
            model.setRoomId(room.getRoomId());

            model.setCurrentDocTotalPage(10);

        }
        //房间创建完成后更新白板背景色
        applyDocBackgroundColor();
    }
    //注册监听接收通知
    @Override
    public void registerNotifyListener() {
        // Registers this object with ECWbss so that SDK notifications arrive at the notify
        // handlers below.
        ECWbss.setOnReceiveWbssNotifyListener(this);
    }


    //加入房间
    public void doJoinRoom(final int roomid, String pwd){
        // On success the surface opens and the model is filled from the room JSON before any page
        // number is shown; on failure the view shows the error code.
        FunManager.joinRoom(roomid, pwd, new ECWBSSRoomManager.OnJoinRoomListener() {
            @Override
            public void onJoinRoom(ECWBSSError error, ECWBSSRoom room,String json) {
                MTAReportUtils.getInstance().reportErrorCode(error.getErrorCode());
                if(error.getErrorCode() == 200) {
                    if(view != null && model != null) {
                        view.openDrawingSurface(room.getRoomId());
                        // Parsing the join JSON fills the document list and the current document
                        // id, page and total pages, which the later showPageNumber call reads.
                        model.loadDocumentsFromJson(json);
                        view.showPageIndex(roomid);
                        // The room id is stored before applyDocBackgroundColor, which reads it
                        // back from the model to target this room.
                        model.setRoomId(room.getRoomId());
                        //加入房间后更新白板背景色
                        applyDocBackgroundColor();

                        model.setCurrentDocTotalPage(model.getCurrentDocTotalPage());
                        // Shows the page index and total parsed from the join JSON, for example
                        // page 2 of 12.
                        view.showPageNumber(model.getCurrentDocPageIndex(),model.getCurrentDocTotalPage());
                    }
                } else {
                    //出现错误
                    if(view != null) {
                        view.showStateMessage(error.getErrorCode());
                    }
                }
            }
        });
    }
    //离开房间
    public void doLeaveRoom() {
        // Nothing is sent unless the model holds a positive room id, so leaving before any room is
        // created or joined does nothing.
        if(model != null && model.getRoomId() > 0) {
            FunManager.leaveRoom(model.getRoomId(), new ECWBSSRoomManager.OnLeaveRoomListener() {
                @Override
                public void onLeaveRoom(ECWBSSError error, ECWBSSRoom room) {
                    MTAReportUtils.getInstance().reportErrorCode(error.getErrorCode());
                    if(error.getErrorCode() == 200) {
                        //离开房间成功
                        view.hideLoadingDialog();
                        view.showEmptyView();
                        //通知白板显示状态变化
                        if (WbssManagerUtil.getInstance().showStateListener != null) {
                            WbssManagerUtil.getInstance().showStateListener.onShowStateChanged(0);
                        }
                        model.clearDocuments();
                    } else {
                        // On failure the view is cleaned up only when the stored room id equals
                        // the returned room's id; the empty view is not shown on this path.
                        if(room != null && CustomWbssManager.getInstance().getRoomId() == room.getRoomId()){
                            view.hideLoadingDialog();
                            //通知白板显示状态变化
                            if (WbssManagerUtil.getInstance().showStateListener != null) {
                                WbssManagerUtil.getInstance().showStateListener.onShowStateChanged(0);
                            }
                            model.clearDocuments();
                        }
                    }
                }
            });
        }
    }

    //重置view和model层的变化
    public void resetViewAndModel() {
        // Performs the same local cleanup as a successful leave, except for showEmptyView, and
        // does not contact the SDK or change the room id.
        view.hideLoadingDialog();
        //通知白板显示状态变化
        if (WbssManagerUtil.getInstance().showStateListener != null) {
            WbssManagerUtil.getInstance().showStateListener.onShowStateChanged(0);
        }
        model.clearDocuments();
    }

    //撤销的回调
    public void doUndoDraw(){
        // Undo is requested with argument 0. Code 368126 gets an informational toast, and all
        // other codes are only reported.
        FunManager.drawUndo(0, new ECWBSSDocumentManager.OnDrawUndoListener() {
            @Override
            public void onDrawUndo(ECWBSSError error) {
                MTAReportUtils.getInstance().reportErrorCode(error.getErrorCode());
                if(error.getErrorCode() == 368126){
                    ConfToasty.info("已经没有要撤销的内容了");
                }
            }
        });
    }
    //文档上传的回调
    public void doUploadDocument(String path ,int docid){
        // The upload targets the model's current room id. The three progress callbacks pass the
        // document id to the view, together with byte counts or a progress value.
        FunManager.uploadDocument(path,docid,model.getRoomId(), new ECWBSSDocumentManager.OnUpLoadDocumentListener() {
            @Override
            public void onDocUploadProcess(long curLength, long totolLength, ECWBSSDocument document) {
                view.showUploadProgress(document.getDocumentId(), curLength, totolLength);
            }

            @Override
            public void onDocConvertProcess(float progress, ECWBSSDocument document) {
                view.updateScale(document.getDocumentId(),progress);
            }

            @Override
            public void onDocDownloadProcess(float progress, ECWBSSDocument document) {
                view.showDownloadProgress(document.getDocumentId(),progress);
            }

            @Override
            public void onUploadDocument(ECWBSSError error, ECWBSSDocument document) {
                MTAReportUtils.getInstance().reportErrorCode(error.getErrorCode());
                // A successful upload hides the empty view so the document area can be shown.
                if(error.getErrorCode() == 200) {
                    view.hideEmptyView();
                }
                else{
                    view.showPageCount(error.getErrorCode());
                }
            }
        });
    }


    //  获取白板背景色并应用
    public void applyDocBackgroundColor() {
        // Splits a packed 0xRRGGBB int into its channels. For example, 0x336699 gives red 51,
        // green 102 and blue 153. Any bits in the top byte are masked off, and opacity is always
        // sent as 0xFF.
        int  colorInt = WbssManagerUtil.getInstance().getBackgroundColor();
        int red = (colorInt & 0xff0000) >> 16;
        int green = (colorInt & 0x00ff00) >> 8;
        int blue = (colorInt & 0x0000ff);
        setDocBackgroundColor(red,green,blue,0xFF);
    }

    //删除文档
    @Override
    public void removeDocument(ECWBSSDocument document) {
        // The SDK result, success or failure, goes to view.showUploadResult; the model's document
        // list is not touched here.
        FunManager.removeDocument(model.getRoomId(), document, new ECWBSSDocumentManager.OnRemoveDocListener() {
            @Override
            public void onRemoveDoc(ECWBSSError error, ECWBSSDocument document) {
                MTAReportUtils.getInstance().reportErrorCode(error.getErrorCode());
                view.showUploadResult(error, document);
            }
        });
    }

    /**
     * 应用背景色
     */
    public void setDocBackgroundColor(int red, int green, int blue, int opacity)
    {
        // Sends the colour for the model's current room id, so it must run after that id is
        // stored; the result is only reported.
        FunManager.setDocBackgroundColor(model.getRoomId(), red, green, blue, opacity,new ECWBSSDocumentManager.OnSetDocBackgroundColorListener() {
            @Override
            public void onSetDocBackgroundColor(ECWBSSError error) {
                MTAReportUtils.getInstance().reportErrorCode(error.getErrorCode());
            }
        });
    }

    //SDK分发通知给到UI层
    @Override
    public void onReceiveShareDocNotify(ECWBSSDocument document) {
        // A null document is ignored, and both the shared id and the page number stay as they
        // were.
        if(document != null) {
            // The document id is stored in WbssManagerUtil's sharedDocumentId field.
            WbssManagerUtil.getInstance().sharedDocumentId=document.getDocumentId();
            view.hideDocument(document);
            // When the document reports 0 pages, the model's total is shown instead; for example,
            // right after a room is created this shows page 1 of 10.
            view.showPageNumber(document.getCurrentPage(),document.getPageCount() == 0?model.getCurrentDocTotalPage():document.getPageCount());
        }
    }
    //页数为0时使用model中记录的总页数
    @Override
    public void onReceiveGotoPageNotify(ECWBSSDocument document, String jsonString) {
        if(document != null){
            view.showPageNumber(document.getCurrentPage(),document.getPageCount() == 0 ?model.getCurrentDocTotalPage():document.getPageCount());
        }
    }

    @Override
    public void onReadyOfDocument(ECWBSSError error, ECWBSSDocument document) {
        // The view receives every result. Only on code 200 is the document added to the model, set
        // to page 1 and handled as the shared document.
        MTAReportUtils.getInstance().reportErrorCode(error.getErrorCode());
        view.showDocumentResult(error, document);
        if(error.getErrorCode() == 200) {
            model.addDocument(document);
            // Setting page 1 before onReceiveShareDocNotify makes the displayed page number start
            // at 1 for a newly ready document.
            document.setCurrentPage(1);
            onReceiveShareDocNotify(document);
        }
    }

    @Override
    public void onReadyPage(int pageIndex, ECWBSSDocument document) {
    }

    @Override
    public void onConverResultNotify(ECWBSSError error, ECWBSSDocument document) {
        MTAReportUtils.getInstance().reportErrorCode(error.getErrorCode());
        // A successful conversion shows the room list, and a failed conversion hides it.
        if(error.getErrorCode() == 200) {
            // 文档转换成功
            view.showRoomList();
        } else {
            //文档转换失败
            view.hideRoomList();
        }
    }

    @Override
    public void onConnected(int roomId, String msg, int ver) {
    }

    @Override
    public void onConnectError(int respStatus, String msg, int ver) {
    }

    @Override
    public void onRepaint() {
        // A repaint notification only shows the loading dialog here.
        view.showLoadingDialog();
    }

    @Override
    public void onLoadPngImage(ECWBSSDocument document) {
        // Records the document id and page of the loaded image in the model, so later reads of the
        // current page match what is displayed.
        model.setCurrentDocId(document.getDocumentId());
        model.setCurrentDocPage(document.getCurrentPage());
        view.showDocument(document);
    }

    @Override
    public void onDrawNotify() {
    }

    @Override
    public void onRemoveDocumentNotify(ECWBSSDocument document) {
    }

    @Override
    public void onSaveNotify(ECWBSSError error, ECWBSSDocument document) {
        MTAReportUtils.getInstance().reportErrorCode(error.getErrorCode());
    }
    @Override
    public void onReceiveChangeMemberNotify(String msg, int rootId, int ver) {
    }
    @Override
    public void onReceiveMemberJoinNotify(int id, String msg) {
    }
    @Override
    public void onReceiveMemberLeaveNotify(int id, String msg) {
    }
    @Override
    public void onReceiveKickOutNotify(String msg, int rootid) {
        // A kick-out only clears the canvas; the room id and documents in the model are left
        // unchanged.
        view.clearCanvas();
    }
    @Override
    public void onReceiveSycnRoomDataNotify(int roomId, String msg) {
    }
    @Override
    public void onReceiveClearRoomNotify(int roomId, String msg) {
    }
    @Override
    public void onReceiveDeleteRoomNotify(int status, String msg) {
    }
}
