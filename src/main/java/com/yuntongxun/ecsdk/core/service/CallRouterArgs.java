package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

/**
 * Captures the arguments of one call so it can be replayed later against an RpcStub, passing them
 * through in constructor order.
 */
final class CallRouterArgs implements MeetingService.RemoteTask {
    final int count;
    final boolean enabled;
    final String name;
    final MeetingCallbackBroadcaster router;
    final String value;

    CallRouterArgs(MeetingCallbackBroadcaster callrouter, int i, boolean flag, String s, String s1) {
        router = callrouter;
        count = i;
        enabled = flag;
        name = s;
        value = s1;
    }

    /**
     * Forwards the four captured values unchanged; any RemoteException from the stub propagates to
     * whoever runs this task.
     */
    @Override
    public final void invoke(RpcStub rpcstub) throws RemoteException {
        rpcstub.onMeetingInvite(count, enabled, name, value);
    }
}
