/*
 * A serializable base that holds an expiry value, set either directly as a long or parsed from
 * text through NumberUtil.toLong.
 */
package com.beltevel.frameworks.xmldata;

import com.beltevel.frameworks.utility.NumberUtil;

import java.io.Serializable;

public class XMLData implements Serializable {

	public static final String LABEL_COUNT = "count";
	public static final String ROOT_LABEL_HASHMAP = "HashMap";

	private static final long serialVersionUID = 1925269811323809018L;
	public final long mExpires;

	public XMLData(final long expires) {
		mExpires = expires;
	}

	/**
	 * Package-private, so only classes in this package can build data from the raw expires text.
	 */
	XMLData(final String expires) {
		mExpires = NumberUtil.toLong(expires);
	}

}
