/*
 * Subclasses AbsAdapter, passing the context and icon-cache load observer straight to its
 * constructor, and answers getMoreItem with a MyPodcastItem owned by the adapter.
 */
package com.beltevel.radio.adapter;

import android.content.Context;

import com.beltevel.frameworks.core.AbsAdapter;
import com.beltevel.frameworks.data.IItem;
import com.beltevel.frameworks.utility.IconCache;
import com.beltevel.radio.data.MyPodcastItem;

/**
 * 我的FM->我的专辑
 */
public class MyPodcastAdapter extends AbsAdapter {
	
	/**
	 * Created once with the adapter, so every getMoreItem call returns this same object.
	 */
	private MyPodcastItem moreItem=new MyPodcastItem();
	public MyPodcastAdapter(Context context,IconCache.LoadDataObserver loadDataObserver) {
		super(context,loadDataObserver);
	}

	@Override
	public IItem getMoreItem() {
		return moreItem;
	}
	
}
