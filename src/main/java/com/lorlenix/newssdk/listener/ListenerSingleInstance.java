/*
 * Keeps one process-wide holder for an amount, a minimum viewing time in seconds, a listener and a
 * per-day list of ids that is saved as JSON in shared preferences. init must run before setNid,
 * isExistNid or commitNidData, because init is the only path that assigns mNidData. It loads the
 * saved JSON and keeps it only when its date matches today; otherwise it starts a fresh record for
 * today. setNid and isExistNid work only on the in-memory list, and nothing reaches storage until
 * commitNidData writes the whole record back under the same key.
 */
package com.lorlenix.newssdk.listener;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.lorlenix.newssdk.NewsSdkApplication;
import com.lorlenix.newssdk.listener.bean.Data;
import com.lorlenix.newssdk.listener.bean.NidData;
import com.lorlenix.newssdk.listener.imp.ObtanMoneyListener;

import java.util.Calendar;
import java.util.List;

/**
 * 使用单例模式获取
 */
public class ListenerSingleInstance {
    /**
     * Static like time, so the getters and setters act on class state rather than on the singleton
     * instance; stays 50 until setMoneyCount changes it.
     */
    private static int moneyCount = 50;      //拿到钱的数量
    /**
     * Held in seconds, since setDuration converts its millisecond argument before storing it.
     */
    private static int time = 30;         //观看条目的最短时长  默认30s
    private ObtanMoneyListener mListener;
    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile ListenerSingleInstance mSingleton = null;
    /**
     * Today's id record, which stays null until init runs.
     */
    private NidData mNidData;

    private ListenerSingleInstance() {

    }

    /**
     * 获取单例引用
     *
     * @return 单例
     */
    public static ListenerSingleInstance getInstance() {
        // The first unsynchronized check avoids the lock once the instance exists. The second
        // check inside the lock stops two threads that both saw null from each creating an
        // instance.
        if (mSingleton == null) {
            synchronized (ListenerSingleInstance.class) {
                if (mSingleton == null) {
                    mSingleton = new ListenerSingleInstance();
                }
            }
        }
        return mSingleton;
    }

    public void setMoneyCount(int money) {
        moneyCount = money;
    }

    public int getMoneyCount() {
        return moneyCount;
    }

    public int getDuration() {
        return time;
    }

    public void setDuration(int mills) {
        // Integer division truncates, so 45000 becomes 45 seconds and any value below 1000 becomes
        // 0.
        time = mills / 1000;
    }

    public void setObtanMoneyListener(ObtanMoneyListener obtanMoneyListener) {
        mListener = obtanMoneyListener;
    }

    public ObtanMoneyListener getObtanMoneyListener() {
        return mListener;
    }

    /**
     * Builds today's key as year-month-day without zero padding. parseJson compares this text to
     * the stored date, so both must be built the same way.
     */
    public void init() {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        // Calendar months are 0-based, hence the +1.
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        String date = year + "-" + month + "-" + day;
        SharedPreferences sp = NewsSdkApplication.getInstance().getSharedPreferences("news_info", Context.MODE_PRIVATE);
        String json = sp.getString("nidjson", "");
        Log.d("yanghua", "init:" + json);
        // A missing or empty entry starts a new record for today.
        if (TextUtils.isEmpty(json)) {
            mNidData = new NidData(date);
        } else {
            parseJson(json, date);
        }
    }

    private void parseJson(String json, String date) {
        Gson gson = new Gson();
        NidData data = gson.fromJson(json, NidData.class);
        // A record saved on another day is replaced, so ids recorded earlier no longer count as
        // existing.
        if (TextUtils.equals(date, data.getDate())) {
            mNidData = data;
        } else {
            mNidData = new NidData(date);
        }
    }

    /**
     * Appends without checking for duplicates, so the same id can be added twice unless isExistNid
     * is checked first.
     */
    public void setNid(long nid) {
        List<Data> dataList = mNidData.getData();
        // When the list is null, the id is not recorded and no error is raised.
        if (dataList != null) {
            Data data = new Data();
            data.setNid(nid);
            dataList.add(data);
        }
    }

    /**
     * Scans today's list in order and returns true on the first matching id.
     */
    public boolean isExistNid(long nid) {
        boolean isExist;
        for (int i = 0; i < mNidData.getData().size(); i++) {
            if (mNidData.getData().get(i).getNid() == nid) {
                isExist = true;
                return isExist;
            }
        }
        isExist = false;
        return isExist;
    }

    public void commitNidData() {
        SharedPreferences sp = NewsSdkApplication.getInstance().getSharedPreferences("news_info", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = gson.toJson(mNidData, NidData.class);
        Log.d("yanghua", "commitNidData:" + json);
        // commit writes synchronously on the calling thread, and the whole record replaces the
        // previous value.
        sp.edit().putString("nidjson", json).commit();
    }

}
