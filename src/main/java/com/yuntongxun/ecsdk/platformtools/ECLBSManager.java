/*
 * Requests location updates from the network and GPS providers on the main looper. Each fix is
 * stored in static fields shared across the process and then passed to the listener, with a flag
 * marking the first fix since start. The static fields are shared by all instances and by direct
 * setLocation callers, while gotFirst belongs to each instance. start must be paired with stop,
 * because updates keep arriving until removeUpdates runs.
 */
package com.yuntongxun.ecsdk.platformtools;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.yuntongxun.ecsdk.core.log.Logger2;

/**
 * Gets the device's location from the network and GPS providers and hands each fix to its
 * listener. -1000 stands for "no location".
 */
public class ECLBSManager implements LocationListener {

	private static final String TAG = Logger2.getTag(ECLBSManager.class);

	/** Source of a fix passed to the listener. */
	public static final int SOURCE_GPS = 0;
	public static final int SOURCE_NETWORK = 1;

	public interface OnLocationListener {
		void onLocationGot(float lat, float lon, int radius, int source, boolean isFirst);
	}

	/**
	 * The value -1000 marks "no fix yet"; these fields are written only through the synchronized
	 * setLocation.
	 */
	private static float latitude = -1000.0F;
	private static float longitude = -1000.0F;
	private static int accuracy = -1000;
	private static int source = SOURCE_NETWORK;

	private final LocationManager manager;
	private final OnLocationListener listener;
	private boolean gotFirst;

	public ECLBSManager(Context context, OnLocationListener listener) {
		// A null context leaves manager null, which makes both start and stop return at once.
		this.manager = context == null ? null
				: (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		this.listener = listener;
	}

	/** Sets the last known location that the SDK keeps for the whole process. */
	public static synchronized void setLocation(float lat, float lon, int radius, int from) {
		latitude = lat;
		longitude = lon;
		accuracy = radius;
		source = from;
	}

	/** Asks both providers for updates; without permission or providers nothing arrives. */
	public void start() {
		// Reset before the manager check, so the first fix after any start is reported as the
		// first.
		gotFirst = false;
		if (manager == null) {
			return;
		}
		// Network is asked first; when both providers are enabled, fixes from both arrive and
		// overwrite one another in the static fields.
		for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
			try {
				if (manager.isProviderEnabled(provider)) {
					// Updates come every 2000 ms with no minimum distance, and callbacks run on
					// the main thread whichever thread called start.
					manager.requestLocationUpdates(provider, 2000L, 0F, this, Looper.getMainLooper());
				}
			} catch (SecurityException | IllegalArgumentException e) {
				// A missing permission or unknown provider is logged and skipped, so the other
				// provider is still tried.
				Logger2.w(TAG, "request location from %s fail: %s", provider, e.getMessage());
			}
		}
	}

	public void stop() {
		if (manager == null) {
			return;
		}
		try {
			manager.removeUpdates(this);
		} catch (SecurityException e) {
			Logger2.w(TAG, "remove location updates fail: %s", e.getMessage());
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		// Any provider other than GPS, such as fused or passive, is reported as SOURCE_NETWORK.
		int from = LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? SOURCE_GPS : SOURCE_NETWORK;
		// Accuracy is truncated to whole metres by the int cast; for example, 12.7 becomes 12.
		setLocation((float) location.getLatitude(), (float) location.getLongitude(),
				(int) location.getAccuracy(), from);
		boolean first = !gotFirst;
		gotFirst = true;
		if (listener != null) {
			listener.onLocationGot(latitude, longitude, accuracy, source, first);
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
