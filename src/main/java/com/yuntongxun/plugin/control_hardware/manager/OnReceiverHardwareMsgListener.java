package com.yuntongxun.plugin.control_hardware.manager;

import com.yuntongxun.plugin.conference.bean.NetMeetingMember;
import com.yuntongxun.plugin.control_hardware.manager.model.ReceiverMsgModel;

import java.util.List;

/**
 *  接收硬件消息
 */
public interface OnReceiverHardwareMsgListener {

    /**
     *  接收到硬件发送过来的消息
     */
    void onReceiveHardwareMsg(ReceiverMsgModel receiverMsgModel);

    /**
     * 接收到成员列表
     */
    void onReceiveMembers(List<NetMeetingMember> netMeetingMembers);

}
