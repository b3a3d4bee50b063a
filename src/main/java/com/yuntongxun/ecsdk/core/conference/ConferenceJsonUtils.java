/*
 * Translates between the conference service's numeric codes and the SDK's conference enums, and
 * builds JSON request bodies from lists of conference members. The four member-list builders share
 * one pattern: each member becomes an object whose "idType" is its account type's ordinal plus one
 * and whose "memberId" comes from formatAccount; the array is then wrapped under a
 * request-specific key. A JSONException while building one member is logged and only that member
 * is left out of the array. The decoding helpers are stateless switch or if mappings, and each
 * returns a fixed fallback for codes it does not list; the only shared state is the log tag.
 */
package com.yuntongxun.ecsdk.core.conference;

import android.text.TextUtils;

import com.yuntongxun.ecsdk.ECAccountInfo;
import com.yuntongxun.ecsdk.ECConferenceEnums;
import com.yuntongxun.ecsdk.ECConferenceEnums.ECAccountType;
import com.yuntongxun.ecsdk.ECConferenceEnums.ECAccountVersion;
import com.yuntongxun.ecsdk.ECConferenceEnums.ECConferenceDeleteNotificationType;
import com.yuntongxun.ecsdk.ECConferenceEnums.ECConferenceType;
import com.yuntongxun.ecsdk.ECConferenceEnums.ECConferenceVoiceMode;
import com.yuntongxun.ecsdk.ECConferenceMemberInfo;
import com.yuntongxun.ecsdk.ECDeviceType;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.util.StringUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 *@desc:会议相关json转化工具类
 */
public class ConferenceJsonUtils {

    /**
     * Log tag passed to every Logger2 call in this class, so all serialization errors and debug
     * output are grouped under one tag.
     */
    private static final String TAG = Logger2.getLogTag(ConferenceJsonUtils.class);

    /**
     * Only exactly 200 counts as success; any other status, including other 2xx codes, returns
     * false.
     */
    public static boolean isSuccessCode(int statusCode) {
        return statusCode == 200;
    }

    /**
     * Maps a server action code to a media action. The codes fall in bands: 0-3 cover listening
     * and speaking, 10-13 video, 20-23 screen sharing, 50-51 role and member info, and 66-84
     * removal, quitting, live streaming, files, abstract and voice-publish requests. Any code not
     * listed, such as 4 or 68, keeps the initial value and comes back as OpenListen, the same
     * result as code 1.
     */
    public static ECConferenceEnums.ECControlMediaAction toControlMediaAction(int actionType) {
        // Fallback for unlisted codes; the switch only overwrites it when a case matches.
        ECConferenceEnums.ECControlMediaAction action = ECConferenceEnums.ECControlMediaAction.ECControlMediaAction_OpenListen;
        switch (actionType) {
            case 0:
                //取消听
                action = ECConferenceEnums.ECControlMediaAction.ECControlMediaAction_CloseListen;
                break;
            case 1:
                //启动听
                action = ECConferenceEnums.ECControlMediaAction.ECControlMediaAction_OpenListen;
                break;
            case 2:
                //取消说
                action = ECConferenceEnums.ECControlMediaAction.ECControlMediaAction_CloseSpeak;
                break;
            case 3:
                //启动说
                action = ECConferenceEnums.ECControlMediaAction.ECControlMediaAction_OpenSpeak;
                break;
            case 10:
                //关闭看视频
                action = ECConferenceEnums.ECControlMediaAction.ECControlMediaAction_CloseLookVideo;
                break;
            case 11:
                //打开看视频
                action = ECConferenceEnums.ECControlMediaAction.ECControlMediaAction_OpenLookVideo;
                break;
            case 12:
                //关闭推视频
                action = ECConferenceEnums.ECControlMediaAction.ECControlMediaAction_StopPublish;
                break;
            case 13://设置普通成员推视频权限
                action = ECConferenceEnums.ECControlMediaAction.ECControlMediaAction_PublishVideo;
                break;
            case 20:
                //关闭看屏幕
                action = ECConferenceEnums.ECControlMediaAction.ECControlMediaAction_CloseLookScreen;
                break;
            case 21:
                //打开看屏幕
                action = ECConferenceEnums.ECControlMediaAction.ECControlMediaAction_OpenLookScreen;
                break;
            case 22:
                //关闭推屏幕
                action = ECConferenceEnums.ECControlMediaAction.ECControlMediaAction_CloseScreen;
                break;
            case 23:
                //打开推屏幕
                action = ECConferenceEnums.ECControlMediaAction.ECControlMediaAction_OpenScreen;
                break;
            case 50:
                //身份变更
                action = ECConferenceEnums.ECControlMediaAction.ECControlMediaAction_SetRole;
                break;
            case 51:
                //成员信息更改
                action = ECConferenceEnums.ECControlMediaAction.ECControlMediaAction_UserInfo;
                break;
            case 66:
                //非支持媒体变更被移除
                action = ECConferenceEnums.ECControlMediaAction.ECControlMediaAction_MultiMediaRemove;
                break;
            case 67:
                //主动退出会议
                action = ECConferenceEnums.ECControlMediaAction.ECControlMediaAction_MemberQuit;
                break;
            case 69:
                //直播状态-开始
                action = ECConferenceEnums.ECControlMediaAction.ECControlAction_ConfLiveStart;
                break;
            case 70:
                //直播状态-停止
                action = ECConferenceEnums.ECControlMediaAction.ECControlAction_ConfLiveStop;
                break;
            case 71:
                //直播状态-切换
                action = ECConferenceEnums.ECControlMediaAction.ECControlAction_ConfLiveSwitch;
                break;
            case 72:
                //直播状态-获取直播地址
                action = ECConferenceEnums.ECControlMediaAction.ECControlAction_ConfLiveGetPlayUrl;
                break;
            case 75:
                //固定资料变更
                action = ECConferenceEnums.ECControlMediaAction.ECControlAction_ConfFileChanged;
                break;
            case 76:
                //会议简介变更
                action = ECConferenceEnums.ECControlMediaAction.ECControlAction_ConfAbstractChanged;
                break;
            case 77:
                //管理员申请普通成员发布语音
                action = ECConferenceEnums.ECControlMediaAction.ECControlAction_ApplyPublishVoiceByModerator;
                break;
            case 78:
                //普通成员同意管理员发布语音
                action = ECConferenceEnums.ECControlMediaAction.ECControlAction_AcceptPublishVoiceByModerator;
                break;
            case 79:
                //普通成员拒绝管理员发布语音
                action = ECConferenceEnums.ECControlMediaAction.ECControlAction_RejectPublishVoiceByModerator;
                break;
            case 80:
                //管理员通知普通成员结束发布语音
                action = ECConferenceEnums.ECControlMediaAction.ECControlAction_StopPublishVoiceByModerator;
                break;
            case 81:
                //普通成员申请发布语音
                action = ECConferenceEnums.ECControlMediaAction.ECControlAction_ApplyPublishVoiceBySelf;
                break;
            case 82:
                //管理员同意普通成员发布语音
                action = ECConferenceEnums.ECControlMediaAction.ECControlAction_AcceptPublishVoiceBySelf;
                break;
            case 83:
                //管理员拒绝普通成员发布语音
                action = ECConferenceEnums.ECControlMediaAction.ECControlAction_RejectPublishVoiceBySelf;
                break;
            case 84:
                //普通成员停止发布语音
                action = ECConferenceEnums.ECControlMediaAction.ECControlAction_StopPublishVoiceBySelf;
                break;
            // -1 is the only negative code recognised; any other negative value falls back to
            // OpenListen.
            case -1:
                action = ECConferenceEnums.ECControlMediaAction.ECControlMediaAction_MoreChange;
                break;
        }
        return action;
    }

    /**
     * Builds the member id string as the account id, an "@", and a numeric device code, e.g.
     * account "1001" on IPHONE gives "1001@2". A null member gives an empty string. With a null or
     * UN_KNOW device type, the bare account id is returned with no suffix.
     */
    public static String formatAccount(ECAccountInfo member) {
        if (member == null) return "";
        StringBuilder sb = new StringBuilder();
        // The null check has to come before the switch, because switching on a null enum throws a
        // NullPointerException.
        if (member.getDeviceType() != null&&member.getDeviceType()!=ECDeviceType.UN_KNOW) {
            sb.append(member.getAccountId());
            sb.append("@");
            switch (member.getDeviceType()) {
                case ANDROID_PHONE:
                    sb.append(1);
                    break;
                case IPHONE:
                    sb.append(2);
                    break;
                case IPAD:
                    sb.append(10);
                    break;
                case ANDROID_PAD:
                    sb.append(11);
                    break;
                case PC:
                    sb.append(20);
                    break;
                case WEB:
                    sb.append(21);
                    break;
                case MAC:
                    sb.append(22);
                    break;
                case ANDROID_LANDLINE:
                    sb.append(30);
                    break;
                case ANDROID_TV:
                    sb.append(31);
                    break;
                case WE_CHAT:
                    sb.append(51);
                    break;
                // Device types without their own case get the suffix "@0".
                default:
                    sb.append(0);
                    break;
            }
            return sb.toString();
        } else {
            // No "@" suffix here, so the receiver gets the plain account id.
            return member.getAccountId();
        }

    }

    /**
     * 将会议成员的信息转换为json字符串
     *
     * @return json字符串
     */
    public static String mediaControlMembersToJson(List<ECConferenceMemberInfo> members) {
        // Produces {"members":[{"idType":n,"memberId":"..."}]}. A null or empty list returns the
        // bare empty array "[]" instead of the wrapped object. Each entry must have a non-null
        // member with a non-null account type; otherwise a NullPointerException is thrown, which
        // the JSONException handler does not catch.
        JSONArray membersArray = new JSONArray();
        JSONObject mediaControlObj = new JSONObject();
        if (members == null || members.size() <= 0) {
            return membersArray.toString();
        }
        for (ECConferenceMemberInfo mediaControlMember : members) {
            JSONObject memberJo = new JSONObject();
            try {

                // The type code is the ordinal plus one, so the first constant of ECAccountType is
                // sent as 1, the second as 2, and so on.
                memberJo.put("idType", mediaControlMember.getMember().getEcAccountType().ordinal() + 1);
                memberJo.put("memberId", formatAccount(mediaControlMember.getMember()));
                // Appended only after both fields are set, so a member whose serialization fails
                // is left out entirely rather than added half-filled.
                membersArray.put(memberJo);
            } catch (JSONException e) {
                Logger2.printErrStackTrace(TAG, e,
                        "get Exception on mediaControlMemberToString");
            }
        }
        try {
            // Wrapped after the loop, so the array holds only the members that serialized without
            // error.
            mediaControlObj.put("members", membersArray);
        } catch (JSONException e) {
            Logger2.printErrStackTrace(TAG, e,
                    "get Exception on mediaControlMemberToString");
        }
        return mediaControlObj.toString();
    }

    /**
     * Same output shape as mediaControlMembersToJson, with the array under "members". A null or
     * empty list returns an empty string rather than "[]", so callers must handle both an empty
     * string and a JSON object.
     */
    public static String mediaRecorderMembersToJson(List<ECConferenceMemberInfo> members) {
        if (members == null || members.size() == 0) {
            return "";
        }
        JSONArray membersArray = new JSONArray();
        JSONObject mediaRecorderObj = new JSONObject();
        if (members.size() <= 0) {
            return membersArray.toString();
        }
        for (ECConferenceMemberInfo mediaRecorderMember : members) {
            JSONObject memberJo = new JSONObject();
            try {
                memberJo.put("idType", mediaRecorderMember.getMember().getEcAccountType().ordinal() + 1);
                memberJo.put("memberId", formatAccount(mediaRecorderMember.getMember()));
                membersArray.put(memberJo);
            } catch (JSONException e) {
                Logger2.printErrStackTrace(TAG, e,
                        "get Exception on mediaRecorderMemberToString");
            }
        }
        try {
            mediaRecorderObj.put("members", membersArray);
        } catch (JSONException e) {
            Logger2.printErrStackTrace(TAG, e,
                    "get Exception on mediaRecorderMemberToString");
        }
        return mediaRecorderObj.toString();
    }


    /**
     * Builds the invite request body under the key "inviteMembers". Entries whose member is null
     * are skipped. Beyond idType and memberId, it adds optional fields only when they carry a
     * value: phoneNumber and userName when non-empty, roleId when positive, and version when the
     * account version is known. A null or empty list returns "[]" unwrapped.
     */
    public static String inviteMembersToJson(List<ECConferenceMemberInfo> inviteMembers) {
        JSONArray membersArray = new JSONArray();
        JSONObject inviteMemberObj = new JSONObject();
        if (inviteMembers == null || inviteMembers.size() <= 0) {
            return membersArray.toString();
        }
        for (ECConferenceMemberInfo invite : inviteMembers) {
            if (invite.getMember() == null){
                continue;
            }
            // Logs each invited member's account id and phone number at debug level before
            // serializing it.
            Logger2.d(TAG,"inviteMemberToString member is " + invite.getMember().getAccountId() + " phonum is " + invite.getMember().getPhoneNumber());
            JSONObject memberJo = new JSONObject();
            try {
                memberJo.put("idType", invite.getMember().getEcAccountType().ordinal() + 1);
                memberJo.put("memberId", formatAccount(invite.getMember()));
                if (!TextUtils.isEmpty(invite.getMember().getPhoneNumber())) {
                    // The phone number goes through StringUtils.encodeValue before being stored;
                    // userName below is treated the same way, while memberId is stored as
                    // formatAccount returns it.
                    memberJo.put("phoneNumber", StringUtils.encodeValue(invite.getMember().getPhoneNumber()));
                }
                int roleId = invite.getMember().getRoleId();
                // A role id of zero or less is treated as unset, and the key is left out.
                if (roleId > 0) {
                    memberJo.put("roleId", roleId);
                }
                if (!TextUtils.isEmpty(invite.getMember().getUserName())) {
                    memberJo.put("userName", StringUtils.encodeValue(invite.getMember().getUserName()));
                }
                // ECAccountVersion_UnKnow, which toAccountVersion returns for any unrecognised
                // code, means the key is omitted, so only the versions that mapping recognises are
                // ever sent.
                if (invite.getMember().getAccountVersion() != ECConferenceEnums.ECAccountVersion.ECAccountVersion_UnKnow) {
                    memberJo.put("version", invite.getMember().getAccountVersion().getValue());
                }
                membersArray.put(memberJo);
            } catch (JSONException e) {
                Logger2.printErrStackTrace(TAG, e,
                        "get Exception on inviteMemberToString");
            }
        }
        try {
            inviteMemberObj.put("inviteMembers", membersArray);
        } catch (JSONException e) {
            Logger2.printErrStackTrace(TAG, e,
                    "get Exception on inviteMemberToString");
        }
        // Logs the complete serialized body at debug level, including the encoded phone numbers
        // and names.
        Logger2.d(TAG, "inviteMemberToString sObject is " + inviteMemberObj.toString());
        return inviteMemberObj.toString();
    }

    /**
     * Same pattern as mediaControlMembersToJson, but the array is wrapped under "kickMembers". A
     * null or empty list returns "[]", and entries need a non-null member and account type.
     */
    public static String kickMembersToJson(List<ECConferenceMemberInfo> kickMembers) {
        JSONArray membersArray = new JSONArray();
        JSONObject kickObj = new JSONObject();
        if (kickMembers == null || kickMembers.size() <= 0) {
            return membersArray.toString();
        }
        for (ECConferenceMemberInfo mediaControlMember : kickMembers) {
            JSONObject memberJo = new JSONObject();
            try {
                memberJo.put("idType", mediaControlMember.getMember().getEcAccountType().ordinal() + 1);
                memberJo.put("memberId", formatAccount(mediaControlMember.getMember()));
                membersArray.put(memberJo);
            } catch (JSONException e) {
                Logger2.printErrStackTrace(TAG, e,
                        "get Exception on kickMemberToString");
            }
        }
        try {
            kickObj.put("kickMembers", membersArray);
        } catch (JSONException e) {
            Logger2.printErrStackTrace(TAG, e,
                    "get Exception on kickMemberToString");
        }
        return kickObj.toString();
    }

    /**
     * Only 0 means temporary. Every other value, including negatives, maps to permanent.
     */
    public static ECConferenceType toConferenceType(int type) {
        if (type == 0) {
            return ECConferenceType.ECConferenceType_Temporary;
        }
        return ECConferenceType.ECConferenceType_Permanent;
    }

    /**
     * Codes 0-3 select a voice mode. Any other code, e.g. 5, keeps the initial
     * ECConferenceVoiceMode_All, the same result as code 1.
     */
    public static ECConferenceVoiceMode toVoiceMode(int mode) {
        ECConferenceVoiceMode vmode = ECConferenceVoiceMode.ECConferenceVoiceMode_All;
        switch (mode) {
            case 0:
                vmode = ECConferenceVoiceMode.ECConferenceVoiceMode_OnlyBackground;
                break;
            case 1:
                vmode = ECConferenceVoiceMode.ECConferenceVoiceMode_All;
                break;
            case 2:
                vmode = ECConferenceVoiceMode.ECConferenceVoiceMode_None;
                break;
            case 3:
                vmode = ECConferenceVoiceMode.ECConferenceVoiceMode_OnlyPrompt;
                break;
        }
        return vmode;
    }

    /**
     * Maps a conference-deletion reason code to a notification type. Codes 61-65 name specific
     * reasons, while 60 and every unlisted code report deletion by the user.
     */
    public static ECConferenceDeleteNotificationType toDeleteNotificationType(int resultCode) {
        switch (resultCode) {
            case 61:
                return ECConferenceDeleteNotificationType.ECCONTROL_DELCONF_BYIDLECONF;
            case 62:
                return ECConferenceDeleteNotificationType.ECCONTROL_DELCONF_BYEXCEEDLIMIT;
            case 63:
                return ECConferenceDeleteNotificationType.ECCONTROL_DELCONF_BYCONFLICTINCONFROOMERROR;
            case 64:
                return ECConferenceDeleteNotificationType.ECCONTROL_DELCONF_BYCONFLICTINCONFROOMPRIVATE;
            case 65:
                return ECConferenceDeleteNotificationType.ECCONTROL_DELCONF_BYCONFLICTINCONFROOMORGPUB;
            case 60:
            default:
                return ECConferenceDeleteNotificationType.ECCONTROL_DELCONF_BYUSER;
        }
    }

    /**
     * Only 8, 9 and 12 name a specific version. Every other code, including 0, yields
     * ECAccountVersion_UnKnow, which inviteMembersToJson treats as "send no version".
     */
    public static ECAccountVersion toAccountVersion(int version) {
        ECAccountVersion accountVersion = ECAccountVersion.ECAccountVersion_UnKnow;
        switch (version) {
            case 8:
                accountVersion = ECAccountVersion.ECAccountVersion_ThirdCisco;
                break;
            case 9:
                accountVersion = ECAccountVersion.ECAccountVersion_ThirdPolycom;
                break;
            case 12:
                accountVersion = ECAccountVersion.ECAccountVersion_ThirdSip;
                break;
        }
        return accountVersion;
    }

    /**
     * Only 1 maps to a phone-number account; every other value, including 0 and negatives, maps to
     * an app account. Both branches overwrite the initial value.
     */
    public static ECAccountType toAccountType(int type) {
        ECAccountType accountType = ECAccountType.ECAccountType_PhoneNumber;
        if (type == 1) {
            accountType = ECAccountType.ECAccountType_PhoneNumber;
        } else {
            accountType = ECAccountType.ECAccountType_AppNumber;
        }
        return accountType;
    }

    /**
     * 1 maps to a private abstract, and any other value to a public one; the initial value is
     * always overwritten.
     */
    public static ECConferenceEnums.ECConfAbstractType toConfAbstractType(int type) {
        ECConferenceEnums.ECConfAbstractType confAbstracttype = ECConferenceEnums.ECConfAbstractType.ECConfAbstractType_Private;
        if (type == 1) {
            confAbstracttype = ECConferenceEnums.ECConfAbstractType.ECConfAbstractType_Private;
        } else {
            confAbstracttype = ECConferenceEnums.ECConfAbstractType.ECConfAbstractType_Public;
        }
        return confAbstracttype;
    }
}
