/*
 * Subclasses AbsAdapter, handing the context and icon-cache load observer to the base class, and
 * returns a NormalRadiosListItem as the item for getMoreItem.
 */
package com.beltevel.radio.adapter;

import android.content.Context;

import com.beltevel.frameworks.core.AbsAdapter;
import com.beltevel.frameworks.data.IItem;
import com.beltevel.frameworks.utility.IconCache;
import com.beltevel.radio.data.NormalRadiosListItem;

/**
 *普通广播电台 
 */
public class NormalRadioAdapter extends AbsAdapter {
	/**
	 * Allocated once per adapter, so getMoreItem always returns this same instance.
	 */
	private NormalRadiosListItem moreItem=new NormalRadiosListItem();
	public NormalRadioAdapter(Context context,IconCache.LoadDataObserver loadDataObserver) {
		super(context,loadDataObserver);
	}

	@Override
	public IItem getMoreItem() {
		return moreItem;
	}
}
