/*
 * A callback pair through which a finished load reports either an object or an XMLError, together
 * with a result code.
 */
package com.beltevel.frameworks.cache;

import com.beltevel.frameworks.xmldata.XMLError;

public interface OnCacheHandler {
    public void onCacheFetched(int resultCode, LoadingInfo loadingInfo, Object object);
    public void onCacheFailed(int resultCode, LoadingInfo loadingInfo, XMLError xmlError);
}
