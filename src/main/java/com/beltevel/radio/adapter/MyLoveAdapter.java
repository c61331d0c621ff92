/*
 * Supplies AbsAdapter with one MyLoveRadiosListItem as its more item and stores the id of the
 * album that is playing.
 */
package com.beltevel.radio.adapter;

import android.content.Context;

import com.beltevel.frameworks.core.AbsAdapter;
import com.beltevel.frameworks.data.IItem;
import com.beltevel.frameworks.utility.IconCache;
import com.beltevel.radio.data.MyLoveRadiosListItem;

public class MyLoveAdapter extends AbsAdapter {
	private String currentPlayingAlbumId;
	private MyLoveRadiosListItem moreItem;

	public MyLoveAdapter(Context context, IconCache.LoadDataObserver loadDataObserver) {
		super(context, loadDataObserver);
		moreItem = new MyLoveRadiosListItem();
	}

	@Override
	public IItem getMoreItem() {
		return moreItem;
	}

	/**
	 * 获取当前播放专辑ID
	 * 
	 * @return
	 */
	public String getCurrentPlayingAlbumId() {
		return currentPlayingAlbumId;
	}

	/**
	 * 设置当前播放专辑ID
	 * 
	 * @param currentPlayingAlbumId
	 */
	public void setCurrentPlayingAlbumId(String currentPlayingAlbumId) {
		// Setting the id calls notifyDataSetChanged so the list redraws; getCurrentPlayingAlbumId
		// returns null until the first set.
		this.currentPlayingAlbumId = currentPlayingAlbumId;
		this.notifyDataSetChanged();
	}
}
