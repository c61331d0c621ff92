/*
 * Shows podcast categories in a horizontal gallery and the albums of the selected category in a
 * list, loading both through the base activity's cache with initListData and receiving them in
 * onCacheFetched. At start it requests the category list. When that list arrives, the gallery is
 * filled and its first selection triggers a request for page 1 of that category. categoryRequestId
 * records the category asked for last, so replies for other categories are dropped. Finished icon
 * loads and list motion share the mInScroll flag, which holds list refreshes back until scrolling
 * stops. A controller, registered while the activity is resumed, pushes the playing album id into
 * the album adapter.
 */
package com.beltevel.radio.podcasthome;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ListView;

import com.beltevel.frameworks.cache.LoadingInfo;
import com.beltevel.frameworks.cache.ResType;
import com.beltevel.frameworks.core.AbsAdapter;
import com.beltevel.frameworks.core.Act_BelteVel;
import com.beltevel.frameworks.data.IItem;
import com.beltevel.frameworks.utility.AnimUtility;
import com.beltevel.frameworks.utility.IconCache;
import com.beltevel.frameworks.utility.LogUtil;
import com.beltevel.frameworks.xmldata.XMLData;
import com.beltevel.frameworks.xmldata.XMLDataFactory;
import com.beltevel.frameworks.xmldata.XMLError;
import com.beltevel.frameworks.xmldata.XMLType;
import com.beltevel.radio.R;
import com.beltevel.radio.adapter.PodcastHomeAlbumAdapter;
import com.beltevel.radio.data.PodcastAlbumItem;
import com.beltevel.radio.data.PodcastCategoryItem;
import com.beltevel.radio.podcastcontent.Act_PodcastContent;
import com.beltevel.radio.useraccount.UserAccount;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class Act_PodcastHome extends Act_BelteVel implements AdapterView.OnItemSelectedListener{

	private Gallery podcastHomeGallery;
	private Adapter_PodcastHomeCategory adapter_PodcastHomeCategory;
	private PodcastHomeAlbumAdapter podcastHomeAlbumAdapter;
	private ListView podcastHomeListView;
	private Ctl_PodcastHome ctl_PodcastHome;
	
	private String categoryRequestId = null;

	/**
	 * Each successful icon load cancels any pending refresh and schedules one 100 ms later, so a
	 * burst of loads ends in a single redraw.
	 */
	protected final IconCache.LoadDataObserver mIconNotifyObserver = new IconCache.LoadDataObserver() {
		@Override
		public void dataLoaded(String uri, boolean result) {
			if (result) {
				mScrollHandler.removeMessages(3);
				mScrollHandler.sendEmptyMessageDelayed(3, 100);
			}
		}
	};
	
	/**
	 * Message 3 keeps rescheduling itself every 100 ms while mInScroll is set, and redraws the
	 * album list only once scrolling and the layout animation have stopped.
	 */
	protected final Handler mScrollHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				if (mInScroll) {
					removeMessages(3);
					sendEmptyMessageDelayed(3, 100);
				}
				else {
					if (podcastHomeAlbumAdapter != null) {
						podcastHomeAlbumAdapter.notifyDataSetChanged();
					}
				}
				break;
			}
		}
	};
	
	/**
	 * Set by the list's layout animation start and by any non-idle scroll state, and cleared on
	 * animation end or idle; only mScrollHandler reads it.
	 */
	private boolean mInScroll;
	
	/**
	 * Called by Ctl_PodcastHome; a null id, or the id the adapter already marks as playing,
	 * changes nothing.
	 */
	public void updatePlayingAblum(String albumID) {
		if (albumID != null && !albumID.equals(podcastHomeAlbumAdapter.getCurrentPlayingAlbumId())) {
			podcastHomeAlbumAdapter.setCurrentPlayingAlbumId(albumID);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_podcasthome);
		initUI();
		// initData runs initCategorys, which needs the gallery and adapters that initUI creates,
		// so the order matters; the controller is first used in onResume.
		initData();
		ctl_PodcastHome = new Ctl_PodcastHome(this);
	}

	private void initUI(){
		
		setNoResultTvText(getResources().getString(R.string.noresult_podcast));
		
		podcastHomeGallery = (Gallery)findViewById(R.id.podcasthome_category_gallery);
		// With callbacks off during a fling, the selection is reported only where the fling stops,
		// so crossing many categories requests albums once.
		podcastHomeGallery.setCallbackDuringFling(false);
		podcastHomeGallery.setOnItemSelectedListener(this);
		adapter_PodcastHomeCategory = new Adapter_PodcastHomeCategory(this);
		podcastHomeAlbumAdapter = new PodcastHomeAlbumAdapter(this, mIconNotifyObserver);
		podcastHomeAlbumAdapter.setAutoLoadMore(false);	//设置播客盒子的加载更多功能关闭
		// Asks for currPage of the selected category without the loading dialog; currPage was set
		// from the last reply's next page, and the reply is appended to the current albums.
		podcastHomeAlbumAdapter.setmLoadMoreItemListener(new AbsAdapter.OnLoadMoreItemListener() {
			@Override
			public void startLoadMoreItem(AbsAdapter adapter, boolean isAutoLoad,int itemCount) {
				IItem item = adapter_PodcastHomeCategory.getSelectRadioItem();
				if (item != null) {
					initLoadAreaRadios(((PodcastCategoryItem)item).getId(), String.valueOf(currPage), false);
				}
			}
		});
		podcastHomeListView = (ListView) findViewById(R.id.podcasthome_listview);
		// The layout animation counts as scrolling, so icon refreshes wait until it ends.
		podcastHomeListView.setLayoutAnimationListener(new Animation.AnimationListener() {
			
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
		podcastHomeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PodcastAlbumItem podcastAlbumItem = (PodcastAlbumItem)podcastHomeListView.getItemAtPosition(position);
				MobclickAgent.onEvent(Act_PodcastHome.this, "0022", podcastAlbumItem.getName());
				
				// These extras are the album's details handed to Act_PodcastContent.
				Bundle bundle = new Bundle();
				bundle.putBoolean("AlbumType", false);
				bundle.putString("AlbumID", podcastAlbumItem.getId());
				bundle.putString("AlbumName", podcastAlbumItem.getName());
				bundle.putString("iconUrl", podcastAlbumItem.getIconUrl());
				bundle.putString("sourceName", podcastAlbumItem.getSourceName());
				bundle.putString("categoryName", podcastAlbumItem.getCategoryName());
				
				startActivity(new Intent(Act_PodcastHome.this,Act_PodcastContent.class)
						.putExtras(bundle));
			}
		});
		podcastHomeListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Touch scrolling and flinging both set mInScroll; only the idle state clears it.
				if (AbsListView.OnScrollListener.SCROLL_STATE_IDLE != scrollState) {
					mInScroll = true;
				} else {
					mInScroll = false;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Registering the controller on resume, and unregistering it in onPause, limits
		// playing-album updates to while the activity is in front.
		ctl_PodcastHome.onActResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void initData() {
		super.initData();
		initCategorys();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ctl_PodcastHome.onActDestroy();
	}

	@Override
	public void onCacheFailed(int notifyId, LoadingInfo loadingInfo,XMLError error) {
		super.onCacheFailed(notifyId, loadingInfo, error);
		switch(notifyId){
		// Only album-list failures reach the album adapter; a failed category list is left to the
		// base class.
		case CACHE_PODCASTHOME_ALBUM_LIST:
			podcastHomeAlbumAdapter.MoreItemLoadError(); // 加载更多错误
			break;
		}
	}
	
	@Override
	public void onCacheFetched(int notifyId, LoadingInfo loadingInfo,Object obj) {
		// The cast runs before notifyId is checked, so every fetched object must be XMLData.
		XMLData xmlData = (XMLData) obj;
		switch (notifyId) {
		case CACHE_PODCASTHOME_CATEGORY_LIST:
			if (xmlData instanceof XMLDataFactory.PodcastCategoryListData){
				XMLDataFactory.PodcastCategoryListData mxmlData = (XMLDataFactory.PodcastCategoryListData) xmlData;
				onUpdateAreaCategoryList(new ArrayList<IItem>(mxmlData.getItems()));
			}
			break;
		case CACHE_PODCASTHOME_ALBUM_LIST:
			if(xmlData instanceof XMLDataFactory.PodcastSpecialListData) {
				XMLDataFactory.PodcastSpecialListData mxmlData = (XMLDataFactory.PodcastSpecialListData) xmlData;
				
				String loadedCategoryId = mxmlData.getCategoryId();
				LogUtil.Log("jgxjgx", "当前请求分类："+categoryRequestId+"  返回的是==>"+loadedCategoryId);
				// A reply for any category other than the last one requested is ignored; for
				// example, moving from category A to B before A's page arrives leaves
				// categoryRequestId at B, so A's albums are not appended.
				if (categoryRequestId != null && categoryRequestId.equalsIgnoreCase(loadedCategoryId)) {
					LogUtil.Log("jgxjgx", "当前请求成功分类：<==>"+loadedCategoryId);
					// If the server reports next page 2 after page 1, currPage becomes 2 and the
					// adapter offers more; 1 or less marks the end. A non-numeric value throws
					// NumberFormatException here.
					int nextPage = Integer.parseInt(mxmlData.getNextpage());
					if(nextPage>1){
						currPage = nextPage;
						podcastHomeAlbumAdapter.setHasMoreItem(true);
					}else{
						podcastHomeAlbumAdapter.setHasMoreItem(false);	//没有更多item
					}
					setAdapterToList((ArrayList<IItem>)(mxmlData.getItems()));
					
					// The empty check uses all albums in the adapter after appending, not just
					// this page.
					if(podcastHomeAlbumAdapter.getItems().size()==0){
						showNoResultView();
					}else{
						hideNoResultView();
					}
				}
	
			}
			break;
		}
		super.onCacheFetched(notifyId, loadingInfo, obj);
	}

	@Override
	protected void onPause() {
	    super.onPause();
		// Unregistering here, paired with the registration in onResume, stops player updates while
		// the activity is paused.
		ctl_PodcastHome.onActStop();
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// Clearing the albums and detaching the adapter before requesting page 1 keeps the
		// previous category's albums from showing. setAdapterToList attaches the adapter again
		// when the first page arrives. The gallery tells of the same selection again after a
		// layout; that one must not ask for page 1 a second time.
		if (position == adapter_PodcastHomeCategory.getSelectIndex()) return;
		// The no-result view of the old category is hidden before the new request starts.
		hideNoResultView();
		adapter_PodcastHomeCategory.setSelectIndex(position);
		PodcastCategoryItem areaRadioLocal = (PodcastCategoryItem)adapter_PodcastHomeCategory.getSelectRadioItem();
		if(areaRadioLocal != null){
			podcastHomeAlbumAdapter.clearAllItems();
			podcastHomeListView.setAdapter(null);
			// Starting again from page 1 means the next load-more uses the next page this
			// category's first reply reports.
			currPage = 1;
			initLoadAreaRadios(areaRadioLocal.getId(), "1", true);
			MobclickAgent.onEvent(this, "0017", areaRadioLocal.getName());
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		// Resetting to -1 ensures the next selection, at any position, is not taken as a repeat.
		adapter_PodcastHomeCategory.setSelectIndex(-1);
	}

	public void initCategorys(){
		animShowCategory();	//设置动画
		// getCount is Integer.MAX_VALUE whenever categories exist, so a positive count means the
		// list is already loaded and only page 1 of the selected category is requested again.
		if(adapter_PodcastHomeCategory.getCount() > 0){
			PodcastCategoryItem areaRadioLocal = (PodcastCategoryItem)adapter_PodcastHomeCategory.getSelectRadioItem();
			if(areaRadioLocal != null) {
				
				podcastHomeAlbumAdapter.clearAllItems();
				podcastHomeListView.setAdapter(null);
				
				initLoadAreaRadios(areaRadioLocal.getId(), "1", true);
				return;
			}
		}
		
		//没有数据才加载地区列表，有数据直接用
		String identify = getIdentify();
		// Without an identify value no request is sent and only a toast is shown.
		if (identify == null) {
			ShowToast("网络异常！");
		} else {
			String szUrl = String.format(
					"http://radio.example/radio_phone/radiophone/podcastCategory.action?identify=%s&identifyType=%s&deviceType=%s",
					identify,
					UserAccount.getInstance(this).getIdentifyType(), "0");
			ShowLoadingDialog("加载播客分组列表...");
			XMLType requestType = XMLType.PODCAST_CATEGORY;
			final LoadingInfo loadingInfo = new LoadingInfo(ResType.xml,szUrl, 217, null,
					1200000L, false);
			loadingInfo.mObject = requestType;
			initListData(CACHE_PODCASTHOME_CATEGORY_LIST, loadingInfo);
		}
	}
	
	/**
	 * Requests one page of albums for a category, with the category id URL-encoded as UTF-8 and
	 * the page number passed as text.
	 */
	public void initLoadAreaRadios(String areaId,String Page,boolean showloading){
		String identify = getIdentify();
		if (identify == null) {
			ShowToast("网络异常！");
			// Hides any loading dialog still open, since no reply will come to close it.
			HideLoadingDialog();
		} else {
			String areaIdEn = null;
			try {
				// UTF-8 is a charset every Java platform must support, so the catch is not reached
				// in practice.
				areaIdEn = URLEncoder.encode(areaId, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			String szUrl = String.format(
					"http://radio.example/radio_phone/radiophone/podcastAlbumList.action?identify=%s&identifyType=%s&deviceType=%s&pageNo=%s&CategoryID=%s",
					identify,
					UserAccount.getInstance(this).getIdentifyType(), "0",
					Page, areaIdEn);
			if (showloading) {
				ShowLoadingDialog("加载播客列表...");
			}	
			hideNoResultView();
			
			LogUtil.Log("Act_BelteVel", areaId+" =area loading=>"+szUrl);
			
			// Recorded before sending so that onCacheFetched accepts only this category's reply.
			categoryRequestId = areaId;
			LogUtil.Log("jgxjgx", " start load ==> "+areaId);
			XMLType requestType = XMLType.PODCAST_SPECIAL;
			final LoadingInfo loadingInfo = new LoadingInfo(ResType.xml,szUrl, 216, null,
					1200000L, false);
			loadingInfo.mObject = requestType;
			initListData(CACHE_PODCASTHOME_ALBUM_LIST, loadingInfo);
		}
	}
	
	public void onUpdateAreaCategoryList(ArrayList<IItem> items){
		adapter_PodcastHomeCategory.setItems(items);
		if(items != null){
			podcastHomeGallery.setAdapter(adapter_PodcastHomeCategory);
			// Starting the gallery far into its Integer.MAX_VALUE positions lets it scroll both
			// ways; the position is a multiple of the item count, so it maps to the first
			// category, e.g. 5 categories gives 15,000,000 and 15,000,000 % 5 = 0. The product
			// fits in an int only for up to 715 categories. Because selectIndex differs, this
			// selection loads that category's first page.
			podcastHomeGallery.setSelection(items.size()*3000000);
		}
	}
	
	private void setAdapterToList(ArrayList<IItem> list){	
		podcastHomeListView.setVisibility(View.INVISIBLE);
		podcastHomeAlbumAdapter.addItems(list);
		// The adapter is attached only after a category change detached it; load-more pages reuse
		// the attached adapter, so setAdapter does not reset the scroll position.
		if(podcastHomeListView.getAdapter() == null){
			podcastHomeListView.setAdapter(podcastHomeAlbumAdapter);
		}
		podcastHomeAlbumAdapter.notifyDataSetChanged();

		podcastHomeListView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Slides the gallery out at the top, then makes it visible and slides it back in.
	 */
	private void animShowCategory(){
		AnimUtility.topOutAnim(this, podcastHomeGallery, new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {}
			@Override
			public void onAnimationRepeat(Animation arg0) {}
			@Override
			public void onAnimationEnd(Animation arg0) {
				podcastHomeGallery.setVisibility(View.VISIBLE);
				 AnimUtility.topInAnim(Act_PodcastHome.this,
				 podcastHomeGallery, null);
			}
		});
	}
}
