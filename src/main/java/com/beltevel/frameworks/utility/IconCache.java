/*
 * Caches downloaded image Drawables in a static map keyed by URL, with sIcons keeping those URLs
 * in recency order, most recent first. getBigImage and getSizeImage return a cached Drawable or,
 * on a miss, return null and start a background load through CacheManager. sObservers groups every
 * observer waiting on one URL, so repeated requests for a URL already loading share a single
 * registration. mHandler receives the result, stores it through put before calling each observer's
 * dataLoaded, then clears that URL's observers. sIconBIgMap and sIcons change together only while
 * holding the sIconBIgMap lock.
 */
package com.beltevel.frameworks.utility;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.beltevel.frameworks.cache.CacheManager;
import com.beltevel.frameworks.cache.LoadingInfo;
import com.beltevel.frameworks.cache.OnCacheHandler;
import com.beltevel.frameworks.cache.ResType;
import com.beltevel.frameworks.xmldata.XMLError;

import java.lang.ref.ReferenceQueue;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;

public class IconCache {

	/** 图片Drawable缓存时间 1000*60*60 = 1小时 */
	public static final int ICONCACHETIME = 1000 * 60 * 60;

	/**
	 * Ten hours, passed as the cache time for large and resized images; the one-hour constant
	 * above goes with the other loader.
	 */
	public static final int ICONBIGCACHETIME = 1000 * 60 * 60 * 10;

	/**
	 * Handed to every DrawableRef built in onCacheFetched; IconCacheAsy drains a queue of this
	 * type.
	 */
	private static final ReferenceQueue<Drawable> rqDrawable = new ReferenceQueue<Drawable>();

	/** 大图控制 50个 */
	private static final int MAX_SIZE = 50;
	/** 恢复数量 10个 */
	private static final int NORMAL_SIZE = 10;

	/** 大图缓存 */
	private static final HashMap<String, DrawableRef> sIconBIgMap = new HashMap<String, DrawableRef>();

	/** 用于排序 */
	private static final LinkedList<String> sIcons = new LinkedList<String>();

	public interface LoadDataObserver {
		/**
		 * 数据加载完成
		 * 
		 * @param iconUrl
		 *            资源URL
		 * @param succ
		 *            是否成功
		 */
		public void dataLoaded(String iconUrl, boolean succ);
	}



	/**
	 * 根据URL返回图标Drawable
	 * 
	 * @param url
	 * @return
	 */
	private static Drawable get(String url) {

		Drawable result = null;

		synchronized (sIconBIgMap) {

			// A missing entry and an entry whose get() returns null both count as a miss; all
			// three lookups run under the lock, so they see the same entry.
			result = (sIconBIgMap.get(url) == null || sIconBIgMap.get(url)
					.get() == null) ? null : sIconBIgMap.get(url).get();

			// A hit moves the URL to the head of sIcons; index 0 is already the head, so nothing
			// changes there.
			if (result != null) {
				int index = sIcons.indexOf(url);
				if (index == -1) {
					sIcons.add(0, url);
				} else if (index > 0) {
					sIcons.remove(index);
					sIcons.add(0, url);
				}
			}
		}

		return result;
	}

	/**
	 * A key is present only while a load for that URL is in flight; its set collects every
	 * observer to call back when it ends.
	 */
	private static final ConcurrentHashMap<String, HashSet<LoadDataObserver>> sObservers = new ConcurrentHashMap<String, HashSet<LoadDataObserver>>();

	/**
	 * 加载数据
	 * 
	 * @param context
	 * @param iconUrl
	 * @param ldObserver
	 */
	private static final void loadInBackground(Context context, String iconUrl,
			LoadDataObserver ldObserver) {
		// Only the first request for a URL registers with CacheManager, using 400 and the one-hour
		// time; later ones just join the set. The observer is added even when null.
		HashSet<LoadDataObserver> loadDataObservers = sObservers.get(iconUrl);
		if (loadDataObservers == null) {
			loadDataObservers = new HashSet<IconCache.LoadDataObserver>();
			sObservers.put(iconUrl, loadDataObservers);
			loadDataObservers.add(ldObserver);
			LoadingInfo loadInfo = new LoadingInfo(ResType.image, iconUrl,
					400, null, ICONCACHETIME, false);
			CacheManager.getInstance(context).register(0,
					loadInfo, mHandler);
		} else {
			loadDataObservers.add(ldObserver);
		}

	}

	/**
	 * 返回伸缩图片
	 * @param context
	 * @param iconUrl 资源URL
	 * @param ldObserver 回调类
	 * @param width 新宽度
	 * @param height 新高度
	 * 
	 */
	public static Drawable getSizeImage(Context context, String iconUrl,
			LoadDataObserver ldObserver,int width,int height) {
		Drawable result = null;

		// Any URL containing "http" passes, which covers "https" as well; anything else is only
		// logged and null is returned.
		if (iconUrl != null && (iconUrl.contains("http") || iconUrl.contains("https"))) {
			result = get(iconUrl);
			// Null is returned while the load runs; the caller learns of the result through
			// dataLoaded and can then ask again.
			if (result == null && iconUrl != null) {

				loadInBackgroundImage(context, iconUrl, ldObserver, width, height);
			}
		} else {
			LogUtil.Log("IconCache", "BigImage url 非法" + " ==>" + iconUrl);
		}
		return result;
	}
	
	/**
	 * 返回大图Drawable
	 * 
	 * @param context
	 * @param iconUrl
	 * @param ldObserver
	 * @return
	 */
	public static Drawable getBigImage(Context context, String iconUrl,
			LoadDataObserver ldObserver) {
		Drawable result = null;

		if (iconUrl != null && (iconUrl.contains("http") || iconUrl.contains("https"))) {
			result = get(iconUrl);
			if (result == null && iconUrl != null) {

				// Width and height 0 are passed for the full-size image; getSizeImage passes the
				// caller's size.
				loadInBackgroundImage(context, iconUrl, ldObserver, 0, 0);
			}
		} else {
			LogUtil.Log("IconCache", "BigImage url 非法" + " ==>" + iconUrl);
		}
		return result;
	}

	/**
	 * 大图加载后台
	 * 
	 * @param context
	 * @param iconUrl
	 * @param ldObserver
	 */
	private static final void loadInBackgroundImage(Context context,
			String iconUrl, LoadDataObserver ldObserver,int width,int height) {
		HashSet<LoadDataObserver> loadDataObservers = sObservers.get(iconUrl);
		// The first request registers with 401, the ten-hour time and the requested size; a null
		// observer is never stored, so a call can start a load without waiting for a callback.
		if (loadDataObservers == null) {
			loadDataObservers = new HashSet<IconCache.LoadDataObserver>();
			sObservers.put(iconUrl, loadDataObservers);
			if (ldObserver != null) {
				loadDataObservers.add(ldObserver);
			}
			LoadingInfo loadInfo = new LoadingInfo(ResType.image, iconUrl,
					401, null, ICONBIGCACHETIME, false);
			loadInfo.imgWidth = width;
			loadInfo.imgHeight = height;

			CacheManager.getInstance(context).register(0,
					loadInfo, mHandler);
		} else if (ldObserver != null) {
			loadDataObservers.add(ldObserver);
		}
	}


	private static final OnCacheHandler mHandler = new OnCacheHandler() {

		@Override
		public void onCacheFetched(int notifyID, LoadingInfo loadingInfo,
				Object obj) {
			// put runs before the callbacks so an observer calling getBigImage inside dataLoaded
			// already finds the Drawable. Any exception is caught and printed.
			try {
				IconCache.put(
						loadingInfo.mUri,
						new DrawableRef(System.currentTimeMillis(),
								loadingInfo.mUri, (Drawable) obj, rqDrawable));

				HashSet<LoadDataObserver> loadDataObservers = sObservers
						.get(loadingInfo.mUri);

				Iterator<LoadDataObserver> iter = loadDataObservers.iterator();

				while (iter.hasNext()) {
					LoadDataObserver ldObserver = iter.next();
					ldObserver.dataLoaded(loadingInfo.mUri,
							true);
				}
				// Removing the set afterwards lets the next request for this URL start a fresh
				// load.
				sObservers.remove(loadingInfo.mUri);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onCacheFailed(int notifyID, LoadingInfo loadingInfo,
				XMLError err) {
			try {
				// On failure nothing is cached; every waiting observer is told false and the set
				// is dropped.
				HashSet<LoadDataObserver> loadDataObservers = sObservers
						.get(loadingInfo.mUri);

				Iterator<LoadDataObserver> iter = loadDataObservers.iterator();

				while (iter.hasNext()) {
					LoadDataObserver ldObserver = iter.next();
					ldObserver.dataLoaded(loadingInfo.mUri, false);
				}
				sObservers.remove(loadingInfo.mUri);
			} catch (Exception e) {
			}

		}

	};

	/**
	 * 放入缓存
	 * 
	 * @param url
	 * @param ref
	 */
	public static void put(String url, DrawableRef ref) {

		// A null URL or ref is ignored.
		if (url == null || ref == null) {
			return;
		}

		synchronized (sIconBIgMap) {
			// A new ref is stored only when no live entry exists; if one does, the given ref is
			// discarded and the URL just moves to the head.
			if (sIconBIgMap.get(url) == null || sIconBIgMap.get(url).get() == null) {
				sIconBIgMap.put(url, ref);
				sIcons.remove(url);
				sIcons.add(0, url);
				// Trimming starts above 50 entries and evicts from the tail down to 10: adding the
				// 51st URL removes the 41 least recently used.
				if (sIcons.size() > MAX_SIZE) {
					try {
						while (sIcons.size() > NORMAL_SIZE) {
							sIconBIgMap.remove(sIcons.remove(sIcons.size() - 1));
						}
					} catch (Exception e) {
					}

				}
			} else {
				int index = sIcons.indexOf(url);
				if (index == -1) {
					sIcons.add(0, url);
				} else if (index > 0) {
					sIcons.remove(index);
					sIcons.add(0, url);
				}
			}
		}
	}

}
