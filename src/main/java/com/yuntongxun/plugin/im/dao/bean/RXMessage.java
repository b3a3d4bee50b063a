/*
 * Wraps one chat message for the app's database, UI and inter-component passing. A message is
 * built from an SDK ECMessage by fromECMessage, from a database row by readFromCursorAt, or from a
 * Parcel, and toECMessage turns it back into an ECMessage. Most classifiers read the userData
 * string, either through UserData key lookups or by looking for markers such as customtype=300,
 * whose text after the first comma may be Base64 of another userData string. getMessageType runs
 * these classifiers in a fixed order, and the first match wins. Fields such as type, body,
 * direction, status, sessionId, messageId and read are inherited and shared by these methods.
 */
package com.yuntongxun.plugin.im.dao.bean;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.ECMessage.Type;
import com.yuntongxun.ecsdk.im.ECCmdMessageBody;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECImageMessageBody;
import com.yuntongxun.ecsdk.im.ECLocationMessageBody;
import com.yuntongxun.ecsdk.im.ECPreviewMessageBody;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.im.ECVideoMessageBody;
import com.yuntongxun.ecsdk.im.ECVoiceMessageBody;
import com.yuntongxun.plugin.common.common.BackwardSupportUtil;
import com.yuntongxun.plugin.common.common.helper.FileTransferHelper;
import com.yuntongxun.plugin.common.common.utils.Base64;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.common.utils.UserData;
import com.yuntongxun.plugin.im.dao.dbtools.DBECMessageTools;
import com.yuntongxun.plugin.im.ui.chatting.helper.IMChattingHelper;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实体。
 */
public class RXMessage extends AbsMessage implements Parcelable, Cloneable{
	/**
	 * Hands off to cloneMessage, which never throws the declared exception; on failure the caller
	 * gets null instead.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return cloneMessage();
	}

	/**
	 * Returns false for every message of this class, whatever its status.
	 */
	public boolean canResend() {
		return false;
	}

	/**
	 * Sets the value carried through the parcel; fromECMessage calls setExtra, which is a
	 * different setter.
	 */
	public void setExtraInfo(String mExtra) {
		this.extraInfo = mExtra;
	}

	public String getImgInfo() {
		return imgInfo;
	}

	public void setImgInfo(String imgInfo) {
		this.imgInfo = imgInfo;
	}

	/**
	 * Travels only through the parcel and its accessors; the cursor reader and fromECMessage leave
	 * it unset.
	 */
	private String extraInfo;
	
    // sqlite default id
    private Long rowId = Long.valueOf(-1);
    /**
     * Server-side id; isDuplicate looks it up in the store, and an empty id is never reported as a
     * duplicate.
     */
    private String msgId;
    private String sender;
    private String receiver;
    /**
     * Ordinal of ECMessage.Type taken from the type column, and 0 when that column is null;
     * readBody branches on it. fromECMessage leaves it at 0 even though it sets type.
     */
    private int msgType;
    private int sid;
    /**
     * -1 means unknown, which is also the value for a null column; only 0 counts as read in isRead
     * and toECMessage.
     */
    private int readStatus = -1;
    /**
     * Returned by getText only when the body is not an ECTextMessageBody; the cursor reader never
     * fills it, so it comes from the parcel.
     */
    private String text;
    private int boxType;
    private int state;
    /**
     * Also exposed as the message time; it is -1 when the stored value is missing or does not
     * parse as a long.
     */
    private long serverTime;
    private long createdTime;
    /**
     * Extension string that nearly every classifier parses; it may hold UserData keys, JSON, or a
     * customtype marker, a comma and a payload.
     */
    private String userData;
    private String url;
    private String localPath;
    private int duration;
    private int version;
    private String remark;

    /**
     * 扩展消息类型，默认为0
     */
    private int msgTypeEx = 0;
	/**
	 * Media metadata for images and videos; the size readers accept UserData keys videoWidth and
	 * videoHeight or JSON keys sizeW and sizeH. It is not written to or read from the parcel.
	 */
	private String imgInfo;

    public String getExtraInfo() {
    	return extraInfo;
	}

	/**
	 * Every field starts at its declared default: rowId -1, readStatus -1, msgTypeEx 0, and the
	 * other numbers 0.
	 */
	public RXMessage() {

    }

    /**
     * Used by CREATOR; readFromParcel must consume values in the exact order writeToParcel wrote
     * them.
     */
    protected RXMessage(Parcel in) {
        readFromParcel(in);
    }

    public int getMsgTypeEx() {
        return msgTypeEx;
    }

    public void setMsgTypeEx(int msgTypeEx) {
        this.msgTypeEx = msgTypeEx;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * There is no getter; version reaches the SDK only through toECMessage and survives only the
     * parcel.
     */
    public void setVersion(int version) {
        this.version = version;
    }

    public String getUserData() {
        return userData;
    }

    public void setUserData(String userData) {
        this.userData = userData;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    /**
     * fromECMessage sets this to the moment of conversion; readFromCursorAt reads it from column
     * 11 as a string.
     */
    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public String getText() {
        // A text body overrides the text field, so the visible message wins over any parcelled
        // copy.
        if(body instanceof ECTextMessageBody) {
            return ((ECTextMessageBody)body).getMessage();
        }
        return text;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    public boolean isRead() {
        // Only 0 counts as read; -1 (unknown) and any other value give false.
        return this.readStatus == 0;
    }


    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public Long getRowId() {
        // Turns a null rowId, possible after setRowId(null), into -1 so callers never unbox null.
        return rowId != null ? rowId : -1;
    }

    public void setRowId(Long id) {
        this.rowId = id;
    }

    public long getMsgTime() {
        // Alias of serverTime; the message time and the server time are one field.
        return serverTime;
    }

    public void setMsgTime(long msgTime) {
        this.serverTime = msgTime;
    }

    public ECMessage.MessageStatus getMsgStatus() {
        // Reads the inherited status field, the same one setStatus and toECMessage use.
        return status;
    }

    public void setMsgStatus(ECMessage.MessageStatus status) {
        this.status = status;
    }

    public String getFrom() {
        // Alias of sender.
        return sender;
    }

    public ECMessage getECMessage() {
        // Builds a fresh ECMessage on each call, so changes to the returned object do not flow
        // back here.
        return toECMessage();
    }

    public boolean isToSelf() {
        // A null sender gives false; a null receiver with a non-null sender also gives false.
        return sender != null && sender.equals(receiver);
    }

    /** A copy of this account's own message, synced in from another of its Android devices. */
    public boolean isConverted() {
        return isEncodedSyncDevice();
    }

    /** Already stored under the same message id. */
    public boolean isDuplicate() {
        // Each call queries the store through DBECMessageTools, so this is not a cheap check
        // inside loops.
        return !TextUtils.isEmpty(msgId) && DBECMessageTools.getInstance().getMessageByMsgId(msgId) != null;
    }

    public boolean isCommand() {
        // Compares the inherited type with CMD; the two methods give the same answer.
        return type == ECMessage.Type.CMD;
    }

    public boolean isCommandMessage() {
        return isCommand();
    }

    /** The typing notice travels as a one-character bell text. */
    public boolean isInputStateMessage() {
        return isBellMessage();
    }

    /**
     * Read, revoke and delete notices reach the app through the SDK's message-notify callback and
     * are never messages of their own, so no stored or fetched message is one.
     */
    public boolean isReadNotifyMessage() {
        return false;
    }

    public boolean isRevokeNotifyMessage() {
        return false;
    }

    public boolean isDeleteNotifyMessage() {
        return false;
    }

    public boolean isGroupNotifyMessage() {
        // True only when the message_type key names GROUP_NOTICE.
        return isGroupNotice();
    }

    public boolean isSystemNotifyMessage() {
        // Both checks are plain substring tests on userData, so the markers may appear anywhere in
        // it.
        return isFriendRequestMessage() || isUpdatePwdMessage();
    }

    public boolean isCallNotifyMessage() {
        // Covers message_type VOICE_CALL, message_type VIDEO_CALL and the customtype=200 marker.
        return isVoiceCall() || isVideoCall() || isCustomType200();
    }

    /** A voice or video conference notice. */
    public boolean isTeleconfMessage() {
        // parseMessageType returns null when the key is absent or names no constant, and null
        // matches neither meeting type.
        UserData.messagType type = parseMessageType();
        return type == UserData.messagType.VOICE_MEETING || type == UserData.messagType.VIDEO_MEETING;
    }

    /**
     * Tries the UserData key videoWidth first; if that key exists, its value is returned, or -1
     * when it does not parse. Only when the key is absent is imgInfo parsed as JSON for sizeW.
     * Empty imgInfo, a missing key or bad JSON give -1. For example, imgInfo holding JSON
     * {"sizeW":720} and no videoWidth key gives 720.
     */
    private int getVideoWidth() {
        int width = -1;
        if(BackwardSupportUtil.isEmpty(imgInfo)) {
            return width;
        }
        UserData userData = UserData.getInstance();
        // UserData is a shared singleton, so it is cleared before this parse to start from no
        // keys.
        userData.clear();
        userData.setUserData(imgInfo);
        String _width_info = "videoWidth";
        if(userData.containsKey(_width_info)) {
            String _width = userData.getValueByKey(_width_info);
            width = BackwardSupportUtil.parseInt(_width, -1);
            return width;
        }

        // Reached only when the UserData key is missing; JSON that fails to parse is logged and
        // leaves -1.
        try {
            JSONObject obj = new JSONObject(imgInfo);
            _width_info = "sizeW";
            if(obj.has(_width_info)) {
                width = obj.getInt(_width_info);
                return width;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return width;
    }

    /**
     * Same two-step lookup as getVideoWidth, with the keys videoHeight and sizeH.
     */
    private int getVideoHeight() {
        int height = -1;
        if(BackwardSupportUtil.isEmpty(imgInfo)) {
            return height;
        }
        UserData userData = UserData.getInstance();
        userData.clear();
        userData.setUserData(imgInfo);
        String _height_info = "videoHeight";
        if(userData.containsKey(_height_info)) {
            String _height = userData.getValueByKey(_height_info);
            height = BackwardSupportUtil.parseInt(_height, -1);
            return height;
        }
        try {
            JSONObject obj = new JSONObject(imgInfo);
            _height_info = "sizeH";
            if(obj.has(_height_info)) {
                height = obj.getInt(_height_info);
                return height;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return height;
    }

    /**
     * Writes the video body's size into imgInfo only when imgInfo does not already give two
     * positive dimensions, the message is VIDEO with an ECVideoMessageBody, and both body
     * dimensions are positive. It replaces imgInfo as a whole with the two UserData keys, which
     * the size readers then find first. For example, a 1280 by 720 body with empty imgInfo leaves
     * imgInfo holding videoWidth 1280 and videoHeight 720.
     */
    public void updateVideoSize() {
        // Each getter parses imgInfo again and resets the shared UserData before doing so.
        if(getVideoWidth() > 0 && getVideoHeight() > 0) {
            return;
        }
        if(type != ECMessage.Type.VIDEO) {
            return;
        }
        if(!(body instanceof ECVideoMessageBody)) {
            return;
        }
        ECVideoMessageBody videoBody = (ECVideoMessageBody) body;
        if(videoBody.getWidth() <= 0 || videoBody.getHeight() <= 0) {
            return;
        }
        // Clears the singleton so that only the two new keys go into the created string.
        UserData userData = UserData.getInstance();
        userData.clear();
        userData.appendUserData("videoWidth", String.valueOf(videoBody.getWidth())).appendUserData("videoHeight", String.valueOf(videoBody.getHeight()));
        imgInfo = userData.create();
    }

    /**
     * Order matters: burn mode is checked before every other marker, so a burn message that also
     * carries a card is reported as burn. Cards are checked before calls, and calls before
     * merged-forward. When nothing matches, parseMessageType decides, and it may return null.
     */
    public UserData.messagType getMessageType() {
	    UserData.messagType type;
	    if(isBurnMessage()) {
			// msgTypeEx serves as an ordinal into UserData.messagType; only BurnMsg_OPEN is kept,
			// and any other constant collapses to BurnMsg.
			type = UserData.messagType.values()[msgTypeEx];
			if (type != null && type == UserData.messagType.BurnMsg_OPEN) {
				return type;
			}
			return UserData.messagType.BurnMsg;
		} else if(isGroupVoteMessage()) {
			return UserData.messagType.GroupVoteMsg;
		} else if(isRichImageMessage()) {
            // 工作圈图片消息
            return UserData.messagType.RICH_IMAGE;
        }else if(isPnShareCardMsg() || isEncodedPnShareCard()) {
	        // 工作圈名片分享
            return UserData.messagType.PublicCardMsg;
        }else if(isPersonalCardMsg() || isEncodedPersonalCard()) {
			// 个人名片
			return UserData.messagType.PersonalCardMsg;
		} else if(isWbssShowMessage()) {
            return UserData.messagType.WBSS_SHOWMSG;
        } else if(isVoiceCall()) {
            return UserData.messagType.VOICE_CALL;
        } else if(isVideoCall()) {
            return UserData.messagType.VIDEO_CALL;
        } else if(isCustomType501() || isEncodedCustomType501()) {
			// 合并转发
			return UserData.messagType.MultiMsg;
		} else if(isApprovalMessage()) {
			// 审批消息
			return UserData.messagType.APPROVE;
		} else {
		    return parseMessageType();
        }
    }

    public boolean isBurnMessage() {
        // The mode is read from the burn_mode key of this message's userData.
        String mode = getBurnMode();
        if(TextUtils.isEmpty(mode)) {
            return false;
        }
        // Only the modes BURN_ON and BURN_UNLOCK count as burn; any other or missing value gives
        // false.
        return "BURN_ON".equals(mode) || "BURN_UNLOCK".equals(mode);
    }



    public String getBurnMode() {
        return parseBurnMode(userData);
    }

    public String parseBurnMode(String userData) {
        // Works on any userData string passed in, not only this message's own.
        return UserData.getInstance().getResultByKey(userData, "com.yuntongxun.rongxin.burn_mode");
    }

	/**
	 * 是否是投票消息
	 */
	private boolean isGroupVoteMessage() {
		// Any non-empty GroupVoting_Url value marks a vote message.
		String groupVoteUrl = getUserDataValue("GroupVoting_Url");
		return !TextUtils.isEmpty(groupVoteUrl);
	}

	public String getUserDataValue(String key) {
	    // Key lookup on this message's userData through the shared UserData helper.
	    return UserData.getInstance().getResultByKey(userData, key);
    }

    /**
     * 是否是圈内图片消息。
     */
    private boolean isRichImageMessage() {
        // Only IMAGE messages whose userData has a non-empty Rich_text value qualify.
        String rich = UserData.getInstance().getResultByKey(userData, "Rich_text");
        if(getType() != ECMessage.Type.IMAGE) {
            return false;
        }
        return !TextUtils.isEmpty(rich);
    }

	private UserData.messagType parseMessageType() {
		// The value must be the exact name of a UserData.messagType constant; absent or unknown
		// names give null.
		String value = UserData.getInstance().getResultByKey(userData, "com.yuntongxun.rongxin.message_type");
		if(!TextUtils.isEmpty(value)) {
			return toMessageType(value);
		}
		return null;
	}

	private static UserData.messagType toMessageType(String value) {
		try {
			// valueOf throws IllegalArgumentException for an unknown name, and that case becomes
			// null; callers check for emptiness first, so a null name never reaches it.
			return Enum.valueOf(UserData.messagType.class, value);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	public boolean isVideoToVoice() {
		UserData.messagType type;
		// The result is true exactly when the message_type value is the string VIDEOTOVOICE; any
		// other name maps to another constant or to null.
		String value = UserData.getInstance().getResultByKey(userData, "com.yuntongxun.rongxin.message_type");
		if(!TextUtils.isEmpty(value)) {
			if (value.equals("VIDEOTOVOICE")) {
				type = UserData.messagType.VIDEOTOVOICE;
			} else {
				type = toMessageType(value);
			}
			return type == UserData.messagType.VIDEOTOVOICE;
		} else {
			return false;
		}
	}

    /**
     * 判断是否是语音会议消息
     */
    public boolean isVoiceCall(){
		// Empty userData returns early, before any key lookup.
		if(TextUtils.isEmpty(userData)){
			return false;
		}
		String value = UserData.getInstance().getResultByKey(userData, "com.yuntongxun.rongxin.message_type");
		if(!TextUtils.isEmpty(value)) {
			return toMessageType(value) == UserData.messagType.VOICE_CALL;
		}
		return false;
    }
    /**
     * 判断是否是视频会议消息
     */
    public boolean isVideoCall(){
        if(TextUtils.isEmpty(userData)){
            return false;
        }
        String value = UserData.getInstance().getResultByKey(userData, "com.yuntongxun.rongxin.message_type");
        if(!TextUtils.isEmpty(value)) {
            return toMessageType(value) == UserData.messagType.VIDEO_CALL;
        }
        return false;
    }

    /**
     * 判断是否是合并转发消息。
     */
    public boolean isCustomType501() {
    	// Substring test, so customtype=501 may appear anywhere in userData.
    	return !TextUtils.isEmpty(userData) && userData.contains("customtype=501");

    }

    public boolean isEncodedCustomType501() {
        boolean is501 = false;
        // For a customtype=300 wrapper, Base64-decodes everything after the first comma and looks
        // for the 501 marker inside. Decoding failures are logged and give false. For example,
        // customtype=300 followed by a comma and Base64 of a string containing customtype=501
        // gives true.
        if(!TextUtils.isEmpty(userData) && userData.contains("customtype=300")) {
            try {
                String _userData = userData.substring(userData.indexOf(",") + 1, userData.length());
                String decodedUserData = new String(Base64.decode(_userData));
                is501 = decodedUserData.contains("customtype=501");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return is501;
    }

    public boolean isSyncDeviceMessage() {
        // Returns false when userData is empty or does not contain customtype=250.
        if(TextUtils.isEmpty(userData)) {
            return false;
        }
        if(!userData.contains("customtype=250")) {
            return false;
        }
        int index = userData.indexOf(",");
        String syncData = userData.substring(index + 1, userData.length());
        try {
            JSONObject obj = new JSONObject(syncData);
            String name = obj.getString("syncDeviceName");
            if("Android".equals(name)) {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return true;
    }

    public boolean isWbssShowMessage() {
        if(TextUtils.isEmpty(userData)) {
            return false;
        }
        String value = UserData.getInstance().getResultByKey(userData, "com.yuntongxun.rongxin.message_type");
        // Compares the message_type value with the name of the WBSS_SHOWMSG constant.
        if(!TextUtils.isEmpty(value) && value.equals(UserData.messagType.WBSS_SHOWMSG.toString())) {
            return true;
        }
        return false;
    }

	public boolean isBellMessage() {
		// Only TXT messages with a text body qualify; the instanceof test also rules out a null
		// body.
		if (this.type == ECMessage.Type.TXT && this.body != null 
				&& this.body instanceof ECTextMessageBody) {
			String msg = ((ECTextMessageBody) this.body).getMessage();
			// A null or empty message gives false; otherwise the first character must have code 7.
			return msg != null && msg.length() > 0 && msg.charAt(0) == 7;
		}
		
		return false;
	}

    public boolean isUpdatePwdMessage() {
        return !TextUtils.isEmpty(userData) && userData.contains("updatePwdPBSIM");

    }

    public boolean isCustomType200(){
        return !TextUtils.isEmpty(userData) && userData.contains("customtype=200");
    }

    public boolean isCustomType300(){
        return !TextUtils.isEmpty(userData) && userData.contains("customtype=300");
    }

    /**
     * 编码后的同步消息是否来自Android设备
     */
    public boolean isEncodedSyncDevice(){
        try {
            // Unwraps up to two layers. The payload after the first comma is Base64-decoded unless
            // it already contains ShareCard, and if the result contains customtype=501, the part
            // after its own first comma is decoded again. The final text must be JSON whose
            // syncDeviceName is Android; a missing key, another name or any exception gives false.
            if (!TextUtils.isEmpty(userData) && userData.contains("customtype=300")) {

                String _userData = userData.substring(userData.indexOf(",") + 1, userData.length());
                if (!_userData.contains("ShareCard")) {
                    _userData = new String(Base64.decode(_userData));
                }
				if (_userData.contains("customtype=501")) {
					_userData = new String(Base64.decode(_userData.substring(_userData.indexOf(",") + 1, _userData.length())));
				}
				JSONObject obj = new JSONObject(_userData);
				if (obj.has("syncDeviceName")) {
					String name = obj.getString("syncDeviceName");
					return "Android".equals(name);
				}
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean isEncodedPnShareCard() {
        boolean isPn = false;
        if(TextUtils.isEmpty(userData)) {
            return isPn;
        }
        try {
            // Requires the marker followed by a comma, then hands the decoded text after the first
            // comma to isPnShareCard.
            if(userData.contains("customtype=300,")) {
                String _userData = userData.substring(userData.indexOf(",") + 1, userData.length());
                String decodedUserData = new String(Base64.decode(_userData));
                isPn = isPnShareCard(decodedUserData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isPn;
    }

    public boolean isPnShareCardMsg() {
        return isPnShareCard(userData);
    }

    public boolean isPnShareCard(String userData) {
        if(TextUtils.isEmpty(userData)) {
            return false;
        }
        boolean isPn = false;
        try {
            // Strips a leading customtype=300 prefix, then expects JSON with a ShareCard object
            // whose type is "2" and which has pn_id. JSON errors, including a missing type, are
            // logged and give false. For example, {"ShareCard":{"type":"2","pn_id":"x"}} gives
            // true.
            if(userData.contains("ShareCard")) {
                if(userData.startsWith("customtype=300,")) {
                    userData = userData.substring(userData.indexOf(",") + 1, userData.length());
                }
                JSONObject object = new JSONObject(userData);
                String tag = "ShareCard";
                if(object.has(tag)) {
                    JSONObject card = object.getJSONObject(tag);
                    tag = "2";
                    isPn = card.getString("type").equals(tag) && card.has("pn_id");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isPn;
    }

	public boolean isEncodedPersonalCard() {
		boolean isPersonalCard = false;
		if(TextUtils.isEmpty(userData)) {
			return isPersonalCard;
		}
		try {
			// Same unwrapping as isEncodedPnShareCard, but the decoded text is tested for a
			// personal card.
			if(userData.contains("customtype=300,")) {
				String _userData = userData.substring(userData.indexOf(",") + 1, userData.length());
				String decodedUserData = new String(Base64.decode(_userData));
				isPersonalCard = isPersonalCard(decodedUserData);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return isPersonalCard;
	}

	public boolean isPersonalCardMsg() {
		return isPersonalCard(userData);
	}

	public boolean isPersonalCard(String userData) {
		if(TextUtils.isEmpty(userData)) {
			return false;
		}
		boolean isPersonalCard = false;
		try {
			// Same shape as isPnShareCard, with type "1" and an account key, but with no prefix
			// stripping; wrapped strings go through isEncodedPersonalCard instead.
			if(userData.contains("ShareCard")) {
				JSONObject object = new JSONObject(userData);
				String tag = "ShareCard";
				if(object.has(tag)) {
					JSONObject card = object.getJSONObject(tag);
					tag = "1";
					isPersonalCard = card.getString("type").equals(tag) && card.has("account");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return isPersonalCard;
	}

	/**
	 * 是否是审批消息
	 */
	public boolean isApprovalMessage() {
		// True only when the IM_Mode value equals APRV.
		String value = UserData.getInstance().getResultByKey(userData, "IM_Mode");
		if(!TextUtils.isEmpty(value) && value.equals("APRV")) {
			return true;
		}
		return false;
	}

	/** 判断是否是群通知消息 */
	public boolean isGroupNotice(){
		if(TextUtils.isEmpty(userData)){
			return false;
		}
		String value = UserData.getInstance().getResultByKey(userData, "com.yuntongxun.rongxin.message_type");
		// Starts from None, so a missing key gives false; an unknown name becomes null, which also
		// gives false.
		UserData.messagType messageType = UserData.messagType.None;
		if (!TextUtils.isEmpty(value)) {
			messageType = toMessageType(value);
		}
		return messageType == UserData.messagType.GROUP_NOTICE;

	}

    /** 判断是否是好友申请消息 */
    public boolean isFriendRequestMessage(){
        // Either of two substrings in userData marks a friend request.
        return !TextUtils.isEmpty(userData) && (userData.contains("addFriend") || userData.contains("friendPBSIM"));

    }

    /**
     * 展示内容
     */
    public String getDisplayText() {
    	// Burn messages hide their content and report only the direction. Merged-forward messages
    	// are reported before the plain type checks. TXT, RICH_TEXT and CMD show text from the
    	// body, other known media types show a fixed tag, and any remaining type gives an empty
    	// string.
    	if(isBurnMessage()) {
			if(direction == ECMessage.Direction.RECEIVE) {
				return "你收到了一条悄悄话";
			}
			return "你发送了一条悄悄话";
		}
    	
    	if(getMessageType() == UserData.messagType.MultiMsg) {
    		return "[聊天记录]";
    	}
        if(type == ECMessage.Type.TXT) {
            return ((ECTextMessageBody) getBody()).getMessage();
        }else if(type == ECMessage.Type.VOICE) {
            return "[语音]";
        }else if(type == ECMessage.Type.VIDEO) {
            return "[视频]";
        }else if(type == ECMessage.Type.IMAGE) {
            return "[图片]";
        }else if(type == ECMessage.Type.LOCATION) {
            return "[位置]";
        }else if(type == ECMessage.Type.FILE) {
            return "[文件]";
        }else if(type == ECMessage.Type.RICH_TEXT) {
            return "[链接] " + ((ECPreviewMessageBody) getBody()).getTitle();
        }else if(type == ECMessage.Type.CMD) {
            return ((ECCmdMessageBody) getBody()).getMessage();
        }

        return "";
    }

    public ECMessage toECMessage() {
        // Mirrors fromECMessage: sessionId becomes the SDK nick name, messageId the SDK session
        // id, and the read field the anonymity flag. A null rowId is sent as -1, and only
        // readStatus 0 marks the message read.
        ECMessage message = ECMessage.createECMessage(type);
        message.setNickName(sessionId);
        message.setUserData(userData);
        message.setTo(receiver);
        message.setBody(body);
        message.setDirection(direction);
        message.setFrom(sender);
        message.setId(rowId != null ? rowId : -1);
        message.setMsgId(msgId);
        message.setMsgTime(serverTime);
        message.setSessionId(messageId);
        message.setVersion(version);
        message.setMsgStatus(status);
        message.setAnonymity(this.read);
        message.setIsRead(readStatus == 0);
        return message;
    }

    /**
     * 转换为 存入云盘 的 消息
     */
    public ECMessage toCloudDiskECMessage(){
        // Same mapping as toECMessage, but the type is always TXT with a fixed text body, and the
        // anonymity flag is not copied.
        ECMessage message = ECMessage.createECMessage(ECMessage.Type.TXT);
        message.setNickName(sessionId);
        message.setUserData(userData);
        message.setTo(receiver);
        ECTextMessageBody body = new ECTextMessageBody();
        body.setMessage("云盘文件");
        message.setBody(body);
        message.setDirection(direction);
        message.setFrom(sender);
        message.setId(rowId != null ? rowId : -1);
        message.setMsgId(msgId);
        message.setMsgTime(serverTime);
        message.setSessionId(messageId);
        message.setVersion(version);
        message.setMsgStatus(status);
        message.setIsRead(readStatus == 0);

        return message;
    }

    public static RXMessage fromECMessage(ECMessage src) {
        // Null input throws IllegalArgumentException instead of returning an empty message.
        if(src == null) {
            throw new IllegalArgumentException("message null");
        }
        RXMessage message = new RXMessage();
        message.setRowId(src.getId());

        message.setServerTime(src.getMsgTime());
        message.setVersion(src.getVersion());
        message.setBody(src.getBody());
        message.setDirection(src.getDirection());
        message.setSender(src.getForm());
        message.setMsgId(src.getMsgId());
        message.setStatus(src.getMsgStatus());
        message.setSessionId(src.getNickName());
        message.setMessageId(src.getSessionId());
        message.setReceiver(src.getTo());
        message.setType(src.getType());
        message.setUserData(src.getUserData());
        // createdTime is the conversion time, not a value from the source; readStatus, msgType,
        // imgInfo and msgTypeEx stay at their defaults.
        message.setCreatedTime(System.currentTimeMillis());
        message.setRead(src.isAnonymity());
        message.setExtra(src.getApsAlert());
        return message;
    }


    public void readFromCursor(Cursor cursor) {
        // Reads a row whose message columns start at index 0.
        readFromCursorAt(cursor, 0);
    }
    /**
     * offset lets the message columns start partway through a wider row; every index below is the
     * offset plus the listed position. Column 16 is not read, and columns 7, 13 to 15, 17 and 19
     * to 21 are read in readBody.
     */
    public void readFromCursorAt(Cursor cursor, int offset) {
        // 0		id
        // 1		msgid
        // 2		type
        // 3		sid
        // 4		sender
        // 5		receiver
        // 6		isread
        // 7		textContent
        // 8		direction
        // 9		msgStatus
        // 10		msgTime
        // 11		createdTime
        // 12		userData
        // 13		msgHttpUrl
        // 14		msgRowData
        // 15		length(voice duration)
        // 17		fileName
        // 18		msgTypeEx
        // 19		imgInfo
        // 20		mbatchIs
        // 21		batchUrl
        rowId = cursor.isNull(offset + 0) ? -1 : cursor.getLong(offset + 0);
        msgId = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);

        // A null type column becomes ordinal 0, meaning the first ECMessage.Type constant, and
        // msgType keeps that same ordinal.
        Integer _type = cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2);
        ECMessage.Type[] types = ECMessage.Type.values();
        msgType = (_type != null ? _type : 0);
        type = types[msgType];

        sid = cursor.isNull(offset + 3) ? 0 : cursor.getInt(offset + 3);
        sender = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        receiver = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        // A null column gives -1, the unknown read state.
        readStatus = cursor.isNull(offset + 6) ? -1 :  cursor.getInt(offset + 6);

        Integer _direction = cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8);
        // direction keeps its previous value when the column is null.
        if(_direction != null) {
            direction = ECMessage.Direction.values()[_direction];
        }

        // Sets messageId, which toECMessage sends as the SDK session id, to the conversation
        // partner. A receiver starting with g or G is treated as a group. Otherwise it is the
        // sender for received messages and the receiver for any other direction. For example,
        // receiver g100 gives g100, and a RECEIVE from a to b gives a.
        if(receiver != null && receiver.toLowerCase().startsWith("g")) {
            /**
             * 群聊消息，sessionId配置成群组id。
             */
            messageId = this.receiver;
        }else if(direction == ECMessage.Direction.RECEIVE) {
            /**
             * sessionId 为消息发送者。
             */
            messageId = this.sender;
        }else{
            /**
             * 否则当某个消息为发送消息的时候
             * sessionId即时别人的消息。
             */
            messageId = this.receiver;
        }
        // userData has to be loaded before readBody, whose FILE branch tests it and may rewrite
        // it.
        userData = cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12);

        // readBody also sets type again to match the body it builds.
        readBody(this, cursor, offset);

        // A null status column leaves status unchanged.
        Integer _state = cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9);
        if(_state != null) {
            status = ECMessage.MessageStatus.values()[_state];
        }

        // Both times are stored as text and parsed; a null or non-numeric value gives -1.
        String _serverTime = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
        serverTime = BackwardSupportUtil.parseLong(_serverTime, -1L);
        String _createdTime = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
        createdTime = BackwardSupportUtil.parseLong(_createdTime, -1L);
        // A null column gives 0, the default extended type.
        Integer msgTypeId = cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18);
        msgTypeEx = msgTypeId != null ? msgTypeId : 0;
    }

    /**
     * 解析消息body。
     */
    private void readBody(RXMessage message, Cursor cursor, int offset) {
        // Picks the body class from msgType and sets type to match. Column 7 holds text, 13 the
        // remote url, 14 the local path, 15 the length or duration, 17 the image file name, 19
        // imgInfo, 20 the HD flag and 21 the HD url.
        if(msgType == Type.TXT.ordinal()) {
            message.setType(Type.TXT);
            String text = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
            ECTextMessageBody body = new ECTextMessageBody(text);
            body.setMessage(text);
            message.setBody(body);
        } else if(msgType == Type.RICH_TEXT.ordinal()) {
            // For rich text, the text column holds the preview data that parsePreviewBody turns
            // into a body, and the two url columns then fill its urls.
            String text = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
            // 自定义富文本
            message.setType(Type.RICH_TEXT);
            ECPreviewMessageBody body = message.parsePreviewBody(text);
            String localPath = cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13);
            String thumbnailPath = cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14);
            body.setThumbnailFileUrl(localPath);
            body.setLocalUrl(thumbnailPath);
            body.setRemoteUrl(localPath);
            message.setBody(body);
        } else {
            String remoteUrl = cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13);
            String localUrl = cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14);
            if(msgType == Type.VOICE.ordinal()) {
                message.setType(Type.VOICE);
                int duration = cursor.isNull(offset + 15) ? 0 : cursor.getInt(offset + 15);
                // A stored local path is preferred, and the body is built from that file;
                // otherwise it is built from the remote url. remoteUrl is set afterwards in both
                // cases.
                ECVoiceMessageBody body = localUrl == null ? new ECVoiceMessageBody(remoteUrl) : new ECVoiceMessageBody(new File(localUrl), 0);
                body.setRemoteUrl(remoteUrl);
                message.setBody(body);
                body.setDuration(duration);
            }else if(msgType == Type.IMAGE.ordinal() || msgType == Type.FILE.ordinal() || msgType == Type.VIDEO.ordinal()) {
                ECFileMessageBody body = new ECFileMessageBody();
                if(msgType == Type.FILE.ordinal()) {
                    message.setType(ECMessage.Type.FILE);
                    int length = cursor.isNull(offset + 15) ? 0 : cursor.getInt(offset + 15);
                    body.setLength(length);
                    // For merged-forward FILE messages, userData is rewritten to customtype=501
                    // followed by the decoded content so later checks still match; these branches
                    // set no file name.
                    if (isCustomType501()) {
                        // 合并转发图片或者文件设置userData
                        try {
                            // Decodes the text after the first comma and puts the 501 prefix back
                            // in front of it.
                            String userData = message.getUserData().substring(message.getUserData().indexOf(",") + 1, message.getUserData().length());
                            String decodedUserData = new String(Base64.decode(userData));
                            message.setUserData("customtype=501," + decodedUserData);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (isEncodedCustomType501()){
                        //合并转发图片或者文件设置userData
                        try {
                            String userData = message.getUserData().substring(message.getUserData().indexOf(",") + 1, message.getUserData().length());
                            String decodedUserData = new String(Base64.decode(userData));
                            // A 300 wrapper around a 501 string carries two Base64 layers, and
                            // both are removed here.
                            if (decodedUserData.contains("customtype=501,")) {
                                decodedUserData = new String(Base64.decode(decodedUserData.substring(decodedUserData.indexOf(",") + 1, decodedUserData.length())));
                            }
                            message.setUserData("customtype=501," + decodedUserData);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // File name search order: FileTransferHelper for customtype=300; otherwise
                        // fileName from JSON userData, trying Base64 first and then raw text; then
                        // the signature from parseUserData; then the last path segment of the
                        // remote url for received messages or of the local path for others.
                        String fileName;
                        if(isCustomType300()) {
                            fileName = FileTransferHelper.getInstance().parseFileName(message.getUserData());
                        } else {
                            // 检测是否是Base64
                            JSONObject obj;
                            try {
                                String fileDataString = new String(Base64.decode(message.getUserData()));
                                obj = new JSONObject(fileDataString);
                                // Empty means no name has been found yet; it is overwritten below
                                // if the JSON has fileName.
                                fileName = "";
                            } catch (Exception e) {
                                try {
                                    obj = new JSONObject(message.getUserData());
                                    fileName = "";
                                } catch (JSONException e1) {
                                    e.printStackTrace();
                                    // 设置一个默认的fileName
                                    fileName = "未知文件";
                                    obj = null;
                                }
                            }
                            if(obj != null && obj.has("fileName")) {
                                try {
                                    fileName = obj.getString("fileName");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // 解析文件名称
                        if(TextUtil.isEmpty(fileName)) {
                            String userData = message.getUserData();
                            YHUserData yhUserData = IMChattingHelper.getInstance().parseUserData(userData);
                            if(yhUserData != null) {
                                fileName = yhUserData.getSignature();
                            }
                        }
                        // 仍然没找到文件名称设置一个默认的
                        if(TextUtils.isEmpty(fileName)) {
                            if(message.getDirection() == ECMessage.Direction.RECEIVE) {
                                // For example, a remote url ending in /abc/report.pdf gives
                                // report.pdf; a url with no slash is kept whole because
                                // lastIndexOf returns -1.
                                fileName = TextUtils.isEmpty(fileName) ? (remoteUrl != null ? remoteUrl.substring(remoteUrl.lastIndexOf("/") + 1) : null) : fileName;
                            } else {
                                fileName = TextUtils.isEmpty(fileName) ? (localUrl != null ? localUrl.substring(localUrl.lastIndexOf("/") + 1) : null) : fileName;
                            }
                        }

                        body.setFileName(fileName);
                    }
                }else if(msgType == Type.IMAGE.ordinal()) {
                    // Replaces the generic file body, so the FILE-only setup above does not apply
                    // to images.
                    body = new ECImageMessageBody();
                    // The thumbnail url is the remote url with every _sd removed and _thum
                    // appended, so x/a_sd.jpg becomes x/a.jpg_thum.
                    if(!TextUtil.isEmpty(remoteUrl)) {
                        ((ECImageMessageBody)body).setThumbnailFileUrl(remoteUrl.replace("_sd", "") + "_thum");
                    }
                    message.setType(Type.IMAGE);
                    // A null imgInfo becomes empty text for images and videos.
                    imgInfo = cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19);

                    if(imgInfo == null) {
                        imgInfo = "";
                    }
                    String _file_name = cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17);
                    ((ECImageMessageBody)body).setFileName(_file_name);

                    // Only the value 1 marks an HD picture; a null column or any other value does
                    // not.
                    int mIsHPic = cursor.isNull(offset + 20) ? 0 : cursor.getInt(offset + 20);
                    ((ECImageMessageBody)body).setIsHPicture(mIsHPic == 1 ? true : false);
                    String mHDPicUrl = cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21);
                    ((ECImageMessageBody)body).sethDImageURL(mHDPicUrl);

                    int length = cursor.isNull(offset + 15) ? 0 : cursor.getInt(offset + 15);
                    ((ECImageMessageBody)body).setLength(length);

                } else if(msgType == Type.VIDEO.ordinal()) {
                    // imgInfo must be loaded before getVideoWidth and getVideoHeight below,
                    // because both read it.
                    imgInfo = cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19);
                    if(imgInfo == null) {
                        imgInfo = "";
                    }
                    // The video thumbnail url is the remote url with _thum appended, without the
                    // _sd removal used for images.
                    body = new ECVideoMessageBody();
                    ((ECVideoMessageBody)body).setThumbnailUrl(remoteUrl + "_thum");
                    ((ECVideoMessageBody)body).setWidth(getVideoWidth());
                    ((ECVideoMessageBody)body).setHeight(getVideoHeight());
                    int length = cursor.isNull(offset + 15) ? 0 : cursor.getInt(offset + 15);
                    ((ECVideoMessageBody)body).setLength(length);

                    message.setType(ECMessage.Type.VIDEO);
                }

                // Runs for every IMAGE, FILE and VIDEO body after its own setup.
                body.setLocalUrl(localUrl);
                body.setRemoteUrl(remoteUrl);

                message.setBody(body);
            }else if(msgType == Type.LOCATION.ordinal()) {
                // Location data is JSON in the text column, with lon, lat and title; a missing key
                // or bad JSON is logged, and no body is set.
                String text = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
                message.setType(ECMessage.Type.LOCATION);
                try {
                    JSONObject object = new JSONObject(text);
                    String lon = object.getString("lon");
                    String lat = object.getString("lat");
                    ECLocationMessageBody body = new ECLocationMessageBody(Double.parseDouble(lat), Double.parseDouble(lon));
                    body.setLocalUrl(localUrl);
                    body.setTitle(object.getString("title"));
                    message.setBody(body);
                } catch (JSONException e) {
                    LogUtil.e("ECMessageDao", e.getLocalizedMessage());
                }
            }else{
                /**
                 * 	其他消息默认当做文本消息来展示
                 */
                message.setType(ECMessage.Type.TXT);
                // Any other ordinal is shown as a TXT message with a fixed upgrade notice.
                message.setBody(new ECTextMessageBody("当前版本暂不支持此消息，请升级版本查看"));
            }
        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The inherited fields go first. The write order here must match readFromParcel field for
        // field, and imgInfo is not included.
        super.writeToParcel(dest, flags);
        dest.writeLong(rowId);
        dest.writeString(this.msgId);
        dest.writeInt(this.msgType);
        dest.writeInt(this.sid);
        dest.writeString(this.sender);
        dest.writeString(this.receiver);
        dest.writeInt(this.readStatus);
        dest.writeString(this.text);
        dest.writeInt(this.boxType);
        dest.writeInt(this.state);
        dest.writeLong(this.serverTime);
        dest.writeLong(this.createdTime);
        dest.writeString(this.userData);
        dest.writeString(this.url);
        dest.writeString(this.localPath);
        dest.writeInt(this.duration);
        dest.writeInt(this.version);
        dest.writeString(this.remark);
        dest.writeInt(this.msgTypeEx);
        dest.writeString(this.extraInfo);
    }

    @Override
    public void readFromParcel(Parcel dest) {
        // Reads in the same order writeToParcel writes, starting with the inherited fields.
        super.readFromParcel(dest);
        rowId = dest.readLong();
        msgId = dest.readString();
        msgType = dest.readInt();
        sid = dest.readInt();
        sender = dest.readString();
        receiver = dest.readString();
        readStatus = dest.readInt();
        text = dest.readString();
        boxType = dest.readInt();
        state = dest.readInt();
        serverTime = dest.readLong();
        createdTime = dest.readLong();
        userData = dest.readString();
        url = dest.readString();
        localPath = dest.readString();
        duration = dest.readInt();
        version = dest.readInt();
        remark = dest.readString();
        msgTypeEx = dest.readInt();
        extraInfo = dest.readString();
    }

    /**
     * Parcel factory that rebuilds messages through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<RXMessage> CREATOR = new Parcelable.Creator<RXMessage>() {
        public RXMessage createFromParcel(Parcel source) {return new RXMessage(source); }

        public RXMessage[] newArray(int size) {
            return new RXMessage[size];
        }
    };

    public RXMessage cloneMessage() {
        RXMessage message = null;
        try {
            // The result is null when super.clone throws.
            message = (RXMessage) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return message;
    }

    @Override
    public String toString() {
        // Debug text built from this class's own fields; inherited fields such as type and body
        // are not included.
        return "RXMessage{" +
                "id=" + rowId +
                ", msgid='" + msgId + '\'' +
                ", msgType=" + msgType +
                ", sid=" + sid +
                ", sender='" + sender + '\'' +
                ", receiver='" + receiver + '\'' +
                ", isRead=" + readStatus +
                ", text='" + text + '\'' +
                ", boxType=" + boxType +
                ", state=" + state +
                ", serverTime=" + serverTime +
                ", createdTime=" + createdTime +
                ", userData='" + userData + '\'' +
                ", url='" + url + '\'' +
                ", localPath='" + localPath + '\'' +
                ", duration=" + duration +
                ", version=" + version +
                ", remark='" + remark + '\'' +
                ", msgTypeEx=" + msgTypeEx +
                ", imgInfo='" + imgInfo + '\'' +
                '}';
    }
}
