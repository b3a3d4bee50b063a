/*
 * Plain public fields for one live chat room message, filled by NotifyParser.parse; type is 0 and
 * the strings are null when the JSON lacks them.
 */
package com.yuntongxun.ecsdk.livemessage;

/**
 * One message pushed into a live chat room: type 1 is a text, type 14 a room notification whose
 * details are in userData.
 */
public class NotifyMessage {
    public int type;
    public String sender;
    public String nickName;
    public String receiver;
    public String text;
    public String userData;
    /** Server time in milliseconds; 0 when the message carries none. */
    public long time;
}
