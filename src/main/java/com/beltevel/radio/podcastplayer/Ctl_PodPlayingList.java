/*
 * Keeps the playing-list screen in step with two shared documents. Player changes refresh the
 * album info and the list of items, and download changes refresh the downloading state. The
 * controller registers with both documents on resume and unregisters from both on stop, before it
 * calls the superclass.
 */
package com.beltevel.radio.podcastplayer;

import com.beltevel.frameworks.core.Act_BelteVel;
import com.beltevel.frameworks.core.Ctl_BelteVel;
import com.beltevel.frameworks.core.Doc_BelteVel;
import com.beltevel.radio.download.Doc_Download;
import com.beltevel.radio.player.Doc_Player;

/**
 * 
 * 播放列表
 *
 */
public class Ctl_PodPlayingList extends Ctl_BelteVel {

	public Ctl_PodPlayingList(Act_BelteVel activity) {
		super(activity);
	}

	@Override
	public void Update(Doc_BelteVel document) {
		// The casts require the hosting activity to be an Act_PodPlayingList; notifications from
		// any other document are ignored.
		if (document instanceof Doc_Player) {
			Doc_Player dPlayer = (Doc_Player) document;
			
			((Act_PodPlayingList)mActivity).updateAlbumInfo(dPlayer.albumItem);
			((Act_PodPlayingList)mActivity).setPlayListItems();
		} else if(document instanceof Doc_Download){
			((Act_PodPlayingList)mActivity).updateDownloadingState();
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
	
	

}
