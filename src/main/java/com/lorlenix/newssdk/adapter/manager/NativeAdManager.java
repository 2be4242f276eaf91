/*
 * Hands out ad views for two feed positions, 3 and 8, from separate lists, each read through its
 * own cursor. The has methods tell whether the cursor is still inside its list, the get methods
 * return the view there and advance, and the update methods call the matching refresh once two or
 * fewer views remain. One shared instance comes from getInstance, which also keeps the latest
 * activity. The refresh methods look up the native config through AdSdkUtils on each call and
 * branch on its sdk type.
 */
package com.lorlenix.newssdk.adapter.manager;

import android.app.Activity;
import android.view.View;

import com.lorlenix.newssdk.adsdk.AdConstants;
import com.lorlenix.newssdk.adsdk.AdSdkConfig;
import com.lorlenix.newssdk.adsdk.AdSdkUtils;
import com.lorlenix.newssdk.view.ViewWrapper;

import java.util.ArrayList;
import java.util.List;

public class NativeAdManager {
    public final static String TAG = "FmobiSDK";
    public final static int AD_COUNT = 3;

    /**
     * Static and shared by all callers: each getInstance call overwrites it with the activity
     * passed in.
     */
    private static Activity activity;
    private static NativeAdManager instance;
    /**
     * Each list is read in order through its cursor field below; entries before the cursor have
     * already been handed out.
     */
    private List<ViewWrapper> position3AdViews = new ArrayList<>();
    private List<ViewWrapper> position8AdViews = new ArrayList<>();
    private int position3Pos = 0;
    private int positon8Pos = 0;

    private AdSdkConfig.DataBean nativeConfig;

    private NativeAdManager(){

    }

    /**
     * Creates the single instance lazily. The native config is copied into it only on that first
     * call and only when its sdk is "gdt", so a config loaded later does not reach nativeConfig.
     */
    public static NativeAdManager getInstance(Activity act){
        if(instance == null){
            instance = new NativeAdManager();
            if(AdSdkUtils.getNative() != null && "gdt".equals(AdSdkUtils.getNative().getSdk())) {
                instance.nativeConfig = AdSdkUtils.getNative();
            }
        }
        activity = act;
        return instance;
    }

    // No ad is actually loaded here; the branches only check the configuration.
    public void refreshPosition3Ad(){
        // Returns early when the stored config has no "native" entry.
        if(AdSdkUtils.getNative() == null) {
            return;
        }
        if(AdConstants.AD_TYPE_FALCON.equals(AdSdkUtils.getNative().getSdk())) {
            if(instance.nativeConfig != null
                    && instance.nativeConfig.getIds() != null
                    && instance.nativeConfig.getIds().size() <= 0){

            }
        }else if(AdConstants.AD_TYPE_GDT.equals(AdSdkUtils.getNative().getSdk())) {

        }

    }

    // No ad is actually loaded here; the branches only check the configuration.
    public void refreshPosition8Ad(){
        if(AdSdkUtils.getNative() == null) {
            return;
        }
        if(AdConstants.AD_TYPE_FALCON.equals(AdSdkUtils.getNative().getSdk())) {
            if(instance.nativeConfig != null
                    && instance.nativeConfig.getIds() != null
                    && instance.nativeConfig.getIds().size() <= 1){

            }
        }else if(AdConstants.AD_TYPE_GDT.equals(AdSdkUtils.getNative().getSdk())) {
            if(instance.nativeConfig != null
                    && instance.nativeConfig.getIds() != null
                    && instance.nativeConfig.getIds().size() <= 1){

            }
        }

    }

    public boolean hasPosition3Ad(){
        return position3Pos < position3AdViews.size();
    }

    /**
     * Returns the view at the cursor and advances it. Callers must check hasPosition3Ad first,
     * because ArrayList.get throws IndexOutOfBoundsException once the cursor reaches the size.
     */
    public ViewWrapper getPosition3Ad(){
        return position3AdViews.get(position3Pos++);
    }

    /**
     * Refreshes when two or fewer views remain. With 5 views the threshold is 3, so a cursor of 3,
     * 4 or 5 triggers it; with an empty list the threshold is -2, so it always triggers.
     */
    public void updatePosition3Ad(){
        if(position3Pos >= position3AdViews.size() - 2){
            refreshPosition3Ad();
        }
    }

    public boolean hasPosition8Ad(){
        return positon8Pos < position8AdViews.size();
    }

    public ViewWrapper getPosition8Ad(){
        return position8AdViews.get(positon8Pos++);
    }

    /**
     * Same low-water rule as updatePosition3Ad, applied to the position 8 cursor and list.
     */
    public void updatePosition8Ad(){
        if(positon8Pos >= position8AdViews.size() - 2){
            refreshPosition8Ad();
        }
    }

    /**
     * Wraps each view in a new ViewWrapper and keeps their order; a null list yields an empty list
     * rather than null.
     */
    private List<ViewWrapper> wrapView(List<? extends View> adList){
        List<ViewWrapper> ret = new ArrayList<>();
        if(adList != null){
            for(View view : adList){
                ret.add(new ViewWrapper(view));
            }
        }
        return ret;
    }
}
