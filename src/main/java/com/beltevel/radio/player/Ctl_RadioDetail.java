/*
 * Feeds the radio detail screen from Doc_Player. Between onActResume and onActStop it receives
 * Update pushes and passes the playing program list and the current program to Act_RadioDetail.
 */
package com.beltevel.radio.player;

import com.beltevel.frameworks.core.Act_BelteVel;
import com.beltevel.frameworks.core.Ctl_BelteVel;
import com.beltevel.frameworks.core.Doc_BelteVel;

/**
 * 电台详情的Controller
 */
public class Ctl_RadioDetail extends Ctl_BelteVel {

    public Ctl_RadioDetail(Act_BelteVel activity) {
        super(activity);
    }
    
	@Override
	public void Update(Doc_BelteVel document) {
		if(document instanceof Doc_Player){
			Doc_Player dPlayer = (Doc_Player)document;
			((Act_RadioDetail)mActivity).setProgramList(dPlayer.getPlayingProgramItems());
			((Act_RadioDetail)mActivity).UpdateCurrentProgram(dPlayer.getCurrentPlayingProgram());
		}
	}
    
    /**
     * ActResume时注册控制器
     */
    @Override
    public void onActResume() {
    	// Registers before calling super, the reverse of Ctl_Player's order; the unregister in
    	// onActStop ends the pushes.
    	Doc_Player.getInstance(mActivity).registerController(this);
        super.onActResume();
    }

    /**
     * ActStop时注销控制器
     */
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
