/*
 * Adapts AppURLUtil.decodeUrl to the IUrlTranslator interface, passing context, uri and authLevel
 * straight through and returning its result.
 */
package com.beltevel.frameworks.utility;

import android.content.Context;

import com.beltevel.frameworks.cache.IUrlTranslator;

public class UrlTranslator implements IUrlTranslator {

	public UrlTranslator() {
	}

	@Override
	public String decodeUrl(Context context, String uri, int authLevel) {
		return AppURLUtil.decodeUrl(context, uri, authLevel);
	}

}
