/*
 * Holds one radio station's data (id, name, logo URL, stream URLs at several rates, current
 * program, presenter, HD flag, call sign, modulation) and renders it as a row built from the
 * lvitem_search_result_radio layout. creatItemView inflates the row and tags it with a ViewHolder,
 * and every fill method reads that tag back, so a row must come from creatItemView before it is
 * filled. fillItemView writes the texts, the badges and the parity background, then calls
 * loadDrawable, which gets the logo through IconCache with the caller's observer. The fillMore
 * methods turn the row into a "more" entry instead, and the isLoadingState flag they set is read
 * through isMoreLoading and cleared by setMoreLoaded and setMoreLoadError.
 */
package com.beltevel.radio.data;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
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

/**
 * @ClassName: SearchResultItem
 * @Description: 电台列表项
 * 
 */
public class SearchResultItem implements IIconItem, IItem
{
	private static final long serialVersionUID = 8714001508445790610L;
	private String radioId;
	private String radioName;
	private String radioImageUrl;
	private String radioUrl;
	private String radioUrl_32;
	private String radioUrl_64;
	private String radioUrl_HD;
	private String radioCurrentProgram;
	private String programPresenter;
	private String isHD;
	private String callSign;
	/**
	 * Zero selects the FM prefix in getFormatSign and fillItemView; any other value selects AM.
	 */
	private int modulation = 0;
	/**
	 * Recomputed from the row position on each fillItemView call, and it picks the row background
	 * there.
	 */
	private boolean isLeft = false;// 是否为left
	/**
	 * Set by fillMoreLoadingState; cleared by fillMoreUnLoadState, setMoreLoaded and
	 * setMoreLoadError; reported by isMoreLoading.
	 */
	private boolean isLoadingState = false;

	/**
	 * Returns an empty string when the call sign is empty, else prefixes it by modulation:
	 * callSign "X" with modulation 0 gives "FMX", and with 2 gives "AMX". fillItemView only tests
	 * for null, so an empty call sign shows "FM" there but gives "" here.
	 */
	public String getFormatSign()
	{
		return StringUtil.isEmpty(callSign) ? "" : modulation == 0 ? "FM" + callSign : "AM" + callSign;
	}

	public String getRadioId()
	{
		return radioId;
	}

	public void setRadioId(String radioId)
	{
		this.radioId = radioId;
	}

	public String getRadioName()
	{
		return radioName;
	}

	public void setRadioName(String radioName)
	{
		this.radioName = radioName;
	}

	public String getRadioImageUrl()
	{
		return radioImageUrl;
	}

	public void setRadioImageUrl(String radioImageUrl)
	{
		this.radioImageUrl = radioImageUrl;
	}

	public String getRadioUrl()
	{
		return radioUrl;
	}

	public void setRadioUrl(String radioUrl)
	{
		this.radioUrl = radioUrl;
	}

	public String getRadioCurrentProgram()
	{
		return radioCurrentProgram;
	}

	public void setRadioCurrentProgram(String radioCurrentProgram)
	{
		this.radioCurrentProgram = radioCurrentProgram;
	}

	public String getProgramPresenter()
	{
		return programPresenter;
	}

	public void setProgramPresenter(String programPresenter)
	{
		this.programPresenter = programPresenter;
	}

	public String getIsHD()
	{
		return isHD;
	}

	public void setIsHD(String isHD)
	{
		this.isHD = isHD;
	}

	public SearchResultItem()
	{
	}

	/**
	 * Inflates the row without attaching it to parent and caches its child views in a ViewHolder
	 * set as the view's tag. fillItemView, loadDrawable and the fillMore methods all read that
	 * tag.
	 */
	@Override
	public View creatItemView(LayoutInflater layoutInflater, ViewGroup parent)
	{
		View convertView = layoutInflater.inflate(R.layout.lvitem_search_result_radio, parent, false);
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.radioLogoImg = (ImageView) convertView.findViewById(R.id.lvitem_normal_img);
		viewHolder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.lvitem_search_result_radio_relative);
		viewHolder.isHdImg = (ImageView) convertView.findViewById(R.id.lvitem_normal_ishd);
		viewHolder.radioNameTv = (TextView) convertView.findViewById(R.id.lvitem_normal_radioname);
		viewHolder.playingProgramTv = (TextView) convertView.findViewById(R.id.lvitem_normal_playingprogram);
		viewHolder.tvCallSign = (TextView) convertView.findViewById(R.id.lvitem_normal_callsign);
		convertView.setTag(viewHolder);
		return convertView;
	}

	/**
	 * Fallback drawable for loadDrawable, used when no logo URL is set, when icons are turned off,
	 * or when the cache yields null.
	 */
	public Drawable getDefault(Context context)
	{
		return context.getResources().getDrawable(R.drawable.none_pic);
	}

	/**
	 * Returns null for an empty logo URL; otherwise delegates to IconCache.getBigImage and passes
	 * the observer on.
	 */
	@Override
	public Drawable getCachedDrawable(Context context, IconCache.LoadDataObserver observer)
	{
		return TextUtils.isEmpty(radioImageUrl) ? null : IconCache.getBigImage(context, radioImageUrl,
				observer);
	}

	@Override
	public String getIconUrl()
	{
		return radioImageUrl;
	}

	/**
	 * Reuses the tag's ViewHolder when there is one. A view without a tag gets a new holder that
	 * caches only the logo view and is stored as the tag, so later calls skip the lookup.
	 */
	public ImageView getIconView(View v)
	{
		ViewHolder vHolder = (ViewHolder) v.getTag();
		if (vHolder == null)
		{
			vHolder = new ViewHolder();
			vHolder.radioLogoImg = (ImageView) v.findViewById(R.id.lvitem_normal_img);
			v.setTag(vHolder);
		}
		return vHolder.radioLogoImg;
	}

	/**
	 * Picks the drawable in this order: the default for an empty logo URL, the cached image
	 * otherwise, and the default again if that is null. The default is also used when the
	 * display_icons preference, read with true as its third argument, is false. Returns true once
	 * a drawable is found, even when the icon view is GONE and is therefore left unchanged.
	 */
	@Override
	public boolean loadDrawable(View v, IconCache.LoadDataObserver observer)
	{
		boolean loadSuc = false;
		// An ImageView passed in directly is used as is; any other view is searched through its
		// ViewHolder.
		final ImageView iconView = (v instanceof ImageView) ? (ImageView) v : getIconView(v);
		if (iconView != null)
		{
			Drawable d = null;
			if (PreferenceUtil.getSharedBoolean(v.getContext(), "display_icons", true))
			{
				if (TextUtils.isEmpty(radioImageUrl))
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
				}
				loadSuc = true;
			}
		}
		return loadSuc;
	}

	/**
	 * Fills the cached views from this item, and v must carry the ViewHolder set by creatItemView.
	 * The station name and the current program are parsed as HTML.
	 */
	@Override
	public void fillItemView(int position, View v, IconCache.LoadDataObserver observer)
	{
		// Parity drives the background: position 4 sets isLeft and uses listitem_selector, while
		// position 5 clears it and uses listitem_even_selector.
		if (position % 2 == 0)
		{
			isLeft = true;
		} else
		{
			isLeft = false;
		}
		ViewHolder viewHolder = (ViewHolder) v.getTag();
		// fillMoreView and the loading fills set these views INVISIBLE, so they are made visible
		// again before being filled.
		viewHolder.tvCallSign.setVisibility(View.VISIBLE);
		viewHolder.isHdImg.setVisibility(View.VISIBLE);
		viewHolder.radioNameTv.setText(Html.fromHtml(this.radioName));
		viewHolder.playingProgramTv.setText(Html.fromHtml(this.radioCurrentProgram));
		// Any isHD value containing "1" shows the HD badge, for example "1" or "10". A null or
		// other value hides it with INVISIBLE, which keeps its layout space.
		if (this.getIsHD() != null && this.getIsHD().contains("1"))
		{
			viewHolder.isHdImg.setVisibility(View.VISIBLE);
		} else
		{
			viewHolder.isHdImg.setVisibility(View.INVISIBLE);
		}
		this.loadDrawable(v, observer);
		// Only a null call sign blanks the text; otherwise the FM or AM prefix follows modulation,
		// as in getFormatSign.
		if (this.callSign == null)
		{
			viewHolder.tvCallSign.setText("");
		} else if (modulation == 0)
		{
			viewHolder.tvCallSign.setText("FM" + this.callSign);
		} else
		{
			viewHolder.tvCallSign.setText("AM" + this.callSign);
		}
		if (isLeft)
		{
			viewHolder.relativeLayout.setBackgroundResource(R.drawable.listitem_selector);
		} else
		{
			viewHolder.relativeLayout.setBackgroundResource(R.drawable.listitem_even_selector);
		}
	}

	private int getBackId(Context context)
	{
		return isLeft ? 0 : context.getResources().getColor(R.color.listdarkcolor);
	}

	/**
	 * Turns the row into a "more" entry: the name shows "更多", the other texts are cleared or
	 * hidden, and the logo becomes more_pic. Rows tagged with a PodcastContentItem.ViewHolder get
	 * the same treatment through that holder's views. A view with any other tag is left untouched.
	 */
	@Override
	public void fillMoreView(View v, IconCache.LoadDataObserver observer)
	{
		if (v.getTag() instanceof ViewHolder)
		{
			ViewHolder holder = (ViewHolder) v.getTag();
			holder.radioNameTv.setText("更多");
			holder.playingProgramTv.setText("");
			holder.tvCallSign.setVisibility(View.INVISIBLE);
			holder.isHdImg.setVisibility(View.INVISIBLE);
			holder.radioLogoImg.setImageResource(R.drawable.more_pic);
		} else if (v.getTag() instanceof PodcastContentItem.ViewHolder)
		{
			PodcastContentItem.ViewHolder holder = (PodcastContentItem.ViewHolder) v.getTag();
			holder.nameTv.setText("更多");
			holder.downloadViewHolder.getDownLayout().setVisibility(View.INVISIBLE);
			holder.sourceNameTv.setVisibility(View.INVISIBLE);
			holder.subjectNameTv.setVisibility(View.INVISIBLE);
			holder.subjectIv.setImageResource(R.drawable.more_pic);
		}
	}

	/**
	 * Shows the loading text on the more row and sets isLoadingState to true whatever the tag type
	 * is. The program line is set from radioCurrentProgram as plain text, not HTML.
	 */
	@Override
	public void fillMoreLoadingState(View v)
	{
		if (v.getTag() instanceof ViewHolder)
		{
			ViewHolder holder = (ViewHolder) v.getTag();
			holder.radioNameTv.setText("加载中...");
			holder.tvCallSign.setVisibility(View.INVISIBLE);
			holder.playingProgramTv.setText(this.radioCurrentProgram);
			holder.isHdImg.setVisibility(View.INVISIBLE);
		} else if (v.getTag() instanceof PodcastContentItem.ViewHolder)
		{
			PodcastContentItem.ViewHolder holder = (PodcastContentItem.ViewHolder) v.getTag();
			holder.nameTv.setText("加载中...");
			holder.downloadViewHolder.getDownLayout().setVisibility(View.INVISIBLE);
			holder.sourceNameTv.setVisibility(View.INVISIBLE);
			holder.subjectNameTv.setVisibility(View.INVISIBLE);
		}
		isLoadingState = true;
	}

	/**
	 * Restores the more label and clears isLoadingState. Unlike fillMoreView, it leaves the
	 * visibility of the call sign view as it is.
	 */
	@Override
	public void fillMoreUnLoadState(View v)
	{
		if (v.getTag() instanceof ViewHolder)
		{
			ViewHolder holder = (ViewHolder) v.getTag();
			holder.radioNameTv.setText("更多");
			holder.playingProgramTv.setText("");
			holder.isHdImg.setVisibility(View.INVISIBLE);
			holder.radioLogoImg.setImageResource(R.drawable.more_pic);
		} else if (v.getTag() instanceof PodcastContentItem.ViewHolder)
		{
			PodcastContentItem.ViewHolder holder = (PodcastContentItem.ViewHolder) v.getTag();
			holder.nameTv.setText("更多");
			holder.downloadViewHolder.getDownLayout().setVisibility(View.INVISIBLE);
			holder.sourceNameTv.setVisibility(View.INVISIBLE);
			holder.subjectNameTv.setVisibility(View.INVISIBLE);
			holder.subjectIv.setImageResource(R.drawable.more_pic);
		}
		isLoadingState = false;
	}

	@Override
	public boolean isMoreLoading()
	{
		return isLoadingState;
	}

	/**
	 * The loadSuccess argument is ignored: success and failure alike only clear the loading flag,
	 * as setMoreLoadError does.
	 */
	@Override
	public void setMoreLoaded(boolean loadSuccess)
	{
		isLoadingState = false;
	}

	@Override
	public void setType(int type)
	{
	}

	@Override
	public void setMoreLoadError()
	{
		isLoadingState = false;
	}

	public String getCallSign()
	{
		return callSign;
	}

	public void setCallSign(String callSign)
	{
		this.callSign = callSign;
	}

	public int getModulation()
	{
		return modulation;
	}

	public void setModulation(int modulation)
	{
		this.modulation = modulation;
	}

	public String getRadioUrl_64()
	{
		return radioUrl_64;
	}

	public void setRadioUrl_64(String radioUrl_64)
	{
		this.radioUrl_64 = radioUrl_64;
	}

	public String getRadioUrl_HD()
	{
		return radioUrl_HD;
	}

	public void setRadioUrl_HD(String radioUrl_HD)
	{
		this.radioUrl_HD = radioUrl_HD;
	}

	public String getRadioUrl_32()
	{
		return radioUrl_32;
	}

	public void setRadioUrl_32(String radioUrl_32)
	{
		this.radioUrl_32 = radioUrl_32;
	}

	/**
	 * Caches the row's child views, found once in creatItemView, so the fill methods avoid
	 * repeated findViewById lookups.
	 */
	class ViewHolder
	{
		RelativeLayout relativeLayout; // 背景
		ImageView radioLogoImg; // 图片view
		TextView radioNameTv; // 电台名称TextView
		TextView playingProgramTv; // 收听节目name
		ImageView isHdImg; // 是否是高清
		TextView tvCallSign;// 显示调制方式与呼号
	}
}
