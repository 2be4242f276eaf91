package org.jz.fl;

import support.Wait;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.jz.fl.activity.CouponDetailActivity;
import org.jz.fl.activity.GenWoMaiActivity;
import org.jz.fl.activity.GoodsActivity;
import org.jz.fl.activity.H5Activity;
import org.jz.fl.activity.HotSecondActivity;
import org.jz.fl.activity.HotTopActivity;
import org.jz.fl.activity.SearchCouponActivity;
import org.jz.fl.activity.SecondCouponActivity;
import org.jz.fl.activity.TopicActivity;
import org.jz.fl.activity.XinRenActivity;
import org.jz.fl.db.CouponCategoryManager;
import org.jz.fl.db.SearchHistoryManager;
import org.jz.fl.fragment.CouponFragment;
import org.jz.fl.fragment.CouponsFragment;
import org.jz.fl.utils.CouponParamsUtil;
import org.jz.fl.view.AutoLinearLayout;

import server.StandInServer;

/**
 * The shopping tab (CouponsFragment as HomeActivity hosts it) against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CouponModuleTest {
    private final List<Float> couponCallbacks = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start(Integer.getInteger("http.proxyPort", StandInServer.DEFAULT_PORT));
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Before
    public void setUp() {
        // as BaseApplicationLike.onCreate does
        Application.init(RuntimeEnvironment.getApplication(), "testid", () -> null,
                (name, image, text, type) -> false, bonous -> couponCallbacks.add(bonous));
        // a first start: the module's database (a static singleton here) starts empty
        SearchHistoryManager.getInstance().clean();
        CouponCategoryManager.getInstance().clean();
    }

    /** Runs the main looper (20 ms steps) while Volley's threads work, until the check holds. */

    /** HomeActivity's shopping tab: CouponsFragment added to the page, once its category tabs arrived. */
    private static FragmentActivity shoppingTab() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new CouponsFragment()).commitNow();
        SlidingTabLayout tabs = (SlidingTabLayout) activity.findViewById(R.id.slidingTabLayout);
        Wait.until(() -> tabs.getTabCount() == 3);
        return activity;
    }

    /** The page of the tab with this cate, once it lists coupons. */
    private static CouponFragment page(FragmentActivity activity, String cate) throws Exception {
        CouponFragment[] found = new CouponFragment[1];
        Wait.until(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof CouponFragment && cate.equals(f.getArguments().getString(CouponParamsUtil.COUPON_CATEGORY_CAT))
                        && f.getView() != null && listed(grid(f.getView())) > 0) {
                    found[0] = (CouponFragment) f;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static GridView grid(Object owner) {
        View v = owner instanceof Activity ? ((Activity) owner).findViewById(R.id.coupon_gridview)
                : ((View) owner).findViewById(R.id.coupon_gridview);
        return (GridView) v;
    }

    /** Coupons (or groups) listed, header rows left out. */
    private static int listed(GridView grid) {
        int n = 0;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            n += grid.getAdapter().getItem(i) != null ? 1 : 0;
        }
        return n;
    }

    /** The grid's first header (a page not laid out yet holds it only in its adapter). */
    private static View header(GridView grid) {
        return grid.getAdapter().getView(0, null, grid);
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent clickAndGetStarted(Activity activity, View view) {
        view.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void categoryTabsListTheirCouponsAndTheManagerSwitchesTabs() throws Exception {
        FragmentActivity activity = shoppingTab();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.main_viewpager);
        activity.findViewById(R.id.open_category_manager).performClick();
        GridView manager = (GridView) activity.findViewById(R.id.coupon_category_manager_gridview);
        assertEquals(3, manager.getAdapter().getCount());
        manager.performItemClick(manager.getChildAt(1), 1, 1);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.GONE, activity.findViewById(R.id.coupon_category_manager_layout).getVisibility());

        // 女装 (cat 16) lists a page of six of its seven coupons, load-more adds the seventh
        CouponFragment women = page(activity, "16");
        GridView grid = grid(women.getView());
        assertEquals(6, listed(grid));
        women.onBGARefreshLayoutBeginLoadingMore(null);
        Wait.until(() -> listed(grid) == 7);
        // the category-tab request does not take the home tabs away
        Wait.until(() -> CouponCategoryManager.getInstance().getCategoryTopCategory().size() == 2);
        assertEquals(3, CouponCategoryManager.getInstance().getHomeTopCategory().size());
        // the cart goes to the trade stand-in, which opens nothing
        assertEquals(null, clickAndGetStarted(activity, activity.findViewById(R.id.top_shopping_cart_img)));
    }

    @Test
    public void hotRecommendTabShowsTheBannerAndOpensItsFourPages() throws Exception {
        FragmentActivity activity = shoppingTab();
        CouponFragment hot = page(activity, "18355863");
        assertEquals(6, listed(grid(hot.getView())));
        View head = header(grid(hot.getView()));
        ViewGroup bannerPager = (ViewGroup) ((ViewGroup) head.findViewById(R.id.head_view_recommend_banner)).getChildAt(0);
        Wait.until(() -> bannerPager.getChildCount() > 0);
        Intent h5 = clickAndGetStarted(activity, bannerPager.getChildAt(0));
        assertEquals("http://h5.reward.example/h5/qwz/task.html", h5.getStringExtra("h5_url"));

        HotTopActivity hotTop = open(HotTopActivity.class, clickAndGetStarted(activity, head.findViewById(R.id.hot_top)));
        Wait.until(() -> listed(grid(hotTop)) == 2);
        View group = grid(hotTop).getAdapter().getView(1, null, grid(hotTop));
        HotSecondActivity second = open(HotSecondActivity.class, clickAndGetStarted(hotTop, group.findViewById(R.id.topic_title_img)));
        Wait.until(() -> listed(grid(second)) == 3);

        GoodsActivity goods = open(GoodsActivity.class, clickAndGetStarted(activity, head.findViewById(R.id.hao_huo)));
        SlidingTabLayout goodsTabs = (SlidingTabLayout) goods.findViewById(R.id.slidingTabLayout);
        Wait.until(() -> goodsTabs.getTabCount() == 2);
        Wait.until(() -> grid(goods) != null && listed(grid(goods)) == 6);

        GenWoMaiActivity genWoMai = open(GenWoMaiActivity.class, clickAndGetStarted(activity, head.findViewById(R.id.gen_wo_mai)));
        Wait.until(() -> listed(grid(genWoMai)) == 3);
        XinRenActivity xinRen = open(XinRenActivity.class, clickAndGetStarted(activity, head.findViewById(R.id.xin_ren)));
        Wait.until(() -> listed(grid(xinRen)) == 3);
    }

    @Test
    public void subCategoryGridAndTopicBlockOpenTheirPages() throws Exception {
        FragmentActivity activity = shoppingTab();
        ((ViewPager) activity.findViewById(R.id.main_viewpager)).setCurrentItem(1);
        CouponFragment women = page(activity, "16");
        View header = header(grid(women.getView()));
        GridView subCategories = (GridView) header.findViewById(R.id.head_view_normal);
        assertEquals("连衣裙", text(subCategories.getAdapter().getView(0, null, subCategories), R.id.manager_item_name));
        subCategories.performItemClick(null, 0, 0);
        SecondCouponActivity second = open(SecondCouponActivity.class, shadowOf(activity).getNextStartedActivity());
        assertEquals("连衣裙", text(second.getWindow().getDecorView(), R.id.title));
        Wait.until(() -> listed(grid(second)) == 2);
        // the recommendation header: the category's coupon with a reason
        assertTrue(text(second.getWindow().getDecorView(), R.id.recommend_reason).endsWith("面料透气，版型显瘦"));

        // the topic block of the tab: its first three coupons, the title image opens the topic
        Wait.until(() -> text(header, R.id.topic_name1).equals("碎花连衣裙 夏季新款"));
        TopicActivity topic = open(TopicActivity.class, clickAndGetStarted(activity, header.findViewById(R.id.topic_title_img)));
        Wait.until(() -> listed(grid(topic)) == 3);
    }

    @Test
    public void couponDetailShowsPricesAndGetsAndSharesTheCoupon() throws Exception {
        FragmentActivity activity = shoppingTab();
        GridView grid = grid(page(activity, "18355863").getView());
        // first hot coupon: 5001, 89.00 with 满88元减20元, sold 1200
        grid.performItemClick(null, 1, 1);
        CouponDetailActivity detail = open(CouponDetailActivity.class, shadowOf(activity).getNextStartedActivity());
        View root = detail.getWindow().getDecorView();
        Wait.until(() -> text(root, R.id.real_prise).length() > 0);
        assertEquals("69", text(root, R.id.real_prise));
        assertEquals("天猫价   ¥89", text(root, R.id.prise));
        assertEquals("包邮  月销1200", text(root, R.id.volume));
        assertEquals("20元优惠券", text(root, R.id.coupon));
        assertEquals(1, ((ViewGroup) ((ViewGroup) root.findViewById(R.id.banner)).getChildAt(0)).getChildCount());

        Intent h5 = clickAndGetStarted(detail, root.findViewById(R.id.li_ji_ling_quan));
        assertEquals(H5Activity.class.getName(), h5.getComponent().getClassName());
        assertEquals("http://item.cps.example/coupon.htm?id=5001", h5.getStringExtra("h5_url"));
        assertEquals(java.util.Arrays.asList(5.0f), couponCallbacks);

        root.findViewById(R.id.share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tao_kou_ling_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        String shared = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(shared, shared.startsWith("碎花连衣裙 夏季新款\n【在售价】89元\n【券后价】69元"));
        assertTrue(shared, shared.matches("(?s).*\n￥\\w+￥，打开淘宝领券"));
    }

    @Test
    public void searchListsMatchesAndKeepsEachWordOnce() throws Exception {
        FragmentActivity tab = shoppingTab();
        SearchCouponActivity search = open(SearchCouponActivity.class, clickAndGetStarted(tab, tab.findViewById(R.id.top_search_layout)));
        AutoLinearLayout hotWords = (AutoLinearLayout) search.findViewById(R.id.search_hot_content);
        assertEquals(8, hotWords.getChildCount());
        GridView results = (GridView) search.findViewById(R.id.search_result_listview);
        EditText input = (EditText) search.findViewById(R.id.search_inputview);

        // an empty keyword is refused
        search.findViewById(R.id.start_search).performClick();
        assertEquals(search.getString(R.string.search_hint), ShadowToast.getTextOfLatestToast());

        input.setText("耳机");
        search.findViewById(R.id.start_search).performClick();
        Wait.until(() -> listed(results) == 2);
        // a hot word searches at once (连衣裙: one match)
        ((TextView) hotWords.getChildAt(3)).performClick();
        Wait.until(() -> listed(results) == 1);
        for (String word : new String[]{"it's", "耳机", "it's"}) {
            input.setText(word);
            search.findViewById(R.id.start_search).performClick();
        }
        Wait.until(() -> SearchHistoryManager.getInstance().selectAll().size() == 3);
        Thread.sleep(200);
        List<String> titles = new ArrayList<>();
        SearchHistoryManager.getInstance().selectAll().forEach(h -> titles.add(h.getTitle()));
        assertEquals(3, titles.size());
        assertTrue(titles.toString(), titles.containsAll(java.util.Arrays.asList("it's", "耳机", "连衣裙")));

        search.findViewById(R.id.search_history_delete).performClick();
        assertEquals(0, SearchHistoryManager.getInstance().selectAll().size());
        assertEquals(0, ((ViewGroup) search.findViewById(R.id.search_history_linearlayout)).getChildCount());
    }

    private static CouponDetailActivity detail(String itemId, String totalCount) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponDetailActivity.class)
                .putExtra("item_id", itemId).putExtra("coupon_url", "//item.cps.example/coupon.htm?id=" + itemId)
                .putExtra("couponInfo", "满88元减20元").putExtra("couponTotalCount", totalCount);
        return Robolectric.buildActivity(CouponDetailActivity.class, intent).setup().get();
    }

    @Test
    public void couponDetailMarksAUsedUpCouponAndReportsAnUnknownItem() throws Exception {
        CouponDetailActivity usedUp = detail("5001", "0");
        Wait.until(() -> text(usedUp.getWindow().getDecorView(), R.id.real_prise).length() > 0);
        assertEquals(View.VISIBLE, usedUp.findViewById(R.id.coupon_finish).getVisibility());
        assertEquals(View.GONE, usedUp.findViewById(R.id.li_ji_ling_quan).getVisibility());

        // the server knows no item 1: a failure reply; share stays closed without a detail
        CouponDetailActivity unknown = detail("1", "");
        Wait.until(() -> unknown.findViewById(R.id.no_net_layout).getVisibility() == View.VISIBLE);
        assertEquals(unknown.getString(R.string.server_error), ShadowToast.getTextOfLatestToast());
        int dialogs = ShadowDialog.getShownDialogs().size();
        unknown.findViewById(R.id.share).performClick();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void dailyAndNewUserPagesAskForTheNextPageOnPullUp() throws Exception {
        GenWoMaiActivity genWoMai = Robolectric.buildActivity(GenWoMaiActivity.class).setup().get();
        Wait.until(() -> listed(grid(genWoMai)) == 3);
        genWoMai.onBGARefreshLayoutBeginLoadingMore(null);
        Wait.until(() -> genWoMai.getString(R.string.load_more_null).equals(ShadowToast.getTextOfLatestToast()));
        XinRenActivity xinRen = Robolectric.buildActivity(XinRenActivity.class).setup().get();
        Wait.until(() -> listed(grid(xinRen)) == 3);
        ShadowToast.reset();
        xinRen.onBGARefreshLayoutBeginLoadingMore(null);
        Wait.until(() -> xinRen.getString(R.string.load_more_null).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, listed(grid(xinRen)));
    }
}
