/*
 * Static helpers for the conference screens, with no state of their own except the log tag. They
 * translate between SDK types and the app's beans and strings, read stored audio, video and join
 * preferences, and hand display, avatar and share work to listeners registered on the
 * YHCConferenceMgr singleton. Member commands leave as JSON through buildControlCommand, with
 * "memberId" values of the form account@code. They come back through parseCmdData and
 * parseMemberId, which undo that format with the deviceTypeToCode and codeToDeviceType pair.
 * convertToNetConference builds list and detail items from SDK conference info. updateAudioRoute
 * and setAudioRoute decide the speaker route and write it into the shared ConferenceService
 * instance.
 */
package com.yuntongxun.plugin.conference.helper;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.yuntongxun.ecsdk.ECAccountInfo;
import com.yuntongxun.ecsdk.ECConferenceEnums;
import com.yuntongxun.ecsdk.ECConferenceEnums.ECAccountType;
import com.yuntongxun.ecsdk.ECConferenceEnums.ECConferenceVoiceMode;
import com.yuntongxun.ecsdk.ECConferenceInfo;
import com.yuntongxun.ecsdk.ECConferenceManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECDeviceType;
import com.yuntongxun.ecsdk.ECVoIPSetupManager;
import com.yuntongxun.ecsdk.ECVoIPSetupManager.AudioMode;
import com.yuntongxun.ecsdk.conference.ECConferenceInviteNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceNotification;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.RXConfig;
import com.yuntongxun.plugin.common.RongXinApplicationContext;
import com.yuntongxun.plugin.common.common.dialog.RXAlertDialog;
import com.yuntongxun.plugin.common.common.utils.Base64;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.DensityUtil;
import com.yuntongxun.plugin.common.common.utils.ECPreferenceSettings;
import com.yuntongxun.plugin.common.common.utils.ECPreferences;
import com.yuntongxun.plugin.common.common.utils.GlideHelper;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.common.utils.YHSettingUtils;
import com.yuntongxun.plugin.conference.bean.ConfCmdData;
import com.yuntongxun.plugin.conference.bean.ConferenceSetting;
import com.yuntongxun.plugin.conference.bean.ConferenceState;
import com.yuntongxun.plugin.conference.bean.IssueBean;
import com.yuntongxun.plugin.conference.bean.JoinStateCode;
import com.yuntongxun.plugin.conference.bean.NetConference;
import com.yuntongxun.plugin.conference.bean.NetMeetingMember;
import com.yuntongxun.plugin.conference.bean.YHCConfMember;
import com.yuntongxun.plugin.conference.bean.YHCRoleId;
import com.yuntongxun.plugin.conference.bean.YHCShareInfo;
import com.yuntongxun.plugin.conference.conf.ConferenceService;
import com.yuntongxun.plugin.conference.manager.YHCConferenceMgr;
import com.yuntongxun.plugin.conference.manager.YHCWbssSelectResult;
import com.yuntongxun.plugin.conference.manager.inter.AVATAR_TYPE;
import com.yuntongxun.plugin.conference.manager.inter.MEMBER_TYPE;
import com.yuntongxun.plugin.conference.manager.inter.OnActionResultCallBack;
import com.yuntongxun.plugin.conference.manager.inter.SHARE_CONF_TYPE;
import com.yuntongxun.plugin.conference.manager.inter.SHARE_SHOW_TYPE;
import com.yuntongxun.plugin.conference.manager.inter.WBSS_SHOW_TYPE;
import com.yuntongxun.wbss.utils.FileUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YHCConferenceHelper {

    /**
     * Tag passed to LogUtil and Log by every logging call in this class. It is not final, so
     * reassigning it would change the tag of all later log lines.
     */
    private static String logTag = YHCConferenceHelper.class.getSimpleName();

    /**
     * Without a member type, and for phone-number members, the result is the account id itself.
     * Other members ask the name provider registered on YHCConferenceMgr.getInstance().bindViewListener when one is set,
     * falling back to the "名字" prefix plus account_id.
     */
    public static String getDisplayName(Context context, String contact_id, String account_id, MEMBER_TYPE types) {
        // Every branch below overwrites this value. An empty result comes back only when the
        // provider returns empty for a plain lookup.
        String nickName = "";
        if(types!=null) {
            if (types != MEMBER_TYPE.MEMBER_PHONE_NUM) {
                if (YHCConferenceMgr.getInstance().bindViewListener != null) {
                    nickName = YHCConferenceMgr.getInstance().bindViewListener.getDisplayName(context, contact_id, account_id, types);
                    // plain lookups take the provider's result as it is
                    boolean justLookup = TextUtil.isEmpty(contact_id)
                            || contact_id.equals("just_remark") || contact_id.equals("just_name");
                    // Worked example: contact_id "just_name" with an empty provider result returns
                    // "", while contact_id "CONFLIST42" with an empty result falls through and
                    // returns "名字42".
                    if (!TextUtil.isEmpty(nickName) || justLookup) {
                        return nickName;
                    }
                }
                // Reached both when no bindViewListener is registered and when the provider gave
                // an empty name for a lookup that is not plain.
                nickName = "名字" + account_id;
            } else {
                nickName = account_id;
            }
        }else {

            nickName = account_id;
        }
        return nickName;
    }

    /**
     * Does nothing when no bindViewListener is registered, so the image view keeps whatever it
     * already shows.
     */
    public static void loadAvatar(Context context, ImageView imageView, AVATAR_TYPE types, String conModel, String accId, MEMBER_TYPE memberType) {
        if (YHCConferenceMgr.getInstance().bindViewListener != null) {
            YHCConferenceMgr.getInstance().bindViewListener.bindAvatar(context, imageView, types, conModel, accId, memberType);
        }
    }

    /**
     * Same rule as loadAvatar: without a registered bindViewListener the call has no effect.
     */
    public static void refreshMemberName(Context context, String voipAccount, MEMBER_TYPE memberType) {
        if (YHCConferenceMgr.getInstance().bindViewListener != null) {
            YHCConferenceMgr.getInstance().bindViewListener.bindName(context, voipAccount, memberType);
        }
    }

    /** 成员显示名：昵称，没有昵称时为账号 */
    public static String getMemberDisplayName(NetMeetingMember member) {
        // member must be non-null. The nickname wins unless TextUtil reports it empty; the
        // fallback account may itself be empty.
        return TextUtil.isEmpty(member.getNickName()) ? member.getAccount() : member.getNickName();
    }

    /**
     * buildControlCommand uses this result to choose idType 2 (has account) or 1 (no account).
     * Only the two member bean types are checked; any other object, including null, gives false.
     */
    public static boolean hasAccount(Object object) {

        if (object instanceof YHCConfMember) {
            YHCConfMember member = (YHCConfMember) object;
            return TextUtil.isEmpty(member.getAccount()) ? false : true;
        } else if (object instanceof NetMeetingMember) {
            NetMeetingMember member = (NetMeetingMember) object;
            return TextUtil.isEmpty(member.getAccount()) ? false : true;
        }
        return false;
    }

    public static boolean isVisitor(String data) {
        if (TextUtil.isEmpty(data))
            return false;
        // A plain substring test for "vistor", so any longer string that contains it also counts
        // as a visitor.
        return data.contains("vistor") ? true : false;
    }

    public static void showFloatPermissionDialog(final Context context) {
        // When overlays are already allowed the method returns without showing anything.
        if(!ConfSettingsCompat.canDrawOverlays(context)) {
            RXAlertDialog dialog = new RXAlertDialog.Builder(context).setMessage((CharSequence)"请打开悬浮窗权限").setTitle((CharSequence)"提示").setNegativeButton(R.string.app_cancel, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create();
            // The positive button is attached to the dialog after create(). Its handler opens the
            // overlay permission screen through ConfSettingsCompat before dismissing.
            dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ConfSettingsCompat.manageDrawOverlays(context);
                    dialog.dismiss();
                }
            }, false);
            dialog.show();
        }
    }

    /**
     * Applies settings through ConferenceService.searchRooms() only when none are stored yet or focuse is
     * true. A null context only logs an error.
     */
    public static void setAppInfo(Context context, boolean focuse) {
        // A null stored setting means nothing has yet been saved for the current account, so a
        // refresh happens even when focuse is false.
        if (YHCConferenceHelper.getConferenceSetting() == null || focuse) {
            if (context != null) {
                ConferenceService.searchRooms();
            } else
                LogUtil.e(logTag, "setAppInfo ctx is null");
        }
    }

    public static ConferenceSetting getConferenceSetting() {
        // The preference key is the current account id, so each account keeps its own serialized
        // setting string.
        String localData = AppMgr.getSharedPreferences().getString(AppMgr.getAccount(), "");
        if (TextUtil.isEmpty(localData)) {
            return null;
        }
        // Whatever SerializableUtil.deserialize returns is cast to ConferenceSetting. Any other
        // stored type would throw ClassCastException here.
        return (ConferenceSetting) SerializableUtil.deserialize(localData);

    }

    /**
     * Calls callBack.onResult(200) once, after the given number of seconds, and the timer cannot be
     * cancelled from outside. callBack must not be null.
     */
    public static void startCountDown(long second, final OnActionResultCallBack callBack) {
        // second is converted to milliseconds with a 1000 ms tick; for example 5 gives a 5000 ms
        // timer. CountDownTimer creates its Handler when constructed, so this must run on a thread
        // that has a Looper. A value of zero or less finishes at once.
        CountDownTimer timer = new CountDownTimer(second * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Logs the remaining whole seconds, found by integer division of the remaining
                // milliseconds.
                Log.d(logTag, "onTick  " + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                callBack.onResult(200);
                Log.d(logTag, "onFinish -- 倒计时结束");
            }
        };

        timer.start();
    }

    /**
     * Example: ["A", "B"] becomes two topics, "A" and "B", each with haveDone "0", serialized
     * through toJson. parseTopics reads the same structure back. strings must not be null.
     */
    public static String buildTopicsJson(List<String> strings) {

        IssueBean bean = new IssueBean(Parcel.obtain());
        List<IssueBean.TopicsBean> topicsBeanList = new ArrayList<>();
        for(int i = 0; i<strings.size(); i++) {
            IssueBean.TopicsBean topicsBean = new IssueBean.TopicsBean();
            topicsBean.setTopic(strings.get(i));
            // Every new topic starts as "0"; this method never writes any other value.
            topicsBean.setHaveDone("0");

            topicsBeanList.add(topicsBean);
        }
        bean.setTopics(topicsBeanList);

        // Goes through toJson, so the result is Gson's form of the bean built above.
        return YHCConferenceHelper.toJson(bean);
    }

    public static String toJson(Object object) {
        // A null object gives "" rather than the text "null" that Gson would produce.
        if (object == null)
            return "";
        Gson gson = new Gson();
        return gson.toJson(object);
    }

    /**
     * Inverse of buildTopicsJson. Empty input, a parse exception (which is logged) or a null parse
     * result each give a new empty mutable list.
     */
    public static List<IssueBean.TopicsBean> parseTopics(String json) {
        List<IssueBean.TopicsBean> topicsObjects;
        IssueBean mTopics = null;
        if(TextUtil.isEmpty(json)) {
            topicsObjects = new ArrayList<>();
        }else {
            try {
                Gson gson = new Gson();
                mTopics = gson.fromJson(json, IssueBean.class);
            }catch (Exception e) {
                LogUtil.e(e.getMessage());
            }
            if(mTopics == null) {
                topicsObjects = new ArrayList<>();
            }else {
                // The list returned is whatever getTopics() holds on the parsed bean, not a copy.
                topicsObjects = mTopics.getTopics();
            }
        }
        return topicsObjects;
    }

    public static ArrayList<String> toSingleList(String singleMember) {

        // Empty input returns null, not an empty list, so callers must check for null before use.
        if (TextUtil.isEmpty(singleMember)) {
            return null;
        }
        ArrayList<String> members = new ArrayList<>();
        members.add(singleMember);
        return members;
    }

    public static boolean isSelfVoiceEnabled() {
        // Each of these four flag readers uses the setting's id as key and its declared default as
        // fallback. The default is cast to Boolean, so a non-Boolean default would throw
        // ClassCastException.
        return ECPreferences.getSharedPreferences().
                getBoolean(ECPreferenceSettings.SETTINGS_CONF_SELF_VOICE.getId(),
                        (Boolean) ECPreferenceSettings.SETTINGS_CONF_SELF_VOICE.getDefaultValue());
    }

    public static boolean isSelfVideoEnabled() {
        return ECPreferences.getSharedPreferences().
                getBoolean(ECPreferenceSettings.SETTINGS_CONF_SELF_VIDEO.getId(),
                        (Boolean) ECPreferenceSettings.SETTINGS_CONF_SELF_VIDEO.getDefaultValue());
    }

    public static boolean isOtherVoiceEnabled() {
        return ECPreferences.getSharedPreferences().
                getBoolean(ECPreferenceSettings.SETTINGS_CONF_OTHER_VOICE.getId(),
                        (Boolean) ECPreferenceSettings.SETTINGS_CONF_OTHER_VOICE.getDefaultValue());
    }

    public static boolean isOtherVideoEnabled() {
        return ECPreferences.getSharedPreferences().
                getBoolean(ECPreferenceSettings.SETTINGS_CONF_OTHER_VIDEO.getId(),
                        (Boolean) ECPreferenceSettings.SETTINGS_CONF_OTHER_VIDEO.getDefaultValue());
    }

    /**
     * Maps the two booleans onto the four JoinStateCode constants. For example, voice true with
     * video false gives JUST_VOICE, and both false gives ALL_NO.
     */
    public static int getMediaFlags(boolean selfvoice, boolean selfvideo) {
        int mediaFlags = 0;
        if (!selfvoice && !selfvideo)
            mediaFlags = JoinStateCode.ALL_NO;
        else if (selfvoice && !selfvideo) {
            mediaFlags = JoinStateCode.JUST_VOICE;
        } else if (!selfvoice && selfvideo) {
            mediaFlags = JoinStateCode.JUST_VIDEO;
        } else
            mediaFlags = JoinStateCode.ALL_CAN;
        return mediaFlags;
    }

    /**
     * Cuts at the last colon only, for example "10:20:30" becomes "10:20". Text without a colon is
     * returned as it is, as is ":5", because a colon at index 0 fails the position > 0 test. Null
     * or empty input is returned unchanged.
     */
    public static String stripPort(String portData) {
        String stripData = portData;
        if (!TextUtils.isEmpty(stripData) && stripData.contains(":")) {
            int position = stripData.lastIndexOf(":");
            if (position > 0) {
                stripData = stripData.substring(0, position);
            }
        }
        return stripData;
    }

    /**
     * The opposite of codeToDeviceType for every listed type. UN_KNOW gives 0 and null gives -1,
     * and buildControlCommand appends a code only when it is above 0. Because codeToDeviceType(0)
     * returns null, UN_KNOW does not survive a round trip.
     */
    public static int deviceTypeToCode(ECDeviceType deviceType) {
        if (deviceType == null)
            return -1;
        switch (deviceType) {
            case PC:
                return 20;
            case WEB:
                return 21;
            case MAC:
                return 22;

            case IPHONE:
                return 2;
            case IPAD:
                return 10;
            case ANDROID_PAD:
                return 11;
            case ANDROID_PHONE:
                return 1;

            case ANDROID_LANDLINE: //android handler landline
                return 30;
            case ANDROID_TV: //Tv end
                return 31;

            case WE_CHAT: // weChat
                return 51;

            case UN_KNOW: //Other
                return 0;
            default:
                return -1;
        }
    }

    /**
     * Any code not listed, including 0 and negative values, returns null. parseMemberId can
     * therefore store a null device type.
     */
    public static ECDeviceType codeToDeviceType(int deviceCode) {
        switch (deviceCode) {
            case 1:
                return ECDeviceType.ANDROID_PHONE;
            case 2:
                return ECDeviceType.IPHONE;
            case 10:
                return ECDeviceType.IPAD;
            case 11:
                return ECDeviceType.ANDROID_PAD;
            case 20:
                return ECDeviceType.PC;
            case 21:
                return ECDeviceType.WEB;
            case 22:
                return ECDeviceType.MAC;
            case 30:
                return ECDeviceType.ANDROID_LANDLINE;
            case 31:
                return ECDeviceType.ANDROID_TV;
            case 51:
                return ECDeviceType.WE_CHAT;
        }
        return null;
    }

    /**
     * Label text for each device type. null, UN_KNOW and any unlisted type all give "".
     * getDeviceDescription uses it for members that are not in a hardware role.
     */
    public static String deviceTypeToName(ECDeviceType deviceType) {
        if (deviceType == null)
            return "";
        switch (deviceType) {
            case PC:
                return "PC";
            case WEB:
                return "Web";
            case MAC:
                return "Mac";

            case IPHONE:
                return "iPhone";
            case IPAD:
                return "iPad";
            case ANDROID_PAD:
                return "Android_Pad";
            case ANDROID_PHONE:
                return "Android";

            case ANDROID_LANDLINE: //android handler landline
                return "Android_Landline";
            case ANDROID_TV: //Tv end
                return "Android_TV";

            case WE_CHAT: // weChat
                return "WeChat";

            case UN_KNOW: //Other
            default:
                return "";
        }
    }

    /**
     * Turns the display rotation into degrees: ROTATION_90 gives 270 and ROTATION_270 gives 90,
     * while 0 and 180 pass through. The results are exactly the four values getRotate handles. A
     * null context gives 0.
     */
    public static int getScreenRotationDegrees(Context context) {
        int degrees = 0;
        if (context == null)
            return degrees;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int rotation = windowManager.getDefaultDisplay().getRotation();

        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 270;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 90;
                break;
        }
        return degrees;
    }


    public static ECConferenceVoiceMode getVoiceMode() {
        // picks the voice mode from the background and prompt sound settings
        boolean isOpenBackgroundVoice = YHSettingUtils.isOpenBackgroundVoice();
        boolean isTipVoice = YHSettingUtils.isOpenTipVoice();
        // Truth table: tip only gives OnlyPrompt, background only gives OnlyBackground, both give
        // All, and neither gives None. The third branch is reached only when background sound is
        // on.
        if (!isTipVoice && !isOpenBackgroundVoice) {
            return ECConferenceVoiceMode.ECConferenceVoiceMode_None;
        } else if(isTipVoice && !isOpenBackgroundVoice) {
            return ECConferenceVoiceMode.ECConferenceVoiceMode_OnlyPrompt;
        }else if(!isTipVoice) {
            return ECConferenceVoiceMode.ECConferenceVoiceMode_OnlyBackground;
        }else {
            return ECConferenceVoiceMode.ECConferenceVoiceMode_All;
        }
    }

    /**
     * Example: rotation 0 with mCapIndex 0 gives ROTATE_270, and any other index gives ROTATE_90.
     * 90 gives ROTATE_180, 180 gives ROTATE_90 and 270 gives ROTATE_0. Any other rotation keeps
     * the starting ROTATE_90.
     */
    public static ECVoIPSetupManager.Rotate getRotate(int rotation, int mCapIndex) {
        ECVoIPSetupManager.Rotate ecRotate = ECVoIPSetupManager.Rotate.ROTATE_90;
        switch (rotation) {
            case 0:
                ecRotate = mCapIndex == 0 ? ECVoIPSetupManager.Rotate.ROTATE_270 : ECVoIPSetupManager.Rotate.ROTATE_90;
                break;
            case 90:
                ecRotate = ECVoIPSetupManager.Rotate.ROTATE_180;
                break;
            case 180:
                ecRotate = ECVoIPSetupManager.Rotate.ROTATE_90;
                break;
            case 270:
                ecRotate = ECVoIPSetupManager.Rotate.ROTATE_0;
                break;
            default:
                break;
        }
        return ecRotate;
    }


    public static String getAfterDollar(String account) {
        if (!TextUtil.isEmpty(account)) {

            if (account.contains("$")) {
                // Only the part after the first "$" is kept. "app$u1" gives "u1" and "a$b$c" gives
                // "b". String.split drops trailing empty parts, so "u1$" splits into one element
                // and is returned unchanged.
                String[] afters = account.split("\\$");
                if (afters.length > 1) {
                    account = afters[1];
                }
            }
        } else {
            // Empty or null input always comes back as "", never null.
            account = "";
        }

        return account;
    }

    public static void notifyConferenceNotification(ECConferenceNotification notification) {
        // With no receiveConfNotifyListener registered, the notification is silently dropped.
        if (YHCConferenceMgr.getInstance().receiveConfNotifyListener != null)
            YHCConferenceMgr.getInstance().receiveConfNotifyListener.onConfNotifyUpdate(notification);
    }

    public static void shareConference(Activity activity, YHCShareInfo shareInfo, SHARE_CONF_TYPE shareConfType) {
        // With no confShareListener registered, the share request is silently dropped.
        if (YHCConferenceMgr.getInstance().confShareListener != null)
            YHCConferenceMgr.getInstance().confShareListener.shareConference(activity, shareInfo, shareConfType);
    }


    /**
     * There are three outcomes. No share listener gives false. A null array, or an empty one
     * (because needShow starts true and the loop never runs), gives true. Otherwise the result is
     * true only if WEIXIN_SHARE appears in the array.
     */
    public static boolean isWeixinShareShown() {
        if (YHCConferenceMgr.getInstance().confShareListener == null) {
            return false;
        } else {
            SHARE_SHOW_TYPE[] shareShowTypes = YHCConferenceMgr.getInstance().confShareListener.getShareShowTypes();
            if (shareShowTypes != null) {
                boolean needShow = true;
                for (SHARE_SHOW_TYPE type : shareShowTypes) {
                    if (type == SHARE_SHOW_TYPE.WEIXIN_SHARE) {
                        needShow = true;
                        break;
                    } else {
                        // Each non-matching entry resets the flag to false until a match breaks
                        // out of the loop. So the order of entries does not matter, only whether
                        // the type is present.
                        needShow = false;
                    }
                }
                return needShow;
            }
        }
        // Reached only when the listener's getShareShowTypes returns null.
        return true;
    }

    /**
     * Same decision rules as isWeixinShareShown, applied to QQ_SHARE.
     */
    public static boolean isQqShareShown() {
        if (YHCConferenceMgr.getInstance().confShareListener == null) {
            return false;
        } else {
            SHARE_SHOW_TYPE[] shareShowTypes = YHCConferenceMgr.getInstance().confShareListener.getShareShowTypes();
            if (shareShowTypes != null) {
                boolean needShow = true;
                for (SHARE_SHOW_TYPE type : shareShowTypes) {
                    if (type == SHARE_SHOW_TYPE.QQ_SHARE) {
                        needShow = true;
                        break;
                    } else {
                        needShow = false;
                    }
                }
                return needShow;
            }
        }
        return true;
    }

    /**
     * Same decision rules as isWeixinShareShown, applied to SMS_SHARE.
     */
    public static boolean isSmsShareShown() {
        if (YHCConferenceMgr.getInstance().confShareListener == null) {
            return false;
        } else {
            SHARE_SHOW_TYPE[] shareShowTypes = YHCConferenceMgr.getInstance().confShareListener.getShareShowTypes();
            if (shareShowTypes != null) {
                boolean needShow = true;
                for (SHARE_SHOW_TYPE type : shareShowTypes) {
                    if (type == SHARE_SHOW_TYPE.SMS_SHARE) {
                        needShow = true;
                        break;
                    } else {
                        needShow = false;
                    }
                }
                return needShow;
            }
        }
        return true;
    }

    /**
     * Example: ["a", "b", "c"] gives "a,b,c" with no trailing comma. A null element is appended as
     * the text "null" by StringBuilder. A null or empty list gives "".
     */
    public static String joinWithComma(List<String> memberList) {
        if(memberList==null || memberList.size()==0){
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < memberList.size(); i++) {
            if (i != memberList.size() - 1) {
                String temp = memberList.get(i);
                builder.append(temp).append(",");
            } else {
                String temp = memberList.get(i);
                builder.append(temp);
            }
        }
        return builder.toString();
    }

    /**
     * Chooses the dp values passed to GlideHelper.getDefaultDrawable for each avatar type,
     * converting each one with DensityUtil.dip2px. CONF_RUNNING_MEMBER uses 32/80/80,
     * CONF_CONTROL_MEMBER uses 16/40/40, and CONF_NOW_LIST and all other types use 8/20/20.
     */
    public static Drawable getAvatarDrawable(AVATAR_TYPE avatar_type, String account, String nick_name) {
        int layoutId = -1;
        if (avatar_type == AVATAR_TYPE.CONF_CONTROL_HARDWARE_MEMBER) {
            // Only CONF_CONTROL_HARDWARE_MEMBER sets layoutId to 0; it then takes the fallback
            // 8/20/20 sizes. Every other type passes -1.
            layoutId = 0;
        }
        if (avatar_type == AVATAR_TYPE.CONF_NOW_LIST) {
            return GlideHelper.getDefaultDrawable(account, nick_name, DensityUtil.dip2px(8f), DensityUtil.dip2px(20f), DensityUtil.dip2px(20f), layoutId);
        } else if (avatar_type == AVATAR_TYPE.CONF_RUNNING_MEMBER) {
            return GlideHelper.getDefaultDrawable(account, nick_name, DensityUtil.dip2px(32f), DensityUtil.dip2px(80f), DensityUtil.dip2px(80f), layoutId);
        } else if (avatar_type == AVATAR_TYPE.CONF_CONTROL_MEMBER) {
            return GlideHelper.getDefaultDrawable(account, nick_name, DensityUtil.dip2px(16f), DensityUtil.dip2px(40f), DensityUtil.dip2px(40f), layoutId);
        } else {
            return GlideHelper.getDefaultDrawable(account, nick_name, DensityUtil.dip2px(8f), DensityUtil.dip2px(20f), DensityUtil.dip2px(20f), layoutId);
        }
    }

    public static void showReservationReminder(Context context) {
        // The dialog shows a fixed reminder text and one OK button. The positive listener is empty
        // and the dismiss listener only dismisses, so closing the dialog changes no state.
        new RXAlertDialog.Builder(context).setMessage((CharSequence)"您预约的会议三分钟以后即将开始，请提前安排好时间").
                setTitle((CharSequence)"提示").setPositiveText(R.string.app_ok).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialog.dismiss();
            }
        }).setPositiveListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).create().show();
    }

    public static AudioMode getAudioMode(int type) {
        SharedPreferences sharedPreferences = AppMgr.getSharedPreferences();
        // type 1 reads "audio_agc" with default 3 (AGC_AdaptiveDigital). type 2 reads "audio_ec"
        // with default 4 (EC_Aecm). Any other type reads "audio_ns" with default 6
        // (NS_VeryHighSuppression).
        if (type == 1) {
            int mode = sharedPreferences.getInt("audio_agc", 3);
            // In each chain, a stored value that no earlier test matches falls to the last option.
            // For example, audio_agc 7 or -1 gives AGC_FixedDigital.
            return mode == 0 ? AudioMode.AGC_Unchanged :
                    mode == 1 ? AudioMode.AGC_Default :
                            mode == 2 ? AudioMode.AGC_AdaptiveAnalog :
                                    (mode == 3 ? AudioMode.AGC_AdaptiveDigital :
                                            AudioMode.AGC_FixedDigital);

        } else if (type == 2) {
            int mode = sharedPreferences.getInt("audio_ec", 4);

            return mode == 0 ? AudioMode.EC_Unchanged :
                    mode == 1 ? AudioMode.EC_Default :
                            mode == 2 ? AudioMode.EC_Conference :
                                    (mode == 3 ? AudioMode.EC_Aec :
                                            AudioMode.EC_Aecm);

        } else {
            int mode = sharedPreferences.getInt("audio_ns", 6);

            return mode == 0 ? AudioMode.NS_Unchanged :
                    mode == 1 ? AudioMode.NS_Default :
                            mode == 2 ? AudioMode.NS_Conference :
                                    mode == 3 ? AudioMode.NS_LowSuppression :
                                            mode == 4 ? AudioMode.NS_ModerateSuppression :
                                                    mode == 5 ? AudioMode.NS_HighSuppression :
                                                            AudioMode.NS_VeryHighSuppression;
        }
    }

    public static int getVideoSetting(int type) {
        SharedPreferences sharedPreferences = AppMgr.getSharedPreferences();
        int ret = 0;
        if (type == 1) {
            // The default is the int product 480 * 640, which is 307200. type 2 reads the frame
            // rate with default 15, and any other type returns 0 without reading preferences.
            ret = sharedPreferences.getInt("video_resolution", 480 * 640);
        } else if (type == 2) {
            ret = sharedPreferences.getInt("video_frame_rate", 15);
        }
        return ret;
    }


    /**
     * 获取选择文件的路径
     */
    public static String getSelectedFilePath(Context context, YHCWbssSelectResult resultCallBack,
                                             String uriKey, Intent data) {
        String selectedFilePath = "";
        // A null context returns "" before data is touched. In the other paths data must be
        // non-null.
        if (context == null) {
            return selectedFilePath;
        }

        if (resultCallBack == null) {
            // Without a callback, the string extra under uriKey is tried first. Only if it is
            // empty is the Intent's data Uri turned into a path through FileUtil.
            selectedFilePath = data.getStringExtra(uriKey);
            if (TextUtil.isEmpty(selectedFilePath)) {
                Uri tempUri = data.getData();
                selectedFilePath = FileUtil.getPathFromUri(context, tempUri);
            }
        } else {
            YHCWbssSelectResult.RESULT_TYPE resultType = resultCallBack.getResultType();
            String resultKey = resultCallBack.getResult();

            // An empty key from the callback falls back to the caller's uriKey, so some key is
            // always looked up.
            if (TextUtil.isEmpty(resultKey)) {
                resultKey = uriKey;
            }

            selectedFilePath = extractResultValue(context, data, resultType, resultKey);
        }

        return selectedFilePath;
    }

    /**
     * 提取返回值
     *
     * @param context    上下文
     * @param data       结果
     * @param resultType 返回值类型
     * @param resultKey  返回值存储key
     * @return 返回结果
     */
    private static String extractResultValue(Context context, Intent data, YHCWbssSelectResult.RESULT_TYPE resultType, String resultKey) {
        String selectedFilePath;
        // URI results read a Parcelable Uri under the key and fall back to data.getData(). Other
        // result types read a plain string extra with no Uri fallback, so they may return null.
        if (resultType == YHCWbssSelectResult.RESULT_TYPE.URI_RESULT) {
            Uri tempUri = data.getParcelableExtra(resultKey);
            if (tempUri == null) {
                tempUri = data.getData();
            }
            selectedFilePath = FileUtil.getPathFromUri(context, tempUri);
        } else {
            selectedFilePath = data.getStringExtra(resultKey);
        }
        return selectedFilePath;
    }

    public static boolean isWbssTypeShown(WBSS_SHOW_TYPE type) {
        // No listener means every type is treated as hidden.
        if (YHCConferenceMgr.getInstance().confWbssShowListener == null) return false;
        WBSS_SHOW_TYPE[] types = YHCConferenceMgr.getInstance().confWbssShowListener.getWbssShowTypes();
        if (types == null) {
            // A null array from the listener is treated as SELECT_PHOTO only. Unlike the share
            // checks, an empty array here hides every type.
            types = new WBSS_SHOW_TYPE[]{WBSS_SHOW_TYPE.SELECT_PHOTO};
        }
        boolean isContain = false;
        for (WBSS_SHOW_TYPE item : types) {
            if (item == type) {
                isContain = true;
                break;
            }
        }
        return isContain;
    }

    public static void showInviteDialog(Activity ctx, final boolean isInviteOnly, String text, final ECConferenceInviteNotification notification) {

        // The button texts switch on isInviteOnly. The dialog is dismissed before the quit or
        // delete call starts.
        new RXAlertDialog.Builder(ctx).setMessage((CharSequence) text).setTitle((CharSequence) "提示").setPositiveButton(isInviteOnly ? R.string.now_cancel : R.string.now_enter_conf, (dialog, which) -> {
            dialog.dismiss();
            // Picks deleteConferenceById only when isInviteOnly is true and
            // isInConference() holds; every other case uses quitConferenceWithErrorToast. Both
            // report back through handleJoinResult.
            if (ConferenceService.isInConference() && isInviteOnly) {
                // conferenceId is read from the ConferenceService instance when the button is
                // clicked, not when the dialog was built.
                ConferenceService.deleteConferenceById(ConferenceService.getInstance().conferenceId, false, false, (resultCode -> {
                    handleJoinResult(resultCode, notification);
                }));
            } else {
                ConferenceService.quitConferenceWithErrorToast(ConferenceService.getInstance().conferenceId, false, (resultCode -> {
                    handleJoinResult(resultCode, notification);
                }));
            }

        }).setNegativeButton(isInviteOnly ? R.string.app_cancel : R.string.app_handup, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!isInviteOnly) {
                    // Only a real invitation is rejected, and with a null listener, so no outcome
                    // is reported back. In invite-only mode the negative button just closes the
                    // dialog.
                    ConferenceService.rejectInvitation(notification.conferenceId, (ECConferenceManager.OnRejectInvitationListener) null);
                }
                dialog.dismiss();
            }
        }).create().show();

    }

    /**
     * On result 200, waits 1 second on the UI thread and then calls ConferenceService.openConference with the
     * conference id and flags. Any other result only shows an error toast.
     */
    private static void handleJoinResult(int resultCode, final ECConferenceInviteNotification notification) {
        if(resultCode == 200) {

            // The open call is posted to the UI thread with a 1000 ms delay instead of running
            // inside the quit or delete callback.
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    ConferenceService.openConference(notification.conferenceId, false, YHCConferenceHelper.getMediaFlags(!YHCConferenceHelper.isSelfVoiceEnabled(), !YHCConferenceHelper.isSelfVideoEnabled()), "", false);
                }
            }, 1000);

        }else {
            ConfToasty.error("结束失败");
        }
    }

    public static String buildLiveUrl(String conFId) {
        // Example: conFId "123" gives the text "confId=123". Its bytes in the platform default
        // charset are Base64-encoded, and that encoding alone forms the query after
        // RXConfig.BASE_URL + "live?".
        String builder = ("confId=" + conFId);
        String suffix = Base64.encode(builder.getBytes());
        builder = RXConfig.BASE_URL + "live?" + suffix;
        return builder;
    }

    public static void initServer(String connectorAddr, String lvsAddr, String fileAddr) {
        // All three addresses must be non-empty "host:port" strings; otherwise the method does
        // nothing at all.
        if(!TextUtil.isEmpty(connectorAddr) && !TextUtil.isEmpty(lvsAddr) && !TextUtil.isEmpty(fileAddr)) {
            String connectorIp = "";
            String connectorPort = "";

            String lvsIp = "";
            String lvsPort = "";

            String fileIp = "";
            String filePort = "";

            try {
                // Each address is split on ":" and only parts 0 and 1 are used, so "h:1:2" gives
                // host "h" and port "1". A missing colon throws ArrayIndexOutOfBoundsException,
                // which is caught and logged, and ECDevice.initServer is never called.
                connectorIp = connectorAddr.split(":")[0];
                connectorPort = connectorAddr.split(":")[1];

                lvsIp = lvsAddr.split(":")[0];
                lvsPort = lvsAddr.split(":")[1];

                fileIp = fileAddr.split(":")[0];
                filePort = fileAddr.split(":")[1];

                // Builds a ServerAddr XML document with one host/port entry each for Connector,
                // LVS and FileServer. The entries are filled with the parts split above and handed
                // to the SDK together with the application context.
                ECDevice.initServer(RongXinApplicationContext.getContext(), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
                        "<ServerAddr version=\"1\">" +
                        "<Connector>" +
                        "<server><host>" + connectorIp + "</host><port>" + connectorPort + "</port></server>" +
                        "</Connector>" +
                        "<LVS><server><host>" + lvsIp + "</host><port>" + lvsPort + "</port></server></LVS>" +
                        "<FileServer><server><host>" + fileIp + "</host><port>" + filePort + "</port></server></FileServer>" +
                        "</ServerAddr>");
            } catch (Exception e) {
                LogUtil.e("Exception " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true only if the outer array is non-null and every inner array is non-null with at
     * least one element. Called with no arguments, varargs supplies an empty outer array, the loop
     * never runs, and the result is true.
     */
    public static boolean allNonEmpty(Object[]... array) {
        if (array != null) {
            for (Object[] items : array) {
                if (items == null || items.length == 0) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }

    }

    /**
     * 用于 SDK  操作群成员
     * @param action 操作类型
     * @param confid 会议id
     */
    public static String buildControlCommand(int action, String confid, NetMeetingMember... members) {

        // Example: action 3, confid "c1" and one member "u1" with an account on ANDROID_PHONE give
        // an object holding action 3, confId "c1" and members [{"memberId":"u1@1","idType":2}].
        // With no members the array is empty.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("action", action);

            JSONArray array = new JSONArray();
            JSONObject member;
            for (NetMeetingMember item : members) {
                member = new JSONObject();
                boolean hasAccount = YHCConferenceHelper.hasAccount(item);
                int deviceCode = YHCConferenceHelper.deviceTypeToCode(item.getDeviceType());
                String memberId = item.getAccount();
                // Codes 0 (UN_KNOW) and -1 (null or unlisted type) leave memberId as the bare
                // account. parseMemberId then sets only the account id and leaves the device type
                // as it was.
                if (deviceCode > 0) {
                    memberId = memberId + "@" + deviceCode;
                }
                member.put("memberId", memberId);
                //account id
                member.put("idType", hasAccount ? 2 : 1);
                array.put(member);
            }

            jsonObject.put("members", array);
            jsonObject.put("confId", confid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    /**
     * Never returns null. Empty input, or JSON that fails to parse, gives a ConfCmdData holding
     * only its constructor's values. A failure part-way keeps fields already set, for example the
     * action without the members.
     */
    public static ConfCmdData parseCmdData(String cmdData) {
        ConfCmdData confCmdObj = new ConfCmdData();
        if (!TextUtil.isEmpty(cmdData)) {
            try {
                JSONObject jsonObj = new JSONObject(cmdData);
                if (jsonObj.has("action")) {
                    confCmdObj.setAction(jsonObj.getInt("action"));
                }

                if (jsonObj.has("members")) {
                    JSONArray array = jsonObj.getJSONArray("members");
                    List<ECAccountInfo> infoList = new ArrayList<>();
                    if (array != null) {
                        for (int index = 0; index < array.length(); index++) {
                            JSONObject memberJson = array.getJSONObject(index);
                            ECAccountInfo accountInfo = new ECAccountInfo();
                            // getString throws if a member has no "memberId". The catch below then
                            // skips the whole list, so setAccountInfoList is not called.
                            parseMemberId(memberJson.getString("memberId"), accountInfo);
                            if (memberJson.has("idType")) {
                                // Mirrors buildControlCommand's coding: idType 1 becomes
                                // ECAccountType_PhoneNumber and any other number becomes
                                // ECAccountType_AppNumber. Without idType the type is left as
                                // ECAccountInfo's default.
                                accountInfo.setEcAccountType(memberJson.getInt("idType") == 1 ? ECAccountType.ECAccountType_PhoneNumber : ECAccountType.ECAccountType_AppNumber);
                            }
                            infoList.add(accountInfo);
                        }
                    }
                    confCmdObj.setAccountInfoList(infoList);
                }

            } catch (JSONException e) {
                LogUtil.e(logTag, "parseCmdData is " + e.getMessage());
            }
        }

        return confCmdObj;
    }

    public static void parseMemberId(String memberIdString, ECAccountInfo accountInfo) {
        try {
            if (!TextUtils.isEmpty(memberIdString)) {
                if (memberIdString.contains("@")) {
                    String device = null;
                    String accountId = null;
                    String[] args = memberIdString.split("@");
                    // split drops trailing empty parts, so "u1@" yields one element and neither
                    // field is set.
                    if (args != null && args.length > 1) {
                        device = args[1];
                        accountId = args[0];

                        accountInfo.setAccountId(accountId);
                        // The account id is set before the code is parsed. For "u1@x",
                        // NumberFormatException leaves the account as "u1", the device type
                        // unchanged, and the error logged.
                        accountInfo.setDeviceType(codeToDeviceType(Integer.parseInt(device)));
                    }
                } else {
                    accountInfo.setAccountId(memberIdString);
                }
            }
        } catch (Exception e) {
            LogUtil.printErrStackTrace(logTag, e, "parseMemberIdByString error ");
        }

    }

    public static boolean isRoomConference(NetConference conference) {
        // True only with room info present, entity content type and a room type equal to 3. A null
        // conference returns false.
        return conference != null && conference.getRoomInfo() != null
                && conference.getContentType() == ECConferenceEnums.ECConferenceContentType.ECConference_ContentTypeEntity
                && conference.getRoomInfo().getConfRoomType() == 3;
    }


    /**
     * Always returns a non-null NetConference. A null info gives an empty bean and skips the
     * creator-name lookup. isDetail switches between list-item and detail fields.
     */
    public static NetConference convertToNetConference(ECConferenceInfo info, boolean isDetail) {
        NetConference conference = new NetConference();
        if (info != null) {
            conference.setConferenceId(info.getConferenceId());
            conference.setConfName(info.getConfName());
            conference.setReserveEnable(info.getReserveEnable());
            conference.setCreator(info.getCreator());
            if (conference.getCreator() != null) {
                // The creator id is the part of the creator's account after "$", via
                // getAfterDollar.
                conference.setCreatorId(YHCConferenceHelper.getAfterDollar(conference.getCreator().getAccountId()));
            }

            conference.setMemberCount(info.getMemberCount());
            conference.setMemberInfos(info.getMemberInfos());
            conference.setJoinState(info.getJoinState());
            conference.setTelNums(info.getTelNums());
            conference.setConfTopic(info.getConfTopic());
            conference.setConfRoomId(info.getConfRoomId());
            conference.setRoomInfo(info.getRoomInfo());
            // stripPort passes null and empty strings through unchanged, so a missing end time
            // stays missing. The guarded calls below write the same value again when it is
            // non-empty.
            conference.setEndTime(YHCConferenceHelper.stripPort(info.getEndTime()));
            conference.setContentType(info.getContentType());
            conference.setConfFileCount(info.getConfFileCount());
            conference.setConfAbstractCount(info.getConfAbstractCount());

            if (!TextUtil.isEmpty(info.getStartTime())) {
                conference.setStartTime(YHCConferenceHelper.stripPort(info.getStartTime()));
            }

            if (!TextUtil.isEmpty(info.getEndTime())) {
                conference.setEndTime(YHCConferenceHelper.stripPort(info.getEndTime()));
            }

            if (info.getReserveEnable() == 1) {
                // The reserved start time is copied only for reserved conferences (reserveEnable
                // 1).
                conference.setReserveStartTime(YHCConferenceHelper.stripPort(info.getReserveStartTime()));
            }

            // Sets the detail type. A list item is type 2 when it is reserved and
            // ConferenceService.hasFlag(state, 1) is false, and type 1 otherwise. A detail view is type
            // 4 under the same reserved condition, and type 3 otherwise.
            if (!isDetail) {

                if (info.getReserveEnable() == 1 && !ConferenceService.hasFlag(info.getState(), ConferenceState.UNDER_WAY_STATE)) {
                    Date startTime = TimePickerUtil.parseDate(info.getReserveStartTime(), "yyyy-MM-dd HH:mm:ss");
                    if (startTime != null) {
                        // endDate is one minute after the parsed reserved start, for example start
                        // millis + 60000. If the time does not parse as "yyyy-MM-dd HH:mm:ss",
                        // endDate is left unset.
                        conference.setEndDate(startTime.getTime() + 60 * 1000);
                    }
                    conference.setDuration(info.getDuration());

                    conference.setDetailType(2);
                } else {
                    // For list items that are not pending reservations, createTime shows the
                    // reserved start when reserveEnable is 1 (reserved and under way). Otherwise
                    // it shows the actual creation time.
                    conference.setCreateTime(info.getReserveEnable() == 0 ? YHCConferenceHelper.stripPort(info.getCreateTime())
                            : YHCConferenceHelper.stripPort(info.getReserveStartTime()));
                    conference.setDetailType(1);
                }

            } else { //详情
                conference.setUpdateTime(YHCConferenceHelper.stripPort(info.getUpdateTime()));
                conference.setCreateTime(info.getReserveEnable() == 0 ? YHCConferenceHelper.stripPort(info.getCreateTime())
                        : YHCConferenceHelper.stripPort(info.getReserveStartTime()));
                conference.setDetailType(
                        conference.getReserveEnable() == 1 && !ConferenceService.hasFlag(info.getState(), ConferenceState.UNDER_WAY_STATE) ? 4 : 3);
            }
            // resolve the creator's display name
            String name = YHCConferenceHelper.getDisplayName(RongXinApplicationContext.getContext(),"CONFLIST" + conference.getCreatorId(), conference.getCreatorId(), MEMBER_TYPE.MEMBER_APP_NUM);
            conference.setCreatorName(name);
        }
        return conference;
    }

    /**
     * A null member, a null device type or UN_KNOW gives "". Ordinary members get their device
     * label, for example IPAD gives "iPad". The three Device* roles instead describe who controls
     * the hardware.
     */
    public static String getDeviceDescription(NetMeetingMember netMeetingMember) {

        String description = "";

        if(netMeetingMember != null && netMeetingMember.getDeviceType() != null && netMeetingMember.getDeviceType() != ECDeviceType.UN_KNOW) {
            if (netMeetingMember.getRoleId() != YHCRoleId.DeviceCreator && netMeetingMember.getRoleId() != YHCRoleId.DeviceModerator && netMeetingMember.getRoleId() != YHCRoleId.DeviceAttendee) {
                description = YHCConferenceHelper.deviceTypeToName(netMeetingMember.getDeviceType());
            } else {
                if (netMeetingMember.getMasterInfo() == null) {
                    // No masterInfo at all produces the yhc_device_no_controler_tips string
                    // resource.
                    description = RongXinApplicationContext.getContext().getString(R.string.yhc_device_no_controler_tips);
                } else {
                    // A controller found among current conference members is named by its
                    // nickname. Otherwise the raw account id from masterInfo is used below.
                    NetMeetingMember masterInfo = ConferenceService.findMemberByInfo(netMeetingMember.getMasterInfo());
                    if (masterInfo != null) {
                        description = masterInfo.getNickName() + "正在控制硬件";
                    } else {
                        String mastername = netMeetingMember.getMasterInfo().getAccountId();
                        if (TextUtil.isEmpty(mastername)) {
                            description = RongXinApplicationContext.getContext().getString(R.string.yhc_device_no_controler_tips);
                        } else {
                            // Only the first two characters of the account are shown, for example
                            // "abcdef" becomes "ab". An empty account falls back to the tips
                            // resource.
                            if (mastername.length() > 2) {
                                mastername = mastername.substring(0, 2);
                            }
                            description = mastername + "正在控制硬件";
                        }
                    }
                }

            }
        }

        return description;
    }

    /**
     * A wired headset wins first, then a connected Bluetooth device; both select
     * setAudioRoute(true). With neither, setAudioRoute(false) is applied, which sets
     * loudSpeakerState 1 and, during a conference, setLoudSpeaker(true).
     */
    public static void updateAudioRoute() {
        AudioManager audioManager = (AudioManager) RongXinApplicationContext.getContext().getSystemService(Context.AUDIO_SERVICE);
        boolean headsetPlugged = audioManager.isWiredHeadsetOn();
        if (headsetPlugged) {
            setAudioRoute(true);
        } else {
            boolean isConnectedBlueTooth = YHCConferenceHelper.isBluetoothConnected();
            if (isConnectedBlueTooth) {
                setAudioRoute(true);
                // The route is applied again 3000 ms later on the UI thread without checking
                // Bluetooth again, so it holds even if the connection settled late.
                ECHandlerHelper.postDelayedRunnOnUI(() -> {
                    setAudioRoute(true);
                }, 3000);
            } else {
                setAudioRoute(false);
            }
        }
    }

    /**
     * Records the route as 0 for true and 1 for false. The negated flag is only passed on to
     * ConferenceService.setLoudSpeaker when the conference id is non-empty; otherwise only the stored
     * value changes.
     */
    public static void setAudioRoute(boolean enable) {
        // The stored value is written first, even when no conference is active, so a later join
        // can read loudSpeakerState.
        ConferenceService.getInstance().loudSpeakerState = enable ? 0 : 1;
        if (!TextUtil.isEmpty(ConferenceService.getInstance().conferenceId)) {
            ConferenceService.setLoudSpeaker(!enable);
        }
    }

    /**
     * Calls the hidden BluetoothAdapter.getConnectionState and BluetoothDevice.isConnected through
     * reflection. The result is true only if the adapter reports connected or connecting and at
     * least one bonded device reports connected. Any exception, including a null adapter on
     * devices without Bluetooth, is logged and gives false.
     */
    public static boolean isBluetoothConnected() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        try {
            Method getConnectionStateMethod = BluetoothAdapter.class.getDeclaredMethod("getConnectionState",
                    (Class[]) null);
            getConnectionStateMethod.setAccessible(true);
            // invoke returns a boxed Integer, which the int cast unboxes.
            int state = (int) getConnectionStateMethod.invoke(bluetoothAdapter, (Object[]) null);
            if (state == BluetoothAdapter.STATE_CONNECTED || state == BluetoothAdapter.STATE_CONNECTING) {
                Set<BluetoothDevice> devices = bluetoothAdapter.getBondedDevices();
                for (BluetoothDevice device : devices) {
                    Method isConnectedMethod = BluetoothDevice.class.getDeclaredMethod("isConnected", (Class[]) null);
                    // This marks getConnectionStateMethod as accessible a second time; isConnectedMethod is
                    // invoked without its own setAccessible call.
                    getConnectionStateMethod.setAccessible(true);
                    boolean isConnected = (boolean) isConnectedMethod.invoke(device, (Object[]) null);
                    if (isConnected) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e(logTag, "Exception:" + e.getMessage());
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Flips the frame left to right and does not rotate it. The layout read is width*height luma
     * bytes followed by height/2 rows of interleaved two-byte chroma pairs. Example: a luma row
     * [1,2,3,4] becomes [4,3,2,1], and a chroma row [u0,v0,u1,v1] becomes [u1,v1,u0,v0].
     */
    public static byte[] rotateYuvFrame(byte[] yuvBytes, int width, int height) {
        if (yuvBytes == null) {
            return null;
        } else {
            // Works on a full copy, so the caller's buffer is never changed. A buffer shorter than
            // the layout throws inside the try, and a partly mirrored copy is returned.
            byte[] array = new byte[yuvBytes.length];
            System.arraycopy(yuvBytes, 0, array, 0, yuvBytes.length);
            try {
                // mirror each Y row
                int i = 0;
                int k = 0;
                for (int x = 0; x < height; x++) {
                    k = x * width;
                    // Two indices walk inward from both ends of the row and swap until they meet.
                    // Example with width 4 and row x = 1: (4,7) swap, then (5,6) swap, then stop.
                    for (i = (x + 1) * width - 1; k < i; k++, i--) {
                        byte temp = array[k];
                        array[k] = array[i];
                        array[i] = temp;
                    }
                }
                int offset = width * height;
                // mirror each interleaved UV row
                for (int j = 0; j < height / 2; j++) {
                    k = j * width;
                    // i starts at the first byte of the row's last pair, and both indices step by
                    // 2 so each pair keeps its internal order. With width 4: pairs at 0 and 2
                    // swap, then k = 2 and i = 0 ends the loop.
                    for (i = (j + 1) * width - 2; k < i; k += 2, i -= 2) {
                        byte temp = array[k + offset];
                        array[k + offset] = array[i + offset];
                        array[i + offset] = temp;

                        temp = array[k + 1 + offset];
                        array[k + 1 + offset] = array[i + 1 + offset];
                        array[i + 1 + offset] = temp;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return array;
        }
    }

}
