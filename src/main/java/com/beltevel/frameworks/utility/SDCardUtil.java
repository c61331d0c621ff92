/*
 * A lazily created single instance that reports whether external storage is mounted and how many
 * bytes are free on it.
 */
package com.beltevel.frameworks.utility;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class SDCardUtil {
	
	private static SDCardUtil mSDCardUtil=null;

	public static SDCardUtil getInstance() {
		if (mSDCardUtil == null) {
			mSDCardUtil = new SDCardUtil();
		}
		return mSDCardUtil;
	}
	
	/**判断SD卡是否可以使用**/
	public boolean isAvailableForSDCard(){
		return Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED);
	}
	
	/**
	 * 获取SD卡剩余的容量
	 * @return  剩余字节数
	 */
	public long getAvailableBlocksForSDCard(){
		long availableBlocks = 0;
		if(isAvailableForSDCard()){
			File sdcardDir = Environment.getExternalStorageDirectory();
	        StatFs sf = new StatFs(sdcardDir.getPath());
	        long blockSize = sf.getBlockSize();
	        LogUtil.Log("SDCardUtil", blockSize + "<=blockSize");
	        // Free bytes equal the available block count times the block size, computed as a long:
	        // 1000 blocks of 4096 bytes give 4096000. The result is 0 when storage is not mounted.
	        availableBlocks = sf.getAvailableBlocks()*blockSize;
		}
		return availableBlocks;
	}
}
