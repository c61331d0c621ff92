/*
 * Base activity whose subclasses share loading, error, empty-result and toolbar handling plus
 * network tracking. onCreate registers the activity by weak reference with the application and
 * listens for the NETWORKCHANGE broadcast until onDestroy. Each onResume looks up the layout views
 * by id again, so later show and hide calls act on the current layout. When the layout has no
 * loading panel, the loading calls fall back to a system ProgressDialog. Cache callbacks hide
 * loading and turn network failures into a toast or the error panel, and the network state lives
 * in static fields shared by all instances.
 */
package com.beltevel.frameworks.core;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beltevel.frameworks.cache.CacheManager;
import com.beltevel.frameworks.cache.LoadingInfo;
import com.beltevel.frameworks.cache.OnCacheHandler;
import com.beltevel.frameworks.consts.UIConstants;
import com.beltevel.frameworks.services.player.HeadsetPlugReceiver;
import com.beltevel.frameworks.services.player.MediaButtonReceiver;
import com.beltevel.frameworks.utility.CustomProgressUtils;
import com.beltevel.frameworks.utility.LogUtil;
import com.beltevel.frameworks.utility.MenuUtils;
import com.beltevel.frameworks.utility.NetworkUtil;
import com.beltevel.frameworks.xmldata.XMLError;
import com.beltevel.radio.R;
import com.beltevel.radio.appconfiger.AppConfiger;
import com.beltevel.radio.bean.Radio;
import com.beltevel.radio.data.NormalRadiosListItem;
import com.beltevel.radio.player.Act_Player;
import com.beltevel.radio.player.Doc_Player;
import com.beltevel.radio.podcastplayer.Act_PodPlayer;
import com.beltevel.radio.tabhome.Act_TabHome;
import com.beltevel.radio.useraccount.UserAccount;

import java.lang.ref.WeakReference;

public class Act_BelteVel extends Activity implements OnCacheHandler, UIConstants {

	protected static final String TAG = "Act_BelteVel";
	
	/**
	 * Any message dismisses the current custom dialog. showLoadingDialog posts message 0 with a
	 * 3000 ms delay and first removes pending ones, so an older timer cannot close a newer dialog.
	 */
	private Handler autoDismissHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			hideLoadingDialog();
		}
	};
	
	/**
	 * The receiver in onCreate is registered only for this action, so network state changes only
	 * when this broadcast arrives.
	 */
	public static String NETWORKCHANGE="Actings.change";

	public final static int NETWORK_STATE_DISCONNECTED = 0;
	public final static int NETWORK_STATE_3G = 1;
	public final static int NETWORK_STATE_WIFI = 2;
	/**
	 * Static, so every instance sees the same value; -1 means no NETWORKCHANGE broadcast has been
	 * handled yet.
	 */
	public static int currentNetWorkState = -1;
	/**
	 * Set to true when leaving WiFi for 3G or for no network, and reset to false on reconnecting
	 * to WiFi.
	 */
	public static boolean isWifiTo3G=false;//是否是从wifi连接转换到3G连接
	public static boolean isFirst3G=true;//是否第一次连接到3G，因为wifi->3G和最开始的3G连接都会接到网络转换的广播的一些初始化操作
	
	/**
	 * Copies the list item's URLs, icon, call sign, name and modulation into a new Radio and
	 * always marks it as not collected ("0"); a null item gives null.
	 */
	public Radio NormalItemToRadio(NormalRadiosListItem item) {
		if(null != item) {
			Radio radio = new Radio();
			radio.setId(item.getRadioId());
			radio.setOriUrl(item.getRadioUrl());
			radio.setUrl_32(item.getRadioUrl_32());
			radio.setUrl_64(item.getRadioUrl_64());
			radio.setUrl_HD(item.getRadioUrl_HD());
			radio.setIsHD(item.getIsHD());
			radio.setIcon(item.getIconUrl());
			radio.setCallSign(item.getCallSign());
			radio.setCollect("0");
			radio.setTitle(item.getRadioName());
			radio.setModulation(item.getModulation());

			return radio;
		} else {
			return null;
		}
	}
	
	protected boolean isLoading = false;
	/**
	 * onCacheFailed uses this to pick the feedback: above 1 a toast is shown and current content
	 * stays, at 1 the full network error panel is shown.
	 */
	protected int currPage = 1;
	private View loadingView = null;
	private View networkErrorView = null;
	private View noresultView = null;

	private Activity currentAcitivty;
	private MenuUtils menuUtils;
	// 音频控制
	protected AudioManager mAudioManager;
	protected CacheManager mCacheManager;
	
	private ProgressDialog pd;
	private TextView loadingTv;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A weak reference keeps the application-wide list from holding this activity after it is
		// destroyed.
		WeakReference weakActivity = new WeakReference<Activity>(this);
		MyApplication.getInstance().addActivity(weakActivity);
		menuUtils = new MenuUtils(this);
		menuUtils.createMenuItem();
		customProgressUtils = new CustomProgressUtils(this);
		customProgressUtils2 = new CustomProgressUtils(this);
		mCacheManager = CacheManager.getInstance(this);
		IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(NETWORKCHANGE);
        // Paired with unregisterReceiver in onDestroy; registering here and not in onResume keeps
        // the receiver active while the activity is stopped.
        this.registerReceiver(broadcastReceiver, mFilter);
	}

	@Override
	protected void onResume() {
		// The base onCreate sets no content view, so view ids are resolved on every resume, once a
		// layout can exist, and the toolbar holder is rebuilt each time.
		setCurrentAcitivty(this);
		loadAppBackground();
		setLoadingDialog();
		setNetWorkError();
		setToolbarLayout();
		setNoResultView();
		super.onResume();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		// A placeholder item makes the menu non-empty so the platform calls onMenuOpened when the
		// menu key is pressed.
		menu.add("menu");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		// Returning false stops the system menu panel from opening; MenuUtils shows its own menu
		// instead.
		menuUtils.onMenuOpened();
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return false;
	}
	
	protected HeadsetPlugReceiver headsetPlugReceiver;
	
	protected void registerHeadsetPlugReceiver() {
		// The receiver object is created once and reused, but every call registers it again.
		if (headsetPlugReceiver == null) {
			headsetPlugReceiver = new HeadsetPlugReceiver();
		}

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
		registerReceiver(headsetPlugReceiver, intentFilter);
	}

	protected ComponentName mbCN = null;

	protected void registerMediaButtonReceiver() {
		// The AudioManager is fetched on every call, while the component name for
		// MediaButtonReceiver is built once and cached.
		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);   
		
		if (mbCN == null) {
			mbCN = new ComponentName(getPackageName(),
					MediaButtonReceiver.class.getName());
		}

		if (mAudioManager != null) {
			mAudioManager.registerMediaButtonEventReceiver(mbCN);
		} else {
			LogUtil.Log(TAG, "Audio_Service get null");
		}
	}

	protected void onHeadRightButtonClick(View v) {
		// Audio type "1" opens the radio player and any other value opens the podcast player; the
		// toolbar's play listener uses the same rule.
		if ("1".equals(Doc_Player.getInstance(this.getApplicationContext()).getAudioType())) {
			Intent intentToPlayer = new Intent(this, Act_Player.class);
			startActivity(intentToPlayer);
		} else {
			Intent intentToPlayerPod = new Intent(this, Act_PodPlayer.class);
			startActivity(intentToPlayerPod);
		}
	}
	
	public void ShowDialog(String info) {
		// Uses the shared CustomProgressUtils.getInstance rather than the per-activity instances
		// created in onCreate.
		CustomProgressUtils.getInstance(this).showLoadingDialog("belteVel", info, true, "我知道了", false);
	}
	
	public void ShowDlgHint(String info) {
		CustomProgressUtils.getInstance(this).showLoadingDialog("belteVel", info, false, "", true);
	}
	
	public void showCustomDlgTwoBtn(String title,String content,String okBtnContent,String cancelBtnContent,long delayMillis,View.OnClickListener okclClickListener,View.OnClickListener cancelClickListener) {
		CustomProgressUtils.getInstance(this).showTwoBtnsLoadingDialog(title,content,okBtnContent,cancelBtnContent, delayMillis, okclClickListener, cancelClickListener);
	}
	
	public void showOnItemLongClick(String title,View.OnClickListener deleteClClickListener,View.OnClickListener playClickListener) {
		CustomProgressUtils.getInstance(this).showOnItemLongClickDialog(title,deleteClClickListener, playClickListener);
	}
	
	public void ShowToast(String info) {
		Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
	}
	
	public void ShowLog(String log) {
		LogUtil.Log(TAG, log);
	}
	
	//装载客户定制的背景
	protected void loadAppBackground() {
		//默认系统背景  
		String mBackFile = AppConfiger.getInstance(this.getApplicationContext()).getmAppBackFile();
		// The default background applies only when no custom background file is configured and the
		// root content view has no background yet, so a layout's own background wins.
		if (null==mBackFile) {
	        View rootView = this.getWindow().findViewById(android.R.id.content);
			if (null != rootView && null == rootView.getBackground()) {
				rootView.setBackgroundResource(R.drawable.xml_app_bg);
			}
		}
    }
	
	/**
	 * Empty hook that subclasses override; tapping the network error panel calls it to retry
	 * loading.
	 */
	protected void initData() {}

	@Override
	public void onCacheFailed(int notifyID, LoadingInfo loadingInfo,
			XMLError error) {
		// Only errors whose message is "netdownerror" give feedback, and notifyID 111 is silenced.
		// Example: a failure while currPage is 3 shows a toast and keeps the list, while a failure
		// at page 1 shows the error panel.
		HideLoadingDialog();
		if (null != error) {
			if (error.getMessage() != null && error.getMessage().equals("netdownerror")) {
				
				if (111 == notifyID) {
					// 明显错误不在这报出
					return;
				}
				
				if (currPage > 1) {
					Toast.makeText(this,
							getResources().getString(R.string.neterror_hint),
							Toast.LENGTH_SHORT).show();
				} else {
					showNetWorkView();
				}
			}
		}
	}

	@Override
	public void onCacheFetched(int notifyID, LoadingInfo loadingInfo, Object obj) {
			// The fetched object is not used here; this only clears the error panel and the
			// loading indicator.
			hideNetWorkView();
			HideLoadingDialog();
	}

	public void initListData(int notifyID, LoadingInfo loadingInfo) {
		// Registers this activity as the handler, so the results come back through onCacheFetched
		// or onCacheFailed.
		mCacheManager.register(notifyID, loadingInfo, this);
	}
	
	private CustomProgressUtils customProgressUtils;
	private CustomProgressUtils customProgressUtils2;
	/************************************************ Start Toolbar **********************************************************/
	/** 在当前activity的view中显示toolbar */
	public void showToolbar() {
	    RelativeLayout rlayout = (RelativeLayout)findViewById(R.id.hometitle);
	    if (null != rlayout) {
	    	rlayout.setVisibility(RelativeLayout.VISIBLE);
		}
	}
	
	/** 在当前activity的view中隐藏toolbar */
	public void hideToolbar() {
	    RelativeLayout rlayout = (RelativeLayout)findViewById(R.id.hometitle);
	    if (null != rlayout) {
	    	rlayout.setVisibility(RelativeLayout.GONE);
		}
	}
	
	private ToolbarHolder toolbarLayout = null;
	/**
	 * The constructor sets click listeners on the logo, play image and more button without null
	 * checks, so the toolbar layout must contain those three ids; only the title view may be
	 * missing.
	 */
	private class ToolbarHolder {
		ImageView imgLogo = null;
		ImageView imgPause = null;
		TextView textView = null;
		Button btnMore = null;
		
		private View.OnClickListener moreBtnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onHeadRightButtonClick(v);
			}
		};
		
		public View.OnClickListener playingClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("1".equals(Doc_Player.getInstance(Act_BelteVel.this.getApplicationContext()).getAudioType())) {
					Intent intentToPlayer = new Intent(Act_BelteVel.this,Act_Player.class);
					startActivity(intentToPlayer);
				} else {
					Intent intentToPlayerPod = new Intent(Act_BelteVel.this,Act_PodPlayer.class);
					startActivity(intentToPlayerPod);
				}
			}
		};
		
		public View.OnClickListener goHomeClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Does nothing when already on the home tab. Otherwise FLAG_ACTIVITY_CLEAR_TOP
				// brings an existing home activity forward and finishes the activities above it.
				if(!Act_BelteVel.this.getClass().equals(Act_TabHome.class)) {
					Intent mIntent = new Intent(Act_BelteVel.this,Act_TabHome.class);
					mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mIntent); 
				}
			}
		};
		
		public ToolbarHolder(ImageView ivLogo, ImageView ivPause, TextView tvTitle, Button btnView){
			imgLogo = ivLogo;
			imgLogo.setOnClickListener(goHomeClickListener);
    		imgPause = ivPause;
    		imgPause.setOnClickListener(playingClickListener);
    		textView = tvTitle;
    		btnMore = btnView;
    		btnMore.setOnClickListener(moreBtnClickListener);
		}
		
		public void radioDetailBtn() {
			if (imgPause != null) {
				imgPause.setVisibility(ImageView.GONE);
			}
			
			if (btnMore != null) {
				int visibility = btnMore.getVisibility();
				// The label is set only when the button is hidden, so a button that is already
				// visible keeps its current text.
				if (visibility != TextView.VISIBLE) {
					btnMore.setText("详细");
					btnMore.setVisibility(TextView.VISIBLE);
				}
			}
		}
		
		public void podcastMoreBtn() {
			if (imgPause != null) {
				imgPause.setVisibility(ImageView.GONE);
			}
			
			if (btnMore != null) {
				int visibility = btnMore.getVisibility();
				if (visibility != TextView.VISIBLE) {
					btnMore.setText("更多");
					btnMore.setVisibility(TextView.VISIBLE);
				}
			}
		}
		
		public void showRightButton(boolean isShow) {
			if (null != btnMore) {
				btnMore.setVisibility(isShow?TextView.VISIBLE:TextView.GONE);
			}
		}
		
		public void setTitle(String title) {
			if (imgLogo != null) {
				// INVISIBLE rather than GONE keeps the logo's space, so the title does not shift
				// position.
				imgLogo.setVisibility(ImageView.INVISIBLE);
			}
			
			if (textView != null) {
				textView.setText(title);
				textView.setVisibility(TextView.VISIBLE);
			}
		}
		
		public void NoRadioPlaying() {
			if (imgPause != null) {
				imgPause.setVisibility(ImageView.GONE);
			}
			
			if (btnMore != null) {
				btnMore.setVisibility(Button.GONE);
			}
		}
		
		/**
		 * Leaves the same view state as RadioPlaying; only the log line differs.
		 */
		public void RadioPause() {
			if (imgPause != null) {
				imgPause.setVisibility(ImageView.GONE);
			}
			
			if (btnMore != null) {
				btnMore.setText("正在播放");
				btnMore.setVisibility(Button.VISIBLE);
			}
			
			LogUtil.Log(TAG, "RadioPause");
		}
		
		public void RadioPlaying() {
			if (imgPause != null) {
				imgPause.setVisibility(ImageView.GONE);
			}
			
			if (btnMore != null) {
				btnMore.setText("正在播放");
				btnMore.setVisibility(Button.VISIBLE);
			}
			
			LogUtil.Log(TAG, "RadioPlaying");
		}
	};
	
	
	/**
	 * Builds the holder on demand if this runs before the first onResume; when the layout has no
	 * toolbar, the title is dropped.
	 */
	public void setToolbarLayoutTitle(String title) {
		if (null != toolbarLayout) {
			toolbarLayout.setTitle(title);
		} else {
			setToolbarLayout();
			if (null != toolbarLayout) {
				toolbarLayout.setTitle(title);
			}
		}
	}
	
	/**
	 * 更新当前playing的图标
	 * 
	 * @param state
	 */
	public void updateToolbarPlayState(int state) {
		// Codes: 1 nothing loaded, 2 paused, 3 playing, 4 podcast "more" button, 5 radio detail
		// button; other values are ignored, as is any call made before the holder exists.
		if (null != toolbarLayout) {
			switch (state) {
			case 1:
				toolbarLayout.NoRadioPlaying();
				break;
			case 2:
				toolbarLayout.RadioPause();
				break;
			case 3:
				toolbarLayout.RadioPlaying();
				break;
			case 4:
				toolbarLayout.podcastMoreBtn();
				break;
			case 5:
				toolbarLayout.radioDetailBtn();
				break;
			}
		}
	}
	
	/** 在当前activity的view中获取toolbar的布局 */
	private void setToolbarLayout() {
	    RelativeLayout rlayout = (RelativeLayout)findViewById(R.id.hometitle);
	    if (null != rlayout) {
	    	// findViewById here searches only inside the toolbar, so ids with the same name
	    	// elsewhere in the layout are not picked up.
	    	toolbarLayout = new ToolbarHolder((ImageView)rlayout.findViewById(R.id.logoimgview), 
	    			(ImageView)rlayout.findViewById(R.id.commplay),
	    			(TextView)rlayout.findViewById(R.id.title_center_tv),
	    			(Button)rlayout.findViewById(R.id.commmore));
		}else{
			LogUtil.Log(TAG, "toolbar no find");
		}
	}
	
	/************************************************ End Toolbar **********************************************************/
	
	/************************************************ Start Loading **********************************************************/
	/**
	 * 设置对话框
	 */
	private void setLoadingDialog() {
		loadingView = findViewById(R.id.load_layout);
		loadingTv = (TextView) findViewById(R.id.loading_text);
	}

	/**
	 * 隐藏对话框
	 */
	public void HideLoadingDialog() {
		isLoading = false;
		if (loadingView == null) {
			loadingView = (LinearLayout) this.findViewById(R.id.load_layout);
			loadingTv = (TextView) this.findViewById(R.id.loading_text);
		}
		if (loadingView != null) {
			loadingView.setVisibility(View.INVISIBLE);
			loadingTv.setVisibility(View.INVISIBLE);
		} else {
			SysHideLoadingDialog();
		}
	}

	/**
	 * 显示对话框
	 */
	public void ShowLoadingDialog(String loadingString) {
		hideNetWorkView();
		if (loadingView == null) {
			loadingView = (LinearLayout) this.findViewById(R.id.load_layout);
			loadingTv = (TextView) this.findViewById(R.id.loading_text);
		}
		if (loadingView != null) {
			loadingView.setVisibility(View.VISIBLE);
			loadingTv.setVisibility(View.VISIBLE);
			loadingTv.setText(getResources().getString(
					R.string.loadingtipstring));
		} else {
			SysShowLoadingDialog(loadingString);
		}
	}

	/**
	 * 设置网络无法连接的时候
	 */
	private void setNetWorkError() {
		networkErrorView = findViewById(R.id.network_error_layout);
		if (networkErrorView != null) {
			networkErrorView.setOnClickListener(reloadClickListener);
		}
	}
	
	private View.OnClickListener reloadClickListener = new View.OnClickListener() {
	    	@Override
	    	public void onClick(View v) {
	    		initData();
	    		LogUtil.Log(TAG, "+++++++++reloadClickListener++++++++++++++++++++++++++++++++++++++");
	    	}
	    };
	    
	/**
	 * 显示网络无法连接的时候
	 */
	public void showNetWorkView() {
		// Finds the panel on demand and attaches the retry listener the first time; nothing
		// happens if the layout has no such panel.
		if (networkErrorView == null) {
			networkErrorView = (LinearLayout) findViewById(R.id.network_error_layout);
			if (networkErrorView != null) {
				networkErrorView.setOnClickListener(reloadClickListener);
			}
		}
		if (networkErrorView != null) {
			networkErrorView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 隐藏网络无法连接的时候
	 */
	public void hideNetWorkView() {
		// INVISIBLE keeps the panel's space, while hideNoResultView uses GONE.
		if (networkErrorView != null) {
			networkErrorView.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * 设置列表无数据的时候
	 */
	private void setNoResultView() {
		noresultView = findViewById(R.id.noresult_layout);
	}

	/**
	 * 显示列表无数据
	 */
	public void showNoResultView() {
		if (noresultView == null) {
			noresultView = (LinearLayout) findViewById(R.id.noresult_layout);
		}
		if (noresultView != null) {
			noresultView.setVisibility(View.VISIBLE);
		}
	}

	public void setNoResultTvText(String text) {
		// The new TextView is only a placeholder; the text is set only if noresult_tv is found
		// inside the empty-result panel.
		TextView Ttv = new TextView(this);
		if (noresultView == null) {
			noresultView = (LinearLayout) findViewById(R.id.noresult_layout);
		}
		if (noresultView != null) {
			Ttv = (TextView) noresultView.findViewById(R.id.noresult_tv);
			if (Ttv != null) {
				Ttv.setText(text);
			}
		}
	}

	/**
	 * 隐藏列表无数据
	 */
	public void hideNoResultView() {
		if (noresultView != null) {
			noresultView.setVisibility(View.GONE);
		}
	}

	/**
	 * 隐藏系统对话框
	 */
	private void SysHideLoadingDialog() {
		if (pd != null) {
			pd.dismiss();
		}
		isLoading = false;
	}

	/**
	 * 显示系统对话框
	 */
	private void SysShowLoadingDialog(String loadingString) {
		// The previous system dialog is dismissed first, so pd only ever tracks one dialog.
		if (pd != null) {
			pd.dismiss();
		}
		pd = null;
		pd = new ProgressDialog(this);
		pd.setMessage(loadingString);
		pd.show();
	}
	/************************************************ End Loading **********************************************************/


	public void showToolbarRightButton(boolean isShow) {
		if(null != toolbarLayout) {
			toolbarLayout.showRightButton(isShow);
		}
	}
	
	public String getIdentify() {
		// A logged-in member's id takes priority, then a guest id. With neither, a guest id
		// request starts and null is returned, so callers must handle null and try again later.
		String identifyStr = null;
		
		if (UserAccount.getInstance(this).isMemberLogined()) {
			identifyStr = UserAccount.getInstance(this).getMemberId();
		} else if (UserAccount.getInstance(this).isGuestLogined()) {
			identifyStr = UserAccount.getInstance(this).getGuestId();
		} else {
			UserAccount.getInstance(this).RequestGuestID();
		}
		return identifyStr;
	}
	
	public void showLoadingDialog(String title,String content,boolean isBtnVisible,String btnContent,boolean isAutoDismiss) {
		if (customProgressPd != null) {
			customProgressPd.dismiss();
		}
		autoDismissHandler.removeMessages(0);
		customProgressPd = null;
		customProgressPd = new ProgressDialog(this) {
			private TextView titleTv;
			private TextView contentTv;
			private Button okBtn;

			@Override
			protected void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				setContentView(R.layout.customprogress_layout);
				titleTv = (TextView)findViewById(R.id.customprogress_title_tv);
				contentTv = (TextView)findViewById(R.id.customprogress_content_tv);
				okBtn = (Button)findViewById(R.id.customprogress_ok_btn);
				okBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						hideLoadingDialog();
					}
				});
				titleTv.setText(title);
				contentTv.setText(content);
				if (isBtnVisible) {//显示确定按钮
					okBtn.setVisibility(Button.VISIBLE);
					okBtn.setText(btnContent);
				} else {//隐藏确定按钮
					okBtn.setVisibility(Button.GONE);
				}

				/**
				 * 一段时间后自动消失
				 */
				if (isAutoDismiss) {
					// Example: with isAutoDismiss true, 3000 ms later the handler calls
					// hideLoadingDialog, which dismisses whatever dialog customProgressPd holds at
					// that moment.
					autoDismissHandler.sendEmptyMessageDelayed(0, 3000);
				}
			}
			
		};
		customProgressPd.show();
	}

	public void hideLoadingDialog() {
		if (customProgressPd != null) {
			customProgressPd.dismiss();
		}
	}
	private ProgressDialog customProgressPd;
	
	/**
	 * Updates the static network state on each broadcast. Example: state 2 (WiFi) followed by 3G
	 * sets isWifiTo3G to true and the state to 1. Roaming only logs and leaves the state as it
	 * was.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {  

		@Override  
		public void onReceive(Context context, Intent intent) {	
			if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {  
				if(NetworkUtil.isWifiNetworkAvailable(getApplicationContext())) {  
					LogUtil.Log(TAG, "WiFi 网络连接中");  
					isWifiTo3G=false;
					currentNetWorkState=NETWORK_STATE_WIFI;
				} else if(NetworkUtil.isNGNetworkAvailable(getApplicationContext())){  
					if (currentNetWorkState==NETWORK_STATE_WIFI) {
						isWifiTo3G=true;
					}
					currentNetWorkState=NETWORK_STATE_3G;
					LogUtil.Log(TAG, "3G网络连接中");  
				} else if(NetworkUtil.isNetworkRoaming(getApplicationContext())) {  
					LogUtil.Log(TAG, "漫游网络连接中"); 
				} 
			} else {
				LogUtil.LogE(TAG, "当前没有网络连接");
				//网络异常处理
				if (Doc_Player.getInstance(Act_BelteVel.this).isHasPlayingSong()) {
					customProgressUtils.showLoadingDialog("提示信息","网络异常，请检查网络。", false,"",true);
					Doc_Player.getInstance(Act_BelteVel.this).stopRadio();
				}
				if (currentNetWorkState==NETWORK_STATE_WIFI) {
					isWifiTo3G=true;
				}
				currentNetWorkState=NETWORK_STATE_DISCONNECTED;
			}  
		}  
	};

	public Activity getCurrentAcitivty() {
		return currentAcitivty;
	}

	/**
	 * onResume always sets this to the resuming activity itself.
	 */
	public void setCurrentAcitivty(Activity currentAcitivty) {
		this.currentAcitivty = currentAcitivty;
	}
}
