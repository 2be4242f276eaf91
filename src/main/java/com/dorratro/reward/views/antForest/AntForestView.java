package com.dorratro.reward.views.antForest;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratro.reward.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分气泡：最多两行、每行四个会上下浮动的气泡。点一个气泡，它上升淡出后报告它的分数；
 * 最后一个气泡消失后报告退出。没有气泡时显示一个不能点的默认气泡。
 */
public class AntForestView extends LinearLayout {

    public interface OnStopAnimateListener {
        void onBallDisappearAnimListener(String number);

        void onExitAnimateListener();
    }

    private static final int BALLS_PER_ROW = 4;
    private OnStopAnimateListener mListener;
    private final List<View> mBalls = new ArrayList<>();

    public AntForestView(Context context) {
        this(context, null);
    }

    public AntForestView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
    }

    public void setOnStopAnimateListener(OnStopAnimateListener listener) {
        mListener = listener;
    }

    public void setData(List<WaterBallBean> list) {
        clear();
        LinearLayout row = null;
        for (int i = 0; i < list.size(); i++) {
            if (i % BALLS_PER_ROW == 0) {
                row = new LinearLayout(getContext());
                row.setGravity(Gravity.CENTER);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
            }
            row.addView(createBall(list.get(i)), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public void setDefaultData() {
        List<WaterBallBean> list = new ArrayList<>();
        list.add(new WaterBallBean("", getResources().getString(R.string.qipao_default), "", true));
        setData(list);
    }

    private void clear() {
        for (View ball : new ArrayList<>(mBalls)) {
            ((ObjectAnimator) ball.getTag()).cancel();
            ball.animate().cancel();
            ball.clearAnimation();
        }
        mBalls.clear();
        removeAllViews();
    }

    private View createBall(final WaterBallBean bean) {
        final TextView ball = new TextView(getContext());
        ball.setGravity(Gravity.CENTER);
        ball.setTextColor(getResources().getColor(R.color.main_color));
        ball.setBackgroundResource(R.drawable.water_ball_bg);
        ball.setText(bean.isDefault ? bean.name : bean.number);
        LinearLayout holder = new LinearLayout(getContext());
        holder.setGravity(Gravity.CENTER);
        int size = (int) (52 * getResources().getDisplayMetrics().density);
        holder.addView(ball, new LayoutParams(size, size));

        ObjectAnimator floating = ObjectAnimator.ofFloat(ball, "translationY", -size / 8f, size / 8f);
        floating.setDuration(1200 + 150 * mBalls.size());
        floating.setRepeatCount(ValueAnimator.INFINITE);
        floating.setRepeatMode(ValueAnimator.REVERSE);
        floating.start();
        ball.setTag(floating);
        mBalls.add(ball);

        if (!bean.isDefault) {
            ball.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ball.setOnClickListener(null);
                    ((ObjectAnimator) ball.getTag()).cancel();
                    ball.animate().translationY(-ball.getHeight()).alpha(0).setDuration(500)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    ball.setVisibility(INVISIBLE);
                                    mBalls.remove(ball);
                                    if (mListener != null) {
                                        mListener.onBallDisappearAnimListener(bean.number);
                                        if (mBalls.isEmpty()) {
                                            mListener.onExitAnimateListener();
                                        }
                                    }
                                }
                            }).start();
                }
            });
        }
        return holder;
    }
}
