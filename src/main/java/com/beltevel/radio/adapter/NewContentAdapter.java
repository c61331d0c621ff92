/*
 * Subclasses AbsAdapter with the given context and icon-cache load observer, and returns a NewItem
 * as its more item.
 */
package com.beltevel.radio.adapter;

import android.content.Context;

import com.beltevel.frameworks.core.AbsAdapter;
import com.beltevel.frameworks.data.IItem;
import com.beltevel.frameworks.utility.IconCache;
import com.beltevel.radio.data.NewItem;

/**
 * 新品内容适配器
 */
public class NewContentAdapter extends AbsAdapter {
	/**
	 * One instance per adapter, so repeated getMoreItem calls return the same NewItem.
	 */
	private NewItem moreItem=new NewItem();
 
	public NewContentAdapter(Context context,IconCache.LoadDataObserver loadDataObserver) {
		super(context,loadDataObserver);
	}

	@Override
	public IItem getMoreItem() {
		return moreItem;
	}
}
