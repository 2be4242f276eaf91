/*
 * Runs the app's main screen: four bottom tabs whose fragments are created on first use, added to
 * one container, and then shown or hidden by bindHomeFragment. Tab taps, launch-intent extras and
 * the register result all switch tabs through that one method. A tab switch may also show a
 * full-screen image ad, limited per tab by show counts and timestamps kept in preferences; the
 * dialog itself is raised through showHandler. Creation starts the shared task queue, SDK init,
 * statistics, the float window service, several server requests and a patch fetch, and each resume
 * refreshes the user's tokens at most once a day. Leaving by the back key takes two presses within
 * two seconds and pauses unfinished downloads first.
 */
package com.dorratro.reward.activity;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.lorlenix.download.core.DownloadInfo;
import com.lorlenix.download.manager.DownloadMgr;
import com.lorlenix.newssdk.fragment.ToutiaoFragment;
import com.lorlenix.newssdk.listener.imp.ObtanMoneyListener;
import com.main.ads.MainSDK;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dorratro.reward.FloatWindowService;
import com.dorratro.reward.R;
import com.dorratro.reward.bean.RefreshTokenBean;
import com.dorratro.reward.bean.ScreenAdBean;
import com.dorratro.reward.bean.UcenterBean;
import com.dorratro.reward.dialog.DialogUtil;
import com.dorratro.reward.dialog.LYDialogListener;
import com.dorratro.reward.fragment.BaseFragment;
import com.dorratro.reward.fragment.HomeFragment;
import com.dorratro.reward.fragment.UserFragment;
import com.dorratro.reward.model.TabEntity;
import com.dorratro.reward.net.NetInterfaceManager_reward;
import com.dorratro.reward.task.TaskQueue;
import com.dorratro.reward.upgrade.UpgradeManager;
import com.dorratro.reward.utils.AppShowLoginUtil;
import com.dorratro.reward.utils.InstallUtil;
import com.dorratro.reward.utils.LYImageLoader;
import com.dorratro.reward.utils.Statistics;
import com.dorratro.reward.utils.Statistics_SDK;
import com.dorratro.reward.utils.TimeUtils;
import com.dorratro.reward.utils.ToastN;
import com.dorratro.reward.utils.UserUtil;
import com.tinkerpatch.sdk.TinkerPatch;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.jz.fl.fragment.CouponsFragment;
import org.jz.virtual.SpaceApp;
import org.jz.virtual.StatisticsLib;
import org.jz.virtual.StatisticsUtil;
import org.jz.virtual.ly.NetWorkUtils;
import org.jz.virtual.utils.BeanUtil;
import org.jz.virtual.utils.Log;
import org.jz.virtual.utils.PreferanceUtil;
import org.jz.virtual.utils.ThreadPoolUtil;
import org.jz.virtual.utils.TimeHelper;

public class HomeActivity extends BaseActivity {
    private final String TAG = "MainActivity";

    private FloatingActionButton mAddImage;
    private CommonTabLayout mTabLayout;
    private String[] mTitles;
    /**
     * Unselected icons, one per tab; index i belongs to tab i, and tab i shows the fragment for
     * type i + 1.
     */
    private int mIconUnselectIds[] = {
            R.drawable.app_unselect,
            R.drawable.news_unselect,
            R.drawable.youhuimai_unselect,
            R.drawable.my_unselect};
    /**
     * Selected icons, in the same tab order as mIconUnselectIds and mTitles.
     */
    private int mIconSelectIds[] = {
            R.drawable.app_selected,
            R.drawable.news_selected,
            R.drawable.youhuimai_selected,
            R.drawable.my_selected};
    /**
     * Built in init from titles and icons at the same index, then handed to the tab layout in
     * initView.
     */
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    private ToutiaoFragment mToutiaoFragment;
    private HomeFragment mHomeFragment;
    private CouponsFragment mCouponsFragement;
    private UserFragment mUserFragment;
    /**
     * Holds the TYPE_ constant of the visible tab. It is 0 until the first bind, so that first
     * bindHomeFragment call never matches it and returns early.
     */
    private int mCurrentPos;

    private long mExitTime = 0; // 退出的时间
    /**
     * Window in milliseconds within which a second back press leaves the screen.
     */
    private static final int DOUBLE_CLICK_TIME_SPAN = 2000;

    public static final int CODE_OVERLAY_ASSIST = 10;

    /**
     * Static reference to the latest HomeActivity, set in init and returned by getContext; the
     * screen-ad, statistics and toast code read it.
     */
    private static Context mContext;
    public static Context getContext() {
        return mContext;
    }
    /**
     * Set true in init and onResume and false in onPause, so it reports whether this screen is in
     * the foreground.
     */
    public static boolean inMainActivity = false;

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    protected int setLayoutId() {
        return R.layout.home_layout;
    }

    /**
     * Order matters: init sets mContext and the views before initStatistics and the screen-ad
     * check use them, and taskQueue is started before any request is made.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        taskQueue.start();
        initZKSdk();
        init(savedInstanceState);
        initStatistics();
        initFloatService();
        requestService();
        loadPatch();
        AppShowLoginUtil.getInstance().onCreate(this);
    }

    private List<ScreenAdBean> screenAdBeans;
    /**
     * Tab types run from 1 to 4, and the tab layout index is the type minus 1.
     */
    private static final int TYPE_HOME = 1;
    public static final int TYPE_TOUTIAO = 2;
    public static final int TYPE_PURCHASE = 3;
    private static final int TYPE_USER = 4;
    /**
     * Shows at most one full-screen ad per call for the ad slot given by position. Home passes 0,
     * news 1, user 2 and purchase TYPE_PURCHASE (3). Each check that fails logs a step code and
     * returns.
     */
    private void handlerScreenAdBean(final int position) {
        {
            final boolean networkIsAvailable = NetWorkUtils.getInstance().isAvailable(mContext);
            if (!networkIsAvailable) {
                Log.d("", "screenad 0");
                return;
            }
        }
        {
            // The ad list is read from the bean cache on every call, so a fresh list replaces the
            // old one the next time a tab is shown.
            screenAdBeans = (List<ScreenAdBean>) BeanUtil.getInstance().getBean("screen_ad_bean_list");
            if (screenAdBeans == null || screenAdBeans.size() == 0) {
                Log.d("", "screenad 1");
                return;
            }
            // The ad must carry both an image and a target URL, since the dialog shows the image
            // and a click opens the URL.
            final ScreenAdBean screenAdBean = getScreenAdBean(position);
            if (screenAdBean == null || TextUtils.isEmpty(screenAdBean.getImage()) || TextUtils.isEmpty(screenAdBean.getUrl())) {
                Log.d("", "screenad 2");
                return;
            }
            // Slot 0 is skipped while the first-time guide flag is still true.
            final boolean firstGuide01 = PreferanceUtil.getNoRecoveryBoolean("key_guide_01_firsttime", true);
            if (position == 0 && firstGuide01) {
                Log.d("", "screenad 3");
                return;
            }
            // The show count and the last-show timestamp are kept per slot, so each tab is limited
            // on its own.
            final String KEY = "key_screen_ad_show_times" + position;
            long time = com.dorratro.reward.utils.PreferanceUtil.getNoRecoveryLong("key_screen_ad_show_timestamp" + position);
            Date date = new Date();
            // A negative stored time leaves date as now, so the same-day branch runs; its hourly
            // test then passes because the gap to a negative time is huge.
            if (time >= 0) {
                date = TimeUtils.millis2Date(time);
            }
            // On a new day the slot's count is reset to 0. On the same day, a show within the last
            // hour blocks another one: a show at 10:00 checked again at 10:40 gives 2,400,000 ms,
            // which is within 3,600,000, so the method returns.
            if (!TimeUtils.isToday(date)) {
                com.dorratro.reward.utils.PreferanceUtil.saveNoRecoveryInt(KEY, 0);
                Log.d("", "screenad 4");
            } else {
                // at most one screen ad per hour
                if (System.currentTimeMillis() - time <= 3600000L) {
                    Log.d("", "screenad 5");
                    return;
                }
                Log.d("", "screenad 6");
            }
            // The count must stay below the ad's own daily limit; with a limit of 2 and a count of
            // 2 the method returns.
            int showTimes = com.dorratro.reward.utils.PreferanceUtil.getNoRecoveryInt(KEY);
            if (showTimes >= screenAdBean.getShowTimes()) {
                Log.d("", "screenad 7");
                return;
            }
            Log.d("", "screenad 8");
            // Count and timestamp are saved before the image loads, so a failed or cancelled load
            // still uses up one show.
            com.dorratro.reward.utils.PreferanceUtil.saveNoRecoveryInt(KEY, showTimes + 1);
            com.dorratro.reward.utils.PreferanceUtil.saveNoRecoveryLong("key_screen_ad_show_timestamp" + position, System.currentTimeMillis());
            // The dialog opens only after the image has loaded, so it never appears without its
            // picture.
            LYImageLoader.getInstance(mContext).loadImage(screenAdBean.getImage(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                    Log.d("", "screenad 9_1");
                }
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    Log.d("", "screenad 9_2");
                }
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // The TimerTask runs on the timer's own thread, so the ad is handed to
                    // showHandler instead of opening a dialog there; the timer is cancelled once
                    // it has fired so its thread ends.
                    final Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            Log.d("", "screenad 9_3");
                            Message msg = new Message();
                            msg.what = SHOW_SCREEN_AD_WHAT;
                            msg.obj = screenAdBean;
                            showHandler.sendMessage(msg);
                            timer.cancel();
                        }
                    }, 200);
                }
                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    Log.d("", "screenad 9_4");
                }
            });
        }
    }

    /**
     * Returns the first ad whose condition type equals the slot, or null if none does. It relies
     * on screenAdBeans having been loaded and checked for null just before the call.
     */
    private ScreenAdBean getScreenAdBean(int positon) {
        for (ScreenAdBean iAdBean : screenAdBeans) {
            if (positon == iAdBean.getConditionType()) {
                return iAdBean;
            }
        }
        return null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    /**
     * MainSDK.init runs on a pool thread, keeping it off the main thread; its result is only
     * logged.
     */
    private void initZKSdk(){
        ThreadPoolUtil.post(new Runnable() {
            @Override
            public void run() {
                android.util.Log.d(TAG, "init---zk sdk = " + MainSDK.init(getApplication()));
            }
        });
    }
/**
 * One queue shared by every instance: started in onCreate and stopped in onDestroy.
 */
public static TaskQueue taskQueue = new TaskQueue(1);
    /**
     * Starts the upgrade check and the server requests at once; their results are handled by the
     * classes that make the calls, not here.
     */
    private void requestService(){
        UpgradeManager.getInstance().startUpgradeAuto(this);
        NetInterfaceManager_reward.getInstance().requestSwitch();
        NetInterfaceManager_reward.getInstance().getSpecialApp();
        uploadFloatWindowTask();

        NetInterfaceManager_reward.getInstance().requestSplashAD();
        NetInterfaceManager_reward.getInstance().requestScreenAd();
        NetInterfaceManager_reward.getInstance().requestActiveApp();
    }
    /**
     * Reports the float-window task only when overlay drawing is allowed. From Android 6.0 that is
     * asked of Settings.canDrawOverlays; on older versions UserUtil.getAppOps decides.
     */
    private void uploadFloatWindowTask() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {   //6.0判断悬浮窗口权限
            if (Settings.canDrawOverlays(this)) {
                UserUtil.getInstance().postFloatWindowTask(11);
            }
        } else {
            if (UserUtil.getInstance().getAppOps(this)) {
                UserUtil.getInstance().postFloatWindowTask(11);
            }
        }
    }

    private void init(Bundle savedInstanceState) {
        mContext = this;
        inMainActivity = true;
        // Title order must match the icon arrays and the TYPE_ constants, because the loop below
        // pairs them by index.
        mTitles = new String[]{getResources().getString(R.string.tab_home), getResources().getString(R.string.tab_news), getResources().getString(R.string.tab_cheap_purchase), getResources().getString(R.string.tab_user)};
        for (int position = 0; position < mTitles.length; position++) {
            mTabEntities.add(new TabEntity(mTitles[position], mIconSelectIds[position], mIconUnselectIds[position]));
        }
        // The views must exist before bindHomeFragment, which uses mTabLayout and mAddImage.
        initView();

        // With saved state, nothing is bound here and mCurrentPos stays 0.
        if (savedInstanceState == null) {
            bindHomeFragment(TYPE_HOME);
        }
        // Launch extras may pick a tab other than home right away.
        if (getIntent() != null) {
            handlerOpen(getIntent());
        }
    }

    /**
     * Asks TinkerPatch for a patch update only when the stored tinker switch is on.
     */
    public void loadPatch() {
        Log.v(TAG, "loadPatch 1" + com.dorratro.reward.utils.PreferanceUtil.tinkerSwitchOpen());
        if (com.dorratro.reward.utils.PreferanceUtil.tinkerSwitchOpen()) {
            Log.v(TAG, "loadPatch 2");
            TinkerPatch.with().fetchPatchUpdate(true);
        }
    }

    @Override
    public void initView() {
        // The tab listener and the click listener are fields, and field initializers have already
        // run by the time onCreate calls this.
        mTabLayout = (CommonTabLayout) findViewById(R.id.tool_layout);
        mTabLayout.setTabData(mTabEntities);
        mTabLayout.setOnTabSelectListener(mOnTabSelectListener);
        mAddImage = (FloatingActionButton) findViewById(R.id.add);
        mAddImage.setOnClickListener(onClickListener);
        findViewById(R.id.message_icon).setOnClickListener(onClickListener);
    }

    /**
     * mStatisticsLib forwards events from StatisticsUtil to Statistics, so this needs mContext to
     * be set first.
     */
    private void initStatistics() {
        Statistics.init(mContext);
        StatisticsUtil.getInstance().setStatisticsLib(mStatisticsLib);
        Statistics_SDK.init(mContext, "0");
    }

    private void initFloatService() {
        Intent intent = new Intent(this, FloatWindowService.class);
        startService(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            handlerOpen(intent);
        }
    }

    public static final String OPEN_TOUTIAO = "open_toutiao";
    public static final String OPEN_APP = "open_app";
    public static final String OPEN_CHEAP_PURCHASE = "open_cheap_purchase";
    /**
     * Checks the extras in a fixed order (news, then app, then purchase), so only the first true
     * flag counts. setCurrentTab is called again here because bindHomeFragment returns early,
     * without touching the tab, when that tab is already shown.
     */
    private void handlerOpen(Intent intent) {
        boolean openToutiao = intent.getBooleanExtra(OPEN_TOUTIAO, false);
        boolean openApp = intent.getBooleanExtra(OPEN_APP, false);
        boolean openCheapPurchase = intent.getBooleanExtra(OPEN_CHEAP_PURCHASE, false);
        if (openToutiao) {
            bindHomeFragment(TYPE_TOUTIAO);
            mTabLayout.setCurrentTab(TYPE_TOUTIAO - 1);
        } else if (openApp) {
            bindHomeFragment(TYPE_HOME);
            mTabLayout.setCurrentTab(TYPE_HOME - 1);
        } else if (openCheapPurchase) {
            bindHomeFragment(TYPE_PURCHASE);
            mTabLayout.setCurrentTab(TYPE_PURCHASE - 1);
        }
    }

    /**
     * Turns tab taps into bindHomeFragment calls; reselecting a tab does nothing.
     */
    OnTabSelectListener mOnTabSelectListener = new OnTabSelectListener() {
        @Override
        public void onTabSelect(int position) {
            // The layout reports 0-based positions, and adding 1 turns them into TYPE_ constants,
            // e.g. position 3 becomes TYPE_USER.
            position = position + 1;
            // A user tab tapped while logged out snaps the highlight back to the current tab and
            // starts login; the user fragment is not bound.
            if (position == TYPE_USER && !UserUtil.getInstance().isLogin()) {
                mTabLayout.setCurrentTab(mCurrentPos - 1);
                UserUtil.getInstance().login(HomeActivity.this);
            } else {
                bindHomeFragment(position);
            }
        }

        @Override
        public void onTabReselect(int position) {
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        inMainActivity = true;
        refreshToken();
    }

    @Override
    protected void onPause() {
        super.onPause();
        inMainActivity = false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppShowLoginUtil.getInstance().onStop();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // News and coupon fragments go straight to the double-press check; any other fragment
            // first gets the chance to use the back press itself.
            if (this.baseFragment instanceof ToutiaoFragment || this.baseFragment instanceof CouponsFragment) {
                doubleClickQuitBrowser();
                handled = true;
            } else if (baseFragment != null && ((BaseFragment) baseFragment).onBackPressed()) { // 调用 子Fragment 里的onBackPressed.
                handled = true;
            } else {
                doubleClickQuitBrowser();
                handled = true;
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * The first press shows a toast and records its time; a second press within
     * DOUBLE_CLICK_TIME_SPAN leaves. Presses at 5000 and 6500 ms are 1500 ms apart, so the second
     * one leaves. Because mExitTime starts at 0, the very first press always shows the toast.
     */
    public void doubleClickQuitBrowser() {
        if ((System.currentTimeMillis() - mExitTime) > DOUBLE_CLICK_TIME_SPAN) {
            ToastN.showNormalToast(this, getResources().getString(R.string.double_click_quit));
            mExitTime = System.currentTimeMillis();
        } else {
            android.util.Log.v("ActionReceiver", "isSystem:" + InstallUtil.isSystemApp(mContext));
            // Only when the app is installed as a system app is the upgrade service started by
            // explicit component before leaving.
            if (InstallUtil.isSystemApp(mContext)) {
                Intent intent = new Intent();
                ComponentName cn = new ComponentName("com.dorratro.reward", "com.dorratro.reward.UpgradeService");
                intent.setComponent(cn);
                startService(intent);
            }
            // Unfinished downloads are paused on a pool thread before the activity finishes
            // through onBackPressed.
            pasueDownloadTasy();
            onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("YYTT", "HomeActivity:onActivityResult---requestCode = " + requestCode + "; resultCode = " + resultCode);
        // A successful register from the user page switches to the user tab.
        if (requestCode == UserFragment.REQUEST_CODE_REGISTER && resultCode == UserFragment.RESULT_CODE_REGISTER) {
            bindHomeFragment(TYPE_USER);
            mTabLayout.setCurrentTab(TYPE_USER - 1);
        }
    }

    /**
     * The only way tabs change. Each case creates its fragment on first use and adds it to
     * center_layout, or shows it again, then hides the other three, records baseFragment and
     * mCurrentPos, syncs the tab highlight and the add button, runs the screen-ad check and logs
     * an event. A type outside 1 to 4 matches no case, and only the notice button's visibility is
     * updated.
     */
    public void bindHomeFragment(int type) {
        // Selecting the tab already shown does nothing, so no second screen-ad check or statistics
        // event happens.
        if (type == mCurrentPos) {
            return;
        }
        switch (type) {
            case TYPE_HOME :
                if (this.mHomeFragment == null) {
                    this.mHomeFragment = HomeFragment.newInstance();
                    addFragment(R.id.center_layout, mHomeFragment);
                } else {
                    showFragment(mHomeFragment);
                }
                hideFragment(mToutiaoFragment);
                hideFragment(mCouponsFragement);
                hideFragment(mUserFragment);
                baseFragment = mHomeFragment;

                mCurrentPos = type;
                // The highlight is set here as well, so tab state matches when the switch came
                // from an intent or an activity result instead of a tap.
                mTabLayout.setCurrentTab(mCurrentPos - 1);
                mAddImage.setVisibility(View.VISIBLE);
                mHomeFragment.setUserGold();
                // Home is the only tab that shows the add button, and it refreshes the user's gold
                // display whenever it is bound.
                handlerScreenAdBean(0);
                Statistics.onEvent(mContext, "mainbtn_home_click");
                break;
            case TYPE_TOUTIAO:
                if (this.mToutiaoFragment == null) {
                    this.mToutiaoFragment = ToutiaoFragment.newInstance();
                    // The news fragment reports earned reading money through this listener, which
                    // uploads it via uploadReadNews.
                    mToutiaoFragment.setListener(new ObtanMoneyListener() {
                        @Override
                        public void ObtanMoney(int i) {
                            uploadReadNews(String.valueOf(i));
                        }
                    });
                    addFragment(R.id.center_layout, mToutiaoFragment);
                } else {
                    showFragment(mToutiaoFragment);
                    // Text size is reapplied only when an existing news fragment is shown again.
                    mToutiaoFragment.updateTextSize();
                }
                hideFragment(mHomeFragment);
                hideFragment(mCouponsFragement);
                hideFragment(mUserFragment);
                baseFragment = mToutiaoFragment;

                mCurrentPos = type;
                mTabLayout.setCurrentTab(mCurrentPos - 1);
                mAddImage.setVisibility(View.GONE);
                handlerScreenAdBean(1);
                Statistics.onEvent(mContext, "mainbtn_recommend_click");
                break;
            case TYPE_PURCHASE:
                if (this.mCouponsFragement == null) {
                    this.mCouponsFragement = new CouponsFragment();
                    addFragment(R.id.center_layout, mCouponsFragement);
                } else {
                    showFragment(mCouponsFragement);
                }
                hideFragment(mHomeFragment);
                hideFragment(mToutiaoFragment);
                hideFragment(mUserFragment);
                baseFragment = mCouponsFragement;

                mCurrentPos = type;
                mTabLayout.setCurrentTab(mCurrentPos - 1);
                mAddImage.setVisibility(View.GONE);
                // The purchase tab passes slot TYPE_PURCHASE (3) to the screen-ad check, while the
                // user tab below passes 2.
                handlerScreenAdBean(TYPE_PURCHASE);
                Statistics.onEvent(mContext, "mainbtn_cheap_purchase");
                break;
            case TYPE_USER:
                if (this.mUserFragment == null) {
                    this.mUserFragment = UserFragment.newInstance();
                    addFragment(R.id.center_layout, mUserFragment);
                } else {
                    showFragment(mUserFragment);
                }
                hideFragment(mHomeFragment);
                hideFragment(mToutiaoFragment);
                hideFragment(mCouponsFragement);
                baseFragment = mUserFragment;

                mCurrentPos = type;
                mTabLayout.setCurrentTab(mCurrentPos - 1);
                mAddImage.setVisibility(View.GONE);
                handlerScreenAdBean(2);
                Statistics.onEvent(mContext, "mainbtn_personal_click");
                break;
        }
        // The notice button belongs to the home tab only.
        findViewById(R.id.message_icon).setVisibility(mCurrentPos == TYPE_HOME ? View.VISIBLE : View.GONE);
    }

    public static final String NOTICE_STATE_CHANGE = "notice_state_change";
    public static final String NOT_ALL_NOTICE_READED = "not_all_notice_readed";
    public static final int REQUEST_CODE_NOTICE = 2000;
    /**
     * The add button opens the app-adding screen, money opens the gold page or login, and the
     * notice icon opens the notice list; the event keys come from SINGLE_ARRAY_ANALYSIS_KEYS by
     * index.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.add:
                    Intent intent = new Intent(HomeActivity.this, AddAppActivity.class);
                    startActivity(intent);
                    Statistics.onEvent(mContext, SINGLE_ARRAY_ANALYSIS_KEYS[1]);
                    break;
                case R.id.money:
                    if (UserUtil.getInstance().isLogin()) {
                        UserUtil.getInstance().enterGoldActivity(HomeActivity.this);
                    } else {
                        UserUtil.getInstance().login(HomeActivity.this);
                    }
                    Statistics.onEvent(mContext, SINGLE_ARRAY_ANALYSIS_KEYS[0]);
                    break;
                case R.id.message_icon: {
                    Intent intent1 = new Intent(SpaceApp.getInstance(), NoticeActivity.class);
                    // The intent is built from the application instance and carries the new-task
                    // flag.
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivityForResult(intent1, REQUEST_CODE_NOTICE);
                    Statistics.onEvent(mContext, "personal_notifybtn_click");
                    break;
                }
            }
        }
    };

    /**
     * Index 0 is logged for the money click and index 1 for the add click.
     */
    private final String SINGLE_ARRAY_ANALYSIS_KEYS[] = {"home_gold_click", "home_addbtn_click"};

    /**
     * Adapter that sends StatisticsUtil events to Statistics, using mContext when the caller
     * passes a null context.
     */
    StatisticsLib mStatisticsLib = new StatisticsLib() {
        @Override
        public void onEvent(Context context, String eventId) {
            Statistics.onEvent(context == null ? mContext : context, eventId);
        }
        @Override
        public void onEvent(Context context, String eventId, String label) {
            Statistics.onEvent(context == null ? mContext : context, eventId, label);
        }
        @Override
        public void onEvent(Context context, String eventId, Map<String, String> map) {
            Statistics.onEvent(context == null ? mContext : context, eventId, map);
        }
    };

    /**
     * Created on the thread that builds the activity, so the screen-ad dialog and the reward toast
     * run there even when the message comes from a timer thread or a network callback.
     */
    private Handler showHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A click on the ad dialog opens its URL in WebViewActivity.
            if (msg.what == SHOW_SCREEN_AD_WHAT) {
                final ScreenAdBean screenAdBean = (ScreenAdBean) msg.obj;
                DialogUtil.showScreenAdDialog(HomeActivity.this, new LYDialogListener() {
                    @Override
                    public void onClick(View v) {
                        super.onClick(v);
                        Intent intent = new Intent(mContext, WebViewActivity.class);
                        intent.setData(Uri.parse(screenAdBean.getUrl()));
                        mContext.startActivity(intent);
                    }
                }, screenAdBean.getImage());
            } else if (msg.what == READ_NEWS_WHAT) {
                // msg.obj carries the boxed score from uploadReadNews, and it is shown with the
                // reward prefix string.
                int score = (Integer) msg.obj;
                ToastN.getInstance().showMultiColorToast(getContext(),
                        getResources().getString(R.string.use_app_get_gold_success_prefix), score + "积分");
            }
        }
    };

    public static final int SHOW_SCREEN_AD_WHAT = 100000;
    public static final int READ_NEWS_WHAT = 200000;
    /**
     * When logged in, posts the earned amount with the cached user's openId and access token, and
     * only a positive score produces a toast. When logged out it opens the register screen
     * instead, and errors are ignored.
     */
    private void uploadReadNews(final String gold) {//阅读新闻上传
        boolean isLogin = UserUtil.getInstance().isLogin();
        if (isLogin) {
            UcenterBean ucenterBean = (UcenterBean) BeanUtil.getInstance().getBean("UcenterBean_Data");
            NetInterfaceManager_reward.getInstance().postReadNews(new Response.Listener<Integer>() {
                @Override
                public void onResponse(Integer score) {
                    if (score > 0) {
                        Message msg = new Message();
                        msg.what = READ_NEWS_WHAT;
                        msg.obj = score;
                        showHandler.sendMessage(msg);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                }
            }, ucenterBean.getOpenId(), ucenterBean.getAccessToken(), gold);
        } else {
            Intent intent = new Intent(getContext(), UcenterRegisterActivity.class);
            startActivity(intent);
        }
    }
    /**
     * Refreshes tokens at most once a day. The stored time is updated only after a response that
     * carries both tokens, so a failed attempt is tried again on the next resume. The cached user
     * must exist, hold "success" as its message and have an openId.
     */
    private void refreshToken() {
        long timeRecode = com.dorratro.reward.utils.PreferanceUtil.getRefreshTokenTime();
        boolean isToday = TimeHelper.IsToday(timeRecode);
        if (!isToday) {
            final UcenterBean ucenterBean = (UcenterBean) BeanUtil.getInstance().getBean("UcenterBean_Data");
            final boolean canRefreshToken = ucenterBean != null
                    && "success".equals(ucenterBean.getMsg()) && !TextUtils.isEmpty(ucenterBean.getOpenId());
            if (canRefreshToken) {
                NetInterfaceManager_reward.getInstance().requestRefreshToken(new Response.Listener<RefreshTokenBean>() {
                    @Override
                    public void onResponse(RefreshTokenBean refreshTokenBean) {
                        final boolean refreshTokenBeanSuccess = refreshTokenBean != null
                                && !TextUtils.isEmpty(refreshTokenBean.getRefreshToken())
                                && !TextUtils.isEmpty(refreshTokenBean.getAccessToken());
                        if (refreshTokenBeanSuccess) {
                            // The new tokens and expiry are written into the same cached bean and
                            // saved under the same key that uploadReadNews and this method read.
                            com.dorratro.reward.utils.PreferanceUtil.setRefreshTokenTime(System.currentTimeMillis());
                            ucenterBean.setRefreshToken(refreshTokenBean.getRefreshToken());
                            ucenterBean.setAccessToken(refreshTokenBean.getAccessToken());
                            ucenterBean.setExpiresIn(refreshTokenBean.getExpiressIn());
                            BeanUtil.getInstance().saveBean(ucenterBean, "UcenterBean_Data");
                        }
                    }
                }, null, ucenterBean.getOpenId(), ucenterBean.getRefreshToken());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue and destroying the SDK sit in a try block, so an exception there is
        // only printed and does not escape onDestroy.
        try {
            taskQueue.stop();
            MainSDK.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void cancelAllNotifi(){
    }
    /**
     * Runs on a pool thread, and only when an active network exists; otherwise no download is
     * paused. The pause reason is picked from the network type: mobile gives 20003, wifi 20004,
     * and any other type leaves -1.
     */
    private void pasueDownloadTasy() {
        Log.v("HomeFragment", "pasueDownloadTasy");
        ThreadPoolUtil.post(new Runnable() {
            @Override
            public void run() {
                List<DownloadInfo> list = DownloadMgr.getInstance().getUncompletedList();
                Log.v("HomeFragment", "pasueDownloadTasy" + list.size());
                int reason = -1;
                ConnectivityManager connectivityManager = (ConnectivityManager) HomeActivity.this
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo netinfo = connectivityManager.getActiveNetworkInfo();
                if (netinfo != null) {
                    int netType = netinfo.getType();
                    if (netType == ConnectivityManager.TYPE_MOBILE) {
                        //如果是3g网络
                        reason = 20003;
                    } else if (netType == ConnectivityManager.TYPE_WIFI) {
                        //如果是wifi网络
                        reason = 20004;
                    }
                    Log.v("HomeFragment", "pasueDownloadTasy reason = " + reason);
                    for (DownloadInfo info : list) {
                        // Once an item whose own reason is 20001 is met, reason stays 20001 for
                        // that item and every item after it in the list.
                        if (info.getReason() == 20001) {
                            reason = 20001;
                        }
                        DownloadMgr.getInstance().pauseTask(info.getDownId(), reason);
                    }
                    cancelAllNotifi();
                }
            }
        });
    }
}
