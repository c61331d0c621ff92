/*
 * Builds and fills the list and grid cells for one podcast album, in one of two layouts chosen by
 * type: a grid tile with an update-count badge, or a list row showing latest-update text, source,
 * a now-playing marker and alternating backgrounds. creatItemView inflates the layout and stores a
 * holder of its child views as the view tag. fillItemView and the "more"-cell methods read that
 * tag back and cast it, so they must get a view created under the same type. isLoadingState
 * records whether the trailing "more" cell is loading. Icons go through loadDrawable, which
 * prefers an IconCache image and falls back to the none_pic default.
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
import com.beltevel.radio.player.Doc_Player;

public class PodcastAlbumItem implements IItem, IIconItem {

	private static final long serialVersionUID = 6051427406902942427L;

	/**
	 * iconUrl may be null or empty; loadDrawable then shows the default picture and does not ask
	 * IconCache.
	 */
	private String id = null, name = null, iconUrl = null;

	/**
	 * Set by fillMoreLoadingState and cleared by fillMoreUnLoadState, setMoreLoaded and
	 * setMoreLoadError; isMoreLoading reports it.
	 */
	private boolean isLoadingState = false;
	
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

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	/**
	 * Any type other than TYPE_MYRADIOS_MYRSS, including the field's default 0, selects the
	 * list-row layout and ViewHolder.
	 */
	public static final int TYPE_PODCASTHOME = 0;
	public static final int TYPE_MYRADIOS_MYRSS = 1;

	/**
	 * Set this before creatItemView and keep it unchanged afterwards, because every fill method
	 * casts the view tag to the holder class that matches the current type.
	 */
	private int type;

	/**
	 * Inflates without attaching to parent and keeps the child views in a holder set as the tag,
	 * so later fills of a reused view skip the findViewById lookups.
	 */
	@Override
	public View creatItemView(LayoutInflater layoutInflater, ViewGroup parent) {
		View convertView = null;
		if (type == TYPE_MYRADIOS_MYRSS) {
			convertView = layoutInflater.inflate(R.layout.gditem_mypodcast_myrss, parent, false);
			RssViewHolder viewHolder = new RssViewHolder();
			viewHolder.iconLayout = (FrameLayout) convertView.findViewById(R.id.gvitem_logolayout);
			viewHolder.imgIcon = (ImageView) convertView.findViewById(R.id.gvitem_normal_img);
			viewHolder.tvUpdate = (TextView) convertView.findViewById(R.id.gvitem_normal_updatetxt);
			viewHolder.tvName = (TextView) convertView.findViewById(R.id.gvitem_normal_subjectname);
			viewHolder.tvSource = (TextView) convertView.findViewById(R.id.gvitem_normal_sourcename);
			convertView.setTag(viewHolder);
		} else {
			convertView = layoutInflater.inflate(R.layout.lvitem_podcastalbum, parent, false);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.lvitem_podcastalbum_relative);
			viewHolder.subjectImg = (ImageView) convertView.findViewById(R.id.lvitem_podcastalbum_img);
			viewHolder.tipImg = (ImageView) convertView.findViewById(R.id.lvitem_podcastalbum_tip_img);
			viewHolder.subjectNameTv = (TextView) convertView.findViewById(R.id.lvitem_podcastalbum_subjectname);
			viewHolder.contentNameTv = (TextView) convertView.findViewById(R.id.lvitem_podcastalbum_contentName);
			viewHolder.sourceNameTv = (TextView) convertView.findViewById(R.id.lvitem_podcastalbum_sourceName);
			convertView.setTag(viewHolder);
		}
		return convertView;
	}

	@Override
	public void fillItemView(int position, View convertView, IconCache.LoadDataObserver loadDataObserver) {
		if (type == TYPE_MYRADIOS_MYRSS) {
			RssViewHolder viewHolder = (RssViewHolder) convertView.getTag();
			// Both fields are made visible again because a reused view may last have been a "more"
			// or loading cell, which hides them.
			viewHolder.tvSource.setVisibility(View.VISIBLE);
			viewHolder.tvUpdate.setVisibility(View.VISIBLE);
			if (name != null) {
				viewHolder.tvName.setText(name);
			} else {
				viewHolder.tvName.setText("");
			}
			if (sourceName != null) {
				viewHolder.tvSource.setText(sourceName);
			} else {
				viewHolder.tvSource.setText("");
			}
			// Badge text: 10 or more is shown as is, e.g. 12 gives "12"; 1 to 9 is padded with a
			// space on each side, e.g. 5 gives " 5 "; zero or less hides the badge but keeps its
			// space, since INVISIBLE still takes part in layout.
			if (updateCount > 0) {
				if (updateCount > 9) {
					viewHolder.tvUpdate.setText(updateCount + "");
				} else {
					viewHolder.tvUpdate.setText(" " + updateCount + " ");
				}
				viewHolder.tvUpdate.setVisibility(View.VISIBLE);
			} else {
				viewHolder.tvUpdate.setVisibility(View.INVISIBLE);
			}
			loadDrawable(convertView, loadDataObserver);
		} else {
			// Even positions count as left rows. For example, positions 0 and 2 get
			// listitem_selector, and positions 1 and 3 get listitem_even_selector.
			if (position % 2 == 0) {
				isLeft = true;
			} else {
				isLeft = false;
			}
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			// Restores the fields that the "more" and loading states hide, because this view may
			// be a reused trailing cell.
			viewHolder.sourceNameTv.setVisibility(View.VISIBLE);
			viewHolder.tipImg.setVisibility(View.VISIBLE);
			viewHolder.contentNameTv.setVisibility(View.VISIBLE);
			if (name != null) {
				viewHolder.subjectNameTv.setText(name);
			} else {
				viewHolder.subjectNameTv.setText("");
			}
			// The label prefix is kept even when the value is null, so the row shows the bare
			// prefix rather than nothing.
			if (contentName != null) {
				viewHolder.contentNameTv.setText("最新更新：" + contentName);
			} else {
				viewHolder.contentNameTv.setText("最新更新：");
			}
			if (sourceName != null) {
				viewHolder.sourceNameTv.setText("来源：" + sourceName);
			} else {
				viewHolder.sourceNameTv.setText("来源：");
			}
			// The marker shows only when this album's id matches, ignoring case, the album id
			// reported by the player singleton; id must be non-null at this point.
			if (id.equalsIgnoreCase(Doc_Player.getInstance(
					convertView.getContext()).getCurrentPlayingAlbumID())) {
				viewHolder.tipImg.setVisibility(View.VISIBLE);
			} else {
				viewHolder.tipImg.setVisibility(View.INVISIBLE);
			}
			if (isLeft) {
				viewHolder.relativeLayout
						.setBackgroundResource(R.drawable.listitem_selector);
			} else {
				viewHolder.relativeLayout
						.setBackgroundResource(R.drawable.listitem_even_selector);
			}
			loadDrawable(convertView, loadDataObserver);
		}
	}

	/**
	 * Turns a cell into the trailing "more" cell, with a fixed label, the more_pic image and the
	 * detail fields hidden; unlike fillMoreUnLoadState, it leaves isLoadingState unchanged.
	 */
	@Override
	public void fillMoreView(View convertView, IconCache.LoadDataObserver loadDataObserver) {
		if (type == TYPE_MYRADIOS_MYRSS) {
			RssViewHolder viewHolder = (RssViewHolder) convertView.getTag();
			viewHolder.tvName.setText("更多");
			viewHolder.tvSource.setVisibility(View.GONE);
			viewHolder.tvUpdate.setVisibility(View.INVISIBLE);
			viewHolder.imgIcon.setImageResource(R.drawable.more_pic);
		} else {
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			viewHolder.subjectNameTv.setText("更多");
			viewHolder.sourceNameTv.setVisibility(View.GONE);
			viewHolder.tipImg.setVisibility(View.INVISIBLE);
			viewHolder.contentNameTv.setVisibility(View.GONE);
			viewHolder.subjectImg.setImageResource(R.drawable.more_pic);
		}

	}

	/**
	 * Shows the loading label and marks this item as loading; the list-row branch keeps whatever
	 * image the view already shows.
	 */
	@Override
	public void fillMoreLoadingState(View convertView) {
		if (type == TYPE_MYRADIOS_MYRSS) {
			RssViewHolder viewHolder = (RssViewHolder) convertView.getTag();
			viewHolder.tvName.setText("加载中。。。");
			viewHolder.tvSource.setVisibility(View.GONE);
			viewHolder.tvUpdate.setVisibility(View.INVISIBLE);
			viewHolder.imgIcon.setImageResource(R.drawable.more_pic);
		} else {
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			viewHolder.subjectNameTv.setText("加载中...");
			viewHolder.sourceNameTv.setVisibility(View.GONE);
			viewHolder.tipImg.setVisibility(View.INVISIBLE);
			viewHolder.contentNameTv.setVisibility(View.GONE);
		}
		isLoadingState = true;
	}

	/**
	 * Makes the same view changes as fillMoreView and also clears the loading flag.
	 */
	@Override
	public void fillMoreUnLoadState(View convertView) {
		if (type == TYPE_MYRADIOS_MYRSS) {
			RssViewHolder viewHolder = (RssViewHolder) convertView.getTag();
			viewHolder.tvName.setText("更多");
			viewHolder.tvSource.setVisibility(View.GONE);
			viewHolder.tvUpdate.setVisibility(View.INVISIBLE);
			viewHolder.imgIcon.setImageResource(R.drawable.more_pic);
		} else {
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			viewHolder.subjectNameTv.setText("更多");
			viewHolder.sourceNameTv.setVisibility(View.GONE);
			viewHolder.tipImg.setVisibility(View.INVISIBLE);
			viewHolder.contentNameTv.setVisibility(View.GONE);
			viewHolder.subjectImg.setImageResource(R.drawable.more_pic);
		}
		isLoadingState = false;
	}

	@Override
	public boolean isMoreLoading() {
		return isLoadingState;
	}

	/**
	 * Clears the loading flag whatever isSuccess is.
	 */
	@Override
	public void setMoreLoaded(boolean isSuccess) {
		isLoadingState = false;
	}

	@Override
	public void setMoreLoadError() {
		isLoadingState = false;
	}

	/**
	 * Child views of the grid-tile layout, kept in the view tag by creatItemView.
	 */
	class RssViewHolder {
		FrameLayout iconLayout;
		ImageView imgIcon;
		TextView tvUpdate, tvName, tvSource;
	}

	/**
	 * Child views of the list-row layout, kept in the view tag by creatItemView.
	 */
	class ViewHolder {
		RelativeLayout relativeLayout;
		ImageView subjectImg, tipImg;
		TextView subjectNameTv, contentNameTv, sourceNameTv;
	}

	/**
	 * Recomputed from the position on each list-row fill, so it holds the parity of the position
	 * last filled.
	 */
	private boolean isLeft = false;

	@Override
	public void setType(int type) {
		this.type = type;
	}

	private String contentName;// 最新更新
	private String categoryName;
	private String sourceName;// 来源

	public String getSourceName() {
		return sourceName;
	}

	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	public String getContentName() {
		return contentName;
	}

	public void setContentName(String contentName) {
		this.contentName = contentName;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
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
	 * Returns the icon from the tag holder; if the view has no tag yet, it builds a holder with
	 * only the icon view and stores that as the tag.
	 */
	public ImageView getIconView(View view) {
		ImageView imgIcon = null;;
		if (type == TYPE_MYRADIOS_MYRSS) {
			RssViewHolder viewHolder = (RssViewHolder) view.getTag();
			if (viewHolder == null) {
				viewHolder = new RssViewHolder();
				viewHolder.imgIcon = (ImageView) view
						.findViewById(R.id.gvitem_normal_img);
				view.setTag(viewHolder);
			}
			imgIcon = viewHolder.imgIcon;
		} else {
			ViewHolder vHolder = (ViewHolder) view.getTag();
			if (vHolder == null) {
				vHolder = new ViewHolder();
				vHolder.subjectImg = (ImageView) view.findViewById(R.id.lvitem_podcastalbum_img);
				view.setTag(vHolder);
			}
			imgIcon = vHolder.subjectImg;
		}
		return imgIcon;
	}

	/**
	 * Resolves the target ImageView, either the view itself or the icon found through getIconView,
	 * then picks a drawable. If the display_icons preference (default true) is on and iconUrl is
	 * set, it uses the IconCache image, which can be null while it loads; otherwise it uses
	 * none_pic. It returns true once a drawable is chosen.
	 */
	@Override
	public boolean loadDrawable(View view,
			IconCache.LoadDataObserver loadDataObserver) {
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

			// This default covers both the preference being off and the cache having no image yet.
			if (d == null) {
				d = getDefault(view.getContext());
			}

			if (d == null) {
				imageView.setVisibility(View.GONE);
			} else {
				// A view that is already GONE is left hidden and not updated, yet the method still
				// returns true.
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

	/**
	 * Count of new updates for the grid-tile badge; the badge appears only when the count is above
	 * zero.
	 */
	private int updateCount = 0;

	public int getUpdateCount() {
		return updateCount;
	}

	public void setUpdateCount(int updateCount) {
		this.updateCount = updateCount;
	}

	private int getBackId(Context context) {
		int result;
		if (isLeft) {
			result = 0;
		} else {
			result = context.getResources().getColor(R.color.listdarkcolor);
		}
		return result;
	}

}
