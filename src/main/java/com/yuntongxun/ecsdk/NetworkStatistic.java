/*
 * Holds a duration and four byte counters, transmitted and received, each split into mobile and
 * Wi-Fi, with plain getters and setters. It implements Parcelable so it can be sent through a
 * Parcel. writeToParcel and the Parcel constructor handle the five longs in one fixed order, and
 * CREATOR is the hook Android uses to rebuild an instance.
 */
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

public class NetworkStatistic implements Parcelable {

	/**
	 * No file descriptors are written, so the contents flag is 0.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	
	private long duration;
	private long mobileTxBytes;
	private long mobileRxBytes;
	private long wifiTxBytes;
	private long wifiRxBytes;
	
	public NetworkStatistic() {}
	
	/**
	 * Reads the longs in exactly the order writeToParcel writes them. Adding or reordering a field
	 * must change both methods, or values shift into the wrong counters.
	 */
	protected NetworkStatistic(Parcel in) {
		duration = in.readLong();
		mobileTxBytes = in.readLong();
		mobileRxBytes = in.readLong();
		wifiTxBytes = in.readLong();
		wifiRxBytes = in.readLong();
	}

	public long getDuration() {
		return duration;
	}

	public long getMobileRxBytes() {
		return mobileRxBytes;
	}

	public long getMobileTxBytes() {
		return mobileTxBytes;
	}

	public long getWifiRxBytes() {
		return wifiRxBytes;
	}

	public long getWifiTxBytes() {
		return wifiTxBytes;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setMobileRxBytes(long mobileRxBytes) {
		this.mobileRxBytes = mobileRxBytes;
	}

	public void setMobileTxBytes(long mobileTxBytes) {
		this.mobileTxBytes = mobileTxBytes;
	}

	public void setWifiRxBytes(long wifiRxBytes) {
		this.wifiRxBytes = wifiRxBytes;
	}

	public void setWifiTxBytes(long wifiTxBytes) {
		this.wifiTxBytes = wifiTxBytes;
	}

	@Override
	public String toString() {
		return "NetworkStatistic{" +
				"duration=" + duration +
				", mobileTxBytes=" + mobileTxBytes +
				", mobileRxBytes=" + mobileRxBytes +
				", wifiTxBytes=" + wifiTxBytes +
				", wifiRxBytes=" + wifiRxBytes +
				'}';
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order is duration, mobile tx, mobile rx, wifi tx, wifi rx. Note that the transmitted
		// count comes before the received one, unlike the getter order.
		dest.writeLong(duration);
		dest.writeLong(mobileTxBytes);
		dest.writeLong(mobileRxBytes);
		dest.writeLong(wifiTxBytes);
		dest.writeLong(wifiRxBytes);
	}
	
    /**
     * Parcel uses this to rebuild instances. createFromParcel delegates to the protected
     * constructor, and newArray returns a null-filled array of the requested size.
     */
    public static final Parcelable.Creator<NetworkStatistic> CREATOR = new Parcelable.Creator<NetworkStatistic>() {
        @Override
        public final NetworkStatistic createFromParcel(final Parcel in) {
            return new NetworkStatistic(in);
        }

		@Override
		public final NetworkStatistic[] newArray(int size) {
			return new NetworkStatistic[size];
		}
    };

}
