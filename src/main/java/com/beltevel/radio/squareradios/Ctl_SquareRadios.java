/*
 * Controller that registers itself with the shared Doc_Player instance when its activity resumes
 * and unregisters when it stops. Its other overrides only defer to Ctl_BelteVel.
 */
package com.beltevel.radio.squareradios;

import com.beltevel.frameworks.core.Act_BelteVel;
import com.beltevel.frameworks.core.Ctl_BelteVel;
import com.beltevel.frameworks.core.Doc_BelteVel;
import com.beltevel.radio.player.Doc_Player;

/**
 * 电台广场管理器
 * */
public class Ctl_SquareRadios extends Ctl_BelteVel {

	public Ctl_SquareRadios(Act_BelteVel activity) {
		super(activity);
	}

	@Override
	public void Update(Doc_BelteVel document) {
		super.Update(document);
	}

	@Override
	public void onActResume() {
		super.onActResume();
		Doc_Player.getInstance(mActivity).registerController(this);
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
