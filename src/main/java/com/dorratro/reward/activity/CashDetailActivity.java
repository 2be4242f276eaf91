/*
 * Shows the user's withdrawal history as a paged list with pull-to-refresh and load-more. A
 * refresh waits one second on mHandler, then requests the first page and replaces the list.
 * Load-more requests pageNum and appends, and the loadMore flag blocks a second request while one
 * is pending. The coupons list is shared with CashDetailAdapter, so both paths change it in place
 * and then notify the adapter. The shared errorListener chooses between toasts and the retry view
 * depending on whether any rows are already shown.
 */
package com.dorratro.reward.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorratro.reward.R;
import com.dorratro.reward.adapter.CashDetailAdapter;
import com.dorratro.reward.bean.CashBean;
import com.dorratro.reward.bean.UcenterBean;
import com.dorratro.reward.net.NetInterfaceManager_reward;
import com.dorratro.reward.utils.ToastN;
import com.dorratro.reward.views.ProgressWheel;

import java.util.ArrayList;
import java.util.List;

import org.jz.virtual.ly.NetWorkUtils;
import org.jz.virtual.utils.BeanUtil;

public class CashDetailActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * Delay in milliseconds before each refresh request is sent.
     */
    public static final int DELAY_MILLIS_ONE = 1 * 1000; // 1s
    private TextView mTitle;
    private LinearLayout mBack;

    private ListView cashDetailListView;
    protected LinearLayout noNetView;
    public ProgressWheel loadingView;  // 加载界面
    protected LinearLayout noContentView;

    private BGARefreshLayout refreshLayout;
    /**
     * True while a load-more request is pending; it is reset by that request's response or by
     * errorListener.
     */
    private boolean loadMore = false;

    private CashDetailAdapter cashDetailAdapter;
    private UcenterBean mUcenterBean;

    public static final int PAGE_NUM_START = 1;
    /**
     * Next page for load-more: set to 2 after a non-empty first page and raised by one after each
     * non-empty appended page.
     */
    private int pageNum = PAGE_NUM_START;

    /**
     * This is the same list instance handed to CashDetailAdapter, so the code only clears and
     * refills it and never assigns a new list.
     */
    private ArrayList<CashBean> coupons = new ArrayList<>(); // 用来存在后台给过来的现金列表信息

    private Context context;
    private Handler mHandler = new Handler();

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();

        mImmersionBar.statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    protected int setLayoutId() {
        return R.layout.cash_details_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Drops a refresh still waiting out its one-second delay, so it cannot run after the
        // activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void initView() {
        context = this;
        canSlipFinish = true;
        mTitle = (TextView) findViewById(R.id.app_bar_title);
        mTitle.setText(R.string.cash_details);
        mBack = (LinearLayout) findViewById(R.id.app_bar_title_parent);

        cashDetailListView = (ListView) findViewById(R.id.cash_listview);
        loadingView = (ProgressWheel) findViewById(R.id.progress_wheel);
        noContentView = (LinearLayout) findViewById(R.id.no_content_layout);
        noNetView = (LinearLayout) findViewById(R.id.no_net_layout);
        refreshLayout = (BGARefreshLayout) findViewById(R.id.refresh_listview);
        // The layout calls back into this activity for pull-down refresh and for load-more.
        refreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);

        cashDetailAdapter = new CashDetailAdapter(this, coupons);
        cashDetailListView.setAdapter(cashDetailAdapter);

        mBack.setOnClickListener(clickListener);
        noNetView.setOnClickListener(clickListener);

        // 处理加载界面的逻辑
        handlerLoadingView();
    }

    private void initData() {
        mUcenterBean = (UcenterBean) BeanUtil.getInstance().getBean("UcenterBean_Data");
        refresh();
    }

    // 处理加载界面的逻辑
    private void handlerLoadingView() {
        // At startup coupons is empty, so this shows the loading wheel when the network is up and
        // the retry view when it is down.
        if (coupons != null && coupons.size() == 0) {
            if (NetWorkUtils.getInstance().isAvailable(context)) {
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

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        refresh();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning true keeps the load-more indicator running; both response callbacks call
        // endLoadingMore to stop it.
        loadMore();
        return true;
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.app_bar_title_parent:
                    CashDetailActivity.this.finish();
                    break;
                case R.id.no_net_layout:
                    // Retry hides the list and shows the wheel; a successful refresh makes the
                    // list visible again.
                    refreshLayout.setVisibility(View.GONE);
                    dismissNoNetView();
                    showLoadingView();
                    refresh();
                    break;
            }
        }
    };

    /**
     * 刷新
     */
    private void refresh() {
        // Without the bean no request is made, and the screen stays as it is.
        if (mUcenterBean != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A refresh always requests the first page.
                    NetInterfaceManager_reward.getInstance().postCashPayDetail(new Response.Listener<List<CashBean>>() {
                        @Override
                        public void onResponse(List<CashBean> beans) {
                            refreshLayout.endRefreshing();
                            refreshLayout.endLoadingMore();
                            refreshLayout.setVisibility(View.VISIBLE);
                            dismissLoadingView();
                            dismissNoNetView();
                            if (beans != null && beans.size() > 0) {
                                // The first page is now loaded, so load-more goes on from page 2.
                                pageNum = 2;
                                dismissNoContentView();
                                coupons.clear();
                                coupons.addAll(beans);
                                cashDetailAdapter.notifyDataSetChanged();
                            } else {
                                // An empty first page only shows the no-content view; any rows
                                // already in coupons are kept.
                                showNoContentView();
                            }
                        }
                    }, errorListener, mUcenterBean.getOpenId(), mUcenterBean.getAccessToken(), PAGE_NUM_START);
                }
            }, DELAY_MILLIS_ONE);
        }
    }

    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            loadMore = false;
            refreshLayout.endRefreshing();
            refreshLayout.endLoadingMore();
            dismissLoadingView();
            // Example: with the network up and rows already shown, no toast appears and the list
            // stays. With no rows, server_error is shown and the retry view replaces the list.
            if (!NetWorkUtils.getInstance().isAvailable(context)) {
                ToastN.showNormalToast(context, R.string.no_network);
            } else {
                if (coupons == null || coupons.size() == 0) {
                    ToastN.showNormalToast(context, R.string.server_error);
                }
            }

            // Whenever no rows are shown, the list is hidden and the retry view is offered,
            // whatever caused the failure.
            if (coupons == null || coupons.size() == 0) {
                refreshLayout.setVisibility(View.GONE);
                dismissLoadingView();
                showNoNetView();
            }
        }
    };

    /**
     * 加载更多
     */
    private void loadMore() {
        if (!loadMore) {
            loadMore = true;
            // Sends the current pageNum right away, with no delay, using the account data loaded
            // in initData.
            NetInterfaceManager_reward.getInstance().postCashPayDetail(new Response.Listener<List<CashBean>>() {
                @Override
                public void onResponse(List<CashBean> beans) {
                    refreshLayout.endLoadingMore();
                    loadMore = false;
                    dismissNoNetView();
                    if (beans != null && beans.size() > 0) {
                        pageNum++;
                        coupons.addAll(beans);
                        cashDetailAdapter.notifyDataSetChanged();
                    } else {
                        // An empty page leaves pageNum unchanged, so a later load-more asks for
                        // the same page again.
                        ToastN.showNormalToast(context, R.string.load_more_no_cash);
                    }
                }
            }, errorListener, mUcenterBean.getOpenId(), mUcenterBean.getAccessToken(), pageNum);
        }
    }

    /**
     * 显示加载的布局
     */
    public void showLoadingView() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏加载的布局
     */
    public void dismissLoadingView() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示无内容的布局
     */
    public void showNoContentView() {
        if (noContentView != null) {
            noContentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏无内容的布局
     */
    public void dismissNoContentView() {
        // Visibility changes only when the view is showing; the same guard applies to the
        // no-network view below.
        if (noContentView != null && noContentView.getVisibility() == View.VISIBLE) {
            noContentView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示无网络的布局
     */
    public void showNoNetView() {
        if (noNetView != null) {
            noNetView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏无网络的布局
     */
    public void dismissNoNetView() {
        if (noNetView != null && noNetView.getVisibility() == View.VISIBLE) {
            noNetView.setVisibility(View.GONE);
        }
    }

}
