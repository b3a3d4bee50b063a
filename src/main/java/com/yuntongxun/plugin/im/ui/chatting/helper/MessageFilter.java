/*
 * Decides whether an incoming chat message should be taken out of normal handling, and acts on
 * special control messages while doing so. filterMessage is the entry point: it runs a fixed chain
 * of checks, most of which look for markers such as "customtype=NNN" in the message's user data,
 * and the first check that claims the message ends the chain with true. Several checks act as they
 * match: they broadcast an Intent, call a listener held on IMPluginManager or on this object, or
 * write shared preferences. filterVidyoMessages and isVidyoMessage work on raw ECMessage objects
 * instead and prune video-conference entries from a loaded history list.
 */
package com.yuntongxun.plugin.im.ui.chatting.helper;

import android.content.Intent;
import android.text.TextUtils;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECCmdMessageBody;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.RongXinApplicationContext;
import com.yuntongxun.plugin.common.common.utils.ECPreferenceSettings;
import com.yuntongxun.plugin.common.common.utils.ECPreferences;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.common.utils.UserData;
import com.yuntongxun.plugin.im.dao.bean.RXMessage;
import com.yuntongxun.plugin.im.dao.bean.RXUserSetting;
import com.yuntongxun.plugin.im.dao.dbtools.DBECMessageTools;
import com.yuntongxun.plugin.im.dao.dbtools.DBRXUserSettingTools;
import com.yuntongxun.plugin.im.manager.IMPluginManager;
import com.yuntongxun.plugin.im.manager.OnAccountFreezeListener;
import com.yuntongxun.plugin.im.manager.OnFilterWbssMessageListener;
import com.yuntongxun.plugin.im.manager.OnMonitorPlatformReceiveListener;
import com.yuntongxun.plugin.im.manager.OnWorkAppInfoReceiveListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageFilter {


    /**
     * Compared against the whole text body; only an exact match counts as a hardware-control
     * message.
     */
    private final String controlHardwareTag = "ytx-control-hardware";


    private static final String logTag = LogUtil.getLogUtilsTag(MessageFilter.class);
    /**
     * Created on the first getInstance call and returned on later calls, so listeners registered
     * on it stay visible to later callers.
     */
    private static MessageFilter instance;
    /**
     * Receives white-board results from filterWbssMessage; it can be set directly or through
     * setWbssListener.
     */
    public OnFilterWbssMessageListener wbssListener;
    //平台消息监听
    private OnMonitorPlatformReceiveListener monitorListener;
    /**
     * Static, so it is shared process-wide; when null, filterUnreadUserData stores the user data
     * in preferences instead of delivering it.
     */
    public static OnWorkAppInfoReceiveListener workAppInfoListener;

    private MessageFilter() {
    }

    public static MessageFilter getInstance() {

        if (instance == null){
            synchronized (MessageFilter.class){
                instance = new MessageFilter();
            }
        }
        return instance;
    }

    /**
     * @param message 要过滤的消息
     * @return true: 终止后续执行
     * false：继续执行
     */
    public boolean filterMessage(RXMessage message,boolean isRealy) {

        // Messages the current account sent to itself, and messages already flagged converted, are
        // consumed before any type check; AppMgr.getAccount() must be non-null here.
        if ((AppMgr.getAccount().equals(message.getFrom())
                && message.isToSelf()) || message.isConverted()) {
            return true;
        }

        // Only text and command messages go through the rest of the chain; any other type returns
        // false and is handled normally.
        if (message.getType() == ECMessage.Type.TXT
                || message.getType() == ECMessage.Type.CMD) {

            if (handleVideoToVoice(message)) {
                return true;
            }

            // The body is cast to ECTextMessageBody for both TXT and CMD types, so the checks
            // below assume a text body.
            ECTextMessageBody body = (ECTextMessageBody) message.getBody();
            String messageBody = body.getMessage();

            if (controlHardwareTag.equals(messageBody)) {
                if (IMPluginManager.getInstance().controlHardwareMsgListener != null) {
                    IMPluginManager.getInstance().controlHardwareMsgListener.onControlHardwareMessage(message.getECMessage());
                }
                return true;
            }

            // A body of exactly one character whose character code is 7 is dropped without further
            // handling.
            if (messageBody != null && messageBody.length() == 1) {
                if (messageBody.charAt(0) == 7) {
                    return true;
                }
            }

            if (message.isDuplicate()) {
                return true;
            }

            if (IMPluginManager.getInstance().friendValMsgListener != null){
                // The friend-validation listener's int result steers the flow: 33 consumes the
                // message, 34 tags its user data and returns false at once, skipping every later
                // filter, and any other value falls through to the checks below.
                int friendValidation = IMPluginManager.getInstance().friendValMsgListener.onFriendValueMessage(message.getECMessage());
                if (friendValidation == 33){
                    return true;
                }

                if (friendValidation == 34){
                    // GroupNotice and readInfo are both appended to the existing user data, each
                    // with the current account as its value.
                    UserData data = UserData.build(message.getUserData())
                            .appendUserData("GroupNotice", AppMgr.getAccount())
                            .appendUserData("readInfo", AppMgr.getAccount());
                    message.setUserData(data.create());
                    return false;
                }
            }

            //白板过滤
            if (filterWbssMessage(message)){
                return true;
            }

            //平台消息过滤
            if (filterMonitorMessage(message)){
                return false;
            }

            //角标过滤
            if (filterUnreadUserData(message)){
                return true;
            }

            //过滤vidyo
            if (filterVidyoMessage(message,isRealy)) {
                return true;
            }

            //pwd Update control
            if (filterPwdUpdateMessage(message)) {
                return true;
            }

            if (filterSelfCommand(message)) {
                return true;
            }

            //账户冻结状态监听
            if (filterAccountFreeze(message)){
                return true;
            }

        }
        return false;
    }

    /**
     * Consumes video-to-voice messages and announces them with a broadcast carrying the sender as
     * a string extra; the + "" turns a null sender into the text "null" instead of a null extra.
     */
    private boolean handleVideoToVoice(RXMessage message) {
        if (message.isVideoToVoice()) {

            Intent vtvIntent = new Intent("coreadm.yuntongxun.videotovoice_message");
            vtvIntent.putExtra("from", message.getFrom() + "");
            RongXinApplicationContext.getContext().sendBroadcast(vtvIntent);

            return true;
        }
        return false;
    }

    /**
     * Matches by substring on the user data, so any value containing customtype=200 counts,
     * including for example customtype=2001.
     */
    public boolean filterVidyoMessage(RXMessage message,boolean isRealy) {
        String customtype = message.getUserData();
        if (!TextUtil.isEmpty(customtype)
                && customtype.contains("customtype=200")) {
            LogUtil.d(logTag, "[filterVidyoMessage] message " + message.getMsgId()
                    + " startBroadcast...");
            if (isRealy){
                Intent intent = new Intent();
                intent.setAction("com.yuntongxun.action.intent.imfilter.vidyo.message");
                intent.putExtra("message",message);
                RongXinApplicationContext.sendBroadcast(intent);
            }
            return true;
        }
        return false;
    }

    /**
     * The status is set to RECEIVE before the message goes to the listener;
     * SETTINGS_IS_SHOW_MONITOR is set to true for every customtype=350 message, whether or not a
     * listener is set.
     */
    private boolean filterMonitorMessage(RXMessage message){

        if (message != null){
            String userData = message.getUserData();
            if (!TextUtils.isEmpty(userData) && userData.contains("customtype=350")){
                if (monitorListener != null){
                    message.setStatus(ECMessage.MessageStatus.RECEIVE);
                    monitorListener.onPlatformMessage(message);
                }
                ECPreferences.getSharedPreferencesEditor().putBoolean(ECPreferenceSettings.SETTINGS_IS_SHOW_MONITOR.getId(),true);
            }
        }
        return false;
    }

    /**
     * customtype=351 user data goes to workAppInfoListener if one is set; otherwise it is queued
     * in the unreadUserData preference as #-terminated entries, so a stored "A#" plus a new "B"
     * becomes "A#B#". commit() writes synchronously.
     */
    private boolean filterUnreadUserData(RXMessage message){

        if (message != null){
            String userData = message.getUserData();
            if (!TextUtils.isEmpty(userData) && userData.contains("customtype=351")){
                if (workAppInfoListener != null){
                    workAppInfoListener.onWorkAppInfoReceived(userData);
                }else {
                    String str = AppMgr.getSharedPreferences().getString("unreadUserData","");
                    str += userData+"#";
                    AppMgr.getSharedPreferences().edit().putString("unreadUserData", str).commit();
                }
                return true;
            }
        }


        return false;
    }

    /**
     * 消息类型进行筛选
     *
     * @param message
     * @return
     */
    private boolean filterWbssMessage(RXMessage message){

        String key = message.getUserData();
        if (!TextUtils.isEmpty(key)){
            String result = UserData.getInstance().getWbssResultByKey(key, "message_type");
            if (result.equals(UserData.messagType.WBSS_SHOWMSG.toString())) {
                ECCmdMessageBody cmdMessageBody = new ECCmdMessageBody("点击加入白板协同房间");
                message.setBody(cmdMessageBody);
            } else if (result.equals(UserData.messagType.WBSS_SENDMSG.toString())) {
                if (wbssListener != null) {
                    wbssListener.onWbssMessagePassed(key);
                }
                return true;
            } else if (result.equals(UserData.messagType.WBSS_VOICE.toString())) {
                if (wbssListener != null) {
                }

                return true;
            } else if (result.equals(UserData.messagType.WBSS_HIDE.toString())) {
                if (wbssListener != null) {
                    wbssListener.onWbssMessageBlocked(key);
                }
                return true;
            }
        }

        return false;
    }

    public void setWbssListener(OnFilterWbssMessageListener listener){
        this.wbssListener = listener;
    }

    public boolean filterSelfCommand(RXMessage message) {
        // True only for command messages whose sender is the current account.
        return message.isCommand() && AppMgr.getAccount().equals(message.getFrom());
    }

    public boolean filterPwdUpdateMessage(RXMessage message) {
        String userData = message.getUserData();
        if (!TextUtils.isEmpty(userData)
                && userData.contains("updatePwdPBSIM")) {
            // Keeps everything after the first comma. With no comma, indexOf gives -1, so the
            // whole string is parsed; for example "x,{...}" parses "{...}".
            userData = userData.substring(userData.indexOf(",") + 1, userData.length());
            try {
                JSONObject jsonObject = new JSONObject(userData);
                // The message is consumed when syncDeviceName is Android or the updatePwdPBSIM
                // object carries clientPwdMD5; malformed JSON is logged and the message passes.
                if ((jsonObject.has("syncDeviceName") && "Android".equals(jsonObject.getString("syncDeviceName")))
                        || (jsonObject.has("updatePwdPBSIM") && jsonObject.getJSONObject("updatePwdPBSIM").has("clientPwdMD5"))) {
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Not called from filterMessage. A text message whose session id starts with G or g, whose
     * body is marked as an @-mention, and whose session is not reported by isChattingContact,
     * turns on auto-download in that session's user setting and returns true.
     */
    public boolean filterGroupAtMessage(RXMessage message) {
        if (message.getType() == ECMessage.Type.TXT
                && message.getMessageId().toUpperCase().startsWith("G")) {
            ECTextMessageBody body = (ECTextMessageBody) message.getBody();
            if (body != null
                    && body.isAt()
                    && !DBECMessageTools.getInstance().isChattingContact(message.getMessageId())) {
                RXUserSetting setting = DBRXUserSettingTools.getInstance().getOrCreateSetting(message.getMessageId());
                if (setting != null) {
                    setting.setAutoDownload(true);
                    DBRXUserSettingTools.getInstance().update(setting);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * 账户冻结状态监听
     *
     * @param message
     * @return
     */
    public boolean filterAccountFreeze(RXMessage message){

        String userData = message.getUserData();
        // customtype=101 marks an account freeze; the sender is reported to the IMPluginManager
        // listener if one is set, and the message is consumed either way.
        if (!TextUtils.isEmpty(userData) && userData.contains("customtype=101")){
            OnAccountFreezeListener listener = IMPluginManager.getInstance().getAccountFreezeListener();
            if (listener != null){
                listener.onAccountFrozen(message.getFrom());
            }
            return true;
        }
        return false;
    }

    public List<ECMessage> filterVidyoMessages(List<ECMessage> messages) {
        // vidyoMsgType holds the pruning mode: 0 when no decisive state is found, 1 for states 0
        // to 3, and 4 for states 5, 8 or 9. point is the index of the decisive message.
        int vidyoMsgType = 0;
        int point = 0;
        // Scans backward from the last index and stops at the first vidyo message whose
        // vidyoMsgType state is decisive; other states and unparseable JSON are skipped.
        for (int i = messages.size() - 1; i >= 0; i--) {
            ECMessage message = messages.get(i);
            String customType = message.getUserData();
            if (!TextUtils.isEmpty(customType)
                    && customType.contains("customtype=200")) {
                String userData = customType.substring(customType.indexOf(",") + 1, customType.length());
                try {
                    JSONObject jsonObject = new JSONObject(userData);
                    String state = null;
                    if (jsonObject.has("vidyoMsgType")) {
                        state = jsonObject.getString("vidyoMsgType");
                    }

                    if (!TextUtils.isEmpty(state)) {
                        if (state.equals("0") || state.equals("1") || state.equals("2") || state.equals("3")) {
                            vidyoMsgType = 1;
                            point = i;
                            break;
                        } else if (state.equals("8") || state.equals("9") || state.equals("5")) {
                            vidyoMsgType = 4;
                            point = i;
                            break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // Edits the list in place and returns the same list, so the list must support remove. Mode
        // 1 removes vidyo messages before point and keeps that message and everything after it;
        // modes 4 and 0 remove all vidyo messages. i and point are decremented after each removal
        // to follow the shifted elements. Example: [v(1), text, v(0), v(7)] finds point 2 in mode
        // 1 and ends as [text, v(0), v(7)].
        for (int i = 0; i < messages.size(); i++) {
            if (vidyoMsgType == 1) {
                if (i < point) {
                    ECMessage message = messages.get(i);
                    String customType = message.getUserData();
                    if (!TextUtils.isEmpty(customType)
                            && customType.contains("customtype=200")) {
                        messages.remove(i);
                        i--;
                        point--;
                    }
                }
            } else if (vidyoMsgType == 4 || vidyoMsgType == 8 || vidyoMsgType == 0) {
                ECMessage message = messages.get(i);
                String customType = message.getUserData();
                if (!TextUtils.isEmpty(customType)
                        && customType.contains("customtype=200")) {
                    messages.remove(i);
                    i--;
                }
            }
        }

        return messages;
    }

    /**
     * Uses the same customtype=200 substring test as filterVidyoMessage, but on a raw ECMessage
     * and with no side effects.
     */
    public boolean isVidyoMessage(ECMessage message){
        String customType = message.getUserData();
        if (!TextUtil.isEmpty(customType)
                && customType.contains("customtype=200")) {
            return true;
        }
        return false;
    }
}
