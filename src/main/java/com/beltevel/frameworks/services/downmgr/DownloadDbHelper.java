/*
 * Keeps a local SQLite record of audio items for offline listening. insertSong flattens each Audio
 * into one row of download_songs, and the query methods rebuild Audio objects from the same
 * sixteen columns, read in a fixed order. getInstance creates a shared instance and closeInstance
 * releases it. The constructor opens the file and creates the table. Each public data method
 * checks mDb, reopens a closed handle through openDb, then runs one query, insert, update or
 * delete. A download_status of 2 splits rows into a finished set and an unfinished set for the
 * count, clear and list methods.
 */
package com.beltevel.frameworks.services.downmgr;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.beltevel.frameworks.bean.Audio;
import com.beltevel.frameworks.utility.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the download_songs table of beltevel_download.db. Every public method gives up early
 * (returning 0, null or nothing) while mDb is null. That happens after a failed open in the
 * constructor or after close().
 */
public class DownloadDbHelper {
	public static final String DATABASE_NAME = "beltevel_download.db";
	public static final String TAG = "Db";
	/**
	 * Shared helper built lazily by getInstance; closeInstance resets it to null so the next
	 * getInstance builds a fresh one.
	 */
	private static DownloadDbHelper mDbInstance = null;
	/**
	 * Kept so that openDb can reopen the same database file later.
	 */
	private Context mContext = null;
	private SQLiteDatabase mDb = null;

	/**
	 * 根据subject id获取未下载完成的歌曲数
	 * 
	 * @param subjectId
	 * @return
	 */
	public int getDownloadingNumBySubjectId(String subjectId) {
		int downloading = 0;
		if (mDb == null) {
			return downloading;
		}
		if (!mDb.isOpen()) {
			openDb();
		}
		// The quoted 'download_status' is a string literal in SQLite, so count() counts every
		// matching row, not only rows with a non-null status.
		String[] columns = { "count('download_status')" };// 查询
		// 2 = 下载完成
		Cursor cursor = mDb.query("download_songs", columns,
				"subject_id=? and download_status <> ?", new String[] {
						subjectId, String.valueOf(2) }, null, null, null); //$NON-NLS-1$
		// An aggregate query returns exactly one row, so the loop runs once; for a subject with no
		// matching rows the count read is 0.
		if (cursor.getCount() > 0 && cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {
				downloading = cursor.getInt(0);
				cursor.moveToNext();
			}
		}
		cursor.close();
		return downloading;
	}

	public int getUnReadNumBySubjectId(String subjectId) {
		int unRead = 0;
		if (mDb == null) {
			return unRead;
		}
		if (!mDb.isOpen()) {
			openDb();
		}
		// As above, count() over a constant literal gives the number of matching rows.
		String[] columns = { "count('isread')" };// 查询
		// 0 = 未收听的新节目
		Cursor cursor = mDb.query("download_songs", columns,
				"subject_id=? and isread=?", new String[] {
						subjectId, "0" }, null, null, null); //$NON-NLS-1$
		if (cursor.getCount() > 0 && cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {
				unRead = cursor.getInt(0);
				cursor.moveToNext();
			}
		}
		cursor.close();
		return unRead;
	}

	public DownloadDbHelper(Context context) {
		mContext = context;
		try {
			mDb = mContext.openOrCreateDatabase("beltevel_download.db", 0, null);
			// If opening or table creation throws, mDb is set back to null and the helper stays
			// inert; each public method then returns early.
			CreateTable();
		} catch (Exception e) {
			mDb = null;
			e.printStackTrace();
			try {
				File dbFile = new File("beltevel_download.db");
				if (dbFile.exists()) {
					dbFile.delete();
				}
			} catch (Exception e2) {
				e.printStackTrace();
			}
		}
	}

	private void CreateTable() {
		String sql = "";

		if (mDb != null) {
			// "if not exists" keeps existing rows when a second helper is built over the same
			// file. The column spelled subjcet_categoryname must stay spelled exactly so in
			// insertSong and in all four column arrays.
			sql = "create table if not exists download_songs(song_id text,song_name text,file_path text,file_local_path text,download_status integer,song_time text,song_type text,song_collect text,song_tag text,subject_id text,subject_name text,subject_iconurl text,subject_sourcename text,subjcet_categoryname text,isread text,song_updatetime text)";
			mDb.execSQL(sql);
		}
	}

	public static void closeInstance() {
		// close() nulls mDb, so a later getInstance builds a new helper rather than returning the
		// closed one.
		if (mDbInstance != null)
			mDbInstance.close();
		mDbInstance = null;
	}

	/**
	 * Only the first context passed in is kept. Calling close() directly on the returned helper,
	 * instead of closeInstance, leaves this static pointing at a helper whose mDb is null, so
	 * every later call through it does nothing.
	 */
	public static DownloadDbHelper getInstance(Context context) {
		if (mDbInstance == null) {
			mDbInstance = new DownloadDbHelper(context);
		}
		return mDbInstance;
	}

	public void addOfflineSong(Audio song) {
		if (mDb == null) {
			return;
		}
		if (!mDb.isOpen()) {
			openDb();
		}
		insertSong(song);
	}

	/**
	 * Each song is inserted as its own statement. A null list throws NullPointerException at the
	 * loop.
	 */
	public void addOfflineSongs(List<Audio> list) {
		if (mDb == null) {
			return;
		}
		if (!mDb.isOpen()) {
			openDb();
		}
		for (Audio song : list) {
			insertSong(song);
		}
	}

	/**
	 * song_id carries no unique constraint, so inserting a song that is already stored adds a
	 * second row with the same id.
	 */
	private void insertSong(Audio song) {
		if (mDb == null) {
			return;
		}
		if (!mDb.isOpen()) {
			openDb();
		}
		ContentValues contentValues = new ContentValues();
		contentValues.put("subject_id", song.getAudioSubjectId());
		contentValues.put("song_id", song.getRadioId());
		contentValues.put("song_name", song.getAudioName());
		contentValues.put("file_path", song.getAudioPath());
		contentValues.put("file_local_path",
				song.getAudioLocalPath());
		contentValues.put("download_status",
				Integer.valueOf(song.getStates()));
		contentValues.put("song_time", song.getAudioTime());
		contentValues.put("song_type", song.getAudioType());
		contentValues.put("song_collect", song.getAudioCollectStatus());
		contentValues.put("song_tag", song.getAudioTag());
		contentValues.put("subject_name", song.getAudioSubjectName());
		contentValues.put("subject_iconurl", song.getAudioSubjectIconUrl());
		contentValues.put("subject_sourcename", song.getAudioSubjectSourceName());
		contentValues.put("subjcet_categoryname", song.getAudioSubjectCategoryName());
		contentValues.put("isread", song.getAudioIsRead());
		contentValues.put("song_updatetime", song.getAudioUpdateTime());
		// Passing "" as the null-column hack only matters when contentValues is empty, and every
		// column is put above, so it is never empty.
		mDb.insert("download_songs", "", contentValues);
	}

	/**
	 * 清除所有离线歌曲
	 */
	public void clearOfflineSongs() {
		if (mDb == null) {
			return;
		}
		if (!mDb.isOpen()) {
			openDb();
		}
		// SQL "<>" is not true for a NULL status, so rows with a NULL download_status survive this
		// clear.
		mDb.delete("download_songs",
				"download_status <> ? ",
				new String[] { String.valueOf(2) });
	}

	/**
	 * 清除所有已下载的歌曲
	 */
	public void clearDownloadedSongs() {
		if (mDb == null) {
			return;
		}
		if (!mDb.isOpen()) {
			openDb();
		}
		mDb.delete("download_songs",
				"download_status= ? ",
				new String[] { String.valueOf(2) });
	}

	/**
	 * Sets mDb to null after closing, so openDb cannot revive the helper; only a new instance can.
	 */
	public void close() {
		if (mDb != null) {
			LogUtil.Log(TAG, "DownloadDbHelper ==> close()");
			mDb.close();
			mDb = null;
		}
	}

	public void deleteOfflineSong(Audio song) {
		if (mDb == null) {
			return;
		}
		if (!mDb.isOpen()) {
			openDb();
		}
		// Deletes every row with this song_id, including duplicates left by repeated inserts. The
		// logged count shows how many rows went.
		String[] whereArgs = new String[1];
		whereArgs[0] = String.valueOf(song.getRadioId());
		int deletedCount = mDb.delete("download_songs", "song_id = ?", whereArgs);
		LogUtil.Log(TAG, "deleteOfflineSong " + whereArgs[0] + " ==>" + deletedCount);

	}

	/**
	 * Returns null when mDb is null, but an empty list when the table has no rows.
	 */
	public List<Audio> getOfflineAllSongs() {
		if (mDb == null) {
			return null;
		}
		if (!mDb.isOpen()) {
			openDb();
		}
		ArrayList<Audio> songs = new ArrayList<Audio>();
		String[] columns = { "song_id", "song_name", "file_path",
				"file_local_path", "download_status", "song_time", "song_type",
				"song_collect", "song_tag", "subject_id", "subject_name",
				"subject_iconurl", "subject_sourcename",
				"subjcet_categoryname", "isread", "song_updatetime" };
		// Sorting by download_status descending puts status 2 rows ahead of rows with status 0 or
		// 1.
		Cursor cursor = mDb.query("download_songs", columns, null,
				null, null, null, "download_status desc");
		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				while (cursor.isAfterLast() == false) {
					Audio song = new Audio();
					// Cursor indexes follow the columns array order. Index 4 is read as an int
					// because download_status is the only integer column.
					song.setRadioId(cursor.getString(0));
					song.setAudioName(cursor.getString(1));
					song.setAudioPath(cursor.getString(2));
					song.setAudioLocalPath(cursor.getString(3));
					song.setStates(cursor.getInt(4));
					song.setAudioTime(cursor.getString(5));
					song.setAudioType(cursor.getString(6));
					song.setAudioCollectStatus(cursor.getString(7));
					song.setAudioTag(cursor.getString(8));
					song.setAudioSubjectId(cursor.getString(9));
					song.setAudioSubjectName(cursor.getString(10));
					song.setAudioSubjectIconUrl(cursor.getString(11));
					song.setAudioSubjectSourceName(cursor.getString(12));
					song.setAudioSubjectCategoryName(cursor.getString(13));
					song.setAudioIsRead(cursor.getString(14));
					song.setAudioUpdateTime(cursor.getString(15));
					songs.add(song);
					cursor.moveToNext();
				}
			}
		}
		cursor.close();
		return songs;
	}
	
	/**
	 * Matches on subject_id only and applies no ordering, so rows come back in whatever order
	 * SQLite returns them.
	 */
	public ArrayList<Audio> getAllSongsBySubjectId(String subjectId) {
		if (mDb == null) {
			return null;
		}
		if (!mDb.isOpen()) {
			openDb();
		}
		ArrayList<Audio> songs = new ArrayList<Audio>();
		String[] columns = { "song_id", "song_name", "file_path",
				"file_local_path", "download_status", "song_time", "song_type",
				"song_collect", "song_tag", "subject_id", "subject_name",
				"subject_iconurl", "subject_sourcename",
				"subjcet_categoryname", "isread", "song_updatetime" };
		Cursor cursor = mDb.query("download_songs", columns, "subject_id=?",
				new String[] {subjectId}, null, null, null);
		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				while (cursor.isAfterLast() == false) {
					Audio song = new Audio();
					song.setRadioId(cursor.getString(0));
					song.setAudioName(cursor.getString(1));
					song.setAudioPath(cursor.getString(2));
					song.setAudioLocalPath(cursor.getString(3));
					song.setStates(cursor.getInt(4));
					song.setAudioTime(cursor.getString(5));
					song.setAudioType(cursor.getString(6));
					song.setAudioCollectStatus(cursor.getString(7));
					song.setAudioTag(cursor.getString(8));
					song.setAudioSubjectId(cursor.getString(9));
					song.setAudioSubjectName(cursor.getString(10));
					song.setAudioSubjectIconUrl(cursor.getString(11));
					song.setAudioSubjectSourceName(cursor.getString(12));
					song.setAudioSubjectCategoryName(cursor.getString(13));
					song.setAudioIsRead(cursor.getString(14));
					song.setAudioUpdateTime(cursor.getString(15));
					songs.add(song);
					cursor.moveToNext();
				}
			}
		}
		cursor.close();
		return songs;
	}

	public List<Audio> getOfflineSongs() {
		if (mDb == null) {
			return null;
		}
		if (!mDb.isOpen()) {
			openDb();
		}
		ArrayList<Audio> songs = new ArrayList<Audio>();
		String[] columns = { "song_id", "song_name", "file_path",
				"file_local_path", "download_status", "song_time", "song_type",
				"song_collect", "song_tag", "subject_id", "subject_name",
				"subject_iconurl", "subject_sourcename",
				"subjcet_categoryname", "isread","song_updatetime" };
		// Unfinished set: any status other than 2. NULL statuses are excluded because "<>" with
		// NULL is not true.
		Cursor cursor = mDb.query(
				"download_songs",
				columns,
				"download_status <> ? ",
				new String[] { String.valueOf(2) }, null, null,
				null);
		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				while (cursor.isAfterLast() == false) {
					Audio song = new Audio();
					song.setRadioId(cursor.getString(0));
					song.setAudioName(cursor.getString(1));
					song.setAudioPath(cursor.getString(2));
					song.setAudioLocalPath(cursor.getString(3));
					song.setStates(cursor.getInt(4));
					song.setAudioTime(cursor.getString(5));
					song.setAudioType(cursor.getString(6));
					song.setAudioCollectStatus(cursor.getString(7));
					song.setAudioTag(cursor.getString(8));
					song.setAudioSubjectId(cursor.getString(9));
					song.setAudioSubjectName(cursor.getString(10));
					song.setAudioSubjectIconUrl(cursor.getString(11));
					song.setAudioSubjectSourceName(cursor.getString(12));
					song.setAudioSubjectCategoryName(cursor.getString(13));
					song.setAudioIsRead(cursor.getString(14));
					song.setAudioUpdateTime(cursor.getString(15));
					songs.add(song);
					cursor.moveToNext();
				}
			}
		}
		cursor.close();
		return songs;
	}

	public List<Audio> getOfflineDownloadedSongs() {
		if (mDb == null) {
			return null;
		}
		if (!mDb.isOpen()) {
			openDb();
		}
		ArrayList<Audio> songs = new ArrayList<Audio>();
		String[] columns = { "song_id", "song_name", "file_path",
				"file_local_path", "download_status", "song_time", "song_type",
				"song_collect", "song_tag", "subject_id", "subject_name",
				"subject_iconurl", "subject_sourcename",
				"subjcet_categoryname", "isread", "song_updatetime" };
		// Finished set: status exactly 2, the complement of getOfflineSongs apart from NULL
		// statuses.
		Cursor cursor = mDb.query(
				"download_songs",
				columns,
				"download_status=?",
				new String[] { String.valueOf(2) }, null, null,
				null);
		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				while (cursor.isAfterLast() == false) {
					Audio song = new Audio();
					song.setRadioId(cursor.getString(0));
					song.setAudioName(cursor.getString(1));
					song.setAudioPath(cursor.getString(2));
					song.setAudioLocalPath(cursor.getString(3));
					song.setStates(cursor.getInt(4));
					song.setAudioTime(cursor.getString(5));
					song.setAudioType(cursor.getString(6));
					song.setAudioCollectStatus(cursor.getString(7));
					song.setAudioTag(cursor.getString(8));
					song.setAudioSubjectId(cursor.getString(9));
					song.setAudioSubjectName(cursor.getString(10));
					song.setAudioSubjectIconUrl(cursor.getString(11));
					song.setAudioSubjectSourceName(cursor.getString(12));
					song.setAudioSubjectCategoryName(cursor.getString(13));
					song.setAudioIsRead(cursor.getString(14));
					song.setAudioUpdateTime(cursor.getString(15));
					songs.add(song);
					cursor.moveToNext();
				}
			}
		}
		cursor.close();
		return songs;
	}

	/**
	 * Callers check mDb for null first, so this only runs on a handle that exists but is no longer
	 * open. It then replaces that handle with a fresh one. After close() mDb is null and nothing
	 * is reopened.
	 */
	public void openDb() {
		if (mDb != null)
			mDb = mContext.openOrCreateDatabase("beltevel_download.db", 0, null);
	}

	/**
	 * Doubles each single quote for use inside a SQL string literal, e.g. "it's" becomes "it''s".
	 * A null input is returned as null.
	 */
	public String quote(String s) {
		if (s != null) {
			return s.replace("'", "''");
		}
		return s;
	}

	/**
	 * Empties the table first, then inserts the list. A null list throws at the loop after all
	 * rows are already gone.
	 */
	public void setOfflineSongs(List<Audio> list) {
		if (mDb == null) {
			return;
		}
		if (!mDb.isOpen()) {
			openDb();
		}
		mDb.delete("download_songs", null, null);
		for (Audio song : list) {
			insertSong(song);
		}
	}

	/**
	 * Only the six columns put below change. Subject fields, time, type, tag and update time keep
	 * their stored values. Every row sharing the song_id is updated.
	 */
	public void updateOfflineSong(Audio song) {
		if (mDb == null) {
			return;
		}
		if (!mDb.isOpen()) {
			openDb();
		}
		ContentValues contentValues = new ContentValues();
		contentValues.put("song_name", song.getAudioName());
		contentValues.put("file_path", song.getAudioPath());
		contentValues.put("file_local_path", song.getAudioLocalPath());
		contentValues.put("download_status", Integer.valueOf(song.getStates()));
		contentValues.put("song_collect", song.getAudioCollectStatus());
		contentValues.put("isread", song.getAudioIsRead());
		String[] whereArgs = new String[1];
		whereArgs[0] = String.valueOf(song.getRadioId());
		mDb.update("download_songs", contentValues, "song_id = ?",
				whereArgs);
	}

	/**
	 * Writes only isread for every row with this song_id. The logged count is 0 when no row
	 * matches.
	 */
	public void updateOfflineSongReadFlag(Audio song) {
		if (mDb == null) {
			return;
		}
		if (!mDb.isOpen()) {
			openDb();
		}
		ContentValues contentValues = new ContentValues();
		contentValues.put("isread", song.getAudioIsRead());
		String[] whereArgs = new String[1];
		whereArgs[0] = String.valueOf(song.getRadioId());
		int updateCount = mDb.update("download_songs", contentValues, "song_id = ?",
				whereArgs);
		LogUtil.Log(TAG, "++++++++++++++updateOfflineSongReadFlag("
				+ whereArgs[0] + ")==>" + updateCount);
	}

}
