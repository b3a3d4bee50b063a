/*
 * Plain data holder for one row of the conversation list: the session, its last message's text,
 * type, sender and time, send and read state, counts, and flags such as starred, pinned, muted and
 * mentioned. getDisplayContent picks the text to show, falling back to a bracketed type label from
 * getTypeLabel when the stored content is null or nil. The full constructor sets most fields in
 * one call, while unreadCount, muted, pinned, nickname and recipient are only set through setters.
 */
package com.yuntongxun.plugin.im.dao.bean;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.plugin.common.common.BackwardSupportUtil;

public class RXConversation {
    /**
     * Boxed Long, so unlike the other numeric fields it can be null.
     */
    private Long conversationId;
    private String sessionId;
    private String sessionName;
    private int messageCount;
    private String content;
    private String senderName;
    private boolean starred;
    /**
     * Holds an ECMessage.Type ordinal and is compared by ordinal in getTypeLabel, so its meaning
     * is tied to that enum's constant order.
     */
    private int msgType;
    private long timestamp;
    private int sendStatus;
    private int readStatus;
    private int chatType;
    private int contactType;
    private int sessionType;
    private int unreadCount;
    private boolean muted;
    private boolean pinned;
    private String nickname;
    private String groupId;
    private String preview;
    private String recipient;
    private boolean mentioned;
    private String extraData;

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPreview() {
        return preview;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public void setRecipient(String recipient) {
        this.recipient = recipient;
    }

    public boolean isMentioned() {
        return mentioned;
    }

    public void setMentioned(boolean mentioned) {
        this.mentioned = mentioned;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getSessionType() {
        return sessionType;
    }

    public void setSessionType(int sessionType) {
        this.sessionType = sessionType;
    }

    public int getContactType() {
        return contactType;
    }

    public void setContactType(int contactType) {
        this.contactType = contactType;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    public int getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public boolean isStarred() {
        return starred;
    }

    public void setStarred(boolean starred) {
        this.starred = starred;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    /**
     * Returns the content when it has text; otherwise, for an empty content with msgType equal to
     * IMAGE's ordinal, it returns "[图片]", and for a type with no label it returns an empty string.
     */
    public String getDisplayContent() {
        if (BackwardSupportUtil.isNullOrNil(content)) {
            return getTypeLabel();
        }
        return content;
    }

    /**
     * Compares the int msgType with each ordinal in turn; any type not listed, plain text
     * included, maps to an empty string. The RICH_TEXT label keeps a trailing space.
     */
    public String getTypeLabel() {
        if (msgType == ECMessage.Type.VOICE.ordinal()) return "[语音]";
        if (msgType == ECMessage.Type.VIDEO.ordinal()) return "[视频]";
        if (msgType == ECMessage.Type.IMAGE.ordinal()) return "[图片]";
        if (msgType == ECMessage.Type.LOCATION.ordinal()) return "[位置]";
        if (msgType == ECMessage.Type.FILE.ordinal()) return "[文件]";
        if (msgType == ECMessage.Type.RICH_TEXT.ordinal()) return "[链接] ";
        return "";
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }

    public String getSessionName() {
        return sessionName;
    }

    public void setSessionName(String sessionName) {
        this.sessionName = sessionName;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public Long getConversationId() {
        return conversationId;
    }

    public void setConversationId(Long conversationId) {
        this.conversationId = conversationId;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    /**
     * Argument order follows the field list up to sessionType, then takes groupId, mentioned,
     * preview and extraData; the five setter-only fields are left at their defaults.
     */
    public RXConversation(Long conversationId, String sessionId, String sessionName,
        int messageCount, String content,
        String senderName, boolean starred, int msgType, long timestamp, int sendStatus,
        int readStatus, int chatType, int contactType, int sessionType, String groupId, boolean mentioned, String preview, String extraData) {
        this.conversationId = conversationId;
        this.sessionId = sessionId;
        this.sessionName = sessionName;
        this.messageCount = messageCount;
        this.content = content;
        this.senderName = senderName;
        this.starred = starred;
        this.msgType = msgType;
        this.timestamp = timestamp;
        this.sendStatus = sendStatus;
        this.readStatus = readStatus;
        this.chatType = chatType;
        this.contactType = contactType;
        this.sessionType = sessionType;
        this.groupId = groupId;
        this.mentioned = mentioned;
        this.preview = preview;
        this.extraData = extraData;
    }

    /**
     * The no-argument form leaves objects null, numbers 0 and flags false, to be filled by the
     * setters.
     */
    public RXConversation() {
    }
}
