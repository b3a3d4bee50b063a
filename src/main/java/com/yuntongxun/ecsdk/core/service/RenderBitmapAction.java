/*
 * Holds the call id, bitmap and rectangle of one snapshot event. dispatch calls produce for each
 * registered listener, which passes all three unchanged to onSnapshot and returns an empty array
 * that the dispatcher discards.
 */
package com.yuntongxun.ecsdk.core.service;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.RemoteException;

final class RenderBitmapAction implements VoipService.CallEventProducer {

    final String name;
    final Bitmap bitmap;
    final Rect rect;
    final BroadcastDispatcher owner;

    RenderBitmapAction(BroadcastDispatcher owner, String name, Bitmap bitmap, Rect rect) {
        this.owner = owner;
        this.name = name;
        this.bitmap = bitmap;
        this.rect = rect;
    }

    @Override
    public final byte[] produce(VoIPServiceCallback callback) throws RemoteException {
        callback.onSnapshot(name, bitmap, rect);
        return new byte[0];
    }
}
