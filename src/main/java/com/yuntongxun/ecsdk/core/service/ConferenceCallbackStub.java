package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

/**
 * Receives meeting events and fans each one out to all listeners registered on
 * ConferenceService3.instance.
 */
final class ConferenceCallbackStub extends MeetingListener.ListenerStub {

    /**
     * Stored here, but broadcast reads the static instance instead of this field.
     */
    final ConferenceService3 owner;

    ConferenceCallbackStub(ConferenceService3 owner) {
        this.owner = owner;
    }

    /**
     * The method is synchronized because RemoteCallbackList allows only one active beginBroadcast
     * at a time. Without the lock, overlapping calls would throw IllegalStateException.
     */
    private synchronized void broadcast(
        ConferenceService3.Deliverable deliverer) {
        RemoteCallbackList<MeetingListener> broadcaster  = null;
        // If no service has been constructed yet, the event is dropped without any error.
        if (ConferenceService3.instance != null) {
            broadcaster = ConferenceService3.instance.callbacks;
        }

        if (broadcaster != null) {
            com.yuntongxun.ecsdk.core.log.Logger2.d(
                ConferenceService3.logTag,
                "broadcastCallback -- IShareMeetingRPCCallback");
            // The returned count is the size of the snapshot of listeners. A count of zero skips
            // the loop, but finishBroadcast still runs.
            int i = broadcaster.beginBroadcast();
            try {
                for (int b = 0; b < i; b++) {
                    // Each listener is caught separately, so a dead or faulty listener does not
                    // stop delivery to the ones after it.
                    try {
                        MeetingListener listener
                            = broadcaster.getBroadcastItem(b);
                        deliverer.deliver(listener);
                    } catch (RemoteException e) {
                        com.yuntongxun.ecsdk.core.log.Logger2.a(
                            ConferenceService3.logTag, e,
                            "Caught RuntimeException in broadcast", e);
                    } catch (RuntimeException e) {
                        com.yuntongxun.ecsdk.core.log.Logger2.a(
                            ConferenceService3.logTag, e,
                            "Caught RuntimeException in broadcast", e);
                    }
                }
            } finally {
                // This must run even when the loop exits abruptly. Otherwise the next
                // beginBroadcast would throw.
                broadcaster.finishBroadcast();
            }
        }
    }

    @Override
    public final void a(int i, int j, String s) {
        // Each event wraps its arguments in a Deliverable, which then calls the same-named method
        // on every listener.
        broadcast(new NotifyIntIntString(this, i, j, s));
    }

    @Override
    public final void a(int i, String s, int j, String s1, int k) {
        broadcast(new NotifyIntStringIntStringInt(this, i, s, j, s1, k));
    }

    @Override
    public final void a(String s) {
        broadcast(new NotifyString(this, s));
    }

    @Override
    public final void a(String s, int i) {
        broadcast(new NotifyStringInt(this, s, i));
    }

    @Override
    public final void a(String s, int i, int j) {
        broadcast(new NotifyStringIntInt(this, s, i, j));
    }

    @Override
    public final void a(String s, long l) {
        broadcast(new NotifyStringLong(this, s, l));
    }

    @Override
    public final void a(boolean flag, String s) {
        broadcast(new NotifyA(this, flag, s));
    }

    @Override
    public final void b(int i, int j, String s) {
        broadcast(new NotifyB(this, i, j, s));
    }

    @Override
    public final void c(int i, int j, String s) {
        broadcast(new NotifyC(this, i, j, s));
    }

    @Override
    public final void d(int i, int j, String s) {
        broadcast(new NotifyD(this, i, j, s));
    }

    @Override
    public final void e(int i, int j, String s) {
        broadcast(new NotifyE(this, i, j, s));
    }

    @Override
    public final void f(int i, int j, String s) {
        broadcast(new NotifyF(this, i, j, s));
    }

    @Override
    public final void g(int i, int j, String s) {
        broadcast(new NotifyG(this, i, j, s));
    }

    @Override
    public final void h(int i, int j, String s) {
        broadcast(new NotifyH(this, i, j, s));
    }

    @Override
    public final void i(int i, int j, String s) {
        broadcast(new NotifyI(this, i, j, s));
    }

    @Override
    public final void j(int i, int j, String s) {
        broadcast(new NotifyJ(this, i, j, s));
    }

    @Override
    public final void k(int i, int j, String s) {
        broadcast(new NotifyK(this, i, j, s));
    }

    @Override
    public final void l(int i, int j, String s) {
        broadcast(new NotifyL(this, i, j, s));
    }

    @Override
    public final void m(int i, int j, String s) {
        broadcast(new NotifyM(this, i, j, s));
    }

    @Override
    public final void n(int i, int j, String s) {
        broadcast(new NotifyN(this, i, j, s));
    }

    @Override
    public final void o(int i, int j, String s) {
        broadcast(new NotifyO(this, i, j, s));
    }

    @Override
    public final void p(int i, int j, String s) {
        broadcast(new NotifyP(this, i, j, s));
    }

    @Override
    public final void q(int i, int j, String s) {
        broadcast(new NotifyQ(this, i, j, s));
    }

    @Override
    public final void r(int i, int j, String s) {
        broadcast(new NotifyR(this, i, j, s));
    }

    @Override
    public final void s(int i, int j, String s) {
        broadcast(new NotifyS(this, i, j, s));
    }

    @Override
    public final void t(int i, int j, String s) {
        broadcast(new NotifyT(this, i, j, s));
    }

    @Override
    public final void u(int i, int j, String s) {
        broadcast(new NotifyU(this, i, j, s));
    }

    @Override
    public final void v(int i, int j, String s) {
        broadcast(new NotifyV(this, i, j, s));
    }

    @Override
    public final void w(int i, int j, String s) {
        broadcast(new NotifyW(this, i, j, s));
    }

    @Override
    public final void x(int i, int j, String s) {
        broadcast(new NotifyX(this, i, j, s));
    }

    @Override
    public final void y(int i, int j, String s) {
        broadcast(new NotifyY(this, i, j, s));
    }

    @Override
    public final void z(int i, int j, String s) {
        broadcast(new NotifyZ(this, i, j, s));
    }

    @Override
    public final void A(int i, int j, String s) {
        broadcast(new NotifyUpperA(this, i, j, s));
    }

    @Override
    public final void B(int i, int j, String s) {
        broadcast(new NotifyUpperB(this, i, j, s));
    }

    @Override
    public final void C(int i, int j, String s) {
        broadcast(new NotifyUpperC(this, i, j, s));
    }

    @Override
    public final void D(int i, int j, String s) {
        broadcast(new NotifyUpperD(this, i, j, s));
    }

    @Override
    public final void E(int i, int j, String s) {
        broadcast(new NotifyUpperE(this, i, j, s));
    }

    @Override
    public final void F(int i, int j, String s) {
        broadcast(new NotifyUpperF(this, i, j, s));
    }

    @Override
    public final void G(int i, int j, String s) {
        broadcast(new NotifyUpperG(this, i, j, s));
    }

    @Override
    public final void H(int i, int j, String s) {
        broadcast(new NotifyUpperH(this, i, j, s));
    }

    @Override
    public final void I(int i, int j, String s) {
        broadcast(new NotifyUpperI(this, i, j, s));
    }

    @Override
    public final void J(int i, int j, String s) {
        broadcast(new NotifyUpperJ(this, i, j, s));
    }

}
