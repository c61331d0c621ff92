/*
 * Subclasses AbsAdapter, passing the context and icon-cache load observer up to it, and returns
 * one SearchResultItem from getMoreItem.
 */
package com.beltevel.radio.adapter;

import android.content.Context;

import com.beltevel.frameworks.core.AbsAdapter;
import com.beltevel.frameworks.data.IItem;
import com.beltevel.frameworks.utility.IconCache;
import com.beltevel.radio.data.SearchResultItem;

/**
 * 文本搜索电台Adapter
 */
public class SearchResultRadioAdapter extends AbsAdapter {
	/**
	 * Created once per adapter, so getMoreItem hands back this same instance on every call.
	 */
	private SearchResultItem moreItem = new SearchResultItem();

	public SearchResultRadioAdapter(Context context, IconCache.LoadDataObserver loadDataObserver) {
		super(context, loadDataObserver);
	}

	@Override
	public IItem getMoreItem() {
		return moreItem;
	}

}
