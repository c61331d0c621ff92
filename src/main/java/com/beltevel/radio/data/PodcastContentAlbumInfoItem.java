/*
 * Summary of an audio album (id, name, subscription value, icon address, source and category) that
 * can load its icon into a view. loadDrawable finds the ImageView, either the view passed in or
 * its podcastcontent_subject_iv child. It fills it from IconCache when the display_icons
 * preference is on and the icon address is set, and otherwise with the none_pic default.
 */
package com.beltevel.radio.data;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.beltevel.frameworks.data.IIconItem;
import com.beltevel.frameworks.utility.IconCache;
import com.beltevel.frameworks.utility.PreferenceUtil;
import com.beltevel.radio.R;

/**
 * 音频内容概要信息
 */
public class PodcastContentAlbumInfoItem implements IIconItem {
	private static final long serialVersionUID = -355297629672262099L;
	private String AlbumID, AlbumName, subscibe;

	private String iconUrl;

	private String sourceName;

	private String categoryName;

	/**
	 * Sets every field except subscibe, which stays null until setSubscibe is called.
	 */
	public PodcastContentAlbumInfoItem(String albumID, String albumName,
			String iconUrl2, String sourceName, String categoryName) {
		this.AlbumID = albumID;
		this.AlbumName = albumName;
		this.iconUrl = iconUrl2;
		this.sourceName = sourceName;
		this.categoryName = categoryName;
	}

	public PodcastContentAlbumInfoItem() {
	}

	public String getSubscibe() {
		return subscibe;
	}

	public void setSubscibe(String subscibe) {
		this.subscibe = subscibe;
	}

	public String getAlbumID() {
		return AlbumID;
	}

	public void setAlbumID(String albumID) {
		AlbumID = albumID;
	}

	public String getAlbumName() {
		return AlbumName;
	}

	public void setAlbumName(String albumName) {
		AlbumName = albumName;
	}

	public Drawable getDefault(Context context) {
		return context.getResources().getDrawable(R.drawable.none_pic);
	}

	@Override
	public Drawable getCachedDrawable(Context context,
			IconCache.LoadDataObserver loadDataObserver) {
		return TextUtils.isEmpty(iconUrl) ? null : IconCache.getBigImage(
				context, iconUrl, loadDataObserver);
	}

	@Override
	public String getIconUrl() {
		return iconUrl;
	}

	/**
	 * Looks up the icon by id on each call, with no holder; if the view has no such child,
	 * loadDrawable does nothing and returns false.
	 */
	public ImageView getIconView(View view) {
		return (ImageView) view.findViewById(R.id.podcastcontent_subject_iv);
	}

	/**
	 * Returns true once a drawable is chosen, even when the view was GONE and so left unchanged;
	 * it returns false only when no ImageView is found or no drawable is available.
	 */
	@Override
	public boolean loadDrawable(View view, IconCache.LoadDataObserver loadDataObserver) {
		ImageView imageView;
		boolean result = false;
		if (view instanceof ImageView) {
			imageView = (ImageView) view;
		} else {
			imageView = getIconView(view);
		}

		if (imageView != null) {
			Drawable d = null;

			if (PreferenceUtil.getSharedBoolean(view.getContext(),
					"display_icons", true)) {
				if (TextUtils.isEmpty(iconUrl)) {
					d = getDefault(view.getContext());
				} else {
					d = getCachedDrawable(view.getContext(), loadDataObserver);
				}
			}

			// This fallback applies when the preference is off or when the cache has no image yet
			// for the address.
			if (d == null) {
				d = getDefault(view.getContext());
			}

			if (d == null) {
				imageView.setVisibility(View.GONE);
			} else {
				if (imageView.getVisibility() != View.GONE) {
					imageView.setImageDrawable(d);
					imageView.setVisibility(View.VISIBLE);
					imageView.requestLayout();
				}
				result = true;
			}
		}
		return result;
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
}
