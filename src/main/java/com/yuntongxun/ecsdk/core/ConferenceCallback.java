package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.OnConferenceListener;

/**
 * Callback set for conference events. Names and arguments are used as given; each lettered event
 * has a two-int form, and events A through N also have a form with an extra string detail
 * argument.
 */
public interface ConferenceCallback {

    public void setConferenceListener(OnConferenceListener arg);

    public void onConferenceMemberUpdate(int arg, String arg2, int arg3, String arg4, int arg5);

    public void onConferenceError(String arg);

    public void onConferenceMemberStatus(String arg, int arg2);

    public void onConferenceMemberMedia(String arg, int arg2, int arg3);

    /**
     * The timestamp is passed as a long, unlike the int arguments of the other events.
     */
    public void onConferenceTimestamp(String arg1, long times);

    public void onConferenceEventA(int arg1, int arg2);

    public void onConferenceEventADetail(int arg1, int arg2, String arg3);
    
    public void onConferenceEventB(int arg1, int arg2);

    public void onConferenceEventBDetail(int arg1, int arg2, String arg3);

    public void onConferenceEventC(int arg1, int arg2);

    public void onConferenceEventCDetail(int arg1, int arg2, String arg3);

    public void onConferenceEventD(int arg1, int arg2);

    public void onConferenceEventDDetail(int arg1, int arg2, String arg3);

    public void onConferenceEventE(int arg1, int arg2);

    public void onConferenceEventEDetail(int arg1, int arg2, String arg3);

    public void onConferenceEventF(int arg1, int arg2);

    public void onConferenceEventFDetail(int arg1, int arg2, String arg3);

    public void onConferenceEventG(int arg1, int arg2);

    public void onConferenceEventGDetail(int arg1, int arg2, String arg3);

    public void onConferenceEventH(int arg1, int arg2);

    public void onConferenceEventHDetail(int arg1, int arg2, String arg3);

    public void onConferenceEventI(int arg1, int arg2);

    public void onConferenceEventIDetail(int arg1, int arg2, String arg3);

    public void onConferenceEventJ(int arg1, int arg2);

    public void onConferenceEventJDetail(int arg1, int arg2, String arg3);

    public void onConferenceEventK(int arg1, int arg2);

    public void onConferenceEventKDetail(int arg1, int arg2, String arg3);

    public void onConferenceEventL(int arg1, int arg2);

    public void onConferenceEventLDetail(int arg1, int arg2, String arg3);

    public void onConferenceEventM(int arg1, int arg2);

	public void onConferenceEventMDetail(int arg1, int arg2, String arg3);

	public void onConferenceEventN(int arg1, int arg2);

	public void onConferenceEventNDetail(int arg1, int arg2, String arg3);

    public void onConferenceEventO(int arg1, int arg2);

    public void onConferenceEventP(int arg1, int arg2);

    public void onConferenceEventQ(int arg1, int arg2);

    public void onConferenceEventR(int arg1, int arg2);

    public void onConferenceEventS(int arg1, int arg2);

    public void onConferenceEventT(int arg1, int arg2);

    public void onConferenceEventU(int arg1, int arg2);

}
