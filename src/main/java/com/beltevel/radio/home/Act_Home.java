/*
 * Runs the home screen: it builds the icon table through HomeIconLoader, wires the search button
 * and the now-playing strip, and shows a badge with the sum of unfinished downloads and
 * subscription updates. Ctl_Home owns the strip and listens to the player and download documents
 * between onResume and onStop, and it calls updateCountInfo back here when downloads change.
 * Subscription counts arrive asynchronously and are stored in AppConfiger before the badge reads
 * them. The back key sends the user to the launcher instead of finishing the activity, and
 * onDestroy unregisters the media-button and headset receivers set up in onCreate.
 */
package com.beltevel.radio.home;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TableLayout;
import android.widget.TextView;

import com.beltevel.frameworks.core.Act_BelteVel;
import com.beltevel.frameworks.services.receivers.StartAndNetReceiver;
import com.beltevel.frameworks.utility.CheckUpdateUtils;
import com.beltevel.frameworks.utility.LogUtil;
import com.beltevel.frameworks.utility.MenuUtils;
import com.beltevel.frameworks.utility.StatUtil;
import com.beltevel.frameworks.utility.StopPlayingAtTimeUtils;
import com.beltevel.frameworks.utility.SubscribeUpdateUtils;
import com.beltevel.radio.R;
import com.beltevel.radio.appconfiger.AppConfiger;
import com.beltevel.radio.data.SubscribeUpdateInfo;
import com.beltevel.radio.download.Doc_Download;
import com.beltevel.radio.player.Doc_Player;
import com.beltevel.radio.search.Act_Search;
import com.beltevel.radio.useraccount.UserAccount;
import com.umeng.analytics.MobclickAgent;

public class Act_Home extends Act_BelteVel {

	protected static final String TAG = "Act_BelteVel";
	private Ctl_Home ctlHome = null;
	private View playerView = null;
	private TextView tvUpdate = null;
	private HomeIconLoader iconLoader = null;
	private ImageButton btnHomeSearch = null;
	private TableLayout tblHomeIcon = null;
	/**
	 * Created in initUI; dispatchKeyEvent and onMenuOpened dereference it, so initUI must run
	 * before any key or menu event reaches this activity.
	 */
	private MenuUtils menuUtils;
	
	private void initUI(){
		btnHomeSearch=(ImageButton) findViewById(R.id.btn_homesearch);
		btnHomeSearch.setOnClickListener(searchBtnClickListener);
		tblHomeIcon=(TableLayout)findViewById(R.id.home_icontable);
		StopPlayingAtTimeUtils.getInstance(this).checkIsStartStopPlayingAtTime();
		menuUtils = new MenuUtils(this);
		menuUtils.createMenuItem();
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_home);
		// initUI must come first because it looks up tblHomeIcon, which CreateModuleView fills two
		// steps later.
		initUI();
		ctlHome = new Ctl_Home(this);
		iconLoader = new HomeIconLoader(this);
		iconLoader.loadXmlConfig();
		// The returned view becomes the now-playing strip, but Ctl_Home binds to it only in
		// onResume, not here.
		playerView = iconLoader.CreateModuleView(tblHomeIcon);
		// The badge lives inside the download module's view; updateCountInfo writes to it, so it
		// has to be found before the first onResume.
		tvUpdate = (TextView) iconLoader.DownloadModuleView.findViewById(R.id.homeitem_count);
		CheckUpdateUtils.getInstance(this, this, false).testVersion(this, true);
		checkSubscribeCountInfo();
		StartAndNetReceiver.startMessageService(this);
		registerMediaButtonReceiver();
		registerHeadsetPlugReceiver();
	}
	
	private void checkSubscribeCountInfo(){
		SubscribeUpdateUtils.getInstance(this).CheckSubscribeUpdateInfo(this, 
				new SubscribeUpdateUtils.AsyncSubscribeUpdateListener(){

			@Override
			public void onGetResult(SubscribeUpdateInfo result) {
				// A null result leaves the stored subscription count unchanged.
				if(result!=null){
					// The count is stored before any refresh so updateCountInfo reads the new
					// value rather than the old one.
					AppConfiger.getInstance(getApplicationContext()).setSubscribeUpdateCount(result.getUpdateCount());
					//只有在登录状态变化时才刷新计数
					if(UserAccount.getInstance(getApplicationContext()).isLogonStateChanged())
					{
						updateCountInfo();
						// Clearing the flag after the refresh means onResume will not fetch again
						// until the login state changes once more.
						UserAccount.getInstance(getApplicationContext()).setLogonStateChanged(false);
					}
				}
			}});
	}
	
	@Override
	protected void onResume() {
		LogUtil.Log("JRunState", "Act_Home onResume");
		// The holder is built once; later resumes reuse it, and Ctl_Home keeps it current through
		// document callbacks.
		if(ctlHome.getPlayerView()==null)
			ctlHome.initPlayerView(playerView);
		// 判断用户是否重新登录，若重新登录，则更新订阅更新信息
		if (UserAccount.getInstance(getApplicationContext()).isLogonStateChanged()) {
			checkSubscribeCountInfo();
		}
		// Shows the stored count at once; a fetch started above can change it later only through
		// the flag branch in the callback.
		updateCountInfo();
		// Registers Ctl_Home with the player and download documents; onStop undoes this through
		// onActStop.
		ctlHome.onActResume();
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * Adds unfinished downloads to stored subscription updates; for example, 2 downloads and 3
	 * updates show "5", and a total of 0 or less hides the badge with GONE so it takes no space.
	 */
	public void updateCountInfo() {
		int downingCount = Doc_Download.getInstance(getApplicationContext()).getUnDownloadedCount();
		int rssCount = AppConfiger.getInstance(getApplicationContext()).getSubscribeUpdateCount();
		int tatolCount = downingCount + rssCount;
		if (tatolCount > 0) {
			tvUpdate.setText("" + tatolCount);
			tvUpdate.setVisibility(View.VISIBLE);
		} else {
			tvUpdate.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		// Unregisters from both documents so they stop calling back into an activity that is no
		// longer visible.
		ctlHome.onActStop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		ctlHome.onActDestroy();
		super.onDestroy();
		
		// The null checks and the reset to null make each receiver get unregistered at most once.
		if(mbCN!=null){
			mAudioManager.unregisterMediaButtonEventReceiver(mbCN);
			mbCN=null;
		}
		
		if(headsetPlugReceiver!=null){
			unregisterReceiver(headsetPlugReceiver);
			headsetPlugReceiver=null;
		}
	}

	public void updateTitle(String str) {
		setTitle(str);
	}
	

	@Override
	protected void initData() {

	}
	
	
	private View.OnClickListener searchBtnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Records a click statistic before opening the search screen.
			StatUtil.clickFuncStat(Act_Home.this, 6);
			Intent intent=new Intent(Act_Home.this,Act_Search.class);
			startActivity(intent);
		}
	};
	
	private View.OnClickListener backbtnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
		}
	};
	
	private View.OnClickListener exitBtnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			appExit();
		}
	};
	
	private void createDispatcher(KeyEvent event)
	{
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == 0)
		{
			showCustomDlgTwoBtn("退出","您确定要退出爱听FM吗？", "后台运行", "完全退出", -1, backbtnClickListener, exitBtnClickListener);
		}
		
	}
	
    private void appExit()
    {
    	Doc_Player.getInstance(getApplicationContext()).closeService();
    	Doc_Player.getInstance(getApplicationContext()).release();
    	//取消所有notification
        NotificationManager mNotifyManager =(NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mNotifyManager.cancelAll();
        
    	ActivityManager activityManager =(ActivityManager)this.getSystemService(ACTIVITY_SERVICE);
    	activityManager.restartPackage("com.beltevel.radio");
    	System.exit(0);
    }
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Key events stop here, so the menu key is handed to MenuUtils as its usage says.
		menuUtils.createDispatcher(event);
		// 返回键时回到系统桌面
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
		}
		// super.dispatchKeyEvent is never called, so neither the views nor the activity's
		// onKeyDown/onKeyUp handling see key events, and the back key never finishes this
		// activity.
		return false;
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The single item exists only so the framework has an options menu to open; onMenuOpened
		// then shows the MenuUtils menu instead.
		menu.add("menu");
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		menuUtils.onMenuOpened();
		// Returning false stops the framework from showing its own options panel.
		return false;
	}
	
}
