/*
 * Shows radio stations in four tabs: featured, local, subject and area. Each tab's list comes from
 * an XML request sent through initListData, and the reply arrives in onCacheFetched or
 * onCacheFailed keyed by its notify id. The subject and area tabs first load a category list into
 * a gallery; picking an entry there requests that category's stations page by page, with later
 * pages reached through the adapter's load-more item and currPage. Request ids and loading flags
 * let late or overlapping replies be dropped. A one-time location lookup at creation can replace
 * the stored city, and a touch listener on the list slides the category bar in and out.
 */
package com.beltevel.radio.squareradios;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.beltevel.frameworks.cache.LoadingInfo;
import com.beltevel.frameworks.cache.ResType;
import com.beltevel.frameworks.core.AbsAdapter;
import com.beltevel.frameworks.core.Act_BelteVel;
import com.beltevel.frameworks.data.IItem;
import com.beltevel.frameworks.services.locationmgr.BaiduLocation;
import com.beltevel.frameworks.utility.AnimUtility;
import com.beltevel.frameworks.utility.IconCache;
import com.beltevel.frameworks.utility.LogUtil;
import com.beltevel.frameworks.utility.StatUtil;
import com.beltevel.frameworks.xmldata.XMLData;
import com.beltevel.frameworks.xmldata.XMLDataFactory;
import com.beltevel.frameworks.xmldata.XMLError;
import com.beltevel.frameworks.xmldata.XMLType;
import com.beltevel.radio.R;
import com.beltevel.radio.adapter.NormalRadioAdapter;
import com.beltevel.radio.appconfiger.AppConfiger;
import com.beltevel.radio.bean.Radio;
import com.beltevel.radio.data.AllRadiosLocalItem;
import com.beltevel.radio.data.AllRadiosThemeItem;
import com.beltevel.radio.data.NormalRadiosListItem;
import com.beltevel.radio.player.Doc_Player;
import com.beltevel.radio.useraccount.UserAccount;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Tracks the active tab twice: currentTag guards onClick, and btnSelected guards the load methods.
 * Both must move together, or a tap can switch the highlight without loading, or load without
 * switching.
 */
public class Act_SquareRadios extends Act_BelteVel implements View.OnClickListener {

	/**
	 * Toolbar that slides out of view before either category gallery is shown.
	 */
	LinearLayout toolLayout = null;
	Gallery galSubjectCategory = null;
	Gallery galAreaCategory = null;
	Button btnFeature = null;
	Button btnLocal = null;
	Button btnSubject = null;
	Button btnArea = null;
	/**
	 * The highlighted tab button. Each load method returns early when this already equals its own
	 * button, so initData sets it to null to force a reload of the current tab.
	 */
	Button btnSelected = null;

	ListView lvRadios = null;
	private NormalRadioAdapter normalRadioAdapter;

	private Adapter_SubjectCategory categorySubjectAdapter = null;
	private Adapter_AreaCategory categoryAreaAdapter = null;
	private Ctl_SquareRadios ctlSquareRadios = null;
	/**
	 * One of these four values is held in currentTag. It decides which request the load-more
	 * listener sends and whether a tab tap does anything.
	 */
	private static final int TAG_FEATURE = 0;
	private static final int TAG_LOCAL = 1;
	private static final int TAG_SUBJECT = 2;
	private static final int TAG_AREA = 3;
	private int currentTag = 0;

	/**
	 * Message code for the delayed list refresh that follows icon loads.
	 */
	protected static final int ITEM_LOADED = 3;
	/**
	 * True while the list is being scrolled or its layout animation is running. While it is set,
	 * refreshes triggered by icons are postponed.
	 */
	private boolean mInScroll;
	
	protected final IconCache.LoadDataObserver mIconNotifyObserver = new IconCache.LoadDataObserver() {
		@Override
		public void dataLoaded(String uri, boolean success) {
			// Refresh the list through the handler, delayed while scrolling
			if (success) {
				// Removing any pending message before posting a new one merges a burst of icon
				// loads into one refresh, 100 ms after the last. For example, five icons finishing
				// within 50 ms produce a single notifyDataSetChanged.
				mScrollHandler.removeMessages(ITEM_LOADED);
				mScrollHandler.sendEmptyMessageDelayed(ITEM_LOADED, 100);
			}
		}
	};

	/**
	 * Main-thread handler that performs the postponed list refresh once scrolling has stopped.
	 */
	protected final Handler mScrollHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ITEM_LOADED:
				// While scrolling, the refresh is posted again instead of run, so rows are not
				// rebuilt mid-fling. It keeps retrying every 100 ms until the list is idle.
				if (mInScroll) {
					removeMessages(ITEM_LOADED);
					this.sendEmptyMessageDelayed(ITEM_LOADED, 100);
				} else if (normalRadioAdapter != null) {
					normalRadioAdapter.notifyDataSetChanged();
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Looks up the views and wires their listeners and adapters. It must run after setContentView,
	 * and before initData or any callback that touches the adapters or galleries.
	 */
	private void initUI() {

		// categorylparams is the same params object the layout uses. Later margin changes write to
		// it and then ask the parent to lay it out again.
		categoryLayout = (LinearLayout) findViewById(R.id.square_categorylayout);
		categorylparams = (LinearLayout.LayoutParams) categoryLayout.getLayoutParams();

		toolLayout = (LinearLayout) findViewById(R.id.square_toolpanel);
		galSubjectCategory = (Gallery) findViewById(R.id.square_subject_category);
		// With fling callbacks off, a selection is reported only when the gallery settles. Items
		// passed during a fling therefore do not each start a station request.
		galSubjectCategory.setCallbackDuringFling(false);
		galSubjectCategory.setVisibility(View.GONE);
		galSubjectCategory
				.setOnItemSelectedListener(subjectCategoryItemSelectedListener);
		categorySubjectAdapter = new Adapter_SubjectCategory(this);

		galAreaCategory = (Gallery) findViewById(R.id.square_area_category);
		galAreaCategory.setVisibility(View.GONE);
		galAreaCategory.setCallbackDuringFling(false);
		galAreaCategory
				.setOnItemSelectedListener(areaCategoryItemSelectedListener);
		categoryAreaAdapter = new Adapter_AreaCategory(this);

		btnFeature = (Button) findViewById(R.id.square_featurebtn);
		btnFeature.setOnClickListener(this);
		btnLocal = (Button) findViewById(R.id.square_localbtn);
		btnLocal.setOnClickListener(this);
		btnSubject = (Button) findViewById(R.id.square_subjectbtn);
		btnSubject.setOnClickListener(this);
		btnArea = (Button) findViewById(R.id.square_areabtn);
		btnArea.setOnClickListener(this);

		normalRadioAdapter = new NormalRadioAdapter(this, mIconNotifyObserver);
		// With auto-loading off, further pages are requested only through the listener below,
		// which is fired by the adapter's load-more item.
		normalRadioAdapter.setAutoLoadMore(false);
		normalRadioAdapter.setType(1);
		normalRadioAdapter
				.setmLoadMoreItemListener(new AbsAdapter.OnLoadMoreItemListener() {
					@Override
					public void startLoadMoreItem(AbsAdapter adapter,
							boolean isAutoLoad, int itemCount) {
						// Asks for page currPage of whatever the active tab shows; currPage was
						// advanced by the last page that was received. The local tab has no
						// branch, so a load-more request there does nothing.
						if (currentTag == TAG_SUBJECT) {
							IItem item = categorySubjectAdapter
									.getSelectRadioItem();
							if (item != null) {
								AllRadiosThemeItem categoryItem = (AllRadiosThemeItem) item;
								initLoadSubjectRadios(categoryItem.getTopicId(),
										String.valueOf(currPage), false);
							}
						} else if (currentTag == TAG_AREA) {
							IItem item = categoryAreaAdapter
									.getSelectRadioItem();
							if (item != null) {
								AllRadiosLocalItem categoryItem = (AllRadiosLocalItem) item;
								initLoadAreaRadios(categoryItem.getZoneId(),
										String.valueOf(currPage), false);
							}
						} else if (currentTag == TAG_FEATURE) {
							initLoadFeatureRadios(currPage, false);
						}
					}
				});

		lvRadios = (ListView) findViewById(R.id.square_lvradios);
		
		// This touch listener drives the sliding category bar. Because it returns false, the list
		// still receives every event and scrolls normally.
		lvRadios.setOnTouchListener(lvTouchListener);
		
		// The layout animation counts as scrolling, so icon refreshes wait until the animation
		// ends.
		lvRadios.setLayoutAnimationListener(new Animation.AnimationListener() {
			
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
		
		lvRadios.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 播放电台
				NormalRadiosListItem clickItem = (NormalRadiosListItem) normalRadioAdapter
						.getItem(position);
				// Null rows and the load-more footer row do not start playback.
				if (clickItem == null
						|| clickItem == normalRadioAdapter.getMoreItem())
					return;
				Radio radio = NormalItemToRadio(clickItem);
				// Starts playback first, then opens the player screen for the same radio.
				Doc_Player.getInstance(getApplicationContext()).playRadio(radio);
				Doc_Player.getInstance(getApplicationContext()).gotoPlayerActivity(
						Act_SquareRadios.this, radio);
			}
		});
		
		lvRadios.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Every state other than idle, such as touch scrolling or flinging, counts as
				// scrolling.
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

	/**
	 * Slides the toolbar out, then shows the subject gallery and hides the area gallery once the
	 * animation ends. This way only one gallery is ever visible.
	 */
	private void animShowSubjectCategory() {
		AnimUtility.topOutAnim(Act_SquareRadios.this, toolLayout,
				new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						galSubjectCategory.setVisibility(View.VISIBLE);
						galAreaCategory.setVisibility(View.GONE);
					}
				});
	}

	/**
	 * Mirror of animShowSubjectCategory for the area gallery.
	 */
	private void animShowAreaCategory() {
		AnimUtility.topOutAnim(Act_SquareRadios.this, toolLayout,
				new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						galSubjectCategory.setVisibility(View.GONE);
						galAreaCategory.setVisibility(View.VISIBLE);
					}
				});
	}

	// 隐藏主题与地区分类栏
	private void hideGallerys(String titleValue) {
		galSubjectCategory.setVisibility(View.GONE);
		galAreaCategory.setVisibility(View.GONE);
		// With this flag off, the touch listener ignores drags on the featured and local tabs. It
		// is switched back on when a category list already exists or arrives.
		enableHideCategoryBar = false;
	}

	/**
	 * Requests stations for the city stored in AppConfiger. That value may be empty if no location
	 * has been received yet, and initLoadLocalRadios handles that case.
	 */
	private void loadLocalRadios(boolean isAnim) {
		// 本地电台
		if (btnSelected != btnLocal) {
			if (btnSelected != null) {
				btnSelected.setSelected(false);
			}
			btnLocal.setSelected(true);
			btnSelected = btnLocal;
			String szCity = AppConfiger.getInstance(Act_SquareRadios.this)
					.getmLocalCity();
			hideGallerys(getResources().getString(
					R.string.square_localtitle));
			initLoadLocalRadios(szCity);
			loadedCity = szCity;
		}
	}

	private void loadFeatureRadios(boolean isAnim) {
		// 精选电台
		if (btnSelected != btnFeature) {
			if (btnSelected != null) {
				btnSelected.setSelected(false);
			}
			btnFeature.setSelected(true);
			btnSelected = btnFeature;
			hideGallerys(getResources().getString(
					R.string.square_featuretitle));
			// Starts from page 1 and shows the loading dialog.
			initLoadFeatureRadios(1, true);
		}
	}

	private void loadSubjectRadios() {
		// 主题节目
		if (btnSelected != btnSubject) {
			if (btnSelected != null) {
				btnSelected.setSelected(false);
			}
			btnSubject.setSelected(true);
			btnSelected = btnSubject;
			// Unlike featured and local, this tab loads categories first; the stations follow once
			// a category is selected.
			initLoadSubjectCategorys();
		}
	}

	private void loadAreaRadios() {
		// 地区电台
		if (btnSelected != btnArea) {
			if (btnSelected != null) {
				btnSelected.setSelected(false);
			}
			btnArea.setSelected(true);
			btnSelected = btnArea;
			initLoadAreaCategorys();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: views and adapters exist before location callbacks or initData can
		// reach them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_squareradios);
		initUI();

		// The location lookup runs once per activity. If starting it throws, bLocation is set back
		// to null so onDestroy skips stopping it.
		if (bLocation == null) {
			bLocation = new BaiduLocation(this);
			LogUtil.Log("Map", "onCreate()==> new Baidu()");
			try {
				bLocation.GetCurrentCityName(getCityNameListener);
				bLocation.StartBaiduMapService();
			} catch (Exception e) {
				e.printStackTrace();
				LogUtil.Log("Map", "onCreate()==> new Baidu()==>Error()"
						+ e.getMessage());
				bLocation = null;
			}
		}

		// The controller is created before any lifecycle forwarding in onResume, onPause or
		// onDestroy uses it.
		ctlSquareRadios = new Ctl_SquareRadios(this);
		currPage = 1;
		initData();
	}

	/**
	 * Reloads whichever tab is selected. It unselects the button first so the load method's
	 * early-return guard passes. On first creation nothing is selected, so the featured tab is
	 * loaded.
	 */
	@Override
	protected void initData() {
		if (btnSelected != null) {
			if (btnSelected == btnFeature) {
				btnSelected.setSelected(false);
				btnSelected = null;
				loadFeatureRadios(false);
			} else if (btnSelected == btnLocal) {
				btnSelected.setSelected(false);
				btnSelected = null;
				loadLocalRadios(false);
			} else if (btnSelected == btnSubject) {
				btnSelected.setSelected(false);
				btnSelected = null;
				loadSubjectRadios();
			} else if (btnSelected == btnArea) {
				btnSelected.setSelected(false);
				btnSelected = null;
				loadAreaRadios();
			}
		} else {
			loadFeatureRadios(false);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		ctlSquareRadios.onActResume();
		// Invalidating a non-empty list makes every row redraw after returning to this screen.
		if(normalRadioAdapter != null) {
			if(normalRadioAdapter.getCount() > 0) {
				normalRadioAdapter.notifyDataSetInvalidated();
			}
		}
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		ctlSquareRadios.onActStop();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// If the location lookup already finished, its callback cleared bLocation, and only the
		// log line runs here.
		ctlSquareRadios.onActDestroy();
		if (bLocation != null) {
			LogUtil.Log("Map", "onDestroy()==> Destory Baidu");
			bLocation.StopBaiduMapService();
			bLocation.DestoryBaiduMapService();
		} else {
			LogUtil.Log("Map", "onDestroy()==> Baidu alway destory()");
		}
		super.onDestroy();
	}

	/**
	 * If categories are already loaded and one is selected, the list is emptied and page 1 of that
	 * category is requested directly. If there are categories but no selection, or none at all,
	 * the category list is fetched again instead.
	 */
	public void initLoadSubjectCategorys() {
		animShowSubjectCategory();
		if (categorySubjectAdapter.getCount() > 0) {
			enableHideCategoryBar = true;
			IItem selectItem = categorySubjectAdapter.getSelectRadioItem();
			if (selectItem != null) {
				AllRadiosThemeItem categoryItem = (AllRadiosThemeItem) selectItem;
				normalRadioAdapter.clearAllItems();
				// Detaching the adapter lets setAdapterToList attach it again once the new page
				// arrives.
				lvRadios.setAdapter(null);
				initLoadSubjectRadios(categoryItem.getTopicId(), "1", true);
				return;
			}
		}

		String userId = getIdentify();
		// getIdentify returning null stops the request and only shows a network toast.
		if (userId == null) {
			ShowToast("网络异常！");
		} else {
			String szUrl = String
					.format("http://api.radio.example/radio_phone/radiophone/radioTopicList.action?identify=%s&identifyType=%s&deviceType=%s",
							userId,
							UserAccount.getInstance(this).getIdentifyType(),
							"0");
			XMLType xmlType = XMLType.SQUARE_TOPIC_CATEGORY;
			LoadingInfo loadingInfo = new LoadingInfo(ResType.xml, szUrl,
					202, null, 1200000L, false);
			loadingInfo.mObject = xmlType;
			// The reply comes back to onCacheFetched under CACHE_SQUARE_SUBJECT_CATEGORY and fills
			// the subject gallery.
			initListData(CACHE_SQUARE_SUBJECT_CATEGORY, loadingInfo);
		}
	}

	/**
	 * Same flow as initLoadSubjectCategorys, but for zones, with its result arriving under
	 * CACHE_SQUARE_AREA_CATEGORY.
	 */
	public void initLoadAreaCategorys() {
		animShowAreaCategory();
		if (categoryAreaAdapter.getCount() > 0) {
			enableHideCategoryBar = true;
			IItem selectItem = categoryAreaAdapter.getSelectRadioItem();
			if (selectItem != null) {
				AllRadiosLocalItem categoryItem = (AllRadiosLocalItem) selectItem;
				normalRadioAdapter.clearAllItems();
				lvRadios.setAdapter(null);
				initLoadAreaRadios(categoryItem.getZoneId(), "1", true);
				return;
			}
		}

		String userId = getIdentify();
		if (userId == null) {
			ShowToast("网络异常！");
		} else {
			String szUrl = String.format(
					"http://api.radio.example/radio_phone/radiophone/radioZoneList.action?identify=%s&identifyType=%s&deviceType=%s",
					userId,
					UserAccount.getInstance(this).getIdentifyType(),
					"0");
			XMLType xmlType = XMLType.SQUARE_AREA_CATEGORY;
			LoadingInfo loadingInfo = new LoadingInfo(ResType.xml, szUrl,
					204, null, 1200000L, false);
			loadingInfo.mObject = xmlType;
			initListData(CACHE_SQUARE_AREA_CATEGORY, loadingInfo);
		}
	}

	public void initLoadLocalRadios(String cityName) {
		// Local results are not paged: each call replaces the whole list, and the reply handler
		// never sets currPage or the more item.
		normalRadioAdapter.clearAllItems();

		// This allows only one local request at a time. The flag is cleared by the 103 result
		// or failure callback, or when no request can be sent. The adapter is cleared before the
		// check, so a blocked call still
		// empties the list.
		if (isLocalLoading)
			return;
		isLocalLoading = true;

		String userId = getIdentify();
		if (userId == null) {
			ShowToast("网络异常！");
			HideLoadingDialog();
			showNetWorkView();
			isLocalLoading = false;
		} else {
			hideNoResultView();
			String szUrl = "";
			// An empty city name still sends a request, with an empty localName, and shows the
			// recommendation dialog instead of the local-list one.
			if (TextUtils.isEmpty(cityName)) {
				szUrl = String.format("http://api.radio.example/radio_phone/radiophone/radioLocalList.action?identify=%s&identifyType=%s&deviceType=%s&localName=%s",
						userId,
						UserAccount.getInstance(this).getIdentifyType(),
						"0", "");
				ShowLoadingDialog("加载推荐列表...");
				LogUtil.Log("Act_BelteVel", "加载网站推荐列表，获取本地城市失败");
			} else {
				try {
					szUrl = String.format("http://api.radio.example/radio_phone/radiophone/radioLocalList.action?identify=%s&identifyType=%s&deviceType=%s&localName=%s",
							userId, UserAccount.getInstance(this)
									.getIdentifyType(),
							"0",
							URLEncoder.encode(cityName, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				ShowLoadingDialog("加载本地电台列表...");
				LogUtil.Log("Act_BelteVel", "加载" + cityName + "城市电台列表");
			}
			XMLType xmlType = XMLType.NORMAL;
			LoadingInfo loadingInfo = new LoadingInfo(ResType.xml, szUrl,
					201, null, 1200000L, false);
			loadingInfo.mObject = xmlType;
			initListData(CACHE_SQUARE_LOCAL_LIST, loadingInfo);
		}
	}

	/**
	 * Requests one page of stations for a topic. This path has no loading flag; instead,
	 * subjectRequestId records the latest topic so replies for an older topic are dropped.
	 */
	public void initLoadSubjectRadios(String subjectId, String pageNo,
			boolean isShowLoadingBar) {
		String userId = getIdentify();
		if (userId == null) {
			ShowToast("网络异常！");
			HideLoadingDialog();
			showNetWorkView();
		} else {
			String enSubjectId = null;
			try {
				enSubjectId = URLEncoder.encode(subjectId, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			String szUrl = String.format(
					"http://api.radio.example/radio_phone/radiophone/radioCurrentProgramsList.action?identify=%s&identifyType=%s&deviceType=%s&topicId=%s&pageNo=%s",
					userId, UserAccount.getInstance(this).getIdentifyType(),
					"0", enSubjectId, pageNo);

			if (isShowLoadingBar) {
				ShowLoadingDialog("加载主题电台列表...");
			}
			hideNoResultView();
			LogUtil.Log("Act_BelteVel", subjectId + " =subject loading=>"
					+ szUrl);
			// A newer call overwrites this value. A reply still in flight for the earlier topic
			// then fails the id check in onCacheFetched and is ignored.
			subjectRequestId = subjectId;
			XMLType xmlType = XMLType.NORMAL;
			LoadingInfo loadingInfo = new LoadingInfo(ResType.xml, szUrl,
					203, null, 1200000L, false);
			loadingInfo.mObject = xmlType;
			initListData(CACHE_SQUARE_SUBJECT_LIST, loadingInfo);
		}
	}

	/**
	 * Zone counterpart of initLoadSubjectRadios. When there is no identify it hides the dialog but
	 * does not show the network view.
	 */
	public void initLoadAreaRadios(String areaId, String pageNo,
			boolean isShowLoadingBar) {
		String userId = getIdentify();
		if (userId == null) {
			ShowToast("网络异常！");
			HideLoadingDialog();
		} else {
			String enAreaId = null;
			try {
				enAreaId = URLEncoder.encode(areaId, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// The area gallery stays disabled while a zone page loads, so the selection cannot
			// change underneath the request. The result and failure paths re-enable it.
			galAreaCategory.setEnabled(false);
			String szUrl = String.format(
					"http://api.radio.example/radio_phone/radiophone/radioZoneCurrentProgramsList.action?identify=%s&identifyType=%s&deviceType=%s&zoneId=%s&pageNo=%s",
					userId, UserAccount.getInstance(this).getIdentifyType(),
					"0", enAreaId, pageNo);
			if (isShowLoadingBar) {
				ShowLoadingDialog("加载地区电台列表...");
			}
			hideNoResultView();
			LogUtil.Log("Act_BelteVel", areaId + " =area loading=>" + szUrl);
			// Compared with the category id in the reply, so that only the most recent zone's page
			// is shown.
			areaRequestId = areaId;
			XMLType xmlType = XMLType.NORMAL;
			LoadingInfo loadingInfo = new LoadingInfo(ResType.xml, szUrl,
					205, null, 1200000L, false);
			loadingInfo.mObject = xmlType;
			initListData(CACHE_SQUARE_AREA_LIST, loadingInfo);
		}
	}

	/**
	 * Page 1 empties the list; later pages are appended by setAdapterToList.
	 */
	public void initLoadFeatureRadios(int pageNo, boolean isShowLoadingBar) {
		// The list is cleared even when the flag below then blocks the request.
		if (pageNo == 1) {
			normalRadioAdapter.clearAllItems();
		}

		// This allows only one feature request at a time. The flag is cleared by the 117
		// result or failure callback, or when no request can be sent.
		if (isFeatureLoading)
			return;
		isFeatureLoading = true;

		String userId = getIdentify();
		if (userId == null) {
			ShowToast("网络异常！");
			HideLoadingDialog();
			isFeatureLoading = false;
		} else {
			String szUrl = String.format(
					"http://api.radio.example/radio_phone/radiophone/radioCharacteristicList.action?pageNo=%d&identify=%s&identifyType=%s&deviceType=%s",
					pageNo, getIdentify(),
					UserAccount.getInstance(this).getIdentifyType(),
					"0");
			if (isShowLoadingBar)
				ShowLoadingDialog("加载地区电台列表...");
			hideNoResultView();
			LogUtil.Log("Act_BelteVel", " Feature loading=>" + szUrl);
			XMLType xmlType = XMLType.NORMAL;
			LoadingInfo loadingInfo = new LoadingInfo(ResType.xml, szUrl,
					207, null, 1200000L, false);
			loadingInfo.mObject = xmlType;
			initListData(CACHE_SQUARE_FEATURE_LIST, loadingInfo);
		}
	}

	/**
	 * Releases whatever the failed request was holding: the loading flag or the disabled gallery.
	 * It also marks the more item as failed for the adapter, then hands off to the base class.
	 */
	@Override
	public void onCacheFailed(int notifyID, LoadingInfo loadingInfo,
			XMLError xmlError) {
		switch (notifyID) {
		case CACHE_SQUARE_LOCAL_LIST:
			isLocalLoading = false;
			normalRadioAdapter.MoreItemLoadError();
			// Clearing loadedCity means no city counts as loaded after a failure.
			loadedCity = null;
			break;
		case CACHE_SQUARE_SUBJECT_LIST:
			galSubjectCategory.setEnabled(true);
			normalRadioAdapter.MoreItemLoadError();
			break;
		case CACHE_SQUARE_AREA_LIST:
			galAreaCategory.setEnabled(true);
			normalRadioAdapter.MoreItemLoadError();
			break;
		case CACHE_SQUARE_FEATURE_LIST:
			isFeatureLoading = false;
			normalRadioAdapter.MoreItemLoadError();
			break;
		default:
			break;
		}
		ShowLog("onCacheFailed");
		super.onCacheFailed(notifyID, loadingInfo, xmlError);
	}

	/**
	 * Each list reply is applied only if its tab is still selected. Featured and local replies for
	 * another tab return before super.onCacheFetched runs. Subject and area replies that do not
	 * match break out instead, so super still runs for them.
	 */
	@Override
	public void onCacheFetched(int notifyID, LoadingInfo loadingInfo, Object obj) {
		ShowLog("onCacheFetched");
		XMLData xmlData = (XMLData) obj;
		switch (notifyID) {
		case CACHE_SQUARE_FEATURE_LIST:
			// The flag is cleared before the tab check, so even a dropped reply unblocks the next
			// featured request.
			isFeatureLoading = false;
			if (btnSelected == btnFeature) {
				if (xmlData instanceof XMLDataFactory.NormalRadioListData) {
					XMLDataFactory.NormalRadioListData mxmlData = (XMLDataFactory.NormalRadioListData) xmlData;
					// A next page above 1 enables the more item and stores the page for load-more.
					// For example, "3" sets currPage to 3. A value of "0" or "1" hides the more
					// item.
					int nextPage = Integer.parseInt(mxmlData.getNextpage());
					if (nextPage > 1) {
						currPage = nextPage;
						normalRadioAdapter.setHasMoreItem(true);
					} else {
						normalRadioAdapter.setHasMoreItem(false);
					}
					setAdapterToList(mxmlData.getItems());
					// The no-result view depends on the adapter's total, not on this page. An
					// empty page 2 after a full page 1 keeps the list visible.
					if (normalRadioAdapter.getItems().size() == 0) {
						showNoResultView();
					} else {
						hideNoResultView();
					}
				}
			} else {
				// another tab was chosen meanwhile; drop this result
				return;
			}
			break;
		case CACHE_SQUARE_LOCAL_LIST:
			isLocalLoading = false;
			if (btnSelected == btnLocal) {
				if (xmlData instanceof XMLDataFactory.NormalRadioListData) {
					XMLDataFactory.NormalRadioListData mxmlData = (XMLDataFactory.NormalRadioListData) xmlData;
					setAdapterToList(mxmlData.getItems());
					// Local checks the reply's own item count, since its list was cleared right
					// before the request.
					if (mxmlData.getItems().size() == 0) {
						showNoResultView();
					} else {
						hideNoResultView();
					}
				}
			} else {
				// another tab was chosen meanwhile; drop this result
				return;
			}
			break;
		case CACHE_SQUARE_SUBJECT_LIST:
			if (xmlData instanceof XMLDataFactory.NormalRadioListData) {
				XMLDataFactory.NormalRadioListData mxmlData = (XMLDataFactory.NormalRadioListData) xmlData;

				String loadedCatetgoryId = mxmlData.getCategoryId();
				LogUtil.Log("jgxjgx", "request subject id=>" + subjectRequestId
						+ "  but loaded=>" + loadedCatetgoryId);
				// Drops the reply if no topic was requested, if it belongs to a different topic
				// than the latest request, or if the subject tab is no longer active.
				if (subjectRequestId == null
						|| !subjectRequestId.equals(loadedCatetgoryId)
						|| btnSelected != btnSubject) {
					break;
				}

				int nextPage = Integer.parseInt(mxmlData.getNextpage());
				if (nextPage > 1) {
					currPage = nextPage;
					normalRadioAdapter.setHasMoreItem(true);
				} else {
					normalRadioAdapter.setHasMoreItem(false);
				}

				setAdapterToList(mxmlData.getItems());
				if (normalRadioAdapter.getItems().size() == 0) {
					showNoResultView();
				} else {
					hideNoResultView();
				}
			}
			break;
		case CACHE_SQUARE_AREA_LIST:
			// Re-enabled before the stale check, so the gallery comes back even for a dropped
			// reply.
			galAreaCategory.setEnabled(true);
			if (xmlData instanceof XMLDataFactory.NormalRadioListData) {
				XMLDataFactory.NormalRadioListData mxmlData = (XMLDataFactory.NormalRadioListData) xmlData;

				String loadedCatetgoryId = mxmlData.getCategoryId();
				LogUtil.Log("jgxjgx", "request area id=>" + areaRequestId
						+ "  but loaded=>" + loadedCatetgoryId);
				if (areaRequestId == null
						|| !areaRequestId.equals(loadedCatetgoryId)
						|| btnSelected != btnArea) {
					break;
				}
				// If the next page is missing or not a number, it stays at -1 and is treated as
				// having no more pages.
				int nextPage = -1;
				try {
					nextPage = Integer.parseInt(mxmlData.getNextpage());
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (nextPage > 1) {
					currPage = nextPage;
					normalRadioAdapter.setHasMoreItem(true);
				} else {
					normalRadioAdapter.setHasMoreItem(false);
				}

				setAdapterToList(mxmlData.getItems());
				if (normalRadioAdapter.getItems().size() == 0) {
					showNoResultView();// 没数据时，显示
				} else {
					hideNoResultView();
				}
			}
			break;
		case CACHE_SQUARE_SUBJECT_CATEGORY:
			if (xmlData instanceof XMLDataFactory.AllRadiosThemeListData) {
				// Once categories exist, dragging the category bar is allowed again.
				enableHideCategoryBar = true;
				XMLDataFactory.AllRadiosThemeListData mxmlData = (XMLDataFactory.AllRadiosThemeListData) xmlData;
				// Passing the list to the gallery triggers a selection, and that selection
				// requests the first category's stations.
				onUpdateSubjectCategoryList((ArrayList) mxmlData.getItems());
			}
			break;
		case CACHE_SQUARE_AREA_CATEGORY:
			if (xmlData instanceof XMLDataFactory.AllRadiosLocalListData) {
				enableHideCategoryBar = true;
				XMLDataFactory.AllRadiosLocalListData mxmlData = (XMLDataFactory.AllRadiosLocalListData) xmlData;
				onUpdateAreaCategoryList((ArrayList) mxmlData.getItems());
			}
			break;
		default:
			break;
		}
		super.onCacheFetched(notifyID, loadingInfo, obj);
	}

	/**
	 * Appends rather than replaces, so callers clear the adapter first for page 1. The adapter is
	 * attached again when a tab or category switch has detached it. The list is hidden during the
	 * update and shown again afterwards.
	 */
	private void setAdapterToList(ArrayList<IItem> items) {
		lvRadios.setVisibility(View.INVISIBLE);
		normalRadioAdapter.addItems(items);
		if (lvRadios.getAdapter() == null)
			lvRadios.setAdapter(normalRadioAdapter);
		normalRadioAdapter.notifyDataSetChanged();
		lvRadios.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		// Each case records a click statistic and acts only when the tab changes. It detaches the
		// list, resets currPage to 1 and calls the tab's load method.
		switch (v.getId()) {
		case R.id.square_featurebtn:
			StatUtil.clickFuncStat(this, 12);
			if (currentTag != TAG_FEATURE) {
				currentTag = TAG_FEATURE;
				lvRadios.setAdapter(null);
				currPage = 1;
				loadFeatureRadios(true);
			}
			break;
		case R.id.square_localbtn:
			StatUtil.clickFuncStat(this, 13);
			if (currentTag != TAG_LOCAL) {
				currentTag = TAG_LOCAL;
				lvRadios.setAdapter(null);
				currPage = 1;
				loadLocalRadios(true);
			}
			break;
		case R.id.square_subjectbtn:
			StatUtil.clickFuncStat(this, 14);
			if (currentTag != TAG_SUBJECT) {
				currentTag = TAG_SUBJECT;
				lvRadios.setAdapter(null);
				currPage = 1;
				loadSubjectRadios();
			}
			break;
		case R.id.square_areabtn:
			StatUtil.clickFuncStat(this, 15);
			if (currentTag != TAG_AREA) {
				currentTag = TAG_AREA;
				currPage = 1;
				lvRadios.setAdapter(null);
				loadAreaRadios();
			}
			break;
		default:
			break;
		}
	}

	private AdapterView.OnItemSelectedListener subjectCategoryItemSelectedListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// The position is stored before reading the item, because getSelectRadioItem resolves
			// it from that stored index.
			categorySubjectAdapter.setSelectIndex(position);

			AllRadiosThemeItem subjectSelectItem = (AllRadiosThemeItem) categorySubjectAdapter
					.getSelectRadioItem();
			if (subjectSelectItem != null) {
				LogUtil.Log("Act_BelteVel", "subjectSelectItem=>"
						+ subjectSelectItem.getTopicName());
				// Clears the previous category's stations and pages, then requests page 1 with the
				// dialog shown.
				normalRadioAdapter.clearAllItems();
				lvRadios.setAdapter(null);
				currPage = 1;
				initLoadSubjectRadios(subjectSelectItem.getTopicId(), "1", true);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			// With index -1, getSelectRadioItem is what the subject load paths check against null
			// before requesting.
			categorySubjectAdapter.setSelectIndex(-1);
		}
	};

	private AdapterView.OnItemSelectedListener areaCategoryItemSelectedListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			categoryAreaAdapter.setSelectIndex(position);

			AllRadiosLocalItem areaSelectItem = (AllRadiosLocalItem) categoryAreaAdapter
					.getSelectRadioItem();
			if (areaSelectItem != null) {
				LogUtil.Log("Act_BelteVel", "areaSelectItem=>"
						+ areaSelectItem.getZoneName());
				normalRadioAdapter.clearAllItems();
				lvRadios.setAdapter(null);
				currPage = 1;
				initLoadAreaRadios(areaSelectItem.getZoneId(), "1", true);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			categoryAreaAdapter.setSelectIndex(-1);
		}
	};

	public void onUpdateSubjectCategoryList(ArrayList items) {
		categorySubjectAdapter.setItems(items);
		if (items != null) {
			galSubjectCategory.setAdapter(categorySubjectAdapter);
			// Starts far from the gallery's first position at a multiple of the item count. For
			// example, 5 items gives 15,000,000. Setting the selection fires onItemSelected, which
			// loads stations.
			galSubjectCategory.setSelection(3000000 * items.size());
		}
	}

	/**
	 * The latest requested topic and zone ids. They are null until the first request, and the
	 * reply handler then drops everything.
	 */
	private String subjectRequestId = null;
	private String areaRequestId = null;

	public void onUpdateAreaCategoryList(ArrayList items) {
		categoryAreaAdapter.setItems(items);
		if (items != null) {
			galAreaCategory.setAdapter(categoryAreaAdapter);
			galAreaCategory.setSelection(3000000 * items.size());
		}
	}

	private String loadedCity = null;
	/**
	 * Single-flight guards for the local and featured requests. They are set before sending, and
	 * cleared by the reply, by a failure, or by a missing identify.
	 */
	private boolean isLocalLoading = false;
	private boolean isFeatureLoading = false;

	// ///////////////////////////////////////////////////
	// BaiduMap location
	// ///////////////////////////////////////////////////
	public BaiduLocation bLocation = null;

	/**
	 * The location result is used once. On both success and failure the service is stopped and
	 * destroyed, and bLocation is set to null so onDestroy does not stop it again.
	 */
	private BaiduLocation.OnGetAddrInfoListener getCityNameListener = new BaiduLocation.OnGetAddrInfoListener() {
		@Override
		public void onGetAddrResultSuccess(String province, String city,
				String district, String address) {
			if (city != null) {
				// Drops the last character of the reported city before comparing it. For example,
				// a three-character name becomes two characters.
				String sCityName = city.substring(0, city.length() - 1);
				String oldCityName = AppConfiger.getInstance(
						Act_SquareRadios.this).getmLocalCity();
				// Only a changed city is saved. The local list is reloaded only when the local tab
				// is currently showing.
				if (!sCityName.equals(oldCityName)) {
					if (btnSelected != null && btnSelected == btnLocal) {
						initLoadLocalRadios(sCityName);
						loadedCity = sCityName;
					}
					AppConfiger.getInstance(Act_SquareRadios.this)
							.setmLocalCity(sCityName);
				}
				ShowLog(province + " get city is " + city);
				LogUtil.Log("Map", "onGetAddrResultSuccess()==> getLocation Success()");
			}
			bLocation.StopBaiduMapService();
			bLocation.DestoryBaiduMapService();
			bLocation = null;
		}

		@Override
		public void OnGetAddrResultFailed(int error) {
			ShowLog("获取城市名称出错：" + error);
			LogUtil.Log("Map", "onGetAddrResultSuccess()==> getLocation Failed()");
			bLocation.StopBaiduMapService();
			bLocation.DestoryBaiduMapService();
			bLocation = null;
		}
	};
	// ///////////////////////////////////////////////////
	// BaiduMap location END
	// ///////////////////////////////////////////////////
	
	LinearLayout categoryLayout = null;
	LinearLayout.LayoutParams categorylparams = null;
	/**
	 * Allows the touch listener to move the category bar. It is off on the featured and local
	 * tabs.
	 */
	private boolean enableHideCategoryBar = true;
	/**
	 * Height of the category bar, measured at each touch-down. A top margin of -dropViewHeight
	 * hides the bar fully; 0 shows it fully.
	 */
	private int dropViewHeight = 0;
	private float touchDownY = 0;
	private float touchMoveY = 0;

	private void moveDropLayoutByMoveY(float touchMoveY) {
		float touchDelayY = touchMoveY - touchDownY;
		int topMarginVal = categorylparams.topMargin + (int) touchDelayY;
		if (topMarginVal > -dropViewHeight) {
			if (topMarginVal > dropViewHeight * 2) {
				topMarginVal = dropViewHeight * 2;
			}
			modifyDropLayout(topMarginVal);
		}
	}

	/**
	 * Writes the new margin and asks the parent to lay the bar out again. While the bar has no
	 * parent, only the params value changes.
	 */
	private void modifyDropLayout(int topMargin) {
		categorylparams.topMargin = topMargin;
		if(categoryLayout.getParent()!=null) {
			((ViewGroup) categoryLayout.getParent()).updateViewLayout(
					categoryLayout, categorylparams);
		}
	}

	/**
	 * On finger-up, clamps the margin into the range from -dropViewHeight to 0. For example, with
	 * height 120, a margin of 30 becomes 0 and -150 becomes -120. Values in between are left as
	 * they are.
	 */
	private void resetDropLayout() {
		if (categorylparams.topMargin > 0) {
			modifyDropLayout(0);
		} else if (categorylparams.topMargin < -dropViewHeight) {
			modifyDropLayout(-dropViewHeight);
		}
	}

	/**
	 * True when the list has no children, or when its first visible child sits at top 0, meaning
	 * the list is not scrolled partway into a row.
	 */
	private boolean isListViewTopItemReset() {
		boolean isReset = true;
		if (lvRadios != null && lvRadios.getChildCount() > 0) {
			int itemTop = lvRadios.getChildAt(0).getTop();
			if (itemTop != 0)
				isReset = false;
		}
		return isReset;
	}

	private View.OnTouchListener lvTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (enableHideCategoryBar) {
					// Raw screen Y is used so that moving the bar does not shift the reference
					// point the way view-relative Y would.
					touchDownY = event.getRawY();
					if (categoryLayout != null) {
						dropViewHeight = categoryLayout.getHeight();
						LogUtil.Log("drap", "onDown ==> Height=>" + dropViewHeight);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				resetDropLayout();
				break;
			case MotionEvent.ACTION_MOVE:
				if (enableHideCategoryBar) {
					touchMoveY = event.getRawY();
					// A downward drag reveals the bar only when it is partly hidden and the list
					// sits at its top. touchDownY then moves to the current point.
					if (touchMoveY - touchDownY > 0) {
						if (categorylparams.topMargin >= 0) {
							LogUtil.Log("drap",
									"onMove ==> downMove==allshow,don't down=>"
											+ touchMoveY);
							break;
						} else {
							LogUtil.Log("drap",
									"onMove ==> downMove==continue down=>"
											+ touchMoveY);
							if (isListViewTopItemReset()) {
								modifyDropLayout(0);
								touchDownY = touchMoveY;
							}
						}
					} else {
						if (categorylparams.topMargin <= -dropViewHeight) {
							LogUtil.Log("drap", "onMove ==> UpMove==all hide =>"
									+ touchMoveY);
						} else {
							if (lvRadios.getChildCount() > 0) {
								// An upward drag hides the bar in one step once the first row has
								// scrolled above the list's top. The start point is reset so later
								// moves are measured from here.
								if (lvRadios.getChildAt(0).getTop() < 0) {
									LogUtil.Log("drap",
											"onMove ==> UpMove==contin=>"
													+ touchMoveY);
									if(categorylparams.topMargin!=-dropViewHeight){
										modifyDropLayout(-dropViewHeight);
										touchDownY = touchMoveY;
									}
								}
							}
						}
					}
					break;
				}
				break;
			default:
				break;
			}
			// Returning false leaves the event to the list, so scrolling and item clicks keep
			// working alongside the bar movement.
			return false;
		}
	};
}
