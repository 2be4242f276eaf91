package com.lorlenix.newssdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import com.android.volley.RequestQueue;
import com.flyco.tablayout.SlidingTabLayout;
import com.lorlenix.newssdk.activity.ChannelActivity;
import com.lorlenix.newssdk.activity.DetailsActivity;
import com.lorlenix.newssdk.activity.NewsSearchNewsActivity;
import com.lorlenix.newssdk.bean.AdItem;
import com.lorlenix.newssdk.bean.NewsItem;
import com.lorlenix.newssdk.bean.SearchHistoryBean;
import com.lorlenix.newssdk.db.manager.ChannleManager;
import com.lorlenix.newssdk.db.manager.NewsCacheManager;
import com.lorlenix.newssdk.db.manager.NewsSearchHistoryManager;
import com.lorlenix.newssdk.fragment.NewsFragment;
import com.lorlenix.newssdk.fragment.ToutiaoFragment;
import com.lorlenix.newssdk.listener.imp.ObtanMoneyListener;
import com.lorlenix.newssdk.net.NetInterfaceManager;
import com.lorlenix.newssdk.net.parse.NewsItemJsonParserUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import server.StandInServer;
import support.Wait;

/** The news tab's jobs against the server stand-in, hosted as HomeActivity hosts ToutiaoFragment. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewsJobsTest {

    private FragmentActivity mHost;

    @Before
    public void setUp() throws Exception {
        StandInServer.start(Integer.getInteger("http.proxyPort"));
        NewsSdkApplication.init(RuntimeEnvironment.getApplication());
        // The module's database helper outlives a test: start from an empty one.
        ChannleManager.getInstance().clean();
        NewsCacheManager.getInstance().clean();
        NewsSearchHistoryManager.getInstance().clean();
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    private SlidingTabLayout showNewsTab() {
        mHost = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        mHost.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ToutiaoFragment.newInstance()).commitNow();
        return (SlidingTabLayout) mHost.findViewById(R.id.slidingTabLayout_yh);
    }

    private ListView shownList() {
        for (Fragment f : mHost.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewsFragment && f.getUserVisibleHint() && f.getView() != null) {
                return (ListView) f.getView().findViewById(R.id.news_listView);
            }
        }
        return null;
    }

    private static TextView tab(SlidingTabLayout tabs, int i) {
        return (TextView) ((ViewGroup) tabs.getChildAt(0)).getChildAt(i);
    }

    @Test
    public void channelTabsComeFromTheServerAndATabShowsItsChannel() throws Exception {
        final SlidingTabLayout tabs = showNewsTab();
        // none stored yet: the 21 built-in channels, "推荐" first, until the server's selected ones replace them
        assertEquals(21, tabs.getTabCount());
        assertEquals("推荐", tab(tabs, 0).getText().toString());
        Wait.until(() -> tabs.getTabCount() == 4);
        assertEquals("热点", tab(tabs, 1).getText().toString());

        tab(tabs, 1).performClick();
        Wait.until(() -> shownList() != null && shownList().getCount() > 0);
        assertEquals("城市地铁新线今日开通", ((NewsItem) shownList().getItemAtPosition(0)).getTitle());
    }

    private NewsFragment shownFragment() {
        for (Fragment f : mHost.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewsFragment && f.getUserVisibleHint() && f.getView() != null) {
                return (NewsFragment) f;
            }
        }
        return null;
    }

    private String titleAt(int position) {
        return ((NewsItem) shownList().getItemAtPosition(position)).getTitle();
    }

    private String shownText(int id) {
        return ((TextView) shownFragment().getView().findViewById(id)).getText().toString();
    }

    @Test
    public void newsListShowsItsCacheThenNewestNewsThenOlderOnPullUp() throws Exception {
        NewsItem cached = new NewsItem();
        cached.setChannel(1);
        cached.setNid(5);
        cached.setTitle("cached news");
        NewsCacheManager.getInstance().insert(cached);
        showNewsTab();

        Wait.until(() -> shownList() != null && shownList().getCount() == 1);
        assertEquals("cached news", titleAt(0));
        // the refresh replaces the cache by the newest page: 6 news and an ad row
        Wait.until(() -> shownList().getCount() == 7);
        assertEquals("城市地铁新线今日开通", titleAt(0));
        assertEquals("为您推荐了7条新内容", shownText(R.id.notify_view_text));

        BGARefreshLayout layout = (BGARefreshLayout) shownFragment().getView().findViewById(R.id.refreshLayout);
        shownFragment().onBGARefreshLayoutBeginLoadingMore(layout);
        Wait.until(() -> shownList().getCount() == 14);
        assertEquals("家常红烧肉的做法", titleAt(7));

        // a relaunch shows the cached pages; an older page asked first (the list's scroll trigger) then the
        // refresh's newest page replace them, in the list and in the cache, each item once
        Wait.until(() -> NewsCacheManager.getInstance().selectByFilter(1).size() == 12);
        showNewsTab();
        Wait.until(() -> shownList() != null && shownList().getCount() == 12);
        shownFragment().onBGARefreshLayoutBeginLoadingMore(null);
        // the older page answers while the refresh is not yet due: the looper's clock stands still
        for (int i = 0; i < 500 && shownList().getCount() != 17; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(17, shownList().getCount());
        Wait.until(() -> shownList().getCount() == 7 && NewsCacheManager.getInstance().selectByFilter(1).size() == 6);
        assertEquals("城市地铁新线今日开通", titleAt(0));
    }

    /** Shows the news tab's newest page and taps the row at position, as a reader does. */
    private Intent tapNews(int position) throws Exception {
        showNewsTab();
        Wait.until(() -> shownList() != null && shownList().getCount() == 7);
        shownList().performItemClick(null, position, position);
        return shadowOf(mHost).getNextStartedActivity();
    }

    @Test
    public void articleShowsRecommendAndNextLinesAndPaysTheReadingTimeOnce() throws Exception {
        final int[] paid = {0};
        ToutiaoFragment.newInstance().setListener(new ObtanMoneyListener() {
            @Override
            public void ObtanMoney(int i) {
                paid[0] = i;
            }
        });
        Intent open = tapNews(0);
        final DetailsActivity detail = Robolectric.buildActivity(DetailsActivity.class, open).setup().get();
        WebView web = (WebView) detail.findViewById(R.id.webview_detail);
        assertEquals("http://static.example/news/1001.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("下一篇：新款手机电池续航测试", ((TextView) detail.findViewById(R.id.next_news)).getText().toString());
        final TextView recommend = (TextView) detail.findViewById(R.id.news_recomment);
        Wait.until(() -> recommend.getText().toString().startsWith("推荐："));

        // the page loads; the ring fills over the 30 s reading time; leaving hands the time to the host
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        View ring = detail.findViewById(R.id.countDown_ProgressBar);
        assertEquals(View.VISIBLE, ring.getVisibility());
        // Robolectric draws no frames: draw the ring as the screen does, at its start and its end
        ring.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        ring.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        detail.onBackPressed();
        assertTrue(paid[0] > 0);

        // the same article again today: no ring
        ActivityController<DetailsActivity> again = Robolectric.buildActivity(DetailsActivity.class, open).setup();
        web = (WebView) again.get().findViewById(R.id.webview_detail);
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, again.get().findViewById(R.id.countDown_ProgressBar).getVisibility());
        // a tap on the recommendation asks for the next one; its reply comes after the reader has left
        final TextView late = (TextView) again.get().findViewById(R.id.news_recomment);
        late.setText("");
        late.performClick();
        again.pause().stop().destroy();
        Wait.until(() -> late.getText().toString().startsWith("推荐："));
    }

    @Test
    public void searchListsMatchesLoadsMoreWithTheKeywordAndKeepsItInHistory() throws Exception {
        final NewsSearchNewsActivity search = Robolectric.buildActivity(NewsSearchNewsActivity.class).setup().get();
        final ListView results = (ListView) search.findViewById(R.id.search_result_listview);
        ((TextView) search.findViewById(R.id.search_inputview)).setText("开");
        search.findViewById(R.id.start_search).performClick();
        Wait.until(() -> results.getCount() == 6);

        search.onBGARefreshLayoutBeginLoadingMore((BGARefreshLayout) search.findViewById(R.id.refreshLayout));
        Wait.until(() -> results.getCount() == 8);
        assertEquals("青少年足球训练营开营", ((NewsItem) results.getItemAtPosition(6)).getTitle());

        // clearing the input shows the history with the keyword
        search.findViewById(R.id.clean_search_inputview).performClick();
        final ListView history = (ListView) search.findViewById(R.id.search_history_listview);
        Wait.until(() -> history.getAdapter() != null && history.getCount() == 1);
        assertEquals("开", ((SearchHistoryBean) history.getItemAtPosition(0)).getTitle());
    }

    @Test
    public void editedChannelsAreSavedAndBecomeTheTabsOnReturn() throws Exception {
        final SlidingTabLayout tabs = showNewsTab();
        Wait.until(() -> tabs.getTabCount() == 4);
        mHost.findViewById(R.id.more_channel).performClick();
        Intent edit = shadowOf(mHost).getNextStartedActivity();
        ChannelActivity channels = Robolectric.buildActivity(ChannelActivity.class, edit).setup().get();
        GridView mine = (GridView) channels.findViewById(R.id.user_channel_gridview);
        GridView other = (GridView) channels.findViewById(R.id.other_channel_gridview);
        other.performItemClick(null, 0, 0); // 美食 joins mine
        mine.performItemClick(null, 1, 1); // 热点 leaves
        channels.findViewById(R.id.back).performClick();

        shadowOf(mHost).receiveResult(edit, shadowOf(channels).getResultCode(), shadowOf(channels).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, tabs.getTabCount());
        assertEquals("美食", tab(tabs, 3).getText().toString());
        assertEquals("热点", ChannleManager.getInstance().selectUnSelectedChannels().get(0).getName());
    }

    /** URLs of the requests the module's Volley queue sends from now on. */
    private static List<String> sentUrls() throws Exception {
        final List<String> urls = new CopyOnWriteArrayList<>();
        Field queue = NetInterfaceManager.class.getDeclaredField("mQueue");
        queue.setAccessible(true);
        ((RequestQueue) queue.get(NetInterfaceManager.getInstance())).addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                urls.add(request.getUrl());
            }
        });
        return urls;
    }

    private static void setNetwork(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void adRowShowsItsNativeTextsAndATapDownloadsItsApp() throws Exception {
        setNetwork(ConnectivityManager.TYPE_WIFI);
        List<String> sent = sentUrls();
        showNewsTab();
        Wait.until(() -> shownList() != null && shownList().getCount() == 7);
        View row = shownList().getAdapter().getView(2, null, shownList());
        assertEquals("出门前看看天气", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("天气预报", ((TextView) row.findViewById(R.id.pubtime)).getText().toString());
        assertEquals("立即下载", ((TextView) row.findViewById(R.id.ad_description)).getText().toString());
        assertTrue(sent.contains("http://ads.example/track/show?aid=301"));

        shownList().performItemClick(null, 2, 2);
        DownloadManager dm = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        Wait.until(() -> shadowOf(dm).getRequestCount() == 1);
        assertEquals("http://static.example/files/app.apk", shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());
        assertTrue(sent.contains("http://ads.example/track/click?aid=301"));
        assertTrue(sent.stream().anyMatch(u -> u.startsWith("http://ads.example/track/dlstart?aid=301&clickid=")
                && !u.contains("__CLICK_ID__")));

        // an ad row without its space stays an ad, and the rest of the page is still read
        List<NewsItem> page = NewsItemJsonParserUtils.getInstance().parseJson("{\"success\": true, \"data\": {\"list\": ["
                + "{\"ntype\": 30, \"ad_fmobi\": {}}, {\"ntype\": 1, \"nid\": 7, \"title\": \"新闻\"}]}}");
        assertEquals(2, page.size());
        assertTrue(page.get(0) instanceof AdItem);
        assertEquals("新闻", page.get(1).getTitle());
    }

    @Test
    public void listShowsTheNoNetworkViewOfflineAndTellsWhenNothingIsNewer() throws Exception {
        setNetwork(-1);
        showNewsTab();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, shownFragment().getView().findViewById(R.id.detail_no_net).getVisibility());

        // the list's own refresh still goes out; its news replace the no-network view
        setNetwork(ConnectivityManager.TYPE_WIFI);
        Wait.until(() -> shownList().getCount() == 7);
        assertEquals(View.GONE, shownFragment().getView().findViewById(R.id.detail_no_net).getVisibility());
        ((BGARefreshLayout) shownFragment().getView().findViewById(R.id.refreshLayout)).beginRefreshing();
        Wait.until(() -> shownText(R.id.notify_view_text).equals("暂无更新，休息一会儿"));
    }

    @Test
    public void aReadNewsIsMarkedInTheListAndItsCache() throws Exception {
        tapNews(1);
        NewsItem read = (NewsItem) shownList().getItemAtPosition(1);
        assertEquals(1, read.isRead());
        Wait.until(() -> NewsCacheManager.getInstance().selectByFilter(1).stream()
                .anyMatch(n -> n.getNid() == read.getNid() && n.isRead() == 1));
    }

    @Test
    public void anEmptyKeywordIsNotSearched() throws Exception {
        List<String> sent = sentUrls();
        NewsSearchNewsActivity search = Robolectric.buildActivity(NewsSearchNewsActivity.class).setup().get();
        search.findViewById(R.id.start_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sent.isEmpty());
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_history_layout).getVisibility());
    }
}
