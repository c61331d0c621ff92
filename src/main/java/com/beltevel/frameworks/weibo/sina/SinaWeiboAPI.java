package com.beltevel.frameworks.weibo.sina;

import android.content.Context;
import android.text.TextUtils;

import com.beltevel.frameworks.utility.HttpClient;
import com.beltevel.radio.useraccount.UserAccount;
import com.weibo.net.WeiboException;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Sina microblog calls the app makes (API v2, JSON replies), signed with the stored access
 * token. A reply other than 200 becomes a WeiboException carrying the service's error code.
 */
public class SinaWeiboAPI {
	static final String API_URL = "http://api.weibo-a.example/2/";

	private Context mContext;

	public SinaWeiboAPI(Context context) {
		mContext = context;
	}

	/** Sends name/value pairs to the API path (GET or POST form) and answers the reply body. */
	static String request(String path, boolean post, String... params) throws WeiboException {
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		for (int i = 0; i + 1 < params.length; i += 2)
			values.add(new BasicNameValuePair(params[i], params[i + 1] == null ? "" : params[i + 1]));
		int status;
		String body;
		try {
			HttpResponse response = post ? HttpClient.post(API_URL + path, values, null)
					: HttpClient.get(API_URL + path + "?" + URLEncodedUtils.format(values, HTTP.UTF_8), null);
			status = response.getStatusLine().getStatusCode();
			body = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
		} catch (Exception e) {
			throw new WeiboException(e.toString(), -1);
		}
		if (status != 200) {
			int code = status;
			try {
				code = new JSONObject(body).getInt("error_code");
			} catch (JSONException e) {
			}
			throw new WeiboException(body, code);
		}
		return body;
	}

	/** The stored token of the signed-in account (SinaWeiboAuth stores it and hands it to the session). */
	private String token() {
		return UserAccount.getInstance(mContext).getSinaKey();
	}

	/** The signed-in account's uid as stored; when none is stored it is fetched and saved in the background. */
	public String getAndSaveUserId() {
		String uid = UserAccount.getInstance(mContext).getSinaUserId();
		if (TextUtils.isEmpty(uid)) {
			new Thread() {
				public void run() {
					SyncgetAndSaveUserId();
				}
			}.start();
		}
		return uid;
	}

	/** Fetches the signed-in account's uid and saves it; null when the call fails. */
	public String SyncgetAndSaveUserId() {
		try {
			String uid = new JSONObject(request("account/get_uid.json", false, "access_token", token())).getString("uid");
			UserAccount.getInstance(mContext).setSinaUserId(uid);
			return uid;
		} catch (WeiboException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/** Posts a status; a picture is not sent by the app (picPath is empty). */
	public boolean share2weibo(String content, String picPath) throws WeiboException {
		return IsResultOK(request("statuses/update.json", true, "access_token", token(), "status", content));
	}

	/** Reposts a post; isComment 0 none, 1 also comment it, 2 also comment the original, 3 both. */
	public boolean addRepost(String content, String id, String isComment) throws WeiboException {
		return IsResultOK(request("statuses/repost.json", true, "access_token", token(), "status", content, "id", id,
				"is_comment", isComment));
	}

	/** Comments on a post; forward 1 also reposts it, with the comment, to the user's own timeline. */
	public boolean addComment(String comment, String id, String forward) throws WeiboException {
		boolean ok = IsResultOK(request("comments/create.json", true, "access_token", token(), "comment", comment, "id", id));
		if (ok && "1".equals(forward))
			ok = addRepost(comment, id, "0");
		return ok;
	}

	/** {"comments":[...]} of a post, newest first. */
	public String getComments(String id) throws WeiboException {
		return request("comments/show.json", false, "access_token", token(), "id", id);
	}

	/** {"reposts":[...]} of a post, newest first. */
	public String getReposts(String id) throws WeiboException {
		return request("statuses/repost_timeline.json", false, "access_token", token(), "id", id);
	}

	/** {"users":[...],"total_number":n}: the accounts the uid follows. */
	public String getFriends(String uid) throws WeiboException {
		return request("friendships/friends.json", false, "access_token", token(), "uid", uid, "count", "200");
	}

	/** [{"uid":..,"nickname":..,"remark":..}]: the followed accounts matching the keyword, for @-hints. */
	public String getAtUserList(String keyWord) throws WeiboException {
		return request("search/suggestions/at_users.json", false, "access_token", token(), "q", keyWord, "type", "0");
	}

	/** [{"uid":..,"screen_name":..,"followers_count":..}]: any accounts matching the keyword. */
	public String getGoalUserList(String keyWord) throws WeiboException {
		return request("search/suggestions/users.json", false, "access_token", token(), "q", keyWord);
	}

	/** {"statuses":[...]}: a page of the posts carrying the topic. */
	public String getTopics(String topic, String page) throws WeiboException {
		return request("search/topics.json", false, "access_token", token(), "q", topic, "page", page, "count", "20");
	}

	/** A reply holds a result when it is there and carries no error. */
	public boolean IsResultOK(String result) {
		return !TextUtils.isEmpty(result) && !result.contains("\"error_code\"");
	}

	/** The service refused the token: it expired or is not (any more) valid. */
	public boolean isTokenExpired(WeiboException e) {
		int code = e.getStatusCode();
		return code == 21315 || code == 21327 || code == 21332;
	}
}
