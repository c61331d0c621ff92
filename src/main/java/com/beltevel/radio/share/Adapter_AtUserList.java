package com.beltevel.radio.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beltevel.radio.data.AtUserItem;

import java.util.ArrayList;

/**
 * The users that can be @-mentioned, one row each showing the nick name.
 */
public class Adapter_AtUserList extends BaseAdapter {
	private ArrayList<AtUserItem> items = null;
	private LayoutInflater inflater;

	public Adapter_AtUserList(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/** Held by reference; null shows no rows. */
	public void setList(ArrayList<AtUserItem> list) {
		items = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return items == null ? 0 : items.size();
	}

	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(items.get(position).getNickName());
		return convertView;
	}
}
