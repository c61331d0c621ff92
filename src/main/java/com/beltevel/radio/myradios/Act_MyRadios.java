/*
 * Shows two tabs chosen by currentTag: listening history in a ListView and favourite ("我喜欢")
 * radios in a GridView. initData builds the request for the active tab, and initLoadData passes it
 * to the inherited cache loader under one of two notify IDs. onCacheFetched and onCacheFailed then
 * fill the matching adapter or show the empty view, passing a reply meant for a tab that is no
 * longer shown only to super. A tap builds a Radio for Doc_Player. A long press on a favourite
 * offers play or cancel, and cancel runs CancelCollectInfo off the UI thread and finishes through
 * mCancelHandler.
 */
package com.beltevel.radio.myradios;

import android.app.ProgressDialog;
import android.content.DialogInterface;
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
import android.widget.TextView;

import com.beltevel.frameworks.cache.LoadingInfo;
import com.beltevel.frameworks.cache.ResType;
import com.beltevel.frameworks.consts.UIConstants;
import com.beltevel.frameworks.core.AbsAdapter;
import com.beltevel.frameworks.core.Act_BelteVel;
import com.beltevel.frameworks.data.IItem;
import com.beltevel.frameworks.utility.CustomProgressUtils;
import com.beltevel.frameworks.utility.GetXmlUtil;
import com.beltevel.frameworks.utility.IconCache;
import com.beltevel.frameworks.utility.StatUtil;
import com.beltevel.frameworks.xmldata.XMLData;
import com.beltevel.frameworks.xmldata.XMLDataFactory;
import com.beltevel.frameworks.xmldata.XMLError;
import com.beltevel.frameworks.xmldata.XMLType;
import com.beltevel.radio.R;
import com.beltevel.radio.adapter.MyRadiosHistoryAdapter;
import com.beltevel.radio.adapter.NormalRadioAdapter;
import com.beltevel.radio.bean.Radio;
import com.beltevel.radio.data.MyRadioHistoryItem;
import com.beltevel.radio.data.NormalRadiosListItem;
import com.beltevel.radio.player.Doc_Player;
import com.beltevel.radio.useraccount.UserAccount;
import com.beltevel.radio.xmlhandler.LoginOrRegisterXmlHandler;
import com.umeng.analytics.MobclickAgent;

/**
 * 收藏历史界面 <br>
 * 包括电台收藏列表(hdRadioAdapter) <br>
 * 和收听历史(MyRadiosHistoryAdapter)
 */
public class Act_MyRadios extends Act_BelteVel implements UIConstants,
		View.OnClickListener {
	/** 当前状态的标记 */
	private int currentTag = 1;
	/** 收听历史的状态标记 */
	private final static int TAG_HISTORY = 1;
	/** 我的收藏(我喜欢)的状态标记 */
	private final static int TAG_MYLOVE = 2;
	/** 判断是否是第一次进入该界面 */
	private boolean isFirst = true;
	/** 收听历史和我喜欢tab绑定的view */
	private TextView listenHistoryImg, myLoveImg;
	/** 收听历史的适配器对象 */
	private MyRadiosHistoryAdapter myRadiosHistoryAdapter;
	/** 我喜欢的电台列表的适配器对象 */
	private NormalRadioAdapter hdRadioAdapter;
	
	private ListView lvHistory;
	private GridView gridView;
	
	/**
	 * Set while either list is scrolling or running its layout animation; mScrollHandler keeps
	 * postponing icon-driven adapter refreshes until it is false again.
	 */
	private boolean mInScroll;
	
	/** 取消收藏过程中的等待对话框 */
	private ProgressDialog mProgressDialog = null;
	/** "取消收藏"的线程 */
	private CancelCollectInfo mCancelCollectInfo = null;
	
	/** 保存控制器 */
	private Ctl_MyRadios ctl_MyRadios;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_myradios);
		initUI();
	}

	private void initUI() {
		listenHistoryImg = (TextView) findViewById(R.id.myradios_listenhistory_btn);
		myLoveImg = (TextView) findViewById(R.id.myradios_mylove_btn);
		listenHistoryImg.setOnClickListener(this);
		myLoveImg.setOnClickListener(this);
		
		mInScroll = false;
		
		hdRadioAdapter = new NormalRadioAdapter(Act_MyRadios.this,
				mIconNotifyObserver);
		hdRadioAdapter.setAutoLoadMore(false);
		hdRadioAdapter.setType(0);
		// Load-more on the favourites grid calls initData, which requests page currPage as set
		// from the previous reply's next-page value.
		hdRadioAdapter
				.setmLoadMoreItemListener(new AbsAdapter.OnLoadMoreItemListener() {

					@Override
					public void startLoadMoreItem(AbsAdapter adapter,
							boolean bUserTrigger, int pos) {
						initData();
					}
				});
		
		myRadiosHistoryAdapter = new MyRadiosHistoryAdapter(
				Act_MyRadios.this, mIconNotifyObserver, false);
		myRadiosHistoryAdapter.setAutoLoadMore(false);
		myRadiosHistoryAdapter.setType(2);
		
		lvHistory = (ListView) findViewById(R.id.myradios_listview);
		lvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Both lists share this activity, so a history tap only plays while the history
				// tab is the active one.
				if (currentTag == TAG_HISTORY) {
					// 播放收听历史中的电台
					IItem mIItem = (IItem) myRadiosHistoryAdapter.getItem(position);
					if (mIItem instanceof MyRadioHistoryItem) {
						MyRadioHistoryItem item = (MyRadioHistoryItem) mIItem;
						// The Radio is rebuilt field by field from the history row, and its
						// collect flag is forced to "0" whatever the radio's real favourite state
						// is.
						Radio radio = new Radio();
						radio.setId(item.getRadioId());
						radio.setOriUrl(item.getRadioUrl());
						radio.setUrl_32(item.getRadioUrl_32());
						radio.setUrl_64(item.getRadioUrl_64());
						radio.setUrl_HD(item.getRadioUrl_HD());
						radio.setIsHD(item.getIsHD());
						radio.setIcon(item.getIconUrl());
						radio.setCollect("0");
						radio.setTitle(item.getRadioName());
						// playRadio runs before the player screen is opened, so that screen opens
						// on the radio just started.
						Doc_Player.getInstance(getApplicationContext()).playRadio(radio);
						Doc_Player.getInstance(getApplicationContext()).gotoPlayerActivity(Act_MyRadios.this, radio);
					}
				}
			}
		});
		
		lvHistory.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Any non-idle state, whether touch scrolling or fling, counts as scrolling.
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
		// A layout animation also counts as scrolling, so icon refreshes wait until it ends.
		lvHistory.setLayoutAnimationListener(new Animation.AnimationListener() {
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
		
		gridView = (GridView) findViewById(R.id.myradios_gridview);
		gridView.setLayoutAnimationListener(new Animation.AnimationListener() {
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
		
		
		gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// 我喜欢电台列表中，
				if (TAG_MYLOVE == currentTag) {
					final CustomProgressUtils customProgressUtils = new CustomProgressUtils(
							Act_MyRadios.this);
					View.OnClickListener deleteClClickListener = new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// 删除我喜欢（取消收藏操作）
							NormalRadiosListItem item = (NormalRadiosListItem) hdRadioAdapter
									.getItem(position);
							// The adapter's "more" placeholder row is not a radio and is never
							// sent for cancelling.
							if (item != null
									&& item != hdRadioAdapter.getMoreItem()) {
								// A new task is made for each cancel because an AsyncTask can only
								// be executed once; showCancelWaiting does nothing unless this
								// field is set.
								mCancelCollectInfo = new CancelCollectInfo();
								showCancelWaiting(item);
							}
							// 提交完成数据后，把播放器内容设置
							Radio radio = Doc_Player.getInstance(Act_MyRadios.this).getCurRadio();
							if (radio != null) {
								if (radio.getId() != null
										&& radio.getId()
												.equals(item.getRadioId())) {
									Doc_Player.getInstance(Act_MyRadios.this).getCurRadio()
											.setCollect("0");
								}
							}
							customProgressUtils.hideLoadingDialog();
						}
					};
					// 立即播放
					View.OnClickListener playClickListener = new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// 播放长按指定的电台
							NormalRadiosListItem item = (NormalRadiosListItem) hdRadioAdapter
									.getItem(position);
							if (item != null
									&& item != hdRadioAdapter.getMoreItem()) {
								Radio radio = NormalItemToRadio(item);
								Doc_Player.getInstance(getApplicationContext()).playRadio(radio);
								Doc_Player.getInstance(getApplicationContext()).gotoPlayerActivity(Act_MyRadios.this, radio);
							}
							customProgressUtils.hideLoadingDialog();
						}
					};

					customProgressUtils.showOnItemLongClickDialog("操作",
							deleteClClickListener, playClickListener);
				}
				// Returning true consumes the long press on either tab, so no item click follows
				// it.
				return true;
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (currentTag == TAG_MYLOVE) {
					NormalRadiosListItem item = (NormalRadiosListItem) hdRadioAdapter
							.getItem(position);
					// Single taps on the favourites grid play at once, skipping the "more"
					// placeholder row.
					if (item != null && item != hdRadioAdapter.getMoreItem()) {
						Radio radio = NormalItemToRadio(item);
						Doc_Player.getInstance(getApplicationContext()).playRadio(radio);
						Doc_Player.getInstance(getApplicationContext()).gotoPlayerActivity(Act_MyRadios.this, radio);
					}
				}
			}
		});
		
		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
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
		
		ctl_MyRadios = new Ctl_MyRadios(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Any empty-result view from an earlier visit is hidden before the lists are checked
		// again.
		hideNoResultView();
		// 判断tag来区分是否是收听历史
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			int mCurrTag = bundle.getInt("currentTag");
			if (mCurrTag != 0) {
				currentTag = mCurrTag;
			}
		}
		// Data is requested only when the active tab's adapter is empty, so coming back to the
		// screen keeps the rows already loaded.
		if (1 == currentTag) {
			// 收听历史信息
			if (myRadiosHistoryAdapter.getCount() < 1) {
				initData();
			}
		} else if (2 == currentTag) {
			// 我喜欢的电台列表信息
			if (hdRadioAdapter.getCount() < 1) {
				initData();
			}
		}
		// 判断用户是否登录状态变化
		if (UserAccount.getInstance(this).isLogonStateChanged()) {
			myRadiosHistoryAdapter.clearAllItems();
			myRadiosHistoryAdapter.notifyDataSetChanged();
			hdRadioAdapter.clearAllItems();
			hdRadioAdapter.notifyDataSetChanged();
			gridView.setAdapter(null);
			currPage = 1;
			initData();
			UserAccount.getInstance(this).setLogonStateChanged(false);
		}
		// Runs after currentTag is settled so the tab highlight and list visibility match the tab
		// that was loaded.
		whichIsSelected();
		ctl_MyRadios.onActResume();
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
		ctl_MyRadios.onActStop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ctl_MyRadios.onActDestroy();
	}
	
	
	
 
	@Override
	public void onClick(View v) {
		// A tap on the tab that is already active does nothing; a real switch resets paging to
		// page 1 before loading.
		switch (v.getId()) {
		case R.id.myradios_listenhistory_btn:
			// 收听历史
			StatUtil.clickFuncStat(this, 18);
			if (currentTag != TAG_HISTORY) {
				currPage = 1;
				hideNoResultView();
				currentTag = TAG_HISTORY;
				btnClickStateChange();
			}
			break;
		case R.id.myradios_mylove_btn:
			// 我喜欢
			StatUtil.clickFuncStat(this, 19);
			if (currentTag != TAG_MYLOVE) {
				currPage = 1;
				hideNoResultView();
				currentTag = TAG_MYLOVE;
				// Favourites must be cleared because onCacheFetched appends each page to them,
				// while history is replaced whole on each reply.
				hdRadioAdapter.clearAllItems();
				btnClickStateChange();
			}
			break;
		}
	}
	
	private void btnClickStateChange() {
		
		// Both adapters are detached so onCacheFetched reattaches the right one only once its data
		// has arrived.
		gridView.setAdapter(null);
		lvHistory.setAdapter(null);
		
		whichIsSelected();
		// onCacheFetched ignores the old tab's reply, so the new tab's request is not held back.
		isLoading = false;
		initData();
	}

	@Override
	public void onCacheFailed(int notifyID, LoadingInfo loadingInfo,
			XMLError xmlError) {
		// For favourites, a null error or code 900 means there is nothing more and the "more" row
		// is left as it is; any other error marks the "more" row as failed.
		if (notifyID == CACHE_NORMALLIST_DATA) {
			// 获取更多失败
			if (xmlError == null || xmlError.getCode() == 900) {
				// 没有获得更多的
			} else {
				hdRadioAdapter.MoreItemLoadError();
			}
		} else if (notifyID == CACHE_MYRADIOS_HISTORYLIST_DATA) {
			// 加载失败
			// 判断是不是真的是没有结果，空
			if (xmlError != null && xmlError.getCode() == 900) {
				if (xmlError.getCode() == 900) {// 空
					custormShowNoResultView();
				}
			}
		}
		// super runs for every notify ID, including IDs this override does not handle.
		super.onCacheFailed(notifyID, loadingInfo, xmlError);
	}
	
	private void custormShowNoResultView() {
		// The empty-result text depends on the tab, so this must run after currentTag has been
		// updated.
		if (currentTag == TAG_MYLOVE) {
			setNoResultTvText(getResources().getString(R.string.noresult_myfav));
		} else {
			setNoResultTvText(getResources().getString(R.string.noresult_listenstory));
		}
		showNoResultView();
	}
	
	@Override
	public void onCacheFetched(int notifyID, LoadingInfo loadingInfo,
			Object obj) {
		if (notifyID == CACHE_NORMALLIST_DATA) {
			// 我喜欢的电台列表处理
			if (currentTag != TAG_MYLOVE) {
				super.onCacheFetched(notifyID, loadingInfo, obj);
				return;
			}
			XMLData xmlData = (XMLData) obj;
			if (xmlData instanceof XMLDataFactory.NormalRadioListData) {
				XMLDataFactory.NormalRadioListData mxmlData = (XMLDataFactory.NormalRadioListData) xmlData;
				
				int nFrom = hdRadioAdapter.getCount();
				// Items are appended, so successive pages build up in one adapter; the empty check
				// below therefore counts all pages, not just this reply.
				hdRadioAdapter.addItems(mxmlData.getItems());
				
				if (hdRadioAdapter.getItems().size() == 0) {
					/* 如果电台历史没有内容时，显示没有内容 */
					custormShowNoResultView();
				} else {
					ShowToast("长按可进行操作");
					hideNoResultView();
				}

				// Traced: a next page of "3" stores currPage 3 and keeps the "more" row, while "1"
				// or "0" hides it, ending paging.
				int nextpage = Integer.parseInt(mxmlData.getNextpage());
				if (nextpage > 1) {
					currPage = nextpage;
					hdRadioAdapter.setHasMoreItem(true);
				} else {
					hdRadioAdapter.setHasMoreItem(false);
				}
				// The adapter is attached only on the first reply after a tab switch; later pages
				// just notify.
				if (gridView.getAdapter() == null) {
					gridView.setAdapter(hdRadioAdapter);
				}
				hdRadioAdapter.notifyDataSetChanged();
			}
		} else if (notifyID == CACHE_MYRADIOS_HISTORYLIST_DATA) {
			if (currentTag != TAG_HISTORY) {
				super.onCacheFetched(notifyID, loadingInfo, obj);
				return;
			}
			XMLData xmlData = (XMLData) obj;
			if (xmlData instanceof XMLDataFactory.MyRadiosHistoryListData) {
				// 收听历史电台列表处理
				XMLDataFactory.MyRadiosHistoryListData mxmlData = (XMLDataFactory.MyRadiosHistoryListData) xmlData;
				// History arrives as one list that replaces the adapter's items, which is why
				// "more" is always turned off below.
				myRadiosHistoryAdapter.setmItems(mxmlData.getItems());
				if (mxmlData.getItems().size() == 0) {
					/* 如果收听历史没有内容时，显示没有内容 */
					custormShowNoResultView();
				} else {
					hideNoResultView();
				}
				myRadiosHistoryAdapter.setHasMoreItem(false);
				if (lvHistory.getAdapter() == null) {
					lvHistory.setAdapter(myRadiosHistoryAdapter);
				}
				myRadiosHistoryAdapter.notifyDataSetChanged();
			}
		}
		// Both handled replies also reach super, like the early returns above.
		super.onCacheFetched(notifyID, loadingInfo, obj);
	}
	
	@Override
	protected void initData() {
		// History requests carry no page number; favourites request page currPage, and only page 1
		// shows a blocking loading dialog, so load-more runs without one.
		String szUrl = "";
		if (TAG_HISTORY == currentTag) {
			szUrl = String
					.format("http://radio.example/radio_phone/radiophone/playTimeList.action?identify=%s&identifyType=%s&deviceType=%s&ContentType=1",
							getIdentify(), UserAccount.getInstance(this)
									.getIdentifyType(),
							"0");

			ShowLoadingDialog("加载收听历史列表...");
		} else if (TAG_MYLOVE == currentTag) {
			szUrl = String
					.format("http://radio.example/radio_phone/radiophone/radioCollectedList.action?pageNo=%d&identify=%s&identifyType=%s&deviceType=%s",
							currPage, getIdentify(), UserAccount.getInstance(this)
									.getIdentifyType(),
									"0");
			if (currPage == 1) {
				ShowLoadingDialog("加载我喜欢的电台列表...");
			}
		}
		// The favourites request passes isfresh false; the history branch of initLoadData ignores
		// isfresh and always passes true.
		initLoadData(szUrl, false);
	}
	
	// 首次加载数据
	private void initLoadData(String szUrl, boolean isfresh) {
		// Only one list request runs at a time; a call made while isLoading is set is dropped. A
		// tab change clears it first.
		if (TAG_HISTORY == currentTag) {
			if (!isLoading) {
				isLoading = true;
				// 代表自定义的MyRadiosHistoryListData
				XMLType xmlType = XMLType.MYRADIOHISTORY;
				LoadingInfo loadingInfo = new LoadingInfo(ResType.xml, szUrl,
						207, null,
						1000L, true);
				loadingInfo.mObject = xmlType;
				// The reply comes back through onCacheFetched or onCacheFailed under this notify
				// ID, which is how the two tabs' replies are told apart.
				initListData(CACHE_MYRADIOS_HISTORYLIST_DATA,
						loadingInfo);
			}

		} else if (TAG_MYLOVE == currentTag) {
			if (!isLoading) {
				isLoading = true;
				// 代表普通的电台列表
				XMLType xmlType = XMLType.NORMAL;
				LoadingInfo loadingInfo = new LoadingInfo(ResType.xml, szUrl,
						207, null,
						1000L, isfresh);
				loadingInfo.mObject = xmlType;
				initListData(CACHE_NORMALLIST_DATA,
						loadingInfo);
			}
		}
	}

	// 根据当前标记切换列表的显示和tab的选中状态，首次进入时不切换列表显示
	private void whichIsSelected() {
		if (currentTag == TAG_HISTORY) {
			// isFirst is shared by both tabs, so only the very first call skips setting visibility
			// and leaves the layout's initial visibility in place.
			if (isFirst) {
				isFirst = false;
			} else {
				// 从【我喜欢】到【收听历史】
				gridView.setVisibility(View.GONE);
				lvHistory.setVisibility(View.VISIBLE);
			}

			listenHistoryImg.setSelected(true);
			myLoveImg.setSelected(false);
		} else if (currentTag == TAG_MYLOVE) {
			if (isFirst) {
				isFirst = false;
			} else {
				// 从【收听历史】到【我喜欢】
				gridView.setVisibility(View.VISIBLE);
				lvHistory.setVisibility(View.GONE);
			}
			listenHistoryImg.setSelected(false);
			myLoveImg.setSelected(true);
		}
	}
	/** 向服务器提交取消收藏请求，返回服务器结果 */
	private String onCollect(String radioId) {
		// Runs inside CancelCollectInfo.doInBackground and returns the "result" field from the
		// server's reply, or null when no identify is available.
		String identify = getIdentify();
		String cardState = null;
		if (identify == null) {
			ShowToast("网络异常！");
			HideLoadingDialog();
			showNetWorkView();
		} else {
			String szUrl = String.format("http://radio.example/radio_phone/radiophone/favoriteradio.action?identify=%s&identifyType=%s&deviceType=%s&radioId=%s&action=%s", identify,
					UserAccount.getInstance(this).getIdentifyType(), "0", radioId, "0");
			// The request names the radio and sends action "0"; getXmlData returns the parsed
			// result string directly, so this call blocks until the reply is read.
			String szXml = GetXmlUtil.getXmlData(szUrl,
					new LoginOrRegisterXmlHandler("result"));

			cardState = szXml;
		}
		return cardState;
	}


	/**
	 * 602 follows a successful cancel and removes the item from the favorites list; 603 follows a
	 * failure and only closes the dialog. Both arrive one second late so the outcome text stays
	 * readable; with no result at all, 603 comes at once.
	 */
	private final Handler mCancelHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 602:
				// 成功
				mCancelCollectInfo = null;
				mProgressDialog.dismiss();
				NormalRadiosListItem radiosListItem = (NormalRadiosListItem) msg.obj;
				// The exact item object sent with the message is removed, so the row that was
				// long-pressed disappears even if positions have shifted.
				hdRadioAdapter.getItems().remove(radiosListItem);
				hdRadioAdapter.notifyDataSetChanged();
				break;
			case 603:
				mProgressDialog.dismiss();
				break;
			}
		}
	};
	/** 显示取消过程中的等待界面 */
	private void showCancelWaiting(NormalRadiosListItem item) {
		// Without a prepared task, no dialog is shown and nothing is sent.
		if (mCancelCollectInfo == null) {
			return;
		}
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage("取消中，请稍侯~");
		mProgressDialog.setIndeterminateDrawable(getResources().getDrawable(
				R.anim.bigloading));
		// Backing out of the dialog cancels the running task.
		mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (mCancelCollectInfo != null) {
					mCancelCollectInfo.cancel(true);
				}
			}
		});
		mProgressDialog.show();
		// The item becomes params[0] in doInBackground.
		mCancelCollectInfo.execute(item);
	}
	
	/**
	 * Takes a favourites row, asks the server to drop it through onCollect, and reads the returned
	 * string as an integer: for example "1" counts as success and "0" as failure.
	 */
	class CancelCollectInfo extends AsyncTask {

		String result;
		NormalRadiosListItem radiosListItem;

		@Override
		protected Object doInBackground(Object... params) {
			radiosListItem = (NormalRadiosListItem) params[0];

			result = onCollect(radiosListItem.getRadioId());
			return result;
		}

		// 在doInBackground 方法执行结束之后在运行，并且运行在UI 线程当中 可以对UI控件进行设置
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (result != null) {
				if (Integer.parseInt((String) result) > 0) {
					// The success message and the delayed 602 depend on the dialog existing;
					// without it, nothing is posted.
					if (mProgressDialog != null) {
						mProgressDialog.setMessage("取消收藏成功！");
						// 延时关掉对话框并刷新列表
						Message message = new Message();
						message.obj = radiosListItem;
						message.what = 602;
						mCancelHandler.sendMessageDelayed(message, 1000);
					}
				} else {
					mProgressDialog.setMessage("取消收藏失败！");
					mCancelHandler.sendEmptyMessageDelayed(
							603, 1000);
				}
			} else {
				// With no result, for example when no identify was available, the dialog is closed
				// at once with no outcome text.
				mCancelHandler.sendEmptyMessage(603);
			}
		}
	}
	
	/**
	 * Each icon load with bChkUrl set restarts a 100 ms timer, so a burst of icon loads ends in a
	 * single list refresh.
	 */
	protected final IconCache.LoadDataObserver mIconNotifyObserver = new IconCache.LoadDataObserver() {
		@Override
		public void dataLoaded(String url, boolean bChkUrl) {
			if (bChkUrl) {
				mScrollHandler.removeMessages(3);
				mScrollHandler.sendEmptyMessageDelayed(
						3, 100);
			}
		}
	};
	
	/**
	 * Message 3 refreshes only the active tab's adapter; while mInScroll is set it re-posts itself
	 * every 100 ms until scrolling stops, so rows are not rebuilt mid-scroll.
	 */
	protected final Handler mScrollHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				if (TAG_HISTORY == currentTag) {
					if (!mInScroll) {
						if (myRadiosHistoryAdapter != null) {
							myRadiosHistoryAdapter.notifyDataSetChanged();
						}
					} else {
						removeMessages(3);
						sendEmptyMessageDelayed(3, 100);
					}
				} else if (TAG_MYLOVE == currentTag) {
					if (!mInScroll) {
						if (hdRadioAdapter != null) {
							hdRadioAdapter.notifyDataSetChanged();
						}
					} else {
						removeMessages(3);
						sendEmptyMessageDelayed(3, 100);
					}
				}
				break;
			default:
				break;
			}
		}
	};
 

	

	

	

}
