/*
 * Runs a three-tab "my" screen listing downloaded audio, favourited podcast albums and radios, and
 * listening history, with the static currentTag choosing which tab fills the single ListView. A
 * tab click clears that tab's adapter and goes through btnClickStateChange to initData. Downloads
 * are read at once from Doc_Download and shown by loadDownloadList. Favourites and history are
 * requested page by page through initLoadData and initListData, and the results come back through
 * onCacheFetched or onCacheFailed, which append them with setAdapterToList. A long press on a
 * favourite starts an AsyncTask that sends the removal to the server and then posts to
 * mCancelHandler, which drops the item from the list. Icon loads post a debounced refresh to
 * mScrollHandler, which waits while mInScroll is true.
 */
package com.beltevel.radio.my;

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
import com.beltevel.frameworks.utility.LogUtil;
import com.beltevel.frameworks.utility.NetworkUtil;
import com.beltevel.frameworks.utility.StatUtil;
import com.beltevel.frameworks.utility.SubscribeUpdateUtils;
import com.beltevel.frameworks.xmldata.XMLData;
import com.beltevel.frameworks.xmldata.XMLDataFactory;
import com.beltevel.frameworks.xmldata.XMLError;
import com.beltevel.frameworks.xmldata.XMLType;
import com.beltevel.radio.R;
import com.beltevel.radio.adapter.MyDownAdapter;
import com.beltevel.radio.adapter.MyLoveAdapter;
import com.beltevel.radio.adapter.MyRadiosHistoryAdapter;
import com.beltevel.radio.appconfiger.AppConfiger;
import com.beltevel.radio.bean.PodcastItem;
import com.beltevel.radio.bean.Radio;
import com.beltevel.radio.data.MyLovePodcastItem;
import com.beltevel.radio.data.MyLoveRadiosListItem;
import com.beltevel.radio.data.MyRadioHistoryItem;
import com.beltevel.radio.data.NormalRadiosListItem;
import com.beltevel.radio.data.PodcastContentAlbumInfoItem;
import com.beltevel.radio.data.PodcastContentHistoryItem;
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

public class Act_My extends Act_BelteVel implements UIConstants, View.OnClickListener {
	/**
	 * Tab identifiers kept in currentTag. None of them is 0, so onCreate can treat a 0 extra as
	 * meaning no tab was asked for.
	 */
	public static final int TAG_MYDOWN = 1;
	public static final int TAG_MYLOVE = 2;
	public static final int TAG_MYLISTENHISTORY = 3;
	/**
	 * Static, so the last chosen tab carries over to later instances of this screen. It starts on
	 * downloads and is changed only by a non-zero "currentTag" extra or by a tab click.
	 */
	public static int currentTag = TAG_MYDOWN;
	private RelativeLayout myLoveImg, myDownImg, myListenImg;
	private ListView listView;
	private MyLoveAdapter myLoveAdapter;
	private MyDownAdapter myDownAdapter;
	private MyRadiosHistoryAdapter myRadiosHistoryAdapter;
	/**
	 * Makes the long-press hint toast in loadDownloadList appear once per instance, the first time
	 * the download list is not empty.
	 */
	private boolean isFirstLoaded = true;// 是否首次显示页面
	private Ctl_My ctl_MyPodcast;
	private TextView tvDownCount, tvRssCount;

	/**
	 * The first dialog and task handle podcast albums and the "Two" pair handles radios. A task
	 * field that is not null is what allows showCancelWaiting to run, and the handler sets it back
	 * to null after a success.
	 */
	private ProgressDialog mProgressDialog = null;
	private ProgressDialog mProgressDialogTwo = null;
	private CancelCollectInfo mCancelCollectInfo = null;
	private CancelCollectInfoTwo mCancelCollectInfoTwo = null;
	/**
	 * Receives the outcome of the two removal tasks. 602 and 604 carry the removed item in msg.obj
	 * and update the badge, the tab-home broadcast and the list. 603 and 605 only close the
	 * matching dialog and leave the list as it was.
	 */
	private final Handler mCancelHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 602:
				mCancelCollectInfo = null;
				mProgressDialog.dismiss();
				MyLovePodcastItem podcastAlbumItem = (MyLovePodcastItem) msg.obj;
				// Hands the removed album's pending update count to AppConfiger and tells the
				// player the album is no longer subscribed ("0") before the RSS badge is redrawn.
				// getUpdateCount must be numeric, because parseInt throws on anything else.
				AppConfiger.getInstance(getApplicationContext()).updateSubscribeCount(Integer.parseInt(podcastAlbumItem.getUpdateCount()));
				Doc_Player.getInstance(getApplicationContext()).updateAlbumSubscribe(podcastAlbumItem.getId(), "0");
				updateRssCountInfo();
				sendUpdateTabHomeBroadcast();
				// Removes the same object the task was given, so the adapter must still hold that
				// instance when the delayed message arrives.
				myLoveAdapter.getItems().remove(podcastAlbumItem);
				myLoveAdapter.notifyDataSetChanged();
				StatUtil.clickFuncStat(Act_My.this, 47);
				break;
			case 603:
				mProgressDialog.dismiss();
				break;
			case 604:
				mCancelCollectInfoTwo = null;
				mProgressDialogTwo.dismiss();
				updateRssCountInfo();
				sendUpdateTabHomeBroadcast();
				MyLoveRadiosListItem myLoveRadiosListItem = (MyLoveRadiosListItem) msg.obj;
				myLoveAdapter.getItems().remove(myLoveRadiosListItem);
				myLoveAdapter.notifyDataSetChanged();
				StatUtil.clickFuncStat(Act_My.this, 48);
				break;
			case 605:
				mProgressDialogTwo.dismiss();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initUI runs before the extras are read. Whatever tab is chosen here is applied later by
		// onResume through whichIsSelected and initData.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_my);
		initUI();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// getInt returns 0 when the key is missing, so a missing extra keeps the previous
			// static tab.
			int tag = bundle.getInt("currentTag");
			LogUtil.Log("Act_BelteVel", "onCreate ==> getTag ==>" + tag);
			if (tag != 0) {
				currentTag = tag;
			}
		}
		checkAndContinueDownload();
	}

	/**
	 * Resumes unfinished downloads once the screen opens. With none pending it does nothing. When
	 * isNGNetworkAvailable is true, it shows a two-button dialog warning about cellular traffic
	 * and restarts only if the user confirms. With another available network it restarts without
	 * asking, and with no network it does nothing.
	 */
	private void checkAndContinueDownload() {
		int count = Doc_Download.getInstance(getApplicationContext()).getUnDownloadedCount();
		if (count > 0) {
			if (NetworkUtil.isNGNetworkAvailable(this)) {
				View.OnClickListener cancelClickListener;
				final CustomProgressUtils customProgressUtils = new CustomProgressUtils(this);
				View.OnClickListener okclClickListener = new View.OnClickListener() {
					public void onClick(View v) {
						Doc_Download.getInstance(Act_My.this).restartDownload();
						customProgressUtils.hideLoadingDialog();
					}
				};
				cancelClickListener = new View.OnClickListener() {
					public void onClick(View v) {
						customProgressUtils.hideLoadingDialog();
					}
				};
				customProgressUtils.showTwoBtnsLoadingDialog("提示", "您目前是蜂窝网络，会产生过多流量，是否继续下载？",
						"继续", "取消", -1L, okclClickListener, cancelClickListener);
			} else if (NetworkUtil.isNetworkAvailable(this)) {
				Doc_Download.getInstance(this).restartDownload();
			}
		}
	}

	private void initUI() {
		myLoveImg = (RelativeLayout) findViewById(R.id.my_mylove_layout);
		myDownImg = (RelativeLayout) findViewById(R.id.my_down_layout);
		myListenImg = (RelativeLayout) findViewById(R.id.my_listenhistory_layout);

		tvDownCount = (TextView) findViewById(R.id.my_downloading_num);
		tvRssCount = (TextView) findViewById(R.id.my_rss_update_num);

		myLoveImg.setOnClickListener(this);
		myDownImg.setOnClickListener(this);
		myListenImg.setOnClickListener(this);

		// mInScroll starts false so icon refreshes are not held back before any scroll has
		// happened.
		mInScroll = false;
		myLoveAdapter = new MyLoveAdapter(this, mIconNotifyObserver);
		myLoveAdapter.setAutoLoadMore(false);
		// Only the favourites adapter gets a load-more listener. It calls initData again, which
		// requests currPage, and onCacheFetched has already moved currPage to the server's next
		// page. For example, after page 1 reports nextpage 2, tapping the more item fetches page
		// 2.
		myLoveAdapter.setmLoadMoreItemListener(new AbsAdapter.OnLoadMoreItemListener() {
			@Override
			public void startLoadMoreItem(AbsAdapter adapter, boolean isAutoLoad, int count) {
				initData();
			}
		});
		myRadiosHistoryAdapter = new MyRadiosHistoryAdapter(this, mIconNotifyObserver, false);
		myRadiosHistoryAdapter.setAutoLoadMore(false);
		myDownAdapter = new MyDownAdapter(this, mIconNotifyObserver);
		listView = (ListView) findViewById(R.id.mypodcast_listview);
		// The layout animation counts as scrolling, so icon-driven refreshes in mScrollHandler
		// wait until the animation ends.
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

		// The long-press menu depends on the tab. Downloads offer delete and play, favourites
		// offer a single delete, and history gets no menu. The return value consumes the press
		// only on the two tabs that show a dialog, so on history it still reaches the normal click
		// handling.
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
				if (TAG_MYDOWN == currentTag) {
					final CustomProgressUtils customProgressUtils = new CustomProgressUtils(Act_My.this);
					View.OnClickListener deleteClClickListener = new View.OnClickListener() {
						public void onClick(View v) {
							// The item is looked up again when the button is pressed, using the
							// position captured at the long press.
							Audio audio = (Audio) myDownAdapter.getItem(position);
							if (audio != null) {
								String songId = audio.getRadioId();
								// Deleting is refused when the audio's radio id equals the id of
								// the content now playing, so the player's current file is never
								// removed.
								if (songId != null && songId.equals(Doc_Player.getInstance(getApplicationContext()).getCurrentPlayingContentID())) {
									ShowToast("当前文件正在播放，不能删除！");
								} else {
									// The list and badges change only when Doc_Download reports
									// that the delete succeeded. When the last item goes, the
									// empty-state text for downloads is shown.
									if (Doc_Download.getInstance(getApplicationContext()).deleteDownloadItem(audio)) {
										myDownAdapter.remove(audio);
										myDownAdapter.notifyDataSetChanged();
										if (myDownAdapter.getCount() == 0) {
											custormShowNoResultView();
											showNoResultView();
										} else {
											hideNoResultView();
										}
										updateDowningCountInfo();
										sendUpdateTabHomeBroadcast();
									}
								}

							}
							customProgressUtils.hideLoadingDialog();
						}


					};
					View.OnClickListener playClickListener = new View.OnClickListener() {
						public void onClick(View v) {
							Audio audio = (Audio) myDownAdapter.getItem(position);
							if (audio != null) {
								clickToPlay(audio);
							}
							customProgressUtils.hideLoadingDialog();
						}


					};
					customProgressUtils.showOnItemLongClickDialog("操作", deleteClClickListener, playClickListener);
				} else if (TAG_MYLOVE == currentTag) {
					final CustomProgressUtils customProgressUtils = new CustomProgressUtils(Act_My.this);
					View.OnClickListener deleteClClickListener = new View.OnClickListener() {
						public void onClick(View v) {
							IItem mIItem = (IItem) myLoveAdapter.getItem(position);
							// Favourites mix album rows and radio rows, and the type of the row
							// chooses the task. A new task is created on each press because an
							// AsyncTask can be executed only once, and showCancelWaiting runs only
							// when that field is not null.
							if (mIItem instanceof MyLovePodcastItem) {
								MyLovePodcastItem item = (MyLovePodcastItem) mIItem;
								if (item == null || item == myLoveAdapter.getMoreItem()) {
									// 什么也不做
								} else {
									mCancelCollectInfo = new CancelCollectInfo();
									showCancelWaiting(item);
								}
							} else if (mIItem instanceof MyLoveRadiosListItem) {
								MyLoveRadiosListItem item = (MyLoveRadiosListItem) myLoveAdapter.getItem(position);
								if (item == null || item == myLoveAdapter.getMoreItem()) {
									// 什么也不做
								} else {
									mCancelCollectInfoTwo = new CancelCollectInfoTwo();
									showCancelWaiting(item);
								}
								// The player's current radio is marked not collected ("0")
								// straight away, before the server answers, if it is the radio
								// that was pressed.
								Radio radio = Doc_Player.getInstance(Act_My.this).getCurRadio();
								if (null != radio && null != radio.getId() && radio.getId().equals(item.getRadioId())) {
									Doc_Player.getInstance(Act_My.this).getCurRadio().setCollect("0");
								}
							}
							customProgressUtils.hideLoadingDialog();
						}
					};
					customProgressUtils.showOnItemLongClickSingleDialog("操作", deleteClClickListener);
				}
				return TAG_MYDOWN == currentTag || TAG_MYLOVE == currentTag;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The try blocks guard getItem and the cast. A failure is logged, and the click is
				// ignored.
				if (currentTag == TAG_MYDOWN) {// 下载
					try {
						Audio audio = (Audio) myDownAdapter.getItem(position);
						if (null != audio) {
							clickToPlay(audio);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (TAG_MYLOVE == currentTag) {// 我的喜欢
					IItem item;
					try {
						item = (IItem) myLoveAdapter.getItem(position);
					} catch (Exception e1) {
						e1.printStackTrace();
						return;
					}
					if (null != item && item != myLoveAdapter.getMoreItem()) {
						if (item instanceof MyLovePodcastItem) {
							MyLovePodcastItem myLovePodcastItem = (MyLovePodcastItem) item;
							// Before opening the album page, the row's pending update count goes
							// to updateSubscribeCount and is then set to "0" on the row, so
							// opening the same row again passes 0.
							MobclickAgent.onEvent(Act_My.this, "0022", myLovePodcastItem.getName());
							AppConfiger.getInstance(getApplicationContext()).updateSubscribeCount(Integer.parseInt(myLovePodcastItem.getUpdateCount()));
							myLovePodcastItem.setUpdateCount("0");
							Bundle bundle = new Bundle();
							bundle.putBoolean("AlbumType", true);
							bundle.putString("AlbumID", myLovePodcastItem.getId());
							bundle.putString("AlbumName", myLovePodcastItem.getName());
							bundle.putString("iconUrl", myLovePodcastItem.getIconUrl());
							bundle.putString("sourceName", myLovePodcastItem.getSourceName());
							bundle.putString("categoryName", myLovePodcastItem.getCategoryName());
							startActivity(new Intent(Act_My.this, Act_PodcastContent.class).putExtras(bundle));
						} else if (item instanceof MyLoveRadiosListItem) {
							// The favourite radio is copied field by field into a
							// NormalRadiosListItem so that NormalItemToRadio can build the Radio
							// that is played and passed to the player screen.
							MyLoveRadiosListItem radiosListItem = (MyLoveRadiosListItem) myLoveAdapter.getItem(position);
							NormalRadiosListItem normalRadiosListItem = new NormalRadiosListItem();
							normalRadiosListItem.setRadioId(radiosListItem.getRadioId());
							normalRadiosListItem.setRadioName(radiosListItem.getRadioName());
							normalRadiosListItem.setRadioImageUrl(radiosListItem.getRadioImageUrl());
							normalRadiosListItem.setRadioUrl_HD(radiosListItem.getRadioUrl_HD());
							normalRadiosListItem.setRadioUrl_32(radiosListItem.getRadioUrl_32());
							normalRadiosListItem.setRadioUrl_64(radiosListItem.getRadioUrl_64());
							normalRadiosListItem.setRadioUrl(radiosListItem.getRadioUrl());
							normalRadiosListItem.setCallSign(radiosListItem.getCallSign());
							normalRadiosListItem.setModulation(radiosListItem.getModulation());
							normalRadiosListItem.setRadioCurrentProgram(radiosListItem.getRadioCurrentProgram());
							normalRadiosListItem.setIsHD(radiosListItem.getIsHD());
							if (normalRadiosListItem != null && normalRadiosListItem != myLoveAdapter.getMoreItem()) {
								Radio radio = NormalItemToRadio(normalRadiosListItem);
								Doc_Player.getInstance(getApplicationContext()).playRadio(radio);
								Doc_Player.getInstance(getApplicationContext()).gotoPlayerActivity(Act_My.this, radio);
							}

						}
					}
				} else if (TAG_MYLISTENHISTORY == currentTag) {
					IItem item;
					try {
						item = (IItem) myRadiosHistoryAdapter.getItem(position);
						if (null == item) {
							return;
						}
					} catch (Exception e1) {
						e1.printStackTrace();
						return;
					}
					// A podcast history entry is rebuilt into album info plus one content item.
					// The playlist becomes that single item, with list type 0 and page marker
					// "-2", before playback starts and the podcast player opens.
					if (item instanceof PodcastContentHistoryItem) {
						PodcastContentHistoryItem podcastContentHistoryItem = (PodcastContentHistoryItem) item;
						PodcastContentAlbumInfoItem podcastContentAlbumInfoItem = new PodcastContentAlbumInfoItem(
								podcastContentHistoryItem.getAlbumId(),
								podcastContentHistoryItem.getAlbumName(),
								podcastContentHistoryItem.getIconUrl(),
								podcastContentHistoryItem.getSourceName(),
								podcastContentHistoryItem.getCategoryName());
						PodcastContentItem podcastContentItem = new PodcastContentItem(
								podcastContentHistoryItem.getId(),
								podcastContentHistoryItem.getName(),
								podcastContentHistoryItem.getUpdateTime(),
								podcastContentHistoryItem.getPlayTime(),
								podcastContentHistoryItem.getPlayURL(),
								podcastContentHistoryItem.getIsRead(),
								podcastContentHistoryItem.getCanDownload(),
								podcastContentHistoryItem.getSourceName(),
								podcastContentHistoryItem.getAlbumId(),
								podcastContentHistoryItem.getAlbumName(),
								podcastContentHistoryItem.getAlbumIcon());
						Doc_Player.getInstance(getApplicationContext()).setPlayListAlbumItem(podcastContentAlbumInfoItem);
						Doc_Player.getInstance(getApplicationContext()).lastContentPageNO = "-2";// 播放历史播放列表没有页码,设为-2
						Doc_Player.getInstance(getApplicationContext()).currentPlayListType = 0;// 播放历史播放列表
						ArrayList<IItem> items = new ArrayList<IItem>();
						items.add(podcastContentItem);
						Doc_Player.getInstance(getApplicationContext()).setPodcastPlayListToService(items);
						Doc_Player.getInstance(getApplicationContext()).playPodcast(podcastContentItem);
						Doc_Player.getInstance(getApplicationContext()).gotoPodPlayerActivity(Act_My.this, PodcastItem.getPodcastItem(podcastContentItem));
					} else if (item instanceof MyRadioHistoryItem) {
						// A radio history entry is turned directly into a Radio whose collect flag
						// is set to "0" before it is played.
						MyRadioHistoryItem radioHistoryItem = (MyRadioHistoryItem) item;
						Radio radio = new Radio();
						radio.setId(radioHistoryItem.getRadioId());
						radio.setOriUrl(radioHistoryItem.getRadioUrl());
						radio.setUrl_32(radioHistoryItem.getRadioUrl_32());
						radio.setUrl_64(radioHistoryItem.getRadioUrl_64());
						radio.setUrl_HD(radioHistoryItem.getRadioUrl_HD());
						radio.setIsHD(radioHistoryItem.getIsHD());
						radio.setIcon(radioHistoryItem.getIconUrl());
						radio.setCollect("0");
						radio.setTitle(radioHistoryItem.getRadioName());
						Doc_Player.getInstance(getApplicationContext()).playRadio(radio);
						Doc_Player.getInstance(getApplicationContext()).gotoPlayerActivity(Act_My.this, radio);
					}
				}
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Any scroll state except idle, whether touch or fling, counts as scrolling for
				// the icon refresh debounce.
				if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					mInScroll = true;
				} else {
					mInScroll = false;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		// The controller is created last and is driven by onResume, onPause and onDestroy below.
		ctl_MyPodcast = new Ctl_My(this);
	}

	/**
	 * Plays a downloaded item with all downloads as the playlist. Unless the download playlist
	 * (type 2) is already playing this same item, it sets page marker "-1", clears the album,
	 * hands over myDownAdapter.getDownList() and starts playback. If that item is already playing,
	 * it only opens the player screen, so playback is not restarted.
	 */
	private void clickToPlay(Audio audio) {
		PodcastContentItem item = Audio.audioToPodcastContent(audio);
		if (Doc_Player.getInstance(getApplicationContext()).currentPlayListType != 2
				|| !item.getId().equals(Doc_Player.getInstance(getApplicationContext()).getCurrentPlayingContentID())) {
			if (item != null) {
				Doc_Player.getInstance(getApplicationContext()).lastContentPageNO = "-1";// 播放下载播放列表没有页码,设为-1
				Doc_Player.getInstance(getApplicationContext()).currentPlayListType = 2;// 播放下载播放列表
				Doc_Player.getInstance(getApplicationContext()).setPlayListAlbumItem(null);
				Doc_Player.getInstance(getApplicationContext()).setPodcastPlayListToService(myDownAdapter.getDownList());
				Doc_Player.getInstance(getApplicationContext()).playPodcast(item);
				Doc_Player.getInstance(getApplicationContext()).gotoPodPlayerActivity(Act_My.this, PodcastItem.getPodcastItem(item));
			}
		} else {
			Doc_Player.getInstance(getApplicationContext()).gotoPodPlayerActivity(Act_My.this, PodcastItem.getPodcastItem(item));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		hideNoResultView();
		whichIsSelected();
		if (TAG_MYDOWN == currentTag) {
			if (myDownAdapter.getCount() < 1) {
				initData();
			} else {
				myDownAdapter.notifyDataSetInvalidated();
			}
		} else if (TAG_MYLOVE == currentTag) {
			if (myLoveAdapter.getCount() < 1) {
				initData();
			} else {
				if (UserAccount.getInstance(getApplicationContext()).isLogonStateChanged()) {
					hideNoResultView();
					currPage = 1;
					myLoveAdapter.clearAllItems();
					btnClickStateChange();
				}
			}
		} else if (TAG_MYLISTENHISTORY == currentTag) {
			if (myRadiosHistoryAdapter.getCount() < 1) {
				initData();
			} else {
				if (UserAccount.getInstance(getApplicationContext()).isLogonStateChanged()) {
					hideNoResultView();
					currPage = 1;
					myRadiosHistoryAdapter.clearAllItems();
					btnClickStateChange();
				}
			}
		}
		// checkSubscribeCountInfo clears the login-changed flag in its async callback, so the tab
		// checks above must run first to see the flag still set.
		if (UserAccount.getInstance(getApplicationContext()).isLogonStateChanged()) {
			checkSubscribeCountInfo();
		}
		updateCountInfo();
		ctl_MyPodcast.onActResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		ctl_MyPodcast.onActStop();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ctl_MyPodcast.onActDestroy();
	}

	/**
	 * A click on the tab already shown does nothing. Switching to favourites or history resets
	 * currPage to 1 and isLoading to false, so initLoadData is not blocked by a request the
	 * previous tab left in flight.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_down_layout:
			StatUtil.clickFuncStat(this, 16);
			if (currentTag != TAG_MYDOWN) {
				hideNoResultView();
				currentTag = TAG_MYDOWN;
				myDownAdapter.clearAll();
				btnClickStateChange();
			}
			break;
		case R.id.my_mylove_layout:
			StatUtil.clickFuncStat(this, 17);
			if (currentTag != TAG_MYLOVE) {
				hideNoResultView();
				currPage = 1;
				currentTag = TAG_MYLOVE;
				isLoading = false;
				myLoveAdapter.clearAllItems();
				btnClickStateChange();
			}
			break;
		case R.id.my_listenhistory_layout:
			if (currentTag != TAG_MYLISTENHISTORY) {
				hideNoResultView();
				currPage = 1;
				currentTag = TAG_MYLISTENHISTORY;
				isLoading = false;
				myRadiosHistoryAdapter.clearAllItems();
				btnClickStateChange();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Detaching the adapter matters because setAdapterToList and loadDownloadList attach their
	 * adapter only when the ListView has none. Without this step the previous tab's adapter would
	 * stay attached.
	 */
	private void btnClickStateChange() {
		listView.setAdapter(null);
		whichIsSelected();
		initData();
	}

	/**
	 * 网络数据加载错误处理
	 */
	@Override
	public void onCacheFailed(int notifyID, LoadingInfo loadingInfo, XMLError xmlError) {
		if (notifyID == CACHE_MY_MYLOVE_LIST) {
			if (xmlError != null && xmlError.getCode() != 900) {
				myLoveAdapter.MoreItemLoadError();
			}
		} else if (notifyID == CACHE_MYRADIOS_HISTORYLIST_DATA && xmlError != null) {
			if (xmlError.getCode() != 900) {
				myRadiosHistoryAdapter.MoreItemLoadError();
			} else if (xmlError.getCode() == 900) {
				custormShowNoResultView();
			}
		}
		super.onCacheFailed(notifyID, loadingInfo, xmlError);
	}

	/**
	 * Chooses the empty-state text that matches the current tab and then shows it. A value outside
	 * the three tags shows the view without setting text.
	 */
	private void custormShowNoResultView() {
		if (currentTag == TAG_MYDOWN) {
			setNoResultTvText(getResources().getString(R.string.noresult_mydown));
		} else if (TAG_MYLOVE == currentTag) {
			setNoResultTvText(getResources().getString(R.string.noresult_mylove));
		} else if (TAG_MYLISTENHISTORY == currentTag) {
			setNoResultTvText(getResources().getString(R.string.noresult_my_history));
		}
		showNoResultView();
	}

	/**
	 * 网络数据加载完成处理
	 */
	@Override
	public void onCacheFetched(int notifyID, LoadingInfo loadingInfo, Object obj) {
		// A response that arrives after the user has left its tab is passed only to the base
		// class, so it cannot fill the wrong adapter.
		if (notifyID == CACHE_MY_MYLOVE_LIST) {
			if (currentTag != TAG_MYLOVE) {
				super.onCacheFetched(notifyID, loadingInfo, obj);
				return;
			}
			XMLData xmlData = (XMLData) obj;
			if (xmlData instanceof XMLDataFactory.MyLoveListData) {
				XMLDataFactory.MyLoveListData mxmlData = (XMLDataFactory.MyLoveListData) xmlData;
				// Any nextpage above 1 becomes the next page to request and turns on the more
				// item. For example, nextpage 3 sets currPage to 3, while 0 or 1 turns the more
				// item off. A non-numeric value throws here.
				int nextPage = Integer.parseInt(mxmlData.getNextpage());
				if (nextPage > 1) {
					currPage = nextPage;
					myLoveAdapter.setHasMoreItem(true);
				} else {
					myLoveAdapter.setHasMoreItem(false);
				}
				setAdapterToList(mxmlData.getItems());
				if (myLoveAdapter.getItems().size() == 0) {
					custormShowNoResultView();
				} else {
					// currPage is 2 only right after page 1 reported a second page, so the hint
					// toast appears once for a list of more than one page.
					if (currPage == 2) {
						ShowToast("长按可进行操作");
					}
					hideNoResultView();
				}
			}
		} else if (notifyID == CACHE_MYRADIOS_HISTORYLIST_DATA) {
			if (currentTag != TAG_MYLISTENHISTORY) {
				super.onCacheFetched(notifyID, loadingInfo, obj);
				return;
			}
			XMLData xmlData = (XMLData) obj;
			if (xmlData instanceof XMLDataFactory.MyRadiosHistoryListData) {
				XMLDataFactory.MyRadiosHistoryListData mxmlData = (XMLDataFactory.MyRadiosHistoryListData) xmlData;
				// History has no paging here. Emptiness is judged from this response's items, not
				// from the adapter's total.
				setAdapterToList(mxmlData.getItems());
				if (mxmlData.getItems().size() == 0) {
					custormShowNoResultView();
				} else {
					hideNoResultView();
				}
			}
		}
		super.onCacheFetched(notifyID, loadingInfo, obj);
	}

	@Override
	protected void initData() {
		String szUrl;
		if (TAG_MYLOVE == currentTag) {
			if (currPage == 1) {
				myLoveAdapter.clearAllItems();
			}
			szUrl = String.format("http://phone.example/radio_phone/radiophone/myFavorite.action?identify=%s&identifyType=%s&deviceType=%s&pageNo=%s",
					getIdentify(), UserAccount.getInstance(this).getIdentifyType(), "0", currPage);
			if (currPage == 1) {
				ShowLoadingDialog("加载我的喜欢列表...");
			}
			initLoadData(szUrl, true);
		} else if (TAG_MYDOWN == currentTag) {
			ShowLoadingDialog("加载我的下载专辑列表...");
			loadDownloadList(Doc_Download.getInstance(getApplicationContext()).getSongs());
		} else if (TAG_MYLISTENHISTORY == currentTag) {
			if (currPage == 1) {
				myRadiosHistoryAdapter.clearAllItems();
			}
			szUrl = String.format("http://phone.example/radio_phone/radiophone/historyList.action?identify=%s&identifyType=%s&deviceType=%s&pageNo=%s",
					getIdentify(), UserAccount.getInstance(this).getIdentifyType(), "0", currPage);
			if (currPage == 1) {
				ShowLoadingDialog("加载最近收听列表...");
			}
			initLoadData(szUrl, true);
		}
	}

	/**
	 * isLoading allows one request at a time. A call made while it is true is dropped and not
	 * queued. The XMLType placed in mObject tells the cache layer which parser to use for the
	 * response.
	 */
	private void initLoadData(String szUrl, boolean isfresh) {
		if (TAG_MYLOVE == currentTag) {
			if (!isLoading) {
				isLoading = true;
				XMLType xmlType = XMLType.MYLOVE;
				LoadingInfo loadingInfo = new LoadingInfo(ResType.xml, szUrl, 221, null, 1000 * 1, isfresh);
				loadingInfo.mObject = xmlType;
				initListData(CACHE_MY_MYLOVE_LIST, loadingInfo);
			}
		} else if (TAG_MYLISTENHISTORY == currentTag) {
			if (!isLoading) {
				isLoading = true;
				XMLType xmlType = XMLType.MYRADIOHISTORY;
				LoadingInfo loadingInfo = new LoadingInfo(ResType.xml, szUrl, 222, null, 1000 * 1, isfresh);
				loadingInfo.mObject = xmlType;
				initListData(CACHE_MYRADIOS_HISTORYLIST_DATA, loadingInfo);
			}
		}
	}

	/**
	 * Marks exactly one tab layout as selected, matching currentTag. A value outside the three
	 * tags leaves the selection unchanged.
	 */
	private void whichIsSelected() {
		if (TAG_MYLOVE == currentTag) {
			myLoveImg.setSelected(true);
			myDownImg.setSelected(false);
			myListenImg.setSelected(false);
		} else if (TAG_MYDOWN == currentTag) {
			myLoveImg.setSelected(false);
			myDownImg.setSelected(true);
			myListenImg.setSelected(false);
		} else if (TAG_MYLISTENHISTORY == currentTag) {
			myListenImg.setSelected(true);
			myDownImg.setSelected(false);
			myLoveImg.setSelected(false);
		}
	}

	/**
	 * Called from doInBackground off the main thread, so the missing-identify branch posts its
	 * toast and view changes with runOnUiThread and returns null. Otherwise it sends the album id
	 * with Action "0" to the subscribe endpoint and returns the text that
	 * LoginOrRegisterXmlHandler reads from the "result" element.
	 */
	private String onCollect(String radioId) {
		String identify = getIdentify();
		String result = null;
		if (identify == null) {
			runOnUiThread(new Runnable() { public void run() {
			ShowToast("网络异常！");
			HideLoadingDialog();
			showNetWorkView();
			} });
		} else {
			String szUrl = String.format("http://phone.example/radio_phone/radiophone/podcastSubscibe.action?identify=%s&identifyType=%s&deviceType=%s&AlbumID=%s&Action=%s",
					identify, UserAccount.getInstance(this).getIdentifyType(), "0", radioId, "0");
			result = GetXmlUtil.getXmlData(szUrl, new LoginOrRegisterXmlHandler("result"));
		}
		return result;
	}

	/**
	 * Background task for removing a favourite podcast album. The item it receives is kept in a
	 * field so onPostExecute can attach it to the success message.
	 */
	class CancelCollectInfo extends AsyncTask {
		String result;
		MyLovePodcastItem podcastAlbumItem;

		@Override
		protected Object doInBackground(Object... params) {
			podcastAlbumItem = (MyLovePodcastItem) params[0];
			result = onCollect(podcastAlbumItem.getId());
			return result;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// A null result posts 603. A result that parses above zero posts 602 with the
			// item after one second, and any other number posts 603. A non-numeric string throws
			// NumberFormatException here.
			if (result != null) {
				if (Integer.parseInt((String) result) > 0) {
					// If no dialog exists, no success message is posted, and the item stays in the
					// list.
					if (null != mProgressDialog) {
						Message message = new Message();
						message.obj = podcastAlbumItem;
						message.what = 602;
						mCancelHandler.sendMessageDelayed(message, 1 * 1000);
					}
				} else {
					mCancelHandler.sendEmptyMessageDelayed(603, 1 * 1000);
				}
			} else {
				mCancelHandler.sendEmptyMessage(603);
			}
		}
	}

	/**
	 * Acts only when a task has just been created for this press. The dialog is shown before the
	 * task starts, and cancelling the dialog cancels the task.
	 */
	private void showCancelWaiting(final MyLovePodcastItem podcastAlbumItem) {
		if (null != mCancelCollectInfo) {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setIndeterminateDrawable(getResources().getDrawable(R.anim.bigloading));
			mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					if (null != mCancelCollectInfo) {
						mCancelCollectInfo.cancel(true);
					}
				}
			});
			mProgressDialog.show();
			mCancelCollectInfo.execute(podcastAlbumItem);
		}
	}

	/**
	 * Appends to the current tab's adapter rather than replacing its contents, and attaches the
	 * adapter if the list has none. The list is hidden while it changes and then made visible
	 * again.
	 */
	private void setAdapterToList(ArrayList<IItem> items) {
		listView.setVisibility(View.INVISIBLE);
		if (TAG_MYLOVE == currentTag) {
			myLoveAdapter.addItems(items);
			if (listView.getAdapter() == null) {
				listView.setAdapter(myLoveAdapter);
			}
			myLoveAdapter.notifyDataSetChanged();
		} else if (TAG_MYLISTENHISTORY == currentTag) {
			myRadiosHistoryAdapter.addItems(items);
			if (listView.getAdapter() == null) {
				listView.setAdapter(myRadiosHistoryAdapter);
			}
			myRadiosHistoryAdapter.notifyDataSetChanged();
		}
		listView.setVisibility(View.VISIBLE);
	}

	/**
	 * Public, and ignored unless downloads is the current tab. It replaces the adapter's items
	 * completely and closes the loading dialog that initData opened.
	 */
	public void loadDownloadList(List<Audio> songs) {
		if (currentTag == TAG_MYDOWN) {
			myDownAdapter.setItems(songs);
			if (myDownAdapter.getCount() == 0) {
				custormShowNoResultView();
			} else {
				if (isFirstLoaded == true) {
					ShowToast("长按可进行操作");
					isFirstLoaded = false;
				}
				hideNoResultView();
			}
			if (listView.getAdapter() == null) {
				listView.setAdapter(myDownAdapter);
			}
			myDownAdapter.notifyDataSetChanged();

			updateDowningCountInfo();

			hideNetWorkView();
			HideLoadingDialog();
		}
	}

	/**
	 * Radio version of onCollect. It uses the same thread handling and null return but sends
	 * radioId with action "0" to the favourite-radio endpoint.
	 */
	private String onCollectTwo(String radioId) {
		String identify = getIdentify();
		String result = null;
		if (identify == null) {
			runOnUiThread(new Runnable() { public void run() {
			ShowToast("网络异常！");
			HideLoadingDialog();
			showNetWorkView();
			} });
		} else {
			String szUrl = String.format("http://phone.example/radio_phone/radiophone/favoriteradio.action?identify=%s&identifyType=%s&deviceType=%s&radioId=%s&action=%s",
					identify, UserAccount.getInstance(this).getIdentifyType(), "0", radioId, "0");
			result = GetXmlUtil.getXmlData(szUrl, new LoginOrRegisterXmlHandler("result"));
		}
		return result;
	}

	/**
	 * Radio version of CancelCollectInfo. A null result posts 605 at once, a positive number posts
	 * 604 with the radio after one second, and any other number posts 605 after one second.
	 */
	class CancelCollectInfoTwo extends AsyncTask {
		String result;
		MyLoveRadiosListItem radiosListItem;

		@Override
		protected Object doInBackground(Object... params) {
			radiosListItem = (MyLoveRadiosListItem) params[0];
			result = onCollectTwo(radiosListItem.getRadioId());
			return result;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (result != null) {
				if (Integer.parseInt((String) result) > 0) {
					// As with albums, a success is not posted when mProgressDialogTwo is null.
					if (null != mProgressDialogTwo) {
						Message message = new Message();
						message.obj = radiosListItem;
						message.what = 604;
						mCancelHandler.sendMessageDelayed(message, 1 * 1000);
					}
				} else {
					mCancelHandler.sendEmptyMessageDelayed(605, 1 * 1000);
				}
			} else {
				mCancelHandler.sendEmptyMessage(605);
			}
		}
	}

	/**
	 * Radio version of the waiting dialog. It acts only when a radio task exists and cancels that
	 * task if the dialog is cancelled.
	 */
	private void showCancelWaiting(MyLoveRadiosListItem radiosListItem) {
		if (null != mCancelCollectInfoTwo) {
			mProgressDialogTwo = new ProgressDialog(this);
			mProgressDialogTwo.setIndeterminateDrawable(getResources().getDrawable(R.anim.bigloading));
			mProgressDialogTwo.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					if (null != mCancelCollectInfoTwo) {
						mCancelCollectInfoTwo.cancel(true);
					}
				}
			});
			mProgressDialogTwo.show();
			mCancelCollectInfoTwo.execute(radiosListItem);
		}
	}

	/**
	 * Shows the number of unfinished downloads in brackets. For example, 3 becomes "(3)", and 0
	 * hides the badge with INVISIBLE so the layout keeps its space.
	 */
	private void updateDowningCountInfo() {
		int downingCount = Doc_Download.getInstance(getApplicationContext()).getUnDownloadedCount();
		if (downingCount > 0) {
			tvDownCount.setText("(" + downingCount + ")");
			tvDownCount.setVisibility(View.VISIBLE);
		} else {
			tvDownCount.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Same bracket format as the download badge, using the subscription update count stored in
	 * AppConfiger.
	 */
	private void updateRssCountInfo() {
		int nRssCount = AppConfiger.getInstance(getApplicationContext()).getSubscribeUpdateCount();
		if (nRssCount > 0) {
			tvRssCount.setText("(" + nRssCount + ")");
			tvRssCount.setVisibility(View.VISIBLE);
		} else {
			tvRssCount.setVisibility(View.INVISIBLE);
		}
	}

	private void updateCountInfo() {
		updateRssCountInfo();
		updateDowningCountInfo();
	}

	/**
	 * Asynchronous. A non-null result stores the new update count, and the badge is redrawn and
	 * the login-changed flag cleared only if the flag is still set when the result arrives.
	 */
	private void checkSubscribeCountInfo() {
		SubscribeUpdateUtils.getInstance(Act_My.this).CheckSubscribeUpdateInfo(Act_My.this, new SubscribeUpdateUtils.AsyncSubscribeUpdateListener() {
			@Override
			public void onGetResult(SubscribeUpdateInfo result) {
				if (null != result) {
					AppConfiger.getInstance(getApplicationContext()).setSubscribeUpdateCount(result.getUpdateCount());
					if (UserAccount.getInstance(getApplicationContext()).isLogonStateChanged()) {
						updateRssCountInfo();
						UserAccount.getInstance(getApplicationContext()).setLogonStateChanged(false);
					}
				}
			}
		});
	}

	/**
	 * Source 1 makes Act_TabHome refresh its update badge.
	 */
	private void sendUpdateTabHomeBroadcast() {
		Intent intent = new Intent("ActTabHome.updatenum");
		intent.putExtra("Source", 1);
		sendBroadcast(intent);
	}

	/**
	 * Public. It refreshes only the downloads list, and other tabs do nothing.
	 */
	public void updateListPlayState() {
		switch (currentTag) {
		case TAG_MYDOWN:
			myDownAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	/**
	 * True while the list is touched, flung or running its layout animation. mScrollHandler reads
	 * it to hold off refreshes.
	 */
	private boolean mInScroll;

	/**
	 * Reacts only to icons loaded from file. Each load replaces any pending refresh with one 100
	 * ms later, so ten icons arriving within 100 ms cause a single refresh.
	 */
	protected final IconCache.LoadDataObserver mIconNotifyObserver = new IconCache.LoadDataObserver() {
		public void dataLoaded(String uri, boolean fromFile) {
			if (fromFile) {
				mScrollHandler.removeMessages(3);
				mScrollHandler.sendEmptyMessageDelayed(3, 100);// 滑动过程中，更新频率范围降低；
			}
		}
	};

	/**
	 * While mInScroll is true, message 3 keeps rescheduling itself every 100 ms. Once scrolling
	 * stops, it refreshes the current tab's adapter a single time.
	 */
	protected final Handler mScrollHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				if (TAG_MYDOWN == currentTag) {
					if (mInScroll) {
						removeMessages(3);
						sendEmptyMessageDelayed(3, 100);
					} else {
						if (null != myDownAdapter) {
							myDownAdapter.notifyDataSetChanged();
						}
					}
				} else if (TAG_MYLOVE == currentTag) {
					if (mInScroll) {
						removeMessages(3);
						sendEmptyMessageDelayed(3, 100);
					} else {
						if (null != myLoveAdapter) {
							myLoveAdapter.notifyDataSetChanged();
						}
					}
				} else if (TAG_MYLISTENHISTORY == currentTag) {
					if (mInScroll) {
						removeMessages(3);
						sendEmptyMessageDelayed(3, 100);
					} else {
						if (null != myRadiosHistoryAdapter) {
							myRadiosHistoryAdapter.notifyDataSetChanged();
						}
					}
				}
				break;
			}
		}
	};
}
