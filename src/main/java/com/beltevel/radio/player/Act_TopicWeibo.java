/*
 * Shows posts from a microblog topic tied to a radio station. The topic comes from the launching
 * intent, and onResume starts a TopicListLoader that fetches page 1 through SinaWeiboAPI off the
 * main thread, while showTimeLine turns the JSON into TopicItem rows. When page 1 lands,
 * SetDataToUI chains a second, quiet loader for page 2 and appends its rows. topicLoader,
 * topicLoadPageIndex and loadedTopic are shared across these steps, and only the loader held in
 * topicLoader may change the list. mScrollHandler runs pull-to-refresh reloads and icon-driven
 * redraws, postponing redraws while the list scrolls.
 */
package com.beltevel.radio.player;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.beltevel.frameworks.core.Act_BelteVel;
import com.beltevel.frameworks.utility.IconCache;
import com.beltevel.frameworks.utility.LogUtil;
import com.beltevel.frameworks.weibo.sina.SinaWeiboAPI;
import com.beltevel.frameworks.weibo.sina.SinaWeiboAuth;
import com.beltevel.frameworks.weibo.utility.RegexUtil;
import com.beltevel.frameworks.weibo.utility.SinaTextUtil;
import com.beltevel.frameworks.weibo.utility.TimeUtil;
import com.beltevel.frameworks.widget.uiview.DropRefershAdapterView;
import com.beltevel.radio.R;
import com.beltevel.radio.data.TopicItem;
import com.beltevel.radio.home.Act_Home;
import com.beltevel.radio.share.Act_Share;
import com.beltevel.radio.useraccount.UserAccount;
import com.weibo.net.Weibo;
import com.weibo.net.WeiboException;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Act_TopicWeibo extends Act_BelteVel
		implements
			View.OnClickListener {
	/** 电台ID **/
	private String radioId = null;
	/** 电台话题 **/
	private String radioTopic = null;
	/**
	 * Next page SetDataToUI expects; each fresh load resets it to 1 and SetDataToUI raises it to 2
	 * once page 1 is shown, so it stays within 1..2.
	 */
	private int topicLoadPageIndex = 1;
	private ImageView imgAppLogo = null;
	private ImageButton btnWrite = null;
	private TextView tvSubTitle = null;
	private TextView tvNoResult = null;
	private ListView lvTopics = null;
	private DropRefershAdapterView dropView = null;
	/**
	 * True while the list is dragged or flinging; mScrollHandler checks it to hold back adapter
	 * refreshes until scrolling stops.
	 */
	private boolean mInScroll;
	/**
	 * Topic whose posts are on screen; onResume compares radioTopic against it so coming back to
	 * the screen doesn't refetch, and the page 2 request reads it.
	 */
	private String loadedTopic = null;
	private Adapter_TopicList adapter;
	/**
	 * Latest loader started; any other loader's onPostExecute drops its rows, so a slow older
	 * request can't overwrite newer results.
	 */
	private TopicListLoader topicLoader = null;
	private static final int MSG_REFERSHLIST = 12500;

	private void initUI() {
		imgAppLogo = (ImageView) findViewById(R.id.topic_applogo);
		imgAppLogo.setOnClickListener(this);
		btnWrite = (ImageButton) findViewById(R.id.topic_writebtn);
		btnWrite.setOnClickListener(this);
		tvNoResult = (TextView) findViewById(R.id.weibo_noresult);
		tvSubTitle = (TextView) findViewById(R.id.topic_subtitle);
		tvSubTitle.setOnClickListener(this);
		lvTopics = (ListView) findViewById(R.id.topic_list);
		lvTopics.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					mInScroll = true;
				} else {
					mInScroll = false;

				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}

		});
		dropView = (DropRefershAdapterView) findViewById(R.id.topic_droplayout);
		dropView
				.setOnRefershListener(new DropRefershAdapterView.OnRefreshListener() {
					public void onRefresh() {
						// The reload is delayed one second through the handler instead of running
						// here; the handler then restarts from page 1 without the loading dialog.
						mScrollHandler.sendEmptyMessageDelayed(
								MSG_REFERSHLIST, 1000);
					}
				});
	}

	private void goHome() {
		Intent i = new Intent(this, Act_Home.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}

	private void writeTopic() {
		Intent intent = new Intent(this, Act_Share.class);
		intent.putExtra("shareweibotype", 1);
		intent.putExtra("shareopttype", 0);
		intent.putExtra("sharecontent", radioTopic);
		SinaWeiboAuth sinaOauth = new SinaWeiboAuth(this, intent);
		sinaOauth.getAccessToken();

		// The share screen opens only if the Weibo session is valid right after the token request;
		// otherwise this method starts nothing itself.
		if (Weibo.getInstance().isSessionValid())
			startActivity(intent);
	}

	/**
	 * 获取微话题下微博列表
	 * 
	 * @param title
	 * @param pageIndex
	 * @return
	 */
	public String getSinaTopicListJsonStr(String title, int pageIndex) {
		// Runs on the loader's background thread and returns the raw response, or null when the
		// API throws; an expired-token error also clears the stored Sina account.
		String rtVal = null;
		String listStr = null;
		SinaWeiboAPI weiboHelper = new SinaWeiboAPI(this);
		try {
			listStr = weiboHelper.getTopics(title, pageIndex + "");
			LogUtil.Log("Sina Topic List", "listStr==>" + listStr);
			rtVal = listStr;
		} catch (WeiboException e) {
			e.printStackTrace();
			if (weiboHelper.isTokenExpired(e))
				UserAccount.getInstance(getApplicationContext())
						.ClearSinaWeiBo();
		}
		return rtVal;
	}

	/**
	 * 组装新浪平台微话题微博列表
	 * 
	 * @param list
	 * @param szJson
	 */
	private void showTimeLine(ArrayList<TopicItem> list, String szJson) {
		try {
			// A missing required key throws JSONException and ends parsing; items added before the
			// failure stay in list.
			JSONObject jsonObject = new JSONObject(szJson);
			JSONArray timeLines = jsonObject.getJSONArray("statuses");
			if (null != timeLines && timeLines.length() > 0) {
				int lenth = timeLines.length();
				for (int i = 0; i < lenth; i++) {
					JSONObject data = timeLines.getJSONObject(i);
					String contentStr = data.getString("text");
					// Keeps only posts whose text begins with the station topic, and skips any
					// containing the fixed marker string.
					if (!contentStr.startsWith(radioTopic)
							|| contentStr.contains("\u873b\u8713FM")) {
						continue;
					}
					TopicItem item = new TopicItem();
					item.setHome_origtext(contentStr);
					SpannableString weiboSpan = new SpannableString(contentStr);
					// The regex is greedy: in "#Jazz# now #live#" it matches from the first #
					// through the last one, not just "#Jazz#".
					int[] index = RegexUtil.getStartAndEndIndex(contentStr,
							Pattern.compile("#.*#"));
					weiboSpan = SinaTextUtil.decorateTopicInStr(weiboSpan,
							index, getResources());
					item.setOrigtext(weiboSpan);
					item.setHome_weiboId(data.getString("id"));
					item.setCommentCount(data.getString("comments_count"));
					item.setReportCount(data.getString("reposts_count"));
					try {
						// If the date can't be converted, the raw created_at text is shown instead
						// of dropping the post.
						item.setHome_timestamp(TimeUtil.getGMTDate(data
								.getString("created_at")));
					} catch (Exception e) {
						item.setHome_timestamp(data.getString("created_at"));
						e.printStackTrace();
					}
					// optJSONObject yields null for a missing user, leaving nick, verified flag
					// and avatar unset.
					JSONObject user = data.optJSONObject("user");
					if (user != null) {
						item.setHome_nick(user.getString("screen_name"));
						item.setHome_verified(user.getBoolean("verified"));
						item.setHome_headicon(user
								.getString("profile_image_url"));
					}
					item.setHome_hasSource(data.has("retweeted_status"));
					// For a repost, the original author and text fill the source fields, with the
					// same topic highlighting.
					if (data.has("retweeted_status")) {
						JSONObject source = data
								.getJSONObject("retweeted_status");
						if (source != null) {
							user = source.optJSONObject("user");
							if (user != null) {
								item.setHome_sourceverified(user
										.getBoolean("verified"));
								item.setSource_name(user.getString("name"));
							}
							String sourceContent = source.getString("text");
							item.setSource_content(sourceContent);
							SpannableString sourceSpan = new SpannableString(
									sourceContent);
							// TODO这里需要判断避免空引用！
							int[] szarray = RegexUtil.getStartAndEndIndex(
									sourceContent, Pattern.compile("#.*#"));
							sourceSpan = SinaTextUtil.decorateTopicInStr(
									sourceSpan, szarray, getResources());
							item.setSourcetext(sourceSpan);
						}
					}
					list.add(item);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_topicweibo);
		initUI();
		// Extras are read after initUI because setText needs tvSubTitle bound; the first load
		// happens in onResume.
		radioId = getIntent().getStringExtra("radioId");
		radioTopic = getIntent().getStringExtra("radioTopic");
		tvSubTitle.setText(radioTopic);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Only updates the topic; the reload follows in onResume, since radioTopic now differs
		// from loadedTopic.
		radioId = intent.getStringExtra("radioId");
		radioTopic = intent.getStringExtra("radioTopic");
		tvSubTitle.setText(radioTopic);
		super.onNewIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (radioTopic != null && !radioTopic.equals(loadedTopic)) {
			initLoadWeiboTopics(true);
			// Set right after execute, still on the main thread, so it is in place before this
			// loader's onPostExecute starts the page 2 request that reads it.
			loadedTopic = radioTopic;
		}
	}

	private void initLoadWeiboTopics(boolean isShowLoading) {
		// Restarting at page 1 makes SetDataToUI replace the list rather than append to it.
		topicLoadPageIndex = 1;
		TopicListLoader weiboLoader = new TopicListLoader(this,
				topicLoadPageIndex, isShowLoading);
		topicLoader = weiboLoader;
		weiboLoader.execute(radioTopic);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topic_applogo:
			goHome();
			break;
		case R.id.topic_writebtn:
		case R.id.topic_subtitle:
			writeTopic();
			break;
		default:
			break;
		}
	}

	class TopicListLoader extends AsyncTask<String, String, String> {
		private int pageIndex = 1;
		private boolean isShowLoading = true;
		private ArrayList<TopicItem> list = null;
		private Context context;

		public TopicListLoader(Context context, int page, boolean isShowLoading) {
			this.context = context;
			pageIndex = page;
			list = new ArrayList<TopicItem>();
			this.isShowLoading = isShowLoading;
		}

		@Override
		protected String doInBackground(String... params) {
			LogUtil.Log("Act_BelteVel", params[0] + " 加载第" + pageIndex + "页");
			String jsonStr = getSinaTopicListJsonStr(params[0], pageIndex);
			SinaWeiboAPI weiboHelper = new SinaWeiboAPI(context);
			// showTimeLine fills this loader's own list in the background; the UI only receives it
			// in onPostExecute.
			if (weiboHelper.IsResultOK(jsonStr)) {
				showTimeLine(list, jsonStr);
			}
			return jsonStr;
		}

		@Override
		protected void onPreExecute() {
			// Only a visible first-page load hides the list and shows the dialog; page 2 and pull
			// refreshes pass isShowLoading false.
			if (pageIndex == 1 && isShowLoading) {
				lvTopics.setVisibility(View.INVISIBLE);
				tvNoResult.setVisibility(View.GONE);
				ShowLoadingDialog("加载微话题下微博列表...");
			}
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			if (pageIndex == 1 && isShowLoading) {
				HideLoadingDialog();
				lvTopics.setVisibility(View.VISIBLE);
			}
			// A loader replaced by a newer one still hides its dialog above but leaves the list
			// alone.
			if (topicLoader == this) {
				SetDataToUI(list);
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * The first result creates the adapter. After that, page 1 replaces the list and later pages
	 * append. The "no result" hint appears only after page 2 has also come back empty, and goes
	 * once the list has rows.
	 */
	public void SetDataToUI(ArrayList<TopicItem> list) {
		if (adapter == null) {
			adapter = new Adapter_TopicList(this, mIconNotifyObserver, list);
			lvTopics.setAdapter(adapter);
		} else if (topicLoadPageIndex == 1) {
			adapter.setList(list);
		} else {
			adapter.addList(list);
		}
		if (topicLoadPageIndex < 2) {
			topicLoadPageIndex += 1;
			// Example: page 1 arrives with index 1, so the index becomes 2 and a quiet loader
			// fetches page 2 for loadedTopic; when that returns, the index is 2 and the chain
			// stops.
			topicLoader = new TopicListLoader(this, topicLoadPageIndex, false);
			topicLoader.execute(loadedTopic);
		} else {
			if (adapter.getCount() == 0) {
				tvNoResult.setVisibility(View.VISIBLE);
			}
		}
		if (adapter.getCount() > 0) {
			tvNoResult.setVisibility(View.GONE);
		}

	}

	protected final IconCache.LoadDataObserver mIconNotifyObserver = new IconCache.LoadDataObserver() {

		@Override
		public void dataLoaded(String uri, boolean success) {
			if (success) {
				// Removing then reposting merges a burst of icon completions into one refresh 100
				// ms after the last.
				mScrollHandler.removeMessages(3);
				mScrollHandler.sendEmptyMessageDelayed(3, 100);
			}
		}

	};
	protected final Handler mScrollHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				// While scrolling, the refresh is pushed back in 100 ms steps until the list is
				// idle.
				if (mInScroll) {
					removeMessages(3);
					sendEmptyMessageDelayed(3, 100);
				} else {
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}
				break;
			case MSG_REFERSHLIST:
				initLoadWeiboTopics(false);
				// Runs right after the load starts, so the pull indicator closes before the new
				// rows arrive.
				dropView.onRefershComplete();
				break;
			default:
				break;
			}
		}
	};

}
