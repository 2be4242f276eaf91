/*
 * Runs the user-center screen: login state, nickname or phone, avatar, score and gold balances, a
 * menu list, and floating reward balls that can be tapped to collect score. On view creation, on
 * resume and whenever the fragment is shown again, initUserInfo rereads the cached UcenterBean,
 * refreshes balances from the network and then calls showQipaoTask. showQipaoTask asks the server
 * for the day's ball total at most once per calendar day, keeping it in preferences; otherwise it
 * rebuilds the balls from the cached remaining total. handlerQipaoView splits that total into
 * eight random values for AntForestView. When a ball disappears, the listener animates its number,
 * posts it to the server, and moves the collected amount from the remaining total into the shown
 * score.
 */
package com.dorratro.reward.fragment;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorratro.reward.R;
import com.dorratro.reward.activity.AddAppActivity;
import com.dorratro.reward.activity.HomeActivity;
import com.dorratro.reward.activity.SettingActivity;
import com.dorratro.reward.activity.WebViewActivity;
import com.dorratro.reward.adapter.UcenterAdapter;
import com.dorratro.reward.bean.QibaoBean;
import com.dorratro.reward.bean.ScoreBean;
import com.dorratro.reward.bean.UcenterBean;
import com.dorratro.reward.net.NetInterfaceManager_reward;
import com.dorratro.reward.net.request.RequestConstants_reward;
import com.dorratro.reward.share.ShareManager;
import com.dorratro.reward.utils.LYImageLoader;
import com.dorratro.reward.utils.PreferanceUtil;
import com.dorratro.reward.utils.Statistics;
import com.dorratro.reward.utils.ToastN;
import com.dorratro.reward.utils.UserUtil;
import com.dorratro.reward.views.antForest.AntForestView;
import com.dorratro.reward.views.antForest.WaterBallBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jz.virtual.utils.BeanUtil;

public class UserFragment extends BaseFragment {
    public UserFragment() {
    }

    /**
     * Builds the fragment with no argument bundle; all state is loaded later from the cached
     * profile and preferences.
     */
    public static UserFragment newInstance() {
        UserFragment fragment = new UserFragment();
        return fragment;
    }

    /**
     * Paired with RESULT_CODE_REGISTER in onActivityResult; only that exact pair triggers a
     * profile refresh.
     */
    public static final int REQUEST_CODE_REGISTER = 10000;
    public static final int RESULT_CODE_REGISTER = 30000;
    /**
     * Used by jump2SettingActivity; onActivityResult has no branch for it, so returning from
     * settings refreshes only through onResume.
     */
    public static final int REQUEST_CODE_SETTING = 20000;
    public static final int RESULT_CODE_SETTING = 40000;
    public static final int REQUEST_CODE_MAINTAIN = 30000;

    private ListView ucenterListview;
    private UcenterAdapter ucenterAdapter;
    /**
     * Cached profile stored by BeanUtil under "UcenterBean_Data"; it supplies the open id and
     * access token for every request and is saved again after each successful score response.
     */
    private UcenterBean ucenterBean;

    private TextView login;
    private TextView nickName;
    private View nickNameLayout;
    private TextView score;
    private TextView gold;
    private ImageView headimage;
    private AntForestView idWaterball;
    private FrameLayout idLlAddAssetsAnim;
    /**
     * Host activity captured in initView and used to start the WebView, score and gold screens.
     */
    private Activity activity;
    /**
     * Created with the looper of the thread that constructs the fragment; ball updates and overlay
     * view removal are posted through it.
     */
    private Handler handler = new Handler();
    /**
     * Whole-number part of the last fetched score; each ball collection adds to it so the shown
     * score changes without another score request.
     */
    private int scoreValue;
    /**
     * Ball points not yet collected today, mirrored to the "remain_qipao_score" preference so the
     * balls can be rebuilt without the server.
     */
    private int remainQipaoScore;
    /**
     * Set before the day check in showQipaoTask and cleared on every outcome, so a second call
     * while a ball request is pending does nothing.
     */
    private AtomicBoolean isRequestQipao = new AtomicBoolean(false);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters from the container are not applied
        // here.
        View view = inflater.inflate(R.layout.user_layout, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before initUserInfo touches them; initData loads the bean so click
        // handlers have one even before login.
        initView(view);
        initData();
        initUserInfo();
    }

    private void initView(View view) {
        activity = getActivity();
        ucenterListview = view.findViewById(R.id.ucenter_listview);
        login = view.findViewById(R.id.user_login);
        nickName = view.findViewById(R.id.nickname);
        nickNameLayout = view.findViewById(R.id.nickname_layout);
        score = view.findViewById(R.id.user_score_value);
        gold = view.findViewById(R.id.user_cash_hongbao_value);
        ucenterAdapter = new UcenterAdapter(getContext());
        ucenterListview.setAdapter(ucenterAdapter);
        login.setOnClickListener(mClickListener);
        score.setOnClickListener(mClickListener);
        gold.setOnClickListener(mClickListener);
        headimage = view.findViewById(R.id.user_icon);
        idWaterball = view.findViewById(R.id.id_waterball);
        idLlAddAssetsAnim = view.findViewById(R.id.id_ll_add_assets_anim);
        headimage.setOnClickListener(mClickListener);
        view.findViewById(R.id.user_score_layout).setOnClickListener(mClickListener);
        view.findViewById(R.id.user_score_str).setOnClickListener(mClickListener);
        view.findViewById(R.id.user_score_value).setOnClickListener(mClickListener);
        view.findViewById(R.id.user_invite_layout).setOnClickListener(mClickListener);
        view.findViewById(R.id.user_invite_str).setOnClickListener(mClickListener);
        view.findViewById(R.id.user_invite_value).setOnClickListener(mClickListener);
        view.findViewById(R.id.user_cash_hongbao_layout).setOnClickListener(mClickListener);
        view.findViewById(R.id.user_cash_hongbao_str).setOnClickListener(mClickListener);
        view.findViewById(R.id.user_cash_hongbao_value).setOnClickListener(mClickListener);
        nickNameLayout.setOnClickListener(mClickListener);
        ucenterListview.setOnItemClickListener(onItemClickListener);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only when the fragment becomes visible again, since hide and show in the host do
        // not trigger onResume.
        if (!hidden) {
            initUserInfo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first display runs initUserInfo from both onViewCreated and here, so two score
        // requests go out; the second ball task is skipped only while the first network request is
        // still pending.
        initUserInfo();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a completed registration refreshes the profile; other results fall through.
        if (requestCode == REQUEST_CODE_REGISTER && resultCode == RESULT_CODE_REGISTER) { //注册成功
            initUserInfo();
        }
    }

    private void initData() {
        // Reads the cached profile without checking login, so the invite menu can build its URL
        // from whatever is stored.
        ucenterBean = (UcenterBean) BeanUtil.getInstance().getBean("UcenterBean_Data");
    }

    /**
     * Logged in: shows the nickname layout, prefers the nickname and falls back to the phone
     * (leaving the old text if both are empty), loads the avatar if a URL exists, queues the score
     * request with the cached open id and token, and then starts the ball task. Not logged in:
     * resets the views only. The ball task starts right after the score request is queued, not
     * after its reply.
     */
    public void initUserInfo() {
        boolean isLogin = UserUtil.getInstance().isLogin();
        if (isLogin) {
            nickNameLayout.setVisibility(View.VISIBLE);
            login.setVisibility(View.GONE);
            ucenterBean = (UcenterBean) BeanUtil.getInstance().getBean("UcenterBean_Data");
            if (!TextUtils.isEmpty(ucenterBean.getNickName())) {
                nickName.setText(ucenterBean.getNickName());
            } else {
                if (!TextUtils.isEmpty(ucenterBean.getPhone())) {
                    nickName.setText(ucenterBean.getPhone());
                }
            }
            String iconUrl = ucenterBean.getHeadImage();
            if (!TextUtils.isEmpty(iconUrl)) {
                LYImageLoader.getInstance(getContext()).loadBitmap(iconUrl, headimage);
            }

            //query score from net
            NetInterfaceManager_reward.getInstance().requestScore(new Response.Listener<ScoreBean>() {

                @Override
                public void onResponse(ScoreBean scoreBean) {
                    int code = scoreBean.getCode();
                    // These four codes are handled as an expired session: the views switch to the
                    // logged-out state, a toast is shown, and the cached profile is overwritten
                    // with a new empty UcenterBean.
                    boolean isInvalidAccessToken = code == 1000 || code == 1010 || code == 1005 || code == 1004;
                    if (isInvalidAccessToken) {
                        logout();
                        ToastN.showNormalToast(getContext(), R.string.logout_msg);
                        BeanUtil.getInstance().saveBean(new UcenterBean(), "UcenterBean_Data");
                    } else {
                        // Stores both balances in the bean, shows them formatted by subZeroAndDot,
                        // truncates the score into scoreValue (for example 152.8 becomes 152) and
                        // saves the bean.
                        double userScore = scoreBean.getScore();
                        ucenterBean.setUserScore(userScore);
                        double userGold = scoreBean.getGold();
                        ucenterBean.setUserGold(userGold);
                        score.setText(UserUtil.getInstance().subZeroAndDot(userScore));
                        gold.setText(UserUtil.getInstance().subZeroAndDot(userGold));
                        scoreValue = (int) userScore;
                        BeanUtil.getInstance().saveBean(ucenterBean, "UcenterBean_Data");
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // On network failure the balances last saved in the bean are shown instead.
                    score.setText(UserUtil.getInstance().subZeroAndDot(
                            ucenterBean.getUserScore()));
                    gold.setText(UserUtil.getInstance().subZeroAndDot(
                            ucenterBean.getUserGold()));
                }
            }, ucenterBean.getOpenId(), ucenterBean.getAccessToken());

            showQipaoTask();
        } else {
            logout();
        }
    }

    /**
     * Resets only the views; the cached profile and stored ball data are left as they are.
     */
    private void logout() {
        nickNameLayout.setVisibility(View.GONE);
        login.setVisibility(View.VISIBLE);
        headimage.setImageResource(R.drawable.ucenter_headimage_default);
        score.setText(R.string.gold_null);
        gold.setText(R.string.gold_null);
    }

    /**
     * Each group of ids shares one action. Avatar, nickname and login open the detail screen. The
     * score and gold groups open their screens when logged in and otherwise start login. The
     * invite group opens a web page with no login check. Every group except invite logs a
     * statistics event.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.user_icon:
                case R.id.nickname_layout:
                case R.id.user_login:
                    UserUtil.getInstance().enterDetailActivity(UserFragment.this.getActivity());
                    Statistics.onEvent(mHostActivity, "personal_editdata_click");
                    break;
                case R.id.user_score_layout:
                case R.id.user_score_value:
                case R.id.user_score_str:
                    if (UserUtil.getInstance().isLogin()) {
                        UserUtil.getInstance().enterScoreActivity(activity);
                    } else {
                        UserUtil.getInstance().login(UserFragment.this.getActivity());
                    }
                    Statistics.onEvent(mHostActivity, "personal_integral_click");
                    break;
                case R.id.user_invite_layout:
                case R.id.user_invite_str:
                case R.id.user_invite_value: {
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtra("title_key", UserFragment.this.getResources().getString(R.string.user_invite_shoutu_title));
                    // mergeUrl combines the page address with the profile; WebViewActivity
                    // receives the result as intent data and the title under "title_key".
                    String url = RequestConstants_reward.mergeUrl("https://h5.app-host.example/h5/qwz/", ucenterBean);
                    intent.setData(Uri.parse(url));
                    activity.startActivity(intent);
                    break;
                }
                case R.id.user_cash_hongbao_layout:
                case R.id.user_cash_hongbao_str:
                case R.id.user_cash_hongbao_value:
                    if (UserUtil.getInstance().isLogin()) {
                        UserUtil.getInstance().enterGoldActivity(activity);
                    } else {
                        UserUtil.getInstance().login(UserFragment.this.getActivity());
                    }
                    Statistics.onEvent(mHostActivity, "personal_gold_click");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Rows are matched by position in the list shown by UcenterAdapter. While logged out, any tap
     * only starts login. Positions 2 and 3 switch the host's tab, and only when the host is a
     * HomeActivity.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (!UserUtil.getInstance().isLogin()) {
                UserUtil.getInstance().login(UserFragment.this.getActivity());
            } else {
                switch (position) {
                    case 0:
                        shareIncome();
                        Statistics.onEvent(mHostActivity, "personal_Invitecode_write_click");
                        break;
                    case 1:
                        startActivity(new Intent(activity, AddAppActivity.class));
                        Statistics.onEvent(mHostActivity, "personal_apprentice_click");
                        break;
                    case 2:
                        if (mHostActivity != null && mHostActivity instanceof HomeActivity) {
                            ((HomeActivity) mHostActivity).bindHomeFragment(2);
                        }
                        Statistics.onEvent(mHostActivity, "personal_task_click");
                        break;
                    case 3:
                        if (mHostActivity != null && mHostActivity instanceof HomeActivity) {
                            ((HomeActivity) mHostActivity).bindHomeFragment(3);
                        }
                        break;
                    case 4: {
                        Intent intent = new Intent(activity, WebViewActivity.class);
                        intent.putExtra("title_key", UserFragment.this.getResources().getString(R.string.user_invite_code_title));
                        String url = RequestConstants_reward.mergeUrl("https://h5.app-host.example/h5/qwz/invcode.html", ucenterBean);
                        intent.setData(Uri.parse(url));
                        activity.startActivity(intent);
                        break;
                    }
                    case 5:
                        jump2SettingActivity();
                        Statistics.onEvent(mHostActivity, "personal_settings_click");
                        break;
                    case 6: {
                        Intent intent = new Intent(activity, WebViewActivity.class);
                        intent.putExtra("title_key", UserFragment.this.getResources().getString(R.string.user_about_title));
                        // Unlike the other rows, the profile here comes from UserUtil rather than
                        // the fragment's field.
                        intent.setData(Uri.parse(RequestConstants_reward.mergeUrl("https://h5.app-host.example/h5/qwz/about.html", UserUtil.getInstance().getUcenterBean())));
                        activity.startActivity(intent);
                        Statistics.onEvent(mHostActivity, "personal_about_click");
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Rereads the cached profile and shares only when an invite code exists. The link is built by
     * appending type=reg, open_id and invitecode as unencoded query parameters. The score shown in
     * the share text is "300" unless the stored score is above zero, in which case it is the
     * formatted score.
     */
    private void shareIncome() {

        if (UserUtil.getInstance().isLogin()) {
            UcenterBean ucenterBean = (UcenterBean) BeanUtil.getInstance().getBean("UcenterBean_Data");

            if (!TextUtils.isEmpty(ucenterBean.getInvitecode())) {
                StringBuffer params = new StringBuffer();
                params.append("http://h5.app-host.example/h5/qwz/share.html?type=reg");
                params.append("&");
                params.append("open_id");
                params.append("=");
                params.append(ucenterBean.getOpenId());
                params.append("&");
                params.append("invitecode");
                params.append("=");
                params.append(ucenterBean.getInvitecode());
                String userScore = "300";
                if (ucenterBean.getUserScore() > 0) {
                    userScore = UserUtil.getInstance().subZeroAndDot(ucenterBean.getUserScore());
                }
                ShareManager.getInstance().showShare2(activity.getResources().getString(R.string.share_income_title2)
                        , activity.getResources().getString(R.string.share_income_text, userScore)
                        , params.toString()
                        , ucenterBean.getOpenId()
                        , ucenterBean.getAccessToken()
                        , 0x0c);
            }
        }
    }

    private void jump2SettingActivity() {
        Intent intent = new Intent(getActivity(), SettingActivity.class);
        // The result returns to onActivityResult, which has no handling for this request code.
        startActivityForResult(intent, REQUEST_CODE_SETTING);
    }


    /**
     * Fetches the day's ball total from the server at most once per calendar day. For example,
     * with a stored timestamp of 09:00 today, a call at 15:00 takes the local path; with a
     * timestamp from yesterday, or none, it posts "0" to the server and keeps the returned score
     * as the new remaining total.
     */
    public void showQipaoTask() {
        if (!isRequestQipao.get()) {
            cannotRequestQipao();
            long timeNow = System.currentTimeMillis();
            // Defaults to 0 when no fetch has been saved; that epoch date never matches today, so
            // the first call always goes to the server.
            long timeBefore = PreferanceUtil.getLong("timestamp_qipao", 0);
            Date date = new Date(timeNow);
            Date sameDate = new Date(timeBefore);
            boolean isSameDay = isSameDay(date, sameDate);
            if (isSameDay) {
                canRequestQipao();
                handlerLocalQipaoView();
            } else {
                NetInterfaceManager_reward.getInstance().postQipao(new Response.Listener<QibaoBean>() {
                    @Override
                    public void onResponse(QibaoBean qibaoBean) {
                        canRequestQipao();
                        // A null reply falls back to the cached total without saving a timestamp,
                        // so the next call asks the server again.
                        if (qibaoBean == null) {
                            handlerLocalQipaoView();
                        } else {
                            // The timestamp is saved on the response thread, and the remaining
                            // total is updated through the handler together with the view.
                            PreferanceUtil.saveLong("timestamp_qipao", System.currentTimeMillis());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    int score = qibaoBean.getScore();
                                    PreferanceUtil.saveInt("remain_qipao_score", score);
                                    remainQipaoScore = score;
                                    handlerQipaoView(score);
                                }
                            });
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Errors also clear the guard and fall back to the cached total, so the
                        // balls are still drawn.
                        canRequestQipao();
                        handlerLocalQipaoView();
                    }
                }, ucenterBean.getOpenId(), ucenterBean.getAccessToken(), "0");
            }
        }
    }

    private void canRequestQipao() {
        isRequestQipao.set(false);
    }

    private void cannotRequestQipao() {
        isRequestQipao.set(true);
    }

    /**
     * Reloads the remaining total from preferences and posts the drawing to the handler, so
     * callers from network callbacks never touch views directly.
     */
    private void handlerLocalQipaoView() {
        remainQipaoScore = PreferanceUtil.getInt("remain_qipao_score");
        handler.post(new Runnable() {
            @Override
            public void run() {
                handlerQipaoView(remainQipaoScore);
            }
        });
    }

    private void handlerQipaoView(int score) {
        // Totals of 7 or less show AntForestView's default data. Larger totals are split into
        // eight values between 1 and 100, each labelled "+" plus its value, with its index as the
        // third field.
        if (score > 7) {
            ArrayList<Integer> QIPAO = getRandomQibaoScore(score, 8, 1, 100);
            List<WaterBallBean> waterBallBeanList = new ArrayList<>();
            for (int i = 0; i < QIPAO.size(); i++) {
                WaterBallBean waterBallBean = new WaterBallBean(
                        "+" + String.valueOf(QIPAO.get(i)),
                        "",
                        "" + i, false);
                waterBallBeanList.add(waterBallBean);
            }
            idWaterball.setData(waterBallBeanList);
            // The collect listener is attached only when real values are shown.
            idWaterball.setOnStopAnimateListener(onStopAnimateListener);
        } else {
            idWaterball.setDefaultData();
        }
    }

    /**
     * True when timeNow is at most 3000 ms after timeBefore, including any case where timeNow is
     * earlier. For example, 1000 and 3500 give 2500, so the result is true.
     */
    public boolean in3Seconds(long timeBefore, long timeNow) {
        long interval = 3000;
        return (timeNow - timeBefore) <= interval;
    }

    //判断是否同一天
    @SuppressLint("SimpleDateFormat")
    public static boolean isSameDay(Date currentDate, Date oldDate) {
        // Compares year, month and day of month in the default time zone; a null date gives false.
        // For example, 23:59 and 00:01 the next day give false.
        boolean isSameDate = false;
        if (currentDate != null && oldDate != null) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(oldDate);
            Calendar oldCal = Calendar.getInstance();//今天
            oldCal.setTime(currentDate); //今天的日期
            //只要年月日相同，就返回 true
            if (cal.get(Calendar.YEAR) == oldCal.get(Calendar.YEAR) &&
                    cal.get(Calendar.MONTH) == oldCal.get(Calendar.MONTH) &&
                    cal.get(Calendar.DAY_OF_MONTH) == oldCal.get(Calendar.DAY_OF_MONTH)) {
                isSameDate = true;
            }
        }
        return isSameDate;
    }

    /**
     * Splits total into count values. An odd count first draws one value strictly between min and
     * max and subtracts it. The rest is paired: num1 comes from nextInt(max) and num2 = evenAvg -
     * num1, so each pair sums to evenAvg, retried until both lie in [min, max]. The first pair's
     * num1 gets the remainder only when neither value is already in the list. A total of 0 returns
     * an empty list.
     */
    public ArrayList<Integer> getRandomQibaoScore(int total, int count, int min, int max) {
        ArrayList<Integer> numbers = new ArrayList<Integer>();
        if (total != 0) {
            Random random = new Random();
            // Low-bit test for an odd count; count 7 draws one single value and leaves three
            // pairs.
            if ((count & 1) == 1) {
                int num;
                do {
                    num = random.nextInt(max);
                } while (!(num < max && num > min));
                total -= num;
                numbers.add(num);
            }
            // Halves the count; 8 gives 4 pairs.
            int count2 = count >> 1;
            // Example: total 50, count 8 gives count2 4 and evenAvg 12. The remainder 50 - 4*12 =
            // 2 goes into the first pair, so it sums to 14, the other three pairs sum to 12, and
            // all eight sum to 50.
            // Each pair is capped at 2 * max - 2, so the first pair still has room for the
            // remainder while num1 is drawn below max.
            total = Math.min(total, count2 * 2 * (max - 1));
            // Integer division; the part it drops is what the first pair receives in the loop.
            int evenAvg = total / count2;
            for (int i = 0; i < count2; i++) {
                int num1;
                int num2;
                do {
                    num1 = random.nextInt(max);
                    num2 = evenAvg - num1;
                    if (!numbers.contains(num1) && !numbers.contains(num2)) {
                        if (i == 0) {
                            num1 += total - count2 * evenAvg;
                        }
                    }
                } while (!(num1 >= min && num1 <= max && num2 >= min && num2 <= max));

                // Both values are appended, so each pass adds two entries.
                numbers.add(num1);
                numbers.add(num2);
            }

        }
        return numbers;
    }

    /**
     * When a ball disappears, its number is animated over the overlay and posted to the server. On
     * reply, on the handler's thread, the collected amount is subtracted from the remaining total,
     * saved, and added to scoreValue, which is shown as a raw integer. On error the balls are
     * rebuilt from the cached total. Exit animations need no action.
     */
    private AntForestView.OnStopAnimateListener onStopAnimateListener = new AntForestView.OnStopAnimateListener() {
        @Override
        public void onBallDisappearAnimListener(String number) {
            startAssetTextAnimStep1(number);
            NetInterfaceManager_reward.getInstance().postQipao(new Response.Listener<QibaoBean>() {
                @Override
                public void onResponse(QibaoBean qibaoBean) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (qibaoBean != null) {
                                int collect = qibaoBean.getCollect();
                                // For example, a remaining 50 with 12 collected leaves 38, which
                                // is saved so a later local rebuild shows the smaller total.
                                remainQipaoScore = remainQipaoScore - Integer.valueOf(collect);
                                PreferanceUtil.saveInt("remain_qipao_score", remainQipaoScore);
                                scoreValue += collect;
                                score.setText(scoreValue + "");
                            }
                        }
                    });
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    handlerLocalQipaoView();
                }
            }, ucenterBean.getOpenId(), ucenterBean.getAccessToken(), number);
        }

        @Override
        public void onExitAnimateListener() {

        }
    };

    /**
     * Adds a white, 20-unit, centered TextView showing the ball's number to the overlay frame,
     * then starts its rise animation.
     */
    private void startAssetTextAnimStep1 (String number) {
        TextView textView = new TextView(getContext());
        textView.setText(number);
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setTextSize(20);
        textView.setGravity(Gravity.CENTER);
        idLlAddAssetsAnim.addView(textView);
        startAssetTextAnimStep2(textView);
    }

    private void startAssetTextAnimStep2(TextView textView) {
        // Moves the text up 100 pixels while fading it out over 700 ms with deceleration. Removal
        // is posted to the handler so it runs after the end callback returns, which keeps the
        // overlay from filling with finished labels.
        textView.animate().translationY(-100)
                .alpha(0)
                .setDuration(700)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                idLlAddAssetsAnim.removeView(textView);
                            }
                        });
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                })
                .setInterpolator(new DecelerateInterpolator())
                .start();
    }
}
