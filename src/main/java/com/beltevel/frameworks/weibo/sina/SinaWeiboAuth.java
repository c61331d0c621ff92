package com.beltevel.frameworks.weibo.sina;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.beltevel.radio.useraccount.UserAccount;
import com.weibo.net.Weibo;
import com.weibo.net.WeiboException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sina sign-in. A stored token is put back into the session at once. Otherwise a token is asked
 * for; when it comes, it is stored in UserAccount, the session takes it, and the intent given (the
 * screen that needed the sign-in) is started. The service's sign-in page can't be had: the
 * stand-in service grants the token at once.
 */
public class SinaWeiboAuth {
	private final Activity mActivity;
	private final Intent mIntent;

	public SinaWeiboAuth(Activity activity, Intent intent) {
		mActivity = activity;
		mIntent = intent;
	}

	public void getAccessToken() {
		final UserAccount account = UserAccount.getInstance(mActivity);
		if (account.hasSinaWeiBoAuthorize()) {
			Weibo.getInstance().setAccessToken(account.getSinaKey());
			return;
		}
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			public void run() {
				try {
					final JSONObject token = new JSONObject(SinaWeiboAPI.request("oauth2/access_token", true,
							"grant_type", "authorization_code", "client_id", mActivity.getPackageName()));
					handler.post(new Runnable() {
						public void run() {
							account.setSinaKey(token.optString("access_token"));
							account.setSinaExpires(token.optString("expires_in"));
							account.setSinaUserId(token.optString("uid"));
							Weibo.getInstance().setAccessToken(token.optString("access_token"));
							if (mIntent != null)
								mActivity.startActivity(mIntent);
						}
					});
				} catch (WeiboException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
