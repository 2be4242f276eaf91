/*
 * Shows one category's coupons, chosen by the cat and keyword arguments, as a single-column paged
 * list with pull-to-refresh. The first page is requested one second after a refresh starts: when
 * the fragment becomes visible with an empty list, on pull-to-refresh, or on a tap on the
 * no-network layout. Later pages come from the layout's load-more callback or from scrolling near
 * the end; the loadMore flag guards them and pageNum numbers them. The coupons list is shared with
 * the adapter, so responses change it in place and then notify the adapter. One shared error
 * listener chooses between the list, the loading view and the no-network view.
 */
package org.jz.fl.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

import org.jz.fl.R;
import org.jz.fl.activity.BaseApplication;
import org.jz.fl.activity.CouponDetailActivity;
import org.jz.fl.adapter.CouponsAdapter;
import org.jz.fl.bean.Coupon;
import org.jz.fl.manager.CouponViewManager;
import org.jz.fl.net.NetInterfaceManager;
import org.jz.fl.utils.CouponParamsUtil;
import org.jz.fl.utils.NetWorkUtils;
import org.jz.fl.utils.StatisticsUtil;
import org.jz.fl.view.DotLoadingView;
import org.jz.fl.view.HeaderGridView;

public class GoodsFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * Set in onAttach, before onCreateView builds the adapter with it.
     */
    private Activity activity;
    private CouponsAdapter adapter;
    private BGARefreshLayout refreshLayout;
    private HeaderGridView gridView;
    /**
     * True while a load-more request is in flight. It is cleared by that request's success or by
     * the shared error listener, so overlapping scroll and load-more callbacks send one request.
     */
    private boolean loadMore = false;
    /**
     * Next page to request. refresh loads page 1 and then sets this to 2, and each non-empty
     * load-more page adds one, so an empty or failed page is asked for again next time.
     */
    private int pageNum = 1;
    private String cat;
    private String keyword;
    /**
     * Shared with the adapter, so replacing this reference after initView would leave the adapter
     * showing the old list.
     */
    private ArrayList<Coupon> coupons = new ArrayList<>();
    /**
     * Created with the Looper of the thread that constructs the fragment; refresh posts its
     * delayed request here.
     */
    private Handler mHandler = new Handler();

    /**
     * Arguments go in the Bundle so they survive the fragment being re-created; initCoupon reads
     * cat and keyword back.
     */
    public static GoodsFragment newInstance(String couponId, String categoryCate, String keyword) {

        GoodsFragment newsFeedFgt = new GoodsFragment();
        Bundle bundle = new Bundle();
        bundle.putString(CouponParamsUtil.PARENT_ID, couponId);
        bundle.putString(CouponParamsUtil.COUPON_CATEGORY_CAT, categoryCate);
        bundle.putString(CouponParamsUtil.COUPON_CATEGORY_KEYWORD, keyword);
        newsFeedFgt.setArguments(bundle);

        return newsFeedFgt;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initCoupon();
    }

    /**
     * getArguments() is null unless the fragment came from newInstance or had arguments set, so
     * any other construction fails here.
     */
    private void initCoupon() {
        Bundle args = getArguments();
        cat = args.getString(CouponParamsUtil.COUPON_CATEGORY_CAT);
        keyword = args.getString(CouponParamsUtil.COUPON_CATEGORY_KEYWORD);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = initView();
        handlerLoadingView();
        return view;
    }

    /**
     * An empty list with network shows the loading view, an empty list without network shows the
     * no-network view, and a list with items shows neither.
     */
    private void handlerLoadingView() {
        if (coupons  != null && coupons.size() == 0) {// 加载失败或者是网络错误
            // 判断是否有网络
            if (NetWorkUtils.getInstance().isAvailable(BaseApplication.getInstance())) {
                // 有网络 加载是控件显示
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

    @NonNull
    private View initView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.top_coupon_fragment, null);
        view.findViewById(R.id.root_layout).setBackgroundResource(R.color.white);
        // 初始化刷新
        refreshLayout = (BGARefreshLayout) view.findViewById(R.id.refresh_gridview);
        refreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);

        // 初始化gridview
        gridView = (HeaderGridView) view.findViewById(R.id.coupon_gridview);
        // 初始化加载控件
        mDotLoading = (DotLoadingView) view.findViewById(R.id.detail_loading);
        mNoNetView = (RelativeLayout) view.findViewById(R.id.no_net_layout);

        DisplayMetrics dm =getResources().getDisplayMetrics();
        float density = dm.density;
        gridView.setNumColumns(1);
        // Header height is 6.5 dp in pixels, truncated: at density 3.0 it is 19 px. The header is
        // wrapped in a LinearLayout so the layout params fix that height.
        int headViewHeight = (int) (6.5 * density);
        View headView = LayoutInflater.from(getContext()).inflate(R.layout.topic_headview, null);
        LinearLayout linearLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,headViewHeight);
        linearLayout.addView(headView, lp);
        gridView.addHeaderView(linearLayout);
        // Built with the activity from onAttach and the shared coupons list.
        adapter = new CouponsAdapter(activity, coupons, CouponViewManager.COUPON_TYPE_HAO_HUO);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(mOnItemClickListener);
        gridView.setOnScrollListener(mOnScrollListener);
        mNoNetView.setOnClickListener(onClickListener);
        return view;
    }

    /**
     * Grid positions count header rows: with one header, position 0 is the header and yields null,
     * and position 3 maps to adapter item 2.
     */
    private Coupon getClickCoupon(int position) {
        int headerViewsCount = gridView.getHeaderViewCount() * 1;
        int newPosition = position - headerViewsCount;
        if (newPosition < 0) {
            return null;
        } else {
            return adapter.getItem(newPosition);
        }
    }

    /**
     * Runs on every visibility change, but loadData refreshes only while visible and still empty.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        loadData();
    }

    private void loadData() {
        if (getUserVisibleHint() && coupons != null && coupons.size() == 0) {
            refresh();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
        super.onAttach(activity);
    }

    /**
     * Replaces the list reference, so it reaches the adapter only when called before onCreateView.
     */
    public void bindCoupons(ArrayList<Coupon> coupons) {
        if (coupons != null) {
            this.coupons = coupons;
        }
    }

    public void setCoupons(ArrayList<Coupon> coupons) {
        // Refilled in place: the adapter holds this list.
        if (coupons != null && coupons != this.coupons) {
            this.coupons.clear();
            this.coupons.addAll(coupons);
        }
        // The adapter exists only after initView. Once it does, it is notified even when the same
        // list was passed, and the loading view is hidden.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            dismissLoadingView();
        }
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        refresh();
    }

    private void refresh() {
        // The request waits 1000 ms and always asks for page 1 with the current cat and keyword.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                NetInterfaceManager.getInstance().requestCoupons(new Response.Listener<List<Coupon>>() {
                    @Override
                    public void onResponse(List<Coupon> response) {
                        // Both animations are ended because a refresh may overlap a load-more.
                        refreshLayout.endRefreshing();
                        refreshLayout.endLoadingMore();
                        refreshLayout.setVisibility(View.VISIBLE);
                        dismissLoadingView();
                        dismissNoNetView();
                        // A null or empty first page keeps the current items and leaves pageNum
                        // unchanged.
                        if (response != null && response.size() > 0) {
                            pageNum = 2;
                            coupons.clear();
                            coupons.addAll(response);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }, mErrorListener, cat, null, keyword, 1, "_160x160.jpg");
            }
        }, 1000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        loadMore();
        // Reported as handled; the loading-more indicator is ended later by the response or error
        // listener.
        return true;
    }


    /**
     * Shared by refresh and loadMore. Without network it shows no_network. With network it shows
     * server_error only when no items are shown, and stays silent when items exist. Toasts check
     * isAdded() because the reply can arrive after the fragment is detached.
     */
    private Response.ErrorListener mErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            loadMore = false;
            refreshLayout.endRefreshing();
            refreshLayout.endLoadingMore();
            dismissLoadingView();
            /*
            * 网络错误
             */
            if (!NetWorkUtils.getInstance().isAvailable(BaseApplication.getInstance())) {
                if (isAdded()) {
                    Toast.makeText(BaseApplication.getInstance(), R.string.no_network, Toast.LENGTH_SHORT).show();
                }
            } else if (coupons == null || coupons.size() == 0){ // 非网络问题，后台数为空提示
                if (isAdded()) {
                    Toast.makeText(BaseApplication.getInstance(), R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            }
            // With nothing to show, the list is hidden and the no-network layout offers a retry
            // tap.
            if (coupons == null || coupons.size() == 0) {
                refreshLayout.setVisibility(View.GONE);
                showNoNetView();

            }
        }
    };

    private void loadMore() {
        // A second call while a request is pending does nothing.
        if (!loadMore) {
            loadMore = true;
            Response.Listener<List<Coupon>> mListener = new Response.Listener<List<Coupon>>() {
                @Override
                public void onResponse(List<Coupon> response) {
                    refreshLayout.endLoadingMore();
                    loadMore = false;
                    dismissNoNetView();
                    // An empty page leaves pageNum as is and tells the user there is nothing more.
                    if (response != null && response.size() > 0) {
                        pageNum++;
                        coupons.addAll(response);
                        adapter.notifyDataSetChanged();
                    } else {
                        if (isAdded()) {
                            Toast.makeText(getContext(), R.string.load_more_null, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            };
            NetInterfaceManager.getInstance().requestCoupons(mListener, mErrorListener, cat, null, keyword, pageNum, "_160x160.jpg");
        }
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(getActivity(), CouponDetailActivity.class);
            // A tap on the header yields null and opens nothing.
            Coupon coupon = getClickCoupon(position);
            if (coupon != null) {
                intent.putExtra("item_id", coupon.getNumIid());
                intent.putExtra("coupon_url", coupon.getCouponClickUrl());
                intent.putExtra("cat", coupon.getCategory());
                // 优惠券详细信息
                intent.putExtra("couponStartTime", coupon.getCouponStartTime());
                intent.putExtra("couponEndTime", coupon.getCouponEndTime());
                intent.putExtra("couponInfo", coupon.getCouponInfo());
                intent.putExtra("couponRemainCount", coupon.getCouponRemainCount());
                intent.putExtra("couponTotalCount", coupon.getCouponTotalCount());
                // Marks this screen as the source of the detail view; the value 2 is fixed here.
                intent.putExtra("couponDetailFrom", 2);
                getActivity().startActivity(intent);
                // 记录每个商品的点击量
                StatisticsUtil.getInstance().onEvent(getContext(), "goods_click", coupon.getCategory());
            }

        }
    };

    @Override
    public void showLoadingView() {
        super.showLoadingView();
        refreshLayout.setVisibility(View.GONE); // 显示加载控件时，隐藏列表
    }

    /**
     * Makes the list visible on every call, even when the base method found the loading view
     * already hidden.
     */
    @Override
    public void dismissLoadingView() {
        super.dismissLoadingView();
        refreshLayout.setVisibility(View.VISIBLE);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Retry from the no-network layout: the list is hidden and the loading view shown
            // until refresh answers, still after its one-second delay.
            int viewId = v.getId();
            if (viewId == R.id.no_net_layout) {
                refreshLayout.setVisibility(View.GONE);
                dismissNoNetView();
                showLoadingView();
                refresh();
            }
        }
    };

    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Matches only at one exact position: with first 12 and visible 6, a total of 20 gives
            // 18 == 18. The total includes the header row, and the loadMore flag absorbs the
            // repeated scroll events at that position.
            if ((firstVisibleItem + visibleItemCount) == (totalItemCount - 2) && totalItemCount > 0) {
                loadMore();
            }
        }
    };
}
