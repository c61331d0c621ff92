/*
 * Maps an XMLType to a new, empty container for one kind of parsed list response, passing the
 * expires value through to the XMLData base. A caller gets a container from createNew, fills it
 * with addItem calls and setters such as the paging marker or category id, and later reads it back
 * through getItems or the per-section getters. Each container keeps its items in an ArrayList in
 * the order they were added and hands out that same list, not a copy. A null type, ERROR, or any
 * type without a case all resolve to the one shared DEFAULT_ERROR object rather than to a new
 * instance.
 */
package com.beltevel.frameworks.xmldata;

import com.beltevel.frameworks.data.IItem;
import com.beltevel.frameworks.utility.NumberUtil;
import com.beltevel.radio.bean.Radio;
import com.beltevel.radio.data.AllRadiosLocalItem;
import com.beltevel.radio.data.AllRadiosThemeItem;
import com.beltevel.radio.data.HotProgramItem;
import com.beltevel.radio.data.LatestMessagesItem;
import com.beltevel.radio.data.MoreAppsItem;
import com.beltevel.radio.data.MyLovePodcastItem;
import com.beltevel.radio.data.MyLoveRadiosListItem;
import com.beltevel.radio.data.MyPodcastItem;
import com.beltevel.radio.data.MyRadioHistoryItem;
import com.beltevel.radio.data.NewItem;
import com.beltevel.radio.data.NormalRadiosListItem;
import com.beltevel.radio.data.PlayingProgramItem;
import com.beltevel.radio.data.PodcastAlbumItem;
import com.beltevel.radio.data.PodcastCategoryItem;
import com.beltevel.radio.data.PodcastContentAlbumInfoItem;
import com.beltevel.radio.data.PodcastContentHistoryItem;
import com.beltevel.radio.data.PodcastContentItem;
import com.beltevel.radio.data.SearchHotWordItem;
import com.beltevel.radio.data.SearchKeyWordRelativeItem;
import com.beltevel.radio.data.SearchResultItem;
import com.beltevel.radio.data.SimilarProgramsItem;
import com.beltevel.radio.data.SlideItem;

import java.util.ArrayList;
import java.util.List;

public class XMLDataFactory {
	/**
	 * Built once with expires 0 and returned for null, ERROR and unmatched types, so every caller
	 * that receives it holds the same object and sees any code or message set on it.
	 */
	public static final XMLError DEFAULT_ERROR = new XMLError(0);
	/**
	 * Text overload: converts expires with NumberUtil.toLong and delegates to the long overload,
	 * so both entry points choose the container by the same switch.
	 */
	public static final XMLData createNew(XMLType type, String expires) {
		return createNew(type, NumberUtil.toLong(expires));
	}
	/**
	 * Each list type yields a freshly constructed container per call, so two calls with the same
	 * type never share a list; only the error path hands back an existing object.
	 */
	public static final XMLData createNew(XMLType type, long expires) {
		// Switching on a null enum reference throws NullPointerException, so null is caught here
		// and mapped to the shared error first.
		if (type == null) {
			return DEFAULT_ERROR;
		}
		else {
			switch (type) {
			case ERROR:
				return DEFAULT_ERROR;
				
			case NORMAL:
				return new NormalRadioListData(expires);
				
			case SQUARE_TOPIC_CATEGORY:
				return new AllRadiosThemeListData(expires);
				
			case SQUARE_AREA_CATEGORY:
				return new AllRadiosLocalListData(expires);
				
			case PLAYER_RADIO_DETAILINFO:
				return new PlayerDetailInfoData(expires);
				
			case PLAYER_RADIO_AFFINIFTYPROGRAM:
				return new SimilarProgramsListData(expires);
				
			case LATEATMESSAGES:
				return new LatestMessagesListData(expires);
				
			case MYRADIOHISTORY:
				return new MyRadiosHistoryListData(expires);
				
			case SEARCHHOTWORD:
				return new SearchHotWordListData(expires);
				
			case SEARCHKEYWORDRELATIVE:
				return new SearchKeyWordRelativeListData(expires);
				
			case SEARCHRESULT:
				return new SearchResultListData(expires);
				
			case MOREAPPS:
				return new MoreAppsListData(expires);
				
			case PODCAST_CATEGORY:
				return new PodcastCategoryListData(expires);
				
			case PODCAST_SPECIAL:
				return new PodcastSpecialListData(expires);
				
			case PODCAST_CONTENT:
				return new PodcastContentListData(expires);
				
			case MYPODCAST:
				return new MyPodcastListData(expires);
				
			case PODPLAYER_SAMECONTENT:
				return new PodcastSameContentListData(expires);
				
			case HOME:
				return new HomeListData(expires);
				
			case NEW:
				return new NewListData(expires);
				
			case MYLOVE:
				return new MyLoveListData(expires);

			// Reached by any XMLType constant not listed above; such a type gets the shared error
			// object instead of an exception.
			default:
				return DEFAULT_ERROR;
			}
		}
	}
	
	/**
	 * 频道分类中的地区频道分类列表(AllRadiosLocalItem类型)
	 *
	 */
	public static class AllRadiosLocalListData extends XMLData{
		private static final long serialVersionUID = 4087320556021748234L;

		/**
		 * Paging marker taken from the response; it stays null until setNextpage is called, and
		 * the same holds for the nextpage field of every container below.
		 */
		private String nextpage;
		
		public String getNextpage() {
			return nextpage;
		}
		public void setNextpage(String nextpage) {
			this.nextpage = nextpage;
		}

		/**
		 * Filled only through addItem; getItems returns this list itself, so anything a caller
		 * adds to or removes from the returned list changes the container.
		 */
		private final ArrayList<AllRadiosLocalItem> mList = new ArrayList<AllRadiosLocalItem>();;
		
		public AllRadiosLocalListData(long expires) {
			super(expires);
		}
		
		public void addItem(AllRadiosLocalItem item) {
			mList.add(item);
		}
		
		public List<AllRadiosLocalItem> getItems() {
			return mList;
		}
	}
	
	/**
	 * 频道分类中的主题频道分类列表(AllRadiosThemeItem类型)
	 *
	 */
	public static class AllRadiosThemeListData extends XMLData{
		private static final long serialVersionUID = 7430549427121768854L;

		private String nextpage;
		
		public String getNextpage() {
			return nextpage;
		}
		public void setNextpage(String nextpage) {
			this.nextpage = nextpage;
		}

		/**
		 * addItem appends in arrival order, and getItems exposes the live list rather than a copy.
		 */
		private final ArrayList<AllRadiosThemeItem> mList = new ArrayList<AllRadiosThemeItem>();;
		
		public AllRadiosThemeListData(long expires) {
			super(expires);
		}
		
		public void addItem(AllRadiosThemeItem item) {
			mList.add(item);
		}
		
		public List<AllRadiosThemeItem> getItems() {
			return mList;
		}
	}
	
	/**
	 * 播放器页面的节目清单列表(PlayingProgramItem类型)
	 *
	 */
	public static class PlayerDetailInfoData extends XMLData{
		private static final long serialVersionUID = -3692825747773974835L;

		private String nextpage;
		/**
		 * Public and assigned in the constructor, so readers get a non-null Radio even before any
		 * values are written into it, unless a caller replaces it.
		 */
		public Radio curRadio = null;
		
		public String getNextpage() {
			return nextpage;
		}
		public void setNextpage(String nextpage) {
			this.nextpage = nextpage;
		}

		private final ArrayList<PlayingProgramItem> mList = new ArrayList<PlayingProgramItem>();;
		
		public PlayerDetailInfoData(long expires) {
			super(expires);
			// Creating the Radio here lets code that fills this container write into curRadio
			// directly without first checking for null.
			curRadio = new Radio();
		}
		
		public void addItem(PlayingProgramItem item) {
			mList.add(item);
		}
		
		public List<PlayingProgramItem> getItems() {
			return mList;
		}
	}
	
	/**
	 * 相似节目列表(SimilarProgramsItem类型)
	 *
	 */
	public static class SimilarProgramsListData extends XMLData{
		private static final long serialVersionUID = 3772049029456314418L;

		private String nextpage;
		
		public String getNextpage() {
			return nextpage;
		}
		public void setNextpage(String nextpage) {
			this.nextpage = nextpage;
		}

		/**
		 * Declared as IItem so getItems can return ArrayList<IItem>; addItem accepts only
		 * SimilarProgramsItem, but a caller holding the returned list can put any IItem into it.
		 */
		private final ArrayList<IItem> mList = new ArrayList<IItem>();
		
		public SimilarProgramsListData(long expires) {
			super(expires);
		}
		
		public void addItem(SimilarProgramsItem item) {
			mList.add(item);
		}
		
		public ArrayList<IItem> getItems() {
			return mList;
		}
	}
	
	/**
	 * 最新消息列表(LatestMessagesItem类型)
	 *
	 */
	public static class LatestMessagesListData extends XMLData{
		private static final long serialVersionUID = 223724210584724222L;
		
		private String count = "0";//实际上是整个最新消息数据列表的记录条数
		public String getCount() {
			return count;
		}
		/**
		 * Stored exactly as given and never derived from mList, so it can differ from
		 * getItems().size(), for example a total of "120" while this page holds 20 items.
		 */
		public void setCount(String count) {
			this.count = count;
		}
		private String nextpage;
		
		public String getNextpage() {
			return nextpage;
		}
		public void setNextpage(String nextpage) {
			this.nextpage = nextpage;
		}

		private final ArrayList<LatestMessagesItem> mList = new ArrayList<LatestMessagesItem>();;
		
		public LatestMessagesListData(long expires) {
			super(expires);
		}
		
		public void addItem(LatestMessagesItem item) {
			mList.add(item);
		}
		
		public List<LatestMessagesItem> getItems() {
			return mList;
		}
	}
	
	/**
	 * 我听过的电台列表(MyRadioHistoryItem类型)
	 *
	 */
	public static class MyRadiosHistoryListData extends XMLData{
		private static final long serialVersionUID = -7890939587640411957L;
		
		private String nextpage;
		public String getNextpage() {
			return nextpage;
		}
		public void setNextpage(String nextpage) {
			this.nextpage = nextpage;
		}
		/**
		 * One list shared by two item kinds, exposed as IItem so both can sit in it together.
		 */
		private final ArrayList<IItem> mList = new ArrayList<IItem>();;
		
		public MyRadiosHistoryListData(long expires) {
			super(expires);
		}
		
		/**
		 * Radio history entries and podcast history entries from the overload below land in the
		 * same list in call order, so readers must check each element's concrete type.
		 */
		public void addItem(MyRadioHistoryItem item) {
			mList.add(item);
		}
		public void addItem(PodcastContentHistoryItem item) {
			mList.add(item);
		}
		public ArrayList<IItem> getItems() {
			return mList;
		}
	}
	
	/**
	 * 搜索中热门搜索词列表(SearchHotWordItem类型)
	 *
	 */
	public static class SearchHotWordListData extends XMLData{
		private static final long serialVersionUID = 3495563838740400122L;

		private String nextpage;
		
		public String getNextpage() {
			return nextpage;
		}
		public void setNextpage(String nextpage) {
			this.nextpage = nextpage;
		}

		/**
		 * Typed to SearchHotWordItem, so getItems gives callers that type with no cast.
		 */
		private final ArrayList<SearchHotWordItem> mList = new ArrayList<SearchHotWordItem>();;
		
		public SearchHotWordListData(long expires) {
			super(expires);
		}
		
		public void addItem(SearchHotWordItem item) {
			mList.add(item);
		}
		
		public List<SearchHotWordItem> getItems() {
			return mList;
		}
	}
	
	/**
	 * 搜索中热相关搜索词列表(SearchKeyWordRelativeItem类型)
	 *
	 */
	public static class SearchKeyWordRelativeListData extends XMLData{
		private static final long serialVersionUID = 6196722757226111931L;
		
		private String nextpage;
		
		public String getNextpage() {
			return nextpage;
		}
		public void setNextpage(String nextpage) {
			this.nextpage = nextpage;
		}

		/**
		 * Live list of related keywords; getItems returns this list, not a copy.
		 */
		private final ArrayList<SearchKeyWordRelativeItem> mList = new ArrayList<SearchKeyWordRelativeItem>();;
		
		public SearchKeyWordRelativeListData(long expires) {
			super(expires);
		}
		
		public void addItem(SearchKeyWordRelativeItem item) {
			mList.add(item);
		}
		
		public List<SearchKeyWordRelativeItem> getItems() {
			return mList;
		}
	}
	
	/**
	 * 搜索结果(SearchResultItem类型)
	 *
	 */
	public static class SearchResultListData extends XMLData{
		private static final long serialVersionUID = 770318879887677095L;
		
		private String nextpage;
		
		public String getNextpage() {
			return nextpage;
		}
		public void setNextpage(String nextpage) {
			this.nextpage = nextpage;
		}

		private final ArrayList<IItem> mList = new ArrayList<IItem>();;
		
		public SearchResultListData(long expires) {
			super(expires);
		}
		
		/**
		 * Station results and podcast results from the overload below are interleaved in mList in
		 * the order added; readers must tell them apart by type.
		 */
		public void addItem(SearchResultItem item) {
			mList.add(item);
		}
		public void addItem(PodcastContentItem item) {
			mList.add(item);
		}
		public ArrayList<IItem> getItems() {
			return mList;
		}
	}
	
	/**
	 * 更多应用(MoreAppsItem类型)
	 *
	 */
	public static class MoreAppsListData extends XMLData{
		private static final long serialVersionUID = 6880518942297919870L;
		
		private String nextpage;
		
		public String getNextpage() {
			return nextpage;
		}
		public void setNextpage(String nextpage) {
			this.nextpage = nextpage;
		}
		
		/**
		 * Typed as IItem so the list can be handed to code that works on generic items, while
		 * addItem still limits what this class itself appends.
		 */
		private final ArrayList<IItem> mList = new ArrayList<IItem>();;
		
		public MoreAppsListData(long expires) {
			super(expires);
		}
		
		public void addItem(MoreAppsItem item) {
			mList.add(item);
		}
		
		public ArrayList<IItem> getItems() {
			return mList;
		}
	}
	
	/**
	 * Podcast分类列表(PodcastCategoryItem类型)
	 *
	 */
	public static class PodcastCategoryListData extends XMLData{
		private static final long serialVersionUID = -486478501232940812L;
		
		private String nextpage;
		
		public String getNextpage() {
			return nextpage;
		}
		public void setNextpage(String nextpage) {
			this.nextpage = nextpage;
		}
		
		/**
		 * Holds only PodcastCategoryItem; callers receive it as List and can change it in place.
		 */
		private final ArrayList<PodcastCategoryItem> mList = new ArrayList<PodcastCategoryItem>();
		
		public PodcastCategoryListData(long expires) {
			super(expires);
		}
		
		public void addItem(PodcastCategoryItem item) {
			mList.add(item);
		}
		
		public List<PodcastCategoryItem> getItems() {
			return mList;
		}
	}
	
	/**
	 * Podcast专辑列表(PodcastAlbumItem类型)
	 *
	 */
	public static class PodcastSpecialListData extends XMLData{
		private static final long serialVersionUID = 887234799134600204L;
		
		private String nextpage;
		
		public String getNextpage() {
			return nextpage;
		}
		public void setNextpage(String nextpage) {
			this.nextpage = nextpage;
		}
		
		/**
		 * Category id kept beside the album list; it is null until setCategoryId runs, and nothing
		 * in this class reads it.
		 */
		private String categoryId;

		public String getCategoryId() {
			return categoryId;
		}
		public void setCategoryId(String categoryId) {
			this.categoryId = categoryId;
		}

		/**
		 * Albums are appended as PodcastAlbumItem but returned as ArrayList<IItem>, so callers
		 * cast back when they need album fields.
		 */
		private final ArrayList<IItem> mList = new ArrayList<IItem>();
		
		public PodcastSpecialListData(long expires) {
			super(expires);
		}
		
		public void addItem(PodcastAlbumItem item) {
			mList.add(item);
		}
		
		public ArrayList<IItem> getItems() {
			return mList;
		}
	}
	
	/**
	 * Podcast内容列表(PodcastContentItem类型)
	 *
	 */
	public static class PodcastContentListData extends XMLData{
		private static final long serialVersionUID = 6904741695318709801L;
		
		private String nextpage;
		
		public String getNextpage() {
			return nextpage;
		}
		public void setNextpage(String nextpage) {
			this.nextpage = nextpage;
		}
		
		private final ArrayList<IItem> mList = new ArrayList<IItem>();
		
		//该字段是当获取专辑内容的时候，接口返回的专辑信息，如果是分类内容，则该字段始终为null；
		private PodcastContentAlbumInfoItem podcastContentAlbumInfoItem;
		
		public PodcastContentListData(long expires) {
			super(expires);
		}
		
		/**
		 * Appends content items in order; the album info field is set separately and is unaffected
		 * by how many items are added.
		 */
		public void addItem(PodcastContentItem item) {
			mList.add(item);
		}
		
		public ArrayList<IItem> getItems() {
			return mList;
		}
		/**
		 * Returns null whenever setPodcastContentAlbumInfoItem was never called for this
		 * container.
		 */
		public PodcastContentAlbumInfoItem getPodcastContentAlbumInfoItem() {
			return podcastContentAlbumInfoItem;
		}
		public void setPodcastContentAlbumInfoItem(
				PodcastContentAlbumInfoItem podcastContentAlbumInfoItem) {
			this.podcastContentAlbumInfoItem = podcastContentAlbumInfoItem;
		}
	}
	
	/**
	 * 我的订阅(MyPodcastItem类型)
	 *
	 */
	public static class MyPodcastListData extends XMLData{
		private static final long serialVersionUID = 8121929136128720908L;
		
		private String nextpage;
		
		public String getNextpage() {
			return nextpage;
		}
		public void setNextpage(String nextpage) {
			this.nextpage = nextpage;
		}
		
		/**
		 * Subscriptions in the order added; getItems returns this same list as
		 * List<MyPodcastItem>.
		 */
		private final ArrayList<MyPodcastItem> mList = new ArrayList<MyPodcastItem>();;
		
		public MyPodcastListData(long expires) {
			super(expires);
		}
		
		public void addItem(MyPodcastItem item) {
			mList.add(item);
		}
		
		public List<MyPodcastItem> getItems() {
			return mList;
		}
	}
	
	/**
	 * Podcast播放器内部最下面的相关内容列表(PodcastContentItem类型)
	 *
	 */
	public static class PodcastSameContentListData extends XMLData{
		private static final long serialVersionUID = -4171620651676132464L;
		
		private String nextpage;
		
		public String getNextpage() {
			return nextpage;
		}
		public void setNextpage(String nextpage) {
			this.nextpage = nextpage;
		}
		
		/**
		 * Holds the same item type as PodcastContentListData but is a separate container chosen by
		 * PODPLAYER_SAMECONTENT.
		 */
		private final ArrayList<IItem> mList = new ArrayList<IItem>();
		
		public PodcastSameContentListData(long expires) {
			super(expires);
		}
		
		public void addItem(PodcastContentItem item) {
			mList.add(item);
		}
		
		public ArrayList<IItem> getItems() {
			return mList;
		}
	}
	
	/**
	 * 首页数据列表(SlideItem、NewItem类型)
	 *
	 */
	public static class HomeListData extends XMLData{
		/**
		 * Identifiers for the four home sections, each null until its setter runs and not tied to
		 * the contents of the matching list.
		 */
		private String slideID ;
		private String newID ;
		private String recommendID ;
		private String theChartsID ;
		/**
		 * Builds all four lists here so the add methods work straight after createNew; the null
		 * initializer on mSlideItems runs before this body and is overwritten by it.
		 */
		public HomeListData(long expires) {
			super(expires);
			mSlideItems = new ArrayList<SlideItem>();
			mNewItems = new ArrayList<NewItem>();
			mRecommendationItems = new ArrayList<NewItem>();
			mTheChartsItems = new ArrayList<NewItem>();
		}
		
		/*
		 * 滑动页面
		 */
		private ArrayList<SlideItem> mSlideItems = null;
		/*
		 * 最新晋升
		 */
		private ArrayList<NewItem> mNewItems ;
		/*
		 * 热门推荐
		 */
		private ArrayList<NewItem> mRecommendationItems ;
		/*
		 * 排行榜单
		 */
		private ArrayList<NewItem> mTheChartsItems ;
		
		
		/**
		 * Each section getter returns the list currently installed, so callers can read or change
		 * that section in place.
		 */
		public ArrayList<SlideItem> getmSlideItems() {
			return mSlideItems;
		}

		/**
		 * Replaces the whole list instead of copying into it; passing null makes a later
		 * addSlideItem throw NullPointerException, and the other three setters behave the same way
		 * for their add methods.
		 */
		public void setmSlideItems(ArrayList<SlideItem> mSlideItems) {
			this.mSlideItems = mSlideItems;
		}

		public ArrayList<NewItem> getmNewItems() {
			return mNewItems;
		}

		public void setmNewItems(ArrayList<NewItem> mNewItems) {
			this.mNewItems = mNewItems;
		}

		public ArrayList<NewItem> getmRecommendationItems() {
			return mRecommendationItems;
		}

		public void setmRecommendationItems(ArrayList<NewItem> mRecommendationItems) {
			this.mRecommendationItems = mRecommendationItems;
		}

		public ArrayList<NewItem> getmTheChartsItems() {
			return mTheChartsItems;
		}

		public void setmTheChartsItems(ArrayList<NewItem> mTheChartsItems) {
			this.mTheChartsItems = mTheChartsItems;
		}

		/**
		 * Appends to whichever list is current, including one installed through setmSlideItems.
		 */
		public void addSlideItem(SlideItem item) {
			mSlideItems.add(item);
		}
		public void addNewItem(NewItem item) {
			mNewItems.add(item);
		}
		/**
		 * Recommendation and chart sections use the same NewItem type as the newest section, so
		 * which method is called decides the section an item belongs to.
		 */
		public void addRecommendationItem(NewItem item) {
			mRecommendationItems.add(item);
		}
		public void addTheChartsItem(NewItem item) {
			mTheChartsItems.add(item);
		}

		public String getSlideID() {
			return slideID;
		}

		public void setSlideID(String slideID) {
			this.slideID = slideID;
		}

		public String getNewID() {
			return newID;
		}

		public void setNewID(String newID) {
			this.newID = newID;
		}

		public String getRecommendID() {
			return recommendID;
		}

		public void setRecommendID(String recommendID) {
			this.recommendID = recommendID;
		}

		public String getTheChartsID() {
			return theChartsID;
		}

		public void setTheChartsID(String theChartsID) {
			this.theChartsID = theChartsID;
		}
	}
	
	/**
	 * 推荐页更多数据列表(NewItem类型)
	 *
	 */
	public static class NewListData extends XMLData{
		private static final long serialVersionUID = 6880518942297919870L;
		
		private String nextpage;
		
		public String getNextpage() {
			return nextpage;
		}
		public void setNextpage(String nextpage) {
			this.nextpage = nextpage;
		}
		
		/**
		 * NewItem entries exposed as ArrayList<IItem>; getItems returns the live list.
		 */
		private final ArrayList<IItem> mList = new ArrayList<IItem>();;
		
		public NewListData(long expires) {
			super(expires);
		}
		
		public void addItem(NewItem item) {
			mList.add(item);
		}
		
		public ArrayList<IItem> getItems() {
			return mList;
		}
	}
	
	/**
	 * 我喜欢麦栏目下的列表(MyLoveRadiosListItem、MyLovePodcastItem类型)
	 *
	 */
	public static class MyLoveListData extends XMLData{		
		private String nextpage;
		
		public String getNextpage() {
			return nextpage;
		}
		public void setNextpage(String nextpage) {
			this.nextpage = nextpage;
		}
		
		private final ArrayList<IItem> mList = new ArrayList<IItem>();;
		
		public MyLoveListData(long expires) {
			super(expires);
		}
		
		/**
		 * Radio favourites and podcast favourites from the overload below share mList in call
		 * order, so readers must check each element's type.
		 */
		public void addItem(MyLoveRadiosListItem item) {
			mList.add(item);
		}
		public void addItem(MyLovePodcastItem item) {
			mList.add(item);
		}
		public ArrayList<IItem> getItems() {
			return mList;
		}
	}
	
	/**
	 * 热播节目列表(HotProgramItem类型)
	 *
	 */
	public static class HotProgramListData extends XMLData{
		private static final long serialVersionUID = -1172710256571776707L;
		
		private String nextpage;
		
		public String getNextpage() {
			return nextpage;
		}
		public void setNextpage(String nextpage) {
			this.nextpage = nextpage;
		}
		
		/**
		 * Typed to HotProgramItem; addItem appends in order and getItems returns the same list.
		 */
		private final ArrayList<HotProgramItem> mList = new ArrayList<HotProgramItem>();
		
		public HotProgramListData(long expires) {
			super(expires);
		}
		
		public void addItem(HotProgramItem item) {
			mList.add(item);
		}
		
		public List<HotProgramItem> getItems() {
			return mList;
		}
	}
	
	/**
	 * 普通电台列表(NormalRadiosListItem类型)
	 *
	 */
	public static class NormalRadioListData extends XMLData{
		private static final long serialVersionUID = 3614887902276347191L;
		
		private String categoryId;//当前电台分类ID，为了解析接口返回的列表之后，在仍然希望准确的获取相应分类下的数据
		public String getCategoryId() {
			return categoryId;
		}
		public void setCategoryId(String categoryId) {
			this.categoryId = categoryId;
		}
		
		private String nextpage;
		
		public String getNextpage() {
			return nextpage;
		}
		public void setNextpage(String nextpage) {
			this.nextpage = nextpage;
		}
		
		/**
		 * Radio entries stored as IItem so getItems can return ArrayList<IItem>; only
		 * NormalRadiosListItem is accepted by addItem.
		 */
		private final ArrayList<IItem> mList = new ArrayList<IItem>();;
		
		public NormalRadioListData(long expires) {
			super(expires);
		}
		
		/**
		 * Appends in arrival order; categoryId is set separately and is not checked against the
		 * items added here.
		 */
		public void addItem(NormalRadiosListItem item) {
			mList.add(item);
		}
		
		public ArrayList<IItem> getItems() {
			return mList;
		}
	}
}
