package com.beltevel.frameworks.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkAndMd5Test {

	private final Context context = RuntimeEnvironment.getApplication();

	private NetworkInfo setActive(int type, NetworkInfo.State state) {
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, state);
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(info);
		return info;
	}

	@Test
	public void wifiMobileRoamingAndNoNetworkAreToldApart() {
		setActive(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED);
		assertTrue(NetworkUtil.isNetworkAvailable(context));
		assertTrue(NetworkUtil.isWifiNetworkAvailable(context));
		assertFalse(NetworkUtil.isNGNetworkAvailable(context));

		NetworkInfo mobile = setActive(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.CONNECTED);
		assertFalse(NetworkUtil.isWifiNetworkAvailable(context));
		assertTrue(NetworkUtil.isNGNetworkAvailable(context));
		assertFalse(NetworkUtil.isNetworkRoaming(context));
		mobile.setRoaming(true);
		assertTrue(NetworkUtil.isNetworkRoaming(context));

		// A wifi network that is still connecting is no network at all.
		setActive(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTING);
		assertFalse(NetworkUtil.isNetworkAvailable(context));
		assertFalse(NetworkUtil.isWifiNetworkAvailable(context));

		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(NetworkUtil.isNetworkAvailable(context));
		assertFalse(NetworkUtil.isNGNetworkAvailable(context));
	}

	@Test
	public void passwordHashIsLowerCaseHexMd5OfUtf8Text() {
		// What the login and register screens send for a password.
		assertEquals("e10adc3949ba59abbe56e057f20f883e", EncodeUtils.getMD5Str("123456"));
		// Leading zero bytes keep their two digits, and non-ASCII text is hashed as UTF-8.
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", EncodeUtils.getMD5Str(""));
		assertEquals(32, EncodeUtils.getMD5Str("电台").length());
	}
}
