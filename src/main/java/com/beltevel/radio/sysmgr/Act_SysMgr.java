/*
 * Settings screen with four jobs: linking or unlinking Sina and Tencent weibo through check boxes,
 * setting or clearing a stop-playing time with a 24-hour TimePicker, logging out or opening the
 * login screen, and opening the more-apps list. mHour and mMinute follow the picker. They are
 * written to the AppConfiger singleton together with a formatted "HH:MM" label, and AppConfiger
 * also seeds the picker when the screen is built. The weibo check boxes are re-read from
 * UserAccount with their listeners detached. A Ctl_SysMgr created in initUI follows this
 * activity's resume, stop and destroy callbacks.
 */
package com.beltevel.radio.sysmgr;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.beltevel.frameworks.core.Act_BelteVel;
import com.beltevel.frameworks.utility.CustomProgressUtils;
import com.beltevel.frameworks.utility.LogUtil;
import com.beltevel.frameworks.utility.StopPlayingAtTimeUtils;
import com.beltevel.frameworks.weibo.oauth.AuthorizeObject;
import com.beltevel.frameworks.weibo.sina.SinaWeiboAuth;
import com.beltevel.radio.R;
import com.beltevel.radio.appconfiger.AppConfiger;
import com.beltevel.radio.login.Act_Login;
import com.beltevel.radio.moreapps.Act_MoreApps;
import com.beltevel.radio.useraccount.UserAccount;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.TimeZone;

public class Act_SysMgr extends Act_BelteVel implements TimePicker.OnTimeChangedListener,
		CompoundButton.OnCheckedChangeListener ,View.OnClickListener{
	/**
	 * Intent extra read in onCreate; a true value hides the toolbar.
	 */
	public static final  String PARAM_TOOLBARVISIBLE = "toolbar_visible_param";
	private Ctl_SysMgr ctl_SysMgr;
	/* 新浪微博分享 */
	private CheckBox sinaChk = null;
	/* 腾讯微博分享 */
	private CheckBox qqChk = null;
	/* 定时停止播放 */
	private CheckBox timeSetChk;
	private TextView atttimeviewTv;
	private Button stopTimeBtn;
	// 时间与日期
	private TimePicker timePicker;
	private RelativeLayout isLoninRelative;
	private TextView isLoginTv;
	/**
	 * Hour (0-23) and minute last chosen. They are copied to AppConfiger only when the stop time
	 * is enabled or confirmed.
	 */
	private int mHour;
	private int mMinute;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_manager);
		// initUI creates ctl_SysMgr and every view field that onResume and the listeners
		// dereference.
		initUI();
		//配置启动参数，是否显示工具栏
		boolean paramToolbar = getIntent().getBooleanExtra(PARAM_TOOLBARVISIBLE, false);
		// A missing extra defaults to false, which leaves the toolbar shown.
		if(paramToolbar){
			hideToolbar();
		}
	}

	private void initUI() {
		sinaChk = (CheckBox) findViewById(R.id.sinachk);
		qqChk = (CheckBox) findViewById(R.id.tencentchk);
		timeSetChk = (CheckBox) findViewById(R.id.attimechk);

		timePicker = (TimePicker) findViewById(R.id.attime_timepicker);
		// The 24-hour view keeps picker hours in the same 0-23 range as Calendar.HOUR_OF_DAY.
		timePicker.setIs24HourView(true);
		// 初始化小时和分钟为当前系统时间。
		final Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
		mHour = calendar.get(Calendar.HOUR_OF_DAY);
		mMinute = calendar.get(Calendar.MINUTE);
		// 设置控件时间
		timePicker.setCurrentHour(mHour);
		timePicker.setCurrentMinute(mMinute);
		// 获得用户设置的时间
		mHour = timePicker.getCurrentHour();
		mMinute = timePicker.getCurrentMinute();

		atttimeviewTv = (TextView) findViewById(R.id.attimeview_tv);
		atttimeviewTv.setOnClickListener(this);
		stopTimeBtn = (Button) findViewById(R.id.stoptime_ok);
		stopTimeBtn.setOnClickListener(this);
		// A saved stop time overrides the current clock. mHour and mMinute are set by hand because
		// onTimeChanged is not attached yet.
		if(AppConfiger.getInstance(this).getStopTime()!=null){
			atttimeviewTv.setText(AppConfiger.getInstance(this).getStopTime());
			timePicker.setCurrentHour(AppConfiger.getInstance(this).getmHours());
			timePicker.setCurrentMinute(AppConfiger.getInstance(this).getmMinutes());
			mHour = AppConfiger.getInstance(this).getmHours() ;
			mMinute = AppConfiger.getInstance(this).getmMinutes() ;
		}
		
		isLoninRelative= (RelativeLayout) findViewById(R.id.loginorlogout_relative);
		isLoginTv = (TextView) findViewById(R.id.loginorlogout_tv);
		isLoninRelative.setOnClickListener(this);
		findViewById(R.id.moreapps_relative).setOnClickListener(this);
		// Listeners are attached after the picker values are set, so those calls do not reach
		// onTimeChanged. The check box listener is attached before setChecked, so restoring a
		// checked state runs the attimechk branch: it shows the picker and writes the hour, minute
		// and label back to AppConfiger.
		timeSetChk.setOnCheckedChangeListener(this);
		timePicker.setOnTimeChangedListener(this);
		if (AppConfiger.getInstance(this).isStopTimeChecked()) {
			timeSetChk.setChecked(true);
		} else {
			timeSetChk.setChecked(false);
		}
		// Built last; its constructor creates and registers with its own Doc_SysMgr.
		ctl_SysMgr = new Ctl_SysMgr(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		setToolbarLayoutTitle("设置");
		//显示登录注销信息
		if(UserAccount.getInstance(this).isMemberLogined()){
			isLoginTv.setText(getResources().getString(R.string.logout)
					+UserAccount.getInstance(this).getMemberName());
		}else{
			isLoginTv.setText(getResources().getString(R.string.itingaccountlogin));
		}
		ctl_SysMgr.onActResume();
		// The listener is detached so that the setChecked call below cannot trigger
		// openSinaAuthorize or ClearSinaWeiBo. It is re-attached afterwards.
		sinaChk.setOnCheckedChangeListener(null);
		LogUtil.Log("Act_BelteVel", "sina auth is "+UserAccount.getInstance(this).hasSinaWeiBoAuthorize());
		sinaChk.setChecked(UserAccount.getInstance(this)
				.hasSinaWeiBoAuthorize());
		sinaChk.setOnCheckedChangeListener(this);

		qqChk.setOnCheckedChangeListener(null);
		qqChk.setChecked(UserAccount.getInstance(this).hasQQWeiBoAuthorize());
		qqChk.setOnCheckedChangeListener(this);
		
		MobclickAgent.onResume(this);
	}

	/**
	 * Re-reads the Sina authorization on every focus change, using the same detach and re-attach
	 * guard as onResume. sinaChk then shows the stored state once an authorization started from
	 * this screen returns focus.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {		
		sinaChk.setOnCheckedChangeListener(null);
		LogUtil.Log("Act_BelteVel", "sina auth is "+UserAccount.getInstance(this).hasSinaWeiBoAuthorize());
		sinaChk.setChecked(UserAccount.getInstance(this)
				.hasSinaWeiBoAuthorize());
		sinaChk.setOnCheckedChangeListener(this);
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		ctl_SysMgr.onActStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ctl_SysMgr.onActDestroy();
	}

	private void updateDisplay() {


	}

	/**
	 * Ensure that the number is formatted with two digits
	 */
	private static String pad(int c) {
		// Pads a single digit with a zero: 7 gives "07", and 12 stays "12".
		if (c >= 10)
			return String.valueOf(c);
		else
			return "0" + String.valueOf(c);
	}

	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		// Only the fields change here. Nothing is persisted until the box is checked, the label is
		// tapped or the OK button is pressed.
		mHour = hourOfDay;
		mMinute = minute;
		updateDisplay();
	}


	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.sinachk:
			// Checking starts authorization only when none is stored, and unchecking clears the
			// stored one. If authorization does not complete, the box is reset from UserAccount on
			// the next resume or focus change.
			if (isChecked) {
				if (!UserAccount.getInstance(getApplicationContext())
						.hasSinaWeiBoAuthorize()) {
					openSinaAuthorize();
				}
			} else {
				UserAccount.getInstance(getApplicationContext())
						.ClearSinaWeiBo();
			}
			break;
		case R.id.tencentchk:
			if (isChecked) {
				if (!UserAccount.getInstance(getApplicationContext())
						.hasQQWeiBoAuthorize()) {
					openQQAuthorize();
				}
			} else {
				UserAccount.getInstance(getApplicationContext()).ClearQQWeiBo();
			}
			break;
		case R.id.attimechk:
			// Enabling shows the picker and OK button and persists the checked flag, hour, minute
			// and label. For example, a picker at 7:05 gives "07:05". StopPlayingAtTimeUtils is
			// started only from the OK button, not here.
			if (isChecked) {
				timePicker.setVisibility(View.VISIBLE);
				stopTimeBtn.setVisibility(View.VISIBLE);
				// 从小变大的动画
				Animation inAnim = AnimationUtils.loadAnimation(this,
						R.anim.alpha_small_to_big);
				timePicker.startAnimation(inAnim);

				AppConfiger.getInstance(this).setStopTimeChecked(true);
				AppConfiger.getInstance(this).setmHours(mHour);
				AppConfiger.getInstance(this).setmMinutes(mMinute);
				atttimeviewTv.setText(new StringBuilder()
						.append(pad(timePicker.getCurrentHour()))
						.append(":")
						.append(pad(timePicker.getCurrentMinute())));
				AppConfiger.getInstance(this).setStopTime(
						(String) atttimeviewTv.getText());

			} else {
				// 从大变小的动画
				Animation outAnim = AnimationUtils.loadAnimation(this,
						R.anim.alpha_big_to_small);
				timePicker.startAnimation(outAnim);

				timePicker.setVisibility(View.INVISIBLE);
				stopTimeBtn.setVisibility(View.INVISIBLE);
				// Stores null as the stop time, which initUI reads as "no saved time", and cancels
				// any pending stop.
				atttimeviewTv.setText("");
				AppConfiger.getInstance(this).setStopTimeChecked(false);
				AppConfiger.getInstance(this).setStopTime(
						null);
				StopPlayingAtTimeUtils.getInstance(this)
						.cancelStopPlayingAtTime();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.attimeview_tv:
			// Tapping the label while the picker is hidden repeats the enabling steps of the
			// attimechk branch. It does not change the check box itself.
			if (timePicker.getVisibility() != View.VISIBLE) {
				timePicker.setVisibility(View.VISIBLE);
				stopTimeBtn.setVisibility(View.VISIBLE);
				// 从小变大的动画
				Animation inAnim = AnimationUtils.loadAnimation(this,
						R.anim.alpha_small_to_big);
				timePicker.startAnimation(inAnim);

				AppConfiger.getInstance(this).setStopTimeChecked(true);
				AppConfiger.getInstance(this).setmHours(mHour);
				AppConfiger.getInstance(this).setmMinutes(mMinute);
				atttimeviewTv.setText(new StringBuilder()
						.append(pad(timePicker.getCurrentHour()))
						.append(":")
						.append(pad(timePicker.getCurrentMinute())));
				AppConfiger.getInstance(this).setStopTime(
						(String) atttimeviewTv.getText());
			}
			break;
		case R.id.stoptime_ok:
			// Clearing focus before the picker is read lets a value still being edited in its text
			// field be applied.
			timePicker.clearFocus();
			InputMethodManager m = (InputMethodManager) timePicker.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			m.hideSoftInputFromWindow(timePicker.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			atttimeviewTv.setText(new StringBuilder()
					.append(pad(timePicker.getCurrentHour())).append(":")
					.append(pad(timePicker.getCurrentMinute())));
			timePicker.setVisibility(View.INVISIBLE);
			stopTimeBtn.setVisibility(View.INVISIBLE);
			// These values match the picker through onTimeChanged. They are stored before
			// checkIsStartStopPlayingAtTime is called.
			AppConfiger.getInstance(this).setmHours(mHour);
			AppConfiger.getInstance(this).setmMinutes(mMinute);
			AppConfiger.getInstance(this).setStopTime(
					(String) atttimeviewTv.getText());
			StopPlayingAtTimeUtils.getInstance(this)
					.checkIsStartStopPlayingAtTime();
			break;
		case R.id.loginorlogout_relative:
			// When a member is logged in, a two-button dialog asks for confirmation. Only the OK
			// button clears the login info and resets the label; cancel just closes the dialog.
			// Otherwise the login screen opens, and onResume refreshes the label on return.
			if(UserAccount.getInstance(this).isMemberLogined()){
				final CustomProgressUtils customProgressUtils =
						new CustomProgressUtils(this);
				final View.OnClickListener okclClickListener = new  View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						UserAccount.getInstance(Act_SysMgr.this).ClearLoginInfo();
						customProgressUtils.hideLoadingDialog();
						if(UserAccount.getInstance(Act_SysMgr.this).isMemberLogined()){
							isLoginTv.setText(getResources().getString(R.string.logout)
									);
						}else{
							isLoginTv.setText(getResources().getString(R.string.itingaccountlogin));
						}
					}
				};	
				final View.OnClickListener cancelClickListener = new  View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						customProgressUtils.hideLoadingDialog();
					}
				};
				customProgressUtils.showTwoBtnsLoadingDialog("注销账号", "确定要注销当前账号吗", "确定", "取消",
						-1L, okclClickListener, cancelClickListener);
			}else{
				startActivity(new Intent(this,Act_Login.class));
			}
			
			break;
		case R.id.moreapps_relative:
			startActivity(new Intent(this, Act_MoreApps.class));
			break;
		default:
			break;
		}
	}

	/**
	 * Nothing here updates sinaChk. Its state is re-read from UserAccount in onResume and
	 * onWindowFocusChanged.
	 */
	private void openSinaAuthorize() {
		SinaWeiboAuth sinaOauth = new SinaWeiboAuth(this, null);
		sinaOauth.getAccessToken();
	}

	/**
	 * qqChk is re-read from UserAccount only in onResume.
	 */
	private void openQQAuthorize() {
		AuthorizeObject authorize = new AuthorizeObject(this, "tencent_weibo");
		authorize.startAuthorizeRequest(null);
	}

}
