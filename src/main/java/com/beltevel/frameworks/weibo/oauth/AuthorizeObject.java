package com.beltevel.frameworks.weibo.oauth;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.beltevel.frameworks.weibo.qq.QQWeiboAPI;
import com.beltevel.radio.useraccount.UserAccount;

/**
 * Tencent microblog sign-in (OAuth 1). When the access token and its secret come, they are stored
 * in UserAccount and the intent given (the screen that needed the sign-in) is started. The
 * service's sign-in page can't be had: the stand-in service grants the token at once.
 */
public class AuthorizeObject {
	private final Activity mActivity;

	/** platform names the sign-in ("tencent_weibo"); it goes with the token request. */
	private final String mPlatform;

	public AuthorizeObject(Activity activity, String platform) {
		mActivity = activity;
		mPlatform = platform;
	}

	public void startAuthorizeRequest(final Intent intent) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			public void run() {
				String reply = QQWeiboAPI.request("cgi-bin/access_token", "platform", mPlatform);
				if (reply == null)
					return;
				// The reply is form-encoded: oauth_token=...&oauth_token_secret=...
				final Uri token = Uri.parse("?" + reply.trim());
				handler.post(new Runnable() {
					public void run() {
						UserAccount account = UserAccount.getInstance(mActivity);
						account.setQqKey(token.getQueryParameter("oauth_token"));
						account.setQqSecretKey(token.getQueryParameter("oauth_token_secret"));
						if (intent != null)
							mActivity.startActivity(intent);
					}
				});
			}
		}.start();
	}
}
