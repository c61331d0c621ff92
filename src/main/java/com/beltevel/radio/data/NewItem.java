/*
 * Holds one episode (ids, name, times, play URL, download flag, album info) plus download progress
 * fields, and renders it as a row of the lvitem_morehome layout. creatItemView builds a
 * MyLoveViewHolder that also wraps the downitem_bg frame in a DownloadViewHolder, and sets it as
 * the tag that every fill method casts back. fillItemView sets isLeft from the row's parity and
 * shows or hides the download controls according to canDownload. For a downloadable item it first
 * passes this item to Doc_Download, then feeds the download holder a new PodcastContentItem and
 * this item's currentSize and currentState. It finishes with loadDrawable, which shows the album
 * icon or the none_pic default, while the "more" row methods reuse the holder and toggle
 * isLoadingState.
 */
package com.beltevel.radio.data;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.beltevel.frameworks.utility.PreferenceUtil;
import com.beltevel.radio.R;
import com.beltevel.radio.download.Doc_Download;
import com.beltevel.radio.download.DownloadViewHolder;

public class NewItem implements IItem,IIconItem {
	
	

	private String id;

	private String name;
	
	private String updateTime;
	
	private String playTime;
	
	private String playURL;
	
	/**
	 * Only "0", compared case-insensitively, hides the download controls in fillItemView; null or
	 * any other value shows them.
	 */
	private String canDownload;
	
	private String albumId;
	
	/**
	 * URL read by getIconUrl, getCachedDrawable and loadDrawable, and also copied into the
	 * PodcastContentItem.
	 */
	private String albumIcon;
	
	private String albumIcon_web;
	
	private String albumName;
	
	private String sourceName;
	
	private String categoryName;
	
	private boolean isLoadingState = false;
	
	/**
	 * Passed to updateDownProgress each time a downloadable row is filled.
	 */
	private int currentSize;
	
	private int maxSize;
	
	/**
	 * Passed to initDownState each time a downloadable row is filled; starts at 0.
	 */
	private int currentState = 0;
	
	private String localPlayPath = null;
	
	/**
	 * Overwritten by fillItemView from the row position on every fill.
	 */
	private boolean isLeft = false;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public String getCanDownload() {
		return canDownload;
	}

	public void setCanDownload(String canDownload) {
		this.canDownload = canDownload;
	}

	public String getAlbumId() {
		return albumId;
	}

	public void setAlbumId(String albumId) {
		this.albumId = albumId;
	}

	public String getAlbumIcon() {
		return albumIcon;
	}

	public void setAlbumIcon(String albumIcon) {
		this.albumIcon = albumIcon;
	}

	public String getAlbumIcon_web() {
		return albumIcon_web;
	}

	public void setAlbumIcon_web(String albumIcon_web) {
		this.albumIcon_web = albumIcon_web;
	}

	public String getAlbumName() {
		return albumName;
	}

	public void setAlbumName(String albumName) {
		this.albumName = albumName;
	}

	public String getSourceName() {
		return sourceName;
	}

	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	@Override
	public View creatItemView(LayoutInflater inflater, final ViewGroup parent) {
		// The layout is lvitem_morehome, but most children are found by lvitem_mylove ids, so the
		// shared MyLoveViewHolder fields and fill logic apply unchanged.
		View convertView = inflater.inflate(R.layout.lvitem_morehome, null);
		MyLoveViewHolder viewHolder = new MyLoveViewHolder();
		viewHolder.relativeLayout = (RelativeLayout) convertView
				.findViewById(R.id.lvitem_morehome_relative);
		viewHolder.radioLogoImg = (ImageView) convertView
				.findViewById(R.id.lvitem_mylove_img);
		viewHolder.isHdImg = (ImageView) convertView
				.findViewById(R.id.lvitem_mylove_ishd);
		viewHolder.tipIv = (ImageView) convertView
				.findViewById(R.id.lvitem_mylove_tip);
		viewHolder.radioNameTv = (TextView) convertView
				.findViewById(R.id.lvitem_mylove_radioname);
		viewHolder.sourceNameTv = (TextView) convertView
				.findViewById(R.id.lvitem_mylove_sourcename);
		viewHolder.categoryNameTv = (TextView) convertView
				.findViewById(R.id.lvitem_mylove_categoryname);
		// The download frame gets its own holder; the fill methods reach the frame through
		// getDownLayout to show or hide it.
		viewHolder.downloadViewHolder = new DownloadViewHolder(
				(FrameLayout)convertView.findViewById(R.id.downitem_bg));
		convertView.setTag(viewHolder);
		return convertView;
	}

	@Override
	public void fillItemView(int position, View view,
			IconCache.LoadDataObserver loadDataObserver) {
		// Even positions set isLeft and get listitem_selector; position 5 gives 5 % 2 = 1, so the
		// row gets listitem_even_selector.
		if (position % 2 == 0) {
			isLeft = true;
		} else {
			isLeft = false;
		}
		MyLoveViewHolder viewHolder = (MyLoveViewHolder) view.getTag();
		// Episode rows never show the HD badge or the tip icon. The badge is INVISIBLE and keeps
		// its space, while the tip is GONE and takes none.
		viewHolder.isHdImg.setVisibility(View.INVISIBLE);
		viewHolder.tipIv.setVisibility(View.GONE);

		viewHolder.radioNameTv.setVisibility(View.VISIBLE);
		viewHolder.sourceNameTv.setVisibility(View.VISIBLE);
		viewHolder.categoryNameTv.setVisibility(View.VISIBLE);

		viewHolder.radioNameTv.setText(name);
		viewHolder.sourceNameTv.setText(sourceName);
		viewHolder.categoryNameTv.setText(categoryName);
		if ("0".equalsIgnoreCase(canDownload)) {
			// INVISIBLE keeps the frame's space, so downloadable and non-downloadable rows line
			// up.
			viewHolder.downloadViewHolder.getDownLayout().setVisibility(View.INVISIBLE);
		} else {
			// Runs before currentSize and currentState are read below, so any values it stores on
			// this item are the ones displayed.
			Doc_Download.getInstance(view.getContext()).UpdateNewItemDownInfo(this);
			// A new PodcastContentItem is built from this item's fields on every fill. The
			// argument order must follow that constructor's parameter order.
			PodcastContentItem contentItem = new PodcastContentItem(id, name, updateTime,
					playTime, playURL, "", canDownload, sourceName, albumId,
					albumName, albumIcon);
			viewHolder.downloadViewHolder.setPodcastItem(contentItem);
			viewHolder.downloadViewHolder.updateDownProgress(currentSize);
			viewHolder.downloadViewHolder.initDownState(currentState);
			viewHolder.downloadViewHolder.getDownLayout().setVisibility(View.VISIBLE);
		}
		if (isLeft) {
			viewHolder.relativeLayout
					.setBackgroundResource(R.drawable.listitem_selector);
		} else {
			viewHolder.relativeLayout
					.setBackgroundResource(R.drawable.listitem_even_selector);
		}
		// The icon is loaded last, after text, download state and background.
		loadDrawable(view, loadDataObserver);
	}

	@Override
	public void fillMoreView(View view,
			IconCache.LoadDataObserver loadDataObserver) {
		// Also hides the download frame, which a previous fillItemView may have left visible on
		// the same view. isLoadingState is not changed here.
		MyLoveViewHolder viewHolder = (MyLoveViewHolder) view.getTag();
		viewHolder.radioNameTv.setText("更多");
		viewHolder.sourceNameTv.setText("");
		viewHolder.categoryNameTv.setText("");
		viewHolder.isHdImg.setVisibility(View.INVISIBLE);
		viewHolder.downloadViewHolder.getDownLayout().setVisibility(View.INVISIBLE);
		viewHolder.tipIv.setVisibility(View.GONE);
		viewHolder.radioLogoImg.setImageResource(R.drawable.more_pic);

	}

	@Override
	public void fillMoreLoadingState(View view) {
		// Shows the loading label and sets isLoadingState, so isMoreLoading returns true until one
		// of the clearing methods runs.
		MyLoveViewHolder viewHolder = (MyLoveViewHolder) view.getTag();
		viewHolder.radioNameTv.setText("加载中...");
		viewHolder.sourceNameTv.setText("");
		viewHolder.categoryNameTv.setText("");
		viewHolder.isHdImg.setVisibility(View.INVISIBLE);
		viewHolder.downloadViewHolder.getDownLayout().setVisibility(View.INVISIBLE);
		viewHolder.tipIv.setVisibility(View.GONE);
		viewHolder.radioLogoImg.setImageResource(R.drawable.more_pic);
		isLoadingState = true;

	}

	@Override
	public void fillMoreUnLoadState(View view) {
		// Returns the row to the plain "more" look and clears the loading flag.
		MyLoveViewHolder viewHolder = (MyLoveViewHolder) view.getTag();
		viewHolder.radioNameTv.setText("更多");
		viewHolder.sourceNameTv.setText("");
		viewHolder.categoryNameTv.setText("");
		viewHolder.isHdImg.setVisibility(View.INVISIBLE);
		viewHolder.downloadViewHolder.getDownLayout().setVisibility(View.INVISIBLE);
		viewHolder.tipIv.setVisibility(View.GONE);
		viewHolder.radioLogoImg.setImageResource(R.drawable.more_pic);
		isLoadingState = false;
	}

	@Override
	public boolean isMoreLoading() {
		return isLoadingState;
	}

	@Override
	public void setMoreLoaded(boolean isSuccess) {
		isLoadingState = false;
	}

	@Override
	public void setMoreLoadError() {
		isLoadingState = false;
	}
	/**
	 * Has no effect on this item.
	 */
	@Override
	public void setType(int type) {
	}

	public Drawable getDefault(Context context) {
		return context.getResources().getDrawable(R.drawable.none_pic);
	}

	@Override
	public Drawable getCachedDrawable(Context context,
			IconCache.LoadDataObserver loadDataObserver) {
		// Returns null without calling IconCache when albumIcon is empty, so loadDrawable falls
		// back to the default.
		return TextUtils.isEmpty(albumIcon) ? null : IconCache.getBigImage(
				context, albumIcon, loadDataObserver);
	}

	@Override
	public String getIconUrl() {
		return albumIcon;
	}

	/**
	 * Reuses the tagged holder if there is one; for an untagged view it stores a holder with only
	 * the logo ImageView.
	 */
	public ImageView getIconView(View view) {
		MyLoveViewHolder vHolder = (MyLoveViewHolder) view.getTag();
		if (vHolder == null) {
			vHolder = new MyLoveViewHolder();
			vHolder.radioLogoImg = (ImageView) view
					.findViewById(R.id.lvitem_mylove_img);
			view.setTag(vHolder);
		}
		return vHolder.radioLogoImg;
	}

	/**
	 * Same selection as in the radio item: icons switched off, an empty albumIcon or a cache miss
	 * all end in none_pic. Returns true whenever some drawable was found.
	 */
	@Override
	public boolean loadDrawable(View view,
			IconCache.LoadDataObserver loadDataObserver) {
		boolean result = false;
		ImageView imageView;
		if (view instanceof ImageView)
			imageView = (ImageView) view;
		else
			imageView = getIconView(view);
		if (imageView != null) {
			Drawable drawable = null;
			if (PreferenceUtil.getSharedBoolean(view.getContext(),
					"display_icons", true)) {
				if (TextUtils.isEmpty(albumIcon)) {
					drawable = getDefault(view.getContext());
				} else {
					drawable = getCachedDrawable(view.getContext(),
							loadDataObserver);
				}
			}
			if (drawable == null) {
				drawable = getDefault(view.getContext());
			}
			if (drawable == null) {
				imageView.setVisibility(View.GONE);
			} else {
				// A view that is already GONE is neither updated nor made visible.
				if (imageView.getVisibility() != View.GONE) {
					imageView.setImageDrawable(drawable);
					imageView.setVisibility(View.VISIBLE);
					// Schedules a new measure and layout pass so the row adapts to the new
					// drawable's size.
					imageView.requestLayout();
				}
				result = true;
			}
		}
		return result;
	}

	
	
	public int getCurrentState() {
		return currentState;
	}

	public void setCurrentState(int currentState) {
		this.currentState = currentState;
	}

	public int getCurrentSize() {
		return currentSize;
	}

	public void setCurrentSize(int currentSize) {
		this.currentSize = currentSize;
	}

	public String getLocalPlayPath() {
		return localPlayPath;
	}

	public void setLocalPlayPath(String localPlayPath) {
		this.localPlayPath = localPlayPath;
	}

	public int getMaxSize() {
		return maxSize;
	}

	public void setMaxSize(int maxSize) {
		this.maxSize = maxSize;
	}
	/**
	 * Returns 0 for even rows and the listdarkcolor value for odd ones, based on isLeft from the
	 * last fillItemView.
	 */
	private int getBackId(Context context) {
		return isLeft ? 0 : context.getResources().getColor(R.color.listdarkcolor);
	} 
}
