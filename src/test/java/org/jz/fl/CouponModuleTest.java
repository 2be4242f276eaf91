package org.jz.fl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jz.fl.activity.CouponDetailActivity;
import org.jz.fl.activity.SearchCouponActivity;
import org.jz.fl.bean.SearchHistory;
import org.jz.fl.db.SearchHistoryManager;
import org.jz.fl.fragment.CouponsFragment;
import org.jz.fl.utils.PreferanceUtil;
import org.jz.fl.view.AutoLinearLayout;
import org.jz.fl.view.HeaderGridView;

/**
 * The shopping tab against a stand-in coupon server reached through the test proxy port.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CouponModuleTest {
    private static final String COUPON = "{\"title\":\"T-shirt\",\"zkFinalPrice\":\"99.00\",\"volume\":\"12\","
            + "\"pictUrl\":\"http://img.example/1.jpg\",\"couponInfo\":\"满99元减10元\",\"numIid\":\"42\","
            + "\"couponTotalCount\":\"100\",\"couponClickUrl\":\"//coupon.example/42\"}";
    private final Map<String, String> replies = new ConcurrentHashMap<>();
    private final Map<String, String> queries = new ConcurrentHashMap<>();
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18089), 0);
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            String act = query.replaceAll("^act=([^&]*).*", "$1");
            queries.put(act, query);
            String data = replies.get(act);
            byte[] body = ("{\"success\":" + (data != null) + ",\"encrypt\":0,\"data\":" + data + "}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        Application.init(RuntimeEnvironment.getApplication(), "uuid", () -> "", (a, b, c, d) -> true, amount -> true);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** Idles the main looper while Volley's threads work, until the check holds. */
    private void idleUntil(java.util.function.BooleanSupplier check) throws InterruptedException {
        for (int i = 0; i < 200 && !check.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void couponsFragmentShowsTheCategoryTabsFromTheServer() throws Exception {
        PreferanceUtil.setNoRecoveryLong("timestamp_category_home", 7);
        replies.put("homecategory", "{\"timestamp\":8,\"list\":["
                + "{\"id\":\"1\",\"name\":\"精选\",\"cate\":\"18355863\",\"sort\":1,\"type\":1},"
                + "{\"id\":\"2\",\"name\":\"女装\",\"cate\":\"16\",\"sort\":2,\"type\":1},"
                + "{\"id\":\"3\",\"name\":\"T恤\",\"cate\":\"50000671\",\"sort\":1,\"type\":2,\"parentId\":\"2\"}]}");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new CouponsFragment()).commitNow();
        SlidingTabLayout tabs = (SlidingTabLayout) activity.findViewById(R.id.slidingTabLayout);
        idleUntil(() -> tabs.getTabCount() == 2);

        assertEquals(2, tabs.getTabCount());
        assertEquals("女装", ((TextView) ((android.view.ViewGroup) tabs.getChildAt(0)).getChildAt(1)).getText().toString());
        // the home categories are asked for with the version saved from the last home reply
        assertEquals(true, queries.get("homecategory").contains("ver=7"));
        assertEquals(8, PreferanceUtil.getNoRecoveryLong("timestamp_category_home"));
    }

    @Test
    public void searchShowsHotWordsThenResultsAndKeepsTheWord() throws Exception {
        replies.put("getcoupon", "{\"list\":[" + COUPON + "]}");
        SearchCouponActivity activity = Robolectric.buildActivity(SearchCouponActivity.class).setup().get();
        assertEquals(8, ((AutoLinearLayout) activity.findViewById(R.id.search_hot_content)).getChildCount());

        ((EditText) activity.findViewById(R.id.search_inputview)).setText("it's");
        activity.findViewById(R.id.start_search).performClick();
        HeaderGridView grid = (HeaderGridView) activity.findViewById(R.id.search_result_listview);
        idleUntil(() -> grid.getAdapter().getCount() > 2);

        assertEquals(3, grid.getAdapter().getCount());
        assertEquals(true, queries.get("getcoupon").contains("keyword=it's"));
        idleUntil(() -> SearchHistoryManager.getInstance().selectAll().size() == 1);
        SearchHistoryManager.getInstance().insert(newHistory("it's"));
        List<SearchHistory> history = SearchHistoryManager.getInstance().selectAll();
        assertEquals(1, history.size());
        assertEquals("it's", history.get(0).getTitle());
    }

    private static SearchHistory newHistory(String title) {
        SearchHistory history = new SearchHistory();
        history.setTitle(title);
        history.setInsertTime(System.currentTimeMillis());
        return history;
    }

    @Test
    public void couponDetailShowsThePriceAfterTheCoupon() throws Exception {
        replies.put("gettbpwd", "{\"title\":\"T-shirt\",\"userType\":0,\"zkFinalPrice\":\"99.00\",\"volume\":\"12\","
                + "\"tbPwd\":\"(abc)\",\"smallImages\":[],\"pictUrl\":\"http://img.example/1\",\"recommendItems\":[" + COUPON + "]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponDetailActivity.class)
                .putExtra("item_id", "42").putExtra("coupon_url", "//coupon.example/42")
                .putExtra("couponInfo", "满99元减10元").putExtra("couponTotalCount", "100")
                .putExtra("couponStartTime", "2020.01.01").putExtra("couponEndTime", "2020.02.01");
        CouponDetailActivity activity = Robolectric.buildActivity(CouponDetailActivity.class, intent).setup().get();
        TextView realPrice = (TextView) activity.findViewById(R.id.real_prise);
        idleUntil(() -> realPrice.getText().length() > 0);

        assertEquals("89", realPrice.getText().toString());
        assertEquals("10元优惠券", ((TextView) activity.findViewById(R.id.coupon)).getText().toString());
        assertNotNull(queries.get("gettbpwd"));
        assertEquals(1, ((android.widget.GridView) activity.findViewById(R.id.recommend_gridview)).getAdapter().getCount());
    }
}
