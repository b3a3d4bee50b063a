package com.yuntongxun.plugin.conference.conf;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import com.yuntongxun.ecsdk.ECAccountInfo;
import com.yuntongxun.ecsdk.ECConferenceEnums;
import com.yuntongxun.ecsdk.ECConferenceManager;
import com.yuntongxun.ecsdk.ECConferenceVideoInfo;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECDeviceType;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.ECVoIPSetupManager;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.RongXinApplicationContext;
import com.yuntongxun.plugin.common.common.utils.DateUtil;
import com.yuntongxun.plugin.common.common.utils.DensityUtil;
import com.yuntongxun.plugin.common.common.utils.FileAccessor;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.utils.MTAReportUtils;
import com.yuntongxun.plugin.common.utils.ThreadManager;
import com.yuntongxun.plugin.conference.bean.ConferenceLog;
import com.yuntongxun.plugin.conference.bean.NetMeetingMember;
import com.yuntongxun.plugin.conference.bean.YHCConfMember;
import com.yuntongxun.plugin.conference.helper.LDLogger;
import com.yuntongxun.plugin.conference.helper.YHCConferenceHelper;
import com.yuntongxun.plugin.conference.manager.YHCConferenceMgr;
import com.yuntongxun.plugin.conference.manager.inter.OnActionResultCallBack;
import com.yuntongxun.plugin.conference.view.port.IConferenceView;
import com.yuntongxun.plugin.conference.view.widget.VoipSmallWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConferenceService {
    public String conferenceName;

    public static void stopRequestMemberVideoAsync(final NetMeetingMember member, final boolean clear, final boolean isScreen) {
        final ECConferenceManager ecConferenceManager = ECDevice.getECConferenceManager();
        // The own member is never stopped; getSelfMember may create and insert it into members as
        // a side effect of this check.
        if (ecConferenceManager != null && member != null && !member.equals(getSelfMember())) {
            // Runs on the thread pool, so the member's state changes and the view notification
            // happen off the calling thread.
            ThreadManager.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {

                    ECConferenceVideoInfo videoInfo = createVideoInfo(member, null);

                    if (isScreen) {
                        videoInfo.setSourceType(ECConferenceEnums.ECConferenceSourceType.ECConferenceSourceType_Screen);
                    } else {
                        videoInfo.setSourceType(ECConferenceEnums.ECConferenceSourceType.ECConferenceSourceType_Video);
                    }
                    // The size state is cleared before the stop call and stays NONE even if the
                    // call fails.
                    member.setVideoSizeState(NetMeetingMember.VIDEO_SIZE.NONE);
                    int result = ecConferenceManager.stopRequestMemberVideoSSRC(videoInfo);
                    // markFrame and the render reset only follow a zero result; any other code
                    // leaves the member's frame and render state unchanged.
                    if (result == 0) {
                        member.markFrame(false);
                    }
                    if (result == 0) {
                        if (clear) {
                            member.setRender(false);
                            notifyMemberVideoFrameChanged(true, member, false);
                        }
                    }

                    LogUtil.e(".ConferenceService", result + "  stopRequestMemberVideoSSRC " + member.getNickName());
                }
            });
        }
    }

    /**
     * Synchronous counterpart of stopRequestMemberVideoAsync with the same steps and result
     * handling.
     */
    public static void stopRequestMemberVideo(final NetMeetingMember member, final boolean clear, final boolean isScreen) {
        ECConferenceManager ecConferenceManager = ECDevice.getECConferenceManager();
        if (ecConferenceManager == null || member == null || member.equals(getSelfMember())) {
            return;
        }

        ECConferenceVideoInfo videoInfo = createVideoInfo(member, null);

        if (isScreen) {
            videoInfo.setSourceType(ECConferenceEnums.ECConferenceSourceType.ECConferenceSourceType_Screen);
        } else {
            videoInfo.setSourceType(ECConferenceEnums.ECConferenceSourceType.ECConferenceSourceType_Video);
        }

        member.setVideoSizeState(NetMeetingMember.VIDEO_SIZE.NONE);
        int result = ecConferenceManager.stopRequestMemberVideoSSRC(videoInfo);
        if (result == 0) {
            member.markFrame(false);
        }
        if (result == 0) {
            if (clear) {
                member.setRender(false);
                notifyMemberVideoFrameChanged(true, member, false);
            }
        }

        LogUtil.e(".ConferenceService", result + "  stopRequestMemberVideoSSRC " + member.getNickName());


    }

    /**
     * Runs on the calling thread, unlike requestMemberVideo which does the same work on the thread
     * pool.
     */
    public static void requestMemberVideoLogged(final NetMeetingMember member, final View view, boolean render, final boolean isScreen) {
        if (view == null) {
            LogUtil.e(".ConferenceService", " requestMemberVideoSSRC view is null ");
            return;
        }
        final ECConferenceManager ecConferenceManager = ECDevice.getECConferenceManager();
        if (ecConferenceManager == null || member == null || member.equals(getSelfMember())) {
            return;
        }
        // 在这里获取当前的宽度.如果小.就请求小流.如果大.就请求大流
        if (view.getWidth() < (instance.memberCount / 2) + DensityUtil.dip2px(50.0F)) {
            // 小流
            member.setVideoSizeState(NetMeetingMember.VIDEO_SIZE.SMALL);
        } else {
            // 大流
            member.setVideoSizeState(NetMeetingMember.VIDEO_SIZE.BIG);
        }
        final ECConferenceVideoInfo videoInfo = createVideoInfo(member, view);
        if (isScreen) {
            // Screen share streams are tagged with the account plus "screenShare" so they are kept
            // apart from the same member's camera stream.
            videoInfo.setVideoTag(member.getAccount() + "screenShare");
            videoInfo.setSourceType(ECConferenceEnums.ECConferenceSourceType.ECConferenceSourceType_Screen);
        } else {
            videoInfo.setSourceType(ECConferenceEnums.ECConferenceSourceType.ECConferenceSourceType_Video);
        }

        int result = ecConferenceManager.requestMemberVideoSSRC(videoInfo);

        if (result == 0) {
            member.markFrame(true);
        }

        // render false still marks the frame on success but skips setRender and the view update.
        if (result == 0 && render) {
            member.setRender(true);
            notifyMemberVideoFrameChanged(true, member, true);
        } else if (result == 171557) {
            resetMemberVideo(member, view);
        }

        LogUtil.d(".ConferenceService", result + "  requestMemberVideoSSRC" + member.getNickName() + " account width is " + DensityUtil.px2dip(RongXinApplicationContext.getContext(), videoInfo.getView().getWidth()) + " height is " + DensityUtil.px2dip(RongXinApplicationContext.getContext(), videoInfo.getView().getHeight()));


    }

    public static void requestMemberVideo(final NetMeetingMember member, final View view, final boolean render, final boolean isScreen) {
        if (view == null) {
            LogUtil.e(".ConferenceService", " requestMemberVideoSSRC view is null ");
            return;
        }
        final ECConferenceManager ecConferenceManager = ECDevice.getECConferenceManager();
        if (ecConferenceManager == null || member == null || member.equals(getSelfMember())) {
            return;
        }

        // The view width is read inside the pooled task, so it is the width at run time, not at
        // call time.
        ThreadManager.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // 在这里获取当前的宽度.如果小.就请求小流.如果大.就请求大流
                if (view.getWidth() < (instance.memberCount / 2) + DensityUtil.dip2px(50.0F)) {
                    // 小流
                    member.setVideoSizeState(NetMeetingMember.VIDEO_SIZE.SMALL);
                } else {
                    // 大流
                    member.setVideoSizeState(NetMeetingMember.VIDEO_SIZE.BIG);
                }
                final ECConferenceVideoInfo videoInfo = createVideoInfo(member, view);
                if (isScreen) {
                    videoInfo.setVideoTag(member.getAccount() + "screenShare");
                    videoInfo.setSourceType(ECConferenceEnums.ECConferenceSourceType.ECConferenceSourceType_Screen);
                } else {
                    videoInfo.setSourceType(ECConferenceEnums.ECConferenceSourceType.ECConferenceSourceType_Video);
                }

                int result = ecConferenceManager.requestMemberVideoSSRC(videoInfo);

                if (result == 0) {
                    member.markFrame(true);
                }
                if (result == 0 && render) {
                    member.setRender(true);
                    notifyMemberVideoFrameChanged(true, member, true);
                } else if (result == 171557) {
                    resetMemberVideo(member, view);
                }

                LogUtil.e(".ConferenceService", result + "  requestMemberVideoSSRC" + member.getNickName() + " account width is " + DensityUtil.px2dip(RongXinApplicationContext.getContext(), videoInfo.getView().getWidth()) + " height is " + DensityUtil.px2dip(RongXinApplicationContext.getContext(), videoInfo.getView().getHeight()));
            }
        });

    }

    public static void resetMemberVideo(final NetMeetingMember member, final View view) {
        if (view == null) {
            LogUtil.e(".ConferenceService", " resetMemberVideoSSRC view is null ");
            return;
        }

        final ECConferenceManager ecConferenceManager = ECDevice.getECConferenceManager();
        // Unlike the request methods, a null member is not checked here and would throw on equals.
        if (ecConferenceManager == null || member.equals(getSelfMember())) {
            return;
        }
        // 在这里获取当前的宽度.如果小.就请求小流.如果大.就请求大流
        if (view.getWidth() < (instance.memberCount / 2) + DensityUtil.dip2px(50.0F)) {
            // 小流
            member.setVideoSizeState(NetMeetingMember.VIDEO_SIZE.SMALL);
        } else {
            // 大流
            member.setVideoSizeState(NetMeetingMember.VIDEO_SIZE.BIG);
        }
        final ECConferenceVideoInfo videoInfo = createResetVideoInfo(member, view);
        videoInfo.setSourceType(ECConferenceEnums.ECConferenceSourceType.ECConferenceSourceType_Video);
        // A view not yet laid out reports zero size; 390 by 660 is sent as the default size in
        // that case.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            videoInfo.defaultWidth = 390;
            videoInfo.defaultHeight = 660;
        }
        int result = ecConferenceManager.resetMemberVideoSSRC(videoInfo);
        if (result == 0) {
            notifyMemberVideoFrameChanged(true, member, true);
        } else if (result == 171558) {
            requestMemberVideo(member, view, false, false);
        }

        LogUtil.e(".ConferenceService", result + "  resetMemberVideoSSRC" + member.getNickName() + " account width is " + DensityUtil.px2dip(RongXinApplicationContext.getContext(), view.getWidth()) + " height is " + DensityUtil.px2dip(RongXinApplicationContext.getContext(), view.getHeight()));
    }

    public static ECConferenceVideoInfo createVideoInfo(final NetMeetingMember member, final View view) {
        final ECConferenceVideoInfo videoInfo = new ECConferenceVideoInfo();
        videoInfo.setConferenceId(instance.conferenceId);
        videoInfo.setView(view);
        // The small/big state set by the caller before this call decides the multiple: 50 for BIG,
        // 1 otherwise, so the size state must be set first.
        if (member.getVideoSizeState() == NetMeetingMember.VIDEO_SIZE.BIG) {
            videoInfo.multiple = 50;
        } else {
            videoInfo.multiple = 1;
        }
        ECAccountInfo info = new ECAccountInfo();
        info.setAccountId(member.getAccount());
        info.setDeviceType(member.getDeviceType());
        videoInfo.setMember(info);
        return videoInfo;
    }

    public static ECConferenceVideoInfo createResetVideoInfo(final NetMeetingMember member, final View view) {
        final ECConferenceVideoInfo videoInfo = new ECConferenceVideoInfo();
        videoInfo.setConferenceId(instance.conferenceId);
        videoInfo.setView(view);
        videoInfo.setSourceType(ECConferenceEnums.ECConferenceSourceType.ECConferenceSourceType_Video);
        if (member.getVideoSizeState() == NetMeetingMember.VIDEO_SIZE.BIG) {
            videoInfo.multiple = 50;
        } else {
            // Reset requests add divisor 20 for anything not BIG, which createVideoInfo never
            // sets.
            videoInfo.divisor = 20;
            videoInfo.multiple = 1;
        }
        ECAccountInfo info = new ECAccountInfo();
        info.setAccountId(member.getAccount());
        info.setDeviceType(member.getDeviceType());
        videoInfo.setMember(info);
        return videoInfo;
    }


    public static void notifyMemberVideoFrameChanged(boolean isVideo, NetMeetingMember member, boolean enable) {
        // This log reads instance.conferenceId before the null check on instance below.
        LDLogger.log(".ConferenceService", "onMemberVideoFrameChanged isRequest " + enable + " mConferenceId " + instance.conferenceId + " account " + member.getAccount());
        // Only updates the view when the stored conference id passes isMatchingMeetingNo; a null
        // view ends the call quietly.
        if (instance != null && instance.isMatchingMeetingNo(instance.conferenceId)) {
            if (instance.conferenceView == null) {
                return;
            }
            instance.conferenceView.updateMemberState(enable, isVideo, member);
            if (isVideo) {
                // The member list is only refreshed for video changes; state is updated either
                // way.
                instance.conferenceView.updateMember(enable, member);
            }
        }
    }

    /**
     * Synchronized so only one self member is created and inserted when called from pool threads.
     */
    public static synchronized NetMeetingMember getSelfMember() {
        if (instance.selfMember == null) {
            instance.selfMember = new NetMeetingMember();
            instance.selfMember.setAccount(AppMgr.getAccount());
            instance.selfMember.type = NetMeetingMember.Type.IN;
            // Conference ids starting with "0" start the self member as speaker with frame and
            // render on; all others start with them off.
            if (!TextUtil.isEmpty(instance.conferenceId) && instance.conferenceId.startsWith("0")) {
                instance.selfMember.markSpeaker(true);
                instance.selfMember.markFrame(true);
                instance.selfMember.setRender(true);
            } else {
                instance.selfMember.markSpeaker(false);
                instance.selfMember.markFrame(false);
                instance.selfMember.setRender(false);
            }
            instance.selfMember.setNickName(AppMgr.getUserName());
            LogUtil.e(".ConferenceService", "instance.mMembers add self meetingno is " + instance.conferenceId);
            // The self member is always kept at index 0 of members and added only once.
            if (!instance.members.contains(instance.selfMember)) {
                instance.members.add(0, instance.selfMember);
            }
        }
        return instance.selfMember;
    }

    public static void notifyConferenceLog(String logName, String logContent, String confNo) {
        // Logs are shown only when confNo equals conferenceName and a view is attached; an empty
        // confNo or name drops the log.
        if (!TextUtil.isEmpty(confNo) && !TextUtil.isEmpty(instance.conferenceName) && instance.conferenceView != null) {
            if (!confNo.equals(instance.conferenceName)) {
                return;
            }
            instance.conferenceView.showConferenceLog(new ConferenceLog(logName, logContent));
        }
    }

    public static void getConferencePlayUrl(ECConferenceManager.OnConferenceGetPlayUrlListener listener) {
        ECConferenceManager ecConferenceManager = ECDevice.getECConferenceManager();

        // With no conference manager the listener still gets a callback, with error code 400 and
        // empty strings.
        if (ecConferenceManager == null) {
            ECError error = new ECError();
            error.errorCode = 400;
            listener.onResult(error, "", "");
            return;
        }
        ecConferenceManager.conferenceGetPlayUrl(instance.conferenceId, listener);
    }

    // Playout 录音文件的路径
    private String lastSearchKey;
    // Microphone 录音文件的路径
    private String microphonePath;
    // SendVoice 录音文件的路径
    private String joinRoomName;
    // 已录制的文件路径集合
    private List<String> invitedAccounts;

    /**
     * 创建录音文件的路径名, 未知类型返回空串
     */
    public String buildRecordPath(String type) {
        String absolutePath = "";
        // Unknown types return "" and leave the stored paths untouched; each known type overwrites
        // its own stored path.
        if ("Playout".equals(type)) {
            absolutePath = FileAccessor.getMediaDebugPathName().getAbsolutePath() + File.separator
                    + type + AppMgr.getAccount() + "-"
                    + instance.conferenceId + "-"
                    + DateUtil.getDefaultFormat() + ".war";
            lastSearchKey = absolutePath;

        } else if ("Microphone".equals(type)) {
            absolutePath = FileAccessor.getMediaDebugPathName().getAbsolutePath() + File.separator
                    + type + AppMgr.getAccount() + "-"
                    + instance.conferenceId + "-"
                    + DateUtil.getDefaultFormat() + ".war";
            microphonePath = absolutePath;
        } else if ("SendVoice".equals(type)) {
            absolutePath = FileAccessor.getMediaDebugPathName().getAbsolutePath() + File.separator
                    + type + AppMgr.getAccount() + "-"
                    + instance.conferenceId + "-"
                    + DateUtil.getDefaultFormat() + ".war";
            joinRoomName = absolutePath;
        }
        return absolutePath;
    }

    /**
     * 开始录音
     */
    public void startRecord(boolean microphone, boolean send, boolean playout) {
        // The list is created lazily here and reused across recordings until stopRecord clears it.
        if (invitedAccounts == null) {
            invitedAccounts = new ArrayList<>();
        }
        ThreadManager.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                ECVoIPSetupManager voIPSetupManager = ECDevice.getECVoIPSetupManager();
                // With no setup manager nothing is recorded and no path is added.
                if (voIPSetupManager != null) {
                    if (playout) {
                        voIPSetupManager.startRecordPlayout(buildRecordPath("Playout"), voIPSetupManager.getNativeCallId());
                        // The path is read from the field set by buildRecordPath just above, so
                        // the two calls must stay in this order.
                        invitedAccounts.add(lastSearchKey);
                    }
                    if (microphone) {
                        voIPSetupManager.startRecordMicrophone(buildRecordPath("Microphone"));
                        invitedAccounts.add(microphonePath);
                    }
                    if (send) {
                        voIPSetupManager.startRecordSendVoice(buildRecordPath("SendVoice"));
                        invitedAccounts.add(joinRoomName);
                    }
                }
            }
        });
    }

    /**
     * 停止录音
     */
    public void stopRecord(boolean microphone, boolean send, boolean playout) {
        ECVoIPSetupManager voIPSetupManager = ECDevice.getECVoIPSetupManager();
        if (voIPSetupManager != null) {
            if (playout) {
                voIPSetupManager.stopRecordPlayout(voIPSetupManager.getNativeCallId());
            }
            if (microphone) {
                voIPSetupManager.stopRecordMicrophone();
            }
            if (send) {
                voIPSetupManager.stopRecordSendVoice();
            }
            LogUtil.e(".ConferenceService", "stop record callId is " + ConferenceService.getInstance().getConfDisplayId());
        }
        // The stored paths are never reset, so after one recording this check stays true on later
        // stops.
        if (!TextUtils.isEmpty(lastSearchKey) ||
                !TextUtils.isEmpty(microphonePath) ||
                !TextUtils.isEmpty(joinRoomName)) {
            if (YHCConferenceMgr.getInstance().uploadRecordFileListener != null) {
                // The list is cleared only after a listener has received it; with no listener the
                // paths pile up across recordings.
                YHCConferenceMgr.getInstance().uploadRecordFileListener.onRecordFiles(invitedAccounts);
                invitedAccounts.clear();
            }
        }
    }

    /**
     * 通知视频的宽和高.
     */
    public void notifyConferenceView(String uri, int width, int height) {
        if (conferenceView != null) {
            conferenceView.showFrameSize(uri, width, height);
        }
    }

    private static void sendConferenceCmd(boolean enable, List<NetMeetingMember> list, String extra, OnActionResultCallBack callBack) {
        // With no conference id nothing is sent and the callback is never called.
        if (!TextUtil.isEmpty(instance.conferenceId)) {
            ECConferenceManager ecConferenceManager = ECDevice.getECConferenceManager();
            if (ecConferenceManager == null) {
                // A missing manager is only reported; the callback is not called.
                MTAReportUtils.getInstance().reportManagerUnavailable();
            } else {
                JSONObject cmdJson = instance.getCmdJson(list);
                // A null member list sends an empty command string rather than JSON.
                ecConferenceManager.confserenceSendCmd(instance.conferenceId, enable, cmdJson == null ? "" : cmdJson.toString(), extra, error -> {
                    MTAReportUtils.getInstance().reportResult(error);
                    if (callBack != null) {
                        callBack.onActionResult(error.errorCode);
                    }
                });
            }
        }
    }

    /**
     * Returns null for a null list; a JSON error is logged and the partly built object is still
     * returned.
     */
    private JSONObject getCmdJson(List<NetMeetingMember> list) {
        JSONObject cmdJson;
        if (list == null) {
            cmdJson = null;
        } else {
            cmdJson = new JSONObject();
            JSONArray array = new JSONArray();
            try {
                for (NetMeetingMember member : list) {
                    // Null entries are skipped, so an all-null list gives an empty dstMembers
                    // array.
                    if (member != null) {
                        JSONObject memberJson = new JSONObject();
                        boolean isAccount = YHCConferenceHelper.isAccountMember((Object) member);
                        String account;
                        if (isAccount) {
                            account = member.getAccount();
                        } else {
                            account = member.getLandNum();
                        }
                        int deviceTypeCode = YHCConferenceHelper.getDeviceTypeCode(member.getDeviceType());
                        // A positive device code is appended after "@"; e.g. account "a1" with
                        // code 2 becomes "a1@2". Zero or negative codes leave the id bare.
                        if (deviceTypeCode > 0) {
                            account = account + "@" + deviceTypeCode;
                        }
                        memberJson.put("memberId", account);
                        // idType is 2 for account members and 1 for landline numbers.
                        memberJson.put("idType", isAccount ? 2 : 1);
                        // Mobile account members also carry their phone number.
                        if (isAccount && member.isMobile()) {
                            memberJson.put("phoneNumber", member.getLandNum());
                        }
                        array.put(memberJson);
                    }
                }
                cmdJson.put("dstMembers", array);
                LogUtil.d(".ConferenceService", "getCmdJson json is " + cmdJson.toString());
            } catch (JSONException e) {
                LogUtil.e(".ConferenceService", "getCmdJson error is " + e.getMessage());
            }
        }
        return cmdJson;
    }

    public List<YHCConfMember> confMembers;
    private IConferenceView conferenceView;
    public int memberCount;
    public boolean isHost;
    public List<String> inviteAccounts;
    public ArrayList<NetMeetingMember> members = new ArrayList<>();//全体成员列表

    public static String confId;
    public static ECDeviceType deviceType;
    public int roleState = 1;
    public VoipSmallWindow smallWindow;

    /**
     * One static instance holds the view and member state for all static methods; it is never null
     * here.
     */
    @SuppressLint("StaticFieldLeak")
    private static ConferenceService instance = new ConferenceService();

    private class OnFrameCallBack implements ECVoIPCallManager.OnMultiFrameChangeListener {
        @Override
        public void onRemoteVideoFrameEvent(String uri, ECDeviceType deviceType, byte[] frameBuffer, int width, int height, int deviceId) {

            LogUtil.d(".ConferenceService", "[onRemoteVideoFrameEvent] uri:" + uri + ",frame:" + frameBuffer.length + ",width:" + width
                    + ",height:" + height + ",size:" + deviceId);
            // Frames are handed to the frame pool so the SDK callback returns without waiting on
            // processing.
            ThreadManager.getFrameThreadPool().execute(createVideoFrameTask(uri, deviceType, frameBuffer, width, height, deviceId));
        }

    }
}
