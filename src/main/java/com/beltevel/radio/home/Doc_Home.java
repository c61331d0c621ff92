/*
 * Home-screen document with no behaviour of its own; Ctl_Home registers here.
 */
package com.beltevel.radio.home;

import android.content.Context;

import com.beltevel.frameworks.core.Doc_BelteVel;

public class Doc_Home extends Doc_BelteVel {

	public Doc_Home(Context context) {
		super(context);
	}

}
