/*
 * Keeps the offline download list in step across three places: the in-memory songs list, the
 * DownloadDbHelper database and the audio files on disk. A shared instance is created lazily, and
 * closeInstance closes the database and clears that instance so the next getInstance builds a
 * fresh one. addSong checks the in-memory list for duplicates by radio id and queues new songs in
 * both the list and the database. The removal and clearing methods delete local files before
 * updating the database. Methods that take a caller's list edit that list, not songs.
 */
package com.beltevel.frameworks.services.downmgr;

import android.content.Context;

import com.beltevel.frameworks.bean.Audio;
import com.beltevel.frameworks.utility.FileUtilForDownload;
import com.beltevel.frameworks.utility.LogUtil;
import com.beltevel.frameworks.utility.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：离线管理工具类，处理表的一些基本操作
 */

public class DownManager_Utils {
	public static DownManager_Utils downManager_Utils;
	private DownloadDbHelper mDb;
	private final String TAG = "DownManager_Utils";
	private Context mContext;
	public FileUtilForDownload mFileUtilForDownload;
	public List<Audio> songs = new ArrayList<Audio>();

	public DownManager_Utils(Context context) {
		this.mContext = context;
		mDb = DownloadDbHelper.getInstance(context);
		mFileUtilForDownload = new FileUtilForDownload(mContext);
	}

	/**
	 * The first context passed is kept, and later calls ignore theirs until closeInstance clears
	 * the shared instance.
	 */
	public static DownManager_Utils getInstance(Context context) {
		if (downManager_Utils == null) {
			downManager_Utils = new DownManager_Utils(context);
		}
		return downManager_Utils;
	}

	/**
	 * @描述:离线管理表关闭
	 */
	public void closeInstance() {
		// After this, mDb is null on this object, so callers must go through getInstance again
		// before touching the database.
		if (mDb != null) {
			LogUtil.Log(TAG, "DownManager_Utils ==> closeInstance");
			mDb.close();
			mDb = null;
			if (downManager_Utils == this) {
				downManager_Utils = null;
			}
		}
	}

	/**
	 * 添加离线歌曲到下载队列中
	 * 
	 * @param demo
	 */
	public int addSong(Audio demo) {
		// Returns 0 when the song is added or is null, 1 when a song with the same radio id has
		// state 2, and 2 for a match in any other state; for example, re-adding a queued song
		// (state 4) returns 2 and writes nothing.
		if (demo == null) {
			return 0;
		}
		int isHave = 0;
		// Checks only the in-memory list, which is as current as the last getOfflineSongs or
		// removeSong, and holds the songs queued here since.
		for (int i = 0; i < songs.size(); i++) {
			Audio song = songs.get(i);
			// A song with a null radio id never matches, so it is always added.
			if (demo.getRadioId() != null
					&& demo.getRadioId().equals(song.getRadioId())) {
				if (song.getStates() == 2) {
					isHave = 1;
				} else {
					isHave = 2; // 代表重复添加
				}

				break;
			}
		}

		if (isHave < 1) {
			demo.setStates(4);// 下载队列
			mDb.addOfflineSong(demo);
			songs.add(demo);
		}

		return isHave;
	}

	/**
	 * 清空离线列表
	 * 
	 * @param list
	 * @return
	 */
	public List<Audio> emptySong(List<Audio> list) {
		if (list == null) {
			return null;
		}
		for (int i = 0; i < list.size(); i++) {
			// Only files whose path is set and still exists are deleted; after that the whole list
			// and all offline rows are cleared.
			if (list.get(i).getAudioPath() != null && new File(list.get(i).getAudioPath()).exists()) {
				mFileUtilForDownload.deleteFile(list.get(i).getAudioPath());
			}
		}
		list.clear();
		mDb.clearOfflineSongs();
		return list;
	}

	/**
	 * 清除离线已下载列表
	 */
	public List<Audio> emptyDownloadSong(List<Audio> list) {
		if (list == null) {
			return null;
		}
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getAudioPath() != null && new File(list.get(i).getAudioPath()).exists()) {
				mFileUtilForDownload.deleteFile(list.get(i).getAudioPath());
			}
		}
		list.clear();
		// Same file deletion as emptySong, but clears the database through clearDownloadedSongs.
		mDb.clearDownloadedSongs();
		return list;
	}

	/**
	 * 获取离线管理列表
	 * 
	 * @return
	 */
	public List<Audio> getOfflineSongs() {
		// Clearing empties the list object returned by the previous call, then songs points at the
		// database's list, which the caller now shares with addSong's duplicate check.
		songs.clear();
		songs = mDb.getOfflineAllSongs();
		return songs;
	}

	/**
	 * 移除离线管理列表中的某一条数据，并删除对应的本地文件
	 * 
	 * @param song
	 */
	public  void removeSong(Audio song) {
		FileUtilForDownload mFileUtilForDownload = new FileUtilForDownload(mContext);
		// The song must not be null; this overload deletes the file at getAudioLocalPath and
		// removes the song from songs by equals.
		if(song.getAudioLocalPath()!=null){
			if(mFileUtilForDownload.deleteFile(song.getAudioLocalPath())){
				LogUtil.Log(TAG, "成功=====> 删除文件 "+song.getAudioLocalPath());
			}else{
				LogUtil.Log(TAG, "失败====》删除文件"+song.getAudioLocalPath());
			}
		}
		
		boolean result = songs.remove(song);
		LogUtil.Log(TAG, "songs.remove " +song.getAudioName()+" ==>" + result);
		mDb.deleteOfflineSong(song);
	}

	/**
	 * 移除离线管理列表中的某一条数据
	 * @param list
	 * @param song
	 * @return
	 */
	
	public List<Audio> removeSong(List<Audio> list, Audio song) {

		if (song == null) {
			return null;
		}

		FileUtilForDownload mFileUtilForDownload = new FileUtilForDownload(
				mContext);
		// The file is deleted before the id check, so a song with an empty id loses its file while
		// the list is left unchanged and null is returned.
		mFileUtilForDownload.deleteFile(song.getAudioPath());

		String songId = song.getRadioId();
		if (StringUtil.isEmpty(songId)) {
			return null;
		}

		for (int i = 0; i < list.size(); i++) {
			if (songId.equals(list.get(i).getRadioId())) {
				list.remove(i);
				break;
			}
		}

		// The whole remaining list is written back to the database.
		mDb.setOfflineSongs(list);
		return list;
	}

	/**
	 * 用数据库中的数据重置列表
	 * 
	 * @param list
	 * @return
	 */
	public List<Audio> resetSongs(List<Audio> list) {
		List<Audio> audios = mDb.getOfflineSongs();
		// When the database returns null, the caller's list is returned unchanged.
		if (audios != null) {
			list.clear();
			list.addAll(audios);
		}
		return list;
	}

	public void setOfflineSongs(List<Audio> audios) {
		mDb.setOfflineSongs(audios);
	}

	/**
	 * 更新离线管理列表中的数据
	 * 
	 * @param audio
	 */
	public void updateOfflineSong(Audio audio) {
		mDb.updateOfflineSong(audio);
	}
	
	/**
	 * 专门为更新已下载列表中新增离线标识符的字段
	 * @param audio
	 */
	public void updateOfflineSongReadFlag(Audio audio){
		mDb.updateOfflineSongReadFlag(audio);
	}
	
	public ArrayList<Audio> getAllSongsBySubjectId(String subjectId){
		return mDb.getAllSongsBySubjectId(subjectId);
	}
}
