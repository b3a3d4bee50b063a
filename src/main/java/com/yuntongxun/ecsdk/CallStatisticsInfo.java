/*
 * Holds nine int counters of a call's media and carries them across process boundaries as a
 * Parcel. The Parcel constructor reads the fields in exactly the order writeToParcel writes them,
 * and CREATOR rebuilds instances from that stream. Values go in through the setters and come back
 * out only through parceling or toString.
 */
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Statistics of one call's media: loss, jitter, round trip and traffic.
 */
public class CallStatisticsInfo implements Parcelable {

	private int fractionLost;
	private int cumulativeLost;
	private int extendedMax;
	private int jitterSamples;
	private int rttMs;
	private int bytesSent;
	private int packetsSent;
	private int bytesReceived;
	private int packetsReceived;

	/**
	 * Every counter stays 0 until its setter is called.
	 */
	public CallStatisticsInfo() {
	}

	/**
	 * Reads nine ints in the order writeToParcel writes them. Adding, removing or reordering a
	 * field on one side only shifts every later value.
	 */
	protected CallStatisticsInfo(Parcel in) {
		fractionLost = in.readInt();
		cumulativeLost = in.readInt();
		extendedMax = in.readInt();
		jitterSamples = in.readInt();
		rttMs = in.readInt();
		bytesSent = in.readInt();
		packetsSent = in.readInt();
		bytesReceived = in.readInt();
		packetsReceived = in.readInt();
	}

	public void setFractionLost(int fractionLost) {
		this.fractionLost = fractionLost;
	}

	public void setCumulativeLost(int cumulativeLost) {
		this.cumulativeLost = cumulativeLost;
	}

	public void setExtendedMax(int extendedMax) {
		this.extendedMax = extendedMax;
	}

	public void setJitterSamples(int jitterSamples) {
		this.jitterSamples = jitterSamples;
	}

	public void setRttMs(int rttMs) {
		this.rttMs = rttMs;
	}

	public void setBytesSent(int bytesSent) {
		this.bytesSent = bytesSent;
	}

	public void setPacketsSent(int packetsSent) {
		this.packetsSent = packetsSent;
	}

	public void setBytesReceived(int bytesReceived) {
		this.bytesReceived = bytesReceived;
	}

	public void setPacketsReceived(int packetsReceived) {
		this.packetsReceived = packetsReceived;
	}

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(fractionLost);
		dest.writeInt(cumulativeLost);
		dest.writeInt(extendedMax);
		dest.writeInt(jitterSamples);
		dest.writeInt(rttMs);
		dest.writeInt(bytesSent);
		dest.writeInt(packetsSent);
		dest.writeInt(bytesReceived);
		dest.writeInt(packetsReceived);
	}

	/**
	 * Android looks up this static field by name to rebuild the object from a Parcel; newArray
	 * only allocates.
	 */
	public static final Creator<CallStatisticsInfo> CREATOR = new Creator<CallStatisticsInfo>() {
		@Override
		public CallStatisticsInfo createFromParcel(Parcel in) {
			return new CallStatisticsInfo(in);
		}

		@Override
		public CallStatisticsInfo[] newArray(int size) {
			return new CallStatisticsInfo[size];
		}
	};

	@Override
	public String toString() {
		return "CallStatisticsInfo{" + "fractionLost=" + fractionLost + ", " + "cumulativeLost=" + cumulativeLost + ", " + "extendedMax=" + extendedMax + ", " + "jitterSamples=" + jitterSamples + ", " + "rttMs=" + rttMs + ", " + "bytesSent=" + bytesSent + ", " + "packetsSent=" + packetsSent + ", " + "bytesReceived=" + bytesReceived + ", " + "packetsReceived=" + packetsReceived + "}";
	}
}
