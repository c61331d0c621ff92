/*
 * Describes a list entry that builds and fills its own row view and also drives a "more" row,
 * which has loading, not loaded and error states plus a settable type.
 */
package com.beltevel.frameworks.data;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beltevel.frameworks.utility.IconCache;

import java.io.Serializable;

/**
 * @Description 可以加载到列表中的item
 */
public interface IItem extends Serializable {
	public View creatItemView(LayoutInflater inflater, ViewGroup parent);

	public void fillItemView(int position, View convertView,
			IconCache.LoadDataObserver loadDataObserver);

	public boolean isMoreLoading();

	public void setMoreLoaded(boolean isMoreLoaded);

	public void fillMoreView(View convertView,
			IconCache.LoadDataObserver loadDataObserver);

	public void fillMoreLoadingState(View moreView);

	public void fillMoreUnLoadState(View moreView);

	public void setMoreLoadError();

	public void setType(int type);
}
