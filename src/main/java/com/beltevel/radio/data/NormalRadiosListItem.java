/*
 * Models one radio station entry and binds it to a list or grid row. creatItemView inflates one of
 * two layouts chosen by type and stores a ViewHolder in the view's tag. fillItemView, fillMoreView
 * and the "more"-row state methods all read that tag back, so a view must be built by
 * creatItemView before it is filled. Station icons go through loadDrawable, which asks IconCache
 * for the image and falls back to a built-in picture. The same object also tracks whether a "more"
 * row is loading, through isLoadingState.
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
import com.beltevel.frameworks.data.IItem;
import com.beltevel.frameworks.utility.IconCache;
import com.beltevel.frameworks.utility.PreferenceUtil;
import com.beltevel.frameworks.utility.StringUtil;
import com.beltevel.radio.R;

public class NormalRadiosListItem implements IIconItem, IItem {

	private static final long serialVersionUID = -2320969816873660550L;

	/**
	 * Caches the row's child views so each fill call reads fields instead of repeating
	 * findViewById lookups.
	 */
	class ViewHolder {
		RelativeLayout relativeLayout;
		ImageView radioLogoImg;
		ImageView isHdImg;
		TextView radioNameTv;
		TextView playingProgramTv;
		TextView callSign;
	}

	private String radioId;
	private String radioName;
	private String radioUrl;
	private String radioImageUrl;
	private String radioCurrentProgram;
	private String isHD;
	/**
	 * Chooses the layout in creatItemView, so setType has to be called before the view is created.
	 */
	private int type;//0 hd, 1 normal
	private boolean isLeft = false;
	/**
	 * Set by fillMoreLoadingState and cleared by fillMoreUnLoadState, setMoreLoaded and
	 * setMoreLoadError; isMoreLoading reports it.
	 */
	private boolean isLoadingState = false;
	private String radioUrl_32;
	private String radioUrl_64;
	private String radioUrl_HD;
	private String callSign;
	private String modulation;
	
	/**
	 * Builds the band suffix from modulation: a null or "0" modulation gives FM and any other
	 * value gives AM, so callSign "98.7" with modulation "1" yields "AM98.7". An empty call sign
	 * yields no suffix at all.
	 */
	private String getFormatSign(){
		String formatTxt = "";
		if(StringUtil.isEmpty(callSign)){
			formatTxt = "";
		}else if(modulation == null || "0".equals(modulation)){
			formatTxt = "FM"+callSign;
		}else{
			formatTxt = "AM"+callSign;
		}
		return formatTxt;
	}

	public String getRadioId() {
		return radioId;
	}

	public void setRadioId(String radioId) {
		this.radioId = radioId;
	}

	/**
	 * Returns the stored name with the band suffix appended, so name "Alpha" with call sign "98.7"
	 * and a null modulation reads "AlphaFM98.7".
	 */
	public String getRadioName() {
		return radioName+getFormatSign();
	}

	public void setRadioName(String radioName) {
		this.radioName = radioName;
	}

	public String getRadioUrl() {
		return radioUrl;
	}

	public void setRadioUrl(String radioUrl) {
		this.radioUrl = radioUrl;
	}

	public String getRadioImageUrl() {
		return radioImageUrl;
	}

	public void setRadioImageUrl(String radioImageUrl) {
		this.radioImageUrl = radioImageUrl;
	}

	public String getRadioCurrentProgram() {
		return radioCurrentProgram;
	}

	public void setRadioCurrentProgram(String radioCurrentProgram) {
		this.radioCurrentProgram = radioCurrentProgram;
	}

	public String getIsHD() {
		return isHD;
	}

	public void setIsHD(String isHD) {
		this.isHD = isHD;
	}

	@Override
	public View creatItemView(LayoutInflater layoutInflater, ViewGroup convertView) {
		View view = null;
		// Only type values 0 and 1 select a layout.
		if (type == 0) {// hd
			view = (View) layoutInflater.inflate(R.layout.gditem_hdradio, convertView, false);
		} else if (type == 1) {// normal
			view = (View) layoutInflater.inflate(R.layout.lvitem_normal, convertView, false);
		}
		ViewHolder holder = new ViewHolder();
		// Both layouts are searched with the same ids, so each layout is expected to define all
		// six of them.
		holder.relativeLayout = (RelativeLayout) view.findViewById(R.id.lvitem_normal_relative);
		holder.radioLogoImg = (ImageView) view.findViewById(R.id.lvitem_normal_img);
		holder.isHdImg = (ImageView) view.findViewById(R.id.lvitem_normal_ishd);
		holder.radioNameTv = (TextView) view.findViewById(R.id.lvitem_normal_radioname);
		holder.playingProgramTv = (TextView) view.findViewById(R.id.lvitem_normal_playingprogram);
		holder.callSign = (TextView) view.findViewById(R.id.lvitem_normal_call);
		// The fill methods cast this tag back to ViewHolder, so the tag must stay a ViewHolder.
		view.setTag(holder);
		return view;
	}

	public Drawable getDefault(Context context) {
		return context.getResources().getDrawable(R.drawable.none_pic);
	}

	@Override
	public Drawable getCachedDrawable(Context context, IconCache.LoadDataObserver loadDataObserver) {
		// An empty URL returns null instead of querying the cache, and loadDrawable then
		// substitutes the default picture.
		return TextUtils.isEmpty(radioImageUrl) ? null : IconCache.getBigImage(context, radioImageUrl, loadDataObserver);
	}

	@Override
	public String getIconUrl() {
		return radioImageUrl;
	}

	/**
	 * Works on a view without a tag by building a holder that has only the logo field filled in,
	 * and stores it so later lookups reuse it.
	 */
	public ImageView getIconView(View view) {
		ViewHolder vHolder = (ViewHolder) view.getTag();
		if (vHolder == null) {
			vHolder = new ViewHolder();
			vHolder.radioLogoImg = (ImageView) view.findViewById(R.id.lvitem_normal_img);
			view.setTag(vHolder);
		}
		return vHolder.radioLogoImg;
	}

	@Override
	public boolean loadDrawable(View view, IconCache.LoadDataObserver loadDataObserver) {
		ImageView iv = null;
		boolean success = false;
		if (view instanceof ImageView)
			iv = (ImageView) view;
		else
			iv = getIconView(view);

		if (iv != null) {
			Drawable d = null;
			// The "display_icons" preference defaults to true; when it is off, d stays null and
			// the default picture is used below.
			if (PreferenceUtil.getSharedBoolean(view.getContext(), "display_icons", true)) {
				if (TextUtils.isEmpty(radioImageUrl)) {
					d = this.getDefault(view.getContext());
				} else {
					d = this.getCachedDrawable(view.getContext(), loadDataObserver);
				}
			}
			if (d == null) {
				d = this.getDefault(view.getContext());
			}
			if (d == null) {
				iv.setVisibility(View.GONE);
			} else {
				// A view already GONE is left untouched, yet the call still reports success
				// because a drawable was found.
				if (iv.getVisibility() != View.GONE) {
					iv.setImageDrawable(d);
					iv.setVisibility(View.VISIBLE);
					iv.requestLayout();
				}
				success = true;
			}
		}
		return success;
	}

	@Override
	public void fillItemView(int position, View view, IconCache.LoadDataObserver loadDataObserver) {
		// Alternates row backgrounds: positions 0, 2, 4 get listitem_selector and positions 1, 3,
		// 5 get listitem_even_selector.
		if (position % 2 == 0) {
			isLeft = true;
		} else {
			isLeft = false;
		}
		ViewHolder viewHolder = (ViewHolder) view.getTag();
		// Resets visibility that fillMoreView or fillMoreUnLoadState may have changed on a reused
		// view.
		viewHolder.isHdImg.setVisibility(View.VISIBLE);
		viewHolder.callSign.setVisibility(View.VISIBLE);
		viewHolder.radioNameTv.setText(getRadioName());
		viewHolder.playingProgramTv.setText(radioCurrentProgram);
		if ("1".equals(isHD)) {
			viewHolder.isHdImg.setVisibility(View.VISIBLE);
		} else {
			viewHolder.isHdImg.setVisibility(View.INVISIBLE);
		}
		if (isLeft) {
			// 奇数
			viewHolder.relativeLayout.setBackgroundResource(R.drawable.listitem_selector);
		} else {
			// 偶数
			viewHolder.relativeLayout.setBackgroundResource(R.drawable.listitem_even_selector);
		}
		// The icon is loaded last, after the text and background are already in place.
		this.loadDrawable(view, loadDataObserver);
	}

	@Override
	public void fillMoreView(View view, IconCache.LoadDataObserver loadDataObserver) {
		ViewHolder viewHolder = (ViewHolder) view.getTag();
		// Turns the row into a "more" entry with its own picture; unlike fillMoreUnLoadState, it
		// leaves isLoadingState unchanged.
		viewHolder.radioNameTv.setText("更多");
		viewHolder.playingProgramTv.setText(radioCurrentProgram);
		viewHolder.isHdImg.setVisibility(View.INVISIBLE);
		viewHolder.callSign.setVisibility(View.GONE);
		viewHolder.radioLogoImg.setImageResource(R.drawable.more_pic);
	}

	@Override
	public void fillMoreLoadingState(View view) {
		ViewHolder viewHolder = (ViewHolder) view.getTag();
		// Shows loading text and raises the flag, leaving the icon and call sign as they were.
		viewHolder.radioNameTv.setText("加载中...");
		viewHolder.playingProgramTv.setText(radioCurrentProgram);
		viewHolder.isHdImg.setVisibility(View.INVISIBLE);
		isLoadingState = true;
	}

	@Override
	public void fillMoreUnLoadState(View view) {
		ViewHolder viewHolder = (ViewHolder) view.getTag();
		viewHolder.radioNameTv.setText("更多");
		viewHolder.playingProgramTv.setText(radioCurrentProgram);
		viewHolder.isHdImg.setVisibility(View.INVISIBLE);
		viewHolder.callSign.setVisibility(View.GONE);
		viewHolder.radioLogoImg.setImageResource(R.drawable.more_pic);
		isLoadingState = false;
	}

	@Override
	public boolean isMoreLoading() {
		return isLoadingState;
	}

	@Override
	public void setMoreLoaded(boolean isSuccess) {
		// Clears the flag whether or not loading succeeded.
		isLoadingState = false;
	}

	@Override
	public void setMoreLoadError() {
		isLoadingState = false;
	}

	@Override
	public void setType(int type) {
		this.type = type;
	}

	public String getRadioUrl_32() {
		return radioUrl_32;
	}

	public void setRadioUrl_32(String radioUrl_32) {
		this.radioUrl_32 = radioUrl_32;
	}

	public String getRadioUrl_64() {
		return radioUrl_64;
	}

	public void setRadioUrl_64(String radioUrl_64) {
		this.radioUrl_64 = radioUrl_64;
	}

	public String getCallSign() {
		return callSign;
	}

	public void setCallSign(String callSign) {
		this.callSign = callSign;
	}

	public String getModulation() {
		return modulation;
	}

	public void setModulation(String modulation) {
		this.modulation = modulation;
	}

	public String getRadioUrl_HD() {
		return radioUrl_HD;
	}

	public void setRadioUrl_HD(String radioUrl_HD) {
		this.radioUrl_HD = radioUrl_HD;
	}

}
