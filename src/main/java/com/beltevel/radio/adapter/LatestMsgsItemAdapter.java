/*
 * List adapter for latest-message items, in which each LatestMessagesItem builds and fills its own
 * row and loads its icon when it has an icon URL. setmItems replaces the list and refreshes the
 * view. addItems appends to the existing list and clearAllItems empties it in place, and neither
 * of them notifies the view.
 */
package com.beltevel.radio.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.beltevel.frameworks.core.Act_BelteVel;
import com.beltevel.frameworks.utility.IconCache;
import com.beltevel.radio.data.LatestMessagesItem;

import java.util.List;

public class LatestMsgsItemAdapter extends BaseAdapter {
	
	private Context mContext = null;
	private List<LatestMessagesItem> LatestMessagesItems = null;
	private final LayoutInflater inflater;
	protected final IconCache.LoadDataObserver mObserver;

	public LatestMsgsItemAdapter(Context context,
			List<LatestMessagesItem> listDatas, IconCache.LoadDataObserver loadDataObserver, Act_BelteVel mEnhancedActivity) {
		mContext = context;
		LatestMessagesItems = listDatas;
		mObserver = loadDataObserver;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

  private void ShowToast(String msg)
  {
    Toast.makeText(mContext , msg, Toast.LENGTH_SHORT).show();
  }


	@Override
	public int getCount() {
		return LatestMessagesItems == null ? 0 : LatestMessagesItems.size() ;
	}

	@Override
	public Object getItem(int position) {
		return LatestMessagesItems == null ? null : LatestMessagesItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LatestMessagesItem currentItem = (LatestMessagesItem) getItem(position);
		if (convertView == null) {
			convertView = currentItem.creatItemView(inflater, parent);
		}
      // Even positions set the item's left flag. Odd positions never clear it, so an item once
      // drawn at an even position keeps the flag.
      if (position % 2 ==0)
          currentItem.setLeft(true);
		currentItem.fillItemView(convertView, mObserver);
		// Icons are loaded only for a non-empty URL, after fillItemView has run on this draw.
		if (!TextUtils.isEmpty(currentItem.getIconUrl())) {
			currentItem.loadDrawable(convertView, mObserver);
		}

		return convertView;
	}
	//更新列表
	public void setmItems(List<LatestMessagesItem> mitems) {
		this.LatestMessagesItems = mitems;
		notifyDataSetChanged();
	}

	public void addItems(List<LatestMessagesItem> mitems) {
		// With no list yet, the given list itself is kept, so later appends and clears also change
		// the caller's list.
		if (null == this.LatestMessagesItems)
			this.LatestMessagesItems = mitems;
		else if (null != mitems)
			this.LatestMessagesItems.addAll(mitems);
	}

	public void clearAllItems() {
		if (null != this.LatestMessagesItems) {
			this.LatestMessagesItems.clear();
		}
	}
}
