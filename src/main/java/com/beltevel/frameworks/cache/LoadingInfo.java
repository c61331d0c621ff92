/*
 * Describes one load request and carries its results back. The final fields fix the request, while
 * mLastModifyTime, mFilePath and mResultCode are written during the download so that later steps
 * can read them.
 */
package com.beltevel.frameworks.cache;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.util.LangUtils;

public class LoadingInfo {
    public final ResType mType;
    public final String mUri;
    public final int mAuthLevel;
    public final List<NameValuePair> mPostValues;
    public final long mExpires;
    public final boolean isFresh;
    /**
     * Starts empty; Downloader replaces it on each 200 reply with the response's Last-Modified
     * value, or with empty when that header is absent.
     */
    public String mLastModifyTime = "";
    public String mFilePath = null;
    public int mResultCode = 0;
    public Object mObject;
    public int imgWidth = 0;
    public int imgHeight = 0;

    public LoadingInfo(ResType type, String uri, int authLevel, List<NameValuePair> postValues, long expires, boolean isRefresh) {
        this.mType = type;
        this.mUri = uri;
        this.mAuthLevel = authLevel;
        this.mPostValues = postValues;
        this.mExpires = expires;
        this.isFresh = isRefresh;
    }

    @Override
    public int hashCode() {
        // Chains the inherited hash with type, URI, auth level, post values and expiry; isFresh
        // and the mutable fields are left out.
        int result = LangUtils.hashCode(super.hashCode(), mType);
        result = LangUtils.hashCode(result, mUri);
        result = LangUtils.hashCode(result, mAuthLevel);
        result = LangUtils.hashCode(result, mPostValues);
        return LangUtils.hashCode(result, Long.valueOf(mExpires));
    }

}
