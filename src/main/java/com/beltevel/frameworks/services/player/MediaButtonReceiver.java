/*
 * Toggles the shared Doc_Player when the hook key or the play/pause media key is pressed: radio
 * switches between pause and play, and any other audio type goes to pausePodcast.
 */
package com.beltevel.frameworks.services.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.beltevel.radio.player.Doc_Player;

/**
 * 线控/媒体键广播：按下播放键在播放与停止之间切换。
 */
public class MediaButtonReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
			return;
		}
		KeyEvent event = (KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
		// Only key-down acts, so the key-up of the same press does not toggle a second time.
		if (event == null || event.getAction() != KeyEvent.ACTION_DOWN) {
			return;
		}
		int code = event.getKeyCode();
		if (code == KeyEvent.KEYCODE_HEADSETHOOK || code == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
			Doc_Player player = Doc_Player.getInstance(context);
			// The constant is on the left, so a null audio type takes the podcast branch instead
			// of throwing.
			if (Doc_Player.AUDIOTYPE_RADIO.equals(player.getAudioType())) {
				if (player.isPlaying()) {
					player.pause();
				} else {
					player.play();
				}
			} else {
				// 播客：暂停与继续切换
				player.pausePodcast();
			}
		}
	}
}
