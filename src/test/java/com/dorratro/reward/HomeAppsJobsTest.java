package com.dorratro.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.dorratro.reward.activity.HomeActivity;
import com.dorratro.reward.activity.SplashActivity;
import com.youth.banner.Banner;

import org.jz.virtual.utils.BeanUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.StandInServer;
import support.Account;
import support.Wait;

/** The home tab's jobs: the app grid, opening and installing apps, edit mode, adding apps, the guide. */
@RunWith(RobolectricTestRunner.class)
public class HomeAppsJobsTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start(Integer.getInteger("http.proxyPort"));
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    /** An app on the device as the device has it: a launcher activity and its APK. */
    private static void deviceApp(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = "stubs/server/files/" + pkg + ".apk";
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
    public void gridComesFromTheWhiteListThenTheDatabaseWithBannerAndGold() throws Exception {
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
}
