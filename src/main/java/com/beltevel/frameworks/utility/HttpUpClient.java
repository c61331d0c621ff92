/*
 * Sends URL-encoded UTF-8 POST forms and returns the response body when the status is 200, or null
 * for any other status or any exception. postParams sends a list of pairs with 5-second connect
 * and read timeouts. post2 sends a single PlayTimeXML field with the client's default settings.
 * The two AsyncPost overloads run these on an AsyncTask and hand the result, null included, to the
 * listener in onPostExecute. Each call builds its own client and shuts its connection manager down
 * before returning.
 */
package com.beltevel.frameworks.utility;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * 
 * uploads data to server
 */
public class HttpUpClient {

	/**
	 * post网络交互数据，交易后需重新处理
	 */
	public interface AsyncHttpPostListener {
		/**
		 * Receives the body or null; no status code or exception is passed, so a failure and a
		 * non-200 reply look the same here.
		 */
		public void onGetResult(String szResult);
	}

	public static void AsyncPost(String szUrl, List<NameValuePair> params,
			AsyncHttpPostListener listener) {

		LogUtil.Log("AsyncPost", "Stat url==>" + szUrl);
		HttpPostAsyncTask loader = new HttpPostAsyncTask(params, listener);
		loader.execute(new String[] { szUrl });
	}

	public static String postParams(String actionUrl, List<NameValuePair> params) {
		HttpPost httpRequest = new HttpPost(actionUrl);
		DefaultHttpClient defHttpClient = null;
		try {
			HttpParams httpParameters = new BasicHttpParams();
			httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));

			int timeoutConnection = 5000;
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			// Set the default socket timeout (SO_TIMEOUT)
			// in milliseconds which is the timeout for waiting for data.
			int timeoutSocket = 5000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

			defHttpClient = new DefaultHttpClient(
					httpParameters);
			HttpResponse httpResponse = defHttpClient.execute(httpRequest);

			// The body is read here, before the finally block shuts the connection manager down.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				return EntityUtils.toString(httpResponse.getEntity());
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (defHttpClient != null) {
				defHttpClient.getConnectionManager().shutdown();
			}
		}
		return null;
	}

	/**
	 * post发送异步处理，交易后需重新处理
	 * 
	 * @param szUrl
	 * @param params
	 * @param listener
	 */
	public static void AsyncPost(String szUrl, Map<String, String> params,
			AsyncHttpPostListener listener) {
		// Only the map's PlayTimeXML entry is posted; other keys are ignored, and a missing key
		// passes null to post2.
		HttpPostAsyncLoader loader = new HttpPostAsyncLoader(params, listener);
		loader.execute(new String[] { szUrl });
	}

	public static String post2(String actionUrl, String parStr) {
		// The log shows the field as a query string, though the field is sent in the request body.
		LogUtil.Log("HttpUpClient", actionUrl + "&PlayTimeXML=" + parStr);
		String result = null;
		// No timeouts are set on this client, unlike in postParams.
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpPost httpRequest = new HttpPost(actionUrl);
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("PlayTimeXML", parStr));
		try {
			// 设置字符集
			httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			// 获得响应信息

			HttpResponse httpResponse = httpClient
					.execute(httpRequest);

			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// 获得响应信息
				result = EntityUtils.toString(httpResponse.getEntity());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return result;
	}

	// 异步获取post结果
	public static class HttpPostAsyncLoader extends
			AsyncTask<String, String, String> {
		private Map<String, String> postMap = null;
		private AsyncHttpPostListener listener = null;

		public HttpPostAsyncLoader(Map<String, String> params,
				AsyncHttpPostListener ilistener) {
			postMap = params;
			listener = ilistener;
		}

		@Override
		protected void onPostExecute(String result) {
			// With no listener, the result is dropped.
			if (listener != null) {
				LogUtil.Log("iRuntime", "HttpGetAsyncLoader run end");
				listener.onGetResult(result);
			}
			super.onPostExecute(result);
		}

		@Override
		protected String doInBackground(String... params) {
			// params[0] is the URL given to execute; only the PlayTimeXML value is read from the
			// map.
			return HttpUpClient.post2(params[0], postMap.get("PlayTimeXML"));
		}
	}

	public static class HttpPostAsyncTask extends
			AsyncTask<String, String, String> {
		private List<NameValuePair> postParams = null;
		private AsyncHttpPostListener listener = null;

		public HttpPostAsyncTask(List<NameValuePair> params,
				AsyncHttpPostListener ilistener) {
			postParams = params;
			listener = ilistener;
		}

		@Override
		protected void onPostExecute(String result) {
			if (listener != null) {
				LogUtil.Log("iRuntime", "HttpPostAsyncTask ====>>>>>>>>> end");
				listener.onGetResult(result);
			}
			super.onPostExecute(result);
		}

		@Override
		protected String doInBackground(String... params) {
			// params[0] is the URL given to execute; the pairs come from the constructor.
			return HttpUpClient.postParams(params[0], postParams);
		}
	}
}
