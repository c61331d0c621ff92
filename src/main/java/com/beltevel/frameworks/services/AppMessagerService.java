package com.beltevel.frameworks.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.beltevel.frameworks.utility.CheckUpdateUtils;
import com.beltevel.frameworks.utility.SubscribeUpdateUtils;

/**
 * The message service: runs the app's periodic checks in the background, the daily check of the
 * newest version with its message notice, and the subscription update notice.
 */
public class AppMessagerService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// While a screen's own version check runs, it restarts this service when done.
		if (!CheckUpdateUtils.isHomeCheck) {
			CheckUpdateUtils.getInstance(this, null, false).testVersion(this, false);
		}
		SubscribeUpdateUtils.getInstance(this).getSubcribeUpdateCount(this);
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		SubscribeUpdateUtils.getInstance(this).release();
		super.onDestroy();
	}
}
