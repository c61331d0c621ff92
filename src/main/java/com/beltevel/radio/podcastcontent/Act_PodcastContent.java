/*
 * Shows one podcast album: a header with the album's name, icon, source, category and a subscribe
 * toggle, above a paged list of its episodes. onCreate reads the album fields from the intent
 * extras, builds the views, then requests page 1. Each fetched page arrives in onCacheFetched,
 * which stores the next page number in currPage, sets the subscribe toggle once, and appends the
 * items through setAdapterToList. Tapping an episode hands the adapter's whole list and the album
 * to the shared Doc_Player and starts playback, while subscribe and unsubscribe taps send an
 * asynchronous request and swap the two header buttons on the reply. Icon loads and scrolling
 * share mInScroll and mScrollHandler, so list refreshes wait until scrolling stops.
 */
package com.beltevel.radio.podcastcontent;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.beltevel.frameworks.cache.LoadingInfo;
import com.beltevel.frameworks.cache.ResType;
import com.beltevel.frameworks.core.AbsAdapter;
import com.beltevel.frameworks.core.Act_BelteVel;
import com.beltevel.frameworks.data.IItem;
import com.beltevel.frameworks.utility.IconCache;
import com.beltevel.frameworks.utility.LogUtil;
import com.beltevel.frameworks.utility.StatUtil;
import com.beltevel.frameworks.utility.XmlHttpClient;
import com.beltevel.frameworks.xmldata.XMLData;
import com.beltevel.frameworks.xmldata.XMLDataFactory;
import com.beltevel.frameworks.xmldata.XMLError;
import com.beltevel.frameworks.xmldata.XMLType;
import com.beltevel.radio.R;
import com.beltevel.radio.adapter.PodcastContentAdapter;
import com.beltevel.radio.bean.PodcastItem;
import com.beltevel.radio.data.PodcastContentAlbumInfoItem;
import com.beltevel.radio.data.PodcastContentItem;
import com.beltevel.radio.download.Doc_Download;
import com.beltevel.radio.player.Doc_Player;
import com.beltevel.radio.useraccount.UserAccount;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class Act_PodcastContent extends Act_BelteVel implements View.OnClickListener {

    private ListView listView;
    private PodcastContentAdapter podcastContentAdapter;
    /**
     * subscribeIv and haveSubscribeTv are the two halves of one toggle: at any time the code makes
     * at most one of them visible, and each click handler swaps them.
     */
    private ImageView subjectIv, subscribeIv, haveSubscribeTv;
    /**
     * Copied from the intent extras in onCreate; they stay null when the activity is started
     * without extras, and the header then shows the prefixes with the text null.
     */
    private String AlbumID, AlbumName, iconUrl, sourceName, categoryName;
    /**
     * When true, the list comes from the subscription list endpoint and the album is treated as
     * already subscribed on the first page.
     */
    private boolean AlbumType;
    /**
     * Built only when extras exist; it is handed to Doc_Player as the playlist album, and its
     * subscription flag is kept in step with whichever header button is visible.
     */
    private PodcastContentAlbumInfoItem podcastContentAlbumInfoItem;

    private TextView subjectNameTv, sourceNameTv, categoryNameTv;
    /**
     * Lets the subscription state be read from the server reply only on the first fetched page, so
     * later pages do not reset the header buttons.
     */
    private boolean isFirst = true;
    /**
     * Created after initData, so the first request is already queued before the controller exists;
     * the lifecycle methods below forward to it.
     */
    private Ctl_PodcastContent ctl_PodcastContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_podcastcontent);
        // Every extra is optional; if the bundle is missing, the album fields stay null and
        // podcastContentAlbumInfoItem is never built.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            AlbumType = bundle.getBoolean("AlbumType");
            AlbumID = bundle.getString("AlbumID");
            AlbumName = bundle.getString("AlbumName");
            iconUrl = bundle.getString("iconUrl");
            sourceName = bundle.getString("sourceName");
            categoryName = bundle.getString("categoryName");
            podcastContentAlbumInfoItem = new PodcastContentAlbumInfoItem(
                    AlbumID, AlbumName, iconUrl, sourceName, categoryName);
        }
        // initUI must run before initData, because the fetch result is delivered into the adapter
        // and list that initUI creates.
        initUI();
        setToolbarLayoutTitle(AlbumName + " 专辑内容");
        initData();
        ctl_PodcastContent = new Ctl_PodcastContent(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The controller registers with the player and download documents here and unregisters in
        // onStop, so download updates only redraw the list while the screen is between these two
        // calls.
        ctl_PodcastContent.onActResume();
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
        ctl_PodcastContent.onActStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ctl_PodcastContent.onActDestroy();
    }

    private void initUI() {
        setNoResultTvText(getResources().getString(R.string.noresult_podcast));
        subjectIv = (ImageView) findViewById(R.id.podcastcontent_subject_iv);
        subscribeIv = (ImageView) findViewById(R.id.podcastcontent_subscribe_btn);
        haveSubscribeTv = (ImageView) findViewById(R.id.podcastcontent_havesubscribe_tv);
        // Setting a click listener also makes the view clickable, so haveSubscribeTv reacts to
        // taps at once.
        haveSubscribeTv.setOnClickListener(this);
        subscribeIv.setOnClickListener(this);
        // The subscribe button starts inert; onCacheFetched turns it clickable only once the first
        // page shows the album is not subscribed.
        subscribeIv.setClickable(false);
        subscribeIv.setFocusable(false);
        subjectNameTv = (TextView) findViewById(R.id.podcastcontent_subject_subjectname);
        categoryNameTv = (TextView) findViewById(R.id.podcastcontent_subject_categoryName);
        sourceNameTv = (TextView) findViewById(R.id.podcastcontent_subject_sourceName);
        podcastContentAdapter = new PodcastContentAdapter(Act_PodcastContent.this, mIconNotifyObserver);
        // Automatic load-more is off, so a further page is only requested when the adapter reports
        // a load-more request through the listener below.
        podcastContentAdapter.setAutoLoadMore(false);
        podcastContentAdapter.setType(0);
        podcastContentAdapter.setmLoadMoreItemListener(new AbsAdapter.OnLoadMoreItemListener() {
            @Override
            public void startLoadMoreItem(AbsAdapter adapter, boolean isAutoLoad, int itemCount) {
                // currPage holds the next page number from the last reply; a value of 1 or less
                // means there is nothing left to fetch. For example, a reply with nextpage 3 makes
                // this request page 3 without a loading dialog.
                if (currPage > 1) {
                    initPodcastContentListData(currPage + "", false);
                }
            }
        });
        listView = (ListView) findViewById(R.id.podcastcontent_listview);
        // The list's layout animation counts as scrolling, so pending icon refreshes are held back
        // until it ends.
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
                PodcastContentItem item = (PodcastContentItem) podcastContentAdapter
                        .getItem(position);
                // Items without an id are ignored on tap.
                if (item.getId() != null) {
                    // Playlist type 1 is the type this screen sets below; if the tapped episode is
                    // already the one playing from such a list, the player screen is opened
                    // without restarting playback.
                    if (Doc_Player.getInstance(getApplicationContext()).currentPlayListType == 1
                            && item.getId().equals(
                            Doc_Player.getInstance(
                                    getApplicationContext())
                                    .getCurrentPlayingContentID())) {
                        Doc_Player
                                .getInstance(getApplicationContext())
                                .gotoPodPlayerActivity(Act_PodcastContent.this,
                                        PodcastItem.getPodcastItem(item));
                    } else {
                        // Records an analytics event named by the episode, then replaces the
                        // player's playlist with this album's loaded episodes.
                        MobclickAgent.onEvent(Act_PodcastContent.this, "0016",
                                item.getName());
                        long startVal = System.currentTimeMillis();
                        Doc_Player
                                .getInstance(getApplicationContext())
                                .lastContentPageNO = currPage + "";
                        Doc_Player
                                .getInstance(getApplicationContext())
                                .currentPlayListType = 1;
                        Doc_Player
                                .getInstance(getApplicationContext())
                                .setPlayListAlbumItem(podcastContentAlbumInfoItem);
                        Doc_Player
                                .getInstance(getApplicationContext())
                                .setPodcastPlayListToService(
                                        podcastContentAdapter.getItems());
                        // The elapsed milliseconds of setting the list and of starting playback
                        // are logged separately.
                        long endVal = System.currentTimeMillis();
                        LogUtil.Log("Act_BelteVel",
                                "==========set list ==>" + (endVal - startVal));
                        startVal = System.currentTimeMillis();
                        // Runs after the playlist, list type and album have been set, so playback
                        // starts within this album's list.
                        Doc_Player
                                .getInstance(getApplicationContext())
                                .playPodcast(item);
                        endVal = System.currentTimeMillis();
                        LogUtil.Log("Act_BelteVel",
                                "==========playitem ==>" + (endVal - startVal));
                        Doc_Player
                                .getInstance(getApplicationContext())
                                .gotoPodPlayerActivity(Act_PodcastContent.this,
                                        PodcastItem.getPodcastItem(item));
                        view.getTag();
                    }
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any state other than idle, whether touch scrolling or flinging, marks the list
                // as scrolling; mScrollHandler keeps postponing icon refreshes until this returns
                // to idle.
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
        // Guarded because the album item is null when no extras were passed.
        if (podcastContentAlbumInfoItem != null) {
            subjectNameTv.setText(podcastContentAlbumInfoItem.getAlbumName());
            podcastContentAlbumInfoItem.loadDrawable(subjectIv,
                    mIconNotifyObserver);
        }
        // Source and category labels are set even without extras and then read with null after the
        // prefix.
        sourceNameTv.setText("来源：" + sourceName);
        categoryNameTv.setText("类型：" + categoryName);
    }

    @Override
    protected void initData() {
        super.initData();
        // Restarts paging from page 1 and shows the loading dialog for this first request.
        currPage = 1;
        initPodcastContentListData(currPage + "", true);
    }

    @Override
    public void onCacheFailed(int notifyID, LoadingInfo loadingInfo,
                              XMLError xmlError) {
        super.onCacheFailed(notifyID, loadingInfo, xmlError);
        // Tells the adapter the page load failed, after the base class has handled the failure.
        podcastContentAdapter.MoreItemLoadError();
    }

    @Override
    public void onCacheFetched(int notifyID, LoadingInfo loadingInfo, Object obj) {
        XMLData xmlData = (XMLData) obj;
        switch (notifyID) {
            // Only the content list reply is handled here; every notification, this one included,
            // is still passed to the base class at the end.
            case CACHE_PODCASTHOME_CONTENT_LIST:
                if (xmlData instanceof XMLDataFactory.PodcastContentListData) {
                    XMLDataFactory.PodcastContentListData mxmlData = (XMLDataFactory.PodcastContentListData) xmlData;
                    // nextpage drives paging: above 1 means another page exists. For example,
                    // nextpage 2 enables load more and the next request asks for page 2, while
                    // nextpage 0 disables it.
                    currPage = Integer.parseInt(mxmlData.getNextpage());
                    if (currPage > 1) {
                        podcastContentAdapter.setHasMoreItem(true);
                    } else {
                        podcastContentAdapter.setHasMoreItem(false);
                    }
                    if (isFirst) {
                        // A subscribed-list album is marked subscribed with "1" without asking the
                        // server; otherwise the flag comes from the album info in the first reply.
                        if (AlbumType) {
                            podcastContentAlbumInfoItem.setSubscibe("1");
                        } else {
                            podcastContentAlbumInfoItem.setSubscibe(mxmlData
                                    .getPodcastContentAlbumInfoItem()
                                    .getSubscibe());
                        }
                        // Only the value "0", compared ignoring case, shows the subscribe button;
                        // any other flag value shows the subscribed button.
                        if (podcastContentAlbumInfoItem.getSubscibe()
                                .equalsIgnoreCase("0")) {
                            subscribeIv.setVisibility(View.VISIBLE);
                            // Enables the button that initUI left inert, now that it is known to
                            // be needed.
                            subscribeIv.setClickable(true);
                            subscribeIv.setFocusable(true);
                            subscribeIv.setEnabled(true);
                            haveSubscribeTv.setVisibility(View.GONE);
                        } else {
                            subscribeIv.setVisibility(View.GONE);
                            haveSubscribeTv.setVisibility(View.VISIBLE);
                        }
                        isFirst = false;
                    }
                    // The empty check looks at the whole list held by the adapter.
                    setAdapterToList(mxmlData.getItems());
                    if(podcastContentAdapter.getItems().size()==0) {
                        showNoResultView();
                    } else {
                        hideNoResultView();
                    }
                }
                break;
            default:
                break;
        }
        super.onCacheFetched(notifyID, loadingInfo, obj);
    }

    @Override
    public void onClick(View v) {
        // Both branches need the user identity; without it the tap is only logged and nothing is
        // sent.
        switch (v.getId()) {
            case R.id.podcastcontent_subscribe_btn:
                // Function statistic 27 counts subscribe taps; 47 below counts unsubscribe taps.
                StatUtil.clickFuncStat(Act_PodcastContent.this, 27);
                String userId = getIdentify();
                if (userId == null) {
                    LogUtil.Log("Act_BelteVel", "Time Len but userid==null");
                } else {
                    // Action 1 asks the server to subscribe this album; the unsubscribe branch
                    // sends the same request with Action 0.
                    String szUrl = String
                            .format("http://phone.radio.example/radio_phone/radiophone/podcastSubscibe.action?identify=%s&identifyType=%s&deviceType=%s&AlbumID=%s&Action=%s",
                                    userId,
                                    UserAccount.getInstance(
                                            Act_PodcastContent.this)
                                            .getIdentifyType(),
                                    "0", AlbumID, 1 + "");
                    LogUtil.Log("Act_BelteVel", "send Time Len url=>" + szUrl);
                    // Disabled while the request is pending, which blocks repeat taps; the
                    // callback enables it again after every reply, including a null one.
                    subscribeIv.setEnabled(false);
                    XmlHttpClient.asyncGetXmlData(szUrl, "result",
                            new XmlHttpClient.AsyncHttpGetListener() {
                                @Override
                                public void onGetResult(String result) {
                                    // Reply "1" means subscribed: the buttons swap and the album
                                    // flag becomes "1". "0" only shows a failure toast. "2" swaps
                                    // the buttons without changing the flag. A null reply shows a
                                    // failure toast.
                                    if (result != null) {
                                        if (result.equalsIgnoreCase("1")) {
                                            // A duration of 0 is Toast.LENGTH_SHORT.
                                            Toast.makeText(
                                                    Act_PodcastContent.this,
                                                    "添加喜欢成功，快去【我的】看看吧", 0)
                                                    .show();
                                            subscribeIv
                                                    .setVisibility(View.GONE);
                                            haveSubscribeTv
                                                    .setVisibility(View.VISIBLE);
                                            podcastContentAlbumInfoItem
                                                    .setSubscibe(result);
                                            MobclickAgent
                                                    .onEvent(
                                                            Act_PodcastContent.this,
                                                            "0021",
                                                            podcastContentAlbumInfoItem
                                                                    .getAlbumName());
                                        } else if (result.equalsIgnoreCase("0")) {
                                            Toast.makeText(
                                                    Act_PodcastContent.this,
                                                    "亲，添加喜欢失败了，点击重试吧！", 0).show();
                                        } else if (result.equalsIgnoreCase("2")) {
                                            Toast.makeText(
                                                    Act_PodcastContent.this,
                                                    "已订阅！", 0).show();
                                            subscribeIv
                                                    .setVisibility(View.GONE);
                                            haveSubscribeTv
                                                    .setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        Toast.makeText(Act_PodcastContent.this,
                                                "订阅失败！", 0).show();
                                    }
                                    subscribeIv.setEnabled(true);
                                }
                            });
                }
                break;
            case R.id.podcastcontent_havesubscribe_tv:
                StatUtil.clickFuncStat(Act_PodcastContent.this, 47);
                String userId2 = getIdentify();
                if (userId2 == null) {
                    LogUtil.Log("Act_BelteVel", "Time Len but userid==null");
                } else {
                    String szUrl = String
                            .format("http://phone.radio.example/radio_phone/radiophone/podcastSubscibe.action?identify=%s&identifyType=%s&deviceType=%s&AlbumID=%s&Action=%s",
                                    userId2,
                                    UserAccount.getInstance(
                                            Act_PodcastContent.this)
                                            .getIdentifyType(),
                                    "0", AlbumID, 0 + "");
                    LogUtil.Log("Act_BelteVel", "send Time Len url=>" + szUrl);
                    // The subscribed button is disabled while the unsubscribe request is pending
                    // and enabled again in every outcome.
                    haveSubscribeTv.setEnabled(false);
                    XmlHttpClient.asyncGetXmlData(szUrl, "result",
                            new XmlHttpClient.AsyncHttpGetListener() {
                                @Override
                                public void onGetResult(String result) {
                                    if (result != null) {
                                        // Reply "1" means unsubscribed: the buttons swap back and
                                        // the flag is set to "0". "0" shows a failure toast. "2"
                                        // swaps the buttons without a toast or a flag change.
                                        if (result.equalsIgnoreCase("1")) {
                                            Toast.makeText(
                                                    Act_PodcastContent.this,
                                                    "已经取消喜欢", 0).show();
                                            haveSubscribeTv
                                                    .setVisibility(View.GONE);
                                            subscribeIv
                                                    .setVisibility(View.VISIBLE);
                                            podcastContentAlbumInfoItem
                                                    .setSubscibe("0");
                                        } else if (result.equalsIgnoreCase("0")) {
                                            Toast.makeText(
                                                    Act_PodcastContent.this,
                                                    "取消喜欢失败了，再试试吧~", 0)
                                                    .show();
                                        } else if (result.equalsIgnoreCase("2")) {
                                            haveSubscribeTv
                                                    .setVisibility(View.GONE);
                                            subscribeIv
                                                    .setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        Toast.makeText(Act_PodcastContent.this,
                                                "订阅失败！", 0).show();
                                    }
                                    haveSubscribeTv.setEnabled(true);
                                }
                            });
                }
                break;
            default:
                break;
        }
    }

    public void initPodcastContentListData(String pageNo,
                                           boolean isShowLoadingBar) {
        // Without a user identity no request is made: a network error toast is shown and any
        // loading dialog is hidden.
        String userId = getIdentify();
        String szUrl;
        if (userId == null) {
            ShowToast("网络异常！");
            HideLoadingDialog();
        } else {
            // The subscription endpoint and the general endpoint take the same query fields:
            // identity, identity type, device type "0", page number and album id.
            if (AlbumType) {
                szUrl = String
                        .format("http://phone.radio.example/radio_phone/radiophone/SubscribePodcastContentList.action?identify=%s&identifyType=%s&deviceType=%s&pageNo=%s&AlbumID=%s",
                                userId,
                                UserAccount.getInstance(Act_PodcastContent.this)
                                        .getIdentifyType(),
                                "0", pageNo, AlbumID);
            } else {
                szUrl = String
                        .format("http://phone.radio.example/radio_phone/radiophone/podcastContentList.action?identify=%s&identifyType=%s&deviceType=%s&pageNo=%s&AlbumID=%s",
                                userId,
                                UserAccount.getInstance(Act_PodcastContent.this)
                                        .getIdentifyType(),
                                "0", pageNo, AlbumID);
            }
            // Only the first page shows the loading dialog; load-more requests pass false.
            if (isShowLoadingBar) {
                ShowLoadingDialog("加载播客列表...");
            }
            // The no-result view is hidden before each request; onCacheFetched shows it again if
            // the adapter still ends up empty.
            hideNoResultView();
            XMLType xmlType = XMLType.PODCAST_CONTENT;
            // 20 * 60 * 1000L evaluates to 1,200,000, passed as a long.
            LoadingInfo loadingInfo = new LoadingInfo(
                    ResType.xml,
                    szUrl,
                    218,
                    null, 20 * 60 * 1000L, true);
            // The XML type travels with the loading info, alongside the notify id passed to
            // initListData.
            loadingInfo.mObject = xmlType;
            initListData(
                    126,
                    loadingInfo);
        }
    }

    private void setAdapterToList(ArrayList<IItem> items) {
        // The list is hidden while items are added and shown again after the adapter is notified.
        listView.setVisibility(View.INVISIBLE);
        for (int i = 0; i < items.size(); i++) {
            // Every item must be a PodcastContentItem, since the cast here fails on any other
            // IItem.
            PodcastContentItem item = (PodcastContentItem) items.get(i);
            // Each item is stamped with this album's id, name, icon and source, and its download
            // info is refreshed before it is shown.
            item.setAlbumId(AlbumID);
            item.setAlbumName(AlbumName);
            item.setAlbumIcon(iconUrl);
            item.setSourceName(sourceName);
            Doc_Download.getInstance(getApplicationContext())
                    .UpdatePodcastContentItemDownInfo(item);
        }
        podcastContentAdapter.addItems(items);
        // The adapter is attached only once, on the first page; later pages just append and
        // notify.
        if (listView.getAdapter() == null) {
            listView.setAdapter(podcastContentAdapter);
        }
        podcastContentAdapter.notifyDataSetChanged();
        listView.setVisibility(View.VISIBLE);
    }

    @SuppressWarnings("unused")
    private void updateTheCount(PodcastContentItem item) {
        String userId = getIdentify();
        if (userId == null) {
            LogUtil.Log("Act_BelteVel", "Time Len but userid==null");
        } else {
            String szUrl = String.format(
                    "http://phone.radio.example/radio_phone/radiophone/podcastContentCount.action?identify=%s&identifyType=%s&deviceType=%s&id=%s&AlbumID=%s", userId,
                    UserAccount.getInstance(Act_PodcastContent.this)
                            .getIdentifyType(), "0",
                    item.getId(), AlbumID);
            LogUtil.Log("Act_BelteVel", "send Time Len url=>" + szUrl);
            XmlHttpClient.asyncGetXmlData(szUrl, "result",
                    new XmlHttpClient.AsyncHttpGetListener() {
                        @Override
                        public void onGetResult(String result) {
                            LogUtil.Log("Act_BelteVel", "click nums result =>" + result);
                        }
                    });
        }
    }

    /**
     * Shared by the scroll listener, the layout animation listener and mScrollHandler; true while
     * the list moves.
     */
    private boolean mInScroll;
    // Icon loads schedule a delayed list refresh (message 3)
    protected final IconCache.LoadDataObserver mIconNotifyObserver = new IconCache.LoadDataObserver() {
        @Override
        public void dataLoaded(String uri, boolean success) {
            // Failed icon loads trigger nothing. Each success cancels any pending refresh and
            // schedules one 100 ms later, so a burst of icons arriving within 100 ms of each other
            // causes a single list refresh.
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
     * Created on the thread that builds the activity, so handleMessage runs there and can touch
     * the adapter.
     */
    protected final Handler mScrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    // While the list is scrolling, the refresh is pushed back another 100 ms and
                    // checked again, so it only runs once scrolling stops.
                    if (mInScroll) {
                        removeMessages(3);
                        sendEmptyMessageDelayed(
                                3,
                                100);
                    } else if (podcastContentAdapter != null) {
                        podcastContentAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };

    /**
     * Called by Ctl_PodcastContent when the download document reports a change; redraws the
     * visible rows.
     */
    public void UpdateContentDownloadState() {
        LogUtil.Log("Act_BelteVel",
                "内容列表下载状态更新了====================<<<<<<<<<<<<<>>>>>>>>>>>>>>===============");
        podcastContentAdapter.notifyDataSetChanged();
    }
}
