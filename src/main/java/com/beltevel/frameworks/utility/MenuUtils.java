/*
 * Runs the bottom popup TabMenu for one activity and handles its item clicks. createMenuItem must
 * run first: until then the key methods do nothing, and onClick dereferences tabMenu. Items open
 * other screens, start an update check, or exit. Exit shows a thank-you dialog, then posts
 * MESSAGE_EXIT with a 500 ms delay to handler, whose appExit releases the player, downloads and
 * notifications and ends the process.
 */
package com.beltevel.frameworks.utility;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import com.beltevel.frameworks.core.MyApplication;
import com.beltevel.radio.R;
import com.beltevel.radio.about.Act_About;
import com.beltevel.radio.appconfiger.AppConfiger;
import com.beltevel.radio.download.Doc_Download;
import com.beltevel.radio.feedback.Act_FeedBack;
import com.beltevel.radio.home.Act_Home;
import com.beltevel.radio.player.Doc_Player;
import com.beltevel.radio.podcastplayer.Doc_PlaySeeker;
import com.beltevel.radio.sysmgr.Act_SysMgr;
import com.beltevel.radio.widget.TabMenu;

/**
 * 创建带menu的activity
 * 用法 【在dispatchKeyEvent里调用createDispatcher/createTwoDispatcher，
 * 如果是只有menu按钮的用createDispatcher，如果是有menu和返回按钮的用createTwoDispatcher】
 * 	MenuUtils menuUtils = new MenuUtils(Act_Home.this);
 * 	@Override
 *	public boolean dispatchKeyEvent(KeyEvent event) {
 *		menuUtils.createDispatcher(event);
 *		...
 *	}
 */
public class MenuUtils implements View.OnClickListener{
	
	/**
	 * Host activity: the context for every intent and the owner of the window whose decor view
	 * anchors the popup.
	 */
	private Activity mContext;
	private CustomProgressUtils customProgressUtils;
	private TabMenu tabMenu;
	
	public MenuUtils(Activity mContext) {
		super();
		this.mContext = mContext;
	}

	/**
	 * Does nothing until createMenuItem has built tabMenu. A showing menu is dismissed, and a hidden
	 * one shown, only on ACTION_DOWN.
	 */
	public void createDispatcher(KeyEvent event){
		if (event.getKeyCode() == KeyEvent.KEYCODE_MENU && tabMenu != null) {
			if (tabMenu.isShowing() && event.getAction() == KeyEvent.ACTION_DOWN) {
				tabMenu.dismiss();
			} else if (!tabMenu.isShowing() && event.getAction() == KeyEvent.ACTION_DOWN) {
				tabMenu.showAtLocation(mContext.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
			}
		}
	}
	
	/**
	 * 自定义menu按钮弹出 在 onKeyDown(int keyCode, KeyEvent event)里面，当KeyEvent.KEYCODE_MENU时调用
	 */
	public void onMenuOpened(){
		// Toggles on every call, with no check of the key action, so it must be called once per
		// press.
		if (tabMenu != null) {
            if (tabMenu.isShowing()) {
            	tabMenu.dismiss();
            } else {
            	tabMenu.showAtLocation(mContext.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            }
        }
	}
	
	/**
	 * Back, on its up event, opens the launcher's home screen instead of finishing this
	 * activity.
	 */
	public void createTwoDispatcher(KeyEvent event){
		// Keys other than MENU and BACK are ignored.
		if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
			if (tabMenu != null) {
				if (tabMenu.isShowing() && event.getAction() == KeyEvent.ACTION_DOWN) {
					tabMenu.dismiss();
				} else if (!tabMenu.isShowing() && event.getAction() == KeyEvent.ACTION_DOWN) {
					tabMenu.showAtLocation(mContext.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
				}
			}
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			// The app's activity stays in its task and is only sent to the background.
			Intent intent = new Intent();
			intent.setAction("android.intent.action.MAIN");
			intent.addCategory("android.intent.category.HOME");
			mContext.startActivity(intent); 
		}
	}
	
	public void createMenuItem(){
		// Each call builds a new menu and replaces the previous reference in tabMenu.
		tabMenu = new TabMenu(mContext, this,0x55123456,R.style.PopupAnimation);
		tabMenu.update();
	}
	
	/**
	 * 返回主页
	 */
	public void backToHome(){
		Intent intent = new Intent(mContext, Act_Home.class);
		// With CLEAR_TOP, if Act_Home is already in the task, the activities above it are finished
		// and it comes to the front.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mContext.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_manager:
			StatUtil.clickFuncStat(mContext,7);
			// Opening the screen that is already showing is skipped, but the menu is still
			// dismissed.
			if(!(mContext instanceof Act_SysMgr)){
				mContext.startActivity(new Intent(mContext, Act_SysMgr.class));
			}
			tabMenu.dismiss();
			break;

		case R.id.menu_feedback:
			StatUtil.clickFuncStat(mContext,8);
			if(!(mContext instanceof Act_FeedBack)){
				mContext.startActivity(new Intent(mContext, Act_FeedBack.class));
			}
			tabMenu.dismiss();
			break;
		case R.id.menu_checkupdate:
			StatUtil.clickFuncStat(mContext,9);
			CheckUpdateUtils.getInstance(mContext, mContext, true).testVersion(mContext, true);
			tabMenu.dismiss();
			break;
		case R.id.menu_about:
			StatUtil.clickFuncStat(mContext,10);
			if(!(mContext instanceof Act_About)){
				mContext.startActivity(new Intent(mContext, Act_About.class));
			}
			tabMenu.dismiss();
			break;
		case R.id.menu_exit:
			// When online, the run-time stat is sent first; the exit is scheduled from its result
			// callback, after resetting the start time, while the dialog shows for up to 10000 ms.
			// Offline, the exit is scheduled directly.
			if (NetworkUtil.isNetworkAvailable(mContext)) {
				StatUtil.clickFuncStat(mContext,11);
				StatUtil.runTimeStat(mContext, new HttpUpClient.AsyncHttpPostListener() {
					
					@Override
					public void onGetResult(String result) {
						AppConfiger.getInstance(mContext).setmStartTime(0L);
						handler.sendEmptyMessageDelayed(MESSAGE_EXIT, 500);
					}
				});
				customProgressUtils = new CustomProgressUtils(mContext);
				customProgressUtils.showSingleDialog("感谢您的使用", 10000);
				tabMenu.dismiss();
			} else {
				customProgressUtils = new CustomProgressUtils(mContext);
				customProgressUtils.showSingleDialog("感谢您的使用", 10000);
				tabMenu.dismiss();
				handler.sendEmptyMessageDelayed(MESSAGE_EXIT, 500);
			}
			break;

		}	
	}
	private static final int MESSAGE_EXIT = 0;
	/**
	 * Created with no looper argument, so it is bound to the thread that constructs MenuUtils, and
	 * appExit runs there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MESSAGE_EXIT:
				appExit();
				break;
			}
		}
	};
	
	/**
	 * 退出操作
	 */
	private void appExit(){
		// The player, downloads, play seeker, notifications and update checker are released first,
		// because System.exit(0) at the end stops the process and nothing after it runs.
		Doc_Player.getInstance(mContext).closeService();
		Doc_Player.getInstance(mContext).release();
		
		AppConfiger.getInstance(mContext).setFirstCheck(true); // 直播、录播、首页记录第一次启动 
		
		// 释放下载
		Doc_Download.getInstance(mContext).release();
		
		// 释放book和podcast播放引擎
		Doc_PlaySeeker.getInstance(mContext);
		Doc_PlaySeeker.releasePlaySeeker();
		
		// cancelAll removes every notification this app has posted.
		NotificationManager mNotifyManager = (NotificationManager) mContext.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		// 清除所有通知指示
		mNotifyManager.cancelAll();
		
		CheckUpdateUtils.getInstance(mContext, mContext, false).stop();
		
		/** 退出应用程序 */
        MyApplication.getInstance().exit();
        System.exit(0);
	}
}
