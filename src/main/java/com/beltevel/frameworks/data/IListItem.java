/*
 * Describes a simpler list entry that only builds its row view and fills it, passing along an icon
 * cache observer.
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
public interface IListItem extends Serializable {
	public View creatItemView(LayoutInflater inflater, ViewGroup parent);

	public void fillItemView(View convertView, IconCache.LoadDataObserver loadDataObserver);

}
