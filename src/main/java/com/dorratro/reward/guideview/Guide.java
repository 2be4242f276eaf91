package com.dorratro.reward.guideview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A guide overlay: a dark mask over the activity with a hole at the target view, and the
 * builder's components placed around the target by their anchor, fit and offsets.
 */
public class Guide {
    private final GuideBuilder mBuilder;
    private boolean mShouldCheckLocInWindow = true;
    private MaskView mMaskView;

    Guide(GuideBuilder builder) {
        mBuilder = builder;
    }

    /**
     * true measures the target in window coordinates, false on the screen.
     */
    public void setShouldCheckLocInWindow(boolean check) {
        mShouldCheckLocInWindow = check;
    }

    public void show(Activity activity) {
        if (mMaskView != null || mBuilder.targetView == null) {
            return;
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        int[] target = new int[2];
        int[] parent = new int[2];
        if (mShouldCheckLocInWindow) {
            mBuilder.targetView.getLocationInWindow(target);
            content.getLocationInWindow(parent);
        } else {
            mBuilder.targetView.getLocationOnScreen(target);
            content.getLocationOnScreen(parent);
        }
        int left = target[0] - parent[0];
        int top = target[1] - parent[1];
        Rect rect = new Rect(left, top, left + mBuilder.targetView.getWidth(), top + mBuilder.targetView.getHeight());

        mMaskView = new MaskView(activity, mBuilder, rect);
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (Component component : mBuilder.components) {
            View view = component.getView(inflater);
            view.setTag(component);
            mMaskView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        content.addView(mMaskView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (mBuilder.listener != null) {
            mBuilder.listener.onShown();
        }
    }

    public void dismiss() {
        if (mMaskView == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) mMaskView.getParent();
        if (parent != null) {
            parent.removeView(mMaskView);
        }
        mMaskView = null;
        if (mBuilder.listener != null) {
            mBuilder.listener.onDismiss();
        }
    }

    private static class MaskView extends FrameLayout {
        private final GuideBuilder mBuilder;
        private final RectF mTarget;
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path mPath = new Path();

        MaskView(Context context, GuideBuilder builder, Rect target) {
            super(context);
            mBuilder = builder;
            mTarget = new RectF(target);
            mPaint.setColor(0xFF000000);
            mPaint.setAlpha(builder.alpha);
            setWillNotDraw(false);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            mPath.reset();
            mPath.setFillType(Path.FillType.EVEN_ODD);
            mPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            if (!mBuilder.overlayTarget) {
                if (mBuilder.graphStyle == Component.CIRCLE) {
                    float radius = Math.max(mTarget.width(), mTarget.height()) / 2;
                    mPath.addCircle(mTarget.centerX(), mTarget.centerY(), radius, Path.Direction.CW);
                } else {
                    mPath.addRoundRect(mTarget, mBuilder.corner, mBuilder.corner, Path.Direction.CW);
                }
            }
            canvas.drawPath(mPath, mPaint);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            float density = getResources().getDisplayMetrics().density;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                Component component = (Component) child.getTag();
                int w = child.getMeasuredWidth();
                int h = child.getMeasuredHeight();
                int x;
                int y;
                switch (component.getAnchor()) {
                    case Component.ANCHOR_LEFT:
                        x = (int) mTarget.left - w;
                        y = fit(component.getFitPosition(), mTarget.top, mTarget.bottom, h);
                        break;
                    case Component.ANCHOR_RIGHT:
                        x = (int) mTarget.right;
                        y = fit(component.getFitPosition(), mTarget.top, mTarget.bottom, h);
                        break;
                    case Component.ANCHOR_TOP:
                        x = fit(component.getFitPosition(), mTarget.left, mTarget.right, w);
                        y = (int) mTarget.top - h;
                        break;
                    case Component.ANCHOR_BOTTOM:
                        x = fit(component.getFitPosition(), mTarget.left, mTarget.right, w);
                        y = (int) mTarget.bottom;
                        break;
                    default:
                        x = (int) mTarget.centerX() - w / 2;
                        y = (int) mTarget.centerY() - h / 2;
                        break;
                }
                x += (int) (component.getXOffset() * density);
                y += (int) (component.getYOffset() * density);
                x = Math.max(0, Math.min(x, getWidth() - w));
                y = Math.max(0, Math.min(y, getHeight() - h));
                child.layout(x, y, x + w, y + h);
            }
        }

        private static int fit(int fitPosition, float start, float end, int size) {
            if (fitPosition == Component.FIT_START) {
                return (int) start;
            } else if (fitPosition == Component.FIT_END) {
                return (int) end - size;
            }
            return (int) ((start + end) / 2) - size / 2;
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Touches that no component took are kept from the screen below unless outside
            // touches are allowed.
            return !mBuilder.outsideTouchable;
        }
    }
}
