/*
 * Runs the search screen: a grid of hot keywords, an auto-complete box fed with keyword
 * suggestions, and a paged result list that shows podcast items or radio stations depending on the
 * selected tab. Typing, tapping a hot word, pressing search or switching tabs builds a request URL
 * and passes it to initListData. Answers come back through onCacheFetched or onCacheFailed,
 * switched on the notify ID, which fill the adapters and decide which view is visible. The
 * isResultLoading, isSearchBtnClicked, currentTag and inherited currPage fields carry the search
 * state between the request side and the callback side. Tapping a result builds a playable item,
 * hands it to Doc_Player and opens the player screen.
 */
package com.beltevel.radio.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.beltevel.frameworks.cache.LoadingInfo;
import com.beltevel.frameworks.cache.ResType;
import com.beltevel.frameworks.core.AbsAdapter;
import com.beltevel.frameworks.core.AbsAdapter.OnLoadMoreItemListener;
import com.beltevel.frameworks.core.Act_BelteVel;
import com.beltevel.frameworks.utility.AnimUtility;
import com.beltevel.frameworks.utility.DicTableConfig;
import com.beltevel.frameworks.utility.IconCache;
import com.beltevel.frameworks.utility.LogUtil;
import com.beltevel.frameworks.utility.StatUtil;
import com.beltevel.frameworks.utility.StringUtil;
import com.beltevel.frameworks.xmldata.XMLData;
import com.beltevel.frameworks.xmldata.XMLDataFactory;
import com.beltevel.frameworks.xmldata.XMLError;
import com.beltevel.frameworks.xmldata.XMLType;
import com.beltevel.radio.R;
import com.beltevel.radio.adapter.HotwordGridAdapter;
import com.beltevel.radio.adapter.SearchResultRadioAdapter;
import com.beltevel.radio.adapter.SearchTipToAdapter;
import com.beltevel.radio.bean.PodcastItem;
import com.beltevel.radio.bean.Radio;
import com.beltevel.radio.data.PodcastContentAlbumInfoItem;
import com.beltevel.radio.data.PodcastContentItem;
import com.beltevel.radio.data.SearchHotWordItem;
import com.beltevel.radio.data.SearchKeyWordRelativeItem;
import com.beltevel.radio.data.SearchResultItem;
import com.beltevel.radio.player.Doc_Player;
import com.beltevel.radio.useraccount.UserAccount;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Act_Search extends Act_BelteVel implements OnClickListener {
	/**
	 * Intent extra key. When it holds a non-empty keyword, onCreate searches for it at once
	 * instead of loading hot words.
	 */
	public static final String		SEARCH_KEYWORD			= "searchKeyword";
	private static final int		TAG_RADIO				= 0;																												// 电台tag，语义是tag分类常量
	private static final int		TAG_PODCAST				= 1;																												// 点播内容tag,语义是tag分类常量
	/**
	 * Suggestion strings for the auto-complete box. They are cleared and refilled on every
	 * suggestion answer, and each SearchTipToAdapter is built over this same list. Because the
	 * field is static, every instance of the screen shares the one list.
	 */
	private static final List<String>	COUNTRIES				= new ArrayList<String>();

	private Ctl_Search			ctlSearch				= null;

	private AutoCompleteTextView		edtKeyword				= null;
	private Button					btnSearch				= null;
	private Button					btnCancel				= null;
	private ImageButton				btnDelall				= null;
	private GridView				gvHotSpot				= null;
	private ListView				lvResult				= null;

	private HotwordGridAdapter		hotwordGridAdapter;
	private SearchResultRadioAdapter	normalRadioAdapter;
	private List<Integer>			colorarray;
	private List<Integer>			sizearray;

	/**
	 * Selected tab, starting on podcasts. It goes into the type parameter of every result request
	 * and decides how a tapped row is turned into something to play.
	 */
	private int						currentTag				= TAG_PODCAST;
	private boolean					isHotWordClicked		= false;															// 是否点击了热门词条
	/**
	 * Set once a search is started by the button, a hot word or the intent. While it is true, a
	 * result answer shows the list, and an empty answer shows the no-result text. Cancel clears
	 * it.
	 */
	private boolean					isSearchBtnClicked		= false;
	/**
	 * Keyword of the current search. Load-more requests reuse it, so later pages stay on the same
	 * keyword even if the box text has changed since.
	 */
	private String					inputKeyStr;

	private LinearLayout			searchTwoTabs;
	private TextView				searchPodcastImg;
	private TextView				searchRadioImg;

	private SearchTipToAdapter<String>	searchTipToAdapter;

	private TextView				searchNoResult;

	/**
	 * True while a result request is outstanding. It is set and checked in initLoadSearchResult
	 * and cleared by the result callbacks.
	 */
	private boolean					isResultLoading;

	/**
	 * True only while the result list's layout animation runs. Icon-driven refreshes wait until it
	 * is false.
	 */
	private boolean					mInScroll;

	private View.OnClickListener	searchClickListener		= new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Shows the tabs and searches for whatever text is in the box at this moment.
			StatUtil.clickFuncStat(Act_Search.this, 33);
			isSearchBtnClicked = true;
			animShowTabs();
			getSearchResult();
		}
	};

	/**
	 * Returns the screen to idle. It reloads hot words only if the grid has none, hides the dialog
	 * and the network view, clears the box and hides the keyboard.
	 */
	private View.OnClickListener	cancelClickListenr		= new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (hotwordGridAdapter.getList() == null
					|| hotwordGridAdapter.getList() != null	&& hotwordGridAdapter.getCount() < 1) {
				initLoadHotSpots();
			}
			StatUtil.clickFuncStat(Act_Search.this, 34);
			HideLoadingDialog();
			// Clearing this flag stops a late result answer from revealing the list or the
			// no-result text after the user has cancelled.
			isSearchBtnClicked = false;
			hideNetWorkView();
			clearSearchState();
			InputMethodManager m = (InputMethodManager) edtKeyword.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			m.hideSoftInputFromWindow(edtKeyword.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	};

	/**
	 * Turns the tapped row into a playable item for the selected tab. A row whose class doesn't
	 * match the tab, or a null row, is ignored.
	 */
	private AdapterView.OnItemClickListener	resultItemClickListener	= new AdapterView.OnItemClickListener() {

																		@Override
																		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
																			if (TAG_PODCAST == currentTag) {
																				if (normalRadioAdapter.getItem(position) instanceof PodcastContentItem) {
																					PodcastContentItem item = (PodcastContentItem) normalRadioAdapter.getItem(position);
																					if (item != null) {
																						MobclickAgent.onEvent(Act_Search.this, "0016", item.getName());
																						// Result fields can carry HTML markup. The copy
																						// keeps the other fields as they are, but turns the
																						// album, item and source names into plain text
																						// through Html.fromHtml.
																						Spanned ssp = Html.fromHtml(item.getAlbumName());
																						PodcastContentItem newItem = new PodcastContentItem();
																						newItem.setAlbumIcon(item.getAlbumIcon());
																						newItem.setAlbumId(item.getAlbumId());
																						newItem.setAlbumName(ssp.toString());
																						newItem.setCanDownload(item.getCanDownload());
																						newItem.setId(item.getId());
																						newItem.setIsRead(item.getIsRead());
																						newItem.setName(Html.fromHtml(item.getName()).toString());
																						newItem.setPlayTime(item.getPlayTime());
																						newItem.setPlayURL(item.getPlayURL());
																						newItem.setSourceName(Html.fromHtml(item.getSourceName()).toString());
																						newItem.setUpdateTime(item.getUpdateTime());
																						// The album info is built from the cleaned copy, so
																						// it carries no markup either.
																						PodcastContentAlbumInfoItem podcastContentAlbumInfoItem = new PodcastContentAlbumInfoItem(newItem.getAlbumId(), newItem.getAlbumName(), newItem.getAlbumIcon(), newItem.getSourceName(), "搜索");
																						Doc_Player.getInstance(getApplicationContext()).lastContentPageNO = "-2";
																						Doc_Player.getInstance(getApplicationContext()).currentPlayListType = 0;
																						// The podcast play list is cleared before the album
																						// item is set and the item is played, and the player
																						// screen is opened last.
																						Doc_Player.getInstance(getApplicationContext()).clearPodcastPlayList();
																						Doc_Player.getInstance(getApplicationContext()).setPlayListAlbumItem(podcastContentAlbumInfoItem);
																						Doc_Player.getInstance(getApplicationContext()).playPodcast(newItem);
																						Doc_Player.getInstance(getApplicationContext()).gotoPodPlayerActivity(Act_Search.this, PodcastItem.getPodcastItem(newItem));
																					}
																				}
																			} else if (TAG_RADIO == currentTag) {
																				if (normalRadioAdapter.getItem(position) instanceof SearchResultItem) {
																					SearchResultItem item = (SearchResultItem) normalRadioAdapter.getItem(position);
																					if (item != null) {
																						// Rows that are the adapter's more item are skipped,
																						// so tapping them starts no playback.
																						if (item != normalRadioAdapter.getMoreItem()) {
																							Radio radio = new Radio();
																							radio.setId(item.getRadioId());
																							radio.setOriUrl(item.getRadioUrl());
																							radio.setUrl_32(item.getRadioUrl_32());
																							radio.setUrl_64(item.getRadioUrl_64());
																							radio.setUrl_HD(item.getRadioUrl_HD());
																							radio.setIsHD(item.
																									getIsHD());
																							radio.setIcon(item.getIconUrl());
																							radio.setCollect("0");
																							// The title is the station name with markup removed
																							// and the format sign appended.
																							radio.setTitle(Html.fromHtml(item.getRadioName()).toString() + item.getFormatSign());
																							Doc_Player.getInstance(getApplicationContext()).playRadio(radio);
																							Doc_Player.getInstance(getApplicationContext()).gotoPlayerActivity(Act_Search.this, radio);
																						}
																					}
																				}
																			}
																		}

																	};

	/**
	 * Runs once per icon load. Each success cancels any pending refresh and schedules a new one
	 * 100 ms later, so icons that finish close together cause a single list refresh. Failed loads
	 * cause no refresh.
	 */
	protected final IconCache.LoadDataObserver		mIconNotifyObserver		= new IconCache.LoadDataObserver() {
																					public void dataLoaded(String key,
																							boolean success) {
																						if (success) {
																							mScrollHandler
																									.removeMessages(3);
																							mScrollHandler
																									.sendEmptyMessageDelayed(
																											3,
																											100);
																						}
																					}
																				};

	/**
	 * Message 3 refreshes the result list. While the layout animation runs, it re-posts itself
	 * every 100 ms instead, so the rows aren't rebuilt during the animation.
	 */
	protected final Handler							mScrollHandler			= new Handler() {
																					public void handleMessage(
																							Message msg) {
																						switch (msg.what) {
																						case 3:
																							if (mInScroll) {
																								// Removing any pending message first keeps at most
																								// one message 3 queued.
																								removeMessages(3);
																								sendEmptyMessageDelayed(
																										3,
																										100);
																							} else if (normalRadioAdapter != null) {
																								normalRadioAdapter
																										.notifyDataSetChanged();
																							}
																							break;
																						default:
																							break;
																						}
																					}
																				};

	/**
	 * Binds views and listeners and builds the adapters. It must run after setContentView and
	 * before any other code here touches a view or an adapter.
	 */
	private void initUI() {
		setNoResultTvText(this.getResources().getString(R.string.noresult_searchresult));
		edtKeyword = (AutoCompleteTextView) findViewById(R.id.search_content);
		btnDelall = (ImageButton) findViewById(R.id.search_delall);
		btnDelall.setOnClickListener(delallClickListener);
		btnSearch = (Button) findViewById(R.id.search_gobtn);
		// Search stays disabled until the text watcher sees non-blank text.
		btnSearch.setEnabled(false);
		btnSearch.setOnClickListener(searchClickListener);
		btnCancel = (Button) findViewById(R.id.search_cancelbtn);
		btnCancel.setOnClickListener(cancelClickListenr);

		searchTwoTabs = (LinearLayout) findViewById(R.id.search_two_tabs);

		gvHotSpot = (GridView) findViewById(R.id.search_gvhotspot);
		// A transparent ColorDrawable as selector hides the grid's press highlight.
		gvHotSpot.setSelector(new ColorDrawable(0));
		gvHotSpot.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Tapping a hot word runs the whole search at once: old results are cleared, the
				// grid is hidden, the word goes into the box, and page 1 is requested for it.
				isSearchBtnClicked = true;
				animShowTabs();
				if (normalRadioAdapter.getCount() > 0) {
					normalRadioAdapter.clearAllItems();
					normalRadioAdapter.notifyDataSetChanged();
				}

				// Set before setText, so afterTextChanged skips the suggestion request that this
				// setText would otherwise trigger. The watcher resets the flag itself.
				isHotWordClicked = true;
				gvHotSpot.setVisibility(View.GONE);
				SearchHotWordItem hotWordItem = (SearchHotWordItem) gvHotSpot
						.getItemAtPosition(position);
				edtKeyword.setText(hotWordItem.getTitle());
				btnCancel.setVisibility(View.VISIBLE);
				btnSearch.setVisibility(View.GONE);
				inputKeyStr = hotWordItem.getTitle();
				initLoadSearchResult(inputKeyStr, "1");
			}
		});

		lvResult = (ListView) findViewById(R.id.search_lvresult);
		lvResult.setOnItemClickListener(resultItemClickListener);
		lvResult.setLayoutAnimationListener(new AnimationListener() {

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
		searchNoResult = (TextView) findViewById(R.id.search_no_result);

		hotwordGridAdapter = new HotwordGridAdapter(this);

		// Starting with a null list makes the empty-grid checks in onCreate and cancel request hot
		// words.
		hotwordGridAdapter.setList(null);

		normalRadioAdapter = new SearchResultRadioAdapter(this,
				mIconNotifyObserver);
		// Load-more is not automatic. The listener below runs when the adapter asks for more rows,
		// and it requests page currPage, which onCacheFetched set from the server's next page.
		normalRadioAdapter.setAutoLoadMore(false);
		normalRadioAdapter.setType(1);
		normalRadioAdapter
				.setmLoadMoreItemListener(new OnLoadMoreItemListener() {

					@Override
					public void startLoadMoreItem(AbsAdapter adapter, boolean isAutoLoad, int adapterItemCount) {
						initLoadSearchResult(inputKeyStr, currPage + "");
					}
				});

		// These lists are filled when the hot word answer arrives, each with a random order of the
		// color or size indexes.
		colorarray = new ArrayList<Integer>();
		sizearray = new ArrayList<Integer>();

		searchPodcastImg = (TextView) findViewById(R.id.search_podcast_btn);
		searchPodcastImg.setOnClickListener(this);
		searchRadioImg = (TextView) findViewById(R.id.search_radio_btn);
		searchRadioImg.setOnClickListener(this);
	}

	private void showHotSpotView() {
		searchNoResult.setVisibility(View.GONE);
		this.gvHotSpot.setVisibility(View.VISIBLE);
		this.lvResult.setVisibility(View.GONE);
	}

	private void showResultView() {
		this.gvHotSpot.setVisibility(View.GONE);
		this.lvResult.setVisibility(View.VISIBLE);
	}

	/**
	 * Puts the controls back to idle: tabs hidden, box empty, search shown but disabled, and the
	 * hot word grid in place of the results.
	 */
	private void clearSearchState() {
		animHideTabs();
		this.edtKeyword.setText("");
		// The button states are set after setText because the text watcher runs during setText.
		// For empty text it would otherwise leave cancel shown and search hidden.
		btnCancel.setVisibility(View.GONE);
		btnSearch.setVisibility(View.VISIBLE);
		btnSearch.setEnabled(false);
		hideNoResultView();
		hideNetWorkView();
		showHotSpotView();
	}

	/**
	 * Ctl_Search is created here and used in onResume and onStop. With a keyword extra, the screen
	 * searches at once; otherwise it loads hot words if the grid has none.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_search);
		initUI();
		ctlSearch = new Ctl_Search(this);
		inputKeyStr = getIntent()
				.getStringExtra(Act_Search.SEARCH_KEYWORD);
		if (!StringUtil.isEmpty(inputKeyStr)) {
			edtKeyword.setText(inputKeyStr);
			isSearchBtnClicked = true;
			animShowTabs();
			startSearchByKeyword(inputKeyStr);
		} else {
			if (hotwordGridAdapter.getList() == null
					|| hotwordGridAdapter.getList() != null	&& hotwordGridAdapter.getCount() < 1) {
				initLoadHotSpots();
			}
		}

		// The watcher is added after any intent keyword has been put in the box, so that setText
		// fires no suggestion request.
		edtKeyword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Text made only of spaces counts as empty here; for example, "  " hides the
				// search and clear buttons.
				if (Act_Search.this.edtKeyword.getText().toString().trim()
						.length() > 0) {
					btnCancel.setVisibility(View.GONE);
					btnSearch.setVisibility(View.VISIBLE);
					btnDelall.setVisibility(View.VISIBLE);
					btnSearch.setEnabled(true);
				} else {
					btnCancel.setVisibility(View.VISIBLE);
					btnSearch.setVisibility(View.GONE);
					btnDelall.setVisibility(View.GONE);
					// Results already listed stay on screen when the box is emptied. Only when
					// there are no results does the screen fall back to the hot words.
					if (normalRadioAdapter.getCount() < 1) {
						showHotSpotView();
						animHideTabs();
					}
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String inputString = Act_Search.this.edtKeyword
						.getText().toString();
				// A hot word tap sets this flag so its own setText requests no suggestions. Every
				// other edit asks for suggestions, and initLoadAutoHits ignores empty text.
				if (Act_Search.this.isHotWordClicked) {
					Act_Search.this.isHotWordClicked = false;
				} else {
					initLoadAutoHits(inputString);
				}
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The tab highlight is re-applied on each resume so it matches currentTag.
		ctlSearch.onActResume();
		whichIsSelected();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onStop() {
		super.onStop();
		ctlSearch.onActStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Base handling runs first. A failed suggestion load then detaches the dropdown adapter. A
	 * failed result load clears the busy flag, so a new search can run, and tells the adapter its
	 * more-item load failed.
	 */
	@Override
	public void onCacheFailed(int notifyID, LoadingInfo loadingInfo,
			XMLError xmlError) {
		super.onCacheFailed(notifyID, loadingInfo, xmlError);
		switch (notifyID) {
		case CACHE_SEARCH_HIT:
			searchTipToAdapter = null;
			edtKeyword.setAdapter(searchTipToAdapter);
			edtKeyword.clearFocus();
			break;
		case CACHE_SEARCH_RESULT:
			isResultLoading = false;
			normalRadioAdapter.MoreItemLoadError();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCacheFetched(int notifyID, LoadingInfo loadingInfo,
			Object abstractData) {
		// Each case checks the concrete data class before using it, so an answer of another class
		// changes nothing in that case.
		XMLData xmlData = (XMLData) abstractData;
		switch (notifyID) {
		case CACHE_SEARCH_HIT:
			// Suggestions replace the old list rather than being added to it.
			COUNTRIES.clear();
			searchTipToAdapter = null;
			if (xmlData instanceof XMLDataFactory.SearchKeyWordRelativeListData) {
				XMLDataFactory.SearchKeyWordRelativeListData mxmlData = (XMLDataFactory.SearchKeyWordRelativeListData) xmlData;
				List<SearchKeyWordRelativeItem> keyWordRelativeItems = mxmlData
						.getItems();
				for (int i = 0; i < keyWordRelativeItems.size(); i++) {
					COUNTRIES.add(keyWordRelativeItems.get(i).getKeywords());
				}
				searchTipToAdapter = new SearchTipToAdapter<String>(this,
						android.R.layout.simple_dropdown_item_1line, COUNTRIES);
				// When the only suggestion equals the typed text exactly, the new adapter isn't
				// attached, so the dropdown doesn't repeat what is already typed. For example,
				// text "jazz" with suggestions ["jazz"] attaches nothing.
				if (COUNTRIES.size() == 1
						&& COUNTRIES.get(0).equals(
								edtKeyword.getText().toString())) {
				} else {
					edtKeyword.setAdapter(searchTipToAdapter);
					searchTipToAdapter.notifyDataSetChanged();
				}
			}
			break;
		case CACHE_SEARCH_HOTSPOT:
			if (xmlData instanceof XMLDataFactory.SearchHotWordListData) {
				XMLDataFactory.SearchHotWordListData mxmlData = (XMLDataFactory.SearchHotWordListData) xmlData;
				// Builds a fresh random order of indexes for colors and for sizes, which the grid
				// adapter uses to style each hot word.
				Random random = new Random();
				// start from empty lists so a repeated load can build a new permutation
				if (null != colorarray) {
					colorarray.clear();
				}
				if (null != sizearray) {
					sizearray.clear();
				}
				for (int i = 0; i < DicTableConfig.colors.length; i++) {
					if (null != colorarray) {
						int p;
						// Redraws until an index not used yet comes up, so after n passes the list
						// holds each of 0..n-1 exactly once. For example, with 3 colors the draws
						// 2, 2, 0, 1 give [2, 0, 1].
						do {
							p = Math.abs(random.nextInt())
									% DicTableConfig.colors.length;
						} while (colorarray.contains(p));
						colorarray.add(p);
					}
				}
				for (int i = 0; i < DicTableConfig.sizes.length; i++) {
					if (null != sizearray) {
						int p;
						do {
							p = Math.abs(random.nextInt())
									% DicTableConfig.sizes.length;
						} while (sizearray.contains(p));
						sizearray.add(p);
					}
				}
				// The grid gets the words and both index orders, and is shown in place of the
				// result list.
				hotwordGridAdapter.setList(mxmlData.getItems());
				hotwordGridAdapter.setColorAndSizeList(colorarray, sizearray);
				gvHotSpot.setAdapter(hotwordGridAdapter);
				gvHotSpot.setVisibility(View.VISIBLE);
				lvResult.setVisibility(View.GONE);
			}
			break;
		case CACHE_SEARCH_RESULT:
			if (xmlData instanceof XMLDataFactory.SearchResultListData) {
				XMLDataFactory.SearchResultListData mxmlData = (XMLDataFactory.SearchResultListData) xmlData;
				int beginCount = normalRadioAdapter.getCount();
				// Pages are appended, so page 2 rows follow page 1 rows. A new search clears the
				// adapter first, in startSearchByKeyword or in the hot word tap.
				normalRadioAdapter.addItems(mxmlData.getItems());
				// A next page above 1 means more rows exist. For example, "3" sets currPage to 3
				// and shows the more item, so the next load-more asks for pageNo 3. "0" or "1"
				// ends paging.
				int nextpage = Integer.parseInt(mxmlData.getNextpage());
				if (nextpage > 1) {
					currPage = nextpage;
					normalRadioAdapter.setHasMoreItem(true);
				} else {
					normalRadioAdapter.setHasMoreItem(false);
				}
				// A tab switch set the list adapter to null, so the first answer after the switch
				// reattaches it here.
				if (lvResult.getAdapter() == null) {
					lvResult.setAdapter(normalRadioAdapter);
				}
				normalRadioAdapter.notifyDataSetChanged();
				// The no-result text appears only for a search the user started. Otherwise, an
				// empty count leaves it as it is.
				if (normalRadioAdapter.getCount() == 0) {
					if (isSearchBtnClicked) {
						searchNoResult.setVisibility(View.VISIBLE);
					}
				} else {
					searchNoResult.setVisibility(View.GONE);
				}
				if (isSearchBtnClicked) {
					gvHotSpot.setVisibility(View.GONE);
					lvResult.setVisibility(View.VISIBLE);
				}
			}
			// Cleared for every result answer, even one of an unexpected class, so the next search
			// isn't blocked.
			isResultLoading = false;
			break;
		default:
			break;
		}
		super.onCacheFetched(notifyID, loadingInfo, abstractData);
	}

	@Override
	protected void initData() {
		initLoadHotSpots();
	}

	/**
	 * Requests the hot word list behind a loading dialog. The answer is handled under the same
	 * notify ID in onCacheFetched.
	 */
	public void initLoadHotSpots() {

		String szUrl = "http://phone.example/radio_phone/radiophone/searchHotSpots.action";
		ShowLoadingDialog("加载热门关键字...");
		XMLType mObject = XMLType.SEARCHHOTWORD;
		LoadingInfo loadingInfo = new LoadingInfo(ResType.xml, szUrl,
				213,
				null, 1200000L, false);
		loadingInfo.mObject = mObject;
		initListData(CACHE_SEARCH_HOTSPOT, loadingInfo);
	}

	/**
	 * Asks for keyword suggestions, but only for non-empty input. Without an identify value it
	 * just shows a toast and sends nothing.
	 */
	public void initLoadAutoHits(String inputStr) {
		if (!TextUtils.isEmpty(inputStr)) {
			String userId = this.getIdentify();
			if (userId == null) {
				ShowToast("网络异常！");
			} else {
				String enInputStr = null;
				try {
					// UTF-8 URL encoding keeps spaces and non-ASCII text intact in the query; for
					// example, "a b" becomes "a+b".
					enInputStr = URLEncoder.encode(inputStr, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				String szUrl = String
						.format("http://phone.example/radio_phone/radiophone/searchHit.action?identify=%s&identifyType=%s&keyword=%s",
								userId, UserAccount.getInstance(this)
										.getIdentifyType(), enInputStr);
				XMLType mObject = XMLType.SEARCHKEYWORDRELATIVE;
				LoadingInfo loadingInfo = new LoadingInfo(ResType.xml, szUrl,
						214,
						null, 1200000L, false);
				loadingInfo.mObject = mObject;
				initListData(
						111,
						loadingInfo);
			}
		}
	}

	/**
	 * Requests one page of results for the current tab; pageNo is a decimal string such as "1".
	 */
	public void initLoadSearchResult(String inputStr, String pageNo) {

		// Only one result request runs at a time. The flag is cleared when notify ID 411 arrives
		// in onCacheFetched or onCacheFailed, or when no request is sent, so a tap or a load-more
		// during a request is dropped.
		if (isResultLoading)
			return;
		else
			isResultLoading = true;

		String userId = this.getIdentify();
		// Without an identify value nothing is sent, so the busy flag is cleared here and the
		// network view is shown instead.
		if (userId == null) {
			ShowToast("网络异常！");
			isResultLoading = false;
			HideLoadingDialog();
			showNetWorkView();
		} else {
			String enInputStr = null;
			try {
				enInputStr = URLEncoder.encode(inputStr, "UTF-8");
				LogUtil.Log("Act_BelteVel", inputStr + "  ==> " + enInputStr);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// currentTag goes in as the type parameter, so the same keyword returns podcast or
			// radio results depending on the tab.
			String szUrl = String
					.format("http://phone.example/radio_phone/radiophone/searchResult.action?identify=%s&identifyType=%s&deviceType=%s&keyword=%s&pageNo=%s&type=%s",
							userId, UserAccount.getInstance(this)
									.getIdentifyType(), "0", enInputStr,
							pageNo, currentTag);

			// Only the first page shows a loading dialog. For example, pageNo "1" shows it, while
			// "2" from load-more doesn't.
			if (Integer.parseInt(pageNo) <= 1) {
				ShowLoadingDialog("加载搜索结果列表...");
			}
			XMLType mObject = XMLType.SEARCHRESULT;
			LoadingInfo loadingInfo = new LoadingInfo(ResType.xml, szUrl,
					215, null,
					1200000L, false);
			loadingInfo.mObject = mObject;
			initListData(CACHE_SEARCH_RESULT,
					loadingInfo);
		}
	}

	/**
	 * Clearing the box fires the text watcher, which hides this button and shows cancel.
	 */
	private OnClickListener	delallClickListener	= new OnClickListener() {

													@Override
													public void onClick(View v) {
														edtKeyword.setText(null);
													}
												};

	/**
	 * A tap on the tab that is already selected does nothing. Otherwise paging restarts at 1, the
	 * no-result view hides, and the current box text is searched again for the new tab.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_podcast_btn:
			StatUtil.clickFuncStat(this, 40);
			if (currentTag != TAG_PODCAST) {
				currPage = 1;
				hideNoResultView();
				currentTag = TAG_PODCAST;
				btnClickStateChange();
			}
			break;
		case R.id.search_radio_btn:
			StatUtil.clickFuncStat(this, 41);
			if (currentTag != TAG_RADIO) {
				currPage = 1;
				hideNoResultView();
				currentTag = TAG_RADIO;
				btnClickStateChange();
			}
			break;
		default:
			break;
		}
	}

	private void whichIsSelected() {
		if (TAG_PODCAST == currentTag) {
			searchPodcastImg.setSelected(true);
			searchRadioImg.setSelected(false);
		} else if (TAG_RADIO == currentTag) {
			searchPodcastImg.setSelected(false);
			searchRadioImg.setSelected(true);
		}
	}

	/**
	 * The list adapter is detached before the new search, and onCacheFetched reattaches it when
	 * the new tab's rows arrive.
	 */
	private void btnClickStateChange() {
		lvResult.setAdapter(null);
		whichIsSelected();
		getSearchResult();
	}

	/**
	 * Stores the box text as inputKeyStr, the keyword that later load-more requests reuse.
	 */
	private void getSearchResult() {
		inputKeyStr = edtKeyword.getText().toString();
		startSearchByKeyword(inputKeyStr);
	}

	/**
	 * A null or empty keyword only shows a toast. Otherwise old results are cleared, the grid and
	 * list are both hidden until the answer arrives, page 1 is requested and the keyboard is
	 * closed; onCacheFetched shows the list again while isSearchBtnClicked is set.
	 */
	private void startSearchByKeyword(String keyword) {
		if (keyword != null && keyword.length() > 0) {
			searchNoResult.setVisibility(View.GONE);
			if (normalRadioAdapter.getCount() > 0) {
				normalRadioAdapter.clearAllItems();
				normalRadioAdapter.notifyDataSetChanged();
			}
			gvHotSpot.setVisibility(View.GONE);
			lvResult.setVisibility(View.GONE);
			btnCancel.setVisibility(View.VISIBLE);
			btnSearch.setVisibility(View.GONE);
			initLoadSearchResult(keyword, "1");
			InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			m.hideSoftInputFromWindow(edtKeyword.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		} else {
			ShowToast("请先输入关键字！");
		}
	}

	/**
	 * The tabs fade in. Hiding them uses INVISIBLE, so their space in the layout stays reserved.
	 */
	private void animShowTabs() {
		AnimUtility.alphaInAnim(this, searchTwoTabs, null);
		searchTwoTabs.setVisibility(View.VISIBLE);
	}

	private void animHideTabs() {
		AnimUtility.alphaOutAnim(this, searchTwoTabs, null);
		searchTwoTabs.setVisibility(View.INVISIBLE);
	}

	/**
	 * Redraws the result rows from the adapter's current data; other code can call it because it
	 * is public.
	 */
	public void updateDownloadState() {
		this.normalRadioAdapter.notifyDataSetChanged();
	}
}
