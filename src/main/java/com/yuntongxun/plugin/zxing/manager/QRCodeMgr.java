/*
 * Process-wide holder for one scan listener. The scan activity reads the public listener field
 * directly and ignores scans and taps while it is null. A later setListener call replaces the
 * earlier listener.
 */
package com.yuntongxun.plugin.zxing.manager;

public class QRCodeMgr {
    private static QRCodeMgr instance;

    public OnScanQRCodeListener listener;

    public static QRCodeMgr getInstance() {
        if(instance == null) {
            synchronized (QRCodeMgr.class) {
                instance = new QRCodeMgr();
            }
        }

        return instance;
    }

    public void setListener(OnScanQRCodeListener listener) {
        this.listener = listener;
    }

    private QRCodeMgr() { }
}
