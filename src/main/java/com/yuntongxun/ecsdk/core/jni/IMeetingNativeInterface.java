/*
 * Declares the static JNI entry points for multimedia meetings, intercom meetings and meeting
 * video, plus registration of an event callback. Every method is native and the class has no
 * fields, so each call passes straight to native code, which must already be loaded when a method
 * is first called.
 */
package com.yuntongxun.ecsdk.core.jni;

import android.view.View;

public class IMeetingNativeInterface {


	public static native void setMeetingCallBackParams(Object msgSender,
			String receiver, String extra);

	/**
	 * Twelve positional arguments mixing Strings, ints and booleans; the native side reads them by
	 * position.
	 */
	public static native String createMultimediaMeeting(int type, String conference, String param,
														String decribe, int keepAliveMode, int keepAliveInterval, boolean enabled,
														boolean callerAuth, String server, int notifyUrl,
														String keywordList, boolean dateTime);
	public static native int stopMemberVideo(String member, String Mobile2, String param3, String mBusinessInfo, int i1);

	public static native String controlInterphoneMic(boolean reset, String interphoneId);

	/**
	 * Members arrive as a String array, unlike inviteJoinMultiMediaMeeting, which takes them in a
	 * single String.
	 */
	public static native String createInterphoneMeeting(String[] s, int i, boolean b);

	public static native String deleteMemberMultiMediaMeeting(int type, String conference, String member, boolean enabled);

	public static native String dismissMultiMediaMeeting(int type, String conference);

	public static native String inviteJoinMultiMediaMeeting(String conferenceId, String members, boolean flag1, boolean flag2, String extra1, String extra2, String extra3, String extra4);

	public static native String obtainVideo(boolean receipt, String error);

	public static native int requestMemberVideo(String member, String ACCT1, String ACCT2, String mBusinessInfo, String mBusinessInfo1, int i1, String mBusinessInfo2, String mBusinessInfo3);

	/**
	 * The only method taking an android View, which is why the class imports View.
	 */
	public static native int resetVideoMeetingWindow(String inviter, View jDescribe);

	public static native int setLocalShareDevice(String streamType, boolean streamMode);

	public static native int setVideoMeetingAddr(String confIp);

	public static native int releaseVideoConference(String s);

	public static native String cancelData(int conferenceId, String cardNo, String param);

	public static native int setVideoConferenceLocalNamePrefix(String confNamePrefix);

	/**
	 * Takes a String, whereas CShareMeetingCore.setScreenShareActivity takes an Object; because
	 * they live in different classes, they are separate native methods.
	 */
	public static native int setScreenShareActivity(String activity);

	public static native String startData( int conferenceId, String cardNo, String param);

	public static native String queryMeetingMembers(int type, String conferenceId);

	public static native String queryMultiMediaMeetings(int msgnum, String block, int count, int subment, boolean flag);

	public static native String setMemberSpeakListen(int type, String cardNo, String param, boolean flag, int status);
}
