/*
 * Holds constants shared across the UI: ids that label cached data sets, message codes for
 * callbacks, keys for a data store and for preferences, a list refresh delay, a device type value,
 * activity request and result codes, and subscription list modes. The groups reuse numbers: 100 is
 * both a cache id and a request code, and 1 is both a message code and a list mode. A value
 * therefore means something only within the group it came from.
 */
package com.beltevel.frameworks.consts;

public interface UIConstants {
	/*********************** 数据缓存id **************************/
	// 我的界面数据
	public static final int CACHE_TABDATA = 100;
	// 通用清单类（兴趣）
	public static final int CACHE_NORMALLIST_DATA = 101;

	// 电台
	public static final int CACHE_MYRADIOS_HISTORYLIST_DATA = 102;
	// 电台 线下广场
	public static final int CACHE_SQUARE_LOCAL_LIST = 103;
	/**
	 * Cache ids are not ordered by screen; this block takes 104 and 105, while other screens use
	 * ids such as 126, 127 and 411 elsewhere in the list.
	 */
	public static final int CACHE_SQUARE_SUBJECT_CATEGORY = 104;
	public static final int CACHE_SQUARE_SUBJECT_LIST = 105;
	
	// 爱听广场
	public static final int CACHE_SQUARE_AREA_CATEGORY = 106;
	public static final int CACHE_SQUARE_AREA_LIST = 107;

	// 我的播客
	public static final int CACHE_PODCASTHOME_CATEGORY_LIST = 108;
	public static final int CACHE_PODCASTHOME_ALBUM_LIST = 109;
	public static final int CACHE_COLLECTMANAGER = 110;
	/**
	 * 126 breaks the run 108 to 110 around it, so the whole cache block has to be checked before a
	 * new id is picked.
	 */
	public static final int CACHE_PODCASTHOME_CONTENT_LIST = 126;

	// 播客
	public static final int CACHE_PODCAST_CATEGORY = 500;
	/**
	 * Podcast ids use their own 500 range, and the home page list starts a 600 range.
	 */
	public static final int CACHE_PODCAST_SPECIAL = 501;
	public static final int CACHE_PODCAST_CONTENT = 502;
	public static final int CACHE_PODPLAYER_SAMECONTENTLIST = 503;

	// 首页
	public static final int CACHE_HOME_BOUTIQUELIST = 600;

	// 搜索
	public static final int CACHE_SEARCH_HIT = 111;
	public static final int CACHE_SQUARE_FEATURE_LIST = 117;
	/**
	 * Search ids are spread over 111, 125 and 411; 117 sits among them but is named for the square
	 * feature list.
	 */
	public static final int CACHE_SEARCH_HOTSPOT = 125;		//搜索 -- 热点
	public static final int CACHE_SEARCH_RESULT = 411;
	// 应用推荐
	public static final int CACHE_MOREAPPS = 113;
	public static final int CACHE_MORE_HOME_LIST = 127; 	//更多那个频道下面的二级界面
	// 订阅管理
	public static final int CACHE_MY_MYLOVE_LIST = 131;

	// 更多 -- 评论详情界面 -- 列表
	public static final int CACHE_DISCUSS_LIST = 115;
	// 更多 -- 评论列表页面
	public static final int CACHE_DISCUSS_DETAIL_LIST = 116;

	//播放界面
	public static final int CACHE_PLAYER_RADIODETAIL = 120;  		//播放页面(详细电台),包括4个按钮(下载，预约，分享，同城)等等的，播放界面的列表； 
	public static final int CACHE_PLAYER_AFFINIFTYPROGRAM = 121;	//播放页面(相关节目)
	public static final int CACHE_PLAYER_AFFINIFTYRADIO = 122;		//播放页面(相关电台)	
	public static final int CACHE_PLAYER_HISTORY = 123;				//播放页面(播放历史)
	public static final int CACHE_HOTPROGRAM_LIST = 124;
	
	public static final int CACHE_LATEST_MSGS_LIST = 131;

	/*********************** 回调 **************************/
	// 获取所有图标
	public static final int MSG_INIT_DATA = 1;
	// 定时 通知界面更新ICON
	public static final int MSG_NOTIFY_ICON_READY = 3;
	// 下载轮询
	public static final int MSG_DOWNLOAD_SUCCESS = 301;
	/**
	 * 301 and 302 form a success and failure pair for downloads, as 604 and 605 do for the love
	 * list.
	 */
	public static final int MSG_DOWNLOAD_FAIL = 302;
	// 我的界面弹出登录对话
	public static final int MSG_LOGINORREGISTER = 602;
	public static final int MSG_FAILED = 603;
	public static final int MSG_MYLOVESUCCESS = 604;
	public static final int MSG_MYLOVE_FAILED = 605;

	

	/**
	 * Store keys use the "com.beltevel.radio" prefix; changing a value leaves data saved under the
	 * old key unread.
	 */
	public static final String STOREKEY_DATA_STORE = "com.beltevel.radio.DATA_STORE";
	public static final String STOREKEY_EXECUTORY = "com.beltevel.radio.EXECUTORY";

	/*********************** 延迟、轮询时间 **************************/

	// 列表更新延时时间
	public static final long LIST_REFRESH_DELAY = 100;

	/**
	 * Kept as a String rather than an int, so callers pass the text "0" as it is.
	 */
	public static final String DEVICETYPE = "0";// 终端类型,手机=0

	/**
	 * The PREF_ values are preference key names, not the settings themselves; renaming one leaves
	 * the value saved under the old name unread.
	 */
	public static final String PREF_DISPLAY_ICONS = "display_icons";

	public static final String PREF_LIST_APP_LIMIT = "list_app_limit";

	public static final String PREF_CREATESHORTCUT = "create_shortcut";

	public static final String PREF_ALLOW_DOWNLOAD_WITHOUT_WIFI = "allow_download_without_wifi";

	/********************** 请求码 开始 **************************/

	// 返回
	public static final int REQUEST_CODE_EXIT = 100;

	// 搜索
	public static final int REQUEST_CODE_SEARCH = 200;
	/**
	 * 201 is the result code paired with request code 200, so the caller can tell a search result
	 * apart from other returns.
	 */
	public static final int RESULT_CODE_SEARCH_RESULT = 201;

	// 回复
	public static final int REQUEST_CODE_REPLY = 211;

	/******* 订阅管理 begin *******/
	public static final int MYRADIOS_HISTORY = 1;
	/**
	 * MYRADIOS_HISTORY and MYRADIOS_MYLOVE tell the two subscription lists apart; MYRADIOS_TYPE
	 * shares the value 1 with MYRADIOS_HISTORY but names a list style.
	 */
	public static final int MYRADIOS_MYLOVE = 2;

	// 列表样式
	public static final int MYRADIOS_TYPE = 1;

	/******* 订阅管理 end *******/

}
