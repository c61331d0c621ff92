/*
 * Fills a grid with hot search words. setList supplies the SearchHotWordItem rows and
 * setColorAndSizeList supplies the list of color indexes. getView inflates a cell, or reuses a
 * recycled one through its holder, sets the title, and picks a text color at random. The color
 * list must be set before any cell with an item is drawn.
 */
package com.beltevel.radio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beltevel.frameworks.utility.DicTableConfig;
import com.beltevel.radio.R;
import com.beltevel.radio.data.SearchHotWordItem;

import java.util.List;

public class TabHotwordGridAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater;
	private List<SearchHotWordItem> list;
	/**
	 * Holds indexes into DicTableConfig.colors, not color values.
	 */
	private List<Integer> colorarray;

	public void setColorAndSizeList(List<Integer> colorlist,List<Integer> sizelist){
		this.colorarray=colorlist;
	}
	public TabHotwordGridAdapter(Context ctx) {
		context = ctx;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setList(List<SearchHotWordItem> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid shows no cells.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null list or for a position outside 0..size-1, instead of throwing.
		if (list != null && position > -1 && position < list.size())
			return list.get(position);
		else
			return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridHolder holder;
		// Inflates and looks up the TextView only for new cells. Recycled cells reuse the holder
		// stored in their tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.tabhotword_search_griditem, null);
			holder = new GridHolder();
			holder.hotwordName = (TextView) convertView.findViewById(R.id.tabhotword_search_name);
			convertView.setTag(holder);
		} else {
			holder = (GridHolder) convertView.getTag();
		}
		SearchHotWordItem category = list.get(position);
		// The color index is (int)(position + random*size) % size. For example, position 5, four
		// colors and random 0.6 give (int)(5+2.4)=7 and 7%4=3. A cell may change color each time
		// it is redrawn. A null item leaves the recycled cell's old text and color.
		if (category != null) {
			holder.hotwordName.setText(category.getTitle());
			// pick a color entry at a random offset from the position
			holder.hotwordName.setTextColor(context.getResources().getColor(DicTableConfig.colors[colorarray.get(((int) (position+Math.random()*colorarray.size()))%colorarray.size())]));
		}
		return convertView;
	}

	public List<SearchHotWordItem> getList() {
		return list;
	}

	/**
	 * Caches the title view so findViewById runs once per inflated cell.
	 */
	private class GridHolder {
		TextView hotwordName;
	}

}
