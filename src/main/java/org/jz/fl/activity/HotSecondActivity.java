/*
 * Shows a two-column grid of hot coupons for one group, with an image on top, pull-to-refresh and
 * paging; the group id comes from the launching intent. onCreate wires the views, picks between
 * the loading dots and the no-network view, then calls refresh. refresh waits one second before
 * requesting page 1, and on a non-empty answer it replaces the list and sets the next page to 2.
 * Loading more requests pageNum, appends the results and advances the counter, while the loadMore
 * flag blocks a second request until the first one finishes. Both requests share one error
 * listener that ends the animations, clears the flag and, when the list is still empty, shows the
 * no-network view, whose tap retries refresh.
 */
package org.jz.fl.activity;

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
import org.jz.fl.bean.HotBean;
import org.jz.fl.db.ImageOptionUtil;
import org.jz.fl.manager.CouponViewManager;
import org.jz.fl.net.NetInterfaceManager;
import org.jz.fl.utils.NetWorkUtils;
import org.jz.fl.utils.StatisticsUtil;
import org.jz.fl.view.DotLoadingView;
import org.jz.fl.view.HeaderGridView;

public class HotSecondActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Next page to ask for when loading more; refresh resets it to 2 after page 1 arrives, and
     * each non-empty extra page adds one.
     */
    private int pageNum = 1;
    /**
     * True while a load-more request is pending; it is cleared by that request's success callback
     * and by the shared error listener.
     */
    private boolean loadMore = false;

    private ImageView topImg;
    private BGARefreshLayout refreshLayout;
    private HeaderGridView gridView;
    private CouponsAdapter adapter;
    /**
     * Backing list the adapter reads; refresh replaces its contents and loadMore appends to it,
     * each followed by notifyDataSetChanged.
     */
    private ArrayList<Coupon> coupons = new ArrayList<Coupon>();
    private String groupId;

    /**
     * Runs the delayed refresh on the thread that created the activity; its pending callbacks are
     * dropped in onDestroy.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hot_second_layout);
        canSlipFinish = true;
        initGroupId();
        initBack();
        // initView must run before handlerLoadingView and refresh, since they use refreshLayout,
        // the adapter and the loading views assigned there.
        initView();
        handlerLoadingView();
        // handlerLoadingView runs while the list is still empty, so the user sees loading dots or
        // the no-network view during the one-second delay before refresh sends its request.
        refresh();
    }

    private void initGroupId() {
        // Null when the extra is absent; it is passed unchanged to both the refresh and the
        // load-more requests.
        groupId = getIntent().getStringExtra("groupId");
    }


    @Override
    protected void onDestroy() {
        // Cancels a refresh still waiting out its one-second delay, so no request is sent for a
        // destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initBack() {
        View back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        topImg = (ImageView) findViewById(R.id.topic_top_img);
        refreshLayout = (BGARefreshLayout) findViewById(R.id.refresh_gridview);
        refreshLayout.setBackgroundResource(R.color.white);
        refreshLayout.setDelegate(this);
        refreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
        gridView = (HeaderGridView) findViewById(R.id.coupon_gridview);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        final float density = dm.density;
        gridView.setNumColumns(2);
        // Spacing and margins are given in dp and converted to pixels; at density 2.0, 11 becomes
        // 22 px of vertical spacing and 13 becomes 26 px.
        gridView.setVerticalSpacing((int) (11 * density));
        gridView.setHorizontalSpacing((int) (13 * density));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        int margin = (int) (13 * density);
        params.setMargins(margin, 0, margin, 0);
        gridView.setLayoutParams(params);
        mDotLoading = (DotLoadingView) findViewById(R.id.detail_loading);
        mNoNetView = (RelativeLayout) findViewById(R.id.no_net_layout);

        adapter = new CouponsAdapter(this, coupons, CouponViewManager.COUPON_TYPE_HOT_SECOND);
        View headView = LayoutInflater.from(this).inflate(R.layout.topic_headview, null);
        LinearLayout ll = new LinearLayout(this);
        // The inflated head view is given zero height inside its wrapper, yet the wrapper still
        // occupies grid positions that getClickCoupon has to subtract.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        ll.addView(headView, lp);
        gridView.addHeaderView(ll);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(mOnItemClickListener);

        mNoNetView.setOnClickListener(onClickListener);
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position 0 belongs to the header, so taps on it are ignored.
            if (position != 0) {
                Intent intent = new Intent(HotSecondActivity.this, CouponDetailActivity.class);
                Coupon coupon = getClickCoupon(position);
                intent.putExtra("item_id", coupon.getNumIid());
                intent.putExtra("coupon_url", coupon.getCouponClickUrl());
                intent.putExtra("cat", coupon.getCategory());

                intent.putExtra("couponStartTime",coupon.getCouponStartTime());
                intent.putExtra("couponEndTime",coupon.getCouponEndTime());
                intent.putExtra("couponInfo",coupon.getCouponInfo());
                intent.putExtra("couponRemainCount",coupon.getCouponRemainCount());
                intent.putExtra("couponTotalCount",coupon.getCouponTotalCount());

                intent.putExtra("couponDetailFrom", 2);

                startActivity(intent);
                // The click is logged under the coupon's category after the detail screen is
                // started.
                StatisticsUtil.getInstance().onEvent(getBaseContext(), "goods_click",coupon.getCategory());
            }
        }
    };

    private Coupon getClickCoupon(int position) {
        // The header counts as two positions because initView sets two columns; with one header,
        // grid position 5 maps to adapter index 3.
        int headerViewsCount = gridView.getHeaderViewCount() * 2;
        position = position - headerViewsCount;
        Coupon coupon = adapter.getItem(position);
        return coupon;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        refresh();
    }

    private void refresh() {
        // The request is posted one second late; the callbacks below end both the refresh and the
        // load-more animations, since either may be showing.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                NetInterfaceManager.getInstance().requestHot(new Response.Listener<HotBean>() {
                    @Override
                    public void onResponse(HotBean response) {
                        refreshLayout.endRefreshing();
                        refreshLayout.endLoadingMore();
                        dismissLoadingView();
                        dismissNoNetView();
                        // A null or empty answer leaves the list, the top image and the page
                        // counter as they were.
                        if (response != null && response.getCoupons().size() > 0) {
                            ImageLoader.getInstance().displayImage(response.getBigImage(), topImg, ImageOptionUtil.getNewsImageOptions());
                            // Page 1 was just loaded, so the next load-more asks for page 2; this
                            // also resets paging after earlier loads.
                            pageNum = 2;
                            coupons.clear();
                            coupons.addAll(response.getCoupons());
                            adapter.notifyDataSetChanged();
                        }
                    }
                },mErrorListener,1,groupId);

            }
        }, 1000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        loadMore();
        return true;
    }

    private void loadMore() {
        // Skips the request while one is pending, so repeated scroll triggers do not fetch the
        // same page twice.
        if (!loadMore) {
            loadMore = true;
            NetInterfaceManager.getInstance().requestHot(new Response.Listener<HotBean>() {
                @Override
                public void onResponse(HotBean response) {
                    refreshLayout.endLoadingMore();
                    loadMore = false;
                    dismissNoNetView();
                    if (response != null && response.getCoupons().size() > 0) {
                        // pageNum advances only on a non-empty page, so after a refresh a
                        // successful load fetches page 2 and leaves pageNum at 3; an empty page
                        // keeps it unchanged and shows a toast instead.
                        pageNum++;
                        coupons.addAll(response.getCoupons());
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(HotSecondActivity.this, R.string.load_more_null, Toast.LENGTH_SHORT).show();
                    }
                }
            },mErrorListener,pageNum,groupId);
        }
    }
    /**
     * Retry from the no-network view: it swaps to the loading dots and restarts the delayed
     * refresh.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismissNoNetView();
            showLoadingView();
            refresh();
        }
    };
    /**
     * Shared by refresh and loadMore, so whichever request failed, it ends both animations and
     * clears the loadMore flag.
     */
    private Response.ErrorListener mErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            dismissLoadingView();
            loadMore = false;
            refreshLayout.endRefreshing();
            refreshLayout.endLoadingMore();

            // With no connection the user always gets a toast; with a connection, the server-error
            // toast appears only when no coupons are shown yet.
            if (!NetWorkUtils.getInstance().isAvailable(BaseApplication.getInstance())) {
                Toast.makeText(HotSecondActivity.this, R.string.no_network, Toast.LENGTH_SHORT).show();
            } else {
                if(coupons == null || coupons.size() == 0)Toast.makeText(HotSecondActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
            }
            // An empty list after any failure shows the no-network view so a tap can retry;
            // otherwise the items already loaded stay visible.
            if (coupons == null || coupons.size() == 0) {
                showNoNetView();
            }
        }
    };


    /**
     * Chooses the first screen state: with an empty list, loading dots if the network is available
     * and the no-network view if not; with items, neither is shown.
     */
    private void handlerLoadingView() {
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
