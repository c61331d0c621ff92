/*
 * Registers this controller with the shared Doc_Player singleton when its activity resumes and
 * unregisters it when the activity stops, so the player can reach it only while the screen is
 * visible; everything else is left to Ctl_BelteVel.
 */
package com.beltevel.radio.myradios;

import com.beltevel.frameworks.core.Act_BelteVel;
import com.beltevel.frameworks.core.Ctl_BelteVel;
import com.beltevel.frameworks.core.Doc_BelteVel;
import com.beltevel.radio.player.Doc_Player;

public class Ctl_MyRadios extends Ctl_BelteVel {
	
	public Ctl_MyRadios(Act_BelteVel activity) {
		super(activity);
	}
	
	@Override
	public void Update(Doc_BelteVel document) {
		super.Update(document);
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
