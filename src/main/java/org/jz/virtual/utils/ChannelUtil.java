/*
 * Resolves this library's channel code and request type. getChannelCode prefers the channel
 * WalleChannelReader reads from the installed package, then INIT_CHANNEL if set, then "normal".
 * getRequestType and isLibRequest read the FS_REQUEST_TYPE manifest meta-data and treat a missing
 * value as LIB_REQUEST.
 */
package org.jz.virtual.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.meituan.android.walle.ChannelInfo;
import com.meituan.android.walle.WalleChannelReader;

import org.jz.virtual.SpaceApp;

public class ChannelUtil {
    public static final String LIB_REQUEST = "0";
	private static final String CHANNEL_DEFAULT = "normal";
	private static final String CHANNEL = "FS_CHANNEL";
	private static final String LIB__VERSION = "5.0.0";
	private static final String REQUEST_TYPE_KEY = "FS_REQUEST_TYPE";//请求方式
	public static String INIT_CHANNEL = "";
	
	public static String getChannelCode(Context context) {
		String channel = "";
		ChannelInfo info = WalleChannelReader.getChannelInfo(context);
		if(info!=null) {
			channel = info.getChannel();
			Log.v("Zhangku_Lib_virtual","channel code getChannel =  "+channel);
		} else {
			if(!TextUtils.isEmpty(INIT_CHANNEL)){
				channel = INIT_CHANNEL;
				Log.v("Zhangku_Lib_virtual","channel code getChannel =  "+channel);
			}else {
				channel = CHANNEL_DEFAULT;
				Log.v("Zhangku_Lib_virtual","channel code CHAN NEL_DEFAULT =  "+channel);
			}
		}
		
		return channel;
	}
	
	/**
	 * Returns the meta-data value as text, so a manifest value of 0 stored as an Integer comes
	 * back as "0". A missing key, a package without meta-data or any lookup failure gives null.
	 */
	private static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = appInfo.metaData.get(key);
            if (value != null) {
                return String.valueOf(value);
            }
        } catch (Exception e) {
        }
        return null;
    }
	
	/**
	 * True when FS_REQUEST_TYPE is "0" or absent; any other value, such as "1", gives false.
	 */
	public static boolean isLibRequest(){
        return LIB_REQUEST.equals(getRequestType(SpaceApp.getInstance()));
    }
	
	public static String getRequestType(Context context){
        String requestType = getMetaData(context, REQUEST_TYPE_KEY);
        if (requestType == null) {
            requestType = LIB_REQUEST; //默认请求方式
        }
        return requestType;
    }

	public static String getLibVersion(){
		return LIB__VERSION;
	}
}
