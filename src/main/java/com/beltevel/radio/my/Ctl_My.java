/*
 * Connects Act_My to the shared download and player documents between onActResume and onActStop. A
 * download update passes the download document's songs to Act_My.loadDownloadList, and a player
 * update refreshes the list's play state. The casts in Update require the controller to be built
 * with an Act_My.
 */
package com.beltevel.radio.my;

import com.beltevel.frameworks.core.Act_BelteVel;
import com.beltevel.frameworks.core.Ctl_BelteVel;
import com.beltevel.frameworks.core.Doc_BelteVel;
import com.beltevel.radio.download.Doc_Download;
import com.beltevel.radio.player.Doc_Player;

public class Ctl_My extends Ctl_BelteVel {

	public Ctl_My(Act_BelteVel act) {
		super(act);
	}

	@Override
	public void Update(Doc_BelteVel sender) {
		super.Update(sender);
		if (sender instanceof Doc_Download) {
			((Act_My) mActivity).loadDownloadList(((Doc_Download) sender)
					.getSongs());
		} else if (sender instanceof Doc_Player) {
			((Act_My) mActivity).updateListPlayState();
		}
	}

	@Override
	public void onActResume() {
		Doc_Download.getInstance(mActivity).registerController(this);
		Doc_Player.getInstance(mActivity).registerController(this);
		super.onActResume();
	}

	@Override
	public void onActStop() {
		Doc_Download.getInstance(mActivity).unRegisterController(this);
		Doc_Player.getInstance(mActivity).unRegisterController(this);
		super.onActStop();
	}

	@Override
	public void onActDestroy() {
		super.onActDestroy();
	}

}
