/*
 * Feeds a list view with rows that show a podcast content item's name, source name and album name.
 * The data comes in through setItems, which swaps the list and notifies the view so that it calls
 * getCount and getView again. getView reuses recycled rows through a ViewHolder kept in each row's
 * tag, so the three text views are looked up only once per inflated row.
 */
package com.beltevel.radio.podcastplayer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beltevel.frameworks.data.IItem;
import com.beltevel.radio.R;
import com.beltevel.radio.data.PodcastContentItem;

import java.util.ArrayList;

/**
 * 其它节目
 */
public class Adapter_SameContent extends BaseAdapter {
	private Context mContext = null;
	/**
	 * Stays null until setItems is called; in that state getCount reports 0 and getView returns
	 * null.
	 */
	private ArrayList<IItem> items = null;
	private final LayoutInflater inflater;

	public Adapter_SameContent(Context mActivity) {
		mContext = mActivity;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return  items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return  items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (items == null) {
			return null;
		}
		
		ViewHolder viewHolder = null;
		// A new row is inflated without being attached (the parent only supplies layout params)
		// and its holder is stored as the tag; a recycled row already carries the holder made when
		// it was inflated.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.lvitem_podplayer_samecontent, parent, false);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The cast expects every element given to setItems to be a PodcastContentItem; for a null
		// element the row keeps whatever text it last showed.
		PodcastContentItem tmpItem = (PodcastContentItem) items.get(position);
		if (tmpItem != null) {
			viewHolder.tvContentName.setText(tmpItem.getName());
			viewHolder.tvSourceName.setText(tmpItem.getSourceName());
			viewHolder.tvAlbumName.setText(tmpItem.getAlbumName());
		}

		return convertView;
	}
	
	/**
	 * Keeps the caller's list reference as it is, so later changes the caller makes to that list
	 * show only after another notifyDataSetChanged.
	 */
	public void setItems(ArrayList<IItem> itemlist) {
		items = itemlist;
		
		notifyDataSetChanged();
	}
	
	public ArrayList<IItem> getItems() {
		return items;
	}

	class ViewHolder {
		TextView tvContentName = null;
		TextView tvSourceName = null;
		TextView tvAlbumName = null;
		
		public ViewHolder(View parentView) {
			if (parentView != null) {
				tvContentName = (TextView)parentView.findViewById(R.id.podplayer_sameitem_contentname);
				tvSourceName = (TextView)parentView.findViewById(R.id.podplayer_sameitem_sourcename);
				tvAlbumName = (TextView)parentView.findViewById(R.id.podplayer_sameitem_albumname);
			}
		}
	}
}
