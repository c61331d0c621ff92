/*
 * get and post only build the request. execute, which both share, creates a new DefaultHttpClient
 * with its own parameters on every call, so no connection or cookie state carries over from one
 * request to the next.
 */
package com.beltevel.frameworks.utility;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

/**
 * Blocking GET/POST for the cache and the XML helpers. A non-empty lastModify is sent as
 * If-Modified-Since, so the server may answer 304. The caller reads and closes the entity.
 */
public class HttpClient {

	/**
	 * In milliseconds, used for both the connect timeout and the read timeout; a server that
	 * stalls makes the call throw after 5 s.
	 */
	private static final int TIMEOUT = 5000;

	public static HttpResponse get(String uri, String lastModify) throws Exception {
		return execute(new HttpGet(uri), lastModify);
	}

	public static HttpResponse post(String uri, List<NameValuePair> values, String lastModify) throws Exception {
		HttpPost request = new HttpPost(uri);
		// Fields are sent URL-encoded in UTF-8, so a value "a b" is sent as a+b.
		request.setEntity(new UrlEncodedFormEntity(values, HTTP.UTF_8));
		return execute(request, lastModify);
	}

	private static HttpResponse execute(HttpUriRequest request, String lastModify) throws Exception {
		// Text that is only white space counts as absent, so "  " sends no header.
		if (!StringUtil.isEmpty(lastModify)) {
			request.setHeader("If-Modified-Since", lastModify);
		}
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT);
		return new DefaultHttpClient(httpParameters).execute(request);
	}
}
