package com.beltevel.frameworks.consts;

import android.app.Application;

import com.beltevel.frameworks.cache.CacheManager;
import com.beltevel.frameworks.utility.DataTranslator;
import com.beltevel.frameworks.utility.LogUtil;
import com.beltevel.frameworks.utility.StatUtil;
import com.beltevel.radio.appconfiger.AppConfiger;

import java.util.HashSet;

/**
 * Application subclass that does process-wide setup in onCreate. It records the start time, and
 * runs stat setup only while AppConfiger reports device info as not yet updated. It then gives the
 * CacheManager singleton a DataTranslator and installs UEHandler as the default uncaught-exception
 * handler for all threads.
 */
public class BelteVelApplication extends Application implements BelteVelConstants {

	private static final String TAG = "BelteVelApplication";

	/**
	 * These three sets are public, static and start empty; nothing here fills them.
	 */
	public static final HashSet<String> sMarketBackgroundActions = new HashSet<String>();

	public static final HashSet<String> sMarketActions = new HashSet<String>();

	public static final HashSet<String> sMarketDataActions = new HashSet<String>();
	@Override
	public void onCreate() {
		super.onCreate();
		StatUtil.saveStartTime(this);
		if (!AppConfiger.getInstance(this).isIsdeviceinfoupdated())
			StatUtil.setupStat(this);
		CacheManager cacheManager = CacheManager.getInstance(this);
		cacheManager.setDataTranslator(new DataTranslator());
		// 捕获异常实现
		UEHandler handler = new UEHandler(this);
		Thread.setDefaultUncaughtExceptionHandler(handler);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		LogUtil.Log(TAG, "=================>onTerminate<=======================");
		LogUtil.Log("JRunState", "=================>Application onTerminate<=======================");
	}

	/**
	 * Always reports the network as available without checking anything.
	 */
	public boolean checkNetwork() {
		return true;
	}

}
