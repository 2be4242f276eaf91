package com.dorratro.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorratro.reward.activity.CashActivity;
import com.dorratro.reward.activity.CashDetailActivity;
import com.dorratro.reward.activity.HomeActivity;
import com.dorratro.reward.activity.UcenterRegisterActivity;
import com.dorratro.reward.activity.WebViewActivity;
import com.dorratro.reward.bean.UcenterBean;
import com.dorratro.reward.net.NetInterfaceManager_reward;
import com.dorratro.reward.utils.UserUtil;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

import server.StandInServer;
import support.Account;
import support.Wait;

/** Withdrawal, its records, the web pages with their JS tasks, and the reading reward, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CashAndWebJobsTest {

    private static final String PHONE = "13800000013";

    @Before
    public void setUp() throws Exception {
        StandInServer.start(Integer.getInteger("http.proxyPort"));
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void withdrawalShowsTheServersGoldTheAmountsAndTheCodesPrompt() throws Exception {
        UcenterBean user = Account.login(PHONE);
        // the day's share task pays 0.2 gold on the server; the stored bean still holds 1
        final AtomicReference<Object> paid = new AtomicReference<>();
        NetInterfaceManager_reward.getInstance().postShareTask(paid::set, paid::set, user.getOpenId(), user.getAccessToken(), 12);
        Wait.until(() -> paid.get() != null);

        final CashActivity cash = Robolectric.buildActivity(CashActivity.class).setup().get();
        Wait.until(() -> text(cash, R.id.cash_gold).equals("1.2"));

        cash.findViewById(R.id.cash_value_1).performClick();
        assertTrue(cash.findViewById(R.id.cash_value_1).isActivated());
        assertEquals(View.VISIBLE, cash.findViewById(R.id.cash_1_value_layout).getVisibility());
        cash.findViewById(R.id.cash_value_30).performClick();
        assertFalse(cash.findViewById(R.id.cash_value_1).isActivated());
        assertEquals(View.GONE, cash.findViewById(R.id.cash_1_value_layout).getVisibility());
        ((TextView) cash.findViewById(R.id.account_edittext)).setText("pay@example.com");
        assertEquals(View.VISIBLE, cash.findViewById(R.id.account_clear).getVisibility());

        cash.findViewById(R.id.cash_ok).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("提现功能暂未开放", ((TextView) prompt.findViewById(R.id.dialog_account)).getText().toString());
    }

    private static String row(ListView list, int position, int id) {
        View v = list.getAdapter().getView(position, null, list);
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void withdrawalRecordsShowPageOneLoadMoreAppendsAndPullReloadsPageOne() throws Exception {
        // an account of data.json with 23 past withdrawals, newest first; the app asks 20 a page
        Account.login("13900000021");
        final CashDetailActivity records = Robolectric.buildActivity(CashDetailActivity.class).setup().get();
        final ListView list = (ListView) records.findViewById(R.id.cash_listview);
        Wait.until(() -> list.getCount() == 20);
        assertEquals("提现到 pay@example.com", row(list, 0, R.id.cash_item_title));
        assertEquals("50", row(list, 0, R.id.cash_item_value));

        BGARefreshLayout layout = (BGARefreshLayout) records.findViewById(R.id.refresh_listview);
        records.onBGARefreshLayoutBeginLoadingMore(layout);
        Wait.until(() -> list.getCount() == 23);
        assertEquals("1", row(list, 22, R.id.cash_item_value));

        layout.beginRefreshing();
        Wait.until(() -> list.getCount() == 20);
        assertEquals("50", row(list, 0, R.id.cash_item_value));
        assertEquals(View.GONE, records.findViewById(R.id.no_content_layout).getVisibility());
    }

    private static void tab(HomeActivity home, int position) {
        ((ViewGroup) home.findViewById(R.id.tool_layout)).getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the page an activity started and gives the URL its WebView was asked to load. */
    private static String pageOpenedBy(Activity from) {
        Intent page = shadowOf(from).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).create().get();
        return shadowOf((WebView) web.findViewById(R.id.webview_detail)).getLastLoadedUrl();
    }

    @Test
    public void userPagesOpenWithTheUsersOpenIdAndToken() throws Exception {
        final UcenterBean login = Account.login(PHONE);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // the day's token refresh of HomeActivity.onResume hands the user a new token first
        Wait.until(() -> !login.getAccessToken().equals(UserUtil.getInstance().getUcenterBean().getAccessToken()));
        UcenterBean user = UserUtil.getInstance().getUcenterBean();
        String id = "open_id=" + user.getOpenId() + "&access_token=" + user.getAccessToken();
        tab(home, 3);

        home.findViewById(R.id.user_score_layout).performClick();
        assertEquals("https://h5.rewards.example/h5/qwz/record.html?type=socre&" + id, pageOpenedBy(home));
        home.findViewById(R.id.user_cash_hongbao_layout).performClick();
        assertEquals("https://h5.rewards.example/h5/qwz/record.html?type=gold&" + id, pageOpenedBy(home));
        assertNull(shadowOf(home).getNextStartedActivity());
        home.findViewById(R.id.user_invite_layout).performClick();
        assertEquals("https://h5.app-host.example/h5/qwz/?" + id, pageOpenedBy(home));
        ListView rows = (ListView) home.findViewById(R.id.ucenter_listview);
        rows.performItemClick(null, 6, 6);
        assertEquals("https://h5.app-host.example/h5/qwz/about.html?" + id, pageOpenedBy(home));

        // the agreement, before anyone is logged in, opens from the register screen
        UcenterRegisterActivity register = Robolectric.buildActivity(UcenterRegisterActivity.class).setup().get();
        register.findViewById(R.id.notice_suffix).performClick();
        assertEquals("http://h5.example/h5/agreement.html", pageOpenedBy(register));
    }
}
