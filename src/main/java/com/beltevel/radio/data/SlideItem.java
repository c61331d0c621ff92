/*
 * Holds a slide entry (id, name, update and play times, play URL, download flag, album data,
 * source and category) and loads its slide image. It supplies no row of its own: creatItemView
 * returns null, fillItemView and the more-row methods do nothing, and getIconView returns null.
 * Image loading therefore only takes effect when loadDrawable is handed the ImageView itself. It
 * then fetches albumIcon_slide through IconCache, and falls back to none_pic.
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
import com.beltevel.frameworks.utility.PreferenceUtil;
import com.beltevel.radio.R;

/**
 * @ClassName: SlideItem
 * @Description: 幻灯item
 * 
 */
public class SlideItem implements IItem, IIconItem
{
	private String id;
	private String name;
	private String updateTime;
	private String playTime;
	private String playURL;
	private String canDownload;
	private String albumId;
	/**
	 * The only image URL used in this class: getIconUrl, getCachedDrawable and loadDrawable all
	 * read it, while albumIcon and albumIcon_web are only stored.
	 */
	private String albumIcon_slide;
	private String albumIcon;
	private String albumIcon_web;
	private String albumName;
	private String sourceName;
	private String categoryName;

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getUpdateTime()
	{
		return updateTime;
	}

	public void setUpdateTime(String updateTime)
	{
		this.updateTime = updateTime;
	}

	public String getPlayTime()
	{
		return playTime;
	}

	public void setPlayTime(String playTime)
	{
		this.playTime = playTime;
	}

	public String getPlayURL()
	{
		return playURL;
	}

	public void setPlayURL(String playURL)
	{
		this.playURL = playURL;
	}

	public String getCanDownload()
	{
		return canDownload;
	}

	public void setCanDownload(String canDownload)
	{
		this.canDownload = canDownload;
	}

	public String getAlbumId()
	{
		return albumId;
	}

	public void setAlbumId(String albumId)
	{
		this.albumId = albumId;
	}

	public String getAlbumIcon_slide()
	{
		return albumIcon_slide;
	}

	public void setAlbumIcon_slide(String albumIcon_slide)
	{
		this.albumIcon_slide = albumIcon_slide;
	}

	public String getAlbumIcon()
	{
		return albumIcon;
	}

	public void setAlbumIcon(String albumIcon)
	{
		this.albumIcon = albumIcon;
	}

	public String getAlbumIcon_web()
	{
		return albumIcon_web;
	}

	public void setAlbumIcon_web(String albumIcon_web)
	{
		this.albumIcon_web = albumIcon_web;
	}

	public String getAlbumName()
	{
		return albumName;
	}

	public void setAlbumName(String albumName)
	{
		this.albumName = albumName;
	}

	public String getSourceName()
	{
		return sourceName;
	}

	public void setSourceName(String sourceName)
	{
		this.sourceName = sourceName;
	}

	public String getCategoryName()
	{
		return categoryName;
	}

	public void setCategoryName(String categoryName)
	{
		this.categoryName = categoryName;
	}

	/**
	 * Returns null, so a list cannot ask this item to build its own row.
	 */
	@Override
	public View creatItemView(LayoutInflater layoutInflater, ViewGroup parent)
	{
		return null;
	}

	@Override
	public void fillItemView(int position, View v, IconCache.LoadDataObserver observer)
	{
	}

	@Override
	public void setType(int type)
	{
	}

	@Override
	public void fillMoreView(View v, IconCache.LoadDataObserver observer)
	{
	}

	@Override
	public void fillMoreLoadingState(View v)
	{
	}

	@Override
	public void fillMoreUnLoadState(View v)
	{
	}

	@Override
	public boolean isMoreLoading()
	{
		return false;
	}

	@Override
	public void setMoreLoaded(boolean loadSuccess)
	{
	}

	@Override
	public void setMoreLoadError()
	{
	}

	/**
	 * Fallback for loadDrawable, used when no slide image URL is set, when icons are turned off,
	 * or when the cache returns null.
	 */
	public Drawable getDefault(Context context)
	{
		return context.getResources().getDrawable(R.drawable.none_pic);
	}

	/**
	 * Returns null for an empty slide URL; otherwise it calls IconCache.getBigImage and passes the
	 * observer on.
	 */
	@Override
	public Drawable getCachedDrawable(Context context, IconCache.LoadDataObserver observer)
	{
		return TextUtils.isEmpty(albumIcon_slide) ? null : IconCache.getBigImage(context, albumIcon_slide,
				observer);
	}

	@Override
	public String getIconUrl()
	{
		return albumIcon_slide;
	}

	/**
	 * Always returns null, so loadDrawable does nothing and returns false unless it is handed an
	 * ImageView.
	 */
	public ImageView getIconView(View v)
	{
		return null;
	}

	/**
	 * Uses the same order as the station rows: the default for an empty URL, the cached image
	 * otherwise, and the default when that is null or when display_icons reads false. Returns true
	 * once a drawable is found, even if a GONE view keeps its old image.
	 */
	@Override
	public boolean loadDrawable(View v, IconCache.LoadDataObserver observer)
	{
		boolean loadSuc = false;
		final ImageView iconView = (v instanceof ImageView) ? (ImageView) v : getIconView(v);
		if (iconView != null)
		{
			Drawable d = null;
			if (PreferenceUtil.getSharedBoolean(v.getContext(), "display_icons", true))
			{
				if (TextUtils.isEmpty(albumIcon_slide))
				{
					d = getDefault(v.getContext());
				} else
				{
					d = getCachedDrawable(v.getContext(), observer);
				}
			}
			if (d == null)
			{
				d = getDefault(v.getContext());
			}
			if (d == null)
			{
				iconView.setVisibility(View.GONE);
			} else
			{
				if (iconView.getVisibility() != View.GONE)
				{
					iconView.setImageDrawable(d);
					iconView.setVisibility(View.VISIBLE);
					// Asks for a new layout pass after the drawable changes, so the view is
					// measured again for the new image's size.
					iconView.requestLayout();
				}
				loadSuc = true;
			}
		}
		return loadSuc;
	}
}
