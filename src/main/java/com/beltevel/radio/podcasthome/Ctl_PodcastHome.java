/*
 * Connects the podcast home activity to the player document Doc_Player. The controller registers
 * with Doc_Player on resume and unregisters on stop. While registered, each Update from a
 * Doc_Player that is playing forwards its current album id to Act_PodcastHome.updatePlayingAblum.
 */
package com.beltevel.radio.podcasthome;

import com.beltevel.frameworks.core.Act_BelteVel;
import com.beltevel.frameworks.core.Ctl_BelteVel;
import com.beltevel.frameworks.core.Doc_BelteVel;
import com.beltevel.radio.player.Doc_Player;

public class Ctl_PodcastHome extends Ctl_BelteVel {

	public Ctl_PodcastHome(Act_BelteVel activity) {
		super(activity);
	}

	@Override
	public void Update(Doc_BelteVel document) {
		super.Update(document);
		//播放器的数据变化则更新页面显示
		if(document instanceof Doc_Player){
			Doc_Player dPlayer = (Doc_Player)document;
			if(dPlayer.isPlaying()){
				// This cast holds only when the controller is built with an Act_PodcastHome, as
				// Act_PodcastHome.onCreate does.
				Act_PodcastHome ap = (Act_PodcastHome)mActivity;
				ap.updatePlayingAblum(dPlayer.getCurrentPlayingAlbumID());
			}
		}
	}

	@Override
	public void onActResume() {
		Doc_Player.getInstance(mActivity).registerController(this);
		super.onActResume();
	}

	@Override
	public void onActStop() {
		Doc_Player.getInstance(mActivity).unRegisterController(this);
		super.onActStop();
	}

	@Override
	public void onActDestroy() {
		super.onActDestroy();
	}
	
}
