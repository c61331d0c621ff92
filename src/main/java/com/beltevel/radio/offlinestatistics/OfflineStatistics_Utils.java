/*
 * Wraps the offline statistics database helper with list-level operations and builds an XML report
 * of all stored listening records. Every call goes through the shared helper instance. Records are
 * upserted by song_id, read back as lists, or rewritten as a whole from an edited list.
 */
package com.beltevel.radio.offlinestatistics;

import android.content.Context;

import com.beltevel.frameworks.bean.ListenAudio;
import com.beltevel.frameworks.utility.LogUtil;
import com.beltevel.frameworks.utility.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class OfflineStatistics_Utils {
	
	/**
	 * Static and shared by all instances; getOfflineSongs replaces it with a freshly read list.
	 */
	public static List<ListenAudio> songs = new ArrayList<ListenAudio>();
	
	private OfflineStatisticsDbHelper mDb = null;
	
	public OfflineStatistics_Utils(Context context) {
		mDb = OfflineStatisticsDbHelper.getInstance(context);
	}
	
	/**
	 * Closes the shared helper's database but leaves that helper registered as the singleton;
	 * later helper calls reopen the database on their own.
	 */
	public void closeInstance() {
		if (null != mDb) {
			mDb.close();
			mDb = null;
		}
	}
	
	public void addSong(ListenAudio audio) {
		if (null != audio) {
			mDb.addOfflineSong(audio);
		}
	}
	
	public List<ListenAudio> getOfflineSongs() {
		// Clearing first empties the old list object for anyone still holding it before the
		// reference is swapped.
		songs.clear();
		songs = mDb.getOfflineAllSongs();
		return songs;
	}
	
	public void removeSong(ListenAudio audio) {
		mDb.deleteOfflineSong(audio);
	}
	
	/**
	 * Removes the first entry whose song_id matches, rewrites the whole table from the edited list
	 * and returns that same list. It returns null, leaving the table untouched, when either
	 * argument is null or the id is empty.
	 */
	public List<ListenAudio> removeSong(List<ListenAudio> audios,
			ListenAudio audio) {
		List<ListenAudio> audioList = null;
		if (null != audios && null != audio) {
			String audioID = audio.getSongId();
			if (!StringUtil.isEmpty(audioID)) {
				for (int i = 0; i < audios.size(); i++) {
					String id = audios.get(i).getSongId();
					if (audioID.equals(id)) {
						audios.remove(i);
						break;
					}
				}
				mDb.setOfflineSongs(audios);
				audioList = audios;
			}
		}
		return audioList;
	}
	
	/**
	 * Refills the caller's list in place from the table, so any references to that list see the
	 * new contents.
	 */
	public List<ListenAudio> resetSongs(List<ListenAudio> audios) {
		List<ListenAudio> audioList = mDb.getOfflineAllSongs();
		if (audioList != null) {
			audios.clear();
			audios.addAll(audioList);
		}
		return audios;
	}
	
	public void setOfflineSongs(List<ListenAudio> songList) {
		mDb.setOfflineSongs(songList);
	}
	
	public void updateOfflineSong(ListenAudio audio) {
		mDb.updateOfflineSong(audio);
	}
	
	public boolean hasSong(ListenAudio audio) {
		boolean hasSong = mDb.isHasSong(audio);
		return hasSong;
	}
	
	/**
	 * Upserts by song_id: with one stored row for the song it updates that row, otherwise it
	 * appends a new one.
	 */
	public void addSongPlayTime(ListenAudio audio) {
		boolean hasSong = hasSong(audio);
		if (hasSong) {
			mDb.updateOfflineSong(audio);
		}
		else {
			mDb.addOfflineSong(audio);
		}
	}
	
	/**
	 * Returns null when nothing is stored. Otherwise, for example, two stored rows yield one list
	 * element wrapping two podcastContent elements, each with id, AlbumID, timeLength and
	 * playDateTime taken from the record. Values are concatenated as they are, without XML
	 * escaping.
	 */
	public String getUnPostXML() {
		
		List<ListenAudio> unPostStats = mDb.getOfflineAllSongs();
		
		LogUtil.Log("PlayTimeManager", "离线上报记录数量：" + unPostStats.size());
		
		if (unPostStats.size() > 0) {
			
			StringBuilder xml = new StringBuilder();
			
			xml.append("<list xmlns=\"\">");
			for (ListenAudio stat : unPostStats) {
				xml.append("<podcastContent>");
				xml.append("<id>" + stat.getSongId() + "</id>");
				xml.append("<AlbumID>" + stat.getSubjectId() + "</AlbumID>");
				xml.append("<timeLength>" + stat.getListenTimeLength()
						+ "</timeLength>");
				xml.append("<playDateTime>" + stat.getPlayDateTime()
						+ "</playDateTime>");
				xml.append("</podcastContent>");
			}
			
			xml.append("</list>");
			return xml.toString();
		}
		return null;
	}
	
	public void clearAllSongs() {
		mDb.clearAllSongs();
	}
}
