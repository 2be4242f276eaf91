/*
 * Stores the ad configuration as raw JSON in the private SharedPreferences file "adconfig" under
 * the key "config", and parses it lazily with Gson into one cached AdSdkConfig. getSplash,
 * getNative and getBanner each scan that config's data list. Each returns the first entry whose
 * type is "splash", "native" or "banner", or null when there is no config or no match.
 */
package com.lorlenix.newssdk.adsdk;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.lorlenix.newssdk.NewsSdkApplication;

public class AdSdkUtils {

    private final static String FILE_NAME = "adconfig";
    private final static String SHRE_ITEM = "config";

    private static AdSdkConfig sInstance;

    private static SharedPreferences.Editor getEditor(){
        return getSharedPreferences().edit();
    }

    private static SharedPreferences getSharedPreferences(){
        return NewsSdkApplication.getInstance().getSharedPreferences(FILE_NAME, 0);
    }

    public static boolean saveAdConfig(String json){
        SharedPreferences.Editor editor = getEditor();
        editor.putString(SHRE_ITEM, json);

        // commit writes synchronously and returns whether the write succeeded. It does not clear
        // the cached parse, so once a config has been parsed, a newly saved one is not seen by
        // getAdSdkConfig in this process.
        return editor.commit();
    }

    public static AdSdkConfig getAdSdkConfig(){
        if(sInstance == null){
            SharedPreferences sp = getSharedPreferences();
            String json = sp.getString(SHRE_ITEM, "");
            // An empty or missing value, or a parse failure below, leaves the cache null, so the
            // next call reads and parses the preference again.
            if(TextUtils.isEmpty(json)){
                sInstance = null;
            }else{
                Log.i("LYBaseRequest", "AdSdk json:" + json);
                try {
                    sInstance = new Gson().fromJson(json, AdSdkConfig.class);
                }catch (Exception e){
                    // malformed config is ignored
                }

            }
        }
        return sInstance;
    }

    public static AdSdkConfig.DataBean getSplash(){
        if(getAdSdkConfig() != null){
            for(AdSdkConfig.DataBean bean : getAdSdkConfig().getData()){
                if("splash".equals(bean.getType())){
                    return bean;
                }
            }
        }
        return null;
    }

    public static AdSdkConfig.DataBean getNative(){
        if(getAdSdkConfig() != null){
            for(AdSdkConfig.DataBean bean : getAdSdkConfig().getData()){
                if("native".equals(bean.getType())){
                    return bean;
                }
            }
        }
        return null;
    }

    public static AdSdkConfig.DataBean getBanner(){
        if(getAdSdkConfig() != null){
            for(AdSdkConfig.DataBean bean : getAdSdkConfig().getData()){
                if("banner".equals(bean.getType())){
                    return bean;
                }
            }
        }
        return null;
    }

}
