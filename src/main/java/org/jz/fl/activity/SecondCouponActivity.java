/*
 * Shows a two-column grid of coupons for one category, with pull-to-refresh and load-more started
 * by the refresh layout, which calls back into this activity as its delegate. Intent extras read
 * in initCoupon feed the title and every request, so they are read before the views and requests
 * are set up. refresh reloads page 1 after a one-second delay and resets pageNum, while loadMore
 * appends the page held in pageNum; both fill the coupons list the adapter displays and share one
 * error listener. For the recommend type, a separate request swaps the thin spacer header for a
 * larger card showing the first recommended coupon, which opens the detail screen when tapped.
 */
package org.jz.fl.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.jz.fl.R;
import org.jz.fl.adapter.CouponsAdapter;
import org.jz.fl.bean.Coupon;
import org.jz.fl.db.ImageOptionUtil;
import org.jz.fl.manager.CouponViewManager;
import org.jz.fl.net.NetInterfaceManager;
import org.jz.fl.utils.CouponParamsUtil;
import org.jz.fl.utils.CouponUtil;
import org.jz.fl.utils.NetWorkUtils;
import org.jz.fl.utils.StatisticsUtil;
import org.jz.fl.view.DotLoadingView;
import org.jz.fl.view.HeaderGridView;

public class SecondCouponActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private HeaderGridView gridView;
    private BGARefreshLayout refreshLayout;
    private CouponsAdapter adapter;
    /**
     * Next page to request on load-more; refresh sets it to 2 once page 1 arrives and each
     * non-empty load-more adds one, so pages go 1, 2, 3 and on.
     */
    private int pageNum = 1;
    /**
     * True while a load-more request is pending, so repeated load-more callbacks send only one
     * request; the success listener and the error listener both reset it.
     */
    private boolean loadMore = false;
    /**
     * Shared with the adapter and changed in place, each change followed by notifyDataSetChanged,
     * so the adapter must keep this same instance.
     */
    private ArrayList<Coupon> coupons = new ArrayList<>();
    private Context context;
    /**
     * Holds the one-second delayed refresh runnables until they run or onDestroy clears them.
     */
    private Handler handler = new Handler();
    private LinearLayout normalHeadviewRoot;
    private LinearLayout recommendHeadviewRoot;
    /**
     * Picks the adapter's item type and whether the recommend header is requested.
     */
    private int type;
    private String categoryId;
    private String cat;
    private String name;
    private String keyword;
    private View normalHeadView;
    private View recommendHeadView;
    /**
     * First coupon of the recommend response; null until that request returns a non-empty list.
     */
    private Coupon headviewCoupon;
    private ImageView mainImg;
    private TextView title;
    private TextView prise;
    private TextView realPrise;
    private TextView quan;
    private TextView recommendReason;
    private float density;
    /**
     * Height in pixels of the current header: 6.6 dp for the spacer, 223 dp once the recommend
     * card replaces it.
     */
    private int headViewHeight;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.second_coupon);
        canSlipFinish = true;
        context = this;
        // Extras must be read first: initTitle uses name, and initView uses type and categoryId
        // when building the adapter and header.
        initCoupon();
        initBack();
        initTitle();
        initView();
        // Runs before any data arrives, so the list is still empty and the loading or no-network
        // view is chosen from connectivity alone.
        handlerLoadingView();
        refresh();
    }

    private void initCoupon() {
        Intent intent = getIntent();
        // A missing type extra falls back to the recommend type; the string extras are null when
        // absent, and cat and keyword go into every coupon request.
        type = intent.getIntExtra(CouponParamsUtil.COUPON_CATEGORY_TYPE, CouponViewManager.COUPON_TYPE_SECOND_RECOMMEND);
        categoryId = intent.getStringExtra(CouponParamsUtil.COUPON_CATEGORY_ID);
        cat = intent.getStringExtra(CouponParamsUtil.COUPON_CATEGORY_CAT);
        name = intent.getStringExtra(CouponParamsUtil.COUPON_CATEGORY_NAME);
        keyword = intent.getStringExtra(CouponParamsUtil.COUPON_CATEGORY_KEYWORD);
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending callback and message, so a refresh posted less than a
        // second ago never sends its request.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initBack() {
        View backView = findViewById(R.id.back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initTitle() {
        TextView titleView = (TextView) findViewById(R.id.title);
        titleView.setText(name);
    }

    private void initView() {
        refreshLayout = (BGARefreshLayout) findViewById(R.id.refresh_gridview);
        refreshLayout.setDelegate(this);
        refreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
        gridView = (HeaderGridView) findViewById(R.id.coupon_gridview);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        density = dm.density;
        gridView.setNumColumns(2);
        // Spacing and margins are in dp converted by screen density; at density 2.0 the 7, 8 and 9
        // dp values become 14, 16 and 18 pixels.
        gridView.setVerticalSpacing((int) (7 * density));
        gridView.setHorizontalSpacing((int) (8 * density));
        LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        int padding = (int) (9 * density);
        // Margins only on the left and right, so the grid sits 9 dp in from each side.
        lps.setMargins(padding, 0, padding, 0);
        gridView.setLayoutParams(lps);
        mDotLoading = (DotLoadingView) findViewById(R.id.detail_loading);
        mNoNetView = (RelativeLayout) findViewById(R.id.no_net_layout);
        adapter = new CouponsAdapter(this, coupons, type);
        // The header is added before the adapter is attached, so the spacer is in place while the
        // recommend card loads.
        handlerHeadView(density);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(mOnItemClickListener);
        // Tapping the no-network view retries page 1.
        mNoNetView.setOnClickListener(onClickListener);
    }

    private void handlerHeadView(float density) {
        // Every type first gets a thin spacer header of 6.6 dp, e.g. 19 px at density 3 since the
        // cast truncates 19.8.
        normalHeadView = LayoutInflater.from(this).inflate(R.layout.second_headview, null);
        headViewHeight = (int) (6.6 * density);
        normalHeadviewRoot = new LinearLayout(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, headViewHeight);
        normalHeadviewRoot.addView(normalHeadView, lp);
        gridView.addHeaderView(normalHeadviewRoot);
        // Only the recommend type builds the card and asks for its data; other types keep the
        // spacer.
        if (type == CouponViewManager.COUPON_TYPE_SECOND_RECOMMEND) {
            recommendHeadView = LayoutInflater.from(this).inflate(R.layout.second_recommend_headview, null);
            recommendHeadView.setOnClickListener(headviewClickListener);
            mainImg = (ImageView) recommendHeadView.findViewById(R.id.main_image);
            title = (TextView) recommendHeadView.findViewById(R.id.title);
            prise = (TextView) recommendHeadView.findViewById(R.id.prise);
            // setFlags replaces the paint flags with strike-through plus anti-aliasing, so this
            // price shows crossed out.
            prise.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            realPrise = (TextView) recommendHeadView.findViewById(R.id.real_prise);
            quan = (TextView) recommendHeadView.findViewById(R.id.coupon);
            recommendReason = (TextView) recommendHeadView.findViewById(R.id.recommend_reason);
            if (type == CouponViewManager.COUPON_TYPE_SECOND_RECOMMEND) {
                // On failure onResponse is not called, so the spacer header stays and
                // headviewCoupon remains null.
                NetInterfaceManager.getInstance().requestSecondRecommend(new Response.Listener<List<Coupon>>() {
                    @Override
                    public void onResponse(List<Coupon> response) {
                        // A null or empty response is ignored, leaving the spacer header in place.
                        if (response != null && response.size() > 0) {
                            headviewCoupon = response.get(0);
                            ImageLoader.getInstance().displayImage(headviewCoupon.getPictUrl(), mainImg,
                                    ImageOptionUtil.getNewsImageOptions());
                            title.setText(headviewCoupon.getTitle());
                            // Both prices are shown with the ¥ sign and a space in front of the
                            // number.
                            prise.setText("\u00A5" + " " + CouponUtil.subZeroAndDot(headviewCoupon.getZkFinalPrice()));
                            realPrise.setText("\u00A5" + " " + CouponUtil.subZeroAndDot(CouponUtil.getRealPrise(headviewCoupon)));
                            quan.setText(CouponUtil.getCouponNum(headviewCoupon) + "元券");
                            recommendReason.setText(getResources().getString(R.string.recommend_middle_fix) + headviewCoupon.getRecommendReason());
                            // The card is 223 dp tall, e.g. 446 px at density 2.
                            headViewHeight = (int) (223 * density);
                            recommendHeadviewRoot = new LinearLayout(context);
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, headViewHeight);
                            recommendHeadviewRoot.addView(recommendHeadView, lp);
                            // Swapping rather than adding keeps the header count at one, which
                            // getClickCoupon relies on when offsetting positions.
                            gridView.removeHeaderView(normalHeadviewRoot);
                            gridView.addHeaderView(recommendHeadviewRoot);
                        }
                    }
                }, null, categoryId);
            }
        }
    }

    /**
     * Sends the same extras as a grid item tap, with couponDetailFrom 2 in both cases.
     */
    private View.OnClickListener headviewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (headviewCoupon != null) {
                Intent intent = new Intent(context, CouponDetailActivity.class);
                intent.putExtra("item_id", headviewCoupon.getNumIid());
                intent.putExtra("coupon_url", headviewCoupon.getCouponClickUrl());
                intent.putExtra("cat", headviewCoupon.getCategory());
                intent.putExtra("couponStartTime", headviewCoupon.getCouponStartTime());
                intent.putExtra("couponEndTime", headviewCoupon.getCouponEndTime());
                intent.putExtra("couponInfo", headviewCoupon.getCouponInfo());
                intent.putExtra("couponRemainCount", headviewCoupon.getCouponRemainCount());
                intent.putExtra("couponTotalCount", headviewCoupon.getCouponTotalCount());
                intent.putExtra("couponDetailFrom", 2);
                startActivity(intent);
            }
        }
    };

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position 0 is the header row's first cell, not a coupon.
            if (position != 0) {
                Intent intent = new Intent(context, CouponDetailActivity.class);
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

                // The tap is reported with the coupon's category as the event value.
                StatisticsUtil.getInstance().onEvent(getBaseContext(), "goods_click",
                        coupon.getCategory());
            }
        }
    };

    // Each header fills a whole row, i.e. one position per grid column.
    private Coupon getClickCoupon(int position) {
        // With one header and two columns headCount is 2, so grid position 5 maps to adapter item
        // 3.
        int headCount = 2 * gridView.getHeaderViewCount();
        int clickTemp = position - headCount;
        Coupon coupon = adapter.getItem(clickTemp);
        return coupon;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-down reloads page 1 through the same path as the first load.
        refresh();
    }

    private void refresh() {
        // The request starts one second after the call, and each call posts its own runnable.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                NetInterfaceManager.getInstance().requestCoupons(new Response.Listener<List<Coupon>>() {
                    @Override
                    public void onResponse(List<Coupon> list) {
                        // Both indicators are stopped and the loading and no-network views hidden
                        // even when the response is empty.
                        refreshLayout.endRefreshing();
                        refreshLayout.endLoadingMore();
                        dismissLoadingView();
                        dismissNoNetView();
                        // Only a non-empty page replaces the list; an empty response keeps the
                        // current items and pageNum.
                        if (list != null && list.size() > 0) {
                            pageNum = 2;
                            coupons.clear();
                            coupons.addAll(list);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }, mErrorListener, cat, null, keyword, 1, "_160x160.jpg");
            }
        }, 1000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The load-more state started here is ended by endLoadingMore in the success or error
        // listener.
        loadMore();
        return true;
    }

    private void loadMore() {
        // Drops the call while a request is already pending.
        if (!loadMore) {
            loadMore = true;
            NetInterfaceManager.getInstance().requestCoupons(new Response.Listener<List<Coupon>>() {
                @Override
                public void onResponse(List<Coupon> list) {
                    refreshLayout.endLoadingMore();
                    loadMore = false;
                    dismissNoNetView();
                    if (list != null && list.size() > 0) {
                        // pageNum advances only after a page brought items, so an empty or failed
                        // page is asked for again next time.
                        pageNum++;
                        coupons.addAll(list);
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(context, R.string.load_more_null, Toast.LENGTH_SHORT).show();
                    }
                }
            }, mErrorListener, cat, null, keyword, pageNum, "_160x160.jpg");
        }
    }

    /**
     * Shared by refresh and loadMore: it stops both indicators and clears loadMore, without which
     * every later load-more would be skipped.
     */
    private Response.ErrorListener mErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            dismissLoadingView();
            loadMore = false;
            refreshLayout.endRefreshing();
            refreshLayout.endLoadingMore();
            // Without network the no-network toast always shows; with network the server-error
            // toast shows only when nothing is on screen.
            if (!NetWorkUtils.getInstance().isAvailable(BaseApplication.getInstance())) {
                Toast.makeText(context, R.string.no_network, Toast.LENGTH_SHORT).show();
            } else {
                if (coupons == null || coupons.size() == 0) {
                    Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            }
            // The no-network view covers the grid only when there are no coupons, so a failed
            // load-more keeps earlier pages visible.
            if (coupons == null || coupons.size() == 0) {
                showNoNetView();
            }
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Replaces the no-network view with the loading view, then reloads page 1.
            dismissNoNetView();
            showLoadingView();
            refresh();
        }
    };

    private void handlerLoadingView() {
        // With nothing loaded, the loading view appears if the network is up and the no-network
        // view otherwise.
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
}
