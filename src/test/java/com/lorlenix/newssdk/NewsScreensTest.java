package com.lorlenix.newssdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.lorlenix.newssdk.activity.NewsSearchNewsActivity;
import com.lorlenix.newssdk.fragment.ToutiaoFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewsScreensTest {

    @Before
    public void setUp() {
        NewsSdkApplication.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void toutiaoFragmentShowsTheChannelTabs() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ToutiaoFragment.newInstance()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        SlidingTabLayout tabs = (SlidingTabLayout) activity.findViewById(R.id.slidingTabLayout_yh);
        // No channel stored yet: the 21 built-in user channels become the tabs, "推荐" first.
        assertEquals(21, tabs.getTabCount());
        TextView first = (TextView) ((LinearLayout) tabs.getChildAt(0)).getChildAt(0);
        assertEquals("推荐", first.getText().toString());
    }

    @Test
    public void searchActivityOpensWithItsLayout() {
        NewsSearchNewsActivity activity = Robolectric.buildActivity(NewsSearchNewsActivity.class).setup().get();

        assertTrue(activity.findViewById(R.id.search_inputview).isShown());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_history_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.refreshLayout).getVisibility());
    }
}
