/*
 * Lets a user pick one of five fixed withdrawal amounts, enter an account and send a withdrawal,
 * while keeping the gold balance in the header in step with the server. onCreate runs initView,
 * which binds views and listeners, and then initData. initData loads the cached UcenterBean,
 * refreshes gold from the network, clamps the local balance and asks the server whether withdrawal
 * is allowed. A tap on an amount goes through updateState, which records mCashValue and highlights
 * only that view. cashPay sends the account text and mCashValue, and on success it subtracts the
 * amount from the balance and saves the bean back under the same key.
 */
package com.dorratro.reward.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorratro.reward.R;
import com.dorratro.reward.bean.ScoreBean;
import com.dorratro.reward.bean.UcenterBean;
import com.dorratro.reward.bean.WithdrawCashBean;
import com.dorratro.reward.dialog.DialogUtil;
import com.dorratro.reward.dialog.LYDialogListener;
import com.dorratro.reward.net.NetInterfaceManager_reward;
import com.dorratro.reward.net.request.RequestConstants_reward;
import com.dorratro.reward.utils.Statistics;
import com.dorratro.reward.utils.ToastN;
import com.dorratro.reward.utils.UserUtil;

import java.math.BigDecimal;

import org.jz.virtual.utils.BeanUtil;

public class CashActivity extends BaseActivity {

    private final String TAG = CashActivity.class.getSimpleName();
    // 可以提现
    private static final int canCash = 0;
    /**
     * Withdrawal states stored in cashOneState by the server check: cannotCash_1 means refused
     * with days still to wait (leftDays above zero), and cannotCash_2 means refused with no wait
     * count.
     */
    private static final int cannotCash_1 = 1;
    private static final int cannotCash_2 = 2;

    private EditText account;
    private ImageView accountClear;

    private View account_layout;
    private View cash_1_des_layout;

    private TextView mTitle;
    private TextView mCashDetails;
    private LinearLayout mBack;

    private TextView cashGold;
    private TextView cash_tv1;
    private TextView cash_tv30;
    private TextView cash_tv50;
    private TextView cash_tv100;
    private TextView cash_tv500;

    private TextView cashPay;

    /**
     * Amount picked by updateState, sent with the withdrawal and subtracted on success; it starts
     * at 0 and goes back to 0 after a successful withdrawal.
     */
    private int mCashValue;
    /**
     * Days the server reports before withdrawal opens; set only when the server refuses and
     * reports more than zero.
     */
    private int leftDays;
    private int cashOneState;
    /**
     * Local balance that is never negative: setGoldValue clamps it to 0, and cashPay replaces it
     * with the balance minus the withdrawn amount.
     */
    private double goldValue;

    /**
     * Face values of the five amount buttons; updateState switches on these, so each must stay
     * distinct.
     */
    private static final int CASH_VALUE_1 = 1;
    private static final int CASH_VALUE_30 = 30;
    private static final int CASH_VALUE_50 = 50;
    private static final int CASH_VALUE_100 = 100;
    private static final int CASH_VALUE_500 = 500;

    private UcenterBean mUcenterBean;
    /**
     * Server responses carry flags as strings, and the comparisons are written as
     * VALUE_TRUE.equals(...) so that a null flag counts as not true.
     */
    public static final String VALUE_TRUE = "true";
    public static final String VALUE_FALSE = "false";
    private Context context;

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();

        mImmersionBar.statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    protected int setLayoutId() {
        return R.layout.ucenter_cash_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        initData();
    }

    @Override
    public void initView() {
        context = this;
        canSlipFinish = true;
        mTitle = (TextView) findViewById(R.id.app_bar_title);
        mCashDetails = (TextView) findViewById(R.id.app_bar_cash_detail);
        mTitle.setText(R.string.cash);
        mCashDetails.setText(R.string.cash_details);
        mBack = (LinearLayout) findViewById(R.id.app_bar_title_parent);

        cashGold = (TextView) findViewById(R.id.cash_gold);

        cash_tv1 = (TextView) findViewById(R.id.cash_value_1);
        cash_tv30 = (TextView) findViewById(R.id.cash_value_30);
        cash_tv50 = (TextView) findViewById(R.id.cash_value_50);
        cash_tv100 = (TextView) findViewById(R.id.cash_value_100);
        cash_tv500 = (TextView) findViewById(R.id.cash_value_500);

        account_layout = findViewById(R.id.account_layout);
        cash_1_des_layout = findViewById(R.id.cash_1_value_layout);
        account = (EditText) findViewById(R.id.account_edittext);
        accountClear = (ImageView) findViewById(R.id.account_clear);
        cashPay = (TextView) findViewById(R.id.cash_ok);

        // The account box outline switches between the focused and normal drawables through setBg.
        account.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setBg(account_layout, hasFocus);
            }
        });
        account.addTextChangedListener(watcherAccount);

        mBack.setOnClickListener(clickListener);

        cash_tv1.setOnClickListener(clickListener);
        cash_tv30.setOnClickListener(clickListener);
        cash_tv50.setOnClickListener(clickListener);
        cash_tv100.setOnClickListener(clickListener);
        cash_tv500.setOnClickListener(clickListener);

        accountClear.setOnClickListener(clickListener);
        mCashDetails.setOnClickListener(clickListener);

        cashPay.setOnClickListener(clickListener);
    }

    /**
     * Order matters: initGold loads mUcenterBean, which setGoldValue and initCanCashPay read right
     * after. The bean must already be stored under UcenterBean_Data, because none of these steps
     * check it for null.
     */
    private void initData() {
        initGold();
        setGoldValue();
        initCanCashPay();
    }

    /**
     * 初始化头部的金币
     */
    private void initGold() {
        mUcenterBean = (UcenterBean) BeanUtil.getInstance().getBean("UcenterBean_Data");
        // Shows the cached balance at once, so the header is filled before the score request
        // returns; subZeroAndDot formats the double for display.
        cashGold.setText(UserUtil.getInstance().subZeroAndDot(mUcenterBean.getUserGold()));

        // Refreshes score and gold from the server using the user's openId and access token.
        NetInterfaceManager_reward.getInstance().requestScore(new Response.Listener<ScoreBean>() {
            @Override
            public void onResponse(ScoreBean bean) {
                // Any of these four response codes shows a relogin toast and returns before the
                // bean, the header or the saved copy are touched.
                boolean b = bean.getCode() == 1000
                        || bean.getCode() == 1004
                        || bean.getCode() == 1005 || bean.getCode() == 1010;

                if (b) {
                    ToastN.showNormalToast(context, R.string.relogin);
                    return;
                }

                double score = bean.getScore();
                mUcenterBean.setUserScore(score);
                double gold = bean.getGold();
                mUcenterBean.setUserGold(gold);
                cashGold.setText(UserUtil.getInstance().subZeroAndDot(gold));
                // Saving the bean back under the same key means the next read of UcenterBean_Data,
                // such as the one in CashDetailActivity, sees the new score and gold.
                BeanUtil.getInstance().saveBean(mUcenterBean, "UcenterBean_Data");
            }
        }, null, mUcenterBean.getOpenId(), mUcenterBean.getAccessToken());
    }

    /**
     * 在这里做一下边界值处理，当用户金币为负数时候，强制位0
     *
     */
    private void setGoldValue() {
        // Example: a stored gold of -3.5 gives goldValue 0, while 12.5 is kept as is. This reads
        // the cached bean, so it runs before the score response arrives.
        if (mUcenterBean.getUserGold() <= 0) {
            goldValue = 0;
        } else {
            goldValue = mUcenterBean.getUserGold();
        }
    }

    /**
     * 从服务器中获取是否可以提现
     */
    private void initCanCashPay() {

        NetInterfaceManager_reward.getInstance().postCanCashPay(new Response.Listener<WithdrawCashBean>() {
            @Override
            public void onResponse(WithdrawCashBean bean) {
                // Case choice: a canCash of "true" gives state 0; any other value with leftDays 5
                // stores 5 and gives state 1; any other value with leftDays 0 gives state 2.
                if (VALUE_TRUE.equals(bean.getCanCash())) {
                    cashOneState = canCash;
                } else {
                    if (bean.getLeftDays() > 0) {
                        leftDays = bean.getLeftDays();
                        cashOneState = cannotCash_1;
                    } else {
                        cashOneState = cannotCash_2;
                    }
                }
            }
        }, errorListener, mUcenterBean.getOpenId(), mUcenterBean.getAccessToken());
    }

    /**
     * One listener serves the back bar, the details link, the submit button, the clear icon and
     * the five amount views, and it picks the action by view id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.app_bar_title_parent:
                    CashActivity.this.finish();
                    break;
                case R.id.app_bar_cash_detail:
                    startActivity(new Intent(context, CashDetailActivity.class));
                    Statistics.onEvent(getBaseContext(), "drawgold_list_click");
                    break;
                case R.id.cash_ok:
                    handlerWithdrawCash();
                    break;
                case R.id.account_clear:
                    clearEdittext(account);
                    break;
                case R.id.cash_value_1:
                    // Only the smallest amount shows the extra description layout; every other
                    // amount hides it.
                    updateState(CASH_VALUE_1);
                    hadlerCash1Des(true);
                    break;
                case R.id.cash_value_30:
                    updateState(CASH_VALUE_30);
                    hadlerCash1Des(false);
                    break;
                case R.id.cash_value_50:
                    updateState(CASH_VALUE_50);
                    hadlerCash1Des(false);
                    break;
                case R.id.cash_value_100:
                    updateState(CASH_VALUE_100);
                    hadlerCash1Des(false);
                    break;
                case R.id.cash_value_500:
                    updateState(CASH_VALUE_500);
                    hadlerCash1Des(false);
                    break;
            }
        }
    };

    /**
     * 控制提现描述布局的显示和隐藏
     *
     * @param visible
     */
    private void hadlerCash1Des(boolean visible) {
        if (visible) {
            cash_1_des_layout.setVisibility(View.VISIBLE);
        } else {
            cash_1_des_layout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * 弹出提现提示对话框
     */
    private void handlerWithdrawCash() {
        // Submit shows a prompt dialog with the cash_error text; the two null arguments are passed
        // straight to DialogUtil.
        DialogUtil.showCashPromptDialog(context, null, null,
                context.getResources().getString(R.string.cash_error));
    }

    private LYDialogListener notSufficientFoundsListener = new LYDialogListener() {  // 当金币不足的迷人流程的点击事件
        @Override
        public void onClick(View view) {
            super.onClick(view);

            // Opens WebViewActivity titled with user_task_title and loads the task page address
            // merged by RequestConstants_reward with the current UcenterBean.
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("title_key", getResources().getString(R.string.user_task_title));
            intent.setData(Uri.parse(RequestConstants_reward.mergeUrl("http://h5.reward.example/h5/qwz/task.html",
                    UserUtil.getInstance().getUcenterBean())));
            startActivity(intent);
        }
    };

    /**
     * When clicked, this dialog listener runs the base LYDialogListener handling and then starts
     * the withdrawal request in cashPay.
     */
    LYDialogListener lyDialogListener = new LYDialogListener() {
        @Override
        public void onClick(View view) {
            super.onClick(view);
            cashPay();
        }
    };

    private void cashPay() {
        // The loading dialog opened here is closed both in the response listener and in
        // errorListener.
        showLoadingDialog();
        NetInterfaceManager_reward.getInstance().postCashPay(new Response.Listener<WithdrawCashBean>() {
            @Override
            public void onResponse(WithdrawCashBean bean) {
                dismissLoadingDialog();
                // Success needs a non-null bean whose data is exactly "true". Otherwise the server
                // message is shown if it is not empty, or else the generic cash_failed text.
                if (bean != null && VALUE_TRUE.equals(bean.getData())) {
                    String cashSuccess = getString(R.string.cash_success, Integer.toString(mCashValue));
                    ToastN.showNormalToast(context, cashSuccess);
                    // Example: gold 130.5 and amount 30 give sub(130.5, 30) = 100.5. The header
                    // then uses String.valueOf, so a whole result such as 100.0 keeps its decimal
                    // point, unlike the subZeroAndDot formatting used at load.
                    goldValue = sub(mUcenterBean.getUserGold(), mCashValue);
                    mUcenterBean.setUserGold(goldValue);
                    BeanUtil.getInstance().saveBean(mUcenterBean, "UcenterBean_Data");
                    cashGold.setText(String.valueOf(goldValue));
                    // After this the next request sends 0 until an amount view is tapped again,
                    // though the last activated view keeps its highlighted look.
                    mCashValue = 0;

                    // 统计
                    Statistics.onEvent(CashActivity.this, "drawgold_success");
                } else if (bean != null && !TextUtils.isEmpty(bean.getMsg())) {
                    ToastN.showNormalToast(context, bean.getMsg());
                } else {
                    ToastN.showNormalToast(context, R.string.cash_failed);
                }
            }
        }, errorListener, mUcenterBean.getOpenId(), mUcenterBean.getAccessToken(),
                account.getText().toString(), mCashValue);
    }

    /**
     * 提供用于失败提示的事件
     */
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Shared by initCanCashPay and cashPay, so a failed permission check also shows the
            // cash_failed toast.
            dismissLoadingDialog();
            ToastN.showNormalToast(context, R.string.cash_failed);
        }
    };

    /**
     * 清空EditText的内容
     *
     * @param editText
     */
    private void clearEdittext(EditText editText) {
        // setText(null) empties the field, which fires watcherAccount and hides the clear icon.
        editText.setText(null);
    }


    private void setBg(final View v, boolean hasFocus) {
        if (hasFocus) {
            v.setBackgroundResource(R.drawable.ucenter_login_input_bg_focus);
        } else {
            v.setBackgroundResource(R.drawable.ucenter_login_input_bg);
        }
    }

    /**
     * 输入账号的事件监听器 当输入框有内容时显示清空按钮，反之则反
     */
    private TextWatcher watcherAccount = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on every edit, including the clear done in code, so the clear icon shows only
            // while the box has text.
            if (s != null && s.length() > 0) {
                accountClear.setVisibility(View.VISIBLE);
            } else {
                accountClear.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    };

    /**
     * 更改提现积分的状态
     *
     * @param value
     */
    private void updateState(final int value) {
        // Exactly one amount view ends up activated and mCashValue matches it; a value outside the
        // five constants changes nothing. Example: 50 sets mCashValue to 50 and activates only
        // cash_tv50.
        switch (value) {
            case CASH_VALUE_1:
                mCashValue = CASH_VALUE_1;
                cash_tv1.setActivated(true);
                cash_tv30.setActivated(false);
                cash_tv50.setActivated(false);
                cash_tv100.setActivated(false);
                cash_tv500.setActivated(false);
                break;
            case CASH_VALUE_30:
                mCashValue = CASH_VALUE_30;
                cash_tv1.setActivated(false);
                cash_tv30.setActivated(true);
                cash_tv50.setActivated(false);
                cash_tv100.setActivated(false);
                cash_tv500.setActivated(false);
                break;
            case CASH_VALUE_50:
                mCashValue = CASH_VALUE_50;
                cash_tv1.setActivated(false);
                cash_tv30.setActivated(false);
                cash_tv50.setActivated(true);
                cash_tv100.setActivated(false);
                cash_tv500.setActivated(false);
                break;
            case CASH_VALUE_100:
                mCashValue = CASH_VALUE_100;
                cash_tv1.setActivated(false);
                cash_tv30.setActivated(false);
                cash_tv50.setActivated(false);
                cash_tv100.setActivated(true);
                cash_tv500.setActivated(false);
                break;
            case CASH_VALUE_500:
                mCashValue = CASH_VALUE_500;
                cash_tv1.setActivated(false);
                cash_tv30.setActivated(false);
                cash_tv50.setActivated(false);
                cash_tv100.setActivated(false);
                cash_tv500.setActivated(true);
                break;
        }
    }

    /**
     * 对double数据进行相减
     * @param v1
     * @param v2
     * @return
     */
    public static double sub(double v1, double v2) {
        // Going through Double.toString gives BigDecimal the shortest decimal form of each double,
        // so sub(30.1, 30) returns 0.1, where plain double subtraction gives 0.10000000000000142.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.subtract(b2).doubleValue();
    }
}
