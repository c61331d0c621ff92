/*
 * Holds a program entry with its station's id, name, stream URLs, HD flag, call sign and
 * modulation, and renders it as a text-only row from the lvitem_normal layout. creatItemView
 * inflates the row, hides the icon frame and the logo, and tags the row with a ViewHolder.
 * fillItemView reads that ViewHolder back, so it only works on views built by creatItemView. Only
 * the program name, the station name and the HD flag reach the view. The more-row and loading
 * methods do nothing, and isMoreLoading always reports false.
 */
package com.beltevel.radio.data;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltevel.frameworks.data.IItem;
import com.beltevel.frameworks.utility.IconCache;
import com.beltevel.radio.R;

/**
 * @ClassName: SimilarProgramsItem
 * @Description: Item
 * 
 */
public class SimilarProgramsItem implements IItem
{
	private static final long serialVersionUID = 5662920939862994306L;
	private String programId;
	private String programName;
	private String radioId;
	private String radioName;
	private String radioUrl;
	private String radioUrl_32;
	private String radioUrl_64;
	private String radioUrl_HD;
	private String isHD;
	private String callSign;
	/**
	 * Kept as a string here, unlike the int modulation in SearchResultItem; no method in this
	 * class reads it.
	 */
	private String modulation;

	public String getProgramId()
	{
		return programId;
	}

	public void setProgramId(String programId)
	{
		this.programId = programId;
	}

	public String getProgramName()
	{
		return programName;
	}

	public void setProgramName(String programName)
	{
		this.programName = programName;
	}

	public String getRadioId()
	{
		return radioId;
	}

	public void setRadioId(String radioId)
	{
		this.radioId = radioId;
	}

	public String getRadioUrl()
	{
		return radioUrl;
	}

	public void setRadioUrl(String radioUrl)
	{
		this.radioUrl = radioUrl;
	}

	public String getRadioName()
	{
		return radioName;
	}

	public void setRadioName(String radioName)
	{
		this.radioName = radioName;
	}

	public String getRadioUrl_32()
	{
		return radioUrl_32;
	}

	public void setRadioUrl_32(String radioUrl_32)
	{
		this.radioUrl_32 = radioUrl_32;
	}

	public String getRadioUrl_64()
	{
		return radioUrl_64;
	}

	public void setRadioUrl_64(String radioUrl_64)
	{
		this.radioUrl_64 = radioUrl_64;
	}

	public String getCallSign()
	{
		return callSign;
	}

	public void setCallSign(String callSign)
	{
		this.callSign = callSign;
	}

	public String getModulation()
	{
		return modulation;
	}

	public void setModulation(String modulation)
	{
		this.modulation = modulation;
	}

	public SimilarProgramsItem()
	{
	}

	/**
	 * Hides both the icon frame and the logo image with GONE, so the row takes no space for an
	 * icon.
	 */
	@Override
	public View creatItemView(LayoutInflater layoutInflater, ViewGroup parent)
	{
		View convertView = layoutInflater.inflate(R.layout.lvitem_normal, parent, false);
		ViewHolder viewHolder = new ViewHolder();
		FrameLayout iconLayout = (FrameLayout) convertView.findViewById(R.id.lvitem_normal_img_bg);
		iconLayout.setVisibility(View.GONE);
		viewHolder.radioLogoImg = (ImageView) convertView.findViewById(R.id.lvitem_normal_img);
		viewHolder.tvCallSign = (TextView) convertView.findViewById(R.id.lvitem_normal_call);
		viewHolder.radioLogoImg.setVisibility(View.GONE);
		viewHolder.isHdImg = (ImageView) convertView.findViewById(R.id.lvitem_normal_ishd);
		viewHolder.radioNameTv = (TextView) convertView.findViewById(R.id.lvitem_normal_radioname);
		viewHolder.playingProgramTv = (TextView) convertView.findViewById(R.id.lvitem_normal_playingprogram);
		convertView.setTag(viewHolder);
		return convertView;
	}

	/**
	 * Shows the program name on the first line and the station name on the second, both as plain
	 * text. v must carry the ViewHolder set by creatItemView.
	 */
	@Override
	public void fillItemView(int position, View v, IconCache.LoadDataObserver observer)
	{
		ViewHolder viewHolder = (ViewHolder) v.getTag();
		viewHolder.radioNameTv.setText(programName);
		viewHolder.playingProgramTv.setText(radioName);
		// Only the exact string "1" shows the HD badge, so "10" hides it here while
		// SearchResultItem would show it. Putting the constant first means a null isHD hides the
		// badge instead of throwing.
		if ("1".equals(isHD))
		{
			viewHolder.isHdImg.setVisibility(View.VISIBLE);
		} else
		{
			viewHolder.isHdImg.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void setType(int type)
	{
	}

	@Override
	public void fillMoreView(View v, IconCache.LoadDataObserver observer)
	{
		v.getTag();
	}

	@Override
	public void fillMoreLoadingState(View v)
	{
	}

	@Override
	public void fillMoreUnLoadState(View v)
	{
	}

	/**
	 * Always false, since the more-row methods of this item keep no loading state.
	 */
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
	 * Child views cached by creatItemView; radioLogoImg is kept even though creatItemView hides
	 * it.
	 */
	class ViewHolder
	{
		ImageView radioLogoImg; // 图片view
		TextView radioNameTv; // 节目名称TextView
		TextView playingProgramTv; // 电台名称
		ImageView isHdImg; // 是否是高清
		TextView tvCallSign;// 显示调制方式与呼号
	}

	public String getRadioUrl_HD()
	{
		return radioUrl_HD;
	}

	public void setRadioUrl_HD(String radioUrl_HD)
	{
		this.radioUrl_HD = radioUrl_HD;
	}

	public String getIsHD()
	{
		return isHD;
	}

	public void setIsHD(String isHD)
	{
		this.isHD = isHD;
	}
}
