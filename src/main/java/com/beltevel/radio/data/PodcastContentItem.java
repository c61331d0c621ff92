/*
 * Models one podcast episode and draws it as a list row in one of three layouts chosen by setType:
 * album content, search result or listen history. creatItemView inflates the layout for the
 * current type and stores a holder of its child views as the view's tag. fillItemView,
 * fillMoreView and the two loading-state methods read that tag back, so they must get a view made
 * by creatItemView while the item had the same type. Downloadable rows take progress and state
 * through Doc_Download, the now-playing mark comes from Doc_Player, and icons go through
 * loadDrawable and IconCache. isLoadingState tracks a "more" row between the loading-state calls.
 */
package com.beltevel.radio.data;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beltevel.frameworks.data.IIconItem;
import com.beltevel.frameworks.data.IItem;
import com.beltevel.frameworks.utility.IconCache;
import com.beltevel.frameworks.utility.IconCache.LoadDataObserver;
import com.beltevel.frameworks.utility.PreferenceUtil;
import com.beltevel.radio.R;
import com.beltevel.radio.download.Doc_Download;
import com.beltevel.radio.download.DownloadViewHolder;
import com.beltevel.radio.player.Doc_Player;

/**
 * 播客内容条目（包括专辑内容、搜索结果和收听历史项）
 */
public class PodcastContentItem implements IItem, IIconItem {

	private static final long serialVersionUID = 5485851885039194455L;
	//播客内容ID
	private String id = null;
	//播客内容名称
	private String name = null;
	//更新时间
	private String updateTime;
	//播放时间长度
	private String playTime;
	//播放地址url
	private String playURL;
	//是否已收听，值为0未收听
	private String isRead;
	//是否可下载，值为0为不可下载
	private String canDownload;
	//来源名称
	private String sourceName;
	// 专辑ID
	private String albumId;
	// 专辑名称
	private String albumName;
	// 专辑图片的URL
	private String albumIcon;
	
	//本地播放路径
	private String localPlayPath = null;
	
	/**
	 * Row layout selectors set through setType; any other value makes creatItemView return null
	 * and the fill methods do nothing. Because type starts at 0, an item never given a type
	 * renders as album content.
	 */
	private static final int TYPE_PODCASTCONTENT = 0;
	private static final int TYPE_SEARCH = 1;
	private static final int TYPE_LISTENHISTORY = 2;
	private int type;
	/**
	 * Set by fillMoreLoadingState and cleared by fillMoreUnLoadState, setMoreLoaded and
	 * setMoreLoadError; isMoreLoading reports it.
	 */
	private boolean isLoadingState = false;
	/**
	 * Recomputed from the row position on every fillItemView call and used to pick alternating row
	 * backgrounds.
	 */
	private boolean isLeft = false;
	/**
	 * Download progress and state handed to DownloadViewHolder when a downloadable row is filled;
	 * they are read right after Doc_Download.UpdatePodcastContentItemDownInfo receives this item.
	 */
	private int currentSize;
	private int maxSize;
	private int currentState = 0;
	
	public int getCurrentSize() {
		return currentSize;
	}

	public void setCurrentSize(int currentSize) {
		this.currentSize = currentSize;
	}

	public int getMaxSize() {
		return maxSize;
	}

	public void setMaxSize(int maxSize) {
		this.maxSize = maxSize;
	}

	public int getCurrentState() {
		return currentState;
	}

	public void setCurrentState(int currentState) {
		this.currentState = currentState;
	}

	public PodcastContentItem(){
		super();		
	}
	public PodcastContentItem(String id, String name, String updateTime,String playTime, String playURL, String isRead, 
			String canDownload, String sourceName,String albumId, String albumName,
			String albumIcon) {
		super();
		this.id = id;
		this.name = name;
		this.updateTime = updateTime;
		this.playTime = playTime;
		this.playURL = playURL;
		this.isRead = isRead;
		this.canDownload = canDownload;
		this.sourceName = sourceName;
		this.albumId = albumId;
		this.albumName = albumName;
		this.albumIcon = albumIcon;
	}


	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Inflates the layout for the current type and keeps a holder as the tag. Album content and
	 * search rows share ViewHolder, each setting only the fields its layout has, while history
	 * rows use PodcastContentAndHistoryViewHolder.
	 */
	@Override
	public View creatItemView(LayoutInflater layoutInflater,
			ViewGroup viewGroup) {
		View view = null;
		if(type == TYPE_PODCASTCONTENT){
			ViewHolder vh = new ViewHolder();

			view = layoutInflater.inflate(R.layout.lvitem_podcastcontent,viewGroup, false);
			// Wraps the downitem_bg frame that the fill methods show or hide.
			vh.downloadViewHolder = new DownloadViewHolder((FrameLayout) view
					.findViewById(R.id.downitem_bg));
			vh.relativeLayout = (RelativeLayout) view
					.findViewById(R.id.lvitem_podcastcontent_relative);
			// tipIv and isReadImg are looked up by the same id, so both fields refer to one
			// ImageView and whichever is set last in fillItemView decides its look.
			vh.tipIv = (ImageView) view.findViewById(R.id.lvitem_podcastcontnet_isread_iv);
			vh.nameTv = (TextView) view
					.findViewById(R.id.lvitem_podcastcontnet_name_tv);
			vh.updateTimeTv = (TextView) view.findViewById(R.id.lvitem_podcastcontnet_updatetime_tv);
			vh.playTimeTv = (TextView) view
					.findViewById(R.id.lvitem_podcastcontnet_playtime_tv);
			vh.isReadImg = (ImageView) view
					.findViewById(R.id.lvitem_podcastcontnet_isread_iv);

			view.setTag(vh);
		} else if (TYPE_LISTENHISTORY == type) {
			PodcastContentAndHistoryViewHolder vh = new PodcastContentAndHistoryViewHolder();
			
			view = layoutInflater.inflate(R.layout.gditem_myradios_history,
					viewGroup, false);
			
			vh.radioLogoImg = (ImageView) view.findViewById(R.id.lvitem_normal_img);
			vh.isHdImg = (ImageView) view.findViewById(R.id.lvitem_normal_ishd);
			vh.tipIv = (ImageView) view.findViewById(R.id.lvitem_normal_ispodcast);
			vh.callSign = (TextView) view.findViewById(R.id.lvitem_normal_call);
			vh.timeTipImg = (ImageView) view.findViewById(R.id.lvitem_normal_time_icon);
			vh.radioNameTv = (TextView) view.findViewById(R.id.lvitem_normal_radioname);
			vh.radioListenedtoTimeLengthTv = (TextView) view.findViewById(R.id.lvitem_normal_radioListenedtoTimeLength);
			view.setTag(vh);
		} else if (TYPE_SEARCH == type) {
			ViewHolder vh = new ViewHolder();

			view = layoutInflater.inflate(R.layout.lvitem_searchresult_podcast,viewGroup, false);
			vh.relativeLayout = (RelativeLayout) view
					.findViewById(R.id.lvitem_searchresult_podcast_relative);
			// The search layout's icon view, which getIconView hands to loadDrawable.
			vh.subjectIv = (ImageView) view.findViewById(R.id.lvitem_normal_img);
			vh.nameTv = (TextView) view.findViewById(R.id.lvitem_normal_podcastname);
			vh.sourceNameTv = (TextView) view.findViewById(R.id.lvitem_normal_sourcename);
			vh.subjectNameTv = (TextView) view.findViewById(R.id.lvitem_normal_updatetime);
			vh.downloadViewHolder = new DownloadViewHolder((FrameLayout) view
					.findViewById(R.id.downitem_bg));

			view.setTag(vh);
		} else {
			// Unknown types produce no view.
			return null;
		}
		return view;
	}
	
	/**
	 * Binds this item into a view from creatItemView; the tag must be the holder class matching
	 * the current type, or the cast fails.
	 */
	@Override
	public void fillItemView(int pos, View view,
			LoadDataObserver cacheListener) {
		// Even positions take listitem_selector and odd ones listitem_even_selector: positions 0
		// and 2 get the first, position 1 the second.
		if(pos % 2 == 0){
			isLeft = true;
		} else {
			isLeft = false;
		}
		if(type == TYPE_PODCASTCONTENT){
			ViewHolder vh = (ViewHolder) view.getTag();
			
			// Restores views that the "more" and loading states hide, since a recycled row may
			// last have shown one of those.
			vh.tipIv.setVisibility(View.VISIBLE);
			vh.updateTimeTv.setVisibility(View.VISIBLE);
			vh.playTimeTv.setVisibility(View.VISIBLE);
			
			//Download
			if("0".equalsIgnoreCase(canDownload)){//不可以下载
				// Only the flag "0", case ignored, hides the download area; a null canDownload
				// counts as downloadable because "0".equalsIgnoreCase(null) is false.
				vh.downloadViewHolder.getDownLayout().setVisibility(View.INVISIBLE);
			} else {
				// The refresh comes first because the next calls pass currentSize and currentState
				// to the holder.
				Doc_Download.getInstance(view.getContext())
						.UpdatePodcastContentItemDownInfo(this);
				vh.downloadViewHolder.setPodcastItem(this);
				vh.downloadViewHolder.updateDownProgress(currentSize);
				vh.downloadViewHolder.initDownState(currentState);
				vh.downloadViewHolder.getDownLayout().setVisibility(View.VISIBLE);
			}
			vh.nameTv.setText(name);
			// Labels are fixed prefixes; a null updateTime or playTime prints as "null".
			vh.updateTimeTv.setText("更新时间："+updateTime);
			vh.playTimeTv.setText("时长："+playTime);
			
			vh.updateTimeTv.setVisibility(View.VISIBLE);
			vh.playTimeTv.setVisibility(View.VISIBLE);
			
			// The now-playing mark takes precedence over the unread mark; id must be non-null
			// here.
			if(this.id.equals(Doc_Player.getInstance(view.getContext()).getCurrentPlayingContentID())){//如果正在播放
				vh.isReadImg.setVisibility(View.VISIBLE);
				vh.isReadImg.setImageResource(R.drawable.icon_list_now_playing);//设置播放图标
			}else{
				//是否已收听，设置标记图
				vh.isReadImg.setImageResource(R.drawable.icon_podcast_list);
				// An isRead of "0" shows the unread icon and any other value hides it; isRead must
				// be non-null here.
				if(this.isRead.equalsIgnoreCase("0")){
					vh.isReadImg.setVisibility(View.VISIBLE);
				}else{
					vh.isReadImg.setVisibility(View.INVISIBLE);
				}
			}
			if (this.isLeft) {
				vh.relativeLayout.setBackgroundResource(R.drawable.listitem_selector); 
			} else {
				vh.relativeLayout.setBackgroundResource(R.drawable.listitem_even_selector);
			}
		} else if (TYPE_LISTENHISTORY == type) {
			// History rows hide the HD and time icons and reuse the listened-length text for the
			// source name.
			PodcastContentAndHistoryViewHolder vh = (PodcastContentAndHistoryViewHolder) view.getTag();
			vh.isHdImg.setVisibility(View.GONE);
			vh.tipIv.setImageResource(R.drawable.icon_podcast);
			vh.timeTipImg.setVisibility(View.GONE);
			vh.radioNameTv.setText(this.name);
			vh.radioListenedtoTimeLengthTv.setText("来源："+this.sourceName);
			vh.radioListenedtoTimeLengthTv.setVisibility(View.VISIBLE);

			// Puts the album icon into radioLogoImg, found through getIconView.
			loadDrawable(view, cacheListener);
		} else if (TYPE_SEARCH == type) {
			// Any exception while binding a search row is printed, and the rest of the binding,
			// including the icon load, is skipped.
			try {
				ViewHolder vh = (ViewHolder) view.getTag();
				// Names may carry HTML markup and are shown as styled text; name has no null
				// guard, unlike the source and album names.
				vh.nameTv.setText(Html.fromHtml(name));
				vh.sourceNameTv.setText("来源："+Html.fromHtml(sourceName == null ? "" : sourceName));
				vh.subjectNameTv.setText("专辑："+Html.fromHtml(albumName == null ? "" : albumName));

				vh.sourceNameTv.setVisibility(View.VISIBLE);
				vh.subjectNameTv.setVisibility(View.VISIBLE);
				//Download
				if("0".equalsIgnoreCase(canDownload)){//不可以下载
					vh.downloadViewHolder.getDownLayout().setVisibility(View.INVISIBLE);
				} else {
					Doc_Download.getInstance(view.getContext())
							.UpdatePodcastContentItemDownInfo(this);
					vh.downloadViewHolder.setPodcastItem(this);
					vh.downloadViewHolder.updateDownProgress(currentSize);
					vh.downloadViewHolder.initDownState(currentState);
					vh.downloadViewHolder.getDownLayout().setVisibility(View.VISIBLE);
				}
				
				if (this.isLeft) {
					vh.relativeLayout.setBackgroundResource(R.drawable.listitem_selector); 
				} else {
					vh.relativeLayout.setBackgroundResource(R.drawable.listitem_even_selector);
				}
				loadDrawable(view, cacheListener);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Turns a recycled row into the "more" entry by hiding the data views; history rows are left
	 * as they are.
	 */
	@Override
	public void fillMoreView(View view, LoadDataObserver cacheListener) {
		if(type == TYPE_PODCASTCONTENT){
			ViewHolder vh = (ViewHolder) view.getTag();
			
			vh.downloadViewHolder.getDownLayout().setVisibility(View.INVISIBLE);
			vh.tipIv.setVisibility(View.INVISIBLE);
			vh.nameTv.setText("更多");
			vh.updateTimeTv.setVisibility(View.INVISIBLE);
			vh.playTimeTv.setVisibility(View.INVISIBLE);
		} else if (TYPE_LISTENHISTORY == type) {
			
		} else if (TYPE_SEARCH == type) {
			ViewHolder vh = (ViewHolder) view.getTag();
			vh.nameTv.setText("更多");
			vh.sourceNameTv.setVisibility(View.INVISIBLE);
			vh.downloadViewHolder.getDownLayout().setVisibility(View.INVISIBLE);
			vh.subjectNameTv.setVisibility(View.INVISIBLE);
			// When the row shows an episode again, fillItemView's loadDrawable replaces this
			// picture.
			vh.subjectIv.setImageResource(R.drawable.more_pic);
		}
	}

	/**
	 * Shows the loading text and sets isLoadingState; the search branch keeps whatever picture
	 * subjectIv already holds.
	 */
	@Override
	public void fillMoreLoadingState(View view) {
		if(type == TYPE_PODCASTCONTENT){
			ViewHolder vh = (ViewHolder) view.getTag();
			
			vh.downloadViewHolder.getDownLayout().setVisibility(View.INVISIBLE);
			vh.tipIv.setVisibility(View.INVISIBLE);
			vh.nameTv.setText("加载中...");//提示修改为加载中
			vh.updateTimeTv.setVisibility(View.INVISIBLE);
			vh.playTimeTv.setVisibility(View.INVISIBLE);
		} else if (TYPE_LISTENHISTORY == type) {
			
		} else if (TYPE_SEARCH == type) {
			ViewHolder vh = (ViewHolder) view.getTag();
			vh.nameTv.setText("加载中...");
			vh.sourceNameTv.setVisibility(View.INVISIBLE);
			vh.downloadViewHolder.getDownLayout().setVisibility(View.INVISIBLE);
			vh.subjectNameTv.setVisibility(View.INVISIBLE);
		}
		isLoadingState = true;
	}

	/**
	 * Puts the row back to the "more" text and clears the loading flag.
	 */
	@Override
	public void fillMoreUnLoadState(View view) {
		if(type == TYPE_PODCASTCONTENT){
			ViewHolder vh = (ViewHolder) view.getTag();
			
			vh.downloadViewHolder.getDownLayout().setVisibility(View.INVISIBLE);
			vh.tipIv.setVisibility(View.INVISIBLE);
			vh.nameTv.setText("更多");
			vh.updateTimeTv.setVisibility(View.INVISIBLE);
			vh.playTimeTv.setVisibility(View.INVISIBLE);
		} else if (TYPE_LISTENHISTORY == type) {
			
		} else if (TYPE_SEARCH == type) {
			ViewHolder vh = (ViewHolder) view.getTag();
			vh.nameTv.setText("更多");
			vh.downloadViewHolder.getDownLayout().setVisibility(View.INVISIBLE);
			vh.sourceNameTv.setVisibility(View.INVISIBLE);
			vh.subjectNameTv.setVisibility(View.INVISIBLE);
			vh.subjectIv.setImageResource(R.drawable.more_pic);
		}
		isLoadingState = false;
	}

	@Override
	public boolean isMoreLoading() {
		return isLoadingState;
	}

	/**
	 * Success and failure both only clear the loading flag.
	 */
	@Override
	public void setMoreLoaded(boolean success) {
		isLoadingState = false;
	}

	@Override
	public void setMoreLoadError() {
		isLoadingState = false;
	}

	@Override
	public void setType(int type) {
		this.type = type;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getPlayTime() {
		return playTime;
	}

	public void setPlayTime(String playTime) {
		this.playTime = playTime;
	}

	public String getPlayURL() {
		return playURL;
	}

	public void setPlayURL(String playURL) {
		this.playURL = playURL;
	}

	public String getIsRead() {
		return isRead;
	}

	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}

	public String getCanDownload() {
		return canDownload;
	}

	public void setCanDownload(String canDownload) {
		this.canDownload = canDownload;
	}

	public String getSourceName() {
		return sourceName;
	}
	
	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}
	
	public String getAlbumId() {
		return albumId;
	}

	public void setAlbumId(String albumId) {
		this.albumId = albumId;
	}

	public String getAlbumName() {
		return albumName;
	}
	
	public void setAlbumName(String albumName) {
		this.albumName = albumName;
	}

	public String getAlbumIcon() {
		return albumIcon;
	}

	public void setAlbumIcon(String albumIcon) {
		this.albumIcon = albumIcon;
	}

	/**
	 * Both branches return none_pic, so every type shares the same placeholder.
	 */
	public Drawable getDefault(Context context) {
		return (type == TYPE_LISTENHISTORY) ? context.getResources().getDrawable(R.drawable.none_pic) : context.getResources().getDrawable(R.drawable.none_pic);
	}
	
	/**
	 * Returns null for an empty icon URL; otherwise returns IconCache.getBigImage with
	 * cacheListener passed on.
	 */
	@Override
	public Drawable getCachedDrawable(Context context, LoadDataObserver cacheListener) {
		return TextUtils.isEmpty(albumIcon) ? null : IconCache.getBigImage(context, albumIcon, cacheListener);
	}

	@Override
	public String getIconUrl() {
		return albumIcon;
	}

	/**
	 * Finds the icon ImageView through the row's tag for search and history rows and returns null
	 * for album content rows, so loadDrawable does nothing there.
	 */
	public ImageView getIconView(View view) {
		ImageView imageView = null;
		if (TYPE_SEARCH == this.type) {
			ViewHolder vHolder = (ViewHolder) view.getTag();
			if(vHolder == null){
				vHolder = new ViewHolder();
				vHolder.subjectIv = (ImageView) view.findViewById(R.id.lvitem_normal_img);
			}
			// Stores the holder back whether or not it was just built; a newly built one carries
			// only the icon field.
			view.setTag(vHolder);
			imageView = vHolder.subjectIv;
		} else if (TYPE_LISTENHISTORY == this.type) {
			PodcastContentAndHistoryViewHolder vHolder = (PodcastContentAndHistoryViewHolder) view.getTag();
			if(vHolder == null){
				vHolder = new PodcastContentAndHistoryViewHolder();
				vHolder.radioLogoImg = (ImageView) view.findViewById(R.id.lvitem_normal_img);
			}
			view.setTag(vHolder);
			imageView = vHolder.radioLogoImg;
		}
		return imageView;
	}
	
	/**
	 * Chooses a drawable: the cached image when the display_icons preference (default true) is on
	 * and albumIcon is set, else the placeholder, which is also used when the cache returns null.
	 * It returns true whenever a drawable exists, even when a GONE ImageView is left untouched,
	 * and false when no ImageView is found or no drawable is available.
	 */
	@Override
	public boolean loadDrawable(View view, LoadDataObserver cacheListener) {
		boolean flag = false;
		ImageView imageView = null;
		if (view instanceof ImageView) {
			// 如果传过来的就是ImageView,则直接使用
			imageView = (ImageView) view;
		} else {
			imageView = getIconView(view);
		}

		if (imageView != null) {
			Drawable d = null;
            if (PreferenceUtil.getSharedBoolean(view.getContext(), "display_icons", true)) {
    			if (TextUtils.isEmpty(albumIcon)) {
    				d = getDefault(view.getContext());
    			} else {
    				d = getCachedDrawable(view.getContext(), cacheListener);
    			}
            }
			if (d == null) {
				d = getDefault(view.getContext());
			}
			// With no drawable the view is hidden.
			if (d == null)
				imageView.setVisibility(View.GONE);
			else {
				// 图标已隐藏时不修改其显示
				if (imageView.getVisibility() != View.GONE) {
					imageView.setImageDrawable(d);
					imageView.setVisibility(View.VISIBLE);
					imageView.requestLayout();
				}
				flag = true;
			}
		}
		return flag;
	}
	
	public String getLocalPlayPath() {
		return localPlayPath;
	}

	public void setLocalPlayPath(String localPlayPath) {
		this.localPlayPath = localPlayPath;
	}
	
	/**
	 * Child views for album content and search rows; each layout sets only its own subset, so
	 * fields not set for the current type stay null.
	 */
	public class ViewHolder {//用于播客内容和搜索列表显示
		public RelativeLayout relativeLayout;
		public ImageView subjectIv;
		public TextView nameTv;
		public TextView sourceNameTv;
		public TextView subjectNameTv;
		public TextView updateTimeTv;
		public TextView playTimeTv;
		public ImageView tipIv;
		public ImageView isReadImg;

		public DownloadViewHolder downloadViewHolder;
		public ImageView isHdImg;
		public ImageView timeTipImg;
		public ImageView downloadIv;
	}
	
	private int getBackId(Context context){
		return this.isLeft ? 0 : context.getResources().getColor(R.color.listdarkcolor);
	}
}
