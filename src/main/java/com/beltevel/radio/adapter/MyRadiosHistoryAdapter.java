/*
 * Subclasses AbsAdapter, forwarding the context and icon-cache observer to the base constructor,
 * and supplies a MyRadioHistoryItem whenever getMoreItem is asked for.
 */
package com.beltevel.radio.adapter;

import android.content.Context;

import com.beltevel.frameworks.core.AbsAdapter;
import com.beltevel.frameworks.data.IItem;
import com.beltevel.frameworks.utility.IconCache;
import com.beltevel.radio.data.MyRadioHistoryItem;

/**
 * 我的FM->我的电台
 */
public class MyRadiosHistoryAdapter extends AbsAdapter {
	/**
	 * Built together with the adapter, so each getMoreItem call hands back this one instance.
	 */
	private MyRadioHistoryItem moreItem=new MyRadioHistoryItem();
	public MyRadiosHistoryAdapter(Context ctx,IconCache.LoadDataObserver loader,boolean isHdRadiosList) {
		super(ctx, loader);
	}

	@Override
	public IItem getMoreItem() {
		return moreItem;
	}
}
