/*
 * Downloads a file to disk and resumes a partial copy when its expected total size is known.
 * download blocks the calling thread for the whole transfer and reports progress, completion,
 * cancel or failure to the listener. cancel may be called from another thread and stops the
 * transfer through the volatile canceled flag and the running okhttp Call. Before any data is
 * written, the total size is stored under "updater_sumByte", so a later downloader can be built
 * with it and resume.
 */
package com.yuntongxun.plugin.login.updateapp;

import com.yuntongxun.plugin.okhttp.common.BaseRequestService;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the update package to a file with the app's HTTP client. A partly downloaded file of
 * the same total size ("updater_sumByte") is resumed with a Range request. Progress, completion,
 * cancel and failure go to the listener.
 */
public class UpdaterDownloader {

    /**
     * Expected full size from an earlier attempt; 0 or less turns resuming off.
     */
    private final long sumByte;
    private final ReadDataListener listener;
    private volatile boolean canceled;
    private volatile Call call;

    public UpdaterDownloader(long sumByte, ReadDataListener listener) {
        this.sumByte = sumByte;
        this.listener = listener;
    }

    public void download(String url, String path) throws HandlerException {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new HandlerException(new IOException("cannot create " + dir));
        }
        // Resumes only when the existing file is shorter than the expected total. With sumByte
        // 10,000,000 and 4,000,000 bytes on disk, the request asks for "bytes=4000000-". A file
        // already at or past that size starts over from 0.
        long readByte = sumByte > 0 && file.length() < sumByte ? file.length() : 0;
        Request.Builder request = new Request.Builder().url(url).get();
        if (readByte > 0) {
            request.header("Range", "bytes=" + readByte + "-");
        }
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            call = BaseRequestService.getClient().newCall(request.build());
            Response response = call.execute();
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            // Any success other than 206 means the server sent the whole file rather than the
            // range, so writing restarts at offset 0.
            if (response.code() != 206) {
                readByte = 0;
            }
            long total = readByte + response.body().contentLength();
            // commit writes synchronously, so the size is on disk before any data is written.
            SystemConfigPrefs.getEditor().putLong("updater_sumByte", total).commit();
            // Cuts off anything past the resume point, and empties the file when starting from 0.
            out.setLength(readByte);
            out.seek(readByte);
            byte[] buffer = new byte[8192];
            InputStream in = response.body().byteStream();
            for (int n; (n = in.read(buffer)) != -1; ) {
                // Checked once per chunk of up to 8192 bytes. A cancelled Call also makes the
                // blocking read throw, which lands in the same catch.
                if (canceled) {
                    throw new IOException("canceled");
                }
                out.write(buffer, 0, n);
                readByte += n;
                if (listener != null) {
                    listener.onDownloadProgress(total, readByte);
                }
            }
            response.close();
        } catch (IOException e) {
            if (listener != null) {
                // The flag tells a requested cancel apart from a network or HTTP error, since both
                // arrive as IOException.
                if (canceled) {
                    listener.onDownloadCancel();
                } else {
                    listener.onDownloadFailed();
                }
            }
            throw new HandlerException(e);
        }
        if (listener != null) {
            // Reached only when the stream ended without an exception.
            listener.onDownloadComplete();
        }
    }

    public void cancel() {
        canceled = true;
        Call running = call;
        // If the request has not been made yet, only the flag is set, and the loop stops before
        // writing the first chunk.
        if (running != null) {
            running.cancel();
        }
    }
}
