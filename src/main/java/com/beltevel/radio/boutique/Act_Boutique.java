/*
 * Shows the boutique home screen. It is an expandable list of three groups that stay open, with a
 * header carousel of slide images above them. Both load paths send the same XML home request to
 * initListData under CACHE_HOME_BOUTIQUELIST. onCacheFetched fills the carousel adapter and the
 * group adapter, and onCacheFailed hides the list only if nothing was ever shown. The inherited
 * isLoading flag is set by both load paths and cleared by both callbacks, so a second request is
 * not started while one is pending. Icon-load notifications and a periodic background reload both
 * go through mScrollHandler, which holds back child-row redraws while the user scrolls.
 */
package com.beltevel.radio.boutique;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.beltevel.frameworks.cache.LoadingInfo;
import com.beltevel.frameworks.cache.ResType;
import com.beltevel.frameworks.core.Act_BelteVel;
import com.beltevel.frameworks.utility.DeviceUtil;
import com.beltevel.frameworks.utility.IconCache;
import com.beltevel.frameworks.utility.LogUtil;
import com.beltevel.frameworks.xmldata.XMLData;
import com.beltevel.frameworks.xmldata.XMLDataFactory;
import com.beltevel.frameworks.xmldata.XMLError;
import com.beltevel.frameworks.xmldata.XMLType;
import com.beltevel.radio.R;
import com.beltevel.radio.useraccount.UserAccount;
import com.beltevel.radio.widget.CircleFlowIndicatorTwo;
import com.beltevel.radio.widget.ViewFlowTwo;
import com.umeng.analytics.MobclickAgent;

/**
 * 精品
 */
public class Act_Boutique extends Act_BelteVel {
	
	private static final String TAG="Act_Boutique";
	/**
	 * Message code for the periodic background reload. onStart posts it, onStop removes it, and
	 * the handler re-posts it every 1200000 ms (20 minutes) after each run.
	 */
	private static final int MSG_FORCE_REFERSH = 2883;
	/**
	 * True while the list is being dragged or flung. It is written by listScrollListener and read
	 * by mScrollHandler to put off child redraws.
	 */
	private boolean mInScroll;
	
	private View headerViewLayout = null;
	private ViewFlowTwo hotImageFlow = null;
	private ExpandableListView 		exListView 			= null;
	private Adapter_ExpandBoutiqueList 		exGroupAdapter 		= null;
	private Adapter_HotViewFlow hotFlowAdapter=null;
	
	/**
	 * Each successful icon load restarts a 100 ms countdown on message 3, so a burst of loads
	 * gives a single redraw. Failed loads trigger nothing.
	 */
	protected final IconCache.LoadDataObserver mIconNotifyObserver = new IconCache.LoadDataObserver() {
		public void dataLoaded(final String uri, final boolean success) {
			if (success) {
				mScrollHandler.removeMessages(3);
				mScrollHandler.sendEmptyMessageDelayed(3, 100);
			}
		}
	};
	
	protected final Handler mScrollHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// While scrolling, message 3 re-posts itself every 100 ms until the list goes idle,
			// and only then refreshes the child rows. The carousel adapter is refreshed on every
			// pass whatever the scroll state.
			case 3:
				if (mInScroll) {
					removeMessages(3);
					sendEmptyMessageDelayed(3, 100);
				} else {
					if(exGroupAdapter!=null){
						exGroupAdapter.notifyChildDataSetChanged();
					}
				}
				if(hotFlowAdapter!=null){
					hotFlowAdapter.notifyDataSetChanged();
				}
				break;
				case MSG_FORCE_REFERSH:
					// The reload is skipped if a load is already pending, but the timer is
					// re-armed either way, so it keeps running as long as the activity stays
					// started.
					backLoadBoutiquePodcasts();
					sendEmptyMessageDelayed(MSG_FORCE_REFERSH, 1200000);
					break;
			default:
				break;
			}
		}
	};
	
	private AbsListView.OnScrollListener listScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Any state other than idle, whether touch scroll or fling, counts as scrolling.
			if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				mInScroll = true;
			} else {
				mInScroll = false;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// no used!!
		}
	};
	
	private void initUI() {
		exListView = (ExpandableListView) findViewById(R.id.boutique_listview);
		exListView.setOnScrollListener(listScrollListener);
		exListView.setGroupIndicator(null); //取消自带的箭头图标
		// Returning true consumes group clicks, so the groups expanded in onCreate can never be
		// collapsed.
		exListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				return true;///不允许点击展开收起列表组
			}
		});
		
		LayoutInflater layoutInflater=(LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The carousel and its indicator live in a header view. The header is added here, before
		// onCreate calls setAdapter.
		headerViewLayout=layoutInflater.inflate(R.layout.merge_flowimage, null);
		hotImageFlow=(ViewFlowTwo)headerViewLayout.findViewById(R.id.viewflow_flow);
		CircleFlowIndicatorTwo indicator=(CircleFlowIndicatorTwo)headerViewLayout.findViewById(R.id.viewflow_indic);
		hotImageFlow.setFlowIndicator(indicator);
		
		exListView.addHeaderView(headerViewLayout);
	}
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.Log(TAG, "onCreate ========>>>>>>>>>>>>"+TAG);
		setContentView(R.layout.act_boutique);
		initUI();
		exGroupAdapter = new Adapter_ExpandBoutiqueList(this, mIconNotifyObserver);
		exListView.setAdapter(exGroupAdapter);// expand栏目目录
		// Expands groups 0 to 2, matching the three categories of the adapter. Each group holds
		// one child row.
		exListView.expandGroup(0);exListView.expandGroup(1);exListView.expandGroup(2);
		hotFlowAdapter=new Adapter_HotViewFlow(this,mIconNotifyObserver);
		// Screen width is handed to the carousel adapter as the display width for slide images.
		hotFlowAdapter.imgDisplayWidth = DeviceUtil.getScreenWidth(this);
		initData();
		registerMediaButtonReceiver();
		registerHeadsetPlugReceiver();
	}

	@Override
	protected void onResume() {
		// The carousel adapter stays null until the first successful fetch, so the auto-flow timer
		// is only resumed or paused once the carousel exists.
		if(hotImageFlow.getAdapter()!=null)
			hotImageFlow.continueAutoFlowTimer();//周期切换
		super.onResume();
		LogUtil.Log(TAG, "==="+"onResume"+"==");
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		LogUtil.Log(TAG, "==="+"onPause"+"==");
		MobclickAgent.onPause(this);
	}
	
	@Override
    protected void onNewIntent(Intent intent) { //为重新打开该界面
		super.onNewIntent(intent);
    }
	
	@Override
	protected void onRestart() {
		LogUtil.Log(TAG, "==="+"onRestart"+"==");
		super.onRestart();
	}
	
	@Override
	protected void onStart() {
		LogUtil.Log(TAG, "==="+"onStart"+"==");
		// The first background reload fires 20 minutes after the screen becomes visible. The
		// handler re-arms it after that.
		mScrollHandler.sendEmptyMessageDelayed(MSG_FORCE_REFERSH, 1200000);
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		if(hotImageFlow.getAdapter()!=null)
			hotImageFlow.pauseAutoFlowTimer();
		LogUtil.Log(TAG, "==="+"onStop"+"==");
		// Stops the periodic reload while the activity is not visible. onStart posts it again.
		mScrollHandler.removeMessages(MSG_FORCE_REFERSH);
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {	
		super.onDestroy();
	}
	
	@Override
	protected void initData() {		
		super.initData();
		initBoutiquePodcasts(false);
	}
	
	/**
	 * needRefersh becomes the last LoadingInfo argument, and initData passes false. Unlike
	 * backLoadBoutiquePodcasts, this path shows a loading dialog.
	 */
	private void initBoutiquePodcasts(boolean needRefersh){
		if(isLoading){
			LogUtil.Log(TAG, "initBoutiquePodcasts() ==> but isloading==true so return");
			return;
		}
		isLoading = true;
		String userId=getIdentify();
		// The user is identified by getIdentify() and the account's identify type, and deviceType
		// is always "0".
		String szUrl = String.format("http://phone.radio.example/radio_phone/radiophone/homeData.action?identify=%s&identifyType=%s&deviceType=%s", userId,UserAccount.getInstance(this).getIdentifyType(),"0");
		ShowLoadingDialog("加载精品播客内容列表...");
		XMLType xmlType = XMLType.HOME;
		LoadingInfo loadingInfo = new LoadingInfo(ResType.xml, szUrl, 219, null,7200000L, needRefersh);
		loadingInfo.mObject = xmlType;
		initListData(CACHE_HOME_BOUTIQUELIST, loadingInfo);
		LogUtil.Log(TAG, "initBoutiquePodcasts() ==> Starting");
	}
	
	/**
	 * Sends the same request as initBoutiquePodcasts, but shows no dialog and always passes true
	 * as the last LoadingInfo argument. It is driven by MSG_FORCE_REFERSH.
	 */
	private void backLoadBoutiquePodcasts(){
		if(isLoading){
			LogUtil.Log(TAG, "initBoutiquePodcasts() ==> but isloading==true so return");
			return;
		}
		isLoading = true;
		String userId=getIdentify();
		String szUrl = String.format("http://phone.radio.example/radio_phone/radiophone/homeData.action?identify=%s&identifyType=%s&deviceType=%s", userId,UserAccount.getInstance(this).getIdentifyType(),"0");
		XMLType xmlType = XMLType.HOME;
		LoadingInfo loadingInfo = new LoadingInfo(ResType.xml, szUrl, 219, null,7200000L, true);
		loadingInfo.mObject = xmlType;
		initListData(CACHE_HOME_BOUTIQUELIST, loadingInfo);
		LogUtil.Log(TAG, "backLoadBoutiquePodcasts() ==> Starting");
	}
	
	@Override
	public void onCacheFailed(int notifyID, LoadingInfo loadingInfo,XMLError xmlError) {
				switch (notifyID) {
				case CACHE_HOME_BOUTIQUELIST:
					// The list is hidden only when no data has ever been shown, because the
					// carousel adapter is still unset. After one success, a failed reload leaves
					// the old content visible. Clearing isLoading lets the next attempt run.
					if(hotImageFlow.getAdapter()==null)
						exListView.setVisibility(View.GONE);
					isLoading = false;
					break;
				default:
					break;
				}

		super.onCacheFailed(notifyID, loadingInfo,xmlError);
	}
	
	@Override
	public void onCacheFetched(int notifyID, LoadingInfo loadingInfo, Object obj) {
		XMLData xmlData = (XMLData)obj;
				switch (notifyID) {
				case CACHE_HOME_BOUTIQUELIST:
					if (xmlData instanceof XMLDataFactory.HomeListData) {
						XMLDataFactory.HomeListData mxmlData = (XMLDataFactory.HomeListData) xmlData;
						// On the first success the carousel is set up once: adapter, side buffer
						// of 5, a starting selection at slide count × 10000 (4 slides gives 40000,
						// a multiple of the count), then the auto-flow timer.
						if(hotImageFlow.getAdapter()==null){
							hotFlowAdapter.setList(mxmlData.getmSlideItems());
							hotImageFlow.setAdapter(hotFlowAdapter);
							hotImageFlow.setmSideBuffer(5);
							hotImageFlow.setSelection(hotFlowAdapter.getListSize()*10000);
							hotImageFlow.startAutoFlowTimer();
						}else{
							// Later fetches only swap the slide list. The adapter and timer are
							// already in place.
							hotFlowAdapter.setList(mxmlData.getmSlideItems());
						}
							// The three child lists and the three group IDs go to the group
							// adapter. An empty ID keeps the one already stored.
							exGroupAdapter.setNewList(mxmlData.getmNewItems());
							exGroupAdapter.setRecommendList(mxmlData.getmRecommendationItems());
							exGroupAdapter.setClickRankList(mxmlData.getmTheChartsItems());
							exGroupAdapter.setNewID(mxmlData.getNewID());
							exGroupAdapter.setRecommendID(mxmlData.getRecommendID());
							exGroupAdapter.setTheChartsID(mxmlData.getTheChartsID());
						exListView.setVisibility(View.VISIBLE);
					}
					// isLoading is cleared even when the result is not HomeListData, so an
					// unexpected type cannot block later loads.
					isLoading = false;
					break;
				default:
					break;
				}
		
		super.onCacheFetched(notifyID, loadingInfo, obj);
	}
}
