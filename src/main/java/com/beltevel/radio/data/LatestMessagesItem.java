/*
 * Models one row of a latest-messages list and binds it to an Android list item view.
 * creatItemView inflates the row and stores its child views in a ViewHolder set as the view's tag,
 * which fillItemView and getIconView later read back. fillItemView writes the title and time text
 * and picks the background from isLeft. loadDrawable resolves the icon on its own, through the
 * display_icons preference, IconCache and a default drawable.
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
import com.beltevel.frameworks.utility.IconCache;
import com.beltevel.frameworks.utility.IconCache.LoadDataObserver;
import com.beltevel.frameworks.utility.PreferenceUtil;
import com.beltevel.radio.R;

public class LatestMessagesItem implements IIconItem {
	private static final long serialVersionUID = -9208805642737339394L;
	private String messageId;
	private String messageTitle;
	private String messageUptime;
	private String messageIcon;
	/**
	 * When true, fillItemView gives the row a transparent background; when false it uses the
	 * localmanager_three_bg color.
	 */
	private boolean isLeft;
	
	
	public boolean isLeft() {
		return isLeft;
	}

	public void setLeft(boolean isLeft) {
		this.isLeft = isLeft;
	}

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getMessageTitle() {
		return messageTitle;
	}

	public void setMessageTitle(String messageTitle) {
		this.messageTitle = messageTitle;
	}

	public String getMessageUptime() {
		return messageUptime;
	}

	public void setMessageUptime(String messageUptime) {
		this.messageUptime = messageUptime;
	}

	public String getMessageIcon() {
		return messageIcon;
	}

	public void setMessageIcon(String messageIcon) {
		this.messageIcon = messageIcon;
	}

	public static LatestMessagesItem getInstance() {
		return new LatestMessagesItem();
	}

	/**
	 * Caches the row's child views on the view's tag so a recycled row is rebound without calling
	 * findViewById again.
	 */
	class ViewHolder {
		ImageView imageView;
		TextView messageTitleTv;
		TextView messageUptimeTv;
		RelativeLayout relativeLayout;
	}
	
	@Override
	public String toString() {
		return messageTitle;
	}

	/**
	 * Inflates without attaching to parent, since the list attaches the row itself, and tags the
	 * root with a fully populated ViewHolder.
	 */
	public View creatItemView(LayoutInflater inflater, ViewGroup parent) {
		View view = inflater.inflate(R.layout.lvitem_latestmsgslist,
				parent, false);
		ViewHolder holder = new ViewHolder();
		holder.relativeLayout = (RelativeLayout) view.findViewById(R.id.latestmsgs_relative);
		holder.imageView = (ImageView) view.findViewById(R.id.messagetips_listview_img);
		holder.messageTitleTv = (TextView) view.findViewById(R.id.messagetips_listview_title_txt);
		holder.messageUptimeTv = (TextView) view.findViewById(R.id.messagetips_listview_date_txt);
		view.setTag(holder);
		return view;
	}

	/**
	 * Needs a view built by creatItemView because it reads every holder field; it sets only text
	 * and background and leaves the icon to loadDrawable.
	 */
	public void fillItemView(View view, LoadDataObserver loadDataObserver) {
		ViewHolder holder = (ViewHolder) view.getTag();
		holder.messageTitleTv.setText(messageTitle);
		holder.messageUptimeTv.setText(messageUptime);
		if (isLeft) {
			// Color 0 is fully transparent in ARGB, so the parent shows through.
			holder.relativeLayout.setBackgroundColor(0);
		} else {
			holder.relativeLayout.setBackgroundColor(view.getContext()
					.getResources().getColor(R.color.localmanager_three_bg));
		}
	}

	public Drawable getDefault(Context context) {
		return context.getResources().getDrawable(R.drawable.icon);
	}

	@Override
	public Drawable getCachedDrawable(Context context,
			LoadDataObserver loaddataobserver) {
		if (TextUtils.isEmpty(messageIcon))
			return null;
		return IconCache
				.getBigImage(context, messageIcon, loaddataobserver);
	}

	@Override
	public String getIconUrl() {
		return messageIcon;
	}

	/**
	 * Reuses the tagged holder if there is one; otherwise it builds and tags a holder with only
	 * the image view, so that holder's text and layout fields stay null.
	 */
	public ImageView getIconView(View view) {
		ViewHolder vHolder = (ViewHolder) view.getTag();
		if (vHolder == null) {
			vHolder = new ViewHolder();
			vHolder.imageView = (ImageView) view
					.findViewById(R.id.messagetips_listview_img);
			view.setTag(vHolder);
		}
		return vHolder.imageView;
	}

	/**
	 * Returns true when a drawable was found, even if the image view is GONE and left unchanged.
	 * Returns false when there is no image view or no drawable. With display_icons false (it
	 * defaults to true) the cache is skipped.
	 */
	@Override
	public boolean loadDrawable(View imageview,
			com.beltevel.frameworks.utility.IconCache.LoadDataObserver loaddataobservr) {
		ImageView imagev;
		if (imageview instanceof ImageView)
			imagev = (ImageView) imageview;
		else
			imagev = getIconView(imageview);
		if (imagev != null) {
			Drawable drawable = null;
			boolean isDisplayImg = PreferenceUtil.getSharedBoolean(
					imageview.getContext(),
					"display_icons", true);
			if (isDisplayImg) {
				if (TextUtils.isEmpty(messageIcon)) {
					drawable = getDefault(imageview.getContext());
				} else {
					drawable = getCachedDrawable(imageview.getContext(),
							loaddataobservr);
				}
			}
			// Covers both a disabled preference and a null result from getCachedDrawable.
			if (drawable == null)
				drawable = getDefault(imageview.getContext());
			if (drawable == null) {
				imagev.setVisibility(View.GONE);
			} else {
				// A GONE image view is left as it is, so an icon hidden by the caller stays
				// hidden.
				if (imagev.getVisibility() != View.GONE) {
					imagev.setImageDrawable(drawable);
					imagev.setVisibility(View.VISIBLE);
				}
				return true;
			}
		}
		return false;
	}

	private int getBackId() {
		if (isLeft) {
			return 0;
		} else {
			return R.color.localmanager_three_bg;
		}
	}
}
