package com.beltevel.frameworks.utility;

import android.os.AsyncTask;

/**
 * One-shot GET of a reply whose answer is the text of one element.
 */
public class XmlHttpClient {

	/**
	 * Receives the element's text on the UI thread, or null when the request failed.
	 */
	public interface AsyncHttpGetListener {
		public void onGetResult(String szResult);
	}

	/**
	 * Blocking; returns the handler's element text, or null on failure.
	 */
	public static String getXmlData(String szUrl, SingleResultXmlHandler handler) {
		return GetXmlUtil.getXmlData(szUrl, handler);
	}

	/**
	 * Fetches szUrl in the background and hands the text of the element szTag to listener.
	 */
	public static void asyncGetXmlData(String szUrl, final String szTag, final AsyncHttpGetListener listener) {
		new AsyncTask<String, Void, String>() {
			@Override
			protected String doInBackground(String... params) {
				return getXmlData(params[0], new SingleResultXmlHandler(szTag));
			}

			@Override
			protected void onPostExecute(String result) {
				listener.onGetResult(result);
			}
		}.execute(szUrl);
	}
}
