package com.dorratro.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import android.widget.ListView;

import com.akexorcist.roundcornerprogressbar.TextRoundCornerProgressBar;
import com.dorratro.reward.activity.AddAppActivity;
import com.dorratro.reward.activity.DetailActivity;
import com.dorratro.reward.activity.HomeActivity;
import com.dorratro.reward.activity.UcenterRegisterActivity;
import com.dorratro.reward.adapter.MainAppAdapter;
import com.dorratro.reward.bean.ScoreBean;
import com.dorratro.reward.bean.UcenterBean;
import com.dorratro.reward.db.AppInfoDBManager;
import com.dorratro.reward.db.LocalAppDBManager;
import com.dorratro.reward.net.NetInterfaceManager_reward;
import com.lody.virtual.client.core.VirtualCore;
import com.dorratro.reward.activity.SplashActivity;
import com.youth.banner.Banner;

import org.jz.virtual.utils.BeanUtil;

import org.junit.FixMethodOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import support.Account;
import support.FreshApp;
import support.Wait;

/** The home tab's jobs: the app grid, opening and installing apps, edit mode, adding apps, the guide. */
@RunWith(RobolectricTestRunner.class)
// the app's background work of one test may still end in the next: the grid's first start goes first
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HomeAppsJobsTest {

    private static final String PHONE = "13800000001";

    @Rule
    public final FreshApp fresh = new FreshApp();

    /** An app on the device as the device has it: a launcher activity and its APK. */
    private static void deviceApp(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        // the server's APKs serve as the device's copies (app.apk is the weather app)
        info.applicationInfo.sourceDir = "stubs/server/files/" + (pkg.equals("com.example.weather") ? "app" : pkg) + ".apk";
        info.applicationInfo.publicSourceDir = info.applicationInfo.sourceDir;
        org.robolectric.shadows.ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(info);
        pm.setUnbadgedApplicationIcon(pkg, new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(),
                Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888)));
        ComponentName main = new ComponentName(pkg, pkg + ".MainActivity");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter("android.intent.action.MAIN");
        filter.addCategory("android.intent.category.LAUNCHER");
        pm.addIntentFilterForActivity(main, filter);
    }

    private static List<String> gridTitles(HomeActivity home) {
        RecyclerView grid = (RecyclerView) home.findViewById(R.id.dynamic_grid);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView title = (TextView) grid.getChildAt(i).findViewById(R.id.item_title);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    @Test
    public void appGridComesFromTheWhiteListThenTheDatabaseWithBannerAndGold() throws Exception {
        deviceApp("com.example.notes", "记事本");
        deviceApp("com.example.weather", "天气");
        // the first start: the splash screen fetches the banner ads, the home tab the white list
        Robolectric.buildActivity(SplashActivity.class).setup();
        Wait.until(() -> BeanUtil.getInstance().getBean("quwanzhuan_ad_banner_bean_list") != null);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Wait.until(() -> gridTitles(home).size() > 0);
        // only the white-listed app the device has (the calculator is white-listed but not on the device)
        assertEquals(Arrays.asList("记事本"), gridTitles(home));
        assertEquals(home.getString(R.string.gold_null), ((TextView) home.findViewById(R.id.tv_money)).getText().toString());

        // the top banner shows the server's top ad; a tap opens its page
        Banner top = (Banner) home.findViewById(R.id.topAdView);
        assertEquals(View.VISIBLE, top.getVisibility());
        ViewPager pages = (ViewPager) top.getChildAt(0);
        assertEquals(1, pages.getAdapter().getCount());
        pages.getChildAt(0).performClick();
        assertEquals("http://h5.reward.example/h5/qwz/task.html", shadowOf(home).getNextStartedActivity().getDataString());

        // a later start reads the grid from the database: an app installed since does not join it
        deviceApp("com.example.calculator", "计算器");
        Account.login("13800000001");
        // logged in today: the token is fresh, HomeActivity does not refresh it
        com.dorratro.reward.utils.PreferanceUtil.setRefreshTokenTime(System.currentTimeMillis());
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Wait.until(() -> gridTitles(again).size() > 0);
        assertEquals(Arrays.asList("记事本"), gridTitles(again));
        TextView gold = (TextView) again.findViewById(R.id.tv_money);
        Wait.until(() -> !gold.getText().toString().equals(again.getString(R.string.gold_null)));
        // a new user's gold
        assertEquals("1", gold.getText().toString());

        // pull to refresh reloads the grid
        BGARefreshLayout refresh = (BGARefreshLayout) again.findViewById(R.id.home_refresh_view);
        refresh.beginRefreshing();
        Wait.until(() -> refresh.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.IDLE);
        assertEquals(Arrays.asList("记事本"), gridTitles(again));
    }

    /** The first start: the splash screen scans the device and fetches the banner, then the home tab. */
    private static HomeActivity start() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Wait.until(() -> BeanUtil.getInstance().getBean("quwanzhuan_ad_banner_bean_list") != null
                && LocalAppDBManager.getInstance().selectByFilter(null).size() > 0);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Wait.until(() -> gridTitles(home).size() > 0);
        return home;
    }

    private static UcenterBean login() throws Exception {
        UcenterBean user = Account.login(PHONE);
        // logged in today: the token is fresh, HomeActivity does not refresh it
        com.dorratro.reward.utils.PreferanceUtil.setRefreshTokenTime(System.currentTimeMillis());
        return user;
    }

    /** The grid cell of the i-th app (the header is child 0). */
    private static View cell(HomeActivity home, int i) {
        return ((RecyclerView) home.findViewById(R.id.dynamic_grid)).getChildAt(i + 1);
    }

    private static String title(View cell) {
        return ((TextView) cell.findViewById(R.id.item_title)).getText().toString();
    }

    /** The packages the app has started so far (apps opened on the host). */
    private final List<String> started = new ArrayList<>();

    private boolean opened(String pkg) {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            started.add(next.getPackage());
        }
        return started.contains(pkg);
    }

    private static double score(UcenterBean user) throws Exception {
        AtomicReference<ScoreBean> score = new AtomicReference<>();
        NetInterfaceManager_reward.getInstance().requestScore(score::set, null, user.getOpenId(), user.getAccessToken());
        Wait.until(() -> score.get() != null);
        return score.get().getScore();
    }

    private static View row(ListView list, String name) throws Exception {
        Wait.until(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString())) {
                    return true;
                }
            }
            return false;
        });
        for (int i = 0; ; i++) {
            if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString())) {
                return list.getChildAt(i);
            }
        }
    }

    private static String button(View row) {
        return ((TextRoundCornerProgressBar) row.findViewById(R.id.state)).getProgressText();
    }

    private static AddAppActivity addApps(HomeActivity home) {
        home.findViewById(R.id.add).performClick();
        return Robolectric.buildActivity(AddAppActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    @Test
    public void appsOpenInTheSpaceAndAnOnlineAppDownloadsPausesResumesAndInstalls() throws Exception {
        deviceApp("com.example.notes", "记事本");
        UcenterBean user = login();
        HomeActivity home = start();
        // a device app on the grid is cloned into the space and opened there
        cell(home, 0).performClick();
        Wait.until(() -> opened("com.example.notes"));
        assertTrue(VirtualCore.get().isAppInstalled("com.example.notes"));

        // an online app added from the hot list downloads from the server, its progress on its icon
        double before = score(user);
        AddAppActivity add = addApps(home);
        row((ListView) add.findViewById(R.id.recommend_listview), "计算器").findViewById(R.id.state).performClick();
        Wait.until(() -> gridTitles(home).size() == 2 && title(cell(home, 0)).endsWith("%"));
        // a tap pauses it, another goes on with it
        cell(home, 0).performClick();
        Wait.until(() -> title(cell(home, 0)).equals(home.getString(R.string.pasuse)));
        cell(home, 0).performClick();
        // done: installed into the space and reported (5 points for the download)
        Wait.until(() -> VirtualCore.get().isAppInstalled("com.example.calculator") && title(cell(home, 0)).equals("计算器"));
        Wait.until(() -> score(user) == before + 5);
    }

    @Test
    public void editModeReordersKeepsTheOrderAndDeletesAnApp() throws Exception {
        deviceApp("com.example.notes", "记事本");
        deviceApp("com.example.calculator", "计算器");
        HomeActivity home = start();
        Wait.until(() -> gridTitles(home).size() == 2);
        List<String> order = gridTitles(home);
        // a long press enters edit mode: delete marks show
        cell(home, 0).performLongClick();
        Wait.until(() -> cell(home, 0).findViewById(R.id.online_app_gridview_item_delete).getVisibility() == View.VISIBLE);
        // a drag moves the first app behind the second, as the touch helper reports it
        RecyclerView grid = (RecyclerView) home.findViewById(R.id.dynamic_grid);
        ((MainAppAdapter) grid.getAdapter()).onItemMove(1, 2);
        // back leaves edit mode; the order is kept on a later start
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Wait.until(() -> cell(home, 0).findViewById(R.id.online_app_gridview_item_delete).getVisibility() == View.GONE);
        List<String> moved = Arrays.asList(order.get(1), order.get(0));
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Wait.until(() -> gridTitles(again).equals(moved));

        // the delete mark removes the app from the space and the database
        again.findViewById(R.id.dynamic_grid);
        cell(again, 0).performClick();
        Wait.until(() -> VirtualCore.get().isAppInstalled(packageOf(moved.get(0))));
        cell(again, 0).performLongClick();
        cell(again, 0).findViewById(R.id.online_app_gridview_item_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        Wait.until(() -> gridTitles(again).equals(Arrays.asList(moved.get(1))));
        assertFalse(VirtualCore.get().isAppInstalled(packageOf(moved.get(0))));
        assertEquals(1, AppInfoDBManager.getInstance().selectByFilter(null).size());
    }

    private static String packageOf(String name) {
        return name.equals("记事本") ? "com.example.notes" : "com.example.calculator";
    }

    @Test
    public void hotAndSystemTabsAddAppsWithDetailsAndClones() throws Exception {
        deviceApp("com.example.notes", "记事本");
        deviceApp("com.example.weather", "天气");
        deviceApp("com.android.documentsui", "文件管理");
        login();
        HomeActivity home = start();
        AddAppActivity add = addApps(home);
        // hot apps without those on the device: only the calculator
        ListView hot = (ListView) add.findViewById(R.id.recommend_listview);
        row(hot, "计算器");
        assertEquals(1, hot.getAdapter().getCount());

        // a row opens its details; the button downloads and installs it
        hot.performItemClick(row(hot, "计算器"), 0, 0);
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, shadowOf(add).getNextStartedActivity()).setup().get();
        assertEquals("计算器", ((TextView) detail.findViewById(R.id.detail_title)).getText().toString());
        assertEquals("四则运算与科学计算。", ((TextView) detail.findViewById(R.id.detail_description)).getText().toString());
        TextRoundCornerProgressBar install = (TextRoundCornerProgressBar) detail.findViewById(R.id.state);
        install.performClick();
        Wait.until(() -> VirtualCore.get().isAppInstalled("com.example.calculator")
                && install.getProgressText().equals(detail.getString(R.string.open)));

        // the system tab: the device's apps not on the grid, the black-listed file manager hidden
        add.findViewById(R.id.system_apps).performClick();
        Wait.until(() -> add.findViewById(R.id.system_app_listview) != null);
        ListView system = (ListView) add.findViewById(R.id.system_app_listview);
        row(system, "天气").findViewById(R.id.state).performClick();
        assertEquals(1, system.getAdapter().getCount());
        Wait.until(() -> VirtualCore.get().isAppInstalled("com.example.weather") && gridTitles(home).contains("天气"));
    }

    @Test
    public void guideShowsWhenHomeIsBackWithItsFirstApps() throws Exception {
        deviceApp("com.example.weather", "天气");
        Robolectric.buildActivity(SplashActivity.class).setup();
        Wait.until(() -> LocalAppDBManager.getInstance().selectByFilter(null).size() > 0);
        // the first visit: no white-listed app on the device, an empty grid and no guide
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        AddAppActivity add = addApps(home);
        controller.pause().stop();
        add.findViewById(R.id.system_apps).performClick();
        Wait.until(() -> add.findViewById(R.id.system_app_listview) != null);
        row((ListView) add.findViewById(R.id.system_app_listview), "天气").findViewById(R.id.state).performClick();
        // the install is done when the app has put it on Home's grid (the header and 天气), not yet when the space has it
        RecyclerView grid = (RecyclerView) home.findViewById(R.id.dynamic_grid);
        Wait.until(() -> VirtualCore.get().isAppInstalled("com.example.weather") && grid.getAdapter().getItemCount() == 2);
        ViewGroup content = (ViewGroup) home.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
        // back on Home with the app: the guide
        controller.restart().resume();
        Wait.until(() -> content.getChildCount() == 2);
    }

    @Test
    public void guideWalksFiveStepsOnTheFirstVisitThenAsksForLogin() throws Exception {
        deviceApp("com.example.notes", "记事本");
        HomeActivity home = start();
        ViewGroup content = (ViewGroup) home.findViewById(android.R.id.content);
        View homeScreen = content.getChildAt(0);
        for (int step = 1; step <= 5; step++) {
            Wait.until(() -> content.getChildCount() == 2);
            ((ViewGroup) content.getChildAt(1)).getChildAt(0).performClick();
        }
        assertEquals(1, content.getChildCount());
        assertEquals(UcenterRegisterActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // a later visit shows no guide
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Wait.until(() -> gridTitles(again).size() == 1);
        assertEquals(1, ((ViewGroup) again.findViewById(android.R.id.content)).getChildCount());
    }
}
