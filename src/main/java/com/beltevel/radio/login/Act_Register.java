/*
 * Shows a sign-up form, checks the name and password on the device, and sends them to the server
 * on a background task. A register click that passes validateRegister creates a fresh RegisterInfo
 * and then calls showRegisterWaiting, which shows the progress dialog and starts the task. The
 * task calls register, which encodes the name, hashes the password and calls query. onPostExecute
 * picks the outcome from the numeric reply, and each outcome posts message 602 so that mHandler
 * dismisses the shared dialog.
 */
package com.beltevel.radio.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.beltevel.frameworks.core.Act_BelteVel;
import com.beltevel.frameworks.utility.EncodeUtils;
import com.beltevel.frameworks.utility.GetXmlUtil;
import com.beltevel.frameworks.utility.LogUtil;
import com.beltevel.frameworks.utility.NetworkUtil;
import com.beltevel.frameworks.utility.StatUtil;
import com.beltevel.radio.R;
import com.beltevel.radio.useraccount.UserAccount;
import com.beltevel.radio.xmlhandler.LoginOrRegisterXmlHandler;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Pattern;

/**
 * 注册界面
 */
public class Act_Register extends Act_BelteVel implements View.OnClickListener {
	private Button userCancelBtn, // 取消
			userRegisterBtn; // 注册
	private EditText usernameText, // 用户名
			passwordText;// 密码
	private Ctl_Register ctl_Register;

	@Override
	protected void initData() {

	}

	/** 进行等待的变量 */
	private ProgressDialog mProgressDialog = null;
	/** 注册查询 */
	private RegisterInfo mRegisterInfo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act_register);
		initUI();
	}

	/**
	 * 初始化布局
	 */
	private void initUI() {
		userRegisterBtn = (Button) findViewById(R.id.register_btn);
		userCancelBtn = (Button) findViewById(R.id.cancel_btn);
		usernameText = (EditText) findViewById(R.id.username_edt);
		passwordText = (EditText) findViewById(R.id.password_edt);
		userRegisterBtn.setOnClickListener(this);
		userCancelBtn.setOnClickListener(this);
		ctl_Register = new Ctl_Register(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		ctl_Register.onActResume();
		setToolbarLayoutTitle("注册");
	}

	@Override
	protected void onStop() {
		super.onStop();
		ctl_Register.onActStop();
	}

	@Override
	protected void onDestroy() {
		// Removing the pending 602 message stops the handler from touching the dialog after the
		// screen is gone. After a success, finish() runs while a 1-second dismissal is still
		// queued.
		mHandler.removeMessages(602);
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
		super.onDestroy();
		ctl_Register.onActDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 校验注册信息
	 * 
	 * @return 是否通过校验
	 */
	private boolean validateRegister() {
		boolean isValidate = false;
		String name = usernameText.getText().toString().trim();
		// Accepts one or more letters, digits, underscores or characters in the CJK range given
		// here. The length rule is checked first and counts the chars of the trimmed name.
		String usernamePattern = "^[a-zA-Z0-9_\u4e00-\u9fa5]+$";
		final Pattern pattern = Pattern.compile(usernamePattern);
		// The checks stop at the first failure, so "ab" gets the 3-to-24 message and the password
		// is never read. Only an illegal character also clears both fields.
		if (name.equals("")) {// 判断用户名字符串是否为空
			Toastshow("用户名是必填项");
		} else if (name.length() > 24) {// 判断用户名是否大于24位
			Toastshow("账户最多24位");
		} else if (name.length() < 3) {// 判断用户名是否小于3位
			Toastshow("用户名为3到24位");
		} else if (!pattern.matcher(name).matches()) {
			// 用户名包含非法字符
			Toast.makeText(Act_Register.this, "用户名包含非法字符，用户名只能为字母、数字、下划线、汉字",
					Toast.LENGTH_LONG).show();
			usernameText.setText("");
			passwordText.setText("");
		} else {
			String pwd = passwordText.getText().toString().trim();
			if (pwd.equals("")) {// 判断密码是否为空
				Toastshow("用户密码是必填项");
			} else if (pwd.length() < 6 || pwd.length() > 14) {// 判断密码长度是否在允许范围内
				Toastshow("密码长度必须为6到14位");
			} else {
				isValidate = true;
			}
		}
		return isValidate;
	}

	private void Toastshow(String info) {
		Toast.makeText(Act_Register.this, info, Toast.LENGTH_LONG).show();
	}

	/**
	 * 注册
	 */
	private int register() {
		// Runs on the RegisterInfo worker thread. It returns -1 when query gives null; otherwise
		// it returns the reply parsed as an int, which onPostExecute reads as member id (>0),
		// failure (-1) or name taken (0).
		String username1 = null;
		try {
			username1 = URLEncoder.encode(usernameText.getText().toString()
					.trim(), "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		String password = null;
		try {
			password = EncodeUtils.getMD5Str(passwordText.getText().toString()
					.trim());
		} catch (Exception e) {
			e.printStackTrace();
		}
		String registerResult = query(username1, password);
		int result = -1;
		if (registerResult != null) {
			// 保存用户名
			UserAccount
					.getInstance(Act_Register.this)
					.setMemberName(usernameText.getText().toString().trim());
			// The member name is stored before parsing, so it is kept whatever number comes back.
			// parseInt needs the reply to be a plain decimal string.
			result = Integer.parseInt(registerResult);
		}
		return result;
	}

	/**
	 * 查询注册信息条目
	 * 
	 * @param name
	 *            用户名
	 * @param password
	 *            密码
	 */
	private String query(String name, String password) {
		// The first two slots get the values register already encoded or hashed. The device type
		// and guest id from UserAccount are inserted as they are.
		String queryString = String
				.format("http://phone.example/radio_phone/radiophone/phoneRegist.action?regAccountName=%s&regPassword=%s&deviceType=%s&guestId=%s",
						name, password,
						UserAccount
								.getInstance(Act_Register.this)
								.getIdentifyType(), UserAccount
								.getInstance(Act_Register.this).getGuestId());
		return GetXmlUtil.getXmlData(queryString, new LoginOrRegisterXmlHandler(
				"result"));
	}

	/* 异步进行查询 */
	class RegisterInfo extends AsyncTask {
		int result;

		@Override
		protected Object doInBackground(Object... params) {
			// With no network the request is skipped: the dialog text changes on the UI thread,
			// dismissal is queued for 3 seconds, and the null return makes onPostExecute do
			// nothing.
			if (NetworkUtil.isNetworkAvailable(Act_Register.this)) {
				result = register();
				return new Integer(result);
			} else {
				// 对话框只能在主线程中更新
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mProgressDialog.setMessage("注册失败！");
					}
				});
				mHandler.sendEmptyMessageDelayed(602, 3000L);
				return null;
			}
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// A cancelled task never reaches here, because AsyncTask calls onCancelled instead.
			if(result != null){
				int registerResult = (Integer) result;
				// A positive reply is the new member id: 1024 is stored as "1024" and the identify
				// type becomes "1". This branch runs only while the dialog exists.
				if (registerResult > 0) {
					// 关闭等待
					if (mProgressDialog != null) {
						mProgressDialog.setMessage("注册成功！");
						mHandler.sendEmptyMessageDelayed(602, 1000L);
						passwordText.setText("");
						UserAccount.getInstance(Act_Register.this)
								.setMemberId(new StringBuilder().append(registerResult).toString());
						UserAccount.getInstance(Act_Register.this)
								.setIdentifyType("1");
						LogUtil.LogE(
								"aaa",
								"the gust id is: "
										+ UserAccount.getInstance(
												Act_Register.this).getGuestId());
						LogUtil.LogE("aaa", "the register result"
								+ registerResult);
						usernameText.setText("");
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(usernameText.getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
						imm.hideSoftInputFromWindow(passwordText.getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
						finish();
					}
				} else if (registerResult == -1) {
					passwordText.setText("");
					if (mProgressDialog != null) {
						mProgressDialog.setMessage("注册失败，请重试！");
						mHandler.sendEmptyMessageDelayed(602, 3000L);
					}
				} else if (registerResult == 0) {
					usernameText.setText("");
					passwordText.setText("");
					if (mProgressDialog != null) {
						mProgressDialog.setMessage("账号已存在，请重新输入！");
						mHandler.sendEmptyMessageDelayed(602, 3000L);
					}
				}
			}
		}
	}

	/**
	 * 结束注册并关闭等待
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The handler is built with the activity on the main thread, so 602 is handled there.
			// It expects mProgressDialog to have been set by showRegisterWaiting.
			switch (msg.what) {
			case 602:
				mRegisterInfo = null;
				mProgressDialog.dismiss();
				break;
			}
		}
	};

	/**
	 * 显示注册等待
	 */
	private void showRegisterWaiting() {
		// Needs onClick to have set mRegisterInfo first. The dialog is shown before the task
		// starts because the task's offline path writes to it.
		if (mRegisterInfo != null) {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog
					.setIndeterminateDrawable(getResources().getDrawable(
							R.anim.bigloading));
			mProgressDialog.setMessage("注册中，请稍侯~");
			mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					if (mRegisterInfo != null) {
						mRegisterInfo.cancel(true);
					}

				}
			});
			mProgressDialog.show();
			// An AsyncTask runs only once, which is why onClick makes a new RegisterInfo for every
			// attempt.
			mRegisterInfo.execute();
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.register_btn:
			StatUtil.clickFuncStat(this, 38);
			if (validateRegister()) {
				mRegisterInfo = new RegisterInfo();
				showRegisterWaiting();
			}
			break;
		case R.id.cancel_btn:
			StatUtil.clickFuncStat(this, 37);
			finish();
			break;
		}
	}
}
