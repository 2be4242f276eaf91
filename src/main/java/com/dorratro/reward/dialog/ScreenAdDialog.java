/*
 * Full-image ad dialog built through LYBaseDialog's url constructor, so the base calls
 * initView(url) rather than initView(). The ad image is the positive view and the close icon the
 * negative one; each tap calls the matching listener's onClick(View) and dismisses. The window
 * stays centered and keeps its default width, since setFullScreen does nothing.
 */
package com.dorratro.reward.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.dorratro.reward.R;
import com.dorratro.reward.utils.LYImageLoader;

public class ScreenAdDialog extends LYBaseDialog {
    private View.OnClickListener mClickListener;

    private ImageView close, screenAd;
    private Context context;

    public ScreenAdDialog(Context context, String url) {
        super(context, url);
        this.context = context;
    }

    @Override
    public void setTitle(int titleResId) {

    }


    public void setPositiveButton(LYDialogListener listener) {
        mLYPositiveListener = listener;
    }

    @Override
    public void initClickListener() {
        mClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.negative) {
                    if (mLYNegativeListener != null) {
                        mLYNegativeListener.onClick(v);
                    }
                } else if (id == R.id.positive) {
                    if (mLYPositiveListener != null) {
                        mLYPositiveListener.onClick(v);
                    }
                }
                mDialog.dismiss();
            }
        };
    }

    @Override
    public void initView() {
    }

    @Override
    public void initView(String url) {
        close = (ImageView) mContentView.findViewById(R.id.negative);
        screenAd = (ImageView) mContentView.findViewById(R.id.positive);
        // Uses mContentView's context because the context field is assigned only after the super
        // constructor returns, and that constructor is what calls this method.
        LYImageLoader.getInstance(mContentView.getContext()).loadBitmap(url,screenAd);
        close.setOnClickListener(mClickListener);
        screenAd.setOnClickListener(mClickListener);
    }

    @Override
    public int inflate() {
        return R.layout.screen_ad_layout;
    }

    @Override
    public void setGravityBottom() {
        getWindow().setGravity(Gravity.CENTER);
    }

    @Override
    public void setFullScreen() {
    }
}
