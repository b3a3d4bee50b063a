/*
 * Holds one chat's settings as mutable fields with getters and setters. The setters for
 * background, sound, vibrate, notify, preview, secret, mute and ringtone stamp lastModified with
 * the current time in milliseconds as a string. setLastModified and setUpdateTime write that field
 * directly, so an explicit value must be set after those setters for it to last. Several accessors
 * are aliases over one field: account, session id and chat background share one string, top shares
 * vibrateEnabled, and isBadgeSupported and isSaveToGroup both read badgeEnabled.
 */
package com.yuntongxun.plugin.im.dao.bean;

public class RXUserSetting {

    /**
     * Apart from soundEnabled's initializer, every field keeps its Java default, so lastModified
     * stays null until a stamping setter or setLastModified runs.
     */
    public RXUserSetting() {
        
    }
    
    /**
     * Also read and written as the account and the session id, so setting any one of the three
     * replaces the others.
     */
    private String chatBackground;
    
    /**
     * Sound defaults to on when the no-argument constructor is used. All other flags default to
     * off: a group is kept in contacts only once it is saved there.
     */
    private boolean soundEnabled = true;

    /**
     * Doubles as the "top" flag through isTop and setTop.
     */
    private boolean vibrateEnabled;

    private boolean notifyEnabled;

    private String lastModified;
    
    private boolean showPreview;
    
    private boolean secret;
    
    private long muteUntil;

    private String ringtone;

    private boolean autoDownload;
    
    private int sortOrder;

    private boolean badgeEnabled;


    /**
     * What the DAO stores as SAVE_GROUP: the group is kept in the contacts' group list.
     */
    public boolean isBadgeSupported() {
        return badgeEnabled;
    }

    /**
     * Unlike most setters, this does not stamp lastModified; setSortOrder, setAutoDownload,
     * setAccount and setSessionId don't stamp it either.
     */
    public void setBadgeEnabled(boolean enabled) {
        this.badgeEnabled = enabled;
    }

    /**
     * Assigns every field as given and keeps lastModified as passed instead of stamping it.
     */
    public RXUserSetting(String chatBackground, boolean soundEnabled,
            boolean vibrateEnabled, boolean notifyEnabled, String lastModified,
            boolean showPreview, boolean secret, long muteUntil,
            String ringtone, boolean autoDownload,
            int sortOrder, boolean badgeEnabled) {
        this.chatBackground = chatBackground;
        this.soundEnabled = soundEnabled;
        this.vibrateEnabled = vibrateEnabled;
        this.notifyEnabled = notifyEnabled;
        this.lastModified = lastModified;
        this.showPreview = showPreview;
        this.secret = secret;
        this.muteUntil = muteUntil;
        this.ringtone = ringtone;
        this.autoDownload = autoDownload;
        this.sortOrder = sortOrder;
        this.badgeEnabled = badgeEnabled;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public boolean isAutoDownload() {
        return autoDownload;
    }

    public void setAutoDownload(boolean autoDownload) {
        this.autoDownload = autoDownload;
    }

    public String getRingtone() {
        return ringtone;
    }

    public void setRingtone(String ringtone) {
        this.ringtone = ringtone;
        updateLastModified();
    }

    public long getMuteUntil() {
        return muteUntil;
    }

    public void setMuteUntil(long muteUntil) {
        this.muteUntil = muteUntil;
        updateLastModified();
    }

    public boolean isSecret() {
        return secret;
    }

    public void setSecret(boolean secret) {
        this.secret = secret;
        updateLastModified();
    }

    public boolean isShowPreview() {
        return showPreview;
    }

    public void setShowPreview(boolean showPreview) {
        this.showPreview = showPreview;
        updateLastModified();
    }

    public String getLastModified() {
        return lastModified;
    }

    public void setLastModified(String lastModified) {
        this.lastModified = lastModified;
    }

    public boolean isNotifyEnabled() {
        return notifyEnabled;
    }

    public void setNotifyEnabled(boolean notifyEnabled) {
        this.notifyEnabled = notifyEnabled;
        updateLastModified();
    }

    public boolean isVibrateEnabled() {
        return vibrateEnabled;
    }

    public void setVibrateEnabled(boolean vibrateEnabled) {
        this.vibrateEnabled = vibrateEnabled;
        updateLastModified();
    }

    public boolean isSoundEnabled() {
        return soundEnabled;
    }

    public void setSoundEnabled(boolean soundEnabled) {
        this.soundEnabled = soundEnabled;
        updateLastModified();
    }

    public String getChatBackground() {
        return chatBackground;
    }

    public void setChatBackground(String chatBackground) {
        this.chatBackground = chatBackground;
        updateLastModified();
    }

    /**
     * The stamp is decimal milliseconds as text, for example "1234567" for a clock reading of
     * 1234567.
     */
    private void updateLastModified() {
        lastModified = String.valueOf(System.currentTimeMillis());
    }

    public String getAccount() {
        return chatBackground;
    }

    /**
     * Writes chatBackground directly and, unlike setChatBackground, leaves lastModified unchanged.
     */
    public void setAccount(String account) {
        this.chatBackground = account;
    }

    public String getSessionId() {
        return chatBackground;
    }

    public void setSessionId(String sessionId) {
        this.chatBackground = sessionId;
    }

    public boolean isTop() {
        return vibrateEnabled;
    }

    /**
     * Goes through setVibrateEnabled, so unlike the account and session aliases this one also
     * stamps lastModified.
     */
    public void setTop(boolean top) {
        setVibrateEnabled(top);
    }

    /**
     * Writes the same field as setLastModified, with no check on the value's format.
     */
    public void setUpdateTime(String updateTime) {
        this.lastModified = updateTime;
    }

    /** The group info screen's "save to contacts" switch (column SAVE_GROUP), set by setBadgeEnabled. */
    public boolean isSaveToGroup() {
        // Reads the same field as isBadgeSupported.
        return badgeEnabled;
    }
}
