package com.yuntongxun.plugin.conference.view.port;

import com.yuntongxun.plugin.conference.bean.NetMeetingMember;

/**
 * RecycleView 点击处理接口
 */

public interface RecyclerTouchListener{
    /**
     * 开放一个点击接口，将值传回前台
     */
    void onMemberClick(NetMeetingMember member);

    /**
     * 使用屏幕点击事件控制影响滚动阻断条件
     */
    boolean canTouch();
}
