/*
 * Models one app entry of an apps grid and also acts as the grid's trailing "more" cell.
 * creatItemView inflates the cell and tags it with a ViewHolder of the image, name and
 * introduction views, and the fill methods read that tag back. fillItemView shows the name and
 * update text and gets the icon through loadDrawable. loadDrawable checks the display_icons
 * preference, then IconCache, then falls back to the default icon. fillMoreView and
 * fillMoreLoadingState reuse the same views for the "more" and loading labels. isLoadingState is
 * set by fillMoreLoadingState, cleared by fillMoreUnLoadState or setMoreLoaded, and reported by
 * isMoreLoading.
 */
package com.beltevel.radio.data;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltevel.frameworks.data.IIconItem;
import com.beltevel.frameworks.data.IItem;
import com.beltevel.frameworks.utility.IconCache;
import com.beltevel.frameworks.utility.IconCache.LoadDataObserver;
import com.beltevel.frameworks.utility.PreferenceUtil;
import com.beltevel.radio.R;

public class MoreAppsItem implements IIconItem,IItem{

	private static final long serialVersionUID = -8174780053954151651L;
	private String appPackageName;
	private String appDownloadUrl;
	private String appIconUrl;
	private String appName;
	private String appVersion;
	/**
	 * Shown in the cell's introduction text view by fillItemView.
	 */
	private String appUpdateContent;
	private String appId;
	public String getAppPackageName() {
		return appPackageName;
	}
	public void setAppPackageName(String appPackageName) {
		this.appPackageName = appPackageName;
	}
	public String getAppDownloadUrl() {
		return appDownloadUrl;
	}
	public void setAppDownloadUrl(String appDownloadUrl) {
		this.appDownloadUrl = appDownloadUrl;
	}
	public String getAppIconUrl() {
		return appIconUrl;
	}
	public void setAppIconUrl(String appIconUrl) {
		this.appIconUrl = appIconUrl;
	}
	public String getAppName() {
		return appName;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public String getAppVersion() {
		return appVersion;
	}
	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}
	class ViewHolder {
		ImageView appImg;
		TextView appNameTv;
		TextView introduceTv;
	}
	
	/**
	 * Inflates without attaching to viewgroup and tags the root with a holder. fillItemView,
	 * fillMoreView and fillMoreLoadingState all dereference that holder's fields.
	 */
	@Override
	public View creatItemView(LayoutInflater layoutinflater,
			ViewGroup viewgroup) {
		View view = layoutinflater.inflate(R.layout.gditem_moreapps,
				viewgroup, false);
		ViewHolder holder = new ViewHolder();
		holder.appImg = (ImageView) view.findViewById(R.id.gditem_moreapps_img);
		holder.appNameTv = (TextView) view.findViewById(R.id.gditem_moreapps_appname);
		holder.introduceTv = (TextView) view.findViewById(R.id.gditem_moreapps_introduce);
		view.setTag(holder);
		return view;
	}
	
	public Drawable getDefault(Context context) {
		return context.getResources().getDrawable(R.drawable.icon);
	}
	
	@Override
	public Drawable getCachedDrawable(Context context,
			LoadDataObserver loaddataobserver) {
		if (TextUtils.isEmpty(appIconUrl))
			return null;
		return IconCache.getBigImage(context, appIconUrl,
				loaddataobserver);
	}
	
	@Override
	public String getIconUrl() {
		return appIconUrl;
	}
	
	/**
	 * When the view has no tag, builds a holder with only appImg, so that holder's name and
	 * introduction fields stay null.
	 */
	public ImageView getIconView(View view) {
		ViewHolder vHolder = (ViewHolder) view.getTag();
		if (vHolder == null) {
			vHolder = new ViewHolder();
			vHolder.appImg = (ImageView) view
					.findViewById(R.id.gditem_moreapps_img);
			view.setTag(vHolder);
		}
		return vHolder.appImg;
	}
	
	/**
	 * Returns true whenever a drawable is found, including when the image is GONE and left
	 * untouched. The display_icons preference defaults to true; when it is false the default icon
	 * is used.
	 */
	@Override
	public boolean loadDrawable(View imageview,
			LoadDataObserver loaddataobservr) {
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
				if (TextUtils.isEmpty(appIconUrl)) {
					drawable = getDefault(imageview.getContext());
				} else {
					drawable = getCachedDrawable(imageview.getContext(),
							loaddataobservr);
				}
			}
			if (drawable == null)
				drawable = getDefault(imageview.getContext());
			if (drawable == null) {
				imagev.setVisibility(View.GONE);
			} else {
				if (imagev.getVisibility() != View.GONE) {
					imagev.setImageDrawable(drawable);
					imagev.setVisibility(View.VISIBLE);
				}
				return true;
			}
		}
		return false;
	}
	
	@Override
	public void fillItemView(int index,View view, LoadDataObserver loadDataObserver) {
		ViewHolder vHolder = (ViewHolder) view.getTag();
		// Restores the image that fillMoreView and fillMoreLoadingState make INVISIBLE on a
		// recycled cell. The empty-URL branch below does not change visibility itself.
		vHolder.appImg.setVisibility(View.VISIBLE);
		vHolder.appNameTv.setText(appName);
		vHolder.introduceTv.setText(appUpdateContent);
		// An empty icon URL skips loadDrawable, so the image is given the default drawable.
		if (!TextUtils.isEmpty(getIconUrl())) {
			loadDrawable(view, loadDataObserver);
		} else {
			vHolder.appImg.setImageDrawable(getDefault(view.getContext()));
		}
	}
	@Override
	public void fillMoreView(View view, LoadDataObserver loadDataObserver) {
		ViewHolder vHolder = (ViewHolder) view.getTag();
		// The text means "more". The icon keeps its space because INVISIBLE, unlike GONE, still
		// takes part in layout.
		vHolder.appNameTv.setText("更多");
		vHolder.appImg.setVisibility(View.INVISIBLE);
	}
	@Override
	public void fillMoreLoadingState(View view) {
		ViewHolder vHolder = (ViewHolder) view.getTag();
		// The text means "loading...". The flag set here is what isMoreLoading reports until
		// fillMoreUnLoadState or setMoreLoaded clears it.
		vHolder.appNameTv.setText("加载中...");
		vHolder.appImg.setVisibility(View.INVISIBLE);
		isLoadingState = true;
	}
	@Override
	public void fillMoreUnLoadState(View view) {
		isLoadingState = false;
	}
	
	/**
	 * Declared after its first use, which Java allows for fields; it starts false, so a new item
	 * reports no loading.
	 */
	private boolean isLoadingState = false;
	@Override
	public boolean isMoreLoading() {
		return isLoadingState;
	}
	
	@Override
	public void setMoreLoaded(boolean isSuccess) {
		// Clears the flag whatever isSuccess says.
		isLoadingState = false;
	}
	
	@Override
	public void setMoreLoadError() {
	}
	
	@Override
	public void setType(int type) {
	}
	public String getAppUpdateContent() {
		return appUpdateContent;
	}
	public void setAppUpdateContent(String appUpdateContent) {
		this.appUpdateContent = appUpdateContent;
	}
	public String getAppId() {
		return appId;
	}
	public void setAppId(String appId) {
		this.appId = appId;
	}
}
