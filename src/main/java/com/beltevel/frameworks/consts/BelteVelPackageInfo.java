/*
 * Holds the app's package name and the intent action strings for its player, VLC player, download,
 * GPS and messenger services, several activities and a close action. Android matches intent
 * actions by exact string, so changing a value stops it from reaching a component registered under
 * the old string.
 */
package com.beltevel.frameworks.consts;

public class BelteVelPackageInfo {
	public static final String serviceAction = "com.beltevel.radio.action.IPlayerService";
	public static final String VlcServiceAction = "com.beltevel.radio.action.VlcPlayerService";
	public static final String DOWNLOAD_ACTION = "com.beltevel.radio.action.DownloadService";
	public static final String GPS_ACTION = "com.beltevel.radio.action.GpsService";
	public static final String MESSAGERSERVICE_ACTION = "com.beltevel.radio.action.AppMessagerService";
	public static final String PACKAGE_NAME = "com.beltevel.radio";
	public static final String DOWNLOADMANAGER_ACTION = "com.beltevel.radio.action.downloadmanageractivity";
	public static final String HOME_ACTION = "com.beltevel.radio.action.homeactivity";
	public static final String PLAYER_ACTION = "com.beltevel.radio.action.playeractivity";
	public static final String PODPLAYER_ACTION = "com.beltevel.radio.action.podplayeractivity";
	public static final String CLOSE_ACTION = "com.beltevel.radio.action.close";
}
