/*
 * Connects Act_MoreHome to the shared player and download documents: it registers with both in
 * onActResume and unregisters in onActStop, so updates arrive only between those calls. Download
 * updates redraw the list's download state, and player updates go only to the base class.
 */
package com.beltevel.radio.morehome;

import com.beltevel.frameworks.core.Act_BelteVel;
import com.beltevel.frameworks.core.Ctl_BelteVel;
import com.beltevel.frameworks.core.Doc_BelteVel;
import com.beltevel.radio.download.Doc_Download;
import com.beltevel.radio.player.Doc_Player;

public class Ctl_MoreHome extends Ctl_BelteVel {

	public Ctl_MoreHome(Act_BelteVel act) {
		super(act);
	}

	@Override
	public void Update(Doc_BelteVel sender) {
		super.Update(sender);
		if (sender instanceof Doc_Download) {
			((Act_MoreHome) mActivity).UpdateContentDownloadState();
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
	public void onActDestroy() {
		super.onActDestroy();
	}
}
