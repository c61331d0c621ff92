/*
 * Supplies AbsAdapter with a single HdRadiosListItem, created once in the constructor and returned
 * by every getMoreItem call.
 */
package com.beltevel.radio.adapter;

import android.content.Context;

import com.beltevel.frameworks.core.AbsAdapter;
import com.beltevel.frameworks.data.IItem;
import com.beltevel.frameworks.utility.IconCache;
import com.beltevel.radio.data.HdRadiosListItem;

public class HdRadioAdapter extends AbsAdapter {

	private HdRadiosListItem moreItem;

	public HdRadioAdapter(Context context, IconCache.LoadDataObserver loadDataObserver,
			boolean isHdRadiosList) {
		super(context, loadDataObserver);
		moreItem = new HdRadiosListItem();
	}

	@Override
	public IItem getMoreItem() {
		return moreItem;
	}

}
