/*
 * Adds nothing to Ctl_BelteVel; its constructor only passes the given activity on to the
 * superclass.
 */
package com.beltevel.radio.tabhome;

import com.beltevel.frameworks.core.Act_BelteVel;
import com.beltevel.frameworks.core.Ctl_BelteVel;

public class Ctl_TabHome extends Ctl_BelteVel {

	public Ctl_TabHome(Act_BelteVel activity) {
		super(activity);
	}

}
