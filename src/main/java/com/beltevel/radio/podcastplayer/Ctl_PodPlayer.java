/*
 * Connects the podcast player screen to the shared Doc_Player document. Playback commands from the
 * screen are forwarded to it, and when it notifies, Update pushes its state back onto the
 * Act_PodPlayer screen. The controller is registered with the document in onActResume and
 * unregistered in onActStop. Each method fetches Doc_Player.getInstance(mActivity) again rather
 * than keeping a reference. The accessors also read the current radio's id, collect value, program
 * id and modulation, and return null or 0 when there is no current radio.
 */
package com.beltevel.radio.podcastplayer;

import android.app.Activity;

import com.beltevel.frameworks.core.Act_BelteVel;
import com.beltevel.frameworks.core.Ctl_BelteVel;
import com.beltevel.frameworks.core.Doc_BelteVel;
import com.beltevel.frameworks.utility.CustomProgressUtils;
import com.beltevel.radio.bean.Radio;
import com.beltevel.radio.data.NormalRadiosListItem;
import com.beltevel.radio.data.PlayingProgramItem;
import com.beltevel.radio.player.Doc_Player;

import java.util.ArrayList;

public class Ctl_PodPlayer extends Ctl_BelteVel {

	public Ctl_PodPlayer(Act_BelteVel activity) {
		super(activity);
		// Fetches the shared player document at construction; the returned state is not used.
		Doc_Player.getInstance(activity).getPlayerState();
	}

	public void playPodcast() {
		Doc_Player.getInstance(mActivity).playPodcast();
	}

	public void pausePodcast() {
		Doc_Player.getInstance(mActivity).pausePodcast();
	}

	public void stopPodcast() {
		Doc_Player.getInstance(mActivity).stopPodcast();
	}

	public void playPrevPodcast() {
		Doc_Player.getInstance(mActivity).playPrevPodcast();
	}

	public void playNextPodcast() {
		Doc_Player.getInstance(mActivity).playNextPodcast();
	}

	public void setProgramList(ArrayList<PlayingProgramItem> items) {
		Doc_Player.getInstance(mActivity).setPlayingProgramItems(items);
	}

	public void setRadioDetailInfo(Radio radio) {
		Doc_Player.getInstance(mActivity).setRadioDetailInfo(radio);
	}

	public boolean isDetailLoaded() {
		return Doc_Player.getInstance(mActivity).isLoadedDetail();
	}

	@Override
	public void Update(Doc_BelteVel document) {
		// Only player document notifications are handled. The casts require the hosting activity
		// to be an Act_PodPlayer.
		if (document instanceof Doc_Player) {
			Doc_Player dPlayer = (Doc_Player) document;

			// 主页面底部播放状态控制
			mActivity.updateToolbarPlayState(4);
			
			((Act_PodPlayer) mActivity).updateButtonState(
					dPlayer.getPlayerState(), dPlayer.getBufferPosition());
			((Act_PodPlayer) mActivity).updatePrevNextState(
					dPlayer.isHasPrevContent(), dPlayer.isHasNextContent());
			((Act_PodPlayer) mActivity)
					.UpdatePlayingContent(dPlayer.getCurrentPlayingContentItem());
			
			// The album logo and the seek bar are refreshed only while there is a current item.
			// The seek bar takes the play position, buffer position and duration straight from the
			// document's fields.
			if(dPlayer.getCurrentPlayingContentItem() != null) {
				((Act_PodPlayer) mActivity)
					.UpdatePlayingAlbumLogo(dPlayer.getCurrentPlayingContentItem().getAlbumIcon());					
				((Act_PodPlayer) mActivity).updatePlayingSeekbar(dPlayer.podcastPlayPos, dPlayer.podcastbufferPos, dPlayer.podcastDuration);
			}
		}
	}

	@Override
	public void onActResume() {
		super.onActResume();
		// Paired with the unregister call in onActStop, so the controller receives Update calls
		// only between resume and stop.
		Doc_Player.getInstance(mActivity).registerController(this);
	}

	@Override
	public void onActStop() {
		super.onActStop();
		Doc_Player.getInstance(mActivity).unRegisterController(this);
	}

	@Override
	public void onActDestroy() {
		super.onActDestroy();
	}

	/**
	 * Checks for a current radio first and returns null when there is none; the same pattern is
	 * used by the collect and program id getters below.
	 */
	public String getCurrentRadioId() {
		return Doc_Player.getInstance(mActivity).getCurRadio() != null ? Doc_Player
				.getInstance(mActivity).getCurRadio().getId() : null;
				
	}

	public String getCurrentRadioCollect() {
		return Doc_Player.getInstance(mActivity).getCurRadio() != null ? Doc_Player
				.getInstance(mActivity).getCurRadio().getCollect() : null;
	}

	public String getCurrentProgramId() {
		return Doc_Player.getInstance(mActivity).getCurRadio() != null ? Doc_Player
				.getInstance(mActivity).getCurRadio().getCurrentProgramId()
				: null;
	}

	/**
	 * Modulation is stored as a string and parsed here; the result is 0 when there is no radio or
	 * no modulation value.
	 */
	public int getCurrentRadioModulation() {
		if (Doc_Player.getInstance(mActivity).getCurRadio() != null
				&& Doc_Player.getInstance(mActivity).getCurRadio()
						.getModulation() != null) {
			return Integer.parseInt(Doc_Player.getInstance(mActivity)
					.getCurRadio().getModulation());
		}
		return 0;
	}

	/**
	 * Delegates the conversion from a list item to a Radio to the activity.
	 */
	public Radio getRadioByNormalItem(NormalRadiosListItem item) {
		return mActivity.NormalItemToRadio(item);
	}

	public void playRadio(Radio radio, int xOffet) {
		Doc_Player.getInstance(mActivity).playRadio(radio);
	}

	private void showTip3gDialog(Activity activity) {
		new CustomProgressUtils(activity).showLoadingDialog("提示信息",
				"您目前为蜂窝网络，为避免产生过多流量，建议您使用wifi收听。", true, "我知道了", false);

	}

}
