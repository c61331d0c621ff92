/*
 * Holds one podcast episode's details (ids, names, times, play URL, flags and album info) and
 * draws them into a list row. creatItemView inflates the row and stores a MyLoveViewHolder of its
 * child views as the view's tag. fillItemView must then receive such a view, because it casts the
 * tag back, writes the texts, picks a background by row parity and calls loadDrawable for the
 * album picture. loadDrawable finds the ImageView directly or through getIconView and falls back
 * to a default picture if icons are switched off, albumIcon is empty or the cache returns nothing.
 * The load-more callbacks only toggle the isLoadingState flag, which isMoreLoading reports.
 */
package com.beltevel.radio.data;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beltevel.frameworks.data.IIconItem;
import com.beltevel.frameworks.data.IItem;
import com.beltevel.frameworks.utility.IconCache;
import com.beltevel.frameworks.utility.PreferenceUtil;
import com.beltevel.radio.R;
import com.beltevel.radio.download.DownloadViewHolder;

public class PodcastContentHistoryItem implements IItem, IIconItem {


	private static final long serialVersionUID = 5485851885039194455L;  
	private static final int TYPE_PODCASTCONTENT = 0;
	private static final int TYPE_SEARCH = 1;
	private static final int TYPE_LISTENHISTORY = 2;
	private String id = null;
	private String name = null;
	private String categoryName;
	private String albumIcon_web;

	private String updateTime;
	private String playTime;
	private String playURL;
	private String isRead;
	private String canDownload;
	private String sourceName;
	private String albumId;
	private String albumName;
	private String albumIcon;

	/**
	 * Set by fillMoreLoadingState and cleared by fillMoreUnLoadState, setMoreLoaded and
	 * setMoreLoadError, so it is true only between a loading start and its outcome.
	 */
	private boolean isLoadingState = false;
	/**
	 * Recomputed on every fillItemView call from the row position, so it reflects the last row
	 * this item was drawn into.
	 */
	private boolean isLeft = false;
	private int currentSize;
	private int maxSize;
	/**
	 * Stored by setType; getDefault compares it with the literal 2.
	 */
	private int type;

	private int currentState = 0;
	private String localPlayPath = null;

	/**
	 * Creates a new (empty) instance.
	 */
	public PodcastContentHistoryItem() {
		super();
	}

	/**
	 * Leaves categoryName, albumIcon_web, the size and state fields and localPlayPath at their
	 * defaults (null, 0 or false).
	 */
	public PodcastContentHistoryItem(String id,String name,String updateTime,String playTime,String playURL,String isRead,String canDownload,String sourceName,String albumId,String albumName,String albumIcon){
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

	/**
	 * Accessor for the column id.
	 */
	public String getId() {
		return id;
	}

	/**
	 * Accessor for the column Name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Set for the column id.
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Set for the column name.
	 */
	public void setName(String name) {
		this.name = name;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}


	public String getAlbumIcon_web() {
		return albumIcon_web;
	}

	public void setAlbumIcon_web(String albumIcon_web) {
		this.albumIcon_web = albumIcon_web;
	}

	public boolean isLoadingState() {
		return isLoadingState;
	}

	public void setLoadingState(boolean isLoadingState) {
		this.isLoadingState = isLoadingState;
	}

	@Override
	public View creatItemView(LayoutInflater loInflater,ViewGroup parent) {
		// With a null root the inflated view gets no layout params generated from the parent, so
		// the parent argument is not used here.
		final View convertView = loInflater.inflate(R.layout.lvitem_mylove, null);
		MyLoveViewHolder viewHolder = new MyLoveViewHolder();
		viewHolder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.lvitem_mylove_relative);
		viewHolder.radioLogoImg = (ImageView) convertView.findViewById(R.id.lvitem_mylove_img);
		viewHolder.isHdImg = (ImageView) convertView.findViewById(R.id.lvitem_mylove_ishd);
		viewHolder.tipIv = (ImageView) convertView.findViewById(R.id.lvitem_mylove_tip);
		viewHolder.radioNameTv = (TextView) convertView.findViewById(R.id.lvitem_mylove_radioname);
		viewHolder.sourceNameTv = (TextView) convertView.findViewById(R.id.lvitem_mylove_sourcename);
		viewHolder.categoryNameTv = (TextView) convertView.findViewById(R.id.lvitem_mylove_categoryname);
		viewHolder.isUnListened = (ImageView) convertView.findViewById(R.id.lvitem_mylove_isunlistened);

		// fillItemView and getIconView cast this tag to MyLoveViewHolder, so a view whose tag
		// holds any other type would throw a ClassCastException there.
		convertView.setTag(viewHolder);
		return convertView;
	}


	@Override
	public void fillItemView(int position, View view,
			IconCache.LoadDataObserver loadDataObserver) {
		// Parity picks the row background: position 4 gives 4 % 2 == 0, so isLeft is true and
		// listitem_selector is used, while position 3 gives the even selector.
		if (position % 2 == 0) {
			isLeft = true;
		} else {
			isLeft = false;
		}
		MyLoveViewHolder viewHolder = (MyLoveViewHolder) view.getTag();
		// Each visibility is set on every fill, so the row looks the same whatever an earlier fill
		// of the same view left behind.
		viewHolder.isHdImg.setVisibility(View.INVISIBLE);
		viewHolder.tipIv.setVisibility(View.VISIBLE);
		viewHolder.radioNameTv.setVisibility(View.VISIBLE);
		viewHolder.sourceNameTv.setVisibility(View.VISIBLE);
		viewHolder.categoryNameTv.setVisibility(View.VISIBLE);

		viewHolder.radioNameTv.setText(name);
		// String concatenation prints "null" after the label when albumName or sourceName is null.
		viewHolder.sourceNameTv.setText("所属专辑："+albumName);
		viewHolder.categoryNameTv.setText("来源："+sourceName);
		viewHolder.tipIv.setImageResource(R.drawable.tip_podcast);

		if (isLeft) {
			viewHolder.relativeLayout.setBackgroundResource(R.drawable.listitem_selector);
		} else {
			viewHolder.relativeLayout.setBackgroundResource(R.drawable.listitem_even_selector);
		}
		// findViewById returns null when the layout lacks this id, so the check keeps rows without
		// that view from failing.
		if(viewHolder.isUnListened!=null)
			viewHolder.isUnListened.setVisibility(View.INVISIBLE);
		// The success flag returned by loadDrawable is ignored here.
		loadDrawable(view, loadDataObserver);
	}

	@Override
	public void fillMoreView(View view, IconCache.LoadDataObserver loadDataObserver) {
	}

	@Override
	public void fillMoreLoadingState(View view) {
		isLoadingState = true;
	}

	@Override
	public void fillMoreUnLoadState(View view) {
		isLoadingState = false;
	}

	@Override
	public boolean isMoreLoading() {
		return isLoadingState;
	}

	/**
	 * isSuccess is not read, so success and failure both end the loading state in the same way.
	 */
	@Override
	public void setMoreLoaded(boolean isSuccess) {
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

	public class ViewHolder {
		public DownloadViewHolder downloadViewHolder;
		public ImageView downloadIv;
		public TextView nameTv;
		public TextView playTimeTv;
		public ImageView isHdImg;
		public ImageView isReadImg;
		public TextView updateTimeTv;
		public TextView sourceNameTv;
		public TextView subjectNameTv;
		public ImageView subjectIv;
		/** 时间图标 */
		public ImageView timeTipImg;
		public ImageView tipIv;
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

	public Drawable getDefault(Context context) {
		// Both paths return none_pic, so the type check does not change the result.
		if(type==2)
			return context.getResources().getDrawable(R.drawable.none_pic);
		return context.getResources().getDrawable(R.drawable.none_pic);
	}

	@Override
	public Drawable getCachedDrawable(Context context,
			IconCache.LoadDataObserver loadDataObserver) {
		// An empty or null albumIcon returns null without asking the cache; otherwise
		// IconCache.getBigImage gets the icon URL and the observer.
		return TextUtils.isEmpty(albumIcon)?null:IconCache.getBigImage(context, albumIcon, loadDataObserver);
	}

	@Override
	public String getIconUrl() {
		return albumIcon;
	}

	/**
	 * If the tag is null, it builds a holder with only radioLogoImg filled and stores it as the
	 * tag, so later calls reuse that holder.
	 */
	public ImageView getIconView(View view) {
		MyLoveViewHolder vHolder = (MyLoveViewHolder) (view.getTag());
		if (vHolder == null) {
			vHolder = new MyLoveViewHolder();
			vHolder.radioLogoImg = (ImageView) view.findViewById(R.id.lvitem_mylove_img);
			view.setTag(vHolder);
		}
		return vHolder.radioLogoImg;
	}

	@Override
	public boolean loadDrawable(View view,IconCache.LoadDataObserver loadDataObserver){
		boolean success = false;
		ImageView image = null;
		if (view instanceof ImageView) {
			image = (ImageView) view;
		} else {
			image = getIconView(view);
		}
		if (image != null) {
			Drawable d = null;
			// The "display_icons" preference defaults to true; when it is false, d stays null and
			// the default picture is used below.
			if (PreferenceUtil.getSharedBoolean(view.getContext(), "display_icons", true)) {
				if(TextUtils.isEmpty(albumIcon)){
					d = getDefault(view.getContext());
				}else{
					d = getCachedDrawable(view.getContext(),loadDataObserver);
				}
			}
			// Covers both the preference being off and a cache miss, so a row shows none_pic
			// rather than an empty image.
			if (d == null) {
				d = getDefault(view.getContext());
			}
			if (d == null) {
				image.setVisibility(View.GONE);
			} else {
				// An image that is already GONE stays hidden and unchanged, yet success is still
				// reported because a drawable was found.
				if (image.getVisibility() != View.GONE) {
					image.setImageDrawable(d);
					image.setVisibility(View.VISIBLE);
					image.requestLayout();
				}
				success = true;
			}
		}
		return success;
		
	}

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

	public String getLocalPlayPath() {
		return localPlayPath;
	}

	public void setLocalPlayPath(String localPlayPath) {
		this.localPlayPath = localPlayPath;
	}

	/**
	 * Even rows give 0 and odd rows give the listdarkcolor colour, following the same parity as
	 * the backgrounds set in fillItemView.
	 */
	private int getBackId(Context context) {
		return this.isLeft ? 0 : context.getResources().getColor(
				R.color.listdarkcolor);
	}
}
