/*
 * A screen that sends user-typed feedback to a server. A tap on send rejects blank input,
 * URL-encodes the trimmed text as UTF-8 and builds a GET URL with device type and user identity.
 * It then starts a SendFeedbackTask unless one is already in flight. The task reports OK or FAILED
 * through a Handler, which clears the task reference, shows a toast and empties the text box on
 * success.
 */
package com.beltevel.radio.feedback;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.beltevel.frameworks.core.Act_BelteVel;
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

public class Act_FeedBack extends Act_BelteVel implements OnClickListener {

	/**
	 * Non-null while a request is in flight; it blocks repeat sends until the handler resets it.
	 */
	private SendFeedbackTask sendFeedbackTask;

	private static final int MSG_OK = 0;
	private static final int MSG_FAILED = 1;
	private EditText feedbackContentEdt;
	private Button sendBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_feedback);
		initUI();
	}

	private void initUI() {
		sendBtn = (Button) findViewById(R.id.feedback_send_btn);
		sendBtn.setOnClickListener(this);
		feedbackContentEdt = (EditText) findViewById(R.id.feedback_edt);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		setToolbarLayoutTitle("意见反馈");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feedback_send_btn:
			StatUtil.clickFuncStat(this, 39);
			// Trimming makes whitespace-only input count as empty.
			if (feedbackContentEdt.getText().toString().trim().equals("")) {
				ShowToast("意见不能为空");
			} else {
				String feedBack = null;
				try {
					feedBack = URLEncoder.encode(feedbackContentEdt.getText()
							.toString().trim(), "UTF-8");
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				String path = String
						.format("http://phone.radio.example/radio_phone/radiophone/feedbackAction.action?"
								+ "content=%s&deviceType=%s&identify=%s&identifyType=%s",
								feedBack, "0", getIdentify(),
								UserAccount.getInstance(this)
										.getIdentifyType());

				LogUtil.Log("Act_BelteVel", "feedBack==>" + path);
				// Taps made while a send is running are dropped silently.
				if (sendFeedbackTask == null) {
					sendFeedbackTask = new SendFeedbackTask();
					sendFeedbackTask.execute(path);
				}
			}
			break;
		default:
			break;
		}
	}

	private class SendFeedbackTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			if (NetworkUtil.isNetworkAvailable(Act_FeedBack.this)) {
				String path = (String) params[0];
				String xml;
				xml = GetXmlUtil.getXmlData(path, new LoginOrRegisterXmlHandler(
						"result"));
				if (xml != null) {
					if (xml.contains("0")) {
						sendFeedbackHandler.sendEmptyMessage(MSG_FAILED);
					} else if (xml.contains("1")) {

						sendFeedbackHandler.sendEmptyMessage(MSG_OK);

					} else {
						sendFeedbackHandler.sendEmptyMessage(MSG_FAILED);
					}
				} else {
					sendFeedbackHandler.sendEmptyMessage(MSG_FAILED);
				}
			} else {
				sendFeedbackHandler.sendEmptyMessage(MSG_FAILED);
			}
			return null;
		}
	}

	private Handler sendFeedbackHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Cleared before the switch so every outcome re-enables sending.
			sendFeedbackTask = null;
			switch (msg.what) {
			case MSG_OK: // 表示成功
				ShowToast("发送成功");
				feedbackContentEdt.setText("");
				break;
			case MSG_FAILED:// 表示失败
				ShowToast("发送失败");
				break;
			default:
				break;
			}
		}
	};

}
