package com.yuntongxun.plugin.conference.view.ui;

import com.yuntongxun.plugin.conference.bean.NetMeetingMember;

/**
 * Contract for a tile that shows one conference member's media. renderFrame receives raw frame
 * bytes with width, height and row stride.
 */
public interface IVidyoFrame {
    void setMediaState(boolean mute, boolean video, String videoSource);

    void renderFrame(byte[] data, int width, int height, int stride, int key);

    void start();

    boolean isActive();

    void stop();

    boolean isMuted();

    void refresh();

    NetMeetingMember getEmployee();

    void reset();

    void setEmployee(NetMeetingMember member);
}
