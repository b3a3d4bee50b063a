/*
 * Contract for a view that renders one meeting member's video: it receives raw capture frames with
 * their size, stride and rotation, start and stop notices per account, and refresh requests.
 */
package com.yuntongxun.plugin.conference.view.ui;

import com.yuntongxun.plugin.conference.bean.NetMeetingMember;

public interface IVidyoFrame {
    void onVideoFrameChange(boolean start, boolean succ, String account);

    void renderCapture(byte[] data, int width, int height, int stride, int rotation);

    void startVideoFrame();

    boolean isFrameActive();

    void cancelFrameRequest();

    boolean isRenderable();

    void refreshVideoState();

    NetMeetingMember getEmployee();

    void requestGlViewUpdate();

    void setEmployee(NetMeetingMember member);
}
