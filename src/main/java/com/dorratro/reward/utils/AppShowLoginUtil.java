package com.dorratro.reward.utils;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.dorratro.reward.BaseApplicationLike;
import com.dorratro.reward.R;
import com.dorratro.reward.bean.AppAppShowLoginBean;

import java.util.ArrayList;

import org.jz.virtual.utils.BeanUtil;

/**
 * Decides whether to prompt a logged-out user to log in when an app is opened (OPEN) or added
 * (ADD). Entries persist through BeanUtil under APPSHOWLOGINLIST, and each action prompts at most
 * once per entry per day.
 */
public class AppShowLoginUtil {

    private static AppShowLoginUtil mAppShowLoginUtil;

    public static final String APPSHOWLOGINLIST = "APPSHOWLOGINLIST";
    private final String SAVETIME = "SAVETIME";
    public static final int OPEN = 1;
    public static final int ADD = 2;

    /**
     * Loaded from storage only when the singleton is first created. Later changes stay in memory
     * until saveListData or clearListData writes them back.
     */
    private static ArrayList<AppAppShowLoginBean> actionList = null;


    private Activity mActivity;
    private Handler mHandler;

    public static AppShowLoginUtil getInstance() {
        if (mAppShowLoginUtil == null) {
            actionList = (ArrayList<AppAppShowLoginBean>) BeanUtil.getInstance().getBean(APPSHOWLOGINLIST);
            if (actionList == null) {
                actionList = new ArrayList<AppAppShowLoginBean>();
            }
            mAppShowLoginUtil = new AppShowLoginUtil();
        }
        return mAppShowLoginUtil;
    }

    /**
     * mActivity is set only here, through onCreate, and it is what every login call receives.
     */
    private void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    private AppShowLoginUtil() {
        mHandler = new Handler();
    }

    /**
     * 默认启动或者加速
     *
     * @param action
     * @return
     */
    public boolean actionLogin(int action) {
        // Returns true only when a login prompt was triggered. Nothing happens while logged in, or
        // before saveTime has ever stored a time, since the day check needs one.
        boolean result = false;
        if (!UserUtil.getInstance().isLogin()) {
            String lastSaveTime = getTime();
            if (!TextUtils.isEmpty(lastSaveTime)) {
                // If the last stop was on an earlier day, the list is wiped so every entry can
                // prompt again.
                if (!TimeUtils.isToday(Long.parseLong(lastSaveTime))) {        //判断是不是今天
                    clearListData();
                }
                // This variant uses a single "defaultpackageName" entry. Once the list holds any
                // other entry, or more than one, it never prompts.
                if (actionList.size() == 0) {
                    String packageName = "defaultpackageName";
                    if (createItemAction(packageName, action, true)) {
                        result = true;
                    }
                } else if (actionList.size() == 1) {
                    AppAppShowLoginBean bean = actionList.get(0);
                    if (bean.packageName.equals("defaultpackageName")) {
                        if (setItemAciton(action, bean)) {
                            result = true;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * 对应包名启动或加速
     *
     * @param packageName
     * @param action
     * @return
     */
    public boolean actionLogin(String packageName, int action) {
        boolean result = false;
        if (!UserUtil.getInstance().isLogin()) {
            if (!TextUtils.isEmpty(packageName)) {
                String lastSaveTime = getTime();
                if (!TextUtils.isEmpty(lastSaveTime)) {
                    if (!TimeUtils.isToday(Long.parseLong(lastSaveTime))) {        //判断是不是今天
                        clearListData();
                    }
                    boolean createAppAppShowLoginBeanTag = true;
                    // Every matching entry is tried. The first one whose flag for this action is
                    // still set triggers the prompt and returns true.
                    for (AppAppShowLoginBean item : actionList) {
                        if (packageName.equals(item.packageName)) {
                            createAppAppShowLoginBeanTag = false;
                            if (setItemAciton(action, item)) {
                                return true;
                            }
                        }
                    }
                    // When a match exists but has already prompted, no new entry is created and
                    // this returns false.
                    if (createItemAction(packageName, action, createAppAppShowLoginBeanTag)) {
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    public boolean ToastUnLogin() {
        boolean result;
        if (!UserUtil.getInstance().isLogin()) {
            result = true;
            ToastN.showNormalToast(BaseApplicationLike.getInstance(), R.string.unlogin_start_gold);
        } else {
            result = false;
        }
        return result;
    }

    /**
     * 添加一组新的动作
     *
     * @param packageName
     * @param action
     * @param createAppAppShowLoginBean
     * @return
     */
    private boolean createItemAction(String packageName, int action, boolean createAppAppShowLoginBean) {
        boolean result = true;
        if (createAppAppShowLoginBean) {
            AppAppShowLoginBean bean = new AppAppShowLoginBean();
            bean.packageName = packageName;
            // A new entry records the triggering action as already used. The other action's flag
            // is left at the bean's own value.
            if (action == OPEN) {
                bean.todayOpen = false;
                UserUtil.getInstance().login(mActivity);
            } else if (action == ADD) {
                bean.todayAdd = false;
                UserUtil.getInstance().login(mActivity);
            }
            actionList.add(bean);
        } else {
            result = false;
        }
        return result;
    }

    private boolean setItemAciton(int action, AppAppShowLoginBean item) {
        boolean result = true;
        if (action == OPEN) {
            // A true flag means this action has not prompted yet for this entry. It is cleared
            // before login, so it fires once until the next day's reset.
            if (item.todayOpen) {
                item.todayOpen = false;
                UserUtil.getInstance().login(mActivity);
                return result;
            }
        } else if (action == ADD) {
            if (item.todayAdd) {
                item.todayAdd = false;
                UserUtil.getInstance().login(mActivity);
                return result;
            }
        }
        return false;
    }


    /**
     * 保存提示登录的应用列表
     */
    private void saveListData() {
        if (actionList != null) {
            BeanUtil.getInstance().saveBean(actionList, APPSHOWLOGINLIST);
        }
    }

    /**
     * 在第二天的所使用的APP情况下保存的APP提示登录的剩余列表的数据列表
     */
    private void clearListData() {
        // The empty list is saved at once, so storage matches memory even if onStop never runs.
        ArrayList<AppAppShowLoginBean> list = new ArrayList<AppAppShowLoginBean>();
        if (actionList != null) {
            actionList.clear();
        }
        BeanUtil.getInstance().saveBean(list, APPSHOWLOGINLIST);
    }

    public void saveTime() {
        PreferanceUtil.saveNoRecoveryString(SAVETIME, System.currentTimeMillis() + "");
    }

    private String getTime() {
        return PreferanceUtil.getNoRecoveryString(SAVETIME);
    }

    public void onCreate(Activity activity) {
        setActivity(activity);
        saveListData();
    }

    /**
     * The stored stop time is what the next day check compares against. onStop must run at least
     * once before any prompt can fire.
     */
    public void onStop() {
        saveTime();
        saveListData();
    }

}
