/*
 * Shared constant values for the download classes: preference and extra keys, date patterns, URL
 * delimiters, broadcast action names, storage path prefixes, network-type codes and pause-reason
 * codes. Because the values are compile-time constants, classes that use them compare against the
 * literal numbers.
 */
package org.jz.virtual.download;

public class DownloadConstants {
	
	public static final String SUFFIX_JPG = ".jpg";
	public static final String DATA_FORMAT = "MM.dd";
	public static final String DATA_FORMAT_DETAIL = "yyyy.MM.dd";
	public static final String IS_IMAGE = "isImage";
	public static final String URL_LAST_INDEXOF ="/";
	public static final String URL_INDEXOF ="?";
	public static final String EMPTY_STRING = "";
	/**
	 * Regular expression that matches a string beginning with one or more dots.
	 */
	public static final String STATR_WITH_DOTS = "\\.+.*";
	public static final String DELEMITER = ".";
	public static final String DOWNLOAD_STATUS = "download_status";
	public static final String DOWNLOAD_REASON = "download_reason";
	public static final String DOWNLOAD_ID = "download_id";
	public static final String IMAGE_START = "image_start";
	public static final String IMAGE_PAUSE = "image_pause";
	public static final String IMAGE_RETRY = "image_retry";
	public static final String DOWNLOAD_NOTIFICATION_ACTION = "com.lorlenix.browser.download.DownloadNotifiClickReveiver";
	/**
	 * Android's system broadcast action for connectivity changes.
	 */
	public static final String NETWORK_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
	/**
	 * getStorageNoEnoughMsg compares download paths against this prefix and SDCARD1 to choose an
	 * internal or external storage message.
	 */
	public static final String SDCARD0 = "/storage/sdcard0";
	public static final String SDCARD1 = "/storage/sdcard1";
	public static final int STATUS_SUCCESSFUL_IMAGE = -2;
	/**没网络*/
	public static final int NO_NETWORK = 0;
	/**是WLAN网络*/
	public static final int WLAN = 1;
	/**是移动网络*/
	public static final int MOBILE_NETWORK = 2;
	/**用户暂停*/
	public static final int PAUSE_USER = 20001;
	/**网络原因暂停*/
	public static final int PAUSE_NETWORK = 20002;
	/**取消无网络原因*/
	public static final int PAUSE_CANCLE_NETWORK = 20003;
	/**取消WIFI默认暂停原因*/
	public static final int PAUSE_CANCLE_WIFI = 20004;
	
	public static final int INCREMENT = 100;
	/**0*/
	public static final int ZERO_INT = 0;
	
	public static final int DEFAULT_INT_VALUE = -1;
	
	public static final boolean DEFAULT_BOOLEAN = false;
}
