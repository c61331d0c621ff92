package com.beltevel.radio.squareradios;

import android.content.Context;

import com.beltevel.radio.podcasthome.Adapter_PodcastHomeCategory;

/**
 * The wrap-around gallery of area (zone) categories: the same cyclic adapter as the podcast
 * home's category gallery, positions mapped to the zones by modulo.
 */
public class Adapter_AreaCategory extends Adapter_PodcastHomeCategory {

	public Adapter_AreaCategory(Context mContext) {
		super(mContext);
	}
}
