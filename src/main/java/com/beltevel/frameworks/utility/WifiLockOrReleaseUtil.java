/*
 * Creates one full-mode Wi-Fi lock the first time getInstance is called and shares it with every
 * caller afterwards.
 */
package com.beltevel.frameworks.utility;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * One Wi-Fi lock for the application, held while a stream plays so that Wi-Fi stays on.
 */
public class WifiLockOrReleaseUtil {

	private static WifiLockOrReleaseUtil instance;

	private final WifiManager.WifiLock wifiLock;

	private WifiLockOrReleaseUtil(Context context) {
		// The application context is used, so the singleton does not keep an activity alive.
		WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, "WifiLockOrReleaseUtil");
		// Without reference counting, one release undoes any number of acquire calls.
		wifiLock.setReferenceCounted(false);
	}

	public static synchronized WifiLockOrReleaseUtil getInstance(Context context) {
		if (instance == null) {
			instance = new WifiLockOrReleaseUtil(context);
		}
		return instance;
	}

	public void acquire() {
		wifiLock.acquire();
	}

	public void release() {
		// A release with no acquire before it does nothing.
		if (wifiLock.isHeld()) {
			wifiLock.release();
		}
	}
}
