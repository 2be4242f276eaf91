package com.dorratro.reward.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dorratro.reward.R;

/**
 * 圆环下载进度：底环、进度圆弧和中间的百分比。
 */
public class RoundProgressBar extends View {
    private int mRoundColor;// 圆环颜色
    private int mProgressColor;// 进度圆弧颜色
    private float mRoundWidth;// 圆环宽度
    private int mTextColor;// 百分比文字颜色
    private float mTextSize;// 百分比文字大小
    private int max;// 最大进度
    private int progress;// 当前进度
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
        mRoundColor = typedArray.getColor(0, 0x66FFFFFF);
        mProgressColor = typedArray.getColor(1, 0xFFFFFFFF);
        mRoundWidth = typedArray.getDimension(2, 3 * density);
        mTextColor = typedArray.getColor(3, 0xFFFFFFFF);
        mTextSize = typedArray.getDimension(4, 12 * density);
        max = typedArray.getInteger(5, 100);
        typedArray.recycle();
    }

    public synchronized void setMax(int max) {
        if (max > 0) {
            this.max = max;
            postInvalidate();
        }
    }

    public synchronized void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, max));
        postInvalidate();
    }

    public synchronized int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centre = Math.min(getWidth(), getHeight()) / 2f;
        float radius = centre - mRoundWidth / 2;
        // 背景暗一些，让进度在图标上看得清
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x66000000);
        canvas.drawCircle(centre, centre, centre, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(mRoundWidth);
        paint.setColor(mRoundColor);
        canvas.drawCircle(centre, centre, radius, paint);

        paint.setColor(mProgressColor);
        oval.set(centre - radius, centre - radius, centre + radius, centre + radius);
        canvas.drawArc(oval, -90, 360f * progress / max, false, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        paint.setColor(mTextColor);
        paint.setTextSize(mTextSize);
        String text = (int) (100f * progress / max) + "%";
        canvas.drawText(text, centre - paint.measureText(text) / 2, centre + mTextSize / 3, paint);
    }
}
