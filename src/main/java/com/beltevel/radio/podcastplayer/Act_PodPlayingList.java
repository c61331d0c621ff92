/*
 * Shows the player's current podcast playlist under a header for the album of the playing content.
 * The header has like and unlike buttons that send HTTP GETs with Action 1 or 0 and swap the two
 * icons according to the returned result code. A Ctl_PodPlayingList controller is created after
 * the views and is told when the screen resumes and pauses. The public refresh methods post
 * messages to updateHandler, which rebinds the adapter from Doc_Player. Tapping a row switches
 * playback to that item and closes the screen shortly afterwards.
 */
package com.beltevel.radio.podcastplayer;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beltevel.frameworks.core.Act_BelteVel;
import com.beltevel.frameworks.utility.CustomProgressUtils;
import com.beltevel.frameworks.utility.IconCache;
import com.beltevel.frameworks.utility.LogUtil;
import com.beltevel.frameworks.utility.NetworkUtil;
import com.beltevel.frameworks.utility.PreferenceUtil;
import com.beltevel.frameworks.utility.StatUtil;
import com.beltevel.frameworks.utility.StringUtil;
import com.beltevel.frameworks.utility.XmlHttpClient;
import com.beltevel.radio.R;
import com.beltevel.radio.data.PodcastContentAlbumInfoItem;
import com.beltevel.radio.data.PodcastContentItem;
import com.beltevel.radio.player.Doc_Player;
import com.beltevel.radio.useraccount.UserAccount;
import com.umeng.analytics.MobclickAgent;

public class Act_PodPlayingList extends Act_BelteVel implements View.OnClickListener {
	private TextView subjectNameTv;
	private TextView categoryNameTv;
	private TextView sourceNameTv;
	private ImageView subjectIv;
	private ImageView subscribeIv;
	private ImageView haveSubscribeTv;
	private Ctl_PodPlayingList ctlPodPlayingList = null;
	private String iconUrl;
	/**
	 * When an asynchronous icon load succeeds, the image is loaded again with no observer, so it
	 * is not re-registered. The URL is stored in oldImgUrl only after that call, because
	 * loadDrawable skips a URL that equals oldImgUrl.
	 */
	public final IconCache.LoadDataObserver mIconNotifyObserver = new IconCache.LoadDataObserver() {
		@Override
		public void dataLoaded(String id, boolean success) {
			if (success) {
				loadDrawable(subjectIv, id, null);
				oldImgUrl = id;
			}
		};
	};
	/**
	 * Holds the last URL confirmed by the observer. It is set only after an asynchronous load
	 * succeeds, so an icon served straight from the cache does not update it.
	 */
	private String oldImgUrl = "http:";
	Adapter_PodPlayList playListAdapter = null;
	View historyErrorView = null;
	ListView gvHistoryList = null;
	private RelativeLayout albumLayout = null;
	/**
	 * Set by updateAlbumInfo only when the album changes. It is read by both subscribe requests
	 * and by Doc_Player.updateAlbumSubscribe.
	 */
	private String AlbumID = null;
	private LinearLayout loadingLayout = null;

	/**
	 * Nothing happens when AlbumID is empty or getIdentify returns null. Otherwise the button is
	 * disabled until the response arrives, which stops a second request from being sent while one
	 * is pending.
	 */
	private View.OnClickListener subscribeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			StatUtil.clickFuncStat(Act_PodPlayingList.this, 32);
			if (!StringUtil.isEmpty(AlbumID)) {
				String userId = getIdentify();
				if (userId != null) {
					subscribeIv.setEnabled(false);
					String szUrl = String
							.format("http://podcast.example/radiophone/podcastSubscibe.action?identify=%s&identifyType=%s&deviceType=%s&AlbumID=%s&Action=%s",
									userId, UserAccount
											.getInstance(
													Act_PodPlayingList.this)
											.getIdentifyType(), "0", AlbumID,
									"1");
					XmlHttpClient.asyncGetXmlData(
							szUrl,
							"result",
							new XmlHttpClient.AsyncHttpGetListener() {

								@Override
								public void onGetResult(String szUrl) {
									// Result "1" means added and "2" means already liked; both
									// switch to the liked icon and record "1" in Doc_Player. "0"
									// or a null result shows a failure toast. Any other string
									// changes nothing except re-enabling the button.
									if (szUrl != null) {
										if (szUrl.equalsIgnoreCase("1")) {
											Toast.makeText(
													Act_PodPlayingList.this,
													"添加喜欢成功，快去【我的】看看吧",
													Toast.LENGTH_SHORT).show();
											subscribeIv.setVisibility(View.GONE);
											haveSubscribeTv
													.setVisibility(View.VISIBLE);
											Doc_Player
													.getInstance(
															getApplicationContext())
													.updateAlbumSubscribe(
															AlbumID, "1");
										} else if (szUrl.equalsIgnoreCase("0")) {
											Toast.makeText(
													Act_PodPlayingList.this,
													"亲，添加喜欢失败了，点击重试吧！",
													Toast.LENGTH_SHORT).show();
										} else if (szUrl.equalsIgnoreCase("2")) {
											Toast.makeText(
													Act_PodPlayingList.this,
													"已在喜欢列表中，快去【我的】看看吧",
													Toast.LENGTH_SHORT).show();
											subscribeIv.setVisibility(View.GONE);
											haveSubscribeTv
													.setVisibility(View.VISIBLE);
											Doc_Player
													.getInstance(
															getApplicationContext())
													.updateAlbumSubscribe(
															AlbumID, "1");
										}
									} else {
										Toast.makeText(Act_PodPlayingList.this,
												"亲，添加喜欢失败了，点击重试吧！",
												Toast.LENGTH_SHORT).show();
									}
									// This runs for every outcome, so the button cannot stay
									// disabled after a response.
									subscribeIv.setEnabled(true);
								}
							});
				}
			}
		}
	};
	/**
	 * Re-sorts the player's playlist by key 1 and redraws the rows. Returning false leaves the
	 * long press unconsumed.
	 */
	private View.OnLongClickListener sortLongClickListener = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			Doc_Player.getInstance(Act_PodPlayingList.this.getApplicationContext()).sortPlayListBy(1);
			playListAdapter.notifyDataSetChanged();
			return false;
		}
	};

	private AdapterView.OnItemClickListener playListItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			PodcastContentItem item = (PodcastContentItem) playListAdapter
					.getItem(position);

			// On the first cellular tap on an item with no local play path, isFirst3G is cleared
			// and a tip is shown. The method then returns without switching or closing. A second
			// tap on that item plays it. A null item is never switched.
			if (NetworkUtil.isNGNetworkAvailable(Act_PodPlayingList.this)) {
				if (isFirst3G) {
					if (item != null && item.getLocalPlayPath() == null) {
						isFirst3G = false;
						showTip3gDialog(Act_PodPlayingList.this);
						return;
					} else {
						if (item != null) {
							Doc_Player.getInstance(Act_PodPlayingList.this)
									.switchPlayListPodcast(item);
						}
					}
				} else {
					if (item != null) {
						Doc_Player.getInstance(Act_PodPlayingList.this)
								.switchPlayListPodcast(item);
					}
				}
			} else {
				if (item != null) {
					Doc_Player.getInstance(Act_PodPlayingList.this)
							.switchPlayListPodcast(item);
				}
			}

			// Removing first means rapid taps leave one pending close. No close is queued when
			// the tip dialog was shown.
			updateHandler.removeMessages(MSG_CLOSEACTIVITY);
			// The 100 ms delay lets switchPlayListPodcast run before the activity finishes.
			updateHandler.sendEmptyMessageDelayed(MSG_CLOSEACTIVITY, 100);
		}

	};
	/**
	 * These are the three message codes handled by updateHandler. Because each code is distinct,
	 * removeMessages can drop pending requests of one kind only.
	 */
	private final int MSG_UPDATEDOWNSTATE = 2250;
	private final int MSG_UPDATEPLATSTATE = 2251;
	private final int MSG_CLOSEACTIVITY = 2252;
	/**
	 * MSG_UPDATEDOWNSTATE invalidates the list so every row is rebound. MSG_UPDATEPLATSTATE copies
	 * Doc_Player.podcastPlaylist into the adapter and follows the playing item. Exceptions are
	 * printed instead of being thrown out of the message loop.
	 */
	private Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case MSG_UPDATEDOWNSTATE:
					playListAdapter.notifyDataSetInvalidated();
					break;
				case MSG_UPDATEPLATSTATE:
					playListAdapter
							.setItems(Doc_Player.getInstance(
									Act_PodPlayingList.this
											.getApplicationContext()).podcastPlaylist);
					String playingID = Doc_Player.getInstance(
							Act_PodPlayingList.this.getApplicationContext())
							.getCurrentPlayingContentID();
					// The comparison must come before setPlayingItemID, or the IDs would already
					// match and the list would never scroll. If the ID is not in the list,
					// getPlayingPosition returns 0 and the list jumps to the top.
					if (!StringUtil.isEmpty(playingID)
							&& !playingID.equals(playListAdapter
									.getPlayingItemID()))
						gvHistoryList.setSelection(playListAdapter
								.getPlayingPosition(playingID));
					playListAdapter.setPlayingItemID(playingID);
					break;
				case MSG_CLOSEACTIVITY:
					finish();
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			super.handleMessage(msg);
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_podplayinglist);
		initUI();
		// The controller is built after initUI, so the views and the adapter already exist.
		ctlPodPlayingList = new Ctl_PodPlayingList(this);
	}

	@Override
	protected void onResume() {
		setToolbarLayoutTitle("播客更多");

		setCurrentAcitivty(this);
		ctlPodPlayingList.onActResume();
		showToolbarRightButton(false);
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		// Pending refresh messages are dropped while paused. MSG_CLOSEACTIVITY is left queued, so
		// a row tapped just before pausing still closes the screen.
		ctlPodPlayingList.onActStop();
		super.onPause();
		updateHandler.removeMessages(MSG_UPDATEDOWNSTATE);
		updateHandler.removeMessages(MSG_UPDATEPLATSTATE);
		MobclickAgent.onPause(this);
	}

	public Drawable getDefault(Context cxt) {
		return cxt.getResources().getDrawable(R.drawable.none_pic);
	}

	/**
	 * An empty URL returns null without calling IconCache. loadDrawable then falls back to the
	 * default picture.
	 */
	public Drawable getCachedDrawable(Context cxt, String url,
			IconCache.LoadDataObserver event) {
		Drawable dr = null;
		if (!TextUtils.isEmpty(url)) {
			dr = IconCache.getBigImage(cxt, url, event);
		}

		return dr;
	}

	/**
	 * Uses the given view if it is an ImageView, otherwise subjectIv. A URL equal to oldImgUrl
	 * (ignoring case) is skipped and returns false. When the "display_icons" preference is off (it
	 * defaults to on), or the URL is empty, the default picture is used.
	 */
	public boolean loadDrawable(View view, String url, IconCache.LoadDataObserver event) {
		boolean loaded = false;

		ImageView iv = null;

		if (view instanceof ImageView) {
			iv = (ImageView) view;
		} else if (subjectIv != null) {
			iv = subjectIv;
		}
		if (iv == null || oldImgUrl.equalsIgnoreCase(url)) {

			return loaded;
		}
		Drawable dr = null;
		if (PreferenceUtil.getSharedBoolean(view.getContext(),
				"display_icons", true)) {
			if (TextUtils.isEmpty(url)) {
				dr = getDefault(view.getContext());
			} else {
				dr = getCachedDrawable(view.getContext(), url, event);
			}
		}

		if (dr == null)
			dr = getDefault(view.getContext());

		if (dr == null) {
			iv.setVisibility(View.GONE);
		} else {
			// An image view that is GONE stays hidden and keeps its old drawable, yet the method
			// still returns true.
			if (iv.getVisibility() != View.GONE) {

				iv.setImageDrawable(dr);
				iv.setVisibility(View.VISIBLE);
				iv.requestLayout();
			}

			loaded = true;
		}

		return loaded;
	}

	/**
	 * showLoading, showError and showList each make exactly one of the list, the error view and
	 * the loading layout visible.
	 */
	public void showLoading() {
		gvHistoryList.setVisibility(View.GONE);
		historyErrorView.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * A null item or an empty album ID hides the header. The texts, icon and like state are
	 * rebound only when the album ID differs from AlbumID. For the same album, the header is only
	 * made visible again.
	 */
	public void updateAlbumInfo(PodcastContentAlbumInfoItem albumItem) {
		if (albumItem == null) {
			albumLayout.setVisibility(View.GONE);
			return;
		}
		String aId = albumItem.getAlbumID();
		if (StringUtil.isEmpty(aId)) {
			albumLayout.setVisibility(View.GONE);
		} else {
			if (!aId.equals(AlbumID)) {
				LogUtil.Log("Ctl_PodPlayer", "播放列表专辑信息更新了==================《《《《《《《《《《《《《《");
				AlbumID = albumItem.getAlbumID();
				if ("1".equals(albumItem.getSubscibe())) {
					subscribeIv.setVisibility(View.GONE);
					haveSubscribeTv.setVisibility(View.VISIBLE);
				} else {
					subscribeIv.setVisibility(View.VISIBLE);
					haveSubscribeTv.setVisibility(View.GONE);
				}
				// The like button starts disabled in initUI and is first enabled here, so taps
				// before any album info arrives do nothing.
				subscribeIv.setEnabled(true);

				subjectNameTv.setText(albumItem.getAlbumName());
				categoryNameTv.setText("类型：" + albumItem.getCategoryName());
				sourceNameTv.setText("来源：" + albumItem.getSourceName());
				loadDrawable(subjectIv, albumItem.getIconUrl(), mIconNotifyObserver);
			}
			albumLayout.setVisibility(View.VISIBLE);
		}
	}

	public void showError() {
		gvHistoryList.setVisibility(View.GONE);
		historyErrorView.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
	}

	public void showList() {
		gvHistoryList.setVisibility(View.VISIBLE);
		historyErrorView.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
	}

	public void initUI() {
		albumLayout = (RelativeLayout) findViewById(R.id.popplayer_albumlayout);
		subjectIv = (ImageView) findViewById(R.id.popplayer_subject_iv);
		subjectIv.setLongClickable(true);
		subjectIv.setOnLongClickListener(sortLongClickListener);
		subscribeIv = (ImageView) findViewById(R.id.popplayer_subscribe_btn);
		haveSubscribeTv = (ImageView) findViewById(R.id.popplayer_havesubscribe_tv);
		haveSubscribeTv.setOnClickListener(this);
		subscribeIv.setEnabled(false);
		subscribeIv.setOnClickListener(subscribeClickListener);
		subjectNameTv = (TextView) findViewById(R.id.popplayer_subject_subjectname);
		categoryNameTv = (TextView) findViewById(R.id.popplayer_subject_categoryName);
		sourceNameTv = (TextView) findViewById(R.id.popplayer_subject_sourceName);
		playListAdapter = new Adapter_PodPlayList(this);
		gvHistoryList = (ListView) findViewById(R.id.podplayer_playlist_lvradios);
		gvHistoryList.setOnItemClickListener(playListItemClickListener);
		gvHistoryList.setAdapter(playListAdapter);
		loadingLayout = (LinearLayout) findViewById(R.id.podplayer_playlist_loading);
		historyErrorView = findViewById(R.id.network_error_layout);
	}

	/**
	 * Removing the pending message first merges bursts of calls into a single rebind.
	 * updateDownloadingState does the same for the download state.
	 */
	public void setPlayListItems() {
		updateHandler.removeMessages(MSG_UPDATEPLATSTATE);
		updateHandler.sendEmptyMessage(MSG_UPDATEPLATSTATE);
	}

	/**
	 * The dialog only warns about cellular data. Playback is not started from it.
	 */
	private void showTip3gDialog(Activity mActivity) {
		CustomProgressUtils dialog = new CustomProgressUtils(mActivity);
		dialog.showLoadingDialog("提示信息",
				"您目前为蜂窝网络，为避免产生过多流量，建议您使用wifi收听。", true,
				"我知道了", false);

	}

	/**
	 * Unlike sends Action=0. "1" swaps back to the like icon and records "0" in Doc_Player. "0" or
	 * null shows a failure toast. "2" swaps the icons without updating Doc_Player. With no user
	 * ID, it only logs.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.popplayer_havesubscribe_tv:
			StatUtil.clickFuncStat(this, 47);
			String userId = getIdentify();
			if (userId != null) {
				String szUrl = String
						.format("http://podcast.example/radiophone/podcastSubscibe.action?identify=%s&identifyType=%s&deviceType=%s&AlbumID=%s&Action=%s",
								userId, UserAccount.getInstance(this)
										.getIdentifyType(), "0", AlbumID, "0");
				LogUtil.Log("Act_BelteVel", "send Time Len url=>" + szUrl);
				haveSubscribeTv.setEnabled(false);
				XmlHttpClient.asyncGetXmlData(szUrl, "result",
						new XmlHttpClient.AsyncHttpGetListener() {

							@Override
							public void onGetResult(String szUrl) {
								if (szUrl != null) {
									if (szUrl.equalsIgnoreCase("1")) {
										Toast.makeText(Act_PodPlayingList.this,
												"已经取消喜欢", Toast.LENGTH_SHORT)
												.show();
										haveSubscribeTv
												.setVisibility(View.GONE);
										subscribeIv
												.setVisibility(View.VISIBLE);
										Doc_Player
												.getInstance(
														getApplicationContext())
												.updateAlbumSubscribe(AlbumID,
														"0");
									} else if (szUrl.equalsIgnoreCase("0")) {
										Toast.makeText(Act_PodPlayingList.this,
												"取消喜欢失败了，再试试吧~",
												Toast.LENGTH_SHORT).show();
									} else if (szUrl.equalsIgnoreCase("2")) {
										haveSubscribeTv
												.setVisibility(View.GONE);
										subscribeIv
												.setVisibility(View.VISIBLE);
									}
								} else {
									Toast.makeText(Act_PodPlayingList.this,
											"订阅失败！", Toast.LENGTH_SHORT)
											.show();
								}
								// This runs for every response, so the unlike icon is never left
								// disabled.
								haveSubscribeTv.setEnabled(true);
							}
						});
			} else {
				LogUtil.Log("Act_BelteVel", "Time Len but userid==null");
			}
			break;

		default:
			break;
		}
	}

	public void updateDownloadingState() {
		updateHandler.removeMessages(MSG_UPDATEDOWNSTATE);
		updateHandler.sendEmptyMessage(MSG_UPDATEDOWNSTATE);
	}

}
