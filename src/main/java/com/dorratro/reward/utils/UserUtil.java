/*
 * Reads the logged-in user from a bean that BeanUtil stores under "UcenterBean_Data". On top of
 * that it builds navigation, query fragments and server calls. isLogin and getOpenId treat a user
 * as logged in only when the bean exists, its msg is "success" and its openId is non-empty. The
 * post and query-fragment helpers check only that the bean exists. Navigation helpers send a user
 * who is not logged in to the register screen for a result. The share and float-window task posts
 * are throttled to once per day by timestamps saved in preferences.
 */
package com.dorratro.reward.utils;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.text.TextUtils;

import com.android.volley.Response;
import com.dorratro.reward.R;
import com.dorratro.reward.activity.CashActivity;
import com.dorratro.reward.activity.UcenterDetailActivity;
import com.dorratro.reward.activity.UcenterRegisterActivity;
import com.dorratro.reward.activity.WebViewActivity;
import com.dorratro.reward.bean.UcenterBean;
import com.dorratro.reward.bean.WithdrawCashBean;
import com.dorratro.reward.fragment.UserFragment;
import com.dorratro.reward.net.NetInterfaceManager_reward;
import com.dorratro.reward.net.request.RequestConstants_reward;

import java.lang.reflect.Method;
import java.util.Date;

import org.jz.virtual.utils.BeanUtil;

public class UserUtil {
    /**
     * Numeric result codes; only SUCCESS is 0, and the rest are in the 1000 range.
     */
    public static final int SUCCESS = 0;
    public static final int USER_NOT_EXIST = 1000;
    public static final int TOKEN_NOT_EXIST = 1004;
    public static final int REFRESH_TOKEN_NOT_EXIST = 1005;
    public static final int TOKEN_OUT_DATE = 1010;
    public static final int UPPER_LiMIT = 1012;
    public static final int UNSATISFIED_CONDITION = 1013;

    private static UserUtil instance = null;
    private UserUtil(){}
    public static UserUtil getInstance(){
        if(instance==null)
            instance = new UserUtil();
        return instance;
    }

    /**
     * Opens the account detail screen when logged in and the register screen otherwise; each is
     * started for a result with a different request code from UserFragment.
     */
    public void enterDetailActivity(Activity activity){
        if(isLogin())
            jump2UcenterDetailActivity(activity);
        else
            login(activity);
    }
    public boolean isLogin(){
        UcenterBean ucenterBean = (UcenterBean) BeanUtil.getInstance().getBean("UcenterBean_Data");
        return ucenterBean != null && "success".equals(ucenterBean.getMsg())
                    && !TextUtils.isEmpty(ucenterBean.getOpenId());
    }

    public void jump2UcenterDetailActivity(Activity activity){
        Intent intentUD = new Intent(activity, UcenterDetailActivity.class);
        activity.startActivityForResult(intentUD, UserFragment.REQUEST_CODE_MAINTAIN);
    }
    public void login(Activity activity){
        Intent intentUR = new Intent(activity, UcenterRegisterActivity.class);
        activity.startActivityForResult(intentUR, UserFragment.REQUEST_CODE_REGISTER);
    }
    /**
     * Returns a query fragment such as "open_id=abc" for openId "abc", or "" when the bean is
     * missing or its openId is empty. Because the test on the literal "open_id" is never empty,
     * the result depends only on openId.
     */
    public String addOpenId(){
        UcenterBean ucenterBean = (UcenterBean) BeanUtil.getInstance().getBean("UcenterBean_Data");
        if(ucenterBean==null) {
            return "";
        }
        String openId = ucenterBean.getOpenId();
        StringBuffer params = new StringBuffer();
        if(TextUtils.isEmpty("open_id") || TextUtils.isEmpty(openId)) {
            return "";
        }
        params.append("open_id");
        params.append("=");
        params.append(openId);
        return params.toString();
    }
    /**
     * Returns "access_token=<token>", or "" when there is no bean or the token is empty; it does
     * not check msg, unlike isLogin.
     */
    public String addToken(){
        UcenterBean ucenterBean = (UcenterBean) BeanUtil.getInstance().getBean("UcenterBean_Data");
        if(ucenterBean==null) {
            return "";
        }
        String token =  ucenterBean.getAccessToken();
        StringBuffer params = new StringBuffer();
        if(TextUtils.isEmpty("open_id") || TextUtils.isEmpty(token)) {
            return "";
        }
        params.append("access_token");
        params.append("=");
        params.append(token);
        return params.toString();
    }

    public void enterScoreActivity(Activity ctx) {
        Intent intent = new Intent(ctx, WebViewActivity.class);
        intent.putExtra("title_key", ctx.getString(R.string.uCenter_score));
        String temp = "https://h5.rewards.example/h5/qwz/record.html?type=socre";
        String res = RequestConstants_reward.mergeUrl2(temp, UserUtil.getInstance().getUcenterBean());
        Uri uri = Uri.parse(res);
        intent.setData(uri);
        ctx.startActivity(intent);
    }
    /**
     * Differs from enterScoreActivity by adding the GOLD_VALUE_LISTENER extra, whose key and value
     * are the same string.
     */
    public void enterGoldActivity(Activity ctx) {
        Intent intent = new Intent(ctx, WebViewActivity.class);
        intent.putExtra(UserUtil.GOLD_VALUE_LISTENER, UserUtil.GOLD_VALUE_LISTENER);
        intent.putExtra("title_key", ctx.getString(R.string.uCenter_gold));
        String temp = "https://h5.rewards.example/h5/qwz/record.html?type=gold";
        String res = RequestConstants_reward.mergeUrl2(temp, UserUtil.getInstance().getUcenterBean());
        Uri uri = Uri.parse(res);
        intent.setData(uri);
        ctx.startActivity(intent);
    }

    public void enterCashActivity(Activity activity){
        if(isLogin()){
            Intent intent = new Intent(activity, CashActivity.class);
            activity.startActivity(intent);
        }else{
            login(activity);
        }
        // The draw-gold click is recorded on both branches, whether the cash screen opens or the
        // login screen does.
        Statistics.onEvent(activity, StatisticsConstant.DRAWGOLD_CLICK);
    }

    /**
     * Posts the share task at most once per calendar day while logged in. A stored time below zero
     * leaves date as the current moment, so it is treated as today and nothing is posted. The new
     * time is saved right after the request is dispatched, with null listeners, so the outcome of
     * the request does not affect the throttle.
     */
    public void postShareTask(int taskId) {
        long hasPostedTime = PreferanceUtil.getNoRecoveryLong("key_upload_share_task_time");
        Date date = new Date();
        if(hasPostedTime>=0)
            date = TimeUtils.millis2Date(hasPostedTime);
        boolean isToday = TimeUtils.isToday(date);
        if(!isToday&&UserUtil.getInstance().isLogin()){
            UcenterBean ucenterBean = (UcenterBean) BeanUtil.getInstance().getBean("UcenterBean_Data");
            NetInterfaceManager_reward.getInstance().postShareTask(null, null, ucenterBean.getOpenId(),
                    ucenterBean.getAccessToken(), taskId);
            PreferanceUtil.saveNoRecoveryLong("key_upload_share_task_time", System.currentTimeMillis());
        }
    }

    /**
     * Same once-a-day throttle as postShareTask, but kept under its own preference key so the two
     * tasks are tracked separately.
     */
    public void postFloatWindowTask(int taskId) {
        long hasPostedTime = PreferanceUtil.getNoRecoveryLong("key_upload_float_windows_task_time");
        Date date = new Date();
        if(hasPostedTime>=0)
            date = TimeUtils.millis2Date(hasPostedTime);
        boolean isToday = TimeUtils.isToday(date);
        if(!isToday&&UserUtil.getInstance().isLogin()){
            UcenterBean ucenterBean = (UcenterBean) BeanUtil.getInstance().getBean("UcenterBean_Data");
            NetInterfaceManager_reward.getInstance().postFloatWindowTask(null, null, ucenterBean.getOpenId(),
                    ucenterBean.getAccessToken(), taskId);
            PreferanceUtil.saveNoRecoveryLong("key_upload_float_windows_task_time", System.currentTimeMillis());
        }
    }

    /**
     * Needs only a stored bean, not a full login, and passes null listeners, so the server
     * response is not observed here.
     */
    public void postAppDownload(int taskId, String pkgname, String appname) {
            UcenterBean ucenterBean = (UcenterBean) BeanUtil.getInstance().getBean("UcenterBean_Data");
            if(ucenterBean!=null){
                String openId = ucenterBean.getOpenId();
                String accessToken = ucenterBean.getAccessToken();
                NetInterfaceManager_reward.getInstance().postAppDownload(null, null, openId,
                        accessToken, taskId, pkgname, appname);
            }
    }
    /**
     * Sends nothing and never invokes either callback when there is no stored bean.
     */
    public void postCanCashPay(Response.Listener<WithdrawCashBean> callback,Response.ErrorListener errorCallback) {
        UcenterBean ucenterBean = (UcenterBean) BeanUtil.getInstance().getBean("UcenterBean_Data");
        if(ucenterBean!=null){
            String openId = ucenterBean.getOpenId();
            String accessToken = ucenterBean.getAccessToken();
            NetInterfaceManager_reward.getInstance().postCanCashPay(callback, errorCallback,openId,accessToken);
        }
    }
    public void postCashPay(Response.Listener<WithdrawCashBean> callback,Response.ErrorListener errorCallback,String id,int money) {
        UcenterBean ucenterBean = (UcenterBean) BeanUtil.getInstance().getBean("UcenterBean_Data");
        if(ucenterBean!=null){
            String openId = ucenterBean.getOpenId();
            String accessToken = ucenterBean.getAccessToken();
            NetInterfaceManager_reward.getInstance().postCashPay(callback,errorCallback,openId,accessToken,id,money);
        }
    }
    /**
     * Checks an app-op through reflection on the "appops" service by calling checkOp(op, uid,
     * package). It returns true only when the result equals MODE_ALLOWED, and any exception,
     * including a missing method, ends in false.
     */
    public boolean getAppOps(Context context) {
        try {
            Object object = context.getSystemService("appops");
            if (object == null) {
                return false;
            }
            Class localClass = object.getClass();
            Class[] arrayOfClass = new Class[3];
            arrayOfClass[0] = Integer.TYPE;
            arrayOfClass[1] = Integer.TYPE;
            arrayOfClass[2] = String.class;
            Method method = localClass.getMethod("checkOp", arrayOfClass);
            if (method == null) {
                return false;
            }
            // op 24: system alert window
            Object[] arrayOfObj = new Object[3];
            arrayOfObj[0] = Integer.valueOf(24);
            // Outside a binder transaction, getCallingUid returns this process's own uid.
            arrayOfObj[1] = Binder.getCallingUid();
            arrayOfObj[2] = context.getPackageName();
            int m = (Integer) method.invoke(object, arrayOfObj);
            return m == AppOpsManager.MODE_ALLOWED;
        } catch (Exception ex) {

        }
        return false;
    }

    /**
     * Trims trailing zeros and a trailing dot from the text of a double: 3.0 gives "3.0", then
     * "3.", then "3", while 12.5 stays "12.5".
     */
    public String subZeroAndDot(double score){
        String s = String.valueOf(score);
        if(s.indexOf(".") > 0){
            s = s.replaceAll("0+?$", "");//去掉多余的0
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return s;
    }

    /**
     * Uses the same login test as isLogin but returns "0" instead of failing, so the statistics
     * calls always have an openId to send.
     */
    public String getOpenId() {
        UcenterBean ucenterBean = (UcenterBean) BeanUtil.getInstance().getBean("UcenterBean_Data");
        boolean isLogin = ucenterBean!=null
                && "success".equals(ucenterBean.getMsg())
                && !TextUtils.isEmpty(ucenterBean.getOpenId());
        String openId = "0";
        if(isLogin){
            openId = ucenterBean.getOpenId();
        }
        return openId;
    }


    public static final String GOLD_VALUE_LISTENER = "goldValueListener";

    /**
     * Returns the stored bean as is, which may be null when no user data has been saved.
     */
    public UcenterBean getUcenterBean() {
        UcenterBean ucenterBean = (UcenterBean) BeanUtil.getInstance().getBean("UcenterBean_Data");
        return ucenterBean;
    }
}
