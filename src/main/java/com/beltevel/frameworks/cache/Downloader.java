/*
 * Fetches a URL over HTTP into a cache file and returns that file, or null. downloadFile checks
 * connectivity first, then simpleDownload sends a GET, or a POST when the task carries post
 * values, passing the task's last-modified time. The status code and any new Last-Modified value
 * are written back into the LoadingInfo for the caller to read.
 */
package com.beltevel.frameworks.cache;

import android.content.Context;

import com.beltevel.frameworks.utility.HttpClient;
import com.beltevel.frameworks.utility.LogUtil;
import com.beltevel.frameworks.utility.NetworkUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;

public class Downloader {
    private static final String TAG = "Downloader";

    static File downloadFile(Context context, String uri, LoadingInfo taskInfo) {
        // Returns null without touching the network when NetworkUtil reports no connection.
        if (NetworkUtil.isNetworkAvailable(context)) {
            return simpleDownload(context, uri, taskInfo);
        }
        return null;
    }

    private static File simpleDownload(Context context, String uri, LoadingInfo taskInfo) {
        if (taskInfo == null) {
            return null;
        }
        InputStream is = null;
        FileOutputStream os = null;
        HttpResponse response = null;

        try {
            // An exception from the request is only logged. response stays null, so the method
            // returns null and mResultCode keeps its earlier value.
            if (taskInfo.mPostValues == null) {
                response = HttpClient.get(uri, taskInfo.mLastModifyTime);
            } else {
                response = HttpClient.post(uri, taskInfo.mPostValues, taskInfo.mLastModifyTime);
            }
        } catch (Exception e) {
            LogUtil.Log(TAG, "Failed download file from URL=" + uri);
            LogUtil.Log(TAG, e.getMessage());
        }

        if (response != null) {

            taskInfo.mResultCode = response.getStatusLine().getStatusCode();
            // On 304 no body is read, and the previously cached path in mFilePath is returned as
            // the result.
            if (taskInfo.mResultCode == HttpStatus.SC_NOT_MODIFIED) {
                return new File(taskInfo.mFilePath);
            } else if (taskInfo.mResultCode == HttpStatus.SC_OK) {
                // An absent header clears the stored value to an empty string.
                String lastModify = "";
                Header hd = response.getFirstHeader("Last-Modified");
                if (hd != null) {
                    lastModify = hd.getValue();
                }
                taskInfo.mLastModifyTime = lastModify;
                try {
                    is = response.getEntity().getContent();
                    File out = FileUtil.createCacheFile(context, taskInfo.mType, uri);
                    os = new FileOutputStream(out);
                    // Copies in 10240-byte chunks until read returns -1 at the end of the stream.
                    byte[] buffer = new byte[10240];
                    int count = is.read(buffer);
                    while (count > 0) {
                        os.write(buffer, 0, count);
                        count = is.read(buffer);
                    }
                    os.flush();
                    os.close();
                    is.close();
                    return out;
                } catch (Exception e) {
                    // On a failed copy both streams are closed, close errors are ignored, and the
                    // method returns null.
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (Exception e1) {
                    }
                    try {
                        if (os != null) {
                            os.close();
                        }
                    } catch (Exception e2) {
                    }
                }
            } else if (response.getEntity() != null) {
                // Other statuses give no file; consuming the entity releases the underlying
                // connection.
                try {
                    response.getEntity().consumeContent();
                } catch (Exception e) {
                }
            }
        }
        return null;
    }

}
