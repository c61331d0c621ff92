/*
 * Stores play positions in a single SQLite table through a nested SQLiteOpenHelper, and is used as
 * one lazily created shared instance. Every operation first calls openDB, which reuses an open
 * connection or opens a writable one. releaseInstance closes the connection and the helper; the
 * released object can no longer open the database, so callers must call getInstance again. Rows
 * are identified by the autoincrement _id, which is copied into the item's db ID on insert and on
 * load.
 */
package com.beltevel.radio.podcastplayer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.beltevel.frameworks.utility.LogUtil;
import com.beltevel.radio.data.PlaySeekerItem;

import java.util.HashMap;

class PlayerSeekerDB_Helper{
	public static final String TAG = "Doc_PlaySeeker";
	
	private Context context = null;
	
	private SQLiteDatabase mDb = null;
	private databaseHelper mDbHelper = null;
	
	private static PlayerSeekerDB_Helper mInstance;
	
	public static PlayerSeekerDB_Helper getInstance(Context mContext) {
		LogUtil.Log(TAG, "========DB_Helper>>getInstance()");
		
		if(mInstance == null) {
			mInstance = new PlayerSeekerDB_Helper(mContext);
		}
		return mInstance;
	}
	
	public static void releaseInstance()
	{
		if(mInstance != null)
		{
			mInstance.closeDB();
		}
		
		LogUtil.Log(TAG, "========DB_Helper>>releaseInstance()");

		mInstance = null;
	}
	
	/**
	 * The open helper's constructor does not open the file. If it throws anyway, the exception is
	 * printed and mDbHelper stays null, so openDB returns false and every operation returns 0.
	 */
	private PlayerSeekerDB_Helper(Context mContext){
		this.context = mContext;
		try{
			mDbHelper = new databaseHelper(context);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the new row id cast to int. SQLiteDatabase.insert returns -1 on failure, so a
	 * non-positive result means failure; that -1 is also stored as the item's db ID. A null item
	 * or a database that cannot be opened gives 0.
	 */
	public int addPlaySeekerItem(PlaySeekerItem mItem){
		int rID = 0;
		if (openDB()) 
		{
			if(mItem != null)
			{
				ContentValues mContentValues = new ContentValues();
				mContentValues.put(databaseHelper.ContentID, mItem.getContentID());
				mContentValues.put(databaseHelper.AlbumID, mItem.getAlbumID());
				mContentValues.put(databaseHelper.PlayURI, mItem.getPlayURI());
				mContentValues.put(databaseHelper.PlayPosition, mItem.getPlayPosition());
				mContentValues.put(databaseHelper.PlayDuration, mItem.getPlayDuration());
				mContentValues.put(databaseHelper.extendTAG, mItem.getExTAG());
				
				long id = mDb.insert(databaseHelper.TABLE_NAME, null, mContentValues);
				mItem.setDbID((int) id);
				
				LogUtil.Log(TAG, "==>addPlaySeekerItem()==>" + mItem.getContentID() + "===>" + id);
				rID = (int) id;
			}
		}
		return rID;
	} 
	
	public int delPlaySeekerItem(PlaySeekerItem tItem) {
		int rID = 0;
		// Deletes by row id when the item has one. An item with a db ID of 0 or less is matched on
		// both content ID and album ID instead. The result is the number of rows removed.
		if(openDB() && tItem != null) {
			int dbID = tItem.getDbID();
			if(dbID > 0) {
				rID  = delPlaySeekerItem(dbID);
			} else {
				String[] args = {tItem.getContentID(), tItem.getAlbumID()};
				rID = mDb.delete(databaseHelper.TABLE_NAME, "contentId = ? and "+databaseHelper.AlbumID+" = ? ", args);
				LogUtil.Log(TAG,"delPlaySeekerItem "+args[0]+" ==>"+rID);
			}
		}
		
		return rID;
	}
	
	public int delPlaySeekerItem(int dbID) {
		int rID = 0;
		
		// A non-positive dbID deletes nothing and returns 0.
		if (openDB() && dbID > 0) {
			String[] args = {dbID+""};
			rID = mDb.delete(databaseHelper.TABLE_NAME, "_id"+" = ?", args);
			LogUtil.Log(TAG,"delPlaySeekerItem "+args[0]+" ==>"+rID);
		}
		
		return rID;
	}
	
	public int updatePlaySeekValue(int dbID, long newPosition) {
		int rID = 0;
		
		if (openDB() && dbID > 0) {
			ContentValues mContentValues = new ContentValues();
			mContentValues.put(databaseHelper.PlayPosition, newPosition);
			
			String[] args = {dbID+""};
			// The result is the number of rows changed: 1 when the _id exists, otherwise 0.
			rID = mDb.update(databaseHelper.TABLE_NAME, mContentValues, "_id"+" = ?", args);
			LogUtil.Log(TAG,"updatePlaySeekValue "+args[0]+" ==>"+rID);
		}
		
		return rID;
	}

	/**
	 * Rows are read newest first (descending _id) into the caller's map, keyed by content ID. If
	 * two rows share a content ID, the later-read, older row replaces the earlier entry. The
	 * returned size also counts entries that were already in the map; for example, 3 existing keys
	 * plus 5 new rows returns 8.
	 */
	public int getAllPlaySeekerItems(HashMap<String,PlaySeekerItem> list){
		if(list == null){
			return 0;
		}
		
		if(openDB()){
		   Cursor mCursor = mDb.query(databaseHelper.TABLE_NAME, databaseHelper.TABLE_COLUMNS,null, null, null, null, databaseHelper.ID + " desc");
			if(mCursor.getCount() > 0){
				if(mCursor.moveToFirst()){
					int readCount = 0;
					while(!mCursor.isAfterLast()){
						PlaySeekerItem mItem = new PlaySeekerItem();
						// Columns are read by fixed index, so TABLE_COLUMNS order in the query
						// must match the *_COLUMN_INDEX constants.
						mItem.setDbID(mCursor.getInt(databaseHelper.ID_COLUMN_INDEX));
						String contentId = mCursor.getString(databaseHelper.CID_COLUMN_INDEX);
						mItem.setContentID(contentId);
						mItem.setAlbumID(mCursor.getString(databaseHelper.AID_COLUMN_INDEX));
						mItem.setPlayURI(mCursor.getString(databaseHelper.PlayURI_COLUMN_INDEX));
						mItem.setPlayPosition(mCursor.getLong(databaseHelper.PlayPos_COLUMN_INDEX));
						mItem.setPlayDuration(mCursor.getLong(databaseHelper.PlayDur_COLUMN_INDEX));
						mItem.setExTAG(mCursor.getString(databaseHelper.ExTAG_COLUMN_INDEX));
						list.put(contentId, mItem);
						
						LogUtil.Log(TAG, "====getAllPlaySeekerItems()==>" + contentId + "==>Pos=>" + mItem.getPlayPosition());
						mCursor.moveToNext();
						// read at most 100 items
						if (++readCount >= 100)
							break;
					}
				}
			}
			mCursor.close();
		}
		return list.size();
	}
	
	/**
	 * Returns true when a connection is already open or has just been opened; it returns false
	 * only when there is no open helper.
	 */
	private boolean openDB(){
		boolean rID = true;
		if (mDb != null && mDb.isOpen()) {
			LogUtil.Log(TAG, "====>>openDB()");
		} else {
			if (mDbHelper != null) {
				mDb = null;
				mDb = mDbHelper.getWritableDatabase();
				LogUtil.Log(TAG, "====>>openDB()===>>>firstCreate");
			} else {
				rID = false;
			}
		}
		
		return rID;
	}
	
	private void closeDB(){
		if (mDb != null) {
			LogUtil.Log(TAG, "====>>closeDB()");
			mDb.close();
			mDb = null;
		}
		
		if(mDbHelper != null) {
			mDbHelper.close();
			mDbHelper = null;
		}
	}
	
	/**
	 * A rise in VERSION makes onUpgrade drop and recreate the table, which discards every saved
	 * position.
	 */
	private static final class databaseHelper extends SQLiteOpenHelper {
		private static final String DATABASE_NAME = "beltevel_playseeker.db";
		private static final int VERSION = 1;
		
		public static final String ID = "_id";
		public static final String ContentID = "contentId";
		public static final String AlbumID = "albumId";
		public static final String PlayURI = "playUrl";
		public static final String PlayPosition = "playPosition";
		public static final String PlayDuration = "playDuration";
		public static final String extendTAG = "extendTag";
		/**
		 * These indices are positions in TABLE_COLUMNS and must stay in step with it.
		 */
		public static final int ID_COLUMN_INDEX = 0;
		public static final int CID_COLUMN_INDEX = 1;
		public static final int AID_COLUMN_INDEX = 2;
		public static final int PlayURI_COLUMN_INDEX = 3;
		public static final int PlayPos_COLUMN_INDEX = 4;
		public static final int PlayDur_COLUMN_INDEX = 5;
		public static final int ExTAG_COLUMN_INDEX = 6;
		
		public static final String TABLE_NAME="podcastPlayPosition";
		public static final String[] TABLE_COLUMNS = {ID,ContentID,AlbumID,PlayURI,PlayPosition,PlayDuration,extendTAG};

		/**
		 * contentId and playUrl are NOT NULL, so inserting an item with a null in either makes
		 * insert return -1.
		 */
		private static final String SQL_CREATETABLE = "CREATE TABLE " +
				TABLE_NAME+"("+
				ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+
				ContentID+" TEXT NOT NULL, "+
				AlbumID+" TEXT , "+
				PlayURI +" TEXT NOT NULL, "+
				PlayPosition+" LONG NOT NULL DEFAULT 0, "+
				PlayDuration+" LONG NOT NULL DEFAULT 0, "+
				extendTAG+" TEXT )";
		
		private static final String SQL_DELTABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

		private databaseHelper(Context context,String name,SQLiteDatabase.CursorFactory factory,int version){
			super(context, name, factory, version);
		}
		
		private databaseHelper(Context context,String name){
			this(context,name,null,VERSION);
		}
		
		/**
		 * Uses the fixed database name and VERSION with no cursor factory.
		 */
		public databaseHelper(Context context){
			this(context,DATABASE_NAME);
		}
		
		@Override
		public void onCreate(SQLiteDatabase db) {
			LogUtil.Log(TAG, "databaseHelper==>onCreate()");
			db.execSQL(SQL_CREATETABLE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			LogUtil.Log(TAG, "databaseHelper==>onUpgrade()");
			db.execSQL(SQL_DELTABLE);
			onCreate(db);
		}
	}
}
