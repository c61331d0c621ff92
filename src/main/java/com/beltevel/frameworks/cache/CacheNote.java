/*
 * Holds one registration, made of the LoadingInfo, notify id, handler and whether to post through
 * a Looper, plus the result or error filled in before the callback. Equality and hashing use only
 * those four fixed fields, so CacheManager's note sets treat matching registrations as one.
 */
package com.beltevel.frameworks.cache;

import com.beltevel.frameworks.xmldata.XMLError;

import org.apache.http.util.LangUtils;

/**
 * CacheNote
 * 对OnCacheHandler的封装
 */
public final class CacheNote {
	final int mNotifyID;
	final LoadingInfo mInfo;
	/**
	 * Written just before the callback; it is not part of equals or hashCode, so setting it keeps
	 * the note's place in a HashSet.
	 */
	Object mResult;
	XMLError mError;
	final OnCacheHandler mCacheHandler;
	final boolean mInUIThread;

	CacheNote(LoadingInfo info, int id, OnCacheHandler handler, boolean inUIThread) {
		mInfo = info;
		mNotifyID = id;
		mCacheHandler = handler;
		mInUIThread = inUIThread;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		try {
			// A null argument or one of another type makes the cast or the field access throw, and
			// the catch below turns that into false.
			CacheNote note = (CacheNote) other;
			if(!LangUtils.equals(this.mInfo, note.mInfo)){
				return false;
			}
			if(this.mNotifyID != note.mNotifyID ){
				return false;
			}
			if(this.mInUIThread != note.mInUIThread){
				return false;
			}
			if(!LangUtils.equals(this.mCacheHandler, note.mCacheHandler)){
				return false;
			}
			return true;
		} catch (Exception ex) {
			return false;
		}
	}

	@Override
	public int hashCode() {
		// Combines the same four fields that equals compares, so equal notes hash alike.
		int hash = LangUtils.hashCode(LangUtils.HASH_SEED, mInfo);
		hash = LangUtils.hashCode(hash, mNotifyID);
		hash = LangUtils.hashCode(hash, mInUIThread);
		return LangUtils.hashCode(hash, mCacheHandler);
	}
	
	
}
