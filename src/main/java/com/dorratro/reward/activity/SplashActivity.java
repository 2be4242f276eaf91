/*
 * A launch screen that picks its first fragment and starts several background jobs when it is
 * created. Only the fragment choice runs on the main thread. Ad SDK setup, the banner and icon
 * requests, adjusting unfinished downloads to the network type, and rebuilding the local app table
 * are each posted to ThreadPoolUtil, with no order among them. A preference flag decides whether
 * the guide or the ad fragment is shown. onDestroy releases the SDK that initZKSdk starts.
 */
package com.dorratro.reward.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.lorlenix.download.core.DownloadInfo;
import com.lorlenix.download.manager.DownloadMgr;
import com.main.ads.MainSDK;
import com.dorratro.reward.R;
import com.dorratro.reward.adapter.utils.IconUtil;
import com.dorratro.reward.db.LocalAppDBManager;
import com.dorratro.reward.fragment.ADFragment;
import com.dorratro.reward.fragment.BaseFragment;
import com.dorratro.reward.fragment.GuideFragment;
import com.dorratro.reward.net.NetInterfaceManager_reward;
import com.dorratro.reward.utils.Statistics;

import java.util.ArrayList;
import java.util.List;

import org.jz.virtual.bean.AppBitmap;
import org.jz.virtual.bean.AppInfo;
import org.jz.virtual.manager.AppManager;
import org.jz.virtual.utils.BytesBitmap;
import org.jz.virtual.utils.Log;
import org.jz.virtual.utils.PreferanceUtil;
import org.jz.virtual.utils.ThreadPoolUtil;

public class SplashActivity extends FragmentActivity {

    /**
     * Holds the fragment chosen by initFragment; it is replaced in the content_root container.
     */
    private BaseFragment baseFragment;

    private FragmentManager fragmentManager;

    /**
     * Preference key read and written by initFragment; a missing value counts as a first start.
     */
    public static final String APP_FIRST_START = "app_first_start";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏状态栏
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                  WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        Log.v("HomeFragment", "SplashActivity onCreate");
        initZKSdk();
        // initFragment is the only synchronous step here, so the screen has content at once while
        // the four posted jobs below finish in any order.
        initFragment();
        handlerRequest();
        pauseDownloadWorkInMobileNet();
        refreshLocalApp();
    }

    /**
     * 移动网络下暂停下载任务
     */
    private void pauseDownloadWorkInMobileNet() {
        Log.v("HomeFragment", "SplashActivity onCreate pauseDownloadWorkInMobileNet1");
        // Runs off the main thread and reads the active network only once, at launch, so a later
        // network change is not handled here.
        ThreadPoolUtil.post(new Runnable() {
            @Override
            public void run() {
                Log.v("HomeFragment", "SplashActivity onCreate pauseDownloadWorkInMobileNet2");
                ConnectivityManager mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
                // With no active network no download is touched, and every task keeps its current
                // state.
                if (mNetworkInfo == null){
                    Log.v("HomeFragment", "SplashActivity onCreate pauseDownloadWorkInMobileNet3");
                } else {
                    Log.v("HomeFragment", "SplashActivity onCreate pauseDownloadWorkInMobileNet4");
                    int netType = mNetworkInfo.getType();
                    List<DownloadInfo> list =  DownloadMgr.getInstance().getUncompletedList();
                    if (list.size() == 0 || list == null){
                        Log.v("HomeFragment", "SplashActivity onCreate pauseDownloadWorkInMobileNet5");
                    } else {
                        // Decides per unfinished task from the single netType. On mobile data
                        // every task is paused with reason 20002. On Wi-Fi only tasks whose stored
                        // reason is 20004 are restarted, and tasks paused for any other reason
                        // stay paused. On any other network type nothing changes.
                        for (DownloadInfo downloadInfo : list) {
                            if (netType == ConnectivityManager.TYPE_MOBILE){
                                Log.v("HomeFragment", "SplashActivity TYPE_MOBILE pasueDownloadTasy"+list.size());
                                DownloadMgr.getInstance().pauseTask(downloadInfo.getDownId(), 20002);
                            } else if (netType == ConnectivityManager.TYPE_WIFI){
                                Log.v("HomeFragment", "SplashActivity TYPE_WIFI start"+list.size());
                                int reason = downloadInfo.getReason();
                                Log.v("HomeFragment", "TYPE_WIFI start reason"+reason);
                                if (reason == 20004){
                                    Log.v("HomeFragment", "TYPE_WIFI start reason PAUSE_CANCLE_WIFI 20004");
                                    DownloadMgr.getInstance().startTask(downloadInfo.getDownId());
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 初始化广告sdk
     */
    private void initZKSdk() {
        ThreadPoolUtil.post(new Runnable() {
            @Override
            public void run() {
                // The SDK is given the Application rather than this activity; the result is only
                // logged and nothing else depends on it.
                boolean isInit = MainSDK.init(getApplication());
                android.util.Log.d("SplashADPage", "init---zk sdk = " + isInit);
            }
        });
    }

    private void handlerRequest() {
        ThreadPoolUtil.post(new Runnable() {
            @Override
            public void run() {
                // Passes null in place of a listener, so nothing in this activity uses these
                // responses.
                NetInterfaceManager_reward.getInstance().requestBannerAD(null);
                NetInterfaceManager_reward.getInstance().requestStarIcon();
            }
        });
    }





    private void initFragment() {
        // Defaults to true, so a missing key means first start. The flag is set to false as soon
        // as the guide is chosen, so the guide shows once even if the user leaves before finishing
        // it.
        boolean isFirst = PreferanceUtil.getNoRecoveryBoolean(APP_FIRST_START, true);
        if (isFirst) {
            baseFragment = new GuideFragment();
            PreferanceUtil.saveNoRecoveryBoolean(APP_FIRST_START, false);
        } else {
            baseFragment = new ADFragment();
        }

        bindFragment(baseFragment);
    }


    protected void bindFragment(BaseFragment baseFragment) {
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
        beginTransaction.replace(R.id.content_root, baseFragment);
        // commitAllowingStateLoss lets the replace go through even after state has been saved, at
        // the cost of the transaction being lost if the activity is restored.
        beginTransaction.commitAllowingStateLoss();
    }



    private void refreshLocalApp() {
        // Fixed at true, so packages always come from getThirdApp and the getAllApp branch is
        // never taken.
        final boolean readThirdAppOnly = true;
        ThreadPoolUtil.post(new Runnable() {
            @Override
            public void run() {
                AppManager appManager = new AppManager();
                List<PackageInfo> packageList;
                if (readThirdAppOnly) {
                    packageList = appManager.getThirdApp(SplashActivity.this);
                } else {
                    packageList = appManager.getAllApp(SplashActivity.this);
                }
                // The converted list is then copied into fresh AppInfo records with fixed values:
                // fastOpen true, grade 0, isOnline 1, loadType 0.
                List<AppInfo> list = appManager.convertPackageInfoToAppData(SplashActivity.this, packageList, true);
                List<AppInfo> mAppInfoList = new ArrayList<>();
                for (AppInfo appInfo : list) {
                    AppInfo data = new AppInfo();
                    data.packageName = appInfo.packageName;
                    data.fastOpen = true;
                    data.path = appInfo.path;
                    try {
                        // If decoding or reformatting the icon throws, the trace is printed and
                        // the record is still stored, with its icon left unset.
                        Bitmap icon = BytesBitmap.getBitmap(appInfo.icon.getBitmapBytes());
                        data.icon = new AppBitmap(BytesBitmap.getBytes(IconUtil.formatIconBitmap(icon)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    data.name = appInfo.name;
                    // intro is filled with the package name, not a description.
                    data.intro = appInfo.packageName;
                    data.cloneCount = appInfo.cloneCount;
                    data.grade = 0;
                    data.isOnline = 1;
                    data.loadType = 0;
                    data.sourceType = appInfo.sourceType;
                    mAppInfoList.add(data);
                }
                // The table is replaced as a whole with the current snapshot. Clean runs first, so
                // entries for apps no longer installed disappear.
                LocalAppDBManager.getInstance().clean();
                LocalAppDBManager.getInstance().insert(mAppInfoList);
            }
        });
    }







    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home are swallowed (true marks the event as handled), so the splash cannot be
        // left with the back key. Every other key falls through to the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.v("HomeFragment", "SplashActivity onResume");
        // Statistics calls are paired, resume here and pause in onPause.
        Statistics.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.v("HomeFragment", "SplashActivity onPause");
        Statistics.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.v("HomeFragment", "SplashActivity onDestroy");
        // Releases the SDK started in initZKSdk.
        MainSDK.destroy();
    }
}
