/*
 * Splits an engine meeting number into its conference id and optional server part.
 */
package com.yuntongxun.ecsdk.core.call.meeting;

/**
 * A meeting number as the engine writes it: the conference id, optionally followed by "@" and
 * the meeting's server address.
 */
public final class MeetingNumber {
    public final String conferenceId;
    public final String server;

    private MeetingNumber(String conferenceId, String server) {
        this.conferenceId = conferenceId;
        this.server = server;
    }

    public static MeetingNumber parse(String number) {
        if (number == null) {
            return new MeetingNumber(null, null);
        }
        // Splits at the first '@': "123@host" gives "123" and "host"; without '@' the server is
        // null, and null input gives both null.
        int at = number.indexOf('@');
        return at < 0 ? new MeetingNumber(number, null)
                : new MeetingNumber(number.substring(0, at), number.substring(at + 1));
    }
}
