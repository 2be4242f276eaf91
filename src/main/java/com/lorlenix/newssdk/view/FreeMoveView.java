package com.lorlenix.newssdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 可拖动的悬浮布局。拖动时 isDrag 为 true；点击子View时把子View的id交给 OnClickLisenter
 */
public class FreeMoveView extends FrameLayout {

    public interface OnClickLisenter {
        void onClick(int viewId);
    }

    public boolean isDrag;
    private OnClickLisenter mLisenter;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private float mLastY;

    public FreeMoveView(Context context) {
        this(context, null);
    }

    public FreeMoveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnClickLisenter(OnClickLisenter lisenter) {
        mLisenter = lisenter;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        OnClickListener childClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLisenter != null) {
                    mLisenter.onClick(v.getId());
                }
            }
        };
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(childClick);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getRawX();
                mDownY = mLastY = ev.getRawY();
                isDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getRawX() - mDownX) > mTouchSlop || Math.abs(ev.getRawY() - mDownY) > mTouchSlop) {
                    isDrag = true;
                }
                break;
            default:
                break;
        }
        return isDrag;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                isDrag = true;
                setX(getX() + ev.getRawX() - mLastX);
                setY(getY() + ev.getRawY() - mLastY);
                mLastX = ev.getRawX();
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isDrag = false;
                break;
            default:
                break;
        }
        return true;
    }
}
