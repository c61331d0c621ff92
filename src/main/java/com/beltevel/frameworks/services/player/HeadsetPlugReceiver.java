/*
 * Pauses the shared Doc_Player when a headset is unplugged, so audio that is playing does not
 * carry on.
 */
package com.beltevel.frameworks.services.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.beltevel.radio.player.Doc_Player;

/**
 * 耳机插拔广播：拔出耳机（state 0）时停止正在进行的播放，避免声音转到外放。
 */
public class HeadsetPlugReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// A broadcast without the state extra reads as 0 and is also treated as an unplug.
		if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction()) && intent.getIntExtra("state", 0) == 0) {
			Doc_Player player = Doc_Player.getInstance(context);
			if (player.isPlaying()) {
				player.pause();
			}
		}
	}
}
