package com.beltevel.radio.sysmgr;

import android.content.Context;

import com.beltevel.frameworks.core.Doc_BelteVel;

/**
 * 系统管理
 * 
 * */
public class Doc_SysMgr extends Doc_BelteVel {
	/**
	 * Adds nothing to Doc_BelteVel. Each Ctl_SysMgr builds its own instance.
	 */
	public Doc_SysMgr(Context context) {
		super(context);
	}
}
