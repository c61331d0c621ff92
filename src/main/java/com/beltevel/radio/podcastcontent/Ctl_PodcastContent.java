/*
 * Connects the podcast content screen to the player and download documents: it registers with both
 * on resume and unregisters on stop. When the download document reports a change, it tells the
 * activity to redraw its list.
 */
package com.beltevel.radio.podcastcontent;

import com.beltevel.frameworks.core.Act_BelteVel;
import com.beltevel.frameworks.core.Ctl_BelteVel;
import com.beltevel.frameworks.core.Doc_BelteVel;
import com.beltevel.radio.download.Doc_Download;
import com.beltevel.radio.player.Doc_Player;

public class Ctl_PodcastContent extends Ctl_BelteVel {
	
	public Ctl_PodcastContent(Act_BelteVel activity) {
		super(activity);
	}
	
	@Override
	public void Update(Doc_BelteVel document) {
		super.Update(document);
		// Only download updates reach the activity; updates from other documents get just the base
		// handling.
		if(document instanceof Doc_Download){
			((Act_PodcastContent)mActivity).UpdateContentDownloadState();
		}
	}

	@Override
	public void onActResume() {
		Doc_Player.getInstance(mActivity).registerController(this);
		Doc_Download.getInstance(mActivity).registerController(this);
		super.onActResume();
	}
	
	@Override
	public void onActStop() {
		Doc_Player.getInstance(mActivity).unRegisterController(this);
		Doc_Download.getInstance(mActivity).unRegisterController(this);
		super.onActStop();
	}

	@Override
	public void onActDestroy(){
		super.onActDestroy();
	}

}
