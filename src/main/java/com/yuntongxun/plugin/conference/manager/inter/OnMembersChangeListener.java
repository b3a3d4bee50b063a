/*
 * Notifies a change of members, with an int change type and the affected ECAccountInfo list.
 */
package com.yuntongxun.plugin.conference.manager.inter;

import com.yuntongxun.ecsdk.ECAccountInfo;

import java.util.List;

public interface OnMembersChangeListener {


    /**
     * @param changeMembersType
     *                          变化类型
     * @param members 成员列表
     */
    void onMembersChanged(int changeMembersType, List<ECAccountInfo> members);


}
