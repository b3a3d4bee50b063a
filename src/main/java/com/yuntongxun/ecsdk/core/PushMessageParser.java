/*
 * Turns one push notification, given as a JSON string, into an ECMessage for the SDK. parse has to
 * run first: it copies the flat JSON keys into the public fields and Base64-decodes the content,
 * domain and extOpts values along the way. toECMessage then reads those fields and picks a body
 * class from the numeric msgType. It fills that body from the decoded extOpts or domain JSON and
 * sets the time, direction and session id from the fields and the current user held by
 * UserAgentManager. getType holds the msgType mapping, and parseCallType and decodeBase64 are
 * helpers for the call and decoding steps.
 */
package com.yuntongxun.ecsdk.core;

import android.util.Base64;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.core.util.CodecUtil;
import com.yuntongxun.ecsdk.core.util.StringUtils;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.setup.MediaConfig;
import com.yuntongxun.ecsdk.core.setup.UserAgentManager;
import com.yuntongxun.ecsdk.im.ECCallMessageBody;
import com.yuntongxun.ecsdk.im.ECCmdMessageBody;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECImageMessageBody;
import com.yuntongxun.ecsdk.im.ECPreviewMessageBody;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.im.ECUserStateMessageBody;
import com.yuntongxun.ecsdk.im.ECVideoMessageBody;
import com.yuntongxun.ecsdk.im.ECVoiceMessageBody;
import com.yuntongxun.ecsdk.im.friend.ECFriendMessageBody;
import com.yuntongxun.ecsdk.im.friend.FriendInner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An instance holds one parsed payload in mutable public fields. A second parse call only
 * overwrites msgId, rawJson and the fields whose keys appear in the new JSON, so other values
 * carry over from the earlier payload.
 */
public final class PushMessageParser {
    /**
     * Holds the decoded msgContent, which stays null when the key is absent or decoding fails. For
     * robot senders of text types it holds a JSON object rather than plain text.
     */
    public String content;
    public String crc;
    /**
     * Holds the decoded msgDomain. toECMessage reads it as JSON for friend notices and call types,
     * and also passes it on unchanged as the message's user data.
     */
    public String domain;
    public String fileName;
    public String fileUrl;
    public String picData;
    public String msgId;
    public String sender;
    public String senderNick;
    public String receiver;
    public int version;
    /**
     * Stays 0 when the JSON has no msgDateCreated key; toECMessage then substitutes the current
     * time.
     */
    public long dateCreated;
    public long fileSize;
    public int msgType;
    /**
     * Holds the decoded extOpts, a JSON object of per-type options such as flags, image or video
     * sizes, and preview fields.
     */
    public String extOpts;
    public int mcmEvent;
    /**
     * Keeps the input string of the last parse call whose input was not empty.
     */
    public String rawJson;

    /**
     * Each key is read only when present. A null or empty string returns before anything,
     * including rawJson, is changed. Malformed JSON, or a non-integer version, msgType or
     * mcmEvent, makes the org.json calls throw JSONException, which can happen after some fields
     * are already set.
     */
    public final void parse(String json) throws JSONException {
        if (StringUtils.isNullOrEmpty(json)) {
            return;
        }
        this.rawJson = json;
        JSONObject jsonObject = new JSONObject(json);
        if (jsonObject.has("msgDateCreated")) {
            // A creation time that is missing from the string, or not positive, falls back to
            // StringUtils.currentTime(), so a message that has the key always ends up with a positive time.
            this.dateCreated = StringUtils.parseLong(jsonObject.getString("msgDateCreated"), StringUtils.currentTime());
            if (this.dateCreated <= 0) {
                this.dateCreated = StringUtils.currentTime();
            }
        }
        if (jsonObject.has("version")) {
            this.version = jsonObject.getInt("version");
        }
        if (jsonObject.has("msgType")) {
            this.msgType = jsonObject.getInt("msgType");
        }
        // dateCreated and version are read above because msgId is built from them. With msgId
        // "abc" and msgDateCreated "1700" the id is "1700|abc"; without msgDateCreated, a fresh
        // instance still has dateCreated 0, giving "0|abc". Without msgId the id is the CodecUtil
        // digest of the version's decimal bytes, a bar, and the version, so payloads that share a
        // version and lack msgId get the same id.
        this.msgId = jsonObject.has("msgId") ? this.dateCreated + "|" + jsonObject.getString("msgId") : CodecUtil.digest(String.valueOf(this.version).getBytes()) + "|" + this.version;
        if (jsonObject.has("msgContent")) {
            // decodeBase64 returns null when decoding fails, so content can be null even when the
            // key exists.
            this.content = decodeBase64(jsonObject.getString("msgContent"));
        }
        if (jsonObject.has("msgSender")) {
            this.sender = jsonObject.getString("msgSender");
        }
        if (jsonObject.has("msgSenderNick")) {
            this.senderNick = jsonObject.getString("msgSenderNick");
        }
        if (jsonObject.has("msgReceiver")) {
            this.receiver = jsonObject.getString("msgReceiver");
            String lang = UserAgentManager.getUid();
            // The receiver is passed through StringUtils.defaultIfEmpty together with the current uid before it
            // is stored.
            this.receiver = StringUtils.defaultIfEmpty(this.receiver, lang);
        }
        if (jsonObject.has("msgFileName")) {
            this.fileName = jsonObject.getString("msgFileName");
        }
        if (jsonObject.has("msgFileUrl")) {
            this.fileUrl = jsonObject.getString("msgFileUrl");
        }
        if (jsonObject.has("msgFileSize")) {
            // Passes 0 as the fallback to StringUtils.parseLong, so an unreadable size string
            // leaves fileSize at 0.
            this.fileSize = StringUtils.parseLong(jsonObject.getString("msgFileSize"), 0L);
        }
        if (jsonObject.has("msgPicData")) {
            this.picData = jsonObject.getString("msgPicData");
        }
        if (jsonObject.has("msgDomain")) {
            this.domain = decodeBase64(jsonObject.getString("msgDomain"));
        }
        // Runs only after both msgFileName and msgFileUrl are read, so a missing or empty file
        // name can be taken from the URL through StringUtils.getFileName.
        if (StringUtils.isNullOrEmpty(this.fileName) && !StringUtils.isNullOrEmpty(this.fileUrl)) {
            this.fileName = StringUtils.getFileName(this.fileUrl);
        }
        if (jsonObject.has("msgCrc")) {
            this.crc = jsonObject.getString("msgCrc");
        }
        if (jsonObject.has("mcmEvent")) {
            this.mcmEvent = jsonObject.getInt("mcmEvent");
        }
        if (jsonObject.has("extOpts")) {
            this.extOpts = decodeBase64(jsonObject.getString("extOpts"));
        }
    }

    /**
     * Maps callType 1 to VIDEO and every other case to VOICE. That covers callType 0 or any other
     * number, a null or empty domain, a domain without callType, and a domain that is not valid
     * JSON, whose stack trace is printed.
     */
    private static ECCallMessageBody.CallType parseCallType(String domain) {
        if (!StringUtils.isNullOrEmpty(domain)) {
            try {
                JSONObject object = new JSONObject(domain);
                if (object.has("callType")) {
                    int callType = object.getInt("callType");
                    return callType == 0 ? ECCallMessageBody.CallType.VOICE : callType == 1 ? ECCallMessageBody.CallType.VIDEO : ECCallMessageBody.CallType.VOICE;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ECCallMessageBody.CallType.VOICE;
    }

    /**
     * Codes 1 and 11 both give TXT, and 6 and 7 both give FILE. Any code not listed, including 0
     * from a payload without msgType, gives NONE. toECMessage tests msgType numbers directly, so
     * its branches must stay in step with this mapping.
     */
    public final ECMessage.Type getType() {
        switch (this.msgType) {
            case 1:
            case 11:
                return ECMessage.Type.TXT;
            case 2:
                return ECMessage.Type.VOICE;
            case 3:
                return ECMessage.Type.VIDEO;
            case 4:
                return ECMessage.Type.IMAGE;
            case 5:
                return ECMessage.Type.LOCATION;
            case 6:
            case 7:
                return ECMessage.Type.FILE;
            case 8:
                return ECMessage.Type.RICH_TEXT;
            case 10:
                return ECMessage.Type.CALL;
            case 12:
                return ECMessage.Type.STATE;
            case 26:
                return ECMessage.Type.CMD;
            case 100:
                return ECMessage.Type.FRIEND;
            default:
                return ECMessage.Type.NONE;
        }
    }

    /**
     * Returns a new ECMessage built from the parsed fields. JSONExceptions from reading extOpts or
     * domain are caught inside. A bad key therefore only drops the options read after it in the
     * same block, and the message is still returned.
     */
    public final ECMessage toECMessage() {
        ECMessage.Type type = ECMessage.Type.TXT;
        ECMessage message = ECMessage.createECMessage(type);
        // The message is created as TXT and retyped through getType; the body chosen below has to
        // match that type.
        message.setType(getType());
        if (!StringUtils.isNullOrEmpty(this.extOpts)) {
            try {
                JSONObject object = new JSONObject(this.extOpts);
                // apsalert is read for every message type. Unparseable extOpts is only logged at
                // debug level here and is parsed again by the type-specific blocks.
                if (object.has("apsalert")) {
                    message.setApsAlert(object.getString("apsalert"));
                }
            } catch (JSONException e) {
                Logger2.d("ECPushMsgInner", "can not found apsalert key");
            }
        }
        boolean isHPicture = false;
        // Codes 1 and 11 go to the text branch at the bottom. Every other code is dispatched by
        // its exact number before the media check.
        if (this.msgType != 1 && this.msgType != 11) {
            if (this.msgType == 26) {
                // Command bodies keep the decoded content. Each flag is true only for the integer
                // 1: "isSave":1 gives true, while "isSave":2 or 0 gives false.
                ECCmdMessageBody body = new ECCmdMessageBody(this.content);
                if (!StringUtils.isNullOrEmpty(this.extOpts)) {
                    try {
                        JSONObject object = new JSONObject(this.extOpts);
                        if (object.has("isSave")) {
                            body.setIsSave(object.getInt("isSave") == 1);
                        }
                        if (object.has("isHint")) {
                            body.setIsHint(object.getInt("isHint") == 1);
                        }
                        if (object.has("isSyncMsg")) {
                            body.setIsSyncMsg(object.getInt("isSyncMsg") == 1);
                        }
                        if (object.has("isOfflinePush")) {
                            // isOfflinePush is converted by ECCmdMessageBody.parserRule. The same
                            // four flag keys are read the same way for the image, file, voice,
                            // video and text bodies below.
                            body.setOfflineRule(ECCmdMessageBody.parserRule(object.getInt("isOfflinePush")));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                message.setBody(body);
            } else if (this.msgType == 100) {
                // Friend notices take their fields from the decoded domain, not from content or
                // extOpts. With an empty domain the body gets no inner at all.
                ECFriendMessageBody friendBody = new ECFriendMessageBody();
                String jsonStr = this.domain;
                if (!StringUtils.isNullOrEmpty(jsonStr)) {
                    JSONObject object = null;
                    FriendInner inner = new FriendInner();
                    try {
                        object = new JSONObject(jsonStr);
                        if (object.has("avatar")) {
                            inner.setAvatar(object.getString("avatar"));
                        }
                        if (object.has("dealState")) {
                            inner.setDealState(object.getString("dealState"));
                        }
                        if (object.has("friendAcc")) {
                            inner.setFriendAcc(object.getString("friendAcc"));
                        }
                        if (object.has("source")) {
                            inner.setSource(object.getString("source"));
                        }
                        if (object.has("msg")) {
                            inner.setMsg(object.getString("msg"));
                        }
                        if (object.has("subType")) {
                            String subType = object.getString("subType");
                            // subType strings "0" to "4" map in order to ADD_FRIEND, IS_FRIENDLY,
                            // AGREE_ADD_FRIEND, REFUSE_ADD_FRIEND and DELETE_FRIEND. Any other
                            // string, such as "5", gives NONE.
                            inner.setSubType("0".equals(subType) ? ECFriendMessageBody.FriendNoticeType.ADD_FRIEND : "1".equals(subType) ? ECFriendMessageBody.FriendNoticeType.IS_FRIENDLY : "2".equals(subType) ? ECFriendMessageBody.FriendNoticeType.AGREE_ADD_FRIEND : "3".equals(subType) ? ECFriendMessageBody.FriendNoticeType.REFUSE_ADD_FRIEND : "4".equals(subType) ? ECFriendMessageBody.FriendNoticeType.DELETE_FRIEND : ECFriendMessageBody.FriendNoticeType.NONE);
                        }
                        if (object.has("nickName")) {
                            inner.setNickName(object.getString("nickName"));
                        }
                        if (object.has("remarkName")) {
                            inner.setRemarkName(object.getString("remarkName"));
                        }
                    } catch (JSONException e) {
                        Logger2.e("ECPushMsgInner", "setInnerForFriendMsg found error");
                    } finally {
                        // Runs in finally so that the inner is attached even when a later key
                        // throws, keeping the values read before the failure.
                        friendBody.setInner(inner);
                    }
                }
                message.setBody(friendBody);
            } else if (this.msgType == 5) {
                message.setBody(MessageConverter.parseLocation(this.content));
            } else if (this.msgType == 12) {
                ECUserStateMessageBody userStateBody = new ECUserStateMessageBody(this.content);
                message.setBody(userStateBody);
            } else if (this.msgType == 10) {
                ECCallMessageBody callBody = new ECCallMessageBody(this.content);
                // The call type is read from domain only when MediaConfig.isMediaSupported() is
                // true; otherwise setCallType is never called.
                if (MediaConfig.isMediaSupported()) {
                    callBody.setCallType(parseCallType(this.domain));
                }
                message.setBody(callBody);
            } else if (MessageConverter.isMediaType(message.getType())) {
                String remoteUrl = StringUtils.nullToEmpty(this.fileUrl);
                // A relative path gets the LVS server and a slash in front, so "f/a.amr" becomes
                // server + "/f/a.amr". Because of the "http" prefix test, https URLs are also left
                // as they are, and an empty URL stays empty.
                if (!StringUtils.isNullOrEmpty(remoteUrl) && !remoteUrl.startsWith("http")) {
                    remoteUrl = UserAgentManager.getLvsServer() + "/" + remoteUrl;
                }
                ECFileMessageBody fileBody = new ECFileMessageBody();
                // Only code 7 marks the file as uncompressed. Code 7 then keeps this plain file
                // body, since none of the subtype branches below match it.
                fileBody.setIsCompress(this.msgType != 7);
                if (this.msgType == 4) {
                    ECImageMessageBody imageBody = new ECImageMessageBody();
                    if (!StringUtils.isNullOrEmpty(this.extOpts)) {
                        try {
                            JSONObject object = new JSONObject(this.extOpts);
                            // A size without a decimal point is parsed whole. With a point, the
                            // integer part is used only when the split gives exactly two pieces:
                            // "480.5" gives 480, while "1.2.3" leaves the value unset. Width
                            // follows the same rule.
                            if (object.has("sizeH")) {
                                String sizeH = object.getString("sizeH");
                                if (sizeH == null || !sizeH.contains(".")) {
                                    imageBody.setHeight(Integer.parseInt(sizeH));
                                } else {
                                    String[] strings = sizeH.split("\\.");
                                    if (strings != null && strings.length == 2) {
                                        imageBody.setHeight(Integer.parseInt(strings[0]));
                                    }
                                }
                            }
                            if (object.has("sizeW")) {
                                String sizeW = object.getString("sizeW");
                                if (sizeW == null || !sizeW.contains(".")) {
                                    imageBody.setWidth(Integer.parseInt(sizeW));
                                } else {
                                    String[] weigths = sizeW.split("\\.");
                                    if (weigths != null && weigths.length == 2) {
                                        imageBody.setWidth(Integer.parseInt(weigths[0]));
                                    }
                                }
                            }
                            if (object.has("isHD")) {
                                // isHD is read as a string and parsed; any value above 0 marks the
                                // image HD, so "1" is HD and "0" is not.
                                imageBody.setIsHPicture(Integer.parseInt(object.getString("isHD")) > 0);
                            }
                            if (object.has("isSave")) {
                                imageBody.setIsSave(object.getInt("isSave") == 1);
                            }
                            if (object.has("isHint")) {
                                imageBody.setIsHint(object.getInt("isHint") == 1);
                            }
                            if (object.has("isSyncMsg")) {
                                imageBody.setIsSyncMsg(object.getInt("isSyncMsg") == 1);
                            }
                            if (object.has("isOfflinePush")) {
                                imageBody.setOfflineRule(ECCmdMessageBody.parserRule(object.getInt("isOfflinePush")));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // A URL ending in "_thum" is the thumbnail, and the substring drops those 5
                    // characters. For example "img/a.jpg_thum" is stored as the thumbnail, leaving
                    // "img/a.jpg" as the main URL.
                    if (!StringUtils.isNullOrEmpty(remoteUrl) && remoteUrl.endsWith("_thum")) {
                        imageBody.setThumbnailFileUrl(remoteUrl);
                        remoteUrl = remoteUrl.substring(0, remoteUrl.length() - 5);
                    }
                    // For HD images the stripped URL becomes the HD URL and the remote URL gets
                    // "_sd" added, so "img/a.jpg" becomes "img/a.jpg_sd". isHPicture then keeps
                    // the shared setRemoteUrl below from overwriting it.
                    isHPicture = imageBody.isHPicture();
                    if (isHPicture) {
                        imageBody.sethDImageURL(remoteUrl);
                        imageBody.setRemoteUrl(imageBody.gethDImageURL() + "_sd");
                    }
                    fileBody = imageBody;
                } else if (this.msgType == 6) {
                    if (!StringUtils.isNullOrEmpty(this.extOpts)) {
                        try {
                            JSONObject object = new JSONObject(this.extOpts);
                            if (object.has("originFileLen")) {
                                fileBody.setOriginFileLength(Long.parseLong(object.getString("originFileLen")));
                            }
                            if (object.has("isSave")) {
                                fileBody.setIsSave(object.getInt("isSave") == 1);
                            }
                            if (object.has("isHint")) {
                                fileBody.setIsHint(object.getInt("isHint") == 1);
                            }
                            if (object.has("isSyncMsg")) {
                                fileBody.setIsSyncMsg(object.getInt("isSyncMsg") == 1);
                            }
                            if (object.has("isOfflinePush")) {
                                fileBody.setOfflineRule(ECCmdMessageBody.parserRule(object.getInt("isOfflinePush")));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (this.msgType == 8) {
                    ECPreviewMessageBody previewBody = new ECPreviewMessageBody();
                    if (!StringUtils.isNullOrEmpty(this.extOpts)) {
                        try {
                            JSONObject object = new JSONObject(this.extOpts);
                            if (object.has("title")) {
                                previewBody.setTitle(object.getString("title"));
                            }
                            if (object.has("desc")) {
                                previewBody.setDescContent(object.getString("desc"));
                            }
                            if (object.has("url")) {
                                previewBody.setUrl(object.getString("url"));
                            }
                            // Preview thumbnail handling sits inside the try, so it only happens
                            // when extOpts is present and parses.
                            if (!StringUtils.isNullOrEmpty(remoteUrl) && remoteUrl.endsWith("_thum")) {
                                previewBody.setThumbnailFileUrl(remoteUrl);
                                remoteUrl = remoteUrl.substring(0, remoteUrl.length() - 5);
                            }
                            // getString throws when imgPath is missing, which skips the
                            // replacement and leaves remoteUrl as already stripped. Otherwise
                            // imgPath replaces remoteUrl when remoteUrl is empty or imgPath starts
                            // with "http".
                            String imgPath = object.getString("imgPath");
                            if (StringUtils.isNullOrEmpty(remoteUrl)) {
                                remoteUrl = imgPath;
                            } else if (!StringUtils.isNullOrEmpty(imgPath) && imgPath.startsWith("http")) {
                                remoteUrl = imgPath;
                            }
                        } catch (JSONException e) {
                            Logger2.e("ECPushMsgInner", e, "get JSONException on parse ECPreviewMessageBody");
                        }
                    }
                    fileBody = previewBody;
                } else if (this.msgType == 2) {
                    // The voice body gets remoteUrl in its constructor and again through the
                    // shared setRemoteUrl below.
                    ECVoiceMessageBody voiceBody = new ECVoiceMessageBody(remoteUrl);
                    if (!StringUtils.isNullOrEmpty(this.extOpts)) {
                        try {
                            JSONObject object = new JSONObject(this.extOpts);
                            if (object.has("isSave")) {
                                voiceBody.setIsSave(object.getInt("isSave") == 1);
                            }
                            if (object.has("isHint")) {
                                voiceBody.setIsHint(object.getInt("isHint") == 1);
                            }
                            if (object.has("isSyncMsg")) {
                                voiceBody.setIsSyncMsg(object.getInt("isSyncMsg") == 1);
                            }
                            if (object.has("isOfflinePush")) {
                                voiceBody.setOfflineRule(ECCmdMessageBody.parserRule(object.getInt("isOfflinePush")));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    fileBody = voiceBody;
                } else if (this.msgType == 3) {
                    ECVideoMessageBody videoBody = new ECVideoMessageBody();
                    if (!StringUtils.isNullOrEmpty(this.extOpts)) {
                        try {
                            JSONObject object = new JSONObject(this.extOpts);
                            if (object.has("sizeH")) {
                                // Video sizes are read as numbers, and a decimal value keeps its
                                // integer part.
                                videoBody.setHeight((int) object.getDouble("sizeH"));
                            }
                            if (object.has("sizeW")) {
                                videoBody.setWidth((int) object.getDouble("sizeW"));
                            }
                            if (object.has("isSave")) {
                                videoBody.setIsSave(object.getInt("isSave") == 1);
                            }
                            if (object.has("isHint")) {
                                videoBody.setIsHint(object.getInt("isHint") == 1);
                            }
                            if (object.has("isSyncMsg")) {
                                videoBody.setIsSyncMsg(object.getInt("isSyncMsg") == 1);
                            }
                            if (object.has("isOfflinePush")) {
                                videoBody.setOfflineRule(ECCmdMessageBody.parserRule(object.getInt("isOfflinePush")));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Videos always end up with a thumbnail URL: either the given "_thum" URL, or
                    // the media URL with "_thum" added, so "v/a.mp4" gets "v/a.mp4_thum".
                    if (!StringUtils.isNullOrEmpty(remoteUrl) && remoteUrl.endsWith("_thum")) {
                        videoBody.setThumbnailUrl(remoteUrl);
                        remoteUrl = remoteUrl.substring(0, remoteUrl.length() - 5);
                    } else {
                        videoBody.setThumbnailUrl(remoteUrl + "_thum");
                    }
                    fileBody = videoBody;
                }
                if (!isHPicture) {
                    fileBody.setRemoteUrl(remoteUrl);
                }
                // Length, file name and extension come from the top-level fields for every media
                // subtype, and each body starts as not downloaded.
                fileBody.setLength(this.fileSize);
                fileBody.setFileName(this.fileName);
                fileBody.setDownloaded(false);
                String fileExt = StringUtils.getFileExtension(this.fileName);
                // An extension taken from a thumbnail-style name loses "_thum", so "jpg_thum"
                // becomes "jpg"; replace removes every occurrence.
                if (!StringUtils.isNullOrEmpty(fileExt) && fileExt.endsWith("_thum")) {
                    fileExt = fileExt.replace("_thum", "");
                }
                fileBody.setFileExt(fileExt);
                message.setBody(fileBody);
            } else {
                // Codes not handled above and not accepted as media become a text message with a
                // fixed notice. The type is reset to TXT so that it matches the body.
                message.setType(ECMessage.Type.TXT);
                message.setBody(new ECTextMessageBody("不支持消息类型，请升级版本"));
            }
        } else {
            String textContent = this.content;
            String[] relates = null;
            // Robot senders deliver a JSON content with the answer and related questions
            if (this.sender != null && this.sender.startsWith("~ytxro")) {
                try {
                    JSONObject object = new JSONObject(this.content);
                    // A robot payload without "answer" yields null text. If content is not JSON,
                    // the catch restores the raw content as the text.
                    textContent = object.has("answer") ? object.getString("answer") : null;
                    if (object.has("relate")) {
                        JSONArray relateArray = object.getJSONArray("relate");
                        // The relate strings are copied in order. An empty array leaves relates
                        // null, so no relate array is set on the body.
                        if (relateArray != null && relateArray.length() > 0) {
                            String[] relates2 = new String[relateArray.length()];
                            int i = 0;
                            while (true) {
                                int i2 = i;
                                if (i2 >= relateArray.length()) {
                                    break;
                                }
                                relates2[i2] = relateArray.getString(i2);
                                i = i2 + 1;
                            }
                            relates = relates2;
                        }
                    }
                } catch (JSONException e) {
                    Logger2.e("ECPushMsgInner", e, "parse robot Exception:");
                    textContent = this.content;
                }
            }
            ECTextMessageBody msgBody = new ECTextMessageBody(textContent);
            message.setBody(msgBody);
            if (relates != null) {
                msgBody.setRelateArray(relates);
            }
            if (!StringUtils.isNullOrEmpty(this.extOpts)) {
                try {
                    JSONObject object = new JSONObject(this.extOpts);
                    // Like the other flags, isat is true only for the integer 1.
                    if (object.has("isat")) {
                        msgBody.setIsAt(object.getInt("isat") == 1);
                    }
                    if (object.has("isSave")) {
                        msgBody.setIsSave(object.getInt("isSave") == 1);
                    }
                    if (object.has("isHint")) {
                        msgBody.setIsHint(object.getInt("isHint") == 1);
                    }
                    if (object.has("isSyncMsg")) {
                        msgBody.setIsSyncMsg(object.getInt("isSyncMsg") == 1);
                    }
                    if (object.has("isOfflinePush")) {
                        msgBody.setOfflineRule(ECCmdMessageBody.parserRule(object.getInt("isOfflinePush")));
                    }
                } catch (JSONException e10) {
                    e10.printStackTrace();
                }
            }
        }
        message.setFrom(this.sender);
        message.setNickName(this.senderNick);
        message.setTo(this.receiver);
        // A time of 0, left when the JSON had no msgDateCreated key or parse never ran, is
        // replaced by the current time.
        message.setMsgTime(this.dateCreated > 0 ? this.dateCreated : StringUtils.currentTime());
        // Every message built here gets status SUCCESS, whatever its direction.
        message.setMsgStatus(ECMessage.MessageStatus.SUCCESS);
        // A message counts as sent only when the sender is the current uid, or the account
        // followed by "#" and the uid, and the sender differs from the receiver. Messages to
        // oneself count as received. A null receiver counts as differing from the sender.
        if (StringUtils.isNullOrEmpty(this.sender) || (!UserAgentManager.getUid().equals(this.sender) && !(UserAgentManager.getAccount() + "#" + UserAgentManager.getUid()).equals(this.sender)) || this.sender.equals(this.receiver)) {
            message.setDirection(ECMessage.Direction.RECEIVE);
        } else {
            message.setDirection(ECMessage.Direction.SEND);
        }
        message.setMsgId(this.msgId);
        // A receiver starting with "G" or "g" counts as a group, and the group is the session.
        // Otherwise the session is the other party: the receiver when the sender equals the
        // current uid, else the sender. With uid "u1", sender "u1" and receiver "u2" the session
        // is "u2"; with sender "u3" it is "u3".
        boolean isGroupMessage = this.receiver != null && this.receiver.toUpperCase().startsWith("G");
        message.setSessionId(isGroupMessage ? this.receiver : UserAgentManager.getUid().equals(this.sender) ? this.receiver : this.sender);
        message.setVersion(this.version);
        // The decoded domain is passed on as user data for every type, including friend notices
        // and calls that already parsed it.
        message.setUserData(this.domain);
        return message;
    }

    /**
     * Decodes with flag 0, which is Base64.DEFAULT, and builds the string with the platform
     * default charset. Returns null for null or empty input and for any exception, such as the
     * IllegalArgumentException that Base64.decode throws on bad input; the exception is logged.
     */
    private static String decodeBase64(String msg) {
        try {
            if (!StringUtils.isNullOrEmpty(msg)) {
                byte[] b = Base64.decode(msg.getBytes(), 0);
                String ret = new String(b);
                return ret;
            }
        } catch (Exception e) {
            Logger2.e("ECPushMsgInner", e, "toBase64Encode Exception:");
        }
        return null;
    }
}
