/*
 * Subclasses AbsAdapter, passing the context and icon-cache load observer to the base constructor,
 * and answers getMoreItem with a PodcastContentItem held by the adapter.
 */
package com.beltevel.radio.adapter;

import android.content.Context;

import com.beltevel.frameworks.core.AbsAdapter;
import com.beltevel.frameworks.data.IItem;
import com.beltevel.frameworks.utility.IconCache;
import com.beltevel.radio.data.PodcastContentItem;

/**
 * 播客内容适配器
 */
public class PodcastContentAdapter extends AbsAdapter {
	/**
	 * Created with the adapter, so each call to getMoreItem returns this same object.
	 */
	private PodcastContentItem moreItem=new PodcastContentItem();

	public PodcastContentAdapter(Context context,IconCache.LoadDataObserver loadDataObserver) {
		super(context,loadDataObserver);
	}

	@Override
	public IItem getMoreItem() {
		return moreItem;
	}	
}
