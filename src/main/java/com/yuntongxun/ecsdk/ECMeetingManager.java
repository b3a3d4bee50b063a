package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.yuntongxun.ecsdk.core.ECCallbackMarker;
import com.yuntongxun.ecsdk.core.util.StringUtils;
import com.yuntongxun.ecsdk.meeting.ECMeeting;
import com.yuntongxun.ecsdk.meeting.ECMeetingMember;
import com.yuntongxun.ecsdk.meeting.ECMeetingPageMatch;
import com.yuntongxun.ecsdk.meeting.ECShareDescriptor;
import com.yuntongxun.ecsdk.meeting.voice.ECMeetingPageMatchResult;

import java.util.List;

/**
 * <p>该接口定义了与会议功能相关的一些APIs</p>
 */
public interface ECMeetingManager {

	public static final String MEETING_CALLID = "com.ccp.phone.meeting_call_id";

	/**
	 * <p>
	 * 创建会议参数
	 * </p>
	 */
	public static class ECCreateMeetingParams implements Parcelable {

		/**
		 * Rebuilds params from a Parcel. Read order must match writeToParcel field for field, or
		 * every later value shifts.
		 */
		public static final Creator<ECCreateMeetingParams> CREATOR = new Creator<ECCreateMeetingParams>() {

			@Override
			public ECCreateMeetingParams createFromParcel(Parcel source) {
				// Goes through the private Parcel constructor, so isPrivate always comes back
				// false after a round trip.
				return new ECCreateMeetingParams(source);
			}

			@Override
			public ECCreateMeetingParams[] newArray(int size) {
				return new ECCreateMeetingParams[size];
			}
		};

		/** 是否私有会议（不写入Parcel） */
		private boolean isPrivate;
		/**
		 * Written to the Parcel in declaration order from here down. isPrivate above is the only
		 * field left out.
		 */
		private String meetingName;
		/**
		 * The no-arg constructor leaves this 0, while Builder starts it at 8.
		 */
		private int square;
		private String keywords;
		private String meetingPwd;
		private boolean isAutoClose;
		/**
		 * May be null when built with the no-arg constructor. getVoiceMod() fills in ALL on first
		 * read.
		 */
		private ToneMode voiceMod;
		private boolean isAutoDelete;
		private boolean isAutoJoin;
		/**
		 * Has no Builder default, so it is 0 unless setCallBackMode is called.
		 */
		private int callBackMode;
		/**
		 * May stay null. writeString accepts null and readString gives null back.
		 */
		private String domain;
		private String asUserData;

		/**
		 * Leaves every field at its Java default, unlike Builder. Strings are null, square is 0,
		 * voiceMod is null and all flags are false.
		 */
		public ECCreateMeetingParams() {
		}

		/**
		 * Must read in the same order and with the same types as writeToParcel writes.
		 */
		private ECCreateMeetingParams(Parcel in) {
			meetingName = in.readString();
			square = in.readInt();
			keywords = in.readString();
			meetingPwd = in.readString();
			// Booleans come back as one byte, so this relies on StringUtils.writeBoolean writing a
			// single byte.
			isAutoClose = in.readByte() != 0;
			// valueOf throws on a null or unknown name. writeToParcel always writes a non-null
			// name through getVoiceMod(), so only a foreign or reordered Parcel hits this.
			voiceMod = ToneMode.valueOf(in.readString());
			isAutoDelete = in.readByte() != 0;
			isAutoJoin = in.readByte() != 0;
			// callBackMode, domain and asUserData follow the flags. They are read after isAutoJoin
			// to mirror the write side.
			callBackMode = in.readInt();
			domain = in.readString();
			asUserData = in.readString();
		}

		@Override
		public int describeContents() {
			return 0;
		}

		public String getAsUserData() {
			return asUserData;
		}

		public int getCallBackMode() {
			return callBackMode;
		}

		public String getDomain() {
			return domain;
		}

		/**
		 * isPrivate lives only in this instance. It is not parcelled and has no Builder setter,
		 * only setIsPrivate.
		 */
		public boolean getIsPrivate() {
			return isPrivate;
		}

		public String getKeywords() {
			return keywords;
		}

		public String getMeetingName() {
			return meetingName;
		}

		public String getMeetingPwd() {
			return meetingPwd;
		}

		public int getSquare() {
			return square;
		}

		/**
		 * 未设置时默认为 {@link ToneMode#ALL}
		 */
		public ToneMode getVoiceMod() {
			// Lazily defaults and also stores ALL, so toString() shows null until this getter or
			// writeToParcel has run.
			if (voiceMod == null) {
				voiceMod = ToneMode.ALL;
			}
			return voiceMod;
		}

		public boolean isAutoClose() {
			return isAutoClose;
		}

		public boolean isAutoDelete() {
			return isAutoDelete;
		}

		public boolean isAutoJoin() {
			return isAutoJoin;
		}

		public void setIsPrivate(boolean isPrivate) {
			this.isPrivate = isPrivate;
		}

		@Override
		public String toString() {
			// Prints meetingPwd in full. callBackMode, domain and asUserData are left out of the
			// string.
			return "ECCreateMeetingParams{meetingName='" + meetingName + "', square=" + square + ", keywords='" + keywords + "', meetingPwd='"
					+ meetingPwd + "', isAutoClose=" + isAutoClose + ", voiceMod=" + voiceMod + ", isAutoDelete=" + isAutoDelete + ", isAutoJoin=" + isAutoJoin + "}";
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Write order is the wire format shared with the Parcel constructor. Change both
			// together.
			dest.writeString(meetingName);
			dest.writeInt(square);
			dest.writeString(keywords);
			dest.writeString(meetingPwd);
			// Uses StringUtils.writeBoolean for the flags, while the reader uses readByte() != 0.
			// The two encodings must stay the same.
			StringUtils.writeBoolean(dest, isAutoClose);
			// getVoiceMod() is used instead of the field so a null mode is written as ALL and
			// valueOf never gets null.
			dest.writeString(getVoiceMod().name());
			StringUtils.writeBoolean(dest, isAutoDelete);
			StringUtils.writeBoolean(dest, isAutoJoin);
			// The three fields added after the flags are appended here. Any new field must be
			// written at the same point the constructor reads it.
			dest.writeInt(callBackMode);
			dest.writeString(domain);
			dest.writeString(asUserData);
		}

		/**
		 * 会议参数构建器
		 */
		public static class Builder {

			/**
			 * Builder keeps one instance. create() returns that same object, so setters called
			 * after create() still change it.
			 */
			private final ECCreateMeetingParams params = new ECCreateMeetingParams();

			public Builder() {
				// Defaults are an empty keywords and password, square 8, tone mode ALL and all
				// three auto flags on. meetingName, domain and asUserData stay null.
				params.keywords = "";
				params.square = 8;
				params.meetingPwd = "";
				params.voiceMod = ToneMode.ALL;
				params.isAutoClose = true;
				params.isAutoDelete = true;
				params.isAutoJoin = true;
			}

			/**
			 * Does no validation, so a null meetingName passes through unchecked.
			 */
			public ECCreateMeetingParams create() {
				return params;
			}

			public Builder setAsUserData(String asUserData) {
				params.asUserData = asUserData;
				return this;
			}

			public Builder setCallBackMode(int callBackMode) {
				params.callBackMode = callBackMode;
				return this;
			}

			public Builder setDomain(String domain) {
				params.domain = domain;
				return this;
			}

			public Builder setIsAutoClose(boolean isAutoClose) {
				params.isAutoClose = isAutoClose;
				return this;
			}

			public Builder setIsAutoDelete(boolean isAutoDelete) {
				params.isAutoDelete = isAutoDelete;
				return this;
			}

			public Builder setIsAutoJoin(boolean isAutoJoin) {
				params.isAutoJoin = isAutoJoin;
				return this;
			}

			public Builder setKeywords(String keywords) {
				params.keywords = keywords;
				return this;
			}

			public Builder setMeetingName(String meetingName) {
				params.meetingName = meetingName;
				return this;
			}

			public Builder setMeetingPwd(String meetingPwd) {
				params.meetingPwd = meetingPwd;
				return this;
			}

			public Builder setSquare(int square) {
				params.square = square;
				return this;
			}

			/**
			 * Passing null is allowed. getVoiceMod() later turns it into ALL.
			 */
			public Builder setVoiceMod(ToneMode mode) {
				params.voiceMod = mode;
				return this;
			}
		}

		/**
		 * 对讲会议提示音模式
		 */
		public enum ToneModeInterPhone {
			/**
			 * Used only by createInterPhoneMeeting. It lists the same names as the first three
			 * ToneMode values but is a separate type.
			 */
			ONLY_BACKGROUND, ALL, NONE
		}

		/**
		 * 会议提示音模式
		 */
		public enum ToneMode {
			/**
			 * The parcelled name must match one of these constants. Renaming a constant breaks
			 * reading of Parcels written before the rename.
			 */
			ONLY_BACKGROUND, ALL, NONE, ToneMode
		}
	}

	/**
	 * <p>
	 * 创建会议情况回调
	 * <p>
	 */
	public static interface OnCreateOrJoinMeetingListener extends
			ECCallbackMarker {
		/**
		 * 创建会议后返回执行情况
		 * 
		 * @param error
		 *            执行情况
		 * @param meetingNo
		 *            对应的会议号
		 */
		public void onCreateOrJoinMeeting(final ECError error, String meetingNo);
	}

	/**
	 * <p>
	 * 邀请成员加入会议回调
	 * <p>
	 */
	public static interface OnInviteMembersJoinToMeetingListener extends
			ECCallbackMarker {
		/**
		 * 当前用户邀请成员加入会议
		 * 
		 * @param error
		 *            操作情况
		 * @param meetingNo
		 *            执行邀请的会议号
		 */
		public void onInviteMembersJoinToMeeting(final ECError error,
				String meetingNo);
	}

	/**
	 * <p>
	 * 查询会议成员回调
	 * <p>
	 */
	public static interface OnQueryMeetingMembersListener<T extends ECMeetingMember>
			extends ECCallbackMarker {
		/**
		 * 查询会议当前成员列表回调
		 * 
		 * @param error
		 *            操作情况
		 * @param list
		 *            会议成员列表
		 */
		public void onQueryMeetingMembers(final ECError error, List<T> list);
	}

	/**
	 * <p>
	 * 分页查询会议成员回调
	 * <p>
	 */
	public static interface OnQueryMeetingPageMembersListener<T extends ECMeetingMember>
			extends ECCallbackMarker {
		/**
		 * 分页查询回调接口
		 * 
		 * @param error
		 *            错误码
		 * @param meetingpagematchresult
		 *            分页结果
		 * @param list
		 *            会议成员列表
		 */
		public void onQueryMeetingPageMembers(final ECError error,
				ECMeetingPageMatchResult meetingpagematchresult, List<T> list);
	}

	/**
	 * <p>
	 * 查询所有会议回调
	 * <p>
	 */
	public static interface OnListAllMeetingsListener<T extends ECMeeting>
			extends ECCallbackMarker {
		/**
		 * <p>
		 * 查询所有会议回调 回调结果
		 * <p>
		 * 
		 * @param error
		 *            操作情况
		 * @param list
		 *            当前会议列表
		 */
		public void onListAllMeetings(final ECError error, List<T> list);
	}

	/**
	 * <p>
	 * 查询所有会议分页回调
	 * <p>
	 */
	public static interface OnListPageMeetingsListener<T extends ECMeeting>
			extends ECCallbackMarker {
		/**
		 * <p>
		 * 查询所有会议回调 回调结果
		 * <p>
		 * 
		 * @param error
		 *            操作情况
		 * @param meetingpagematchresult
		 *            分页结果
		 * @param list
		 *            当前会议列表
		 */
		public void onListAllMeetings(final ECError error,
				ECMeetingPageMatchResult meetingpagematchresult, List<T> list);
	}

	/**
	 * <p>
	 * 解散当前会议回调
	 * <p>
	 */
	public static interface OnDeleteMeetingListener extends ECCallbackMarker {
		/**
		 * @param error
		 *            操作情况
		 * @param meetingNo
		 *            会议号
		 */
		public void onMeetingDismiss(final ECError error, String meetingNo);
	}

	/**
	 * <p>
	 * 移除会议成员回调
	 * <p>
	 */
	public static interface OnRemoveMemberFromMeetingListener extends
			ECCallbackMarker {
		/**
		 * @param error
		 *            操作情况
		 * @param memberNo
		 *            移除成员号码
		 */
		public void onRemoveMemberFromMeeting(final ECError error,
				String memberNo);
	}

	/**
	 * <p>
	 * 释放本人在对讲会议上的麦状态
	 * <p>
	 */
	public static interface OnReleaseMicInInterPhoneListener extends
			ECCallbackMarker {

		/**
		 * Reports only the result, with no account or meeting number.
		 */
		public void onReleaseMicState(final ECError error);
	}

	/**
	 * <p>
	 * 申请/释放 对讲会议麦回调
	 * </p>
	 */
	public static interface OnControlMicInInterPhoneListener extends
			ECCallbackMarker {
		/**
		 * 申请/释放 对讲会议麦回调
		 * 
		 * @param error
		 *            操作情况
		 * @param voipAccount
		 *            号码
		 */
		public void onControlMicState(final ECError error, String voipAccount);
	}

	/**
	 * <p>
	 * 自己视频上传状态回调
	 * <p>
	 */
	public static interface OnSelfVideoFrameChangedListener extends
			ECCallbackMarker {

		/**
		 * 视频会议自己视频上传状态变化通知
		 * 
		 * @param success
		 *            状态
		 * @param error
		 *            状态码
		 */
		public void onSelfVideoFrameChanged(boolean success, ECError error);
	}

	/**
	 * <p>
	 * 获取会议成员视频回调
	 * </p>
	 */
	public static interface OnMemberVideoFrameChangedListener extends
			ECCallbackMarker {
		/**
		 * 成员视频上传状态变化通知
		 * 
		 * @param sucess
		 *            状态
		 * @param error
		 *            状态码
		 * @param videoId
		 *            视频ID
		 * @param meetingNo
		 *            会议号
		 */
		public void onMemberVideoFrameChanged(final boolean sucess,
				ECError error, String videoId, String meetingNo);
	}

	/**
	 * <p>
	 * 多媒体会议成员说话权限回调
	 * <p>
	 */
	public static interface OnSetMemberSpeakListenListener extends
			ECCallbackMarker {
		/**
		 * <p>
		 * 多媒体会议成员说话权限 修改返回结果
		 * </p>
		 * 
		 * @param error
		 *            操作情况
		 * @param voipAccount
		 *            修改权限成员号码
		 */
		public void onSetMemberSpeakListenResult(final ECError error,
				String voipAccount);
	}

	/**
	 * Shared by screenVideoPublish and screenVideoUnPublish.
	 */
	public static interface OnScreenVideoChangedListener extends
			ECCallbackMarker {
		/**
		 * 投屏回调
		 * 
		 * @param success
		 *            状态
		 * @param error
		 *            状态码
		 */
		public void onScreenResult(final boolean success, ECError error);
	}

	/**
	 * <p>
	 * 说话权限控制 权限控制类型
	 * </p>
	 */
	public static enum ECSpeakListenType {
		/**
		 * The order of the constants carries no meaning in the code shown here.
		 */
		MUTE_ON, MUTE_OFF, LISTEN_ON, LISTEN_OFF
	}

	/**
	 * <p>
	 * 会议类型
	 * </p>
	 */
	public static enum ECMeetingType {
		/**
		 * Picks the variant of each ...ByType call.
		 */
		MEETING_MULTI_VOICE, MEETING_MULTI_VIDEO, MEETING_INTERCOM, MEETING_SHARED
	}

	/**
	 * <p>
	 * 设置会议信息监听
	 * </p>
	 * 
	 * @param listener
	 *            会议监听{@link OnMeetingListener}
	 */
	void setOnMeetingListener(OnMeetingListener listener);

	/**
	 * <p>
	 * 创建一个会议并返回会议号码
	 * <p>
	 * 
	 * @param params
	 *            会议参数
	 * @param meetingType
	 *            创建会议类型 《{@link ECMeetingType}》
	 * @param listener
	 *            in{@link OnCreateOrJoinMeetingListener}
	 */
	void createMultiMeetingByType(
			ECMeetingManager.ECCreateMeetingParams params, ECMeetingType meetingType,
			ECMeetingManager.OnCreateOrJoinMeetingListener listener);

	/**
	 * <p>
	 * 创建对讲会议
	 * </p>
	 * 
	 * @param members
	 *            会议成员
	 * @param toneMode
	 *            提示音模式
	 * @param listener
	 *            in{@link OnCreateOrJoinMeetingListener}
	 */
	void createInterPhoneMeeting(String[] members,
			ECCreateMeetingParams.ToneModeInterPhone toneMode,
			OnCreateOrJoinMeetingListener listener);

	/**
	 * <p>
	 * 创建对讲会议
	 * </p>
	 * 
	 * @param members
	 *            会议成员
	 * @param toneMode
	 *            提示音模式
	 * @param enabled
	 *            开关参数
	 * @param listener
	 *            in{@link OnCreateOrJoinMeetingListener}
	 */
	void createInterPhoneMeeting(String[] members,
			ECCreateMeetingParams.ToneModeInterPhone toneMode, boolean enabled,
			OnCreateOrJoinMeetingListener listener);

	/**
	 * <p>
	 * 创建对讲会议
	 * </p>
	 * 
	 * @param members
	 *            会议成员
	 * @param listener
	 *            in{@link OnCreateOrJoinMeetingListener}
	 */
	void createInterPhoneMeeting(String[] members,
			OnCreateOrJoinMeetingListener listener);

	/**
	 * <p>
	 * 邀请成员加入当前会议
	 * <p>
	 * 
	 * @param meetingNo
	 *            会议号码
	 * @param members
	 *            被邀请加入会议成员
	 * @param needAck
	 *            是否需要被邀请方确认
	 * @param listener
	 *            in
	 *            {@link OnInviteMembersJoinToMeetingListener#onInviteMembersJoinToMeeting(ECError, String)}
	 *            结果返回
	 */
	void inviteMembersJoinToMeeting(final String meetingNo,
			final String[] members, boolean needAck,
			OnInviteMembersJoinToMeetingListener listener);

	/**
	 * <p>
	 * 邀请成员加入会议
	 * </p>
	 * 
	 * @param channelId
	 *            会议号码
	 * @param member
	 *            被邀请加入会议成员
	 * @param needAck
	 *            是否需要被邀请方确认
	 * @param password
	 *            会议密码
	 * @param mediaType
	 *            媒体类型
	 * @param confrIp
	 *            会议IP
	 * @param listener
	 *            in
	 *            {@link OnInviteMembersJoinToMeetingListener#onInviteMembersJoinToMeeting(ECError, String)}
	 *            结果返回
	 */
	void inviteMembersJoinToMeeting(final String channelId,
			final String[] member, boolean needAck, String password,
			String mediaType, String confrIp,
			OnInviteMembersJoinToMeetingListener listener);

	/**
	 * <p>
	 * 邀请成员加入会议
	 * </p>
	 * 
	 * @param channelId
	 *            会议号码
	 * @param member
	 *            被邀请加入会议成员
	 * @param allowCall
	 *            是否呼叫
	 * @param needCall
	 *            是否需要呼叫
	 * @param needNotify
	 *            是否通知
	 * @param meetingPwd
	 *            会议密码
	 * @param mediaType
	 *            媒体类型
	 * @param confrIp
	 *            会议IP
	 * @param listener
	 *            in
	 *            {@link OnInviteMembersJoinToMeetingListener#onInviteMembersJoinToMeeting(ECError, String)}
	 *            结果返回
	 */
	void inviteMembersJoinToMeeting(final String channelId,
			final String[] member, boolean allowCall, boolean needCall,
			boolean needNotify, String meetingPwd, String mediaType,
			String confrIp,
			OnInviteMembersJoinToMeetingListener listener);

	/**
	 * <p>
	 * 邀请成员加入语音会议
	 * <p>
	 * 
	 * @param meetingNo
	 *            会议号码
	 * @param member
	 *            邀请加入会议成员
	 * @param needAck
	 *            是否需要被邀请方确认
	 * @param listener
	 *            in
	 *            {@link OnInviteMembersJoinToMeetingListener#onInviteMembersJoinToMeeting(ECError, String)}
	 */
	void inviteMembersJoinToVoiceMeeting(String meetingNo, String[] member,
			boolean needAck, OnInviteMembersJoinToMeetingListener listener);

	/**
	 * <p>
	 * 加入会议
	 * <p>
	 * 
	 * @param meetingNo
	 *            入会会议号码
	 * @param password
	 *            如果需要加入密码会议则在该字段填入密码
	 * @param meetingType
	 *            加入会议类型 《{@link ECMeetingType}》
	 * @param listener
	 *            in
	 *            {@link OnCreateOrJoinMeetingListener#onCreateOrJoinMeeting(com.yuntongxun.ecsdk.ECError, String)}
	 *            加入会议结果返回
	 */
	void joinMeetingByType(String meetingNo, String password,
			ECMeetingType meetingType,
			OnCreateOrJoinMeetingListener listener);

	/**
	 * <p>
	 * 删除对讲会议
	 * <p>
	 * 
	 * @param meetingNo
	 *            会议id
	 * @param listener
	 *            in {@link OnDeleteMeetingListener}
	 */
	void deleteInterPhoneMeeting(String meetingNo,
			OnDeleteMeetingListener listener);

	/**
	 * <p>
	 * 根据会议类型删除会议
	 * <p>
	 * 
	 * @param meetingType
	 *            会议类型 《{@link ECMeetingType}》
	 * @param meetingNo
	 *            会议id
	 * @param listener
	 *            in {@link OnDeleteMeetingListener}
	 */
	void deleteMultiMeetingByType(ECMeetingType meetingType, String meetingNo,
			OnDeleteMeetingListener listener);

	/**
	 * <p>
	 * 根据会议类型退出会议
	 * <p>
	 * 
	 * @param meetingType
	 *            会议类型 《{@link ECMeetingType}》
	 * @return 是否操作成功TRUE成功FALSE失败
	 */
	boolean exitMeeting(ECMeetingType meetingType);

	/**
	 * <p>
	 * 获取所有会议信息
	 * <p>
	 * 
	 * @param meetingNo
	 *            会议号
	 * @param type
	 *            会议类型
	 * @param listener
	 *            in {@link OnListAllMeetingsListener}
	 */
	void listAllMultiMeetingsByType(final String meetingNo,
			ECMeetingType type,
			ECMeetingManager.OnListAllMeetingsListener<? extends ECMeeting> listener);

	/**
	 * <p>
	 * 分页获取会议信息
	 * <p>
	 * 
	 * @param meetingNo
	 *            会议号
	 * @param type
	 *            会议类型
	 * @param meetingpagematch
	 *            分页查询参数
	 * @param listener
	 *            in {@link OnListPageMeetingsListener}
	 */
	void listPageMultiMeetingsByType(final String meetingNo,
			final ECMeetingType type,
			final ECMeetingPageMatch meetingpagematch,
			ECMeetingManager.OnListPageMeetingsListener<? extends ECMeeting> listener);

	/**
	 * <p>
	 * 查询会议当前成员列表信息
	 * <p>
	 * 
	 * @param meetingId
	 *            会议号
	 * @param type
	 *            会议类型
	 * @param listener
	 *            in {@link OnQueryMeetingMembersListener}
	 */
	void queryMeetingMembersByType(final String meetingId,
			ECMeetingType type,
			ECMeetingManager.OnQueryMeetingMembersListener<? extends ECMeetingMember> listener);

	/**
	 * <p>
	 * 踢出当前会议成员
	 * <p>
	 * 
	 * @param type
	 *            会议类型 《{@link ECMeetingType}》
	 * @param meetingNo
	 *            执行操作对应的会议号码
	 * @param voipAccount
	 *            被踢成员VoIP号码
	 * @param auto
	 *            自动标志
	 * @param listener
	 *            in {@link OnRemoveMemberFromMeetingListener}
	 */
	void removeMemberFromMultiMeetingByType(ECMeetingType type,
			String meetingNo, String voipAccount, boolean auto,
			OnRemoveMemberFromMeetingListener listener);

	/**
	 * <p>
	 * 设置多媒体会议成员说话权限
	 * </p>
	 * 
	 * @param member
	 *            修改成员信息
	 * @param action
	 *            操作{@link ECSpeakListenType}
	 * @param meetingId
	 *            执行操作对应的会议号码
	 * @param type
	 *            会议类型 《{@link ECMeetingType}》
	 * @param listener
	 *            in {@link OnSetMemberSpeakListenListener}
	 */
	void setMemberSpeakListen(ECVoipAccount member, ECSpeakListenType action,
			String meetingId, ECMeetingType type,
			OnSetMemberSpeakListenListener listener);

	/**
	 * <p>
	 * 申请对讲会议麦
	 * </p>
	 * 
	 * @param meetingNo
	 *            执行调度的会议
	 * @param listener
	 *            in {@link OnControlMicInInterPhoneListener}
	 */
	public void controlMicInInterPhoneMeeting(String meetingNo,
			OnControlMicInInterPhoneListener listener);

	/**
	 * <p>
	 * 释放本人麦
	 * </p>
	 * 
	 * @param meetingNo
	 *            释放本人麦对应的会议号码
	 * @param listener
	 *            in {@link OnReleaseMicInInterPhoneListener}
	 */
	void releaseMicInInterPhoneMeeting(String meetingNo,
			final OnReleaseMicInInterPhoneListener listener);

	/**
	 * <p>
	 * 设置共享
	 * </p>
	 * 
	 * @param meetingNo
	 *            会议号码
	 */
	void setShare(String meetingNo);

	/**
	 * <p>
	 * 取消发布屏幕共享
	 * </p>
	 * 
	 * @param ecShareDescriptor
	 *            投屏参数类
	 * @param listener
	 *            in {@link OnScreenVideoChangedListener}
	 */
	void screenVideoUnPublish(ECShareDescriptor ecShareDescriptor,
			OnScreenVideoChangedListener listener);

	/**
	 * <p>
	 * 发布屏幕共享
	 * </p>
	 * 
	 * @param ecShareDescriptor
	 *            投屏参数
	 * @param listener
	 *            in {@link OnScreenVideoChangedListener}
	 */
	void screenVideoPublish(final ECShareDescriptor ecShareDescriptor,
			final OnScreenVideoChangedListener listener);

	/**
	 * <p>
	 * 设置本地共享设备
	 * </p>
	 * 
	 * @param deviceId
	 *            设备标识
	 * @param enable
	 *            是否启用
	 */
	int setLocalShareDevice(String deviceId, boolean enable);

	/**
	 * <p>
	 * 关闭自己视频上传
	 * </p>
	 * 
	 * @param meetingno
	 *            执行关闭自己上传视频的会议
	 * @param listener
	 *            in {@link OnSelfVideoFrameChangedListener}
	 */
	void cancelPublishSelfVideoFrameInVideoMeeting(String meetingno,
			OnSelfVideoFrameChangedListener listener);

	/**
	 * <p>
	 * 上传自己的视频
	 * </p>
	 * 
	 * @param meetingNo
	 *            执行发布自己视频的会议号
	 * @param listener
	 *            in {@link OnSelfVideoFrameChangedListener}
	 */
	void publishSelfVideoFrameInVideoMeeting(String meetingNo,
			final OnSelfVideoFrameChangedListener listener);

	/**
	 * <p>
	 * 请求会议中某一成员的视频
	 * </p>
	 * 
	 * @param meetingno
	 *            会议号码
	 * @param voipAccount
	 *            开启视频成员
	 * @param remoteVideoRatio
	 *            播放的比例
	 * @param cmd
	 *            操作码
	 * @param localSurface
	 *            渲染该成员的View
	 * @param videoId
	 *            视频ID
	 * @param type
	 *            视频类型
	 * @param debugIp
	 *            调试IP
	 * @param debugPort
	 *            调试端口
	 * @param listener
	 *            in {@link OnMemberVideoFrameChangedListener}
	 * @return 请求结果
	 */
	int requestMemberVideoInVideoMeeting(String meetingno, String voipAccount,
			String remoteVideoRatio, String cmd, View localSurface,
			String videoId, int type, String debugIp, String debugPort,
			OnMemberVideoFrameChangedListener listener);

	/**
	 * <p>
	 * 请求会议成员视频
	 * </p>
	 * 
	 * @param meetingNo
	 *            会议号码
	 * @param voipAccount
	 *            请求该成员视频的VoIP号码
	 * @param mengType
	 *            类型
	 * @param localSurface
	 *            渲染该成员的View
	 * @param videoId
	 *            视频ID
	 * @param type
	 *            视频类型
	 * @param debugIp
	 *            调试IP
	 * @param debugPort
	 *            调试端口
	 * @param listener
	 *            in {@link OnMemberVideoFrameChangedListener}
	 * @return 请求结果
	 */
	int requestMemberVideoInVideoMeeting(String meetingNo, String voipAccount,
			String mengType, View localSurface, String videoId,
			int type, String debugIp, String debugPort,
			OnMemberVideoFrameChangedListener listener);

	/**
	 * <p>
	 * 请求会议成员视频
	 * </p>
	 * 
	 * @param meetingNo
	 *            会议号码
	 * @param voipAccount
	 *            请求该成员视频的VoIP号码
	 * @param mengType
	 *            类型
	 * @param localSurface
	 *            渲染该成员的View
	 * @param videoId
	 *            视频ID
	 * @param type
	 *            视频类型
	 * @param listener
	 *            in {@link OnMemberVideoFrameChangedListener}
	 * @return 请求结果
	 */
	int requestMemberVideoInVideoMeeting(String meetingNo, String voipAccount,
			String mengType, View localSurface, String videoId,
			int type, OnMemberVideoFrameChangedListener listener);

	/**
	 * <p>
	 * 获取会议相关值
	 * </p>
	 * 
	 * @param key
	 *            键
	 * @return 对应的值
	 */
	String getMeetingValue(String key);

	/**
	 * <p>
	 * 重置视频显示的窗口
	 * </p>
	 * 
	 * @param meetingno
	 *            布局对应的会议号
	 * @param surface
	 *            重新布局的窗口
	 * @return 操作结果
	 */
	int resetVideoMeetingWindow(String meetingno, View surface);

	/**
	 * <p>
	 * 取消请求会议中某一成员的共享视频
	 * </p>
	 * 
	 * @param meetingno
	 *            会议号码
	 * @param voipaccount
	 *            VoIP号码
	 * @param streamType
	 *            流类型
	 * @param videoId
	 *            视频ID
	 * @param type
	 *            类型
	 * @param listener
	 *            in {@link OnMemberVideoFrameChangedListener}
	 * @return 操作结果
	 */
	int cancelRequestMemberShareVideoInVideoMeeting(String meetingno,
			String voipaccount, String streamType, String videoId,
			int type, OnMemberVideoFrameChangedListener listener);

	/**
	 * <p>
	 * 取消请求会议中某一成员的视频
	 * </p>
	 * 
	 * @param meetingNo
	 *            会议号码
	 * @param voipaccount
	 *            VoIP号码
	 * @param videoId
	 *            视频ID
	 * @param listener
	 *            in {@link OnMemberVideoFrameChangedListener}
	 * @return 操作结果
	 */
	int cancelRequestMemberVideoInVideoMeeting(String meetingNo,
			String voipaccount, String videoId,
			OnMemberVideoFrameChangedListener listener);

	/**
	 * <p>
	 * 设置RTP profile类型
	 * </p>
	 */
	public void setRtpprofiletype(int type);
}
