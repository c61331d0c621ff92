/*
 * Stores offline listening records in a private SQLite table and reads them back as ListenAudio
 * objects. One lazily created shared instance, reached through getInstance, holds the database
 * handle. Each public operation first reopens that handle if it was closed, so calls made after
 * close() still work. Rows are matched by song_id only, and the table has no key, so several rows
 * can share one song_id.
 */
package com.beltevel.radio.offlinestatistics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.beltevel.frameworks.bean.ListenAudio;
import com.beltevel.frameworks.utility.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class OfflineStatisticsDbHelper {
	
	public static final String TAG = "Db";
	/**
	 * Replaced by openDb(), so blocks that synchronize on it lock whichever handle was current
	 * when they started.
	 */
	private SQLiteDatabase mDb;
	private Context mContext;
	public static final String DATABASE_NAME = "beltevel_offlinestatistics.db";
	public static final String TABLE_NAME = "offline_statistics_songs";
	/**
	 * Shared by getInstance; closeInstance() clears it so the next call builds a fresh helper and
	 * reopens the file.
	 */
	private static OfflineStatisticsDbHelper mDbInstance = null;
	
	public OfflineStatisticsDbHelper(Context context) {
		mContext = context;
		mDb = mContext.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE,
				null);
		
		CreateTable();
	}
	
	private void CreateTable() {
		// Every column is text, including the listen length and play time, and there is no primary
		// key or unique constraint.
		mDb
				.execSQL("create table if not exists " + TABLE_NAME
						+ "(subject_id text,"
						+ "song_id text,"
						+ "user_id text,"
						+ "listentimelengeth text,"
						+ "playdatetime text)");
		
	}
	
	public static void closeInstance() {
		if (null != mDbInstance) {
			mDbInstance.close();
		}
		mDbInstance = null;
	}
	
	/**
	 * Builds the helper with the first context passed in; later calls reuse it and ignore their
	 * context argument.
	 */
	public static OfflineStatisticsDbHelper getInstance(Context context) {
		if (null == mDbInstance) {
			mDbInstance = new OfflineStatisticsDbHelper(context);
		}
		return mDbInstance;
	}
	
	/**
	 * Always inserts a new row, even if a row with the same song_id already exists.
	 */
	public void addOfflineSong(ListenAudio audio) {
		if (!mDb.isOpen()) {
			openDb();
		}
		insertSong(audio);
	}
	
	public void addOfflineSongs(List<ListenAudio> audioList) {
		if (!mDb.isOpen()) {
			openDb();
		}
		for (ListenAudio audio : audioList) {
			insertSong(audio);
		}
	}
	
	private void insertSong(ListenAudio audio) {
		ContentValues values = new ContentValues();
		values.put("subject_id", audio.getSubjectId());
		values.put("song_id", audio.getSongId());
		values.put("user_id", audio.getUserId());
		values.put("listentimelengeth", audio.getListenTimeLength());
		values.put("playdatetime", audio.getPlayDateTime());
		synchronized (mDb) {
			// The empty nullColumnHack only matters when values is empty, which cannot happen here
			// because five columns are always put.
			mDb.insert(TABLE_NAME, "", values);
		}
	}
	
	public void close() {
		if (mDb != null) {
			LogUtil.Log(TAG, "OfflineStatisticsDbHelper  ==> close()");
			mDb.close();
		}
	}
	
	/**
	 * Deletes every row whose song_id equals this one, not just the first.
	 */
	public void deleteOfflineSong(ListenAudio audio) {
		if (!mDb.isOpen()) {
			openDb();
		}
		String[] whereStr = { String.valueOf(audio.getSongId()) };
		synchronized (mDb) {
			mDb.delete(TABLE_NAME, "song_id = ?", whereStr);
		}
	}
	
	public List<ListenAudio> getOfflineAllSongs() {
		if (!mDb.isOpen()) {
			openDb();
		}
		List<ListenAudio> songsList = new ArrayList<ListenAudio>();
		// The order of this projection fixes the cursor indexes read below: 0 is subject_id and 4
		// is playdatetime.
		String[] from = { "subject_id", "song_id", "user_id",
				"listentimelengeth", "playdatetime" };
		Cursor cur;
		synchronized (mDb) {
			cur = mDb.query(TABLE_NAME, from, null, null, null, null, null);
		}
		// An empty table skips the loop and returns an empty list, never null.
		if (cur.getCount() > 0 && cur.moveToFirst()) {
			do {
				ListenAudio audio = new ListenAudio();
				audio.setSubjectId(cur.getString(0));
				audio.setSongId(cur.getString(1));
				audio.setUserId(cur.getString(2));
				audio.setListenTimeLength(cur.getString(3));
				audio.setPlayDateTime(cur.getString(4));
				songsList.add(audio);
			} while (cur.moveToNext());
		}
		cur.close();
		return songsList;
	}
	
	public void openDb() {
		mDb = mContext.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE,
				null);
	}
	
	// Escapes single quotes for use inside SQL string literals.
	public String quote(String str) {
		return str != null ? str.replace("'", "''") : str;
	}
	
	/**
	 * Replaces the whole table: it deletes all rows, then inserts the given list one row at a time
	 * without a transaction, so a failure partway leaves only the rows inserted so far.
	 */
	public void setOfflineSongs(List<ListenAudio> songList) {
		if (!mDb.isOpen()) {
			openDb();
		}
		synchronized (mDb) {
			mDb.delete(TABLE_NAME, null, null);
		}
		for (ListenAudio audio : songList) {
			insertSong(audio);
		}
	}
	
	/**
	 * Overwrites all five columns on every row with this song_id; if no row matches, nothing is
	 * written.
	 */
	public void updateOfflineSong(ListenAudio audio) {
		if (!mDb.isOpen()) {
			openDb();
		}
		ContentValues values = new ContentValues();
		values.put("subject_id", audio.getSubjectId());
		values.put("song_id", audio.getSongId());
		values.put("user_id", audio.getUserId());
		values.put("listentimelengeth", audio.getListenTimeLength());
		values.put("playdatetime", audio.getPlayDateTime());
		String[] whereStr = { String.valueOf(audio.getSongId()) };
		synchronized (mDb) {
			mDb.update(TABLE_NAME, values, "song_id = ?", whereStr);
		}
	}
	
	/**
	 * Returns true when at least one row has this song_id; a query error is printed and reported
	 * as false.
	 */
	public boolean isHasSong(ListenAudio audio) {
		if (!mDb.isOpen()) {
			openDb();
		}
		boolean isExits = false;
		String whereStr = "song_id=?";
		String[] args = { audio.getSongId() };
		synchronized (mDb) {
			try {
				Cursor cur = mDb.query(TABLE_NAME, null, whereStr, args, null,
						null, null);
				if (cur.getCount() > 0) {
					isExits = true;
				}
				cur.close();
			}
			catch (Exception e) {
				e.printStackTrace();
				isExits = false;
			}
		}
		return isExits;
	}
	
	/**
	 * Errors from the delete are printed and swallowed, so callers cannot tell whether the table
	 * was emptied.
	 */
	public void clearAllSongs() {
		if (!mDb.isOpen()) {
			openDb();
		}
		synchronized (mDb) {
			try {
				mDb.delete(TABLE_NAME, null, null);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
