package com.dorratro.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorratro.reward.activity.AddAppActivity;
import com.dorratro.reward.activity.HomeActivity;
import com.dorratro.reward.activity.NoticeActivity;
import com.dorratro.reward.activity.SettingActivity;
import com.dorratro.reward.activity.UcenterDetailActivity;
import com.dorratro.reward.activity.UcenterRegisterActivity;
import com.dorratro.reward.activity.WebViewActivity;
import com.dorratro.reward.bean.NoticeBean;
import com.dorratro.reward.bean.UcenterBean;
import com.dorratro.reward.db.NoticeBeanDBManager;
import com.dorratro.reward.fragment.UserFragment;
import com.dorratro.reward.upgrade.UpgradeDialog;
import com.dorratro.reward.utils.UserUtil;
import com.lorlenix.newssdk.fragment.ToutiaoFragment;
import com.lorlenix.newssdk.utils.SettingUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jz.fl.fragment.CouponsFragment;
import org.jz.virtual.utils.BeanUtil;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import server.StandInServer;
import support.Account;
import support.FreshApp;
import support.Wait;

/** The account jobs (register, user tab, profile, settings, notices) from HomeActivity, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private static final String PHONE = "13800000001";

    @Rule
    public final FreshApp fresh = new FreshApp();

    private static HomeActivity home() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** Taps a tab of the bottom bar (3 is the user tab). */
    private static void tapTab(HomeActivity home, int index) {
        ((ViewGroup) home.findViewById(R.id.tool_layout)).getChildAt(index).performClick();
        home.getSupportFragmentManager().executePendingTransactions();
    }

    private static View userTab(HomeActivity home) {
        return shown(home, UserFragment.class).getView();
    }

    private static Fragment shown(HomeActivity home, Class<?> type) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    private static Intent nextIntent(Activity from, Class<?> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static <T extends Activity> T start(Intent intent, Class<T> type) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands the finished screen's result back to the activity that started it. */
    private static void returnResult(Activity from, Intent started, Activity finished) {
        shadowOf(from).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.message)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String rowValue(Activity activity, int rowId) {
        return text(activity.findViewById(rowId), R.id.value);
    }

    private static UcenterBean storedUser() {
        return (UcenterBean) BeanUtil.getInstance().getBean("UcenterBean_Data");
    }

    // ---------------------------------------------------------------- 1. register / log in

    @Test
    public void registerBySmsCodeLogsInAndOpensTheUserTab() throws Exception {
        HomeActivity home = home();
        tapTab(home, 3);
        Intent started = nextIntent(home, UcenterRegisterActivity.class);
        UcenterRegisterActivity register = start(started, UcenterRegisterActivity.class);
        ((EditText) register.findViewById(R.id.account_edittext)).setText(PHONE);
        TextView getCode = register.findViewById(R.id.obtain_identify);
        getCode.performClick();
        // the 60 s countdown starts at once, without waiting for the server
        for (int i = 0; i < 20 && getCode.isClickable(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // runOneTask may move the clock to a task of the screen set for later: a tick may have passed
        assertTrue(getCode.getText().toString(), getCode.getText().toString().matches("(60|59)s"));
        Wait.until(() -> toast() != null);
        assertEquals("正在发送短信验证码，30分钟内有效！", toast());

        ((EditText) register.findViewById(R.id.identifying_et)).setText(StandInServer.smsCode(PHONE));
        register.findViewById(R.id.register).performClick();
        Wait.until(register::isFinishing);
        assertTrue(UserUtil.getInstance().isLogin());

        returnResult(home, started, register);
        home.getSupportFragmentManager().executePendingTransactions();
        assertEquals("用户0001", text(userTab(home), R.id.nickname));
    }

    @Test
    public void registerRefusesABadNumberAndAWrongCode() throws Exception {
        UcenterRegisterActivity register = Robolectric.buildActivity(UcenterRegisterActivity.class).setup().get();
        EditText phone = register.findViewById(R.id.account_edittext);
        EditText code = register.findViewById(R.id.identifying_et);
        // too short: the code's own message, nothing sent
        phone.setText("1380000");
        register.findViewById(R.id.obtain_identify).performClick();
        assertEquals(register.getString(R.string.sms_num_error_toast), toast());
        // eleven digits the server does not take: its message
        phone.setText("23800000001");
        register.findViewById(R.id.obtain_identify).performClick();
        Wait.until(() -> "手机号码格式不正确".equals(toast()));

        phone.setText(PHONE);
        register.findViewById(R.id.obtain_identify).performClick();
        Wait.until(() -> StandInServer.smsCode(PHONE) != null);
        code.setText(StandInServer.smsCode(PHONE).equals("0000") ? "1111" : "0000");
        register.findViewById(R.id.register).performClick();
        Wait.until(() -> "验证码错误或已过期".equals(toast()));
        assertFalse(register.isFinishing());
        assertFalse(UserUtil.getInstance().isLogin());
    }

    // ---------------------------------------------------------------- 2. user tab

    @Test
    public void userTabShowsTheAccountAndCollectsABubbleIntoTheScore() throws Exception {
        Account.login(PHONE);
        HomeActivity home = home();
        tapTab(home, 3);
        View tab = userTab(home);
        assertEquals("用户0001", text(tab, R.id.nickname));
        Wait.until(() -> "1".equals(text(tab, R.id.user_cash_hongbao_value)));
        assertEquals("0", text(tab, R.id.user_score_value));

        // a new user has 20 points in bubbles, shown as 8
        ViewGroup forest = tab.findViewById(R.id.id_waterball);
        Wait.until(() -> forest.getChildCount() == 2);
        TextView ball = (TextView) ((ViewGroup) ((ViewGroup) forest.getChildAt(0)).getChildAt(0)).getChildAt(0);
        String points = ball.getText().toString().substring(1);
        ball.performClick();
        Wait.until(() -> points.equals(text(tab, R.id.user_score_value)));

        // a day's bubbles near 8 × 100 still split into 8 of 1 to 100; the split once spun forever
        UserFragment user = (UserFragment) shown(home, UserFragment.class);
        List<Integer> split = Executors.newSingleThreadExecutor()
                .submit(() -> user.getRandomQibaoScore(795, 8, 1, 100)).get(10, TimeUnit.SECONDS);
        assertEquals(8, split.size());
        assertTrue(split.toString(), split.stream().allMatch(n -> n >= 1 && n <= 100));
    }

    @Test
    public void userTabRowsOpenWhatTheyName() throws Exception {
        Account.login(PHONE);
        HomeActivity home = home();
        tapTab(home, 3);
        ListView rows = userTab(home).findViewById(R.id.ucenter_listview);
        shadowOf(rows).performItemClick(1);
        nextIntent(home, AddAppActivity.class);
        shadowOf(rows).performItemClick(4);
        assertTrue(nextIntent(home, WebViewActivity.class).getDataString().startsWith("https://h5.app-host.example/h5/qwz/invcode.html"));
        shadowOf(rows).performItemClick(5);
        nextIntent(home, SettingActivity.class);
        shadowOf(rows).performItemClick(6);
        assertTrue(nextIntent(home, WebViewActivity.class).getDataString().startsWith("https://h5.app-host.example/h5/qwz/about.html"));
        shadowOf(rows).performItemClick(2);
        home.getSupportFragmentManager().executePendingTransactions();
        assertTrue(shown(home, ToutiaoFragment.class) != null);
        tapTab(home, 3);
        shadowOf(rows).performItemClick(3);
        home.getSupportFragmentManager().executePendingTransactions();
        assertTrue(shown(home, CouponsFragment.class) != null);
    }

    @Test
    public void anInvalidTokenLogsTheUserTabOut() throws Exception {
        Account.login(PHONE);
        HomeActivity home = home();
        tapTab(home, 3);
        View tab = userTab(home);
        Wait.until(() -> "1".equals(text(tab, R.id.user_cash_hongbao_value)));
        // a login elsewhere gives the account a new session, so the stored token no longer counts
        UcenterBean mine = storedUser();
        Account.login(PHONE);
        BeanUtil.getInstance().saveBean(mine, "UcenterBean_Data");
        tapTab(home, 0);
        tapTab(home, 3);
        Wait.until(() -> tab.findViewById(R.id.user_login).getVisibility() == View.VISIBLE);
        assertFalse(UserUtil.getInstance().isLogin());
        assertEquals(home.getString(R.string.logout_msg), toast());
    }

    // ---------------------------------------------------------------- 3. profile

    private static void editInDialog(String value) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.new_folder_edit)).setText(value);
        dialog.findViewById(R.id.positive).performClick();
    }

    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void profileEditsGoToTheServerAndStayAfterReopening() throws Exception {
        Account.login(PHONE);
        HomeActivity home = home();
        tapTab(home, 3);
        userTab(home).findViewById(R.id.nickname_layout).performClick();
        UcenterDetailActivity detail = start(nextIntent(home, UcenterDetailActivity.class), UcenterDetailActivity.class);
        assertEquals("35%", text(detail, R.id.maintain_progress_num));     // phone and nickname

        detail.findViewById(R.id.nickname_layout).performClick();
        editInDialog("小明");
        Wait.until(() -> "小明".equals(rowValue(detail, R.id.nickname_layout)));
        detail.findViewById(R.id.sex_layout).performClick();
        popup().findViewById(R.id.sex_woman_layout).performClick();
        popup().findViewById(R.id.sex_select_ok).performClick();
        Wait.until(() -> detail.getString(R.string.ucenter_sex_women).equals(rowValue(detail, R.id.sex_layout)));
        detail.findViewById(R.id.age_layout).performClick();
        editInDialog("25");
        Wait.until(() -> "25".equals(rowValue(detail, R.id.age_layout)));

        // avatar: a picture from the gallery, cropped, goes up as Base64
        detail.findViewById(R.id.ucenter_icon_layout).performClick();
        popup().findViewById(R.id.pick_photo).performClick();
        Intent pick = shadowOf(detail).getNextStartedActivity();
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        Intent crop = shadowOf(detail).getNextStartedActivity();
        try (FileOutputStream out = new FileOutputStream(new File(detail.getExternalCacheDir(), "cut.png"))) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        shadowOf(detail).receiveResult(crop, Activity.RESULT_OK, null);
        Wait.until(() -> "80%".equals(text(detail, R.id.maintain_progress_num)));
        assertTrue(storedUser().getHeadImage().startsWith("http://static.example/avatar/"));

        UcenterDetailActivity reopened = Robolectric.buildActivity(UcenterDetailActivity.class).setup().get();
        assertEquals("小明", rowValue(reopened, R.id.nickname_layout));
        assertEquals(detail.getString(R.string.ucenter_sex_women), rowValue(reopened, R.id.sex_layout));
        assertEquals("25", rowValue(reopened, R.id.age_layout));
        assertEquals("80%", text(reopened, R.id.maintain_progress_num));
        // the server kept them: a new login brings them back
        UcenterBean again = Account.login(PHONE);
        assertEquals("小明", again.getNickName());
        assertEquals("f", again.getSex());
        assertEquals("25", again.getAge());
    }

    @Test
    public void bindingWechatGoesToTheServerAndRaisesTheBar() throws Exception {
        Account.login(PHONE);
        UcenterDetailActivity detail = Robolectric.buildActivity(UcenterDetailActivity.class).setup().get();
        detail.findViewById(R.id.wechat_layout).performClick();
        Wait.until(() -> "55%".equals(text(detail, R.id.maintain_progress_num)));
        String bound = rowValue(detail, R.id.wechat_layout);
        assertTrue(bound.contains(storedUser().getWechatName()));

        UcenterDetailActivity reopened = Robolectric.buildActivity(UcenterDetailActivity.class).setup().get();
        assertEquals(bound, rowValue(reopened, R.id.wechat_layout));
        assertFalse(reopened.findViewById(R.id.wechat_layout).isClickable());
    }

    // ---------------------------------------------------------------- 4. settings

    @Test
    public void settingsChecksForAnUpdateSetsTheFontSizeAndLogsOut() throws Exception {
        Account.login(PHONE);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        tapTab(home, 1); // the news list is open before the font changes
        tapTab(home, 3);
        shadowOf((ListView) userTab(home).findViewById(R.id.ucenter_listview)).performItemClick(5);
        Intent started = nextIntent(home, SettingActivity.class);
        controller.pause();
        SettingActivity settings = start(started, SettingActivity.class);

        settings.findViewById(R.id.upgrade_layout).performClick();
        Dialog check = ShadowDialog.getLatestDialog();
        assertTrue(check instanceof UpgradeDialog);
        Wait.until(() -> check.findViewById(R.id.complete_layout).getVisibility() == View.VISIBLE);

        settings.findViewById(R.id.font_size_layout).performClick();
        Dialog sizes = ShadowDialog.getLatestDialog();
        GridView grid = sizes.findViewById(R.id.dialog_center_gridview);
        grid.performItemClick(null, 3, 3);
        sizes.findViewById(R.id.positive).performClick();
        assertEquals(SettingUtil.X_BIG_VALUE, SettingUtil.getFontSize());
        assertEquals("特大", rowValue(settings, R.id.font_size_layout));

        settings.findViewById(R.id.logout).performClick();
        Wait.until(settings::isFinishing);
        assertFalse(UserUtil.getInstance().isLogin());
        returnResult(home, started, settings);
        controller.resume();
        assertEquals(View.VISIBLE, userTab(home).findViewById(R.id.user_login).getVisibility());
        tapTab(home, 1); // back on the news tab, its titles take the new size once, with no pull-down
        View news = shown(home, ToutiaoFragment.class).getView();
        float big = 18 * home.getResources().getDisplayMetrics().density;
        Wait.until(() -> news.findViewById(R.id.title) != null && ((TextView) news.findViewById(R.id.title)).getTextSize() == big);
        assertFalse(com.lorlenix.newssdk.utils.PreferanceUtil.getNoRecoveryBoolean("setting_font_size_change", false));
    }

    // ---------------------------------------------------------------- 5. notices

    @Test
    public void noticesListTheServersNoticesAndReturnTheirReadState() throws Exception {
        HomeActivity home = home();
        home.findViewById(R.id.message_icon).performClick();
        Intent started = nextIntent(home, NoticeActivity.class);
        NoticeActivity notices = start(started, NoticeActivity.class);
        ListView list = notices.findViewById(R.id.notice_listview);
        Wait.until(() -> list.getCount() == 2);
        assertEquals("提现说明", ((NoticeBean) list.getItemAtPosition(0)).getName());
        assertEquals(2, NoticeBeanDBManager.getInstance().selectByFilter(null).size());

        shadowOf(list).performItemClick(0);
        assertEquals("http://h5.reward.example/h5/qwz/task.html", nextIntent(notices, WebViewActivity.class).getDataString());
        notices.finish();
        Intent result = shadowOf(notices).getResultIntent();
        assertTrue(result.getBooleanExtra(HomeActivity.NOTICE_STATE_CHANGE, false));
        assertTrue(result.getBooleanExtra(HomeActivity.NOT_ALL_NOTICE_READED, false));
        List<NoticeBean> kept = NoticeBeanDBManager.getInstance().selectByFilter(null);
        assertEquals(1, kept.get(0).isRead());
    }
}
