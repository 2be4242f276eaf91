/*
 * Draws a square ring whose arc fills clockwise from the top as a ValueAnimator counts from 0 to
 * maxValue, then shows a "+" amount in the centre. setDuration must be called before start: it
 * builds the animator and stores the listener, and start then runs it. Each animator update writes
 * currentValue and invalidates, and onDraw reads that value to size the arc and choose the
 * callbacks. onStart fires on any draw while the value is 0, and onFinish fires once per start
 * when it reaches maxValue. Colours and widths come from XML attributes or from the setters.
 */
package com.lorlenix.newssdk.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.lorlenix.newssdk.R;
import com.lorlenix.newssdk.listener.ListenerSingleInstance;

public class CountDownProgressBar extends View {

    /**
     * End value of the animator and divisor for the arc angle; with 200 steps each unit is 1.8
     * degrees.
     */
    private int maxValue = 200;
    /**
     * Written only by the animator update listener and read in onDraw; 0 triggers onStart and
     * maxValue triggers the centre text and onFinish.
     */
    private int currentValue;
    /**
     * Holds the value passed to setDuration plus 1000; only drawText reads it.
     */
    private int duration;
    private Paint circlePaint;
    /**
     * White filled paint with partial alpha, used for the disc inside the ring.
     */
    private Paint circleyhPaint;
    private Paint textPaint;
    private int circleWidth;
    private int centerTextSize;
    private int centerTextColor = Color.BLUE;
    private int firstColor;
    private int secondColor;
    private boolean isShowGradient = false;
    private OnFinishListener listener;
    private int[] colorArray = new int[]{Color.parseColor("#2773FF"),Color.parseColor("#27C0D2"),Color.parseColor("#40C66E")};
    private ValueAnimator animator;
    private float alphaAngle;
    /**
     * Keeps onFinish to one call per run; start clears it.
     */
    private boolean finishNotified;

    public CountDownProgressBar(Context context) {
        this(context, null);
    }

    public CountDownProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // getIndexCount only covers attributes actually set, so unset ones keep their field values
        // (0 for both colours, text size and ring width), not the defaults passed below.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CountDownProgressBar,
                defStyleAttr, 0);
        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            if (attr == R.styleable.CountDownProgressBar_countDown_firstColor) {
                firstColor = a.getColor(attr, Color.LTGRAY);
            } else if (attr == R.styleable.CountDownProgressBar_countDown_secondColor) {
                secondColor = a.getColor(attr, Color.RED);
            } else if (attr == R.styleable.CountDownProgressBar_countDown_centerTextSize) {
                centerTextSize = a.getDimensionPixelSize(attr, (int) dip2px(40));
            } else if (attr == R.styleable.CountDownProgressBar_countDown_circleWidth) {
                circleWidth = a.getDimensionPixelSize(attr, (int) dip2px(5));
            } else if (attr == R.styleable.CountDownProgressBar_countDown_centerTextColor) {
                centerTextColor = a.getColor(attr, Color.BLUE);
            } else if (attr == R.styleable.CountDownProgressBar_countDown_isShowGradient) {
                isShowGradient = a.getBoolean(attr, false);
            }
        }
        a.recycle();

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setDither(true);
        circlePaint.setStrokeWidth(circleWidth);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        circleyhPaint = new Paint();
        circleyhPaint.setAntiAlias(true);
        circleyhPaint.setDither(true);
        circleyhPaint.setStrokeWidth(circleWidth);
        circleyhPaint.setColor(Color.WHITE);
        circleyhPaint.setStyle(Paint.Style.FILL);
        circleyhPaint.setAlpha(204);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the smaller of the spec size and the screen size on each axis, then the smaller of
        // the two, so the view is square; a 1080x400 spec on a 1080x1920 screen gives 400x400.
        int widthPixels = getResources().getDisplayMetrics().widthPixels;
        int heightPixels = getResources().getDisplayMetrics().heightPixels;
        int width = MeasureSpec.getSize(widthMeasureSpec);// 得到布局的宽
        int hedight = MeasureSpec.getSize(heightMeasureSpec);// 得到布局的高
        int minWidth = Math.min(widthPixels, width);
        int minHedight = Math.min(heightPixels, hedight);

        // 宽高去最小值
        setMeasuredDimension(Math.min(minWidth, minHedight), Math.min(minWidth, minHedight));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The view is square, so one centre serves for x and y; the radius keeps half the stroke
        // inside the bounds, and drawCircle gets 15dp less.
        int center = getWidth() / 2;
        int radius = center - circleWidth / 2;
        // 开始回调
        startListener();
        // 画圆环
        drawCircle(canvas, center, radius-(int)dip2px(15));
        // 中间的文字
        drawText(canvas, center);
    }

    private void startListener() {
        if (currentValue == 0 && listener != null) {
            listener.onStart();
        }
    }

    /**
     * Paints, in order, the inner filled disc, a faint full track in firstColor, and the progress
     * arc in secondColor or the gradient.
     */
    private void drawCircle(Canvas canvas, int center, int radius) {
        // Clears the gradient left from the previous draw so the track is not tinted by it.
        circlePaint.setShader(null);
        circlePaint.setColor(firstColor);
        circlePaint.setStyle(Paint.Style.STROKE);
        // Alpha must follow setColor, because setColor replaces the alpha channel.
        circlePaint.setAlpha(15);

        // 画圆环
        canvas.drawCircle(center, center, radius - circleWidth / 2, circleyhPaint);
        canvas.drawCircle(center, center, radius, circlePaint);

        RectF oval = new RectF(center - radius, center - radius, center + radius, center + radius);

        if(isShowGradient) {
            // 设置渐变色
            LinearGradient linearGradient = new LinearGradient(circleWidth, circleWidth, getMeasuredWidth() - circleWidth, getMeasuredHeight() - circleWidth,
                    colorArray, null, Shader.TileMode.MIRROR);
            circlePaint.setShader(linearGradient);
        }
        circlePaint.setAlpha(255);
        circlePaint.setShadowLayer(10, 10, 10, Color.BLUE);
        circlePaint.setColor(secondColor);
        circlePaint.setStrokeCap(Paint.Cap.ROUND);

        //倒计时弧形大小转换
        alphaAngle = currentValue * 360f / maxValue * 1f;
        // 画弧
        canvas.drawArc(oval, -90, alphaAngle, false, circlePaint); //-90,从正上方开始算

    }

    // 绘制中间的文字
    private void drawText(Canvas canvas,int center) {
        int i = (maxValue - currentValue) * (duration / 1000) / maxValue;
        // Text shows only at completion. onFinish is called from onDraw, once per start of the
        // animator.
        if(maxValue==currentValue){
            // The amount comes from ListenerSingleInstance, prefixed with "+".
            String percent="+"+ ListenerSingleInstance.getInstance().getMoneyCount();
            textPaint.setTextSize(centerTextSize);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setColor(centerTextColor);
            textPaint.setStrokeWidth(0);
            Rect rect  = new Rect();
            textPaint.getTextBounds(percent,0,percent.length(),rect);

            // 文字高度
            Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
            // Centres the text vertically on center; with top -40 and bottom 10 it gives 25 +
            // center - 10, i.e. center + 15.
            int baseline = (fontMetrics.bottom - fontMetrics.top) / 2+center-fontMetrics.bottom;
            // 画出文字
            canvas.drawText(percent, center, baseline, textPaint);
            // 结束回调
            if (maxValue == currentValue && listener != null && !finishNotified) {finishNotified = true; listener.onFinish(this);}
        }
    }

    public void setCircleWidth(int circleWidth) {
        // Takes dp and converts it to pixels, while the XML attribute is already read in pixels.
        this.circleWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,circleWidth,getResources().getDisplayMetrics());
        circlePaint.setStrokeWidth(this.circleWidth);
        invalidate();
    }

    public void setFirstColor(int firstColor) {
        this.firstColor = firstColor;
        // drawCircle sets the paint colour again on every draw, so the stored field is what takes
        // effect.
        circlePaint.setColor(firstColor);
        invalidate();
    }

    public void setSecondColor(int secondColor) {
        this.secondColor = secondColor;
        circlePaint.setColor(secondColor);
        invalidate();
    }

    public void setColorArray(int[] colorArray) {
        this.colorArray = colorArray;
        invalidate();
    }

    /**
     * Replaces any earlier animator; the animator runs for the given duration, while the field
     * keeps duration + 1000.
     */
    public void setDuration(int duration,OnFinishListener listener) {
        this.listener = listener;
        this.duration = duration + 1000;
        animator = ValueAnimator.ofInt(0, maxValue);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The cast is valid because ofInt yields Integer values from 0 to maxValue.
                currentValue = (int) animation.getAnimatedValue(); //获得当前动画的进度值，整型，0到maxValue之间
                invalidate();
            }
        });
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(duration);
    }

    public boolean isRunning(){
        // False until setDuration has built an animator.
        return animator != null && animator.isRunning();
    }

    /**
     * Does nothing before setDuration; clearing the flag lets onFinish fire again on a restart.
     */
    public void start(){
        if(animator!=null){
            finishNotified = false;
            animator.start();
        }
    }

    /**
     * Stops at the current value, so onFinish is not reached unless the value was already
     * maxValue.
     */
    public void cancel(){
        if(animator!=null){
            animator.cancel();
        }
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.listener = listener;
    }
    public interface OnFinishListener {
        void onStart();
        void onFinish(View view);
    }

    /**
     * Uses system density and rounds by adding 0.5 before truncating: 31 px at density 2 gives
     * 15.5 + 0.5, i.e. 16.
     */
    public static int px2dip(int pxValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;// 获取屏幕密度
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Adds 0.5 so that callers casting to int get rounding: 5 dp at density 2.75 gives 14.25, i.e.
     * 14.
     */
    public static float dip2px(float dipValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;// 获取屏幕密度
        return (float) (dipValue * scale + 0.5f);
    }
}
