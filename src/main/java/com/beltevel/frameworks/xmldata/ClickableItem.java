/*
 * An immutable, serializable value that describes one clickable action: an action string, a URL
 * passed through StringUtil.strip, and an authorization level clamped to 0..3. Equality and
 * hashing both use all three fields, so equal items can serve as interchangeable map keys.
 */
package com.beltevel.frameworks.xmldata;

import com.beltevel.frameworks.consts.BelteVelConstants;
import com.beltevel.frameworks.utility.StringUtil;

import java.io.Serializable;
import java.util.HashMap;

import org.apache.http.util.LangUtils;

public class ClickableItem implements Serializable, BelteVelConstants {

	private static final long serialVersionUID = 6356720236607931964L;

	public static final String KEY_ACTIONITEM = "com.beltevel.radio.ClickableItem";

	static final String ATTR_ACTION = "action";
	static final String ATTR_URI = "uri";
	static final String ATTR_AUTHLEVEL = "authLevel";

	public final String mAction;
	public final String mUrl;
	public final int mAuthLevel;

	private static final HashMap<String, XMLType> sTypeMap = new HashMap<String, XMLType>();

	public ClickableItem(final String action, final String url,
			final int authLevel) {
		mAction = action;
		mUrl = StringUtil.strip(url);
		// Clamps the level into 0..3; for example, 5 becomes 3, -2 becomes 0, and 2 stays 2.
		mAuthLevel = Math.max(Math.min(authLevel, 3), 0);
	}

	public boolean equals(Object object) {
		if (object == null) {
			return false;
		} else if (this == object) {
			return true;
		} else {
			try {
				// An argument that is not a ClickableItem fails this cast, and the catch below
				// reports it as unequal.
				ClickableItem other = (ClickableItem) object;
				return mAction.equals(other.mAction)
						&& mUrl.equals(other.mUrl)
						&& mAuthLevel == other.mAuthLevel;
			} catch (ClassCastException e) {
				return false;
			}
		}
	}

	public int hashCode() {
		// Combines the same three fields as equals, in the same order, so equal items always get
		// equal hashes.
		int hash = LangUtils.HASH_SEED;
		hash = LangUtils.hashCode(hash, mAction);
		hash = LangUtils.hashCode(hash, mUrl);
		hash = LangUtils.hashCode(hash, mAuthLevel);
		return hash;
	}

	public XMLType getXMLType() {
		// Looks up the type by action string and returns null when the static map holds no entry
		// for that action.
		return sTypeMap.get(mAction);
	}
}
