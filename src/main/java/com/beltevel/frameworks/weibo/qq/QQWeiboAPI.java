package com.beltevel.frameworks.weibo.qq;

import android.content.Context;

import com.beltevel.radio.useraccount.UserAccount;
import com.tencent.weibo.xml.XMLReader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The Tencent microblog calls the app makes, sent with the stored access token and its secret.
 * Lists come as JSON with the entries under "info"; a post's outcome comes as XML whose ret is 0
 * on success. A failed call answers null (false for a post).
 */
public class QQWeiboAPI {
	static final String API_URL = "http://api.weibo-b.example/";

	private Context mContext;

	public QQWeiboAPI(Context context) {
		mContext = context;
	}

	/** Posts name/value pairs as a form to the path and answers the reply stream, null on failure. */
	static InputStream open(String path, String... params) {
		try {
			StringBuilder form = new StringBuilder();
			for (int i = 0; i + 1 < params.length; i += 2) {
				if (form.length() > 0)
					form.append('&');
				form.append(params[i]).append('=').append(URLEncoder.encode(params[i + 1] == null ? "" : params[i + 1], "UTF-8"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(API_URL + path).openConnection();
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			return conn.getResponseCode() == 200 ? conn.getInputStream() : null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The reply body of a form post to the path, null on failure. */
	public static String request(String path, String... params) {
		InputStream in = open(path, params);
		if (in == null)
			return null;
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0)
				out.write(buffer, 0, n);
			in.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	private String[] signed(String... params) {
		UserAccount account = UserAccount.getInstance(mContext);
		String[] all = new String[params.length + 4];
		all[0] = "oauth_token";
		all[1] = account.getQqKey();
		all[2] = "oauth_token_secret";
		all[3] = account.getQqSecretKey();
		System.arraycopy(params, 0, all, 4, params.length);
		return all;
	}

	/** Posts a message; true when the service answers ret 0. */
	public boolean publishMessage(String content) {
		InputStream in = open("api/t/add", signed("format", "xml", "content", content));
		return in != null && "0".equals(XMLReader.readOpeateResult(in));
	}

	/** {"info":[{"name","nick","openid","head"}]}: a page of the accounts the user follows. */
	public String getFriends(String pageNo) {
		return request("api/friends/idollist", signed("format", "json", "reqnum", "30", "startindex", pageNo));
	}

	/** {"info":[{"name","nick","head"}]}: the followed accounts whose nick or name matches, for @-hints. */
	public String getmatchNicks(String keyWord) {
		return request("api/friends/match_nick_tips", signed("format", "json", "match", keyWord, "reqnum", "10"));
	}

	/** {"info":[{"name","nick","head"}]}: any accounts matching the keyword. */
	public String searchUsers(String keyWord) {
		return request("api/search/user", signed("format", "json", "keyword", keyWord, "pagesize", "20", "page", "1"));
	}
}
