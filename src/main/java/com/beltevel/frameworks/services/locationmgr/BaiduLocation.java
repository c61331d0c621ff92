package com.beltevel.frameworks.services.locationmgr;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Finds the city the phone is in. After StartBaiduMapService the first fix of the network
 * location provider is turned into an address by the Geocoder (off the main thread), and the
 * listener given to GetCurrentCityName gets the result on the main thread.
 */
public class BaiduLocation {

	/** Result of a city lookup. */
	public interface OnGetAddrInfoListener {
		void onGetAddrResultSuccess(String province, String city, String district, String address);

		void OnGetAddrResultFailed(int error);
	}

	/** The Geocoder failed or found no address for the fix. */
	public static final int ERROR_NO_ADDRESS = 1;

	private final LocationManager locationManager;
	private final Geocoder geocoder;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetAddrInfoListener addrListener = null;

	private final LocationListener locationListener = new LocationListener() {
		@Override
		public void onLocationChanged(final Location location) {
			// one fix is enough to know the city
			locationManager.removeUpdates(this);
			new Thread() {
				@Override
				public void run() {
					final Address address = findAddress(location);
					handler.post(new Runnable() {
						@Override
						public void run() {
							deliver(address);
						}
					});
				}
			}.start();
		}
	};

	public BaiduLocation(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		geocoder = new Geocoder(context, Locale.CHINA);
	}

	/** Sets the listener that gets the city of the next fix. */
	public void GetCurrentCityName(OnGetAddrInfoListener listener) {
		addrListener = listener;
	}

	public void StartBaiduMapService() {
		locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
	}

	public void StopBaiduMapService() {
		locationManager.removeUpdates(locationListener);
	}

	/** Drops the listener, so a lookup still running reports to nobody. */
	public void DestoryBaiduMapService() {
		addrListener = null;
	}

	private Address findAddress(Location location) {
		try {
			List<Address> found = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			return found == null || found.isEmpty() ? null : found.get(0);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	private void deliver(Address address) {
		if (addrListener == null) {
			return;
		}
		if (address == null) {
			addrListener.OnGetAddrResultFailed(ERROR_NO_ADDRESS);
		} else {
			addrListener.onGetAddrResultSuccess(address.getAdminArea(), address.getLocality(),
					address.getSubLocality(), address.getAddressLine(0));
		}
	}
}
