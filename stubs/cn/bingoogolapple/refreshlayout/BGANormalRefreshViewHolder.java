/*
 * Stand-in for BGARefreshLayout's BGANormalRefreshViewHolder (cn.bingoogolapple:bga-refreshlayout,
 * not served by a registry): makes the text header ("pull to refresh") and footer ("loading")
 * that BGARefreshLayout shows.
 */
package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class BGANormalRefreshViewHolder {
    private final Context mContext;
    private final boolean mLoadMoreEnabled;
    private int mRefreshBackgroundRes;
    private int mLoadMoreBackgroundRes;
    private TextView mRefreshView;
    private TextView mLoadMoreView;

    public BGANormalRefreshViewHolder(Context context, boolean loadMoreEnabled) {
        mContext = context;
        mLoadMoreEnabled = loadMoreEnabled;
    }

    public void setRefreshViewBackgroundColorRes(int colorRes) {
        mRefreshBackgroundRes = colorRes;
    }

    public void setLoadMoreBackgroundColorRes(int colorRes) {
        mLoadMoreBackgroundRes = colorRes;
    }

    boolean isLoadMoreEnabled() {
        return mLoadMoreEnabled;
    }

    View getRefreshHeaderView() {
        if (mRefreshView == null) {
            mRefreshView = makeTextView(mRefreshBackgroundRes);
        }
        return mRefreshView;
    }

    View getLoadMoreFooterView() {
        if (mLoadMoreView == null) {
            mLoadMoreView = makeTextView(mLoadMoreBackgroundRes);
            mLoadMoreView.setText("加载中...");
        }
        return mLoadMoreView;
    }

    void changeToStatus(BGARefreshLayout.RefreshStatus status) {
        getRefreshHeaderView();
        switch (status) {
            case PULL_DOWN:
                mRefreshView.setText("下拉刷新");
                break;
            case RELEASE_REFRESH:
                mRefreshView.setText("释放更新");
                break;
            case REFRESHING:
                mRefreshView.setText("加载中...");
                break;
            default:
                break;
        }
    }

    private TextView makeTextView(int backgroundRes) {
        TextView view = new TextView(mContext);
        int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.GRAY);
        if (backgroundRes != 0) {
            view.setBackgroundResource(backgroundRes);
        }
        view.setVisibility(View.GONE);
        return view;
    }
}
