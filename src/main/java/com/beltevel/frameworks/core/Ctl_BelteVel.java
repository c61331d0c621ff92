/*
 * Lets a controller hold an Act_BelteVel and push player state into its toolbar; the three
 * lifecycle hooks are empty.
 */
package com.beltevel.frameworks.core;

import com.beltevel.radio.player.Doc_Player;

/**
 * Maps the player model to the toolbar state codes of Act_BelteVel.
 */
public class Ctl_BelteVel {

	public Act_BelteVel mActivity = null;
	
	public Ctl_BelteVel(Act_BelteVel activity) {
		mActivity = activity;
	}
	
	/**
	 * No current song gives code 1, a playing song gives 3, and a song that is not playing gives
	 * 2; models other than Doc_Player are ignored.
	 */
	public void Update(Doc_BelteVel model) {
		if (model instanceof Doc_Player) {
			Doc_Player doc_Player = ((Doc_Player)model);
			if(doc_Player.getPlayingSong() == null) {
				mActivity.updateToolbarPlayState(1);
			} else {
				if (doc_Player.isPlaying()) {
					mActivity.updateToolbarPlayState(3);
				} else {
					mActivity.updateToolbarPlayState(2);
				}
			}
		}
	}
	
	public void onActResume() {
		
	};
	
	public void onActStop() {
		
	};
	
	public void onActDestroy() {
		
	};
}
