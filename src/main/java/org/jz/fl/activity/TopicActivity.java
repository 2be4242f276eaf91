/*
 * Shows a one-column list of coupons for a topic under a large banner image, with pull-to-refresh
 * and load-more started by the refresh layout through this activity as its delegate. The cat extra
 * drives every topic request; refresh loads page 1 after one second, replaces the whole list and
 * sets the banner, while loadMore appends the page held in pageNum. Both paths fill the coupons
 * list the adapter displays and share one error listener that ends the layout's indicators and
 * shows the no-network view when nothing is loaded.
 */
package org.jz.fl.activity;

import android.content.Context;
import android.content.Intent;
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
import android.widget.Toast;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.jz.fl.R;
import org.jz.fl.adapter.CouponsAdapter;
import org.jz.fl.bean.Coupon;
import org.jz.fl.bean.TopicBean;
import org.jz.fl.db.ImageOptionUtil;
import org.jz.fl.manager.CouponViewManager;
import org.jz.fl.net.NetInterfaceManager;
import org.jz.fl.utils.CouponParamsUtil;
import org.jz.fl.utils.NetWorkUtils;
import org.jz.fl.utils.StatisticsUtil;
import org.jz.fl.view.DotLoadingView;
import org.jz.fl.view.HeaderGridView;

public class TopicActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private HeaderGridView gridView;
    private BGARefreshLayout refreshLayout;
    private CouponsAdapter adapter;
    /**
     * Page for the next load-more; set to 2 after page 1 loads and increased by one per non-empty
     * page.
     */
    private int pageNum = 1;
    /**
     * Set while a load-more request is pending so only one runs at a time; cleared on success and
     * on error.
     */
    private boolean loadMore = false;
    /**
     * Changed in place and shared with the adapter, which is notified after each change.
     */
    private ArrayList<Coupon> coupons = new ArrayList<>();
    private Context context;
    private Handler handler = new Handler();
    private String cat;
    private String name;
    private ImageView topicTopImg;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topic_coupon);
        canSlipFinish = true;
        context = this;
        initCoupon();
        initBack();
        initView();
        handlerLoadingView();
        refresh();
    }

    private void initCoupon() {
        Intent intent = getIntent();
        cat = intent.getStringExtra(CouponParamsUtil.COUPON_CATEGORY_CAT);
        name = intent.getStringExtra("hots_name");
    }

    @Override
    protected void onDestroy() {
        // Drops any pending delayed refresh so no request starts after the activity is destroyed.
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

    private void initView() {
        // Banner outside the grid, filled by refresh from the topic's big picture URL.
        topicTopImg = (ImageView) findViewById(R.id.topic_top_img);
        refreshLayout = (BGARefreshLayout) findViewById(R.id.refresh_gridview);
        refreshLayout.setDelegate(this);
        refreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
        gridView = (HeaderGridView) findViewById(R.id.coupon_gridview);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float density = dm.density;
        // The header is only a 7 dp spacer, e.g. 21 px at density 3.
        int headViewHeight = (int) (7 * density);
        // One column, so each position past the header is exactly one coupon.
        gridView.setNumColumns(1);
        mDotLoading = (DotLoadingView) findViewById(R.id.detail_loading);
        mNoNetView = (RelativeLayout) findViewById(R.id.no_net_layout);
        // Uses the fixed topic type rather than one taken from the intent.
        adapter = new CouponsAdapter(this, coupons, CouponViewManager.COUPON_TYPE_TOPIC);
        View headview = LayoutInflater.from(this).inflate(R.layout.topic_headview, null);
        LinearLayout headviewRoot = new LinearLayout(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, headViewHeight);
        headviewRoot.addView(headview, lp);
        // getClickCoupon counts this header when mapping grid positions to coupons.
        gridView.addHeaderView(headviewRoot);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(mOnItemClickListener);
        mNoNetView.setOnClickListener(onClickListener);
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position 0 is the spacer header.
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

                StatisticsUtil.getInstance().onEvent(getBaseContext(), "goods_click",
                        coupon.getCategory());
            }
        }
    };

    // Each header fills a whole row, i.e. one position per grid column.
    private Coupon getClickCoupon(int position) {
        // One column and one header give headCount 1, so position 3 maps to adapter item 2.
        int headCount = 1 * gridView.getHeaderViewCount();
        int clickTemp = position - headCount;
        Coupon coupon = adapter.getItem(clickTemp);
        return coupon;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        refresh();
    }

    private void refresh() {
        // Posted with a one-second delay; onDestroy removes it if still pending.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                NetInterfaceManager.getInstance().requestTopic(new Response.Listener<TopicBean>() {
                    @Override
                    public void onResponse(TopicBean topicBean) {
                        // Both indicators are ended and the status views hidden even when the
                        // topic has no coupons.
                        refreshLayout.endRefreshing();
                        refreshLayout.endLoadingMore();
                        dismissLoadingView();
                        dismissNoNetView();
                        // Banner and list change only for a topic with at least one coupon;
                        // otherwise the current items and banner remain.
                        if (topicBean != null && topicBean.getCouponList() != null && topicBean.getCouponList().size() > 0) {
                            ImageLoader.getInstance().displayImage(topicBean.getBigPictureUrl(), topicTopImg,
                                    ImageOptionUtil.getNewsImageOptions());
                            // Page 1 is shown, so the next load-more asks for page 2.
                            pageNum = 2;
                            coupons.clear();
                            coupons.addAll(topicBean.getCouponList());
                            adapter.notifyDataSetChanged();
                        }
                    }
                }, mErrorListener, cat, "false", 1);
            }
        }, 1000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        loadMore();
        return true;
    }

    private void loadMore() {
        // Ignores the call while a load-more is still pending.
        if (!loadMore) {
            loadMore = true;
            NetInterfaceManager.getInstance().requestTopic(new Response.Listener<TopicBean>() {
                @Override
                public void onResponse(TopicBean topicBean) {
                    refreshLayout.endLoadingMore();
                    loadMore = false;
                    dismissNoNetView();
                    if (topicBean != null && topicBean.getCouponList() != null && topicBean.getCouponList().size() > 0) {
                        // Advances only after a non-empty page, so an empty or failed page is
                        // requested again.
                        pageNum++;
                        coupons.addAll(topicBean.getCouponList());
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty page is reported as nothing more to load.
                        Toast.makeText(context, R.string.load_more_null, Toast.LENGTH_SHORT).show();
                    }
                }
            }, mErrorListener, cat, "false", pageNum);
        }
    }

    /**
     * Clears loadMore as well, otherwise every later load-more would be skipped.
     */
    private Response.ErrorListener mErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            dismissLoadingView();
            loadMore = false;
            refreshLayout.endRefreshing();
            refreshLayout.endLoadingMore();
            // No network: the no-network toast always shows; network up: the server-error toast
            // shows only if the list is empty.
            if (!NetWorkUtils.getInstance().isAvailable(BaseApplication.getInstance())) {
                Toast.makeText(context, R.string.no_network, Toast.LENGTH_SHORT).show();
            } else {
                if (coupons == null || coupons.size() == 0) {
                    Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            }
            // Shows the no-network view only when nothing is loaded, so earlier pages stay visible
            // after a failed load-more.
            if (coupons == null || coupons.size() == 0) {
                showNoNetView();
            }
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Retry from the no-network view: show the loading indicator and request page 1 again.
            dismissNoNetView();
            showLoadingView();
            refresh();
        }
    };

    private void handlerLoadingView() {
        // Called while the list is still empty, so this picks the loading view or the no-network
        // view from current connectivity.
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
