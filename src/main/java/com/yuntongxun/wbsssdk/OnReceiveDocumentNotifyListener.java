/*
 * Declares the callbacks a caller implements to hear about a shared document: sharing, page
 * changes, readiness of a document or page, conversion, saving and removal, plus connection
 * outcomes and repaint, image and draw signals. Every method returns void, so nothing flows back
 * to the notifier.
 */
package com.yuntongxun.wbsssdk;

import com.yuntongxun.wbsssdk.document.ECWBSSDocument;

/**
 * Document-level notifications that DocumentImpl delivers on the UI thread.
 */
public interface OnReceiveDocumentNotifyListener {
    void onReceiveShareDocNotify(ECWBSSDocument document);

    void onReceiveGotoPageNotify(ECWBSSDocument document, String userId);

    void onReadyOfDocument(ECWBSSError error, ECWBSSDocument document);

    void onReadyPage(int pageIndex, ECWBSSDocument document);

    void onConverResultNotify(ECWBSSError error, ECWBSSDocument document);

    void onConnected(int result, String serverIp, int port);

    void onConnectError(int result, String serverIp, int port);

    void onRepaint();

    void onLoadPngImage(ECWBSSDocument document);

    void onDrawNotify();

    void onRemoveDocumentNotify(ECWBSSDocument document);

    void onSaveNotify(ECWBSSError error, ECWBSSDocument document);
}
