/*
 * Links the more-apps activity to the Doc_Player singleton: it registers on resume and unregisters
 * on stop, so it receives document updates only between those calls. Update and onActDestroy add
 * nothing beyond the base class.
 */
package com.beltevel.radio.moreapps;

import com.beltevel.frameworks.core.Act_BelteVel;
import com.beltevel.frameworks.core.Ctl_BelteVel;
import com.beltevel.frameworks.core.Doc_BelteVel;
import com.beltevel.radio.player.Doc_Player;

/**
 * 控制台
 * 
 * 
 */
public class Ctl_MoreApps extends Ctl_BelteVel {
	public Ctl_MoreApps(Act_BelteVel activity) {
		super(activity);
	}

	/** 更新 */
	@Override
	public void Update(Doc_BelteVel document) {
		super.Update(document);
	}

	/** 该方法用于Activity恢复执行 */
	@Override
	public void onActResume() {
		// 数据控制中心添加观察者
		Doc_Player.getInstance(mActivity).registerController(this);
		super.onActResume();
	}

	/** 该方法用于Activity不可见 */
	@Override
	public void onActStop() {
		// 数据控制中心删除观察者
		Doc_Player.getInstance(mActivity).unRegisterController(this);
		super.onActStop();
	}

	/** 该方法用于activity的释放 */
	@Override
	public void onActDestroy() {
		super.onActDestroy();
	}

}
