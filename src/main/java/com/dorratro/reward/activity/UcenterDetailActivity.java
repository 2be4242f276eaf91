/*
 * Shows and edits the signed-in user's profile: avatar, nickname, sex and age, plus the bound
 * WeChat account and phone number. onCreate loads a UcenterBean cached under "UcenterBean_Data"
 * into per-field value strings, fills each row, wires clicks, draws the completeness bar, then
 * asks the server for its copy of the profile. Each edit sends one changed field through
 * requestMaintainUserInfo. Only on success does it update the value string, the row, the bean and
 * its cache, and recompute the percentage. Avatar changes go through onActivityResult: request
 * code 201 or 202 starts a crop, and 301 uploads the cropped image as Base64.
 */
package com.dorratro.reward.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorratro.reward.R;
import com.dorratro.reward.bean.BindUserInfoList;
import com.dorratro.reward.bean.MaintainUserInfoBean;
import com.dorratro.reward.bean.UcenterBean;
import com.dorratro.reward.dialog.DialogUtil;
import com.dorratro.reward.dialog.LYDialogListener;
import com.dorratro.reward.net.NetInterfaceManager_reward;
import com.dorratro.reward.utils.CameraUtil;
import com.dorratro.reward.utils.LYImageLoader;
import com.dorratro.reward.utils.Statistics;
import com.dorratro.reward.utils.ToastN;
import com.dorratro.reward.views.CameraPopupWindow;
import com.dorratro.reward.views.SexPopupWindow;
import com.dorratro.reward.views.numberprogressbar.NumberProgressBar;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.jz.virtual.utils.BeanUtil;

/**
 * 修改个人资料Activity
 */
public class UcenterDetailActivity extends BaseActivity {

    private LinearLayout mBack;
    private Activity activity;
    private ImageView mIcon; // 头像
    private TextView mTitle;
    private TextView userNickname; // 用户昵称
    private TextView userSex; // 用户性别
    private TextView userAge;
    private View iconLayout; // 头像条目
    private View nicknameLayout; // 昵称条目
    private View sexLayout; // 性别条目
    private View ageLayout; // 年龄条目
    private TextView userWechat; // 微信
    private TextView userPhone; // 手机号
    private View bindWechatLayout; // 微信条目
    private View bindPhoneLayout; // 手机条目
    /**
     * Index preselected in SexPopupWindow: 0 for "m", 1 for "f". Any other sex code leaves the
     * previous value in place, which starts at 0.
     */
    private int sexPosition;
    private CameraPopupWindow mCameraPopupWindow;
    private SexPopupWindow sexPopupWindow;
    /**
     * Cached profile that every request reads openId and accessToken from. It is written back to
     * the cache after each accepted change.
     */
    private UcenterBean mUcenterBean;
    private TextView incomeTitle;
    private TextView remainTitle;
    private TextView incomeValue;
    private TextView remainValue;
    private TextView description;
    /**
     * Profile completeness from 0 to 100, rebuilt from scratch by initPersent on every call.
     */
    private int persent;
    /**
     * wechatName through ageValue are working copies of the bean's fields that initPersent scores.
     * Edit paths change them only after the server accepts a change; the sex path also changes
     * sexValue before the request and restores it on error.
     */
    private String wechatName;
    private String headimageValue;
    private String nicknameValue;
    private String sexValue;
    private String ageValue;

    private NumberProgressBar maintainPersent;
    private TextView maintainPersentNum;
    private TextView rewardDes;

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    protected int setLayoutId() {
        return R.layout.ucenter_detail_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order is required. initView's row fillers read mUcenterBean, so initData must run
        // first. initPersent writes to the progress views that initView looks up. The server merge
        // runs last because it updates rows that must already exist.
        initData(); // 读取缓存的用户数据
        initView(); // 初始化控件
        initListener(); // 初始化监听
        initPersent();

        handlerMaintainUpload();
    }

    /**
     * 读取缓存的用户数据
     */
    private void initData() {
        canSlipFinish = true;

        // A UcenterBean must already be cached under this key, since the getters below call it
        // without a null check.
        mUcenterBean = (UcenterBean) BeanUtil.getInstance().getBean("UcenterBean_Data");
        headimageValue = mUcenterBean.getHeadImage();
        nicknameValue = mUcenterBean.getNickName();
        sexValue = mUcenterBean.getSex();
        ageValue = mUcenterBean.getAge();
        wechatName = mUcenterBean.getWechatName();
    }

    /**
     * 初始化控件
     */
    @Override
    public void initView() {
        activity = this;

        TextView mTitle = (TextView) findViewById(R.id.app_bar_title);
        mTitle.setText(R.string.ucenter_detail_title);
        mBack = (LinearLayout) findViewById(R.id.app_bar_title_parent);

        maintainPersentNum = (TextView) findViewById(R.id.maintain_progress_num);
        maintainPersent = (NumberProgressBar) findViewById(R.id.maintain_persent);

        // 头像条目
        iconLayout = findViewById(R.id.ucenter_icon_layout);
        mIcon = (ImageView) findViewById(R.id.user_icon);

        // 用户名条目
        nicknameLayout = findViewById(R.id.nickname_layout);
        // Every row layout reuses the child ids title and value, so each lookup is scoped to its
        // row view rather than the whole activity.
        TextView userNicknameTitle = (TextView) nicknameLayout.findViewById(R.id.title);
        userNickname = (TextView) nicknameLayout.findViewById(R.id.value);
        userNicknameTitle.setText(R.string.ucenter_nickname_title);

        // 性别条目
        sexLayout = findViewById(R.id.sex_layout);
        TextView userSexTitle = (TextView) sexLayout.findViewById(R.id.title);
        userSex = (TextView) sexLayout.findViewById(R.id.value);
        userSexTitle.setText(R.string.ucenter_sex_title);

        // 年龄条目
        ageLayout = findViewById(R.id.age_layout);
        TextView userAgeTitle = (TextView) ageLayout.findViewById(R.id.title);
        userAge = (TextView) ageLayout.findViewById(R.id.value);
        userAgeTitle.setText(R.string.ucenter_age_title);

        // 微信条目
        bindWechatLayout = findViewById(R.id.wechat_layout);
        ImageView wechatIcon = (ImageView) bindWechatLayout.findViewById(R.id.left_icon);
        wechatIcon.setImageResource(R.drawable.user_weichat);
        TextView wechatTitle = (TextView) bindWechatLayout.findViewById(R.id.title);
        userWechat = (TextView) bindWechatLayout.findViewById(R.id.value);
        wechatTitle.setText(R.string.ucenter_webchat_title);

        // 手机条目
        bindPhoneLayout = findViewById(R.id.phone_layout);
        ImageView phoneIcon = (ImageView) bindPhoneLayout.findViewById(R.id.left_icon);
        phoneIcon.setImageResource(R.drawable.user_phone);
        TextView phoneTitle = (TextView) bindPhoneLayout.findViewById(R.id.title);
        phoneTitle.setText(R.string.ucenter_phone_title);
        userPhone = (TextView) bindPhoneLayout.findViewById(R.id.value);

        // These fill the rows from the bean. initWebChat also decides whether the WeChat row
        // reacts to clicks.
        initTouXiang();
        initNickName();
        initSex();
        initAge();
        initWebChat();
        initPhone();

        // Nickname, sex and age listeners are attached in initListener. The WeChat row gets the
        // listener only from initWebChat while unbound, and the phone row never gets one.
        mBack.setOnClickListener(onClickListener);
        iconLayout.setOnClickListener(onClickListener);
        mIcon.setOnClickListener(onClickListener);
    }

    private void initTouXiang() {
        String headimage = mUcenterBean.getHeadImage();
        if (!TextUtils.isEmpty(headimage)) {
            LYImageLoader.getInstance(activity).loadBitmap(headimage, mIcon);
        }
    }

    private void initNickName() {
        userNickname.setText(mUcenterBean.getNickName());
    }

    private void initSex() {
        // An unknown or missing code falls to the else branch and shows the unknown label.
        String sexStr = mUcenterBean.getSex(); // m:男,f:女,n:未知(默认)
        if ("m".equals(sexStr)) {
            userSex.setText(R.string.ucenter_sex_man);
            sexPosition = 0;
        } else if ("f".equals(sexStr)) {
            userSex.setText(R.string.ucenter_sex_women);
            sexPosition = 1;
        } else {
            // sexPosition is left untouched here, so the sex popup opens on whichever index was
            // last set.
            userSex.setText(R.string.ucenter_sex_unknown);
        }
    }

    private void initAge() {
        userAge.setText(String.valueOf(mUcenterBean.getAge()));
    }

    private void initWebChat() {
        // Unbound: blue "go binding" text and a clickable row that starts handlerWechat. Bound:
        // the name wrapped in binded_prefix and binded_suffix, in the dark colour, with clicks
        // removed.
        userWechat.setText(R.string.ucenter_go_binding);
        String wechatName = mUcenterBean.getWechatName();
        if (TextUtils.isEmpty(wechatName)) {
            userWechat.setTextColor(getResources().getColor(R.color.value_bule));
            userWechat.setText(R.string.ucenter_go_binding);
            bindWechatLayout.setOnClickListener(onClickListener);
        } else {
            userWechat.setTextColor(getResources().getColor(R.color.black_46));
            StringBuffer sb = new StringBuffer();
            sb.append(getResources().getString(R.string.binded_prefix));
            sb.append(wechatName);
            sb.append(getResources().getString(R.string.binded_suffix));
            userWechat.setText(sb);
            bindWechatLayout.setOnClickListener(null);
            bindWechatLayout.setClickable(false);
        }
    }

    private void initPhone() {
        String phone = mUcenterBean.getPhone();
        // The phone row is display-only in both branches. An empty phone shows the blue "go
        // binding" text; a set phone shows the number between the bound prefix and suffix.
        bindPhoneLayout.setOnClickListener(null);
        bindPhoneLayout.setClickable(false);
        if (TextUtils.isEmpty(phone)) {
            userPhone.setTextColor(getResources().getColor(R.color.value_bule));
            userPhone.setText(R.string.ucenter_go_binding);
        } else {
            userPhone.setTextColor(getResources().getColor(R.color.black_46));
            StringBuffer sb = new StringBuffer();
            sb.append(getResources().getString(R.string.binded_prefix));
            sb.append(mUcenterBean.getPhone());
            sb.append(getResources().getString(R.string.binded_suffix));
            userPhone.setText(sb);
        }
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        nicknameLayout.setOnClickListener(onClickListener);
        sexLayout.setOnClickListener(onClickListener);
        ageLayout.setOnClickListener(onClickListener);
    }

    /**
     * One listener serves every row and dispatches on view id. Each edit case starts its handler
     * and then logs a Statistics event.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.app_bar_title_parent:
                    finish();
                    break;
                case R.id.ucenter_icon_layout:
                // Tapping the avatar row or the avatar image itself opens the same popup.
                case R.id.user_icon:
                    handlerHeadimageLayout();
                    Statistics.onEvent(getBaseContext(), "personalinfo_icon_click");
                    break;
                case R.id.nickname_layout:
                    handlerNickname();
                    Statistics.onEvent(getBaseContext(), "personalinfo_nickname_click");
                    break;
                case R.id.sex_layout:
                    handlerSex();
                    Statistics.onEvent(getBaseContext(), "personalinfo_sex_click");
                    break;
                case R.id.age_layout:
                    handlerAge();
                    Statistics.onEvent(getBaseContext(), "personalinfo_age_click");
                    break;
                case R.id.wechat_layout:
                    handlerWechat();
                    Statistics.onEvent(getBaseContext(), "personalinfo_binding_wechat");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 用户更换头像
     */
    private void handlerHeadimageLayout() {
        // Built once and reused. It is dismissed after a successful avatar upload and in
        // onDestroy.
        if (mCameraPopupWindow == null) {
            mCameraPopupWindow = new CameraPopupWindow(activity);
        }
        mCameraPopupWindow.showByTitle(activity.getResources().getString(R.string.pop_window_title));
    }

    /**
     * 处理修改昵称
     */
    private void handlerNickname() {
        // The dialog is prefilled with the current nicknameValue, passed as the last argument. The
        // callback receives the entered text.
        DialogUtil.showNicknameDialog(activity, new LYDialogListener() {
            @Override
            public void onClick(final String nickname) {
                dismissLoadingDialog();
                // Empty or unchanged input is rejected with a toast, and no request is sent.
                if (TextUtils.isEmpty(nickname)) {
                    makeTextShort(activity, R.string.maintain_nickname_is_null);
                } else if (nickname.equals(nicknameValue)) {

                    makeTextShort(activity, R.string.maintain_nickname_not_change);
                } else {
                    showLoadingDialog();
                    // Arguments after the two callbacks are openId, accessToken, nickname, sex,
                    // age and head image. Only the nickname slot is filled here.
                    NetInterfaceManager_reward.getInstance().requestMaintainUserInfo(new Response.Listener<MaintainUserInfoBean>() {
                        @Override
                        public void onResponse(MaintainUserInfoBean maintainUserInfoBean) {
                            dismissLoadingDialog();
                            // Local state and the cache change only inside the success callback. A
                            // failure keeps the old nickname on screen and in the bean.
                            nicknameValue = nickname;
                            userNickname.setText(nicknameValue);
                            mUcenterBean.setNickName(nicknameValue);
                            BeanUtil.getInstance().saveBean(mUcenterBean, "UcenterBean_Data");

                            // A nickname going from empty to set adds 15 to the percentage.
                            initPersent();

                            makeTextShort(activity, R.string.maintain_success);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            dismissLoadingDialog();
                            makeTextShort(activity, R.string.maintain_fail);
                        }
                    }, mUcenterBean.getOpenId(), mUcenterBean.getAccessToken(), nickname, null, null, null);
                }
            }
        }, nicknameValue);
    }

    /**
     * 处理修改性别
     */
    private void handlerSex() {
        // The popup and its observer are created on first use and reused. The chosen index arrives
        // as the observer's argument, so reuse carries no stale per-call data.
        if (sexPopupWindow == null) {
            sexPopupWindow = new SexPopupWindow(activity, new SexPopupWindow.UploadChangeSexObserver() {
                @Override
                public void onResponse(final int position) {
                    // Picking the sex already stored returns at once, with no request and no
                    // toast.
                    if (position2SexValue(position).equals(sexValue)) {
                        return;
                    }

                    // sexValue is overwritten before the request because the request reads it as
                    // the sex argument. The old value is kept so the error callback can roll back.
                    final String oldSexValue = sexValue;
                    if (position == 0) {
                        sexValue = "m";
                    } else if (position == 1) {
                        sexValue = "f";
                    }

                    NetInterfaceManager_reward.getInstance().requestMaintainUserInfo(new Response.Listener<MaintainUserInfoBean>() {
                        @Override
                        public void onResponse(MaintainUserInfoBean maintainUserInfoBean) {
                            dismissLoadingDialog();
                            if (position == 0) {
                                userSex.setText(R.string.ucenter_sex_man);
                                sexPosition = 0;
                            } else if (position == 1) {
                                userSex.setText(R.string.ucenter_sex_women);
                                sexPosition = 1;
                            }
                            // The bean takes sexValue, which already holds the new code.
                            mUcenterBean.setSex(sexValue);
                            BeanUtil.getInstance().saveBean(mUcenterBean, "UcenterBean_Data");

                            initPersent();

                            ToastN.getInstance();
                            ToastN.showNormalToast(activity, R.string.maintain_success);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            dismissLoadingDialog();
                            // Restores the previous code so later comparisons and initPersent see
                            // the value the server still has.
                            sexValue = oldSexValue;
                            ToastN.getInstance();
                            ToastN.showNormalToast(activity, R.string.maintain_fail);
                        }
                    }, mUcenterBean.getOpenId(), mUcenterBean.getAccessToken(), null, sexValue, null, null);
                }
            });
        }
        // Preselects the current sex each time the popup opens.
        sexPopupWindow.setPosition(sexPosition);
        sexPopupWindow.showByTitle(activity.getResources().getString(R.string.sex_pop_window_title));
    }

    /**
     * Inverse of initSex's mapping: 0 → "m", 1 → "f", and any other index, such as 5, → "n".
     */
    private String position2SexValue(int position) {
        String sex = "n";

        switch (position) {
            case 0:
                sex = "m";
                break;
            case 1:
                sex = "f";
                break;
        }

        return sex;
    }

    /**
     * 处理修改年龄
     */
    private void handlerAge() {
        DialogUtil.showAgeDialog(activity, new LYDialogListener() {
            @Override
            public void onClick(final String values) {
                dismissLoadingDialog();
                // Empty input gets its own message and does not reach the parse below.
                if (TextUtils.isEmpty(values)) {
                    makeTextShort(activity, R.string.maintain_age_is_null);
                } else {
                    // Parsing and re-formatting normalises the text, so "07" becomes 7 and then
                    // "7". That lets the comparison with ageValue catch leading zeros.
                    int result = Integer.parseInt(values);
                    // An age of zero is refused locally.
                    if (result == 0) {
                        makeTextShort(activity, R.string.maintain_age_is_zero);
                    } else {
                        final String valuesTrim = String.valueOf(result);
                        // Example: ageValue "25" and input "025" give "25", so the not-changed
                        // toast shows and no request is made.
                        if (valuesTrim.equals(ageValue)) {
                            makeTextShort(activity, R.string.maintain_age_not_change);
                        } else {
                            showLoadingDialog();
                            NetInterfaceManager_reward.getInstance().requestMaintainUserInfo(new Response.Listener<MaintainUserInfoBean>() {
                                @Override
                                public void onResponse(MaintainUserInfoBean maintainUserInfoBean) {
                                    dismissLoadingDialog();
                                    // valuesTrim is final so this callback can store the
                                    // normalised text as the new age.
                                    ageValue = valuesTrim;
                                    userAge.setText(ageValue);
                                    mUcenterBean.setAge(ageValue);
                                    BeanUtil.getInstance().saveBean(mUcenterBean, "UcenterBean_Data");

                                    initPersent();

                                    makeTextShort(activity, R.string.maintain_success);
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError volleyError) {
                                    dismissLoadingDialog();
                                    makeTextShort(activity, R.string.maintain_fail);
                                }
                            }, mUcenterBean.getOpenId(), mUcenterBean.getAccessToken(), null, null, valuesTrim, null);
                        }
                    }
                }
            }
        }, ageValue);
    }

    /**
     * 获取微信用户信息，并向服务器进行绑定
     */
    private void handlerWechat() {
        // ShareSDK's WeChat platform. showUser(null) asks for the authorised user's own details,
        // and a completed call passes the platform to handlerBindWechat.
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        wechat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(final Platform platform, int i, HashMap<String, Object> hashMap) {
                handlerBindWechat(platform);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                // Errors are only printed and a cancel does nothing, so the user gets no toast on
                // either.
                throwable.printStackTrace();
            }

            @Override
            public void onCancel(Platform platform, int i) {
            }
        });
        wechat.showUser(null);
    }

    /**
     * 向服务器绑定用户微信
     *
     * @param platform
     */
    private void handlerBindWechat(final Platform platform) {
        // User id, name and icon are read from the platform's local record rather than the
        // listener's result map.
        PlatformDb platDB = platform.getDb(); //获取数平台数据DB
        final String userId = platDB.getUserId();
        final String userName = platDB.getUserName();
        final String userIcon = platDB.getUserIcon();

        // All three values must be non-empty. Otherwise the method returns silently without
        // contacting the server.
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userIcon)) {
            //服务端绑定用户微信
            NetInterfaceManager_reward.getInstance().requestBindUserInfo(new Response.Listener<BindUserInfoList>() {
                @Override
                public void onResponse(BindUserInfoList bindUserInfoList) {
                    // Binding counts as done only when the response's msg equals "success". Any
                    // other non-null msg is shown as a toast, and a null response shows bind_fail.
                    if (bindUserInfoList != null && "success".equals(bindUserInfoList.getMsg())) {
                        // The reward amount in the toast is fixed text here, not taken from the
                        // response.
                        String gold = "300";
                        wechatName = userName;
                        mUcenterBean.setWechatName(wechatName);
                        BeanUtil.getInstance().saveBean(mUcenterBean, "UcenterBean_Data");
                        // Applies the same bound display as initWebChat's bound branch, and also
                        // removes the row's click listener.
                        userWechat.setTextColor(getResources().getColor(R.color.black_46));
                        StringBuffer sb = new StringBuffer();
                        sb.append(getResources().getString(R.string.binded_prefix));
                        sb.append(wechatName);
                        sb.append(getResources().getString(R.string.binded_suffix));
                        userWechat.setText(sb);
                        bindWechatLayout.setOnClickListener(null);
                        ToastN.getInstance().showBindWechatSuccessToast(getBaseContext(), "绑定微信奖励", gold + "积分");
                        // wechatName is now non-empty, which adds 20 to the percentage.
                        initPersent();
                    } else if (bindUserInfoList != null) {
                        makeTextShort(activity, bindUserInfoList.getMsg());
                    } else {
                        makeTextShort(activity, R.string.bind_fail);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    makeTextShort(activity, R.string.bind_fail);
                }
            }, mUcenterBean.getOpenId(), mUcenterBean.getAccessToken(), userId, userName, userIcon);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 201:
                    // Crops the Uri returned in the result Intent. The crop reports back as
                    // request 301.
                    Uri uri = data.getData();
                    startActivityForResult(CameraUtil.CutForPhoto(this, uri), 301);
                    break;
                case 202:
                    // Crops output.png from the app's external cache directory, which is where
                    // this flow expects the camera shot. The crop also reports back as 301.
                    String cachePath = getExternalCacheDir().getPath();
                    String cameraName = "output.png";
                    startActivityForResult(CameraUtil.CutForCamera(this, cachePath, cameraName), 301);
                    break;
                case 301:
                    try {
                        try {
                            //编码转成base64
                            InputStream is = getContentResolver().openInputStream(CameraUtil.mCutUri);
                            try {
                                // NO_WRAP yields one Base64 string with no line breaks, which is
                                // then sent as the head-image request parameter.
                                String headIcon = Base64.encodeToString(getBytes(is), Base64.NO_WRAP);
                                handlerHeadimage(headIcon);
                            } finally {
                                // The stream is closed in finally, whether encoding or the upload
                                // call succeeds or throws.
                                if (is != null) {
                                    is.close();
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Copies the stream in 4096-byte chunks until read returns -1. A 10000-byte image takes reads
     * of 4096, 4096 and 1808. The whole image is held in memory, and closing the stream is left to
     * the caller.
     */
    public static byte[] getBytes(InputStream is) throws IOException {
        ByteArrayOutputStream outstream = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len = 0;
        while (-1 != (len = is.read(buffer))) {
            outstream.write(buffer, 0, len);
        }
        return outstream.toByteArray();
    }

    /**
     * Sends the Base64 image in the sixth request slot, with nickname, sex and age left null.
     */
    private void handlerHeadimage(final String headimage) {
        showLoadingDialog();
        NetInterfaceManager_reward.getInstance().requestMaintainUserInfo(new Response.Listener<MaintainUserInfoBean>() {
            @Override
            public void onResponse(MaintainUserInfoBean maintainUserInfoBean) {
                dismissLoadingDialog();

                // The chooser popup closes on any server response, even one that carries no image.
                if (mCameraPopupWindow != null) {
                    mCameraPopupWindow.dismiss();
                }

                // The stored avatar is the head image the server returns, not the uploaded Base64.
                // A null response or an empty headImage changes nothing and shows no toast.
                if (maintainUserInfoBean != null) {
                    String headimageResponse = maintainUserInfoBean.getHeadImage();
                    if (!TextUtils.isEmpty(headimageResponse)) {
                        makeTextShort(activity, R.string.maintain_success);
                        headimageValue = headimageResponse;
                        mUcenterBean.setHeadImage(headimageValue);
                        BeanUtil.getInstance().saveBean(mUcenterBean, "UcenterBean_Data");

                        initPersent();

                        LYImageLoader.getInstance(activity).loadBitmap(maintainUserInfoBean.getHeadImage(), mIcon);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dismissLoadingDialog();
                makeTextShort(activity, R.string.maintain_fail);
            }
        }, mUcenterBean.getOpenId(), mUcenterBean.getAccessToken(), null, null, null, headimage);
    }

    /**
     * Weights: phone 20, WeChat 20, and avatar, nickname, sex and age 15 each, for 100 in total.
     * Phone is read from the bean; the other five come from the value strings. Example: phone,
     * nickname and age set, sex "n", no avatar or WeChat gives 20 + 15 + 15 = 50.
     */
    private void initPersent() {
        persent = 0;

        if (!TextUtils.isEmpty(mUcenterBean.getPhone())) {
            persent += 20;
        }

        if (!TextUtils.isEmpty(wechatName)) {
            persent += 20;
        }

        if (!TextUtils.isEmpty(headimageValue)) {
            persent += 15;
        }

        if (!TextUtils.isEmpty(nicknameValue)) {
            persent += 15;
        }

        // An explicit "n" (unknown) scores nothing, the same as an empty sex.
        if (!TextUtils.isEmpty(sexValue) && !"n".equals(sexValue)) {
            persent += 15;
        }

        if (!TextUtils.isEmpty(ageValue)) {
            persent += 15;
        }

        // The six weights sum to exactly 100, so this cap only guards against future weight
        // changes.
        if (persent > 100) {
            persent = 100;
        }
        // Both the bar and the "N%" label show the same recomputed value.
        maintainPersent.setProgress(persent);
        maintainPersentNum.setText(persent + "%");
    }

    /**
     * 维护用户信息上报
     */
    private void handlerMaintainUpload() {
        // Fetches the server's profile and fills only fields that are empty locally and non-empty
        // on the server. It never overwrites a local value. A null error listener is passed, so a
        // failed fetch changes nothing.
        NetInterfaceManager_reward.getInstance().requestMaintainUpload(new Response.Listener<UcenterBean>() {
            @Override
            public void onResponse(UcenterBean ucenterBean) {

                boolean isChange = false;

                if (ucenterBean != null) {
                    // This local shadows the field of the same name, hence the qualified
                    // assignment two lines below.
                    String wechatName = ucenterBean.getWechatName();
                    if (!TextUtils.isEmpty(wechatName) && TextUtils.isEmpty(mUcenterBean.getWechatName())) {
                        mUcenterBean.setWechatName(wechatName);
                        UcenterDetailActivity.this.wechatName = wechatName;
                        // Re-running initWebChat also switches the row to its bound, non-clickable
                        // state.
                        initWebChat();
                        isChange = true;
                    }

                    String headimage = ucenterBean.getHeadImage();
                    if (!TextUtils.isEmpty(headimage) && TextUtils.isEmpty(mUcenterBean.getHeadImage())) {
                        mUcenterBean.setHeadImage(headimage);
                        headimageValue = headimage;
                        initTouXiang();
                        isChange = true;
                    }

                    String nickname = ucenterBean.getNickName();
                    if (!TextUtils.isEmpty(nickname) && TextUtils.isEmpty(mUcenterBean.getNickName())) {
                        mUcenterBean.setNickName(nickname);
                        nicknameValue = nickname;
                        initNickName();
                        isChange = true;
                    }

                    String sex = ucenterBean.getSex();
                    // A local "n" is not empty, so an unknown sex stored locally is never replaced
                    // by the server's value.
                    if (!TextUtils.isEmpty(sex) && TextUtils.isEmpty(mUcenterBean.getSex())) {
                        mUcenterBean.setSex(sex);
                        sexValue = sex;
                        initSex();
                        isChange = true;
                    }

                    String age = ucenterBean.getAge();
                    if (!TextUtils.isEmpty(age) && TextUtils.isEmpty(mUcenterBean.getAge())) {
                        mUcenterBean.setAge(age);
                        ageValue = age;
                        initAge();
                        isChange = true;
                    }

                    // The percentage is recomputed and the bean saved once, only if at least one
                    // field was filled.
                    if (isChange) {
                        initPersent();
                        BeanUtil.getInstance().saveBean(mUcenterBean, "UcenterBean_Data");
                    }
                }
            }
        }, null, mUcenterBean.getOpenId(), mUcenterBean.getAccessToken());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing both popups here keeps neither one attached to the window of a destroyed
        // activity.
        if (mCameraPopupWindow != null) {
            mCameraPopupWindow.dismiss();
        }
        if (sexPopupWindow != null) {
            sexPopupWindow.dismiss();
        }
    }


}
