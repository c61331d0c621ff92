/*
 * Keeps the search screen informed of player and download changes, but only between resume and
 * stop. It registers with the player and download singletons on resume and unregisters on stop.
 * Download updates are passed to the owning activity, which must be an Act_Search for the cast to
 * succeed.
 */
package com.beltevel.radio.search;

import com.beltevel.frameworks.core.Act_BelteVel;
import com.beltevel.frameworks.core.Ctl_BelteVel;
import com.beltevel.frameworks.core.Doc_BelteVel;
import com.beltevel.radio.download.Doc_Download;
import com.beltevel.radio.player.Doc_Player;

public class Ctl_Search extends Ctl_BelteVel {

	public Ctl_Search(Act_BelteVel activity) {
		super(activity);
	}

	@Override
	public void onActDestroy() {
		super.onActDestroy();
	}

	@Override
	public void Update(Doc_BelteVel document) {
		super.Update(document);
		// Player updates reach only the superclass; only a download change makes the activity
		// refresh its download state.
		if (document instanceof Doc_Download) {
			((Act_Search) mActivity).updateDownloadState();
		}

	}

	@Override
	public void onActResume() {
		super.onActResume();
		Doc_Player.getInstance(mActivity).registerController(this);
		Doc_Download.getInstance(mActivity).registerController(this);
	}

	@Override
	public void onActStop() {
		// Unregistering before super.onActStop() stops the controller getting updates while the
		// activity stops.
		Doc_Player.getInstance(mActivity).unRegisterController(this);
		Doc_Download.getInstance(mActivity).unRegisterController(this);
		super.onActStop();
	}
}
