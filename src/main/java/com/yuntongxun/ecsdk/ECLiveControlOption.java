/*
 * Pairs a duration with a target ECState for forbidLiveChatRoomMember. The constructor stores both
 * without checks, so -1 and a null state pass through.
 */
package com.yuntongxun.ecsdk;

/**
 * 控制成员的选项：禁言时长（秒，-1 表示不设）与成员的新状态。
 */
public class ECLiveControlOption {
    public int duration;
    public ECLiveEnums.ECState state;

    public ECLiveControlOption(int duration, ECLiveEnums.ECState state) {
        this.duration = duration;
        this.state = state;
    }

    @Override
    public String toString() {
        return "ECLiveControlOption{duration=" + duration + ", state=" + state + "}";
    }
}
