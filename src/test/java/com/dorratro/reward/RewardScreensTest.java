package com.dorratro.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorratro.reward.activity.HomeActivity;
import com.dorratro.reward.activity.SplashActivity;
import com.dorratro.reward.fragment.ADFragment;
import com.dorratro.reward.fragment.GuideFragment;
import com.flyco.tablayout.CommonTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The reward app's screens under the application named in the manifest: the first start shows the
 * guide pages, whose last page leads to HomeActivity; later starts show the splash ad page; home
 * opens with its tabs and app grid.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardScreensTest {

    @Test
    public void firstStartShowsGuideWhoseLastPageOpensHome() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        assertTrue(splash.getSupportFragmentManager().findFragmentById(R.id.content_root) instanceof GuideFragment);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        ViewPager pager = splash.findViewById(R.id.splash_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View skip = pager.getChildAt(i).findViewById(R.id.guide_skip);
            if (skip.getVisibility() == View.VISIBLE) {
                skip.performClick();
            }
        }

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterStartShowsSplashAdPage() {
        Robolectric.setupActivity(SplashActivity.class).finish();
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        assertTrue(splash.getSupportFragmentManager().findFragmentById(R.id.content_root) instanceof ADFragment);
        assertNotNull(splash.findViewById(R.id.splash_ad_layout));
    }

    @Test
    public void homeOpensWithTabsAndAppGrid() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        CommonTabLayout tabs = home.findViewById(R.id.tool_layout);
        assertEquals(4, tabs.getChildCount());
        RecyclerView grid = home.findViewById(R.id.dynamic_grid);
        assertNotNull(grid.getAdapter());
    }
}
