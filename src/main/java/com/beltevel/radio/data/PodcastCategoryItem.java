/*
 * Category entry shown as a single TextView: creatItemView inflates item_square_category, and
 * fillItemView casts the view back and sets the name. The "more"-cell hooks and setType do
 * nothing, and isMoreLoading always returns false, so this item never reports a load in progress.
 */
package com.beltevel.radio.data;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltevel.frameworks.data.IItem;
import com.beltevel.frameworks.utility.IconCache;
import com.beltevel.radio.R;

public class PodcastCategoryItem implements IItem {
	private static final long serialVersionUID = -4422176962984302709L;
	private String name, id;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Override
	public void fillItemView(int position, View convertView,
			IconCache.LoadDataObserver loadDataObserver) {
		// Relies on the view coming from creatItemView, whose inflated root is cast to TextView
		// there.
		TextView tvTitle = (TextView) convertView;
		tvTitle.setText(name);
	}

	@Override
	public View creatItemView(LayoutInflater layoutInflater, ViewGroup parent) {
		TextView tvTitle = (TextView) layoutInflater.inflate(
				R.layout.item_square_category, parent, false);
		return tvTitle;
	}

	@Override
	public void fillMoreView(View convertView, IconCache.LoadDataObserver loadDataObserver) {

	}

	@Override
	public void setType(int type) {

	}

	@Override
	public void fillMoreLoadingState(View convertView) {

	}

	@Override
	public void fillMoreUnLoadState(View convertView) {

	}

	@Override
	public boolean isMoreLoading() {
		return false;
	}

	@Override
	public void setMoreLoaded(boolean isSuccess) {

	}

	@Override
	public void setMoreLoadError() {

	}

}
