package com.yuntongxun.plugin.im.manager;

/**
 * 对外提供的红包管理类
 *
 */
public class IMRedPacketManager {

    private OnIMRedPacketListener listener;

    private static IMRedPacketManager instance;

    private IMRedPacketManager() {
    }

    public static IMRedPacketManager getInstance() {
        if (instance == null) {
            synchronized (IMRedPacketManager.class) {
                if (instance == null) {
                    instance = new IMRedPacketManager();
                }
            }
        }
        return instance;
    }

    public OnIMRedPacketListener getListener() {
        return listener;
    }

    public void setListener(OnIMRedPacketListener listener) {
        this.listener = listener;
    }

}
