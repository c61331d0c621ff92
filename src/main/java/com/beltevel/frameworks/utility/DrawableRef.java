/*
 * Soft reference to a Drawable that also carries a key and a url, so a reference polled from q
 * after clearing still tells what it stood for.
 */
package com.beltevel.frameworks.utility;

import android.graphics.drawable.Drawable;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;

public class DrawableRef extends SoftReference<Drawable> {
	public long _key;
	public String url;

	public DrawableRef(long key, String url, Drawable drawable, ReferenceQueue<Drawable> q) {
		super(drawable, q);
		this._key = key;
		this.url = url;
	}
}
