/*
 * Lists hot groups in a single-column grid under a title taken from the launching intent, with
 * pull-to-refresh but no paging. onCreate wires the views, chooses between loading dots and the
 * no-network view, then calls refresh. refresh waits one second before requesting the groups and
 * replaces the list when the answer is non-empty. A failed request ends the refresh animation and,
 * while the list is empty, shows the no-network view, whose tap restarts refresh.
 */
package org.jz.fl.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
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
import org.jz.fl.adapter.HotGroupAdapter;
import org.jz.fl.bean.HotBean;
import org.jz.fl.net.NetInterfaceManager;
import org.jz.fl.utils.NetWorkUtils;
import org.jz.fl.view.DotLoadingView;
import org.jz.fl.view.HeaderGridView;

public class HotTopActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private BGARefreshLayout refreshLayout;
    private HeaderGridView gridView;
    /**
     * Backing list for the adapter; only a non-empty refresh answer replaces its contents.
     */
    private ArrayList<HotBean> hotBeans = new ArrayList<>();
    private HotGroupAdapter adapter;

    //上下文对象
    private Context context;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.top_hot);
        canSlipFinish = true;
        // Stored so the error listener's toasts can use the activity as their context.
        context = this;
        initBack();
        initTitle();
        initView();
        handlerLoadingView();
        refresh();
    }


    @Override
    protected void onDestroy() {
        // handler is declared further down, but field initializers run at construction, so it is
        // already set here; this call drops a refresh still waiting in its one-second delay.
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

    private void initTitle() {
        String name = getIntent().getStringExtra("hots_name");
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(name);
    }

    private void initView() {
        refreshLayout = (BGARefreshLayout) findViewById(R.id.refresh_gridview);
        refreshLayout.setDelegate(this);
        refreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
        gridView = (HeaderGridView) findViewById(R.id.coupon_gridview);
        // One group per row, and no header is added, so grid positions match adapter positions.
        gridView.setNumColumns(1);
        mDotLoading = (DotLoadingView) findViewById(R.id.detail_loading);
        mNoNetView = (RelativeLayout) findViewById(R.id.no_net_layout);
        adapter = new HotGroupAdapter(this, hotBeans);
        gridView.setAdapter(adapter);

        mNoNetView.setOnClickListener(onClickListener);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        refresh();
    }

    private Handler handler = new Handler();


    private void refresh() {
        // Both the first load and the pull-down gesture go through this one-second delayed
        // request.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                NetInterfaceManager.getInstance().requestHotGroup(new Response.Listener<List<HotBean>>() {
                    @Override
                    public void onResponse(List<HotBean> response) {
                        refreshLayout.endRefreshing();
                        refreshLayout.endLoadingMore();
                        dismissLoadingView();
                        dismissNoNetView();
                        // A null or empty answer keeps the groups already shown.
                        if (response != null && response.size() > 0) {
                            hotBeans.clear();
                            hotBeans.addAll(response);
                            adapter.notifyDataSetChanged();
                        }
                    }
                },mErrorListener);

            }
        }, 1000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false tells the refresh layout there is nothing more to load, so no load-more
        // request is made from here.
        return false;
    }

    private void loadMore() {
        handlerLoadingView();
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismissNoNetView();
            showLoadingView();
            refresh();
        }
    };
    /**
     * There is no pending flag to clear here; the listener ends both animations, then picks the
     * toast and the no-network view from connectivity and from whether any group is shown.
     */
    private Response.ErrorListener mErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            dismissLoadingView();
            refreshLayout.endRefreshing();
            refreshLayout.endLoadingMore();

            if (!NetWorkUtils.getInstance().isAvailable(BaseApplication.getInstance())) {
                Toast.makeText(context, R.string.no_network, Toast.LENGTH_SHORT).show();
            } else {
                // With a connection, a server error is toasted only when the list is empty; when
                // groups are already shown, the failure is silent.
                if(hotBeans == null || hotBeans.size() == 0)Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();

            }
            if (hotBeans == null || hotBeans.size() == 0) {
                showNoNetView();
            }
        }
    };


    /**
     * On the first call the list is empty, so this picks loading dots or the no-network view from
     * the current connectivity.
     */
    private void handlerLoadingView() {
        if (hotBeans != null && hotBeans.size() == 0) {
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
