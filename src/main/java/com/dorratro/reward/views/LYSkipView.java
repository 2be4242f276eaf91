/*
 * Draws a circular skip button: an outer ring, a filled disc, a progress arc that starts at 12
 * o'clock and sweeps clockwise, and the bold label 跳过 centred inside. The constructor reads
 * colours, text size, ring width and max from the RoundProgressBar styleable. setProgress clamps
 * and stores the value and requests a redraw, and onDraw reads the stored fields on every frame.
 */
package com.dorratro.reward.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.dorratro.reward.R;

/**
 * 圆形跳过按钮：外圆环、填充背景和进度圆弧
 */
public class LYSkipView extends View {

    private int mProgressColor;// 圆环颜色
    private int mProgressBgColor;// 进度圆弧颜色
    private int mProgressBgFillColor;// 圆内填充颜色
    private int mSkipTextColor;// 圆环内部文字颜色
    private float mSkipTextSize;// 圆环内部文字大小
    private float mRoundWidth;// 圆宽度

    private int max;// 最大进度

    private int progress;// 当前进度
    private Paint paint = new Paint();

    public LYSkipView(Context mContext) {
        this(mContext, null);
    }

    public LYSkipView(Context mContext, AttributeSet mAttrs) {
        this(mContext, mAttrs, 0);
    }

    public LYSkipView(Context mContext, AttributeSet mAttrs, int defStyle) {
        super(mContext, mAttrs, defStyle);
        this.progress = 0;

        // Attributes are read by styleable index, each with a fallback; text size and ring width
        // fall back to dimension resources and max falls back to 100.
        TypedArray mTypedArray = mContext.obtainStyledAttributes(mAttrs, R.styleable.RoundProgressBar);
        mProgressColor = mTypedArray.getColor(0, 0xff6d6d6d);
        mProgressBgFillColor = mTypedArray.getColor(6, 0xff7a7a7c);
        mProgressBgColor = mTypedArray.getColor(1, 0xffd90400);
        mSkipTextColor = mTypedArray.getColor(3, 0xffffffff);
        mSkipTextSize = mTypedArray.getDimension(4, getPixelFromDimes(R.dimen.splash_guide_skip_text_size));
        mRoundWidth = mTypedArray.getDimension(2, getPixelFromDimes(R.dimen.splash_guide_skip_circle_width));

        max = mTypedArray.getInteger(5, 100);
        mTypedArray.recycle();
    }

    private float getPixelFromDimes(int res) {
        return getResources().getDimension(res);
    }

    @Override
    protected void onDraw(Canvas mCanvas) {
        super.onDraw(mCanvas);
        // Width/2 is used for both x and y, so the circle fits a square of side getWidth() at the
        // view's top-left corner.
        int centre = getWidth() / 2; /* 获取圆心的X坐标 */
        // Subtracting half the stroke keeps the ring inside the view: a width of 100 and a ring
        // width of 8 give centre 50 and radius 46, so the stroke spans 42 to 50 from the centre.
        int radius = (int) (centre - mRoundWidth / 2);

        paint.setColor(mProgressColor);
        paint.setStyle(Paint.Style.STROKE); /* 设置空心 */
        paint.setStrokeWidth(mRoundWidth);
        paint.setAntiAlias(true);
        mCanvas.drawCircle(centre, centre, radius, paint);

        paint.setStrokeWidth(mRoundWidth);
        paint.setColor(mProgressBgFillColor);
        RectF oval = new RectF(centre - radius, centre - radius, centre + radius, centre + radius);

        paint.setColor(mProgressBgFillColor);
        paint.setStyle(Paint.Style.FILL); /* 设置填充 */
        // The disc is filled after the ring on the same radius, so it paints over the inner half
        // of the ring's stroke.
        mCanvas.drawArc(oval, -90, 360, true, paint); /* 填充圆形背景 */

        paint.setColor(mProgressBgColor);
        paint.setStyle(Paint.Style.STROKE); /* 设置空心 */
        // The sweep uses integer math: progress 25 of max 100 gives 90 degrees, and progress 1 of
        // max 7 gives 51 after truncation.
        mCanvas.drawArc(oval, -90, 360 * progress / max, false, paint); /* 根据进度画圆弧 */

        paint.setStrokeWidth(0);
        paint.setColor(mSkipTextColor);
        paint.setTextSize(mSkipTextSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD); /* 设置字体 */
        paint.setStyle(Paint.Style.FILL);

        String showText = "跳过";
        float textWidth = paint.measureText(showText);

        // The baseline sits half the text size below the centre and is raised by the ring-width
        // dimension resource, which stays fixed even when setRoundWidth changes mRoundWidth.
        mCanvas.drawText(showText, centre - textWidth / 2, centre + mSkipTextSize / 2 - getPixelFromDimes(R.dimen.splash_guide_skip_circle_width), paint);
    }

    /**
     * 获取最大进度.
     * @return
     */
    public synchronized int getMax() {
        return max;
    }

    /**
     * 设置最大进度，此为线程安全控件，由于考虑多线的问题，需要同步
     * @param max
     */
    public synchronized void setMax(int max) {
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    /**
     * 获取进度.
     * @return
     */
    public synchronized int getProgress() {
        return progress;
    }

    /**
     * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步 刷新界面调用postInvalidate()能在非UI线程刷新
     * @param progress
     */
    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        // Values above max are clamped, so setProgress(150) with max 100 stores 100 and draws a
        // full circle.
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            postInvalidate();
        }
    }

    public int getCricleColor() {
        return mProgressColor;
    }

    /**
     * These setters only store the value and do not redraw; the change appears at the next onDraw.
     */
    public void setCricleColor(int cricleColor) {
        this.mProgressColor = cricleColor;
    }

    public int getCricleProgressColor() {
        return mProgressBgFillColor;
    }

    /**
     * Sets the colour of the filled disc; the arc colour is set only from the styleable attribute.
     */
    public void setCricleProgressColor(int cricleProgressColor) {
        this.mProgressBgFillColor = cricleProgressColor;
    }

    public int getTextColor() {
        return mSkipTextColor;
    }

    public void setTextColor(int textColor) {
        this.mSkipTextColor = textColor;
    }

    public float getTextSize() {
        return mSkipTextSize;
    }

    public void setTextSize(float textSize) {
        this.mSkipTextSize = textSize;
    }

    public float getRoundWidth() {
        return mRoundWidth;
    }

    public void setRoundWidth(float roundWidth) {
        this.mRoundWidth = roundWidth;
    }

}
