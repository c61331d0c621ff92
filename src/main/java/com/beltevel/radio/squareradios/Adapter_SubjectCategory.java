package com.beltevel.radio.squareradios;

import android.content.Context;

import com.beltevel.radio.podcasthome.Adapter_PodcastHomeCategory;

/**
 * The wrap-around gallery of subject (topic) categories: the same cyclic adapter as the podcast
 * home's category gallery, positions mapped to the topics by modulo.
 */
public class Adapter_SubjectCategory extends Adapter_PodcastHomeCategory {

	public Adapter_SubjectCategory(Context mContext) {
		super(mContext);
	}
}
