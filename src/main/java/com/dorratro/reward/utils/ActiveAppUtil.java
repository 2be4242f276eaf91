/*
 * Launches an app inside the virtual environment from a stored intent URI, at most once per
 * calendar day per package. A per-package timestamp in non-recovery preferences decides whether to
 * launch. The first matching row from ActiveAppDBManager supplies the URI, and VirtualCore and
 * VActivityManager start it. The method returns true only when a launch was attempted and the
 * timestamp saved.
 */
package com.dorratro.reward.utils;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.lody.virtual.client.core.VirtualCore;
import com.lody.virtual.client.ipc.VActivityManager;
import com.dorratro.reward.bean.ActiveApp;
import com.dorratro.reward.db.ActiveAppDBManager;

import java.util.List;

/**
 * 激活app
 */

public class ActiveAppUtil {

    public static boolean activeApp(String packagename){
        boolean flag = false;

        if(!TextUtils.isEmpty(packagename)){
            // The preference key carries the package name, so each package has its own daily
            // limit.
            long recodeTime = PreferanceUtil.getNoRecoveryLong("key_timestamp_active_app_packagename_" + packagename);


            boolean today = TimeUtils.isToday(recodeTime);
            if(today){
                Log.d("", "activeApp 1");
            }else {
                ActiveAppDBManager manager = ActiveAppDBManager.getInstance();
                manager.selectByFilter(null);
                List<ActiveApp> ads = manager.selectByPackageName(packagename);
                if(ads==null || ads.size() == 0){
                    Log.d("", "activeApp 2");
                }else{

                    try{
                        ActiveApp activeApp = ads.get(0);
                        String intentUrl = activeApp.getIntentUrl();

                        if(TextUtils.isEmpty(intentUrl)){
                            Log.d("", "activeApp 3");
                        }else{
                            // Flags 0 means the string is parsed as an intent URI. A malformed
                            // string throws, the catch below logs it, and the result stays false.
                            Intent mIntent = Intent.parseUri(intentUrl, 0);

                            Log.d("", "activeApp 4-1 intentUrl:" + intentUrl);
                            VirtualCore.get().preOpt(packagename);
                            // openResult is only logged. The timestamp and the true result are
                            // recorded whatever the start returned, so later calls that day skip
                            // the launch.
                            int openResult = VActivityManager.get().startActivity(mIntent, 0);
                            Log.d("", "activeApp 4-2 openResult:" + openResult);
                            PreferanceUtil.saveNoRecoveryLong("key_timestamp_active_app_packagename_" + packagename, System.currentTimeMillis());
                            flag = true;
                        }
                    }catch (Exception e){
                        Log.d("", "activeApp 5:"+e.toString());
                    }
                }
            }
        }

        return flag;
    }
}
