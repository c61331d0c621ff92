/*
 * Subclasses AbsAdapter for album items, supplies a PodcastAlbumItem from getMoreItem, and also
 * holds the id of the album that is currently playing, which callers can read back.
 */
package com.beltevel.radio.adapter;

import android.content.Context;

import com.beltevel.frameworks.core.AbsAdapter;
import com.beltevel.frameworks.data.IItem;
import com.beltevel.frameworks.utility.IconCache;
import com.beltevel.radio.data.PodcastAlbumItem;

/**
 * 播客首页专辑Adapter
 */
public class PodcastHomeAlbumAdapter extends AbsAdapter {
	private PodcastAlbumItem moreItem=new PodcastAlbumItem();
	/**
	 * Starts as null until setCurrentPlayingAlbumId is called. Null is also stored as given.
	 */
	private String currentPlayingAlbumId;
	public PodcastHomeAlbumAdapter(Context context, IconCache.LoadDataObserver loadDataObserver) {
		super(context, loadDataObserver);
	}
	@Override
	public IItem getMoreItem() {
		return moreItem;
	}

	public String getCurrentPlayingAlbumId() {
		return currentPlayingAlbumId;
	}

	/**
	 * The id is stored before notifyDataSetChanged is called, so any redraw that call triggers
	 * already sees the new value.
	 */
	public void setCurrentPlayingAlbumId(String playingAlbumId) {
		this.currentPlayingAlbumId = playingAlbumId;
		notifyDataSetChanged();
	}

	
}
