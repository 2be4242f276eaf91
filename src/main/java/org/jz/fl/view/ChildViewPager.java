/*
 * Nested ViewPager that stops its parent ViewPager from intercepting a gesture from touch-down
 * onward. It hands the gesture back once the user drags past an edge: rightward on the first page
 * or leftward on the last, so the outer pager can swipe. Without a parent set, it behaves as a
 * plain ViewPager.
 */
package org.jz.fl.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ChildViewPager extends ViewPager {
	private ViewPager mPager;
	// 为1时本次手势尚未交还给上层viewPager
	private int abc=1;
	private static final int THRESHOLD = 20;
	private float mLastMotionX;

	public ChildViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setParentViewPager(ViewPager parentViewPager) {
		mPager = parentViewPager;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (null == mPager) {
			return super.dispatchTouchEvent(ev);
		}
		final float x = ev.getX();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mPager.requestDisallowInterceptTouchEvent(true);
			abc=1;
			mLastMotionX=x;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mPager.requestDisallowInterceptTouchEvent(false);
			// 抬起事件 恢复上层viewPager滑动
			break;
		case MotionEvent.ACTION_MOVE:

			// Distance is measured from the touch-down point, because mLastMotionX is set only on
			// ACTION_DOWN. On page 0, moving from x=100 to x=125 gives 25 > 20, so the outer pager
			// may take over for the rest of that gesture.
			if (abc==1) {
				if(x-mLastMotionX>THRESHOLD && getCurrentItem()==0){
					abc=0;
					mPager.requestDisallowInterceptTouchEvent(false);
				}
				if (x-mLastMotionX<-THRESHOLD&&getCurrentItem()==getAdapter().getCount()-1) {
					abc=0;
					mPager.requestDisallowInterceptTouchEvent(false);
				}
			}
		
		}
		// 每次都交给自身处理
		return super.dispatchTouchEvent(ev);
	}
}
