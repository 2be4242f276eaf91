/*
 * Confirmation dialog with title, message and two buttons, pinned to the top of the screen. Each
 * button calls the matching listener's onClick(View) with the tapped view and then dismisses
 * through mDialog. Its overrides of setGravityBottom and setFullScreen, both called from
 * LYBaseDialog.show, place the window at the top and give it a fixed width and height.
 */
package com.dorratro.reward.dialog;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dorratro.reward.R;

public class OpenApkDialog extends LYBaseDialog {
    private View.OnClickListener mClickListener;


    protected View mBottomDivider;
    protected View mTopViewDivider;
    protected View mBottomCenterDivider;

    private TextView message;
    private TextView mTitle;


    public OpenApkDialog(Context context) {
        super(context);
    }

    @Override
    public void setTitle(int titleResId) {
        mTitle.setText(titleResId);
    }

    public void setTitle(String title){
        mTitle.setText(title);
    }

    public void setMessage(int msgResId) {
        message.setText(msgResId);
    }

    public void setMessage(String message) {
        this.message.setText(message);
    }

    /**
     * Passing the builder keeps its spans, so styled parts of the message show as styled.
     */
    public void setMessage(SpannableStringBuilder ssb){
        message.setText(ssb);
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
        mTitle = (TextView) mContentView.findViewById(R.id.title);
        message = (TextView) mContentView.findViewById(R.id.message);
        // The buttons are not kept in fields; the shared listener tells them apart by view id.
        mContentView.findViewById(R.id.negative).setOnClickListener(mClickListener);
        mContentView.findViewById(R.id.positive).setOnClickListener(mClickListener);
    }

    @Override
    public int inflate() {
        return R.layout.loading_view_top;
    }


    @Override
    public void setGravityBottom() {
        getWindow().setGravity(Gravity.TOP);
    }

    @Override
    public void setFullScreen() {
        WindowManager m = getWindow().getWindowManager();
        Display d = m.getDefaultDisplay(); //为获取屏幕宽、高

        DisplayMetrics dm = new DisplayMetrics();
        d.getMetrics(dm);
        final float density = dm.density;
        android.view.WindowManager.LayoutParams p = getWindow().getAttributes(); //获取对话框当前的参数值
        p.width = (int) (d.getWidth() - 144);
        // Height is 72 dp converted to pixels, e.g. density 2.0 gives 144 px and 3.0 gives 216 px;
        // width is display pixels minus 144, as in the base class.
        p.height = (int) (72 * density);

        getWindow().setAttributes(p);     //设置生效
    }
	
}
