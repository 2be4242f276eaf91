/*
 * Stand-in for BGARefreshLayout (cn.bingoogolapple:bga-refreshlayout, not served by a registry):
 * a vertical layout around one content view. Pulling down at the top of the content shows the
 * holder's header and, once pulled far enough and released, starts a refresh; pulling up at the
 * bottom starts loading more, once a gesture. Both are handed to the delegate and ended by the caller.
 */
package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class BGARefreshLayout extends LinearLayout {

    public enum RefreshStatus {
        IDLE, PULL_DOWN, RELEASE_REFRESH, REFRESHING
    }

    public interface BGARefreshLayoutDelegate {
        void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout);

        /** @return true when more is being loaded (the footer then shows until endLoadingMore). */
        boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout);
    }

    private final int mTouchSlop;
    private BGARefreshLayoutDelegate mDelegate;
    private BGANormalRefreshViewHolder mViewHolder;
    private View mHeaderView;
    private View mFooterView;
    private View mContentView;
    private RefreshStatus mStatus = RefreshStatus.IDLE;
    private boolean mPullDownRefreshEnable = true;
    private boolean mLoadingMore;
    private boolean mGestureLoaded;     // this gesture has asked for more already
    private float mDownY;

    public BGARefreshLayout(Context context) {
        this(context, null);
    }

    public BGARefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDelegate(BGARefreshLayoutDelegate delegate) {
        mDelegate = delegate;
    }

    public void setRefreshViewHolder(BGANormalRefreshViewHolder viewHolder) {
        if (mHeaderView != null) {
            removeView(mHeaderView);
        }
        if (mFooterView != null) {
            removeView(mFooterView);
        }
        mViewHolder = viewHolder;
        mContentView = getChildAt(0);
        if (mContentView != null) {
            mContentView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
        mHeaderView = viewHolder.getRefreshHeaderView();
        addView(mHeaderView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mFooterView = viewHolder.getLoadMoreFooterView();
        addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setPullDownRefreshEnable(boolean enable) {
        mPullDownRefreshEnable = enable;
    }

    public RefreshStatus getCurrentRefreshStatus() {
        return mStatus;
    }

    public void beginRefreshing() {
        if (mStatus == RefreshStatus.REFRESHING || mViewHolder == null) {
            return;
        }
        changeStatus(RefreshStatus.REFRESHING);
        if (mDelegate != null) {
            mDelegate.onBGARefreshLayoutBeginRefreshing(this);
        }
    }

    public void endRefreshing() {
        changeStatus(RefreshStatus.IDLE);
    }

    public void endLoadingMore() {
        mLoadingMore = false;
        if (mFooterView != null) {
            mFooterView.setVisibility(GONE);
        }
    }

    private void beginLoadingMore() {
        if (mLoadingMore || mStatus == RefreshStatus.REFRESHING || mDelegate == null
                || mViewHolder == null || !mViewHolder.isLoadMoreEnabled()) {
            return;
        }
        if (mDelegate.onBGARefreshLayoutBeginLoadingMore(this)) {
            mLoadingMore = true;
            mFooterView.setVisibility(VISIBLE);
        }
    }

    private void changeStatus(RefreshStatus status) {
        mStatus = status;
        if (mHeaderView != null) {
            mViewHolder.changeToStatus(status);
            mHeaderView.setVisibility(status == RefreshStatus.IDLE ? GONE : VISIBLE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mGestureLoaded = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (dy > mTouchSlop && mPullDownRefreshEnable && mStatus == RefreshStatus.IDLE
                        && mViewHolder != null && !canContentScroll(-1)) {
                    changeStatus(RefreshStatus.PULL_DOWN);
                    return true;
                }
                if (dy < -mTouchSlop && !mGestureLoaded && !canContentScroll(1)) {
                    mGestureLoaded = true;
                    beginLoadingMore();
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mStatus != RefreshStatus.PULL_DOWN && mStatus != RefreshStatus.RELEASE_REFRESH) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Far enough once the pull passes the header's own height.
                int threshold = Math.max(mHeaderView.getHeight(), mTouchSlop * 4);
                changeStatus(ev.getY() - mDownY > threshold ? RefreshStatus.RELEASE_REFRESH : RefreshStatus.PULL_DOWN);
                break;
            case MotionEvent.ACTION_UP:
                if (mStatus == RefreshStatus.RELEASE_REFRESH) {
                    mStatus = RefreshStatus.IDLE;
                    beginRefreshing();
                } else {
                    changeStatus(RefreshStatus.IDLE);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                changeStatus(RefreshStatus.IDLE);
                break;
            default:
                break;
        }
        return true;
    }

    private boolean canContentScroll(int direction) {
        return mContentView != null && mContentView.canScrollVertically(direction);
    }
}
