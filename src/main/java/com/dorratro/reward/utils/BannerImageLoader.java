package com.dorratro.reward.utils;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.dorratro.reward.R;
import com.dorratro.reward.views.drag.BaseRecyclerAdapter;
import com.youth.banner.loader.ImageLoader;

/**
 * 描述：广告条图片加载
 */
public class BannerImageLoader extends ImageLoader {

    private BaseRecyclerAdapter mBaseRecyclerAdapter;

    public BannerImageLoader(BaseRecyclerAdapter baseRecyclerAdapter) {
        this.mBaseRecyclerAdapter = baseRecyclerAdapter;
    }

    public BannerImageLoader() {

    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // The placeholder is set first, so a recycled view does not show the previous banner while
        // the new image loads.
        imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.default_banner_icon));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        LYImageLoader.getInstance(context).displayCornerImage(String.valueOf(path), imageView);
        imageView.setOnTouchListener(toucherListener);
    }

    private View.OnTouchListener toucherListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Any touch on a banner turns off long-press drag in the adapter. Returning false lets
            // the banner still receive the touch.
            if (mBaseRecyclerAdapter != null) {
                mBaseRecyclerAdapter.setLongPressDragEnabled(false);
            }

            return false;
        }
    };
}
