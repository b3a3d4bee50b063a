/*
 * Callbacks for a recording control: start, zoom, progress, stop, end with a time, and cancel.
 */
package com.yuntongxun.plugin_smallvideo.lisenter;

public interface CaptureLisenter {
    void onRecordStart();

    void onZoom(float percent);

    void onProgress(long progress);

    void onRecordStop();

    void onRecordEnd(long time);

    void onRecordCancel();
}
