/*
 * Holds one radio station's data (ids, name, several stream URLs, call sign, modulation, HD flag)
 * and renders it as a row built from the lvitem_mylove layout. creatItemView inflates the row and
 * stores a MyLoveViewHolder as the view's tag. fillItemView, the fillMore* methods and getIconView
 * all read that tag back, so a view must pass through creatItemView before it is filled.
 * fillItemView records the row's parity in isLeft, picks one of two backgrounds from it, and ends
 * with loadDrawable, which shows either the cached station image or the none_pic default. The
 * "more" row methods reuse the same holder and toggle isLoadingState, which isMoreLoading reports.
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

public class MyRadioHistoryItem implements IIconItem,IItem {
	private static final long serialVersionUID = 4679115349645674977L;

	/**
	 * 电台ID
	 */
	private String radioId;
	/**
	 * 电台名称
	 */
	private String radioName;
	/**
	 * 播放URL
	 */
	private String radioUrl;

	/**
	 * 电台图片url地址
	 */
	private String radioImageUrl;
	/**
	 * Compared against "1" in fillItemView; null or any other value hides the HD badge.
	 */
	private String isHD;

	private String programPresenter;// 节目主持人

	private String radioImageUrl_web;// 电台图片Url(网络图片)

	/**
	 * 电台正在播放的节目名称
	 */
	private String radioCurrentProgram;
	
	private String radioUrl_32;
	
	private String radioUrl_64;
	
	/**
	 * When non-empty, getFormatSign appends it, with a band prefix, to the displayed name.
	 */
	private String callSign;
	
	/**
	 * Null or "0" selects the FM prefix in getFormatSign; any other value selects AM.
	 */
	private String modulation;
	
	private String radioUrl_HD;
	
	// 加载更多
	private boolean isLoadingState = false;

	/**
	 * Overwritten by fillItemView from the row position on every fill, so it reflects the last row
	 * this item filled.
	 */
	private boolean isLeft = false;

	public String getRadioId() {
		return radioId;
	}

	public void setRadioId(String radioId) {
		this.radioId = radioId;
	}

	/**
	 * Display name with the band suffix: name "News", callSign "101" and modulation "0" give
	 * "NewsFM101".
	 */
	public String getRadioName() {
		return radioName + getFormatSign();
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

	public String getProgramPresenter() {
		return programPresenter;
	}

	public void setProgramPresenter(String programPresenter) {
		this.programPresenter = programPresenter;
	}

	public String getRadioImageUrl_web() {
		return radioImageUrl_web;
	}

	public void setRadioImageUrl_web(String radioImageUrl_web) {
		this.radioImageUrl_web = radioImageUrl_web;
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
	public View creatItemView(LayoutInflater inflater, final ViewGroup parent) {
		// Each child is looked up once here and kept in the holder set as the tag, so the fill
		// methods only cast getTag() instead of searching the tree again.
		View convertView = inflater.inflate(R.layout.lvitem_mylove, null);
		MyLoveViewHolder viewHolder = new MyLoveViewHolder();
		viewHolder.relativeLayout = (RelativeLayout) convertView
				.findViewById(R.id.lvitem_mylove_relative);
		viewHolder.radioLogoImg = (ImageView) convertView
				.findViewById(R.id.lvitem_mylove_img);
		viewHolder.isHdImg = (ImageView) convertView
				.findViewById(R.id.lvitem_mylove_ishd);
		viewHolder.tipIv = (ImageView) convertView
				.findViewById(R.id.lvitem_mylove_tip);
		viewHolder.radioNameTv = (TextView) convertView
				.findViewById(R.id.lvitem_mylove_radioname);
		viewHolder.sourceNameTv = (TextView) convertView
				.findViewById(R.id.lvitem_mylove_sourcename);
		viewHolder.categoryNameTv = (TextView) convertView
				.findViewById(R.id.lvitem_mylove_categoryname);
		viewHolder.isUnListened = (ImageView) convertView
				.findViewById(R.id.lvitem_mylove_isunlistened);
		convertView.setTag(viewHolder);
		return convertView;
	}

	/**
	 * Fallback image that loadDrawable uses when the URL is empty, icons are switched off, or the
	 * cache returns nothing.
	 */
	public Drawable getDefault(Context context) {
		return context.getResources().getDrawable(R.drawable.none_pic);
	}

	@Override
	public Drawable getCachedDrawable(Context context,
			IconCache.LoadDataObserver loadDataObserver) {
		// Returns null without calling IconCache when radioImageUrl is empty. The icon always
		// comes from radioImageUrl, not radioImageUrl_web.
		return TextUtils.isEmpty(radioImageUrl) ? null : IconCache.getBigImage(
				context, radioImageUrl, loadDataObserver);
	}

	@Override
	public String getIconUrl() {
		return radioImageUrl;
	}

	/**
	 * Reuses the tagged holder if there is one. For an untagged view it builds a holder with only
	 * the logo ImageView and stores it as the tag, so later calls on the same view find it.
	 */
	public ImageView getIconView(View view) {
		MyLoveViewHolder vHolder = (MyLoveViewHolder) view.getTag();
		if (vHolder == null) {
			vHolder = new MyLoveViewHolder();
			vHolder.radioLogoImg = (ImageView) view
					.findViewById(R.id.lvitem_mylove_img);
			view.setTag(vHolder);
		}
		return vHolder.radioLogoImg;
	}

	/**
	 * Accepts either the ImageView itself or a whole row view. Returns true whenever some drawable
	 * was found, even if the view was GONE and left untouched.
	 */
	@Override
	public boolean loadDrawable(View view,
			IconCache.LoadDataObserver loadDataObserver) {
		boolean result = false;
		ImageView imageView;
		if (view instanceof ImageView)
			imageView = (ImageView) view;
		else
			imageView = getIconView(view);
		if (imageView != null) {
			Drawable drawable = null;
			// The "display_icons" preference defaults to true; when it is off, drawable stays null
			// and the default image is used below.
			if (PreferenceUtil.getSharedBoolean(view.getContext(),
					"display_icons", true)) {
				if (TextUtils.isEmpty(radioImageUrl)) {
					drawable = getDefault(view.getContext());
				} else {
					drawable = getCachedDrawable(view.getContext(),
							loadDataObserver);
				}
			}
			// Covers both the icons-off case and a cache miss.
			if (drawable == null) {
				drawable = getDefault(view.getContext());
			}
			if (drawable == null) {
				imageView.setVisibility(View.GONE);
			} else {
				// An ImageView that is already GONE stays hidden and is not updated.
				if (imageView.getVisibility() != View.GONE) {
					imageView.setImageDrawable(drawable);
					imageView.setVisibility(View.VISIBLE);
				}
				result = true;
			}
		}
		return result;
	}

	@Override
	public void fillItemView(int position, View view,
			IconCache.LoadDataObserver loadDataObserver) {
		// Even positions (0, 2, ...) set isLeft and get listitem_selector; position 3 gives 3 % 2
		// = 1, so isLeft is false and listitem_even_selector is used.
		if (position % 2 == 0) {
			isLeft = true;
		} else {
			isLeft = false;
		}
		MyLoveViewHolder viewHolder = (MyLoveViewHolder) view.getTag();
		// Restores the visibility that the fillMore* methods change (tip GONE, badge INVISIBLE),
		// since the same row view may previously have shown a "more" entry.
		viewHolder.isHdImg.setVisibility(View.VISIBLE);
		viewHolder.tipIv.setVisibility(View.VISIBLE);

		viewHolder.radioNameTv.setVisibility(View.VISIBLE);
		viewHolder.sourceNameTv.setVisibility(View.VISIBLE);
		viewHolder.categoryNameTv.setVisibility(View.VISIBLE);
		
		viewHolder.radioNameTv.setText(radioName + getFormatSign());
		viewHolder.sourceNameTv.setText(radioCurrentProgram);
		// INVISIBLE rather than GONE keeps the badge's space, so the text does not shift between
		// HD and non-HD rows.
		if ("1".equals(isHD)) {
			viewHolder.isHdImg.setVisibility(View.VISIBLE);
		} else {
			viewHolder.isHdImg.setVisibility(View.INVISIBLE);
		}
		viewHolder.tipIv.setImageResource(R.drawable.tip_radio);
		
		if(isLeft){
			viewHolder.relativeLayout.setBackgroundResource(R.drawable.listitem_selector);
		}else{
			viewHolder.relativeLayout.setBackgroundResource(R.drawable.listitem_even_selector);
		}

		// Guarded because findViewById yields null when the layout has no such child.
		if (viewHolder.isUnListened != null) {
			viewHolder.isUnListened.setVisibility(View.INVISIBLE);
		}

		// The icon is loaded last, after the text and background are set.
		loadDrawable(view, loadDataObserver);
	}

	@Override
	public void fillMoreView(View view,
			IconCache.LoadDataObserver loadDataObserver) {
		// Turns the row into a "more" entry by clearing texts, hiding badges and showing more_pic.
		// Unlike fillMoreUnLoadState it leaves isLoadingState unchanged.
		MyLoveViewHolder viewHolder = (MyLoveViewHolder) view.getTag();
		viewHolder.radioNameTv.setText("更多");
		viewHolder.sourceNameTv.setText("");
		if (viewHolder.categoryNameTv != null) {
			viewHolder.categoryNameTv.setText("");
		}
		if (viewHolder.isUnListened != null) {
			viewHolder.isUnListened.setVisibility(View.INVISIBLE);
		}
		viewHolder.isHdImg.setVisibility(View.INVISIBLE);
		viewHolder.tipIv.setVisibility(View.GONE);
		viewHolder.radioLogoImg.setImageResource(R.drawable.more_pic);
	}

	@Override
	public void fillMoreLoadingState(View view) {
		// Same appearance as the "more" row but with a loading label. It sets isLoadingState, so
		// isMoreLoading returns true until fillMoreUnLoadState, setMoreLoaded or setMoreLoadError
		// clears it.
		MyLoveViewHolder viewHolder = (MyLoveViewHolder) view.getTag();
		viewHolder.radioNameTv.setText("加载中...");
		viewHolder.sourceNameTv.setText("");
		if (viewHolder.categoryNameTv != null) {
			viewHolder.categoryNameTv.setText("");
		}
		if (viewHolder.isUnListened != null) {
			viewHolder.isUnListened.setVisibility(View.INVISIBLE);
		}
		viewHolder.isHdImg.setVisibility(View.INVISIBLE);
		viewHolder.tipIv.setVisibility(View.GONE);
		viewHolder.radioLogoImg.setImageResource(R.drawable.more_pic);
		isLoadingState = true;
	}

	@Override
	public void fillMoreUnLoadState(View view) {
		// Returns the row to the plain "more" look and clears the loading flag.
		MyLoveViewHolder viewHolder = (MyLoveViewHolder) view.getTag();
		viewHolder.radioNameTv.setText("更多");
		viewHolder.sourceNameTv.setText("");
		if (viewHolder.categoryNameTv != null) {
			viewHolder.categoryNameTv.setText("");
		}
		if (viewHolder.isUnListened != null) {
			viewHolder.isUnListened.setVisibility(View.INVISIBLE);
		}
		viewHolder.isHdImg.setVisibility(View.INVISIBLE);
		viewHolder.tipIv.setVisibility(View.GONE);
		viewHolder.radioLogoImg.setImageResource(R.drawable.more_pic);
		isLoadingState = false;
	}

	@Override
	public boolean isMoreLoading() {
		return isLoadingState;
	}

	@Override
	public void setMoreLoaded(boolean isSuccess) {
		isLoadingState = false;
	}

	@Override
	public void setMoreLoadError() {
		isLoadingState = false;
	}

	/**
	 * Has no effect on this item.
	 */
	@Override
	public void setType(int type) {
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
	/**
	 * Returns 0 for even rows and the listdarkcolor value for odd ones, based on isLeft from the
	 * last fillItemView.
	 */
	private int getBackId(Context context) {
		return isLeft ? 0 : context.getResources().getColor(R.color.listdarkcolor);
	}
	
	/**
	 * An empty callSign gives "". Otherwise callSign "98" gives "AM98" for modulation "1" and
	 * "FM98" for modulation null or "0".
	 */
	private String getFormatSign(){
		if(StringUtil.isEmpty(callSign)){
			return "";
		}
		if(modulation!=null&&!"0".equals(modulation)){
			return "AM"+callSign;
		}else{
			return "FM"+callSign;
		}
	}

}
