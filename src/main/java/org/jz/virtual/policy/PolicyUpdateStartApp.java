/*
 * Per-app update policy that PolicyMgr builds from an AppInfo. The cycle argument is in minutes
 * and is stored in milliseconds, and the key names both the preference entry and the UpdateService
 * action. The command number ties saved triggers back to this policy.
 */
package org.jz.virtual.policy;

import android.text.TextUtils;

import org.jz.virtual.utils.Log;

/**
 * 应用启动 数据更新策略
 *
 */
public class PolicyUpdateStartApp extends Policy {

    public PolicyUpdateStartApp(int timeUpdateCycle, String keyUpdateCycle, int commendUpdateCycle) {
        // 数据源时间周期
        updateCycleTime = 60000 * timeUpdateCycle;
        updateCycleKey = keyUpdateCycle;
        updateCycleCommend = commendUpdateCycle;

        Log.d("Zhangku_Lib_virtualFS__UpdateService", "startApp time:" + updateCycleTime + " action:" + updateCycleKey);
    }

    @Override
    public Trriger getTrrigerPolicy() {
        String snTrriglePolicy = getSaveTrrigerPolicy(updateCycleKey);
        if (TextUtils.isEmpty(snTrriglePolicy)) {
            // With nothing saved, the trigger is time 0 and state 0, so it first runs on a
            // connectivity change.
            snTrriglePolicy = String.valueOf(0);
        }
        return string2Trriger(snTrriglePolicy, updateCycleCommend);
    }

    @Override
    public void updateTrrigerPolicy(Trriger trriglePolicy) {
        if (null == trriglePolicy) {
            return;
        }

        long now = System.currentTimeMillis();
        long trrigleTime = trriglePolicy.getTrrigerTime();

        // Only an elapsed time moves forward, to now plus updateCycleTime milliseconds; a future
        // time is kept and only the state is rewritten. For example, with a 30-minute cycle, a
        // trigger at time 0 becomes now + 1800000 ms.
        if (trrigleTime <= now) {
            trrigleTime = getNextTrrigerTime(updateCycleTime);
            trriglePolicy.setTrrigerTime(trrigleTime);
        }

        String snNextTrrigePolicy = trriger2String(trriglePolicy);
        saveTrrigerPolicy(updateCycleKey, snNextTrrigePolicy);
    }

}
