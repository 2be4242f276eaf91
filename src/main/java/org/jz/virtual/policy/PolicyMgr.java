/*
 * Schedules data updates from stored policy triggers. startWork builds one PolicyUpdateStartApp
 * per AppInfo plus one PolicyUpdateRequest, loads each policy's trigger, and registers a receiver
 * for connectivity changes, minute ticks, clock changes and its own alarm action. A connectivity
 * broadcast runs every trigger in state 0; a time broadcast runs every trigger whose nonzero time
 * has passed. Running a trigger starts UpdateService with the policy's key as the action, marks
 * the trigger state 1 and lets the policy save a new time. After each pass the list is reloaded
 * and an alarm is set for the earliest trigger.
 */
package org.jz.virtual.policy;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.text.format.Time;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.jz.virtual.bean.AppInfo;
import org.jz.virtual.utils.Log;

/**
 * 策略管理类 负责管理策略事件到达时触发哪个策略，以及监听触发事件
 */
public class PolicyMgr {
    // 单例
    private static PolicyMgr sPolicyManager;

    /**
     * These are static, so they are shared through the singleton; init clears and refills both on
     * every call.
     */
    private static List<AppInfo> mAppInfoList = new ArrayList<AppInfo>();
    private static List<Policy> mPolicyList = new ArrayList<Policy>();
    // 事件触发器列表
    private List<Trriger> mTrrigles = new ArrayList<Trriger>();

    private static final int EVENT_NETWORK = 1;
    private static final int EVENT_TIME_TRRIGER = 2;

    // 事件监听器
    private PoliciesEventListener mPoliciesEventListener;

    /**
     * Obtained in init and cleared in stopWork; setAlarm relies on it being set.
     */
    private AlarmManager mAlarmManager;

    private PolicyMgr() {

    }

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static PolicyMgr getInstance() {
        if (null == sPolicyManager) {
            sPolicyManager = new PolicyMgr();
        }
        return sPolicyManager;
    }

    public void init(Context context, List<AppInfo> appInfoList) {
        // 为每个应用分别创建数据更新的策略
        mAppInfoList.clear();
        mPolicyList.clear();

        // Even a null or empty list still gets the request policy added below, so after init the
        // list always holds at least one policy.
        if (null != appInfoList && appInfoList.size() > 0) {
            mAppInfoList.addAll(appInfoList);
            for (AppInfo appInfo : mAppInfoList) {
                PolicyUpdateStartApp policy = new PolicyUpdateStartApp(appInfo.intervalKey, appInfo.keyUpdateCycle,
                        appInfo.id);
                mPolicyList.add(policy);
            }
        }

        // 添加接口请求的策略
        PolicyUpdateRequest requestApi = new PolicyUpdateRequest();
        mPolicyList.add(requestApi);

        mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

    }

    public void startWork(Context context, List<AppInfo> appInfoList) {

        // The listener doubles as a started flag, so a second startWork before stopWork does
        // nothing and the receiver is never registered twice. No alarm is set here; scheduling
        // starts with the first broadcast, and TIME_TICK arrives once a minute.
        if (null == mPoliciesEventListener) {
            init(context, appInfoList);
            getPolicieTrrigers();
            // 监听网络变化和时间事件
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            filter.addAction("android.intent.action.TIME_TICK");// 每分钟的Broadcast。1分钟广播一次
            filter.addAction("android.intent.action.TIME_SET");// 一旦系统时间改变就会触发这个Broadcast
            // The alarm set by setAlarm.
            filter.addAction("fs.action.GET_DATA_ON_FIXED_TIME");
            mPoliciesEventListener = new PoliciesEventListener();
            context.registerReceiver(mPoliciesEventListener, filter);
        }

    }

    public void stopWork(Context context) {
        if (!(null == mPoliciesEventListener)) {
            // Clearing the listener lets a later startWork run init and register again.
            context.unregisterReceiver(mPoliciesEventListener);
            mPoliciesEventListener = null;
            mAlarmManager = null;
        }
    }

    /**
     * 根据所有策略重新生成事件触发列表
     */
    private void getPolicieTrrigers() {
        // The list is rebuilt from each policy's stored text, so it reflects whatever
        // updateTrrigerPolicy last saved.
        mTrrigles.clear();
        for (Policy policy : mPolicyList) {
            addPolicy(policy);
        }
    }

    /**
     * 添加一个策略到触发列表中
     *
     * @param policy
     */
    private void addPolicy(Policy policy) {
        Trriger triggePolicy = policy.getTrrigerPolicy();
        if (null != triggePolicy) {
            mTrrigles.add(triggePolicy);
        }
    }

    /**
     * 设置定时器
     */
    private void setAlarm(Context context, long trrigleTime) {
        // -1 means there is no time, so no alarm is set. The same action and request code 0 with
        // FLAG_UPDATE_CURRENT reuse one PendingIntent, so each set replaces the earlier alarm. RTC
        // alarms do not wake the device.
        if (-1 != trrigleTime) {
            // 创建 意图，以备 定时器触发
            Intent intent = new Intent("fs.action.GET_DATA_ON_FIXED_TIME");
            PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            mAlarmManager.set(AlarmManager.RTC, trrigleTime, pIntent);
        }
    }

    /**
     * 根据事件类型，触发事件列表中的策略
     *
     * @param event
     */
    private void trriger(Context context, int event) {

        // Walks the current Trriger objects; the list itself is only replaced after the loop, by
        // getPolicieTrrigers.
        int size = mTrrigles.size();
        for (int i = 0; i < size; i++) {
            Trriger trrigle = mTrrigles.get(i);
            if (EVENT_NETWORK == event) {
                excuteTrrigersWaittingNet(context, trrigle);
            } else {
                handlerTrrigerOverdue(context, trrigle);
            }
        }

        // 最后再更新一次列表
        getPolicieTrrigers();
        // 计算下一次触发的时间，并设置定时触发方式
        setAlarm(context, getTrrigleTime());
    }

    /**
     * 网络变化时，执行状态为0的触发器
     *
     * @param trrigle
     */
    private void excuteTrrigersWaittingNet(Context context, Trriger trrigle) {
        // State 0 means not yet run. A fresh policy reads "0", i.e. time 0 and state 0, so it runs
        // on the first connectivity change whatever its time.
        if (0 == trrigle.getTrrigerState()) {
            excuteTrriger(context, trrigle);
        }
    }

    /**
     * 如果 当前时间，大于触发事件，触发动作
     *
     * @param trrigle
     */
    private void handlerTrrigerOverdue(Context context, Trriger trrigle) {
        long trrigler_time = trrigle.getTrrigerTime();
        long now = getTimeNow();

        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd/HH:mm:ss");
        Date dnow = new Date(now);
        Date drec = new Date(trrigler_time);
        String dFnow = format.format(dnow);
        String dFrec = format.format(drec);
        Log.v("Zhangku_Lib_virtualFS__UpdateService", "now:" + dFnow + " rec:" + dFrec);

        // A time of 0 never runs on a time event; such triggers wait for a connectivity change.
        // For example, with now at 10:01, a trigger at 10:00 runs, while one at 10:05 waits for a
        // later tick or the alarm.
        if (trrigler_time <= now) {
            if (0 != trrigler_time) {
                excuteTrrigerOverdue(context, trrigle);
            }
        }
    }

    /**
     * 触发过期的触发事件
     *
     * @param context
     * @param trrigle
     */
    private void excuteTrrigerOverdue(Context context, Trriger trrigle) {
        excuteTrriger(context, trrigle);
    }

    /**
     * 更新事件触发器
     *
     * @param trrigle
     */
    private void updateTrrigerPolicy(Trriger trrigle) {
        // Resetting to state 0 before saving means the next connectivity change would run the
        // trigger again.
        trrigle.setTrrigerState(0);

        Policy policy = getPolicy(trrigle.getTrrigerCommand());
        if (null != policy) {
            policy.updateTrrigerPolicy(trrigle);
        }
    }

    /**
     * 获取下一次触发的时间
     *
     * @return
     */
    private long getTrrigleTime() {
        long nextTrrigleTime = -1;

        // 触发时间的小序排序
        Collections.sort(mTrrigles);
        // After sorting, index 0 is the first trigger in Trriger's own ordering, which the comment
        // above describes as ascending time.
        Trriger trriger = mTrrigles.get(0);
        if (null != trriger) {
            nextTrrigleTime = trriger.getTrrigerTime();
        }
        return nextTrrigleTime;
    }

    /**
     * 执行事件触发
     *
     * @param trriger
     */
    private void excuteTrriger(Context context, Trriger trriger) {

        if (null != trriger) {
            int trriggerCommend = trriger.getTrrigerCommand();
            // Both the action and the policy are looked up by the command number stored in the
            // trigger.
            String action = getAction(trriggerCommend);
            Policy policy = getPolicy(trriger.getTrrigerCommand());

            excuteTrrigle(context, policy, trriger, action);
        }
    }

    /**
     * 触发策略
     */
    private void excuteTrrigle(Context context, Policy policy, Trriger overdueTrriger, String action) {
        if (null != policy) {
            if (policy.checkTrrigleCondition()) {
                // An empty action returns before the state update, so the trigger keeps its old
                // state and can match again on the next event.
                if (TextUtils.isEmpty(action)) {
                    return;
                } else {
                    startUpdateService(context, action);
                }
            }

            // 更新触发器为执行已经执行，最后保存触发器
            overdueTrriger.setTrrigerState(1);
            policy.updateTrrigerPolicy(overdueTrriger);
        }

    }

    /**
     * 开始执行命令
     *
     * @param context
     */
    private void startUpdateService(Context context, String action) {
        // 调用触发器的命令
        Intent updateService = new Intent();
        updateService.setAction(action);
        // An explicit intent to UpdateService; the action string tells the service which policy's
        // key fired.
        updateService.setClass(context, UpdateService.class);
        context.startService(updateService);
    }

    /**
     * 根据命令编号获取策略
     *
     * @param trriggerCommend
     * @return
     */
    private Policy getPolicy(int trriggerCommend) {
        Policy policy = null;
        for (int index = 0; index < mPolicyList.size(); index++) {
            policy = mPolicyList.get(index);
            // Stops at the first policy whose command matches.
            if (trriggerCommend == policy.updateCycleCommend) {
                break;
            }
        }
        return policy;
    }

    /**
     * 通过命令编号，获取正式的命令字符串
     *
     * @param event
     * @return
     */
    private String getAction(int event) {
        // 命令字符串
        String action = "";
        for (int index = 0; index < mPolicyList.size(); index++) {
            // Unlike getPolicy, this keeps scanning, so with duplicate commands the last match's
            // key wins; with no match the empty string is returned.
            int command_current = mPolicyList.get(index).updateCycleCommend;
            if (event == command_current) {
                action = mPolicyList.get(index).updateCycleKey;
            }
        }
        return action;
    }

    /**
     * 获取当前现在的时间毫秒
     *
     * @return
     */
    private long getTimeNow() {
        Time time = new Time();
        time.setToNow();
        return time.toMillis(false);
    }

    /**
     * 事件接收器
     */
    class PoliciesEventListener extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.v("Zhangku_Lib_virtualFS__UpdateService", "onReceive action:" + action);
            // The "android.intent.action.TIME_SET" action registered in startWork is the same
            // string as Intent.ACTION_TIME_CHANGED, so clock changes reach the time branch.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                trriger(context, EVENT_NETWORK);
            } else if ("fs.action.GET_DATA_ON_FIXED_TIME".equals(action)
                    || Intent.ACTION_TIME_CHANGED.equals(action) || Intent.ACTION_TIME_TICK.equals(action)) {
                trriger(context, EVENT_TIME_TRRIGER);
            }
        }
    }
}
