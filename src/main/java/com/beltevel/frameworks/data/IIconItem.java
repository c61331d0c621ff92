/*
 * Describes an item that carries an icon URL and can either return its drawable from the icon
 * cache or load it into a view, taking the cache observer for loads that finish later.
 */
package com.beltevel.frameworks.data;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.beltevel.frameworks.utility.IconCache;

import java.io.Serializable;

/**
 * @Description 可以获取漂亮图标的item
 */
public interface IIconItem extends Serializable {
	public String getIconUrl();

	public Drawable getCachedDrawable(Context context,
			IconCache.LoadDataObserver loadDataObserver);

	public boolean loadDrawable(View convertView,
			IconCache.LoadDataObserver loadDataObserver);
}
