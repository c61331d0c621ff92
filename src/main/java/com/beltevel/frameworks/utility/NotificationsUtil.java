/*
 * Shows a toast of the given text for the long or short duration; Toast needs a thread with a
 * Looper, normally the UI thread.
 */
package com.beltevel.frameworks.utility;

import android.content.Context;
import android.widget.Toast;

public class NotificationsUtil {
	/** 长显示Toast */
	public static void ToastLong(Context context,String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}
	
	public static void ToastShort(Context mContext,String text){
		Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
	}
}
