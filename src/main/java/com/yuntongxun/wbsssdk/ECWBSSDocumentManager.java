/*
 * Groups the callbacks for ECWBSSManager's document requests. Each request takes one listener and
 * reports its ECWBSSError (200 means success), usually with the document involved. The upload and
 * download listeners extend OnDocumentProcessListener, so the same object gets both the progress
 * callbacks and the final result. Undo, redo, zoom, scale, move, background and fill listeners
 * report only an error.
 */
package com.yuntongxun.wbsssdk;

import com.yuntongxun.wbsssdk.document.ECWBSSDocument;

/**
 * Listeners of the document requests of ECWBSSManager.
 */
public interface ECWBSSDocumentManager {

    /**
     * Progress of an upload, a conversion or a download, keyed by the request's serial number.
     */
    interface OnDocumentProcessListener extends BaseListener {
        /**
         * Upload progress comes as two long sizes together with the document being uploaded.
         */
        void onDocUploadProcess(long fileSize, long rateSize, ECWBSSDocument document);

        /**
         * Conversion progress is a float, unlike the upload's pair of sizes.
         */
        void onDocConvertProcess(float process, ECWBSSDocument document);

        /**
         * Download progress is likewise a float.
         */
        void onDocDownloadProcess(float process, ECWBSSDocument document);
    }

    interface OnUpLoadDocumentListener extends OnDocumentProcessListener {
        /**
         * Final result of uploadDocument, delivered after any process callbacks.
         */
        void onUploadDocument(ECWBSSError error, ECWBSSDocument document);
    }

    interface OnDownLoadDocumentListsner extends OnDocumentProcessListener {
        /**
         * Final result of downLoadDocument.
         */
        void onDownLoadDocument(ECWBSSError error, ECWBSSDocument document);
    }

    interface OnSyncCurrentPageDataListener extends BaseListener {
        void onSyncCurrentPageData(ECWBSSError error, ECWBSSDocument document);
    }

    interface OnGotoPageListener extends BaseListener {
        /**
         * Shared by gotoPrevPageOfDocument, gotoNextPageOfDocument and gotoPage, so one listener
         * type covers every page change.
         */
        void onGotoPage(ECWBSSError error, ECWBSSDocument document);
    }

    interface OnClearCurrentPageListener extends BaseListener {
        /**
         * Result of clearCurrentPageOfDocument, together with the document it acted on.
         */
        void onClearCurrentPage(ECWBSSError error, ECWBSSDocument document);
    }

    interface OnShareDocumentListener extends BaseListener {
        void onShareDocument(ECWBSSError error, ECWBSSDocument document);
    }

    interface OnRemoveDocListener extends BaseListener {
        /**
         * Result of removeDoc, with the removed document.
         */
        void onRemoveDoc(ECWBSSError error, ECWBSSDocument document);
    }

    interface OnDrawUndoListener extends BaseListener {
        /**
         * Undo and redo report only a result code, with no document.
         */
        void onDrawUndo(ECWBSSError error);
    }

    interface OnDrawRedoListener extends BaseListener {
        void onDrawRedo(ECWBSSError error);
    }

    interface OnSetZoomStateListener extends BaseListener {
        void onSetZoomState(ECWBSSError error);
    }

    interface OnScaleListener extends BaseListener {
        void onScale(ECWBSSError error);
    }

    interface OnMoveListener extends BaseListener {
        void onMove(ECWBSSError error);
    }

    interface OnSetDocBackgroundColorListener extends BaseListener {
        void onSetDocBackgroundColor(ECWBSSError error);
    }

    interface OnSetFillModeListener extends BaseListener {
        void onSetFillMode(ECWBSSError error);
    }
}
