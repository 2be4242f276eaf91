/*
 * Bridges JavaScript in a WebView to the host Activity. onH5Event and toCash act directly on the
 * calling thread. task instead packs its arguments into a Message for mHandler, whose
 * handleMessage switches on the type code to open detail pages, request the float-window overlay,
 * share invite or income links, or reopen HomeActivity. hostActivity is the shared state, and most
 * branches skip their work when it is null.
 */
package com.dorratro.reward.html;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.dorratro.reward.BaseApplicationLike;
import com.dorratro.reward.FloatWindowService;
import com.dorratro.reward.R;
import com.dorratro.reward.activity.HomeActivity;
import com.dorratro.reward.bean.UcenterBean;
import com.dorratro.reward.share.ShareManager;
import com.dorratro.reward.utils.Statistics;
import com.dorratro.reward.utils.ToastN;
import com.dorratro.reward.utils.UserUtil;

import org.jz.virtual.utils.BeanUtil;
import org.jz.virtual.utils.Log;

public class HtmlJSInterface {
    public static final String JSHANDLE_HTML = "HtmlJSInterface";
    private static final String JS_API_NIGHT_MODE_OFF = "jsApi/nightmodeoff.js";

    private static final String Tag = "HtmlStatisticJSInterface";

    private Activity hostActivity;

    public HtmlJSInterface(Activity hostActivity) {
        this.hostActivity = hostActivity;
    }

    /**
     * Records an event only when property is null or empty, attaching eventLabel when it is
     * present; a non-empty property sends nothing. Exceptions from Statistics are logged and
     * swallowed rather than passed back to the JavaScript call.
     */
    @JavascriptInterface
    public void onH5Event(String eventId, String eventLabel, String property) {
        try {
            if (TextUtils.isEmpty(property)) {
                if (TextUtils.isEmpty(eventLabel)) {
                    Statistics.onEvent(BaseApplicationLike.getInstance(), eventId);
                } else {
                    Statistics.onEvent(BaseApplicationLike.getInstance(), eventId, eventLabel);
                }
            }
        } catch (Exception e) {
            Log.d(Tag, "HtmlStatisticJSInterface----onH5Event e : " + e);
        }
    }

    /**
     * Type codes JavaScript passes to task. handleMessage matches on these values and ignores any
     * other code, because the switch has no default.
     */
    private static final int JS_TYPE_BIND_WEBCHAT = 7;
    private static final int JS_TYPE_INFO = 8;
    private static final int JS_TYPE_BIND_PAY = 9;
    private static final int JS_TYPE_APPRENTICE = 10;
    public static final int JS_TYPE_FLOAT = 11;
    public static final int JS_TYPE_INCOME = 12;

    private static final int JS_OPEN_RECOMMEND = 13;
    private static final int JS_OPEN_APP = 14;


    /**
     * Bundle keys under which task stores its arguments. SCORE also names the extra on the
     * overlay-settings intent, and INVITECODE is a query parameter of the share URL.
     */
    public static final String DESCRIPTION = "description";
    public static final String SCORE = "score";
    public static final String INVITECODE = "invitecode";

    /**
     * Called on the WebView's JavaScript bridge thread, so the work is posted to mHandler, which
     * runs on the Looper of the thread that built this object. Example: task(11, desc, 50) gives
     * msg.what 11 (JS_TYPE_FLOAT), which calls handlerFloatWindow(50).
     */
    @JavascriptInterface
    public void task(int type, String description, int score) {

        Log.d(Tag, "HtmlStatisticJSInterface----task type : " + type + "; description = " + description + "; score = " + score);

        Message message = new Message();
        message.what = type;
        Bundle bundle = new Bundle();
        bundle.putString(DESCRIPTION, description);
        bundle.putInt(SCORE, score);
        message.setData(bundle);
        mHandler.sendMessage(message);
    }

    private static final int TASK = 201;

    private void binding() {

    }

    /**
     * Checks overlay permission with Settings.canDrawOverlays on API 23 and above, or with
     * UserUtil.getAppOps below it. If granted, the float window starts; otherwise the settings
     * page opens with the score attached.
     */
    private void handlerFloatWindow(int score) {
        if (Build.VERSION.SDK_INT >= 23) {
            if (Settings.canDrawOverlays(hostActivity)) {
                openFloatWindowSuccess();
            } else {
                openFloatWindowPage(score);
            }
        } else {
            if(UserUtil.getInstance().getAppOps(hostActivity)) {
                openFloatWindowSuccess();
            } else {
                openFloatWindowPage(score);
            }
        }
    }

    /**
     * Starts FloatWindowService, reports the float task to UserUtil with code JS_TYPE_FLOAT, and
     * confirms with a toast.
     */
    private void openFloatWindowSuccess() {
        Intent intent = new Intent(hostActivity, FloatWindowService.class);
        hostActivity.startService(intent);
        UserUtil.getInstance().postFloatWindowTask(JS_TYPE_FLOAT);
        ToastN.showNormalToast(hostActivity, R.string.floated);
    }

    private void openFloatWindowPage(int score) {
        // Opens the overlay permission screen for this package (the app details screen before
        // API 23). The result returns to the host Activity under request code 10.
        String action = Build.VERSION.SDK_INT >= 23 ? Settings.ACTION_MANAGE_OVERLAY_PERMISSION : Settings.ACTION_APPLICATION_DETAILS_SETTINGS;
        Intent intent = new Intent(action, Uri.parse("package:" + hostActivity.getPackageName()));
        intent.putExtra(SCORE, score);
        hostActivity.startActivityForResult(intent, 10);
    }

    /**
     * Opens the cash screen directly on the bridge thread, not through mHandler, and does nothing
     * when hostActivity is null.
     */
    @JavascriptInterface
    public void toCash() {
        if (hostActivity != null) {
            UserUtil.getInstance().enterCashActivity(hostActivity);
        }
    }

    /**
     * Shares only for a logged-in user whose UcenterBean has a non-empty invite code. The link
     * carries open_id and invitecode as query parameters, and the open id, access token and taskId
     * go to showShare2.
     */
    private void shareIncome(int taskId) {
        if(UserUtil.getInstance().isLogin()) {
            UcenterBean mUcenterBean = (UcenterBean) BeanUtil.getInstance().getBean("UcenterBean_Data");
            if (!TextUtils.isEmpty(mUcenterBean.getInvitecode())) {
                StringBuffer params = new StringBuffer();
                params.append("http://share.example/h5/qwz/share.html?type=reg").append("&").append("open_id").append("=").append(mUcenterBean.getOpenId()).append("&").append(INVITECODE).append("=").append(mUcenterBean.getInvitecode());
                // The displayed income falls back to 300 when the user's score is 0 or below; a
                // positive score is formatted by subZeroAndDot instead.
                String income = "300";
                if (mUcenterBean.getUserScore() > 0) {
                    income = UserUtil.getInstance().subZeroAndDot(mUcenterBean.getUserScore());
                }
                ShareManager.getInstance().showShare2(hostActivity.getResources().getString(R.string.share_income_title2), hostActivity.getResources().getString(R.string.share_income_text, income), params.toString(), mUcenterBean.getOpenId(), mUcenterBean.getAccessToken(), taskId);
            }
        }
    }

    /**
     * Uses the same login and invite-code checks and the same link as shareIncome, but shares
     * through showShare1 with only a title, text and link.
     */
    private void shareInvite() {
        if(UserUtil.getInstance().isLogin()) {
            UcenterBean mUcenterBean = (UcenterBean) BeanUtil.getInstance().getBean("UcenterBean_Data");
            if (!TextUtils.isEmpty(mUcenterBean.getInvitecode())) {

                StringBuffer params = new StringBuffer();
                params.append("http://share.example/h5/qwz/share.html?type=reg").append("&").append("open_id").append("=").append(mUcenterBean.getOpenId()).append("&").append(INVITECODE).append("=").append(mUcenterBean.getInvitecode());
                ShareManager.getInstance().showShare1(hostActivity.getResources().getString(R.string.share_invite_title2), hostActivity.getResources().getString(R.string.share_invite_text), params.toString());
            }
        }
    }


    public static void cancelNightMode(WebView webView) {
    }

    /**
     * A Handler built with no arguments binds to the Looper of the constructing thread, so this
     * object must be created on a thread that has one.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String description = msg.getData().getString(DESCRIPTION);
            // Bundle.getInt yields 0 for a missing key, though task always puts SCORE.
            int score = msg.getData().getInt(SCORE);
            switch (msg.what) {
                // JS_TYPE_BIND_WEBCHAT, JS_TYPE_BIND_PAY and JS_TYPE_INFO all open the same detail
                // screen.
                case JS_TYPE_BIND_WEBCHAT:
                    if (hostActivity != null) {
                        UserUtil.getInstance().enterDetailActivity(hostActivity);
                    }
                    break;
                case JS_TYPE_BIND_PAY:
                    if (hostActivity != null) {
                        UserUtil.getInstance().enterDetailActivity(hostActivity);
                    }
                    break;
                case JS_TYPE_INFO:
                    if (hostActivity != null) {
                        UserUtil.getInstance().enterDetailActivity(hostActivity);
                    }
                    break;
                case JS_TYPE_FLOAT:
                    if (hostActivity != null) {
                        handlerFloatWindow(score);
                    }
                    break;
                case JS_TYPE_APPRENTICE:
                    shareInvite();
                    break;
                // Passes its own type code as the share task id.
                case JS_TYPE_INCOME:
                    shareIncome(JS_TYPE_INCOME);
                    break;
                // Brings an existing HomeActivity forward with REORDER_TO_FRONT, passing the
                // open_toutiao flag, then finishes the host; JS_OPEN_APP does the same with
                // open_app.
                case JS_OPEN_RECOMMEND:
                    if (hostActivity != null) {
                        Intent intent = new Intent(hostActivity, HomeActivity.class);
                        intent.putExtra("open_toutiao", true);
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        hostActivity.startActivityForResult(intent, 30000);
                        hostActivity.finish();
                    }
                    break;
                case JS_OPEN_APP:
                    if (hostActivity != null) {
                        Intent intent = new Intent(hostActivity, HomeActivity.class);
                        intent.putExtra("open_app", true);
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        hostActivity.startActivityForResult(intent, 30000);
                        hostActivity.finish();
                    }
                    break;
            }
        }
    };

}
