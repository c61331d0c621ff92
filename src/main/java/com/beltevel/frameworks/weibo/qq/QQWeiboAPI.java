package com.beltevel.frameworks.weibo.qq;

import android.content.Context;

import com.beltevel.frameworks.utility.HttpUpClient;
import com.beltevel.radio.useraccount.UserAccount;
import com.tencent.weibo.xml.XMLReader;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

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

	/** The reply body of a form post of the name/value pairs to the path, null on failure. */
	public static String request(String path, String... params) {
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		for (int i = 0; i + 1 < params.length; i += 2)
			values.add(new BasicNameValuePair(params[i], params[i + 1] == null ? "" : params[i + 1]));
		return HttpUpClient.postParams(API_URL + path, values);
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
		String reply = request("api/t/add", signed("format", "xml", "content", content));
		return reply != null && "0".equals(XMLReader.readOpeateResult(new ByteArrayInputStream(reply.getBytes())));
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
