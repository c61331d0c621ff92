package com.beltevel.frameworks.services.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.beltevel.frameworks.consts.BelteVelPackageInfo;
import com.beltevel.frameworks.core.Act_BelteVel;

/**
 * Starts and stops the app's message service, and passes the system's connectivity changes on to
 * every screen as the Act_BelteVel.NETWORKCHANGE broadcast.
 */
public class StartAndNetReceiver extends BroadcastReceiver {

	public static void startMessageService(Context context) {
		context.startService(new Intent(BelteVelPackageInfo.MESSAGERSERVICE_ACTION).setPackage(context.getPackageName()));
	}

	public static void stopMessageService(Context context) {
		context.stopService(new Intent(BelteVelPackageInfo.MESSAGERSERVICE_ACTION).setPackage(context.getPackageName()));
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			context.sendBroadcast(new Intent(Act_BelteVel.NETWORKCHANGE));
		}
	}
}
