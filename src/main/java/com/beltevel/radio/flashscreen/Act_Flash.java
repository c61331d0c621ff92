/*
 * Shows the splash screen, starts the home-data request and then replaces itself with the tab home
 * screen, while also managing a rotating custom splash image. In onCreate, isNotDefault runs first
 * and may rename next.png to flash.png and update the IDs and dates in AppConfiger; only then does
 * getFlashBg decode flash.png. The move to home happens once, guarded by isStartHome. It is
 * triggered by the cache success callback, the cache failure callback or the 6-second MSG_LOADFAIL
 * message, whichever arrives first. On an early run it also asks GlobalUtil to add a launcher
 * shortcut when no launcher entry mentions the package.
 */
package com.beltevel.radio.flashscreen;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.Window;
import android.widget.LinearLayout;

import com.beltevel.frameworks.cache.LoadingInfo;
import com.beltevel.frameworks.cache.ResType;
import com.beltevel.frameworks.consts.UEHandler;
import com.beltevel.frameworks.core.Act_BelteVel;
import com.beltevel.frameworks.utility.DateUtil;
import com.beltevel.frameworks.utility.DeviceUtil;
import com.beltevel.frameworks.utility.GlobalUtil;
import com.beltevel.frameworks.utility.LogUtil;
import com.beltevel.frameworks.utility.NumberUtil;
import com.beltevel.frameworks.utility.PreferenceUtil;
import com.beltevel.frameworks.utility.StatUtil;
import com.beltevel.frameworks.xmldata.XMLError;
import com.beltevel.frameworks.xmldata.XMLType;
import com.beltevel.radio.R;
import com.beltevel.radio.appconfiger.AppConfiger;
import com.beltevel.radio.tabhome.Act_TabHome;
import com.beltevel.radio.useraccount.UserAccount;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * 启动画面Activity
 * 
 */
public class Act_Flash extends Act_BelteVel {
	private static final String TAG = "Act_Flash";
	/** 延迟消息，用于启动主页面 **/
	private static final int MSG_DELAY = 1;
	/** 其他原因，未加载出数据，6秒后加载失败，启动主页面 **/
	private static final int MSG_LOADFAIL = 2;
	/**
	 * Receives the custom splash bitmap as its background; otherwise it keeps the layout's
	 * default.
	 */
	private LinearLayout welcomeArea;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MobclickAgent.updateOnlineConfig(Act_Flash.this);
		MobclickAgent.setDefaultReportPolicy(Act_Flash.this, 0);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.act_flashscreen);
		welcomeArea = (LinearLayout) findViewById(R.id.welcome_area);
		// isNotDefault must run before getFlashBg, because it may rename next.png into flash.png
		// during this very call.
		if (isNotDefault()) {
			Drawable draw = getFlashBg();
			if (draw != null) {
				welcomeArea.setBackgroundDrawable(draw);
				// Reads the ID after isNotDefault, so after a rotation it reports the newly
				// promoted picture's ID.
				StatUtil.putAdvert(getApplicationContext(), AppConfiger.getInstance(this).getPrevPicID()); // 统计ID
			}
		}
		initData(); // 加载主页内容
		LogUtil.Log("WelcomeActivity", "" + Build.BRAND);
		
		// A guest ID is requested only when none is stored yet.
		if(!UserAccount.getInstance(getApplicationContext()).hasGuestId()){
			UserAccount.getInstance(getApplicationContext()).RequestGuestID();
		}
		checkAndPostBugInfo();

	}

	/**
	 * Passes whatever UEHandler returns as the last crash info straight to StatUtil, with no check
	 * here.
	 */
	private void checkAndPostBugInfo(){
		String buginfo = UEHandler.getLastBugInfo(Act_Flash.this);
		StatUtil.postBugStat(Act_Flash.this, buginfo);
	}
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**
	 * The preference defaults to true, so the first run tries to add the shortcut. It is set to
	 * false before createShortCut is called, so later launches skip this block whatever the
	 * outcome.
	 */
	@Override
	protected void initData() {
		// 桌面添加快捷图标
		boolean isCreate = PreferenceUtil.getSharedBoolean(Act_Flash.this, "create_shortcut", true);
		if (isCreate && !shortcutExists(Act_Flash.this, "com.beltevel.radio")) {
			PreferenceUtil.putSharedBoolean(Act_Flash.this, "create_shortcut", false);
			// The shortcut targets this class, so launching it from the home screen opens the
			// splash screen again.
			Intent shortcutIntent = new Intent(Act_Flash.this, getClass());
			shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			shortcutIntent.setAction(Intent.ACTION_MAIN);
			shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			
			GlobalUtil.createShortCut(Act_Flash.this, shortcutIntent, R.drawable.icon, getString(R.string.app_name));
		}
		// 开始加载数据
		initBoutiquePodcasts();
	}

	/**
	 * 初始化精品节目数据
	 */
	private void initBoutiquePodcasts() {
		String id = getIdentify();

		String url = String.format("http://phone.radio.example/radio_phone/radiophone/homeData.action?identify=%s&identifyType=%s&deviceType=%s",
				id, UserAccount.getInstance(Act_Flash.this).getIdentifyType(), "0");
		
		XMLType mXmlType = XMLType.HOME;
		// The response is requested as XML and cached under CACHE_HOME_BOUTIQUELIST. The fetched
		// data is not read here; the fetch only drives the switch to the home screen.
		LoadingInfo mLoadingInfo = new LoadingInfo(ResType.xml, url, 219, null, 7200000L, true);
		mLoadingInfo.mObject = mXmlType;

		initListData(CACHE_HOME_BOUTIQUELIST, mLoadingInfo);
		
		// Fallback: if neither cache callback has started the home screen within 6000 ms, this
		// message does.
		mMyHandler.sendEmptyMessageDelayed(MSG_LOADFAIL, 6000);
	}

	private Handler mMyHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			// The check runs after super.dispatchMessage. A message that arrives after a cache
			// callback has already started home is therefore ignored.
			if(isStartHome) return;
			isStartHome = true;
			switch (msg.what) {
			// Both cases clear any pending MSG_DELAY and MSG_LOADFAIL before starting home, so a
			// queued duplicate cannot fire later.
			case MSG_DELAY: // 打开主页面
				// 停止延迟消息和数据加载消息
				mMyHandler.removeMessages(MSG_DELAY);
				mMyHandler.removeMessages(MSG_LOADFAIL);
				startHomeActivity();
				break;
			case MSG_LOADFAIL: // 加载失败时，直接打开主页面
				mMyHandler.removeMessages(MSG_DELAY);
				mMyHandler.removeMessages(MSG_LOADFAIL);
				startHomeActivity();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * A failed load still leads to the home screen; the error itself is not inspected.
	 */
	@Override
	public void onCacheFailed(int CacheID, LoadingInfo mLoadingInfo, XMLError mError) {
		// 其他错误时，也跳转至主页面
		if(isStartHome) return;
		isStartHome = true;
		startHomeActivity();
	}

	/**
	 * mDATA is not used here; reaching this callback only means the home data is ready.
	 */
	@Override
	public void onCacheFetched(int CacheID, LoadingInfo mLoadingInfo, Object mDATA) {
		if(isStartHome) return;
		isStartHome = true;
		startHomeActivity();
	}
	/**
	 * Shared by the handler and both cache callbacks, so startHomeActivity runs at most once.
	 */
	private boolean isStartHome = false;
	/**
	 * 启动主页面
	 */
	private void startHomeActivity() {
		Intent mIntent = new Intent(this, Act_TabHome.class);
		// With CLEAR_TOP and SINGLE_TOP, an existing Act_TabHome on the stack is reused instead of
		// being stacked again.
		mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		GlobalUtil.callActivity(this, mIntent);
		// Finishing removes the splash, so Back from home does not return here.
		finish();

	}

	/**
	 * Returning false without calling super drops every key event, including Back, while the
	 * splash is shown.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// 启动画面屏蔽所有按键
		return false;
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		return false;
	}

	/**
	 * Queries the launcher's favorites table for any row whose intent text contains packageName.
	 * The authority depends on the SDK version: for example, SDK 8 gives version 8 > 7 and uses
	 * the launcher2 authority, while SDK 7 keeps the older one.
	 */
	static boolean shortcutExists(Context context, String packageName) {
		String authority = "com.android.launcher.settings";
		int version = NumberUtil.toInt(DeviceUtil.getSDKVersion());
		if (version > 7) {
			authority = "com.android.launcher2.settings";
		}
		Uri CONTENT_URI = Uri.parse("content://" + authority + "/favorites?notify=true");

		String selectString = "intent" + " like ?";
		String[] selectArgs = { "%" + packageName + "%" };
		String[] projection = { "intent" };
		boolean result = false;
		Cursor c = null;
		try {
			c = context.getContentResolver().query(CONTENT_URI, projection, selectString, selectArgs, null);
			// A null or empty cursor leaves result false, which lets the caller create the
			// shortcut.
			if (c != null && c.moveToFirst()) {
				result = true;
			}
		} catch (Exception e) {
			// 查询失败时视为已存在，避免重复创建
			result = true;
		} finally {
			try {
				if (c != null)
					c.close();
			} catch (Exception e) {
			}
		}
		return result;
	}
	
	/**
	 * Returns null when flash.png is missing or cannot be decoded; in both cases the default
	 * background stays.
	 */
	private Drawable getFlashBg() {
		File f = new File("/sdcard/beltevel/", "flash.png"); // 当前显示
		if (f != null && f.exists()) {
			FileInputStream in = null;
			try {
				in = new FileInputStream(f);
				Bitmap b = BitmapFactory.decodeStream(in);
				if (b != null) {
					return new BitmapDrawable(getResources(), b);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				try {
					if (in != null)
						in.close();
				} catch (Exception e) {
				}
			}
		}
		return null;
	}
	
	/**
	 * 根据当前图片和下一张图片的ID及显示时间，判断是否显示自定义闪屏，必要时把下一张图片切换为当前图片
	 * @return true 显示自定义闪屏，false 显示默认图
	 */
	private boolean isNotDefault() {
		// Both files live at fixed paths on external storage. AppConfiger holds two slots, current
		// and next, each with an ID, a start time and an end time. The ID "0" means the slot is
		// empty, and an end time of 0 means it never ends.
		File f = new File("/sdcard/beltevel/", "flash.png"); // 当前显示
		File nf = new File("/sdcard/beltevel/", "next.png"); // 下一张名字
		long current = System.currentTimeMillis();
		// 从缓存中获取当前闪屏ID、缓存开始显示时间、缓存结束显示时间，下一张图片的ID、缓存开始显示时间、缓存结束显示时间
		String currentPicId = AppConfiger.getInstance(this).getPrevPicID();
		long currentPicStartTime = AppConfiger.getInstance(this).getStartDate(); // 当前图片开始时间
		long currentPicEndTime = AppConfiger.getInstance(this).getEndDate(); // 当前图片结束时间

		String nextPicId = AppConfiger.getInstance(this).getNextId();
		long nextPicStartTime = AppConfiger.getInstance(this).getNextStartDate(); // 下一张图片开始时间
		long nextPicEndTime = AppConfiger.getInstance(this).getNextEndDate(); // 下一张结束时间

		LogUtil.Log(TAG, new StringBuilder("currentPic:").append(currentPicId).append("[").append(DateUtil.format(currentPicStartTime, "MM-dd HH:mm:ss")).append(",").append(DateUtil.format(currentPicEndTime, "MM-dd HH:mm:ss")).append("],").append("\n NextPic:").append(nextPicId).append("[").append(DateUtil.format(nextPicStartTime, "MM-dd HH:mm:ss")).append(",").append(DateUtil.format(nextPicEndTime, "MM-dd HH:mm:ss")).append("]").append(" \n current:").append(DateUtil.format(current, "MM-dd HH:mm:ss")).toString());

		if (!("0".equalsIgnoreCase(currentPicId))) { // 当前图片ID有效
			// If the current time equals currentPicEndTime exactly, none of the three branches
			// below matches and the method falls through to return false.
			if (!(currentPicEndTime == 0) && current < currentPicEndTime) { // 当前图片显示结束时间明确且还没到
				LogUtil.Log(TAG, "当前图片显示结束时间明确且还没到，下面判断开始时间到没到");
				if (current >= currentPicStartTime) {
					LogUtil.Log(TAG, "当前图片显示开始时间已到，且没到结束时间，显示此当前图片");
					return f.exists();
				} else { // 显示默认图片
					LogUtil.Log(TAG, "当前图片显示开始时间还没到，显示默认图片");
					// Clearing the current ID makes the next launch take the empty-ID branch,
					// which only considers the next picture.
					AppConfiger.getInstance(this).setPrevPicID("0");
					return false;
				}
			} else if (!(currentPicEndTime == 0) && current > currentPicEndTime) { // 当前图片显示结束时间已到
				if ("0".equalsIgnoreCase(nextPicId)) { // 无下一张图,显示默认图片
					LogUtil.Log(TAG, "当前图片显示结束时间已到,且下一张图片无效，显示默认图片");
					AppConfiger.getInstance(this).setPrevPicID("0");
					return false;
				} else { // 有下一张图
					if (!(current >= nextPicStartTime)) { // 下一张图显示时间还没到,显示默认图片
						LogUtil.Log(TAG, "当前图片显示结束时间已到,且下一张图片有效但没到开始时间，显示默认图片");
						AppConfiger.getInstance(this).setPrevPicID("0");
						return false;
					} else { // 下一张图片显示时间到了
						// For example, with current 100, next start 50 and next end 0, this test
						// fails because the end is open, and the picture is rotated in.
						if (!(current <= nextPicEndTime) && !(nextPicEndTime == 0)) { // 下一张图片显示时间也结束了,显示默认图片
							LogUtil.Log(TAG, "当前图片显示结束时间已到,且下一张图片有效但已过结束时间，显示默认图片");
							AppConfiger.getInstance(this).setPrevPicID("0");
							return false;
						}
						LogUtil.Log(TAG, "当前图片显示结束时间已到,且下一张图片有效且在显示时间内，则切换图片命名，并显示");
						// 下一张图片显示时间未结束
						if (f.exists()) {
							f.delete();
						}
						if (nf.exists()) { // 把下一张图片更换为显示名
							LogUtil.Log(TAG, "下一张图片已更换为显示名称，马上启动显示");
							nf.renameTo(f);
							AppConfiger.getInstance(this).setPrevPicID(nextPicId);
							AppConfiger.getInstance(this).setNextId("0");
							AppConfiger.getInstance(this).setStartDate(nextPicStartTime);
							AppConfiger.getInstance(this).setEndDate(nextPicEndTime);
							return true;
						} else {
							return false;
						}
					}
				}
			} else if (currentPicEndTime == 0) { // 当前图片无显示结束时间
				// Here the current picture has no end, so the next picture takes over as soon as
				// its start time is reached. Until then the current one keeps showing.
				if (current >= nextPicStartTime && !("0".equals(nextPicId))) { // 当前时间大于下一张图片显示开始时间且下一张图片有效
					LogUtil.Log(TAG, "下一张图片显示开始时间已到");
					if (current > nextPicEndTime && !(nextPicEndTime == 0)) { // 下一张图片显示结束时间已过了
						LogUtil.Log(TAG, "下一张图片显示结束时间已过，不再显示此图，后面显示默认图");
						AppConfiger.getInstance(this).setPrevPicID("0");
						return false;
					}
					// 到下一张图片显示开始时间却还没到结束时间，则切换到下一张图
					LogUtil.Log(TAG, "下一张图片显示开始时间已到，且还没到结束时间");
					if (f.exists()) { // 删除当前图片
						f.delete();
					}
					if (nf.exists()) { // 把下一张图片更换为显示名
						LogUtil.Log(TAG, "下一张图片已更换为显示名称，下次启动显示");
						nf.renameTo(f);
						AppConfiger.getInstance(this).setPrevPicID(nextPicId);
						AppConfiger.getInstance(this).setNextId("0");
						AppConfiger.getInstance(this).setStartDate(nextPicStartTime);
						AppConfiger.getInstance(this).setEndDate(nextPicEndTime);
						return true;
					} else {
						return false;
					}
				} else { // 下一张图片无效或开始时间还没到 并且 上一张图无期限，则显示当前图
					LogUtil.Log(TAG, "下一张图片无效或开始时间还没到，并且上一张图无期限，则显示当前图");
					return f.exists();
				}
			}
		} else { // 当前ID为0
			// With no current picture, only the next slot can produce a custom splash. It follows
			// the same start, end and rotation rules as above.
			if (!("0".equalsIgnoreCase(nextPicId))) { // 下一张ID有效
				if (current >= nextPicStartTime) { // 下一张图片显示开始时间已到
					LogUtil.Log(TAG, "下一张图片显示开始时间已到");
					if (current > nextPicEndTime && !(nextPicEndTime == 0)) { // 下一张图片显示结束时间已过了
						LogUtil.Log(TAG, "下一张图片显示结束时间已过，不再显示此图，后面显示默认图");
						AppConfiger.getInstance(this).setPrevPicID("0");
						return false;
					}
					// 到下一张图片显示开始时间却还没到结束时间，则切换到下一张图
					LogUtil.Log(TAG, "下一张图片显示开始时间已到，且还没到结束时间");
					if (f.exists()) { // 删除当前图片
						f.delete();
					}
					if (nf.exists()) { // 把下一张图片更换为显示名
						LogUtil.Log(TAG, "下一张图片已更换为显示名称，下次启动显示");
						nf.renameTo(f);
						AppConfiger.getInstance(this).setPrevPicID(nextPicId);
						AppConfiger.getInstance(this).setNextId("0");
						AppConfiger.getInstance(this).setStartDate(nextPicStartTime);
						AppConfiger.getInstance(this).setEndDate(nextPicEndTime);
						return true;
					} else {
						return false;
					}
				} else { // 下一张图片开始时间还没到，显示默认图
					LogUtil.Log(TAG, "下一张图片无效或开始时间还没到，并且上一张图无期限，则显示当前图");
					return false;
				}
			}
		}
		// Reached when both IDs are "0", or in the exact end-time case noted above.
		return false;
	}
}
