/*
 * A registration form. The user enters a phone number and a four-character SMS code, and must
 * accept the notice checkbox. An invite-code field has only a clear button and a focus background.
 * While the user types, watchers call checkValid, which recolours the register button. The obtain
 * button sends an SMS request and starts a one-minute countdown on itself. The register button
 * checks again with toasts, then calls requestRegister. On a "success" reply the bean is saved
 * through BeanUtil and RESULT_CODE_REGISTER is returned before finishing. The keyboard opens 100
 * ms after creation, through a Timer that posts to a main-thread Handler.
 */
package com.dorratro.reward.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorratro.reward.R;
import com.dorratro.reward.bean.UcenterBean;
import com.dorratro.reward.fragment.UserFragment;
import com.dorratro.reward.net.NetInterfaceManager_reward;
import com.dorratro.reward.utils.CheckUtils;
import com.dorratro.reward.utils.TimeCount;
import com.dorratro.reward.utils.ToastN;

import java.util.Timer;
import java.util.TimerTask;

import org.jz.virtual.ly.NetWorkUtils;
import org.jz.virtual.utils.BeanUtil;

public class UcenterRegisterActivity extends BaseActivity {

    private Context context;
    private CheckBox checkNotice;
    private LinearLayout back;
    private TextView app_bar_title;
    private TextView obtainIdentify, register, notice;
    private ImageView accountClear, identifyCodeClear, inviteCodeClear;
    private EditText account, identifyCode, inviteCode;
    /**
     * Starts true and is flipped only by checkNotice. checkValid reads this field, while checkCode
     * reads the CheckBox itself, so the two must stay in step.
     */
    private boolean noticeIsChecked = true;
    /**
     * Exact length required by obtainIdentify and checkCode; these two check only the length, not
     * the number format.
     */
    public final static int PHONE_NUMBER_LENGTH = 11;
    public final static int IDENTIFY_CODE_LENGTH = 4;
    /**
     * Countdown length in milliseconds passed to TimeCount.
     */
    public final static int ONE_MINUTE = 60 * 1000;
    public final static int WHAT_OPEN_KEYBOARD = 200;
    private RelativeLayout account_layout;
    private LinearLayout identifying_code_layout;
    private RelativeLayout invite_code_layout;

    /**
     * Built during construction on the main thread, so handleMessage runs on the UI thread. This
     * lets the Timer thread in showKeyboard ask for view changes safely.
     */
    private Handler handlerKeyboard = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_OPEN_KEYBOARD:
                    if (account != null) {
                        // Focusability is set before requestFocus so the request can succeed, and
                        // the keyboard is then shown for that field.
                        account.setFocusable(true);
                        account.setFocusableInTouchMode(true);
                        account.requestFocus();
                        InputMethodManager inputManager = (InputMethodManager) getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(account,
                                                   0);
                    }
                    break;
            }
        }
    };

    private TextWatcher watcherAccount = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each edit re-runs checkValid so the register button tracks validity, and the clear
            // icon is shown only while the field holds text.
            checkValid();

            if (s != null && s.length() > 0) {
                accountClear.setVisibility(View.VISIBLE);
            } else  {
                accountClear.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private TextWatcher watcherIdentify = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            checkValid();

            if (s != null && s.length()  > 0) {
                identifyCodeClear.setVisibility(View.VISIBLE);
            }  else {
                identifyCodeClear.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private TextWatcher watcherInvite = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Unlike the other two watchers this one does not call checkValid, since the invite
            // code plays no part in validity.
            if (s != null && s.length()  > 0) {
                inviteCodeClear.setVisibility(View.VISIBLE);
            } else {
                inviteCodeClear.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    protected int setLayoutId() {
        return R.layout.ucenter_register;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化View
        initView();
        showKeyboard();
    }

    @Override
    public void initView() {
        // Saved for the anonymous listeners and network callbacks, which need a Context for their
        // toasts.
        context = this;
        canSlipFinish = true;
        account_layout = (RelativeLayout) findViewById(R.id.account_layout);
        identifying_code_layout = (LinearLayout) findViewById(R.id.identifying_code_layout);
        invite_code_layout = (RelativeLayout) findViewById(R.id.invite_code_layout);
        register = (TextView) findViewById(R.id.register);
        obtainIdentify = (TextView) findViewById(R.id.obtain_identify);
        notice = (TextView) findViewById(R.id.notice_suffix);
        account = (EditText) findViewById(R.id.account_edittext);
        identifyCode = (EditText) findViewById(R.id.identifying_et);
        inviteCode = (EditText) findViewById(R.id.invite_code_edittext);
        back = (LinearLayout) findViewById(R.id.app_bar_title_parent);
        accountClear = (ImageView) findViewById(R.id.account_clear);
        identifyCodeClear = (ImageView) findViewById(R.id.identifying_clear);
        inviteCodeClear = (ImageView) findViewById(R.id.invite_code_clear);
        checkNotice = (CheckBox) findViewById(R.id.show_notice);
        app_bar_title = (TextView) findViewById(R.id.app_bar_title);
        app_bar_title.setText(R.string.ucenter_register);
        findViewById(R.id.line).setVisibility(View.GONE);
        // Listeners are attached only after every view is looked up, because the watchers and the
        // click handler use those fields.
        account.addTextChangedListener(watcherAccount);
        identifyCode.addTextChangedListener(watcherIdentify);
        inviteCode.addTextChangedListener(watcherInvite);
        notice.setOnClickListener(onClickListener);
        back.setOnClickListener(onClickListener);
        obtainIdentify.setOnClickListener(onClickListener);
        checkNotice.setOnClickListener(onClickListener);
        register.setOnClickListener(onClickListener);
        accountClear.setOnClickListener(onClickListener);
        identifyCodeClear.setOnClickListener(onClickListener);
        inviteCodeClear.setOnClickListener(onClickListener);

        // Each field's focus swaps the background of its enclosing layout through setBg, so only
        // the focused row is highlighted.
        account.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setBg(account_layout, hasFocus);
            }
        });
        identifyCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setBg(identifying_code_layout, hasFocus);
            }
        });
        inviteCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setBg(invite_code_layout, hasFocus);
            }
        });
    }

    private void setBg(View view, boolean hasFocus) {
        if (hasFocus) {
            view.setBackgroundResource(R.drawable.ucenter_login_input_bg_focus);
        } else {
            view.setBackgroundResource(R.drawable.ucenter_login_input_bg);
        }
    }

    /**
     * One listener handles every clickable view by dispatching on its id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.app_bar_title_parent:
                    hideKeyboard();
                    finish();
                    break;
                case R.id.account_clear:
                    clearEdittext(account);
                    break;
                case R.id.identifying_clear:
                    clearEdittext(identifyCode);
                    break;
                case R.id.obtain_identify:
                    obtainIdentify();
                    break;
                case R.id.invite_code_clear:
                    clearEdittext(inviteCode);
                    break;
                case R.id.show_notice:
                    // Toggling the notice changes validity, so the button colour is refreshed
                    // straight away.
                    checkNotice();
                    checkValid();
                    break;
                case R.id.notice_suffix:
                    enterNoticeActivity();
                    break;
                case R.id.register:
                    checkCode();
                    break;
                default:
                    break;
            }
        }
    };

    public void enterNoticeActivity() {
        // Opens the agreement page in WebViewActivity, with the title passed as an extra and the
        // page address as the intent data.
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("title_key", getResources().getString(R.string.ucenter_login_notice_title));
        intent.setData(Uri.parse("http://h5.example/h5/agreement.html"));
        startActivity(intent);
    }

    /**
     * Only recolours the button and does not block clicks, so a tap on register still runs the
     * full checkCode. Example: a valid number with code "123" gives false (length 3), so the
     * invalid background is shown. With "1234" and the notice checked, it gives true.
     */
    private void checkValid() {
        String phoneNum = account.getText().toString().trim();
        boolean phoneNumValid = false;
        if (CheckUtils.isMobile(phoneNum)) {
            phoneNumValid = true;
        }
        boolean vericodeValid = false;
        String identifyStr = identifyCode.getText().toString().trim();
        if (!TextUtils.isEmpty(identifyStr) && identifyStr.length() == IDENTIFY_CODE_LENGTH) {
            vericodeValid = true;
        }
        boolean valid = phoneNumValid && vericodeValid && noticeIsChecked;
        if (valid) {
            register.setBackgroundResource(R.drawable.login_valid_selector);
        } else {
            register.setBackgroundResource(R.drawable.login_invalid_bg);
        }
    }

    private void obtainIdentify() {
        String phoneNum = account.getText().toString().trim();
        // Checks in order: empty number, wrong length, then no network. Each failure shows a toast
        // and sends no request.
        if (TextUtils.isEmpty(phoneNum)) {
            makeTextShort(context, R.string.sms_no_num_toast);
        } else if (phoneNum.length() != PHONE_NUMBER_LENGTH) {
            makeTextShort(context, R.string.sms_num_error_toast);
        } else {
            if (! NetWorkUtils.getInstance().isAvailable(this)) {
                ToastN.showNormalToast(this, R.string.no_net_title);
                return;
            }
            // Moves focus to the code field so the user can type the code when it arrives.
            identifyCode.requestFocus();
            // The response string is shown directly as a toast. An error shows the network toast
            // and ends the countdown, as no code was sent.
            final TimeCount timeCount = new TimeCount(obtainIdentify, ONE_MINUTE, 1, context);
            NetInterfaceManager_reward.getInstance()
                    .requestSendSMS(new Response.Listener<String>() {
                        @Override
                        public void onResponse(String responseBean) {
                            makeTextShort(context, responseBean);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            timeCount.cancel();
                            timeCount.onFinish();
                            ToastN.showNormalToast(context, R.string.no_net_title);
                        }
                    }, phoneNum);
            // Started after the request is queued. The error callback above cancels it and calls
            // onFinish itself to reset the button.
            timeCount.start();
        }

    }



    private void checkNotice() {
        // A click has already toggled the CheckBox. The field is flipped, then pushed back into
        // the box, so the two agree. Example: starting true, a click gives false for both.
        noticeIsChecked = !noticeIsChecked;
        checkNotice.setChecked(noticeIsChecked);
    }

    /**
     * 验证账号，验证码是否合法
     */
    private void checkCode() {
        // Same number checks as obtainIdentify (no network check), then the code must be exactly
        // four characters and the box ticked. Only then is the loading dialog shown, and register
        // closes it in both of its callbacks.
        String phoneNum = account.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNum)) {
            makeTextShort(context, R.string.sms_no_num_toast);
        } else if (phoneNum.length() != PHONE_NUMBER_LENGTH) {
            makeTextShort(context, R.string.sms_num_error_toast);
        } else {
            String identifyStr = identifyCode.getText().toString().trim();
            if (TextUtils.isEmpty(identifyStr) || identifyStr.length() != IDENTIFY_CODE_LENGTH) {
                makeTextShort(context, R.string.sms_code_error_2);
            } else {
                boolean isChecked = checkNotice.isChecked();
                if (!isChecked) {
                    makeTextShort(context, R.string.sms_code_error_3);
                } else {
                    showLoadingDialog();
                    register();

                }
            }
        }
    }

    private void clearEdittext(EditText editText) {
        // Clearing fires the matching watcher, which hides the clear icon and, for the account and
        // code fields, re-runs checkValid.
        editText.setText(null);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Sets the button to the right background before any typing. With empty fields this is the
        // invalid one.
        checkValid();
    }

    private void register() {
        NetInterfaceManager_reward.getInstance().requestRegister(new Response.Listener<UcenterBean>() {
            @Override
            public void onResponse(UcenterBean ucenterBean) {
                dismissLoadingDialog();
                String msg = ucenterBean.getMsg();
                if ("success".equals(msg)) {
                    makeTextShort(context, R.string.login_success);
                    BeanUtil.getInstance().saveBean(ucenterBean, "UcenterBean_Data");
                    Intent data = new Intent();
                    // Lets UserFragment tell, by this result code, that a registration finished.
                    setResult(UserFragment.RESULT_CODE_REGISTER, data);
                    finish();
                } else {
                    makeTextShort(context, msg);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error only closes the dialog; no toast is shown.
                dismissLoadingDialog();
            }
        },account.getText().toString().trim(), identifyCode.getText().toString().trim());
    }

    public void showKeyboard() {
        // Fires once after 100 ms on the Timer's own thread. Cancelling inside run ends that
        // thread, and the view work is handed to handlerKeyboard.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                //-- 显示输入法的代码--//
                handlerKeyboard.sendEmptyMessage(WHAT_OPEN_KEYBOARD);
                timer.cancel();
            }
        }, 100);
    }


    /**
     * Hides the keyboard through whichever field has focus; if none does, nothing happens.
     */
    public void hideKeyboard() {
        if (account != null && account.hasFocus()) {
            hideInput(account);
        } else if (identifyCode != null && identifyCode.hasFocus()) {
            hideInput(identifyCode);
        } else if (inviteCode != null && inviteCode.hasFocus()) {
            hideInput(inviteCode);
        }
    }

    private void hideInput(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


}
