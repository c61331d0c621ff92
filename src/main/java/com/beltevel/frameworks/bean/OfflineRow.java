/*
 * Holds what one offline-download list row shows: song id and name, artist name, an image state, a
 * progress maximum and current size, visibility values for the artist, image and progress parts,
 * and three click listeners. Callers fill the fields and read them back through plain getters and
 * setters, and the class checks and derives nothing, so every rule about these values lives with
 * its callers.
 */
package com.beltevel.frameworks.bean;

import android.view.View;

public class OfflineRow
{
	private String artist_name = null;
	/**
	 * Starts at 0, as img_visibility does and as progress_visibility does by the int default; read
	 * as an Android View visibility value, 0 is View.VISIBLE.
	 */
	private int artist_visibility = 0;
	private int img_visibility = 0;
	private int img_state;
	/**
	 * Nothing ties the two progress values together: a size of 40 against a maximum of 100 is a
	 * row 40% done, and no check stops a size above the maximum.
	 */
	private int progress_max;
	private int progress_size;
	private int progress_visibility;
	private long song_id;
	private String song_name;
	
	/**
	 * All three listeners start null and the setters accept null, so a caller gets null back until
	 * one is set.
	 */
	private View.OnClickListener mDownloadOnClickListener = null;
	private View.OnClickListener mWaitOnClickListener = null; 
	private View.OnClickListener mPauseOnClickListener = null; 
	
	
	public View.OnClickListener getmDownloadOnClickListener() {
		return mDownloadOnClickListener;
	}


	public void setmDownloadOnClickListener(View.OnClickListener mDownloadOnClickListener) {
		this.mDownloadOnClickListener = mDownloadOnClickListener;
	}


	public View.OnClickListener getmWaitOnClickListener() {
		return mWaitOnClickListener;
	}


	public void setmWaitOnClickListener(View.OnClickListener mWaitOnClickListener) {
		this.mWaitOnClickListener = mWaitOnClickListener;
	}


	public View.OnClickListener getmPauseOnClickListener() {
		return mPauseOnClickListener;
	}


	public void setmPauseOnClickListener(View.OnClickListener mPauseOnClickListener) {
		this.mPauseOnClickListener = mPauseOnClickListener;
	}


	public int getImg_state()
	{
		return img_state;
	}


	public void setImg_state(int img_state)
	{
		this.img_state = img_state;
	}


	public String getArtist_name()
	{
		return this.artist_name;
	}


	public int getArtist_visibility()
	{
		return this.artist_visibility;
	}


	public int getImg_visibility()
	{
		return this.img_visibility;
	}


	public int getProgress_max()
	{
		return this.progress_max;
	}


	public int getProgress_size()
	{
		return this.progress_size;
	}


	public int getProgress_visibility()
	{
		return this.progress_visibility;
	}


	public long getSong_id()
	{
		return this.song_id;
	}


	public String getSong_name()
	{
		return this.song_name;
	}


	public void setArtist_name(String artistName)
	{
		this.artist_name = artistName;
	}


	public void setArtist_visibility(int artistVisibility)
	{
		this.artist_visibility = artistVisibility;
	}


	public void setImg_visibility(int imgVisibility)
	{
		this.img_visibility = imgVisibility;
	}


	public void setProgress_max(int progressMax)
	{
		this.progress_max = progressMax;
	}


	public void setProgress_size(int progressSize)
	{
		this.progress_size = progressSize;
	}


	public void setProgress_visibility(int progressVisibility)
	{
		this.progress_visibility = progressVisibility;
	}


	public void setSong_id(long songId)
	{
		this.song_id = songId;
	}


	public void setSong_name(String songName)
	{
		this.song_name = songName;
	}

}
