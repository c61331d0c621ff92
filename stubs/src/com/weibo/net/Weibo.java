package com.weibo.net;

/**
 * Stand-in for the Sina microblog SDK's session class (com.weibo.net.Weibo), which can't be had:
 * only the members the app calls. It holds the access token of the signed-in account; the
 * session is valid while a token is held.
 */
public class Weibo {

	private static Weibo sInstance;
	private String mAccessToken;

	public static synchronized Weibo getInstance() {
		if (sInstance == null) {
			sInstance = new Weibo();
		}
		return sInstance;
	}

	public void setAccessToken(String accessToken) {
		mAccessToken = accessToken;
	}

	public boolean isSessionValid() {
		return mAccessToken != null && mAccessToken.length() > 0;
	}
}
