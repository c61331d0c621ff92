/*
 * Keeps the podcast screen in step with the download and player documents while its activity is in
 * the foreground: it registers with both on resume and unregisters on stop. When the download
 * document notifies, its songs are handed to the activity's loadDownloadList. Other documents only
 * reach the base Update.
 */
package com.beltevel.radio.mypodcast;

import com.beltevel.frameworks.core.Act_BelteVel;
import com.beltevel.frameworks.core.Ctl_BelteVel;
import com.beltevel.frameworks.core.Doc_BelteVel;
import com.beltevel.frameworks.utility.LogUtil;
import com.beltevel.radio.download.Doc_Download;
import com.beltevel.radio.player.Doc_Player;

public class Ctl_MyPodcast extends Ctl_BelteVel {
	
	public Ctl_MyPodcast(Act_BelteVel activity) {
		super(activity);
	}

	@Override
	public void Update(Doc_BelteVel document) {
		super.Update(document);
		// The cast below assumes this controller was built with an Act_MyPodcast; the super call
		// runs first for every document.
		if (document instanceof Doc_Download) {
			LogUtil.LogE("aaa", "Ctl_MyPodcast 获得刷新");
			((Act_MyPodcast)mActivity).loadDownloadList(((Doc_Download)document).getSongs());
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
