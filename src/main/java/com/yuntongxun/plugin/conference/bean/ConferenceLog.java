/*
 * An immutable log entry whose time is taken when the object is made and formatted with the
 * pattern "HH:mm", so entries made within the same minute show the same time.
 */
package com.yuntongxun.plugin.conference.bean;

import com.yuntongxun.plugin.conference.helper.TimePickerUtil;

import java.util.Date;

/**
 * One line of the in-conference log: who (optional), what, and the time it was noted.
 */
public class ConferenceLog {

    private String logName;
    private String logContent;
    private String logTime;

    public ConferenceLog(String logContent) {
        // Leaves logName null for entries that have no actor.
        this(null, logContent);
    }

    public ConferenceLog(String logName, String logContent) {
        this.logName = logName;
        this.logContent = logContent;
        this.logTime = TimePickerUtil.formatDate(new Date(), "HH:mm");
    }

    public String getLogName() {
        return logName;
    }

    public String getLogContent() {
        return logContent;
    }

    public String getLogTime() {
        return logTime;
    }
}
