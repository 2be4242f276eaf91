package com.dorratro.reward.ad;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 翻页时长固定为 mDuration 的 Scroller，通过反射设进 ViewPager。
 */
public class ViewpageScroller extends Scroller {
    private int mDuration = 250;

    public ViewpageScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setmDuration(int duration) {
        this.mDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }
}
