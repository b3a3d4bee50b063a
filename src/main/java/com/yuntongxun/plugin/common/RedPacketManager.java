/*
 * Lazily created singleton holding one optional red-packet callback; getInstance builds the
 * instance under a class lock on first use, and getListener returns null while no listener has
 * been assigned.
 */
package com.yuntongxun.plugin.common;

import android.content.Context;

public class RedPacketManager {
    private static RedPacketManager instance;

    public static RedPacketManager getInstance() {
        if (null == instance) {
            synchronized (RedPacketManager.class) {
                if (null == instance) {
                    instance = new RedPacketManager();
                }
            }
        }
        return instance;
    }

    public interface OnRedPacketListener {
        void onRedPacket(Context context);
    }

    private OnRedPacketListener listener;

    public OnRedPacketListener getListener(){
        return listener;
    }
}
