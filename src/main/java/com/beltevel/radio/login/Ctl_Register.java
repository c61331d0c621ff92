/*
 * Controller for the register screen, driven by Act_Register's lifecycle. It registers with the
 * Doc_Player instance on resume and unregisters on stop. Update ignores every model change, and
 * destroy only calls the base class.
 */
package com.beltevel.radio.login;

import com.beltevel.frameworks.core.Act_BelteVel;
import com.beltevel.frameworks.core.Ctl_BelteVel;
import com.beltevel.frameworks.core.Doc_BelteVel;
import com.beltevel.radio.player.Doc_Player;

public class Ctl_Register extends Ctl_BelteVel {

	public Ctl_Register(Act_BelteVel act) {
		super(act);
	}

	@Override
	public void Update(Doc_BelteVel model) {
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
