/*
 * Holds one chart entry's text fields as plain strings and supplies its album icon to a list view.
 * Of the list callbacks, only the icon path does real work. loadDrawable finds the target
 * ImageView and checks the "display_icons" preference. It then asks getCachedDrawable for the
 * albumIcon image from IconCache, falling back to getDefault's placeholder. The other list
 * callbacks return null or false or do nothing, so creatItemView yields no view.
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
 * 排行榜Item实体类
 * 
 */
public class TheChartsItem implements IItem, IIconItem
{
	private String id = null;
	private String name = null;
	private String updateTime = null;// 更新时间
	private String playTime = null;// 播放时间
	private String playURL = null;
	/**
	 * canDownload is kept as a string; this class never parses or checks it.
	 */
	private String canDownload = null;
	private String albumId = null;
	/**
	 * albumIcon is the only icon field read here; albumIcon_web is stored but never used for
	 * loading.
	 */
	private String albumIcon = null;
	private String albumIcon_web = null;
	private String albumName = null;
	private String sourceName = null;
	private String categoryName = null;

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

	@Override
	public View creatItemView(LayoutInflater layoutinflater, ViewGroup viewgroup)
	{
		return null;
	}

	@Override
	public void fillItemView(int position, View view, IconCache.LoadDataObserver loaddataobserver)
	{

	}

	@Override
	public void fillMoreView(View view, IconCache.LoadDataObserver loaddataobserver)
	{

	}

	@Override
	public void fillMoreLoadingState(View view)
	{

	}

	@Override
	public void fillMoreUnLoadState(View view)
	{

	}

	@Override
	public boolean isMoreLoading()
	{
		return false;
	}

	@Override
	public void setMoreLoaded(boolean flag)
	{

	}

	@Override
	public void setMoreLoadError()
	{

	}

	@Override
	public void setType(int i)
	{

	}

	public Drawable getDefault(Context context)
	{
		// Resource placeholder used when no album image is available or icons are turned off.
		return context.getResources().getDrawable(R.drawable.none_pic);
	}

	public ImageView getIconView(View view)
	{
		// Returning null means loadDrawable only draws into a view that is itself an ImageView.
		return null;
	}

	@Override
	public Drawable getCachedDrawable(Context context, IconCache.LoadDataObserver loaddataobserver)
	{
		// An empty or null albumIcon yields null without touching the cache; otherwise the result
		// comes from IconCache.getBigImage, with the observer passed on.
		return TextUtils.isEmpty(albumIcon) ? null : IconCache.getBigImage(context, albumIcon, loaddataobserver);
	}

	@Override
	public String getIconUrl()
	{
		return albumIcon;
	}

	@Override
	public boolean loadDrawable(View view, IconCache.LoadDataObserver loaddataobservr)
	{
		ImageView imageview = null;
		if (view instanceof ImageView)
		{
			imageview = (ImageView) view;
		}
		else
		{
			imageview = getIconView(view);
		}
		if (imageview != null)
		{
			Drawable drawable = null;
			// The "display_icons" preference defaults to true; when it is false no image is
			// fetched and the placeholder is shown instead.
			if (PreferenceUtil.getSharedBoolean(view.getContext(), "display_icons", true))
			{
				if (TextUtils.isEmpty(albumIcon))
				{
					drawable = getDefault(view.getContext());
				}
				else
				{
					drawable = getCachedDrawable(view.getContext(), loaddataobservr);
				}
			}
			
			// Covers both the preference being off and the cache returning nothing.
			if (drawable == null)
			{
				drawable = getDefault(view.getContext());
			}
			if (drawable == null)
			{
				imageview.setVisibility(View.GONE);
			}
			else
			{
				// A view already set to GONE is left hidden and untouched, yet the method still
				// reports true.
				if (imageview.getVisibility() != View.GONE)
				{
					imageview.setImageDrawable(drawable);
					imageview.setVisibility(View.VISIBLE);
					imageview.requestLayout();
				}
				return true;
			}
		}
		// false is returned only when no ImageView could be found.
		return false;
	}

}
