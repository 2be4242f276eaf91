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
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.lorlenix.newssdk.activity.NewsSearchNewsActivity;
import com.lorlenix.newssdk.bean.NewsItem;
import com.lorlenix.newssdk.db.manager.ChannleManager;
import com.lorlenix.newssdk.db.manager.NewsCacheManager;
import com.lorlenix.newssdk.fragment.NewsFragment;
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
        // the module's database helper outlives a test: no channels stored by another
        ChannleManager.getInstance().clean();
    }

    private FragmentActivity showToutiao() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ToutiaoFragment.newInstance()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void toutiaoFragmentShowsTheChannelTabs() {
        FragmentActivity activity = showToutiao();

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

    @Test
    public void newsListShowsTheCachedNewsOfItsChannel() throws InterruptedException {
        NewsItem cached = new NewsItem();
        cached.setChannel(1);
        cached.setNid(5);
        cached.setTitle("cached news");
        cached.setCtime(1500000000);
        NewsCacheManager.getInstance().insert(cached);

        FragmentActivity activity = showToutiao();
        ListView list = null;
        // The cache is read on a pool thread and handed back to the main looper.
        for (int i = 0; i < 50 && (list == null || list.getCount() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof NewsFragment && f.getUserVisibleHint()) {
                    list = (ListView) f.getView().findViewById(R.id.news_listView);
                }
            }
        }
        assertEquals(1, list.getCount());
        assertEquals("cached news", ((NewsItem) list.getItemAtPosition(0)).getTitle());
    }
}
