/*
 * Remembers how far each podcast item has been played. Entries are keyed by content ID in an
 * in-memory map that mirrors the rows of the PlayerSeekerDB_Helper table. One instance is shared
 * through getInstance, and LoadItemsFromDB fills the map from the database; after that, lookups
 * are served from memory. Add, update and delete write the database first and change the map only
 * when the write reports success. releasePlaySeeker clears the map, releases the database helper
 * and drops the instance, so the next getInstance builds a new, empty one.
 */
package com.beltevel.radio.podcastplayer;

import android.content.Context;

import com.beltevel.frameworks.core.Doc_BelteVel;
import com.beltevel.frameworks.utility.LogUtil;
import com.beltevel.frameworks.utility.StringUtil;
import com.beltevel.radio.data.PlaySeekerItem;
import com.beltevel.radio.download.Doc_Download;

import java.util.HashMap;

public class Doc_PlaySeeker extends Doc_BelteVel{
	private static final String TAG = "Doc_PlaySeeker";
	private static final int MAX_ITEMCOUNT = 100;
	
	private Context context = null;
	private PlayerSeekerDB_Helper dbHelper = null;
	private HashMap<String,PlaySeekerItem> playSeekerList = null;
	
	private static Doc_PlaySeeker mInstance = null;
	
	/**
	 * The context of the first caller is the one the instance keeps.
	 */
	public static Doc_PlaySeeker getInstance(Context mContext){
		if(mInstance == null) {
			mInstance = new Doc_PlaySeeker(mContext);
		}
		return mInstance;
	}
	
	public static void releasePlaySeeker() {
		if(mInstance != null) {
			mInstance.close();
			mInstance = null;
		}
		
		LogUtil.Log(TAG, "==>releasePlaySeeker()");
	}
	
	public void LoadItemsFromDB(){
		int Count = dbHelper.getAllPlaySeekerItems(playSeekerList);
		LogUtil.Log(TAG, "===>LoadItemsFromDB()==>" + Count);
	}

	/**
	 * When cID is already tracked, only its position is updated: aID, playURI and Duration are
	 * ignored, and the result is 1 on success or 0. Otherwise a row is inserted and the new row id
	 * is returned. For example, an insert that lands as row 7 returns 7 and adds the item to the
	 * map; a failed insert returns 0 and leaves the map unchanged.
	 */
	public int addPlaySeekerItem(String cID, String aID, String playURI, long Position, long Duration) {
		int rID = 0;
		PlaySeekerItem item = getPlaySeekerItem(cID);
		if(item != null) {
			LogUtil.Log(TAG, "addPlaySeekerItem()==>update position:" + Position);
			rID = setPlaySeekerValue(cID, Position);
			return rID;
		}
		
		item = new PlaySeekerItem(cID, aID, playURI, Position, Duration);
		rID = dbHelper.addPlaySeekerItem(item);
		if(rID > 0) {
			playSeekerList.put(cID, item);
			LogUtil.Log(TAG, "addPlaySeekerItem()==>" + "1");
		}
		else {
			LogUtil.Log(TAG, "addPlaySeekerItem()==>" + rID);
			rID = 0;
		}
		
		return rID;
	}
	
	public int delPlaySeekerItem(String cID) {
		PlaySeekerItem item = getPlaySeekerItem(cID);
		if(item == null) {
			return 0;
		}
		// The item's read flag is set to "2" in the download document before the row is deleted,
		// and this happens even if the delete then fails.
		Doc_Download.getInstance(context).updatePodcastReadFlag(item.getContentID(), "2");
		
		int rID = dbHelper.delPlaySeekerItem(item);
		if(rID > 0) {
			playSeekerList.remove(cID);
			LogUtil.Log(TAG, "delPlaySeekerItem()==>" + "1");
			return 1;
		}
		
		return 0;
	}
	
	/**
	 * An empty cID returns null without a lookup. Only the map is read, so rows stored in the
	 * database are not found until LoadItemsFromDB has run.
	 */
	public PlaySeekerItem getPlaySeekerItem(String cID) {
		if(StringUtil.isEmpty(cID)) {
			return null;
		}
		
		return playSeekerList.get(cID);
	}
	
	public  long getPlaySeekerValue(String cID) {
		PlaySeekerItem item = getPlaySeekerItem(cID);
		return item != null ? item.getPlayPosition() : 0;
	}
	
	/**
	 * The row is found by the database id stored in the item. The in-memory position changes only
	 * when the row update succeeds; the result is 1 or 0.
	 */
	public int setPlaySeekerValue(String cID, long newPostion) {
		int rID = 0;
		PlaySeekerItem item = getPlaySeekerItem(cID);
		if(item != null) {
			rID = dbHelper.updatePlaySeekValue(item.getDbID(), newPostion);
			if(rID > 0) {
				item.setPlayPosition(newPostion);
				rID = 1;
			}
		}
		
		return rID;
	}
	
	/**
	 * The map is cleared before the helper is released; releasing the helper closes both the
	 * connection and the open helper.
	 */
	private void close() {
		if(playSeekerList != null) {
			playSeekerList.clear();
			playSeekerList = null;
		}
		
		if(dbHelper != null) {
			PlayerSeekerDB_Helper.releaseInstance();
			dbHelper = null;
		}
	}
	
	public Doc_PlaySeeker(Context context){
		super(context);
		this.context = context;
		this.dbHelper = PlayerSeekerDB_Helper.getInstance(context);
		playSeekerList = new HashMap<String, PlaySeekerItem>();
	}

}
