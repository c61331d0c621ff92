/*
 * A background task that requests garbage collection twice, then drains the reference queue given
 * to its constructor, logging the url of each DrawableRef it takes out.
 */
package com.beltevel.frameworks.utility;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import java.lang.ref.ReferenceQueue;

public class IconCacheAsy extends AsyncTask<Boolean, Void, Void> {

	private ReferenceQueue<Drawable> rqDrawable;

	@Override
	protected Void doInBackground(Boolean... params) {
		System.gc();
		System.gc();
		cleanCache();
		LogUtil.Log("IconCache", "cleanCache2<========");
		return null;
	}

	public IconCacheAsy(ReferenceQueue<Drawable> rqDrawable) {
		super();
		this.rqDrawable = rqDrawable;
	}

	public void cleanCache() {
		DrawableRef entry;
		// poll returns null once nothing is enqueued, which ends the loop without blocking.
		while ((entry = (DrawableRef) rqDrawable.poll()) != null) {
			try {
				LogUtil.Log("IconCache", "cleanCache<========");
				LogUtil.Log("IconCache", "remove url==>" + entry.url);
				rqDrawable.remove(entry._key);
			} catch (IllegalArgumentException e) {
				continue;
			} catch (InterruptedException e) {
				continue;
			}
		}
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
	}

}
