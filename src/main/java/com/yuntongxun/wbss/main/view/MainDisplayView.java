/*
 * Screen updates the presenter can request. It covers loading and empty states, the room list,
 * document display and transfer progress, and page, pen and zoom indicators. Every call is
 * fire-and-forget: nothing returns a value to the presenter.
 */
package com.yuntongxun.wbss.main.view;

import com.yuntongxun.wbss.main.callback.OnFileSelectClickListener;
import com.yuntongxun.wbsssdk.ECWBSSError;
import com.yuntongxun.wbsssdk.document.ECWBSSDocument;

/**
 * View layer of the whiteboard screen, driven by MainDisplayPresenterImpl.
 */
public interface MainDisplayView {
    void clearCanvas();

    void hideDocument(ECWBSSDocument document);

    void hideEmptyView();

    void hideLoadingDialog();

    void hideRoomList();

    void refreshView();

    /**
     * The presenter hands over the listener for file selection; the view keeps it for its
     * file-picking control.
     */
    void setFileSelectListener(OnFileSelectClickListener listener);

    void showDocument(ECWBSSDocument document);

    /**
     * error carries the result code, where 200 means success. It should be checked before relying
     * on document.
     */
    void showDocumentResult(ECWBSSError error, ECWBSSDocument document);

    /**
     * Download progress as a float, keyed by document id.
     */
    void showDownloadProgress(int docId, float percent);

    void showEmptyView();

    /**
     * Opens the drawing surface of the given room.
     */
    void openDrawingSurface(int roomId);

    void showLoadingDialog();

    void showPageCount(int errorCode);

    void showPageIndex(int roomId);

    /**
     * Current page and total, passed as two plain ints.
     */
    void showPageNumber(int currentPage, int pageCount);

    void showPenStyle(int errorCode);

    void showRoomList();

    void showStateMessage(int errorCode);

    /**
     * Upload progress as a byte count so far and a total, rather than a ready-made percentage.
     */
    void showUploadProgress(int docId, long curLength, long totalLength);

    /**
     * As with showDocumentResult, error code 200 means success.
     */
    void showUploadResult(ECWBSSError error, ECWBSSDocument document);

    void updatePenProgress(int roomId, int page, int pageTotal);

    /**
     * Zoom progress of the given document, as a float.
     */
    void updateScale(int docId, float process);
}
