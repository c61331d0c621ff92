/*
 * Feeds the gallery an endless ring of categories: getCount reports Integer.MAX_VALUE when there
 * are items, and each position is reduced modulo the item count, so position 7 with 3 categories
 * shows category 1. selectIndex keeps the raw gallery position, or -1 for none, and
 * getSelectRadioItem reduces it the same way. The items create and fill their own views.
 */
package com.beltevel.radio.podcasthome;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.beltevel.frameworks.data.IItem;
import com.beltevel.frameworks.utility.LogUtil;

import java.util.ArrayList;

public class Adapter_PodcastHomeCategory extends BaseAdapter {
	private final LayoutInflater inflater;
	
	private ArrayList<IItem> items  = null;
	private int selectIndex = -1;
	
	public Adapter_PodcastHomeCategory(Context mContext) {
		this.inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void setItems(ArrayList<IItem> aitems){
		// The given list is stored as is, not copied, so clearItems empties the caller's list too.
		items  = aitems;
		notifyDataSetChanged();
	}
	
	public IItem getSelectRadioItem(){
		if(items!=null&&!items.isEmpty()&&selectIndex>=0){
			return items.get(selectIndex%items.size());
		}
		return null;
	}

	@Override
	public int getCount() {
		return items == null || items.isEmpty() ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		return items == null? null : items.get(position%items.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (items == null)
			return null;
		IItem item = items.get(position%items.size());
		if (item == null) {
			return null;
		}
		if (convertView == null) {
			convertView = item.creatItemView(inflater, parent);
			LogUtil.Log("Gallery", "covertView==null  pos="+position);
		}
		// The unreduced position is passed on.
		item.fillItemView(position, convertView, null);
		return convertView;
	}

	public int getSelectIndex() {
		return selectIndex;
	}

	public void setSelectIndex(int selected) {
		this.selectIndex = selected;
		notifyDataSetChanged();
	}
	
	public void clearItems(){
		if(items != null){
			items.clear();
			notifyDataSetChanged();
		}
	}
}
