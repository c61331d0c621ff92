/*
 * Drives the screen for choosing a Sina or QQ Weibo user to mention, in three flows: the current
 * account's friend list, a hint dropdown fed as the user types, and a full user search. Each flow
 * starts an AsyncTask whose doInBackground fetches raw JSON from the chosen service. Its
 * onPostExecute, on the UI thread, parses that JSON into AtUserItem lists, hands them to an
 * adapter and calls back into the Act_AtUserSearch activity. nWeiboType must be set before any
 * load call because it picks the service. The position lookups turn a tapped row into an Intent
 * carrying userId and userName extras.
 */
package com.beltevel.radio.share;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.beltevel.frameworks.core.Act_BelteVel;
import com.beltevel.frameworks.core.Ctl_BelteVel;
import com.beltevel.frameworks.core.Doc_BelteVel;
import com.beltevel.frameworks.utility.LogUtil;
import com.beltevel.frameworks.weibo.qq.QQWeiboAPI;
import com.beltevel.frameworks.weibo.sina.SinaWeiboAPI;
import com.beltevel.radio.adapter.SearchTipToAdapter;
import com.beltevel.radio.data.AtUserItem;
import com.beltevel.radio.useraccount.UserAccount;
import com.weibo.net.WeiboException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Ctl_AtUserSearch extends Ctl_BelteVel {

	// 1: 新浪微博, 2: 腾讯微博
	private int nWeiboType = 0;

	/**
	 * Shared by the friend list and the search results: each parse clears it in place and then
	 * hands this same instance to adapterUsers.
	 */
	private ArrayList<AtUserItem> userList = null;

	// @好友列表
	private ArrayList<AtUserItem> atList = null;
	
	/**
	 * Holds nicknames in the same order as atList, so a row in the name-only dropdown adapter
	 * matches the same index in atList.
	 */
	private List<String> atUserNames = new ArrayList<String>();

	private Adapter_AtUserList adapterUsers = null;
	// 自动提示用户的Adapter
	private Adapter_AtUserList adapterAutoHintUsers = null;

	/**
	 * Set when a search request starts and cleared by SinaJsonToList or QQJsonToList; while it is
	 * set, loadAtUserList starts no new request.
	 */
	private boolean isLoading = false;

	/**
	 * Plays the same role for the hint flow and is cleared at the start of SinaAutoHintJsonToList
	 * and QQAutoHintJsonToList.
	 */
	private boolean isAutoLoading = false;

	public Ctl_AtUserSearch(Act_BelteVel activity) {
		super(activity);
		userList = new ArrayList<AtUserItem>();
		atList = new ArrayList<AtUserItem>();
		adapterUsers = new Adapter_AtUserList(activity);
		adapterAutoHintUsers = new Adapter_AtUserList(activity);
	}

	public boolean isAutoLoading() {
		return isAutoLoading;
	}

	/**
	 * For Sina the account id is read from UserAccount first and is fetched through
	 * getAndSaveUserId only when that is empty; if it is still empty, no request is made. QQ
	 * always asks for page "0".
	 */
	public void loadFriendList() {
		adapterUsers.setList(null);
		LogUtil.Log("loadFriendList", "WeiboType:" + nWeiboType);
		switch (nWeiboType) {
		case 1:
			String uid = UserAccount.getInstance(mActivity).getSinaUserId();
			LogUtil.Log("loadFriendList() ", "1 uid=" + uid);
			if (TextUtils.isEmpty(uid)) {
				SinaWeiboAPI sinaWeibo = new SinaWeiboAPI(mActivity);
				uid = sinaWeibo.getAndSaveUserId();
				LogUtil.Log("loadFriendList() ", "2 uid=" + uid);
			}
			if (!TextUtils.isEmpty(uid)) {
				LogUtil.Log("loadFriendList() ", "3 uid=" + uid);
				new SinaFriendHttpGetTask().execute(uid);
			}
			break;
		case 2:
			new QQFriendHttpGetTask().execute("0");
			break;
		default:
			break;
		}
	}

	/**
	 * QQ:Json List to adapter
	 */
	private void QQFriendsJsonToList(String qqFriendsJsonStr) {
		// Replaces the contents of userList. A JSONException on any entry abandons the rest,
		// and setList is then not reached.
		if (!TextUtils.isEmpty(qqFriendsJsonStr)) {
			userList.clear();
			try {
				// Expects an object whose "info" array holds entries with name, nick, openid and
				// head strings.
				JSONArray jsonArr = new JSONObject(qqFriendsJsonStr).getJSONArray("info");
				for (int i = 0; i < jsonArr.length(); ++i) {
					JSONObject jsonItem = jsonArr.getJSONObject(i);
					if (jsonItem != null) {
						AtUserItem userItem = new AtUserItem(jsonItem.getString("name"), jsonItem.getString("nick"),
								jsonItem.getString("openid"), jsonItem.getString("head"));
						userList.add(userItem);
					}
				}
				adapterUsers.setList(userList);
				adapterUsers.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Sina:Json List to adapter
	 */
	private void SinaFriendsJsonToList(String sinaFriendsJsonStr) {
		if (!TextUtils.isEmpty(sinaFriendsJsonStr)) {
			userList.clear();
			try {
				JSONObject jsonObj = new JSONObject(sinaFriendsJsonStr);
				// getString throws if total_number is absent, which abandons the parse before any
				// user is read, even though the count is only logged.
				LogUtil.Log("FriendsToList", "Friend Count:" + jsonObj.getString("total_number"));
				// Each entry of the "users" array must carry name, screen_name, remark and
				// profile_image_url, or the JSONException ends the loop and the adapter is not
				// updated.
				JSONArray jsonArr = jsonObj.getJSONArray("users");
				for (int i = 0; i < jsonArr.length(); ++i) {
					JSONObject jsonItem = jsonArr.getJSONObject(i);
					if (jsonItem != null) {
						AtUserItem userItem = new AtUserItem(jsonItem.getString("name"), jsonItem
								.getString("screen_name"), jsonItem.getString("remark"), jsonItem
								.getString("profile_image_url"));
						userList.add(userItem);
					}
				}
				adapterUsers.setList(userList);
				adapterUsers.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	private String getQQFriendsJsonStr(String szPageNo) {
		QQWeiboAPI qqApi = new QQWeiboAPI(mActivity);
		String jsonStr = qqApi.getFriends(szPageNo);
		return jsonStr;
	}

	/**
	 * A WeiboException becomes null, which SinaFriendsJsonToList treats as empty input, so the
	 * current list is left untouched.
	 */
	private String getSinaFriendsJsonStr(String uid) {
		SinaWeiboAPI sinaWeibo = new SinaWeiboAPI(mActivity);
		String friends = null;
		try {
			friends = sinaWeibo.getFriends(uid);
			LogUtil.Log("Sina Friends Ctl_AtUser", "Friends List==>" + friends);
		} catch (WeiboException e) {
			friends = null;
			e.printStackTrace();
		}
		return friends;
	}

	/**
	 * 基于输入时自动提示联系人菜单--Begin
	 */
	public void loadAutoHintUserList(String szKeyWord) {
		// Only one hint request runs at a time: keywords that arrive while one is pending are
		// dropped, not queued.
		if (!isAutoLoading) {
			switch (nWeiboType) {
			case 1:
				new SinaAutoHintUserHttpGetTask().execute(szKeyWord);
				break;
			case 2:
				new QQAutoHintUserHttpGetTask().execute(szKeyWord);
				break;
			default:
				break;
			}
			isAutoLoading = true;
		}
	}

	public String getSinaAutoHintUsersJsonStr(String keyWord) {
		SinaWeiboAPI sinaWeibo = new SinaWeiboAPI(mActivity);
		String listStr = null;
		try {
			listStr = sinaWeibo.getAtUserList(keyWord);
			LogUtil.Log("Sina Ctl_AtUser", "listStr==>" + listStr);
		} catch (WeiboException e) {
			listStr = null;
			e.printStackTrace();
		}
		return listStr;
	}

	public String getQQAutoHintUsersJsonStr(String keywords) {
		QQWeiboAPI qqweibo = new QQWeiboAPI(mActivity);
		String listStr = qqweibo.getmatchNicks(keywords);
		LogUtil.Log("QQ Ctl_AtUser", "listStr==>" + listStr);
		return listStr;
	}

	public void SinaAutoHintJsonToList(String listStr) {
		isAutoLoading = false;
		// Empty or null results, including the null from a failed Sina call, pass null to
		// setAutoHintAdapter.
		if (TextUtils.isEmpty(listStr)) {
			((Act_AtUserSearch) mActivity).setAutoHintAdapter(null);
		} else {
			try {
				// Sina hints arrive as a top-level JSON array of objects with nickname and uid
				// keys; nickname is passed as both of the first two AtUserItem arguments.
				JSONArray jsonArr = new JSONArray(listStr);
				// Both lists are cleared only after the array parses, so malformed text leaves the
				// previous hints in atList.
				atList.clear();
				atUserNames.clear();
				for (int i = 0; i < jsonArr.length(); ++i) {
					JSONObject jsonObj = jsonArr.getJSONObject(i);
					AtUserItem userItem = new AtUserItem(jsonObj.getString("nickname"), jsonObj
							.getString("nickname"), jsonObj.getString("uid"), null);
					atList.add(userItem);
					atUserNames.add(userItem.getNickName());
				}
				// atList backs adapterAutoHintUsers while atUserNames backs the dropdown; both are
				// filled in one loop, which keeps their indexes aligned for
				// getAutoHintUserIdByPosition.
				adapterAutoHintUsers.setList(atList);
				((Act_AtUserSearch) mActivity).setAutoHintAdapter(new SearchTipToAdapter<String>(mActivity, android.R.layout.simple_dropdown_item_1line, atUserNames));
				((Act_AtUserSearch) mActivity).changeListViewVisibled(true);
				adapterAutoHintUsers.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
				((Act_AtUserSearch) mActivity).setAutoHintAdapter(null);
			}
		}
	}

	public void QQAutoHintJsonToList(String listStr) {
		isAutoLoading = false;
		if (TextUtils.isEmpty(listStr))
			((Act_AtUserSearch) mActivity).setAutoHintAdapter(null);
		else {
			try {
				// QQ hints come as an object with an "info" array of entries holding name, nick
				// and head, and the third AtUserItem argument is null here.
				JSONArray jsonArr = new JSONObject(listStr).getJSONArray("info");
				if (jsonArr != null) {
					atList.clear();
					atUserNames.clear();
					for (int i = 0; i < jsonArr.length(); ++i) {
						JSONObject jsonObj = jsonArr.getJSONObject(i);
						AtUserItem userItem = new AtUserItem(jsonObj.getString("name"), jsonObj.getString("nick"),
								null, jsonObj.getString("head"));
						atList.add(userItem);
						atUserNames.add(userItem.getNickName());
					}
					adapterAutoHintUsers.setList(atList);
					((Act_AtUserSearch) mActivity).setAutoHintAdapter(new SearchTipToAdapter<String>(mActivity, android.R.layout.simple_dropdown_item_1line, atUserNames));
					((Act_AtUserSearch) mActivity).changeListViewVisibled(true);
					adapterAutoHintUsers.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				((Act_AtUserSearch) mActivity).setAutoHintAdapter(null);
			}
		}
	}

	/**
	 * doInBackground runs the network call off the UI thread, and onPostExecute hands the string
	 * back on the UI thread, where the adapters and the activity are touched.
	 */
	class SinaAutoHintUserHttpGetTask extends AsyncTask<String, String, String> {
		protected String doInBackground(String... keyWord) {
			return getSinaAutoHintUsersJsonStr(keyWord[0]);
		}

		protected void onPostExecute(String result) {
			SinaAutoHintJsonToList(result);
		}
	}

	class QQAutoHintUserHttpGetTask extends AsyncTask<String, String, String> {
		protected String doInBackground(String... keyWord) {
			return getQQAutoHintUsersJsonStr(keyWord[0]);
		}

		protected void onPostExecute(String result) {
			QQAutoHintJsonToList(result);
		}
	}

	/**
	 * 基于输入时自动提示联系人菜单--End
	 */

	public void loadAtUserList(String szKeyWord) {
		// The visible list is reset through setList(null) even when a request is already pending
		// and no new one starts.
		adapterUsers.setList(null);
		if (!isLoading) {
			switch (nWeiboType) {
			case 1:
				new SinaAtUserHttpGetTask().execute(szKeyWord);
				break;
			case 2:
				new QQAtUserHttpGetTask().execute(szKeyWord);
				break;
			default:
				break;
			}
			isLoading = true;
		}
	}

	@Override
	public void Update(Doc_BelteVel document) {
		super.Update(document);
	}

	public Adapter_AtUserList getAdapterUsers() {
		return adapterUsers;
	}

	public Adapter_AtUserList getAutoHintAdapterUsers() {
		return adapterAutoHintUsers;
	}

	public int getnWeiboType() {
		return nWeiboType;
	}

	/**
	 * 1 selects Sina and 2 selects QQ; with any other value the load methods start no request.
	 */
	public void setnWeiboType(int nWeiboType) {
		this.nWeiboType = nWeiboType;
	}

	public String getSinaUsersJsonStr(String keyWord) {
		SinaWeiboAPI sinaWeibo = new SinaWeiboAPI(mActivity);
		String listStr = null;
		try {
			listStr = sinaWeibo.getGoalUserList(keyWord);
			LogUtil.Log("Sina Ctl_AtUser", "listStr==>" + listStr);
		} catch (WeiboException e) {
			listStr = null;
			e.printStackTrace();
		}
		return listStr;
	}

	public String getQQUsersJsonStr(String keyWord) {
		QQWeiboAPI qqweibo = new QQWeiboAPI(mActivity);
		String listStr = qqweibo.searchUsers(keyWord);
		LogUtil.Log("QQ Ctl_AtUser", "listStr==>" + listStr);
		return listStr;
	}

	public void SinaJsonToList(String listStr) {
		if (!TextUtils.isEmpty(listStr)) {
			userList.clear();
			try {
				// Sina search results are a top-level array whose objects are keyed by screen_name
				// and uid.
				JSONArray jsonArr = new JSONArray(listStr);
				for (int i = 0; i < jsonArr.length(); ++i) {
					JSONObject jsonObj = jsonArr.getJSONObject(i);
					AtUserItem userItem = new AtUserItem(jsonObj.getString("screen_name"), jsonObj
							.getString("screen_name"), jsonObj.getString("uid"), null);
					userList.add(userItem);
				}

				adapterUsers.setList(userList);

				((Act_AtUserSearch) mActivity).changeListViewVisibled(false);
				adapterUsers.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Reached whether the input was empty, parsed or rejected with a JSONException, so the
		// next search can start.
		isLoading = false;
	}

	public void QQJsonToList(String listStr) {
		if (!TextUtils.isEmpty(listStr)) {
			userList.clear();
			try {
				// QQ search results use the same "info" array as the other QQ calls, with null as
				// the third AtUserItem argument.
				JSONArray jsonArr = new JSONObject(listStr).getJSONArray("info");
				for (int i = 0; i < jsonArr.length(); ++i) {
					JSONObject jsonObj = jsonArr.getJSONObject(i);
					AtUserItem userItem = new AtUserItem(jsonObj.getString("name"), jsonObj.getString("nick"), null,
							jsonObj.getString("head"));
					userList.add(userItem);
				}

				adapterUsers.setList(userList);

				((Act_AtUserSearch) mActivity).changeListViewVisibled(false);
				adapterUsers.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		isLoading = false;
	}

	public Intent getAutoHintUserIdByPosition(int position) {
		Intent data = null;

		// Only the upper end is checked: a position at or past the hint count yields null, and a
		// negative one would make get throw.
		if (position < atList.size()) {
			AtUserItem userItem = (AtUserItem) atList.get(position);
			if (userItem != null) {
				data = new Intent();
				data.putExtra("userId", userItem.getUid());
				data.putExtra("userName", userItem.getNickName());
				LogUtil.Log("getUserItem:", userItem.getUid() + "  " + userItem.getNickName());
			}
		}
		return data;
	}

	public Intent getUserIdByPosition(int position) {
		Intent data = null;
		// Returns null when adapterUsers.getItem returns null for that position.
		AtUserItem userItem = (AtUserItem) adapterUsers.getItem(position);
		if (userItem != null) {
			data = new Intent();
			data.putExtra("userId", userItem.getUid());
			data.putExtra("userName", userItem.getNickName());
			LogUtil.Log("getUserItem:", userItem.getUid() + "  " + userItem.getNickName());
		}
		return data;
	}

	/**
	 * 此方法用于获取点击自动提示列表listview时的用户ID与昵称
	 * 
	 * @param position
	 *            选中的List中的项
	 * @return 用户ID与昵称所组成的Intent对象
	 */
	public Intent getAutoHintUserIdByListViewPosition(int position) {
		Intent data = null;
		// Reads through adapterAutoHintUsers rather than atList, so it follows whatever list that
		// adapter currently holds.
		AtUserItem userItem = (AtUserItem) adapterAutoHintUsers.getItem(position);
		if (userItem != null) {
			data = new Intent();
			data.putExtra("userId", userItem.getUid());
			data.putExtra("userName", userItem.getNickName());
			LogUtil.Log("getUserItem:", userItem.getUid() + "  " + userItem.getNickName());
		}
		return data;
	}

	class SinaFriendHttpGetTask extends AsyncTask<String, String, String> {
		protected String doInBackground(String... uid) {
			return getSinaFriendsJsonStr(uid[0]);
		}

		protected void onPostExecute(String result) {
			SinaFriendsJsonToList(result);
		}
	}

	class QQFriendHttpGetTask extends AsyncTask<String, String, String> {
		protected String doInBackground(String... szPageNo) {
			// The page argument is ignored, and page "0" is always requested.
			return getQQFriendsJsonStr("0");
		}

		protected void onPostExecute(String result) {
			QQFriendsJsonToList(result);
		}
	}

	class SinaAtUserHttpGetTask extends AsyncTask<String, String, String> {
		protected String doInBackground(String... keyWord) {
			return getSinaUsersJsonStr(keyWord[0]);
		}

		protected void onPostExecute(String result) {
			SinaJsonToList(result);
		}
	}

	class QQAtUserHttpGetTask extends AsyncTask<String, String, String> {
		protected String doInBackground(String... keyWord) {
			return getQQUsersJsonStr(keyWord[0]);
		}

		protected void onPostExecute(String result) {
			QQJsonToList(result);
		}
	}

}
