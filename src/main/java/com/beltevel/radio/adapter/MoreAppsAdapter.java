/*
 * Supplies AbsAdapter with one MoreAppsItem, created in the constructor and returned on every
 * getMoreItem call, so the same instance is reused.
 */
package com.beltevel.radio.adapter;

import android.content.Context;

import com.beltevel.frameworks.core.AbsAdapter;
import com.beltevel.frameworks.data.IItem;
import com.beltevel.frameworks.utility.IconCache;
import com.beltevel.radio.data.MoreAppsItem;

public class MoreAppsAdapter extends AbsAdapter {
	private MoreAppsItem moreItem;

	public MoreAppsAdapter(Context context, IconCache.LoadDataObserver loadDataObserver) {
		super(context, loadDataObserver);
		moreItem = new MoreAppsItem();
	}

	@Override
	public IItem getMoreItem() {
		return moreItem;
	}
}
