/*
 * Bridges the player screen and the shared Doc_Player instance. Most public methods pass play,
 * stop, program list and radio detail requests to Doc_Player.getInstance. While this controller is
 * registered, Doc_Player calls Update back with itself. Registration is added in onActResume and
 * removed in onActStop, so the screen only receives pushes between those two calls. Update sends
 * player state, buffer position, the current radio and its detail-loaded flag to Act_Player. The
 * inner PlayingHolder keeps view references and click listeners for collecting a radio over HTTP,
 * opening the topic feed and the detail screen, and the two weibo share flows.
 */
package com.beltevel.radio.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beltevel.frameworks.core.Act_BelteVel;
import com.beltevel.frameworks.core.Ctl_BelteVel;
import com.beltevel.frameworks.core.Doc_BelteVel;
import com.beltevel.frameworks.utility.AnimUtility;
import com.beltevel.frameworks.utility.CustomProgressUtils;
import com.beltevel.frameworks.utility.DeviceUtil;
import com.beltevel.frameworks.utility.LogUtil;
import com.beltevel.frameworks.utility.StatUtil;
import com.beltevel.frameworks.utility.StringUtil;
import com.beltevel.frameworks.utility.XmlHttpClient;
import com.beltevel.frameworks.weibo.oauth.AuthorizeObject;
import com.beltevel.frameworks.weibo.sina.SinaWeiboAPI;
import com.beltevel.frameworks.weibo.sina.SinaWeiboAuth;
import com.beltevel.radio.R;
import com.beltevel.radio.bean.Radio;
import com.beltevel.radio.data.NormalRadiosListItem;
import com.beltevel.radio.data.PlayingProgramItem;
import com.beltevel.radio.share.Act_Share;
import com.beltevel.radio.useraccount.UserAccount;
import com.umeng.analytics.MobclickAgent;
import com.weibo.net.Weibo;

import java.util.ArrayList;

/**
 * 播放器控制Controller
 * 
 */
public class Ctl_Player extends Ctl_BelteVel {

	public Ctl_Player(Act_BelteVel activity) {
		super(activity);
		Doc_Player.getInstance(activity).getPlayerState();
	}
	
	public void setProgramList(ArrayList<PlayingProgramItem> playingProgramItems){
		Doc_Player.getInstance(mActivity).setPlayingProgramItems(playingProgramItems);
	}
		
	public void playRadio(){
		Doc_Player.getInstance(mActivity).play();
	}
	
	public void stopRadio(){
		Doc_Player.getInstance(mActivity).stopRadio();
	}

	public void setRadioDetailInfo(Radio radio) {
		Doc_Player.getInstance(mActivity).setRadioDetailInfo(radio);
	}
	
	public boolean isDetailLoaded() {
		return Doc_Player.getInstance(mActivity).isLoadedDetail();
	}

	@Override
	public void Update(Doc_BelteVel document) {
		if(document instanceof Doc_Player){
			Doc_Player dPlayer = (Doc_Player)document;
			// Passes the fixed value 5 to the toolbar on every Doc_Player push, whatever the
			// player state.
			mActivity.updateToolbarPlayState(5);
			((Act_Player)mActivity).updateButtonState(dPlayer.getPlayerState(), dPlayer.getBufferPosition());
			((Act_Player)mActivity).UpdatePlayingRadio(dPlayer.getCurRadio(), dPlayer.isLoadedDetail());
			
			// The logo only refreshes when a radio is present; UpdatePlayingRadio likewise ignores
			// a null radio.
			if(dPlayer.getCurRadio() != null)
				((Act_Player)mActivity).updateRadioLogo(dPlayer.getCurRadio().getIcon());
			
			// Update only ever enables the buttons, never disables them; until detail is loaded
			// they keep whatever enabled state they already had.
			if(dPlayer.isLoadedDetail()){
				((Act_Player)mActivity).UpdateButtonState(true);
				
				if(dPlayer.getCurRadio() != null){
					//设置收藏按钮的state
					((Act_Player)mActivity).updateCollectBtnState(dPlayer.getCurRadio().getCollect());
					((Act_Player)mActivity).updateWeiboIconState(dPlayer.getCurRadio().getTopicKey());
				}
				
				// Only state 103 sets the power button state to true; 101, 102 and 104 set it to
				// false, and any other code leaves it unchanged. Example: a push with state 102
				// and loaded detail calls updatePowerBtnState(false).
				switch (dPlayer.getPlayerState()) {
				case 101:
					((Act_Player)mActivity).updatePowerBtnState(false);
					break;
				case 102:
					((Act_Player)mActivity).updatePowerBtnState(false);
					break;
				case 103:
					((Act_Player)mActivity).updatePowerBtnState(true);
					break;
				case 104:
					((Act_Player)mActivity).updatePowerBtnState(false);
					break;
				default:
					break;
				}
			}
		}
	}

	@Override
	public void onActResume() {
		super.onActResume();
		// Paired with unRegisterController in onActStop, so Doc_Player only holds this controller
		// while the activity is between resume and stop.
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
	 * Shows a cellular-data notice with a single acknowledge button; the boolean flags go straight
	 * to CustomProgressUtils.
	 */
	private void showTip3gDialog(Activity activity){
		new CustomProgressUtils(activity).showLoadingDialog("提示信息", "您目前为蜂窝网络，为避免产生过多流量，建议您使用wifi收听。", true, "我知道了", false);
	}
	
	/**
	 * 用于显示和更新播放按钮
	 *         
	 */
	public class PlayingHolder {
        /**
         * View references the holder drives: the logo area, the weibo icon, the three text lines,
         * the button row with collect, share and detail, and a loading spinner.
         */
        RelativeLayout layRadioLogo = null;
        ImageView imgRadioLogo = null;
        ImageView imgWeiboIcon = null;

		TextView tvRadioName = null;
		TextView tvRadioCall = null;
		TextView tvCurrentProgram = null;
		TextView tvNextProgram = null;

		RelativeLayout laybuttonlayout = null;
		ImageButton btnCollect = null;
		ImageButton btnShare = null;
		ImageButton btnDetail = null;
		ProgressBar pbLoading = null;

		/**
		 * Starts with the spinner hidden and the three action buttons visible but disabled;
		 * UpdateButtonState enables them once detail loads.
		 */
		public PlayingHolder(View pView) {
			pbLoading.setVisibility(View.GONE);
			btnCollect.setVisibility(View.VISIBLE);
			btnShare.setVisibility(View.VISIBLE);
			btnDetail.setVisibility(View.VISIBLE);
			btnCollect.setEnabled(false);
			btnShare.setEnabled(false);
			btnDetail.setEnabled(false);
			
			
			// Tunes vertical margins by screen height. Up to 480 gives a top margin of 0 and
			// bottom margins of 5. 481 to 800 keeps the layout's own margins. 801 to 854 uses 20,
			// then 12 and 10. 855 to 960 uses 60, then 28 and 22. 961 to 1280 uses 55, then 26 and
			// 25. Above 1280 is unchanged. Example: a height of 900 gives the button row a 60 top
			// margin.
			int screenHeight = DeviceUtil.getScreenHeight(mActivity);
			LogUtil.Log("Ctl_Player", "screen Height==>" + screenHeight);
			if (screenHeight <= 480) {
				// The casts require each view's layout params to be LinearLayout.LayoutParams,
				// else a ClassCastException is thrown; updateViewLayout reapplies the changed
				// params so the new margin takes effect.
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) laybuttonlayout.getLayoutParams();
				lp.topMargin = 0;
				((ViewGroup) laybuttonlayout.getParent()).updateViewLayout(laybuttonlayout, lp);

				LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) tvRadioName.getLayoutParams();
				lp1.bottomMargin = 5;
				((ViewGroup) tvRadioName.getParent()).updateViewLayout(tvRadioName, lp1);
				LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) tvCurrentProgram.getLayoutParams();
				lp2.bottomMargin = 5;
				((ViewGroup) tvCurrentProgram.getParent()).updateViewLayout(tvCurrentProgram, lp2);
				LinearLayout.LayoutParams lp3 = (LinearLayout.LayoutParams) tvNextProgram.getLayoutParams();
				lp3.bottomMargin = 5;
				((ViewGroup) tvNextProgram.getParent()).updateViewLayout(tvNextProgram, lp3);
			}else{
				if(screenHeight > 800){
					if (screenHeight <= 854) {
						LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) laybuttonlayout.getLayoutParams();
						lp.topMargin = 20;
						((ViewGroup) laybuttonlayout.getParent()).updateViewLayout(laybuttonlayout, lp);

						LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) tvRadioName.getLayoutParams();
						lp1.bottomMargin = 12;
						((ViewGroup) tvRadioName.getParent()).updateViewLayout(tvRadioName, lp1);
						LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) tvCurrentProgram.getLayoutParams();
						lp2.bottomMargin = 10;
						((ViewGroup) tvCurrentProgram.getParent()).updateViewLayout(tvCurrentProgram, lp2);
						LinearLayout.LayoutParams lp3 = (LinearLayout.LayoutParams) tvNextProgram.getLayoutParams();
						lp3.bottomMargin = 10;
						((ViewGroup) tvNextProgram.getParent()).updateViewLayout(tvNextProgram, lp3);
				    } else if(screenHeight <= 960){
						LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) laybuttonlayout.getLayoutParams();
						lp.topMargin = 60;
						((ViewGroup) laybuttonlayout.getParent()).updateViewLayout(laybuttonlayout, lp);

						LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) tvRadioName.getLayoutParams();
						lp1.bottomMargin = 28;
						((ViewGroup) tvRadioName.getParent()).updateViewLayout(tvRadioName, lp1);
						LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) tvCurrentProgram.getLayoutParams();
						lp2.bottomMargin = 22;
						((ViewGroup) tvCurrentProgram.getParent()).updateViewLayout(tvCurrentProgram, lp2);
						LinearLayout.LayoutParams lp3 = (LinearLayout.LayoutParams) tvNextProgram.getLayoutParams();
						lp3.bottomMargin = 22;
						((ViewGroup) tvNextProgram.getParent()).updateViewLayout(tvNextProgram, lp3);
				    } else if(screenHeight <= 1280){
						LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) laybuttonlayout.getLayoutParams();
						lp.topMargin = 55;
						((ViewGroup) laybuttonlayout.getParent()).updateViewLayout(laybuttonlayout, lp);

						LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) tvRadioName.getLayoutParams();
						lp1.bottomMargin = 26;
						((ViewGroup) tvRadioName.getParent()).updateViewLayout(tvRadioName, lp1);
						LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) tvCurrentProgram.getLayoutParams();
						lp2.bottomMargin = 25;
						((ViewGroup) tvCurrentProgram.getParent()).updateViewLayout(tvCurrentProgram, lp2);
						LinearLayout.LayoutParams lp3 = (LinearLayout.LayoutParams) tvNextProgram.getLayoutParams();
						lp3.bottomMargin = 25;
						((ViewGroup) tvNextProgram.getParent()).updateViewLayout(tvNextProgram, lp3);
				    }					
				}
			}
		}

		/**
		 * 更新收藏按钮状态
		 * 
		 * @param collectFlag
		 *            1 已收藏 ； 其他 未收藏
		 */
		public void updateCollectBtnState(String collectFlag) {
			// A null flag leaves the background untouched; only the exact string 1 shows the
			// collected drawable, so 0, empty or any other value shows the uncollected one.
			if (collectFlag != null) {
				if (collectFlag.equals("1")) {
					btnCollect.setBackgroundResource(R.drawable.xml_btn_radio_player_collected);
				} else {
					btnCollect.setBackgroundResource(R.drawable.xml_btn_radio_player_collect);
				}
			}
		}
		
		public void updateWeiboIconState(String topicKeyword) {
			// A null or empty topic hides the icon with INVISIBLE, which keeps its space in the
			// layout.
			if(TextUtils.isEmpty(topicKeyword)){
				imgWeiboIcon.setVisibility(View.INVISIBLE);
			}else{
				// The scale-rotate animation runs only on the change to visible, so repeated
				// updates with the same topic don't replay it.
				if(imgWeiboIcon.getVisibility() != View.VISIBLE){
					imgWeiboIcon.setVisibility(View.VISIBLE);
					AnimUtility.scaleRotateInAnim(mActivity, imgWeiboIcon, null);					
				}
			}
		}
		
		public void updateRadioCall(String callName , boolean isIconEmpty){
			// The call-name text is shown only when there is no icon to display; the text itself
			// is set in both cases.
			if(isIconEmpty){
				tvRadioCall.setVisibility(View.VISIBLE);
			} else {
				tvRadioCall.setVisibility(View.GONE);
			}
			tvRadioCall.setText(callName);
		}
				
		/**
		 * 更新RadioLogo、收藏、分享、详情按钮是否可用 默认为false
		 * 当Doc_Player中loadedDetail为true时，才可设置按钮为可用
		 * 
		 * @param endabled
		 */
		public void UpdateButtonState(boolean endabled) {
			layRadioLogo.setEnabled(endabled);
			btnCollect.setEnabled(endabled);
			btnShare.setEnabled(endabled);
			btnDetail.setEnabled(endabled);
		}

		/**
		 * 隐藏加载状态
		 */
		public void hideLoadingState() {
			pbLoading.setVisibility(View.GONE);
		}

		/**
		 * Collect state captured at click time by collectClickListener; the HTTP callback reads it
		 * to decide which way a successful reply flips the button.
		 */
		private String collectFlag;
		/**
		 * 收藏电台
		 * 
		 * @param radioId
		 * @param collectAction
		 *            0 取消收藏，1 收藏
		 */
		private void onCollect(String radioId, String collectAction) {
			// With no identify value no request is sent; btnCollect, disabled by the click
			// listener, is only re-enabled inside the async callback.
			String userId = ((Act_BelteVel) mActivity).getIdentify();
			if (userId == null) {
				((Act_BelteVel) mActivity).ShowToast("网络异常！");
			} else {
				// 电台收藏取消收藏
				String szUrl = String
						.format("http://phone.radio.example/radio_phone/radiophone/favoriteradio.action?identify=%s&identifyType=%s&deviceType=%s&radioId=%s&action=%s",
								userId, UserAccount.getInstance(mActivity).getIdentifyType(), "0", radioId, collectAction);
				// The request runs asynchronously, with the tag name result passed to
				// XmlHttpClient. On success the button and Doc_Player's collect flag are flipped
				// together, so a later Update shows the same state.
				XmlHttpClient.asyncGetXmlData(szUrl, "result", new XmlHttpClient.AsyncHttpGetListener() {

					@Override
					public void onGetResult(String result) {

						if (result != null) {
							LogUtil.Log("playing collect btn result" , "" + result);
							// Example: flag 1 (already collected) sent action 0; a reply of 1
							// flips both to 0. Any reply other than 1 leaves the state as it was.
							if (collectFlag.equals("1")) {
								if (result.equals("1")) {
									updateCollectBtnState("0");
									// 改变doc_player中curRadio.collectFlag状态为未收藏
									Doc_Player.getInstance(mActivity).setRadioCollectFlag("0");
								}
							} else {
								if (result.equals("1")) {
									updateCollectBtnState("1");
									Doc_Player.getInstance(mActivity).setRadioCollectFlag("1");
								}
							}
						}

						// Re-enabled whether the reply was null, 1 or something else, ending the
						// disable from collectClickListener; startTime gives the logged round-trip
						// time.
						btnCollect.setEnabled(true);
						LogUtil.Log("iRuntime", "collect btn run time:"  + (System.currentTimeMillis() - startTime));
					}
				});
			}
		}

		/**
		 * 更新电台名称、当前节目及即将播出的节目
		 * 
		 * @param radio
		 * @param isDetailLoaded
		 */
		public void UpdatePlayingRadio(Radio radio , boolean isDetailLoaded) {
			// A null radio leaves all three text views as they were.
			if (radio != null) {
				// 电台名称
				tvRadioName.setText(radio.getTitle());
				tvCurrentProgram.setText("");
				tvNextProgram.setText("");
				// Program text appears only once detail is loaded; the next program gets its
				// prefix only when it is non-empty.
				if(isDetailLoaded){
					tvCurrentProgram.setText(radio.getCurrentProgram());
					if (!StringUtil.isEmpty(radio.getNextProgram())) {
						tvNextProgram.setText("即将播出：" + radio.getNextProgram());
					} else {
						tvNextProgram.setText("");		
					}
				} else {
					tvCurrentProgram.setText("");
					tvNextProgram.setText("");
				}
			}
		}

		/**
		 * Set when collect is tapped and read in the HTTP callback to time the request.
		 */
		private long startTime = 0;
		private View.OnClickListener logoClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the topic weibo screen only for a radio with a topic key; the same key
				// controls the icon in updateWeiboIconState.
				if (Doc_Player.getInstance(mActivity).getCurRadio() != null) {
					String topicStr = Doc_Player.getInstance(mActivity).getCurRadio().getTopicKey();
					if (TextUtils.isEmpty(topicStr)) {
						((Act_BelteVel) mActivity).ShowToast("此电台未开通新浪微博！");
					} else {
						Intent intent = new Intent(mActivity, Act_TopicWeibo.class);
						intent.putExtra("radioId", Doc_Player.getInstance(mActivity).getCurRadio().getId());
						intent.putExtra("radioTopic", Doc_Player.getInstance(mActivity).getCurRadio().getTopicKey());
						mActivity.startActivity(intent);
					}
				}

			}
		};
		private View.OnClickListener collectClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatUtil.clickFuncStat(mActivity, 20);
				// Disabling first blocks repeat taps until the onCollect callback re-enables the
				// button.
				btnCollect.setEnabled(false);
				startTime = System.currentTimeMillis();
				// 获取当前收藏状态
				collectFlag = getCurrentRadioCollect();
				// The requested action is the inverse of the current flag: 1 sends 0 to uncollect,
				// and any other value sends 1. A null flag sends nothing.
				if (collectFlag != null) {
					if (collectFlag.equals("1")) {
						onCollect(getCurrentRadioId(), "0");
					} else {
						onCollect(getCurrentRadioId(), "1");
					}
				}
				
				if (Doc_Player.getInstance(mActivity).getCurRadio() != null) {
					MobclickAgent.onEvent(mActivity, "0001", Doc_Player
							.getInstance(mActivity).getCurRadio().getTitle());
				}
			}
		};
		private View.OnClickListener shareClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatUtil.clickFuncStat(mActivity, 21);
				openWeiboSelectDialog();
			}
		};
		private View.OnClickListener detailClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatUtil.clickFuncStat(mActivity, 22);
				Intent intent = new Intent(mActivity, Act_RadioDetail.class);
				intent.putExtra("radioId", "1");
				mActivity.startActivity(intent);
			}
		};

		/**
		 * 打开微博选择界面
		 */
		private void openWeiboSelectDialog() {
			// The item index matches the cases in weiboTypeClickListener: 0 is Sina, 1 is Tencent.
			String[] weiboArray = { "新浪微博", "腾讯微博" };
			new AlertDialog.Builder(mActivity).setTitle("请选择要发布的微博平台").setItems(weiboArray, weiboTypeClickListener)
					.setNegativeButton("", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();
		}

		/**
		 * 根据选择的微博平台跳转到分享界面
		 * 
		 * @param nWeiboType
		 */
		private void gotoShareActivity(int nWeiboType) {
			Intent intent = createShareIntent(nWeiboType);
			mActivity.startActivity(intent);
		}

		/**
		 * Builds the share intent for weibo type 1 or 2. The text, URL and count URL are added
		 * only when a radio is current, while shareweibotype and shareopttype 0 are always set.
		 */
		private Intent createShareIntent(int nWeiboType) {
			Intent intent = new Intent(mActivity, Act_Share.class);
			intent.putExtra("shareweibotype", nWeiboType);
			if (Doc_Player.getInstance(mActivity).getCurRadio() != null) {
				// The radio title is wrapped between # characters in the share text.
				String shareContent = "我在使用爱听FM收听#" + Doc_Player.getInstance(mActivity).getCurRadio().getTitle() + "#";
				intent.putExtra("sharecontent", shareContent);
				intent.putExtra("shareurl", Doc_Player.getInstance(mActivity).getCurRadio().getShareContent());
				intent.putExtra("sharecounturl", getShareCountUrl(
								Doc_Player.getInstance(mActivity).getCurRadio().getId(), shareContent));
			}
			intent.putExtra("shareopttype", 0);

			intent.setFlags(0x04000000);
			return intent;
		}

		/**
		 * Returns null after showing a toast when there is no identify value, so sharecounturl can
		 * be null in the intent.
		 */
		private String getShareCountUrl(String radioId, String ShareContent) {
			String szUrl = null;
			String userId = ((Act_BelteVel) mActivity).getIdentify();
			if (userId == null) {
				((Act_BelteVel) mActivity).ShowToast("网络异常！");
			} else {
				szUrl = String.format(
						"http://phone.radio.example/radio_phone/radiophone/shareRadio.action?identify=%s&identifyType=%s&deviceType=%s&radioId=%s&content=%s",
						userId, UserAccount.getInstance(mActivity).getIdentifyType(), "0", radioId, "");
			}
			return szUrl;
		}

		private AuthorizeObject authorizeObj = null;
		/**
		 * Replaces any earlier AuthorizeObject and hands it the share intent to start the Tencent
		 * authorize request.
		 */
		private void openQQAuthorize(Intent intent) { //腾讯微博授权
			authorizeObj = null;
			authorizeObj = new AuthorizeObject(mActivity, "tencent_weibo");
			authorizeObj.startAuthorizeRequest(intent);
		}
		
		private android.content.DialogInterface.OnClickListener weiboTypeClickListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				// The token is requested first. The share screen opens right away only if the
				// Weibo session is already valid; the intent built with type 1 is also handed to
				// SinaWeiboAuth.
				case 0: { // 新浪微博
					final SinaWeiboAuth sinaOauth = new SinaWeiboAuth(mActivity, createShareIntent(1));
					
					sinaOauth.getAccessToken();
					if (Weibo.getInstance().isSessionValid()) {
						SinaWeiboAPI sinaWeiboUtil = new SinaWeiboAPI(mActivity);
						sinaWeiboUtil.getAndSaveUserId();
						gotoShareActivity(1);
					}
					break;
				}
				case 1:
					// Without a stored Tencent authorization, the type 2 share intent goes to the
					// authorize flow; otherwise the share screen opens directly.
					if (!UserAccount.getInstance(mActivity).hasQQWeiBoAuthorize()) {
						openQQAuthorize(createShareIntent(2));
					} else {
						gotoShareActivity(2);
					}
					break;
				default:
					break;
				}
			}
		};

	}

    /**
     * Each of these getters reads the current radio from Doc_Player and returns null when there is
     * none.
     */
    public String getCurrentRadioId(){
    	return Doc_Player.getInstance(mActivity).getCurRadio() != null ? Doc_Player.getInstance(mActivity).getCurRadio().getId() : null;
    }
    
    public String getCurrentRadioCollect() {
    	return Doc_Player.getInstance(mActivity).getCurRadio() != null ? Doc_Player.getInstance(mActivity).getCurRadio().getCollect() : null;
    }
    
    public String getCurrentProgramId(){
    	return Doc_Player.getInstance(mActivity).getCurRadio() != null ? Doc_Player.getInstance(mActivity).getCurRadio().getCurrentProgramId() : null;
    }
    
    public int getCurrentRadioModulation(){
    	// Returns 0 when there is no radio or no modulation string; Integer.parseInt throws
    	// NumberFormatException for non-numeric text. Example: "2" gives 2.
    	return Doc_Player.getInstance(mActivity).getCurRadio() != null && Doc_Player.getInstance(mActivity).getCurRadio().getModulation() != null ? Integer.parseInt(Doc_Player.getInstance(mActivity).getCurRadio().getModulation()) : 0;
    }
    
    /**根据NormalRadioListItem获取Radio对象
     * @param item
     * @return Radio
     */
    public Radio getRadioByNormalItem(NormalRadiosListItem item){
		return mActivity.NormalItemToRadio(item);
	}
    
    /**播放电台
     * @param newRadio
     */
    public void playRadio(Radio newRadio, int xOffet) {
		// Hands the radio to Doc_Player.playRadio; state changes come back to the screen through
		// Update.
		Doc_Player.getInstance(mActivity).playRadio(newRadio);
	}
}
