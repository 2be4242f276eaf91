/*
 * Shows a pull-to-refresh grid of coupons filtered by the category, parent category and keyword
 * passed to newInstance, and pages more in as the user scrolls. Arguments are read in onCreate,
 * views are built in onCreateView, and the first load starts from setUserVisibleHint once the page
 * is visible and the list is empty. refresh asks for the first page after a one-second delay and
 * replaces the list; loadMore appends the next page, and a flag keeps it to one request at a time.
 * Both share one error listener, and every change goes into the single coupons list the adapter
 * reads.
 */
package org.jz.fl.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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

/**
 * Acts as the refresh layout's delegate, so pull-down calls refresh and pull-up calls loadMore.
 */
public class ReXiaoFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * First page sent by refresh; after a successful refresh pageNum becomes this plus one, so 2.
     */
    private static final int PAGE_NUM_START = 1;
    private Activity activity;
    private HeaderGridView gridView;
    private CouponsAdapter adapter;
    /**
     * True while a load-more request is in flight; set in loadMore and cleared by its success
     * listener or by mErrorListener.
     */
    private boolean loadMore = false;
    /**
     * The adapter is built on this same object, so it is cleared and refilled in place rather than
     * replaced while the grid is shown.
     */
    private ArrayList<Coupon> coupons = new ArrayList<>();
    private String category_id;
    /**
     * Next page loadMore will request; it only advances when a page comes back non-empty.
     */
    private int pageNum = PAGE_NUM_START;
    private String keyword;
    private String parentCat;
    private BGARefreshLayout refreshLayout;

    public static ReXiaoFragment newInstance(String couponId, String cat, String parentCat, String keyword) {
        ReXiaoFragment newsFeedFgt = new ReXiaoFragment();
        Bundle bundle = new Bundle();
        bundle.putString(CouponParamsUtil.PARENT_ID, couponId);
        bundle.putString(CouponParamsUtil.COUPON_CATEGORY_CAT, cat);
        bundle.putString(CouponParamsUtil.PARENT_CAT, parentCat);
        bundle.putString(CouponParamsUtil.COUPON_CATEGORY_KEYWORD, keyword);
        newsFeedFgt.setArguments(bundle);
        return newsFeedFgt;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be read here, before any load, because every request sends category_id,
        // parentCat and keyword.
        initCoupon();
    }

    private void initCoupon() {
        // Needs the bundle set by newInstance; a fragment created without arguments gets null here
        // and fails on the next line.
        Bundle args = getArguments();
        category_id = args.getString(CouponParamsUtil.COUPON_CATEGORY_CAT);
        parentCat = args.getString(CouponParamsUtil.PARENT_CAT);
        keyword = args.getString(CouponParamsUtil.COUPON_CATEGORY_KEYWORD);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //init loading view ,loading data
        View view = initView();
        // Must follow initView, which assigns the loading view, the no-network view and
        // refreshLayout that this step shows or hides.
        handlerLoadingView();
        return view;
    }

    @NonNull
    private View initView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.re_xiao_fragment, null);

        refreshLayout = (BGARefreshLayout) view.findViewById(R.id.refresh_gridview);
        // The fragment receives the layout's begin-refreshing and begin-loading-more callbacks.
        refreshLayout.setDelegate(this);
        // 设置下拉刷新和上拉加载更多的风格    参数1：应用程序上下文，参数2：是否具有上拉加载更多功能
        refreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getActivity(), true));
        gridView = (HeaderGridView) view.findViewById(R.id.coupon_gridview);
        gridView.setSelector(new ColorDrawable(0)); // 去掉点击时缺省选择器
        mDotLoading = (DotLoadingView) view.findViewById(R.id.detail_loading);
        mNoNetView = (RelativeLayout) view.findViewById(R.id.no_net_layout);

        View headView = LayoutInflater.from(getContext()).inflate(R.layout.second_headview, null);

        LinearLayout linearLayout = new LinearLayout(getContext());
        // The wrapper is fixed at 10 pixels high, so the inflated head view is limited to that
        // height whatever its own layout says.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 10);
        linearLayout.addView(headView, layoutParams);

        gridView.addHeaderView(linearLayout);
        // Uses the activity saved in onAttach and the current coupons list; the grid shows item
        // layouts of the type chosen here.
        adapter = new CouponsAdapter(activity, coupons, CouponViewManager.COUPON_TYPE_GEN_WO_MAI);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(mOnItemClickListener);
        gridView.setOnScrollListener(mOnScrollListener);
        mNoNetView.setOnClickListener(onClickListener);
        return view;
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(ReXiaoFragment.this.getActivity(), CouponDetailActivity.class);
            // Uses the header-adjusted index, since grid positions count header items before the
            // adapter's coupons.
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
            ReXiaoFragment.this.getActivity().startActivity(intent);
            // Records the click with the coupon's category after the detail screen is started.
            StatisticsUtil.getInstance().onEvent(getContext(), "goods_click", coupon.getCategory());
        }
    };
    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Fires only when the last visible index lands exactly two short of the total. For
            // example, with 22 items, first 12 and 8 visible gives 20 == 20, which starts
            // loadMore; a fling that skips that value does not fire it. The loadMore flag blocks
            // repeats while a request is pending.
            if (firstVisibleItem + visibleItemCount == totalItemCount - 2 && totalItemCount > 0) {

                loadMore();
            }
        }
    };

    private Coupon getClickCoupon(int position) {
        int headerViewCount = gridView.getHeaderViewCount();
        // Header count times one is the offset; position 3 with one header maps to adapter item 2.
        int pos = headerViewCount * 1;
        int newPosition = position - pos;
        Coupon coupon = adapter.getItem(newPosition);
        return coupon;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.no_net_layout:
                    // Retry from the no-network screen hides the grid and shows the loading view
                    // until refresh's response or error arrives.
                    refreshLayout.setVisibility(View.GONE);
                    dismissNoNetView();
                    showLoadingView();
                    refresh();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each visibility change rechecks, so a page that stays empty retries whenever it becomes
        // visible again.
        loadData();
    }

    private void loadData() {
        // Only refreshes a page the user can see and that holds no coupons yet, so swiping back to
        // a filled page does not reload it.
        if (getUserVisibleHint() && coupons != null && coupons.size() == 0) {
            refresh();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // Saved before super so initView can hand it to the adapter.
        this.activity = activity;
        super.onAttach(activity);
    }

    private void handlerLoadingView() {
        if (coupons != null && coupons.size() == 0) {
            // With an empty list and a network, the loading view stays until a response; with no
            // network the no-network view is shown at once.
            if (NetWorkUtils.getInstance().isAvailable(BaseApplication.getInstance())) {
                showLoadingView();
            } else {
                showNoNetView();
                dismissLoadingView();
            }
        } else {
            dismissLoadingView();
        }
    }

    /**
     * Replaces the list reference instead of copying; the adapter keeps whichever list object was
     * current when initView ran.
     */
    public void bindCoupons(ArrayList<Coupon> coupons) {
        if (coupons != null) {
            this.coupons = coupons;
        }
    }

    /**
     * A null list keeps the current one.
     */
    public void setCoupons(ArrayList<Coupon> coupons) {
        // Refilled in place: the adapter holds this list.
        if (coupons != null && coupons != this.coupons) {
            this.coupons.clear();
            this.coupons.addAll(coupons);
        }
        // Before the view exists the adapter is null, so only the data changes and the loading
        // view is left alone.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            dismissLoadingView();
        }
    }

    private Handler mHandler = new Handler();

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        refresh();
    }

    private void refresh() {
        // The request is sent one second after the call, on the handler's looper.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                NetInterfaceManager.getInstance().requestCoupons(new Response.Listener<List<Coupon>>() {
                    @Override
                    public void onResponse(List<Coupon> response) {
                        // Ends both the refresh and load-more indicators, since a refresh can be
                        // started while a load-more is showing.
                        refreshLayout.endRefreshing();
                        refreshLayout.endLoadingMore();
                        refreshLayout.setVisibility(View.VISIBLE);
                        dismissLoadingView();
                        dismissNoNetView();
                        // An empty or null response leaves the current list and page counter as
                        // they are.
                        if (response != null && response.size() > 0) {
                            // Page 1 was just loaded, so the next load-more asks for page 2.
                            pageNum = PAGE_NUM_START + 1;
                            coupons.clear();
                            coupons.addAll(response);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }, mErrorListener, category_id, parentCat, keyword, PAGE_NUM_START
                        , "_160x160.jpg");
            }
        }, 1000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        loadMore();
        // Returns true to tell the layout a load is under way; the listeners end it with
        // endLoadingMore.
        return true;
    }

    private void loadMore() {
        // Ignores calls while a request is pending; the flag is cleared in both the success and
        // error listeners.
        if (!loadMore) {
            loadMore = true;
            NetInterfaceManager.getInstance().requestCoupons(new Response.Listener<List<Coupon>>() {
                @Override
                public void onResponse(List<Coupon> response) {
                    refreshLayout.endLoadingMore();
                    loadMore = false;
                    dismissNoNetView();
                    if (response != null && response.size() > 0) {
                        // Advanced only after a page comes back; requesting page 2 and getting
                        // items makes the next request page 3.
                        pageNum++;
                        coupons.addAll(response);
                        adapter.notifyDataSetChanged();
                    } else if (isAdded()) {
                        // The isAdded check keeps getContext from being used after the fragment
                        // has left its activity.
                        Toast.makeText(getContext(), R.string.load_more_null, Toast.LENGTH_SHORT).show();
                    }
                }
            }, mErrorListener, category_id, parentCat, keyword, pageNum,
                    "_160x160.jpg");
        }
    }

    Response.ErrorListener mErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            dismissLoadingView();
            // Clearing the flag here lets the next scroll or pull try load-more again after a
            // failure.
            loadMore = false;
            refreshLayout.endRefreshing();
            refreshLayout.endLoadingMore();
            // No network gives the no-network message; with a network, the server-error message is
            // shown only while the list is still empty.
            if (!NetWorkUtils.getInstance().isAvailable(BaseApplication.getInstance())) {
                if (isAdded()) {
                    // The application context is used so the toast does not depend on the
                    // fragment's activity.
                    Toast.makeText(BaseApplication.getInstance(), R.string.no_network, Toast.LENGTH_SHORT).show();
                }
            } else if (coupons != null && coupons.size() == 0) {
                if (isAdded()) {
                    Toast.makeText(BaseApplication.getInstance(), R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            }
            // With nothing to show, the grid is hidden and the retry view takes its place; a list
            // that already has items stays on screen.
            if (coupons != null && coupons.size() == 0) {
                refreshLayout.setVisibility(View.GONE);
                showNoNetView();
            }
        }
    };

    @Override
    public void showLoadingView() {
        super.showLoadingView();
        // Loading and grid never show together: showing the loading view hides refreshLayout, and
        // dismissLoadingView below shows it again.
        refreshLayout.setVisibility(View.GONE);
    }

    @Override
    public void dismissLoadingView() {
        super.dismissLoadingView();
        refreshLayout.setVisibility(View.VISIBLE);
    }
}
