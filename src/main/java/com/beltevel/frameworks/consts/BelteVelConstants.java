/*
 * Shared constants for the radio client: request URL templates, cache refresh intervals in
 * milliseconds, and page sizes. Each template is WEB_BASEURL plus an action path whose query
 * placeholders String.format fills by position. Callers must pass arguments in exactly the order
 * the placeholders appear. Interface fields are implicitly public static final, and implementing
 * classes such as BelteVelApplication use them unqualified.
 */
package com.beltevel.frameworks.consts;

public interface BelteVelConstants {

	/**
	 * 收藏电台
	 */
	final String COLLECT_TYPE_RADIO = "1";
	/**
	 * 收藏点播节目
	 */
	final String COLLECT_TYPE_PROGRAM = "2";
	/**
	 * 收藏音乐电台歌曲
	 */
	final String COLLECT_TYPE_MUSIC = "3";

	/**
	 * Kept as strings, so they drop into %s placeholders without conversion.
	 */
	final String TrialMemberid = "-2";

	final String TrialRadioUserId = "2";

	final String WEB_BASEURL = "http://phone.radio-service.example/radio_phone/radiophone";

	/**
	 * identify, identifyType and deviceType lead most templates in this order. The square
	 * templates add topic, zone, local name or paging after them.
	 */
	final String BELTEVEL_SQUARE_THEME_URL = WEB_BASEURL
			+ "/radioTopicList.action?identify=%s&identifyType=%s&deviceType=%s";

	final String BELTEVEL_SQUARE_THEME_LIST_URL = WEB_BASEURL
			+ "/radioCurrentProgramsList.action?identify=%s&identifyType=%s&deviceType=%s&topicId=%s&pageNo=%s";

	final String BELTEVEL_SQUARE_AREA_URL = WEB_BASEURL
			+ "/radioZoneList.action?identify=%s&identifyType=%s&deviceType=%s";

	final String BELTEVEL_SQUARE_AREA_LIST_URL = WEB_BASEURL
			+ "/radioZoneCurrentProgramsList.action?identify=%s&identifyType=%s&deviceType=%s&zoneId=%s&pageNo=%s";

	final String BELTEVEL_SQUARE_lOCAL_URL = WEB_BASEURL
			+ "/radioLocalList.action?identify=%s&identifyType=%s&deviceType=%s&localName=%s";

	/**
	 * Register and login take the same fields in different orders. Register ends with deviceType
	 * then guestId, while login ends with guestId then deviceType, so reusing one argument list
	 * for both swaps those two values.
	 */
	final String BELTEVEL_REGISTERURL = WEB_BASEURL
			+ "/phoneRegist.action?regAccountName=%s&regPassword=%s&deviceType=%s&guestId=%s";

	final String BELTEVEL_LOGINURL = WEB_BASEURL
			+ "/phoneLogin.action?regAccountName=%s&regPassword=%s&guestId=%s&deviceType=%s";

	/**
	 * Has no placeholders and fixes deviceType to 0 in the string, so it is used without
	 * formatting.
	 */
	final String BELTEVEL_GETGUESTIDURL = WEB_BASEURL + "/getGuestId.action?deviceType=0";

	final String BELTEVEL_BOUTIQUE_PODCASTS_URL = WEB_BASEURL
			+ "/homeData.action?identify=%s&identifyType=%s&deviceType=%s";

	final String BELTEVEL_MORE_HOME_URL = WEB_BASEURL
			+ "/podcastCategoryList.action?identify=%s&identifyType=%s&deviceType=%s&pageNo=%s&CategoryID=%s";

	final String BELTEVEL_MYRSS_CONTENT_URL = WEB_BASEURL
			+ "/SubscribePodcastContentList.action?identify=%s&identifyType=%s&deviceType=%s&pageNo=%s&AlbumID=%s";

	final String BELTEVEL_HOTPROGRAM_URL = WEB_BASEURL
			+ "/HotProgramsList.action?identify=%s&identifyType=%s&deviceType=%s&pageNo=%s";

	final String BELTEVEL_MYRADIOS_HISTORY_URL = WEB_BASEURL
			+ "/playTimeList.action?identify=%s&identifyType=%s&deviceType=%s&ContentType=1";

	final String BELTEVEL_MYRADIOS_MYRSS_URL = WEB_BASEURL
			+ "/podcastMySubscribeList.action?identify=%s&identifyType=%s&deviceType=%s&pageNo=%s";

	/**
	 * pageNo comes first here and uses %d, so String.format needs an integer argument; a String
	 * throws IllegalFormatConversionException. The feature, HD, more-apps and latest-messages
	 * templates also use %d.
	 */
	final String BELTEVEL_MYRADIOS_MYLOVE_URL = WEB_BASEURL
			+ "/radioCollectedList.action?pageNo=%d&identify=%s&identifyType=%s&deviceType=%s";

	final String BELTEVEL_PLAYPAGE_DELAYLOADING_URL = WEB_BASEURL
			+ "/radioDetail.action?identify=%s&identifyType=%s&deviceType=%s&radioId=%s";

	final String BELTEVEL_PLAYER_ABOUTRADIO_URL = WEB_BASEURL
			+ "/aboutRadio.action?identify=%s&identifyType=%s&deviceType=%s&radioId=%s";

	final String BELTEVEL_PLAYPAGE_PLAYHISTORY_URL = WEB_BASEURL
			+ "/playHistoryList.action?identify=%s&identifyType=%s&deviceType=%s";

	final String BELTEVEL_FEEDBACK_URL = WEB_BASEURL
			+ "/feedbackAction.action?content=%s&deviceType=%s&identify=%s&identifyType=%s";

	final String BELTEVEL_ABOUT_URL = WEB_BASEURL + "/aboutMeAction.action?deviceType=%s";

	final String BELTEVEL_MY_MYLOVE_URL = WEB_BASEURL
			+ "/myFavorite.action?identify=%s&identifyType=%s&deviceType=%s&pageNo=%s";

	final String BELTEVEL_MY_MYLISTENHISTORY_URL = WEB_BASEURL
			+ "/historyList.action?identify=%s&identifyType=%s&deviceType=%s&pageNo=%s";

	final String BELTEVEL_FLASHSCREEN_URL = WEB_BASEURL
			+ "/getFlashPicture.action?deviceType=%s&prevPicID=%s";

	final String BELTEVEL_FEATURE_RADIO_URL = WEB_BASEURL
			+ "/radioCharacteristicList.action?pageNo=%d&identify=%s&identifyType=%s&deviceType=%s";

	final String BELTEVEL_HD_RADIO_URL = WEB_BASEURL
			+ "/radioHDList.action?pageNo=%d&identify=%s&identifyType=%s&deviceType=%s";

	final String BELTEVEL_COLLECT_URL = WEB_BASEURL
			+ "/favoriteradio.action?identify=%s&identifyType=%s&deviceType=%s&radioId=%s&action=%s";

	final String BELTEVEL_LATEST_VERSION_URL = WEB_BASEURL + "/upApplication.action?appId=%s";

	final String BELTEVEL_MORE_APPS_URL = WEB_BASEURL
			+ "/recommendApp.action?identify=%s&identifyType=%s&deviceType=%s&pageNo=%d";

	/**
	 * pageSize is fixed at 12 inside the string, not taken from NUMBER_LATEST_MSGS_PAGE. Changing
	 * that constant alone does not change the requested page size.
	 */
	final String BELTEVEL_LATEST_MSGS_URL = WEB_BASEURL
			+ "/new_message_list.action?pageNo=%d&pageSize=12&appId=%s";

	final String BELTEVEL_SHARE_STATISTICS_URL = WEB_BASEURL
			+ "/shareRadio.action?identify=%s&identifyType=%s&deviceType=%s&radioId=%s&content=%s";

	/**
	 * String.format inserts arguments verbatim, so keyword and other free text must be URL-encoded
	 * before formatting. The keyword-relative template has no deviceType, and the hot-word one has
	 * no placeholders.
	 */
	final String BELTEVEL_SEARCH_RESULT_URL = WEB_BASEURL
			+ "/searchResult.action?identify=%s&identifyType=%s&deviceType=%s&keyword=%s&pageNo=%s&type=%s";

	final String BELTEVEL_SEARCH_KEYWORD_RELATIVE_URL = WEB_BASEURL
			+ "/searchHit.action?identify=%s&identifyType=%s&keyword=%s";

	final String BELTEVEL_SEARCH_HOTWORD_URL = WEB_BASEURL + "/searchHotSpots.action";

	final String BELTEVEL_SIMILAR_RADIOS_URL = WEB_BASEURL
			+ "/affiniftyRadiosList.action?identify=%s&identifyType=%s&deviceType=%s&radioId=%s&pageNo=%s";

	final String BELTEVEL_SIMILAR_PROGRAMS_URL = WEB_BASEURL
			+ "/affiniftyProgramsList.action?identify=%s&identifyType=%s&deviceType=%s&programId=%s&pageNo=%s";

	final String BELTEVEL_PODCAST_CATEGORY_URL = WEB_BASEURL
			+ "/podcastCategory.action?identify=%s&identifyType=%s&deviceType=%s";

	final String BELTEVEL_PODCAST_SPECIAL_URL = WEB_BASEURL
			+ "/podcastAlbumList.action?identify=%s&identifyType=%s&deviceType=%s&pageNo=%s&CategoryID=%s";

	final String BELTEVEL_PODCAST_CONTENT_URL = WEB_BASEURL
			+ "/podcastContentList.action?identify=%s&identifyType=%s&deviceType=%s&pageNo=%s&AlbumID=%s";

	final String BELTEVEL_PODCAST_CONTENT_SUBSCRIBE_URL = WEB_BASEURL
			+ "/podcastSubscibe.action?identify=%s&identifyType=%s&deviceType=%s&AlbumID=%s&Action=%s";

	final String BELTEVEL_PODCAST_CONTENT_CLICK_NUMS_URL = WEB_BASEURL
			+ "/podcastContentCount.action?identify=%s&identifyType=%s&deviceType=%s&id=%s&AlbumID=%s";

	final String BELTEVEL_PODCAST_CONTENT_DOWN_NUMS_URL = WEB_BASEURL
			+ "/podcastDownloadCount.action?identify=%s&identifyType=%s&deviceType=%s&id=%s&AlbumID=%s";

	final String BELTEVEL_PODCAST_SUBSCRIBEUPDATECOUNT_URL = WEB_BASEURL
			+ "/MySubscribeHintList.action?identify=%s&identifyType=%s&deviceType=%s";

	/**
	 * Takes nine arguments in this order: identify, identifyType, deviceType, id, timeLength,
	 * type, AlbumID, netType, netState.
	 */
	final String BELTEVEL_PALY_TIMELENGTH_URL = WEB_BASEURL
			+ "/playTimeLength.action?identify=%s&identifyType=%s&deviceType=%s&id=%s&timeLength=%s&type=%s&AlbumID=%s&netType=%s&netState=%s";

	final String BELTEVEL_PALY_CLICK_URL = WEB_BASEURL
			+ "/playHistory.action?identify=%s&identifyType=%s&deviceType=%s&radioId=%s";

	final String BELTEVEL_PODCAST_POSTPLAYTIME_URL = WEB_BASEURL
			+ "/postPlayTimeLength.action?identify=%s&identifyType=%s&deviceType=%s";

	final String BELTEVEL_PODPLAYER_SAMECONTENT_URL = WEB_BASEURL
			+ "/podcastSameContentList.action?identify=%s&identifyType=%s&deviceType=%s&contentID=%s&AlbumID=%s";

	final String SERVICER_ENABLE = "http://www.radio-service.example/advice/index.html";
	final String MARKET_OFFLINE_URL = "http://offline_local";

	final String BELTEVEL_SHAREAPPURL = WEB_BASEURL + "/share.action?regId=%s&appId=%s";
	final String BELTEVEL_SHARECOUNTURL = WEB_BASEURL
			+ "/set_partake.action?appId=%s&regId=%s&albumId=%s&contentId=%s&type=%s";

	/**
	 * All values are milliseconds. 1 * 1000 is one second, 20 * 60 * 1000 is 1,200,000 (20
	 * minutes), and 120 * 60 * 1000 is 7,200,000 (two hours).
	 */
	final int XML_REALTIMEREFRESHTIME = 1 * 1000;
	final int XML_LISTREFRESHTIME = 20 * 60 * 1000;
	final int XML_BUTIQUEREFRESHTIME = 120 * 60 * 1000;
	final int XML_MYLOVETIME = 1 * 1000;

	final int NUMBER_PERPAGE = 15;
	final int NUMBER_SUBJECT_PERPAGE = 500;
	/**
	 * 7 * 24 * 60 * 60 * 1000 is 604,800,000 ms, one week, which fits an int. The product is
	 * computed in int arithmetic, so 28 days (2,419,200,000) would exceed Integer.MAX_VALUE and
	 * wrap negative.
	 */
	final int PIC_CONTENT_REFRESHTIME = 7 * 24 * 60 * 60 * 1000;
	final int PIC_REFRESHTIME = 7 * 24 * 60 * 60 * 1000;
	final int VERSION_CODE = 12;

	final int NUMBER_ARTICLE_PAGE = 12;
	final int NUMBER_PICTURE_PAGE = 18;

	final int NUMBER_DISCUSS_PAGE = 12;
	final int NUMBER_ARTICLE_CONTENT_PAGE = 12;
	final int NUMBER_PICTURE_CONTENT_PAGE = 18;
	final int NUMBER_COLLECT_MANAGER_PAGE = 12;
	final int NUMBER_LATEST_MSGS_PAGE = 12;
	final int NUMBER_DISCUSS_DETAIL_PAGE = 12;
}
