/*
 * Shows the splash ad and then opens the home screen, using either a locally cached ad image or a
 * third-party SplashAdView. createPage calls hasValidAdImage, which picks a cached ad by weight
 * and checks its file MD5. On a match, the image is shown and mThread counts mProgress down once
 * per second before going home. Otherwise a download thread refreshes the cache, and SplashAdView
 * loads with a 3 s Timer and a 10 s layout fallback. The mCanJumpImmediately flag is shared by the
 * lifecycle hooks, the SDK callbacks and the fallback: the first event arms it and the next one
 * leaves.
 */
package com.dorratro.reward.ad;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.main.ads.ad.SplashAdView;
import com.main.ads.ad.SplashAdViewCallBack;
import com.dorratro.reward.R;
import com.dorratro.reward.activity.HomeActivity;
import com.dorratro.reward.bean.SplashAdBean;
import com.dorratro.reward.manager.ZKBannerViewManager;
import com.dorratro.reward.utils.Statistics;
import com.dorratro.reward.utils.Statistics_SDK;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.jz.virtual.utils.BeanUtil;
import org.jz.virtual.utils.ImageCacheUtil;
import org.jz.virtual.utils.support.PlatformUtils;

/**
 * 闪屏广告. splash ad
 */
public class SplashADPage extends SplashBasePage {

    /**
     * Holds the same activity as the base-class field of the same name, because the constructor
     * assigns both from one argument.
     */
    private Activity mActivity;
    public static final String TAG = "SplashADPage";

    public static final int ONE_MILLIS = 1000;

    /**
     * Seconds left in the cached-ad countdown. The default is 3, and initAdView replaces it with
     * the ad's own time when that is 1 to 9.
     */
    private AtomicInteger mProgress = new AtomicInteger(3);
    /**
     * Image URL of the chosen cached ad. initAdData uses it as the key to load the bitmap.
     */
    private String image = "";
    /**
     * Chosen by hasValidAdImage. It stays null when the list is missing or all weights are zero,
     * and handlerLYAD only runs after hasValidAdImage has returned true.
     */
    private SplashAdBean mLYAdBean;

    private ImageView mAD;
    private ImageView mSkipView;
    private Bitmap mADBipmap;
    private Handler mHandler = new Handler();
    /**
     * Set by the click listener so that the countdown thread, once its loop ends, does not start
     * the home screen a second time.
     */
    private AtomicBoolean userClick = new AtomicBoolean(false);

    // 是否可以直接进入主页
    public boolean mCanJumpImmediately = false;

    // ZK闪屏广告
    private SplashAdView mSplashAdView = null;
    /**
     * Ten-second fallback for the SDK path. showSplashAd removes it once an ad is shown, and
     * onDestory removes it as well.
     */
    private Runnable mAutoCloseRunnable = null;

    public static final int DELAY_MILLIS = 1500;
    public static final int DELAY_GO_HOME_ACTIVITY = 3000;
    /**
     * Fires the task only once, DELAY_GO_HOME_ACTIVITY ms after countDownStart, in case
     * SplashAdView reports neither success nor failure in time.
     */
    private Timer timer = new Timer();
    private TimerTask task = new TimerTask() {
        @Override
        public void run() {
            startHomeActivityOnUiThread();
        }
    };
    /**
     * Both the TimerTask and mThread run off the main thread, so the hand-off to the home screen
     * is posted to the UI thread.
     */
    private void startHomeActivityOnUiThread() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startHomeActivity();
            }
        });
    }

    public SplashADPage(Activity activity, SplashCallBack mSplashCallBack) {
        super(activity, mSplashCallBack);
        this.mActivity = activity;
        // createPage runs only after the super constructor has looked up the layouts it uses.
        createPage();
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both the ad image and the skip button use this listener. An image click stores the
            // bean through setSplashAdBean; a skip sets userSkip, which stops the countdown loop
            // at its next check.
            switch (v.getId()) {
                case R.id.splash_ad_iamge: {
                    setSplashAdBean(mLYAdBean);
                } break;
                case R.id.splash_ad_skip: {
                    setUserSkip();
                    Statistics.onEvent(mActivity, "ad_startpage_skip");
                } break;
            }
            // The order matters: the click is marked before the thread wakes, so the thread cannot
            // also go home if its loop finishes.
            setUserClick();
            mThread.interrupt();
            startHomeActivity();
        }
    };

    private Thread mThread = new Thread() {

        @Override
        public void run() {
            mActivity.getResources().getString(R.string.splash_skit_prefix);
            mActivity.getResources().getString(R.string.splash_skit_suffix);
            // Each pass checks for a skip, sleeps 1 s, then decrements, so the default count of 3
            // ends after about 3 s. An interrupt only cuts the current sleep short, and the
            // decrement still happens.
            while (mProgress.get() > 0) {
                if (getUserSkip()) {
                    return;
                }
                try {
                    sleep(ONE_MILLIS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mProgress.set(mProgress.get() - 1);
            }
            // 如果是用户操作
            if (getUserClick()) {
            } else {
                startHomeActivityOnUiThread();
            }
        }

    } ;

    @Override
    public void createPage() {
        // hasValidAdImage also sets mLYAdBean and may start a background download, so it must run
        // before either handler.
        boolean hasValidAd = hasValidAdImage();
        if (hasValidAd) {
            handlerLYAD();
        } else {
            // The timer starts before the SDK view is built, so a silent SDK still leads home
            // after 3 s.
            countDownStart();
            handlerZKAD();
        }
    }

    private void countDownStart() {
        Log.d(TAG,"countDownStart");
        if (timer != null) {
            timer.schedule(task, DELAY_GO_HOME_ACTIVITY);
        }
    }
    private void countDownStop() {
        if (timer != null) {
            Log.d(TAG,"countDownStop");
            // Cancelling and then nulling the timer makes the later calls from other callbacks and
            // from onDestory do nothing.
            timer.cancel();
            timer = null;
        }
    }

    private void handlerLYAD() {
        initAdView();
        image = mLYAdBean.getImage();

        // Posting defers loading the bitmap and starting the countdown until after the constructor
        // has returned.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                initAdData(false);
            }
        });
    }

    private void handlerZKAD() {
        // Starts with the default channel and replaces it with the manifest meta-data value. If
        // the lookup throws, the default is kept.
        String channel = ZKBannerViewManager.channel_value;
        try {
            ApplicationInfo appInfo = mActivity.getPackageManager().getApplicationInfo(PlatformUtils.getPackageName(), PackageManager.GET_META_DATA);
            channel = appInfo.metaData.getString(ZKBannerViewManager.CHANNEL_NAME);
        } catch (Exception e) {

            e.printStackTrace();
        }

        mCanJumpImmediately = false;


        try {
            mSplashAdView = new SplashAdView(mActivity);
            mSplashAdView.setAdLoadCallBack(new SplashAdViewCallBack() {
                @Override
                public void onAdPresent(String adUnitId) {
                    Log.d(TAG,"onAdPresent");
                    // An ad arrived, so the 3 s timer is stopped and the ad layout is shown.
                    countDownStop();
                    showSplashAd();
                }

                @Override
                public void onAdFailed(String adUnitId, String msg) {
                    Log.d(TAG,"onAdFailed");
                    countDownStop();
                    startHomeActivity();
                }

                @Override
                public void onAdDismissed(String adUnitId) {
                    // If onStart has already armed the flag with no pause since, the page goes
                    // home now. Otherwise it arms the flag so that the next onStart goes home.
                    countDownStop();
                    if (mCanJumpImmediately) {
                        Log.d(TAG,"onAdDismissed 1");
                        startHomeActivity();
                    } else {
                        Log.d(TAG,"onAdDismissed 2");
                        mCanJumpImmediately = true;
                    }
                }

                @Override
                public void onAdClick(String adId) {
                    Log.d(TAG,"onAdClick");
                    // After a click, the activity is finished without calling startHomeActivity.
                    // The close intent given to setAdDetailCloseIntent points at HomeActivity.
                    countDownStop();
                    Statistics_SDK.statisticsAD("splash", "ZK_AD_ID_PLACEHOLDER");
                    mActivity.finish();
                }
            });
            HashMap<String, String> map = new HashMap<>();
            map.put("ZK_AdID", "ZK_AD_ID_PLACEHOLDER");
            map.put("ZK_AppID", "ZK_APP_ID_PLACEHOLDER");
            mSplashAdView.setAdIds(map, channel);
            mSplashAdView.setAdDetailCloseIntent(addetailcloseintent());
            mSplashAdView.setAdDetailShowOnLockScreen(false);
        } catch (Exception e) {
            e.printStackTrace();
            mActivity.finish();
            return;
        }

        WindowManager wm = mActivity.getWindow().getWindowManager();
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
        float density = dm.density;
        int width = display.getWidth();
        // The view leaves 108 dp free at the bottom. For example, at density 3.0 on a screen 1920
        // px tall, the height is 1920 − 324 = 1596 px.
        int height = display.getHeight() - (int) (108 * density);
        // Index 0 places the ad view beneath the layout's existing children, such as the skip
        // button.
        mSplashADLayout.addView(mSplashAdView, 0, new RelativeLayout.LayoutParams(width, height));

        // If nothing has happened after 10 s, the first run arms the flag. A later onStart or
        // onAdDismissed then goes home.
        mAutoCloseRunnable = new Runnable() {

            @Override
            public void run() {
                if (mCanJumpImmediately) {
                    startHomeActivity();
                }else{
                    mCanJumpImmediately = true;

                }
            }
        };
        mSplashADLayout.postDelayed(mAutoCloseRunnable, 10000);
    }

    private void showSplashAd() {
        // The fallback is removed so that an ad being shown is not cut short at the 10 s mark.
        mSplashADLayout.removeCallbacks(mAutoCloseRunnable);
        mSplashADLayout.setVisibility(View.VISIBLE);
        View view = mSplashADLayout.findViewById(R.id.splash_ad_skip);
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startHomeActivity();
            }
        });
    }

    private String addetailcloseintent() {

        Intent intent = new Intent(mActivity, HomeActivity.class);
        // The intent is serialised with toUri(0) and carries NEW_TASK, because it is started from
        // outside this activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return intent.toUri(0);

    }

    //延迟 1.5S并进入主页
    private void delayStartHomeActivity() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startHomeActivity();
            }
        }, DELAY_MILLIS);
    }

    // 判断是否需要下载广告图片
    private boolean hasValidAdImage() {
        boolean hasValidAd = false;
        // Weights are divided by 100; for example, 30 becomes 0.3. Only their ratios matter,
        // because getIndex normalises them.
        List<SplashAdBean> ads = (List<SplashAdBean>) BeanUtil.getInstance().getBean("ad_bean_list");
        if (ads != null && ads.size() > 0) {
            List<Double> weightList = new ArrayList<>();
            for (SplashAdBean adBean : ads) {
                weightList.add((double) (adBean.getWeight() / 100.00));
            }
            int randomIndex = getIndex(weightList);
            // -1 means that every weight summed to zero, so no cached ad is used.
            if (randomIndex >= 0){
                mLYAdBean = ads.get(randomIndex);
                // 判断广告图片在本地是否存在
                String fileMd5 = null;
                try {
                    // If hashing throws, for example because no file is cached yet, fileMd5 stays
                    // null and the comparison below fails.
                    fileMd5 = ImageCacheUtil.getFileMD5(ImageCacheUtil.getSplashADImagePath(mLYAdBean.getImage()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String netMd5 = mLYAdBean.getMd5().toUpperCase();
                // Any mismatch starts a download of every ad in the list and falls back to the SDK
                // ad for this launch.
                if (netMd5.equals(fileMd5)) {
                    hasValidAd = true;
                } else {
                    hasValidAd = false;
                    new SplashAdImageDownloadThread(ads).start();
                }
            } else {
                hasValidAd = false;
            }
        } else {
            hasValidAd = false;
        }
        return hasValidAd;
    }

    /**
     * 概率算法，传入不同概率，返回概率的下标
     *
     * @param giftProbList
     *            不同的概率
     * @return 随机选中的下标，概率总和为零时返回 -1
     */
    public static int getIndex(List<Double> giftProbList) {
        // Builds the cumulative shares, inserts a random value in [0,1) and sorts; the random
        // value's position is the count of bounds below it. For weights [0.2,0.3,0.5] the bounds
        // are 0.2, 0.5 and 1.0, so a random value of 0.35 lands at index 1. The last bound is 1.0,
        // so the result stays below the list size.
        int index = -1;
        List<Double> sortRandomList = new ArrayList<>();
        Double sumRandom = 0.0;
        for (Double aGiftProb : giftProbList) {
            sumRandom += aGiftProb;
        }
        if (sumRandom != 0) {
            double curSum = 0.0;
            for (Double aGiftProb : giftProbList) {
                curSum += aGiftProb;
                sortRandomList.add(curSum / sumRandom);
            }
            double random = Math.random();
            sortRandomList.add(random);
            Collections.sort(sortRandomList);
            index = sortRandomList.indexOf(random);
        } else { // 概率数组各项均为零
        }

        return index;
    }

    private void initAdView() {
        int time = mLYAdBean.getTime();
        // A time of 0 or 10 or more keeps the default of 3 seconds.
        if (time > 0 && time < 10) {
            mProgress.set(time);
        }

        isNeedStartUpdateService = true;
        mAD = (ImageView) mSplashADLayout.findViewById(R.id.splash_ad_iamge);
        mSkipView = (ImageView) mSplashADLayout.findViewById(R.id.splash_ad_skip);

        mAD.setOnClickListener(mClickListener);
        mSkipView.setOnClickListener(mClickListener);
    }

    private void initAdData(boolean bGDT) {

        // If the bitmap is missing, the skip button is hidden but the layout is still shown and
        // the countdown still runs.
        mADBipmap = ImageCacheUtil.getSplashADBitmap(image);
        if (mADBipmap != null) {

            try{
                mSkipView.setVisibility(View.VISIBLE);
                mAD.setBackgroundDrawable(new BitmapDrawable(mADBipmap));
                Statistics.onEvent(mActivity, "ad_startpage_show" );
            }catch (Exception e) {

            }
        } else {
            mSkipView.setVisibility(View.GONE);
        }

        mSplashADLayout.setVisibility(View.VISIBLE);

        Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.gnsplash_bootpage_fade_in);
        mSplashGuideLayout.startAnimation(animation);
        // A Thread can start only once; this is reached through the single post in handlerLYAD.
        mThread.start();
    }

    @Override
    public void onStart() {
        super.onStart();
        // A second onStart while still armed, such as a return from an ad's detail screen, goes
        // home. The first onStart only arms the flag and forwards to the SDK.
        if (mCanJumpImmediately) {
            startHomeActivity();
        } else {
            mCanJumpImmediately = true;
            if (mSplashAdView != null){
                mSplashAdView.onStart();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mSplashAdView != null){
            mSplashAdView.onPause();
        }
        // Disarming on pause means that an ad dismissed in the background waits for the next
        // onStart.
        mCanJumpImmediately = false;

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestory() {
        // Stops the timer, frees the bitmap, destroys the SDK view and drops the fallback, so that
        // none of them fires after the page is gone.
        countDownStop();
        if (mADBipmap != null && !mADBipmap.isRecycled()) {
            mADBipmap.recycle();
            mADBipmap = null;
        }
        if (mSplashAdView != null) {
            mSplashAdView.destroy();
        }
        mSplashADLayout.removeCallbacks(mAutoCloseRunnable);
        mAutoCloseRunnable = null;
        mCanJumpImmediately = false;
    }

    public void setUserClick() {
        userClick.set(true);
    }

    public boolean getUserClick() {
        return userClick.get();
    }
}
