/*
 * Reads a cached "host:port" value, splits it into host and port, and asks the MeetingController
 * to connect to meeting meetingNo with them.
 */
package com.yuntongxun.ecsdk.core.call;

import com.yuntongxun.ecsdk.core.ValueCache;

/**
 * parse task
 */
final class ParsedMeetingTask implements Runnable {

	final MeetingController owner;
	final String hostAndPort;
	final String meetingNo;

	ParsedMeetingTask(MeetingController owner, String hostAndPort,
			String meetingNo) {
		this.owner = owner;
		this.hostAndPort = hostAndPort;
		this.meetingNo = meetingNo;
	}

	@Override
	public void run() {
		// hostAndPort is a key into ValueCache; the cached value holds the address, e.g. "a:8080"
		// gives host "a" and port 8080.
		final String[] addrs = ValueCache.getValue(hostAndPort)
				.split("\\:");

		int port = 0;
		String host = "";
		// Any other shape, such as no colon or several colons, leaves host empty and port 0; a
		// non-numeric port throws NumberFormatException.
		if (null != addrs && 2 == addrs.length) {
			host = addrs[0];
			port = Integer.parseInt(addrs[1]);
		}

		owner.connectMeeting(meetingNo, "", hostAndPort, host, port);
	}
}
