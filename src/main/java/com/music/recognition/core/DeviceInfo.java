/*
 * Holds the two system services it is given, and each id getter returns null when its service is
 * null. isNetworkAvailable is static, so it checks only the manager passed to it, not the
 * instance's own.
 */
package com.music.recognition.core;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The device's ids sent with each upload, and whether a network is there to send them.
 */
public class DeviceInfo {
	private TelephonyManager telephonyManager;
	private ConnectivityManager connectivityManager;

	public DeviceInfo(TelephonyManager telephonyManager, ConnectivityManager connectivityManager) {
		this.telephonyManager = telephonyManager;
		this.connectivityManager = connectivityManager;
	}

	public String getDeviceId() {
		return telephonyManager == null ? null : telephonyManager.getDeviceId();
	}

	public String getSubscriberId() {
		return telephonyManager == null ? null : telephonyManager.getSubscriberId();
	}

	public static boolean isNetworkAvailable(ConnectivityManager connectivityManager) {
		// A null manager, no active network, or one that is not connected all count as
		// unavailable.
		NetworkInfo info = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
