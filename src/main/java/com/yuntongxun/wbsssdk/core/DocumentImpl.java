/*
 * Connects document whiteboard operations to the static calls of JDocument and turns the events
 * that come back through onDocumentCallBack into listener calls posted through
 * ECHandlerHelper.postRunnOnUI. Request methods read room, document and page values from an
 * ECWBSSDocument or their parameters and forward them unchanged. There are two kinds of event
 * handler. Per-request handlers look up the caller's listener and document in CallBackMgr by
 * serialNumber. Broadcast handlers use the shared OnReceiveWbssNotifyListener field and build a
 * new ECWBSSDocument from the JSON message. init must run once so that JDocument holds the
 * singleton and the callback's name and signature. A JSON parse failure only leaves default
 * values, and the listener is still notified.
 */
package com.yuntongxun.wbsssdk.core;

import com.yuntongxun.wbsssdk.ECWBSSDocumentManager;
import com.yuntongxun.wbsssdk.OnReceiveWbssNotifyListener;
import com.yuntongxun.wbsssdk.core.jni.JDocument;
import com.yuntongxun.wbsssdk.core.model.CallBackMgr;
import com.yuntongxun.wbsssdk.core.tools.ECHandlerHelper;
import com.yuntongxun.wbsssdk.document.ECWBSSDocument;
import com.yuntongxun.wbsssdk.utils.ECSDKUtils;
import com.yuntongxun.wbsssdk.utils.ECWbssLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 白板文档处理实现类
 */
public class DocumentImpl {

    private static final String TAG = ECWbssLogger.getLogger(DocumentImpl.class);
    /**
     * Listener for broadcast events that are not tied to a request serial. It is set from
     * AppDataCache by the constructor and setListener, and destory clears it. Handlers copy it
     * into a final local before posting, so the Runnable calls the same instance that passed the
     * null check even if this field changes in the meantime.
     */
    private OnReceiveWbssNotifyListener listener;

    /**
     * The single instance, created lazily by getInstance. init passes this field directly to
     * JDocument, so the instance must exist before that call.
     */
    private static DocumentImpl sInatance;

    private DocumentImpl() {
        // Takes whatever listener AppDataCache holds when the singleton is first built. The
        // constructor runs only once, so a listener set in the cache later reaches this object
        // only through setListener.
        listener = AppDataCache.getInstance().getListener();
    }

    /**
     * 获取DocumentImpl单一实例
     */
    protected static DocumentImpl getInstance() {

        // Double-checked creation. The outer test avoids taking the lock once the instance exists.
        // The inner test, made while holding the class lock, stops two threads that both saw null
        // from each building an instance.
        if (sInatance == null) {
            synchronized (DocumentImpl.class) {
                if (sInatance == null) {
                    sInatance = new DocumentImpl();
                }
            }
        }
        return sInatance;
    }

    protected void setListener() {
        // Refreshes the field from AppDataCache. This is the only way to restore a listener after
        // destory cleared it, or to pick up one replaced in the cache.
        this.listener = AppDataCache.getInstance().getListener();
    }

    /**
     * 文档下一页。
     */
    protected String gotoNext() {
        // Takes no room or document, unlike gotoPage, and simply returns what JDocument reports.
        return JDocument.gotoNextPage();
    }

    /**
     * 文档上一页。
     */
    protected String gotoPrev() {
        // Same shape as gotoNext: no arguments, and the JDocument result is returned as is.
        return JDocument.gotoPrevPage();
    }


    /**
     * 跳转页面
     */
    protected String gotoPage(int page, ECWBSSDocument document) {
        int roomId = document.getRoomId();
        int documentId = document.getDocumentId();
        // documentId is read only for this log line. JDocument.gotoPage receives just roomId and
        // the requested page.
        ECWbssLogger.d(TAG, "gotoPage by roomId is %d ,documentId is %d", roomId, documentId);
        return JDocument.gotoPage(roomId, page);
    }


    /**
     * 共享该文档
     */
    protected String shareDoc(ECWBSSDocument document) {
        int roomId = document.getRoomId();
        int documentId = document.getDocumentId();
        int currentPageIndex = document.getCurrentPage();
        ECWbssLogger.d(TAG, "shareDoc by roomId is %d ,documentId is %d", roomId, documentId);
        // Sends the document's current page together with its room and document ids. On success,
        // handleShareDoc can overwrite currentPage and pageCount on the ECWBSSDocument stored with
        // the callback.
        return JDocument.shareDoc(roomId, documentId, currentPageIndex);
    }

    /**
     * 涂鸦撤销。
     */
    protected String drawUndo(int drawCellIndex) {
        // Undo takes a drawCellIndex, while drawRedo takes no arguments. Both forward to JDocument
        // without checking anything.
        return JDocument.drawUndo(drawCellIndex);
    }

    /**
     * 涂鸦恢复。
     */
    protected String drawRedo() {
        return JDocument.drawRedo();
    }

    /**
     * 设置文档缩放模式。
     */
    protected String setZoomState(int zoomState) {
        return JDocument.setZoomState(zoomState);
    }

    /**
     * 缩放文档。
     */
    protected String scale(int documentId, int roomId, float scale, int centerX, int centerY) {
        // Note the parameter order: documentId comes before roomId here, as in move,
        // setDocBackgroundColor and removeDoc. gotoPage and shareDoc pass roomId first, so callers
        // must keep each method's order.
        return JDocument.scale(documentId, roomId, scale, centerX, centerY);
    }

    /**
     * 移动文档内容。
     */
    protected String move(int documentId, int roomId, int dx, int dy) {
        // dx and dy are forwarded as given, with no clamping or scaling in this layer.
        return JDocument.move(documentId, roomId, dx, dy);
    }

    /**
     * 设置文档区域的背景颜色。
     */
    protected String setDocBackgroundColor(int docId, int roomId, int red, int green, int blue) {
        // The red, green and blue ints go through without a range check. Any limit on their values
        // is left to JDocument.
        return JDocument.setDocBackgroundColor(docId, roomId, red, green, blue);
    }

    /**
     * 设置文档显示方式
     */
    protected String setFillMode(int roomId, int value) {
        // Only roomId and the mode value are sent. No document id is involved in setting the fill
        // mode.
        return JDocument.setFillMode(roomId, value);
    }

    /**
     * 删除文档。
     */
    protected String removeDoc(int documentId, int roomId) {
        // Same documentId-then-roomId order as scale and move. The handleRemoveDoc result handler
        // may then update the page fields of the stored document.
        return JDocument.removeDoc(documentId, roomId);
    }

    /**
     * 保存
     */
    @Deprecated
    protected String save(String licence, int roomId) {
        // Deprecated, but still forwards licence and roomId unchanged. handleSaveNotify builds a
        // fresh document from the event message rather than using one stored with a request.
        return JDocument.save(licence, roomId);
    }


    /**
     * 初始化
     */
    protected static void init() {
        // Called for its side effect: it guarantees sInatance is non-null before the next lines
        // read the static field directly.
        DocumentImpl.getInstance();
        ECWbssLogger.d(TAG, "DocumentImpl init called");
        // Hands JDocument this instance, the method name onDocumentCallBack and the JNI descriptor
        // (IILjava/lang/String;I)V, which is int, int, String, int returning void. Renaming
        // onDocumentCallBack or changing its parameter list without updating both strings breaks
        // the match.
        JDocument.setDcCallBackParams(sInatance, "onDocumentCallBack", "(IILjava/lang/String;I)V");
    }

    /**
     * 同步当前页面涂鸦数据
     */
    protected String syncCurrentPageDataOfDocument(ECWBSSDocument document) {
        int roomId = document.getRoomId();
        ECWbssLogger.d(TAG, "syncCurrentPageDataOfDocument roomId is %d", roomId);
        // roomId is read from the document a second time here. It is the same value that was just
        // logged.
        return JDocument.syncCurrentPageData(document.getRoomId());
    }

    /**
     * 清空当前页面涂鸦
     */
    protected String currentPageDrawingClear(ECWBSSDocument document, String pageData) {
        int roomId = document.getRoomId();
        ECWbssLogger.d(TAG, "currentPageDrawingClear roomId is %d", roomId);
        // pageData is forwarded untouched. On success, handleDrawClear writes roomId, pageIndex
        // and docId from the reply back into the stored document.
        return JDocument.currentPageDrawingClear(roomId, pageData);
    }

    /**
     * 下载文档
     */
    protected String downLoadDocument(ECWBSSDocument document, int pageIndex) {
        int roomId = document.getRoomId();
        int docId = document.getDocumentId();
        ECWbssLogger.d(TAG, "currentPageDrawingClear roomId is %d,documentId is %d", roomId, docId);
        // pageIndex picks the page to download. The progress handler for downloads removes its
        // CallBackMgr entry only when the reported process is exactly 1.
        return JDocument.downloadPage(roomId, docId, pageIndex);
    }

    /**
     * 上传文档
     */
    protected String uploadDocument(ECWBSSDocument document) {
        int roomId = document.getRoomId();
        int type = document.getDocumentType();
        // The file path is passed through nullAsNil before the call, so a null path from the
        // document is not forwarded as is.
        String filePath = ECSDKUtils.nullAsNil(document.getFilePath());
        ECWbssLogger.d(TAG, "uploadDocument roomId is %d, type is %d", roomId, type);
        // getUUID is called on every upload, so uploading the same document twice sends two
        // different values.
        return JDocument.uploadDocument(roomId, type, filePath, ECSDKUtils.getUUID(), "");
    }

    /**
     * 文档回调函数
     */
    public void onDocumentCallBack(int event, int result, String message, int serialNumber) {
        // Every event is logged here, including codes that fall to the default branch and have no
        // effect.
        ECWbssLogger.d(TAG, "[onDocumentCallBack] event:" + event + " ,result:" + result + " ,serialNumber:" + serialNumber + " , message:" + message);
        // Routes each numeric event code to its handler. Codes not listed reach default and are
        // dropped without notifying anyone.
        switch (event) {
            case 260:
                handlePage(result, message, serialNumber);
                break;
            case 261:
                handleSyncPageData(result, serialNumber);
                break;
            case 262:
                handleDrawClear(result, message, serialNumber);
                break;
            case 263:
                handleShareDoc(result, serialNumber, message);
                break;
            case 264:
                handleUploadFile(result, serialNumber);
                break;
            case 265:
                handleRateProcess(message, serialNumber);
                break;
            case 272:
            case 273:
            case 274:
            case 275:
            case 276:
            case 336:
            case 337:
            case 10001:
            case 10033:
                // These nine codes are dispatched a second time inside handleDocumentNotify. 10001
                // is forwarded too, but that method has no case for it, so it ends in its default
                // branch.
                handleDocumentNotify(event, result, message);
                break;
            case 277:
                // Codes 277 and 278 share one handler. The boolean alone chooses between
                // onConnected (277) and onConnectError (278).
                handleConnectState(result, message, true);
                break;
            case 278:
                handleConnectState(result, message, false);
                break;
            case 338:
                handleDrawNotify();
                break;
            case 10011:
                handleDrawUndo(result, serialNumber);
                break;
            case 10013:
                handleDrawRedo(result, serialNumber);
                break;
            case 10023:
                handleSetZoomState(result, serialNumber);
                break;
            case 10025:
                handleScale(result, serialNumber);
                break;
            case 10027:
                handleMove(result, serialNumber);
                break;
            case 10032:
                handleRemoveDoc(result, serialNumber, message);
                break;
            case 10045:
                handleSaveNotify(result, message);
                break;
            case 10048:
                handleDocConverProgress(message, serialNumber);
                break;
            case 10049:
                handleDocDownProgress(message, serialNumber);
                break;
            default:
                break;
        }
    }


    /**
     * 处理画线信息
     */
    private void handleDrawNotify() {
        // Global listener copied to a local, so the Runnable uses the instance checked here even
        // if destory clears the field first.
        final OnReceiveWbssNotifyListener listener = this.listener;
        if (listener == null) {
            ECWbssLogger.dError(TAG);
            return;
        }

        // Carries no data: onDrawNotify takes no arguments, and the event's result and message are
        // not read.
        ECHandlerHelper.postRunnOnUI(new Runnable() {
            @Override
            public void run() {
                listener.onDrawNotify();
                ECWbssLogger.d(TAG, "notify ui success ");
            }
        });
    }

    /**
     * 处理连接服务器的状态
     */
    private void handleConnectState(int result, String message, final boolean isConnectState) {
        final OnReceiveWbssNotifyListener listener = this.listener;
        // Defaults: ip stays null and port stays 0 when the message is empty, is not valid JSON,
        // or lacks a key. For example, {"port":8080} gives a null ip and port 8080.
        String ip = null;
        int port = 0;
        if (!ECSDKUtils.isNullOrNil(message)) {
            try {
                JSONObject jsonObject = new JSONObject(message);
                if (jsonObject.has("serverIp")) {
                    ip = jsonObject.getString("serverIp");
                }
                if (jsonObject.has("port")) {
                    port = jsonObject.getInt("port");
                }
            } catch (JSONException e) {
                ECWbssLogger.printErrStackTrace(TAG, e, "getjsonexception on parse handleConnectState");
            }
        }


        // Parsing happens even when no listener is set. In that case the values are discarded and
        // only the failure is logged.
        if (listener != null) {
            // ip and port are reassigned above, so they are copied into final locals that the
            // anonymous Runnable is allowed to capture.
            final String finalIp = ip;
            final int finalPort = port;
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    if (isConnectState) {
                        listener.onConnected(result, finalIp, finalPort);
                    } else {
                        listener.onConnectError(result, finalIp, finalPort);
                    }
                    ECWbssLogger.dSuccess(TAG);
                }
            });
        } else {
            ECWbssLogger.d(TAG, "notify ui failed ");
        }
    }

    /**
     * 处理文件上传速率
     */
    private void handleRateProcess(String message, int serialNumber) {
        // Passing false keeps this lookup apart from the true flag that the download handler uses
        // to remove the entry once it finishes. Upload progress events can therefore come in
        // repeatedly for the same serial.
        CallBackMgr.ServiceCallbackEntry callback = CallBackMgr.getServiceCallback(serialNumber, false);
        if (callback != null) {
            // instanceof is also false for a null listener. A missing or wrongly typed listener
            // therefore returns early and logs the same text as a missing entry.
            if (!(callback.listener instanceof ECWBSSDocumentManager.OnDocumentProcessListener)) {
                ECWbssLogger.e(TAG, "notify UI error callback null");
                return;
            }
            final ECWBSSDocumentManager.OnDocumentProcessListener cb = (ECWBSSDocumentManager.OnDocumentProcessListener) callback.listener;
            // callback.obj must hold an ECWBSSDocument or null for this cast to succeed. The same
            // precondition applies in every per-request handler that reads obj.
            final ECWBSSDocument dc = (ECWBSSDocument) callback.obj;
            // Both sizes default to 0 when the message is empty, unparsable or lacks the key, and
            // the listener is still called with those zeros.
            long rateSize = 0l;
            long fileSize = 0l;
            if (!ECSDKUtils.isNullOrNil(message)) {
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    if (jsonObject.has("rateSize")) {
                        rateSize = jsonObject.getLong("rateSize");
                    }
                    if (jsonObject.has("fileSize")) {
                        fileSize = jsonObject.getLong("fileSize");
                    }
                } catch (JSONException e) {
                    ECWbssLogger.printErrStackTrace(TAG, e, "getJsonException on handleRateProcess");
                }
            }
            final long uirateSize = rateSize;
            final long uiFileSize = fileSize;
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    // The argument order is fileSize first, then rateSize. For example,
                    // {"rateSize":512,"fileSize":2048} calls onDocUploadProcess(2048, 512, dc).
                    cb.onDocUploadProcess(uiFileSize, uirateSize, dc);
                    ECWbssLogger.dSuccess(TAG);
                }
            });
            // Logged when the Runnable is posted, not when the listener has actually run. The
            // Runnable logs success itself.
            ECWbssLogger.d(TAG, "notify UI success serialNum %d", serialNumber);
        } else {
            ECWbssLogger.e(TAG, "notify UI error callback null");
        }
    }

    /**
     * 处理文档转换进度
     */
    private void handleDocConverProgress(String message, int serialNumber) {
        // Conversion progress also looks up with false, so the entry stays in place here, and
        // nothing in this handler removes it later.
        CallBackMgr.ServiceCallbackEntry callback = CallBackMgr.getServiceCallback(serialNumber, false);
        if (callback != null) {
            if (!(callback.listener instanceof ECWBSSDocumentManager.OnDocumentProcessListener)) {
                ECWbssLogger.e(TAG, "notify UI error callback null");
                return;
            }
            final ECWBSSDocumentManager.OnDocumentProcessListener cb = (ECWBSSDocumentManager.OnDocumentProcessListener) callback.listener;
            // Although named rateSize, this holds the "process" value. It stays 0 when the key is
            // absent.
            double rateSize = 0;
            if (!ECSDKUtils.isNullOrNil(message)) {
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    if (jsonObject.has("process")) {
                        rateSize = jsonObject.getDouble("process");
                    }
                } catch (JSONException e) {
                    ECWbssLogger.printErrStackTrace(TAG, e, "getJsonException on handleRateProcess");
                }
            }
            final ECWBSSDocument dc = (ECWBSSDocument) callback.obj;
            final double finalRateSize = rateSize;
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    // The double is narrowed to float for the listener. For example, a process of
                    // 0.25 arrives as 0.25f.
                    cb.onDocConvertProcess((float) finalRateSize, dc);
                    ECWbssLogger.dSuccess(TAG);
                }
            });
            ECWbssLogger.d(TAG, "notify UI success serialNum %d", serialNumber);
        } else {
            ECWbssLogger.e(TAG, "notify UI error callback null");
        }
    }

    /**
     * 处理下载文档的速率
     */
    private void handleDocDownProgress(String message, final int serialNumber) {
        // Looks up with false like the other progress handlers. Removal happens only inside the
        // Runnable below, after the listener has seen the final value.
        CallBackMgr.ServiceCallbackEntry callback = CallBackMgr.getServiceCallback(serialNumber, false);
        if (callback != null) {
            if (!(callback.listener instanceof ECWBSSDocumentManager.OnDocumentProcessListener)) {
                ECWbssLogger.e(TAG, "notify UI error callback null");
                return;
            }
            final ECWBSSDocumentManager.OnDocumentProcessListener cb = (ECWBSSDocumentManager.OnDocumentProcessListener) callback.listener;
            double rateSize = 0;
            if (!ECSDKUtils.isNullOrNil(message)) {
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    if (jsonObject.has("process")) {
                        rateSize = jsonObject.getDouble("process");
                    }
                } catch (JSONException e) {
                    ECWbssLogger.printErrStackTrace(TAG, e, "getJsonException on handleRateProcess");
                }
            }
            final ECWBSSDocument dc = (ECWBSSDocument) callback.obj;
            final double finalRateSize = rateSize;
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    cb.onDocDownloadProcess((float) finalRateSize, dc);
                    ECWbssLogger.dSuccess(TAG);
                    // An exact double comparison. A process of 0.99 keeps the entry, while 1 or
                    // 1.0 removes it. A stream that never reports exactly 1 leaves the entry in
                    // CallBackMgr.
                    if (finalRateSize == 1) {
                        // 下载完成后移除回调
                        CallBackMgr.getServiceCallback(serialNumber, true);
                    }
                }
            });
            ECWbssLogger.d(TAG, "notify UI success serialNum %d", serialNumber);
        } else {
            ECWbssLogger.e(TAG, "notify UI error callback null");
        }
    }

    /**
     * 处理上传文档
     */
    private void handleUploadFile(final int result, int serialNumber) {
        // The upload result lookup passes false, so this handler does not remove the entry that
        // the upload progress events also use.
        CallBackMgr.ServiceCallbackEntry callback = CallBackMgr.getServiceCallback(serialNumber, false);
        if (callback != null) {
            if (!(callback.listener instanceof ECWBSSDocumentManager.OnUpLoadDocumentListener)) {
                ECWbssLogger.e(TAG, "notify UI error callback null");
                return;
            }
            final ECWBSSDocumentManager.OnUpLoadDocumentListener cb = (ECWBSSDocumentManager.OnUpLoadDocumentListener) callback.listener;

            final ECWBSSDocument dc = (ECWBSSDocument) callback.obj;
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    // dc is whatever was stored with the request and may be null. The event's
                    // result goes through buildError before it reaches the listener.
                    cb.onUploadDocument(ECSDKUtils.buildError(result), dc);
                    ECWbssLogger.dSuccess(TAG);
                }
            });
            ECWbssLogger.d(TAG, "notify UI success serialNum %d", serialNumber);
        } else {
            ECWbssLogger.e(TAG, "notify UI error callback null");
        }
    }

    /**
     * 清空当前页面涂鸦的结果
     */
    private void handleDrawClear(final int result, String message, int serialNumber) {
        // Uses the single-argument lookup, unlike the progress handlers that pass false
        // explicitly.
        CallBackMgr.ServiceCallbackEntry callback = CallBackMgr.getServiceCallback(serialNumber);
        if (callback != null) {
            if (!(callback.listener instanceof ECWBSSDocumentManager.OnClearCurrentPageListener)) {
                ECWbssLogger.e(TAG, "notify UI error callback null");
                return;
            }
            final ECWBSSDocumentManager.OnClearCurrentPageListener cb = (ECWBSSDocumentManager.OnClearCurrentPageListener) callback.listener;
            final ECWBSSDocument dc = (ECWBSSDocument) callback.obj;

            // The stored document is only updated on success, with a non-empty message and a
            // non-null dc. Otherwise it reaches the listener exactly as stored.
            if (ECSDKUtils.isTrue(result)) {
                if (!ECSDKUtils.isNullOrNil(message) && dc != null) {
                    try {
                        // Fields are applied one at a time. If a later getInt throws, for example
                        // on a non-numeric "docId", the roomId and page already set are kept,
                        // leaving a partial update.
                        JSONObject jsonObject = new JSONObject(message);
                        if (jsonObject.has("roomId")) {
                            dc.setRoomId(jsonObject.getInt("roomId"));
                        }
                        if (jsonObject.has("pageIndex")) {
                            dc.setCurrentPage(jsonObject.getInt("pageIndex"));
                        }
                        if (jsonObject.has("docId")) {
                            dc.setDocumentId(jsonObject.getInt("docId"));
                        }
                    } catch (JSONException e) {
                        ECWbssLogger.printErrStackTrace(TAG, e, "getJsonException on parse DrawClear");
                    }
                }
            }
            // Posted after the fields are changed, so the listener sees the updated roomId, page
            // and document id on the same object it supplied.
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    cb.onClearCurrentPage(ECSDKUtils.buildError(result), dc);
                    ECWbssLogger.dSuccess(TAG);
                }
            });
            ECWbssLogger.d(TAG, "notify UI success serialNum %d", serialNumber);
        } else {
            ECWbssLogger.e(TAG, "notify UI error callback null");
        }
    }

    /**
     * 同步文档内容
     */
    private void handleSyncPageData(final int result, int serialNumber) {
        // The sync result carries no message to parse. Only the result code and the stored
        // document are passed on.
        CallBackMgr.ServiceCallbackEntry callback = CallBackMgr.getServiceCallback(serialNumber);
        if (callback != null) {
            if (!(callback.listener instanceof ECWBSSDocumentManager.OnSyncCurrentPageDataListener)) {
                ECWbssLogger.e(TAG, "notify UI error callback null");
                return;
            }
            final ECWBSSDocumentManager.OnSyncCurrentPageDataListener cb = (ECWBSSDocumentManager.OnSyncCurrentPageDataListener) callback.listener;
            final ECWBSSDocument dc = (ECWBSSDocument) callback.obj;

            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    cb.onSyncCurrentPageData(ECSDKUtils.buildError(result), dc);
                    ECWbssLogger.dSuccess(TAG);
                }
            });
            ECWbssLogger.d(TAG, "notify UI success serialNum %d", serialNumber);
        } else {
            ECWbssLogger.e(TAG, "notify UI error callback null");
        }
    }

    private void handleShareDoc(final int result, int serialNumber, String message) {
        CallBackMgr.ServiceCallbackEntry callback = CallBackMgr.getServiceCallback(serialNumber);
        if (callback != null) {
            if (!(callback.listener instanceof ECWBSSDocumentManager.OnShareDocumentListener)) {
                ECWbssLogger.e(TAG, "notify UI error callback null");
                return;
            }
            final ECWBSSDocumentManager.OnShareDocumentListener cb = (ECWBSSDocumentManager.OnShareDocumentListener) callback.listener;
            final ECWBSSDocument dc = (ECWBSSDocument) callback.obj;

            // The share reply uses the lowercase keys "index" and "pagenum", unlike the
            // "pageIndex"/"pageNum" of the notify handlers. For example, {"index":2,"pagenum":10}
            // sets current page 2 and page count 10.
            if (ECSDKUtils.isTrue(result)) {
                if (!ECSDKUtils.isNullOrNil(message) && dc != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(message);
                        if (jsonObject.has("index")) {
                            dc.setCurrentPage(jsonObject.getInt("index"));
                        }
                        if (jsonObject.has("pagenum")) {
                            dc.setPageCount(jsonObject.getInt("pagenum"));
                        }
                    } catch (JSONException e) {
                        ECWbssLogger.printErrStackTrace(TAG, e, "getJsonException on parse DrawClear");
                    }
                }
            }
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    cb.onShareDocument(ECSDKUtils.buildError(result), dc);
                    ECWbssLogger.dSuccess(TAG);
                }
            });
            ECWbssLogger.d(TAG, "notify UI success serialNum %d", serialNumber);
        } else {
            ECWbssLogger.e(TAG, "notify UI error callback null");
        }
    }

    /**
     * 处理文档保存的结果
     */
    private void handleSaveNotify(int result, String message) {
        final OnReceiveWbssNotifyListener listener = this.listener;
        // The save notification is not tied to a request serial, so it builds a new document. ret
        // starts at -1 and only changes if the message is parsed.
        final ECWBSSDocument dc = new ECWBSSDocument();
        int ret = -1;
        // If isTrue(result) fails, the message is ignored entirely and ret stays -1.
        if (ECSDKUtils.isTrue(result)) {
            if (!ECSDKUtils.isNullOrNil(message)) {
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    if (jsonObject.has("roomId")) {
                        dc.setRoomId(jsonObject.getInt("roomId"));
                    }
                    if (jsonObject.has("docId")) {
                        dc.setDocumentId(jsonObject.getInt("docId"));
                    }
                    if (jsonObject.has("pageIndex")) {
                        dc.setCurrentPage(jsonObject.getInt("pageIndex"));
                    }
                    // The code sent to the listener comes from the message's own "result" field,
                    // not from the event's result argument.
                    if (jsonObject.has("result")) {
                        ret = jsonObject.getInt("result");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // 结果为0时按成功码200通知
        if (ret == 0) {
            ret = 200;
        }
        if (listener == null) {
            ECWbssLogger.d(TAG, "notify ui failed ");
            return;
        }
        // Worked cases: result true with {"result":0} gives 200; with {"result":5} it gives 5;
        // with no "result" key, or when result is false, it gives -1. finalRet is then passed
        // through buildError.
        final int finalRet = ret;
        ECHandlerHelper.postRunnOnUI(new Runnable() {
            @Override
            public void run() {
                listener.onSaveNotify(ECSDKUtils.buildError(finalRet), dc);
                ECWbssLogger.d(TAG, "notify ui success");
            }
        });
    }

    /**
     * The undo reply has no message and no document. Only the result code reaches
     * OnDrawUndoListener.
     */
    private void handleDrawUndo(final int result, int serialNumber) {
        CallBackMgr.ServiceCallbackEntry callback = CallBackMgr.getServiceCallback(serialNumber);
        if (callback != null) {
            if (!(callback.listener instanceof ECWBSSDocumentManager.OnDrawUndoListener)) {
                ECWbssLogger.e(TAG, "notify UI error callback null");
                return;
            }
            final ECWBSSDocumentManager.OnDrawUndoListener cb = (ECWBSSDocumentManager.OnDrawUndoListener) callback.listener;
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    cb.onDrawUndo(ECSDKUtils.buildError(result));
                    ECWbssLogger.dSuccess(TAG);
                }
            });
            ECWbssLogger.d(TAG, "notify UI success serialNum %d", serialNumber);
        } else {
            ECWbssLogger.e(TAG, "notify UI error callback null");
        }
    }

    /**
     * Mirrors handleDrawUndo but requires an OnDrawRedoListener. No document or message is
     * involved.
     */
    private void handleDrawRedo(final int result, int serialNumber) {
        CallBackMgr.ServiceCallbackEntry callback = CallBackMgr.getServiceCallback(serialNumber);
        if (callback != null) {
            if (!(callback.listener instanceof ECWBSSDocumentManager.OnDrawRedoListener)) {
                ECWbssLogger.e(TAG, "notify UI error callback null");
                return;
            }
            final ECWBSSDocumentManager.OnDrawRedoListener cb = (ECWBSSDocumentManager.OnDrawRedoListener) callback.listener;
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    cb.onDrawRedo(ECSDKUtils.buildError(result));
                    ECWbssLogger.dSuccess(TAG);
                }
            });
            ECWbssLogger.d(TAG, "notify UI success serialNum %d", serialNumber);
        } else {
            ECWbssLogger.e(TAG, "notify UI error callback null");
        }
    }

    /**
     * The zoom-state reply is also bare: the result code is passed through buildError to
     * onSetZoomState and nothing else.
     */
    private void handleSetZoomState(final int result, int serialNumber) {
        CallBackMgr.ServiceCallbackEntry callback = CallBackMgr.getServiceCallback(serialNumber);
        if (callback != null) {
            if (!(callback.listener instanceof ECWBSSDocumentManager.OnSetZoomStateListener)) {
                ECWbssLogger.e(TAG, "notify UI error callback null");
                return;
            }
            final ECWBSSDocumentManager.OnSetZoomStateListener cb = (ECWBSSDocumentManager.OnSetZoomStateListener) callback.listener;
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    cb.onSetZoomState(ECSDKUtils.buildError(result));
                    ECWbssLogger.dSuccess(TAG);
                }
            });
            ECWbssLogger.d(TAG, "notify UI success serialNum %d", serialNumber);
        } else {
            ECWbssLogger.e(TAG, "notify UI error callback null");
        }
    }

    /**
     * Scale replies report only success or failure. The scale factor and centre used in the
     * request are not echoed back here.
     */
    private void handleScale(final int result, int serialNumber) {
        CallBackMgr.ServiceCallbackEntry callback = CallBackMgr.getServiceCallback(serialNumber);
        if (callback != null) {
            if (!(callback.listener instanceof ECWBSSDocumentManager.OnScaleListener)) {
                ECWbssLogger.e(TAG, "notify UI error callback null");
                return;
            }
            final ECWBSSDocumentManager.OnScaleListener cb = (ECWBSSDocumentManager.OnScaleListener) callback.listener;
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    cb.onScale(ECSDKUtils.buildError(result));
                    ECWbssLogger.dSuccess(TAG);
                }
            });
            ECWbssLogger.d(TAG, "notify UI success serialNum %d", serialNumber);
        } else {
            ECWbssLogger.e(TAG, "notify UI error callback null");
        }
    }

    /**
     * Move replies likewise report only the result. The dx and dy sent by move are not returned.
     */
    private void handleMove(final int result, int serialNumber) {
        CallBackMgr.ServiceCallbackEntry callback = CallBackMgr.getServiceCallback(serialNumber);
        if (callback != null) {
            if (!(callback.listener instanceof ECWBSSDocumentManager.OnMoveListener)) {
                ECWbssLogger.e(TAG, "notify UI error callback null");
                return;
            }
            final ECWBSSDocumentManager.OnMoveListener cb = (ECWBSSDocumentManager.OnMoveListener) callback.listener;
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    cb.onMove(ECSDKUtils.buildError(result));
                    ECWbssLogger.dSuccess(TAG);
                }
            });
            ECWbssLogger.d(TAG, "notify UI success serialNum %d", serialNumber);
        } else {
            ECWbssLogger.e(TAG, "notify UI error callback null");
        }
    }


    /**
     * notify 事件汇总
     */
    private void handleDocumentNotify(int event, int result, String message) {
        // Second-level dispatch for the broadcast events grouped in onDocumentCallBack. Each
        // branch uses the shared listener field instead of CallBackMgr, and any code without a
        // case here is dropped.
        switch (event) {
            case 272:
                handleDocPneOne(result, message);
                break;
            case 273:
                handleDocPngReady(result, message);
                break;
            case 274:
                handleShareDocNotify(message);
                break;
            case 275:
                handleDocConver(result, message);
                break;
            case 276:
                handleGotoPageNotify(message);
                break;
            case 336:
                handleRepaint(message);
                break;
            case 337:
                handleLoadPngImage(message);
                break;
            case 10033:
                handleRemoveDocNotify(message);
                break;
            default:
                break;
        }
    }


    /**
     * 处理文档就绪通知
     */
    private void handleDocPngReady(int result, String message) {
        final OnReceiveWbssNotifyListener listener = this.listener;
        // A new document for each notification. Fields whose keys are missing keep whatever
        // defaults ECWBSSDocument's constructor gives them.
        final ECWBSSDocument document = new ECWBSSDocument();
        if (!ECSDKUtils.isNullOrNil(message)) {
            try {
                JSONObject jsonObject = new JSONObject(message);
                if (jsonObject.has("roomId")) {
                    document.setRoomId(jsonObject.getInt("roomId"));
                }
                if (jsonObject.has("docId")) {
                    document.setDocumentId(jsonObject.getInt("docId"));
                }

                // This handler reads "pageNum" into the page count but no current page index.
                if (jsonObject.has("pageNum")) {
                    document.setPageCount(jsonObject.getInt("pageNum"));
                }
            } catch (JSONException e) {
                ECWbssLogger.printErrStackTrace(TAG, e, "getjsonexception on parse receiveDocPngReadyNotify");
            }
        }
        if (listener != null) {
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    // Unlike handleShareDocNotify or handleRepaint, this notification forwards the
                    // event's result, converted through buildError.
                    listener.onReadyOfDocument(ECSDKUtils.buildError(result), document);
                    ECWbssLogger.dSuccess(TAG);
                }
            });
        } else {
            ECWbssLogger.dError(TAG);
        }
    }

    /**
     * 处理文档转换
     */
    private void handleDocConver(final int result, String message) {
        final OnReceiveWbssNotifyListener listener = this.listener;
        final ECWBSSDocument document = new ECWBSSDocument();
        if (!ECSDKUtils.isNullOrNil(message)) {
            try {
                JSONObject jsonObject = new JSONObject(message);
                if (jsonObject.has("reqId")) {
                    // Only this handler fills reqId, and it also maps "fileName" into the document
                    // name. The other notify handlers set neither.
                    document.setReqId(jsonObject.getInt("reqId"));
                }

                if (jsonObject.has("roomId")) {
                    document.setRoomId(jsonObject.getInt("roomId"));
                }
                if (jsonObject.has("docId")) {
                    document.setDocumentId(jsonObject.getInt("docId"));
                }
                if (jsonObject.has("pageNum")) {
                    document.setPageCount(jsonObject.getInt("pageNum"));
                }

                if (jsonObject.has("fileName")) {
                    document.setDocumentName(jsonObject.getString("fileName"));
                }
            } catch (JSONException e) {
                ECWbssLogger.printErrStackTrace(TAG, e, "getjsonexception on parse receiveDocConverNotify");
            }
        }

        if (listener != null) {
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    listener.onConverResultNotify(ECSDKUtils.buildError(result), document);
                    ECWbssLogger.d(TAG, "notify ui success ");
                }
            });
        } else {
            ECWbssLogger.d(TAG, "notify ui failed ");
        }
    }

    /**
     * 处理文档共享数据变化
     */
    private void handleShareDocNotify(String message) {
        final OnReceiveWbssNotifyListener listener = this.listener;
        // Share notifications carry no result code. Only the document built from the message is
        // handed to onReceiveShareDocNotify.
        final ECWBSSDocument document = new ECWBSSDocument();
        if (!ECSDKUtils.isNullOrNil(message)) {
            try {
                JSONObject jsonObject = new JSONObject(message);
                if (jsonObject.has("roomId")) {
                    document.setRoomId(jsonObject.getInt("roomId"));
                }
                if (jsonObject.has("docId")) {
                    document.setDocumentId(jsonObject.getInt("docId"));
                }

                if (jsonObject.has("pageIndex")) {
                    document.setCurrentPage(jsonObject.getInt("pageIndex"));
                }

                if (jsonObject.has("pageNum")) {
                    document.setPageCount(jsonObject.getInt("pageNum"));
                }
            } catch (JSONException e) {
                ECWbssLogger.printErrStackTrace(TAG, e, "getjsonexception on parse receiveShareDocNotify");
            }
        }

        if (listener != null) {
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    listener.onReceiveShareDocNotify(document);
                    ECWbssLogger.d(TAG, "notify ui success");
                }
            });
        } else {
            ECWbssLogger.d(TAG, "notify ui failed ");
        }
    }

    /**
     * 处理重绘
     */
    private void handleRepaint(String message) {
        // The message argument is not read here. onRepaint is called with no data.
        final OnReceiveWbssNotifyListener listener = this.listener;
        if (listener != null) {
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    listener.onRepaint();
                    ECWbssLogger.d(TAG, "notify ui success");
                }
            });
        } else {
            ECWbssLogger.d(TAG, "notify ui failed ");
        }
    }

    /**
     * 处理加载的图片
     */
    private void handleLoadPngImage(String message) {
        final OnReceiveWbssNotifyListener listener = this.listener;
        // The loaded-image notice reads roomId, docId and pageIndex but not pageNum, so the page
        // count keeps its default.
        final ECWBSSDocument document = new ECWBSSDocument();
        if (!ECSDKUtils.isNullOrNil(message)) {
            try {
                JSONObject jsonObject = new JSONObject(message);
                if (jsonObject.has("roomId")) {
                    document.setRoomId(jsonObject.getInt("roomId"));
                }

                if (jsonObject.has("docId")) {
                    document.setDocumentId(jsonObject.getInt("docId"));
                }
                if (jsonObject.has("pageIndex")) {
                    document.setCurrentPage(jsonObject.getInt("pageIndex"));
                }
            } catch (JSONException e) {
                ECWbssLogger.printErrStackTrace(TAG, e, "getjsonexception on parse receiveDocConverNotify");
            }
        }
        if (listener != null) {
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    listener.onLoadPngImage(document);
                    ECWbssLogger.d(TAG, "notify ui success");
                }
            });
        } else {
            ECWbssLogger.d(TAG, "notify ui failed ");
        }
    }

    /**
     * 处理跳转页面的信令
     */
    private void handleGotoPageNotify(String message) {
        final OnReceiveWbssNotifyListener listener = this.listener;
        final ECWBSSDocument document = new ECWBSSDocument();
        // userId stays null unless the message has that key, and it is passed to the listener
        // separately from the document.
        String userId = null;
        if (!ECSDKUtils.isNullOrNil(message)) {
            try {
                JSONObject jsonObject = new JSONObject(message);
                if (jsonObject.has("roomId")) {
                    document.setRoomId(jsonObject.getInt("roomId"));
                }

                if (jsonObject.has("docId")) {
                    document.setDocumentId(jsonObject.getInt("docId"));
                }

                if (jsonObject.has("pageIndex")) {
                    document.setCurrentPage(jsonObject.getInt("pageIndex"));
                }

                if (jsonObject.has("userId")) {
                    userId = jsonObject.getString("userId");
                }

                if (jsonObject.has("pageNum")) {
                    document.setPageCount(jsonObject.getInt("pageNum"));
                }
            } catch (JSONException e) {
                ECWbssLogger.printErrStackTrace(TAG, e, "getjsonexception on parse receiveGotoPageNotify");
            }
        }
        if (listener != null) {
            final String finalUserId = userId;
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    listener.onReceiveGotoPageNotify(document, finalUserId);
                    ECWbssLogger.dSuccess(TAG);
                }
            });
        } else {
            ECWbssLogger.dError(TAG);
        }
    }

    /**
     * The page index is not stored in the document but passed as a separate argument, defaulting
     * to 0. The result argument is not used.
     */
    private void handleDocPneOne(int result, String message) {
        final OnReceiveWbssNotifyListener listener = this.listener;
        final ECWBSSDocument document = new ECWBSSDocument();
        int pageIndex = 0;
        if (!ECSDKUtils.isNullOrNil(message)) {
            try {
                JSONObject jsonObject = new JSONObject(message);
                if (jsonObject.has("roomId")) {
                    document.setRoomId(jsonObject.getInt("roomId"));
                }
                if (jsonObject.has("docId")) {
                    document.setDocumentId(jsonObject.getInt("docId"));
                }
                if (jsonObject.has("pageIndex")) {
                    pageIndex = jsonObject.getInt("pageIndex");
                }

                if (jsonObject.has("pageNum")) {
                    document.setPageCount(jsonObject.getInt("pageNum"));
                }
            } catch (JSONException e) {
                ECWbssLogger.printErrStackTrace(TAG, e, "getjsonexception on parse receiveDocPneOneNotify");
            }
        }
        if (listener != null) {
            final int index = pageIndex;
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    listener.onReadyPage(index, document);
                    ECWbssLogger.dSuccess(TAG);
                }
            });
        } else {
            ECWbssLogger.dError(TAG);
        }
    }

    private void handlePage(final int result, String message, int serialNumber) {
        // Page-change replies use the single-argument lookup, like the other one-shot request
        // handlers.
        CallBackMgr.ServiceCallbackEntry callback = CallBackMgr.getServiceCallback(serialNumber);
        if (callback != null) {
            if (!(callback.listener instanceof ECWBSSDocumentManager.OnGotoPageListener)) {
                ECWbssLogger.e(TAG, "notify UI error callback null");
                return;
            }
            final ECWBSSDocumentManager.OnGotoPageListener cb = (ECWBSSDocumentManager.OnGotoPageListener) callback.listener;
            final ECWBSSDocument dc = (ECWBSSDocument) callback.obj;
            // pageIndex starts from the stored document's current page, so a reply without
            // "pageIndex" keeps the current value.
            int pageIndex = dc != null ? dc.getCurrentPage() : 0;

            if (!ECSDKUtils.isNullOrNil(message)) {
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    if (jsonObject.has("pageIndex")) {
                        pageIndex = jsonObject.getInt("pageIndex");
                    }
                    // pageNum is applied whatever the result, while the current page changes only
                    // on success. For example, with dc on page 3 and {"pageIndex":5,"pageNum":12}:
                    // success gives page 5 of 12, and failure gives page 3 of 12.
                    if (jsonObject.has("pageNum") && dc != null) {
                        dc.setPageCount(jsonObject.getInt("pageNum"));
                    }
                    if (ECSDKUtils.isTrue(result) && dc != null) {
                        dc.setCurrentPage(pageIndex);
                    }
                } catch (JSONException e) {
                    ECWbssLogger.printErrStackTrace(TAG, e, "getJsonException on parse handlePage");
                }
            }

            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    cb.onGotoPage(ECSDKUtils.buildError(result), dc);
                    ECWbssLogger.dSuccess(TAG);
                }
            });
            ECWbssLogger.d(TAG, "notify UI success serialNum %d", serialNumber);
        } else {
            ECWbssLogger.e(TAG, "notify UI error callback null");
        }
    }

    private void handleRemoveDoc(final int result, int serialNumber, String message) {
        // Removal replies look up the entry with the single-argument form and, on success, read
        // the same lowercase keys as the share reply.
        CallBackMgr.ServiceCallbackEntry callback = CallBackMgr.getServiceCallback(serialNumber);
        if (callback != null) {
            if (!(callback.listener instanceof ECWBSSDocumentManager.OnRemoveDocListener)) {
                ECWbssLogger.e(TAG, "notify UI error callback null");
                return;
            }
            final ECWBSSDocumentManager.OnRemoveDocListener cb = (ECWBSSDocumentManager.OnRemoveDocListener) callback.listener;
            final ECWBSSDocument dc = (ECWBSSDocument) callback.obj;

            if (ECSDKUtils.isTrue(result)) {
                if (!ECSDKUtils.isNullOrNil(message) && dc != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(message);
                        // As in handleShareDoc, the keys are "index" and "pagenum". For example,
                        // {"index":0,"pagenum":4} sets page 0 and a count of 4 on the stored
                        // document.
                        if (jsonObject.has("index")) {
                            dc.setCurrentPage(jsonObject.getInt("index"));
                        }
                        if (jsonObject.has("pagenum")) {
                            dc.setPageCount(jsonObject.getInt("pagenum"));
                        }
                    } catch (JSONException e) {
                        ECWbssLogger.printErrStackTrace(TAG, e, "getJsonException on parse DrawClear");
                    }
                }
            }
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    cb.onRemoveDoc(ECSDKUtils.buildError(result), dc);
                    ECWbssLogger.dSuccess(TAG);
                }
            });
            ECWbssLogger.d(TAG, "notify UI success serialNum %d", serialNumber);
        } else {
            ECWbssLogger.e(TAG, "notify UI error callback null");
        }
    }

    private void handleRemoveDocNotify(String message) {
        final OnReceiveWbssNotifyListener listener = this.listener;
        // Removal broadcasts read the same four keys as the share notification. Missing keys leave
        // the document's defaults in place.
        final ECWBSSDocument document = new ECWBSSDocument();
        if (!ECSDKUtils.isNullOrNil(message)) {
            try {
                JSONObject jsonObject = new JSONObject(message);
                if (jsonObject.has("roomId")) {
                    document.setRoomId(jsonObject.getInt("roomId"));
                }

                if (jsonObject.has("docId")) {
                    document.setDocumentId(jsonObject.getInt("docId"));
                }

                if (jsonObject.has("pageIndex")) {
                    document.setCurrentPage(jsonObject.getInt("pageIndex"));
                }
                if (jsonObject.has("pageNum")) {
                    document.setPageCount(jsonObject.getInt("pageNum"));
                }
            } catch (JSONException e) {
                ECWbssLogger.printErrStackTrace(TAG, e, "getjsonexception on parse receiveShareDocNotify");
            }
        }
        if (listener != null) {
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    listener.onRemoveDocumentNotify(document);
                    ECWbssLogger.d(TAG, "notify ui success");
                }
            });
        } else {
            ECWbssLogger.d(TAG, "notify ui failed ");
        }
    }

    /**
     * 清除回调接口
     */
    public void destory() {
        // Only the broadcast listener is cleared. sInatance and the JDocument registration are
        // kept, so events still reach onDocumentCallBack. Broadcast handlers then log and skip,
        // while per-request handlers keep working through CallBackMgr until setListener is called
        // again.
        ECWbssLogger.d(TAG, "destory");
        if (listener != null) {
            listener = null;
        }
    }
}
