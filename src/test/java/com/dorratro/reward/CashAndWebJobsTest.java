package com.dorratro.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorratro.reward.activity.CashActivity;
import com.dorratro.reward.activity.CashDetailActivity;
import com.dorratro.reward.activity.HomeActivity;
import com.dorratro.reward.activity.UcenterDetailActivity;
import com.dorratro.reward.activity.UcenterRegisterActivity;
import com.dorratro.reward.activity.WebViewActivity;
import com.dorratro.reward.bean.ScoreBean;
import com.dorratro.reward.bean.UcenterBean;
import com.dorratro.reward.fragment.HomeFragment;
import com.dorratro.reward.html.HtmlJSInterface;
import com.dorratro.reward.net.NetInterfaceManager_reward;
import com.dorratro.reward.utils.UserUtil;
import com.lorlenix.newssdk.activity.DetailsActivity;
import com.lorlenix.newssdk.fragment.NewsFragment;
import com.lorlenix.newssdk.fragment.ToutiaoFragment;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import support.Account;
import support.FreshApp;
import support.Wait;

/** Withdrawal, its records, the web pages with their JS tasks, and the reading reward, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CashAndWebJobsTest {

    private static final String PHONE = "13800000013";

    @Rule
    public final FreshApp fresh = new FreshApp();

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

    /** The gold record page as the user tab's gold area opens it. */
    private static WebViewActivity goldPage(Activity from) {
        UserUtil.getInstance().enterGoldActivity(from);
        return Robolectric.buildActivity(WebViewActivity.class, shadowOf(from).getNextStartedActivity()).create().get();
    }

    /** The bridge the page's JS calls (Robolectric's WebView runs no JS). */
    private static HtmlJSInterface js(WebViewActivity page) {
        return (HtmlJSInterface) shadowOf((WebView) page.findViewById(R.id.webview_detail)).getJavascriptInterface("HtmlJSInterface");
    }

    private static String started(Activity from) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    private static double score() throws Exception {
        UcenterBean user = UserUtil.getInstance().getUcenterBean();
        final AtomicReference<Object> reply = new AtomicReference<>();
        NetInterfaceManager_reward.getInstance().requestScore(reply::set, reply::set, user.getOpenId(), user.getAccessToken());
        Wait.until(() -> reply.get() != null);
        return ((ScoreBean) reply.get()).getScore();
    }

    @Test
    public void pageJsOpensWithdrawalAndTheProfile() throws Exception {
        Account.login(PHONE);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        WebViewActivity page = goldPage(home);

        js(page).toCash();
        assertEquals(CashActivity.class.getName(), started(page));
        for (int task = 7; task <= 9; task++) {
            js(page).task(task, "", 0);
            assertEquals(UcenterDetailActivity.class.getName(), started(page));
        }
    }

    @Test
    public void pageJsSharesAndOpensTheFloatWindowAndReportsTheTasks() throws Exception {
        UcenterBean user = Account.login(PHONE);
        WebViewActivity page = goldPage(Robolectric.buildActivity(Activity.class).setup().get());
        String link = "http://share.example/h5/qwz/share.html?type=reg&open_id=" + user.getOpenId() + "&invitecode=" + user.getInvitecode();

        // 12: the income share goes to the share sheet and reports SHARE_TASK (20 points)
        js(page).task(12, "", 0);
        shadowOf(Looper.getMainLooper()).idle();
        Intent sheet = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, sheet.getAction());
        assertTrue(((Intent) sheet.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).endsWith(link));
        Wait.until(() -> score() == 20);
        // 10: the invite share
        js(page).task(10, "", 0);
        shadowOf(Looper.getMainLooper()).idle();
        sheet = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(((Intent) sheet.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).endsWith(link));

        // 11: with the overlay permission the float window starts and FLOAT_WINDOW_TASK pays 10 points
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(page).clearStartedServices();
        js(page).task(11, "", 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FloatWindowService.class.getName(), shadowOf(page).getNextStartedService().getComponent().getClassName());
        assertEquals("悬浮窗已开启，无需重复操作", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString());
        Wait.until(() -> score() == 30);
    }

    private static boolean visible(HomeActivity home, Class<?> tab) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f) && f.isVisible()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void pageJsSwitchesHomeToTheNewsOrTheAppTab() throws Exception {
        Account.login(PHONE);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();

        for (int task : new int[]{13, 14}) {
            WebViewActivity page = goldPage(home.get());
            js(page).task(task, "", 0);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(page.isFinishing());
            home.newIntent(shadowOf(page).getNextStartedActivity());
            shadowOf(Looper.getMainLooper()).idle();
            boolean news = task == 13;
            assertEquals(news, visible(home.get(), ToutiaoFragment.class));
            assertEquals(!news, visible(home.get(), HomeFragment.class));
        }
    }

    /** Opens the news tab, taps its first article and reads it past the 30 s countdown; back hands the time to the host. */
    private static void readAnArticle(HomeActivity home) throws Exception {
        tab(home, 1);
        final ListView[] news = new ListView[1];
        Wait.until(() -> {
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (f instanceof NewsFragment && f.getUserVisibleHint() && f.getView() != null) {
                    news[0] = (ListView) f.getView().findViewById(com.lorlenix.newssdk.R.id.news_listView);
                }
            }
            return news[0] != null && news[0].getCount() > 1;
        });
        news[0].performItemClick(null, 0, 0);
        DetailsActivity article = Robolectric.buildActivity(DetailsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        WebView web = (WebView) article.findViewById(R.id.webview_detail);
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        // Robolectric draws no frames: the countdown ring is drawn at its start and at its end
        View ring = article.findViewById(R.id.countDown_ProgressBar);
        ring.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        ring.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        article.onBackPressed();
    }

    @Test
    @Config(instrumentedPackages = "com.lorlenix.newssdk.fragment") // its reading time then runs on the looper's clock
    public void readingAnArticlePastItsCountdownReportsReadNewsAndShowsThePoints() throws Exception {
        Account.login(PHONE);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        readAnArticle(home);
        Wait.until(() -> score() > 0);
        Wait.until(() -> ShadowToast.getLatestToast() != null
                && ShadowToast.getLatestToast().getView().findViewById(R.id.gold) != null);
        assertEquals((int) score() + "积分", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.gold)).getText().toString());
    }

    @Test
    public void readingLoggedOutOpensRegister() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        readAnArticle(home);
        assertEquals(UcenterRegisterActivity.class.getName(), started(home));
    }
}
