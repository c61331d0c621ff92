/*
 * Hosts the app's main screen. It is a TabActivity whose five tabs each run a child activity,
 * switched through a bottom RadioGroup, under a title bar with a search box and a hot word grid.
 * onCreate reads the requested tab and sub-page from the intent into static fields, builds the
 * tabs and checks the matching radio button. That check drives the tab switch, the stats call and
 * the button styling through checkedChangeListener. HeadSearchHolder owns the search bar state,
 * fetches hot words through the cache manager and opens the search or player screens. A badge
 * shows pending downloads plus subscription updates, refreshed on resume, on a broadcast and after
 * a subscription check.
 */
package com.beltevel.radio.tabhome;

import android.app.Activity;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.beltevel.frameworks.cache.CacheManager;
import com.beltevel.frameworks.consts.UIConstants;
import com.beltevel.frameworks.cache.LoadingInfo;
import com.beltevel.frameworks.cache.OnCacheHandler;
import com.beltevel.frameworks.cache.ResType;
import com.beltevel.frameworks.core.MyApplication;
import com.beltevel.frameworks.services.receivers.StartAndNetReceiver;
import com.beltevel.frameworks.utility.CheckUpdateUtils;
import com.beltevel.frameworks.utility.DicTableConfig;
import com.beltevel.frameworks.utility.FlashScreenUtil;
import com.beltevel.frameworks.utility.LogUtil;
import com.beltevel.frameworks.utility.MenuUtils;
import com.beltevel.frameworks.utility.StatUtil;
import com.beltevel.frameworks.utility.SubscribeUpdateUtils;
import com.beltevel.frameworks.xmldata.XMLData;
import com.beltevel.frameworks.xmldata.XMLDataFactory;
import com.beltevel.frameworks.xmldata.XMLError;
import com.beltevel.frameworks.xmldata.XMLType;
import com.beltevel.radio.R;
import com.beltevel.radio.adapter.TabHotwordGridAdapter;
import com.beltevel.radio.appconfiger.AppConfiger;
import com.beltevel.radio.boutique.Act_Boutique;
import com.beltevel.radio.data.SearchHotWordItem;
import com.beltevel.radio.data.SubscribeUpdateInfo;
import com.beltevel.radio.download.Doc_Download;
import com.beltevel.radio.my.Act_My;
import com.beltevel.radio.player.Doc_Player;
import com.beltevel.radio.podcasthome.Act_PodcastHome;
import com.beltevel.radio.podcastplayer.Doc_PlaySeeker;
import com.beltevel.radio.search.Act_Search;
import com.beltevel.radio.squareradios.Act_SquareRadios;
import com.beltevel.radio.sysmgr.Act_SysMgr;
import com.beltevel.radio.useraccount.UserAccount;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The static tabIndex and subActTag are shared by every instance and keep their values for as long
 * as the process lives, so the last requested tab is remembered until an intent sets it again.
 */
public class Act_TabHome extends TabActivity {
    
    /**
     * Intent extra key for the zero-based tab to open, 0 to 4; onCreate and onNewIntent both
     * default it to 2.
     */
    public static final String TAB_INDEX = "tabIndex";
    /**
     * Intent extra key for the sub-page of the my tab; onCreate defaults it to 1 and onNewIntent
     * to 0, where 0 means Act_My.currentTag is left unchanged.
     */
    public static final String SUBACT_INDEX = "subActIndex";
    /**
     * Broadcast action this activity listens for to refresh the badge or the play button; the
     * receiver is registered in onCreate and removed in onDestroy.
     */
    private static final String UPDATENUM = "ActTabHome.updatenum";
    /**
     * Tab tags, also used as indicator labels; checkedChangeListener switches tabs by these tags,
     * so each must match the tag given to newTabSpec in initUI.
     */
    private final String TAB_MY = "my";
    private final String TAB_PODCAST = "podcast";
    private final String TAB_BOUTIQUE = "boutique";
    private final String TAB_RADIO = "radio";
    private final String TAB_SYSTEM = "system";
    /**
     * Zero-based index of the tab to select, read by switchTabPageByIndex; 2 selects the home
     * button, which shows the boutique tab.
     */
    private static int tabIndex = 2;
    /**
     * Sub-page passed to Act_My as the currentTag extra when its tab is built.
     */
    public static int subActTag = 1;

    TabHost tabHost;
    RadioGroup radioGroup;
    TabHost.TabSpec tabSpec;
    /**
     * Badge view for the pending count, filled or hidden by updateCountInfo.
     */
    TextView tvUpdate = null;
    HeadSearchHolder titleHolder = null;
    private MenuUtils menuUtils;

    /**
     * Builds the views in a required order. tvUpdate and titleHolder are set first because
     * checking a radio button runs checkedChangeListener, which reads titleHolder. The listener is
     * attached before switchTabPageByIndex, so the first check both switches the tab and styles
     * the buttons.
     */
    private void initUI() {
        // 更新数目
        tvUpdate = (TextView) findViewById(R.id.tab_updatetxt);
        // 初始化TitleSearchBar （搜索框、热词列表）
        titleHolder = new HeadSearchHolder(findViewById(R.id.title_searchbar));
        // 初始化Tab导航
        tabHost = getTabHost();
        
        // Only the my tab gets the sub-page extra, read from subActTag when the tab is built;
        // later requests reach it through Act_My.currentTag in onNewIntent.
        Intent intent = new Intent(this, Act_My.class);
        intent.putExtra("currentTag", subActTag);
        // Tabs are added in the order of tabIndex values 0 to 4, which is also the order of
        // swithchTabTextColor values 1 to 5.
        tabHost.addTab(tabHost.newTabSpec(TAB_MY).setIndicator(TAB_MY)
                .setContent(intent));

        Intent intent1 = new Intent(this, Act_PodcastHome.class);
        tabHost.addTab(tabHost.newTabSpec(TAB_PODCAST).setIndicator(TAB_PODCAST)
                .setContent(intent1));

        Intent intent2 = new Intent(this, Act_Boutique.class);
        tabHost.addTab(tabHost.newTabSpec(TAB_BOUTIQUE)
                .setIndicator(TAB_BOUTIQUE).setContent(intent2));

        Intent intent3 = new Intent(this, Act_SquareRadios.class);
        tabHost.addTab(tabHost.newTabSpec(TAB_RADIO).setIndicator(TAB_RADIO)
                .setContent(intent3));

        Intent intent4 = new Intent(this, Act_SysMgr.class);
        intent4.putExtra("toolbar_visible_param", true);
        tabHost.addTab(tabHost.newTabSpec(TAB_SYSTEM).setIndicator(TAB_SYSTEM)
                .setContent(intent4));

        radioGroup = (RadioGroup) findViewById(R.id.tabradiogroup);
        radioGroup.setOnCheckedChangeListener(checkedChangeListener);

        // 页面切换
        switchTabPageByIndex();

        // menu初始化
        menuUtils = new MenuUtils(this);
        menuUtils.createMenuItem();
        
    }
    
    /**
     * Checks the radio button for tabIndex, and the tab itself changes in checkedChangeListener.
     * tabIndex must be 0 to 4, as no other value picks a button. If that button is already
     * checked, setChecked changes nothing and the listener does not run, so the shown tab stays as
     * it is.
     */
    private void switchTabPageByIndex(){
        RadioButton rBtn = null;
        switch(tabIndex){
        case 0:
            rBtn = (RadioButton) findViewById(R.id.tabhome_tabbtn_my);
            break;
        case 1:
            rBtn = (RadioButton) findViewById(R.id.tabhome_tabbtn_podcast);
            break;
        case 2:
            rBtn = (RadioButton) findViewById(R.id.tabhome_tabbtn_home);
            break;
        case 3:
            rBtn = (RadioButton) findViewById(R.id.tabhome_tabbtn_radio);
            break;
        case 4:
            rBtn = (RadioButton) findViewById(R.id.tabhome_tabbtn_system);
            break;
        }
        rBtn.setChecked(true);
    }

    /**
     * 检查是否有新的订阅信息
     */
    private void checkSubscribeCountInfo() {
        // Asks for the subscription update info asynchronously. A non-null result is always saved
        // to AppConfiger, but the badge is redrawn and the logon flag cleared only while that flag
        // is set. Otherwise the saved count appears at the next updateCountInfo call, from
        // onResume or a source 1 broadcast.
        SubscribeUpdateUtils.getInstance(this).CheckSubscribeUpdateInfo(
                this, new SubscribeUpdateUtils.AsyncSubscribeUpdateListener() {
                    @Override
                    public void onGetResult(SubscribeUpdateInfo result) {
                        // A null result leaves both the saved count and the badge unchanged.
                        if (result != null) {
                            // 保存订阅更新数
                            AppConfiger.getInstance(getApplicationContext())
                                    .setSubscribeUpdateCount(
                                            result.getUpdateCount());
                            // 更新数目显示
                            if(UserAccount.getInstance(getApplicationContext()).isLogonStateChanged()){
                                // Clearing the flag after the refresh keeps onResume from starting
                                // another check for the same logon change.
                                updateCountInfo();
                                UserAccount.getInstance(getApplicationContext()).setLogonStateChanged(false);
                            }
                        }
                    }
                });
    }

    /**
     * 更新更新条目数目显示（订阅条目、本地下载条目）
     */
    public void updateCountInfo() {
        // 下载条目数目
        int downingCount = Doc_Download.getInstance(getApplicationContext())
                .getUnDownloadedCount();
        // 订阅条目数目
        int rssCount = AppConfiger.getInstance(getApplicationContext())
                .getSubscribeUpdateCount();
        // 总数
        int tatolCount = downingCount + rssCount;

        // Sums downloads not yet done and the saved subscription updates. For example, 2 pending
        // downloads plus 3 updates shows 5, while a total of 0 or less hides the badge with GONE
        // so it takes no space.
        if (tatolCount > 0) {
            tvUpdate.setText("" + tatolCount);
            tvUpdate.setVisibility(View.VISIBLE);
        } else {
            tvUpdate.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_tabhome);

        // 添加到Activity管理
        WeakReference<Activity> reference = new WeakReference<Activity>(this);
        // A weak reference is registered so the application's activity list does not keep this
        // activity from being garbage collected.
        MyApplication.getInstance().addActivity(reference);
        
        // Both extras are read before initUI, which passes subActTag to Act_My and selects the tab
        // from tabIndex.
        tabIndex = this.getIntent().getIntExtra(TAB_INDEX, 2);
        subActTag = this.getIntent().getIntExtra(SUBACT_INDEX, 1);

        initUI();

        // 检查版本更新
        CheckUpdateUtils.getInstance(this, this, false)
                .testVersion(this, true);

        // 检查订阅更新信息
        checkSubscribeCountInfo();
        // start the message service
        StartAndNetReceiver.startMessageService(this);

        // Listens for UPDATENUM broadcasts while the activity exists; onDestroy unregisters the
        // same receiver object.
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(UPDATENUM);
        registerReceiver(broadcastReceiver, mFilter);

        Doc_PlaySeeker.getInstance(getApplicationContext()).LoadItemsFromDB();
        
        // 检测是否有新的开机压屏
        FlashScreenUtil.getInstance(this).getFlashItem();
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        // Runs when an intent reaches the already running activity, so the tabs are not rebuilt;
        // only the static indexes are updated and the matching button checked.
        LogUtil.Log("TabHome", "onNewIntent==>");
        // 获取主页索引
        tabIndex = intent.getIntExtra(TAB_INDEX, 2);
        // 子页索引
        subActTag = intent.getIntExtra(SUBACT_INDEX, 0);
        // 设置绑定activity当前索引
        if(subActTag != 0) Act_My.currentTag = subActTag;
        
        switchTabPageByIndex();
    }

    @Override
    protected void onResume() {
        // 更新播放状态框
        titleHolder.updatePlayerState(Doc_Player.getInstance(this).isPlaying());
        // 检查登录状态是否改变（更新订阅数目）
        if(UserAccount.getInstance(getApplicationContext()).isLogonStateChanged()) {
            // A logon change may change the subscription count, so it is fetched again; the
            // callback clears the flag.
            checkSubscribeCountInfo();
        }
        // 更新订阅电台更新数目显示
        updateCountInfo();
        super.onResume();
        // The analytics session is resumed here and paused in onPause, so the two calls stay
        // paired.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must pair with the registerReceiver call in onCreate, which registered this same
        // receiver object.
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds a single item so the options menu exists and the menu key reaches onMenuOpened.
        menu.add("menu");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // MenuUtils shows its own menu, created in initUI; returning false keeps the system
        // options menu from opening.
        menuUtils.onMenuOpened();
        return false;
    }
    
    @Override    
    public boolean dispatchKeyEvent(KeyEvent event) {    
        // Handles Back on key release only. If the hot word grid is open, it is closed and the
        // search reset; otherwise the home screen is started, which sends the app to the
        // background instead of finishing this activity. Both paths return false without calling
        // super, so the default Back handling does not run for the release event.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK    
                && event.getAction() == KeyEvent.ACTION_UP) {
            LogUtil.LogE("aaa", "the back key clicked");
            if(titleHolder.isSearchHotShow()){
                titleHolder.resetSearchUI();
                LogUtil.LogE("aaa", "the issearchhotshow");
            }
            else
            {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            LogUtil.LogE("aaa", "the home is to");
            }
            return false;    
        }    
        return super.dispatchKeyEvent(event);    
    }  

    /**
     * TitleBar上的SearchBar的事件处理
     * 
     */
    private class HeadSearchHolder implements View.OnClickListener, OnCacheHandler{
        /**
         * Tag for log output. The holder keeps the title bar views and acts as click handler for
         * its buttons and as cache handler for the hot word request.
         */
        protected static final String TAG = "TitleBar";
        private RelativeLayout titleLayout = null;
        private RelativeLayout searchBarRelative;
        private Button btnGoPlaying = null;
        private Button btnSearch = null;
        private Button btnCancel = null;
        private ImageButton btnDelAll = null;
        private EditText edtKeyword = null;
        private FrameLayout hotwordLayout=null;
        private GridView gvHotword=null;
        private TabHotwordGridAdapter hotwordGridAdapter;
        /**
         * Shared cache manager that delivers the hot word XML back to this holder through
         * onCacheFetched or onCacheFailed.
         */
        protected CacheManager mCacheManager;
        /**
         * Random order of color positions, one entry per entry of DicTableConfig.colors, filled in
         * onCacheFetched and handed to the grid adapter.
         */
        private List<Integer> colorarray = new ArrayList<Integer>();

        /**
         * Widgets are looked up only when view is not null, and the methods below read these
         * fields without null checks, so the title bar layout must hold each id.
         */
        public HeadSearchHolder(View view) {
            if (view != null) {

                titleLayout=(RelativeLayout) view.findViewById(R.id.titlebar_logoLayout);
                
                btnGoPlaying = (Button) view
                        .findViewById(R.id.titlebar_goplaying);
                btnGoPlaying.setOnClickListener(this);

                // 搜索按钮
                btnSearch = (Button) view.findViewById(R.id.titlebar_searchbtn);
                btnSearch.setOnClickListener(this);

                // 取消按钮
                btnCancel = (Button) view.findViewById(R.id.titlebar_cancelbtn);
                btnCancel.setOnClickListener(this);

                // 搜索框
                searchBarRelative = (RelativeLayout) view.findViewById(R.id.titlebar_searchbarlayout);

                // delbtn 清除输入按钮
                btnDelAll = (ImageButton) view.findViewById(R.id.titlebar_delall);
                btnDelAll.setOnClickListener(this);

                // 编辑框
                edtKeyword = (EditText) view.findViewById(R.id.titlebar_edit);
                edtKeyword.setOnTouchListener(edtTouchListener);
                edtKeyword.addTextChangedListener(keyWordTextWatcher);
                // 热词框 
                hotwordLayout=(FrameLayout) view.findViewById(R.id.titlebar_gridlayout);
                //热词列表
                gvHotword=(GridView)view.findViewById(R.id.titlebar_hotgrid);
                gvHotword.setOnItemClickListener(hotWordItemClickListener);
                
                mCacheManager = CacheManager.getInstance(view.getContext());
                hotwordGridAdapter=new TabHotwordGridAdapter(view.getContext());
                // Starts the hot word download when the new adapter has no list or an empty one.
                if(hotwordGridAdapter.getList()==null||(hotwordGridAdapter.getList()!=null &&hotwordGridAdapter.getCount()<1)){
                    initLoadHotSpots();
                }
            }
        }

        private void animShowSearchBar() {
            searchBarRelative.setVisibility(View.VISIBLE);
        }

        private void animHideSearchBar() {
            searchBarRelative.setVisibility(View.GONE);
        }

        /**
         * Clearing the text first runs keyWordTextWatcher, which makes the cancel button visible,
         * so hiding the grid and the cancel button afterwards leaves both gone. The soft keyboard
         * is then hidden, and the keyword box gets a key listener that never consumes a key.
         */
        public void resetSearchUI() {
            edtKeyword.setText(null);
            hotwordLayout.setVisibility(View.GONE);
            btnCancel.setVisibility(View.GONE);
            InputMethodManager inputMethodManager = (InputMethodManager) edtKeyword.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(edtKeyword.getWindowToken(), 2);
            edtKeyword.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    return false;
                }
            });

        }

        /**
         * Only ever shows the button: a false value leaves it visible if it was shown before.
         */
        public void updatePlayerState(boolean isPlaying) {
            if(isPlaying) btnGoPlaying.setVisibility(View.VISIBLE);
        }

        /**
         * dispatchKeyEvent uses this to decide whether Back closes the search or leaves to the
         * home screen.
         */
        public boolean isSearchHotShow(){
            return hotwordLayout.getVisibility()==View.VISIBLE;
        }
        
        /**
         * 跳转播放界面
         */
        private void goPlayer() {
            Doc_Player.getInstance(Act_TabHome.this).backToPlayerAct(Act_TabHome.this);
        }
        /**
         * 跳转到搜索结果页面
         * 
         * @param keyword
         */
        private void goSearch(String keyword) {
            // The keyword goes out as the searchKeyword extra exactly as typed, without trimming.
            Intent intent = new Intent(Act_TabHome.this, Act_Search.class);
            intent.putExtra("searchKeyword", keyword);
            startActivity(intent);
        }
        /**
         * 开始搜索，显示热词列表
         */
        private void startSearchState(){
            // Acts only while the grid is hidden, so touching the box again after typing does not
            // bring back the cancel button that the text watcher hid.
            if (hotwordLayout.getVisibility() != View.VISIBLE) {
                hotwordLayout.setVisibility(View.VISIBLE);
                // 显示allCancel
                btnCancel.setVisibility(View.VISIBLE);
            }
        }
        
     // 获取系统热词
     public void initLoadHotSpots() {
         String szUrl = "http://radio.example/radio_phone/radiophone/searchHotSpots.action";
         XMLType xmlType = XMLType.SEARCHHOTWORD;
         LoadingInfo loadingInfo = new LoadingInfo(ResType.xml, szUrl,
                 213, null,
                 1200000L, false);
         // The expected XML type travels with the request in mObject.
         loadingInfo.mObject = xmlType;
         // Registers the request under CACHE_SEARCH_HOTSPOT with this holder as handler; the
         // result comes back to onCacheFetched with that same id.
         mCacheManager.register(UIConstants.CACHE_SEARCH_HOTSPOT, loadingInfo,
                 this);
     }
     
        @Override
        public void onClick(View v) {
            // Clicks from the title bar buttons. Searching opens the result screen and then resets
            // the bar, so it is closed on return.
            switch (v.getId()) {
            case R.id.titlebar_goplaying:
                this.goPlayer();
                break;
            case R.id.titlebar_searchbtn:
                this.goSearch(edtKeyword.getText().toString());
                this.resetSearchUI();
                break;
            case R.id.titlebar_cancelbtn:
                this.resetSearchUI();
                break;
            case R.id.titlebar_delall:
                // Clearing the text runs the text watcher, which hides the search and clear
                // buttons and shows cancel.
                edtKeyword.setText(null);
                break;
            case R.id.titlebar_edit:
                this.startSearchState();
                break;
            default:
                break;
            }
        }
        
        

     /**
      * Failures are ignored, so the grid keeps whatever adapter it has, which is none on the first
      * load.
      */
     @Override
     public void onCacheFailed(int notifyID, LoadingInfo loadingInfo,
             XMLError xmlError) {
     }

     @Override
     public void onCacheFetched(int notifyID, LoadingInfo loadingInfo, Object result) {
         // The result is cast before the switch. The instanceof check below then selects the hot
         // word list type, and a null result fails that check, so nothing is set.
         XMLData xmlData = (XMLData) result;
         switch (notifyID) {
         case UIConstants.CACHE_SEARCH_HOTSPOT:// 获取系统热词
             if (xmlData instanceof XMLDataFactory.SearchHotWordListData) {
                 XMLDataFactory.SearchHotWordListData mxmlData = (XMLDataFactory.SearchHotWordListData) xmlData;
                 // 创建随机颜色数组
                 Random random = new Random();
                 // Builds a random ordering of all color positions. For each of the n colors, a
                 // random position from 0 to n-1 is drawn until an unused one comes up, so with 3
                 // colors the list may end as [2, 0, 1].
                 for (int i = 0; i < DicTableConfig.colors.length; i++) {
                     if(colorarray!=null){
                         int colorPos;
                         do {
                             colorPos=Math.abs(random.nextInt())%DicTableConfig.colors.length;
                          } while(colorarray.contains(Integer.valueOf(colorPos)));
                         colorarray.add(Integer.valueOf(colorPos));
                     }
                 }
                 // Colors are set before the list and the adapter is attached last, so the grid
                 // draws with both in place.
                 hotwordGridAdapter.setColorAndSizeList(colorarray, null);
                 hotwordGridAdapter.setList(mxmlData.getItems());
                 gvHotword.setAdapter(hotwordGridAdapter);

             }
             break;
         default:
             break;
         }
     }

        
        /**
         * 监听edittext触摸事件
         */
        private View.OnTouchListener edtTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Enters search state on the first touch; returning false lets the EditText still
                // handle the touch for the cursor and keyboard.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startSearchState();
                }
                return false;
            }
        };

        /**
         * 监听keyword编辑框的edittext文本变化
         */
        private TextWatcher keyWordTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace alone counts as empty. With two spaces, the cancel button shows and
                // search and clear hide; with a space followed by jazz, search and clear show and
                // cancel hides.
                if(edtKeyword.getText().toString().trim().length()>0){
                    btnCancel.setVisibility(View.GONE);
                    btnSearch.setVisibility(View.VISIBLE);
                    btnDelAll.setVisibility(View.VISIBLE);
                }else{
                    btnCancel.setVisibility(View.VISIBLE);
                    btnSearch.setVisibility(View.GONE);
                    btnDelAll.setVisibility(View.GONE);
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                
            }
        };

      //热词列表监听事件
        private AdapterView.OnItemClickListener hotWordItemClickListener=new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
               // A null item skips the search, but the bar is reset either way.
               SearchHotWordItem hotItem=(SearchHotWordItem) hotwordGridAdapter.getItem(position);
               if(hotItem!=null) goSearch(hotItem.getTitle());
               resetSearchUI();
            }
            
        } ;
        
        View.OnFocusChangeListener edtKeyOnFocusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    LogUtil.Log(TAG, "TitleBar ==> curFocus =>" + hasFocus);
                    startSearchState();
                }
            }
        };

    }
    
    /**
     * Handles UPDATENUM broadcasts by their Source extra: 1 recounts the badge and 2 refreshes the
     * play button. A missing extra reads as 0, and any other value is ignored.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                int source = intent.getIntExtra("Source", 0);
                if (source == 1) {
                    // 需要更新MY显示的数目
                    LogUtil.Log("TabHome", "TabHome ==> Receive ==> Act_My");
                    updateCountInfo();
                } else if (source == 2) {
                    // 更新播放按钮显示状态
                    LogUtil.Log("TabHome",
                            "TabHome ==> Receive ==> Act_BelteVel");
                    titleHolder.updatePlayerState(Doc_Player.getInstance(
                            Act_TabHome.this).isPlaying());
                }
            }
        }
    };

    /**
     * Tab按钮切换监听
     */
    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // For each button, this shows its tab by tag, records a stat with a fixed id and
            // restyles the buttons using the one-based index of swithchTabTextColor. The search
            // bar is shown for the first four tabs and hidden for the system tab, and the
            // visibility checks skip the change when the bar is already in that state.
            switch (checkedId) {
            case R.id.tabhome_tabbtn_my:
                tabHost.setCurrentTabByTag(TAB_MY);
                // 我的页面button
                StatUtil.clickFuncStat(Act_TabHome.this, 42);
                //显示搜索栏
                if(titleHolder.searchBarRelative.getVisibility()!=View.VISIBLE){
                    titleHolder.animShowSearchBar();
                }
                swithchTabTextColor(1);
                break;
            case R.id.tabhome_tabbtn_podcast:
                tabHost.setCurrentTabByTag(TAB_PODCAST);
                // 播客页面button
                StatUtil.clickFuncStat(Act_TabHome.this, 43);
                //显示搜索栏
                if(titleHolder.searchBarRelative.getVisibility()!=View.VISIBLE){
                    titleHolder.animShowSearchBar();
                }
                swithchTabTextColor(2);
                break;
            // The home button maps to the boutique tab, tabIndex 2.
            case R.id.tabhome_tabbtn_home:
                tabHost.setCurrentTabByTag(TAB_BOUTIQUE);
                // 精品页面button
                StatUtil.clickFuncStat(Act_TabHome.this, 44);
                //显示搜索栏
                if(titleHolder.searchBarRelative.getVisibility()!=View.VISIBLE){
                    titleHolder.animShowSearchBar();
                }
                swithchTabTextColor(3);
                break;
            case R.id.tabhome_tabbtn_radio:
                tabHost.setCurrentTabByTag(TAB_RADIO);
                //显示搜索栏
                if(titleHolder.searchBarRelative.getVisibility()!=View.VISIBLE){
                    titleHolder.animShowSearchBar();
                }
                // 广场页面button
                StatUtil.clickFuncStat(Act_TabHome.this, 45);
                swithchTabTextColor(4);
                break;
            case R.id.tabhome_tabbtn_system:
                tabHost.setCurrentTabByTag(TAB_SYSTEM);
                // 管理页面button
                StatUtil.clickFuncStat(Act_TabHome.this, 46);
                //隐藏搜索栏
                if(titleHolder.searchBarRelative.getVisibility()==View.VISIBLE){
                    titleHolder.animHideSearchBar();
                }
                swithchTabTextColor(5);
                break;
            }
        }
    };
    
    /**
     * TAB页按钮图片和字体切换
     * @param tabIndex
     */
    @SuppressWarnings("deprecation")
    private void swithchTabTextColor(int tabIndex){
        // The index is one-based, the tab position plus one: 1 my, 2 podcast, 3 home, 4 radio, 5
        // system. The chosen button gets white text and its _click icon on top, and every other
        // button gets the tabnormal color and its plain icon; any other value changes nothing.
        switch (tabIndex) {
        case 1://切换到我的页面
            ((RadioButton)findViewById(R.id.tabhome_tabbtn_my)).setTextColor(getResources().getColor(R.color.white));
            ((RadioButton)findViewById(R.id.tabhome_tabbtn_home)).setTextColor(getResources().getColor(R.color.tabnormal));
            ((RadioButton)findViewById(R.id.tabhome_tabbtn_podcast)).setTextColor(getResources().getColor(R.color.tabnormal));
            ((RadioButton)findViewById(R.id.tabhome_tabbtn_radio)).setTextColor(getResources().getColor(R.color.tabnormal));
            ((RadioButton)findViewById(R.id.tabhome_tabbtn_system)).setTextColor(getResources().getColor(R.color.tabnormal));
            
            ((RadioButton)findViewById(R.id.tabhome_tabbtn_my)).setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.tab_my_click),null, null);
            ((RadioButton)findViewById(R.id.tabhome_tabbtn_home)).setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.tab_home),null, null);
            ((RadioButton)findViewById(R.id.tabhome_tabbtn_podcast)).setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.tab_podcast),null,null);
            ((RadioButton)findViewById(R.id.tabhome_tabbtn_radio)).setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.tab_radio),null,null);
            ((RadioButton)findViewById(R.id.tabhome_tabbtn_system)).setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.tab_manage),null,null);
            break;
        case 2://切换到播客页面
            ((RadioButton)findViewById(R.id.tabhome_tabbtn_my)).setTextColor(getResources().getColor(R.color.tabnormal));
            ((RadioButton)findViewById(R.id.tabhome_tabbtn_home)).setTextColor(getResources().getColor(R.color.tabnormal));
            ((RadioButton)findViewById(R.id.tabhome_tabbtn_podcast)).setTextColor(getResources().getColor(R.color.white));
            ((RadioButton)findViewById(R.id.tabhome_tabbtn_radio)).setTextColor(getResources().getColor(R.color.tabnormal));
            ((RadioButton)findViewById(R.id.tabhome_tabbtn_system)).setTextColor(getResources().getColor(R.color.tabnormal));
            
            ((RadioButton)findViewById(R.id.tabhome_tabbtn_my)).setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.tab_my),null, null);
            ((RadioButton)findViewById(R.id.tabhome_tabbtn_home)).setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.tab_home),null, null);
            ((RadioButton)findViewById(R.id.tabhome_tabbtn_podcast)).setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.tab_podcast_click),null,null);
            ((RadioButton)findViewById(R.id.tabhome_tabbtn_radio)).setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.tab_radio),null,null);
            ((RadioButton)findViewById(R.id.tabhome_tabbtn_system)).setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.tab_manage),null,null);
            break; 
        case 3://切换到精品页面
            ((RadioButton)findViewById(R.id.tabhome_tabbtn_my)).setTextColor(getResources().getColor(R.color.tabnormal));
            ((RadioButton)findViewById(R.id.tabhome_tabbtn_home)).setTextColor(getResources().getColor(R.color.white));
            ((RadioButton)findViewById(R.id.tabhome_tabbtn_podcast)).setTextColor(getResources().getColor(R.color.tabnormal));
            ((RadioButton)findViewById(R.id.tabhome_tabbtn_radio)).setTextColor(getResources().getColor(R.color.tabnormal));
            ((RadioButton)findViewById(R.id.tabhome_tabbtn_system)).setTextColor(getResources().getColor(R.color.tabnormal));
            
            ((RadioButton)findViewById(R.id.tabhome_tabbtn_my)).setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.tab_my),null, null);
            ((RadioButton)findViewById(R.id.tabhome_tabbtn_home)).setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.tab_home_click),null, null);
            ((RadioButton)findViewById(R.id.tabhome_tabbtn_podcast)).setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.tab_podcast),null,null);
            ((RadioButton)findViewById(R.id.tabhome_tabbtn_radio)).setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.tab_radio),null,null);
            ((RadioButton)findViewById(R.id.tabhome_tabbtn_system)).setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.tab_manage),null,null);
            break;
        case 4://切换到广场页面
            ((RadioButton)findViewById(R.id.tabhome_tabbtn_my)).setTextColor(getResources().getColor(R.color.tabnormal));
            ((RadioButton)findViewById(R.id.tabhome_tabbtn_home)).setTextColor(getResources().getColor(R.color.tabnormal));
            ((RadioButton)findViewById(R.id.tabhome_tabbtn_podcast)).setTextColor(getResources().getColor(R.color.tabnormal));
            ((RadioButton)findViewById(R.id.tabhome_tabbtn_radio)).setTextColor(getResources().getColor(R.color.white));
            ((RadioButton)findViewById(R.id.tabhome_tabbtn_system)).setTextColor(getResources().getColor(R.color.tabnormal));
            
            ((RadioButton)findViewById(R.id.tabhome_tabbtn_my)).setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.tab_my),null, null);
            ((RadioButton)findViewById(R.id.tabhome_tabbtn_home)).setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.tab_home),null, null);
            ((RadioButton)findViewById(R.id.tabhome_tabbtn_podcast)).setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.tab_podcast),null,null);
            ((RadioButton)findViewById(R.id.tabhome_tabbtn_radio)).setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.tab_radio_click),null,null);
            ((RadioButton)findViewById(R.id.tabhome_tabbtn_system)).setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.tab_manage),null,null);
            break; 
        case 5://切换到系统管理页面
            ((RadioButton)findViewById(R.id.tabhome_tabbtn_my)).setTextColor(getResources().getColor(R.color.tabnormal));
            ((RadioButton)findViewById(R.id.tabhome_tabbtn_home)).setTextColor(getResources().getColor(R.color.tabnormal));
            ((RadioButton)findViewById(R.id.tabhome_tabbtn_podcast)).setTextColor(getResources().getColor(R.color.tabnormal));
            ((RadioButton)findViewById(R.id.tabhome_tabbtn_radio)).setTextColor(getResources().getColor(R.color.tabnormal));
            ((RadioButton)findViewById(R.id.tabhome_tabbtn_system)).setTextColor(getResources().getColor(R.color.white));
            
            ((RadioButton)findViewById(R.id.tabhome_tabbtn_my)).setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.tab_my),null, null);
            ((RadioButton)findViewById(R.id.tabhome_tabbtn_home)).setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.tab_home),null, null);
            ((RadioButton)findViewById(R.id.tabhome_tabbtn_podcast)).setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.tab_podcast),null,null);
            ((RadioButton)findViewById(R.id.tabhome_tabbtn_radio)).setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.tab_radio),null,null);
            ((RadioButton)findViewById(R.id.tabhome_tabbtn_system)).setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.tab_manage_click),null,null);
            break;
        default:
            break;
        }
    }
}
