/*
 * Compresses an image file off the main thread and reports the result to a listener on the main
 * thread. Each method wraps one CompressHelper run in an RxJava Observable that subscribes on the
 * io scheduler and observes on the Android main thread; a non-empty output file goes to
 * onCompressSuccess, and an empty one is turned into an error that becomes onCompressFail. The two
 * methods differ only in that the first forces PNG output while the second keeps the builder's
 * default format.
 */
package com.yuntongxun.plugin.common.common.helper;

import android.content.Context;
import android.graphics.Bitmap;

import com.yuntongxun.plugin.common.common.utils.CompressHelper;

import java.io.File;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 文件压缩工具类
 *
 */
public class CompressUtils {

    public static void compressFile(final Context context, final String path, final OnCompressResultListener listener) {
        Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> subscriber) {
                compressAndEmit(subscriber);
            }

            public void compressAndEmit(Subscriber<? super File> subscriber) {
                File file = new File(path);
                // Scales to fit within 720 by 960 at quality 80 and writes PNG; this runs on an io
                // thread because of subscribeOn below.
                File compressedFile = new CompressHelper.Builder(context)
                        .setMaxWidth(720.0F)
                        .setMaxHeight(960.0F)
                        .setQuality(80)
                        .setCompressFormat(Bitmap.CompressFormat.PNG)
                        .build()
                        .compressToFile(file);
                // File.length() is 0 for an empty or absent file, so either case is reported as an
                // error rather than a result.
                if (compressedFile.length() > 0L) {
                    subscriber.onNext(compressedFile);
                } else {
                    // The Throwable carries no message; the listener only learns that compression
                    // failed.
                    subscriber.onError(new Throwable());
                }

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<File>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable throwable) {
                // A null listener is allowed; the outcome is then dropped.
                if (listener != null) {
                    listener.onCompressFail();
                }
            }

            @Override
            public void onNext(File file) {
                this.notifySuccess(file);
            }

            public void notifySuccess(File file) {
                if (listener != null) {
                    listener.onCompressSuccess(file);
                }
            }
        });
    }

    public static void compressFileNoFormat(final Context context, final String path, final OnCompressResultListener listener) {
        Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> subscriber) {
                compressAndEmit(subscriber);
            }

            public void compressAndEmit(Subscriber<? super File> subscriber) {
                File file = new File(path);
                // Same limits as compressFile but without setCompressFormat, so the output format
                // is whatever CompressHelper uses by default.
                File compressedFile = (new CompressHelper.Builder(context))
                        .setMaxWidth(720.0F)
                        .setMaxHeight(960.0F)
                        .setQuality(80)
                        .build().compressToFile(file);
                if (compressedFile.length() > 0L) {
                    subscriber.onNext(compressedFile);
                } else {
                    subscriber.onError(new Throwable());
                }

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<File>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable throwable) {
                if (listener != null) {
                    listener.onCompressFail();
                }
            }

            @Override
            public void onNext(File file) {
                this.notifySuccess(file);
            }

            public void notifySuccess(File file) {
                if (listener != null) {
                    listener.onCompressSuccess(file);
                }
            }
        });
    }

    public interface OnCompressResultListener {
        void onCompressSuccess(File file);

        void onCompressFail();
    }
}
