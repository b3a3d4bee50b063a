/*
 * Packs a call id and the four edges of a region for one region-changed event.
 * BroadcastDispatcher.dispatch calls produce once per registered listener, and each receives the
 * same values in left, top, right, bottom order through onRegionChanged. The returned empty array
 * is not used.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

final class RenderRectAction implements VoipService.CallEventProducer {

    final String name;
    final float left;
    final float top;
    final float right;
    final float bottom;
    final BroadcastDispatcher owner;

    RenderRectAction(BroadcastDispatcher owner, String name, float left, float top, float right, float bottom) {
        this.owner = owner;
        this.name = name;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public final byte[] produce(VoIPServiceCallback callback) throws RemoteException {
        callback.onRegionChanged(name, left, top, right, bottom);
        return new byte[0];
    }
}
