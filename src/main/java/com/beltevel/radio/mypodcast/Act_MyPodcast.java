/*
 * Shows a two-tab screen: downloaded audio in a list and subscribed albums in a grid. currentTag
 * picks which view is visible and which branch initData, onCacheFetched, the item clicks and the
 * icon refresh follow. Subscription pages come from a paged XML request through the inherited
 * cache loader, with currPage moved on from each response's next page. Downloads are read directly
 * from Doc_Download. Unsubscribing runs in CancelCollectInfo off the main thread, and
 * mCancelHandler then finishes on the main thread. Icon loads reach the adapters through
 * mScrollHandler, which holds refreshes back while either view scrolls or animates.
 */
package com.beltevel.radio.mypodcast;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beltevel.frameworks.bean.Audio;
import com.beltevel.frameworks.cache.LoadingInfo;
import com.beltevel.frameworks.cache.ResType;
import com.beltevel.frameworks.consts.UIConstants;
import com.beltevel.frameworks.core.AbsAdapter;
import com.beltevel.frameworks.core.Act_BelteVel;
import com.beltevel.frameworks.data.IItem;
import com.beltevel.frameworks.utility.CustomProgressUtils;
import com.beltevel.frameworks.utility.GetXmlUtil;
import com.beltevel.frameworks.utility.IconCache;
import com.beltevel.frameworks.utility.NetworkUtil;
import com.beltevel.frameworks.utility.StatUtil;
import com.beltevel.frameworks.utility.SubscribeUpdateUtils;
import com.beltevel.frameworks.xmldata.XMLData;
import com.beltevel.frameworks.xmldata.XMLDataFactory;
import com.beltevel.frameworks.xmldata.XMLError;
import com.beltevel.frameworks.xmldata.XMLType;
import com.beltevel.radio.R;
import com.beltevel.radio.adapter.MyDownAdapter;
import com.beltevel.radio.adapter.PodcastHomeAlbumAdapter;
import com.beltevel.radio.appconfiger.AppConfiger;
import com.beltevel.radio.bean.PodcastItem;
import com.beltevel.radio.data.PodcastAlbumItem;
import com.beltevel.radio.data.PodcastContentItem;
import com.beltevel.radio.data.SubscribeUpdateInfo;
import com.beltevel.radio.download.Doc_Download;
import com.beltevel.radio.player.Doc_Player;
import com.beltevel.radio.podcastcontent.Act_PodcastContent;
import com.beltevel.radio.useraccount.UserAccount;
import com.beltevel.radio.xmlhandler.LoginOrRegisterXmlHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class Act_MyPodcast extends Act_BelteVel implements UIConstants,View.OnClickListener{
	private Ctl_MyPodcast ctl_MyPodcast;
	
	/**
	 * Tag values start at 1 so that a missing currentTag extra, which onResume reads back as 0,
	 * leaves the current tab unchanged.
	 */
	public static final int TAG_MYDOWN = 1; //我的下载
	public static final int TAG_MYRSS = 2; //我的订阅
	
	private RelativeLayout myRssImg;
	private RelativeLayout myDownImg;
	/**
	 * Shared by both views: their scroll and layout-animation listeners set it, and mScrollHandler
	 * polls it before refreshing an adapter.
	 */
	private boolean mInScroll;
	
	/**
	 * Starts on the download tab; onResume may overwrite it from the launching intent's extras.
	 */
	private int currentTag=TAG_MYDOWN;
	
	private PodcastHomeAlbumAdapter podcastHomeAlbumAdapter;
	private MyDownAdapter myDownAdapter;
	
	/**我的订阅**/
	private GridView gridView;
	/**下载 完成**/
	private ListView listView;
	
	private TextView tvRssCount;
	private TextView tvDownCount;
	/** 首次加载时显示长按提示toast**/
	private boolean isFirstLoaded = true;
	
	private ProgressDialog mProgressDialog = null;

	/**
	 * A new task is built for each unsubscribe, because an AsyncTask can execute only once; the
	 * success message in mCancelHandler sets it back to null.
	 */
	private CancelCollectInfo mCancelCollectInfo = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_mypodcast);
		initUI();
		
		// Runs from onCreate, so unfinished downloads are offered for restart once per activity
		// creation, not on every resume.
		checkAndContinueDownload();
	}
	
	/**
	 * 检测当前是否有未下载完成的
	 */
	private void checkAndContinueDownload(){
		int cout = Doc_Download.getInstance(getApplicationContext()).getUnDownloadedCount();
		if(cout > 0){
			// When isNGNetworkAvailable holds, the user is asked first, since the dialog warns
			// about cellular traffic. Otherwise downloads restart without asking, but only if some
			// network is available.
			if(NetworkUtil.isNGNetworkAvailable(this)){
				// Both listeners capture this one instance, so either button closes the dialog it
				// belongs to.
				final CustomProgressUtils customProgressUtils = new CustomProgressUtils(this);
				
				View.OnClickListener okclClickListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Doc_Download.getInstance(Act_MyPodcast.this).restartDownload();
						customProgressUtils.hideLoadingDialog();
					}
				};
				
				View.OnClickListener cancelClickListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						customProgressUtils.hideLoadingDialog();
					}
				};
				
				customProgressUtils.showTwoBtnsLoadingDialog("提示", "您目前是蜂窝网络，会产生过多流量，是否继续下载？", "继续", "取消", -1, okclClickListener, cancelClickListener);
			}else{
				if(NetworkUtil.isNetworkAvailable(this)){
					Doc_Download.getInstance(this).restartDownload();
				}
			}
		}
	}
	/**
	 * 更新订阅数和下载中的数据
	 */
	private void updateCountInfo(){
		updateRssCountInfo();
		updateDowningCountInfo();
	}
	
	/**更新订阅我的订阅数字显示*/
	private void updateRssCountInfo(){
		//我的订阅数更新
		int nRssCount = AppConfiger.getInstance(getApplicationContext()).getSubscribeUpdateCount();
		// For example, a count of 3 shows "(3)". INVISIBLE rather than GONE keeps the badge's
		// layout space when the count is zero.
		if(nRssCount>0){
			tvRssCount.setText("(" + nRssCount + ")");
			tvRssCount.setVisibility(View.VISIBLE);
		}else{
			tvRssCount.setVisibility(View.INVISIBLE);
		}
	}
	
	private void updateDowningCountInfo(){
		int downingCount = Doc_Download.getInstance(getApplicationContext()).getUnDownloadedCount();
		if(downingCount>0){
			tvDownCount.setText("(" + downingCount + ")");
			tvDownCount.setVisibility(View.VISIBLE);
		}else{
			tvDownCount.setVisibility(View.INVISIBLE);
		}
	}
	
	private void initUI(){
		myRssImg = (RelativeLayout)findViewById(R.id.mypodcast_rss_layout);
		myDownImg = (RelativeLayout)findViewById(R.id.mypodcast_down_layout);
		
		myRssImg.setOnClickListener(this);
		myDownImg.setOnClickListener(this);
		
		tvRssCount = (TextView)findViewById(R.id.mypodcast_rss_update_num);
		tvDownCount = (TextView)findViewById(R.id.mypodcast_downloading_num);
		
		//我的订阅
		mInScroll = false;
		 
		// Automatic load-more is off, so only tapping the adapter's more item calls initData,
		// which then requests currPage as moved on by onCacheFetched.
		podcastHomeAlbumAdapter = new PodcastHomeAlbumAdapter(this, mIconNotifyObserver);
		podcastHomeAlbumAdapter.setType(1);
		podcastHomeAlbumAdapter.setAutoLoadMore(false);//关闭自动加载更多
		podcastHomeAlbumAdapter.setmLoadMoreItemListener(new AbsAdapter.OnLoadMoreItemListener() {
			@Override
			public void startLoadMoreItem(AbsAdapter adapter,boolean isAutoLoad,int numItem) {
				initData();
			}
		});
		//我的下载
		myDownAdapter = new MyDownAdapter(this,mIconNotifyObserver);
		
		/**
		 * 我的订阅
		 */
		gridView = (GridView)findViewById(R.id.mypodcast_gridview);
		// A running layout animation counts as scrolling, so icon-driven refreshes wait until the
		// animation ends.
		gridView.setLayoutAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation paramAnimation) {
				mInScroll = true;
			}

			public void onAnimationRepeat(Animation paramAnimation) {
			}
			public void onAnimationEnd(Animation paramAnimation) {
				mInScroll = false;
			}
		});
		
		
		gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				
				// Only the subscription tab offers delete here. The press is consumed (returns
				// true), so the item click does not also open the album.
				if(TAG_MYRSS == currentTag){//我的订阅删除更新条目
					final CustomProgressUtils customProgressUtils = new CustomProgressUtils(Act_MyPodcast.this);
					
					View.OnClickListener deleteClClickListener = new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The item is looked up again when delete is tapped, using the
							// position captured at the long press. The more item is excluded
							// because it is the load-more entry, not an album.
							PodcastAlbumItem podcastAlbumItem = (PodcastAlbumItem) podcastHomeAlbumAdapter.getItem(position);
							if (podcastAlbumItem != null && podcastAlbumItem != podcastHomeAlbumAdapter.getMoreItem()) {
								mCancelCollectInfo = new CancelCollectInfo();
								showCancelWaiting(podcastAlbumItem);
							}
							customProgressUtils.hideLoadingDialog();
						}
					};
					
					customProgressUtils.showOnItemLongClickSingleDialog("操作", deleteClClickListener);
				}
				return true;
			}
		});
		 
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
				// The more item is skipped here too, so tapping it is left to the adapter's
				// load-more listener.
				PodcastAlbumItem podcastAlbumItem = (PodcastAlbumItem) gridView.getItemAtPosition(position);
				if (podcastAlbumItem != null && podcastAlbumItem != podcastHomeAlbumAdapter.getMoreItem()) {
					MobclickAgent.onEvent(Act_MyPodcast.this, "0022", podcastAlbumItem.getName());
					
					// The album's pending update count goes to AppConfiger and is then zeroed on
					// the item, so one visit hands the count over only once.
					AppConfiger.getInstance(getApplicationContext()).updateSubscribeCount(podcastAlbumItem.getUpdateCount());
					podcastAlbumItem.setUpdateCount(0);
					// Act_PodcastContent receives the album by these keys; AlbumType is always
					// true from this screen.
					Bundle bundle = new Bundle();
					bundle.putBoolean("AlbumType", true);
					bundle.putString("AlbumID", podcastAlbumItem.getId());
					bundle.putString("AlbumName", podcastAlbumItem.getName());
					bundle.putString("iconUrl", podcastAlbumItem.getIconUrl());
					bundle.putString("sourceName", podcastAlbumItem.getSourceName());
					bundle.putString("categoryName", podcastAlbumItem.getCategoryName());
					Intent intent = new Intent();
					intent.setClass(Act_MyPodcast.this, Act_PodcastContent.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
		
		//滚动状态监听
		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			/**滑动状态监听**/
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Any non-idle state, whether touch scrolling or fling, counts as scrolling.
				if(scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
					mInScroll = true;
				}else{
					mInScroll = false;
				}
			}
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount){
				
			}
		
		});
		
		/**
		 * 下载 完成
		 */
		listView = (ListView)findViewById(R.id.mypodcast_listview);
		listView.setLayoutAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation paramAnimation) {
				mInScroll = true;
			}

			public void onAnimationRepeat(Animation paramAnimation) {
			}
			public void onAnimationEnd(Animation paramAnimation) {
				mInScroll = false;
			}
		});
		
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				final CustomProgressUtils customProgressUtils = new CustomProgressUtils(Act_MyPodcast.this);
				
				View.OnClickListener deleteClClickListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Audio audio = (Audio) myDownAdapter.getItem(position);
						if(audio != null){
							// The adapter and badge change only when Doc_Download reports the item
							// was deleted, so a failed delete leaves the row in place.
							if(Doc_Download.getInstance(getApplicationContext()).deleteDownloadItem(audio)){
								myDownAdapter.remove(audio);
								myDownAdapter.notifyDataSetChanged();
								updateDowningCountInfo();
							}
						}
						customProgressUtils.hideLoadingDialog();
					}
				};
				View.OnClickListener playClickListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Audio audio = (Audio) myDownAdapter.getItem(position);
						if(audio != null){
							clickToPlay(audio);
						}
						customProgressUtils.hideLoadingDialog();
					}
				};
				
				customProgressUtils.showOnItemLongClickDialog("操作", deleteClClickListener, playClickListener);
				return true;
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
				// Item clicks play only while the download tab is selected.
				if(currentTag == TAG_MYDOWN){//当前显示我的下载
					Audio audio = (Audio) myDownAdapter.getItem(position);
					if(audio != null){
						clickToPlay(audio);
					}
				}
			}
		});
		
		//滚动状态监听
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			/**滑动状态监听**/
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if(scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
					mInScroll = true;
				}else{
					mInScroll = false;
				}
			}
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount){
				
			}
		
		});
		
		// Created after all views are set up; onResume, onStop and onDestroy pass their lifecycle
		// calls on to it.
		ctl_MyPodcast = new Ctl_MyPodcast(this);
	}
	
	/**
	 * 点击条目播放
	 * @param audio
	 */
	private void clickToPlay( Audio audio){
		PodcastContentItem podcastItem = Audio.audioToPodcastContent(audio);
		// When the player already uses list type 2, which this method sets for download playback,
		// and the same content is playing, only the player screen opens and playback is not
		// restarted.
		if(Doc_Player.getInstance(getApplicationContext()).currentPlayListType == 2 && podcastItem.getId().equals(Doc_Player.getInstance(getApplicationContext()).getCurrentPlayingContentID())){
			Doc_Player.getInstance(getApplicationContext()).gotoPodPlayerActivity(this, PodcastItem.getPodcastItem(podcastItem));
		}else if(podcastItem != null){
			// Otherwise the whole download list becomes the playlist, the album is cleared, and
			// the chosen item starts before the player screen opens.
			Doc_Player.getInstance(getApplicationContext()).lastContentPageNO = "-1";
			Doc_Player.getInstance(getApplicationContext()).currentPlayListType = 2;
			Doc_Player.getInstance(getApplicationContext()).setPlayListAlbumItem(null);
			Doc_Player.getInstance(getApplicationContext()).setPodcastPlayListToService(myDownAdapter.getDownList());
			Doc_Player.getInstance(getApplicationContext()).playPodcast(podcastItem);
			Doc_Player.getInstance(getApplicationContext()).gotoPodPlayerActivity(this, PodcastItem.getPodcastItem(podcastItem));
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		hideNoResultView();
		//刷新订阅标签数据
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			// getInt returns 0 when the key is missing, and 0 keeps the current tab.
			int tag = bundle.getInt("currentTag");
			if(tag != 0){
				currentTag = tag;
			}
		}
		whichIsSelected();
		// Data loads only when the selected adapter is empty. The subscription grid also reloads
		// from page 1 when the login state has changed.
		if(TAG_MYDOWN == currentTag){
			if(myDownAdapter.getCount() < 1){
				initData();
			}
		}else if(TAG_MYRSS == currentTag){
			if(podcastHomeAlbumAdapter.getCount() < 1){
				initData();
			}else{
				//check登录状态
				if(UserAccount.getInstance(getApplicationContext()).isLogonStateChanged()){
					currPage = 1;
					initData();
				}
			}
		}
		// The login-changed flag is cleared only in checkSubscribeCountInfo's callback, so the
		// check above and this one both still see it set.
		if(UserAccount.getInstance(getApplicationContext()).isLogonStateChanged()){
			checkSubscribeCountInfo();//登录状态改变,刷新订阅数
		}
		// Refreshes both badges from the stored counts; a count fetched by checkSubscribeCountInfo
		// arrives later through its callback.
		updateCountInfo();//更新订阅数字提醒和正在下载数字提醒
		ctl_MyPodcast.onActResume();
		MobclickAgent.onResume(this);
	}
	
	/**
	 * 检查订阅是否有更新
	 */
	private void checkSubscribeCountInfo(){
		// The result arrives asynchronously. Its count is always stored, but the badge is redrawn
		// and the login flag reset only while the flag is still set.
		SubscribeUpdateUtils.getInstance(this).CheckSubscribeUpdateInfo(this,new SubscribeUpdateUtils.AsyncSubscribeUpdateListener() {
			public void onGetResult(SubscribeUpdateInfo result) {
				if(result != null){
					AppConfiger.getInstance(getApplicationContext()).setSubscribeUpdateCount(result.getUpdateCount());
					if(UserAccount.getInstance(getApplicationContext()).isLogonStateChanged()){
						updateRssCountInfo();
						//更新订阅数时同时设置登录状态
						UserAccount.getInstance(getApplicationContext()).setLogonStateChanged(false);
					}
				}
			}
		});
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		ctl_MyPodcast.onActStop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ctl_MyPodcast.onActDestroy();
	}
	
	@Override
	public void onClick(View v) {
		// Tapping the tab already selected does nothing. Switching clears the target tab's adapter
		// and reloads it; the subscription tab also resets currPage so page 1 is requested.
		switch(v.getId()){
			case R.id.mypodcast_down_layout://我的下载
				StatUtil.clickFuncStat(this, 16);
				if(currentTag != TAG_MYDOWN){
					hideNoResultView();
					currentTag = TAG_MYDOWN;
					myDownAdapter.clearAll();
					//点击后修改button的状态
					btnClickStateChange();
				}
				break;
			case R.id.mypodcast_rss_layout://我的订阅
				StatUtil.clickFuncStat(this, 17);
				if(currentTag != TAG_MYRSS){
					hideNoResultView();
					currPage = 1;
					currentTag = TAG_MYRSS;
					podcastHomeAlbumAdapter.clearAllItems();
					//点击后修改button的状态
					btnClickStateChange();
				}
				break;
		}
	}
	
	/**
	 * 更新状态
	 */
	private void btnClickStateChange(){
		// Detaching the grid's adapter lets setAdapterToList attach it again once the first page
		// arrives.
		gridView.setAdapter(null);
		whichIsSelected();
		initData();
	}
	
	@Override
	public void onCacheFailed(int notifyID, LoadingInfo loadingInfo, XMLError errorInfo) {
		if(notifyID == CACHE_PODCASTHOME_ALBUM_LIST && errorInfo != null){
			errorInfo.getCode();
		}
		super.onCacheFailed(notifyID, loadingInfo, errorInfo);
	}
	
	private void custormShowNoResultView(){//自定义显示没有结果页面
		// The empty-state text matches the selected tab.
		if(currentTag==TAG_MYDOWN){
			setNoResultTvText(getResources().getString(R.string.noresult_mypodcast_down));
		}else{
			setNoResultTvText(getResources().getString(R.string.noresult_mypodcast_sub));
		}
		showNoResultView();
	}
	
	
	@Override
	public void onCacheFetched(int notifyID, LoadingInfo loadingInfo, Object upDataObject) {
		if(notifyID == CACHE_PODCASTHOME_ALBUM_LIST){
			// A result that arrives after the user left the subscription tab is not shown; the
			// base class still gets the callback.
			if(currentTag!=TAG_MYRSS){
				super.onCacheFetched(notifyID, loadingInfo, upDataObject);
				return;
			}
			XMLData xmlData = (XMLData)upDataObject;
				if(xmlData instanceof XMLDataFactory.PodcastSpecialListData){//我的订阅数据显示
					XMLDataFactory.PodcastSpecialListData mxmlData = (XMLDataFactory.PodcastSpecialListData)xmlData;
					// For example, nextpage "3" sets currPage to 3 and shows the more item, while
					// "1" or "0" hides it. A non-numeric value makes parseInt throw.
					int nextPage = Integer.parseInt(mxmlData.getNextpage());
					if(nextPage > 1){
						currPage = nextPage;
						podcastHomeAlbumAdapter.setHasMoreItem(true);
					}else{
						podcastHomeAlbumAdapter.setHasMoreItem(false);
					}
					setAdapterToList(mxmlData.getItems());
					// The check uses the adapter's total after adding, so an empty later page does
					// not bring up the no-result view.
					if(podcastHomeAlbumAdapter.getItems().size() == 0){
						custormShowNoResultView();
					}else{
						ShowToast("长按可进行操作");
						hideNoResultView();
					}
				}
		}
		super.onCacheFetched(notifyID, loadingInfo, upDataObject);
	}
	
	@Override
	protected void initData() {
		if(TAG_MYRSS == currentTag){
			// Page 1 clears the grid so that a fresh load replaces the items instead of appending
			// to them.
			if (currPage == 1) {
				podcastHomeAlbumAdapter.clearAllItems();
			}
			// The query carries the account identify, its identify type, a fixed device type and
			// the page number, the same parameters onCollect uses.
			String szUrl = String.format("http://api.podcast.example/radio_phone/radiophone/podcastMySubscribeList.action?" +
					"identify=%s&identifyType=%s&deviceType=%s&pageNo=%s", getIdentify(), UserAccount.getInstance(this).getIdentifyType(), "0", currPage);
			
			// The loading dialog appears only for the first page; later pages load behind the more
			// item.
			if (currPage == 1) {
				ShowLoadingDialog("加载我的订阅播客列表...");
			}
			initLoadData(szUrl, true);
		}else if(TAG_MYDOWN == currentTag){
			ShowLoadingDialog("加载我的下载专辑列表...");
			// Downloads are read synchronously and handed straight to loadDownloadList.
			loadDownloadList(Doc_Download.getInstance(getApplicationContext()).getSongs());
		}
	}
	
	private void initLoadData(String szUrl,boolean isfresh){
		if (TAG_MYRSS == currentTag) {
			// While the inherited isLoading flag is set, the call returns without sending another
			// request.
			if (!isLoading) {
				isLoading = true;
				XMLType xmlType = XMLType.PODCAST_SPECIAL;
				LoadingInfo loadingInfo = new LoadingInfo(ResType.xml, szUrl, 216, null, 1000,isfresh);
				loadingInfo.mObject = xmlType;
				initListData(CACHE_PODCASTHOME_ALBUM_LIST, loadingInfo);
			}
		}
	}
	
	/**
	 * 我的下载和我的订阅切换方法
	 */
	private void whichIsSelected() {
		// Any other tag value leaves both views and the tab selection unchanged.
		if (TAG_MYRSS == currentTag) {//我的订阅
			gridView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			myRssImg.setSelected(true);
			myDownImg.setSelected(false);
		} else if(TAG_MYDOWN == currentTag){//我的下载
			gridView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			myRssImg.setSelected(false);
			myDownImg.setSelected(true);
		}
	}
	
	
	
	
	/**
	 * Called from CancelCollectInfo.doInBackground, off the main thread, so the UI work for a
	 * missing identify is posted with runOnUiThread. It then returns null, and onPostExecute
	 * treats null as no result.
	 */
	private String onCollect(String radioId) {
		
		String result = null;
		String userId = getIdentify();
		
		if(userId == null){
			runOnUiThread(new Runnable() { public void run() {
			ShowToast("网络异常！");
			HideLoadingDialog();
			showNetWorkView();
			} });
		} else {
			String szUrl = String
					.format("http://api.podcast.example/radio_phone/radiophone/podcastSubscibe.action?" +
							"identify=%s&identifyType=%s&deviceType=%s&AlbumID=%s&Action=%s", 
						userId, UserAccount.getInstance(this).getIdentifyType(), "0", radioId, "0");
			
			// Returns the value parsed from the response's "result" element by
			// LoginOrRegisterXmlHandler.
			result = GetXmlUtil.getXmlData(szUrl, new LoginOrRegisterXmlHandler("result"));
		}
		return result;
	}
	
	/**
	 * 显示操作等待框
	 * 
	 * @param podcastAlbumItem
	 */
	private void showCancelWaiting(PodcastAlbumItem podcastAlbumItem) {
		// The dialog opens only when a task exists. Cancelling it with back cancels the task,
		// allowing interruption.
		if (mCancelCollectInfo != null) {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setMessage("取消中，请稍侯~");
			mProgressDialog.setIndeterminateDrawable(getResources().getDrawable(
					R.anim.bigloading));
			mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					if (mCancelCollectInfo != null) {
						mCancelCollectInfo.cancel(true);
					}
				}
			});
			mProgressDialog.show();
			mCancelCollectInfo.execute(podcastAlbumItem);
		}
	}
	
	/**
	 * Unsubscribes one album in the background. The dialog is closed through mCancelHandler
	 * messages 602 (success) and 603 (failure), or at once when no result comes.
	 */
	class CancelCollectInfo extends AsyncTask {
		
		String result;
		PodcastAlbumItem podcastAlbumItem;
		@Override
		protected Object doInBackground(Object... params) {
			podcastAlbumItem = (PodcastAlbumItem)params[0];
			result = onCollect(podcastAlbumItem.getId());
			return result;
		}
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// No result, as when the identify is missing, closes the dialog at once without any
			// message.
			if(result == null)
			{
				mProgressDialog.dismiss();
				return;
			}else {
				// A positive number such as "1" counts as success, and "0" or a negative number as
				// failure. The one-second delay on both paths lets the new message be read before
				// the dialog closes.
				if(Integer.parseInt((String)result)>0){
					if (mProgressDialog != null) {
						mProgressDialog.setMessage("取消订阅成功！");
						Message message = new Message();
						message.obj = podcastAlbumItem;
						message.what = 602;
						mCancelHandler.sendMessageDelayed(message, 1000);
					}
					
				}else{
					mProgressDialog.setMessage("取消订阅失败！");
					mCancelHandler.sendEmptyMessageDelayed(603, 1000);
				}
			}
		}
	}
	
	private final Handler mCancelHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 602:
				// The success path frees the task reference, moves the album's update count into
				// AppConfiger, marks the album unsubscribed in the player, then removes the same
				// object from the grid.
				mCancelCollectInfo = null;
				mProgressDialog.dismiss();
				PodcastAlbumItem podcastAlbumItem = (PodcastAlbumItem)msg.obj;
				
				AppConfiger.getInstance(getApplicationContext()).updateSubscribeCount(podcastAlbumItem.getUpdateCount());
				Doc_Player.getInstance(getApplicationContext()).updateAlbumSubscribe(podcastAlbumItem.getId(),"0");//更新专辑订阅标识
				updateRssCountInfo();
				
				podcastHomeAlbumAdapter.getItems().remove(podcastAlbumItem);
				podcastHomeAlbumAdapter.notifyDataSetChanged();
				break;
			case 603:
				mProgressDialog.dismiss();
				break;
			}
		}
	};
	
	protected final IconCache.LoadDataObserver mIconNotifyObserver = new IconCache.LoadDataObserver() {
		@Override
		public void dataLoaded(String uri, boolean isChanged) {
			// Only changed icons schedule a refresh. Removing any pending message first merges a
			// burst of icon loads into one refresh 100 ms after the last.
			if (isChanged) {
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
				if(TAG_MYDOWN == currentTag){
					// While mInScroll holds, the message is posted again every 100 ms until
					// scrolling or animation stops, then the adapter of the current tab is
					// refreshed.
					if (mInScroll) {
						removeMessages(3);
						sendEmptyMessageDelayed(3, 100);
					} else {
						if (myDownAdapter != null) {
							myDownAdapter.notifyDataSetChanged();
						}
					}
				}else if(TAG_MYRSS == currentTag){
					if (mInScroll) {
						removeMessages(3);
						sendEmptyMessageDelayed(3, 100);
					} else {
						if (podcastHomeAlbumAdapter != null) {
							podcastHomeAlbumAdapter.notifyDataSetChanged();
						}
					}
				}
				break;
			}
		}
	};
	
	private void setAdapterToList(ArrayList<IItem> items){
		// The grid is hidden while items are appended, and the adapter is attached only when none
		// is set, such as after btnClickStateChange.
		gridView.setVisibility(View.INVISIBLE);
		podcastHomeAlbumAdapter.addItems(items);
		if (gridView.getAdapter() == null) {
			gridView.setAdapter(podcastHomeAlbumAdapter);
		}
		podcastHomeAlbumAdapter.notifyDataSetChanged();
		gridView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Does nothing unless the download tab is selected. setItems replaces the list instead of
	 * appending to it.
	 */
	public void loadDownloadList(List<Audio> audios){
		if(currentTag == TAG_MYDOWN){
			myDownAdapter.setItems(audios);
			if(myDownAdapter.getCount() == 0){
				custormShowNoResultView();
			}else{
				if(isFirstLoaded){
					isFirstLoaded = false;
					ShowToast("长按可进行操作");
				}
				hideNoResultView();
			}
			// The adapter is attached once; later loads only notify it.
			if (listView.getAdapter() == null) {
				listView.setAdapter(myDownAdapter);
			}
			myDownAdapter.notifyDataSetChanged();
			// Finishes what initData began: the downloading badge is recounted and the network and
			// loading dialogs are hidden.
			updateDowningCountInfo();
			hideNetWorkView();
			HideLoadingDialog();
		}
	}
}
