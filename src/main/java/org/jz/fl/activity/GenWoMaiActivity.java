/*
 * Shows one scrolling list of coupons under a title passed in by the caller, with pull-to-refresh
 * and load-more. Both gestures call the same network request, but with different pages. refresh
 * waits one second and fetches page 1, replacing the whole list; loadMore appends the page held in
 * pageNum. Both share one error listener. The coupons list is shared with the adapter and is only
 * changed inside response callbacks. The loading and no-network views are switched by the success
 * and error paths, and by the retry tap on the no-network view.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

import org.jz.fl.R;
import org.jz.fl.adapter.CouponsAdapter;
import org.jz.fl.bean.Coupon;
import org.jz.fl.manager.CouponViewManager;
import org.jz.fl.net.NetInterfaceManager;
import org.jz.fl.utils.NetWorkUtils;
import org.jz.fl.utils.StatisticsUtil;
import org.jz.fl.view.DotLoadingView;
import org.jz.fl.view.HeaderGridView;

public class GenWoMaiActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate{

    private BGARefreshLayout refreshLayout;
    private HeaderGridView gridView;
    private CouponsAdapter adapter;
    /**
     * Next page for loadMore to request; a successful refresh sets it to 2, and each non-empty
     * load-more page raises it by one.
     */
    private int pageNum = 1;
    /**
     * Set while a load-more request is in flight, so repeated load-more gestures do not send
     * duplicate requests; both the success and the error listener clear it.
     */
    private boolean loadMore = false;
    /**
     * Backing list handed to the adapter at construction; it is edited in place and followed by
     * notifyDataSetChanged so the adapter sees the changes.
     */
    private ArrayList<Coupon> coupons = new ArrayList<>();
    /**
     * Runs the delayed refresh on the main thread; onDestroy clears it.
     */
    private Handler handler = new Handler();
    private String name;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.second_coupon);
        // canSlipFinish is inherited from BaseActivity and is set before the views are built.
        canSlipFinish = true;
        initBack();
        initTitle();
        initView();
        // The list is still empty here, so this shows either the loading view or the no-network
        // view, depending on connectivity, before the first request.
        handlerLoadingView();
        refresh();
    }

    @Override
    protected void onDestroy() {
        // Drops any refresh still waiting out its one-second delay, so that no request is started
        // after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initBack() {
        View back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initTitle() {
        Intent intent = getIntent();
        TextView title = (TextView) findViewById(R.id.title);
        // The title comes from the "hots_name" extra and is also kept in the name field.
        name = intent.getStringExtra("hots_name");
        title.setText(name);
    }

    private void initView() {
        refreshLayout = (BGARefreshLayout) findViewById(R.id.refresh_gridview);
        refreshLayout.setDelegate(this);
        refreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));

        gridView = (HeaderGridView) findViewById(R.id.coupon_gridview);

        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        float density = dm.density;
        // Header strip height in pixels for 10dp, e.g. a density of 3.0 gives 30 px.
        int headViewHeight = (int) (10 * density);
        gridView.setNumColumns(1);

        // mDotLoading and mNoNetView are inherited fields; they are assigned here, before
        // handlerLoadingView runs in onCreate.
        mDotLoading = (DotLoadingView) findViewById(R.id.detail_loading);
        mNoNetView = (RelativeLayout) findViewById(R.id.no_net_layout);

        adapter = new CouponsAdapter(this, coupons, CouponViewManager.COUPON_TYPE_GEN_WO_MAI);
        View headView = LayoutInflater.from(this).inflate(R.layout.gen_wo_mai_headview,null);
        // The header view is wrapped in a LinearLayout with the fixed headViewHeight, so the
        // header row takes that height whatever its own layout declares.
        LinearLayout linearLayout = new LinearLayout(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, headViewHeight);
        linearLayout.addView(headView, lp);
        gridView.addHeaderView(linearLayout);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(mOnItemClickListener);
        mNoNetView.setOnClickListener(onClickListener);
    }


    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(GenWoMaiActivity.this, CouponDetailActivity.class);
            Coupon coupon = getClickCoupon(position);
            intent.putExtra("item_id", coupon.getNumIid());
            intent.putExtra("coupon_url", coupon.getCouponClickUrl());
            intent.putExtra("cat", coupon.getCategory());
            intent.putExtra("couponStartTime", coupon.getCouponStartTime());
            intent.putExtra("couponEndTime", coupon.getCouponEndTime());
            intent.putExtra("couponInfo", coupon.getCouponInfo());
            intent.putExtra("couponRemainCount", coupon.getCouponRemainCount());
            intent.putExtra("couponTotalCount", coupon.getCouponTotalCount());
            // The value 2 tags the detail screen with where it was opened from.
            intent.putExtra("couponDetailFrom", 2);
            startActivity(intent);
            StatisticsUtil.getInstance().onEvent(getBaseContext(), "goods_click", coupon.getCategory());
        }
    };

    private Coupon getClickCoupon(int position) {
        int count = 1;
        // Grid positions count header rows before adapter items, so the header count is removed;
        // with one header, position 1 maps to adapter item 0.
        int headerViewsCount = gridView.getHeaderViewCount() * count;
        int newPosition = position - headerViewsCount;
        Coupon coupon = adapter.getItem(newPosition);
        return coupon;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        refresh();
    }

    private void refresh(){
        // The request goes out only after a 1000 ms delay, both on first load and on
        // pull-to-refresh.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                NetInterfaceManager.getInstance().requestGenWoMai(new Response.Listener<List<Coupon>>() {

                    @Override
                    public void onResponse(List<Coupon> couponList) {
                        // Both indicators are ended, because a refresh can finish while a
                        // load-more is also showing.
                        refreshLayout.endRefreshing();
                        refreshLayout.endLoadingMore();
                        dismissLoadingView();
                        dismissNoNetView();
                        // A null or empty page leaves the current list in place; only a non-empty
                        // page replaces it and makes the next load-more ask for page 2.
                        if (couponList != null && couponList.size() > 0) {
                            pageNum = 2;
                            coupons.clear();
                            coupons.addAll(couponList);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }, mErrorListener, 1);
            }
        }, 1000);

    }
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        loadMore();
        // Always returns true; the load-more indicator is ended later by the response or error
        // listener.
        return true;
    }

    private void loadMore() {
        if (!loadMore) {
            loadMore = true;
            NetInterfaceManager.getInstance().requestGenWoMai(new Response.Listener<List<Coupon>>() {

                @Override
                public void onResponse(List<Coupon> couponList) {
                    refreshLayout.endLoadingMore();
                    loadMore = false;
                    dismissNoNetView();

                    if (couponList != null && couponList.size() > 0) {
                        // pageNum is raised only when the page has items. After a refresh sets it
                        // to 2, a good load fetches page 2 and moves it to 3; an empty reply shows
                        // a toast and keeps it at 2.
                        pageNum += 1;
                        coupons.addAll(couponList);
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(GenWoMaiActivity.this, R.string.load_more_null, Toast.LENGTH_SHORT).show();
                    }
                }
            }, mErrorListener, pageNum);
        }
    }

    /**
     * Shared by refresh and loadMore. It resets the in-flight flag and both indicators whichever
     * request failed.
     */
    private Response.ErrorListener mErrorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            dismissLoadingView();
            loadMore = false;
            refreshLayout.endRefreshing();
            refreshLayout.endLoadingMore();
            // Without connectivity it always shows the no-network toast. With connectivity, the
            // server-error toast appears only if nothing is listed yet, so a failed load-more over
            // existing items stays silent.
            if (!NetWorkUtils.getInstance().isAvailable(BaseApplication.getInstance())) {
                Toast.makeText(GenWoMaiActivity.this, R.string.no_network, Toast.LENGTH_SHORT).show();
            } else if (coupons == null || coupons.size() == 0) {
                 Toast.makeText(GenWoMaiActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
            }
            // The no-network view covers the screen only when there is no data, so coupons already
            // loaded stay visible after a failure.
            if (coupons == null || coupons.size() == 0) {
                showNoNetView();
            }
        }
    };

    /**
     *  网络异常
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Retrying swaps the no-network view for the loading view and then goes through the
            // same delayed refresh.
            dismissNoNetView();
            showLoadingView();
            refresh();
        }
    };

    /**
     * 处理隐藏NoNetView或者LoadingView
     */
    private void handlerLoadingView(){
        // With coupons already present, both overlays are hidden; with an empty list, the current
        // network state picks which of the two to show.
        if (coupons == null || coupons.size() != 0) {
            dismissLoadingView();
            dismissNoNetView();
        } else {
            if (NetWorkUtils.getInstance().isAvailable(BaseApplication.getInstance())) {
                showLoadingView();
                dismissNoNetView();
            } else {
                dismissLoadingView();
                showNoNetView();
            }
        }
    }
}
