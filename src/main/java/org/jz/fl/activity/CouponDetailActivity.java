/*
 * Shows one product's coupon detail. It reads the item id, coupon URL and coupon fields from the
 * launching Intent, requests the detail through NetInterfaceManager, then fills the banner,
 * prices, coupon block and a grid of recommended items. Tapping a recommendation opens another
 * instance of this activity with that item's extras. The coupon buttons open H5Activity with the
 * coupon URL and call the host callbacks held by org.jz.fl.Application, and share shows a copyable
 * text dialog. The loading and no-network overlays are toggled by overriding BaseActivity's show
 * and dismiss methods.
 */
package org.jz.fl.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jz.fl.Application;
import org.jz.fl.R;
import org.jz.fl.adapter.CouponsAdapter;
import org.jz.fl.bean.Coupon;
import org.jz.fl.bean.CouponDetail;
import org.jz.fl.manager.CouponViewManager;
import org.jz.fl.net.NetInterfaceManager;
import org.jz.fl.utils.BannerImageLoader;
import org.jz.fl.utils.ClipboardUtil;
import org.jz.fl.utils.CouponUtil;
import org.jz.fl.utils.NetWorkUtils;
import org.jz.fl.utils.StatisticsUtil;
import org.jz.fl.utils.TaoBaoKeUtil;
import org.jz.fl.view.CouponGridView;
import org.jz.fl.view.DotLoadingView;
import org.jz.fl.view.ProgressLoadingDialogUtil;

public class CouponDetailActivity extends BaseActivity {

    /**
     * Banner autoplay delay in milliseconds, so each image stays 5 seconds.
     */
    public static final int REPEAT_TIME = 5000;

    private ImageView back;
    private ImageView share;
    private ImageView userType;
    private Banner banner;
    private TextView title;
    private TextView prise;
    private TextView realPrise;
    private TextView volume;
    private View couponLayout;
    private TextView couponFinish;
    private TextView couponAmount;
    private TextView couponTime;
    private TextView liJiLingQuan;
    private TextView zhiJieLingQuan;
    private View loadingLayout;
    private View noNetLayout;

    private Dialog progressDialog;

    private AlibcShowParams alibcShowParams;
    private Map<String, String> exParams;
    private AlibcTaokeParams alibcTaokeParams;
    private Activity activity;

    /**
     * The adapter shares this list; refresh appends recommendations to it, and an empty list
     * decides between loading and no-network overlays.
     */
    private List<Coupon> coupons = new ArrayList<>();
    private CouponsAdapter adapter;
    private CouponGridView gridView;

    private String itemId;
    private String couponUrl;
    private String couponStartTime;
    private String couponEndTime;
    private String couponInfo;
    private String couponRemainCount;
    private String couponTotalCount;

    /**
     * Null until the first successful detail response; showTaoKouLingDialog relies on that as its
     * guard.
     */
    private CouponDetail couponDetail;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_layout);
        canSlipFinish = true;
        initProgressDialog();
        // Must precede refresh, which sends itemId and couponUrl with the request.
        initArguments();
        // Views must be bound before handlerLoadingView and the response callbacks, which write to
        // them.
        initView();
        initTaobao();
        handlerLoadingView();
        refresh();
        initListener();
    }

    /**
     * Any extra can be null. couponTotalCount "0" marks a coupon that is used up.
     */
    private void initArguments(){
        Intent intent = getIntent();
        itemId = intent.getStringExtra("item_id");
        couponUrl = intent.getStringExtra("coupon_url");
        couponStartTime = intent.getStringExtra("couponStartTime");
        couponEndTime = intent.getStringExtra("couponEndTime");
        couponInfo = intent.getStringExtra("couponInfo");
        couponRemainCount = intent.getStringExtra("couponRemainCount");
        couponTotalCount = intent.getStringExtra("couponTotalCount");
    }

    private void initView() {
        activity = this;
        loadingLayout = findViewById(R.id.detail_loading_layout);
        noNetLayout = findViewById(R.id.no_net_layout);
        // mDotLoading and mNoNetView are inherited fields, assigned here for the base class's show
        // and dismiss methods.
        mDotLoading = (DotLoadingView) findViewById(R.id.detail_loading);
        mNoNetView = (RelativeLayout) findViewById(R.id.no_net_layout);
        back = (ImageView) findViewById(R.id.back);
        share = (ImageView) findViewById(R.id.share);
        userType = (ImageView) findViewById(R.id.user_type_icon);
        banner = (Banner) findViewById(R.id.banner);
        title = (TextView) findViewById(R.id.title);
        prise = (TextView) findViewById(R.id.prise);
        // setFlags replaces every paint flag, so anti-aliasing is ORed back in alongside the
        // strike-through on the original price.
        prise.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        realPrise = (TextView) findViewById(R.id.real_prise);
        volume = (TextView) findViewById(R.id.volume);
        couponLayout = findViewById(R.id.coupon_layout);
        couponFinish = (TextView) findViewById(R.id.coupon_finish);
        couponAmount = (TextView) findViewById(R.id.coupon);
        couponTime = (TextView) findViewById(R.id.youxiaoqi);
        liJiLingQuan = (TextView) findViewById(R.id.li_ji_ling_quan);
        zhiJieLingQuan = (TextView) findViewById(R.id.zhi_jie_ling_quan);
        gridView = (CouponGridView) findViewById(R.id.recommend_gridview);
        adapter = new CouponsAdapter(this, coupons, CouponViewManager.COUPON_TYPE_SECOND_RECOMMEND);
        // Spacing in dp converted to pixels; at density 2.0 that gives 14 px vertical, 16 px
        // horizontal and 18 px side margins.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float density = dm.density;
        gridView.setVerticalSpacing((int) (7 * density));
        gridView.setHorizontalSpacing((int) (8 * density));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        int margin = (int) (9 * density);
        params.setMargins(margin, 0, margin, 0);
        gridView.setLayoutParams(params);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(mOnItemClickListener);
        WindowManager manager = getWindowManager();
        // Banner height is set to the screen width, making it square.
        int width = manager.getDefaultDisplay().getWidth();
	    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, width);
        banner.setLayoutParams(layoutParams);
    }

    private void initTaobao(){
        alibcShowParams = new AlibcShowParams(OpenType.Native, false);
        exParams = new HashMap<String, String>();
        exParams.put("isv_code", "appisvcode");
        exParams.put("alibaba", "阿里巴巴");// 自定义参数部分，可任意增删改

        String adzoneid = TaoBaoKeUtil.getInstance().getAdzoneid();
        String appKey = TaoBaoKeUtil.getInstance().getAppKey();
        // pid is the configured prefix followed by the adzone id, and subPid reuses the same
        // value.
        String pid = TaoBaoKeUtil.getInstance().getPidPrefix() + adzoneid;
        alibcTaokeParams = new AlibcTaokeParams();
        alibcTaokeParams.adzoneid = adzoneid;
        alibcTaokeParams.pid = pid;
        alibcTaokeParams.subPid = alibcTaokeParams.pid;
        alibcTaokeParams.extraParams = new HashMap<>();
        alibcTaokeParams.extraParams.put("taokeAppkey", appKey);
    }

    private void handlerLoadingView() {
        // On the first call the list is empty, so this chooses the loading overlay when the
        // network is up and the no-network overlay when it is down.
        if (coupons != null && coupons.size() == 0) {
            if (NetWorkUtils.getInstance().isAvailable(BaseApplication.getInstance())) {
                showLoadingView();
                dismissNoNetView();
            } else {
                dismissLoadingView();
                showNoNetView();
            }
        } else {
            dismissLoadingView();
            dismissNoNetView();
        }
    }

    private void refresh() {
        // On success this binds the detail and appends any recommendations; both overlays are
        // hidden afterwards even for a null response.
        NetInterfaceManager.getInstance().requestCouponDetail(new Response.Listener<CouponDetail>() {
            @Override
            public void onResponse(CouponDetail response) {
                if (response != null) {
                    bindDetailInfo(response);
                    List<Coupon> couponsNet = response.getRecommends();
                    if (couponsNet != null && couponsNet.size() > 0) {
                        coupons.addAll(couponsNet);
                        adapter.notifyDataSetChanged();
                    }
                }
                dismissLoadingView();
                dismissNoNetView();
            }
        },errorListener, itemId, couponUrl);
    }

    private Coupon getClickCoupon(int position) {
        Coupon coupon = adapter.getItem(position);
        return coupon;
    }

    /**
     * Overwrites the response's coupon fields with the Intent extras; the amount is parsed from
     * couponInfo by CouponUtil.getCouponNum.
     */
    private void bindDetailInfo(CouponDetail response){
        couponDetail = response;
        initBanner();
        couponDetail.setCouponStartTime(couponStartTime);
        couponDetail.setCouponEndTime(couponEndTime);
        couponDetail.setCouponAmount(CouponUtil.getCouponNum(couponInfo));
        couponDetail.setCouponRemainCount(couponRemainCount);
        couponDetail.setCouponTotalCount(couponTotalCount);
        // The label defaults to 天猫. userType 0 switches to the Taobao icon and 淘宝, and 1 sets the
        // Tmall icon; any other value keeps 天猫 with the icon unchanged.
        String userTypeStr = "天猫";
        int type = couponDetail.getUserType();
        if(type == 0) {
            userType.setImageResource(R.drawable.tao_bao);
            userTypeStr = "淘宝";
        } else if(type == 1) {
            userType.setImageResource(R.drawable.tian_mao);
        }
        title.setText("            " + couponDetail.getTitle());
        // Builds, for example, "淘宝价   ¥" followed by the price after CouponUtil.subZeroAndDot.
        String prefix = mergeString(userTypeStr, "价   ¥");
        prise.setText(mergeString(prefix,CouponUtil.subZeroAndDot(couponDetail.getZkFinalPrice())));
        realPrise.setText(CouponUtil.subZeroAndDot(CouponUtil.getRealPrise(couponDetail)));
        volume.setText(mergeString("包邮  月销", couponDetail.getVolume()));
        // A total of "0" shows the finished coupon state; text that is not a number counts as
        // not finished.
        int totalCount = 1;
        // A null extra also throws NumberFormatException here, so a missing total keeps the
        // default 1 and shows the coupon as available.
        try {
            totalCount = Integer.valueOf(couponDetail.getCouponTotalCount());
        } catch (NumberFormatException e) {
        }
        if(totalCount == 0){
            couponLayout.setBackgroundResource(R.drawable.quan_detail_finish);
            couponFinish(true);
        } else {
            couponLayout.setBackgroundResource(R.drawable.quan_detail);
            couponAmount.setText(mergeString(String.valueOf(couponDetail.getCouponAmount()), "元优惠券"));
            StringBuffer termOfValidiy = new StringBuffer();
            // Produces "使用期限: start-end"; StringBuffer appends a null time as the text "null".
            termOfValidiy.append("使用期限: ").append(couponDetail.getCouponStartTime()).
                    append("-").append(couponDetail.getCouponEndTime());
            couponTime.setText(termOfValidiy);
            couponFinish(false);
        }
    }

    private void initBanner() {
        List<String> images = new ArrayList<>();
        List<String> smallImages = couponDetail.getSmallImages();
        String pictUrl = couponDetail.getPictUrl();
        // With no small images and no main picture the banner is left unstarted; with only the
        // main picture it shows that single image.
        if (smallImages.isEmpty() && TextUtils.isEmpty(pictUrl)){
            return;
        }
        if (smallImages.isEmpty()) {
            images.add(pictUrl);
        } else {
            images = smallImages;
        }
        // The banner is started without an indicator, then switched to a circle indicator
        // afterwards.
        banner.setImages(images)
                .setDelayTime(REPEAT_TIME)
                .setBannerStyle(BannerConfig.NOT_INDICATOR)
                .setImageLoader(new BannerImageLoader()).start();
        banner.updateBannerStyle(BannerConfig.CIRCLE_INDICATOR);
    }

    /**
     * Only the finish label, amount, validity text and 立即领券 button change; the 直接领券 button keeps
     * its visibility.
     */
    private void couponFinish(boolean isFinish){
        if(isFinish){
            couponFinish.setVisibility(View.VISIBLE);
            couponAmount.setVisibility(View.GONE);
            couponTime.setVisibility(View.GONE);
            liJiLingQuan.setVisibility(View.GONE);
        } else {
            couponFinish.setVisibility(View.GONE);
            couponAmount.setVisibility(View.VISIBLE);
            couponTime.setVisibility(View.VISIBLE);
            liJiLingQuan.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Plain concatenation; a null part is appended as the text "null".
     */
    private String mergeString(String prefix, String suffix){
        StringBuffer buffer = new StringBuffer();
        buffer.append(prefix).append(suffix);
        return buffer.toString();
    }

    private void initListener(){
        mNoNetView.setOnClickListener(onClickListener);
        back.setOnClickListener(onClickListener);
        share.setOnClickListener(onClickListener);
        liJiLingQuan.setOnClickListener(onClickListener);
        zhiJieLingQuan.setOnClickListener(onClickListener);
    }

    /**
     * Opens a fresh detail screen for the tapped recommendation, passing the same extras
     * initArguments reads, and then records a goods_click event with the item's category.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(CouponDetailActivity.this, CouponDetailActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Coupon coupon = getClickCoupon(position);
            intent.putExtra("item_id", coupon.getNumIid());
            intent.putExtra("coupon_url", coupon.getCouponClickUrl());
            intent.putExtra("cat", coupon.getCategory());
            intent.putExtra("couponStartTime", coupon.getCouponStartTime());
            intent.putExtra("couponEndTime", coupon.getCouponEndTime());
            intent.putExtra("couponInfo", coupon.getCouponInfo());
            intent.putExtra("couponRemainCount", coupon.getCouponRemainCount());
            intent.putExtra("couponTotalCount", coupon.getCouponTotalCount());
            intent.putExtra("couponDetailFrom", 2);
            startActivity(intent);
            StatisticsUtil.getInstance().onEvent(getBaseContext(), "goods_click", coupon.getCategory());
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Retry: swaps the no-network overlay for loading and repeats the request, which
            // appends to coupons again.
            if (v.getId() == R.id.no_net_layout) {
                dismissNoNetView();
                showLoadingView();
                refresh();
            } else if(v.getId() == R.id.back){
                finish();
            } else if(v.getId() == R.id.share){
                showTaoKouLingDialog();
            } else if(v.getId() == R.id.li_ji_ling_quan) {
                // Both coupon buttons open the H5 coupon page, call the host coupon callback with
                // a fixed 5.0f and then the host login callback. Both callbacks come from
                // org.jz.fl.Application.init, and their results are ignored.
                gotoTaobaoPage();
                Application.getInstance().getmCouponInterface().getCoupon(5.0f);
                Application.getInstance().getmLoginInterface().doLogin();
                Log.v(Application.TAG,"getCoupon(5.0)");
            } else if(v.getId() == R.id.zhi_jie_ling_quan) {
                gotoTaobaoPage();
                Application.getInstance().getmCouponInterface().getCoupon(5.0f);
                Application.getInstance().getmLoginInterface().doLogin();
                Log.v(Application.TAG, "getCoupon(5.0)");
            }
        }
    };

    /**
     * The progress dialog is shown before the H5 page starts and is dismissed in onPause.
     */
    private void gotoTaobaoPage() {
        showProgressDialog();
        if (TextUtils.isEmpty(couponUrl)){
            Toast.makeText(this, R.string.url_error, Toast.LENGTH_SHORT).show();
        } else {
            Log.v(Application.TAG,"couponUrl:" + couponUrl);
            couponUrl = (couponUrl.startsWith("http") ? couponUrl : "http:" + couponUrl);
            Intent intent = new Intent(CouponDetailActivity.this, H5Activity.class);
            intent.putExtra("h5_url", couponUrl);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        dismissProgressDialog();
    }

    /**
     * Does nothing until a successful detail response has set couponDetail.
     */
    private void showTaoKouLingDialog() {
        if (couponDetail == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.detail_tao_kou_ling_dialog, null);
        TextView content = (TextView) v.findViewById(R.id.tao_kou_ling_content);
        final StringBuffer tKLContent = new StringBuffer();
        // Builds the share text: title, sale price, price after the coupon, a separator line, a
        // copy prompt, and the Taobao password from getTbPwd.
        tKLContent.append(couponDetail.getTitle()).append("\n【在售价】").
                append(CouponUtil.subZeroAndDot(couponDetail.getZkFinalPrice())).
                append("元\n").append("【券后价】").
                append(CouponUtil.subZeroAndDot(CouponUtil.getRealPrise(couponDetail))).
                append("元\n").append("---------------------------\n").
                append("复制这条信息，\n").append(couponDetail.getTbPwd()).append("，打开淘宝领券");
        content.setText(tKLContent);
        TextView btn_sure = (TextView) v.findViewById(R.id.tao_kou_ling_copy);
        ImageView btn_cancel = (ImageView) v.findViewById(R.id.tao_kou_ling_close);
        final Dialog dialog = builder.create();
        dialog.show();
        // The content is replaced after show(), since AlertDialog sets up its own layout when
        // first shown.
        dialog.getWindow().setContentView(v);
        dialog.getWindow().setGravity(Gravity.CENTER);
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Copies the whole share text built above, not only the password.
                ClipboardUtil.getInstance().copy(activity, tKLContent.toString(), null);
                Toast.makeText(activity, R.string.tao_kou_ling_shared, Toast.LENGTH_SHORT).show();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Always hides loading. Offline, it toasts no-network; online, it toasts a server error only
     * when no recommendations are shown. An empty grid then shows the no-network overlay, whose
     * tap retries the request.
     */
    private Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            dismissLoadingView();
            if (!NetWorkUtils.getInstance().isAvailable(BaseApplication.getInstance())) {
                Toast.makeText(CouponDetailActivity.this, R.string.no_network, Toast.LENGTH_SHORT).show();
            } else if (coupons == null || coupons.size() == 0) {
                Toast.makeText(CouponDetailActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
            }
            if (coupons == null || coupons.size() == 0) {
                dismissLoadingView();
                showNoNetView();
            }
        }
    };

    @Override
    public void showLoadingView() {
        super.showLoadingView();
        loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissLoadingView() {
        super.dismissLoadingView();
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void showNoNetView() {
        super.showNoNetView();
        noNetLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissNoNetView() {
        super.dismissNoNetView();
        noNetLayout.setVisibility(View.GONE);
    }

    private void initProgressDialog() {
        // Created and immediately dismissed so it starts hidden; the isShowing checks below keep
        // repeated show or dismiss calls from acting twice.
        progressDialog = ProgressLoadingDialogUtil.getInstance().createLoadingDialog(this, R.string.loading);
        progressDialog.dismiss();
    }

    private void showProgressDialog(){
        if(progressDialog != null && !progressDialog.isShowing()){
            progressDialog.show();
        }
    }

    private void dismissProgressDialog(){
        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
