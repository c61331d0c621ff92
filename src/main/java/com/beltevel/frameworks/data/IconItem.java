/*
 * Gives items that show one icon a fixed URL, a cache lookup through IconCache.getBigImage, and a
 * subclass-supplied default drawable. loadDrawable uses the given view if it is an ImageView, or
 * else the one held in its ViewHolder tag. It tries the cached image first and then the default.
 * If neither exists it hides the view, and it returns whether anything was drawn.
 */
package com.beltevel.frameworks.data;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.beltevel.frameworks.utility.IconCache;

/**
 * @Description 展示图标的item
 */
public abstract class IconItem implements IIconItem {
	private static final long serialVersionUID = 8008875459631600110L;
	public static final String ATTR_ICON = "icon";

	public final String mIconUrl;

	public IconItem(String iconUrl) {
		mIconUrl = iconUrl;
	}


	public abstract Drawable getDefault(Context context);

	@Override
	public String getIconUrl() {
		return mIconUrl;
	}

	@Override
	public Drawable getCachedDrawable(Context context, IconCache.LoadDataObserver observer) {

		// An empty or null URL skips the cache and yields null.
		return TextUtils.isEmpty(mIconUrl) ? null : IconCache.getBigImage(
				context, mIconUrl, observer);
	}

	public ImageView getIconView(View convertView) {
		// A holder created here has a null iconView, so loadDrawable then draws nothing and
		// returns false.
		ViewHolder vHolder = (ViewHolder) convertView.getTag();
		if (vHolder == null) {
			vHolder = new ViewHolder();
			convertView.setTag(vHolder);
		}
		return vHolder.iconView;
	}

	@Override
	public boolean loadDrawable(View convertView, IconCache.LoadDataObserver observer) {
		Drawable drawable = null;

		ImageView imageView = (convertView instanceof ImageView ? (ImageView) convertView : getIconView(convertView));
		boolean isDraw = false;
		if (imageView != null) {
			if (TextUtils.isEmpty(mIconUrl)) {
				drawable = getDefault(convertView.getContext());
			} else {
				drawable = getCachedDrawable(convertView.getContext(), observer);
			}
			
			// A cache lookup that returns null also falls back to the default.
			if (drawable == null) {
				drawable = getDefault(convertView.getContext());
			}

			
			// When the subclass default is null as well, the view is hidden and false is returned.
			if (drawable == null) {
				imageView.setVisibility(View.GONE);
			} else {
				imageView.setImageDrawable(drawable);
				imageView.setVisibility(View.VISIBLE);
				isDraw = true;
			}

		}

		return isDraw;
	}

	class ViewHolder {
		ImageView iconView;
	}
}
