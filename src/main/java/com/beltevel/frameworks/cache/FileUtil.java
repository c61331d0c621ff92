package com.beltevel.frameworks.cache;

import android.content.Context;

import com.beltevel.frameworks.utility.EncodeUtils;

import java.io.File;

public class FileUtil {

	/**
	 * The file a download of uri is stored in: one per URI, under the app's cache directory in a
	 * folder for the resource type. A later download of the same URI overwrites it.
	 */
	public static File createCacheFile(Context context, ResType type, String uri) {
		File dir = new File(context.getCacheDir(), type.name());
		dir.mkdirs();
		return new File(dir, EncodeUtils.getMD5Str(uri));
	}
}
