package com.dorratro.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorratro.reward.activity.ActionReceiver;
import com.dorratro.reward.activity.HomeActivity;
import com.dorratro.reward.activity.SplashActivity;
import com.dorratro.reward.activity.WebViewActivity;
import com.dorratro.reward.bean.ScoreBean;
import com.dorratro.reward.bean.SplashAdBean;
import com.dorratro.reward.bean.UcenterBean;
import com.dorratro.reward.db.ActiveAppDBManager;
import com.dorratro.reward.net.NetInterfaceManager_reward;
import com.lorlenix.download.core.DownloadInfo;
import com.lorlenix.download.manager.DownloadMgr;
import com.lorlenix.download.manager.DownloadRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jz.virtual.utils.BeanUtil;
import org.jz.virtual.utils.PreferanceUtil;
import org.jz.virtual.utils.TimeHelper;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import support.Account;
import support.FreshApp;
import support.Wait;

/** Launch, ads, upgrade and the background jobs, from the app's own screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LaunchAndBackgroundJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Rule
    public final FreshApp fresh = new FreshApp();

    private void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The app's requests and timers run for a second, then the main looper delivers what they posted. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static Activity launch() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private static Activity home() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private static View visibleSkip(ViewGroup pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View skip = pager.getChildAt(i).findViewById(R.id.guide_skip);
            if (skip.getVisibility() == View.VISIBLE) {
                return skip;
            }
        }
        return null;
    }

    @Test
    public void firstStartShowsTheGuideAndSkipOnTheLastPageGoesHome() throws Exception {
        Activity splash = launch();
        final ViewPager pager = (ViewPager) splash.findViewById(R.id.splash_viewpager);
        Wait.until(() -> pager.getAdapter() != null);
        assertEquals(3, pager.getAdapter().getCount());

        pager.setCurrentItem(2);
        Wait.until(() -> visibleSkip(pager) != null);
        visibleSkip(pager).performClick();
        assertEquals(HomeActivity.class.getName(), started(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterLaunchesShowTheServersOwnAdWithCountdownSkipAndTap() throws Exception {
        home();
        Wait.until(() -> BeanUtil.getInstance().getBean("ad_bean_list") != null);
        PreferanceUtil.saveNoRecoveryBoolean(SplashActivity.APP_FIRST_START, false);

        // its image is not cached yet: it is fetched, the third-party ad stand-in fails and Home opens
        final Activity noImage = launch();
        Wait.until(() -> shadowOf(noImage).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), started(noImage));

        // the countdown ends on Home
        final Activity countdown = launch();
        assertEquals(View.VISIBLE, countdown.findViewById(R.id.splash_ad_skip).getVisibility());
        Wait.until(() -> shadowOf(countdown).peekNextStartedActivity() != null);
        assertNull(shadowOf(countdown).getNextStartedActivity().getSerializableExtra("key_adBean"));

        Activity skipped = launch();
        skipped.findViewById(R.id.splash_ad_skip).performClick();
        Intent toHome = shadowOf(skipped).getNextStartedActivity();
        assertNull(toHome.getSerializableExtra("key_adBean"));

        // a tap opens the ad's page from Home
        Activity tapped = launch();
        tapped.findViewById(R.id.splash_ad_iamge).performClick();
        toHome = shadowOf(tapped).getNextStartedActivity();
        SplashAdBean ad = (SplashAdBean) toHome.getSerializableExtra("key_adBean");
        final Activity home = Robolectric.buildActivity(HomeActivity.class, toHome).setup().get();
        Wait.until(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(Uri.parse(ad.url), page.getData());
    }

    @Test
    public void aTabShowsItsScreenAdAtMostOncePerHourAndATapOpensIt() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        Account.login("13800000001");
        Activity home = home();
        Wait.until(() -> BeanUtil.getInstance().getBean("screen_ad_bean_list") != null);
        ViewGroup tabs = (ViewGroup) home.findViewById(R.id.tool_layout);

        tabs.getChildAt(3).performClick();
        Wait.until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog ad = ShadowDialog.getLatestDialog();
        ad.findViewById(R.id.positive).performClick();
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://h5.reward.example/h5/qwz/share.html?type=reg", page.getDataString());

        // the news tab has an ad of its own; within the hour the user tab shows none again
        ShadowDialog.reset();
        tabs.getChildAt(1).performClick();
        Wait.until(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.reset();
        tabs.getChildAt(3).performClick();
        settle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void homeOffersANewerVersionDownloadsItAndOpensTheInstaller() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE);
        // the server's version 2 is older than this build: nothing is shown
        home();
        settle();
        assertNull(ShadowDialog.getLatestDialog());

        // an older install, signed as the server's package; the host cannot read APK signatures itself
        Signature signature = new Signature("0102030405");
        PackageInfo installed = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        installed.versionCode = 1;
        installed.signatures = new Signature[]{signature};
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.signatures = new Signature[]{signature};
        File apk = new File(Environment.getExternalStorageDirectory(), "Reward/upgrade/reward.apk");
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getPath(), archive);

        home();
        Wait.until(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        Wait.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals(Uri.fromFile(apk), installer.getData());
        assertTrue(apk.length() > 0);
    }

    @Test
    public void usingASpecialAppInTheSpaceReportsItAndShowsItsPoints() throws Exception {
        UcenterBean user = Account.login("13800000002");
        home();
        Wait.until(() -> PreferanceUtil.getSpecialApps() != null && PreferanceUtil.getSpecialApps().contains("com.example.weather"));

        // the virtual space's broadcasts, sent as its app processes send them
        app.sendBroadcast(status("onResume"), Manifest.permission.SAFE_ACCESS);
        Intent click = new Intent("action_statistic").putExtra("status", "event_click").putExtra("package", "com.example.weather");
        app.sendBroadcast(click, Manifest.permission.SAFE_ACCESS);
        Thread.sleep(50);
        app.sendBroadcast(status("onPause"), Manifest.permission.SAFE_ACCESS);
        Wait.until(() -> ShadowToast.getLatestToast() != null);
        View toast = ShadowToast.getLatestToast().getView();
        assertEquals("1积分", ((TextView) toast.findViewById(R.id.gold)).getText().toString());
        assertEquals(1.0, score(user), 0);
    }

    private static Intent status(String status) {
        return new Intent(ActionReceiver.STATUS_CHANGE).putExtra("status", status)
                .putExtra("package", "com.example.weather").putExtra("appName", "天气");
    }

    private static double score(UcenterBean user) throws Exception {
        final AtomicReference<ScoreBean> score = new AtomicReference<>();
        NetInterfaceManager_reward.getInstance().requestScore(score::set, null, user.getOpenId(),
                ((UcenterBean) BeanUtil.getInstance().getBean("UcenterBean_Data")).getAccessToken());
        Wait.until(() -> score.get() != null);
        return score.get().getScore();
    }

    @Test
    public void homeRefreshesTheSessionAndStoresServerStateOnceADay() throws Exception {
        UcenterBean user = Account.login("13800000003");
        ShadowSettings.setCanDrawOverlays(true);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        Wait.until(() -> !user.getAccessToken().equals(stored().getAccessToken()));
        assertTrue(TimeHelper.IsToday(com.dorratro.reward.utils.PreferanceUtil.getRefreshTokenTime()));
        Wait.until(() -> !ActiveAppDBManager.getInstance().selectByFilter(null).isEmpty());
        assertTrue(com.dorratro.reward.utils.PreferanceUtil.mainSwitchOpen());
        assertTrue(PreferanceUtil.getSpecialApps().contains("com.example.weather"));
        // the float-window task pays 10 points once
        Wait.until(() -> score(user) == 10);

        String token = stored().getAccessToken();
        home.pause().resume();
        Robolectric.buildActivity(HomeActivity.class).setup();
        settle();
        assertEquals(token, stored().getAccessToken());
        assertEquals(10, score(user), 0);
    }

    private static UcenterBean stored() {
        return (UcenterBean) BeanUtil.getInstance().getBean("UcenterBean_Data");
    }

    @Test
    public void downloadsFollowTheNetworkAndPauseWhenLeavingHome() throws Exception {
        // a file host that never answers keeps the downloads unfinished
        ServerSocket silent = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        String url = "http://127.0.0.1:" + silent.getLocalPort() + "/";
        DownloadMgr mgr = DownloadMgr.getInstance();
        final int running = mgr.enqueue(new DownloadRequest(url + "a.apk", "a.apk", app.getFilesDir() + "/a.apk"));
        final int userPaused = mgr.enqueue(new DownloadRequest(url + "b.apk", "b.apk", app.getFilesDir() + "/b.apk"));
        mgr.pauseTask(userPaused, 20001);

        network(ConnectivityManager.TYPE_MOBILE);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Wait.until(() -> reason(running) == 20002 && reason(userPaused) == 20001);

        network(ConnectivityManager.TYPE_WIFI);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Wait.until(() -> info(running).getStatus() == 2);
        assertEquals(20001, reason(userPaused));

        // two back presses leave Home and pause what is unfinished, with the Wi-Fi reason
        Activity home = home();
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
        Wait.until(() -> reason(running) == 20004 && info(running).getStatus() == 4);
        assertEquals(20001, reason(userPaused));
        silent.close();
    }

    private static DownloadInfo info(int id) {
        for (DownloadInfo info : DownloadMgr.getInstance().getUncompletedList()) {
            if (info.getDownId() == id) {
                return info;
            }
        }
        return null;
    }

    private static int reason(int id) {
        return info(id).getReason();
    }

    @Test
    public void anUncaughtExceptionEndsTheProcessThroughTheCrashHandler() {
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof CrashHandler);
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
