/*
 * LinearLayout that inflates the loading_image layout and plays the progress_loading frame
 * animation on its image.
 */
package org.jz.fl.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.jz.fl.R;

public class ProgressLoadingView extends LinearLayout {

    private Context mContext;
    private ImageView mImageView;
    private AnimationDrawable mAnimation;

    public ProgressLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public ProgressLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProgressLoadingView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        initView();
        initData();
    }

    private void initData() {
        // progress_loading must be an animation-list drawable, or the cast below throws
        // ClassCastException.
        mImageView.setBackgroundResource(R.drawable.progress_loading);
        mAnimation = (AnimationDrawable) mImageView.getBackground();

        // Starting is posted to the view's queue, so it runs after construction returns instead of
        // inside the constructor.
        mImageView.post(new Runnable() {
            @Override
            public void run() {
                mAnimation.start();
            }
        });
    }

    private void initView() {
        // Inflated without a parent, so the child gets this layout's default params when added.
        View view = LayoutInflater.from(mContext).inflate(R.layout.loading_image, null);
        addView(view);
        mImageView = (ImageView) view.findViewById(R.id.loading_image);
    }
}
