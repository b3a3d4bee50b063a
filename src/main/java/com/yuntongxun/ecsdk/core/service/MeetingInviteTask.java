/*
 * Represents one meeting invite captured by a MeetingCallbackBroadcaster as a
 * MeetingService.RemoteTask. Its fields are final, so every invoke sends identical values, and one
 * task can be replayed against each registered MeetingServiceCallback.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

/**
 * Captures the arguments of one call so it can be replayed later against a MeetingServiceCallback, passing them
 * through in constructor order.
 */
final class MeetingInviteTask implements MeetingService.RemoteTask {
    final int implyType;
    final boolean isRingRing;
    final String caller;
    final MeetingCallbackBroadcaster router;
    final String callee;

    /**
     * After the leading router, the four event values follow onMeetingInvite's order; caller and
     * callee are both Strings, so swapping them would compile silently.
     */
    MeetingInviteTask(MeetingCallbackBroadcaster router, int implyType, boolean isRingRing, String caller, String callee) {
        this.router = router;
        this.implyType = implyType;
        this.isRingRing = isRingRing;
        this.caller = caller;
        this.callee = callee;
    }

    /**
     * Forwards the four captured values unchanged; any RemoteException from the stub propagates to
     * whoever runs this task.
     */
    @Override
    public final void invoke(MeetingServiceCallback cb) throws RemoteException {
        cb.onMeetingInvite(implyType, isRingRing, caller, callee);
    }
}
