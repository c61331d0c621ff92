/*
 * Controller for the settings screen. At construction it creates its own Doc_SysMgr and registers
 * with it. It stays registered with the shared Doc_Player only between activity resume and stop.
 */
package com.beltevel.radio.sysmgr;

import com.beltevel.frameworks.core.Act_BelteVel;
import com.beltevel.frameworks.core.Ctl_BelteVel;
import com.beltevel.frameworks.core.Doc_BelteVel;
import com.beltevel.radio.player.Doc_Player;

/**
 * 系统管理器
 * 
 * */
public class Ctl_SysMgr extends Ctl_BelteVel {
	private Doc_SysMgr doc_SysMgr = null;

	public Ctl_SysMgr(Act_BelteVel activity) {
		super(activity);
		doc_SysMgr = new Doc_SysMgr(activity);
		doc_SysMgr.registerController(this);
	}

	@Override
	public void Update(Doc_BelteVel document) {
		super.Update(document);
	}

	@Override
	public void onActResume() {
		// Registers with the player before the base resume handling runs.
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
