/*
 * Holds one recommended podcast episode with its album, source and category as plain fields with
 * getters and setters. It meets the list item interfaces but builds and fills no row:
 * creatItemView returns null, the fill and loading methods do nothing, and isMoreLoading returns
 * false. Only icon loading does work, through loadDrawable and IconCache, and only when it is
 * handed an ImageView.
 */
package com.beltevel.radio.data;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.beltevel.frameworks.data.IIconItem;
import com.beltevel.frameworks.data.IItem;
import com.beltevel.frameworks.utility.IconCache;
import com.beltevel.frameworks.utility.IconCache.LoadDataObserver;
import com.beltevel.frameworks.utility.PreferenceUtil;
import com.beltevel.radio.R;

/**
 * 播客精彩推荐条目
 */
public class RecommendationItem implements IItem, IIconItem {

	private String id;
	private String name;
	private String updateTime;
	private String playTime;
	private String playURL;
	private String canDownload;
	// 专辑ID
	private String albumId;
	// 专辑图片的URL
	private String albumIcon;
	// 专辑网络图片URL
	private String albumIcon_web;
	// 专辑名称
	private String albumName;
	// 来源名称
	private String sourceName;
	// 分类名称
	private String categoryName;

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

	/**
	 * Kept apart from albumIcon; icon loading in this class reads only albumIcon.
	 */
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

	/**
	 * The type is ignored, since this item has one form.
	 */
	@Override
	public void setType(int type) {

	}

	@Override
	public View creatItemView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
		return null;
	}

	public Drawable getDefault(Context context) {		
		return context.getResources().getDrawable(R.drawable.none_pic);
	}

	/**
	 * Null for an empty icon URL; otherwise the IconCache image, with cacheListener passed on.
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
	 * Returns null, so loadDrawable has an ImageView only when one is passed in directly.
	 */
	public ImageView getIconView(View view) {
		return null;
	}

	/**
	 * Uses the same order as the podcast item: the cached image when icons are on and albumIcon is
	 * set, else the placeholder, which is also used when the cache returns null. Any view that is
	 * not an ImageView makes it return false with no change. An ImageView that is GONE keeps its
	 * look but still counts as success.
	 */
	@Override
	public boolean loadDrawable(View view, LoadDataObserver cacheListener) {
		boolean flag = false;
		ImageView imageView = null;
		if (view instanceof ImageView) {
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

	@Override
	public void fillItemView(int position, View view, LoadDataObserver cacheListener) {

	}

	@Override
	public void fillMoreView(View view, LoadDataObserver cacheListener) {

	}

	@Override
	public void fillMoreLoadingState(View view) {

	}

	@Override
	public void fillMoreUnLoadState(View view) {

	}

	@Override
	public boolean isMoreLoading() {
		return false;
	}

	@Override
	public void setMoreLoaded(boolean success) {

	}

	@Override
	public void setMoreLoadError() {

	}
}
