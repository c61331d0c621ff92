/*
 * Login screen that checks the name and password fields, then runs the login request on an
 * AsyncTask behind a progress dialog. The task URL-encodes the name, hashes the password with MD5
 * and sends both through GetXmlUtil. A positive numeric result is stored as the member id in
 * UserAccount. A Handler message, 602, delivered after a delay, clears the task and closes the
 * dialog, so each result message stays visible for a while. Lifecycle events are forwarded to
 * Ctl_Login and to the analytics agent.
 */
package com.beltevel.radio.login;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

/**
 * 登录界面
 */
public class Act_Login extends Act_BelteVel implements View.OnClickListener
{
	private Button loginBtn, registerBtn;
	private EditText userNameEdt, passWordEdt;
	/**
	 * Chooses the request built in query; it starts true and the shown code never changes it.
	 */
	private boolean isBeltevelLogin=true;
	private ProgressDialog mProgressDialog = null;
	/**
	 * The pending login task; set on each login click and cleared by message 602.
	 */
	private LoginInfo mLoginInfo = null;
	/**
	 * Created as a field initializer on the main thread, so message 602 is handled there and can
	 * touch the dialog.
	 */
	private final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case 602:
				mLoginInfo = null;
	    	    mProgressDialog.dismiss();
			    break;
			default:
				break;
			}
		}
	};
	 
	private Ctl_Login ctl_Login;
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.act_login);
		
		initUI();
	}

	private void initUI()
	{
		// Kept in the field declared further down in the class.
		inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		loginBtn = (Button) findViewById(R.id.login_btn);
		registerBtn = (Button) findViewById(R.id.login_register_btn);
		userNameEdt = (EditText) findViewById(R.id.username_edt);
		passWordEdt = (EditText) findViewById(R.id.password_edt);

		loginBtn.setOnClickListener(this);
		registerBtn.setOnClickListener(this);

		// The controller receives the resume, stop and destroy calls below.
		ctl_Login = new Ctl_Login(this);

	}
	
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		 MobclickAgent.onResume(this);
		 ctl_Login.onActResume();
		 setToolbarLayoutTitle("登录");
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop()
	{
		super.onStop();
		ctl_Login.onActStop();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy()
	{
		// Pending 602 messages are removed and the dialog is dismissed, so neither is left behind
		// after the activity goes away.
		mHandler.removeMessages(602);
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
		super.onDestroy();
		
		ctl_Login.onActDestroy();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**
	 * 验证表单数据
	 *
	 * @return
	 */
	private boolean validate()
	{
		// Input is trimmed first, so a name made only of spaces counts as empty.
		String username = userNameEdt.getText().toString().trim();
		if (username.equals(""))
		{
			Toastshow("用户名是必填项");
			return false;
		}
		String password = passWordEdt.getText().toString().trim();
		if (password.equals(""))
		{
			Toastshow("密码是必填项");
			return false;
		}
		return true;
	}

	private void Toastshow(String content)
	{
		Toast.makeText(Act_Login.this, content, Toast.LENGTH_LONG).show();
	}

	/**
	 * 登录
	 */
	private boolean login()
	{
		String username = null;
		try
		{
			// The name is URL-encoded for the query string; if encoding fails, it stays null.
			username = URLEncoder.encode(userNameEdt.getText().toString().trim(), "UTF-8");
		}
		catch (UnsupportedEncodingException e1)
		{
			e1.printStackTrace();
		}
		
		String password = null;
		try
		{
			// The MD5 hash of the trimmed password is both sent in the request and stored in
			// UserAccount.
			password = EncodeUtils.getMD5Str(passWordEdt.getText().toString().trim());
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
		}
		
		String result = query(username, password);
		boolean loggedIn = false;

		// The result is read as a member id, and only a value above zero counts as success; a
		// non-numeric result makes parseInt throw.
		if (result != null && Integer.parseInt(result) > 0)
		{
			// The plain trimmed name is stored, not the URL-encoded one.
			saveUserMsg(userNameEdt.getText().toString().trim(), result, password);
			UserAccount.getInstance(this).setMemberId(result);
			UserAccount.getInstance(this).setIdentifyType("1");
			LogUtil.LogE("aaa", "the login result"+result);
			loggedIn = true;
		} 
		
		return loggedIn;
	}

	private String query(String username, String password)
	{
		String url = null; 
		if (isBeltevelLogin)
		{
			// The query carries the encoded name, the password hash, the guest id, and the
			// identify type as the device type.
			url=String.format("http://phone.radio-app.example/radio_phone/radiophone/phoneLogin.action?regAccountName=%s&regPassword=%s&guestId=%s&deviceType=%s", username,password,UserAccount.getInstance(Act_Login.this).getGuestId(),UserAccount.getInstance(Act_Login.this).getIdentifyType());
			LogUtil.Log("Act_Login", "login request for user="+username);
		}
		// GetXmlUtil is given the URL and a handler built for "result"; its return value becomes
		// the result string.
		return GetXmlUtil.getXmlData(url, new LoginOrRegisterXmlHandler("result"));

	}

	private void saveUserMsg(String username, String result, String password)
	{
		UserAccount.getInstance(this).setMemberId(result);
		UserAccount.getInstance(this).setMemberName(username);
		UserAccount.getInstance(this).setMemberPwd(password);
	}

	private void showDialog(final String msg)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		builder.setMessage(msg).setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				// The activity closes only when the message contains the success text.
				if (msg.contains("登录成功"))
				{
					finish();
				}
			}
		}).show();
	}
	
	private void showLoginWaiting(){

		// Runs only after onClick has just created a fresh task.
		if (mLoginInfo != null) {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setIndeterminateDrawable(getResources().getDrawable(R.anim.bigloading));
	    	mProgressDialog.setMessage("登录中，请稍侯~");
	    	mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
	    		public void onCancel(DialogInterface dialog) {
	    			if (mLoginInfo != null) {
	    				// cancel(true) also interrupts the worker thread if the request is still
	    				// running.
	    				mLoginInfo.cancel(true);
	    			}
	    		}
	    	});
	    	
	    	mProgressDialog.show();
	    	
	    	// An AsyncTask can be executed only once, which is why onClick builds a new LoginInfo
	    	// for every attempt.
	    	mLoginInfo.execute();
    	}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.login_register_btn:
			{
				StatUtil.clickFuncStat(this, 35);
				startActivity(new Intent(Act_Login.this, Act_Register.class));
				// Closes the login screen after the register screen has been started.
				finish();
				break;
			}
			case R.id.login_btn:
			{
				StatUtil.clickFuncStat(this, 36);
				if (validate())
				{
					mLoginInfo = new LoginInfo();
					showLoginWaiting();
					
				}
				break;
			}
		}
	}

	
	private InputMethodManager inputMethodManager;
	/* (non-Javadoc)
	 * @see com.beltevel.frameworks.core.Act_BelteVel#initData()
	 */
	@Override
	protected void initData()
	{
	}
	
	/**
	 * A raw AsyncTask whose background result is a Boolean on a completed attempt, or null when
	 * there is no network.
	 */
	class LoginInfo extends AsyncTask {
		boolean result;
	     
		// 后台处理部分
        @Override  
        protected Object doInBackground(Object... params) { 
            
       	 if (NetworkUtil.isNetworkAvailable(Act_Login.this)) {	
       		 // login does network I/O, so it runs here on the worker thread.
       		 result = login();
       		 return result;
       	 } else {
       		    // 对话框只能在主线程中更新
       		    runOnUiThread(new Runnable() {
       		    	@Override
       		    	public void run() {
       		    		mProgressDialog.setMessage("登录失败！");
       		    	}
       		    });
				
				// After 3 seconds, message 602 closes the dialog. Returning null makes
				// onPostExecute do nothing.
				mHandler.sendEmptyMessageDelayed(602, 3000);
				return null;
       	 }            
        }  
        
        @Override  
        protected void onPostExecute(Object result) {
            // 在ProgressDialog中更新页面
             super.onPostExecute(result);
             // Runs on the main thread; a null result has already been handled in doInBackground.
             if (result != null) {
            	 boolean rslt = (Boolean) result;
            	 
            	 if (rslt) {
      				userNameEdt.setText("");
      				passWordEdt.setText("");
      				
      				if (mProgressDialog != null) {
      					// Finishing the activity right away triggers onDestroy, which removes this
      					// delayed 602 and dismisses the dialog itself.
      					mProgressDialog.setMessage("登录成功！");
      					mHandler.sendEmptyMessageDelayed(602, 1000);
						InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						m.hideSoftInputFromWindow(userNameEdt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
						m.hideSoftInputFromWindow(passWordEdt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
						Act_Login.this.finish();
					}
      			} else {
      				// The error text stays on screen for 3 seconds before message 602 closes the
      				// dialog, leaving the fields ready for another try.
      				mProgressDialog.setMessage("用户名称或密码错误，请重新输入！");
           	     	mHandler.sendEmptyMessageDelayed(602, 3000);
      			}            	
            }    		
        }     
	}
}
