package com.dorratro.reward.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * 能报告滚动状态（拖动、惯性滑动、停止）的 HorizontalScrollView。
 * 松手后用 setHandler 给的 Handler 每 50ms 检查一次位置，不再变化时报告停止。
 */
public class ScrollListenerHorizontalScrollView extends HorizontalScrollView {

    public interface ScrollViewListener {
        int SCROLL_STATE_IDLE = 0;
        int SCROLL_STATE_TOUCH_SCROLL = 1;
        int SCROLL_STATE_FLING = 2;

        void onScrollStateChanged(int scrollState);
    }

    private static final int CHECK_INTERVAL = 50;
    private Handler mHandler;
    private ScrollViewListener mListener;
    private int mLastScrollX = -1;

    private final Runnable mScrollChecker = new Runnable() {
        @Override
        public void run() {
            if (getScrollX() == mLastScrollX) {
                notifyState(ScrollViewListener.SCROLL_STATE_IDLE);
                mLastScrollX = -1;
            } else {
                notifyState(ScrollViewListener.SCROLL_STATE_FLING);
                mLastScrollX = getScrollX();
                mHandler.postDelayed(this, CHECK_INTERVAL);
            }
        }
    };

    public ScrollListenerHorizontalScrollView(Context context) {
        super(context);
    }

    public ScrollListenerHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    public void setOnScrollStateChangedListener(ScrollViewListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (mHandler != null) {
                    mHandler.removeCallbacks(mScrollChecker);
                }
                notifyState(ScrollViewListener.SCROLL_STATE_TOUCH_SCROLL);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mHandler != null) {
                    mLastScrollX = getScrollX();
                    mHandler.postDelayed(mScrollChecker, CHECK_INTERVAL);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void notifyState(int state) {
        if (mListener != null) {
            mListener.onScrollStateChanged(state);
        }
    }
}
