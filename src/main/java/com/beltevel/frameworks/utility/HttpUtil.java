package com.beltevel.frameworks.utility;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpUtil {

	/**
	 * Blocking GET. Returns the body for status 200, null for any other status or an error.
	 */
	public static String queryStringForGet(String url) {
		try {
			HttpResponse response = HttpClient.get(url, null);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				return EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
			}
			EntityUtils.consume(response.getEntity());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
