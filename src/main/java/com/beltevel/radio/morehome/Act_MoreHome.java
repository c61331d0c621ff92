/*
 * Shows a paged list of podcast episodes for the category passed in the launching intent, and
 * plays the episode that is tapped. onCreate reads CategoryID and CategoryName, sets up the list
 * and requests page 1. onCacheFetched receives each page, stores the next page number in currPage
 * and feeds the adapter, and the adapter's load-more callback then requests currPage. Icon loads
 * and scroll state share mInScroll and mScrollHandler, so list refreshes wait until scrolling
 * stops. Ctl_MoreHome is attached for the activity's lifetime and calls UpdateContentDownloadState
 * when download state changes.
 */
package com.beltevel.radio.morehome;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.beltevel.frameworks.cache.LoadingInfo;
import com.beltevel.frameworks.cache.ResType;
import com.beltevel.frameworks.core.AbsAdapter;
import com.beltevel.frameworks.core.Act_BelteVel;
import com.beltevel.frameworks.data.IItem;
import com.beltevel.frameworks.utility.IconCache;
import com.beltevel.frameworks.utility.LogUtil;
import com.beltevel.frameworks.xmldata.XMLData;
import com.beltevel.frameworks.xmldata.XMLDataFactory;
import com.beltevel.frameworks.xmldata.XMLError;
import com.beltevel.frameworks.xmldata.XMLType;
import com.beltevel.radio.R;
import com.beltevel.radio.adapter.NewContentAdapter;
import com.beltevel.radio.bean.PodcastItem;
import com.beltevel.radio.data.NewItem;
import com.beltevel.radio.data.PodcastContentAlbumInfoItem;
import com.beltevel.radio.data.PodcastContentItem;
import com.beltevel.radio.player.Doc_Player;
import com.beltevel.radio.useraccount.UserAccount;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class Act_MoreHome extends Act_BelteVel {
	private ListView listView;
	private NewContentAdapter newContentAdapter;
	private Ctl_MoreHome ctl_MoreHome;
	private String CategoryID = null;
	private String CategoryName = null;
	/**
	 * True while the list is scrolling or its layout animation runs; mScrollHandler reads it to
	 * hold back refreshes.
	 */
	private boolean mInScroll;
	private boolean isFirst = true;
	/**
	 * Each successful icon load cancels any pending message 3 and posts a new one 100 ms later, so
	 * a burst of loads collapses into one refresh.
	 */
	protected final IconCache.LoadDataObserver mIconNotifyObserver = new IconCache.LoadDataObserver() {

		@Override
		public void dataLoaded(String uri, boolean success) {
			if (success) {
				mScrollHandler.removeMessages(3);
				mScrollHandler.sendEmptyMessageDelayed(3, 100L);
			}
		}
	};
	protected final Handler mScrollHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				// Postpone the list refresh until scrolling has stopped
				if (mInScroll) {
					// Re-posting every 100 ms keeps polling until mInScroll goes false, and then a
					// single notifyDataSetChanged runs.
					removeMessages(3);
					sendEmptyMessageDelayed(3, 100L);
				} else {
					if (newContentAdapter != null) {
						newContentAdapter.notifyDataSetChanged();
					}
				}
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_morehome);
		Bundle bunde = this.getIntent().getExtras();
		if (bunde != null) {
			CategoryID = bunde.getString("CategoryID");
			CategoryName = bunde.getString("CategoryName");
		}
		initUI();
		initData();
		// Created in onCreate, so the controller exists before onResume calls into it.
		ctl_MoreHome = new Ctl_MoreHome(Act_MoreHome.this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ctl_MoreHome.onActResume();
		if (CategoryName != null) {
			setToolbarLayoutTitle(CategoryName);
		}
		setCurrentAcitivty(this);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		ctl_MoreHome.onActStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ctl_MoreHome.onActDestroy();
	}

	private void initUI() {
		this.setNoResultTvText(getResources().getString(R.string.noresult_normal));
		newContentAdapter = new NewContentAdapter(this, mIconNotifyObserver);
		newContentAdapter.setAutoLoadMore(false);
		newContentAdapter.setType(0);
		newContentAdapter
				.setmLoadMoreItemListener(new AbsAdapter.OnLoadMoreItemListener() {

					@Override
					public void startLoadMoreItem(AbsAdapter adapter,
							boolean isAutoLoad, int itemCount) {
						// currPage holds the next page reported by the last response, and a value
						// of 1 or less requests nothing. Example: a response whose next page is 3
						// makes this call request page 3.
						if (currPage > 1) {
							initPodcastContentListData(currPage + "", false);
						}
					}
				});
		listView = (ListView) this.findViewById(R.id.podcastcontent_listview);
		// The layout animation counts as scrolling, so icon refreshes are delayed until it ends.
		listView.setLayoutAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				mInScroll = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mInScroll = false;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Copies the tapped row into a PodcastContentItem marked as read, replaces the
				// player's podcast play list with this episode's album, starts playback and opens
				// the player screen.
				NewItem item = (NewItem) newContentAdapter.getItem(position);
				if (item != null) {
					PodcastContentItem contentItem = new PodcastContentItem();
					contentItem.setAlbumIcon(item.getAlbumIcon());
					contentItem.setAlbumId(item.getAlbumId());
					contentItem.setAlbumName(item.getAlbumName());
					contentItem.setCanDownload(item.getCanDownload());
					contentItem.setId(item.getId());
					contentItem.setIsRead("1");
					contentItem.setName(item.getName());
					contentItem.setPlayTime(item.getPlayTime());
					contentItem.setPlayURL(item.getPlayURL());
					contentItem.setSourceName(item.getSourceName());
					contentItem.setUpdateTime(item.getUpdateTime());
					PodcastContentAlbumInfoItem albumInfoItem = new PodcastContentAlbumInfoItem(
							contentItem.getAlbumId(), contentItem.getAlbumName(),
							contentItem.getAlbumIcon(), contentItem.getSourceName(),
							item.getCategoryName());
					Doc_Player.getInstance(Act_MoreHome.this).lastContentPageNO = "-2";
					Doc_Player.getInstance(Act_MoreHome.this).currentPlayListType = 0;
					Doc_Player.getInstance(Act_MoreHome.this).clearPodcastPlayList();
					Doc_Player.getInstance(Act_MoreHome.this)
							.setPlayListAlbumItem(albumInfoItem);
					Doc_Player.getInstance(Act_MoreHome.this).playPodcast(contentItem);
					Doc_Player.getInstance(Act_MoreHome.this).gotoPodPlayerActivity(
							Act_MoreHome.this, PodcastItem.getPodcastItem(contentItem));
				} else {
					LogUtil.Log("Act_BelteVel",
							"HorListView Item Click but item ==null");
				}
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Any non-idle state, whether touch scrolling or a fling, blocks refreshes.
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
	}

	@Override
	protected void initData() {
		super.initData();
		// Paging always restarts at page 1, and only this first request shows the loading dialog.
		currPage = 1;
		initPodcastContentListData(currPage + "", true);
	}

	@Override
	public void onCacheFailed(int nNotifyID, LoadingInfo imageLoadingInfo,
			XMLError error) {
		super.onCacheFailed(nNotifyID, imageLoadingInfo, error);
		// For notify ID 127, error code 900 shows the empty-result view and any other code marks
		// the adapter's load-more row as failed; a null error changes nothing here.
		if (nNotifyID == 127) {
			if (error != null) {
				if (error.getCode() != 900) {
					newContentAdapter.MoreItemLoadError();
				} else {
					if (error.getCode() == 900) {
						showNoResultView();
					}
				}
			}
		}
	}

	@Override
	public void onCacheFetched(int nNotifyID, LoadingInfo imageLoadingInfo,
			Object result) {
		XMLData backData = (XMLData) result;
		switch (nNotifyID) {
		case CACHE_MORE_HOME_LIST:
			if (backData instanceof XMLDataFactory.NewListData) {
				XMLDataFactory.NewListData mxmlData = (XMLDataFactory.NewListData) backData;
				// The next page number from the response becomes currPage, and a value above 1
				// enables the load-more row. Example: next page "2" gives currPage 2 with more
				// items, while "1" or "0" turns load more off.
				currPage = Integer.parseInt(mxmlData.getNextpage());
				if (currPage > 1) {
					newContentAdapter.setHasMoreItem(true);
				} else {
					newContentAdapter.setHasMoreItem(false);
				}
				setAdapterToList(mxmlData.getItems());
				// The empty view depends on the adapter's total item count, not only on this page.
				if (newContentAdapter.getItems().size() == 0) {
					showNoResultView();
				} else {
					hideNoResultView();
				}
			}
			break;
		}
		// The base class handling runs after the list has been updated.
		super.onCacheFetched(nNotifyID, imageLoadingInfo, result);
	}

	public void initPodcastContentListData(String currpage,
			boolean isShowLoadingBar) {
		// With no identify value, no request is built: a toast appears and any loading dialog is
		// hidden.
		String identify = getIdentify();
		if (identify == null) {
			ShowToast("网络异常！");
			HideLoadingDialog();
			return;
		}
		// The request carries the account's identify value and its type, device type "0", the page
		// number and the category ID.
		String url = String.format(
				"http://phone.podcast-radio.example/radio_phone/radiophone/podcastCategoryList.action?identify=%s&identifyType=%s&deviceType=%s&pageNo=%s&CategoryID=%s",
				identify,
				UserAccount.getInstance(Act_MoreHome.this).getIdentifyType(),
				"0", currpage, CategoryID);
		if (isShowLoadingBar) {
			ShowLoadingDialog("加载播客列表...");
		}
		// Hidden before each request so that an earlier empty result does not stay on screen while
		// loading.
		hideNoResultView();
		LoadingInfo loadingInfo = new LoadingInfo(ResType.xml, url, 220, null,
				1200000L, false);
		// Tags the expected result type; onCacheFetched handles only NewListData results for
		// CACHE_MORE_HOME_LIST.
		loadingInfo.mObject = XMLType.NEW;
		initListData(CACHE_MORE_HOME_LIST, loadingInfo);
	}

	private void setAdapterToList(ArrayList<IItem> items) {
		// The list stays hidden while the adapter takes the new items and is shown again after the
		// change notice.
		listView.setVisibility(View.INVISIBLE);
		newContentAdapter.addItems(items);
		// The adapter is attached once; later pages only notify it of the change.
		if (listView.getAdapter() == null) {
			listView.setAdapter(newContentAdapter);
		}
		newContentAdapter.notifyDataSetChanged();
		listView.setVisibility(View.VISIBLE);
	}

	/**
	 * Called by Ctl_MoreHome when the download document reports a change, so each row redraws with
	 * its current download state.
	 */
	public void UpdateContentDownloadState() {
		LogUtil.Log("Act_BelteVel",
						"内容列表下载状态更新了====================<<<<<<<<<<<<<>>>>>>>>>>>>>>===============");
		newContentAdapter.notifyDataSetChanged();
	}

}
